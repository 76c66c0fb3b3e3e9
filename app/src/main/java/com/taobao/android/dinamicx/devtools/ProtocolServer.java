/*
 * Bridges one WebSocket connection to a devtools JSON-RPC method dispatcher. The constructor
 * starts connecting at once, and this object serves as both the bridge handed to the client
 * factory and the callback passed to connect. When the socket opens, onOpen sends a handshake
 * carrying the unique id and then tells the registered lifecycle listener. Each incoming text goes
 * through handleMessage, which sends objects with a "method" key to the dispatcher and writes a
 * response back only for requests that carry an id. On close, the listener is told and every
 * lifecycle-aware domain held by DevtoolsInitializer gets onDestroy.
 */
package com.taobao.android.dinamicx.devtools;

import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcException;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResponse;
import com.taobao.android.dinamicx.devtools.jsonrpc.MessageHandlingException;
import com.taobao.android.dinamicx.devtools.jsonrpc.MethodDispatcher;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.ObjectMapper;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.LifecycleAwareDevtoolsDomain;
import com.taobao.android.dinamicx.devtools.utils.LogUtils;
import com.taobao.android.dinamicx.devtools.websocket.IWebSocketBridge;
import com.taobao.android.dinamicx.devtools.websocket.WebSocketClient;
import com.taobao.android.dinamicx.devtools.websocket.WebSocketClientFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolServer implements IWebSocketBridge, WebSocketClient.Callback {
  private final String mWebSocketUrl;
  private final ObjectMapper mObjectMapper;
  private final MethodDispatcher mMethodDispatcher;
  private final int mServerUniqueId;
  private final int mProtocolVersion;

  public ProtocolServer(String webSocketUrl, ObjectMapper objectMapper, MethodDispatcher methodDispatcher,
      int devtoolsProtocolVersion, int serverUniqueId) {
    this.mWebSocketUrl = webSocketUrl;
    this.mObjectMapper = objectMapper;
    this.mMethodDispatcher = methodDispatcher;
    this.mServerUniqueId = serverUniqueId;
    this.mProtocolVersion = devtoolsProtocolVersion;
    // The connection starts here, so constructing the object alone opens a session; there is no
    // separate connect call.
    this.connectTo(webSocketUrl);
  }

  private WebSocketClient mWebSocketClient;

  private void connectTo(String webSocketUrl) {
    LogUtils.v("new protocol server created and will connect to " + webSocketUrl);
    mWebSocketClient = WebSocketClientFactory.create(this);
    // A null client from the factory becomes a RuntimeException, so construction fails rather than
    // leaving mWebSocketClient null for sendText to use.
    if (mWebSocketClient == null) {
      throw new RuntimeException("error! unable to create webSocket client!");
    }
    mWebSocketClient.connect(webSocketUrl, this);
  }

  void forceClose(int code, String reason) {
    if (mWebSocketClient != null) {
      mWebSocketClient.close(code, reason);
    }
  }

  /**
   * These are the WebSocket standard close status codes; handleMessage uses UNEXPECTED_CONDITION
   * (1011) for every message it cannot process.
   */
  public interface CloseCodes {
    int CLOSED_ABNORMALLY = 1006;
    int PROTOCOL_ERROR = 1002;
    int UNEXPECTED_CONDITION = 1011;
    int NORMAL_CLOSURE = 1000;
  }

  /**
   * This is a single listener slot: registering replaces any earlier listener, and onOpen and
   * onClose skip notification while it is null.
   */
  private LifecycleListener mLifecycleListener;

  public interface LifecycleListener {
    /**
     * called when a session has been open
     */
    void onSessionOpen(String identifier, ProtocolServer server);

    /**
     * called when a session has been closed
     */
    void onSessionClose(String identifier, ProtocolServer server);
  }

  /**
   * register a lifecycle listener to the protocol server
   */
  void registerLifecycleListener(LifecycleListener listener) {
    mLifecycleListener = listener;
  }

  void unRegisterLifecycleListener() {
    mLifecycleListener = null;
  }

  @Override
  public void handleMessage(String message) {
    LogUtils.v("WebSocket [" + mWebSocketUrl + "] Received Message:" + message);
    try {
      JSONObject parsedMessage = new JSONObject(message);
      // The keys decide the kind of message: one holding both "method" and "result" is treated as
      // a request, because "method" is checked first.
      if (parsedMessage.has("method")) {
        handleRemoteRequest(parsedMessage);
      } else if (parsedMessage.has("result")) {
        handleRemoteResponse(parsedMessage);
      } else {
        throw new MessageHandlingException("Improper JSON-RPC message: " + message);
      }
    } catch (JSONException exception) {
      // Both failure kinds close the session with 1011 and pass the exception's simple class name
      // as the close reason, e.g. "JSONException".
      LogUtils.v("Unexpected JSON exception processing message" + exception.getMessage());
      closeSafely(CloseCodes.UNEXPECTED_CONDITION, exception.getClass().getSimpleName());
    } catch (MessageHandlingException exception) {
      LogUtils.v("Message could not be processed by implementation: " + exception.getMessage());
      closeSafely(CloseCodes.UNEXPECTED_CONDITION, exception.getClass().getSimpleName());
    }
  }

  /**
   * send command to the Web Socket server
   */
  public void sendText(String command) {
    mWebSocketClient.sendText(command);
  }

  private void handleRemoteResponse(JSONObject message) {
    // placeholder to add support for remote responses
  }

  private void handleRemoteRequest(JSONObject message) {

    //解析request(RequestId、Method、Parms)
    JsonRpcRequest jsonRpcRequest = mObjectMapper.convertValue(message, JsonRpcRequest.class);

    JSONObject result = null;
    JSONObject errorJson = null;
    try {
      //执行request中的Method，并返回结果Json
      result = mMethodDispatcher.dispatch(mWebSocketClient, jsonRpcRequest.method, jsonRpcRequest);
      // A null result with no exception ends handling with nothing sent, even when the request had
      // an id.
      if (result == null) {
        //该命令无返回值，不需要走sendText
        return;
      }
    } catch (JsonRpcException exception) {
      // On a JsonRpcException, result stays null and the converted error message becomes the
      // response's error field.
      errorJson = mObjectMapper.convertValue(exception.getErrorMessage(), JSONObject.class);
    }
    // Requests without an id get nothing back, whether dispatch succeeded or failed.
    if (jsonRpcRequest.id != null) {
      JsonRpcResponse response = new JsonRpcResponse();
      response.id = jsonRpcRequest.id;
      response.result = result;
      response.error = errorJson;
      JSONObject responseJSON = mObjectMapper.convertValue(response, JSONObject.class);
      String contents;
      try {
        contents = responseJSON.toString();
      } catch (OutOfMemoryError error) {
        response.result = null;
        response.error = mObjectMapper.convertValue(error.getMessage(), JSONObject.class);
        contents = mObjectMapper.convertValue(response, JSONObject.class).toString();
      }
      mWebSocketClient.sendText(contents);
    }
  }

  private void closeSafely(int code, String reason) {
    if (mWebSocketClient != null) {
      mWebSocketClient.close(code, reason);
    }
  }

  @Override
  public void onOpen(String assignedSocketUri) {
    LogUtils.v("WebSocket [" + mWebSocketUrl + "] Connect Success!");

    //client握手 上报唯一标识
    try {
      // The handshake is the JSON text {"action":"handleShake","uniqueId":<server
      // id>,"isProtocolSupport":true}; a JSONException here skips both the send and the listener
      // notification.
      JSONObject shakeMsg = new JSONObject();
      shakeMsg.put("action", "handleShake");
      shakeMsg.put("uniqueId", mServerUniqueId);
      shakeMsg.put("isProtocolSupport", true);
      mWebSocketClient.sendText(shakeMsg.toString());
      // The listener learns of the open session only after the handshake has been handed to
      // sendText.
      if (mLifecycleListener != null) {
        mLifecycleListener.onSessionOpen(mWebSocketUrl, this);
      }
    } catch (JSONException e) {
      LogUtils.e("unexpected json exception: " + e);
    }
  }

  @Override
  public void onFailure(Throwable exception) {
    LogUtils.e("WebSocket [" + mWebSocketUrl + "] Connect Failed! ");
    // The failure cause may be null, so the message is logged only for a non-null one.
    if (exception != null) {
      LogUtils.e(exception.getMessage());
    }
  }

  @Override
  public void onClose(int code, String reason) {
    LogUtils.v("WebSocket [" + mWebSocketUrl + "] Connection Closed!");
    // The listener is told first; the domains are then looked up through
    // DevtoolsInitializer.getInstance() rather than held by this server.
    if (mLifecycleListener != null) {
      mLifecycleListener.onSessionClose(mWebSocketUrl, this);
    }
    DevtoolsInitializer initializer = DevtoolsInitializer.getInstance();
    if (initializer != null) {
      Map<String, DevtoolsDomain> devtoolsDomainMap = initializer.getDevtoolsDomainArray();
      if (devtoolsDomainMap != null) {
        for (DevtoolsDomain domain : devtoolsDomainMap.values()) {
          // Only lifecycle-aware domains get onDestroy; plain domains are left as they are.
          if (domain instanceof LifecycleAwareDevtoolsDomain) {
            ((LifecycleAwareDevtoolsDomain)domain).onDestroy();
          }
        }
      }

    }
  }

}
