// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.remoterpc.serivce.RVRpcEnviromentService: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.remoterpc.serivce;

public interface RVRpcEnviromentService {
}
