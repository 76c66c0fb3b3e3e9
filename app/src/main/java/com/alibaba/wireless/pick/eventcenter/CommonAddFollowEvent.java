/*
 * Follows an account from one of several card types. handleEvent first stores the card type in
 * fields, along with either an account id or serialized follow arguments. onEvent then checks
 * login, and onFollowClick routes by type: accessed and recommend cards look up the tapped account
 * in a list, origin cards follow and may open a pop-up, and any other type follows with the stored
 * arguments. Every success shows a toast, marks the data followed and posts a rebind of the whole
 * card. Every failure only shows a toast.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;

import java.util.HashMap;
import java.util.List;

public class CommonAddFollowEvent extends PickBaseEvent {
    /**
     * These three values are matched against the type string in the first element of the event's
     * data list. Any other string falls through to commonCardFollow.
     */
    private static final String ACCESSED_ACCOUNTS = "accessed_accounts";
    private static final String RECOMMEND_FOLLOW = "recommend_follow";
    private static final String ORIGIN_CARD = "origin_card";
    /**
     * Key under which the follow arguments are added to the click tracking map.
     */
    private static final String UT_FOLLOWARGS = "followArgs";

    /**
     * Event state that handleEvent copies in and onFollowClick reads later, so it carries over
     * between events on the same instance. accountId is used only by the two list-based types, and
     * followArgs only by the others.
     */
    private String type;
    private String followArgs;
    private String accountId;

    @Override
    protected void onEvent(final View view, final JSONObject data, final Object dinamicContext) {
        super.onEvent(view, data, dinamicContext);
        // When the user is not logged in, the tap starts a login and is then dropped. No follow is
        // sent after login, so the user has to tap again.
        if (AliMemberHelper.getService().isLogin()) {
            onFollowClick(data, dinamicContext);
        } else {
            AliMemberHelper.getService().login(true);
        }
    }

    /**
     * 对每种type的卡片判断args对应方式不同
     */
    @Override
    public void handleEvent(View view, String key, Object data, Object dinamicContext, Object dataObject) {
        // Element 0 is the type string. If data is not a List, type keeps whatever an earlier
        // event left in it.
        if (data instanceof List) {
            type = (String) ((List) data).get(0);
        }
        // For list-based cards, element 1 is the account id itself. For other cards it is a JSON
        // object whose text becomes followArgs; for example, ["origin_card", {...}] stores the
        // serialized object.
        if (type.equals(ACCESSED_ACCOUNTS) || type.equals(RECOMMEND_FOLLOW)) {
            accountId = (String) ((List) data).get(1);
        } else {
            followArgs = ((JSONObject) ((List) data).get(1)).toString();
        }
        // The fields are filled before delegating to the base class, so they are already in place
        // when onFollowClick reads them.
        super.handleEvent(view, key, data, dinamicContext, dataObject);
    }

    public void onFollowClick(final JSONObject data, final Object dinamicContext) {
        if (data != null) {
            if (type.equals(ACCESSED_ACCOUNTS)) {
                // Accessed-account cards keep their list under model.dataList, while recommend
                // cards keep it directly under accountList.
                JSONArray accountList = data.getJSONObject("model").getJSONArray("dataList");
                AccessCardFollow(accountList, data, dinamicContext);
            } else if (type.equals(RECOMMEND_FOLLOW)) {
                JSONArray accountList = data.getJSONArray("accountList");
                recommendFollow(accountList, data, dinamicContext);
            } else if (type.equals(ORIGIN_CARD)) {
                followAndShowPoplayer(data, followArgs, dinamicContext);
            } else {
                commonCardFollow(data, followArgs, dinamicContext);
            }
        }
    }

    private void recommendFollow(JSONArray accountList, final JSONObject data, final Object dinamicContext) {
        // The loop stops at the first entry whose accountId matches the tapped one, and an entry
        // with a null accountId never matches. For entries
        // [{accountId:"a"},{accountId:"b",followArgs:"x"}] and a tap on "b", it follows with "x".
        for (int i = 0; i < accountList.size(); i++) {
            final JSONObject jsonject = accountList.getJSONObject(i);
            String account = jsonject.getString("accountId");
            if (!accountId.equals(account)) {
                continue;
            }
            String args = jsonject.getString("followArgs");
            // A matched entry without followArgs ends the search with no request and no log, even
            // if a later entry has the same id.
            if (TextUtils.isEmpty(args)) {
                break;
            }
            HashMap<String, String> utInfoMap = getUtArgs(data);
            utInfoMap.put(UT_FOLLOWARGS, args);
            UTLog.pageButtonClickExt("tiaohuo_recommend_follow", utInfoMap);
            PickActionBO.getInstance().commonAddFollow(args, new PickActionBO.Callback() {
                @Override
                public void onSuccess() {
                    ToastUtil.showToast("关注成功");
                    // Only the matched entry changes: followStatus becomes true and tagImg is
                    // cleared. Then the whole card data is rebound so the list redraws.
                    jsonject.put("followStatus", true);
                    jsonject.put("tagImg", "");
                    updateData(data, dinamicContext);
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("关注失败");
                }
            });
            break;
        }
    }

    private void commonCardFollow(final JSONObject data, String followArgs, final Object dinamicContext) {
        if (!TextUtils.isEmpty(followArgs)) {
            HashMap<String, String> utInfoMap = getUtArgs(data);
            utInfoMap.put(UT_FOLLOWARGS, followArgs);
            UTLog.pageButtonClickExt("tiaohuo_card_follow", utInfoMap);
            PickActionBO.getInstance().commonAddFollow(followArgs, new PickActionBO.Callback() {
                @Override
                public void onSuccess() {
                    ToastUtil.showToast("关注成功");
                    data.put("followStatus", true);
                    data.put("notFollowed", false);
                    data.put("tagImg", "");
                    updateData(data, dinamicContext);
                    //浮层弹窗逻辑
                    if (type.equals(ORIGIN_CARD)) {
                        JSONArray badges = data.getJSONArray("actions");
                        // The pop-up URL comes from the first entry of actions. A missing or empty
                        // array, or a null first entry, skips the pop-up.
                        if (badges != null && !badges.isEmpty() && badges.getJSONObject(0) != null) {
                            String url = badges.getJSONObject(0).getString("actionUrl");
                            showPoplayer(url);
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

    /**
     * Performs the same lookup as recommendFollow, but over the accessed-account list and with its
     * own tracking event name.
     */
    private void AccessCardFollow(JSONArray accountList, final JSONObject data, final Object dinamicContext) {
        for (int i = 0; i < accountList.size(); i++) {
            final JSONObject jsonject = accountList.getJSONObject(i);
            String account = jsonject.getString("accountId");
            if (!accountId.equals(account)) {
                continue;
            }
            String args = jsonject.getString("followArgs");
            if (TextUtils.isEmpty(args)) {
                break;
            }
            HashMap<String, String> utInfoMap = getUtArgs(data);
            utInfoMap.put(UT_FOLLOWARGS, args);
            UTLog.pageButtonClickExt("tiaohuo_accessed_follow", utInfoMap);
            PickActionBO.getInstance().commonAddFollow(args, new PickActionBO.Callback() {
                @Override
                public void onSuccess() {
                    ToastUtil.showToast("关注成功");
                    jsonject.put("followStatus", true);
                    jsonject.put("tagImg", "");
                    updateData(data, dinamicContext);
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("关注失败");
                }
            });
            break;
        }
    }

    /**
     * Reached only for ORIGIN_CARD; the callback checks the type captured at the click, so a
     * later event cannot change it.
     */
    private void followAndShowPoplayer(final JSONObject data, String followArgs, final Object dinamicContext) {
        if (!TextUtils.isEmpty(followArgs)) {
            HashMap<String, String> utInfoMap = getUtArgs(data);
            utInfoMap.put(UT_FOLLOWARGS, followArgs);
            UTLog.pageButtonClickExt("tiaohuo_card_origin_follow", utInfoMap);
            final String cardType = type;
            PickActionBO.getInstance().commonAddFollow(followArgs, new PickActionBO.Callback() {
                @Override
                public void onSuccess() {
                    ToastUtil.showToast("关注成功");
                    // Both followStatus and notFollowed are set, so the two flags agree after a
                    // success.
                    data.put("followStatus", true);
                    data.put("notFollowed", false);
                    data.put("tagImg", "");
                    updateData(data, dinamicContext);
                    if (ORIGIN_CARD.equals(cardType)) {
                        JSONArray badges = data.getJSONArray("actions");
                        if (badges != null && !badges.isEmpty() && badges.getJSONObject(0) != null) {
                            String url = badges.getJSONObject(0).getString("actionUrl");
                            showPoplayer(url);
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

    /**
     * Wraps the URL in a JSON object marked as a webview pop-up, converts it to a PopLayer scheme
     * and sends it with the application context.
     */
    private static void showPoplayer(String url) {
        JSONObject args = new JSONObject();
        args.put("url", url);
        args.put("type", "webview");
        String scheme = AliPopLayerUtil.toPopLayerScheme(args.toJSONString());
        AliPopLayerUtil.sendPop(AppUtil.getApplication(), scheme, "");
    }

    /**
     * The rebind is posted through Handler_ so it runs outside the PickActionBO callback. Contexts
     * that are not a DinamicContext, null included, are ignored.
     */
    private void updateData(final Object original, final Object dinamicContext) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
                    Dinamic.bindData(((DinamicContext) dinamicContext).getRootView(), original, dinamicContext);
                }
            }
        });
    }
}
