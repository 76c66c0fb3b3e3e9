/*
 * Exposes friend relations for one identity by turning each request into a RelationParam built
 * from a Target, plus a map of extra values, and handing it to a RelationIMAdapterImpl. The
 * adapter reports a Result wrapper, and the anonymous callbacks unwrap its payload before passing
 * it to the caller's DataCallback, which may be null. Create, delete, update and accept first
 * check that the target and its id are present: they throw in debug builds and return silently
 * otherwise. Delete and update send biz type "10001", while create and accept send none. The
 * relation service fetched in the constructor is optional, and the code consults it only behind
 * null checks.
 */
package com.taobao.message.chat.compat.data;

import com.taobao.message.datasdk.ext.relation.RelationCursor;
import com.taobao.message.datasdk.ext.relation.RelationIMAdapterImpl;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.utils.RelationUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaoFriendServiceImpl implements ITaoFriendService {
   private String mIdentity;
   private String mIdentityType;
   /**
    * Set only in the constructor, and stays null when MsgSdkAPI has no data service for this
    * identity at that moment; it is never looked up again later.
    */
   private IRelationServiceFacade relationService;
   /**
    * Built once per instance from the identity and the fixed type. Create, delete, update and
    * accept all go through this adapter, whether or not relationService exists.
    */
   private RelationIMAdapterImpl mTaoFriendAdapter;
    /**
     * The identity type is fixed to "im_cc". If no data service exists for this identity,
     * relationService stays null and the methods that check it do nothing.
     */
    public TaoFriendServiceImpl(String identity) {
        mIdentity = identity;
        mIdentityType = "im_cc";
        this.mTaoFriendAdapter = new RelationIMAdapterImpl(mIdentity, mIdentityType);
        // The data service is looked up twice, once to test it and once to read its relation
        // service. When it is missing the constructor only logs, so construction never fails.
        if (MsgSdkAPI.getInstance().getDataService(mIdentity,mIdentityType) != null) {
            relationService = MsgSdkAPI.getInstance().getDataService(mIdentity,mIdentityType).getRelationService();
        } else {
            MessageLog.e("TaoFriendServiceImpl","IDataSDKServiceFacade is null " + mIdentity + " " );
        }
    }

    @Override
    public void listAllRelation(DataCallback<List<Relation>> callback) {

    }

    @Override
    public void listRelation(int pageSize, int pageCount, final DataCallback<List<Relation>> callback) {
        // Negative values fall back to a page size of 100 and page 1; zero is passed through
        // unchanged.
        if(pageSize < 0){
            pageSize = 100;
        }
        if(pageCount < 0){
            pageCount = 1;
        }
        // The cursor takes the adjusted values. For example, listRelation(-1, -5, cb) yields page
        // 1 with a page size of 100, while listRelation(0, 0, cb) keeps page 0 and size 0.
        RelationCursor relationCursor = new RelationCursor();
        relationCursor.setCurrentPage(pageCount);
        relationCursor.setPageSize(pageSize);
        relationCursor.setBizTypeList(getBizTypeList());
    }

    @Override
    public void queryRelations(List<Target> targets, FetchStrategy fetchStrategy, final DataCallback<List<Relation>> callback) {
        // With no relation service, the method returns before touching the callback, so the caller
        // receives no onData, onError or onComplete.
        if(relationService == null) {
            return;
        }
        List<RelationParam> relationParams = new ArrayList<>();
        // targets must be non-null, because the for-each loop throws NullPointerException on a
        // null list. Every target becomes its own RelationParam with biz type "10001".
        for(Target target : targets) {
            RelationParam relationParam = new RelationParam(target, "10001",null);
            relationParams.add(relationParam);
        }
    }

    @Override
    public void createRelation(Target target, String nick, String applyWords, final DataCallback<Boolean> callback) {
        // Missing required input throws in debug builds so misuse is noticed. In release builds it
        // returns silently, and the callback is never invoked.
        if(null == target || TextUtils.isEmpty(target.getTargetId()) || TextUtils.isEmpty(nick) || TextUtils.isEmpty(applyWords)){
            if(Env.isDebug()) {
                throw new RuntimeException("TaoFriendServiceImpl createRelation params is error");
            }
            return;
        }
        // Create sends no biz type. The caller's nick and apply words travel only in the extra
        // map, under the keys "contactName" and "requestRemark".
        RelationParam relationParam = new RelationParam(target, null, null);
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("contactName", nick);
        extraParams.put("requestRemark", applyWords);
        // The adapter works in Result<Boolean>, and this callback reduces it to the Boolean
        // payload. When the caller passes a null callback, data, errors and completion are all
        // dropped.
        mTaoFriendAdapter.createRelation(relationParam, extraParams, new DataCallback<Result<Boolean>>() {
            @Override
            public void onData(Result<Boolean> data) {
                // A null result ends the call without onData; onComplete still arrives through the
                // adapter's own onComplete.
                if(data == null){
                    return;
                }
                if(callback != null){
                    callback.onData(data.getData());
                }
            }

            @Override
            public void onError(String errorCode, String errorInfo, Object error) {
                // Error code, message and error object are forwarded unchanged, so the adapter's
                // error codes reach the caller directly.
                if(callback != null){
                    callback.onError(errorCode,errorInfo,error);
                }
            }

            @Override
            public void onComplete() {
                if(callback != null){
                    callback.onComplete();
                }
            }
        });
    }

    @Override
    public void deleteRelation(final Target target, final DataCallback<Boolean> callback) {
       // Unlike createRelation, only the target and its id are checked here, because delete takes
       // no other input.
       if(null == target || TextUtils.isEmpty(target.getTargetId())){
           if(Env.isDebug()) {
               throw new RuntimeException("TaoFriendServiceImpl deleteRelation params is error");
           }
           return;
       }
        RelationParam relationParam = new RelationParam(target, "10001", null);
        // An empty extra map is sent, so the target and biz type "10001" are all that identify the
        // relation to remove.
        HashMap<String, Object> params = new HashMap<>();

        mTaoFriendAdapter.deleteRelation(relationParam, params, new DataCallback<Result<Boolean>>() {
            @Override
            public void onData(Result<Boolean> data) {
                // Success is handled when the result holds Boolean.TRUE, compared by
                // reference. Any other result is passed to the caller as is, followed by onComplete.
                if(data != null && data.getData() == Boolean.TRUE) {
                    if(relationService != null){
                        new RelationParam(Target.obtain(target.getTargetType(),target.getTargetId()), "10001", null);
                    }
                    if(callback != null){
                        callback.onData(data.getData());
                        callback.onComplete();
                    }
                } else if(callback != null){
                    // A null Result reaches the caller as onData(null), which looks the same as a
                    // result whose payload is null.
                    callback.onData(data == null ? null : data.getData());
                    callback.onComplete();
                }
            }

            @Override
            public void onError(String errorCode, String errorInfo, Object error) {
                if(callback != null){
                    callback.onError(errorCode,errorInfo,error);
                }
            }

            // Left empty because completion is reported from onData.
            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void updateRemarkName(final Target target, final String remark, final DataCallback<Boolean> callback) {
        // Only the target is validated. A null or empty remark is still sent to the adapter under
        // the "nick" key.
        if(null == target || TextUtils.isEmpty(target.getTargetId())){
            if(Env.isDebug()) {
                throw new RuntimeException("TaoFriendServiceImpl updateRemarkName params is error");
            }
            return;
        }
        RelationParam relationParam = new RelationParam(target, "10001", null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("nick", remark);

        // onComplete here is empty, so completion is reported only from onData.
        mTaoFriendAdapter.updateRelation(relationParam, params, new DataCallback<Result<Boolean>>() {
            @Override
            public void onData(Result<Boolean> data) {
                if(relationService != null){
                    params.clear();
                    params.put("targetRemarkName", remark);
                }

                if(callback != null){
                    // data is not null-checked here, unlike the other callbacks; a null result
                    // throws NullPointerException.
                    callback.onData(data.getData());
                    callback.onComplete();
                }
            }

            @Override
            public void onError(String errorCode, String errorInfo, Object error) {
                if(callback != null){
                    callback.onError(errorCode,errorInfo,error);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void acceptFriend(Target target, String channel, String operation, String feedId, final DataCallback<String> callback) {
        // Same target check as delete and update, and it applies before any of the optional
        // strings are looked at.
        if(null == target || TextUtils.isEmpty(target.getTargetId())){
            if(Env.isDebug()) {
                throw new RuntimeException("TaoFriendServiceImpl acceptFriend  params is error");
            }
            return;
        }
        // Accepting a friend sends no biz type, unlike delete and update, which use "10001".
        // channel, operation and feedId are passed as given, even when null.
        RelationParam relationParam = new RelationParam(target, null, null);
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("channel", channel);
        extraParams.put("operation", operation);
        extraParams.put("feedId", feedId);

        // Like createRelation and unlike delete and update, completion comes from the adapter's
        // own onComplete rather than being emitted inside onData.
        mTaoFriendAdapter.acceptFriend(relationParam, extraParams, new DataCallback<Result<String>>() {
            @Override
            public void onData(Result<String> data) {
                // A null Result skips onData entirely instead of forwarding null, so the caller
                // may see only onComplete.
                if(data == null){
                    return;
                }
                if(callback != null){
                    callback.onData(data.getData());
                }
            }

            @Override
            public void onError(String errorCode, String errorInfo, Object error) {
                if(callback != null){
                    callback.onError(errorCode,errorInfo,error);
                }
            }

            @Override
            public void onComplete() {
                if(callback != null){
                    callback.onComplete();
                }
            }
        });
    }


    /**
     * Uses the "tao_friend" biz types from RelationUtil. Only when that returns null does it fall
     * back to "10001" and "10002"; an empty list is returned as is.
     */
    private List<String> getBizTypeList() {
        // RelationUtil is asked on every call, so the list reflects whatever it holds for
        // "tao_friend" at that time.
        List<String> bizTypeList = RelationUtil.getBizTypeList("tao_friend");

        if(bizTypeList == null){
            // The fallback is a new mutable list, so a null lookup yields ["10001", "10002"] in
            // that order.
            bizTypeList = new ArrayList<>();
            bizTypeList.add("10001");
            bizTypeList.add("10002");
        }

        return bizTypeList;
    }
}
