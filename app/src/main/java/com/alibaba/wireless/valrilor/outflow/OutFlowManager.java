/*
 * Sends uris whose scheme is configured for outflow to an external activity and reports the
 * outcome to DataTrack as an "amug_out_flow" event. One shared instance comes from getInstance.
 * setConfigFetcher must supply the scheme-to-OutFlowModel map before handleOutFlow or
 * tryOpenOutFlow can act; without it both do nothing. matchesScene separately tests a url against
 * SceneModel prefixes, creating an OutFlowSceneFetcher on first use.
 */
package com.alibaba.wireless.valrilor.outflow;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;

import app.telmelin.FlowHelper;
import app.outflow.OutFlowSceneFetcher;

import device.DeviceIdProvider;

import java.util.ArrayList;
import java.util.HashMap;

public final class OutFlowManager {

    /**
     * Seven public methods offer their call to this hook first; setFlowSceneFetcher, isAppInstall
     * and installApkOrToMarket always run their own code.
     */
    private static transient ISurgeon $surgeonFlag;

    public interface DownloadCallback {
        void onDownLoad(boolean success);
    }

    public interface CheckDownloadCallback {
        void hasDownload(boolean exist);
    }

    /**
     * Read once from AppUtil in the constructor; used for package and device-id lookups, while
     * intents start from FlowHelper.context.
     */
    public final Application application;
    /**
     * Supplies a map keyed by uri scheme without "://"; while it is null, handleOutFlow and
     * tryOpenOutFlow return at once.
     */
    public IOutFlowConfigFetcher configFetcher;
    //用来保存 url 是否需要走出流的 配置
    public IOutFlowSceneFetcher sceneFetcher;

    public static OutFlowManager instance;


    public OutFlowManager() {
        application = AppUtil.getApplication();
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one shared instance.
     */
    public synchronized static OutFlowManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (OutFlowManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            instance = new OutFlowManager();
        }

        return instance;
    }

    public void setConfigFetcher(IOutFlowConfigFetcher configFetcher) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, configFetcher});
            return;
        }
        this.configFetcher = configFetcher;
    }

    /**
     * Has no hook check; passing null makes matchesScene create a default OutFlowSceneFetcher on
     * its next call.
     */
    public void setFlowSceneFetcher(IOutFlowSceneFetcher sceneFetcher) {
        this.sceneFetcher = sceneFetcher;
    }

    public boolean isAppInstall(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes false.
            return application.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the uri outside the app when its scheme is configured, and reports the event.
     */
    public void handleOutFlow(Uri data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, data})).booleanValue();
            return;
        }

        if (data == null) {
            return;
        }

        if (configFetcher == null) {
            return;
        }

        HashMap<String, OutFlowModel> outFlowConfig = configFetcher.getOutFlowConfig();
        if (outFlowConfig == null || outFlowConfig.size() == 0) {
            return;
        }

        String scheme = data.getScheme();

        if (TextUtils.isEmpty(scheme)) {
            return;
        }

        OutFlowModel model = outFlowConfig.get(scheme);
        if (model == null) {
            //不属于我们关心的schema
            return;
        } else {
            // openInBrowser runs before the event is built, so if starting the activity throws,
            // the empty catch swallows it and no event is sent.
            try {
                openInBrowser(data);
                HashMap<String, String> args = new HashMap<>(3);
                args.put("scheme", model.scheme);
                args.put("appName", model.appName);
                args.put("url", data.toString());
                String deviceId = DeviceIdProvider.getInstance().getDeviceId(application);
                args.put("deviceId", deviceId);
                DataTrack.getInstance().customEvent("", "amug_out_flow", args);
            } catch (Exception e) {

            }
        }
    }

    public void reportSchemeEvent(String scheme, String appName, String url, String originUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, scheme, appName, url, originUrl});
            return;
        }

        // Builds the same event tryOpenOutFlow sends for a configured scheme, but does not consult
        // the config or open anything.
        HashMap<String, String> map = new HashMap<>(6);
        map.put("scheme", scheme);
        map.put("appName", appName);
        map.put("url", url);
        String deviceId = DeviceIdProvider.getInstance().getDeviceId(application);
        map.put("deviceId", deviceId);
        map.put("originUrl", originUrl);
        map.put("inSchemeWhiteList", "true");

        DataTrack.getInstance().customEvent("", "amug_out_flow", map);
    }

    /**
     * true：需要处理出流逻辑
     * false：没必要处理出流逻辑
     *
     */
    public boolean tryOpenOutFlow(Uri data, String originUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, data, originUrl});
        }

        if (data == null) {
            return false;
        }

        if (configFetcher == null) {
            return false;
        }

        HashMap<String, OutFlowModel> outFlowConfig = configFetcher.getOutFlowConfig();
        if (outFlowConfig == null || outFlowConfig.size() == 0) {
            return false;
        }

        String scheme = data.getScheme();

        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        OutFlowModel model = outFlowConfig.get(scheme);

        // An unconfigured scheme is still reported, with an empty appName and inSchemeWhiteList
        // "false". The earlier returns (null uri, no fetcher, empty map, empty scheme) send
        // nothing.
        if (model == null) {
            //不属于我们关心的schema

            HashMap<String, String> args = new HashMap<>(6);
            args.put("scheme", scheme);
            args.put("appName", "");
            args.put("url", data.toString());
            String deviceId = DeviceIdProvider.getInstance().getDeviceId(application);
            args.put("deviceId", deviceId);
            args.put("originUrl", originUrl);
            args.put("inSchemeWhiteList", "false");

            DataTrack.getInstance().customEvent("", "amug_out_flow", args);
            return false;
        }

        // Returns true only after both the start and the event succeed. An exception from either
        // gives false, so false does not prove that nothing was opened.
        try {
            openInBrowser(data);
            HashMap<String, String> args = new HashMap<>(6);
            args.put("scheme", model.scheme);
            args.put("appName", model.appName);
            args.put("url", data.toString());
            String deviceId = DeviceIdProvider.getInstance().getDeviceId(application);
            args.put("deviceId", deviceId);
            args.put("originUrl", originUrl);
            args.put("inSchemeWhiteList", "true");

            DataTrack.getInstance().customEvent("", "amug_out_flow", args);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 是否需要出流
     * 1.true：需要执行出流逻辑
     * 2.false：不需要执行出流逻辑
     */
    public boolean matchesScene(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, url});
        }

        boolean inWhite = false;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Stored once created, so later calls reuse the same fetcher.
        if (sceneFetcher == null) {
            sceneFetcher = new OutFlowSceneFetcher();
        }
        ArrayList<SceneModel> outFlowConfig = sceneFetcher.getOutFlowConfig();
        for (SceneModel model : outFlowConfig) {
            if (TextUtils.isEmpty(model.url)) {
                continue;
            } else if (url.equals(model.url)) {
                inWhite = true;
            } else if (url.startsWith(model.url)) {
                inWhite = true;
            }
        }
        return inWhite;
    }

    public void openInBrowser(Uri data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, data});
            return;
        }
        // ACTION_VIEW lets the system pick any activity that handles the uri's scheme, not only a
        // browser; FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
        // Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentPackageAdapter.startActivity(FlowHelper.context, intent);
    }

    /**
     * Sends the user to the app market's page of the package, from where it can be installed; no
     * installer package is downloaded here.
     */
    public void installApkOrToMarket(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentPackageAdapter.startActivity(FlowHelper.context, intent);
    }

}
