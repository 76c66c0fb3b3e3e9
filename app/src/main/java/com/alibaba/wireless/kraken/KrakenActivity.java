/*
 * A Flutter container activity that applies the shared transition animations from AppAnimManager
 * when it is created and when it finishes, and reports its origin URL as the tracking page name on
 * each resume.
 */
package com.alibaba.wireless.kraken;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.wireless.AppAnimManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.ut.DataTrack;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import java.util.Map;

public class KrakenActivity extends FlutterBoostActivity {
    static {
        Dog.watch(462, "com.alibaba.wireless:cyb_flutter");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppAnimManager appAnimManager = AppAnimManager.instance();
        // The enter animations are set before super.onCreate, and only when AppAnimManager says
        // they should be overridden.
        if (appAnimManager.shouldOverrideAnim()) {
            overridePendingTransition(appAnimManager.getCreateEnterAnim(), appAnimManager.getCreateCloseAnim());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Map urlParams = getUrlParams();
        // This is the same page-name update as BaseKrakenFragment.onResume, but exceptions are not
        // caught here.
        if (urlParams != null && urlParams.get("_f_origin_url") != null) {
            String spmCnt = urlParams.get("_f_origin_url").toString();
            DataTrack.getInstance().updatePageName(this, spmCnt);
        }
    }

    @Override
    public void finish() {
        super.finish();
        AppAnimManager appAnimManager = AppAnimManager.instance();
        // The exit animations are set after super.finish, so they apply to the closing transition.
        if (appAnimManager.shouldOverrideAnim()) {
            overridePendingTransition(appAnimManager.getExitEnterAnim(), appAnimManager.getExitCloseAnim());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
