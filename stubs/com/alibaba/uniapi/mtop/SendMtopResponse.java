// Stand-in for the UniAPI SDK class com.alibaba.uniapi.mtop.SendMtopResponse. The engine itself is not here.
package com.alibaba.uniapi.mtop;

public class SendMtopResponse {
    public Object data;
    public Object errorCode;
    public Object errorMsg;
    public Object success;
}
