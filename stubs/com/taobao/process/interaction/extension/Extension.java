// Stand-in for the process-interaction (IPC) SDK interface Extension: marks an extension point
// of the SDK.
package com.taobao.process.interaction.extension;

public interface Extension {
}
