// Stand-in for the process-interaction (IPC) SDK class Extension.
package com.taobao.process.interaction.extension;

public interface Extension {
}
