// Stand-in for the UGC-vision lite-effect SDK class com.taobao.ugcvision.liteeffect.provider.UmiResProvider: fetches
// a remote resource (template zip, audio, typeface) into a local cache. A file already in the cache (under the
// app's files dir, by business name and file name) is answered at once; anything else needs the download
// service, which is not connected here: the callback gets onFail. Answers come on the main thread.
package com.taobao.ugcvision.liteeffect.provider;

public class UmiResProvider {
    private static final String TAG = "UmiResProvider";
    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());

    public UmiResProvider() { }

    /** A resource (unzipped when asked) by its URL. */
    public void get(android.content.Context context, String bizName, String url, boolean unzip, OnGetResultCallback<java.io.File> callback) {
        get(context, bizName, null, null, url, unzip, false, callback);
    }

    public void get(android.content.Context context, String bizName, String md5, String fileName, String url,
                    boolean unzip, boolean forceDownload, OnGetResultCallback<java.io.File> callback) {
        java.io.File cached = null;
        if (fileName != null && !forceDownload) {
            java.io.File file = new java.io.File(new java.io.File(context.getFilesDir(), bizName), fileName);
            if (file.exists()) cached = file;
        }
        final java.io.File found = cached;
        if (found == null) android.util.Log.w(TAG, "download service not connected: " + url);
        if (callback == null) return;
        MAIN.post(() -> {
            if (found != null) callback.onSuccess(found);
            else callback.onFail("download service not connected");
        });
    }
}
