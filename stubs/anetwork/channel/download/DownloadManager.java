// Stand-in for the network SDK class anetwork.channel.download.DownloadManager: downloads one URL to a file
// (java.net) and reports progress, success with the file path, or failure. a_2.a is the shared instance as
// some callers reach it; b(url, dir, name, listener) names the directory, enqueue uses the cache directory.
package anetwork.channel.download;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import anet.channel.GlobalAppRuntimeInfo;

public class DownloadManager {
    private static final String TAG = "anet.DownloadManager";
    private final AtomicInteger ids = new AtomicInteger();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public interface DownloadListener {
        void onSuccess(int id, String filePath);

        void onFail(int id, int errorCode, String errorMsg);

        void onProgress(int id, long current, long total);
    }

    public static class a_2 {
        public static final DownloadManager a = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return a_2.a;
    }

    public int enqueue(String url, String fileName, DownloadListener listener) {
        return b(url, null, fileName, listener);
    }

    public int b(final String url, final String dir, final String fileName, final DownloadListener listener) {
        final int id = ids.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(id, url, dir, fileName, listener);
            }
        });
        return id;
    }

    private void download(int id, String url, String dir, String fileName, DownloadListener listener) {
        File folder;
        if (dir != null) {
            folder = new File(dir);
        } else {
            Context context = GlobalAppRuntimeInfo.getContext();
            folder = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        }
        String name = fileName != null ? fileName : Integer.toHexString(String.valueOf(url).hashCode());
        File target = new File(folder, name);
        File tmp = new File(folder, name + ".tmp");
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                int code = conn.getResponseCode();
                if (code < 200 || code >= 300) {
                    if (listener != null) listener.onFail(id, code, conn.getResponseMessage());
                    return;
                }
                long total = conn.getContentLength();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    long cur = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        cur += n;
                        if (listener != null) listener.onProgress(id, cur, total);
                    }
                }
            } finally {
                conn.disconnect();
            }
            if (target.exists()) {
                target.delete();
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("cannot move " + tmp);
            }
            if (listener != null) listener.onSuccess(id, target.getAbsolutePath());
        } catch (IOException | IllegalArgumentException | NullPointerException | ClassCastException e) {
            tmp.delete();
            Log.w(TAG, "download failed: " + url, e);
            if (listener != null) listener.onFail(id, -1, String.valueOf(e.getMessage()));
        }
    }
}
