// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.service.APAccountService: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.service;

public class APAccountService {
    public Object getNick() { return null; }
    public Object getUserAvatar() { return null; }
}
