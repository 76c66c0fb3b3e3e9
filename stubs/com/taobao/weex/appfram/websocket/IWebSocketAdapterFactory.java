// Stand-in for the Weex SDK interface com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory. The engine itself is not here.
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapterFactory {
    com.taobao.weex.appfram.websocket.IWebSocketAdapter createWebSocketAdapter();
}
