/*
 * Handshake response carrying a result code, expiry, signature and session id as attributes.
 * Signature and session id are encrypted when a cipher is set and padded otherwise, and the
 * getters reverse that.
 */
package com.selrovel.lws.protocol;

import com.alibaba.wireless.belrevia.Dog;
import com.selrovel.lws.protocol.Attributes.Name;

import java.security.GeneralSecurityException;

public class HelloResponse extends Packet {

	static {
		Dog.watch(355, "com.selrovel.protocol:lws-core");
	}

	public HelloResponse(int version) {
		this(null, version);
	}

	public HelloResponse(StreamCipher cipher, int version) {
		super(cipher, version);
	}

	public void result(int code) {
		attributes.putUnsignedShort(Name.RESULT, code);
	}

	/**
	 * Returns -1 when no RESULT was stored.
	 */
	public int result() {
		return attributes.getUnSignedShort(Name.RESULT);
	}

	public void expire(int expire) {
		attributes.putUnsignedShort(Name.EXPIRE, expire);
	}

	public int expire() {
		return attributes.getUnSignedShort(Name.EXPIRE);
	}

	public void sign(byte[] signData) {
		try {
			if (cipher != null) {
				// With a cipher the data is signed first, and then the signature is encrypted;
				// sign() only decrypts, so it returns the signature bytes.
				signData = cipher.signData(signData);
				attributes.putByteArray(Name.SIGN, cipher.encryptData(signData));
			} else {
				attributes.putByteArray(Name.SIGN, Utils.padding(signData, 0, signData.length));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public byte[] sign() {
		try {
			byte[] data = attributes.getByteArray(Name.SIGN);
			if (cipher != null) {
				return cipher.decryptData(data);
			} else {
				return Utils.unpadding(data);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void sessionId(byte[] sesstionId) {
		if (cipher != null) {
			try {
				attributes.putByteArray(Name.SESSION_ID, cipher.encryptData(sesstionId));
			} catch (GeneralSecurityException e) {
				throw new RuntimeException(e);
			}
		}else{
			attributes.putByteArray(Name.SESSION_ID, Utils.padding(sesstionId, 0, sesstionId.length));
		}
	}

	public byte[] sessionId() {
		try {
			byte[] data = attributes.getByteArray(Name.SESSION_ID);
			// Absent or empty session ids give null rather than an exception.
			if(data == null || data.length == 0){
				return null;
			}
			if (cipher != null) {
				return cipher.decryptData(data);
			}else{
				return Utils.unpadding(data);
			}
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Values stored through result(int).
	 */
	public interface Code {
		int EXPIRE = 410;
		int OK = 200;
		int Unauthorized = 411; // 未认证
	}
}
