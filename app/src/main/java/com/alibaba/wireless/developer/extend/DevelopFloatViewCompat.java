/*
 * Adds developer overlays to an activity's decor view. One is a floating entry that opens the
 * developer screen and shows the current environment; the other is a touch-highlight circle. Each
 * overlay is guarded by an InitDataPre flag, and each is found again by its view tag, so calling
 * these methods repeatedly on the same activity adds each overlay at most once. The floating entry
 * is also skipped for activities whose class name contains a name in whitePages.
 */
package com.alibaba.wireless.developer.extend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.developer.extend.view.CircleHighlightView;
import com.alibaba.wireless.developer.extend.view.DevFloatView;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;

public class DevelopFloatViewCompat {
    private static DevelopFloatViewCompat developFloatViewCompat;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static DevelopFloatViewCompat getInstance(){
        if (developFloatViewCompat == null){
            developFloatViewCompat = new DevelopFloatViewCompat();
        }
        return developFloatViewCompat;
    }
    /**
     * These are substrings matched against the activity's fully qualified class name, not exact
     * names.
     */
    private ArrayList<String> whitePages = new ArrayList<>();
    private DevelopFloatViewCompat(){
        initWhitePages();
    }
    /**
     * The tag lookup makes repeat calls a no-op once the view is in this window.
     */
    private void showDebugEnter(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = activity.getWindow().getDecorView();
        if (!(view instanceof ViewGroup)) {
            return;
        }

        ViewGroup viewGroup = (ViewGroup) view;
        View debugEnter = viewGroup.findViewWithTag("devFloatView");

        if (debugEnter != null) {
            return;
        }

        final DevFloatView devFloatView = new DevFloatView(activity);
        devFloatView.setTag("devFloatView");

        devFloatView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startDeveloper();
            }
        });
        // Values 0, 1 and 2 label the live, pre-release and test environments. Any other value
        // leaves the view's text unchanged.
        switch (AliConfig.getENV_KEY()){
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
                break;
        }

        // The view is added straight to the decor view, so it draws over the activity's content.
        viewGroup.addView(devFloatView);
    }

    /**
     * 不在白名单页面时显示开发者悬浮入口
     */
    public void isShowDebugEnter(Activity activity) {
        // Setting isClosureDeveloperIcon to true hides the entry. When the key is absent, the
        // default of false shows it.
        if (!isTelmeLiaDebugEnabled()) {
            return;
        }
        boolean isHide = false;
        for (String name:
                whitePages) {
            // Matching uses contains, so "com.x.DeveloperSettingActivity" is hidden. A null
            // activity never matches, and showDebugEnter then returns at its own null check.
            if (activity != null && activity.getClass().getName().contains(name)) {
                isHide = true;
                break;
            }
        }
        if (!isHide) {
            showDebugEnter(activity);
        }

    }
    private void initWhitePages(){

        //子系统开发者设置页
        whitePages.add("DeveloperSettingActivity");

        whitePages.add("DeveloperWebViewSettingActivity");

        // app的weex开发调试页
        whitePages.add("Weex2Activity");
    }
    private boolean isTelmeLiaDebugEnabled() {
        return !InitDataPre.getInstance().getBoolean("isClosureDeveloperIcon",false);
    }
    private void startDeveloper() {
        // The implicit action is limited to this app's package, so only this app's own activity
        // can answer it.
        Intent intent = new Intent("android.intent.action.developer");
        intent.setPackage(AppUtil.getPackageName());
        // NEW_TASK is required because the start goes through the application context, not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
    }

    /**
     * 显示触摸高亮圆圈
     */
    public void showCircleHighlightView(Activity activity) {
        // The highlight is off unless touchHighlightEnable has been set to true.
        if(!InitDataPre.getInstance().getBoolean("touchHighlightEnable",false)){
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = activity.getWindow().getDecorView();
        if (!(view instanceof ViewGroup)) {
            return;
        }

        ViewGroup viewGroup = (ViewGroup) view;
        // Same tag check as showDebugEnter: at most one highlight view per window.
        View highlightView = viewGroup.findViewWithTag("CircleHighlightView");

        if (highlightView != null) {
            return;
        }

        final CircleHighlightView devFloatView = new CircleHighlightView(activity);
        devFloatView.setTag("CircleHighlightView");
        viewGroup.addView(devFloatView);
    }
}
