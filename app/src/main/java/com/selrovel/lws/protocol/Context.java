/*
 * Holds per-connection state for sending and receiving Data packets: the local and peer sequence
 * numbers, the cipher and the chunk reassembly table. dataRequest splits outgoing data into
 * packets and numbers them. onDataPacket checks each incoming packet's sequence and checksum, then
 * either returns its body or feeds it into a Chunk until the whole message is in. Both sides must
 * handle packets in order, because every packet moves the sequence counter forward by one.
 */
package com.selrovel.lws.protocol;

import com.alibaba.wireless.belrevia.Dog;
import com.selrovel.lws.protocol.Attributes.Name;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Context {
	protected int localSeq;
	protected int peerSeq;
	protected StreamCipher cipher = null;
	public int version = 1;

	/**
	 * 4096 - 23 = 4073 bytes of payload per packet.
	 */
	protected final int MAX_PACKET_SIZE = 4096 - 23;// ssl_max_record_size -
													// 5(header) - 16(MAC)
													// - 1(padding_length) - 1(attribute)
	protected AtomicInteger chunkId = new AtomicInteger(0);
	/**
	 * Keyed by chunk id; an entry lives from the first piece of a chunked message until that
	 * message is complete.
	 */
	protected Map<Integer, Chunk> chunkMapping = new HashMap<Integer, Chunk>();
	protected final ByteBuffer readBuffer = ByteBuffer.allocate(8192);

	static {
		Dog.watch(355, "com.selrovel.protocol:lws-core");
	}

	/**
	 * 数据超过MAX_PACKET_SIZE时拆分为多个packet，所有的packet带有相同chunk id的chunk属性，
	 * chunkCount为原始数据的总长度;
	 * @param data
	 * @param dataPackages
	 */
	public void dataRequest(byte[] data, List<Data> dataPackages) {
		boolean needChunk = data.length > MAX_PACKET_SIZE;
		int _MAX_PACKET_SIZE = MAX_PACKET_SIZE;
		int chunk_id = 0;
		if (needChunk){
			int chunkCount = 1;
			if (version > 0) {
				// Each piece also carries a CHUNK attribute: a 2-byte header plus a 6-byte value,
				// so 8 bytes come off the payload, leaving 4065.
				_MAX_PACKET_SIZE -= 8; // 扣除chunk att的大小
				// Only the low 8 bits of the counter are used, so ids repeat after 256 chunked
				// messages.
				chunk_id = chunkId.incrementAndGet() & 0xff;
			}
			for (int offset = 0; offset < data.length; offset += _MAX_PACKET_SIZE, chunkCount++) {
				int size = _MAX_PACKET_SIZE;
				// For 10000 bytes at version 1 the pieces are 4065, 4065 and 10000 - 8130 = 1870,
				// after which the offset of 12195 ends the loop.
				if (chunkCount * _MAX_PACKET_SIZE > data.length) {
					size = data.length - (chunkCount - 1) * _MAX_PACKET_SIZE;
				}
				byte[] body = new byte[size];
				System.arraycopy(data, (chunkCount - 1) * _MAX_PACKET_SIZE, body, 0, body.length);
				
				Data _data = PacketFactory.data(cipher, version, body);
				if (version > 0) {
					Attributes.ChunkAtt att = new Attributes.ChunkAtt();
					att.chunkId = chunk_id;
					// Every piece carries the full data length, not its own size, so the receiver
					// can size the Chunk from whichever piece arrives first.
					att.chunkCount = data.length;
					_data.attributes.putByteArray(Name.CHUNK, att.dump());
					// Sequence wraps within 16 bits, so 65535 is followed by 0.
					localSeq = ++localSeq & 0xFFFF;
					_data.setSequence(localSeq);
				}
				dataPackages.add(_data);
			}
		} else {
			Data _data = PacketFactory.data(cipher, version, data);
			if (version > 0) {
				localSeq = ++localSeq & 0xFFFF;
				_data.setSequence(localSeq);
			}
			dataPackages.add(_data);
		}
	}

	/**
	 * 
	 * @param data
	 * @return null if got partially
	 * @throws LwsException
	 */
	public byte[] onDataPacket(Data data) throws LwsException {
		// A packet with neither body nor attributes yields no data.
		if (data.lenOfAttributes() == 0)
			return null;
		if (version > 0) {
			int checkSum = Utils.checksum(data.body);
			// Expects exactly the peer's previous sequence plus one modulo 65536; a gap or a
			// repeat throws before peerSeq changes.
			int _peerSeq = (data.getSequence() - 1) & 0xFFFF;
			if (peerSeq != _peerSeq) {
				throw new LwsException("replay attack! seq: " + peerSeq + ", peer seq: " + _peerSeq);
			}
			if (checkSum != data.getCheckSum()) {
				throw new LwsException("checksum fail! checksum: " + checkSum + ", peer checksum: " + data.getCheckSum());
			}
			peerSeq = ++peerSeq & 0xFFFF;
	
			byte[] bodyData = null;
			byte[] chunkData = data.attributes.getByteArray(Name.CHUNK);
			if (chunkData != null) {
				Attributes.ChunkAtt att = new Attributes.ChunkAtt();
				att.load(chunkData);
				Chunk chunk = chunkMapping.get(att.chunkId);
				if (chunk == null) {
					// The count is the full message length taken from the first piece seen; later
					// pieces with the same id reuse that Chunk.
					if (att.chunkCount <= 0 || att.chunkCount > Integer.MAX_VALUE) {
						throw new LwsException("invalid chunk count: " + att.chunkCount);
					}
					chunk = new Chunk((int)att.chunkCount);
					chunkMapping.put(att.chunkId, chunk);
				}
				chunk.pushChunk(data.body);
				bodyData = chunk.dump();
				if (bodyData != null){
					// Removed only when complete, so the id can be reused by a later message.
					chunkMapping.remove(att.chunkId);
				}
			} else
				bodyData = data.body();
	
			return bodyData;
		}
		else {
			return data.body();
		}
	}
}
