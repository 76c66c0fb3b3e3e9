// Stand-in for the Weex container's WebSocket adapter com.alibaba.aliweex.adapter.adapter.WXWebSocketAdapter; the socket client is not here, so no connection is made.
package com.alibaba.aliweex.adapter.adapter;

import com.taobao.weex.appfram.websocket.IWebSocketAdapter;

public class WXWebSocketAdapter implements IWebSocketAdapter {
}
