// Stand-in for the process-interaction (IPC) SDK class ServerMsgReceiver.
package com.taobao.process.interaction;

public class ServerMsgReceiver {
}
