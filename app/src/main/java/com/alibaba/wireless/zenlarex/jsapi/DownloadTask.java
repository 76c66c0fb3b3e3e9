/*
 * Callable that saveUrlImage runs on the handler's thread pool to download one URL into a target
 * file. It carries everything DownloadCallback2 needs to write the file and fire the save event.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.net.https.Https;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DownloadTask implements Callable<Boolean> {
    public final AliAlbumHandler owner;
    public final String url;
    public final File target;
    public final String id;
    public final WVCallBackContext context;
    /**
     * Raw Map holding the handler's URL-to-PhotoInfo entries, passed back to fireSavePhotos.
     */
    public final Map photos;

    public DownloadTask(AliAlbumHandler owner, String url, File target, String id, WVCallBackContext context, Map photos) {
        this.owner = owner;
        this.url = url;
        this.target = target;
        this.id = id;
        this.context = context;
        this.photos = photos;
    }

    @Override
    public Boolean call() throws Exception {
        final AtomicBoolean success = new AtomicBoolean(false);
        Https https = new Https();
        Https.Method method = Https.Method.GET;
        DownloadCallback2 callback = new DownloadCallback2(this, success);
        // GET request with no body; DownloadCallback2 receives the response.
        https.sendRequest(this.url, null, method, callback);
        // Returns whatever the flag holds once sendRequest returns: false unless the callback has
        // already stored a successful write.
        return success.get();
    }
}
