/*
 * Carries out relation operations (add, delete, rename, accept, block) by building a network
 * request object from a RelationParam and an ext map, then sending its request map asynchronously
 * under mIdentifier via ConnectionAdapterManager.getConnection(1). Each listener reports success
 * only for result code 200 with a non-empty result map, calling onData then onComplete; anything
 * else goes to onError with the code as text. A null relationParam returns at once and the
 * callback is never called. Target ids and ext values are read on the calling thread, so a bad
 * value throws there, before any request is sent.
 */
package com.taobao.message.datasdk.ext.relation;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.relation.network.AcceptFriendRequest;
import com.taobao.message.datasdk.ext.relation.network.AddBlackRequest;
import com.taobao.message.datasdk.ext.relation.network.AddFriendRequest;
import com.taobao.message.datasdk.ext.relation.network.DeleteFriendRequest;
import com.taobao.message.datasdk.ext.relation.network.UpdateFriendNameRequest;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import java.util.Map;

/**
 * 接口调用插件
 */

public class RelationIMAdapterImpl extends RelationBaseAdapterImpl {

    /**
     * Leaves the self target and orange config null.
     */
    public RelationIMAdapterImpl(String mIdentifier, String identityType) {
        super(mIdentifier, identityType);
    }


    /**
     * Stores the self target and orange config through the base constructor; the biz-type map
     * stays null.
     */
    public RelationIMAdapterImpl(Target selfTarget, String mIdentifier, String identityType, IRelationOrangeConfig orangeConfig) {
        super(selfTarget, mIdentifier, identityType, orangeConfig);
    }

    /**
     * Sends an add-friend request with flagType 0 and the target id passed through
     * FriendsUtils.encodeNumber; contactName and requestRemark come from ext, so ext must not be
     * null, and a missing key just sends a null field.
     */
    @Override
    public void createRelation(RelationParam relationParam, Map<String, Object> ext, final DataCallback<Result<Boolean>> callback) {
        if (relationParam == null) {
            return;
        }

        AddFriendRequest request = new AddFriendRequest();
        request.flagType = 0;
        request.friendFlag = FriendsUtils.encodeNumber(relationParam.getTarget().getTargetId());
        request.contactName = (String) ext.get("contactName");
        request.requestRemark = (String) ext.get("requestRemark");

        // The outcome reaches the caller only through the listener; this method itself returns
        // nothing.
        ConnectionAdapterManager
                .instance()
                .getConnection(1)
                .asyncRequest(this.mIdentifier, request.toRequestMap(), new
                        IResultListener() {
                            @Override
                            public void onResult(int resultCode, Map<String, Object>
                                    resultInfo) {
                                // Worked case: code 200 with an empty map falls to the else branch
                                // and reports onError("200", "resultCode=200", "resultInfo
                                // error"); code 500 reports "500" and "resultCode=500".
                                if (200 == resultCode && resultInfo != null && !resultInfo
                                        .isEmpty()) {
                                    try {
                                        // If onData or onComplete throws, the catch still calls
                                        // onError, so a callback can see onData followed by
                                        // onError.
                                        callback.onData(Result.obtain(true));
                                        callback.onComplete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.onError(null, null,"error");
                                    }
                                } else {
                                    callback.onError(""+resultCode, "resultCode="+resultCode, "resultInfo error");
                                }
                            }
                        });
    }

    /**
     * Unlike createRelation, the target id is sent unencoded as a long; Long.parseLong throws
     * NumberFormatException on a non-numeric or empty id before the request is built, and the
     * callback is not called.
     */
    @Override
    public void deleteRelation(RelationParam relationParam, Map<String, Object> ext, final DataCallback<Result<Boolean>> callback) {

        if (relationParam == null) {
            return;
        }

        DeleteFriendRequest request = new DeleteFriendRequest();
        request.friendUserId = Long.parseLong((relationParam.getTarget().getTargetId()));


        ConnectionAdapterManager
                .instance()
                .getConnection(1)
                .asyncRequest(this.mIdentifier, request.toRequestMap(), new
                        IResultListener() {
                            @Override
                            public void onResult(int resultCode, Map<String, Object>
                                    resultInfo) {
                                if (200 == resultCode && resultInfo != null && !resultInfo
                                        .isEmpty()) {
                                    try {
                                        callback.onData(Result.obtain(true));
                                        callback.onComplete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.onError(null, null,"error");
                                    }
                                } else {
                                    callback.onError(""+resultCode, "resultCode="+resultCode, "resultInfo error");
                                }
                            }
                        });
    }

    /**
     * Sets the friend's remark name from ext under the key "nick"; the target id must parse as a
     * long, as in deleteRelation.
     */
    @Override
    public void updateRelation(RelationParam relationParam, Map<String, Object> ext, final DataCallback<Result<Boolean>> callback) {

        if (relationParam == null) {
            return;
        }

        UpdateFriendNameRequest request = new UpdateFriendNameRequest();
        request.friendUserId = Long.parseLong((relationParam.getTarget().getTargetId()));
        request.remarkName = (String) ext.get("nick");

        ConnectionAdapterManager
                .instance()
                .getConnection(1)
                .asyncRequest(this.mIdentifier, request.toRequestMap(), new
                        IResultListener() {
                            @Override
                            public void onResult(int resultCode, Map<String, Object>
                                    resultInfo) {
                                if (200 == resultCode && resultInfo != null && !resultInfo
                                        .isEmpty()) {
                                    try {
                                        callback.onData(Result.obtain(true));
                                        callback.onComplete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // This method and addBlack pass the exception text as the
                                        // third argument, where the other methods pass the literal
                                        // "error".
                                        callback.onError(null, null, e.toString());
                                    }

                                }else{
                                    callback.onError(""+resultCode, "resultCode="+resultCode, "resultInfo error");
                                }
                            }
                        });
    }

    /**
     * channel must be a String in ext holding a decimal long: "3" gives 3, a missing key makes
     * Long.valueOf(null) throw NumberFormatException, and a non-String value throws
     * ClassCastException.
     */
    @Override
    public void acceptFriend(RelationParam relationParam, Map<String, Object> ext, final DataCallback<Result<String>> callback) {

        if (relationParam == null) {
            return;
        }

        AcceptFriendRequest request = new AcceptFriendRequest();
        request.shareUserId = Long.parseLong(relationParam.getTarget().getTargetId());
        request.channel = Long.valueOf((String) ext.get("channel"));
        request.operation = (String) ext.get("operation");
        request.feedId = (String) ext.get("feedId");

        ConnectionAdapterManager
                .instance()
                .getConnection(1)
                .asyncRequest(this.mIdentifier, request.toRequestMap(), new
                        IResultListener() {
                            @Override
                            public void onResult(int resultCode, Map<String, Object>
                                    resultInfo) {
                                if (200 == resultCode && resultInfo != null && !resultInfo.isEmpty()) {
                                    try {
                                        // Unlike the other methods, the payload is the server's
                                        // responseData string rather than true; a non-String value
                                        // throws ClassCastException inside the try and turns into
                                        // onError.
                                        callback.onData(Result.obtain((String) resultInfo.get("responseData")));
                                        callback.onComplete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.onError(null, null,"error");
                                    }
                                }else{
                                    callback.onError(""+resultCode, "resultCode="+resultCode, "resultInfo error");
                                }
                            }
                        });
    }

    /**
     * ext is final because the anonymous JSONObject initializer below reads it; the target id must
     * parse as a long, or NumberFormatException escapes to the caller.
     */
    @Override
    public void addBlack(final RelationParam relationParam, final Map<String, Object> ext, final DataCallback<Result<Boolean>> callback) {

        if (relationParam == null) {
            return;
        }

        AddBlackRequest request = new AddBlackRequest();
        request.targetUserId = Long.parseLong(relationParam.getTarget().getTargetId());
        // The double-brace initializer builds an anonymous JSONObject subclass and runs at once;
        // casting ext.get("isBlack") to boolean unboxes it, so a missing key throws
        // NullPointerException and a non-Boolean value throws ClassCastException, both before
        // sending.
        request.map = new JSONObject() {
            {
                put("isBlack", (boolean) ext.get("isBlack"));
            }
        };

        ConnectionAdapterManager
                .instance()
                .getConnection(1)
                .asyncRequest(this.mIdentifier, request.toRequestMap(), new
                        IResultListener() {
                            @Override
                            public void onResult(int resultCode, Map<String, Object>
                                    resultInfo) {
                                if (200 == resultCode && resultInfo != null && !resultInfo
                                        .isEmpty()) {
                                    try {
                                        callback.onData(Result.obtain(true));
                                        callback.onComplete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.onError(null, null, e.toString());
                                    }
                                }else{
                                    callback.onError(""+resultCode, "resultCode="+resultCode, "resultInfo error");
                                }
                            }
                        });
    }
}
