/*
 * Drives a bottom-bar reminder button for one offer. When its view is built, queryStatus asks a
 * SpikeBO whether a reminder exists and greys the button if so. A click logs an event and,
 * depending on notification status, asks the same SpikeBO to set a reminder. On success, or on
 * error code 1001, the button is relabelled, a toast is shown and a RemindEvent is posted on
 * EventBus, so every registered item showing the same offerId updates too. createItemView must
 * precede any click, because only it creates the SpikeBO.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail_ng.components.bottombar.BottomBar;
import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.view.ButtonView;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.detail_ng.lightoff.event.RemindEvent;
import com.alibaba.wireless.detail_ng.ut.DetailUTHelper;
import com.alibaba.wireless.detail.netdata.SpikeBO;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.notification.OpenNotificationHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class RemindOperateItem extends BaseUIOperateItem {

    /**
     * Set from the bottom-bar model in queryStatus and compared with the offer id of each incoming
     * RemindEvent.
     */
    private String offerId;
    /**
     * Recreated on each createItemView. doSetRemind silently skips the request while it is null.
     */
    private SpikeBO spikeBO;
    private ButtonItemModel currentData;
    /**
     * The view built by the base class, kept for rebinding from events and callbacks; rebinding
     * happens only when it is a ButtonView.
     */
    private View container;

    public RemindOperateItem(DetailContext detailContext) {
        super(detailContext);
    }

    @Override
    public void onCreate(BottomBar bar, String type) {
        super.onCreate(bar, type);
        // Balanced by the unregister in onDestroy, which stops delivery of RemindEvents to this
        // item.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int textColor() {
        return Color.WHITE;
    }

    @Override
    protected int bgColor() {
        // Fixed opaque ARGB background used for this button.
        return 0xFFFF7B34;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RemindEvent remindEvent) {
        // Drops events that arrive before createItemView has run.
        if (currentData == null || container == null) {
            return;
        }
        // Reacts only for model type "remind", so the "remind_hpny" variant ignores the same
        // events through its own check.
        if (currentData.type.equals("remind")) {
            if (remindEvent != null && !TextUtils.isEmpty(remindEvent.getOfferId())) {
                // The event matches by offer id. Only name is updated here; subName and isGrey
                // keep their previous values.
                if (offerId.equals(remindEvent.getOfferId())) {
                    // setRemind
                    currentData.name = "已设置提醒";
                    if (container instanceof ButtonView) {
                        ((ButtonView) container).bindData(currentData);
                    }
                }
            }
        }
    }

    @Override
    public View createItemView(Context context, int position, BottomBarModel bottomBarData, BaseItemModel data, ViewGroup parent, boolean grey) {
        // Kept before the query starts, so the asynchronous callback and later events can reach
        // it.
        container = super.createItemView(context, position, bottomBarData, data, parent, grey);
        queryStatus(container, bottomBarData, (ButtonItemModel) data);
        return container;
    }

    private void queryStatus(final View container, final BottomBarModel bottomBarData, final ButtonItemModel item) {
        if (bottomBarData == null || item == null) {
            return;
        }
        offerId = bottomBarData.offerId;
        currentData = item;
        // Long.parseLong throws NumberFormatException when offerId is null or not numeric. Unlike
        // the hpny variant, no dType is set before querying.
        spikeBO = new SpikeBO(Long.parseLong(offerId), bottomBarData.activityId, bottomBarData.sceneKey, true);
        spikeBO.topicId = bottomBarData.topicId;
        spikeBO.activityStartTimestamps = bottomBarData.activityStartTimestamps;
        spikeBO.activityEndTimestamps = bottomBarData.activityEndTimestamps;
        // onFail is empty, so a failed query leaves the button as first created.
        spikeBO.queryStatus(new SpikeBO.ResonseCallback() {
            @Override
            public void onDone(SpikeBO spikeBO) {
                // Uses the captured item and container, not the fields, which later calls may
                // reassign.
                if (spikeBO.isRemind()) {
                    // setRemind
                    item.name = "已设置提醒";
                    item.subName = "";
                    item.isGrey = true;
                    if (container instanceof ButtonView) {
                        ((ButtonView) container).bindData(item);
                    }
                }
            }

            @Override
            public void onFail(SpikeBO spikeBO, int errorCode) {
            }
        });
    }


    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarData, BaseItemModel data) {
        HashMap<String, String> params = new HashMap<>(1);
        // Logs the offer id from detailContext rather than the one in the bottom-bar model.
        params.put("offerId", detailContext.getOfferId());
        DetailUTHelper.commitClickEvent(context, "remind_btn_click", params);
        if (context instanceof Activity) {
            // With an Activity, doSetRemind runs only when checkNotificationStatusNoLimitation
            // returns false; otherwise the click ends after logging.
            boolean disabled = !OpenNotificationHelper.checkNotificationStatusNoLimitation((Activity) context);
            if (disabled) {
                doSetRemind((ButtonItemModel) data, bottomBarData);
            }
        } else {
            // setRemind
            doSetRemind((ButtonItemModel) data, bottomBarData);
        }
    }

    private void doSetRemind(final ButtonItemModel item, final BottomBarModel bottomBarData) {
        if (spikeBO != null) {
            // Snapshot of the offer id so the posted event refers to the offer current at click
            // time.
            final String refreshId = offerId;
            spikeBO.remind(new SpikeBO.ResonseCallback() {
                @Override
                public void onDone(SpikeBO spikeBO) {
                    if (spikeBO.isRemind()) {
                        setRemind();
                    }
                }

                @Override
                public void onFail(SpikeBO spikeBO, int errorCode) {
                    // Code 1001 is handled like success; every other code only toasts failure and
                    // keeps the button as is.
                    if (errorCode == 1001) {
                        // 已提醒
                        setRemind();
                    } else {
                        ToastUtil.showToast("设置开抢提醒失败");
                    }
                }

                private void setRemind() {
                    // Skips everything, including the toast and the event, when no view was ever
                    // created.
                    if (container != null) {
                        item.name = "已设置提醒";
                        item.subName = "";
                        item.isGrey = true;
                        if (container instanceof ButtonView) {
                            ((ButtonView) container).bindData(item);
                        }
                        ToastUtil.showToast("您已设置开抢提醒，可在消息中心查看");
                        RemindEvent remindEvent = new RemindEvent();
                        remindEvent.setOfferId(refreshId);
                        // Posted to every registered item, this one included, whose onEvent then
                        // sets the same name on currentData.
                        EventBus.getDefault().post(remindEvent);
                    }
                }
            });
        }
    }
}
