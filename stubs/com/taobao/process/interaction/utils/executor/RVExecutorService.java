// Stand-in for the process-interaction (IPC) SDK class RVExecutorService.
package com.taobao.process.interaction.utils.executor;

public interface RVExecutorService {
}
