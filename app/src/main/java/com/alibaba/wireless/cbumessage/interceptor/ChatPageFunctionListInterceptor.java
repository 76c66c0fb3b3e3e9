/*
 * Routes location links opened from chat to a map screen after asking for location permission. A
 * navigation caller first gets a yes from shouldIntercept, then calls intercept. intercept checks
 * the link against the http and https prefixes held in mUrl and, for a match, requests coarse and
 * fine location permission. On grant, handleLocationUri parses latitude, longitude and
 * locationName from the query and opens the map Activity, installing the "dynamic_ww" module first
 * when it is not yet loaded. Each method first gives ISurgeon a chance to take over through its
 * own dispatch index.
 */
package com.alibaba.wireless.cbumessage.interceptor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.cbumessage.ability.media.TplLoginTransport;
import com.alibaba.wireless.cbumessage.page.function.MapHelper;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.application.common.a_2;
import com.taobao.message.ui.biz.map.message.Geolocation;

import app.nav2.NavInterceptChecker;
import app.permission.PermissionRequester;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatPageFunctionListInterceptor implements Interceptor {
    /**
     * Checked on entry by every method except shouldIntercept: when InstrumentAPI.support accepts
     * it for that method's index, the call goes to surgeon$dispatch and the normal body is
     * skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Shown as the rationale text when permission is requested, and again with a settings hint
     * when it is denied.
     */
    private static final String LOCATE_DESC = "为帮助您使用位置功能，您需要授权我们使用您的位置权限，用于在「聊天」中发送/查看位置信息，拒绝后示例公司将无法为您提供该项服务。";

    /**
     * Prefixes that isWWFunctionUrl matches with startsWith, so query strings and extra path after
     * them still match.
     */
    private final List<String> mUrl = new ArrayList<>();

    public ChatPageFunctionListInterceptor() {
        mUrl.add("http://newwangwang.m.1688.com/cbumessage_location");
        mUrl.add("https://newwangwang.m.1688.com/cbumessage_location");
    }

    @Override
    public boolean intercept(final Context context, final Uri uri, final Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, context, uri, intent});
        }
        if (!isWWFunctionUrl(uri)) {
            return false;
        }
        // Any URL that passed the non-dispatched prefix check also contains this substring, so
        // this branch runs for every matching link.
        if (uri.toString().contains("newwangwang.m.1688.com/cbumessage_location")) {
            final Activity topActivity = a_2.f();
            // The permission request is wrapped by applyColor with an orange hex color, and the
            // result is chained. Both callbacks capture the Activity from a_2.f() at this moment,
            // not when the user answers.
            TplLoginTransport.applyColor("#FF6600", PermissionRequester.buildRequest(topActivity,
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    })
                    .setDescription(LOCATE_DESC))
                    .onGranted(() -> handleLocationUri(uri, topActivity))
                    .onDenied(() -> showLocationPermissionTip(topActivity))
                    .execute();
        }
        // Returns true for every matching link, even before the asynchronous permission answer
        // arrives or when it is denied, so the navigation is consumed either way.
        return true;
    }


    private boolean isWWFunctionUrl(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, uri});
        } else {
            for (String url : mUrl) {
                if (uri.toString().startsWith(url)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Runs only from the permission-granted callback. A link that fails parsing shows a short
     * toast instead of opening the map.
     */
    public void handleLocationUri(Uri uri, Activity activity) {
        Geolocation geolocation = parseLocationFromUri(uri);
        if (geolocation != null) {
            startMapActivity(geolocation, activity);
        } else {
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "位置信息异常", false);
        }
    }

    private static void showLocationPermissionTip(Activity topActivity) {
        PermissionRequester.showDeniedTip(topActivity, LOCATE_DESC + "\n\n请前往设置。");
    }

    /**
     * Returns null when any of the three parameters is absent, empty, non-numeric or out of range.
     * For example, latitude=30.2&longitude=120.1&locationName=X yields a Geolocation, while
     * latitude=95 or latitude=abc yields null.
     */
    private Geolocation parseLocationFromUri(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Geolocation) surgeon.surgeon$dispatch("5", new Object[]{this, uri});
        } else {
            try {
                String latitudeStr = uri.getQueryParameter("latitude");
                String longitudeStr = uri.getQueryParameter("longitude");
                String locationName = uri.getQueryParameter("locationName");
                if (latitudeStr != null && longitudeStr != null && locationName != null) {
                    double latitude = Double.parseDouble(latitudeStr);
                    double longitude = Double.parseDouble(longitudeStr);

                    // Written as a negated range test so that "NaN", which Double.parseDouble
                    // accepts and which fails every comparison, is also rejected. The infinities
                    // fail the bounds as well.
                    if (!(latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180)) {
                        return null;
                    }

                    if (locationName.isEmpty()) {
                        return null;
                    }

                    return new Geolocation(latitude, longitude, locationName);
                }
            } catch (NumberFormatException e) {
                return null;
            }
            return null;
        }
    }

    /**
     * The map intent is built first so it can be handed to the installer, which starts it after
     * installing the module when "dynamic_ww" is not loaded yet.
     */
    private void startMapActivity(Geolocation geolocation, Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, geolocation, activity});
        } else {
            Intent intent = MapHelper.getMapActivityViewIntent(activity, geolocation.latitude, geolocation.longitude, geolocation.locationText);
            CigsawInstaller cigsawInstaller = CigsawInstaller.INSTANCE;
            if (cigsawInstaller.moduleLoaded("dynamic_ww")) {
                IntentPackageAdapter.startActivity(activity, intent);
            } else {
                cigsawInstaller.installAndIntent(activity, Collections.singletonList("dynamic_ww"), intent);
            }
        }

    }

    @Override
    public String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            // Key under which the navigation layer identifies this interceptor.
            return "cbumessage_function_interceptor";
        }
    }

    @Override
    public void setConfig(String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, s});
        }
    }


    /**
     * Final, so subclasses cannot bypass the shared NavInterceptChecker decision that comes before
     * intercept.
     */
    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
