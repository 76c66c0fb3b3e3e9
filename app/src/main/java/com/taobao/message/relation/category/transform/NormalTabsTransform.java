/*
 * Builds the contact list shown under the normal tabs as an ordered list of sections: recent
 * contacts, friends, team and tribes. Each source is read from the state's origin data and, when a
 * filter is active, first passed through Utils.filterContact with the filter text. The tribe
 * source is read from runtime data first and only falls back to origin data if nothing is stored
 * there. Each source becomes a WWGroupQueryResult with a display name from props and rows tagged
 * by type. The section list and a divider map are then written back together as runtime data.
 */
package com.taobao.message.relation.category.transform;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.lab.comfrm.inner2.SharedState;
import com.taobao.message.relation.category.source.RelationGroupDO;
import com.taobao.message.relation.category.source.WWContactQueryResult;
import com.taobao.message.relation.category.source.WWGroupQueryResult;
import com.taobao.message.relation.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormalTabsTransform extends FilterTransformer {

    @Override
    protected SharedState updateState(SharedState state, String filterText, boolean isFilter) {
        WWContactQueryResult recentResult;
        if(isFilter){
            recentResult = Utils.filterContact(state.getOriginData("recentcontact",WWContactQueryResult.class,null),filterText);
        }else{
            recentResult = state.getOriginData("recentcontact",WWContactQueryResult.class,null);
        }
        WWContactQueryResult wwResult;
        if(isFilter){
            wwResult = Utils.filterContact(state.getOriginData("wwcontact",WWContactQueryResult.class,null),filterText);
        }else{
            wwResult = state.getOriginData("wwcontact",WWContactQueryResult.class,null);
        }

        WWContactQueryResult teamResult;
        if(isFilter){
            teamResult = Utils.filterContact(state.getOriginData("myteam",WWContactQueryResult.class,null),filterText);
        }else{
            teamResult = state.getOriginData("myteam",WWContactQueryResult.class,null);
        }

        // Runtime tribe data takes precedence over origin data and is used as it is, so the filter
        // text is never applied to it.
        WWContactQueryResult tribeResult = state.getRuntimeData("tbtribe", WWContactQueryResult.class, null);
        if(tribeResult == null){
            if(isFilter){
                tribeResult = Utils.filterContact(state.getOriginData("tbtribe",WWContactQueryResult.class,null),filterText);
            }else{
                tribeResult = state.getOriginData("tbtribe",WWContactQueryResult.class,null);
            }
        }
        // Only the unfiltered friends section hands this map to Utils.convertContactToGroup; in
        // every other case it is published empty.
        HashMap<String,Boolean> showDividerMap = new HashMap<>();
        List<WWGroupQueryResult> viewList = new ArrayList<>();
        // A missing recent source still yields an empty, named section, so the recent section
        // always comes first in the list.
        if(recentResult != null){
            recentResult.showName = state.getProp("recentcontact",String.class,"最近");
            WWGroupQueryResult groupQueryResult = Utils.convertToGroup(recentResult,"-2001");
            // Each group produced here is tagged "contact", which the rendering side can use to
            // tell these rows apart from tribe rows.
            for (RelationGroupDO group:groupQueryResult.list) {
                group.type = "contact";
            }
            viewList.add(groupQueryResult);
        }else{
            WWGroupQueryResult groupQueryResult = new WWGroupQueryResult();
            groupQueryResult.showName = state.getProp("recentcontact",String.class,"最近");
            viewList.add(groupQueryResult);
        }

        if(wwResult != null) {
            WWGroupQueryResult groupQueryResult;
            // Filtered friends are converted like the other sections, with a fixed group id;
            // unfiltered friends go through convertContactToGroup instead.
            if(isFilter){
                groupQueryResult = Utils.convertToGroup(wwResult,"-2002");
            }else {
                groupQueryResult = Utils.convertContactToGroup(wwResult,showDividerMap);
            }
            for (RelationGroupDO group:groupQueryResult.list) {
                group.type = "contact";
            }
            groupQueryResult.showName = state.getProp("wwcontact",String.class,"好友");
            viewList.add(groupQueryResult);
        }else{
            WWGroupQueryResult groupQueryResult = new WWGroupQueryResult();
            groupQueryResult.showName = state.getProp("wwcontact",String.class,"好友");
            viewList.add(groupQueryResult);
        }

        // Unlike the other sections, team is left out entirely when it is null or has an empty
        // list, and only a warning is logged. The list then has three sections instead of four.
        if(teamResult != null && !teamResult.list.isEmpty()) {
            teamResult.showName = state.getProp("myteam", String.class, "团队");
            WWGroupQueryResult groupQueryResult = Utils.convertToGroup(teamResult, "-2003");
            for (RelationGroupDO group : groupQueryResult.list) {
                group.type = "contact";
            }
            viewList.add(groupQueryResult);
        } else {
            MessageLog.w("relation", "teamResult is null");
        }

        if(tribeResult != null){
            tribeResult.showName = state.getProp("tbtribe",String.class,"群");
            WWGroupQueryResult groupQueryResult = Utils.convertToGroup(tribeResult,"-2004");
            for (RelationGroupDO group:groupQueryResult.list) {
                group.type = "tribe";
            }
            viewList.add(groupQueryResult);
        }else{
            WWGroupQueryResult groupQueryResult = new WWGroupQueryResult();
            groupQueryResult.showName = state.getProp("tbtribe",String.class,"群");
            viewList.add(groupQueryResult);
        }

        // Both keys go into a single runtime update, so the sections and divider flags change
        // together.
        Map<String,Object> map = new HashMap<>(1);
        map.put("viewList",viewList);
        map.put("showDividerMap",showDividerMap);
        return state.updateRuntimeData(map);
    }

}
