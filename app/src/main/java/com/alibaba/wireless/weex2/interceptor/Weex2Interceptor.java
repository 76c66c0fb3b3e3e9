/*
 * Routes navigation URLs whose query has both wh_weex=true and weex_mode=dom into one of three
 * Weex container activities, and returns false for every other URL. intercept first initializes
 * Weex, then picks an activity. commonParams fills in flags, package, data and a start timestamp
 * before each launch. The zoom path launches a transition activity with an animation bundle only
 * when the URL's initData allows it. Otherwise, or on any exception, it falls back to downgrade,
 * which opens the plain container.
 */
package com.alibaba.wireless.weex2.interceptor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex2.Weex2Init;
import com.alibaba.wireless.weex2.container.Weex2Activity;
import com.alibaba.wireless.weex2.container.Weex2HalfScreenActivity;
import com.alibaba.wireless.weex2.container.Weex2TransActivity;

/**
 * weex url hook
 * <p>
 * Handles urls carrying wh_weex=true&weex_mode=dom
 */

public class Weex2Interceptor implements Interceptor {
    /**
     * Every method checks this first: when InstrumentAPI.support reports true for the method's
     * index, the call goes to this object and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public boolean intercept(Context context, Uri uri, Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, uri, intent})).booleanValue();
        } else if (!"true".equals(uri.getQueryParameter("wh_weex")) || !"dom".equals(uri.getQueryParameter("weex_mode"))) {
            // Both parameters must match exactly, so wh_weex=true&weex_mode=vue, or a URL without
            // weex_mode, is declined here.
            return false;
        } else {
            Weex2Init.initWeex();
            // halfScreen is tested before transAnimation, so a URL carrying both halfScreen=true
            // and transAnimation=zoom opens the half-screen activity.
            if ("true".equals(uri.getQueryParameter("halfScreen"))) {
                intent.setClass(context, Weex2HalfScreenActivity.class);
            } else if ("zoom".equals(uri.getQueryParameter("transAnimation"))) {
                openTansAnimation(context, uri, intent);
                // openTansAnimation runs commonParams and starts the activity itself, so the
                // shared steps below are skipped.
                return true;
            } else {
                intent.setClass(context, Weex2Activity.class);
            }
            commonParams(uri, intent);
            IntentPackageAdapter.startActivity(context, intent);
            return true;
        }
    }

    private static void commonParams(Uri uri, Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{uri, intent});
            return;
        }
        // setFlags replaces any flags already on the intent with NEW_TASK alone, which Android
        // requires when the starting context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(AppUtil.getPackageName());
        intent.setData(uri);
        intent.putExtra("NavStart", System.currentTimeMillis());
    }

    private void openTansAnimation(Context context, Uri uri, Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, context, uri, intent});
            return;
        }
        try {
            commonParams(uri, intent);
            intent.setClass(context, Weex2TransActivity.class);
            Bundle bundle = intent.getBundleExtra("animationData");
            intent.removeExtra("animationData");
            boolean canAnimate = true;
            JSONObject initData;
            // Any missing piece turns animation off. For example,
            // initData={"picRatio":1.5,"mainPic":"a"} with a bundle present animates, but initData
            // without mainPic, or with an empty one, downgrades; a parse or cast error reaches the
            // catch below.
            if (bundle == null || uri == null || (initData = (JSONObject) JSON.parse(uri.getQueryParameter("initData"))) == null || !initData.containsKey("picRatio") || !initData.containsKey("mainPic") || initData.getFloat("picRatio") == null || TextUtils.isEmpty(initData.getString("mainPic"))) {
                canAnimate = false;
            }
            if (canAnimate) {
                // The extra is_loading=0 parameter is added only on the animated path.
                intent.setData(uri.buildUpon().appendQueryParameter("is_loading", "0").build());
                ActivityCompat.startActivity(context, intent, bundle);
                return;
            }
            downgrade(context, intent);
        } catch (Exception e) {
            downgrade(context, intent);
        }
    }

    private static void downgrade(Context context, Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{context, intent});
            return;
        }
        // dxData is removed before falling back to the plain container.
        intent.removeExtra("dxData");
        intent.setClass(context, Weex2Activity.class);
        IntentPackageAdapter.startActivity(context, intent);
    }

    /**
     * Apart from the instrumentation check the config string is ignored.
     */
    public void setConfig(String config) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, config});
        }
    }

    public String getKey() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return "weex2";
    }
}
