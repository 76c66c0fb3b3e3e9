// Stand-in for the process-interaction (IPC) SDK class MultiProcessLifeCycleCallback.
package com.taobao.process.interaction.lifecycle;

public interface MultiProcessLifeCycleCallback {
}
