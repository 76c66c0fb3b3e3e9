/*
 * Builds the tribe (group chat) view. When filtering, it produces a flat list of matching tribes;
 * otherwise it produces two fixed groups that split tribes by whether the user manages them. Tribe
 * data comes from runtime data first and from origin data only when no runtime value exists. Only
 * the origin fallback is filtered. The result is published as the runtime key "tribegroup", and in
 * the unfiltered case it comes with a divider map.
 */
package com.taobao.message.relation.category.transform;

import android.text.TextUtils;

import com.taobao.message.lab.comfrm.inner2.SharedState;
import com.taobao.message.relation.category.source.RelationDO;
import com.taobao.message.relation.category.source.RelationGroupDO;
import com.taobao.message.relation.category.source.WWContactQueryResult;
import com.taobao.message.relation.category.source.WWGroupQueryResult;
import com.taobao.message.relation.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TribeGroupTransform extends FilterTransformer {
    @Override
    protected SharedState updateState(SharedState state, String filterText, boolean isFilter) {
        // Runtime data wins when it is present and is then used without applying the filter text.
        WWContactQueryResult tribeResult = state.getRuntimeData("tbtribe", WWContactQueryResult.class, null);
        if(tribeResult == null){
            if(isFilter){
                tribeResult = Utils.filterContact(state.getOriginData("tbtribe",WWContactQueryResult.class,null),filterText);
            }else{
                tribeResult = state.getOriginData("tbtribe",WWContactQueryResult.class,null);
            }
        }
        HashMap<String,Boolean> showDividerMap = new HashMap<>();
        if(tribeResult != null){
            tribeResult.showName = state.getProp("tbtribe",String.class,"群");
        }
        // In filtered mode every match sits in one group with a fixed id, all rows are tagged
        // "tribe", and no divider map is published.
        if(isFilter){
            Map<String,Object> map = new HashMap<>(4);
            WWGroupQueryResult groupQueryResult = Utils.convertToGroup(tribeResult,"-2004");
            for (RelationGroupDO group:groupQueryResult.list) {
                group.type = "tribe";
            }
            map.put("tribegroup",groupQueryResult);
            return state.updateRuntimeData(map);
        }else{
            WWGroupQueryResult groupQueryResult = new WWGroupQueryResult();
            RelationGroupDO idGroup = new RelationGroupDO();
            idGroup.groupId = "-100";
            idGroup.type = "tribe";
            // These lists are attached to their groups before they are filled, so the relations
            // added in the loop below appear in the groups directly.
            List<RelationDO> idList = new ArrayList<>();
            idGroup.relationList = idList;

            RelationGroupDO groupLearn = new RelationGroupDO();
            groupLearn.groupId = "-200";
            groupLearn.type = "tribe";
            List<RelationDO> idList2 = new ArrayList<>();
            groupLearn.relationList = idList2;

            groupQueryResult.list.add(idGroup);
            groupQueryResult.list.add(groupLearn);

            groupQueryResult.showName = state.getProp("tbtribe",String.class,"群");

            if(tribeResult != null) {
                // A relation goes to the managed group only when originType equals "manager".
                // Anything else, including null, goes to the joined group. For example, tribes
                // with originType "manager", "member" and null give counts of 1 and 2.
                for (RelationDO relation : tribeResult.list) {
                    if(TextUtils.equals("manager",relation.originType)) {
                        idList.add(relation);
                    }else{
                        idList2.add(relation);
                    }
                }
            }
            idGroup.groupName = "我管理的";
            // Counts are taken after the loop so they match the final list sizes. With no tribe
            // data, both counts are 0.
            idGroup.relationCount = idList.size();
            groupLearn.groupName = "我加入的";
            groupLearn.relationCount = idList2.size();

            // The last relation of each non-empty group is mapped to false by its id. If both
            // groups end with the same id, only one key remains.
            if(!idList2.isEmpty()){
                showDividerMap.put(idList2.get(idList2.size() - 1).getId(),false);
            }

            if(!idList.isEmpty()){
                showDividerMap.put(idList.get(idList.size() - 1).getId(),false);
            }

            Map<String,Object> map = new HashMap<>(4);
            map.put("tribegroup",groupQueryResult);
            map.put("showDividerMap",showDividerMap);
            return state.updateRuntimeData(map);
        }
    }
}
