/*
 * Records how Phenix image requests end, keyed by request URI, so a view check can later ask
 * whether an image finished or failed. init registers the single shared instance with
 * PhenixLifeCycleManager. Callbacks are ignored until start is called, and close stops recording
 * and empties the map. onFinished stores state 1, onError stores state 2 with the result code as
 * its message, and getImageState looks a result up by file name.
 */
package com.taobao.stable.probe.monitor.image;

import android.util.Log;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.phenix.lifecycle.IPhenixLifeCycle;
import com.taobao.phenix.lifecycle.PhenixLifeCycleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PhenixLifeCycleImpl implements IPhenixLifeCycle {

    private static final String TAG = "PhenixLifeCycleImpl";

    private static PhenixLifeCycleImpl sPhenixLifeCycle = new PhenixLifeCycleImpl();

    /**
     * Set by start and cleared by close; while it is false, onError and onFinished return without
     * recording anything.
     */
    private boolean start = false;

    /**
     * Keyed by the full request URI; a later result for the same URI replaces the earlier one.
     */
    private Map<String, ImageState> mImageCache = new ConcurrentHashMap<>();


    public static PhenixLifeCycleImpl getInstance() {
        return sPhenixLifeCycle;
    }

    public void init() {
        PhenixLifeCycleManager.instance().addLifeCycle(sPhenixLifeCycle);
    }

    public void start() {
        start = true;
    }

    public void close() {
        start = false;
        mImageCache.clear();
    }

    /**
     * Matches by substring rather than by exact key: a file name "a.png" finds a URI such as
     * "img/a.png_100x100". When several recorded URIs contain the name, the first one in the key
     * set's iteration order wins.
     */
    public ImageState getImageState(String fileName) {

        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // The loop walks a copy of the keys, so callbacks that add entries meanwhile do not affect
        // it.
        List<String> strings = new ArrayList<>(mImageCache.keySet());

        for (int i = 0; i < strings.size(); i++) {
            String uri = strings.get(i);
            if (strings.get(i).contains(fileName)) {
                return mImageCache.get(uri);
            }
        }
        return null;
    }

    @Override
    public void onRequest(String s, String url, Map<String, Object> map) {

    }

    @Override
    public void onError(String requestId, String uri, Map<String, Object> extra) {
        if (!start) {
            return;
        }
        try {
            // The extra map is copied so that adding requestId leaves the caller's map unchanged;
            // a null extra makes the HashMap constructor throw, which the catch below logs.
            final Map<String, Object> tmpExtra = new HashMap<>(extra);
            tmpExtra.put("requestId", requestId);
            Object code = tmpExtra.get("resultCode");
            // When the extras carry no resultCode, the stored message falls back to "error".
            String error = code == null ? "error" : code.toString();

            ImageState imageState = new ImageState();
            imageState.setState(2);
            imageState.setErrorMsg(error);

            // Results for a null or empty URI are dropped, because the URI is the only key
            // getImageState can search.
            if (!TextUtils.isEmpty(uri)) {
                mImageCache.put(uri, imageState);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            MessageLog.e(TAG," onError exception " + Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onFinished(String requestId, String uri, Map<String, Object> extra) {
        if (!start) {
            return;
        }
        // A finished request always stores state 1, even if an error was recorded for the URI
        // before.
        ImageState imageState = new ImageState();
        imageState.setState(1);
        if (!TextUtils.isEmpty(uri)) {
            mImageCache.put(uri, imageState);
        }
    }

    @Override
    public void onCancel(String s, String url, Map<String, Object> map) {

    }

    @Override
    public void onEvent(String s, String url, Map<String, Object> map) {

    }
}
