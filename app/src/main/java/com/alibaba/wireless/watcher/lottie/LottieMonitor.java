/*
 * Wraps each LottieCompositionFactory loading entry point (asset, JSON object, stream, reader,
 * string, raw resource, URL and zip) in a static method with the same parameters. When
 * GlobalFlags.isProfEnabled() is true, each wrapper first calls ApmWatcher.getStatusStr() and
 * discards its return value, then forwards to the factory. The asynchronous wrappers return the
 * factory's LottieTask, and the synchronous ones return its LottieResult. The synchronous zip and
 * JsonReader wrappers also hand cacheKey to the LottieMonitorManager singleton after loading, so
 * that object accumulates state across calls from any thread that loads through them.
 */
package com.alibaba.wireless.watcher.lottie;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.LottieTask;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.alibaba.wireless.watcher.ApmWatcher;

import java.io.InputStream;
import java.util.zip.ZipInputStream;

import logging.GlobalFlags;

import org.json.JSONObject;

/**
 * lottie的入口hook，hook{@link com.airbnb.lottie.LottieCompositionFactory}，
 * 先记录调用状态，把{@link com.airbnb.lottie.LottieCompositionFactory}原方法执行
 */

public class LottieMonitor {
    private static final String TAG = "Escape.lottie";


    /**
     * Each method runs ApmWatcher.getStatusStr() only when profiling is enabled, then delegates to
     * LottieCompositionFactory with the same arguments and returns its result unchanged.
     */
    @Keep
    public static LottieTask<LottieComposition> fromAsset(Context context, String fileName, @Nullable String cacheKey) {
        // The flag is checked on each call rather than once, so every load decides separately
        // whether to run the status call.
        if (GlobalFlags.isProfEnabled()) {
            ApmWatcher.getStatusStr();
        }
        // The status call runs on the caller's thread before the task is created, ahead of
        // whatever loading the returned task performs.
        return LottieCompositionFactory.fromAsset(context, fileName, cacheKey);

    }

    /**
     * Sync variants load on the calling thread, so when profiling is on, the status call's cost is
     * added to that thread before parsing begins.
     */
    @Keep
    public static LottieResult<LottieComposition> fromAssetSync(Context context, String fileName, @Nullable String cacheKey) {
        if (GlobalFlags.isProfEnabled()) {
            ApmWatcher.getStatusStr();
        }
        return LottieCompositionFactory.fromAssetSync(context, fileName, cacheKey);
    }

    @Keep
    public static LottieTask<LottieComposition> fromJson(JSONObject json, @Nullable String cacheKey) {
        if (GlobalFlags.isProfEnabled()) {
            ApmWatcher.getStatusStr();
        }
        return LottieCompositionFactory.fromJson(json, cacheKey);
    }

    @Keep
    public static LottieTask<LottieComposition> fromJsonInputStream( InputStream stream, @Nullable String cacheKey) {
        if (GlobalFlags.isProfEnabled()) {
            ApmWatcher.getStatusStr();
        }
        return LottieCompositionFactory.fromJsonInputStream(stream, cacheKey);
    }

    /**
     * RestrictedApi is suppressed because JsonReader comes from the library's internal moshi
     * parser package, which lint flags for use outside the library.
     */
    @Keep
    public static LottieTask<LottieComposition> fromJsonReader(@SuppressLint("RestrictedApi") JsonReader reader, @Nullable String cacheKey) {
        if (GlobalFlags.isProfEnabled()) {
            ApmWatcher.getStatusStr();
        }
        return LottieCompositionFactory.fromJsonReader(reader, cacheKey);
    }

    @Keep
    public static LottieTask<LottieComposition> fromJsonString(String json, @Nullable String cacheKey) {
        if (GlobalFlags.isProfEnabled()) {
            ApmWatcher.getStatusStr();
        }
        return LottieCompositionFactory.fromJsonString(json, cacheKey);
    }

    @Keep
    public static LottieTask<LottieComposition> fromRawRes(Context context, @RawRes int resId, @Nullable String cacheKey) {
        if (GlobalFlags.isProfEnabled()) {
            ApmWatcher.getStatusStr();
        }
        return LottieCompositionFactory.fromRawRes(context, resId, cacheKey);
    }

    @Keep
    public static LottieResult<LottieComposition> fromRawResSync(Context context, @RawRes int resId, @Nullable String cacheKey) {
        if (GlobalFlags.isProfEnabled()) {
            ApmWatcher.getStatusStr();
        }
        return LottieCompositionFactory.fromRawResSync(context, resId, cacheKey);
    }

    /**
     * cacheKey is forwarded unchanged, so the library's caching behaves exactly as if the factory
     * had been called directly.
     */
    @Keep
    public static LottieTask<LottieComposition> fromUrl(Context context, String url, @Nullable String cacheKey) {
        if (GlobalFlags.isProfEnabled()) {
            ApmWatcher.getStatusStr();
        }
        return LottieCompositionFactory.fromUrl(context, url, cacheKey);
    }

    @Keep
    public static LottieResult<LottieComposition> fromUrlSync(Context context, String url, @Nullable String cacheKey) {
        if (GlobalFlags.isProfEnabled()) {
            ApmWatcher.getStatusStr();
        }
        return LottieCompositionFactory.fromUrlSync(context, url, cacheKey);
    }

    @Keep
    public static LottieTask<LottieComposition> fromZipStream(Context context, ZipInputStream inputStream, @Nullable String cacheKey) {
        if (GlobalFlags.isProfEnabled()) {
            ApmWatcher.getStatusStr();
        }
        return LottieCompositionFactory.fromZipStream(inputStream, cacheKey);
    }

    @Keep
    public static LottieResult<LottieComposition> fromZipStreamSync(@Nullable Context context, ZipInputStream inputStream, @Nullable String cacheKey) {
        if (GlobalFlags.isProfEnabled()) {
            ApmWatcher.getStatusStr();
        }
        // The factory call runs before recording, so an exception thrown while loading skips the
        // count; a returned result that holds a failure is still counted.
        LottieResult<LottieComposition> compositionInstrument = LottieCompositionFactory.fromZipStreamSync(inputStream, cacheKey);
        // Only the two synchronous zip and JsonReader loaders record a count; the other entry
        // points just delegate. A null cacheKey is recorded too, as a HashMap allows null keys.
        LottieMonitorManager.getInstance().record(cacheKey);
        // The factory's result is returned untouched; recording neither inspects nor alters it.
        return compositionInstrument;
    }

    @Keep
    public static LottieResult<LottieComposition> fromJsonReaderSync( @SuppressLint("RestrictedApi") JsonReader reader, @Nullable String cacheKey) {
        if (GlobalFlags.isProfEnabled()) {
            ApmWatcher.getStatusStr();
        }
        // Same order as the zip loader: load first, then count under cacheKey.
        LottieResult<LottieComposition> compositionInstrument = LottieCompositionFactory.fromJsonReaderSync(reader, cacheKey);
        // Recording happens after the reader has been consumed by the factory, so the count
        // reflects a completed synchronous call.
        LottieMonitorManager.getInstance().record(cacheKey);
        return compositionInstrument;
    }
}
