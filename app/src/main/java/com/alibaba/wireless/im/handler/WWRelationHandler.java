/*
 * Lets H5 pages query and change contact relations: execute parses the JSON argument once and
 * hands it, by action name, to one public method per action. Each method reads targetLoginId and
 * mostly identity, calls ContactService, ContactGroupService or the IM SDK message service, and
 * answers through WVCallbackUtil with a map on success or an error. Most errors carry an empty
 * message, so the page learns only that the call failed. addFriend is the only action answered
 * later: it opens the add-relation page and stores its callback, and onActivityResult sends the
 * reply when the matching result comes back.
 */
package com.alibaba.wireless.im.handler;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.extra.uc.e;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.openapi.IMSdkOpenApi;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contactgroup.ContactGroupService;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.taobao.application.common.a_2;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.HashMap;
import java.util.Map;

import wvutil.WVCallbackUtil;

/**
 * ZenlaRex bridge for contact relations: friend state, remarks, blacklist and sending cards.
 */
public class WWRelationHandler extends BaseAliWvApiPlugin {

    /**
     * onActivityResult compares incoming request codes with this value to spot the add-relation
     * result; results with any other code get no reply.
     */
    private static final int REQUEST_ADD_RELATION = 2001;

    /**
     * Set only by addFriend and used in onActivityResult to report the add-relation outcome.
     */
    WVCallBackContext callback;
    /**
     * Sends no reply itself; the stored callback is answered later in onActivityResult. If a
     * second addFriend comes before the first result, it replaces the stored callback, so only the
     * later page call gets an answer.
     */
    public void addFriend(JSONObject params, WVCallBackContext wvCallBackContext) {
        String targetLoginId = params.getString("targetLoginId");
        IMNavHelp.goAddRelation(a_2.f(), targetLoginId);
        callback = wvCallBackContext;
    }

    /**
     * Replies once, from the delete callback: an empty map when the delete succeeds, an empty
     * error message when it fails.
     */
    public void deleteFriend(JSONObject params, final WVCallBackContext wvCallBackContext) {
        String targetLoginId = params.getString("targetLoginId");
        // Empty IDs are reported as an error without calling the delete API.
        if (TextUtils.isEmpty(targetLoginId)) {
            // The empty message means the page sees only that the call failed, not why.
            WVCallbackUtil.callError(wvCallBackContext, "");
            return;
        }
        // The login ID is split into prefix and short name because the delete API takes them
        // separately.
        ContactService.getInstance().deleteRelation(IMNameUtil.getPrefix(targetLoginId), IMNameUtil.getShortName(targetLoginId), new ContactService.DeleteContactCallBack() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    WVCallbackUtil.callSuccess(wvCallBackContext, new HashMap<String, String>());
                } else {
                    WVCallbackUtil.callError(wvCallBackContext, "");
                }
            }
        });
    }

    @Override
    public boolean execute(String actionName, String actionParam, WVCallBackContext wvCallBackContext) {
        // Unknown action names still return true without any callback.
        if (! super.execute(actionName, actionParam, wvCallBackContext)) {
            return false;
        }
        // Every action method gets this same parsed object and reads its own keys; a key the page
        // left out comes back as null from getString.
        JSONObject params = JSON.parseObject(actionParam);
        // Action names must match exactly, including case; "SendCard" would go unhandled.
        if ("sendCard".equals(actionName)) {
            // 发送卡片
            sendCard(params, wvCallBackContext);
        } else if ("isFriend".equals(actionName)) {
            // 是否是好友
            isFriend(params, wvCallBackContext);
        } else if ("addFriend".equals(actionName)) {
            // 加为好友
            addFriend(params, wvCallBackContext);
        } else if ("getRemarkName".equals(actionName)) {
            // 获取好友备注
            getRemarkName(params, wvCallBackContext);
        } else if ("setRemarkName".equals(actionName)) {
            // 更改用户备注名
            setRemarkName(params, wvCallBackContext);
        } else if ("addBlacklist".equals(actionName)) {
            // 将ta加入黑名单
            addBlacklist(params, wvCallBackContext);
        } else if ("removeBlacklist".equals(actionName)) {
            // 将ta移出黑名单
            removeBlacklist(params, wvCallBackContext);
        } else if ("isInBlacklist".equals(actionName)) {
            // 查询用户是否在黑名单内
            isInBlacklist(params, wvCallBackContext);
        } else if ("deleteFriend".equals(actionName)) {
            // 删除好友
            deleteFriend(params, wvCallBackContext);
        }
        // Returning true tells the bridge the action was accepted, even when no method ran.
        return true;
    }

    /**
     * The friend check runs synchronously, but for a friend the reply waits for the group lookup.
     * For example, a non-friend gets {"isFriend": false} at once, while a friend gets {"isFriend":
     * true, "groupName": ...} once the lookup returns.
     */
    public void isFriend(JSONObject params, final WVCallBackContext wvCallBackContext) {
        // Declared final so the anonymous callback can add groupName to the same map before
        // replying.
        final HashMap<String,Object> result = new HashMap<String, Object>();
        // Group name is looked up only for friends; a failed lookup still succeeds without
        // groupName.
        boolean isFriend = ContactService.getInstance().isFriend(params.getString("targetLoginId"), params.getString("identity"));
        result.put("isFriend", isFriend);
        if (isFriend) {
            ContactGroupService.getInstance().listRelationGroupWithProfileTargets(params.getString("targetLoginId"), new DataCallback<String>() {
                @Override
                public void onData(String groupName) {
                    result.put("groupName",groupName);
                    WVCallbackUtil.callSuccess(wvCallBackContext,result);
                }

                @Override
                public void onError(String s, String s1, Object o) {
                    WVCallbackUtil.callSuccess(wvCallBackContext,result);
                }

                // Sends nothing, so the reply comes only from onData or onError.
                @Override
                public void onComplete() {

                }
            });
        } else {
            WVCallbackUtil.callSuccess(wvCallBackContext,result);
        }
    }

    /**
     * Synchronous query with no error path: the page always gets success, with the boolean under
     * the key isInBlacklist.
     */
    public void isInBlacklist(JSONObject params, WVCallBackContext wvCallBackContext) {
        Map<String ,Object> map = new HashMap<String, Object>();
        boolean isInBlacklist = ContactService.getInstance().isInBlackList(params.getString("targetLoginId"), params.getString("identity"));
        map.put("isInBlacklist", isInBlacklist);
        WVCallbackUtil.callSuccess(wvCallBackContext, map);
    }

    /**
     * Only the request code REQUEST_ADD_RELATION leads to a reply. The stored callback is not
     * cleared after use, so a later result with the same code would reuse it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no intent the pending add-friend call is reported as an error.
        if (data == null) {
            if (callback != null && requestCode == REQUEST_ADD_RELATION) {
                WVCallbackUtil.callError(callback, "");
            }
            return;
        }
        // A null callback means addFriend never ran on this handler, so there is nobody to answer.
        if (callback != null) {
            if (requestCode == REQUEST_ADD_RELATION) {
                if (resultCode == Activity.RESULT_OK) {
                    HashMap<String, Object> stringObjectHashMap = new HashMap<String, Object>();
                    // RESULT_OK alone is not success; the add page must also set addRelation to
                    // true.
                    if (data.getBooleanExtra("addRelation", false)) {
                        // groupName comes from the result intent and is null if the add page did
                        // not set it.
                        stringObjectHashMap.put("groupName", data.getStringExtra("groupName"));
                        WVCallbackUtil.callSuccess(callback, stringObjectHashMap);
                    } else {
                        WVCallbackUtil.callError(callback, "");
                    }
                } else {
                    // Any result code other than RESULT_OK, such as a cancel, is reported as an
                    // error.
                    WVCallbackUtil.callError(callback, "");
                }

            }
        }
    }

    /**
     * Any cardType other than "purchase", including a missing one, gets the unsupported-type error
     * plus a log entry.
     */
    public void sendCard(JSONObject params, WVCallBackContext wvCallBackContext) {
        String cardType = params.getString("cardType");
        // Only "purchase" cards are sent, and success is reported without waiting for the send
        // result.
        if ("purchase".equals(cardType)) {
            IMSdkOpenApi.getInstance().getMessageService()
                    .sendPurchaseCard(params.getString("targetNick"), params.getString("identity"));
            // The page receives an empty map as soon as the send is handed to the message service.
            WVCallbackUtil.callSuccess(wvCallBackContext, new HashMap<String, Object>());
        } else {
            // 只支持采购卡片
            MsgLog.e("im_chain_relation", "WWRelationHandler#sendCard: 不支持的卡片类型");
            WVCallbackUtil.callError(wvCallBackContext,"不支持的卡片类型");
        }
    }

    /**
     * The reply comes only from the service callback: true gives an empty success map, false gives
     * an empty error and a log line.
     */
    public void addBlacklist(JSONObject params, final WVCallBackContext wvCallBackContext) {
        ContactService.getInstance().addBlackList(params.getString("targetLoginId"),
                params.getString("identity"),
                new ContactService.RelationDataCallback() {
                    @Override
                    public void onResult(boolean ret) {
                        if (ret) {
                            WVCallbackUtil.callSuccess(wvCallBackContext, new HashMap<String, Object>());
                        } else {
                            // The page gets the error first, and the log entry under the
                            // im_chain_relation tag is written after it.
                            WVCallbackUtil.callError(wvCallBackContext, "");
                            MsgLog.e("im_chain_relation", "WWRelationHandler#addBlacklist failed");
                        }
                    }
                }
        );
    }

    /**
     * params is final because the callback reads targetLoginId again to compare the remark. For
     * example, if the short name is "abc" and the stored remark is "abc", the page gets an error;
     * a remark of "Buyer A" gives {"remarkName": "Buyer A"}.
     */
    public void getRemarkName(final JSONObject params, final WVCallBackContext wvCallBackContext) {
        ContactService.getInstance().getRemarkName(params.getString("targetLoginId"),
                params.getString("identity"),
                new ContactService.ContactRemarkNameCallBack() {
                    @Override
                    public void onResult(String s) {
                        // A remark equal to the short name counts as no remark and is reported as
                        // an error.
                        if (TextUtils.isEmpty(s) || s.equals(IMNameUtil.getShortName(params.getString("targetLoginId")))){
                            WVCallbackUtil.callError(wvCallBackContext, "");
                            MsgLog.e("im_chain_relation", "WWRelationHandler#getRemarkName: remarkName isEmpty");
                        } else {
                            HashMap<String, String> hashMap = e.a("remarkName", s);
                            WVCallbackUtil.callSuccess(wvCallBackContext, hashMap);
                        }

                    }
                });
    }

    /**
     * Works like addBlacklist, with the same reply shapes and the same log tag, but removes the
     * contact from the blacklist.
     */
    public void removeBlacklist(JSONObject params, final WVCallBackContext wvCallBackContext) {
        ContactService.getInstance().removeBlackList(params.getString("targetLoginId"),
                params.getString("identity"),
                new ContactService.RelationDataCallback() {
                    @Override
                    public void onResult(boolean ret) {
                        if (ret) {
                            WVCallbackUtil.callSuccess(wvCallBackContext, new HashMap<String, Object>());
                        } else {
                            WVCallbackUtil.callError(wvCallBackContext, "");
                            MsgLog.e("im_chain_relation", "WWRelationHandler#removeBlackList failed");
                        }
                    }
                }
        );
    }

    /**
     * The outcome from onData shows a toast as well as replying to the page; the onError path
     * replies and logs but shows no toast.
     */
    public void setRemarkName(JSONObject params, final WVCallBackContext wvCallBackContext) {
        ContactService.getInstance().updateRemarkName(params.getString("targetLoginId"),
                params.getString("remarkName"),
                params.getString("identity"),
                new DataCallback<Boolean>() {
                    @Override
                    public void onData(Boolean isSuccess) {
                        // Toast and reply go out together, so the user sees the outcome even if
                        // the page shows nothing.
                        if (isSuccess) {
                            ToastUtils.showToastSafe(0, "修改成功", false);
                            WVCallbackUtil.callSuccess(wvCallBackContext, new HashMap<String, Object>());
                        } else {
                            ToastUtils.showToastSafe(0, "修改失败", false);
                            WVCallbackUtil.callError(wvCallBackContext, "");
                            MsgLog.e("im_chain_relation", "WWRelationHandler#setRemarkName:failed");
                        }
                    }

                    // This failure path differs from the false case in onData: it logs the
                    // service's message but shows the user no toast.
                    @Override
                    public void onError(String code, String message, Object obj) {
                        // Errors are logged and reported to the page.
                        MsgLog.e("im_chain_relation", "WWRelationHandler#setRemarkName on error, message is:" + message);
                        WVCallbackUtil.callError(wvCallBackContext, "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
