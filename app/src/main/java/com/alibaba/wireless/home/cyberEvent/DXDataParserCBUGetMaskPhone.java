/*
 * DinamicX expression parser that returns the phone number stored under "number" in the
 * number-auth service's info map, and an empty string when the service, the map or that entry is
 * missing; a hot-patch check runs first and can take over the whole call.
 */
package com.alibaba.wireless.home.cyberEvent;

import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserCBUGetMaskPhone extends DXAbsDinamicDataParser {
    private static transient ISurgeon $surgeonFlag;

    public static final long DX_PARSER_CBUGETMASKPHONE = -5410022723146541681L;

    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        // Hot-patch hook: hand the call over when a replacement is installed
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this, objects, dxRuntimeContext});
        }
        NumberAuthService numberAuthService = ServiceFactory.getService(NumberAuthService.class);
        String result = null;
        if (numberAuthService != null) {
            // A null or empty map gives null, as does a missing "number" key; a stored value that
            // is not a String would throw ClassCastException.
            result = (numberAuthService == null || numberAuthService.getAuthInfoMap() == null || numberAuthService.getAuthInfoMap().isEmpty()) ? null : (String) numberAuthService.getAuthInfoMap().get("number");
        }
        // Null becomes an empty string, so the expression yields "" rather than null.
        if (result == null) {
            return "";
        }
        return result;
    }

}
