/*
 * Toggles a like on a feed card and updates the card's counters after the server answers.
 * handleEvent first copies the like state, feed id and author id from the event arguments into
 * fields, and then the base class calls onEvent. onEvent needs a logged-in user and a
 * DinamicContext before likeFeed runs. likeFeed chooses the like or unlike request from
 * hadPraiseDone. On success it edits the card's JSON map in place, and updateData re-binds the
 * template; a failure only shows a toast.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;

import java.util.List;

/**
 * 【精选点赞功能】
 */
public class LikeFeedEvent extends PickBaseEvent {

    /**
     * Last DinamicContext seen by onEvent; it is reassigned on every logged-in tap.
     */
    private DinamicContext context;
    /**
     * Like state for the current tap, set only in handleEvent; the request callbacks change the
     * data map but never this field.
     */
    private boolean hadPraiseDone;
    private String feedId;
    private String authorLoginId;


    @Override
    protected void onEvent(final View view, final JSONObject data, final Object dinamicContext) {
        super.onEvent(view, data, dinamicContext);
        // Without a login the tap only starts the login flow, and no like request is sent in this
        // call.
        if (AliMemberHelper.getService().isLogin()) {
            if (dinamicContext instanceof DinamicContext) {
                context = (DinamicContext) dinamicContext;
                likeFeed(view, data, dinamicContext);
            }
        } else {
            AliMemberHelper.getService().login(true);
        }


    }

    private void likeFeed(final View view, final JSONObject data, final Object dinamicContext) {
        // feedId and authorLoginId come from handleEvent, which must have run first; when either
        // is missing the tap is logged and dropped.
        if (data == null || TextUtils.isEmpty(feedId) || TextUtils.isEmpty(authorLoginId)) {
            Log.e("LikeFeedEvent", "feedId/authorLoginId 数据为空");
            return;
        }

        if (!hadPraiseDone) {
            // The first argument is true in this branch, which asks for a like.
            PickActionBO.getInstance().likeFeed(!hadPraiseDone, feedId, authorLoginId, new PickActionBO.Callback() {
                @Override
                public void onSuccess() {
                    UTLog.pageButtonClickExt("tiaohuo_card_like", getUtArgs(data));
                    String praiseCount = (String) data.get("praiseCount");
                    // praiseCount must be a numeric string, or Integer.valueOf throws inside the
                    // callback.
                    int count = Integer.valueOf(praiseCount);
                    String targetCount;
                    // Example: praiseCount "41" gives the text "42". At "999" the text caps at
                    // "999+" while praiseCount still becomes "1000".
                    if (count >= 999) {
                        targetCount = "999+";
                    } else {
                        targetCount = String.valueOf(count + 1);
                    }
                    // praiseCount keeps the plain number and praiseCountText the shown text, and
                    // the template is then re-bound from this updated map.
                    data.put("hadPraiseDone", true);
                    data.put("praiseCountText", targetCount);
                    data.put("praiseCount", String.valueOf(count + 1));
                    updateData(data, dinamicContext);
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("点赞失败");
                }
            });

        } else {
            // The first argument is false in this branch, which asks for the like to be removed.
            PickActionBO.getInstance().likeFeed(!hadPraiseDone, feedId, authorLoginId, new PickActionBO.Callback() {
                @Override
                public void onSuccess() {
                    UTLog.pageButtonClickExt("tiaohuo_card_unlike", getUtArgs(data));
                    String praiseCount = (String) data.get("praiseCount");
                    int count = Integer.valueOf(praiseCount);
                    String targetCount;
                    // Example: "42" becomes 41 with the text "41". "1" becomes 0, which shows the
                    // placeholder label instead of a number.
                    count = count - 1;
                    if (count > 999) {
                        targetCount = "999+";
                    } else if (count == 0) {
                        targetCount = "赞";
                    } else {
                        targetCount = String.valueOf(count);
                    }

                    data.put("hadPraiseDone", false);
                    data.put("praiseCountText", targetCount);
                    data.put("praiseCount", String.valueOf(count));
                    updateData(data, dinamicContext);
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("取消点赞失败");
                }
            });
        }

    }

    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
        // event args: [hadPraiseDone, feedId, authorLoginId]
        if (o instanceof List) {
            List<Object> lists = (List<Object>) o;
            // The like flag may arrive as the string "true"/"false" or as a Boolean; any other
            // type leaves the previous value in the field.
            if (lists.get(0) instanceof String) {
                hadPraiseDone = Boolean.parseBoolean((String) lists.get(0));
            } else if (lists.get(0) instanceof Boolean) {
                hadPraiseDone = (boolean) lists.get(0);
            }

            feedId = (String) lists.get(1);
            authorLoginId = (String) lists.get(2);
        }
        // The fields are filled before the super call because the base class dispatches to onEvent
        // from inside it.
        super.handleEvent(view, s, o, o1, o2);
    }


    /**
     * Posts the re-bind through Handler_ so Dinamic.bindData runs from the handler's queue rather
     * than inside the request callback. The whole root view of the context is bound to the updated
     * map.
     */
    private void updateData(final Object data, final Object dinamicContext) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
                    Dinamic.bindData(((DinamicContext) dinamicContext).getRootView(), data, dinamicContext);
                }
            }
        });
    }

}
