// Stand-in for the process-interaction (IPC) SDK class MonitorService.
package com.taobao.process.interaction.api;

public interface MonitorService {
}
