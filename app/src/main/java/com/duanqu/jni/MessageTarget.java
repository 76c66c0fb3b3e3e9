/*
 * Callback that receives a message as an integer code plus one integer parameter.
 */
package com.duanqu.jni;

public interface MessageTarget {
    public void onMessage(int code, int para);
}
