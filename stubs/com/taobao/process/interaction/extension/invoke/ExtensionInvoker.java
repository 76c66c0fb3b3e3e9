// Stand-in for the process-interaction (IPC) SDK class ExtensionInvoker.
package com.taobao.process.interaction.extension.invoke;

public class ExtensionInvoker {
}
