/*
 * Registers a NativeTrigger on the Navn router, configured from the "nativeMapping" url-rules
 * entry. Its NativeTrigger2 callback starts MtopPrefetcher work just before a page opens, and H5
 * opens prefetch the given URI directly. Native opens take one of three paths. A magicmap host has
 * its contentUrl unwrapped and prefetched as H5. The video-home action first installs the
 * "dynamic_live" feature. Every other native open is prefetched as native.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.util.WVUrlUtil;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.launcher.biz.Utils;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.support.NativeTrigger;

import app.nav.intercept.NativeTrigger2;

import prefetch.MtopPrefetcher;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class InitNavNativeTriggerTask extends com.taobao.android.launcher.biz.task.a_2 {

    private static final String TAG = "InitNavNativeTriggerTask";

    public InitNavNativeTriggerTask(String debugTag) {
        super(debugTag);
    }

    @Override
    public void run(Application application, final HashMap<String, Object> hashMap) {
        JSON json = Utils.getNavConfJSON("com.alibaba.mobile.common.configcenter.urlRules", "nativeMapping");

        Navn router = Navn.from();
        NativeTrigger trigger = new NativeTrigger(new NativeTrigger2() {
            @Override
            public void beforeOpenH5(Context context, Uri uri, Intent intent) {
                // The super call runs before the prefetch, so the base behaviour happens first.
                super.beforeOpenH5(context, uri, intent);
                MtopPrefetcher.prefetchH5(uri, intent);
            }

            @Override
            public void beforeOpenNative(final Context context, final Uri uri, final Intent intent) {
                super.beforeOpenNative(context, uri, intent);
                String host = uri.getHost();

                // contains matches any host with this text inside it, not only an exact host.
                if (host != null && host.contains("magicmap.m.1688.com")) {

                    try {
                        String contentUrl = uri.getQueryParameter("contentUrl");
                        String url = URLDecoder.decode(contentUrl);

                        Map<String, String> map = WVUrlUtil.getParamMap(uri.toString());
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            // contentUrl itself is skipped so the wrapped URL is not copied into
                            // its own query.
                            if (!"contentUrl".equals(entry.getKey())) {
                                url = WVUrlUtil.addParam(url, entry.getKey(), entry.getValue());
                            }
                        }
                        MtopPrefetcher.prefetchH5(Uri.parse(url), intent);
                    } catch (Exception e) {
                        Log.e("NativeTrigger", "beforeOpenNative: error ", e);
                    }
                } else if (intent != null && "com.alibaba.wireless.action.mro.video.home".equals(intent.getAction())) {
                    // 动态化Feature，检查是否有安装
                    Activity activity;
                    // When the context is not an Activity, the Activity comes from the helper call
                    // below instead.
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    } else {
                        activity = com.taobao.application.common.a_2.f();
                    }
                    if (activity != null) {
                        // Here the prefetch is deferred into the installer callback. When no
                        // Activity is found, the install step is skipped and the prefetch runs at
                        // once.
                        CigsawInstaller.INSTANCE.installAndCallback(activity, Collections.singletonList("dynamic_live"), new Runnable() {
                            @Override
                            public void run() {
                                MtopPrefetcher.prefetchNative(uri, intent);
                            }
                        });
                    } else {
                        MtopPrefetcher.prefetchNative(uri, intent);
                    }
                } else {
                    MtopPrefetcher.prefetchNative(uri, intent);
                }
            }
        });
        trigger.setJSONConfig(json);
        trigger.init("com.alibaba.mobile.common.configcenter.urlRules", "nativeMapping");

        router.registeNativeTrigger(trigger);
    }
}
