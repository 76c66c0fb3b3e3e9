// Stand-in for the process-interaction (IPC) SDK class PREnvironmentService.
package com.taobao.process.interaction.api;

public interface PREnvironmentService {
}
