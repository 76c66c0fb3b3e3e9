/*
 * Packs and unpacks a fixed 4-byte header: dump writes type in the top 4 bits and length in the
 * low 12 bits of the first big-endian short, then version and attribute count into the second, and
 * load reverses that layout.
 */
package com.selrovel.lws.protocol;

import com.alibaba.wireless.belrevia.Dog;

import java.nio.ByteBuffer;

public class Header {

	public static final int SIZE = 4;

	/**
	 * version 2位
	 */
	public int version;
	/**
	 * 类型 4位
	 */
	public int type;
	/**
	 * 长度 12位 
	 */
	public int length;
	/**
	 * 属性个数，6位
	 */
	public int attsCount;

	static {
		Dog.watch(355, "com.selrovel.protocol:lws-core");
	}

	public Header(int version, int type, int length, int attsCount) {
		super();
		this.version = version;
		this.type = type;
		this.length = length;
		this.attsCount = attsCount;
	}

	public byte[] dump() {
		ByteBuffer buffer = ByteBuffer.allocate(SIZE);
		// For example, type 3 and length 20 give 0x3014.
		short type_length = (short) (this.type << 12 | length);
		buffer.putShort(type_length);
		// With version 0, the second short stays zero from allocate, so load reads both version
		// and attsCount as 0.
		if(version > 0x00){
			buffer.putShort((short)(version << 14 | attsCount << 8));
		}
		return buffer.array();
	}
	
	public static Header load(byte[] tlav){
		if (tlav == null || tlav.length < SIZE) {
			throw new IllegalArgumentException("header byte array mismatched");
		}
		short i1 = Utils.toShort(tlav, 0, 2);
		short i2 = Utils.toShort(tlav, 2, 2);
		// The masks after each shift remove sign extension from the signed shorts.
		return new Header((i2 >> 14) & 0x3, (short) ((i1 & 0xF000) >> 12), (i1 & 0xFFF), (i2 >> 8) & 0x3F);
	}
}
