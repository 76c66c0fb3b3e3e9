/*
 * DinamicX expression parser that returns the value stored under "number" in NumberAuthService's
 * auth info map, or an empty string when the service, the map or the entry is missing. The
 * operation arguments and runtime context are not used unless the call is handed to $surgeonFlag.
 */
package com.alibaba.wireless.cybertron.pelrito.expression;

import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserCBUGetMaskPhone extends DXAbsDinamicDataParser {
    public static final long DX_PARSER_CBUGETMASKPHONE = -5410022723146541681L;
    private static transient ISurgeon $surgeonFlag;

    @Override
    public Object evalWithArgs(Object[] operationList, DXRuntimeContext runtimeContext) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return $surgeonFlag.surgeon$dispatch("1", new Object[]{this, operationList, runtimeContext});
        }
        NumberAuthService numberAuthService = null;
        String maskPhone = null;
        numberAuthService = ServiceFactory.getService(NumberAuthService.class);
        if (numberAuthService != null && numberAuthService.getAuthInfoMap() != null && !numberAuthService.getAuthInfoMap().isEmpty()) {
            // The map value is cast to String, so a non-String entry throws ClassCastException.
            maskPhone = (String) numberAuthService.getAuthInfoMap().get("number");
        }
        // A missing entry becomes "", so expressions never receive null from this parser.
        maskPhone = maskPhone != null ? maskPhone : "";
        return maskPhone;
    }
}
