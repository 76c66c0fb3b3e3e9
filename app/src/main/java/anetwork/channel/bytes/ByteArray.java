/*
 * Wraps a byte buffer with a separate count of valid bytes, so that only part of the buffer may
 * hold data. recycle hands the instance back to ByteArrayPool for reuse, and compareTo orders
 * instances by buffer capacity first.
 */
package anetwork.channel.bytes;

import anetwork.channel.util.IByteArrayWrapper;

public class ByteArray implements IByteArrayWrapper, Comparable {

	final byte[] bytes;
	/**
	 * Capacity of the buffer, 0 for a null buffer; dataLength may be smaller when only part of the
	 * buffer holds data.
	 */
	int length;

	/**
	 * 实际数据的长度
	 */
	int dataLength;

	@Override
	public int compareTo(Object object) {
		return compareTo((ByteArray) object);
	}

	public ByteArray(byte[] bytes) {
		this.bytes = bytes;
		this.length = bytes == null ? 0 : bytes.length;
		this.dataLength = length;
	}

	public ByteArray(byte[] bytes, int dataLength) {
		this.bytes = bytes;
		this.length = bytes == null ? 0 : bytes.length;
		this.dataLength = dataLength;
	}

	public ByteArray(int length) {
		this.bytes = new byte[length];
		this.length = this.bytes.length;
		this.dataLength = length;
	}

	@Override
	public byte[] getByteArray() {
		return this.bytes;
	}

	@Override
	public int getDataLength() {
		return dataLength;
	}

	@Override
	public void recycle() {
		ByteArrayPool.getInstance().add(this);
	}

	/**
	 * Orders by capacity first, so capacities 1024 and 2048 give -1024. On equal capacity a null
	 * buffer sorts first, otherwise identity hash codes break the tie.
	 */
	public int compareTo(ByteArray other) {
		if (this.length != other.length) {
			return this.length - other.length;
		} else {
			if (this.bytes == null) {
				return -1;
			} else if (other.bytes == null) {
				return 1;
			} else {
				return this.hashCode() - other.hashCode();
			}
		}
	}
}
