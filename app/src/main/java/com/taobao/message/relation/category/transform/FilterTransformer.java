/*
 * Routes framework actions to a subclass's updateState and decides whether the view is rebuilt
 * filtered by a keyword or unfiltered. Original-data updates and the first action rebuild
 * unfiltered. A "search" action rebuilds filtered by its "keyword", or unfiltered when that key is
 * absent. "cancelSearch" rebuilds unfiltered. Any other type, and null data, return the state
 * unchanged.
 */
package com.taobao.message.relation.category.transform;

import android.text.TextUtils;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.inner2.SharedState;
import com.taobao.message.lab.comfrm.inner2.Transformer;

import java.util.Map;

public abstract class FilterTransformer implements Transformer {
    @Override
    public SharedState transform(Action action, SharedState sharedState) {
        if(TextUtils.equals(action.getName(), "action.frm.std.updateOriginal")
                || TextUtils.equals(action.getName(), "action.frm.std.updateOriginalPartial")
                || TextUtils.equals(action.getName(), "action.frm.std.first")){
            return updateState(sharedState, null, false);
        }

        Map data = (Map)action.getData();
        if(data == null){
            return sharedState;
        }

        String type = (String)data.get("type");
        if(TextUtils.equals("search", type)){
            // A search without a "keyword" key behaves like cancelSearch. A key that is present
            // but null is still passed with filter true.
            if(data.containsKey("keyword")) {
                String keyword = (String) data.get("keyword");
                return updateState(sharedState, keyword, true);
            }else{
                return updateState(sharedState, null, false);
            }
        }else if(TextUtils.equals("cancelSearch", type)){
            return updateState(sharedState, null, false);
        }else{
            return sharedState;
        }
    }

    /**
     * keyword is null whenever filter is false, so implementations read it only in the filtered
     * path.
     */
    protected abstract SharedState updateState(SharedState sharedState, String keyword, boolean filter);
}
