// Stand-in for the IM SDK class ParamErrorException (com.taobao.tao.amp.exception.ParamErrorException): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.tao.amp.exception;

public class ParamErrorException {
    public void printStackTrace() {
    }
}
