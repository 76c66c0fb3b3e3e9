/*
 * Builds group member and profile lists enriched with relation data, such as remark names, for one
 * identifier and data source. The data SDK facade is looked up once at construction, and the fetch
 * methods report a "service null" error instead of calling it when it is absent. Member, profile
 * and relation queries are turned into RxJava Observables through RxService and combined by the
 * shared MergeData object. The one exception is getMemberByTargetListMergeName, which zips
 * profiles with relations itself. getGroupAllMembersMergeName first loads the group to learn its
 * member targets, then chains into getGroupMemberByTargetListMergeName, which reads relations
 * before mergeData builds the profile queries.
 */
package com.taobao.message.groupbiz;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class MemberMergeImpl implements MemberMerge {
    private static final String TAG = "MemberMergeImpl";
    private String identifier;
    private String dataSource;
    /**
     * Looked up once in the constructor and never reassigned; every public fetch method except
     * getCurrentUserInGroupInfo checks it for null first.
     */
    private IDataSDKServiceFacade dataSDKServiceFacade;
    /**
     * Built with the same identifier and data source; it does the actual zipping and merging for
     * most methods here.
     */
    private MergeData mergeData;

    public MemberMergeImpl(String identifier, String dataSource) {
        this.identifier = identifier;
        this.dataSource = dataSource;
        this.dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, dataSource);
        this.mergeData = new MergeData(identifier, dataSource, true);
    }

    /**
     * Loads the group with the caller's strategy, then merges names for its member targets. An
     * Integer "limit" in extInfo truncates the member list. For example, 50 members with limit 20
     * keep the first 20 targets, while a limit of 50 or more keeps all of them.
     */
    @Override
    public void getGroupAllMembersMergeName(final Target groupTarget, final Map<String, Object> extInfo, final FetchStrategy fetchStrategy, final DataCallback<List<GroupMember>> callback) {
        if(dataSDKServiceFacade == null){
            callback.onError("", "service null", null);
            return;
        }
        List<Target> targetList = Arrays.asList(groupTarget);

        dataSDKServiceFacade.getGroupService().listGroupWithGroupIds(targetList, fetchStrategy, new DataCallback<List<Group>>() {

            // Results are gathered across every onData call, because the member list is only read
            // once onComplete fires.
            List<Group> groupList = new ArrayList<>();

            @Override
            public void onData(List<Group> data) {
                if (data != null &&data.size()>0) {
                    groupList.addAll(data);
                }

            }

            @Override
            public void onError(String errCode, String errMsg, Object data) {
                callback.onError(errCode, errMsg, data);
            }

            @Override
            public void onComplete() {
                // With no group delivered, the caller gets an error and no member query is
                // started.
                if (groupList == null || groupList.isEmpty()) {
                    callback.onError("", "listGroup  empty", null);
                    return ;
                }

                // Only the first group's members are used; this matches the single target passed
                // in.
                List<Target> listAllMemberIds = groupList.get(0).getMembers();
                if(extInfo != null && extInfo.get("limit") != null){
                    // The value must be stored as an Integer for this cast to succeed.
                    int limit = (Integer) extInfo.get("limit");
                    if(limit < listAllMemberIds.size()){
                        // subList returns a view over the group's member list, not a copy.
                        listAllMemberIds = listAllMemberIds.subList(0, limit);
                    }
                }
                getGroupMemberByTargetListMergeName(groupTarget,listAllMemberIds, extInfo, fetchStrategy, callback);
            }
        });

    }


    /**
     * Relations are always read with FORCE_LOCAL, whatever strategy the caller passed. The
     * caller's strategy applies only to the profile and member queries started in mergeData.
     */
    @Override
    public void getGroupMemberByTargetListMergeName(final Target groupTarget,final List<Target> memberTargets, final Map<String, Object> extInfo, final FetchStrategy fetchStrategy, final DataCallback<List<GroupMember>> callback) {
        if(dataSDKServiceFacade == null){
            callback.onError("", "service null", null);
            return;
        }

        List<RelationParam> relationParams = new ArrayList<>();
        for (Target target : memberTargets) {
            RelationParam relationParam = new RelationParam(target, null, null);
            // contains relies on RelationParam equality, so a repeated target yields one relation
            // query. The full memberTargets list, duplicates included, still goes on to mergeData.
            if (!relationParams.contains(relationParam)) {
                relationParams.add(relationParam);
            }
        }

        final List<Relation> mRelationList = new ArrayList<>();
        dataSDKServiceFacade.getRelationService().listRelationsByRelationParams(relationParams, FetchStrategy.FORCE_LOCAL, new DataCallback<List<Relation>>() {
            @Override
            public void onData(List<Relation> data) {
                if(data != null){
                    mRelationList.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                mergeData(groupTarget,mRelationList,memberTargets,fetchStrategy,callback);
            }

            // A relation failure is only logged. The merge still runs with whatever relations
            // arrived before the error, possibly none, so the caller still gets a member list.
            @Override
            public void onError(String errCode, String errMsg, Object data) {
                MessageLog.e(TAG, "listAllRelations :" + errCode + " " + errMsg);
                mergeData(groupTarget,mRelationList,memberTargets,fetchStrategy,callback);
            }
        });

    }

    /**
     * Indexes relations by target id, then builds one ProfileParam per member target, in the same
     * order. A target with a matching relation also carries that relation's biz type. For example,
     * targets [a, b] with a relation only for b give ProfileParam(a) and ProfileParam(b, bizType
     * of b).
     */
    private void mergeData(Target groupTarget,final List<Relation> relations, final List<Target> memberTargets, FetchStrategy fetchStrategy, final DataCallback<List<GroupMember>> callback) {
        Map<String,Relation> map = new HashMap<>();
        for(Relation relation : relations){
            // If two relations share a target id, the later one replaces the earlier in the map.
            map.put(relation.relationParam.getTarget().getTargetId(),relation);
        }
        List<ProfileParam> profileParams = new ArrayList<>();
        for(int index = 0;index < memberTargets.size();index ++){
            Relation relationTmp = map.get(memberTargets.get(index).getTargetId());
            if(relationTmp != null){
                ProfileParam profileParam = new ProfileParam(memberTargets.get(index),relationTmp.relationParam.getBizType());
                profileParams.add(profileParam);
            }else{
                ProfileParam profileParam = new ProfileParam(memberTargets.get(index));
                profileParams.add(profileParam);
            }
        }

        Observable<List<Profile>> profileObservable = RxService.listProfile(dataSDKServiceFacade.getProfileService(), profileParams , fetchStrategy);
        Observable<List<GroupMember>> source = RxService.listGroupMembersWithTargets(dataSDKServiceFacade.getGroupMemberService(), groupTarget, memberTargets, fetchStrategy);
        // The relations list is handed over as-is, not as an Observable, because it has already
        // been fetched.
        mergeData.zipObservable(source,profileObservable, relations, callback);
    }

    /**
     * Flattens every member list in the map into one profile param and one relation param per
     * member, skipping null or empty lists. Duplicates are not removed, unlike in
     * getGroupMemberByTargetListMergeName. MergeData then zips the members, profiles and
     * relations.
     */
    @Override
    public void getGroupMemberByTargetMapMergeName(Map<Target, List<Target>> params, Map<String, Object> extInfo, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> callback) {
        if(dataSDKServiceFacade == null){
            callback.onError("", "service null", null);
            return;
        }
        Observable<List<GroupMember>> source = RxService.listGroupMembersWithTargetsMap(dataSDKServiceFacade.getGroupMemberService(), params);
        List<ProfileParam> profileParamList = new ArrayList<>();
        List<RelationParam> relationParamList = new ArrayList<>();
        Set<Entry<Target,List<Target>>> entries = params.entrySet();
        for (Entry<Target, List<Target>> entry:entries){
            List<Target> list = entry.getValue();
            if(list != null && list.size() != 0){
                for (int i=0;i<list.size();i++){
                    ProfileParam profileParam = new ProfileParam(list.get(i));
                    profileParamList.add(profileParam);
                    RelationParam relationParam = new RelationParam(list.get(i),null,null);
                    relationParamList.add(relationParam);
                }
            }
        }
        Observable<List<Profile>> profileObservable = RxService.listProfile(dataSDKServiceFacade.getProfileService(), profileParamList, fetchStrategy);
        Observable<List<Relation>> relationObservable = RxService.queryRelations(dataSDKServiceFacade.getRelationService(), relationParamList, fetchStrategy);
        mergeData.zipObservable(source,profileObservable,relationObservable,callback);
    }


    /**
     * Combines the members for the map with every relation from listAllRelations, called with a
     * null argument. No profile query is made on this path.
     */
    @Override
    public void getGroupMemberMergeName(Map<Target, List<Target>> params, Map<String, Object> extInfo, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> callback) {
        if(dataSDKServiceFacade == null){
            callback.onError("", "service null", null);
            return;
        }
        IRelationServiceFacade relation = dataSDKServiceFacade.getRelationService();
        Observable<List<Relation>> source = RxService.listAllRelations(relation, null);
        Observable<List<GroupMember>> groupMemberObservable = RxService.listGroupMembersWithTargetsMap(dataSDKServiceFacade.getGroupMemberService(), params);
        mergeData.zipObservable(groupMemberObservable,source,callback);
    }

    /**
     * Merging and name choice both come from the same MergeData instance used by the async
     * methods, so their results agree.
     */
    @Override
    public List<GroupMember> mergeGroupMemberData(List<GroupMember> groupMemberList, List<Profile> profileList, List<Relation> relationList) {
        return mergeData.mergeGroupMemberData(groupMemberList,profileList,relationList);
    }

    @Override
    public String getMergeName(String targetRemarkName, String targetName) {
        return mergeData.getMergeName(targetRemarkName, targetName);
    }

    /**
     * extInfo is keyed by Target here. A String value for a target is passed as the second
     * ProfileParam argument, the same slot mergeData fills with a relation's biz type.
     */
    @Override
    public void getMemberByTargetListMergeName(final List<Target> memberTargets, final Map<String, Object> extInfo, FetchStrategy fetchStrategy, final DataCallback<List<Profile>> callback) {
        if(dataSDKServiceFacade == null){
            callback.onError("", "service null", null);
            return;
        }
        IProfileServiceFacade profileService = dataSDKServiceFacade.getProfileService();
        List<ProfileParam> paramList = new ArrayList<>();
        // One profile param is built per target, in input order, with no duplicate removal.
        for(int index = 0; index < memberTargets.size(); index ++) {
            if (extInfo == null || extInfo.get(memberTargets.get(index)) == null) {
                paramList.add(new ProfileParam(memberTargets.get(index)));
            } else {
                paramList.add(new ProfileParam(memberTargets.get(index), (String)extInfo.get(memberTargets.get(index))));
            }
        }
        Observable<List<Profile>> profileObservable = RxService.listProfile(profileService, paramList ,fetchStrategy);


        IRelationServiceFacade relationService = dataSDKServiceFacade.getRelationService();
        List<RelationParam> relationParams = new ArrayList<>();
        for(int index = 0;index < memberTargets.size();index ++){
            RelationParam relationParam = new RelationParam(memberTargets.get(index),null,null);
            relationParams.add(relationParam);
        }
        Observable<List<Relation>> listObservable = RxService.queryRelations(relationService,relationParams,fetchStrategy);

        // zip pairs the first profile list with the first relation list. mergeProfileData then
        // fills remark names before the result is delivered on the Android main thread.
        Observable.zip(profileObservable, listObservable, new BiFunction<List<Profile>, List<Relation>, List<Profile>>() {
            @Override
            public List<Profile> apply(List<Profile> profiles, List<Relation> relations) throws Exception {
                return mergeProfileData(profiles,relations);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Profile>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<Profile> value) {
                callback.onData(value);
            }

            @Override
            public void onError(Throwable e) {
                // Only the throwable's message reaches the caller; the error code is empty and no
                // data object is passed.
                callback.onError("",e.getMessage(),null);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    /**
     * Relations are indexed by Target object, so a match depends on Target's equality and hash
     * code rather than its id alone. Each matching profile gets "targetRemarkName" in its ext
     * info; the profiles are changed in place and the same list is returned. Null lists are
     * tolerated.
     */
    private List<Profile> mergeProfileData(List<Profile> profileList, List<Relation> relationList) {
        Map<Target,Relation> map = new HashMap<>();
        if(relationList != null){
            // If two relations share a target, the later one wins.
            for(Relation relation : relationList){
                map.put(relation.relationParam.getTarget(),relation);
            }
        }
        if(profileList != null){
            for(Profile profile : profileList){
                Target target = profile.getTarget();
                if (map.get(target) != null) {
                    profile.getExtInfo().put("targetRemarkName", map.get(target).getTargetRemarkName());
                }
            }
        }
        return profileList;
    }

    /**
     * A null group or callback is only logged and the method returns without calling back.
     * Otherwise the current user's target is built from the account user id and looked up through
     * the member path with REMOTE_WHILE_INVALID_LOCAL. Every event is passed to the caller
     * unchanged.
     */
    public void getCurrentUserInGroupInfo(Target targetGroup, final DataCallback<List<GroupMember>> dataCallback) {
       if (targetGroup == null || dataCallback == null) {
           MessageLog.e(">>>>>getCurrentUserInGroupInfo","dataCallback or group is null");
           return;
       }
        // The user id is read for this instance's identifier, so the lookup matches the account
        // the facade was created for.
        Target selfTarget = Target.obtain("3", AccountContainer.getUserId(identifier));
        getGroupMemberByTargetListMergeName(targetGroup, Collections.singletonList(selfTarget), null, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<GroupMember>>() {
            @Override
            public void onData(List<GroupMember> data) {
                dataCallback.onData(data);
            }

            @Override
            public void onComplete() {
                dataCallback.onComplete();
            }

            @Override
            public void onError(String errCode, String errMsg, Object data) {
                dataCallback.onError(errCode,errMsg,data);
            }
        });
    }
}
