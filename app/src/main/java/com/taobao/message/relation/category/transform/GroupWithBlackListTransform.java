/*
 * Rebuilds runtime "wwgroup" for the friend list with blacklist groups appended. Outside a search
 * it also writes "showDividerMap", which records false for the last contact of each group. Both
 * sources, origin "blacklist" and origin "wwgroup", are filtered by keyword during a search. A
 * search merges all matching contacts into one flat group with no menus. Otherwise, top-level
 * friend groups get a block/delete menu, and blacklist groups "9999999" and "99999999" get titles
 * and an unblock menu. GroupTabsTransform reads runtime "wwgroup" in preference to origin data.
 */
package com.taobao.message.relation.category.transform;

import com.alibaba.fastjson.JSONArray;
import com.taobao.message.lab.comfrm.inner2.SharedState;
import com.taobao.message.relation.category.source.RelationDO;
import com.taobao.message.relation.category.source.RelationGroupDO;
import com.taobao.message.relation.category.source.WWGroupQueryResult;
import com.taobao.message.relation.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupWithBlackListTransform extends FilterTransformer{
    @Override
    protected SharedState updateState(SharedState state, String keyword, boolean filter) {
        WWGroupQueryResult wwBlackListGroup;
        if(filter){
            wwBlackListGroup = Utils.filterGroup(state.getOriginData("blacklist", WWGroupQueryResult.class, null), keyword, "9999999");
        }else{
            wwBlackListGroup = state.getOriginData("blacklist", WWGroupQueryResult.class, null);
        }
        WWGroupQueryResult wwGroup;
        if(filter){
            wwGroup = Utils.filterGroup(state.getOriginData("wwgroup", WWGroupQueryResult.class, null), keyword, "-2002");
        }else{
            wwGroup = state.getOriginData("wwgroup", WWGroupQueryResult.class, null);
        }
        Map<String, Boolean> dividerMap = new HashMap<>();
        // In search mode, blacklisted contacts come first, then friend matches, all in one group
        // whose relationCount is the merged size. For example, 2 blocked and 5 friend matches give
        // 7.
        if(filter){
            List<RelationDO> list = new ArrayList<>();
            if (wwBlackListGroup != null) {
                for(RelationGroupDO relationGroupDO:wwBlackListGroup.list){
                    List<RelationDO> relationList1 = relationGroupDO.relationList;
                    list.addAll(relationList1);
                }
            }
            for(RelationGroupDO relationGroupDO:wwGroup.list){
                List<RelationDO> relationList1 = relationGroupDO.relationList;
                list.addAll(relationList1);
            }
            WWGroupQueryResult wwBlackListGroupNew = new WWGroupQueryResult();
            RelationGroupDO relationGroupDO = new RelationGroupDO();
            relationGroupDO.relationList = list;
            relationGroupDO.relationCount = list.size();
            relationGroupDO.type = "contact";
            wwBlackListGroupNew.list.add(relationGroupDO);
            // The merged group keeps the title carried by the filtered friend result, not the
            // "wwgroup" prop used in the normal path.
            wwBlackListGroupNew.showName = wwGroup.showName;
            Map<String, Object> newData = new HashMap<>(4);
            newData.put("wwgroup", wwBlackListGroupNew);
            return state.updateRuntimeData(newData);
        }
        // In normal mode the group objects are the origin ones, so the renaming, type and menu
        // assignments below modify origin data in place.
        WWGroupQueryResult wwBlackListGroupNew = new WWGroupQueryResult();
        if(wwGroup != null && !wwGroup.list.isEmpty()) {
            for (RelationGroupDO relationGroupDO : wwGroup.list) {
                // Only top-level groups are listed: those whose parentGroupId is "-1", excluding
                // the group whose own id is "-1". Group "0" is given the ungrouped-friends title.
                if(!relationGroupDO.groupId.equals(String.valueOf(-1L)) && relationGroupDO.parentGroupId.equals(String.valueOf(-1L))) {
                    if(relationGroupDO.groupId.equals(String.valueOf(0L))) {
                        relationGroupDO.groupName = "未分组好友";
                    }
                    relationGroupDO.type = "contact";
                    relationGroupDO.menu = JSONArray.parseArray("[{\"type\":\"block.s2p\", \"title\":\"加入店铺黑名单\"}, {\"type\":\"block.p2p\", \"title\":\"加入个人黑名单\"}, {\"type\":\"delete\", \"title\":\"删除该好友\"}]");
                    List<RelationDO> relationList1 = relationGroupDO.relationList;
                    if(!relationList1.isEmpty()) {
                        // The id of the group's last contact, from RelationDO.getId(), is stored
                        // with false in showDividerMap. Groups with no contacts add nothing.
                        dividerMap.put(relationList1.get(relationList1.size() - 1).getId(), false);
                    }
                    wwBlackListGroupNew.list.add(relationGroupDO);
                }
            }
            // Blacklist groups are appended only when friend groups exist, because this block sits
            // inside the wwGroup check. Groups with other ids are not listed but still add their
            // last contact to dividerMap.
            if (wwBlackListGroup != null) {
                for (RelationGroupDO relationGroupDO : wwBlackListGroup.list) {
                    if(relationGroupDO.groupId.equals("9999999")) {
                        relationGroupDO.groupName = "个人黑名单";
                        relationGroupDO.type = "contact";
                        relationGroupDO.menu = JSONArray.parseArray("[{\"type\":\"unblock\", \"title\":\"移除黑名单\"}]");
                        wwBlackListGroupNew.list.add(relationGroupDO);
                    }else if(relationGroupDO.groupId.equals("99999999")){
                        relationGroupDO.groupName = "店铺黑名单";
                        relationGroupDO.type = "contact";
                        relationGroupDO.menu = JSONArray.parseArray("[{\"type\":\"unblock\", \"title\":\"移除黑名单\"}]");
                        wwBlackListGroupNew.list.add(relationGroupDO);
                    }
                    List<RelationDO> relationList1 = relationGroupDO.relationList;
                    if(!relationList1.isEmpty()) {
                        dividerMap.put(relationList1.get(relationList1.size() - 1).getId(), false);
                    }
                }
            }
        }
        // With no friend groups, the result is an empty group list titled from the "wwgroup" prop,
        // plus an empty divider map.
        wwBlackListGroupNew.showName = state.getProp("wwgroup", String.class, "好友");
        Map<String, Object> newData = new HashMap<>(4);
        newData.put("wwgroup", wwBlackListGroupNew);
        newData.put("showDividerMap", dividerMap);
        return state.updateRuntimeData(newData);
    }
}
