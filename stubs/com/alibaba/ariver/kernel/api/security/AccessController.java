// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.api.security.AccessController: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.security;

public class AccessController {
}
