// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.network.CommonResponse: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.network;

public class CommonResponse<T, U> {
    public Object errorCode;
    public Object errorData;
    public Object errorMsg;
    public boolean success;
    public Object successData;
}
