/*
 * Adds developer overlays to an activity's decor view: a tappable badge naming the current
 * environment that opens the developer screen, and a touch-highlight view. Each is gated by a flag
 * read from InitDataPre and tagged, so repeated calls on one activity add at most one of each. A
 * lazily created singleton holds the activity class names that never get the badge.
 */
package com.alibaba.wireless.developer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.developer.view.CircleHighlightView;
import com.alibaba.wireless.developer.view.DevFloatView;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;

public class DevelopFloatViewCompat {

    private static DevelopFloatViewCompat developFloatViewCompat;
    /**
     * Substrings matched against activity class names; filled once in the constructor.
     */
    private ArrayList<String> whitePages = new ArrayList<>();

    private DevelopFloatViewCompat() {
        initWhitePages();
    }

    public static DevelopFloatViewCompat getInstance() {
        if (developFloatViewCompat == null) {
            developFloatViewCompat = new DevelopFloatViewCompat();
        }
        return developFloatViewCompat;
    }

    /**
     * Does nothing for a null or finishing activity, for a decor view that is not a ViewGroup, or
     * for one that already holds a view tagged devFloatView.
     */
    private void showDebugEnter(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (!(decorView instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) decorView;
        if (container.findViewWithTag("devFloatView") != null) {
            return;
        }
        DevFloatView devFloatView = new DevFloatView(activity);
        devFloatView.setTag("devFloatView");
        devFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDeveloper();
            }
        });
        // Env keys 0, 1 and 2 map to the online, pre-release and test labels; any other value
        // leaves the badge's default text.
        int envKey = AliConfig.getENV_KEY();
        switch (envKey) {
            case 0:
                devFloatView.setText("线上");
                break;
            case 1:
                devFloatView.setText("预发");
                break;
            case 2:
                devFloatView.setText("测试");
                break;
            default:
        }
        container.addView(devFloatView);
    }

    /**
     * Checks the badge flag first, then skips any activity whose class name contains a listed
     * entry; for example, a class named com.x.Weex2Activity contains "Weex2Activity" and gets no
     * badge.
     */
    public void isShowDebugEnter(Activity activity){
        // 开发者图标未关闭时才展示
        if (!isTelmeLiaDebugEnabled()) {
            return;
        }
        // 白名单页面不添加
        boolean isWhitePage = false;
        for(String pages: whitePages){
            if (activity != null && activity.getClass().getName().contains(pages)) {
                isWhitePage = true;
                break;
            }
        }
        if (!isWhitePage) {
            showDebugEnter(activity);
        }
    }

    private void initWhitePages() {
        whitePages.add("DeveloperSettingActivity");
        whitePages.add("DeveloperWebViewSettingActivity");
        whitePages.add("Weex2Activity");
    }

    /**
     * 是否开启调试悬浮框
     */
    private boolean isTelmeLiaDebugEnabled() {
        // The stored flag records that the icon was closed, so it is negated; a missing entry
        // means the badge is enabled.
        return !InitDataPre.getInstance().getBoolean("isClosureDeveloperIcon", false);
    }

    private void startDeveloper() {
        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK; setting the
        // package limits resolution to this app.
        Intent intent = new Intent("android.intent.action.developer");
        intent.setPackage(AppUtil.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtil.getApplication().startActivity(intent);
    }

    /**
     * Same guards as the badge, checked after the touchHighlightEnable flag, which defaults to
     * off.
     */
    public void showCircleHighlightView(Activity activity) {
        // 触摸高亮开启时才展示
        if (!InitDataPre.getInstance().getBoolean("touchHighlightEnable", false)) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (!(decorView instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) decorView;
        if (container.findViewWithTag("CircleHighlightView") != null) {
            return;
        }
        CircleHighlightView highlightView = new CircleHighlightView(activity);
        highlightView.setTag("CircleHighlightView");
        container.addView(highlightView);
    }
}
