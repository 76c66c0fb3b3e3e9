/*
 * Loads list component data from a JSON file in the app assets and hands it to a callback, then
 * records the outcome on a tracing span. It runs as a Runnable, so the caller chooses the thread.
 * On success the parsed data reaches the callback; on an I/O failure the callback receives null,
 * and the span is tagged before it is logged.
 */
package com.alibaba.wireless.guess.component;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IoUtils;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import java.io.File;
import java.io.IOException;

import logging.AppLog;
import report.SpanTags;
import trace.SpanTracer;

public final class AssetRecDataLoader implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    @NonNull public final String fileName;
    @NonNull public final NewRecommendComponent.RecDataCallback callback;
    @NonNull public final FalcoBusinessSpan span;

    public AssetRecDataLoader(@NonNull final String fileName, @NonNull final NewRecommendComponent.RecDataCallback callback, @NonNull final FalcoBusinessSpan span) {
        this.fileName = fileName;
        this.callback = callback;
        this.span = span;
    }

    @Override
    public final void run() {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Example: fileName "rec" gives "component/rec.json" on a platform whose separator is "/".
        final String file_path = "component" + File.separator + fileName + ".json";
        final AssetManager assets = AppUtil.getApplication().getAssets();
        try {
            final String str = IoUtils.readStreamToString(assets.open(file_path));
            final ListComponentData data = JSON.parseObject(str, ListComponentData.class);
            // The callback runs before the span is logged, on the same thread as run.
            callback.onData(data);

            SpanTracer.INSTANCE.logHomeV2Trace(span);
        } catch (final IOException e) {
            AppLog.errorThrowable("NewRecommendComponent", "[getRecDataFromAssetsAsync]IOException", e);
            // Callers of the callback must accept null, which signals that the asset load failed.
            callback.onData(null);

            // The error tag is set before logHomeV2Trace so that the logged span carries the
            // failure source.
            SpanTags.setSpanTag(span, "loadSource", "falco_error_LoadRecListFromAsset_IOException");
            SpanTracer.INSTANCE.logHomeV2Trace(span);
        }
    }
}
