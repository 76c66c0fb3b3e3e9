package com.alibaba.ariver.tools.connect;

/**
 * fetch webSocketUrl from somewhere
 * <p/>
 * <detail>
 * In PC side launch miniApp from local debug, fetch webSocket server url over http.
 * While in IDE, build webSocket server url from startupParams:channelId(append in webSocketUrl).
 * </detail>
 */
public interface WebSocketInfoFetcher {
    /**
     * Implementations may block; the PC-side one waits on an HTTP request.
     */
    public RVToolsWebSocketInfo fetchWebSocketInfo();
}
