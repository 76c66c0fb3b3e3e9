/*
 * Checks and starts downloads of two remotely delivered native libraries, "race" for rendering and
 * "marvel", through the RemoteSo fetcher. The ready checks call the fetcher's blocking fetch and
 * report whether it succeeded. The download methods start an asynchronous fetch and only log its
 * outcome.
 */
package com.taobao.taopai.init;

import com.taobao.android.remoteso.RemoteSo;
import com.taobao.android.remoteso.api.fetcher.FetchCallback;
import com.taobao.android.remoteso.api.fetcher.FetchResult;
import com.taobao.taopai.logging.Log;

public class TaopaiInitHelper {
    private static final String TAG = "TaopaiInit";

    private static final String SO_RACE = "race";
    private static final String SO_MARVEL = "marvel";

    public static boolean isRenderReady() {
        final FetchResult result = RemoteSo.fetcher().fetch(SO_RACE);
        return result.isFetchSuccess();
    }

    public static boolean isMarvelReady() {
        final FetchResult result = RemoteSo.fetcher().fetch(SO_MARVEL);
        return result.isFetchSuccess();
    }

    public static void downloadRenderSo(){
        downloadSo(SO_RACE);
    }

    public static void downloadMarvelSo(){
        downloadSo(SO_MARVEL);
    }

    /**
     * Nothing is returned to the caller, so readiness has to be learned by calling isRenderReady
     * or isMarvelReady again.
     */
    private static void downloadSo(final String soName) {
        RemoteSo.fetcher().fetchAsync(soName, new FetchCallback() {
            @Override
            public void onFetchFinished(FetchResult result) {
                Log.i(TAG, soName + " so fetch " + result.isFetchSuccess());
            }
        });
    }
}
