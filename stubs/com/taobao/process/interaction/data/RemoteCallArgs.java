// Stand-in for the process-interaction (IPC) SDK class RemoteCallArgs.
package com.taobao.process.interaction.data;

public class RemoteCallArgs {
}
