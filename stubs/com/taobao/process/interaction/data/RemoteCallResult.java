// Stand-in for the process-interaction (IPC) SDK class RemoteCallResult.
package com.taobao.process.interaction.data;

public class RemoteCallResult {
}
