/*
 * Shows a Weex countdown through a RapidTimer view, visible only while server time lies between
 * the startTime and endTime props. Each prop setter stores its string and rechecks the window
 * through checkValid. It then either shows the timer and schedules countTime, or hides it. On
 * every tick the listener rechecks the window and hides the timer when the remaining millis are
 * zero or too large. At zero it also posts an "update" event to the Weex instance after delayTime.
 * Both times are parsed with one shared "yyyy-MM-dd HH:mm:ss" format.
 */
package com.alibaba.wireless.v5.newhome.component.countdown;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.newhome.component.headstream.ITimer;
import com.alibaba.wireless.v5.newhome.component.headstream.RapidTimer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HomeWXCountDown extends WXComponent {
    private static final String DEFAULT_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    // Random delay of up to ten seconds before the "update" event is fired
    private int delayTime = (int) (Math.random() * 1000 * 10);
    /**
     * Host view of this component; created in initView, which the prop setters rely on before they
     * touch it.
     */
    private RapidTimer rtTimer;
    /**
     * Built with the default locale and time zone, so prop strings are read as device-local
     * wall-clock time.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat(DEFAULT_TIME_FORMAT);
    private String start;
    private String end;

    public HomeWXCountDown(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) {
        super(instance, dom, parent, instanceId, isLazy);
        TimeStampManager.getServerTime();
    }

    public HomeWXCountDown(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
        TimeStampManager.getServerTime();
    }

    @Override
    protected void initView() {
        super.initView();
        rtTimer = new RapidTimer(mContext);
        rtTimer.listener(new ITimer.CountListener() {
            @Override
            public void onTick(long mills) {
                long now = TimeStampManager.getServerTime();
                // Example: start 10:00, end 12:00, now 11:00 gives start <= now and end > now, so
                // visibility is then decided by the remaining time.
                if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end) &&
                        isAheadTime(start, now) && !isAheadTime(end, now)) {
                    if (outOfTime(mills) || mills == 0) {
                        rtTimer.setVisibility(View.GONE);
                    } else {
                        rtTimer.setVisibility(View.VISIBLE);
                    }
                }

                // Fires an "update" event with empty params, at a delay of 0 to 9999 ms.
                if (mills == 0) {
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> params = new HashMap<String, Object>();
                            WXSDKManager.getInstance().fireEvent(mInstanceId, getDomObject().ref, "update", params);
                        }
                    }, delayTime);
                }
            }
        });
        // Makes the timer the view Weex attaches for this component.
        mHost = rtTimer;
    }

    @WXComponentProp(name = "startTime")
    public void setStartTime(String start) {
        this.start = start;
        if (checkValid()) {
            rtTimer.setVisibility(View.VISIBLE);
            countTime();
        } else {
            rtTimer.setVisibility(View.GONE);
        }
    }

    @WXComponentProp(name = "endTime")
    public void setEndTime(String end) {
        this.end = end;
        if (checkValid()) {
            rtTimer.setVisibility(View.VISIBLE);
            countTime();
        } else {
            rtTimer.setVisibility(View.GONE);
        }
    }

    @WXComponentProp(name = "timeFontSize")
    public void setTimeFontSize(String timeFontSize) {

    }

    /**
     * Returns false only when both strings are empty. An empty start counts as already begun, but
     * an empty end counts as already passed, so a set end in the future is needed. Example: end ""
     * and start in the past gives true && !true, which is false.
     */
    private boolean checkValid() {
        if (TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
            return false;
        }
        long now = TimeStampManager.getServerTime();
        return isAheadTime(start, now) && !isAheadTime(end, now);
    }

    private boolean isAheadTime(String time) {
        long now = TimeStampManager.getServerTime();
        long target;
        try {
            Date startTime = timeFormat.parse(time);
            target = startTime.getTime();
        } catch (ParseException e) {
            target = TimeStampManager.getServerTime();
        }
        return target < now;
    }

    /**
     * An empty string maps to now and so returns true. Unparseable text is compared using a fresh
     * server-time reading. Equality counts as ahead.
     */
    private boolean isAheadTime(String time, long now) {
        long target;
        if (TextUtils.isEmpty(time)) {
            target = now;
        } else {
            try {
                Date start = timeFormat.parse(time);
                target = start.getTime();
            } catch (ParseException e) {
                target = TimeStampManager.getServerTime();
            }
        }
        return target <= now;
    }

    /**
     * Whole hours by integer division. Example: 101 hours of millis gives hour 101 > 100, so true,
     * while 100 h 59 min gives 100, so false.
     */
    private boolean outOfTime(long time) {
        long second = time / 1000;
        long minute = second / 60;
        long hour = minute / 60;
        return hour > 100;
    }

    /**
     * Starts counting toward end 300 ms later on the shared handler.
     */
    private void countTime() {
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                rtTimer.countTime(end);
            }
        }, 300);
    }
}
