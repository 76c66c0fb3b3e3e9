/*
 * Websocket callbacks for the HexWork connection that keep the HexWorkWebSocketUtils singleton in
 * step with the socket. On open, it marks the connection live, sends a hello describing the device
 * and app, starts the heartbeat and notifies the singleton. Binary frames are decoded as UTF-8 and
 * passed to handleMessage. On close or failure, it marks the socket down, stops the heartbeat and
 * clears MtopMockManager, then asks for a reconnect unless the close reason is replaced.
 */
package com.alibaba.wireless.launch.tracking.hexworkbeanch;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;

import mock.MtopMockManager;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public final class HexWorkWebSocketListener extends WebSocketListener {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onOpen(WebSocket webSocket, Response response) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, webSocket, response});
            return;
        }
        // The connected flag is set first, before anything is sent on the new socket.
        HexWorkWebSocketUtils.getInstance().setConnected(true);
        sendHello(webSocket);
        HexWorkWebSocketUtils.getInstance().startHeartbeat();
        HexWorkWebSocketUtils.getInstance().onConnected();
        ToastUtils.showToastSafe(0, "HexWorkWebSocketListener onOpen", false);
    }

    // Announces this device to the server right after the socket opens
    private void sendHello(WebSocket webSocket) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, webSocket});
            return;
        }
        // Any failure while building or sending the hello is swallowed, so onOpen still starts the
        // heartbeat and notifies the singleton.
        try {
            // An empty or null device id from the singleton falls back to the serial from the
            // Build wrapper.
            String deviceId = HexWorkWebSocketUtils.getInstance().getDeviceId();
            JSONObject object = new JSONObject();
            object.put("type", "hello");
            object.put("deviceId", TextUtils.isEmpty(deviceId) ? Build.getSERIAL() : deviceId);
            object.put("platform", "android");
            object.put("deviceName", Build.getMODEL());
            object.put("osVersion", Build.VERSION.getRELEASE());
            object.put("bundleId", AppUtil.getPackageName());
            object.put("appVersion", AppUtil.getVersionName());
            object.put("sdkVersion", "1.0.0");
            webSocket.send(object.toJSONString());
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onMessage(WebSocket ws, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, ws, str});
        }
    }

    @Override
    public final void onMessage(WebSocket ws, ByteString byteString) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, ws, byteString});
            return;
        }
        String utf8 = byteString.utf8();
        // Empty frames are skipped. Any Throwable from handleMessage is swallowed, so one bad
        // message does not propagate out of the listener callback.
        if (!TextUtils.isEmpty(utf8)) {
            try {
                HexWorkWebSocketUtils.getInstance().handleMessage(utf8);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public final void onClosing(WebSocket ws, int i, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, ws, Integer.valueOf(i), str});
        }
    }

    @Override
    public final void onClosed(WebSocket ws, int i, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, ws, Integer.valueOf(i), str});
            return;
        }
        HexWorkWebSocketUtils.getInstance().setConnected(false);
        HexWorkWebSocketUtils.getInstance().stopHeartbeat();
        // Mocked MTOP responses are cleared once the socket is down, so they are not used while
        // disconnected.
        MtopMockManager.getInstance().clear();
        // A close with the reason replaced skips reconnecting; any other reason, including null,
        // reconnects.
        if (!"replaced".equals(str)) {
            HexWorkWebSocketUtils.getInstance().reconnect();
        }
    }

    @Override
    public final void onFailure(WebSocket ws, Throwable th, @Nullable Response response) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, ws, th, response});
            return;
        }
        HexWorkWebSocketUtils.getInstance().setConnected(false);
        HexWorkWebSocketUtils.getInstance().stopHeartbeat();
        MtopMockManager.getInstance().clear();
        // Unlike onClosed, a failure always reconnects, whatever the cause.
        HexWorkWebSocketUtils.getInstance().reconnect();
    }
}
