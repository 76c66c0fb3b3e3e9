// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.mtop.SendMtopResponse: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.mtop;

public class SendMtopResponse {
    public Object data;
    public Object errorCode;
    public Object errorMsg;
    public Object success;
}
