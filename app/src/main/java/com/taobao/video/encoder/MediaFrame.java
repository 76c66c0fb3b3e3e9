/*
 * A reusable byte array plus the count of valid bytes in it and a timestamp; readers use only the
 * first length bytes, which may be fewer than the array holds.
 */
package com.taobao.video.encoder;

public class MediaFrame {
	private int length;
	private byte[] bytes;
	private long timestamp;

	public MediaFrame(int length, byte[] bytes) {
		super();
		this.length = length;
		this.bytes = bytes;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
