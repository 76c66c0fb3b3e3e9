/*
 * One post field: a key and the byte array sent under it, returned as the same array reference.
 */
package com.alibaba.motu.crashreporter.sender.restApi;

public class UTRestPostKVPair {

	String mKey;
	byte[] mValue;
	
	public void setKey( String aKey ) {
		mKey = aKey;
	}
	
	public String getKey() {
		return mKey;
	}

	public void setValue( byte[] aData ) {
		mValue = aData;
	}
	
	public byte[] getData() {
		return mValue;
	}
	
}
