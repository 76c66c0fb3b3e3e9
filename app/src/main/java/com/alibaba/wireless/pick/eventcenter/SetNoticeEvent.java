/*
 * Handles a tap on a card's reminder button. A logged-in user goes through onNoticeBtnClick, which
 * either opens the card's link or asks PickActionBO to set a reminder; a logged-out user is sent
 * to login instead. When a reminder is set, the card's own noticeInfos object is changed in place
 * to the gray "set" button. updateData then posts a rebind of the card's root view on the main
 * thread, and a NoticeAnimEvent is posted on the default EventBus. Each method first hands the
 * call to the ISurgeon hook when it supports that method's index, and then skips its own body.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.pick.event.NoticeAnimEvent;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class SetNoticeEvent extends PickBaseEvent {
    /**
     * Static hook read at the top of each method. When InstrumentAPI.support reports the method's
     * index ("1" to "4" in this class), the arguments go to surgeon$dispatch and the method's own
     * code does not run.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    protected void onEvent(View view, JSONObject data, Object dinamicContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, data, dinamicContext});
            return;
        }
        // The base handling runs before the login check, so it also happens for logged-out users.
        super.onEvent(view, data, dinamicContext);
        if (AliMemberHelper.getService().isLogin()) {
            // Any exception from the click handling is swallowed, so a malformed card does nothing
            // rather than crash.
            try {
                onNoticeBtnClick(data, view.getContext(), dinamicContext);
                return;
            } catch (Exception ignored) {
                return;
            }
        }
        // Reached only when not logged in; nothing here keeps the tap, so the reminder is not
        // requested by this call.
        AliMemberHelper.getService().login(true);
    }

    public void onNoticeBtnClick(JSONObject data, Context context, Object dinamicContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data, context, dinamicContext});
            return;
        }
        JSONObject noticeInfos;
        // Nothing happens when data is null, lacks noticeInfos or holds a null value for it. The
        // assignment inside the condition keeps the nested object for the rest of the method.
        if (data != null && data.containsKey("noticeInfos") && (noticeInfos = data.getJSONObject("noticeInfos")) != null) {
            // Only an explicit true blocks the reminder; a missing notFollowed continues.
            if (Boolean.TRUE.equals(data.getBoolean("notFollowed"))) {
                ToastUtil.showToast("请先关注再添加提醒");
                return;
            }
            // Tracking fires before the action, so both link taps and reminder requests are
            // logged, tagged with the current button text.
            HashMap<String, String> utArgs = getUtArgs(data);
            utArgs.put("actionName", noticeInfos.getString("btnText"));
            UTLog.pageButtonClickExt("tiaohuo_card_promotion_action", utArgs);
            // An action of "link" means navigation only, and an empty or missing linkUrl makes
            // that case do nothing. Any other action value, including a missing one, falls through
            // to setNotice.
            if ("link".equals(noticeInfos.getString("action"))) {
                String string = noticeInfos.getString("linkUrl");
                if (!TextUtils.isEmpty(string)) {
                    Nav.from(context).to(Uri.parse(string));
                    return;
                }
                return;
            }
            setNotice(data, dinamicContext);
        }
    }

    private void setNotice(final JSONObject data, final Object dinamicContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, data, dinamicContext});
            return;
        }
        // fastjson's getLongValue gives 0 when feedId is missing, so the request is still sent
        // with feed 0. authorLoginId may be null.
        long longValue = data.getLongValue("feedId");
        String string = data.getString("authorLoginId");
        PickActionBO pickActionBO = PickActionBO.getInstance();
        pickActionBO.setNotice(string, longValue, new PickActionBO.Callback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSuccess() {
                ISurgeon callbackSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(callbackSurgeon, "1")) {
                    callbackSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                ToastUtil.showToast("设置提醒成功");
                // The success path edits the same data object the card was bound with, so
                // rebinding it shows the new text and style. If noticeInfos is gone by then, only
                // the toast is shown.
                JSONObject noticeInfos = data.getJSONObject("noticeInfos");
                if (noticeInfos != null) {
                    noticeInfos.put("btnText", "已设提醒");
                    noticeInfos.put("btnStyle", "gray");
                    SetNoticeEvent.this.updateData(data, dinamicContext);
                    // This is posted right after updateData only schedules the rebind, so
                    // subscribers may get it before the card has been bound again.
                    EventBus.getDefault().post(new NoticeAnimEvent());
                }
            }

            @Override
            public void onFail() {
                ISurgeon callbackSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(callbackSurgeon, "2")) {
                    callbackSurgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                ToastUtil.showToast("设置提醒失败");
            }
        });
    }

    /**
     * The rebind is skipped without any message when the context is not a DinamicContext,
     * including when it is null.
     */
    private void updateData(final Object original, final Object dinamicContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, original, dinamicContext});
            return;
        }
        // Rebind on the main thread so the card reflects the changed data
        Handler_.getInstance().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                Object target = dinamicContext;
                if (target != null && (target instanceof DinamicContext)) {
                    // The whole view tree under the card's root view is bound again with the
                    // changed data and the same context the event received.
                    Dinamic.bindData(((DinamicContext) target).getRootView(), original, dinamicContext);
                }
            }
        });
    }
}
