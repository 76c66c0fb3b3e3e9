// Stand-in for the process-interaction (IPC) SDK binder interface IIPCManager: the manager that the
// main process hands to a sub-process binding RemoteCallService, for its remote calls.
package com.taobao.process.interaction.ipc.uniform;

import android.os.IInterface;

public interface IIPCManager extends IInterface {
}
