/*
 * Builds runtime "wwgroup" the same way GroupWithBlackListTransform does, except that only
 * blacklist groups with id "9999999" are kept before any filtering. Runtime "showDividerMap" is
 * written outside a search. During a search, matching blacklisted and friend contacts are
 * flattened into one group with no menus. Otherwise, top-level friend groups with a block/delete
 * menu are listed first, followed by the retained blacklist group with an unblock menu. As with
 * the other blacklist transform, GroupTabsTransform reads this runtime "wwgroup" ahead of origin
 * data.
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

public class GroupWithP2PBlackListTransform extends FilterTransformer{
    @Override
    protected SharedState updateState(SharedState state, String keyword, boolean filter) {
        WWGroupQueryResult blackListGroup = state.getOriginData("blacklist", WWGroupQueryResult.class, null);
        WWGroupQueryResult wwBlackListGroup = null;
        // The origin blacklist result is left as it is. A new result holding only the "9999999"
        // groups is built, and the keyword filter is applied to that narrowed result rather than
        // to the whole blacklist.
        if(blackListGroup != null) {
            List<RelationGroupDO> blackGroupList = new ArrayList<>();
            for (RelationGroupDO relationGroupDO : blackListGroup.list) {
                if (relationGroupDO.groupId.equals("9999999")) {
                    blackGroupList.add(relationGroupDO);
                }
            }
            WWGroupQueryResult result = new WWGroupQueryResult();
            result.list = blackGroupList;
            if(filter) {
                wwBlackListGroup = Utils.filterGroup(result, keyword, "9999999");
            }else{
                wwBlackListGroup = result;
            }
        }
        // Friend groups are read like the blacklist: filtered by keyword with "-2002" while
        // searching, raw origin data otherwise.
        WWGroupQueryResult wwGroup;
        if(filter){
            wwGroup = Utils.filterGroup(state.getOriginData("wwgroup", WWGroupQueryResult.class, null), keyword, "-2002");
        }else{
            wwGroup = state.getOriginData("wwgroup", WWGroupQueryResult.class, null);
        }
        Map<String, Boolean> dividerMap = new HashMap<>();
        // In search mode, blocked contacts come first, then friend matches, in a single group
        // whose relationCount is the total. For example, 1 blocked and 3 friend matches give 4.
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
            // The merged group takes its title from the filtered friend result, not from the
            // "wwgroup" prop.
            wwBlackListGroupNew.showName = wwGroup.showName;
            Map<String, Object> newData = new HashMap<>(4);
            newData.put("wwgroup", wwBlackListGroupNew);
            return state.updateRuntimeData(newData);
        }
        // The groups added below are the origin objects, so their names, types and menus are
        // changed in place.
        WWGroupQueryResult wwBlackListGroupNew = new WWGroupQueryResult();
        if(wwGroup != null && !wwGroup.list.isEmpty()) {
            for (RelationGroupDO relationGroupDO : wwGroup.list) {
                // A group is listed only when its parent is "-1" and its own id is not "-1". Id
                // "0" receives the ungrouped-friends title.
                if(!relationGroupDO.groupId.equals(String.valueOf(-1L)) && relationGroupDO.parentGroupId.equals(String.valueOf(-1L))) {
                    if(relationGroupDO.groupId.equals(String.valueOf(0L))) {
                        relationGroupDO.groupName = "未分组好友";
                    }
                    relationGroupDO.type = "contact";
                    relationGroupDO.menu = JSONArray.parseArray("[{\"type\":\"block.s2p\", \"title\":\"加入店铺黑名单\"}, {\"type\":\"block.p2p\", \"title\":\"加入个人黑名单\"}, {\"type\":\"delete\", \"title\":\"删除该好友\"}]");
                    List<RelationDO> relationList1 = relationGroupDO.relationList;
                    if(!relationList1.isEmpty()) {
                        // The last contact's id maps to false in showDividerMap. An empty group
                        // contributes no entry.
                        dividerMap.put(relationList1.get(relationList1.size() - 1).getId(), false);
                    }
                    wwBlackListGroupNew.list.add(relationGroupDO);
                }
            }
            // The blacklist is appended only when friend groups exist, because this loop sits
            // inside the wwGroup check.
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
                    // Every visited blacklist group also adds its last contact to the divider map,
                    // whether or not it was listed.
                    List<RelationDO> relationList1 = relationGroupDO.relationList;
                    if(!relationList1.isEmpty()) {
                        dividerMap.put(relationList1.get(relationList1.size() - 1).getId(), false);
                    }
                }
            }
        }
        // The title comes from the "wwgroup" prop, and it is also set when no groups were
        // collected.
        wwBlackListGroupNew.showName = state.getProp("wwgroup", String.class, "好友");
        Map<String, Object> newData = new HashMap<>(4);
        newData.put("wwgroup", wwBlackListGroupNew);
        newData.put("showDividerMap", dividerMap);
        return state.updateRuntimeData(newData);
    }
}
