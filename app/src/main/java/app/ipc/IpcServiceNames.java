/*
 * Holds the canonical class names of IPCManagerService and d, computed once by the static
 * initializer when this class loads.
 */
package app.ipc;

import com.taobao.process.interaction.ipc.uniform.IPCManagerService;
import com.taobao.process.interaction.ipc.uniform.d;

public final class IpcServiceNames {
    public static final String ipcManagerServiceClassName;
    public static final String ipcUniformClassName;

    static {
        ipcManagerServiceClassName = IPCManagerService.class.getCanonicalName();
        ipcUniformClassName = d.class.getCanonicalName();
    }
}
