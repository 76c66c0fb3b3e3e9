// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.common.service.RVAccountService: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.service;

public interface RVAccountService {
    default String getUserId() { return null; }
    default Object getNick() { return null; }
    default Object getUserAvatar() { return null; }
    default boolean isLogin() { return false; }
}
