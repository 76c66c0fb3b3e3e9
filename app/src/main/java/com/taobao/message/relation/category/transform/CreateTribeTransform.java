/*
 * Builds the sectioned contact list for the tribe-creation picker from three origin sources:
 * recent contacts, friends and team contacts. Each source is narrowed by the search keyword when
 * filter is true. FilterTransformer calls updateState on data refreshes, searches and search
 * cancellation. The result is written as runtime "viewList", with sections in the order recent,
 * friends, then an optional team section. Runtime "showDividerMap" is also written, and it is
 * handed only to the unfiltered friends conversion. Rows in every section are tagged with type
 * "contact".
 */
package com.taobao.message.relation.category.transform;

import com.taobao.message.lab.comfrm.inner2.SharedState;
import com.taobao.message.relation.category.source.RelationGroupDO;
import com.taobao.message.relation.category.source.WWContactQueryResult;
import com.taobao.message.relation.category.source.WWGroupQueryResult;
import com.taobao.message.relation.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateTribeTransform extends FilterTransformer {

    @Override
    protected SharedState updateState(SharedState sharedState, String keyword, boolean filter) {
        // Each source is read the same way: through Utils.filterContact while searching, otherwise
        // as raw origin data. A missing source stays null.
        WWContactQueryResult wwContactRecent;
        if(filter){
            wwContactRecent = Utils.filterContact(sharedState.getOriginData("recentcontact", WWContactQueryResult.class, null), keyword);
        }else{
            wwContactRecent = sharedState.getOriginData("recentcontact", WWContactQueryResult.class, null);
        }
        WWContactQueryResult wwContact;
        if(filter){
            wwContact = Utils.filterContact(sharedState.getOriginData("wwcontact", WWContactQueryResult.class, null), keyword);
        }else{
            wwContact = sharedState.getOriginData("wwcontact", WWContactQueryResult.class, null);
        }

        WWContactQueryResult teamContactResult;
        if(filter){
            teamContactResult = Utils.filterContact(sharedState.getOriginData("myteam", WWContactQueryResult.class, null), keyword);
        }else{
            teamContactResult = sharedState.getOriginData("myteam", WWContactQueryResult.class, null);
        }


        HashMap<String, Boolean> dividerMap = new HashMap<>();
        List<WWGroupQueryResult> viewList = new ArrayList<>();
        // The recent section is added even without data, as an empty placeholder titled from the
        // "recentcontact" prop. This keeps friends in the second position.
        if(wwContactRecent != null) {
            //recent
            wwContactRecent.showName = sharedState.getProp("recentcontact", String.class, "最近");
            WWGroupQueryResult group = Utils.convertToGroup(wwContactRecent, "-2001");
            for(RelationGroupDO relationGroupDO:group.list){
                relationGroupDO.type = "contact";
            }
            viewList.add(group);

        }else{
            WWGroupQueryResult group = new WWGroupQueryResult();
            group.showName =  sharedState.getProp("recentcontact", String.class, "最近");
            viewList.add(group);
        }
        if(wwContact != null){
            //friend
            WWGroupQueryResult group;
            // While searching, friends go through convertToGroup like the other sections.
            // Otherwise convertContactToGroup is used, which is the only call that receives
            // dividerMap.
            if(filter) {
                group = Utils.convertToGroup(wwContact, "-2002");
            } else {
                group = Utils.convertContactToGroup(wwContact, dividerMap);
            }
            for(RelationGroupDO relationGroupDO:group.list){
                relationGroupDO.type = "contact";
            }
            group.showName = sharedState.getProp("wwcontact", String.class, "好友");
            viewList.add(group);
        }else{
            WWGroupQueryResult group = new WWGroupQueryResult();
            group.showName = sharedState.getProp("wwcontact", String.class, "好友");
            viewList.add(group);
        }
        // Unlike the first two sections, a missing or empty team source is left out entirely
        // rather than replaced by a placeholder.
        if(teamContactResult != null && !teamContactResult.list.isEmpty()){
            teamContactResult.showName = sharedState.getProp("myteam", String.class, "团队");
            WWGroupQueryResult group = Utils.convertToGroup(teamContactResult, "-2003");
            for(RelationGroupDO relationGroupDO:group.list){
                relationGroupDO.type = "contact";
            }
            viewList.add(group);
        }
        // dividerMap stays empty during a search, because only the unfiltered friends path passes
        // it on.
        Map<String, Object> newData = new HashMap<>(1);
        newData.put("viewList", viewList);
        newData.put("showDividerMap", dividerMap);
        return sharedState.updateRuntimeData(newData);
    }
}
