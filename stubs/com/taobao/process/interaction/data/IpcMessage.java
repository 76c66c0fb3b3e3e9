// Stand-in for the process-interaction (IPC) SDK class IpcMessage.
package com.taobao.process.interaction.data;

public class IpcMessage {
}
