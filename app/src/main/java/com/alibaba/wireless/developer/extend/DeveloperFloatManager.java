/*
 * Adds a tagged developer float view to an activity's decor view. Clicking it launches the
 * developer screen through an implicit intent limited to this app's package. showFloatView skips
 * activities whose class name contains any entry of excludedActivityNames, and skips every
 * activity when the stored "isClosureDeveloperIcon" flag is true. showTouchHighlight separately
 * adds a CircleHighlightView overlay when "touchHighlightEnable" is set. Both look for their view
 * by tag first, so repeated calls on one activity add it at most once. Each method first offers
 * the call to the ISurgeon in $surgeonFlag under its own id and runs its own body only when that
 * id is unsupported.
 */
package com.alibaba.wireless.developer.extend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.developer.extend.view.CircleHighlightView;
import com.alibaba.wireless.developer.extend.view.DevFloatView;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeveloperFloatManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Shared instance, created lazily by getInstance on first call.
     */
    public static DeveloperFloatManager instance;
    /**
     * Fragments matched with contains() against the full class name, so any class whose name
     * merely includes "Weex2Activity" is excluded too.
     */
    public final ArrayList<String> excludedActivityNames = new ArrayList<>();

    public DeveloperFloatManager() {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "4")) {
            $surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // When id "4" is handled by the surgeon, these entries are never added and no activity is
        // excluded.
        this.excludedActivityNames.add("DeveloperSettingActivity");
        this.excludedActivityNames.add("DeveloperWebViewSettingActivity");
        this.excludedActivityNames.add("Weex2Activity");
    }


    public static void openDeveloperActivity(DeveloperFloatManager developerFloatManager) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "6")) {
            $surgeon.surgeon$dispatch("6", new Object[]{developerFloatManager});
            return;
        }
        // The action resolves only within this app's package; FLAG_ACTIVITY_NEW_TASK is needed
        // because the start goes through the application context, not an Activity.
        Intent intent = new Intent("android.intent.action.developer");
        intent.setPackage(AppUtil.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
    }

    public static DeveloperFloatManager getInstance() {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1")) {
            return (DeveloperFloatManager) $surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            instance = new DeveloperFloatManager();
        }
        return instance;
    }

    public final void showFloatView(Activity activity) {
        boolean excluded;
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "3")) {
            $surgeon.surgeon$dispatch("3", new Object[]{this, activity});
            return;
        }
        boolean showDeveloperIcon;
        final ISurgeon $surgeon2 = $surgeonFlag;
        // The visibility decision has its own id "5"; by default the icon shows unless
        // "isClosureDeveloperIcon" is stored as true, with unset read as false.
        if (InstrumentAPI.support($surgeon2, "5")) {
            showDeveloperIcon = ((Boolean) $surgeon2.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        } else {
            showDeveloperIcon = !InitDataPre.getInstance().getBoolean("isClosureDeveloperIcon", false);
        }
        if (showDeveloperIcon) {
            // Stops at the first fragment found in the class name, e.g.
            // "...extend.DeveloperSettingActivity" contains "DeveloperSettingActivity", so nothing
            // is added there; with a null activity nothing matches and the null check below ends
            // the work.
            Iterator<String> it = this.excludedActivityNames.iterator();
            while (true) {
                if (!it.hasNext()) {
                    excluded = false;
                    break;
                }
                String next = it.next();
                if (activity != null && activity.getClass().getName().contains(next)) {
                    excluded = true;
                    break;
                }
            }
            if (!excluded) {
                final ISurgeon $surgeon3 = $surgeonFlag;
                if (InstrumentAPI.support($surgeon3, "2")) {
                    $surgeon3.surgeon$dispatch("2", new Object[]{this, activity});
                } else if (activity != null && !activity.isFinishing()) {
                    View decorView = activity.getWindow().getDecorView();
                    if (decorView instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) decorView;
                        // A second call on the same window finds the tagged view and adds nothing.
                        if (viewGroup.findViewWithTag("devFloatView") == null) {
                            DevFloatView devFloatView = new DevFloatView(activity);
                            devFloatView.setTag("devFloatView");
                            devFloatView.setOnClickListener(new DeveloperFloatClickListener(this));
                            // Keys 0, 1 and 2 each set a fixed label; any other key leaves the
                            // text as the view was created.
                            switch (AliConfigHolder.getEnvKey()) {
                                case 0:
                                    devFloatView.setText("线上");
                                    break;
                                case 1:
                                    devFloatView.setText("预发");
                                    break;
                                case 2:
                                    devFloatView.setText("测试");
                                    break;
                            }
                            viewGroup.addView(devFloatView);
                        }
                    }
                }
            }
        }
    }

    public final void showTouchHighlight(Activity activity) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "7")) {
            $surgeon.surgeon$dispatch("7", new Object[]{this, activity});
        } else if (InitDataPre.getInstance().getBoolean("touchHighlightEnable", false) && activity != null) {
            if (!activity.isFinishing()) {
                View decorView = activity.getWindow().getDecorView();
                if (!(decorView instanceof ViewGroup)) {
                    return;
                }
                ViewGroup viewGroup = (ViewGroup) decorView;
                // Same tag check as the float view, so a decor view gets at most one highlight
                // overlay.
                if (viewGroup.findViewWithTag("CircleHighlightView") != null) {
                    return;
                }
                CircleHighlightView circleHighlightView = new CircleHighlightView(activity);
                circleHighlightView.setTag("CircleHighlightView");
                viewGroup.addView(circleHighlightView);
            }
        }
    }
}
