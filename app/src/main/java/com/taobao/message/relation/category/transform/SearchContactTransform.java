/*
 * Toggles the navigator's visibility when search starts or is cancelled by setting the runtime
 * value navigatorVisible: 0 for a "search" action and 1 for "cancelSearch". Framework lifecycle
 * actions, actions without data and any other type return the state unchanged.
 */
package com.taobao.message.relation.category.transform;

import android.text.TextUtils;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.inner2.SharedState;
import com.taobao.message.lab.comfrm.inner2.Transformer;

import java.util.HashMap;
import java.util.Map;

public class SearchContactTransform implements Transformer {
    @Override
    public SharedState transform(Action action, SharedState state) {
        // The framework's own update and first-load actions carry no search payload, so they pass
        // through before their data is cast.
        if(TextUtils.equals(action.getName(), "action.frm.std.updateOriginal")
                || TextUtils.equals(action.getName(), "action.frm.std.updateOriginalPartial")
                || TextUtils.equals(action.getName(), "action.frm.std.first")){
            return state;
        }
        // The action data must be a Map. Any other non-null type fails here with a
        // ClassCastException.
        Map data = (Map) action.getData();

        if(data == null){
            return state;
        }

        String dataType = (String) data.get("type");
        if(TextUtils.equals(dataType, "search")) {
            Map<String, Object> map = new HashMap<>(4);
            map.put("navigatorVisible",0);
            return state.updateRuntimeData(map);
        }else if(TextUtils.equals(dataType, "cancelSearch")) {
            Map<String, Object> map = new HashMap<>(4);
            map.put("navigatorVisible",1);
            return state.updateRuntimeData(map);
        }else{
            return state;
        }
    }
}
