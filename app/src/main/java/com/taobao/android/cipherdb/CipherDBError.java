package com.taobao.android.cipherdb;

/**
 * Marker for failure. It carries no code or message, and only its presence matters.
 */
public final class CipherDBError {

	public CipherDBError() {}

}
