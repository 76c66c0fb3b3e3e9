// Stand-in for the process-interaction (IPC) SDK class IRemoteCaller.
package com.taobao.process.interaction.ipc.uniform;

public interface IRemoteCaller {
}
