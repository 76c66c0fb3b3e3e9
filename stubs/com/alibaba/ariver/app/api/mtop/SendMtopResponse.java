// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.mtop.SendMtopResponse: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.mtop;

public class SendMtopResponse {
    /** The answer's body (bytes of its JSON text). */
    public byte[] data;
    public String errorCode;
    public String errorMsg;
    public boolean success;
}
