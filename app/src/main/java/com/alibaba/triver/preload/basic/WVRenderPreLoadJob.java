/*
 * Creates a WMLTRWebView on the main looper and hands it back to the scheduler's thread, waiting
 * up to 3000 ms. It also publishes PreloadScheduler.UA, the view's user agent plus the engine
 * suffix, which V8WorkerPreLoadJob needs. A latch and a shared abandoned flag, both checked while
 * holding the flag's lock, settle the race between the timeout and a late main-thread task.
 * Whichever side takes the lock first decides whether the view is returned or destroyed.
 */
package com.alibaba.triver.preload.basic;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.Log;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.Triver;
import com.alibaba.triver.preload.core.IPreloadJob;
import com.alibaba.triver.preload.core.PreloadScheduler;
import com.alibaba.triver.triver_render.render.WMLTRWebView;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WVRenderPreLoadJob implements IPreloadJob<WMLTRWebView> {

    @Override
    public WMLTRWebView preLoad(Map<String, Object> bundle, PreloadScheduler.PointType pointType) {
        RVLogger.e("Webview preload start");

        // When getUCSDKSupport reports false, nothing is built and any cached view is kept.
        if (!WVUCWebView.getUCSDKSupport()) {
            return null;
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            // Drops the previously cached view before building a new one, so the new result
            // replaces it.
            PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, WMLTRWebView.class);
            // One-element arrays let the anonymous Runnable write values that the outer method
            // then reads.
            final WMLTRWebView[] webview = new WMLTRWebView[1];

            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final boolean[] abandoned = new boolean[1];

            handler.post(new Runnable() {
                @Override
                public void run() {
                    webview[0] = new WMLTRWebView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());

                    if (Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext()) && Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext())) {
                        // In the main process the view also loads the bundled
                        // shop_snapshot_template.html asset as UTF-8 HTML.
                        webview[0].loadData(IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "shop_snapshot_template.html"), "text/html", "utf-8");
                    }

                    // UA is set before the abandoned check, so it is published even when the view
                    // itself is thrown away.
                    PreloadScheduler.UA = webview[0].getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
                    synchronized (abandoned) {
                        if (abandoned[0]) {
                            webview[0].destroy();
                            webview[0] = null;
                            return;
                        }
                        countDownLatch.countDown();
                    }
                }
            });

            try {
                countDownLatch.await(3000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                RVLogger.w(Log.getStackTraceString(e));
            }

            synchronized (abandoned) {
                // A count above zero means the task has not finished, whether from timeout or
                // interruption. Marking abandoned under the same lock makes a late task destroy
                // its view.
                if (countDownLatch.getCount() > 0) {
                    abandoned[0] = true;
                    RVLogger.e("Webview preload timeout");
                    return null;
                }
            }
            RVLogger.e("Webview preload success");
            return webview[0];
        }
    }

    @Override
    public Class<WMLTRWebView> getResultClazz() {
        return WMLTRWebView.class;
    }

    @Override
    public String getJobName() {
        return "wvrender-preload";
    }
}
