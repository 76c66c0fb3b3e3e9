/*
 * Adapts the relation and blacklist facade onto the relation service that ProfileMgr returns for
 * one identity and identity type, both fixed at construction. Each method looks up that service on
 * every call, copies caller lists into ArrayLists, and passes a fresh empty parameter map. It
 * wraps the caller's DataCallback in a MonitorCallback tagged with the identity type, the shared
 * "RelationAPI" point and a per-API name, and several calls add a MessageWrapperThreadPoolCallback
 * around that. Inner adapters forward onData, onError and onComplete only to a non-null caller
 * callback, reshaping some results on the way. Under the "im_bc" identity type, listeners are
 * wrapped and tracked in listenerMap so that removeEventListener can unregister the wrapper.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import android.text.TextUtils;

import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MessageWrapperThreadPoolCallback;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MonitorCallback;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.datasdk.facade.inter.ServiceInitState;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategyConvert;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.AddRelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMemberResult;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.HandleVerifyType;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyBlackMemberJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationJVContent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationResult;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerifyParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.SearchRelationItem;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.SearchRelationRemoteItem;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.SearchRelationRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationServiceFacade implements IRelationServiceFacade {

    private String mIdentity;
    private String mIdentityType;
    private static final String MONITOR_POINT = "RelationAPI";
    /**
     * Maps each listener a caller registered under the "im_bc" identity type to the wrapper that
     * was actually added to the service. Other identity types never add entries, so
     * removeEventListener falls through to removing their listener directly.
     */
    private Map<RelationBizEvent, RelationBizEvent> listenerMap = new HashMap<>();

    public RelationServiceFacade(String identity, String identityType) {
        this.mIdentity = identity;
        this.mIdentityType = identityType;
    }

    /**
     * Under "im_bc" every biz type, null included, collapses to "-1", and other identity types
     * pass the value through unchanged. For example, identity type "im_bc" with "200" gives "-1",
     * while identity type "im_x" with "200" gives "200".
     */
    private String bizTypeConvert(String bizType) {
        if ("im_bc".equalsIgnoreCase(this.mIdentityType)) {
            return "-1";
        }else{
            return bizType;
        }
    }

    /**
     * Reverses the collapse only when the identity type is "im_bc" and bizType equals "-1": it
     * then substitutes ext, or "11001" when ext is null or empty. Under "im_bc", ("-1", "") gives
     * "11001", ("-1", "7") gives "7" and ("5", "7") gives "5". TextUtils.equals treats a null
     * bizType as unequal to "-1", so null passes through.
     */
    private String bizTypeRevert(String bizType, String ext) {
        if ("im_bc".equalsIgnoreCase(this.mIdentityType) && TextUtils.equals(bizType,"-1")) {
            if(!TextUtils.isEmpty(ext)){
                return ext;
            }else{
                return "11001";
            }
        } else {
            return bizType;
        }
    }

    @Override
    public void addBlacklist(List<ProfileTarget> profileTargets, DataCallback<Boolean> callback) {
        // A null or empty list returns without touching the service, so the callback is never
        // invoked. deleteRelations, deleteRelationsByParams, listBlacklistByBlackParams,
        // removeBlacklist and updateRelations follow the same rule.
        if (profileTargets != null && !profileTargets.isEmpty()) {
            HashMap<String, Object> params = new HashMap<>();
            // The service takes an ArrayList, so the caller's list is copied even if it already is
            // one. Later changes to the caller's list do not reach the request, though the
            // elements themselves are shared.
            ArrayList<ProfileTarget> convertTargets = new ArrayList<>(profileTargets);
            ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService()
                .addBlacklist(convertTargets, params,
                    new MonitorCallback<>(mIdentityType, MONITOR_POINT, "addBlacklist", callback));
        }
    }

    @Override
    public void addEventListener(final RelationBizEvent eventListener) {
        // Under "im_bc" the service never receives the caller's listener; it gets a wrapper that
        // forwards all six events instead. Other identity types register the caller's object as
        // is, with no map entry.
        if ("im_bc".equalsIgnoreCase(this.mIdentityType)) {
            // Each forward checks eventListener for null, so registering null still adds a
            // wrapper, stored under a null key, that drops every event.
            RelationBizEvent relationBizEvent = new RelationBizEvent() {
                @Override
                public void onBlacklistAdd(ArrayList<BlackMember> blackMembers) {
                    if (eventListener != null) {
                        eventListener.onBlacklistAdd(blackMembers);
                    }
                }

                @Override
                public void onBlacklistDel(ArrayList<ProfileTarget> profileTargetResults) {
                    if (eventListener != null) {
                        eventListener.onBlacklistDel(profileTargetResults);
                    }
                }

                @Override
                public void onBlacklistUpdate(ArrayList<NtyBlackMemberJVData> ntyBlackMemberJVDatas) {
                    if (eventListener != null) {
                        eventListener.onBlacklistUpdate(ntyBlackMemberJVDatas);
                    }
                }

                @Override
                public void onRelationAdd(ArrayList<Relation> relations) {
                    if (eventListener != null) {
                        eventListener.onRelationAdd(relations);
                    }
                }

                @Override
                public void onRelationDel(ArrayList<ProfileTarget> profileTargets) {
                    if (eventListener != null) {
                        eventListener.onRelationDel(profileTargets);
                    }
                }

                @Override
                public void onRelationUpdate(ArrayList<NtyRelationJVData> ntyRelationJVDatas) {
                    if (eventListener != null) {
                        eventListener.onRelationUpdate(ntyRelationJVDatas);
                    }
                }
            };
            // The new wrapper is added before any earlier wrapper for the same listener is
            // removed, so for a moment both are registered with the service.
            ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().addListener(relationBizEvent);
            // Registering the same listener twice replaces its entry and unregisters the earlier
            // wrapper, so the map and the service keep only the latest wrapper.
            RelationBizEvent previous = listenerMap.put(eventListener, relationBizEvent);
            if (previous != null) {
                ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().removeListener(previous);
            }
        } else {
            // No wrapper and no map entry here, so removeEventListener later removes this exact
            // object from the service.
            ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().addListener(eventListener);
        }
    }

    @Override
    public void deleteRelations(List<Relation> relations, DataCallback<Boolean> callback) {
        if (relations != null && !relations.isEmpty()) {
            HashMap<String, Object> params = new HashMap<>();
            ArrayList<Relation> convetRelations = new ArrayList<>(relations);
            // Reported under the monitor name "deleteRelation", in the singular, which differs
            // from the method name.
            ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService()
                .deleteRelations(convetRelations, params,
                    new MonitorCallback<>(mIdentityType, MONITOR_POINT, "deleteRelation", callback));
        }
    }

    @Override
    public void deleteRelationsByParams(List<ProfileTarget> targets, DataCallback<Boolean> callback) {
        if (targets != null && !targets.isEmpty()) {
            HashMap<String, Object> params = new HashMap<>();
            ArrayList<ProfileTarget> convertTargets = new ArrayList<>(targets);
            // Here MonitorCallback is the inner layer and MessageWrapperThreadPoolCallback wraps
            // it, the same nesting used by every call in this class that uses both.
            ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService()
                .deleteRelationByParams(convertTargets, params, new MessageWrapperThreadPoolCallback<Boolean>(
                    new MonitorCallback<Boolean>(mIdentityType, MONITOR_POINT, "deleteRelationsByParams", callback)));
        }
    }

    @Override
    public void handleRelationVerify(List<RelationVerifyParam> verifyParams, HandleVerifyType handleType,
                                     String reply, DataCallback<Boolean> callback) {
        // Only converts the biz types; the verify request itself is not sent
        if (verifyParams != null && !verifyParams.isEmpty()) {
            // Mutates each caller-supplied RelationVerifyParam in place, so afterwards the
            // caller's objects hold the converted biz type, which is "-1" under "im_bc".
            for (RelationVerifyParam p : verifyParams) {
                p.bizType = bizTypeConvert(p.bizType);
            }
        }
    }

    @Override
    public void listBlacklistByBlackParams(List<ProfileTarget> blackProfileTargetList, final DataCallback<ArrayList<BlackMember>> callback) {
        if (blackProfileTargetList != null && !blackProfileTargetList.isEmpty()) {
            ArrayList<ProfileTarget> profileTargets = new ArrayList<>(blackProfileTargetList);
            HashMap<String, Object> params = new HashMap<>();
            // Reported under the monitor name "listBlacklistByRelationParams". The inner adapter
            // exists only to null-check the caller's callback before each forward.
            ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService()
                .listBlacklistByProfileTargets(profileTargets, params, new MonitorCallback<>(mIdentityType, MONITOR_POINT, "listBlacklistByRelationParams", new DataCallback<ArrayList<BlackMember>>() {

                    @Override
                    public void onData(ArrayList<BlackMember> blackMembers) {
                        if(callback!=null){
                            callback.onData(blackMembers);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        if(callback!=null){
                            callback.onError(s,s1,o);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if(callback!=null){
                            callback.onComplete();
                        }
                    }
                }));
        }
    }

    @Override
    public void listRelationsByCursor(Relation lastRalation, List<String> relationTypes, int size, FetchStrategy fetchStrategy, final DataCallback<List<Relation>> callback) {
        // Refuses to run until ServiceInitState reports this identity as initialized. In that case
        // only onError is sent, with code "-1", and onComplete never follows.
        if(ServiceInitState.getInstance().getState(mIdentity)==false){
            if(callback!=null){
                callback.onError("-1","service is unInit",null);
            }
            return ;
        }
        // A null relationTypes stays null and is not replaced by an empty list, so the service
        // receives null.
        ArrayList<String> relationTypesC = null;
        if (relationTypes != null) {
            relationTypesC = new ArrayList<>(relationTypes);
        }
        HashMap<String, Object> params = new HashMap<>();
        // lastRalation and size are passed through unchecked, and FetchStrategyConvert maps the
        // facade's FetchStrategy to the service's form.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService()
            .listRelationByCursor(lastRalation, relationTypesC, size, FetchStrategyConvert.convert(fetchStrategy), params, new MessageWrapperThreadPoolCallback<RelationResult>(
                new MonitorCallback<RelationResult>(mIdentityType, MONITOR_POINT, "listRelationsByCursor", new DataCallback<RelationResult>() {
                    @Override
                    public void onData(RelationResult relationResult) {
                        // A null RelationResult skips onData entirely, so the caller may see only
                        // onComplete. When a result exists, the caller receives just its data
                        // list.
                        if (callback != null && relationResult != null) {
                            callback.onData(relationResult.data);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        if (callback != null) {
                            callback.onError(s, s1, o);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                })));
    }

    @Override
    public void listRelationsByRelationParams(List<ProfileTarget> profileTargets, FetchStrategy fetchStrategy, final DataCallback<List<Relation>> callback) {
        // The init check comes before the empty check, so an uninitialized identity gets the "-1"
        // error even for an empty target list.
        if(ServiceInitState.getInstance().getState(mIdentity)==false){
            if(callback!=null){
                callback.onError("-1","service is unInit",null);
            }
            return ;
        }
        // An empty or null target list is answered immediately on the calling thread, with an
        // empty list and then onComplete. This bypasses the service and the monitor wrapper.
        if (profileTargets == null || profileTargets.size() == 0) {
            if (callback != null) {
                callback.onData(new ArrayList<Relation>());
                callback.onComplete();
            }
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        ArrayList<ProfileTarget> convertTargets = new ArrayList<>(profileTargets);
        // Captured before the request so that onComplete can log the full round trip. Because the
        // variable is effectively final, the anonymous callback can read it.
        long startTime = System.currentTimeMillis();
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService()
            .listRelationsByRelationParams(convertTargets, FetchStrategyConvert.convert(fetchStrategy), params, new MessageWrapperThreadPoolCallback<ArrayList<Relation>>(
                new MonitorCallback<ArrayList<Relation>>(mIdentityType, MONITOR_POINT, "listRelationsByRelationParams", new DataCallback<ArrayList<Relation>>() {
                    @Override
                    public void onData(ArrayList<Relation> relations) {
                        if (callback != null) {
                            callback.onData(relations);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        if (callback != null) {
                            callback.onError(s, s1, o);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Logs at error level the milliseconds from the request to completion. If
                        // startTime is 1000 and completion happens at 1250, it logs 250. The log
                        // is written even when the caller's callback is null.
                        MessageLog.e("relation","listRelationsByRelationParams use time is " + (System.currentTimeMillis() - startTime));
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                })));
    }

    @Override
    public void removeBlacklist(List<ProfileTarget> blackProfileTargetList, DataCallback<Boolean> callback) {
        if (blackProfileTargetList != null && !blackProfileTargetList.isEmpty()) {
            HashMap<String, Object> params = new HashMap<>();
            ArrayList<ProfileTarget> profileTargets = new ArrayList<>(blackProfileTargetList);
            ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService()
                .removeBlacklist(profileTargets, params,
                    new MonitorCallback<>(mIdentityType, MONITOR_POINT, "removeBlacklist", callback));
        }
    }

    @Override
    public void removeEventListener(RelationBizEvent eventListener) {
        // A tracked listener was registered through its wrapper, so the wrapper that remove
        // returns is what gets unregistered, and the map entry is dropped in the same step.
        // Untracked listeners are handed to the service unchanged.
        if (listenerMap.containsKey(eventListener)) {
            ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService()
                .removeListener(listenerMap.remove(eventListener));
        } else {
            ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().removeListener(eventListener);
        }
    }

    @Override
    public void searchContact(String value, final DataCallback<List<Relation>> callback) {
        // The rule carries the search value, null and the fixed numbers 1 and 30, and the caller
        // cannot change any of these.
        SearchRelationRule searchRelationRule = new SearchRelationRule(value, null, 1, 30);
        HashMap<String, Object> params = new HashMap<>();
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().searchRelation(
            searchRelationRule, params,
            new MonitorCallback<>(mIdentityType, MONITOR_POINT, "searchContact", new DataCallback<ArrayList<SearchRelationItem>>() {
                @Override
                public void onData(ArrayList<SearchRelationItem> searchRelationItems) {
                    // The caller always receives a list, which is empty when the service returns
                    // null or only null items.
                    ArrayList<Relation> relations = new ArrayList<>();
                    if (searchRelationItems != null) {
                        for (SearchRelationItem searchRelationItem : searchRelationItems) {
                            if (searchRelationItem != null && searchRelationItem.data != null) {
                                // Only profileTarget, displayName and ext come from the search
                                // item; the three other object fields are null and the three
                                // numeric fields are 0.
                                Relation relation = new Relation(searchRelationItem.getData().profileTarget, searchRelationItem.data.displayName, null, null, 0, 0, 0, searchRelationItem.data.ext);
                                relations.add(relation);
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onData(relations);
                    }
                }

                @Override
                public void onError(String s, String s1, Object o) {
                    if (callback != null) {
                        callback.onError(s, s1, o);
                    }
                }

                @Override
                public void onComplete() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }));
    }

    @Override
    public void updateRelations(List<ProfileTarget> profileTargets, Map<String, Object> params, final DataCallback<Boolean> callback) {
        if (profileTargets != null && !profileTargets.isEmpty()) {
            ArrayList<RelationJVContent> datas = new ArrayList<>();
            for (ProfileTarget target : profileTargets) {
                // Each target gets its own copy of params, so the RelationJVContent entries never
                // share one map. A null params throws here from the HashMap copy constructor once
                // the list is non-empty.
                RelationJVContent relation = new RelationJVContent(target, new HashMap<>(params));
                datas.add(relation);
            }
            // The caller's params go into each content entry, not into the request map, which
            // stays empty.
            HashMap<String, Object> uploadParam = new HashMap<>();
            ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService()
                .updateRelation(datas, uploadParam,
                    new MessageWrapperThreadPoolCallback<ArrayList<RelationJVContent>>(
                        new MonitorCallback<ArrayList<RelationJVContent>>(mIdentityType,
                            MONITOR_POINT, "updateRelation", new DataCallback<ArrayList<RelationJVContent>>() {
                            @Override
                            public void onData(ArrayList<RelationJVContent> integers) {
                                if (callback != null) {
                                    // Any delivered result, even an empty or null list, is
                                    // reported to the caller as true.
                                    callback.onData(true);
                                }
                            }

                            @Override
                            public void onError(String s, String s1, Object o) {
                                if (callback != null) {
                                    callback.onError(s, s1, o);
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (callback != null) {
                                    callback.onComplete();
                                }
                            }
                        })));

        }
    }

    @Override
    public void addRelation(AddRelationParam param, final DataCallback<Boolean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Unlike the list-based calls, there is no null check: param is forwarded as is, and the
        // caller's callback is passed straight into the wrappers.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().addRelation(param, params,
            new MessageWrapperThreadPoolCallback<Boolean>(
                new MonitorCallback<Boolean>(mIdentityType, MONITOR_POINT, "addRelation", callback)));
    }

    @Override
    public void addRelations(List<Relation> relations, DataCallback<Boolean> callback) {
        // Relations are not forwarded; the call has no effect
        if (relations != null) {
            relations.isEmpty();
        }
    }

    @Override
    public void getBlacklistCount(List<BlackMode> blackModes, final DataCallback<Integer> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The request carries only an empty parameter map; the blackModes argument does not reach
        // the service.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService()
            .getBlacklistCount(params,
                new MonitorCallback<Integer>(mIdentityType, MONITOR_POINT, "getBlacklistCount", new DataCallback<Integer>() {
                    @Override
                    public void onData(Integer count) {
                        if (callback != null) {
                            callback.onData(count);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        if (callback != null) {
                            callback.onError(s, s1, o);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                }));
    }

    @Override
    public void listAllRelations(FetchStrategy fetchStrategy, final DataCallback<List<Relation>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Unlike listRelationsByCursor and listRelationsByRelationParams, this runs without
        // consulting ServiceInitState.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService()
            .listRelation(FetchStrategyConvert.convert(fetchStrategy), params, new MessageWrapperThreadPoolCallback<ArrayList<Relation>>(
                new MonitorCallback<ArrayList<Relation>>(mIdentityType, MONITOR_POINT, "listAllRelations", new DataCallback<ArrayList<Relation>>() {
                    @Override
                    public void onData(ArrayList<Relation> relations) {
                        if (callback != null) {
                            callback.onData(relations);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        if (callback != null) {
                            callback.onError(s, s1, o);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                })));
    }

    @Override
    public void listBlacklistByCursor(BlackMember cursorBlackMember, int count, DataCallback<ArrayList<BlackMember>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The cursor member and count are forwarded unchanged to select the page.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService()
            .listBlacklistByCursor(cursorBlackMember, count, params,
                new MonitorCallback<>(mIdentityType, MONITOR_POINT, "listBlacklistByCursor", new DataCallback<BlackMemberResult>() {
                    @Override
                    public void onData(BlackMemberResult blackMemberResult) {
                        if(callback!=null){
                            // Unwraps the page result, so the caller receives only its data list.
                            callback.onData(blackMemberResult.data);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        if(callback!=null){
                            callback.onError(s,s1,o);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if(callback!=null){
                            callback.onComplete();
                        }
                    }
                }));
    }

    @Override
    public void searchContactRemote(String keyword,  final DataCallback<List<Relation>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The keyword goes straight to the remote search without a SearchRelationRule. The call is
        // reported under the same monitor name, "searchContact", as the local search.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().searchRelationRemote(keyword,params,
            new MonitorCallback<>(mIdentityType, MONITOR_POINT, "searchContact", new DataCallback<ArrayList<SearchRelationRemoteItem>>() {
                @Override
                public void onData(ArrayList<SearchRelationRemoteItem> searchRelationRemoteItems) {
                    ArrayList<Relation> relations = new ArrayList<>();
                    if (searchRelationRemoteItems != null) {
                        for (SearchRelationRemoteItem searchRelationRemoteItem : searchRelationRemoteItems) {
                            if (searchRelationRemoteItem != null) {
                                // Only profileTarget is filled. The other fields are null or 0,
                                // and ext is a fresh empty map, whereas the local search carries
                                // over the item's display name and ext.
                                Relation relation = new Relation(searchRelationRemoteItem.profileTarget, null, null, null, 0, 0, 0, new HashMap<String, Object>());
                                relations.add(relation);
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onData(relations);
                    }
                }

                @Override
                public void onError(String s, String s1, Object o) {
                    if (callback != null) {
                        callback.onError(s, s1, o);
                    }
                }

                @Override
                public void onComplete() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }));
    }
}
