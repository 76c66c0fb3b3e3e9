/*
 * Turns a follow-button click into a follow request and then refreshes the card. handleEvent
 * stores the card kind from the first argument, and from the second either an account id or the
 * follow arguments, then hands off to the base class, which calls onEvent with the bound data.
 * onEvent starts login when the user is signed out; otherwise onFollowClick picks a branch by
 * kind. Each branch logs a click, sends the follow through PickActionBO and, on success, marks the
 * relevant JSON as followed and rebinds the card. The original-card branch also opens the first
 * action URL in a webview pop layer.
 */
package com.alibaba.wireless.pick.eventcenter.dxv3;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

/**
 * Handles the follow button on PelriTo cards; the card kind and its account or follow arguments
 * arrive as event arguments and are kept in fields until the click is dispatched.
 */
public class DXPickAddFollowEventHandler extends DXPickBaseEventHandler {
    /**
     * Event id under which this handler is registered with PelriTo; templates refer to it, so
     * changing it unbinds the handler.
     */
    public static final long DX_EVENT_DISCOVERY_ADD_FOLLOW_EVENT = 130516852905172973L;
    /**
     * These are the three card kinds recognised by type. Accessed and recommend cards pass an
     * account id; every other kind passes a JSON object of follow arguments.
     */
    private static final String RECOMMEND_FOLLOW = "recommend_follow";
    private static final String ACCESSED_ACCOUNTS = "accessed_accounts";
    private static final String ORIGIN_CARD = "origin_card";
    private String type; // 上游卡片判定类型，包含的类型来源有 访问过、推荐关注
    private String accountId; // 卡片 accountId
    private String followArgs; // 卡片 followArgs
    /**
     * This is the key under which the chosen follow arguments are added to the click-log
     * properties.
     */
    private static final String UT_FOLLOWARGS = "followArgs";

    @Override
    protected void onEvent(final View rootView, final JSONObject data, final Object dinamicContext) {
        // When the user is signed out, only the login flow starts; this handler does not send the
        // follow after login completes.
        if (AliMemberHelper.getService().isLogin()) {
            onFollowClick(rootView, data, dinamicContext);
        } else {
            AliMemberHelper.getService().login(true);
        }
    }

    @Override
    public void handleEvent(DXEvent event, Object[] argsArr, DXRuntimeContext context) {
        // The fields must be set before super.handleEvent, because the base class calls onEvent
        // directly and onFollowClick reads them during that call.
        if(argsArr!=null) {
            type = (String) argsArr[0];
        }
        // Example: ("recommend_follow", "123") stores accountId "123", and ("origin_card", {...})
        // stores the object's JSON text in followArgs. Only the field for the current kind is
        // written, so the other field keeps its value from an earlier event.
        if (!type.equals(ACCESSED_ACCOUNTS) && !type.equals(RECOMMEND_FOLLOW)) {
            followArgs = ((JSONObject) argsArr[1]).toString();
        } else {
            accountId = (String) argsArr[1];
        }
        super.handleEvent(event, argsArr, context);
    }

    // 关注控制入口
    public void onFollowClick(View rootView, JSONObject data, Object dinamicContext) {
        if (data != null) {
            if (type.equals(ACCESSED_ACCOUNTS)) {
                // Accessed-accounts cards keep their accounts under model.dataList, while
                // recommend cards keep them directly under accountList.
                JSONArray accessCardAccountList = data.getJSONObject("model").getJSONArray("dataList");
                accessCardFollow(rootView, accessCardAccountList, data, dinamicContext);
            } else if (type.equals(RECOMMEND_FOLLOW)) {
                JSONArray recommendCardAccountList = data.getJSONArray("accountList");
                recommendFollow(rootView, recommendCardAccountList, data, dinamicContext);
            } else {
                // 上游类型为 原始卡片 或其他卡片
                if (type.equals(ORIGIN_CARD)) {
                    followAndShowPoplayer(rootView, data, followArgs, dinamicContext);
                } else {
                    // 上游类型为其他卡片
                    commonCardFollow(rootView, data, followArgs, dinamicContext);
                }
            }
        }
    }

    // 推荐关注控制逻辑
    private void recommendFollow(final View rootView, JSONArray recommendCardAccountList, final JSONObject data, final Object dinamicContext) {
        // The loop searches linearly for the entry whose accountId equals the stored one. It stops
        // at the first match even when that entry has no followArgs, so a later duplicate entry is
        // never tried.
        for (int i = 0; i < recommendCardAccountList.size(); i++) {
            final JSONObject jsonject = recommendCardAccountList.getJSONObject(i);
            final String itemAccountId = jsonject.getString("accountId");
            if (accountId.equals(itemAccountId)) {
                final String itemFollowArgs = jsonject.getString("followArgs");
                if (!TextUtils.isEmpty(itemFollowArgs)) {
                    // getUtArgs takes feedId, scm and clickDataArgs from the card data; the
                    // matched entry's own followArgs is added before the click is logged.
                    HashMap<String, String> utArg = getUtArgs(data);
                    utArg.put(UT_FOLLOWARGS, itemFollowArgs);
                    UTLog.pageButtonClickExt("tiaohuo_recommend_follow", utArg);
                    PickActionBO.getInstance().commonAddFollow(itemFollowArgs, new PickActionBO.Callback() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.showToast("关注成功");
                            // The matched list entry is changed in place inside data, so rebinding
                            // data shows only that account as followed and clears its tag image.
                            jsonject.put("followStatus", true);
                            jsonject.put("tagImg", "");
                            updateData(rootView, data, dinamicContext);
                        }

                        @Override
                        public void onFail() {
                            ToastUtil.showToast("关注失败");
                        }
                    });
                }
                break;
            }
        }
    }

    // 一般卡片关注逻辑
    private void commonCardFollow(final View rootView, final JSONObject data, String followArgs, final Object dinamicContext) {
        if (!TextUtils.isEmpty(followArgs)) {
            HashMap<String, String> utArg = getUtArgs(data);
            utArg.put(UT_FOLLOWARGS, followArgs);
            UTLog.pageButtonClickExt("tiaohuo_card_follow", utArg);
            PickActionBO.getInstance().commonAddFollow(followArgs, new PickActionBO.Callback() {
                @Override
                public void onSuccess() {
                    ToastUtil.showToast("关注成功");
                    // Whole-card data also gets notFollowed set to false, which list entries in
                    // the other branches do not receive.
                    data.put("followStatus", true);
                    data.put("notFollowed", false);
                    data.put("tagImg", "");
                    updateData(rootView, data, dinamicContext);
                    // type is read when the response arrives, so it reflects the latest event
                    // handled rather than the one that sent this follow.
                    if (type.equals(ORIGIN_CARD)) {
                        final JSONArray actionSet = data.getJSONArray("actions");
                         if(actionSet != null && !actionSet.isEmpty() && actionSet.getJSONObject(0) != null) {
                             showPoplayer(actionSet.getJSONObject(0).getString("actionUrl"));
                         }
                    }
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("关注失败");
                }
            });
        }
    }

    // 访问过关注逻辑
    private void accessCardFollow(final View rootView, JSONArray accessCardAccountList, final JSONObject data, final Object dinamicContext) {
        // This uses the same first-match rule as recommendFollow, but over the accessed-accounts
        // list and with its own click-log name.
        for (int i = 0; i < accessCardAccountList.size(); i++) {
            final JSONObject jsonject = accessCardAccountList.getJSONObject(i);
            final String itemAccountId = jsonject.getString("accountId");
            if (accountId.equals(itemAccountId)) {
                final String itemFollowArgs = jsonject.getString("followArgs");
                if (!TextUtils.isEmpty(itemFollowArgs)) {
                    HashMap<String, String> utArg = getUtArgs(data);
                    utArg.put(UT_FOLLOWARGS, itemFollowArgs);
                    UTLog.pageButtonClickExt("tiaohuo_accessed_follow", utArg);
                    PickActionBO.getInstance().commonAddFollow(itemFollowArgs, new PickActionBO.Callback() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.showToast("关注成功");
                            jsonject.put("followStatus", true);
                            jsonject.put("tagImg", "");
                            updateData(rootView, data, dinamicContext);
                        }

                        @Override
                        public void onFail() {
                            ToastUtil.showToast("关注失败");
                        }
                    });
                }
                break;
            }
        }
    }

    // 原始卡片关注控制
    private void followAndShowPoplayer(final View rootView, final JSONObject data, String followArgs, final Object dinamicContext) {
        if (!TextUtils.isEmpty(followArgs)) {
            HashMap<String, String> utArg = getUtArgs(data);
            utArg.put(UT_FOLLOWARGS, followArgs);
            UTLog.pageButtonClickExt("tiaohuo_card_origin_follow", utArg);
            // cardType captures type at request time, so a later event that changes the field
            // cannot change what this callback does.
            final String cardType = type;
            PickActionBO.getInstance().commonAddFollow(followArgs, new PickActionBO.Callback() {
                @Override
                public void onSuccess() {
                    ToastUtil.showToast("关注成功");
                    data.put("followStatus", true);
                    data.put("notFollowed", false);
                    data.put("tagImg", "");
                    updateData(rootView, data, dinamicContext);
                    if (ORIGIN_CARD.equals(cardType)) {
                        final JSONArray actionSet = data.getJSONArray("actions");
                        // Only the first action is used. A missing or empty actions array, or a
                        // null first element, skips the pop layer.
                        if(actionSet != null && !actionSet.isEmpty() && actionSet.getJSONObject(0) != null) {
                            showPoplayer(actionSet.getJSONObject(0).getString("actionUrl"));
                        }
                    }
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("关注失败");
                }
            });
        }
    }

    // 以 webview 弹层打开链接
    private static void showPoplayer(String stageLink) {
        // The link is wrapped in a JSON payload of url plus webview type, converted to a pop-layer
        // scheme URL and sent with the application context.
        JSONObject payloadObj = new JSONObject();
        payloadObj.put("url", stageLink);
        payloadObj.put("type", "webview");
        String url = AliPopLayerUtil.toPopLayerScheme(payloadObj.toJSONString());
        AliPopLayerUtil.sendPop(AppUtil.getApplication(), url, "");
    }
}
