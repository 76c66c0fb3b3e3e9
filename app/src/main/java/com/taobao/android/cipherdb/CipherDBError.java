package com.taobao.android.cipherdb;

/**
 * Marker for failure. The no-argument form carries no code or message (code 0); CipherDB gives the
 * native status code and its message.
 */
public final class CipherDBError {

	public int errorCode;

	public String errorMsg;

	public CipherDBError() {}

	public CipherDBError(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

}
