// Stand-in for the process-interaction (IPC) SDK class IpcChannelManager: keeps the channels to the
// other processes; in the main process one client channel per sub-process token, in a sub-process
// the one server channel to the main process.
package com.taobao.process.interaction;

import com.taobao.process.interaction.ipc.uniform.IIpcChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IpcChannelManager {

    private static final IpcChannelManager INSTANCE = new IpcChannelManager();

    private final Map<Integer, IIpcChannel> clientChannels = new ConcurrentHashMap<>();
    private volatile IIpcChannel serverChannel;

    public static IpcChannelManager getInstance() {
        return INSTANCE;
    }

    public void registerClientChannel(int token, IIpcChannel channel) {
        if (channel == null) {
            clientChannels.remove(token);
        } else {
            clientChannels.put(token, channel);
        }
    }

    public void unRegisterClientChannel(int token) {
        clientChannels.remove(token);
    }

    public IIpcChannel getClientChannel(int token) {
        return clientChannels.get(token);
    }

    /** Tokens held as long by the server side (IpcServerUtils). */
    public IIpcChannel getClientChannel(long token) {
        return clientChannels.get((int) token);
    }

    public void registerServerChannel(IIpcChannel channel) {
        serverChannel = channel;
    }

    public void unRegisterServerChannel() {
        serverChannel = null;
    }

    public IIpcChannel getServerChannel() {
        return serverChannel;
    }
}
