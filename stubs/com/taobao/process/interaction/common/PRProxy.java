// Stand-in for the process-interaction (IPC) SDK class PRProxy.
package com.taobao.process.interaction.common;

public class PRProxy {
}
