/*
 * Filters, regroups and enriches contact relations for list display. filterContact and filterGroup
 * keep relations whose spellings, remark name or nick contain a search string, and filterGroup
 * collapses all source groups into one result group; convertToGroup wraps a flat contact list as a
 * single group. fullFillProfiles splits raw relations into pages, requests profiles for each page,
 * zips the pages back together and passes everything to mergeRelations, which builds RelationDO
 * objects carrying nick and avatar. convertContactToGroup buckets consecutive contacts by the
 * first letter of their short spelling.
 */
package com.taobao.message.relation.util;

import android.text.TextUtils;

import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MonitorCallback;
import com.taobao.message.relation.category.source.RelationDO;
import com.taobao.message.relation.category.source.RelationGroupDO;
import com.taobao.message.relation.category.source.WWContactQueryResult;
import com.taobao.message.relation.category.source.WWGroupQueryResult;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {

    /**
     * Every matching relation from every source group is merged, in source order, into one new
     * group with the given groupId, and its count is recomputed from the merged list. A null
     * result gives null.
     */
    public static WWGroupQueryResult filterGroup(WWGroupQueryResult result, String filter, String groupId){
        if(result == null){
            return null;
        }
        RelationGroupDO mGroup = new RelationGroupDO();
        mGroup.groupId = groupId;
        mGroup.relationList = new ArrayList<>();
        WWGroupQueryResult dest = new WWGroupQueryResult();
        // The group is added before it is filled; the list holds the same object that the loop
        // below fills.
        dest.list.add(mGroup);
        dest.showName = result.showName;
        for (RelationGroupDO group : result.list) {
            mGroup.relationList.addAll(filterRelations(group.relationList, filter));
        }
        mGroup.relationCount = mGroup.relationList.size();
        return dest;
    }

    /**
     * A relation is kept once if any of the four fields contains the filter as a case-sensitive
     * substring. The else-if chain stops at the first match, so a relation matching several fields
     * is not added twice, and an empty filter keeps every relation that has at least one non-empty
     * field.
     */
    private static List<RelationDO> filterRelations(List<RelationDO> sourceList , String filter){
        if (sourceList == null) {
            return new ArrayList<>();
        }
        List<RelationDO> tempList = new ArrayList<>();
        for (RelationDO relation : sourceList) {
            if (!TextUtils.isEmpty(relation.fullSpell)
                    && relation.fullSpell.contains(filter)) {
                tempList.add(relation);
            } else if (!TextUtils.isEmpty(relation.simpleSpell)
                    && relation.simpleSpell.contains(filter)) {
                tempList.add(relation);
            } else if (!TextUtils.isEmpty(relation.targetRemarkName)
                    && relation.targetRemarkName.contains(filter)) {
                tempList.add(relation);
            } else if (!TextUtils.isEmpty(relation.nick)
                    && relation.nick.contains(filter)) {
                tempList.add(relation);
            }
        }
        return tempList;
    }

    public static WWContactQueryResult filterContact(WWContactQueryResult result, String filter){
        if(result == null){
            return null;
        }
        WWContactQueryResult dest = new WWContactQueryResult();
        dest.list = new ArrayList<>();
        dest.list.addAll(filterRelations(result.list, filter));
        dest.showName = result.showName;
        return dest;
    }

    /**
     * Unlike the filters, this assigns the source list itself to the group instead of building a
     * new one, so later changes to either show in both; result must not be null.
     */
    public static WWGroupQueryResult convertToGroup(WWContactQueryResult result, String groupId){
        RelationGroupDO mGroup = new RelationGroupDO();
        mGroup.groupId = groupId;
        mGroup.relationCount = result.list.size();
        mGroup.relationList = result.list;
        WWGroupQueryResult dest = new WWGroupQueryResult();
        dest.list.add(mGroup);
        dest.showName = result.showName;
        return dest;
    }

    public static Observable<List<RelationDO>> fullFillProfiles(List<Relation> source, FetchStrategy strategy, String pageName, String identifier){
        if(source == null || source.isEmpty()){
            return Observable.just(new ArrayList<>());
        }
        List<Observable<List<Profile>>> looperList = new ArrayList<>();
        if(source.size() > 0){
            // The page count is size/PAGE_SIZE + 1. For example, 65 relations give 3 pages of 30,
            // 30 and 5, and 60 relations also give 3 pages, the last one empty, so a request is
            // still made with an empty target list.
            int cycle =  source.size()/Constants.PAGE_SIZE + 1;
            for(int index = 0; index < cycle; index++){
                List<Relation> temp = new ArrayList<>();
                Observable<List<Profile>> looperOb = null;
                //循环分发拉取profile
                for(int j = 0;  j < Constants.PAGE_SIZE ; j++){
                    if(index*Constants.PAGE_SIZE + j >= source.size()){
                        break;
                    }
                    temp.add( source.get(index*Constants.PAGE_SIZE + j));
                }
                looperOb = getProfilesInner(temp, strategy, pageName, identifier);
                looperList.add(looperOb);
            }
       }
        if(!looperList.isEmpty()){
         // zip waits for one item from each page and concatenates them in page order. Each page
         // always yields a list because getProfilesInner turns errors and empty completion into an
         // empty list, so one failing page does not block the others; relations from that page
         // still appear, only without nick or avatar.
         return Observable.zip(looperList, new Function<Object[], List<RelationDO>>() {
              @Override
              public List<RelationDO> apply(Object[] objects) throws Exception {
                    List<Profile> profilesAll = new ArrayList<>();
                    for (Object o : objects) {
                        if(o instanceof List){
                            profilesAll.addAll((List<Profile>) o);
                        }
                    }
                    return mergeRelations(source, profilesAll);
               }
           });
        }else {
            return Observable.just(new ArrayList<>());
        }
    }

    private static Observable<List<Profile>> getProfilesInner(List<Relation> temp, FetchStrategy strategy,String pageName, String identifier){
        List<ProfileTarget> listParam = new ArrayList<>();
        for (Relation r: temp){
            listParam.add(r.relationParam);
        }
        // Fetches profiles for one page through the profile service. The callback is wrapped for
        // monitoring and forwards results to the emitter; an error becomes an empty list, and so
        // does completion without any item.
        return PureObservable.create(new ObservableOnSubscribe<List<Profile>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Profile>> e) throws Exception {
                ProfileMgr.getInstance(pageName,identifier).getProfileService().listProfile(listParam, strategy, new MonitorCallback<List<Profile>>(identifier,"RelationProfileAPI","fullFillProfiles",new DataEmitterV2<List<Profile>>(e)));
            }
        }).onErrorReturnItem(new ArrayList<Profile>()).switchIfEmpty(Observable.just(new ArrayList<Profile>()));
    }

    /**
     * Builds one RelationDO per source relation in source order, then fills nick and avatar from
     * the profile with the matching ProfileTarget. Profiles that match no relation are ignored,
     * and relations without a profile keep a null nick and avatar.
     */
    public static List<RelationDO> mergeRelations(List<Relation> source, List<Profile> profiles) {
        List<RelationDO> result = new ArrayList<>();
        Map<ProfileTarget, RelationDO> tempMap = new HashMap<>();
        for(Relation relation: source){
            RelationDO relationDO = new RelationDO();
            relationDO.target = Target.obtain(relation.relationParam.getTargetDomain(), relation.relationParam.getTargetLoginId());
            relationDO.bizType = relation.relationParam.bizType;
            relationDO.targetRemarkName = relation.targetRemarkName;
            relationDO.simpleSpell = relation.simpleSpell;
            relationDO.fullSpell = relation.fullSpell;
            relationDO.groupId = String.valueOf(relation.groupId);
            relationDO.ext = relation.getExtInfo();
            result.add(relationDO);
            // The key is the relation's profile target (domain, login id and bizType); a later
            // relation with the same key replaces the earlier one in the map, but both stay in the result.
            tempMap.put(relation.relationParam, relationDO);
        }
        for(Profile profile : profiles){
            RelationDO relationDO = tempMap.get(profile.getProfileTarget());
            if(relationDO != null){
                // The remark name falls back to the nick only when no remark is set.
                if(TextUtils.isEmpty(relationDO.targetRemarkName)){
                    relationDO.targetRemarkName = profile.getNick();
                }
                relationDO.nick = profile.getNick();
                relationDO.avatarUrl = profile.getAvatarURL();
            }
        }
        return result;
    }

    /**
     * 联系人转分组
     */
    public static WWGroupQueryResult convertContactToGroup(WWContactQueryResult source, Map<String, Boolean> relationDOMap){
        // Example with short spellings "ab", "1x", "b": "ab" opens group A, "1x" maps to "#" and
        // joins the open group A, and "b" opens group B, giving A(ab, 1x) and B(b). Only "#"
        // contacts that come before the first letter group form the "#" group, which is moved to
        // the end.
        WWGroupQueryResult dest = new WWGroupQueryResult();
        List<RelationDO> temp = new ArrayList<>();
        RelationGroupDO group = null;
        RelationGroupDO otherGroup = null;
        String lastSimpleSpell = null;
        String simpleSpell;
        int count = 0;
        long groupId = -20001;
        for (RelationDO relationDO: source.list){
            // Only a lowercase first letter a to z opens a letter group; empty spellings, digits
            // and uppercase letters all map to "#".
            if ((TextUtils.isEmpty(relationDO.simpleSpell))||(relationDO.simpleSpell.charAt(0)<'a') || (relationDO.simpleSpell.charAt(0)>'z')) {
                simpleSpell = "#";
            } else {
                simpleSpell = relationDO.simpleSpell.substring(0, 1);
            }
            if (("#".equals(simpleSpell)) && (group != null)) {
                group.relationCount = group.relationCount + 1;
                temp.add(relationDO);
                continue;
            }
            // A new group opens whenever the first letter differs from the previous one, so a
            // letter seen again after another letter opens a second group of the same name; for
            // example a, b, a gives A, B, A. Ids count down from -20001 in creation order, the "#"
            // group included.
            if (!TextUtils.equals(lastSimpleSpell, simpleSpell)) {
                if (group != null) {
                    // The count for the group just closed is fixed here from its list. The group
                    // still open at the end of the loop is fixed the same way after the loop.
                    group.relationCount = group.relationList.size();
                }
                temp = new ArrayList<>();
                temp.add(relationDO);
                group = new RelationGroupDO();
                group.groupId = String.valueOf(groupId--);
                group.groupName = simpleSpell.toUpperCase();
                group.relationList = temp;
                // The "#" group is held back instead of being added, so it can be appended after
                // all letter groups.
                if ("#".equals(simpleSpell)) {
                    group.relationCount = group.relationCount + 1;
                    otherGroup = group;
                } else {
                    dest.list.add(group);
                }
                lastSimpleSpell = simpleSpell;
                count = 1;
            } else {
                if (group != null) {
                    temp.add(relationDO);
                    count++;
                }
            }
        }
        // The last open group never reaches the close branch above, so its count is set here from
        // its list.
        if (group != null) {
            group.relationCount = group.relationList.size();
        }
        if (otherGroup != null) {
            dest.list.add(otherGroup);
        }
        // For each group, in final order, the group's last contact is put into the caller's map
        // with false, keyed by its getId().
        for (RelationGroupDO relationGroup : dest.list){
            List<RelationDO> r = relationGroup.relationList;
            if(!r.isEmpty()){
                relationDOMap.put(r.get(r.size()-1).getId(), false);
            }
        }
        return dest;
    }


}
