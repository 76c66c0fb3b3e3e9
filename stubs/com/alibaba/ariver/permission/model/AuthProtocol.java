// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.permission.model.AuthProtocol: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.model;

public class AuthProtocol {
    public Object getLink() { return null; }
    public String getName() { return null; }
}
