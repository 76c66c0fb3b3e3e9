/*
 * Assembles the group tab's sections, in order: friend groups, an optional team group and tribe
 * groups. These are written as runtime "viewList" together with default expand flags in
 * "expandMap". Friend groups come from runtime "wwgroup" when one has been published, otherwise
 * from origin data, filtered by keyword while searching. Team and tribe groups are read only from
 * runtime data. Existing expandMap entries, including ones flipped by ContactExpandTransform, are
 * kept, and only groups without an entry receive a default.
 */
package com.taobao.message.relation.category.transform;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.lab.comfrm.inner2.SharedState;
import com.taobao.message.relation.category.source.RelationGroupDO;
import com.taobao.message.relation.category.source.WWGroupQueryResult;
import com.taobao.message.relation.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupTabsTransform extends FilterTransformer{
    @Override
    protected SharedState updateState(SharedState state, String keyword, boolean filter) {
        // A runtime wwgroup takes precedence and is used as is, with no keyword filtering applied
        // here.
        WWGroupQueryResult wwGroup = state.getRuntimeData("wwgroup", WWGroupQueryResult.class, null);
        if(wwGroup == null) {
            if (filter) {
                wwGroup = Utils.filterGroup(state.getOriginData("wwgroup", WWGroupQueryResult.class, null), keyword, "-2002");
            } else {
                wwGroup = state.getOriginData("wwgroup", WWGroupQueryResult.class, null);
            }
        }

        WWGroupQueryResult team = state.getRuntimeData("teamgroup", WWGroupQueryResult.class, null);
        WWGroupQueryResult tribe = state.getRuntimeData("tribegroup", WWGroupQueryResult.class, null);
        // Copied so that seeding defaults does not modify the map held by the current state.
        Map expandMap = new HashMap(state.getRuntimeData("expandMap", HashMap.class, new HashMap()));

        List<WWGroupQueryResult> viewList = new ArrayList<>();
        if(wwGroup != null){
            wwGroup.showName = state.getProp("wwgroup", String.class,"好友");
            for(RelationGroupDO relationGroupDO : wwGroup.list) {
                relationGroupDO.type = "contact";
                // New friend groups default to 1 normally and to 0 during a search. These are the
                // same 0/1 values that ContactExpandTransform flips.
                if(!expandMap.containsKey(String.valueOf(relationGroupDO.groupId))){
                    expandMap.put(String.valueOf(relationGroupDO.groupId), filter?0:1);
                }
            }
            viewList.add(wwGroup);
        }else{
            WWGroupQueryResult group = new WWGroupQueryResult();
            group.showName = state.getProp("wwgroup", String.class,"好友");
            viewList.add(group);
        }
        // A missing or empty team group is only logged. It gets no placeholder section, unlike
        // friends and tribes.
        if(team != null && !team.list.isEmpty()){
            for(RelationGroupDO relationGroupDO : team.list) {
                relationGroupDO.type = "contact";
            }
            team.showName = state.getProp("teamgroup", String.class,"团队");
            viewList.add(team);
        }else{
            MessageLog.w("relation", "team group is empty");
        }
        if(tribe != null){
            tribe.showName = state.getProp("tribegroup", String.class, "群");
            int size = tribe.list.size();
            for(int i=0; i<size; i++){
                tribe.list.get(i).type = "tribe";
                if(!expandMap.containsKey(String.valueOf(tribe.list.get(i).groupId))){
                    // The default for a tribe group is 0 for the first group and for every group
                    // during a search, and 1 otherwise. For example, three new tribe groups
                    // unfiltered get 0, 1, 1.
                    expandMap.put(String.valueOf(tribe.list.get(i).groupId), (i == 0 || filter)?0:1);
                }
            }
            viewList.add(tribe);
        }else{
            WWGroupQueryResult group = new WWGroupQueryResult();
            group.showName = state.getProp("tribegroup", String.class, "群");
            viewList.add(group);
        }
        Map<String, Object> newData = new HashMap<>(2);
        newData.put("viewList", viewList);
        newData.put("expandMap", expandMap);
        return state.updateRuntimeData(newData);
    }
}
