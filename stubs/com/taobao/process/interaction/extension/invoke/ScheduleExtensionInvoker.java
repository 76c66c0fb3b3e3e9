// Stand-in for the process-interaction (IPC) SDK class ScheduleExtensionInvoker.
package com.taobao.process.interaction.extension.invoke;

public class ScheduleExtensionInvoker {
}
