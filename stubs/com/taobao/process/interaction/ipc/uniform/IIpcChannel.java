// Stand-in for the process-interaction (IPC) SDK class IIpcChannel.
package com.taobao.process.interaction.ipc.uniform;

public interface IIpcChannel {
}
