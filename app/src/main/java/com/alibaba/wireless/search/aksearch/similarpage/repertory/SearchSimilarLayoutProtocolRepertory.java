/*
 * Builds the request for the similar-search page's layout protocol. It merges the inherited
 * `options` with the parameters parsed from the inherited `url`, lifts `sceneName` out of the
 * merged map, and serializes the whole map to JSON as the request's param. It also copies the SDK
 * debug flag into the gray flag.
 */
package com.alibaba.wireless.search.aksearch.similarpage.repertory;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.common.CTRuntimeException;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.util.AliSettings;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchSimilarLayoutProtocolRepertory extends LayoutProtocolRepertory {
    @Override
    protected IMTOPDataObject getMtopRequestData() {
        SearchSimilarMtopRequest request = new SearchSimilarMtopRequest();
        Map<String, Object> param = new HashMap<String, Object>();
        if (options != null && options.size() > 0) {
            // Options go in first, so a URL parameter with the same key overwrites the option
            // value.
            param.putAll(options);
        }
        Map<String, String> map = LayoutProtocolUrlParse.parse(url);
        if (map != null && map.size() > 0) {
            param.putAll(map);
        }
        // Without `sceneName`, debug builds throw. Other builds only log and send the request with
        // `sceneName` unset.
        if (param.containsKey("sceneName")) {
            request.setSceneName(param.get("sceneName").toString());
        } else {
            Log.e(CybertronConfig.LOG_TAG, "layout protocol param invalid");
            if (Global.isDebug()) {
                throw new CTRuntimeException("mtop api must have sceneName param");
            }
        }
        // The merged map is sent whole, so `sceneName` travels both as its own field and inside
        // this JSON string.
        request.setParam(JSON.toJSONString(param));
        request.setIsGray(AliSettings.TAO_SDK_DEBUG);
        return request;
    }
}
