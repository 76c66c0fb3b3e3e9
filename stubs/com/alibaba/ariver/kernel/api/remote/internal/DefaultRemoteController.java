// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.api.remote.internal.DefaultRemoteController: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.remote.internal;

public class DefaultRemoteController extends com.alibaba.ariver.kernel.api.remote.RemoteController {
}
