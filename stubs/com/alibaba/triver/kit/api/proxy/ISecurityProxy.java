// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.kit.api.proxy.ISecurityProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.proxy;

public interface ISecurityProxy {
    default Object decryptString(String p0) { return null; }
    default String encryptString(String p0) { return null; }
}
