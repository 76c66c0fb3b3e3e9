// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.network.CommonResponse: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.network;

public class CommonResponse<T, U> {
    public String errorCode;
    public U errorData;
    public String errorMsg;
    public boolean success;
    public T successData;
}
