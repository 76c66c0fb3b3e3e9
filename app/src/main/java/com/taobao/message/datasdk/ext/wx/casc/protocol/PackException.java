/*
 * Checked exception pairing an integer error code with a message; the code can still be changed
 * after construction through its setter.
 */
package com.taobao.message.datasdk.ext.wx.casc.protocol;

public class PackException extends Exception {

	private static final long serialVersionUID = 1L;
	private int errcode_;

	public PackException(int errcode) {
		// Without a given reason, the exception message defaults to "unknown".
		this(errcode, "unknown");
	}

	public PackException(int errcode, String reason) {
		super(reason);
		errcode_ = errcode;
	}

	public int getErrcode() {
		return errcode_;
	}

	public void setErrcode(int errcode) {
		this.errcode_ = errcode;
	}
}
