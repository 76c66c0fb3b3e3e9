/*
 * Delivers a bar configuration to a listener on one shared background thread, and downloads at
 * most once per 60 seconds unless the caller forces it. The executor is single-threaded, so
 * requests run in the order they are submitted and downloadTime is only written from that thread.
 */
package com.alibaba.wireless.privatedomain.home.bar;

import com.alibaba.wireless.belrevia.Dog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BarConfigHelper {

    static {
        Dog.watch(172, "com.alibaba.wireless:divine_private_domain");
    }

    private static long downloadTime = 0;
    private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    public static void getBarConfig(final BarConfigListener listener, final boolean forceDownload){
        getBarConfig(listener,forceDownload,false);
    }

    public static void getBarConfig(final BarConfigListener listener, final boolean forceDownload, final boolean isLogin){
        if(listener == null){
            return;
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Example: a request 30000 ms after the last download skips it and goes straight
                // to onNoConfig; a forced request, or one after 60001 ms, downloads again.
                if(forceDownload || System.currentTimeMillis() - downloadTime >60000){
                    BarConfig config = syncDownloadBarConfig();
                    if(config != null && config.tabItems!=null){//大坑，竟然有config返回tabItems为null的情况
                        listener.onConfigArrive(config,isLogin);
                        return;
                    }
                }
                listener.onNoConfig();
            }
        });
    }


    private static BarConfig syncDownloadBarConfig(){
        // The timestamp is set before the result is known, so an empty result still starts the
        // 60-second window.
        downloadTime = System.currentTimeMillis();
        return null;
    }

    public interface BarConfigListener{

        public void onConfigArrive(BarConfig config, boolean isLogin);
        public void onNoConfig();
    }
}
