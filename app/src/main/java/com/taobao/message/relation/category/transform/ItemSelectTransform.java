/*
 * Toggles selection of one contact on a "select" action and keeps three runtime values in step.
 * "selectedContact" holds the ordered selected list, "selectedMap" maps contact id to a selected
 * flag, and "selectCount" holds the list size. Data refreshes, the first action, null data and
 * other action types return the state unchanged.
 */
package com.taobao.message.relation.category.transform;

import android.text.TextUtils;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.inner2.SharedState;
import com.taobao.message.lab.comfrm.inner2.Transformer;
import com.taobao.message.relation.category.source.RelationDO;
import com.taobao.message.relation.category.source.WWContactQueryResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemSelectTransform implements Transformer {

    @Override
    public SharedState transform(Action action, SharedState sharedState) {
        if(TextUtils.equals(action.getName(), "action.frm.std.updateOriginal")
                || TextUtils.equals(action.getName(), "action.frm.std.updateOriginalPartial")
                || TextUtils.equals(action.getName(), "action.frm.std.first")){
            return sharedState;
        }

        Map data = (Map)action.getData();
        if(data == null){
            return sharedState;
        }

        String type = (String)data.get("type");
        if(!TextUtils.equals(type, "select")){
            return sharedState;
        }

        // The map and the list are copied before editing. The selectedContact object itself is
        // reused, and only its list field is replaced.
        Map selectedMap = new HashMap(sharedState.getRuntimeData("selectedMap", HashMap.class, new HashMap()));
        WWContactQueryResult selectedContact = sharedState.getRuntimeData("selectedContact", WWContactQueryResult.class, new WWContactQueryResult());
        RelationDO nodeDO = (RelationDO)data.get("item");
        List<RelationDO> selectedList = new ArrayList<>();
        selectedList.addAll(selectedContact.list);
        // Membership relies on RelationDO equality through contains and remove. Deselecting sets
        // false in selectedMap instead of removing the id, so select followed by deselect leaves
        // {id: false} and a count of 0.
        if(selectedList.contains(nodeDO)){
            selectedMap.put(nodeDO.getId(), false);
            selectedList.remove(nodeDO);
        }else{
            selectedMap.put(nodeDO.getId(), true);
            selectedList.add(nodeDO);
        }
        selectedContact.list = selectedList;
        // The count is taken from the updated list, so it matches the number of entries in
        // selectedContact.
        int count = selectedList.size();
        Map<String, Object> newData = new HashMap<>(1);
        newData.put("selectedContact", selectedContact);
        newData.put("selectedMap", selectedMap);
        newData.put("selectCount", count);
        return sharedState.updateRuntimeData(newData);
    }
}
