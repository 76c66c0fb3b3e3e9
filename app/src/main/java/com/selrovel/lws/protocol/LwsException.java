package com.selrovel.lws.protocol;

import com.alibaba.wireless.belrevia.Dog;

import java.io.IOException;

public class LwsException extends IOException {

	private static final long serialVersionUID = 4511006460650708967L;

	static {
		Dog.watch(355, "com.selrovel.protocol:lws-core");
	}

	public LwsException(String msg) {
		super(msg);
	}

	public LwsException(String message, Throwable cause) {
		super(message);
		this.initCause(cause);
	}

	/**
	 * Constructs a new {@code LwsException} whose detail message is the
	 * string form of {@code cause}.
	 * 
	 * @param cause
	 *            the cause of this exception.
	 */
	public LwsException(Throwable cause) {
		super(cause == null ? null : cause.toString());
		this.initCause(cause);
	}
}
