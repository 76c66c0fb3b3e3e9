/*
 * Supports upload reporting by gzip-compressing event text into URL-safe Base64 and committing
 * timing and batch metrics to AppMonitor under module Highway, point upload. compressAndEncode
 * writes compress_time into the extras map that commitStat later submits, so a caller that wants
 * that measure calls it first with the same map. The class also reports whether a dex file has
 * been optimized: it reflectively calls a static optimizedPathFor method on the context's class
 * and checks that the returned path exists.
 */
package net.selridex;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.camera.camera2.internal.i1_2;

import com.alibaba.android.split.core.internal.DexOptJudger;
import com.alibaba.android.split.core.internal.InvokeException;
import com.alibaba.android.split.core.internal.m;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import app.velsaro.WVCallbackUtil;
import app.monitor6.HighwayAlarm;
import params.JsonParams;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class HighwayMtopUtil implements DexOptJudger {
    /**
     * batch_count and totalTime are put into the caller's map before any early return, so the map
     * is changed even when nothing is committed.
     */
    public static void commitStat(String eventName, boolean isSuccess, boolean skipUpload, long costTime, long batchSize, HashMap<String, Long> extras) {
        extras.put("batch_count", batchSize);
        extras.put("totalTime", costTime);
        if (skipUpload || extras.isEmpty() || TextUtils.isEmpty(eventName)) {
            return;
        }
        // The sets are registered once per process under the class lock, and the flag is set only
        // after register returns, so a call that throws leaves the flag false and the next call
        // registers again.
        if (!HighwayAlarm.reportEnabled) {
            synchronized (HighwayAlarm.class) {
                if (!HighwayAlarm.reportEnabled) {
                    MeasureSet measureSet = MeasureSet.create();
                    measureSet.addMeasure("totalTime");
                    measureSet.addMeasure("batch_count");
                    measureSet.addMeasure("compress_time");
                    DimensionSet dimensionSet = DimensionSet.create();
                    dimensionSet.addDimension("eventName");
                    dimensionSet.addDimension("isSuccess");
                    AppMonitor.register("Highway", "upload", measureSet, dimensionSet);
                    HighwayAlarm.reportEnabled = true;
                }
            }
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("eventName", eventName);
        // Success is sent as the dimension string "1" or "0".
        dimensionValueSet.setValue("isSuccess", isSuccess ? "1" : "0");
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        // Every entry in extras becomes a measure value, including keys beyond the three
        // registered above.
        for (Map.Entry<String, Long> entry : extras.entrySet()) {
            measureValueSet.setValue(entry.getKey(), entry.getValue());
        }
        AppMonitor.Stat.commit("Highway", "upload", dimensionValueSet, measureValueSet);
    }

    /**
     * Returns the Base64 text, or an empty string when compression yields no bytes or encoding
     * fails, or null when compression throws; compress_time is recorded only when no exception
     * reaches the outer catch.
     */
    public static String compressAndEncode(String rawEvents, String eventName, HashMap<String, Long> extras) {
        long startTime = System.nanoTime();
        String result = null;
        try {
            byte[] compressedBytes = WVCallbackUtil.gzipCompress(rawEvents);
            if (compressedBytes == null || compressedBytes.length < 1) {
                result = "";
            } else {
                try {
                    // URL_SAFE uses - and _ in place of + and /, NO_PADDING drops the trailing =
                    // characters, and NO_WRAP keeps the output on one line.
                    result = new String(Base64.encode(compressedBytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), "UTF-8");
                } catch (Throwable e) {
                    Log.e("encodeByteToBase64", "encode bytes to base64 err " + e.getMessage());
                    result = "";
                }
            }
            // Stored in microseconds: for example, 2,500,000 ns elapsed is stored as 2500.
            extras.put("compress_time", (System.nanoTime() - startTime) / 1000);
        } catch (Exception e) {
            Log.e("HighwayMtopUtil", i1_2.b("requestMtop: compress events error! ", eventName, ", ").append(e.getMessage()).toString());
        }
        return result;
    }

    /**
     * Invokes optimizedPathFor(File, File) found on the context's runtime class with a null
     * receiver, so it must be static; any reflection failure is wrapped in InvokeException,
     * otherwise the result is whether the returned path exists.
     */
    @Override
    public boolean hasDexOpted(Object context, File dexPath, File optimizedDir) {
        String optimizedDexPath;
        Class<?> clazz = context.getClass();
        Method method = m.f(clazz, "optimizedPathFor", File.class, File.class);
        try {
            optimizedDexPath = String.class.cast(method.invoke(null, dexPath, optimizedDir));
        } catch (Exception e) {
            throw new InvokeException(String.format("Failed to invoke static method %s on type %s", "optimizedPathFor", clazz), e);
        }
        return JsonParams.fileExists(optimizedDexPath);
    }
}
