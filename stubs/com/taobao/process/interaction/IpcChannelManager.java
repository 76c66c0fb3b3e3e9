// Stand-in for the process-interaction (IPC) SDK class IpcChannelManager.
package com.taobao.process.interaction;

public class IpcChannelManager {
}
