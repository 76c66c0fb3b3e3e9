// Stand-in for the process-interaction (IPC) SDK class Proxiable.
package com.taobao.process.interaction.common;

public interface Proxiable {
}
