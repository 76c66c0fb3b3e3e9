/*
 * Builds the request object for the layout-protocol call. Option entries and the query parameters
 * parsed from the page URL are merged into one map, which is checked for a sceneName. The map is
 * then stamped with the gray flag and serialized onto a TangpingLayoutProtocolRequest, along with
 * the scene name and a boolean gray value.
 */
package com.alibaba.wireless.search.aksearch.resultpage.repertoty;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.common.CTRuntimeException;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TangpingLayoutProtocolRepertory extends LayoutProtocolRepertory{
    private static transient ISurgeon $surgeonFlag;

    @Override
    protected IMTOPDataObject getMtopRequestData() {
        // When the static ISurgeon flag supports key "1", the dispatched call's return value is
        // used and the rest of the method is skipped.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (IMTOPDataObject) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        TangpingLayoutProtocolRequest request = new TangpingLayoutProtocolRequest();
        Map params = new HashMap<>();
        if (this.options != null && this.options.size() > 0) {
            params.putAll(this.options);
        }
        // URL parameters are added after the options, so on a shared key the URL wins; for
        // example, option sceneName=a with URL sceneName=b sends b.
        Map<String, String> urlParams = LayoutProtocolUrlParse.parse(this.url);
        if (urlParams != null && urlParams.size() > 0) {
            params.putAll(urlParams);
        }
        // Outside debug builds a missing sceneName is only logged, and the request still goes out
        // with a null scene name; debug builds throw instead.
        if (!params.containsKey("sceneName")) {
            Log.e(CybertronConfig.LOG_TAG, "layout protocol param invalid");
            if (Global.isDebug()) {
                throw new CTRuntimeException("mtop api must have sceneName param");
            }
        }
        // isGray is written last, so it replaces any isGray key from the options or the URL, as
        // the string "true" or "false".
        params.put("isGray", String.valueOf(Global.isGray()));
        // All merged parameters travel as one JSON string, beside the scene name and gray flag.
        request.setParam(JSON.toJSONString(params));
        request.setSceneName((String) params.get("sceneName"));
        request.setIsGray(Global.isGray());
        return request;
    }
}
