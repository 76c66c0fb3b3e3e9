/*
 * Sends a VIEW intent to the com.UCMobile package carrying a ucwebpush URI built from the host
 * package name and the WebView core type. run() first checks UCMPackageInfo.invoke(10026,
 * context). When that returns true, it registers a CDBusinessTemplate callback under "act_push"
 * and calls setupTemplate(), and a true value delivered to that callback triggers
 * activatePushProcess(). If no value has arrived by the time setupTemplate() returns and the
 * static fallbackEnabled flag is set, run() sends the same intent itself.
 */
package com.uc.webview.export.internal.setup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;

import com.pnf.dex2jar3;
import com.uc.webview.export.WebView;
import com.uc.webview.export.internal.cd.CDBusinessTemplate;
import com.uc.webview.export.internal.cd.CDManager;
import com.uc.webview.export.internal.stats.recorder.PageUrlRecorder;
import com.uc.webview.export.internal.utility.Log;

public final class ActivatePushProcessTask extends UCSubSetupTask<ActivatePushProcessTask, ActivatePushProcessTask> {
    /**
     * Static, so it is shared by every instance; it gates the fallback launch in run().
     */
    private static boolean fallbackEnabled = false;
    /**
     * Written by the callback and read in run() right after setupTemplate() returns, which tells
     * run() whether a value arrived during setup.
     */
    private boolean callbackReceived;

    // Asks UC Browser to start its push process, tagged with this package and the current core type.
    private void activatePushProcess() {
        Context context = (Context) this.mOptions.get("CONTEXT");
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // FLAG_INCLUDE_STOPPED_PACKAGES only exists from API 12, so older releases send the
            // intent without it; with the flag set, a target package in the stopped state can
            // still be matched.
            if (Build.VERSION.SDK_INT >= 12) {
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            // Required because the context taken from mOptions need not be an Activity, and
            // starting an activity from a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.UCMobile");
            // Core types 1, 2 and 3 map to u3, android and u4, and any other value keeps "0"; for
            // example, package com.example.app on core type 3 gives source=com.example.app:u4.
            String coreType = "0";
            switch (WebView.getCoreType()) {
                case 1:
                    coreType = "u3";
                    break;
                case 2:
                    coreType = "android";
                    break;
                case 3:
                    coreType = "u4";
                    break;
            }
            intent.setData(Uri.parse("ucwebpush://www.push.example?source=" + context.getPackageName() + ":" + coreType));
            context.startActivity(intent);
        } catch (Throwable th) {
            Log.d("ActivatePushProcessTask", "No such service or security error or oom error. \n" + th);
            return;
        }
        PageUrlRecorder.getInstance().record("sdk_act_pp");
        Log.d("ActivatePushProcessTask", "success!");
    }

    @Override
    public final void run() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        final Context context = (Context) this.mOptions.get("CONTEXT");
        // Only a failed fallback launch clears this, and it decides whether the fallback records
        // sdk_act_pp.
        boolean launched = true;
        // With no context, nothing is registered or launched.
        if (context == null) {
            Log.d("ActivatePushProcessTask", "check falure!");
        } else if (((Boolean) UCMPackageInfo.invoke(10026, context)).booleanValue()) {
            // Reset before setupTemplate() so the check below sees only a callback delivered during this
            // run.
            this.callbackReceived = false;
            CDBusinessTemplate cDBusinessTemplate = new CDBusinessTemplate("act_push", "true", context, new ValueCallback<Object>() {
                @Override
                public final void onReceiveValue(Object value) {
                    dex2jar3.b(dex2jar3.a() ? 1 : 0);
                    Log.d("ActivatePushProcessTask", "onReceiveValue value: " + value);
                    ActivatePushProcessTask.this.callbackReceived = true;
                    // The value must be null or a Boolean; null or false only marks the callback
                    // as received.
                    if (value != null && ((Boolean) value).booleanValue()) {
                        ActivatePushProcessTask.this.activatePushProcess();
                        PageUrlRecorder.getInstance().record("sdk_act_pp_ucm_cd");
                    }
                }
            });
            CDManager.getInstance().putCallback("act_push", cDBusinessTemplate::onReceiveValue);
            // Only a callback that fires before this call returns sets callbackReceived in time
            // for the check below; a value delivered later can still launch after the fallback has
            // already run.
            cDBusinessTemplate.setupTemplate();
            // The fallback runs only when setupTemplate() has returned without invoking the callback, and
            // only while fallbackEnabled is set.
            if (!this.callbackReceived && fallbackEnabled) {
                // Builds the same intent as activatePushProcess(), inline, so a failure can be
                // tracked in launched.
                Context context2 = (Context) this.mOptions.get("CONTEXT");
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    if (Build.VERSION.SDK_INT >= 12) {
                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.UCMobile");
                    String coreType = "0";
                    switch (WebView.getCoreType()) {
                        case 1:
                            coreType = "u3";
                            break;
                        case 2:
                            coreType = "android";
                            break;
                        case 3:
                            coreType = "u4";
                            break;
                    }
                    intent.setData(Uri.parse("ucwebpush://www.push.example?source=" + context2.getPackageName() + ":" + coreType));
                    context2.startActivity(intent);
                } catch (Throwable th) {
                    Log.d("ActivatePushProcessTask", "No such service or security error or oom error. \n" + th);
                    launched = false;
                }
                if (launched) {
                    PageUrlRecorder.getInstance().record("sdk_act_pp");
                    Log.d("ActivatePushProcessTask", "success!");
                }
                // Recorded whenever the fallback path runs, even when the launch failed.
                PageUrlRecorder.getInstance().record("sdk_act_pp_default_cfg");
            }
        } else {
            Log.d("ActivatePushProcessTask", "UCBrowser not installed!");
        }
    }
}
