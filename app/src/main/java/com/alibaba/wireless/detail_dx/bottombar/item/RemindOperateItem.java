/*
 * Drives the bottom-bar reminder button of a timed sale: when its view is built, it asks SpikeBO
 * whether a reminder is already set and, if so, greys the button and shows the set-reminder label.
 * A click records a tracking event, may stop at the notification-status check, and otherwise asks
 * the same SpikeBO to set the reminder, updating the button and showing a toast on success. The
 * view, SpikeBO and offer id saved while the view is built are shared by the click path and by the
 * SkuSetRemindEvent handler, which replays a click for this offer. The item listens on the default
 * EventBus between onCreate and onDestroy.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail.event.SkuSetRemindEvent;
import com.alibaba.wireless.detail.netdata.SpikeBO;
import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_dx.bottombar.view.ButtonView;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.notification.OpenNotificationHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

//开抢提醒
public class RemindOperateItem extends BaseUIOperateItem {

    /**
     * Set in createItemView and null until then, which makes the event handler and setRemind do
     * nothing.
     */
    private View container;
    /**
     * Created by queryStatus; doSetRemind returns early while it is null, for example when the
     * bottom bar model or item was null.
     */
    private SpikeBO spikeBO;
    private String offerId;

    public RemindOperateItem(DXOfferDetailData data) {
        super(data);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View createItemView(Context context, int maxItem, BottomBarModel componentData, BaseItemModel itemModel, ViewGroup parent, boolean layoutFirst) {
        container = super.createItemView(context, maxItem, componentData, itemModel, parent, layoutFirst);
        // The cast requires the item model to be a ButtonItemModel, otherwise it throws
        // ClassCastException.
        queryStatus(container, componentData, (ButtonItemModel) itemModel);
        return container;
    }

    private void queryStatus(final View container, final BottomBarModel bottomBarModel, final ButtonItemModel item) {
        if(bottomBarModel==null || item==null) {
            return;
        }
        offerId = bottomBarModel.offerId;
        // offerId must be a decimal long string; a null or non-numeric id makes Long.parseLong
        // throw NumberFormatException.
        spikeBO = new SpikeBO(Long.parseLong(offerId), bottomBarModel.activityId, bottomBarModel.sceneKey, true);
        spikeBO.dType = item.dtype;
        spikeBO.topicId = bottomBarModel.topicId;
        spikeBO.activityStartTimestamps = bottomBarModel.activityStartTimestamps;
        spikeBO.activityEndTimestamps = bottomBarModel.activityEndTimestamps;
        // The answer arrives in a callback, where the item model is edited in place and rebound,
        // and only a ButtonView container receives the new data.
        spikeBO.queryStatus(new SpikeBO.ResonseCallback() {
            @Override
            public void onDone(SpikeBO bo) {
                if (bo.isRemind()) {
                    item.name = bottomBarModel.isMenuOD ? "已提醒" : "已设置提醒";
                    item.subName = "";
                    item.isGrey = true;
                    if(container instanceof ButtonView) {
                        ((ButtonView) container).bindData(item);
                    }
                }
            }

            // A failed query leaves the button as it was first bound.
            @Override
            public void onFail(SpikeBO bo, int code) {
            }
        });

    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel componentData, BaseItemModel itemModel) {
        if(offerDetailData!=null &&  offerDetailData.getTempModel() !=null) {
            Map<String, String> map = new HashMap<>(1);
            map.put("offerId", offerDetailData.getTempModel().getOfferId());
            DetailUTHelper.commitClickEvent(context, "remind_btn_click", map);
        }
        // Outside an Activity the status check is skipped and the reminder is always requested;
        // inside one, a true result from the helper ends the click without a request.
        if (context instanceof Activity) {
            final boolean result = OpenNotificationHelper.checkNotificationStatusNoLimitation((Activity) context);
            if (!result) {
                doSetRemind((ButtonItemModel) itemModel, componentData);
            }
        } else {
            doSetRemind((ButtonItemModel) itemModel, componentData);
        }
    }

    private void doSetRemind(final ButtonItemModel item, final BottomBarModel componentData) {
        if(spikeBO==null) {
            return;
        }
        spikeBO.remind(new SpikeBO.ResonseCallback() {
            @Override
            public void onDone(SpikeBO bo) {
                if (bo.isRemind()) {
                    setRemind();

                }
            }

            @Override
            public void onFail(SpikeBO bo, int code) {
                // error code 1001 is still treated as a set reminder
                if (code == 1001) {
                    setRemind();
                }
            }

            // Shared by both callbacks so a success and the 1001 failure update the button the
            // same way; the toast text depends on whether dtype is hpny.
            private void setRemind() {

                // Prevents any update when no view was ever created.
                if (container != null) {
                    item.name = componentData.isMenuOD ? "已提醒" : "已设置提醒";
                    item.subName = "";
                    item.isGrey = true;
                    if(container instanceof ButtonView) {
                        ((ButtonView) container).bindData(item);
                    }
                    if ("hpny".equals(item.dtype)) {
                        ToastUtil.showToast("开抢提醒设置成功，将在活动开始前短信通知您");
                    } else {
                        ToastUtil.showToast("您已设置开抢提醒，可在消息中心查看");
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(SkuSetRemindEvent event) {
        if (container != null) {
            // The business key must contain this offer id as a whole number, not as part of a longer
            // one. A match simulates a click, which runs onItemClick again, including tracking.
            if (!TextUtils.isEmpty(event.getBusinessKey()) && containsWholeId(event.getBusinessKey(), offerId)) {
                container.performClick();
            }
        }
    }

    /**
     * Scans each occurrence of id and accepts one with no digit on either side. For example, with
     * key a12345,678 and id 345, the match at 3 follows the digit 2 and is rejected, and no
     * further match exists, so the result is false; with id 12345 the match at 1 has a before it
     * and a comma after it, so the result is true.
     */
    private static boolean containsWholeId(String key, String id) {
        int from = 0;
        int idx;
        while ((idx = key.indexOf(id, from)) >= 0) {
            int end = idx + id.length();
            boolean startOk = idx == 0 || !Character.isDigit(key.charAt(idx - 1));
            boolean endOk = end == key.length() || !Character.isDigit(key.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            // Advancing by one, not by the id length, also finds overlapping occurrences.
            from = idx + 1;
        }
        return false;
    }

    @Override
    protected int bgColor() {
        return 0xffff7b34;
    }

    @Override
    protected int textColor() {
        return Color.WHITE;
    }
}
