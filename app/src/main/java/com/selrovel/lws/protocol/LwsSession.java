/*
 * Holds a session's id, key, version and lifetime in minutes. touchExpire() starts or renews the
 * deadline and isExpire() checks it. A session that has never been touched never expires.
 */
package com.selrovel.lws.protocol;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class LwsSession implements Serializable {
	private byte[] id;
	private byte[] aesKey; // session key
	private int expire = 2 * 60; // minutes
	private int version;
	private long expireTime = 0L;

	static {
		Dog.watch(355, "com.selrovel.protocol:lws-core");
	}

	public LwsSession(byte[] id, byte[] aesKey, int expire, int version) {
		super();
		this.id = id;
		this.aesKey = aesKey;
		this.expire = expire;
		this.version = version;
	}

	public byte[] getId() {
		return id;
	}

	public byte[] getAesKey() {
		return aesKey;
	}

	public int getExpire() {
		return expire;
	}
	
	public int getVersion(){
		return version;
	}
	
	public void touchExpire(){
		// With the default 120 minutes this sets the deadline 7,200,000 ms from now.
		expireTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(expire);
	}
	
	public boolean isExpire(){
		long currentTime = System.currentTimeMillis();
		// expireTime stays 0 until touchExpire runs, so an untouched session reports false.
		return (expireTime > 0) && currentTime > expireTime;
	}
}
