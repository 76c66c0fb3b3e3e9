/*
 * Connects the logger to a remote debugging server over a WebSocket and registers itself as the
 * active logging channel. openChannel checks the scheme and builds the channel, which opens its
 * socket at once. A trusted server is added straight away, and its callback fires on the first
 * open or error. Otherwise a random token goes through a "Dev.verify" exchange, and the channel is
 * added only if the server's signature checks out. added and removed keep the static
 * _remoteChannel and the saved server in shared preferences up to date, so setSharedPref can
 * reconnect later.
 */
package com.taobao.android.riverlogger.remote;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;
import com.taobao.android.riverlogger.RVLRemoteConnectCallback;
import com.taobao.android.riverlogger.RVLRemoteInfo;
import com.taobao.android.riverlogger.channel.Channel;
import com.taobao.android.riverlogger.inspector.MessagePriority;

import java.net.URI;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteChannel extends Channel {
    private static SharedPreferences _sharedPref = null;
    private static final String SERVER_KEY = "server";

    private final String _server;
    private volatile RVLWebSocketClient _socket;
    private RVLRemoteConnectCallback _connectCallback;
    private final boolean _persisted;

    private static RemoteChannel _remoteChannel = null;

    /**
     * Restores a saved server: when one is stored and no channel is current, a persisted channel
     * is added directly, without the verify step.
     */
    public static void setSharedPref(SharedPreferences sharedPref) {
        if (sharedPref == null) {
            return;
        }
        _sharedPref = sharedPref;

        final String server = _sharedPref.getString(SERVER_KEY, null);
        if (server == null) {
            return;
        }

        final Channel channel = Channel.current();
        if (channel == null) {
            Channel.addChannel(new RemoteChannel(server, null, true));
        }
    }

    public static void closeChannel(String reason) {
        final RemoteChannel channel = _remoteChannel;
        if (channel != null) {
            channel.close(reason);
        }
    }

    /**
     * Every failure before the socket exists reports through callback.finish(false, ...) and
     * returns without creating a channel.
     */
    public static void openChannel(final RVLRemoteInfo info, final RVLRemoteConnectCallback callback) {
        if (info == null) {
            if (callback != null) {
                callback.finish(false, "Invalid parameter");
            }
            return;
        }

        RVLLog.build(RVLLevel.Info, "RiverLogger")
                .event("open", info.getConnectId())
                .append("server", info.getServer())
                .append("trust", info.getTrustServer())
                .append("filter", info.getFilter() != null)
                .done();

        if (!info.getServer().startsWith("ws://") && !info.getServer().startsWith("wss://")) {
            if (callback != null) {
                callback.finish(false, "WebSocket can only be created with ws or wss schemes.");
            }
            return;
        }

        // A callback passed here is reported by socketConnected or receiveError, so only trusted
        // servers get the early result; untrusted ones hear back after verification.
        final RemoteChannel channel = new RemoteChannel(info.getServer(), info.getFilter(), info.getPersisted(),
                info.getTrustServer() ? callback : null);
        if (info.getTrustServer()) {
            Channel.addChannel(channel);
            return;
        }

        final Random rand = new SecureRandom();
        final StringBuilder sb = new StringBuilder();
        // Builds a 32-character token, each character being space plus 0..94, which covers
        // printable ASCII from space to '~'.
        for (int i = 0; i < 32; ++i) {
            sb.append((char) (' ' + rand.nextInt(95)));
        }
        final String clientToken = sb.toString();

        final JSONObject argument = new JSONObject();
        try {
            argument.put("clientToken", clientToken);
        } catch (JSONException ignored) {
        }

        final String connectId = info.getConnectId();

        // The server must answer with a Base64 signature over this token; until verifySign accepts
        // it, the channel is not added and so receives no logs.
        channel.sendMessage("Dev.verify", null, argument.toString(), MessagePriority.Normal, new CommandCallback() {
            @Override
            public void finish(JSONObject result, int code, String message) {
                if (code == 0) {
                    final String resultToken = result.optString("token");
                    if (verifySign(Base64.decode(resultToken.getBytes(), 0), clientToken, connectId)) {
                        Channel.addChannel(channel);
                    } else {
                        // A reply that succeeds but carries a bad signature is turned into failure
                        // code 1001, so the log, the callback and the socket close below all treat
                        // it as failed.
                        code = 1001;
                        message = "Server connect failed, try again";
                    }
                }
                RVLLog.build(RVLLevel.Info, "RiverLogger")
                        .event("verify", info.getConnectId())
                        .error(code, message)
                        .done();

                if (callback != null) {
                    callback.finish(code == 0, message);
                }
                // On any failure the socket is closed, because the channel was never added and
                // nothing else would close it.
                if (code != 0) {
                    final RVLWebSocketClient socket = channel._socket;
                    if (socket != null) {
                        socket.close();
                    }
                }
            }
        });
    }

    public RemoteChannel(@NonNull String server, @Nullable RVLRemoteInfo.CommandFilter filter, boolean persisted) {
        this(server, filter, persisted, null);
    }

    private RemoteChannel(@NonNull String server, @Nullable RVLRemoteInfo.CommandFilter filter, boolean persisted,
                          @Nullable RVLRemoteConnectCallback connectCallback) {
        super(filter);
        _server = server;
        _persisted = persisted;
        _connectCallback = connectCallback;
        // Connect to server now.
        getSocket();
    }

    /**
     * Double-checked locking on the volatile _socket, so concurrent senders create at most one
     * socket; after an error or close sets _socket to null, the next call reconnects.
     */
    private RVLWebSocketClient getSocket() {
        RVLWebSocketClient socket = _socket;
        if (socket == null) {
            synchronized (this) {
                if (_socket == null) {
                    createSocket();
                }
                socket = _socket;
            }
        }
        return socket;
    }

    @Override
    public void added() {
        super.added();
        if (_persisted && _sharedPref != null) {
            _sharedPref.edit().putString(SERVER_KEY, _server).apply();
        }
        _remoteChannel = this;
    }

    @Override
    public void sendMessage(@NonNull String msg, @NonNull MessagePriority priority) {
        // Sending creates a new socket if the last one dropped.
        RVLWebSocketClient socket = getSocket();
        if (socket != null) {
            socket.send(msg, priority);
        }
    }

    @Override
    public void close(String reason) {
        super.close(reason);
        if (_socket != null) {
            _socket.close();
        }
    }

    @Override
    public void removed() {
        super.removed();
        if (_sharedPref != null) {
            _sharedPref.edit().remove(SERVER_KEY).apply();
        }
        _remoteChannel = null;
    }

    @Override
    public void receiveError(int code, String message) {
        super.receiveError(code, message);
        if (_connectCallback != null) {
            final RVLRemoteConnectCallback callback = _connectCallback;
            _connectCallback = null;
            callback.finish(false, message);
        }
    }

    private void socketConnected() {
        if (_connectCallback != null) {
            final RVLRemoteConnectCallback callback = _connectCallback;
            _connectCallback = null;
            callback.finish(true, null);
        }
    }

    private void createSocket() {
        // The socket callbacks forward messages and errors into Channel, and they null out _socket
        // so that getSocket rebuilds it on demand.
        _socket = new RVLWebSocketClient(URI.create(_server), new WebSocketCallback() {
            @Override
            public void onSocketMessage(String msg) {
                RemoteChannel.this.receiveMessage(msg);
            }

            @Override
            public void onSocketOpen() {
                RemoteChannel.this.socketConnected();
            }

            @Override
            public void onSocketError(String desc) {
                String errorMsg = TextUtils.isEmpty(desc) ? "WebSocket error" : desc;
                RemoteChannel.this.receiveError(-1, errorMsg);
                _socket = null;
            }

            @Override
            public void onSocketClose(int code, String reason) {
                // Close code 4040 gets a fixed reason and also closes the channel; other codes
                // only report the error, with "WebSocket closed" used when the reason is empty.
                if (code == 4040) {
                    // Server: Debug mode shut down
                    reason = "Debug page is closed";
                } else if (TextUtils.isEmpty(reason)){
                    reason = "WebSocket closed";
                }

                RemoteChannel.this.receiveError(code, reason);
                if (code == 4040) {
                    RemoteChannel.this.close(reason);
                }
                _socket = null;
            }
        });
        // sendClientInfo runs only once _isAdded is set.
        if (_isAdded) {
            sendClientInfo();
        }
    }

    /**
     * The signed content is the current GMT minute in "yyyy-MM-dd HH:mm" form, then a space, the
     * client token, "-" and the connect id. A signature made in a different minute fails.
     */
    private static boolean verifySign(byte[] sign, String clientToken, String connectId) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String mills = sdf.format(new Date());
        String content = mills + " " + clientToken + "-" + connectId;
        return RSAUtil.verifySign(content.getBytes(), sign);
    }
}
