/*
 * Shows and hides a splash fragment over the app's page, built from the manifest's page name,
 * icons, HTML and URL. The constructor copies these fields once. showSplashView attaches the
 * fragment under the tag "splash_view" and marks it shown. It then schedules hideSplashView on the
 * main looper after the configured timeout. hideSplashView removes the tagged fragment and clears
 * the shown flag, so a later show call can attach a new splash view.
 */
package com.taobao.pha.core.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.taobao.pha.core.ConfigManager2;
import com.taobao.pha.core.model.ManifestModel;
import com.taobao.pha.core.model.SplashViewIconModel;
import com.taobao.pha.core.phacontainer.SplashFragment;

import java.util.ArrayList;

public class SplashViewController {
    private ArrayList<SplashViewIconModel> mIcons = new ArrayList<>();

    private String mPageName;

    private String mSplashViewUrl;
    private String mSplashViewHtml;
    /**
     * Set as soon as the add transaction is queued, not when it commits, so a second
     * showSplashView call made in between still returns false.
     */
    private boolean mHasShown = false;
    private AppController mAppController;
    /**
     * Used as the postDelayed delay in milliseconds; it stays 0 when there is no manifest, though
     * then nothing is shown because every source field is empty.
     */
    private int mSplashViewTimeout;

    public SplashViewController(@NonNull AppController appController) {
        mAppController = appController;
        ManifestModel manifestModel = appController.getManifestModel();
        // Without a manifest, the icon list stays empty and the strings stay null, so
        // shouldShowSplashView returns false.
        if (manifestModel != null) {
            mIcons = manifestModel.icons;
            mPageName = manifestModel.pageName;
            mSplashViewTimeout = manifestModel.splashViewTimeout;
            mSplashViewUrl = manifestModel.splashViewUrl;
            mSplashViewHtml = manifestModel.splashViewHtml;
        }
    }

    @UiThread
    public boolean hideSplashView() {
        // Returns false only when nothing was shown; once shown it returns true even if no tagged
        // fragment was found to remove.
        if (!mHasShown) {
            return false;
        }
        mAppController.getMonitorController().reportStageTime(18);
        Context context = mAppController.getContext();
        boolean enableFixSplashViewRemove = ConfigManager2.getInstance()
            .getBooleanConfig("enableFixSplashViewRemove", true);
        if (context instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            if (fm != null) {
                Fragment f = fm.findFragmentByTag("splash_view");
                if (f != null) {
                    fm.beginTransaction().remove(f).commitAllowingStateLoss();
                    if (enableFixSplashViewRemove) {
                        mHasShown = false;
                    }
                }
            }
        }

        if (!enableFixSplashViewRemove) {
            mHasShown = false;
        }

        return true;
    }

    /**
     * Returns false when there is nothing to show, when the view was already shown, when the
     * context is not a FragmentActivity, or when a tagged fragment already exists.
     */
    public boolean showSplashView() {
        if (!shouldShowSplashView()) {
            return false;
        }

        Context context = mAppController.getContext();
        if (!mHasShown && context instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            if (fm != null) {
                if (fm.findFragmentByTag("splash_view") != null) {
                    // a fragment with the splash view tag is already attached
                    return false;
                }
                mAppController.getMonitorController().reportStageTime(17);
                Bundle b = new Bundle();
                // The fragment gets the controller's instance id and the manifest splash fields as
                // arguments.
                b.putLong("AppControllerInstanceId", mAppController.getAppInstanceId());

                b.putString("pha_splash_view_name", mPageName);
                b.putString("pha_splash_view_url", mSplashViewUrl);

                b.putString("pha_splash_view_html", mSplashViewHtml);
                b.putSerializable("pha_splash_view_icons", mIcons);

                Fragment f = Fragment.instantiate(context, SplashFragment.class.getName(), b);
                // append the fragment to the tab page container or to the content view
                boolean enableNonFullScreenSplashViewV2 = ConfigManager2.getInstance()
                    .getBooleanConfig("enable_non_full_screen_splash_view_v2", false);
                FragmentTransaction ft = null;
                // The remote flag, off by default, picks the tab page container instead of the
                // window content view, so the splash view need not cover the full screen.
                if (enableNonFullScreenSplashViewV2) {
                    ft = fm.beginTransaction().add(R.id.tab_page_container, f, "splash_view");
                } else {
                    ft = fm.beginTransaction().add(android.R.id.content, f, "splash_view");
                }

                if (ft != null) {
                    boolean enableFixSplashViewRemove = ConfigManager2.getInstance()
                        .getBooleanConfig("enableFixSplashViewRemove", true);
                    if (enableFixSplashViewRemove) {
                        // runOnCommit fires only once the transaction commits, so it catches a
                        // dispose that happens while the add is still pending.
                        ft.runOnCommit(new Runnable() {
                            @Override
                            public void run() {
                                if (mAppController.isDisposed()) {
                                    // the app was disposed before this transaction committed,
                                    // so hide the splash view again
                                    hideSplashView();
                                }
                            }
                        }).commitAllowingStateLoss();
                    } else {
                        ft.commitAllowingStateLoss();
                    }
                }
                mHasShown = true;

                // hide the splash view after the configured timeout
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSplashView();
                    }
                }, mSplashViewTimeout);
            }

            // This true is also returned when no fragment manager is found and nothing is added.
            return true;
        }

        return false;
    }

    /**
     * For example, a page name with an empty icon list and no HTML or URL gives false; adding one
     * icon, or any non-empty HTML or URL, gives true.
     */
    private boolean shouldShowSplashView() {
        return (!TextUtils.isEmpty(mPageName) && mIcons.size() > 0) || !TextUtils.isEmpty(mSplashViewHtml) || !TextUtils.isEmpty(mSplashViewUrl);
    }
}
