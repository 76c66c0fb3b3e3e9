/*
 * Wraps the messaging SDK's relation, relation-group and profile services for the IM contact
 * features: searching, listing friends and the blacklist, and adding, deleting, blocking and
 * renaming contacts. Most calls resolve the SDK data service for "im_bc" under an identifier built
 * from the community id when one is given, and otherwise from the logged-in user id. Relation
 * lists go through onRelationData, which fetches the matching profiles and merges in remark name,
 * spell and group id; blacklist entries take a similar profile path without relation data. Results
 * come back through small callback interfaces, except isFriend and isInBlackList, which block
 * their caller for up to two seconds. One shared instance is created lazily through a holder
 * class.
 */
package com.alibaba.wireless.im.service.contact;

import android.util.ArrayMap;
import android.util.LruCache;


import com.alibaba.wireless.im.service.event.RefreshContactEvent;
import com.alibaba.wireless.im.ui.contact.util.ContactModelTransUtil;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.RelationServiceFacade;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.AddRelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroupParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.VerifyType;

import de.greenrobot.event.EventBus;

import logging.TaskExecutor2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 好友关系服务
 */
public class ContactService {
    /**
     * Android's LruCache counts one unit per entry by default, so this holds at most five
     * identifier-to-nick pairs and evicts the least recently used one when a sixth is added.
     */
    private final LruCache<String, String> targetWithNickCache = new LruCache<>(5);

    /**
     * Receives contact lists. Callers should expect an empty list, and also null, which the
     * profile paths of onRelationData and onBlackListData pass on error.
     */
    public interface ContactCallBack {
        void onResult(List<IMContactModel> contactList);
    }

    /**
     * Receives the remark name of the first relation found, or an empty string after an SDK error.
     */
    public interface ContactRemarkNameCallBack {
        void onResult(String remarkName);
    }

    /**
     * Receives the SDK's boolean for blacklist and group changes; removeBlackList and
     * updateRelationGroup pass false when the SDK reports an error.
     */
    public interface RelationDataCallback {
        void onResult(boolean isSuccess);
    }

    /**
     * Used by addRelation and addContact; an SDK error is reported as false.
     */
    public interface AddContactCallBack {
        void onResult(boolean isSuccess);
    }

    /**
     * Used by deleteRelation; an SDK error is reported as false after a toast.
     */
    public interface DeleteContactCallBack {
        void onResult(boolean isSuccess);
    }


    /**
     * Always uses the logged-in user's identifier; there is no community-id variant for group
     * lookups.
     */
    private IRelationGroupServiceFacade getGroupService() {
        String identify = TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId());
        return MsgSdkAPI.getInstance().getDataService(identify, "im_bc").getRelationGroupService();
    }

    /**
     * A non-null, non-empty community id selects that community's data service; null or "" falls
     * back to the logged-in user's.
     */
    private IProfileServiceFacade getProfileService(String communityId) {
        String identify;
        if (null != communityId && !communityId.isEmpty()) {
            identify = TaoIdentifierProvider.getIdentifier(communityId);
        } else {
            identify = TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId());
        }
        return MsgSdkAPI.getInstance().getDataService(identify, "im_bc").getProfileService();
    }

    /**
     * Same identifier rule as getProfileService. If no data service is registered for the
     * identifier, a new RelationServiceFacade is built for it, so this method does not return
     * null.
     */
    private IRelationServiceFacade getService(String communityId) {
        String identify;
        if (null != communityId && !communityId.isEmpty()) {
            identify = TaoIdentifierProvider.getIdentifier(communityId);
        } else {
            identify = TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId());
        }
        if (MsgSdkAPI.getInstance().getDataService(identify, "im_bc") != null) {
            return MsgSdkAPI.getInstance().getDataService(identify, "im_bc").getRelationService();
        }
        return new RelationServiceFacade(identify, "im_bc");
    }

    /**
     * Shortcut for the logged-in user's relation service, used by the calls that take no community
     * id.
     */
    private IRelationServiceFacade getService() {
        return getService(null);
    }

    /**
     * Private so the holder's single instance is the only one.
     */
    private ContactService() {
    }

    /**
     * The JVM runs the holder's static initializer once, on first access here, so creation is lazy
     * and needs no locking.
     */
    public static ContactService getInstance() {
        return ContactService.StaticSingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is built only when this nested class is first loaded.
     */
    public static class StaticSingletonHolder {
        private static final ContactService instance = new ContactService();

        private StaticSingletonHolder() {
        }
    }

    /**
     * Runs a relation search and a profile search for the same key on a TaskExecutor2 worker and
     * answers callBack once with their merged result. The caller's callback runs on whichever
     * thread delivers the second result.
     */
    public void searchAllUser(String key, ContactCallBack callBack) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                // Shared by both search callbacks, which may run on different threads; the atomic
                // counter and concurrent map keep the count and merge consistent.
                final AtomicInteger count = new AtomicInteger(0);
                final ConcurrentHashMap<String, IMContactModel> result = new ConcurrentHashMap<>();
                searchContactByRelation(key, new ContactCallBack() {
                    @Override
                    public void onResult(List<IMContactModel> list) {
                        if (list != null) {
                            for (IMContactModel item : list) {
                                result.put(item.getLongNick(), item);
                            }
                        }
                        // Each search reports once. The second arrival (count reaches 2) publishes
                        // the union keyed by long nick, so a contact found by both searches
                        // appears once. A search that errors reports an empty list.
                        if (count.incrementAndGet() >= 2) {
                            callBack.onResult(new ArrayList<IMContactModel>(result.values()));
                        }
                    }
                });
                searchContactByProfile(key, new ContactCallBack() {
                    @Override
                    public void onResult(List<IMContactModel> list) {
                        for (IMContactModel item : list) {
                            result.put(item.getLongNick(), item);
                        }
                        if (count.incrementAndGet() >= 2) {
                            callBack.onResult(new ArrayList<IMContactModel>(result.values()));
                        }
                    }
                });
            }
        });
    }

    /**
     * Local relation search; hits go through onRelationData so each result carries profile display
     * name and avatar. An error still answers with an empty list, which lets searchAllUser's
     * counter reach two.
     */
    public void searchContactByRelation(String key, final ContactCallBack contactCallBack) {
        TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId());
        getService().searchContact(key, new DataCallback<List<Relation>>() {
            @Override
            public void onData(List<Relation> data) {
                onRelationData(data, contactCallBack);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                MsgLog.e("im_chain_relation", "ContactService#searchContactByRelation onError, message is:" + s1);
                contactCallBack.onResult(new ArrayList<IMContactModel>());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Searches profiles by display name and converts them with ContactModelTransUtil; an error
     * answers with an empty list so a waiting merge still completes.
     */
    public void searchContactByProfile(String key, final ContactCallBack callBack) {
        getProfileService(null).searchProfileByDisplayName(key, new DataCallback<List<Profile>>() {
            @Override
            public void onData(List<Profile> data) {
                callBack.onResult(ContactModelTransUtil.transProfile(data));
            }

            @Override
            public void onError(String s, String s1, Object o) {
                MsgLog.e("im_chain_relation", "ContactService#searchContactByProfile onError, message is:" + s1);
                callBack.onResult(new ArrayList<IMContactModel>());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Remote relation search that hands the SDK's data and errors straight to the caller's
     * DataCallback, logging errors first; onComplete is not passed on.
     */
    public void searchRemoteUser(String key, final DataCallback<List<Relation>> contactCallBack) {
        getService().searchContactRemote(key, new DataCallback<List<Relation>>() {
            @Override
            public void onData(final List<Relation> data) {
                contactCallBack.onData(data);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                MsgLog.e("im_chain_relation", "ContactService#searchRemoteUser onError, message is:" + s1);
                contactCallBack.onError(s, s1, o);

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Asks the group service for the relations of one group, wrapped as a single
     * RelationGroupParam, and turns them into contact models through onRelationData.
     */
    public void listRelationsByGroupId(long groupId, final ContactCallBack contactCallBack) {
        RelationGroupParam param = new RelationGroupParam(groupId);

        getGroupService().listRelationWithGroupParams(Collections.singletonList(param), new DataCallback<List<Relation>>() {
            @Override
            public void onData(List<Relation> data) {
                data.toString();
                onRelationData(data, contactCallBack);

            }

            @Override
            public void onError(String s, String s1, Object o) {
                MsgLog.e("im_chain_relation", "ContactService#listRelationsByGroupId onError, message is:" + s1);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * FORCE_LOCAL answers from the locally stored relations only; the list is then enriched with
     * profiles in onRelationData.
     */
    public void listAllRelations(final ContactCallBack contactCallBack) {
        List<String> list = new ArrayList<>();
        list.add("-1");
        getService().listAllRelations(FetchStrategy.FORCE_LOCAL, new DataCallback<List<Relation>>() {
            @Override
            public void onData(final List<Relation> data) {
                onRelationData(data, contactCallBack);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                MsgLog.e("im_chain_relation", "ContactService#listAllRelations onError, message is:" + s1);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Two-stage conversion: first indexes each relation by domain plus user nick and builds one
     * profile target per relation, then fetches those profiles and merges relation fields into
     * each model. The groupMap index is the only link between a returned profile and its relation,
     * so both stages must compose the key the same way.
     */
    private void onRelationData(List<Relation> dataList, final ContactCallBack contactCallBack) {
        if (!CollectionUtil.isEmpty(dataList)) {
            final List<ProfileTarget> targetList = new ArrayList<>(dataList.size());
            final ArrayMap<String, Relation> groupMap = new ArrayMap<>();
            for (Relation relation : dataList) {
                ProfileTarget target = new ProfileTarget();
                String userNick = (String) relation.getExtInfo().get("userNick");
                String key = "";
                if (userNick != null) {
                    // Any domain other than "cntaobao" is mapped to "cnalichn", so the key matches
                    // the domain of the profile that comes back.
                    String domain = relation.getRelationParam().targetDomain;
                    if (!domain.equals("cntaobao")) {
                        domain = "cnalichn";
                    } else {
                        domain = "cntaobao";
                    }
                    // Example: domain "cntaobao" and user nick "abc" give the key "cntaobaoabc",
                    // the same string a profile with that target produces below.
                    key = domain + userNick;
                    target.targetDomain = domain;
                    target.targetLoginId = userNick;
                }
                // A relation without a "userNick" extra is stored under "" with an empty target,
                // so several such relations overwrite each other in groupMap.
                groupMap.put(key, relation);
                targetList.add(target);
            }
            // REMOTE_WHILE_INVALID_LOCAL lets the SDK use local profiles and go remote when they
            // are not valid; results are gathered in lastProfiles and only published from
            // onComplete.
            getProfileService(null).listProfile(targetList, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
                // Keyed by domain plus login id, so if onData runs more than once a later delivery
                // for the same target replaces the earlier model instead of adding a duplicate.
                private ArrayMap<String, IMContactModel> lastProfiles = new ArrayMap<>();

                @Override
                public void onData(List<Profile> data) {
                    if (data != null) {
                        for (Profile profile : data) {
                            IMContactModel model = new IMContactModel();
                            // Rebuilt from the returned profile's own target; a profile whose
                            // domain or login id differs from the request finds no relation and
                            // keeps no remark, spell or group id.
                            String key = profile.getProfileTarget().targetDomain + profile.getProfileTarget().targetLoginId;
                            model.setLoginId(profile.getProfileTarget().getTargetLoginId());
                            model.setDisplayName(profile.getDisplayName());
                            model.setHeadPath(profile.getAvatarURL());
                            if (null != groupMap.get(key)) {
                                Relation relation = groupMap.get(key);
                                // The relation's simpleSpell is the default first char. When the
                                // remark equals the login id, for example both "abc", no remark is
                                // shown and the profile's own simple spell replaces it when
                                // present; when the remark differs, for example "Boss", it becomes
                                // the remark name and the relation spell stays.
                                model.setFirstChar(relation.simpleSpell);
                                if (profile.getProfileTarget().getTargetLoginId().equals(relation.targetRemarkName)) {
                                    if (null != profile.getSimpleSpell()) {
                                        model.setFirstChar(profile.getSimpleSpell());
                                    }
                                } else {
                                    model.setRemarkName(relation.targetRemarkName);
                                }
                                model.setGroupId(relation.groupId);
                            }

                            model.setTargetDomain(profile.getProfileTarget().getTargetDomain());
                            String fcher = model.getFirstChar();
                            // Only an uppercase ASCII first char counts as a letter: "W" keeps "W"
                            // as the sort key, while "3" or lowercase "w" become "#3" and "#w",
                            // grouping them under "#".
                            if (('A' <= fcher.charAt(0) && 'Z' >= fcher.charAt(0))) {
                                model.setItemSortKey(fcher);
                            } else {
                                model.setItemSortKey("#".concat(fcher));

                            }
                            lastProfiles.put(key, model);
                        }

                    } else {
                        contactCallBack.onResult(new ArrayList<IMContactModel>());
                    }
                }

                @Override
                public void onError(String errorCode, String message, Object data) {
                    // Errors answer with null rather than an empty list, unlike the empty-input
                    // branch below.
                    contactCallBack.onResult(null);
                    MsgLog.e("im_chain_relation", "ContactService#onRelationData onError, message is:" + message);

                }

                @Override
                public void onComplete() {
                    // Publishes every model gathered across onData calls, in ArrayMap order, which
                    // is not the sort order; callers sort by item sort key.
                    contactCallBack.onResult(new ArrayList<IMContactModel>(lastProfiles.values()));
                }
            });
        } else {
            // Null or empty relation input answers at once with an empty list and makes no profile
            // request.
            contactCallBack.onResult(new ArrayList<IMContactModel>());

        }
    }

    /**
     * Starts from a cursor whose modifyTime is -1 and asks for up to 1000 entries; only this one
     * page is requested.
     */
    public void listAllBlackList(final ContactCallBack contactCallBack) {
        BlackMember cursor = new BlackMember();
        cursor.modifyTime = -1;
        getService().listBlacklistByCursor(cursor, 1000, new DataCallback<ArrayList<BlackMember>>() {
            @Override
            public void onData(final ArrayList<BlackMember> data) {
                onBlackListData(data, contactCallBack);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                MsgLog.e("im_chain_relation", "ContactService#listAllBlackList onError, message is:" + s1);

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Turns blacklist entries into contact models by fetching their profiles; there is no relation
     * data here, so models get no remark name or group id.
     */
    private void onBlackListData(final List<BlackMember> data, final ContactCallBack contactCallBack) {
        if (data.isEmpty()) {
            contactCallBack.onResult(null);
        }
        List<ProfileTarget> profileTargetList = new ArrayList<>(data.size());
        for (BlackMember blackMember : data) {
            ProfileTarget profileTarget = blackMember.profileTarget;
            profileTargetList.add(profileTarget);
        }
        // Same fetch strategy and accumulate-then-publish pattern as onRelationData, keyed by
        // domain plus login id.
        getProfileService(null).listProfile(profileTargetList, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
            private ArrayMap<String, IMContactModel> lastProfiles = new ArrayMap<>();

            @Override
            public void onData(List<Profile> dataList) {
                if (dataList != null) {
                    for (Profile profile : dataList) {
                        IMContactModel model = new IMContactModel();
                        model.setLoginId(profile.getProfileTarget().getTargetLoginId());
                        model.setDisplayName(profile.getDisplayName());
                        model.setHeadPath(profile.getAvatarURL());
                        String key = profile.getProfileTarget().targetDomain + profile.getProfileTarget().targetLoginId;
                        model.setTargetDomain(profile.getProfileTarget().getTargetDomain());
                        // Without a relation, the first char is whatever the model holds after
                        // setting login id, display name and avatar; the same uppercase-letter
                        // rule then picks the sort key.
                        String firstChar = model.getFirstChar();
                        if (('A' <= firstChar.charAt(0) && 'Z' >= firstChar.charAt(0))) {
                            model.setItemSortKey(firstChar);
                        } else {
                            model.setItemSortKey("#".concat(firstChar));

                        }
                        lastProfiles.put(key, model);
                    }
                } else {
                    contactCallBack.onResult(null);
                }
            }

            @Override
            public void onError(String errorCode, String message, Object data) {
                contactCallBack.onResult(null);
                MsgLog.e("im_chain_relation", "ContactService#onBlackListData onError, message is:" + message);
            }

            @Override
            public void onComplete() {
                // Publishes all gathered blacklist models once the SDK signals completion.
                contactCallBack.onResult(new ArrayList<IMContactModel>(lastProfiles.values()));
            }
        });
    }

    /**
     * Splits the long nick with IMNameUtil into prefix and short name and uses them as target type
     * and id.
     */
    public void removeBlackList(String longnick, String communityId, final RelationDataCallback callback) {
        removeBlackList(IMNameUtil.getPrefix(longnick), IMNameUtil.getShortName(longnick), communityId, callback);
    }

    /**
     * Sends a one-element target list; the callback gets the SDK's boolean, or false on error.
     */
    public void removeBlackList(String targetType, String targetId, String communityId, final RelationDataCallback callback) {
        List<ProfileTarget> list = new ArrayList<>();
        ProfileTarget targetParam = new ProfileTarget(targetType, targetId, "");
        list.add(targetParam);
        // The community id chooses whose blacklist is changed; null or "" means the logged-in
        // user's.
        getService(communityId).removeBlacklist(list, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
                callback.onResult(data);
            }

            @Override
            public void onError(String s, String s1, Object o) {

                MsgLog.e("im_chain_relation", "ContactService#removeBlackList onError, message is:" + s1);
                callback.onResult(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Splits the long nick into prefix and short name, as removeBlackList does.
     */
    public void addBlackList(String longnick, String communityId, final RelationDataCallback callback) {
        addBlackList(IMNameUtil.getPrefix(longnick), IMNameUtil.getShortName(longnick), communityId, callback);
    }

    public void addBlackList(String targetType, String targetId, String communityId, final RelationDataCallback callback) {
        List<ProfileTarget> list = new ArrayList<>();
        ProfileTarget targetParam = new ProfileTarget(targetType, targetId, "");
        list.add(targetParam);
        getService(communityId).addBlacklist(list, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
                callback.onResult(data);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                MsgLog.e("im_chain_relation", "ContactService#addBlackList onError, message is:" + s1);
                // The SDK's error message is shown to the user as a toast.
                ToastUtils.showToastSafe(0, s1, false);

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns "" when the cache is empty or the identifier is empty; otherwise LruCache.get
     * returns the cached nick, or null on a miss.
     */
    public String getNickFromCache(String identifier) {
        if (targetWithNickCache.size() == 0 || TextUtils.isEmpty(identifier)) {
            return "";
        }
        return targetWithNickCache.get(identifier);
    }

    /**
     * Splits the long nick into prefix and short name and delegates.
     */
    public void getRemarkName(String toLongNick, String communityId, final ContactRemarkNameCallBack callBack) {
        getRemarkName(IMNameUtil.getPrefix(toLongNick), IMNameUtil.getShortName(toLongNick), communityId, callBack);
    }

    public void getRemarkName(String targetType, String targetId, String communityId, final ContactRemarkNameCallBack callBack) {
        List<ProfileTarget> list = new ArrayList<>();
        ProfileTarget targetParam = new ProfileTarget(targetType, targetId, "");
        list.add(targetParam);
        // FORCE_LOCAL reads only stored relations; no network request is made for the remark name.
        getService(communityId).listRelationsByRelationParams(list, FetchStrategy.FORCE_LOCAL, new DataCallback<List<Relation>>() {
            @Override
            public void onData(List<Relation> data) {
                if (data != null && data.size() > 0) {
                    // Only the first matching relation's remark name is reported; an empty result
                    // leaves the callback uncalled.
                    callBack.onResult(data.get(0).targetRemarkName);
                }
            }

            @Override
            public void onError(String s, String s1, Object o) {
                callBack.onResult("");
                MsgLog.e("im_chain_relation", "ContactService#getRemarkName onError, message is:" + s1);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Splits the long nick into prefix and short name and delegates to the blocking check.
     */
    public boolean isFriend(String toLongNick, String communityId) {
        return isFriend(IMNameUtil.getPrefix(toLongNick), IMNameUtil.getShortName(toLongNick), communityId);
    }

    /**
     * Blocks the calling thread until the local relation lookup completes, fails or two seconds
     * pass, and reports true only if at least one relation matched the target.
     */
    public boolean isFriend(String targetType, String targetId, String communityId) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // A one-element array gives the anonymous callback a mutable slot, since captured locals
        // must be effectively final.
        final Boolean[] ret = {false};
        ProfileTarget target = new ProfileTarget(targetType, targetId, "");
        List<ProfileTarget> targetList = new ArrayList<>();
        targetList.add(target);
        getService(communityId).listRelationsByRelationParams(targetList, FetchStrategy.FORCE_LOCAL, new DataCallback<List<Relation>>() {
            @Override
            public void onData(List<Relation> data) {
                if (data != null && data.size() > 0) {
                    ret[0] = true;
                }
            }

            @Override
            public void onError(String errorCode, String message, Object info) {
                // Error and completion both release the latch, so a failing lookup does not hold
                // the caller for the full timeout.
                countDownLatch.countDown();
                MsgLog.e("im_chain_relation", "ContactService#isFriend onError, message is:" + message);
            }

            @Override
            public void onComplete() {
                countDownLatch.countDown();
            }
        });
        try {
            // The timeout result is not checked: after two seconds the method returns whatever ret
            // holds, which stays false unless onData has already set it. On interrupt the stack
            // trace is printed and the same value returned; the thread's interrupt flag is left
            // cleared.
            countDownLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ret[0];
    }

    public boolean isInBlackList(String toLongNick, String communityId) {
        return isInBlackList(IMNameUtil.getPrefix(toLongNick), IMNameUtil.getShortName(toLongNick), communityId);
    }

    /**
     * Blocking check against the blacklist, with the same two-second wait and one-element result
     * slot as isFriend.
     */
    public boolean isInBlackList(String targetType, String targetId, String communityId) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final Boolean[] ret = {false};
        List<ProfileTarget> list = new ArrayList<>();
        list.add(new ProfileTarget(targetType, targetId, ""));
        getService(communityId).listBlacklistByBlackParams(list, new DataCallback<ArrayList<BlackMember>>() {
            @Override
            public void onData(ArrayList<BlackMember> data) {
                if (data != null && data.size() > 0) {
                    ret[0] = true;
                } else {
                    ret[0] = false;
                }
                // Here onData itself releases the latch, after setting true for a non-empty result
                // and false otherwise.
                countDownLatch.countDown();
            }

            @Override
            public void onError(String s, String s1, Object o) {

                MsgLog.e("im_chain_relation", "ContactService#isInBlackList onError, message is:" + s1);
            }

            @Override
            public void onComplete() {

            }
        });
        try {
            countDownLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ret[0];
    }

    /**
     * The remark is first written on the relation together with its simple pinyin. Only when that
     * succeeds is the profile display name updated. A false result in the first step
     * never reaches the callback.
     */
    public void updateRemarkName(String toLongNick, final String updateName, String communityId, final DataCallback<Boolean> callback) {
        updateRemarkName(IMNameUtil.getPrefix(toLongNick), IMNameUtil.getShortName(toLongNick), updateName, communityId, callback);
    }

    public void updateRemarkName(String targetType, String targetId, final String updateName, String communityId, final DataCallback<Boolean> callback) {
        List<ProfileTarget> list = new ArrayList<>();
        final ProfileTarget relationParam = new ProfileTarget(targetType, targetId, "");
        HashMap<String, Object> paramMap = new HashMap<>();
        // The pinyin adapter's simple spelling of the new remark is stored as the relation's
        // simpleSpell, which onRelationData later uses as the first char and sort key.
        String simplePinyin = ConfigManager.getInstance().getPinYinAdapter().getSimplePinyin(updateName);
        paramMap.put("targetRemarkName", updateName);
        paramMap.put("simpleSpell", simplePinyin);
        list.add(relationParam);
        getService(communityId).updateRelations(list, paramMap, new DataCallback<Boolean>() {
            @Override
            public void onData(final Boolean data) {
                // A null or false result from updateRelations stops here: the profile is not
                // touched.
                if (data != null && data) {
                    HashMap<String, Object> updateMap = new HashMap<>();
                    updateMap.put("displayName", updateName);
                    ProfileUpdateData profileUpdateData = new ProfileUpdateData();
                    profileUpdateData.profileTarget = relationParam;
                    profileUpdateData.data = updateMap;
                    {
                        // The profile display name is set to the remark under the same community
                        // id, reusing the target from the relation update.
                        getProfileService(communityId).updateProfile(Collections.singletonList(profileUpdateData), new DataCallback<List<ProfileUpdateData>>() {
                            @Override
                            public void onData(List<ProfileUpdateData> data) {
                                callback.onData(true);
                            }

                            @Override
                            public void onError(String s, String s1, Object o) {
                                callback.onError(s, s1, o);
                                MsgLog.e("im_chain_relation", "ContactService#updateRemarkName updateProfile onError, message is:" + s1);
                            }

                            @Override
                            public void onComplete() {
                                callback.onComplete();
                                // Posted after the caller's onComplete, so contact lists listening
                                // on EventBus reload with the new name and spell.
                                EventBus.getDefault().post(new RefreshContactEvent());
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String s, String s1, Object o) {

                // A relation update error goes to the caller; the profile step is skipped.
                MsgLog.e("im_chain_relation", "ContactService#updateRemarkName updateRelations onError, message is:" + s1);
                callback.onError(s, s1, o);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Adds a contact directly, without verification, into the given group on the logged-in user's
     * relation service; the callback gets the SDK's boolean, or false on error.
     */
    public void addRelation(long groupId, String toLongNick, String remarkName, final AddContactCallBack callBack) {
        ProfileTarget target = new ProfileTarget(IMNameUtil.getPrefix(toLongNick), IMNameUtil.getShortName(toLongNick), "");
        // The short name of the long nick doubles as the nick sent with the request; no ext map is
        // passed.
        AddRelationParam param = new AddRelationParam(target, IMNameUtil.getShortName(toLongNick), remarkName, groupId, VerifyType.DIRECT, "", null);
        getService().addRelation(param, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
                callBack.onResult(data);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                callBack.onResult(false);
                MsgLog.e("im_chain_relation", "ContactService#addRelation onError, message is:" + s1);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Adds the user of the given target type and id as a friend, directly as addRelation does; the
     * nick and remark name go with it, and refer (the account that asks) is carried in ext when set.
     */
    public void addContact(String targetType, String targetId, String nickName, String remarkName, String refer, final AddContactCallBack callBack) {
        ProfileTarget target = new ProfileTarget(targetType, targetId, "");
        HashMap<String, Object> ext = null;
        if (!TextUtils.isEmpty(refer)) {
            ext = new HashMap<>();
            ext.put("refer", refer);
        }
        // Group id 0 is sent, where addRelation takes the group from its caller; ext stays null
        // when refer is empty.
        AddRelationParam param = new AddRelationParam(target, nickName, remarkName, 0, VerifyType.DIRECT, "", ext);
        getService().addRelation(param, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
                callBack.onResult(data);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                callBack.onResult(false);
                MsgLog.e("im_chain_relation", "ContactService#addContact onError, message is:" + s1);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds the target from communityId and the full toLongNick as given, without splitting, and
     * always uses the logged-in user's relation service.
     */
    public void deleteRelation(String communityId, String toLongNick, final DeleteContactCallBack deleteContactCallBack) {
        List<ProfileTarget> list = new ArrayList<>();
        ProfileTarget target = new ProfileTarget(communityId, toLongNick, "");
        list.add(target);
        getService().deleteRelationsByParams(list, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
                data.toString();
                deleteContactCallBack.onResult(data);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                MsgLog.e("im_chain_relation", "ContactService#deleteRelation onError, message is:" + s1);
                // The failure toast uses a fixed text rather than the SDK message, then the
                // callback gets false.
                ToastUtils.showToastSafe(0, "删除好友失败", false);
                deleteContactCallBack.onResult(false);

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Moves a contact into another relation group by updating only the "groupId" field to toPoint;
     * the callback gets the SDK's boolean, or false on error.
     */
    public void updateRelationGroup(String toLongNick, long toPoint, final RelationDataCallback callback) {
        List<ProfileTarget> list = new ArrayList<>();
        ProfileTarget targetParam = new ProfileTarget(IMNameUtil.getPrefix(toLongNick), IMNameUtil.getShortName(toLongNick), "");
        list.add(targetParam);
        HashMap<String, Object> map = new HashMap<>();
        map.put("groupId", toPoint);
        getService().updateRelations(list, map, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
                callback.onResult(data);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                callback.onResult(false);
                MsgLog.e("im_chain_relation", "ContactService#updateRelationGroup onError, message is:" + s1);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Registers the listener on the logged-in user's relation service; getService is resolved
     * again for the call itself.
     */
    public void addEventListener(RelationBizEvent event) {
        IRelationServiceFacade service = getService();
        if (service == null) {
            return;
        }
        getService().addEventListener(event);
    }

    /**
     * Unregisters from the logged-in user's relation service, resolved in the same way as
     * addEventListener.
     */
    public void removeEventListener(RelationBizEvent event) {
        IRelationServiceFacade service = getService();
        if (null == service) {
            return;
        }
        getService().removeEventListener(event);
    }
}
