package com.alibaba.wireless.locate;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Indoor location inside a building, one manager for each kind of locating (a null kind is the
 * default one). No indoor positioning engine is built in, so a request is answered with a failure
 * that names the building and says so; stopping ends the pending request.
 */
public class IndoorLocateManager {

    private static final Map<String, IndoorLocateManager> INSTANCES = new HashMap<>();

    private final String mLocateType;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IndoorLocateListener mListener;

    private IndoorLocateManager(String locateType) {
        mLocateType = locateType;
    }

    public static synchronized IndoorLocateManager getInstance(String locateType) {
        IndoorLocateManager manager = INSTANCES.get(locateType);
        if (manager == null) {
            manager = new IndoorLocateManager(locateType);
            INSTANCES.put(locateType, manager);
        }
        return manager;
    }

    /**
     * Starts locating in the building; the listener hears the outcome on the main thread.
     */
    public void getIndoorLocation(final String buildingId, IndoorLocateListener listener) {
        mListener = listener;
        final IndoorLocateListener current = listener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != current || current == null) {
                    return;
                }
                JSONObject info = new JSONObject();
                info.put("success", false);
                info.put("buildingId", buildingId);
                info.put("locateType", mLocateType);
                info.put("errorMsg", "indoor location is not available on this device");
                current.onLocateFail(info.toJSONString());
            }
        });
    }

    /** Ends locating; a pending answer is dropped. */
    public void stopIndoorLocation() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
