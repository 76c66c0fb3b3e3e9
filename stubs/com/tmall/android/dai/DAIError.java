// Stand-in for the DAI on-device computing SDK class DAIError: only what the app calls.
package com.tmall.android.dai;

public class DAIError extends java.lang.Throwable {
    public DAIError(int arg0) { }
    public DAIError() { }
    public DAIError(int arg0, String arg1) { }
    public Object errorCode;
    public String getMessage() { return null; }
}
