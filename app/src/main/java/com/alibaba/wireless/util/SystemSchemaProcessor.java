/*
 * Routes a URI by its scheme to a system screen: the dialer for tel, an SMS view for smsto, a
 * send-to mail intent for mailto, and the app's notification settings for app-settings. Every
 * public method first asks InstrumentAPI whether the shared $surgeonFlag handler accepts its own
 * string key, and if so hands its arguments to surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;

/**
 * 处理系统Schema（电话、短信、邮件、应用设置）
 */
public class SystemSchemaProcessor {
    /**
     * Read into a local at the top of each method, so the support check and the dispatch use the
     * same handler.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * The URI is passed on unchanged; only its scheme picks the handler, and the intent may be
     * null.
     */
    public static void process(Context context, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context, uri, intent});
            return;
        }
        // The scheme must be non-null; a URI without a scheme throws here. Matching ignores case,
        // so "TEL" works.
        String scheme = uri.getScheme().toLowerCase();
        if ("tel".equals(scheme)) {
            processTel(context, uri, intent);
        } else if ("smsto".equals(scheme)) {
            processSMS(context, uri, intent);
        } else if ("mailto".equals(scheme)) {
            processMail(context, uri, intent);
        } else if ("app-settings".equals(scheme)) {
            processNotification(context);
        } else if (Global.isDebug()) {
            ToastUtil.show(context, "无法识别Schema " + scheme);
        }
    }

    public static void processTel(Context context, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{context, uri, intent});
            return;
        }
        // A caller-supplied intent keeps its extras, but its action and data are overwritten.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setAction("android.intent.action.DIAL");
        intent.setData(uri);
        if (!(context instanceof Activity)) {
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which starting from a non-Activity context
            // requires; setFlags replaces any flags the caller set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void processSMS(Context context, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{context, uri, intent});
            return;
        }
        if (intent == null) {
            intent = new Intent();
        }
        // VIEW with the smsto URI as data, so the recipient comes from the URI itself.
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void processMail(Context context, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{context, uri, intent});
            return;
        }
        if (intent == null) {
            intent = new Intent();
        }
        // SENDTO with the mailto URI, so the address and any query fields come from the URI.
        intent.setAction("android.intent.action.SENDTO");
        intent.setData(uri);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void processNotification(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{context});
            return;
        }
        // No caller intent is accepted here, so the intent starts empty apart from the flag set
        // below.
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Only the first start is guarded, so any exception from it, such as no activity handling
        // the action, falls through to the app details screen.
        try {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // API 26 and later read the documented extras, while older releases read app_package
            // and app_uid.
            if (Build.VERSION.SDK_INT >= 26) {
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                // The extra's value here is the app uid, not a channel name.
                intent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            } else {
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The same intent is reused, so the flag and the extras from the first attempt are
            // still present. For a package named com.example, the data becomes
            // package:com.example.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            intent.putExtra("package", context.getPackageName());
            // This second start has no guard, so an exception here reaches the caller.
            context.startActivity(intent);
        }
    }
}
