/*
 * Reports an image's width, height and MIME type without loading its pixels. doAction checks the
 * source parameter and hands decodeInfo to a shared thread pool. decodeInfo gets the bounds from
 * decodeImageBounds, which reads either an HTTP(S) response or a local file, and turns the outcome
 * into a JSON result. Failures go through callbackFailure, so callers see one error shape with
 * errorCode REQUEST_IMAGE_INFO_FAIL.
 */
package com.alibaba.wireless.cbumessage.ability.media;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.IBaseAsyncAbility;
import com.taobao.android.pie.aki.callback.Callback1Arg;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestImageInfoAbility implements IBaseAsyncAbility {
    private static final String TAG = "RequestImageInfoAbility";
    /**
     * Shared by all instances; the cached pool starts a new thread when none is idle, so
     * concurrent requests do not queue behind one another.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Both timeouts are in milliseconds, so a slow host can hold a worker for about 5 s to connect
     * and 5 s per blocked read.
     */
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 5000;

    private void callbackFailure(Callback1Arg<Void, JSONObject> callback, String errorMsg) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        result.put("isSuccess", false);
        result.put("type", "onResult");
        result.put("data", new JSONObject());
        result.put("errorCode", "REQUEST_IMAGE_INFO_FAIL");
        result.put("errorMsg", errorMsg != null ? errorMsg : "unknown error");
        callback.call(result);
    }

    private BitmapFactory.Options decodeImageBounds(String source) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only mode: the decode calls fill outWidth, outHeight and outMimeType but allocate
        // no bitmap.
        options.inJustDecodeBounds = true;

        if (source.startsWith("http://") || source.startsWith("https://")) {
            decodeRemoteImage(source, options);
        } else {
            String filePath = source;
            if (source.startsWith("file://")) {
                filePath = source.substring(7);
            }
            BitmapFactory.decodeFile(filePath, options);
        }
        return options;
    }

    private void decodeRemoteImage(String urlStr, BitmapFactory.Options options) throws Exception {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();

            int responseCode = conn.getResponseCode();
            // Any status other than 200, such as 404, throws, and decodeInfo turns the message
            // into a failure callback.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP request failed with code: " + responseCode);
            }

            is = conn.getInputStream();
            BitmapFactory.decodeStream(is, null, options);
        } finally {
            // Close and disconnect errors are swallowed so they cannot replace the decode outcome
            // or an exception already in flight.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void decodeInfo(String source, Callback1Arg<Void, JSONObject> callback) {
        try {
            BitmapFactory.Options options = decodeImageBounds(source);
            int width = options.outWidth;
            int height = options.outHeight;
            String mimeType = options.outMimeType != null ? options.outMimeType : "";

            // BitmapFactory leaves these at -1 when the data cannot be decoded, so this catches
            // missing files and non-image responses that threw nothing.
            if (width <= 0 || height <= 0) {
                Log.w(TAG, "Failed to decode image bounds, width=" + width + ", height=" + height + ", source=" + source);
                callbackFailure(callback, "Failed to decode image bounds");
                return;
            }

            JSONObject data = new JSONObject();
            data.put("width", width);
            data.put("height", height);
            data.put("mimeType", mimeType);

            JSONObject result = new JSONObject();
            result.put("isSuccess", true);
            result.put("type", "onResult");
            result.put("data", data);
            callback.call(result);
        } catch (Exception e) {
            Log.e(TAG, "Error decoding image info: " + e.getMessage(), e);
            // getMessage may be null; callbackFailure then reports unknown error.
            callbackFailure(callback, e.getMessage());
        }
    }

    @Override
    public void doAction(Context context, JSONObject params, Callback1Arg<Void, JSONObject> callback) {
        String source = null;
        if (params != null) {
            source = params.getString("source");
        }
        // Covers both a missing key and an empty string.
        if (TextUtils.isEmpty(source)) {
            Log.w(TAG, "source is empty");
            callbackFailure(callback, "source is empty");
            return;
        }

        // source is reassigned above, so the anonymous Runnable needs this final copy to capture
        // it.
        final String finalSource = source;
        // doAction returns at once; the callback is invoked later on a pool thread, not on the
        // caller's thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                decodeInfo(finalSource, callback);
            }
        });
    }

    // Static entry point used by TaskRunnable to run decodeInfo on a given ability.
    public static void runDecodeInfo(RequestImageInfoAbility ability, String source, Callback1Arg callback) {
        ability.decodeInfo(source, callback);
    }
}
