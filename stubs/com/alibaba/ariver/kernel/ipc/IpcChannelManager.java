// Stand-in for the mini-app container SDK (ariver) class IpcChannelManager: keeps the channels to
// the other processes; in the main process one client channel per app start token, in a
// sub-process the one server channel to the main process.
package com.alibaba.ariver.kernel.ipc;

import com.alibaba.ariver.kernel.api.IIpcChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IpcChannelManager {

    private static final IpcChannelManager INSTANCE = new IpcChannelManager();

    private final Map<Long, IIpcChannel> clientChannels = new ConcurrentHashMap<>();
    private volatile IIpcChannel serverChannel;

    public static IpcChannelManager getInstance() {
        return INSTANCE;
    }

    public void registerClientChannel(long startToken, IIpcChannel channel) {
        if (channel == null) {
            clientChannels.remove(startToken);
        } else {
            clientChannels.put(startToken, channel);
        }
    }

    public void unRegisterClientChannel(long startToken) {
        clientChannels.remove(startToken);
    }

    public IIpcChannel getClientChannel(long startToken) {
        return clientChannels.get(startToken);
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
