/*
 * Routes a shop URL and then closes itself without showing anything. onCreate reads the "URL" and
 * "NAV_TO_URL_START_TIME" extras and hands them to ShopRouterEngine.urlFilter. It then tells the
 * UT analytics tracker to skip this page and finishes at once. The shared ActivityTransitions
 * skip-finish-animation flag is cleared in onCreate and set again after finish. Each method first
 * hands the call to the surgeon hook when that hook supports the method's index, and then skips
 * its own body.
 */
package com.alibaba.wireless.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ActivityTransitions;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.util.ToastUtils;
import com.ut.mini.UTAnalytics;

import com.alibaba.wireless.shop.router.ShopRouterEngine;
import config.ShopLogConfig;

public class ShopUrlRouterActivity extends AlibabaBaseLibActivity {

    // 处理店铺内跳转url
    private void processUri(String url, long start) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, url, new Long(start)});
            return;
        }
        // A null or empty URL is not routed; only debug builds show a toast about it.
        if (TextUtils.isEmpty(url)) {
            if (ShopLogConfig.isDebug) {
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "非法店铺url", false);
            }
            return;
        }
        ShopRouterEngine.getInstance().urlFilter(this, url, start);
    }

    /**
     * 禁用Activity跳转时的动画
     */
    public void disableFinishAnimationOnce() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        ActivityTransitions activityTransitions = ActivityTransitions.getInstance();
        activityTransitions.setSkipFinishAnimation(true);
    }

    @Override
    public void finish() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.finish();
        // The flag is set after super.finish(), and onCreate clears it again, so each launch
        // starts with the flag off.
        disableFinishAnimationOnce();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        // Reset before super.onCreate so a value left over from an earlier instance does not carry
        // into this launch.
        ActivityTransitions.getInstance().setSkipFinishAnimation(false);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Routing needs an extras bundle; without one, nothing is routed, but the activity still
        // finishes below.
        if (intent != null && getIntent().getExtras() != null) {
            // The start time falls back to -1 when the extra is absent.
            processUri(getIntent().getStringExtra("URL"),
                    getIntent().getLongExtra("NAV_TO_URL_START_TIME", -1));
        }

        UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
        // The activity always finishes here, whether or not routing ran.
        finish();
    }

    private static transient ISurgeon $surgeonFlag;
}
