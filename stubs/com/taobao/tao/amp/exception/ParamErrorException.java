// Stand-in for the IM SDK class ParamErrorException (com.taobao.tao.amp.exception.ParamErrorException): only the members that the app calls.
package com.taobao.tao.amp.exception;

public class ParamErrorException {
    public void printStackTrace() {
    }
}
