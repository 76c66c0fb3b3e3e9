/*
 * Routes navigation between native screens and Flutter pages. Open requests from the Flutter side
 * arrive through openContainer and are passed to the registered processor, with their parameters
 * converted to a Bundle. Native callers go the other way with openWithUrl, which builds an Intent
 * from the URL's query parameters and starts a new-engine Flutter activity. One shared instance
 * holds the processor.
 */
package com.alibaba.aliflutter.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.aliflutter.api.ALiFlutter;
import com.alibaba.aliflutter.container.ALiFlutterActivity;
import com.alibaba.aliflutter.utils.ConvertUtils;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.idlefish.flutterboost.interfaces.INativeRouter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class FlutterNav implements INativeRouter {

    private INativeNavProcessor mNativeNavProcessor;

    static {
        ReportUtil.addClassCallTime(1835039587);
        ReportUtil.addClassCallTime(1358642407);
    }

    public interface INativeNavProcessor {
        void onOpen(Context context, String url, Bundle bundle, int code);
    }

    private FlutterNav() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and class
     * loading runs that creation once.
     */
    private static final class SingleTonHolder {

        private static final FlutterNav S_INSTANCE;

        static {
            ReportUtil.addClassCallTime(-1362813418);
            S_INSTANCE = new FlutterNav();
        }

    }

    public static FlutterNav getInstance() {
        return SingleTonHolder.S_INSTANCE;
    }

    /**
     * Requests are dropped without any error while no processor is set.
     */
    @Override
    public void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts) {
        if (mNativeNavProcessor != null) {
            mNativeNavProcessor.onOpen(context, url, ConvertUtils.mapToBundle(urlParams), requestCode);
        }
    }

    public void setNativeNavProcessor(INativeNavProcessor processor) {
        this.mNativeNavProcessor = processor;
    }

    /**
     * Returns false and starts nothing when the URL does not qualify as a Flutter page or Flutter
     * is not initialized.
     */
    public boolean openWithUrl(@NonNull Context context, @NonNull String url) {
        Intent intent = buildFlutterIntent(url);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Both conditions are needed: a non-empty flutter_path, and un_flutter read as true (any value
     * other than false or 0). Example: ?flutter_path=home&un_flutter=1 yields an intent for route
     * home, while un_flutter=0 or a missing flutter_path yields null. The whole URL is passed to
     * the page under _f_origin_url.
     */
    public Intent buildFlutterIntent(@NonNull String url) {
        Uri uri = Uri.parse(url);
        String flutterPath = uri.getQueryParameter("flutter_path");
        boolean unFlutter = uri.getBooleanQueryParameter("un_flutter", false);
        if (!TextUtils.isEmpty(flutterPath) && unFlutter) {
            if (!ALiFlutter.getInstance().isInit()) {
                Log.e("FlutterNav", "flutter not init");
                return null;
            }
            // 初始化 native 参数
            Map<String, Object> data = new HashMap<>();
            data.put("_f_origin_url", uri.toString());
            // 这里为跳转参数的构建
            Intent intent = new BoostFlutterActivity.NewEngineIntentBuilder(ALiFlutterActivity.class)
                    .url(flutterPath)
                    .params(data)
                    .backgroundMode(BoostFlutterActivity.BackgroundMode.opaque)
                    .build(ALiFlutter.getInstance().getConfig().mApplication);
            // The builder has already fixed the target activity, so setting the action and the
            // fixed data URI does not change which activity opens.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://m.page-host.example/flutter/page"));
            return intent;
        }
        return null;
    }


}
