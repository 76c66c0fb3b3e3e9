/*
 * Starts the screen that handles a scanned or opened code value, and records tracking events about
 * it. startCaptureCodeParse logs open events only when the value came from outside. It then lets
 * CaptureCodeResultParseActivity.checkDirectJump try to handle the value, and starts that activity
 * with the value and the outside flag as extras only when no direct jump happened. Last, it sends
 * a navigation event. getArgs builds the event map (url plus the calling activity's sourceApp
 * extra) that both tracking paths share. Each method first checks InstrumentAPI.support with its
 * own id; if that is supported, it hands its arguments to $surgeonFlag and returns without running
 * its body.
 */
package com.alibaba.wireless.launch.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ma.CaptureCodeResultParseActivity;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

public class UIUtil {
    public static final String ACTION_KEY   = "action_key";
    public static final String QRCODE_VALUE = "codeValue";
    public static final String QRCODE_OUTSIDE = "fromOutside";
    private static transient ISurgeon $surgeonFlag;

    /**
     * Same as the three-argument form with fromOutside false, so no open events are logged.
     */
    public static void startCaptureCodeParse(Context context, String value) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{context, value});
            return;
        }
        startCaptureCodeParse(context, value, false);
    }

    public static void startCaptureCodeParse(Context context, String value, boolean fromOutside) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{context, value, new Boolean(fromOutside)});
            return;
        }
        if (fromOutside) {
            // Exceptions thrown while logging are caught so they do not stop the jump below.
            try {
                logWhenJump(context, value);
            } catch(Exception e) {
                Log.d("startCaptureCodeParse", e.getMessage());
            }
        }
        boolean jumped = CaptureCodeResultParseActivity.checkDirectJump(value, fromOutside);
        if (!jumped) {
            UTLog.customEvent("toQRCodeDecodeNoDirectJump", "url", value);
            Intent intent = new Intent();
            intent.putExtra(QRCODE_VALUE, value);
            intent.putExtra(QRCODE_OUTSIDE, fromOutside);
            intent.setClass(context, CaptureCodeResultParseActivity.class);
            context.startActivity(intent);
        }

        // Runs whether or not a direct jump happened; an empty value makes getArgs return null,
        // which skips the event.
        HashMap<String, String> args = getArgs(context, value);
        if(args == null) {
            return;
        }
        DataTrack.getInstance().customEvent("", "amug_open_url_and_navigateto", args);
    }

    private static void logWhenJump(Context context, String value) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{context, value});
            return;
        }
        HashMap<String, String> args = getArgs(context, value);
        if(args == null) {
            return;
        }
        args.put("isToadyFirstIn", String.valueOf(FirstInChecker.isFirstOpen()));
        DataTrack.getInstance().customEvent("", "amug_open_url", args);

        // A value starting with wireless1688 sends this event in addition to amug_open_url, with
        // the same map.
        if(value.startsWith("wireless1688")){
            DataTrack.getInstance().customEvent("", "amug_open_url_wireless1688", args);
        }
    }

    private static HashMap<String, String> getArgs(Context context, String value) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (HashMap) $surgeonFlag.surgeon$dispatch("4", new Object[]{context, value});
        }
        if(TextUtils.isEmpty(value)) {
            return null;
        }
        Uri uri = Uri.parse(value);
        if(uri == null) {
            return null;
        }
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("url", value);
        // source_app is added only for an Activity context, otherwise the map holds just url;
        // getStringExtra gives null when the extra is absent.
        if (context instanceof Activity) {
            try {
                args.put("source_app", ((Activity) context).getIntent().getStringExtra("sourceApp"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return args;
    }
}
