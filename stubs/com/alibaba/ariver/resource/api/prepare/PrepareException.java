// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.prepare.PrepareException: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.prepare;

public class PrepareException extends RuntimeException {
    public String getCode() { return null; }
    public String getMessage() { return null; }
}
