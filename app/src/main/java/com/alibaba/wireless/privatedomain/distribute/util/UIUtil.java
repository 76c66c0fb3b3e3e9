/*
 * Small UI helpers: a timestamp formatted relative to server time, soft keyboard hide and show
 * calls posted 100 ms later on a shared handler, and a launch of the code parse screen unless the
 * code can jump directly.
 */
package com.alibaba.wireless.privatedomain.distribute.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.taobao.zenlarex.util.a_2;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.ma.CaptureCodeResultParseActivity;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class UIUtil {

    public static String getFormatTime(long time) {
        // Compares against server time from TimeStampManager, not the device clock.
        long current = TimeStampManager.getServerTime();
        // Zero means no timestamp and gets a fixed label before any difference is computed.
        if (time == 0) {
            return "未知";
        }

        // A time in the future gives a negative diff, which lands in the first branch.
        long diff = current - time;
        // Example: a diff of 5,400,000 ms (90 minutes) fails the minute and hour checks and gives
        // 5,400,000 / 3,600,000 = 1 in the hours label, since long division truncates.
        if (diff < DateUtils.MINUTE_IN_MILLIS) {
            return "刚刚";
        } else if (diff < DateUtils.HOUR_IN_MILLIS) {
            return (diff / DateUtils.MINUTE_IN_MILLIS) + "分钟前";
        } else if (diff < DateUtils.DAY_IN_MILLIS) {
            return (diff / DateUtils.HOUR_IN_MILLIS) + "小时前";
        } else if (diff < DateUtils.DAY_IN_MILLIS * 2) {
            return "昨天";
        } else if (diff < 30 * DateUtils.DAY_IN_MILLIS) {
            return (diff / DateUtils.DAY_IN_MILLIS) + "天前";
        } else {
            // From 30 days on, the absolute date is shown; the time and a yy/MM/dd formatter in
            // the default locale go to a_2.b.
            SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());
            return a_2.b(time, formatter);
        }
    }


    /**
     * 隐藏键盘
     */
    public static final void hideInputKeyboard(final Activity activity) {
        // Without a focused view nothing is scheduled.
        if (activity.getCurrentFocus() != null) {
            final InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focus is read again after the delay because it may have changed or been cleared by
            // then.
            Handler_.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View focus = activity.getCurrentFocus();
                    if (focus != null) {
                        imm.hideSoftInputFromWindow(focus.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }, 100);

        }
    }

    /**
     * 显示键盘
     */
    public static final void showInputKeyboard(final Activity activity, View currentFocusView) {
        if (currentFocusView != null) {
            // Focus is requested first so the delayed call can find a view through
            // getCurrentFocus.
            currentFocusView.requestFocus();
            final InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            Handler_.getHandler().postDelayed(new Runnable() {
                public void run() {
                    imm.showSoftInput(activity.getCurrentFocus(), 0);
                }
            }, 100);
        }
    }



    /**
     * 跳转到解析二维码页面
     */
    public static void startCaptureCodeParse(Context context, String codeValue){
        // Treats the code as not coming from outside.
        UIUtil.startCaptureCodeParse(context, codeValue, false);
    }

    /**
     * @param fromOutside 二维码是否来自于外部
     */
    public static void startCaptureCodeParse(Context context, String codeValue, boolean fromOutside) {
        // 如果可以直接跳转，则不再进入CaptureCodeResultParseActivity
        if(CaptureCodeResultParseActivity.checkDirectJump(codeValue, fromOutside)){
            return;
        }

        // Carries the code and origin flag under the keys codeValue and fromOutside.
        Intent intent = new Intent();
        intent.putExtra("codeValue", codeValue);
        intent.putExtra("fromOutside", fromOutside);
        intent.setClass(context, CaptureCodeResultParseActivity.class);
        IntentPackageAdapter.startActivity(context, intent);

    }
}
