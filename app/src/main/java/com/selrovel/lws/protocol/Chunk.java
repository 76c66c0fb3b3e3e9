/*
 * Reassembles a message that arrived in pieces, up to a total byte count fixed when the Chunk is
 * built. Each piece is appended to a growing buffer, and dump() hands back the whole message only
 * once that total has been reached.
 */
package com.selrovel.lws.protocol;

import com.alibaba.wireless.belrevia.Dog;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Chunk {
	private int totalCount;
	private ByteBuffer byteBuffer;

	static {
		Dog.watch(355, "com.selrovel.protocol:lws-core");
	}

	public Chunk(int totalCount) {
		this.totalCount = totalCount;
		this.byteBuffer = ByteBuffer.allocate(0);
	}

	public void pushChunk(byte[] body) throws LwsException {
		if (body == null)
			throw new LwsException("chunk body can't be empty");
		// Refuses any piece that would push the stored bytes past totalCount, so the buffer never
		// holds more than the declared total.
		if (body.length > totalCount - byteBuffer.position())
			throw new LwsException("chunk body exceeds total count: " + totalCount);
		ensureCapacity(byteBuffer.position() + body.length);
		byteBuffer.put(body);
	}

	private void ensureCapacity(int required) {
		if (required <= byteBuffer.capacity())
			return;
		// Doubles the capacity but caps it at totalCount; with total 10000 and pieces of 4065,
		// 4065 and 1870, the capacities go 4065, 8130, 10000.
		int capacity = (int) Math.min((long) totalCount, Math.max((long) required, 2L * byteBuffer.capacity()));
		ByteBuffer grown = ByteBuffer.allocate(capacity);
		((Buffer) byteBuffer).flip();
		grown.put(byteBuffer);
		byteBuffer = grown;
	}

	/**
	 * 
	 * @return null if not complete
	 */
	public byte[] dump() throws LwsException {
		// Flips the buffer once the message is complete, so dump() should be called only once
		// after it returns data.
		if (byteBuffer.position() < totalCount)
			return null;
		((Buffer) byteBuffer).flip();
		return Utils.toBytes(byteBuffer);
	}
}
