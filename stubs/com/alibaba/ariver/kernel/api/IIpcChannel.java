// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.api.IIpcChannel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api;

public interface IIpcChannel {
    android.os.IBinder asBinder();
    public static class Stub {
        public Object sendMessage(com.alibaba.ariver.kernel.ipc.IpcMessage p0) { return null; }
        public Object isFinishing() { return null; }
        public static com.alibaba.ariver.kernel.api.IIpcChannel asInterface(android.os.IBinder p0) { return null; }
    }
}
