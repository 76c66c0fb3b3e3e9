// Stand-in for the process-interaction (IPC) SDK class IIPCManager.
package com.taobao.process.interaction.ipc.uniform;

public interface IIPCManager {
}
