// Stand-in for the process-interaction (IPC) SDK class RemoteCallClient, the sub-process side of the
// remote calls: it counts as bound while the channel to the main process is registered.
package com.taobao.process.interaction.ipc;

import com.taobao.process.interaction.IpcChannelManager;

public class RemoteCallClient {

    public static boolean isBind() {
        return IpcChannelManager.getInstance().getServerChannel() != null;
    }
}
