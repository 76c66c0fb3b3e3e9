/*
 * Opens a scanned code's URL and records a tracking event for it. openScanUrl hands the URL to
 * CaptureCodeResultParseActivity when checkDirectJump(url, false) returns false, then asks
 * buildTrackParams for event parameters and sends the event only when that returns a map. Both
 * methods first offer the call to the ISurgeon dispatcher.
 */
package com.alibaba.wireless.scan.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.ma.CaptureCodeResultParseActivity;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

public final class ScanUrlUtil {
    private static transient ISurgeon $surgeonFlag;

    public static HashMap<String, String> buildTrackParams(Context context, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (HashMap) surgeon.surgeon$dispatch("4", new Object[]{context, url});
        }
        // An empty or null URL returns null, which makes openScanUrl skip its tracking event.
        if (TextUtils.isEmpty(url)) return null;
        if (Uri.parse(url) == null) return null;
        HashMap<String, String> params = e.a("url", url);
        // Other context types skip the source_app lookup, leaving the map as returned by e.a.
        if (context instanceof Activity) {
            try {
                // The value may be null when the launching intent has no sourceApp extra; failures
                // here are printed and swallowed so the method still returns the map.
                String sourceApp = ((Activity) context).getIntent().getStringExtra("sourceApp");
                params.put("source_app", sourceApp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    public static void openScanUrl(Context context, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context, url});
            return;
        }
        ISurgeon processedSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(processedSurgeon, "2")) {
            processedSurgeon.surgeon$dispatch("2", new Object[]{context, url, Boolean.FALSE});
            return;
        }
        // The result screen receives the raw URL as codeValue and fromOutside as false.
        if (!CaptureCodeResultParseActivity.checkDirectJump(url, false)) {
            UTLog.customEvent("toQRCodeDecodeNoDirectJump", "url", url);
            Intent intent = new Intent();
            intent.putExtra("codeValue", url);
            intent.putExtra("fromOutside", false);
            intent.setClass(context, CaptureCodeResultParseActivity.class);
            IntentPackageAdapter.startActivity(context, intent);
        }

        // 埋点
        {
            // Tracking runs whether or not the result activity was started.
            HashMap<String, String> params = buildTrackParams(context, url);
            if (params != null) {
                DataTrack.getInstance().customEvent("", "amug_open_url_and_navigateto", params);
            }
        }
    }
}
