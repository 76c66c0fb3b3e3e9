// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.remoterpc.DefaultRpcCallServerImpl: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.remoterpc;

public class DefaultRpcCallServerImpl {
}
