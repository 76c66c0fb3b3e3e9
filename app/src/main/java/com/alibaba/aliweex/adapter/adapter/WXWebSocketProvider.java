/*
 * Supplies the Weex runtime with WebSocket adapters; the availability check returns true, so each
 * call builds a new WXWebSocketAdapter.
 */
package com.alibaba.aliweex.adapter.adapter;

import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

public class WXWebSocketProvider implements IWebSocketAdapterFactory {
  private boolean isAwsAvailable() {
    return true;
  }

  @Override
  public IWebSocketAdapter createWebSocketAdapter() {
    return isAwsAvailable() ? new WXWebSocketAdapter() : null;
  }
}
