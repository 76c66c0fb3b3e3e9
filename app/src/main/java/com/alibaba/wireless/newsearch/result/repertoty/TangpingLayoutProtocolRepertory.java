/*
 * Builds the MTOP request object for a layout protocol fetch. It merges the repertory's options
 * with the parameters parsed from its url, requires a sceneName, adds the gray flag and serializes
 * the whole map to JSON as the request's param. sceneName and the gray flag are also set as
 * separate fields on the request.
 */
package com.alibaba.wireless.newsearch.result.repertoty;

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

public class TangpingLayoutProtocolRepertory extends LayoutProtocolRepertory {

    private static transient ISurgeon $surgeonFlag;
    @Override
    protected IMTOPDataObject getMtopRequestData() {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (IMTOPDataObject)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        TangpingLayoutProtocolRequest requestData = new TangpingLayoutProtocolRequest();
        Map<String, String> params = new HashMap<String, String>();
        if (options != null && options.size() > 0) {
            params.putAll(options);
        }
        // Applied after options, so url parameters win when both have the same key.
        Map<String, String> parseUrlParams = LayoutProtocolUrlParse.parse(url);
        if (parseUrlParams != null && parseUrlParams.size() > 0) {
            params.putAll(parseUrlParams);
        }

        // In release builds a missing sceneName is only logged, and the request goes out with a
        // null sceneName field. Debug builds throw CTRuntimeException instead.
        if (!params.containsKey("sceneName")) {
            Log.e(CybertronConfig.LOG_TAG, "layout protocol param invalid");
            if (Global.isDebug()) {
                throw new CTRuntimeException("mtop api must have sceneName param");
            }
        }
        // The flag is stored as the string "true" or "false" before serialization, so it appears
        // inside the param JSON as well as in the boolean field set below.
        params.put("isGray", String.valueOf(Global.isGray()));
        requestData.setParam(JSON.toJSONString(params));
        requestData.setSceneName(params.get("sceneName"));
        requestData.setIsGray(Global.isGray());
        return requestData;
    }
}
