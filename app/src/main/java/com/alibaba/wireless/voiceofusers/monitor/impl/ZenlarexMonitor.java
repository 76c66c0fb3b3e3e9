/*
 * Finds one specific web view class in the top activity's layout and uses reflection to read the
 * first URL its client loaded. prepare must run before outputDesc, because it resets the state,
 * walks the content view and fills url and findWebview, which outputDesc then reads. When a URL
 * was found, outputDesc shows it as an escaped link, followed by diagnose details for two keys;
 * otherwise it returns null. The search stops at the first match through the shared breakFlag.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.AMotinor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 采集Windvane
 */
public class ZenlarexMonitor extends AMotinor {
    private static final String TAG = "FeedbackMgr_Zenlarex";
    /**
     * Set on the first match so that every level of the recursive search stops; prepare clears it
     * before each run.
     */
    private AtomicBoolean breakFlag = new AtomicBoolean(false);
    private String url = null;
    /**
     * Becomes true as soon as a match is found, even if reading its URL then fails.
     */
    private boolean findWebview;

    public ZenlarexMonitor(Application context) {
        super(context);
    }

    @Override
    public void prepare() {
        // Resets first, so a skipped or failed search never leaves the URL from an earlier run.
        url = null;
        findWebview = false;
        breakFlag.set(false);
        Activity topActivity = FeedbackMgr.getInstance().getActivityMgr().getTopActivity();
        if (topActivity == null || topActivity.getWindow() == null) {
            return;
        }
        long time = System.currentTimeMillis();
        FDLogger.v(TAG, "开始解析Windvane");
        View view = topActivity.getWindow().findViewById(android.R.id.content);
        if (view != null && view instanceof ViewGroup) {
            findAliWebView((ViewGroup) view);
        }
        FDLogger.v(TAG, "结束解析Windvane, url[" + this.url + "], 耗时[" + (System.currentTimeMillis() - time) + " ms]");
    }

    /**
     * Depth-first walk that lists children only when the parent is a FrameLayout, LinearLayout or
     * RelativeLayout; any other ViewGroup is entered but not searched. The class is matched by
     * exact name, so subclasses do not match.
     */
    private void findAliWebView(ViewGroup parent) {
        if (parent instanceof FrameLayout
                || parent instanceof LinearLayout
                || parent instanceof RelativeLayout) {
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = parent.getChildAt(i);
                // Checked before each child so that, after a match deep in one branch, the
                // remaining siblings at every level are skipped.
                if (this.breakFlag.get()) {
                    return;
                }
                if (view instanceof ViewGroup) {

                    if ("com.alibaba.wireless.zenlarex.web.AliWebView".equals(view.getClass().getName())) {
                        this.breakFlag.set(true);

                        // Any exception, such as a missing field or a null client, is logged and
                        // leaves url null while findWebview stays true.
                        try {
                            this.findWebview = true;
                            Field field = view.getClass().getDeclaredField("mAliWebViewClient");
                            field.setAccessible(true);
                            Object obj = field.get(view);

                            field = obj.getClass().getDeclaredField("mFirstUrl");
                            field.setAccessible(true);

                            // A null mFirstUrl leaves url null, so outputDesc returns null.
                            Object firstUrl = field.get(obj);
                            this.url = firstUrl != null ? firstUrl + "" : null;
                            FDLogger.d(TAG, "解析到AliWebView, url[%s]", this.url);
                        } catch (Throwable e) {
                            FDLogger.printExc(ZenlarexMonitor.class, e);
                        }

                    } else {
                        findAliWebView((ViewGroup) view);
                    }

                }
            }
        }
    }

    @Override
    public List<IMonitor.OutputItem> outputDesc() {

        // Needs both a match and a non-empty URL. The URL is HTML-escaped and used as both the
        // href and the link text, so "a?x=1&y=2" shows as "a?x=1&amp;y=2" in both places.
        if (this.findWebview && !TextUtils.isEmpty(this.url)) {
            List<IMonitor.OutputItem> elementList = new ArrayList<>();
            String htmlUrl = TextUtils.htmlEncode(this.url);
            elementList.add(new IMonitor.OutputItem("H5页面", String.format("<a href=\"%s\">%s</a>", htmlUrl, htmlUrl)));

            // Diagnose details for "WV" and then "zenlarex" follow the link, in that order. Empty
            // results are skipped.
            DiagnoseMonitor monitor = new DiagnoseMonitor(getContext(), "WV");
            monitor.prepare();
            List<IMonitor.OutputItem> logList = monitor.outputDesc();
            if (logList != null && logList.size() > 0) {
                elementList.addAll(logList);
            }

            monitor = new DiagnoseMonitor(getContext(), "zenlarex");
            monitor.prepare();
            logList = monitor.outputDesc();
            if (logList != null && logList.size() > 0) {
                elementList.addAll(logList);
            }

            return elementList;
        }
        return null;
    }


    public String getUrl() {
        return url;
    }
}
