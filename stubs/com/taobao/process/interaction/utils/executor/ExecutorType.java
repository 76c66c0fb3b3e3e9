// Stand-in for the process-interaction (IPC) SDK class ExecutorType.
package com.taobao.process.interaction.utils.executor;

public class ExecutorType {
}
