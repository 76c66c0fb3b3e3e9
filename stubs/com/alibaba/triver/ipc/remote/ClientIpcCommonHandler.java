// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.ipc.remote.ClientIpcCommonHandler: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.ipc.remote;

public class ClientIpcCommonHandler {
}
