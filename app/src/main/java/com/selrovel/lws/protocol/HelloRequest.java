/*
 * Handshake request built only from attributes: user agent, SNI, session id, key, VIA chain and
 * real IP. The key alone is protected, either through cipher.encryptKey or by padding. dump()
 * writes the attributes without encrypting the packet as a whole.
 */
package com.selrovel.lws.protocol;

import com.alibaba.wireless.belrevia.Dog;
import com.selrovel.lws.protocol.Attributes.Name;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public class HelloRequest extends Packet{

	static {
		Dog.watch(355, "com.selrovel.protocol:lws-core");
	}

	public HelloRequest(int version) {
		super(version);
	}
	
	public HelloRequest(StreamCipher cipher, int version) {
		super(cipher, version);
	}
	
	public void userAgent(String userAgent) {
		attributes.putString(Name.USER_AGENT, userAgent);
	}

	public String userAgent() {
		return attributes.getString(Name.USER_AGENT);
	}

	public void sni(String domain) {
		attributes.putString(Name.SNI, domain);
	}

	public String sni() {
		return attributes.getString(Name.SNI);
	}
	
	public void sessionId(byte[] sessionId) {
		attributes.putByteArray(Name.SESSION_ID, sessionId);
	}

	public byte[] sessionId() {
		return attributes.getByteArray(Name.SESSION_ID);
	}

	/**
	 * Without a cipher the key is only padded; a GeneralSecurityException is rethrown unchecked.
	 */
	public void key(byte[] key) {
		try {
			if (cipher != null) {
				attributes.putByteArray(Name.KEY, cipher.encryptKey(key));
			} else {
				attributes.putByteArray(Name.KEY, Utils.padding(key, 0, key.length));
			}
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	public byte[] key() {
		try {
			// A missing key is an error rather than a null result.
			byte[] bytes = attributes.getByteArray(Name.KEY);
			if(bytes == null){
				throw new RuntimeException("hello request key empty");
			}
			if (cipher != null) {
				return cipher.decryptKey(bytes);
			} else {
				return Utils.unpadding(bytes);
			}
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Keeps one comma-separated VIA string; for example adding "a" then "b" stores "a,b".
	 */
	public void addVia(String str){
		String via = attributes.getString(Name.VIA);
		if(via == null){
			attributes.putString(Name.VIA, str);
		}else{
			via = via + "," + str;
			attributes.putString(Name.VIA, via);
		}
	}
	
	public String via(){
		return attributes.getString(Name.VIA);
	}
	
	public void realIp(String ip){
		attributes.putString(Name.REALIP, ip);
	}
	
	public String realIp() {
		return attributes.getString(Name.REALIP);
	}

	/**
	 * No body follows the attributes, and the bytes are neither encrypted nor padded here.
	 */
	public byte[] dump() {
		ByteBuffer buffer = ByteBuffer.allocate(lenOfAttributes());
		attributes.dump(buffer);
		((Buffer) buffer).flip();
		return Utils.toBytes(buffer);
	}
}
