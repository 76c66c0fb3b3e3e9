// Stand-in for the process-interaction (IPC) SDK class d.
package com.taobao.process.interaction.ipc.uniform;

public class d {
}
