/*
 * Fetches a URL with an HTTP GET on a background thread and passes the body or an error text to a
 * callback. sendRequest wraps the URL and callback in a task and submits it to a shared pool. run
 * opens the connection asking for gzip and reads the whole body into memory as UTF-8 text. It then
 * closes the streams and the connection, and only after that calls the callback with a success
 * flag.
 */
package com.taobao.android.riverlogger.inspector;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

class DownloadTask implements Runnable {
    private final String _url;
    private final FinishedCallback _callback;

    private DownloadTask(String url, FinishedCallback callback) {
        _url = url;
        _callback = callback;
    }

    @Override
    public void run() {
        String result;
        boolean finished = false;
        ByteArrayOutputStream os = null;
        InputStream is = null;
        HttpURLConnection connection = null;
        try {
            os = new ByteArrayOutputStream(8192);

            connection = (HttpURLConnection) new URL(_url).openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept-Encoding", "gzip");

            final int code = connection.getResponseCode();
            // Only status 200 counts as success; any other status, for example 404, gives "status
            // code 404" with finished false.
            if (code == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                // The body is unzipped only when the server reports exactly "gzip"; any other
                // encoding is read as it comes.
                if (TextUtils.equals("gzip", connection.getHeaderField("Content-Encoding"))) {
                    is = new GZIPInputStream(is);
                }

                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = is.read(buffer, 0, buffer.length)) != -1) {
                    os.write(buffer, 0, bytesRead);
                }

                result = os.toString("utf-8");
                finished = true;
            } else {
                result = "status code " + code;
            }
        } catch (Exception e) {
            // Any exception, such as a bad URL or a broken read, becomes its toString text with
            // finished false, and bytes already read are dropped.
            result = e.toString();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {}
            }

            try {
                os.close();
            } catch (IOException e) {
                // 不会发生
            }

            if (connection != null) {
                connection.disconnect();
            }
        }

        // Runs on the pool thread, not the thread that called sendRequest.
        _callback.finished(finished, result);
    }

    public interface FinishedCallback {
        void finished(boolean finished, String result);
    }

    public static void sendRequest(@NonNull String url, @NonNull FinishedCallback callback) {
        _taskQueue.execute(new DownloadTask(url, callback));
    }

    /**
     * With zero core threads and a SynchronousQueue that holds no tasks, each submission goes to
     * an idle thread or starts a new one. Idle threads end after 3 seconds.
     */
    private final static ExecutorService _taskQueue = new ThreadPoolExecutor(
            0,
            Integer.MAX_VALUE,
            3L,
            TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    return new Thread(runnable, "RiverLogger.Download_" + runnable.hashCode());
                }
            }
    );
}
