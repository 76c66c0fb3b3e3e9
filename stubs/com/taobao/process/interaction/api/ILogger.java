// Stand-in for the process-interaction (IPC) SDK class ILogger.
package com.taobao.process.interaction.api;

public interface ILogger {
}
