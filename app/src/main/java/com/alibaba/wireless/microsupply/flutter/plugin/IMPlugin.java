/*
 * Global-scope plugin named IM that exposes contact and messaging actions to pages: sending a
 * card, friend and remark-name lookups and changes, blacklist changes and checks, and starting a
 * phone call. Each action forwards its string parameters to ContactService, IMRelationHelp,
 * IMMessageHelp or IMNavHelp, then reports through the plugin callback. Membership checks answer
 * synchronously with one JSON field, while the add, remark and blacklist changes answer from the
 * service callback. Failures of these actions are also logged through DLog, each with its own
 * numeric code.
 */
package com.alibaba.wireless.microsupply.flutter.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.im.util.IMRelationHelp;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.uikit.model.card.PurchaseBusinessCard;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

public class IMPlugin implements IPlugin {

    static {
        Dog.watch(462, "com.alibaba.wireless:cyb_flutter");
        Dog.watch(35, "com.alibaba.tboot:mibezo_plugin");
    }

    public static final String NAME = "IM";

    /**
     * Both lifecycle hooks are empty and the plugin holds no fields, so each action depends only
     * on its parameters and the services it calls.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 消息卡片发送
     *
     * @param targetNick
     * @param identifier
     * @param cardType
     * @param callback
     */
    @Action(action = "sendCard")
    public void sendCard(@Param(value = "targetNick") String targetNick, @Param(value = "identifier") String identifier,
                         @Param(value = "cardType") String cardType,
                         @CallbackParam IPluginCallback callback) {

        // Only the card type purchase is handled; any other value fails the callback with an
        // unsupported-type message and logs code 21001. A null cardType throws instead, because
        // equals is called on it. Success is reported as soon as IMMessageHelp.sendCard returns,
        // and no send result is checked.
        if (cardType.equals("purchase")) {
            IMMessageHelp.sendCard(targetNick, identifier, new PurchaseBusinessCard());
            PluginCallBackUtil.callSuccess(callback);
        } else {
            DLog.e("sendCard", "21001", "不支持的卡片类型", "");
            PluginCallBackUtil.callFailed(callback, "不支持的卡片类型");
        }
    }

    /**
     * 是否是好友
     *
     * @param callback
     */
    @Action(action = "isFriend")
    public void isFriend(@Param(value = "targetType") String targetType, @Param(value = "userId") String userId,
                         @Param(value = "identifier") String identifier,
                         @CallbackParam IPluginCallback callback) {
        // The friend state is read synchronously from ContactService and returned as the boolean
        // field isFriend, so this action never fails the callback.
        JSONObject isFriendResult = new JSONObject();
        isFriendResult.put("isFriend", ContactService.getInstance().isFriend(targetType, userId, identifier));
        PluginCallBackUtil.callSuccess(callback, isFriendResult);
    }

    /**
     * 打电话
     *
     * @param phoneNumber
     * @param context
     * @param callback
     */
    @Action(action = "callPhone")
    public void callPhone(@Param(value = "phoneNumber") String phoneNumber,
                          @ContextParam Context context,
                          @CallbackParam IPluginCallback callback) {

        // Success is returned with an empty JSON object right after the dial screen is requested.
        // The phone number is handed over exactly as received.
        JSONObject phoneResult = new JSONObject();
        IMNavHelp.goDailActivity(context, phoneNumber);
        PluginCallBackUtil.callSuccess(callback, phoneResult);
    }

    /**
     * 加好友
     *
     * @param targetType
     * @param userId
     * @param nickName
     * @param identifier
     * @param context
     * @param callback
     */
    @Action(action = "addFriend")
    public void addFriend(@Param(value = "targetType") String targetType, @Param(value = "userId") String userId,
                          @Param(value = "nickName") String nickName,
                          @Param(value = "identifier") String identifier,
                          @ContextParam Context context,
                          @CallbackParam IPluginCallback callback) {


        // nickName is forwarded together with the ids, and the callback is answered only when the
        // add-friend result arrives. Success carries no data; a false result fails the callback
        // and logs code 21002.
        IMRelationHelp.addFriend(targetType, userId, nickName, identifier, new ContactService.AddContactCallBack() {
            @Override
            public void onResult(boolean success) {
                if (success) {

                    PluginCallBackUtil.callSuccess(callback);
                } else {
                    PluginCallBackUtil.callFailed(callback);
                    DLog.e("addFriend", "21002", "false", "");
                }
            }
        });
    }

    /**
     * 获取旺旺备注
     *
     * @param targetType
     * @param userId
     * @param identifier
     * @param callback
     */
    @Action(action = "getRemarkName")
    public void getRemarkName(@Param(value = "targetType") String targetType, @Param(value = "userId") String userId,
                              @Param(value = "identifier") String identifier,
                              @CallbackParam IPluginCallback callback) {

        // A null or empty remark name counts as failure and logs code 21003. Otherwise the name is
        // returned under remarkName.
        ContactService.getInstance().getRemarkName(targetType, userId, identifier, new ContactService.ContactRemarkNameCallBack() {
            @Override
            public void onResult(String remarkName) {
                if (!TextUtils.isEmpty(remarkName)) {
                    JSONObject isFriendResult = new JSONObject();
                    isFriendResult.put("remarkName", remarkName);
                    PluginCallBackUtil.callSuccess(callback, isFriendResult);
                } else {
                    PluginCallBackUtil.callFailed(callback);
                    DLog.e("getRemarkName", "21003", "remarkName isEmpty", "");
                }
            }
        });
    }


    /**
     * 修改备注
     *
     * @param targetType   对方的信息
     * @param userId       修改备注的人的id
     * @param remarkName
     * @param identifier   对方id
     * @param callback
     */
    @Action(action = "setRemarkName")
    public void setRemarkName(@Param(value = "targetType") String targetType, @Param(value = "userId") String userId,
                              @Param(value = "remarkName") String remarkName,
                              @Param(value = "identifier") String identifier,
                              @CallbackParam IPluginCallback callback) {
        // Success is reported from onComplete and failure from onError, and each first shows a
        // toast. onError also logs its second string with code 21004. The Boolean passed to onData
        // plays no part in the answer.
        ContactService.getInstance().updateRemarkName(targetType, userId, remarkName, identifier, new DataCallback<Boolean>() {
            @Override
            public void onComplete() {
                ToastUtil.showToast("修改成功");
                PluginCallBackUtil.callSuccess(callback);
            }

            @Override
            public void onData(Boolean aBoolean) {

            }

            @Override
            public void onError(String s, String s1, Object o) {
                ToastUtil.showToast("修改失败");
                PluginCallBackUtil.callFailed(callback);
                DLog.e("setRemarkName", "21004", s1, "");
            }
        });
    }

    /**
     * 添加黑名单
     *
     * @param targetType 要加黑名单的用户类型
     * @param userId
     * @param identifier 要加黑名单的用户的id
     * @param callback
     */
    @Action(action = "addBlacklist")
    public void addBlacklist(@Param(value = "targetType") String targetType, @Param(value = "userId") String userId,
                             @Param(value = "identifier") String identifier,
                             @CallbackParam IPluginCallback callback) {
        // Answers from the service result: true succeeds with no data, and false fails the
        // callback and logs code 21005.
        ContactService.getInstance().addBlackList(targetType, userId, identifier, new ContactService.RelationDataCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    PluginCallBackUtil.callSuccess(callback);
                } else {
                    PluginCallBackUtil.callFailed(callback);
                    DLog.e("addBlacklist", "21005", "false", "");
                }
            }
        });
    }

    /**
     * 移除黑名单
     *
     * @param targetType
     * @param userId
     * @param identifier
     * @param callback
     */
    @Action(action = "removeBlacklist")
    public void removeBlacklist(@Param(value = "targetType") String targetType, @Param(value = "userId")  String userId,
                                @Param(value = "identifier") String identifier, @CallbackParam IPluginCallback callback) {
        // Follows the same steps as addBlacklist, logging code 21006 on failure.
        ContactService.getInstance().removeBlackList(targetType, userId, identifier, new ContactService.RelationDataCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    PluginCallBackUtil.callSuccess(callback);
                } else {
                    PluginCallBackUtil.callFailed(callback);
                    DLog.e("addBlacklist", "21006", "false", "");
                }
            }
        });
    }

    /**
     * 是否是黑名单
     *
     * @param targetType
     * @param userId
     * @param identifier
     * @param callback
     */
    @Action(action = "isInBlacklist")
    public void isInBlacklist(@Param(value = "targetType") String targetType, @Param(value = "userId") String userId,
                              @Param(value = "identifier") String identifier,
                              @CallbackParam IPluginCallback callback) {
        // Blacklist membership is read synchronously and returned as the boolean field
        // isInBlacklist.
        JSONObject isInBlacklistResult = new JSONObject();
        isInBlacklistResult.put("isInBlacklist", ContactService.getInstance().isInBlackList(targetType, userId, identifier));
        PluginCallBackUtil.callSuccess(callback, isInBlacklistResult);
    }

    /**
     * 是否是新关系
     * 固定返回true
     *
     * @param callback
     */
    @Action(action = "isNewRelation")
    public void isNewRelation(@CallbackParam IPluginCallback callback) {
        // Always answers isNewRelation true without consulting any service, whatever the caller
        // sends.
        JSONObject isNewRelationResult = new JSONObject();
        isNewRelationResult.put("isNewRelation", true);
        PluginCallBackUtil.callSuccess(callback, isNewRelationResult);
    }
}
