// Stand-in for the process-interaction (IPC) SDK class UniformIpcUtils.
package com.taobao.process.interaction.ipc.uniform;

public class UniformIpcUtils {
}
