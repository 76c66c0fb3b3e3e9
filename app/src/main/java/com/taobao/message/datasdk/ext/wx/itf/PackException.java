/*
 * Checked exception that carries an integer error code along with its message. The one-argument
 * constructor sets the message to "unknown", and the code can be changed later through its setter.
 */
package com.taobao.message.datasdk.ext.wx.itf;

public class PackException extends Exception {

    private static final long serialVersionUID = 1L;

    private int errcode_;

    public PackException(int errcode) {
        this(errcode, "unknown");
    }

    public PackException(int errcode, String message) {
        super(message);
        this.errcode_ = errcode;
    }

    public int getErrcode() {
        return errcode_;
    }

    public void setErrcode(int errcode) {
        this.errcode_ = errcode;
    }
}
