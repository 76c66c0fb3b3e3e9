/*
 * Creates ProtocolServer sessions that share one ObjectMapper and one MethodDispatcher built over
 * the given domains, and tracks open sessions in a static map keyed by WebSocket URL. Each created
 * server registers this manager as its listener, so the map gains an entry when a session opens
 * and loses it when the session closes. The static methods close one or all tracked servers and
 * expose a read-only view of the map.
 */
package com.taobao.android.dinamicx.devtools;

import android.content.Context;

import com.taobao.android.dinamicx.devtools.jsonrpc.MethodDispatcher;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.ObjectMapper;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.utils.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Manager class to manage web socket server
 */
public class ProtocolServerManager implements ProtocolServer.LifecycleListener {
  private final ObjectMapper mObjectMapper;
  private final MethodDispatcher mMethodDispatcher;
  private Context mAppContext;

  /**
   * Static, so all manager instances share it; only opened sessions are in it, since entries are
   * added by onSessionOpen rather than on creation.
   */
  private static final Map<String, ProtocolServer> mProtocolServerMap = new HashMap<>(4);

  ProtocolServerManager(Context appContext, Map<String, DevtoolsDomain> devtoolsDomainList) {
    // Only the application context is kept, and it is what the dispatcher receives.
    mAppContext = appContext.getApplicationContext();
    mObjectMapper = new ObjectMapper();
    mMethodDispatcher = new MethodDispatcher(mAppContext, mObjectMapper, devtoolsDomainList);
  }

  /**
   * create a protocol server and connect to web socket server
   */
  public void createProtocolServer(String webSocketServer, int devtoolsProtocolVersion,
      int serverUniqueId) {
    // This check sees only servers whose session has opened; the new server is not stored here and
    // reaches the map through onSessionOpen.
    if (mProtocolServerMap.containsKey(webSocketServer)) {
      LogUtils.v("webSocket session has already established!");
      return;
    }
    ProtocolServer protocolServer = new ProtocolServer(webSocketServer, mObjectMapper,
        mMethodDispatcher, devtoolsProtocolVersion, serverUniqueId);
    protocolServer.registerLifecycleListener(this);
  }

  /**
   * clear the connection and close the web socket server
   */
  public static void destroyProtocolServer(String webSocketServer) {
    ProtocolServer server = mProtocolServerMap.get(webSocketServer);
    if (server != null) {
      // The server is closed with code -1 and a fixed reason; an unknown URL does nothing.
      server.forceClose(-1, "force close by client");
    }
  }

  /**
   * destroy all connection and close the web sockets server
   */
  public static void destroyAliveServers() {
    for (ProtocolServer server : mProtocolServerMap.values()) {
      server.forceClose(-1, "force close by client");
    }
  }

  /**
   * get all alive server
   */
  public static Map<String, ProtocolServer> getAliveServers() {
    // The view follows later puts and removes but rejects changes made through it.
    return Collections.<String, ProtocolServer>unmodifiableMap(mProtocolServerMap);
  }

  @Override
  public void onSessionOpen(String identifier, ProtocolServer server) {
    mProtocolServerMap.put(identifier, server);
  }

  @Override
  public void onSessionClose(String identifier, ProtocolServer server) {
    mProtocolServerMap.remove(identifier);
  }

  /**
   * The domain goes into the shared dispatcher, so every server created by this manager can route
   * to it.
   */
  public synchronized void addDomain(String domainName, DevtoolsDomain devtoolsDomain) {
    mMethodDispatcher.addDomain(domainName, devtoolsDomain);
  }
}
