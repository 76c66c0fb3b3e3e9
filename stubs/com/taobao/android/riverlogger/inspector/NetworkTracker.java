// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.inspector.NetworkTracker: one request as the
// inspector sees it (its session, request id and resource type). The engine itself is not here: what it is told is kept,
// nothing is sent.
package com.taobao.android.riverlogger.inspector;

public class NetworkTracker {
    public final String sessionId;
    public final String requestId;
    public String type;
    public NetworkRequest request;
    public NetworkResponse response;
    public boolean fromCache;
    public long dataLength;
    public String failure;
    public boolean finished;

    public NetworkTracker(String sessionId, String requestId) {
        this.sessionId = sessionId;
        this.requestId = requestId;
    }

    public void requestWillBeSent(NetworkRequest request) { this.request = request; }

    public void responseReceived(NetworkResponse response) { this.response = response; }

    public void requestServedFromCache() { this.fromCache = true; }

    public void dataReceived(byte[] data) { if (data != null) dataLength += data.length; }

    public void loadingFinished(long encodedDataLength, long time) { this.finished = true; }

    public void loadingFailed(String reason) { this.failure = reason; this.finished = true; }
}
