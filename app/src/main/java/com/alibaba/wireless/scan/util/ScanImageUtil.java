/*
 * Builds device identifier strings from the platform brand and model, and encodes a Bitmap as a
 * Base64 JPEG string. Every method first offers the call to the hot-patch hook and uses the local
 * logic only when the hook does not claim that method id. The two device strings differ: the key
 * lowercases both parts and strips whitespace from the model, while the description keeps spaces
 * and joins with a slash. The encoder reads its JPEG quality from CaptureQualityHelper through the
 * application context, so the application must already exist.
 */
package com.alibaba.wireless.scan.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.capture.CaptureQualityHelper;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import logging.GlobalFlags;

public final class ScanImageUtil {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;

    /**
     * A missing brand or model becomes a fixed placeholder before lowercasing, so the key is never
     * built from null; only the model has its whitespace removed before the parts go to b_2.c with
     * "_".
     */
    public static String getDeviceKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        String brand = Build.getBRAND() != null ? Build.getBRAND().toLowerCase() : "unknownBrand";
        String model = Build.getMODEL() != null ? Build.getMODEL().toLowerCase() : "unknownModel";
        return android.taobao.zenlarex.jsbridge.b_2.c(brand, "_", model.replaceAll("\\s", ""));
    }

    /**
     * Lowercasing happens after joining, so brand "Brand" and model "Model X" give "brand/model
     * x", with the space kept.
     */
    public static String getDeviceDescription() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        String str = Build.getBRAND() != null ? Build.getBRAND() : "unknownBrand";
        String m = Build.getMODEL() != null ? Build.getMODEL() : "unknownModel";
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append("/");
        sb.append(m);
        return sb.toString().toLowerCase();
    }

    /**
     * Returns null for a null bitmap, for a failed compress and for any exception; a non-null
     * result is the whole JPEG with Base64 flag 2 (NO_WRAP), so it holds no line breaks.
     */
    public static String compressToBase64(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{bitmap});
        }
        if (bitmap == null) {
            return null;
        }
        new HashMap<>();
        int quality = CaptureQualityHelper.getCompressQuality(AppUtil.getApplication().getApplicationContext());
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)) {
                byte[] output = outputStream.toByteArray();
                return Base64.encodeToString(output, 2);
            }
            return null;
        } catch (Exception e) {
            if (GlobalFlags.isDebuggable()) {
                e.printStackTrace();
            }
            return null;
        } finally {
            // The stream is closed in finally so the return paths inside try and catch all reach
            // it; a close failure is only printed in debuggable builds and never changes the
            // result.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    if (GlobalFlags.isDebuggable()) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }
}
