/*
 * Toggles the expanded state of one contact group on an "expand" action and keeps the per-group
 * flags in the runtime map "expandMap", keyed by groupId. Original-data updates, the first action,
 * null data and any other action type return the state unchanged. The map is copied before it is
 * edited, and the copy is published through updateRuntimeData.
 */
package com.taobao.message.relation.category.transform;

import android.text.TextUtils;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.inner2.SharedState;
import com.taobao.message.lab.comfrm.inner2.Transformer;
import com.taobao.message.relation.category.source.RelationGroupDO;

import java.util.HashMap;
import java.util.Map;

public class ContactExpandTransform implements Transformer {
    @Override
    public SharedState transform(Action action, SharedState sharedState) {
        // Data refreshes carry no user gesture, so they pass the state through untouched.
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
        if(!TextUtils.equals(type, "expand")){
            return sharedState;
        }

        // A copy is edited because the stored map belongs to the current state object.
        Map expandMap = new HashMap(sharedState.getRuntimeData("expandMap", HashMap.class, new HashMap()));
        if(data != null && data.containsKey("item")){
            RelationGroupDO relationGroupDO = (RelationGroupDO)data.get("item");
            String groupId = relationGroupDO.groupId;
            // A group with no entry becomes 1. After that, each toggle flips 1 to 0 and 0 to 1, so
            // three taps on a new group give 1, 0, 1.
            if(!expandMap.containsKey(groupId)){
                expandMap.put(groupId, 1);
            }else{
                int val = ((Integer) expandMap.get(groupId)).intValue();
                expandMap.put(groupId, val == 1?0:1);
            }
            MessageLog.d("relation", "change group " + relationGroupDO.groupName + " expand state :" + expandMap.get(groupId));
        }
        Map<String, Object> newData = new HashMap<>(1);
        newData.put("expandMap", expandMap);
        return sharedState.updateRuntimeData(newData);
    }
}
