/*
 * Keeps a packet's attributes as raw byte values grouped by attribute name, and converts them to
 * and from the wire format. On the wire each attribute is a 2-byte header (4-bit type, 12-bit
 * length) followed by its value. Typed put/get helpers wrap values as 2- or 4-byte unsigned
 * numbers or strings. length() and dump() must agree: callers size a ByteBuffer with length()
 * before calling dump(). load() parses the same format back into the shared values array.
 */
package com.selrovel.lws.protocol;

import com.alibaba.wireless.belrevia.Dog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 包属性，格式为type:length[:]+:value <br/>
 * Resource type，16 Resource：<br/>
 * 0000 RESULT<br/> 
 * 0001 KEY<br/> 
 * 0002 EXPIRE<br/>
 * 0003 SIGN <br/> 
 * 0004 USER AGENT<br/> 
 * 0005 SESSION ID<br/> 
 * 0006 SNI<br/> 
 * 0007 EXTRA<br/> 
 * 0008 KEEPALIVE<br/>
 * 0009 REALIP <br/>
 * 0010 VIA: repeat<br/>
 * 0011 CHUNK:ChunkId[2]+ChunkCount[4] <br/>
 * 0012 SEQ_CHECKSUME<br/>
 * 0013 HEARTBEAT 0: ping，1: pong<br/>
 */
public class Attributes {
	/**
	 * Indexed by Name ordinal; a slot holds a list so that one name can carry several values, and
	 * an empty slot stays null until something is stored there.
	 */
	final List<byte[]>[] values = new ArrayList[Name.values().length];

	static {
		Dog.watch(355, "com.selrovel.protocol:lws-core");
	}

	public void putUnsignedInt(Name name, long data) {
		// Only VIA appends to an existing list; any other name, or a first VIA, replaces the slot
		// with a new one-element list.
		if(Name.VIA.equals(name) && values[name.ordinal()] != null) {
			values[name.ordinal()].add(Utils.asBytes(data, 4));
		} else {
			List<byte[]> list = new ArrayList<byte[]>();
			list.add(Utils.asBytes(data, 4));
			values[name.ordinal()] = list;
		}
	}

	public long getUnsignedInt(Name name) {
		return getUnsignedInt(name, 0);
	}
	
	/**
	 * Returns -1 when the name is absent, so callers cannot tell that apart from a stored value of
	 * -1; an idx past the list end throws from List.get.
	 */
	public long getUnsignedInt(Name name, int idx) {
		List<byte[]> _att = values[name.ordinal()];
		if(_att==null || _att.size()==0)
			return -1;
		return Utils.unsignedNumber(_att.get(idx));
	}
	/**
	 * 最大可以存放65535
	 * @param name
	 * @param data
	 */
	public void putUnsignedShort(Name name, int data) {
		// Same append-or-replace rule as putUnsignedInt, but the value is encoded in 2 bytes.
		if(Name.VIA.equals(name) && values[name.ordinal()] != null) {
			values[name.ordinal()].add(Utils.asBytes(data, 2));
		} else {
			List<byte[]> list = new ArrayList<byte[]>();
			list.add(Utils.asBytes(data, 2));
			values[name.ordinal()] = list;
		}
	}

	public int getUnSignedShort(Name name) {
		return getUnSignedShort(name, 0);
	}
	
	public int getUnSignedShort(Name name, int idx) {
		List<byte[]> _att = values[name.ordinal()];
		if(_att==null || _att.size()==0)
			return -1;
		return (int)Utils.unsignedNumber(_att.get(idx));
	}

	public String getString(Name name) {
		return getString(name, 0);
	}

	public String getString(Name name, int idx) {
		byte[] _att = getByteArray(name, idx);
		if(_att == null)
			return null;
		// Decodes with the platform default charset, matching putString's getBytes().
		return new String(_att);
	}

	public void putString(Name name, String str) {
		putByteArray(name, str.getBytes());
	}

	public byte[] getByteArray(Name name) {
		return getByteArray(name, 0);
	}

	public byte[] getByteArray(Name name, int idx) {
		List<byte[]> _att = values[name.ordinal()];
		if(_att==null || _att.size()==0)
			return null;
		return _att.get(idx);
	}
	
	/**
	 * Always replaces the whole slot, so any earlier values for this name are dropped, VIA
	 * included.
	 */
	public void putByteArray(Name name, byte[] data) {
		List<byte[]> list = new ArrayList<byte[]>();
		list.add(data);
		values[name.ordinal()] = list;
	}

	/**
	 * Counts header plus value for every stored value; for example a 16-byte KEY and a 2-byte
	 * RESULT give (2+16)+(2+2)=22.
	 */
	public int length() {
		int length = 0;
		for (List<byte[]> value : values) {
			if (value != null) {
				for (byte[] v : value) {
					length += v.length + AttHeader.SIZE;
				}
			}
		}
		return length;
	}
	
	public int attsCounter() {
		int counter = 0;
		for (List<byte[]> value : values) {
			if(value != null) {
				counter += value.size();
			}
		}
		return counter;
	}
	
	public boolean containsAttribute(Name att) {
		return values[att.ordinal()] != null && values[att.ordinal()].size() > 0;
	}

	public void load(byte[] bytes) {
		load(bytes, Integer.MAX_VALUE);
	}
	
	/**
	 * Reads up to counter attributes from the front of bytes; any trailing bytes are left for the
	 * caller, who finds where they start with length().
	 */
	public void load(byte[] bytes, int counter) {
		int offset = 0;
		for (int i = 0; i < counter; i++) {
			AttHeader header = new AttHeader();
			byte[] header_tlv = new byte[AttHeader.SIZE];
			System.arraycopy(bytes, offset, header_tlv, 0, header_tlv.length);
			header.load(header_tlv);
			// Stops when the declared value would run past the end of the array, so a truncated
			// attribute is not stored.
			if (bytes.length < offset + AttHeader.SIZE + header.length) {
				break;
			}
			byte[] value = new byte[header.length];
			System.arraycopy(bytes, offset + AttHeader.SIZE, value, 0, value.length);
			offset += AttHeader.SIZE + header.length;
			// The header type is used directly as the Name ordinal; repeated types are appended in
			// the order they were read.
			if (values[header.type] == null) {
				List<byte[]> list = new ArrayList<byte[]>();
				list.add(value);
				values[header.type] = list;
			}
			else {
				values[header.type].add(value);
			}
			// Two or fewer bytes left cannot hold another header plus value, so parsing ends; for
			// a 10-byte array holding one 3-byte value, offset becomes 5 and the loop goes on.
			if (bytes.length - offset <= AttHeader.SIZE) {
				break;
			}
		}
	}

	/**
	 * Writes slots in ordinal order; the buffer needs at least length() bytes of room left.
	 */
	public void dump(ByteBuffer buffer) {
		for (int i = 0; i < values.length; i++) {
			List<byte[]> value = values[i];
			if (value == null) { continue; }
			for (byte[] v : value) {
				buffer.put(new AttHeader(i, v.length).dump());
				buffer.put(v);
			}
		}
	}
	
	public static enum Name {
		// request & response
		RESULT, 
		KEY, 
		EXPIRE, 
		SIGN,
		// connect request
		USER_AGENT, 
		SESSION_ID, 
		SNI, 
		EXTRA, 
		KEEPALIVE, 
		REALIP, 
		VIA, 
		// common
		CHUNK, 
		SEQ_CHECKSUM,
		// control packet
		HEARTBEAT
	}
	/**
	 * Two-byte attribute header: the type takes the top 4 bits, so types run 0 to 15, and the
	 * length takes the low 12 bits, so one value can be at most 4095 bytes.
	 */
	static class AttHeader{
		public static final int SIZE = 2;
		/**
		 * 类型 4位
		 */
		public int type;
		/**
		 * 长度 12位 
		 */
		public int length;

		static {
			Dog.watch(355, "com.selrovel.protocol:lws-core");
		}

		public AttHeader() {
		}

		public AttHeader(int type, int length) {
			this.type = type;
			this.length = length;
		}

		public void load(byte[] tlv) {
			if (tlv == null || tlv.length < SIZE) {
				throw new IllegalArgumentException("header byte array mismatched");
			}
			short d = Utils.toShort(tlv, 0, SIZE);
			// For example 0x3014 decodes to type 3 and length 20.
			this.type = (short) ((d & 0xF000) >> 12);
			this.length = (d & 0xFFF);
		}

		public byte[] dump() {
			ByteBuffer buffer = ByteBuffer.allocate(SIZE);
			// Type 3 and length 20 encode as 0x3014; a length above 4095 would spill into the type
			// bits.
			short type_length = (short) (this.type << 12 | length);
			buffer.putShort(type_length);
			return buffer.array();
		}
	}

	/**
	 * Value of the CHUNK attribute: a 2-byte chunk id followed by a 4-byte total length of the
	 * original data, 6 bytes in all.
	 */
	static class ChunkAtt {
		public int chunkId;
		public long chunkCount;

		static {
			Dog.watch(355, "com.selrovel.protocol:lws-core");
		}

		public void load(byte[] bytes) {
			chunkId = Utils.readUnsignedShort(bytes, 0, 2);
			chunkCount = Utils.readUnsignedInt(bytes, 2, 4);
		}

		public byte[] dump() {
			ByteBuffer buffer = ByteBuffer.allocate(2 + 4);
			buffer.putShort((short) chunkId);
			buffer.putInt((int) chunkCount);
			((Buffer) buffer).flip();
			return Utils.toBytes(buffer);
		}
	}
}
