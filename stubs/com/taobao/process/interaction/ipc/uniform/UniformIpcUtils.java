// Stand-in for the process-interaction (IPC) SDK class UniformIpcUtils: makes the main process's one
// IPC manager (a local binder), or takes the one it is initialised with. No remote service runs
// behind it here: there is only this one process.
package com.taobao.process.interaction.ipc.uniform;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

public class UniformIpcUtils {

    private static final String DESCRIPTOR = "com.taobao.process.interaction.ipc.uniform.IIPCManager";

    private static IIPCManager sManager;

    public static synchronized IIPCManager getIpcManager() {
        if (sManager == null) {
            sManager = new Manager();
        }
        return sManager;
    }

    public static synchronized void init(Context context, IIPCManager manager) {
        sManager = manager;
    }

    static final class Manager extends Binder implements IIPCManager {
        Manager() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
