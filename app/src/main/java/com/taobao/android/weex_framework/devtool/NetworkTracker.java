/*
 * Follows one network request through its lifecycle and writes a log line at each stage.
 * willBeSent records the trace id, URL, instance and resource type. When network recording is on,
 * it also creates the inspector tracker. The later calls (dataReceived, responseReceived,
 * loadingFinished, loadingFailed) always log, but forward to the inspector only when recording is
 * on and that tracker exists. So willBeSent must run first for inspector events to appear. The
 * state is plain fields with no synchronization.
 */
package com.taobao.android.weex_framework.devtool;

import androidx.annotation.Nullable;

import com.taobao.android.riverlogger.RVLBuilder;
import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.inspector.NetworkRequest;
import com.taobao.android.riverlogger.inspector.NetworkResponse;
import com.taobao.android.weex.inspector.WeexInspector;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;
import com.taobao.android.weex_framework.module.builtin.stream.Status;
import com.taobao.android.weex_framework.util.WeexLog;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkTracker {
    /**
     * Stays -1 until willBeSent finds a request context.
     */
    private int _instanceId = -1;
    private String _traceId;

    private String _url;

    private NetworkResourceType _resourceType = NetworkResourceType.Other;

    private com.taobao.android.riverlogger.inspector.NetworkTracker _tracker = null;

    private int _dataLength = 0;
    private int _chunkCount = 0;

    public String telvotecInfo;
    private boolean _hasReportResponse = false;

    /**
     * Read once when the tracker is constructed. Changing the recording setting afterwards does
     * not affect an existing tracker.
     */
    private final boolean _enabled = WeexInspector.recordNetwork();

    public void dataReceived(byte[] datas) {
        if (datas == null) {
            return;
        }
        // The totals grow even when recording is off, because the finish and failure log lines
        // report them.
        _dataLength += datas.length;
        _chunkCount += 1;
        if (_enabled) {
            if (_tracker != null) {
                _tracker.dataReceived(datas);
            }
        }
    }

    public void loadingFailed(int code, String reason) {
        WeexLog.e(_instanceId, "Network", "finished", _traceId)
                .error(code, reason)
                .append("dataSize", _dataLength)
                .append("chunkCount", _chunkCount)
                .done();

        if (_enabled && _tracker != null) {
            _tracker.loadingFailed(reason);
        }
    }

    /**
     * A null response is reported as failure -1001. If responseReceived already ran, the headers
     * and body are not reported again, and this call only logs completion.
     */
    public void loadingFinished(@Nullable MUSResponse response) {
        if (response == null) {
            loadingFailed(-1001, "response is null");
            return;
        }

        if (!_hasReportResponse) {
            boolean isFromDiskCache = "cache".equals(response.extendParams.get("requestType"));
            if (isFromDiskCache) {
                servedFromCache();
            }

            // A non-numeric or null status string makes parseInt throw, so the code keeps 200. For
            // example, "abc" is logged at Info level as 200.
            int statusCode = 200;
            try {
                statusCode = Integer.parseInt(response.statusCode);
            } catch (NumberFormatException ignored) {
            }

            responseReceived(statusCode, isFromDiskCache, response.headers);
            dataReceived(response.originalData);
        }

        loadingFinished();
    }

    public void responseReceived(int statusCode, boolean fromDiskCache, @Nullable Map<String, List<String>> headers) {
        // Set first so that a later loadingFinished(response) skips reporting the response a
        // second time.
        this._hasReportResponse = true;
        RVLLevel level = RVLLevel.Info;
        // Codes 200 through 304, plus 307, log at Info. Anything else logs at Warn: for example,
        // 404 or 199 gives Warn, while 302 gives Info.
        if ((statusCode < 200 || statusCode > 304) && statusCode != 307) {
            level = RVLLevel.Warn;
        }
        WeexLog.log(level, _instanceId, "Network", "response", _traceId)
                .append("url", _url)
                .append("statusCode", statusCode)
                .append("header", headers)
                .append("telvotecInfo", telvotecInfo)
                .done();

        if (!_enabled) {
            return;
        }
        if (_tracker == null) {
            return;
        }

        NetworkResponse response = new NetworkResponse(_url);
        response.status = statusCode;
        response.fromDiskCache = fromDiskCache;
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // Only the first value of each header is forwarded, so every header list must hold
                // at least one element.
                response.putHeader(entry.getKey(), entry.getValue().get(0));
            }
        }
        response.otherInfo = new JSONObject();
        try {
            response.otherInfo.put("statusText", Status.getStatusText(String.valueOf(statusCode)));
        } catch (JSONException ignored) {
        }
        _tracker.responseReceived(response);
    }

    public void servedFromCache() {
        if (_enabled) {
            if (_tracker != null) {
                _tracker.requestServedFromCache();
            }
        }
    }

    public void willBeSent(MUSRequest request) {
        if (request == null) {
            return;
        }
        _traceId = request.traceId;
        _url = request.url;
        MUSRequest.RequestContext ctx = request.requestContext;
        if (ctx != null) {
            _instanceId = ctx.instanceId;
            _resourceType = ctx.resourceType;
        }
        RVLBuilder builder = WeexLog.i(_instanceId, "Network", "request", _traceId)
                .append("url", request.url)
                .append("method", request.method)
                .append("header", request.params);
        String body = request.body;
        if (body != null) {
            // This is the body's character count, not its encoded byte size.
            builder.append("bodySize", body.length());
        }
        builder.done();
        if (!_enabled) {
            return;
        }
        // Created once per tracker. A repeated willBeSent reuses the session and trace id captured
        // the first time.
        if (_tracker == null) {
            _tracker = new com.taobao.android.riverlogger.inspector.NetworkTracker(
                    WeexInspector.getSessionId(_instanceId), _traceId);
        }
        _tracker.type = _resourceType.value;
        NetworkRequest networkRequest = new NetworkRequest(_url);
        networkRequest.method = request.method;
        networkRequest.headers = request.params;
        if (request.body != null) {
            // getBytes uses the platform default charset.
            networkRequest.postData = request.body.getBytes();
        }
        _tracker.requestWillBeSent(networkRequest);
    }

    public void loadingFinished() {
        WeexLog.i(_instanceId, "Network", "finished", _traceId)
                .append("dataSize", _dataLength)
                .append("chunkCount", _chunkCount)
                .done();

        if (_enabled) {
            if (_tracker != null) {
                _tracker.loadingFinished(_dataLength, 0L);
            }
        }
    }
}
