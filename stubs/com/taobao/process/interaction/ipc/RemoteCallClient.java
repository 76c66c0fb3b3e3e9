// Stand-in for the process-interaction (IPC) SDK class RemoteCallClient.
package com.taobao.process.interaction.ipc;

public class RemoteCallClient {
}
