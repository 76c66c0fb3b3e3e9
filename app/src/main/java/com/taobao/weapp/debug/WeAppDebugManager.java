// Stand-in for the WeApp SDK class com.taobao.weapp.debug.WeAppDebugManager: the engine's debug record of the
// network requests it sends, the responses it gets and the components' debug lines, logged and kept (the last 50 of
// each) for a debug view. The engine makes one only in a debuggable build.
// It lives here beside the tree's WeAppEngine, WeAppRequest users and WeAppResponse, whose types it takes.
package com.taobao.weapp.debug;

import android.util.Log;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.network.WeAppRequest;
import com.taobao.weapp.data.network.WeAppResponse;
import java.util.ArrayList;
import java.util.List;

public class WeAppDebugManager {
    private static final String TAG = "WeAppDebugManager";
    private static final int KEEP = 50;

    private final WeAppEngine engine;
    private final List<WeAppRequest> requests = new ArrayList<>();
    private final List<WeAppResponse> responses = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private boolean debugable = true;

    public WeAppDebugManager() { this(null); }

    public WeAppDebugManager(WeAppEngine engine) { this.engine = engine; }

    public WeAppEngine getEngine() { return engine; }

    /** Records a request sent by the engine. (The misspelt name is the one the engine calls.) */
    public synchronized void appendRquest(WeAppRequest request) {
        if (request == null) return;
        Log.d(TAG, "request " + request.apiName + " " + request.apiVersion);
        requests.add(request);
        if (requests.size() > KEEP) requests.remove(0);
    }

    /** Records a response, successful or failed. */
    public synchronized void appendResponse(boolean success, WeAppResponse response) {
        if (response == null) return;
        Log.d(TAG, (success ? "response ok " : "response failed ") + response.getErrorCode() + " " + response.getErrorMsg());
        responses.add(response);
        if (responses.size() > KEEP) responses.remove(0);
    }

    /** Whether debug lines are recorded (on from the start, as the engine makes the manager only when debugging). */
    public boolean isDebugable() { return debugable; }

    public void setDebugable(boolean debugable) { this.debugable = debugable; }

    public synchronized void addDebugLog(String info) {
        if (info == null) return;
        logs.add(info);
        if (logs.size() > KEEP) logs.remove(0);
    }

    public synchronized List<String> getDebugLogs() { return new ArrayList<>(logs); }

    public synchronized List<WeAppRequest> getRequests() { return new ArrayList<>(requests); }

    public synchronized List<WeAppResponse> getResponses() { return new ArrayList<>(responses); }
}
