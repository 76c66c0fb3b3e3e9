// Stand-in for the process-interaction (IPC) SDK class ExtensionManager.
package com.taobao.process.interaction.extension;

public class ExtensionManager {
}
