// Stand-in for the process-interaction (IPC) SDK class ClientMsgReceiver.
package com.taobao.process.interaction.ipc;

public class ClientMsgReceiver {
}
