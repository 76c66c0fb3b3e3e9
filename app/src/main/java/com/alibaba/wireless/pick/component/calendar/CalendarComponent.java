/*
 * Shows a calendar card backed by CalendarPOJO, which supplies the day, month, colours and notice
 * texts bound into the card layout. It listens for ClickEvent posts and reacts only to
 * "$onActivityClick", which logs a button click and opens the notice feed URL. getScope ties the
 * component to its registered name.
 */
package com.alibaba.wireless.pick.component.calendar;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class CalendarComponent extends BaseMVVMComponent<CalendarPOJO> {
    public static final String COMPONENT_NAME = "pickgoods_calendar";

    public CalendarComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_calendar_component;
    }

    @Override
    public Class<CalendarPOJO> getTransferClass() {
        return CalendarPOJO.class;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Events arrive on the main thread. Any other event name is ignored, so several components
        // can share the same click events.
        if ("$onActivityClick".equals(event.getEvent())) {
            onActivityClick();
        }
    }

    private void onActivityClick() {
        // Logging and navigation both happen only when the data, its notice model and a non-empty
        // URL all exist; otherwise the click does nothing.
        if (null != mData && null != mData.noticeModel && !TextUtils.isEmpty(mData.noticeModel.noticeFeedsUrl)) {
            UTLog.pageButtonClick("tiaohuo_activity_subscription");
            Nav.from(mContext).to(Uri.parse(mData.noticeModel.noticeFeedsUrl));
        }
    }

    @Override
    public String getScope() {
        return COMPONENT_NAME;
    }
}
