// Stand-in for the process-interaction (IPC) SDK's uniform IPC entry (obfuscated d); the app
// reads only its class name.
package com.taobao.process.interaction.ipc.uniform;

public class d {
}
