/*
 * Looks up a configuration value for each requested location in Registry and returns the hits as
 * JSON-serialized ResourceModel strings, keyed by the original location. A static table maps some
 * location ids to fixed config keys and fixes their lookup mode. Any other location is used as its
 * own key and follows the context's "mode" setting. Locations with no value are left out, and the
 * whole map is emitted once as a single-item Observable.
 */
package com.taobao.message.datasdk.ext.shot.inject;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.ext.shot.manager.IResourceFetcher;
import com.taobao.message.datasdk.ext.shot.model.ResourceModel;
import com.taobao.message.kit.regular.Registry;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.TextUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrangeValueFetcher implements IResourceFetcher {

    public static class KeyMapping{
        public String key;
        public boolean isMatchMode;

        public KeyMapping(String key){
            this.key = key;
        }

        public KeyMapping(String key, boolean isMatchall){
            this.key = key;
            this.isMatchMode = isMatchall;
        }
    }

    /**
     * Of the four mapped ids, only "7" uses match mode, so "0", "8" and "9" always use a
     * single-value lookup, even when the context asks for "all".
     */
    private static Map<String, KeyMapping> mapping = new HashMap<>();

    static {
        mapping.put("0", new KeyMapping("chat.naviBar.config"));
        mapping.put("7", new KeyMapping("chat.longclickmenu.config",true));
        mapping.put("8", new KeyMapping("chat.input.config"));
        mapping.put("9", new KeyMapping("chat.input.actionbar"));
    }

    @Override
    public Observable<Map<String, String>> beforeRequest(List<String> locations, String pageType, Map<String, Object> context) {
        // Match mode is on only when context "mode" equals "all", e.g. {"mode":"all"} with an
        // unmapped location "x" calls Registry.match("x", context).
        boolean enableMatchMode = context.containsKey("mode") && "all".equals(context.get("mode"));

        Map<String, String> value = new HashMap<>();
        for (String location : locations){
            String key = location;
            ResourceModel model = null;
            // a mapped location overrides the match mode for itself only
            boolean matchMode = enableMatchMode;
            KeyMapping keyMapping = mapping.get(location);
            if(keyMapping != null){
                key = keyMapping.key;
                matchMode = keyMapping.isMatchMode;
            }

            // Match mode yields a list and plain mode yields one string. An empty result leaves
            // model null, so that location gets no entry.
            if(matchMode){
                List<String> valueList = Registry.match(key, context);
                if(!CollectionUtil.isEmpty(valueList)){
                    model = ResourceModel.obtainAsData(valueList,key,location);
                }
            }else {
                String valueStr = Registry.get(key, context);
                if(!TextUtils.isEmpty(valueStr)){
                    model = ResourceModel.obtainAsData(valueStr,key,location);
                }
            }
            if(model !=null){
                // The entry is keyed by the requested location, not by the config key, so "8" maps
                // to the model for "chat.input.config".
                value.put(location, JSON.toJSONString(model));
            }
        }
        return Observable.just(value);
    }
}
