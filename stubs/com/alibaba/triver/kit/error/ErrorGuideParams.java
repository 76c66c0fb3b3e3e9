// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.error.ErrorGuideParams: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.error;

public class ErrorGuideParams {
    public Object appId;
    public Object errorCode;
}
