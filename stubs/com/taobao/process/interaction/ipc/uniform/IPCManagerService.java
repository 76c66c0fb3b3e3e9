// Stand-in for the process-interaction (IPC) SDK class IPCManagerService.
package com.taobao.process.interaction.ipc.uniform;

public class IPCManagerService {
}
