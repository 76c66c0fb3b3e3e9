// Stand-in for the process-interaction (IPC) SDK class IPCManagerService: the service that other
// processes bind to; there is only this one process here, so it offers no binder.
package com.taobao.process.interaction.ipc.uniform;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class IPCManagerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
