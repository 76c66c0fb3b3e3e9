/*
 * Wraps the relation-group (contact group) service of the messaging SDK for the signed-in user.
 * Every public method first turns the current user id into an SDK identifier and looks up the data
 * service registered under "im_bc". If there is no such service, the method returns without
 * calling anything. Otherwise it forwards the request with an SDK DataCallback that converts the
 * reply for the app's Callback or GroupChangeCallback, or passes it straight through. The
 * singleton keeps no fields, so the service is looked up again on every call and never cached.
 */
package com.alibaba.wireless.im.service.contactgroup;

import android.text.TextUtils;


import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.message.datasdk.facade.inter.IRelationGroupServiceFacade;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationGroupBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.CreateRelationGroupInfo;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroup;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroupParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ContactGroupService {



    /**
     * Private so the holder class below creates the only instance.
     */
    private ContactGroupService(){

    }

    /**
     * Holder idiom: JVM class initialisation creates the instance once, the first time getInstance
     * touches this class, with no explicit locking.
     */
    public static class StaticSingletonHolder {
        private static final ContactGroupService instance = new ContactGroupService();

        private StaticSingletonHolder() {}
    }

    public static ContactGroupService getInstance() {
        return StaticSingletonHolder.instance;
    }

    /**
     * Receives the group models built by the two listing methods after their filtering.
     */
    public interface Callback{
        /**
         * 查询所有联系人分组成功
         * @param allContactModels 所有联系人分组
         */
        void onData(List<IMGroupModel> allContactModels);


    }

    /**
     * Receives the service's Boolean reply. createGroup and renameGroup also pass false on error,
     * but deleteGroup never calls it on error.
     */
    public interface GroupChangeCallback{

        /**
         * 分组增删改成功或失败
         */
        void onData(Boolean isSuccess);
    }



    /**
     * Returns null when no "im_bc" data service exists for the current identifier. getDataService
     * runs twice here, once for the check and once for the result.
     */
    private IRelationGroupServiceFacade getService(){
        String identifier = TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId());
        if(MsgSdkAPI.getInstance().getDataService(identifier,"im_bc")==null){
            return null;
        }
        return MsgSdkAPI.getInstance().getDataService(identifier,"im_bc").getRelationGroupService();
    }

    /**
     * A silent no-op when the service is missing, so the listener may never be registered without
     * the caller knowing. getService is resolved again for the add itself.
     */
    public void addEventListener(RelationGroupBizEvent relationGroupBizEvent) {
        if(getService()==null){
            return;
        }
        getService().addListener(relationGroupBizEvent);
    }

    /**
     * To detach, pass the same listener object that was given to addEventListener.
     */
    public void removeEventListener(RelationGroupBizEvent relationGroupBizEvent) {
        if(getService()==null){
            return;
        }
        getService().removeListener(relationGroupBizEvent);

    }

    public void createGroup(String groupName, GroupChangeCallback callback) {
        // The create request carries only the name, with an empty RelationGroupParam and an empty
        // extension map. It is built before the service check, so it is simply discarded when the
        // service is missing.
        CreateRelationGroupInfo createRelationGroupInfo = new CreateRelationGroupInfo(groupName, new RelationGroupParam(), new HashMap<String, Object>());
        String identifier = TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId());
        if(MsgSdkAPI.getInstance().getDataService(identifier,"im_bc")==null){
            return;
        }
        MsgSdkAPI.getInstance().getDataService(identifier,"im_bc").getRelationGroupService().createRelationGroup(createRelationGroupInfo, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean aBoolean) {
                // callback is dereferenced without a null check, so callers must always pass one;
                // the same holds in every method below.
                callback.onData(aBoolean);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                // On error the callback receives false as the failure signal.
                MsgLog.e("im_chain_relation", "ContactGroupService#createGroup onError, message is:" + s1);
                callback.onData(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void deleteGroup(long groupId,GroupChangeCallback callback) {
        String identifier = TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId());
        if(MsgSdkAPI.getInstance().getDataService(identifier,"im_bc")==null){
            return;
        }
        // The group to delete is identified only by wrapping its id in a RelationGroupParam.
        MsgSdkAPI.getInstance().getDataService(identifier,"im_bc").getRelationGroupService().removeRelationGroup(new RelationGroupParam(groupId), new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean aBoolean) {
                callback.onData(aBoolean);
                // The success toast is shown only when the returned Boolean is true.
                if(Boolean.TRUE.equals(aBoolean)) {
                    ToastUtils.showToastSafe(0, "删除成功",false);
                }
            }

            @Override
            public void onError(String s, String s1, Object o) {
                MsgLog.e("im_chain_relation", "ContactGroupService#deleteGroup onError, message is:"+s1);
                // On failure only a log line and a toast of the SDK message are produced. The
                // GroupChangeCallback is not invoked, so a caller waiting for a result gets none.
                ToastUtils.showToastSafe(0, s1,false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Like the other methods, a missing "im_bc" data service returns without invoking the
     * callback.
     */
    public void listRelationGroupWithProfileTargets(String imName,DataCallback<String> callback){
        String identifier = TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId());
        if(MsgSdkAPI.getInstance().getDataService(identifier,"im_bc")==null){
            return;
        }
        IRelationGroupServiceFacade relationGroupService =MsgSdkAPI.getInstance().getDataService(identifier,"im_bc").getRelationGroupService();
        // The IM name is split by IMNameUtil into prefix and short name, with an empty third
        // field. Exactly one target is queried per call.
        ProfileTarget profileTarget = new ProfileTarget(IMNameUtil.getPrefix(imName), IMNameUtil.getShortName(imName), "");
        ArrayList<ProfileTarget> profileTargets = new ArrayList<ProfileTarget>();
        profileTargets.add(profileTarget);
        relationGroupService.listRelationGroupWithProfileTargets(profileTargets, new DataCallback<HashMap<ProfileTarget, RelationGroup>>() {
            @Override
            public void onData(HashMap<ProfileTarget, RelationGroup> profileTargetRelationGroupHashMap) {
                Collection<RelationGroup> values = profileTargetRelationGroupHashMap.values();
                List<RelationGroup> relationGroupList = new ArrayList<>(values);
                // Only the first map value's group name is reported, or an empty name when the
                // map is empty; with several entries HashMap order decides which one.
                if(relationGroupList.isEmpty()){
                    callback.onData("");
                    return;
                }
                callback.onData(relationGroupList.get(0).getGroupName());
            }

            @Override
            public void onError(String s, String s1, Object o) {
                MsgLog.e("im_chain_relation", "ContactGroupService#listRelationGroupWithProfileTargets onError, message is:" + s1);
                // Errors and completion are passed through to the caller's DataCallback unchanged,
                // unlike the conversion done in onData.
                callback.onError(s, s1, o);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    /**
     * Lists groups under root -1 but drops ids 0 and -1 and blank names, so the "all" entry is
     * excluded; a missing data service returns without invoking the callback.
     */
    public void listSubRelationGroups(Callback callback) {
        String identifier = TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId());
        if(MsgSdkAPI.getInstance().getDataService(identifier,"im_bc")==null){
            return;
        }
        // Asks recursively for all groups below the root param -1.
        MsgSdkAPI.getInstance().getDataService(identifier,"im_bc").getRelationGroupService().listSubRelationGroupsRecursive(new RelationGroupParam(-1), new DataCallback<List<RelationGroup>>() {
            @Override
            public void onData(List<RelationGroup> relationGroups) {
                ArrayList<IMGroupModel> result = new ArrayList<>();
                for(RelationGroup relationGroup:relationGroups){
                    IMGroupModel imGroupModel = new IMGroupModel();
                    imGroupModel.setGroupName(relationGroup.groupName);
                    long groupId = relationGroup.relationGroupParam.groupId;
                    // The id is read before filtering, so ids 0 and -1 are skipped before any id
                    // or member list is set. For example, input ids {-1, 0, 7} leave only 7.
                    if(groupId==0||groupId==-1){
                        continue;
                    }
                    imGroupModel.setGroupId(groupId);
                    imGroupModel.setUserModelList(new ArrayList<>());
                    // Drops null, empty and whitespace-only names: a group named "  " is excluded
                    // even though its id is valid.
                    if(!TextUtils.isEmpty(imGroupModel.getGroupName())&&!imGroupModel.getGroupName().trim().isEmpty()) {
                        result.add(imGroupModel);
                    }
                }
                callback.onData(result);
            }
            @Override
            public void onError(String s, String s1, Object o) {
                // Errors are only logged; the Callback is never called, so a caller gets no reply
                // at all.
                MsgLog.e("im_chain_relation", "ContactGroupService#listSubRelationGroups onError, message is:" + s1);
            }
            @Override
            public void onComplete() {

            }
        });
    }


    /**
     *获取所有分组
     * @param callback
     */
    public void listSubRelationGroupsRecursive(Callback callback) {
        String identifier = TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId());
        if(MsgSdkAPI.getInstance().getDataService(identifier,"im_bc")==null){
            return;
        }
        // Same recursive query from root -1 as listSubRelationGroups; only the filtering in onData
        // differs.
        MsgSdkAPI.getInstance().getDataService(identifier,"im_bc").getRelationGroupService().listSubRelationGroupsRecursive(new RelationGroupParam(-1), new DataCallback<List<RelationGroup>>() {
            @Override
            public void onData(List<RelationGroup> relationGroups) {
                ArrayList<IMGroupModel> result = new ArrayList<>();
                for(RelationGroup relationGroup:relationGroups){
                    IMGroupModel imGroupModel = new IMGroupModel();
                    imGroupModel.setGroupName(relationGroup.groupName);
                    // The root entry -1 is renamed to the fixed "all" label, so it passes the
                    // blank-name filter below even if the SDK gave it no name. For input {-1:"",
                    // 0:"x", 5:"Friends"} the result is {-1:"全部", 5:"Friends"}.
                    if(relationGroup.relationGroupParam.groupId==-1){
                        imGroupModel.setGroupName("全部");
                    }
                    long groupId = relationGroup.relationGroupParam.groupId;
                    // Id 0 is still skipped here, while -1 is kept.
                    if(groupId==0){
                        continue;
                    }
                    imGroupModel.setGroupId(groupId);
                    imGroupModel.setUserModelList(new ArrayList<>());
                    if(!TextUtils.isEmpty(imGroupModel.getGroupName())&&!imGroupModel.getGroupName().trim().isEmpty()) {
                        result.add(imGroupModel);
                    }
                }
                callback.onData(result);
            }
            @Override
            public void onError(String s, String s1, Object o) {
                // As in listSubRelationGroups, failure is only logged and the Callback receives
                // nothing.
                MsgLog.e("im_chain_relation", "ContactGroupService#listSubRelationGroupsRecursive onError, message is:" + s1);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The callback receives the service's Boolean on success; errors are logged and the
     * callback receives false.
     */
    public void renameGroup(long groupId,String newName,GroupChangeCallback callback) {
        String identifier = TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId());
        if(MsgSdkAPI.getInstance().getDataService(identifier,"im_bc")==null){
            return;
        }
        // Only the id is wrapped in the param; newName is forwarded as given, with no trimming or
        // empty check.
        MsgSdkAPI.getInstance().getDataService(identifier,"im_bc").getRelationGroupService().renameRelationGroup(new RelationGroupParam(groupId), newName, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean aBoolean) {
                callback.onData(aBoolean);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                MsgLog.e("im_chain_relation", "ContactGroupService#renameGroup onError, message is:" + s1);
                callback.onData(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
