/*
 * Reads and writes a big-endian binary format through two independent cursors: the unpack methods
 * consume an input buffer and the pack methods fill an output buffer. Callers must install buffers
 * with resetInBuff or resetOutBuff first. The pack methods never grow the output array, so it must
 * be sized in advance. Self-describing fields begin with a type byte written by packFieldType and
 * read by unpackFieldType, which lets peekField skip a value without decoding it. Static helpers
 * measure strings, compute checksums and wrap or unwrap a deflate-compressed body that follows an
 * uncompressed header.
 */
package com.alibaba.mobileim.channel.itf;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class PackData {
	/**
	 * Result codes carried by PackException; within this class only PACK_LENGTH_ERROR and
	 * PACK_INVALID are thrown.
	 */
	public static final int PACK_RIGHT = 0;
	public static final int PACK_STARTER_ERROR = 1;
	public static final int PACK_VERSION_ERROR = 2;
	public static final int PACK_LENGTH_ERROR = 3;
	public static final int PACK_CHECKCODE_ERROR = 4;
	public static final int PACK_TYPEMATCH_ERROR = 5;
	public static final int PACK_INVALID = 6;
	public static final int PACK_SYSTEM_ERROR = 7;

	public static final byte FT_PACK = 0x00;
	public static final byte FT_INT8 = 0x01;
	public static final byte FT_UINT8 = 0x02;
	public static final byte FT_INT16 = 0x03;
	public static final byte FT_UINT16 = 0x04;
	public static final byte FT_INT32 = 0x05;
	public static final byte FT_UINT32 = 0x06;
	public static final byte FT_INT64 = 0x07;
	public static final byte FT_UINT64 = 0x08;
	public static final byte FT_STRUCT = 0x09;
	public static final byte FT_MAP = 0x0A;
	public static final byte FT_BOOL = 0x0B;
	public static final byte FT_FLOAT = 0x0C;
	public static final byte FT_DOUBLE = 0x0D;
	public static final byte FT_HASHMAP = 0x0E;

	/**
	 * String and vector codes use only the high nibble, leaving the low nibble for packMode, the
	 * width of the length or count prefix: 1 means one byte, 2 means two bytes, anything else
	 * means four. A vector with one-byte counts is therefore written as 0x51.
	 */
	public static final byte FT_STRING = 0x40;
	public static final byte FT_VECTOR = (byte) 0x50;

	public static final String ENCODE = "utf-8";
	public static final int COMPRESS_THRESHOLD = 128;
	/**
	 * Caps both the declared and the actual inflated size in decompressData, at 10485760 bytes.
	 */
	public static final int MAX_RECORD_SIZE = 10 * 1024 * 1024;

	private byte inBuffer_[];
	/**
	 * Index of the next unread byte in inBuffer_; every unpack method advances it past what it
	 * consumed.
	 */
	private int inCursor_ = 0;
	private byte outBuffer_[];
	/**
	 * Index of the next byte to write in outBuffer_; it also equals the number of bytes packed
	 * since the last reset.
	 */
	private int outCursor_ = 0;

	static {
		ReportUtil.addClassCallTime(-1930625621);
	}

	public PackData() {
	}

	public void resetInBuff(byte[] buff) {
		inBuffer_ = buff;
		inCursor_ = 0;
	}
	public void setInCursor(int pos) {
		inCursor_ = pos;
	}
	public void resetOutCursor() {
		outCursor_ = 0;
	}
	public void setOutCursor(int pos) {
		outCursor_ = pos;
	}
	public void resetOutBuff(byte[] buff) {
		outBuffer_ = buff;
		outCursor_ = 0;
	}

	/**
	 * Gives the UTF-8 byte count, not the char count, so "é" yields 2. This is the payload size
	 * packString writes after its prefix. Null or an encoding failure yields 0.
	 */
	public static int stringLen(String data) {
		if (data == null)
			return 0;
		try {
			byte[] bytes = data.getBytes(ENCODE);
			return bytes.length;
		} catch (Exception e) {
			return 0;
		}
	} 
	/**
	 * Maps the signed byte range onto 0..255, so -1 becomes 255; the unpack methods use it for
	 * every byte after the first.
	 */
	public static short toUnsigned(byte value) {
		short shortV = value;
		if (value < 0)
			shortV += 256;
		return shortV;
	}
	/**
	 * Maps the signed short range onto 0..65535, so -1 becomes 65535.
	 */
	public static int toUnsigned(short value) {
		int intV = value;
		if (value < 0)
			intV += 65536;
		return intV;
	}
	/**
	 * XORs the first size bytes together and returns 0 when size exceeds the array.
	 */
	public static byte calcLrc(byte[] buff, int size) {
		if (buff.length < size)
			return 0;
		byte lrc = 0;
		for (int i = 0; i < size; i++) {
			lrc ^= buff[i];
		}
		return lrc;
	}

	@SuppressWarnings("resource")
	public static byte[] compressData(byte[] data, int set)
			throws IOException {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DeflaterOutputStream zipOut = new DeflaterOutputStream(byteOut);

		zipOut.write(data, set, data.length - set);
		zipOut.finish();
		zipOut.flush();
		zipOut.close();

		int len = byteOut.size();
		int fillSize = len + 4;
		// Pads length-plus-body up to a multiple of 8 with zero bytes. For a 13-byte deflated
		// body, 17 rounds up to 24, so the output is set + 24 bytes long.
		if (fillSize % 8 != 0)
			fillSize += 8 - fillSize % 8;
		byte[] outData = new byte[fillSize + set];

		System.arraycopy(data, 0, outData, 0, set);
		int pos = set;
		outData[pos++] = (byte) (len >> 24);
		outData[pos++] = (byte) (len >> 16);
		outData[pos++] = (byte) (len >> 8);
		outData[pos++] = (byte) (len & 0xff);
		System.arraycopy(byteOut.toByteArray(), 0, outData, set + 4, len);

		byteOut.close();

		return outData;
	}
	/**
	 * loc must point at the 4-byte length field written by compressData. The bytes before it are
	 * copied through unchanged, and the length field itself is dropped from the result.
	 */
	public static byte[] decompressData(byte[] data, int loc)
			throws IOException {
		int len = 0;
		len = (data[loc++] << 24);
		len += (toUnsigned(data[loc++]) << 16);
		len += (toUnsigned(data[loc++]) << 8);
		len += (toUnsigned(data[loc++]));
		// A length with the top bit set comes out negative. Rejecting it and anything over the cap
		// happens before len + 100 bytes are allocated.
		if (len < 0 || len > MAX_RECORD_SIZE)
			throw new IOException("invalid compressed length: " + len);

		ByteArrayInputStream byteIn = new ByteArrayInputStream(data, loc,
				data.length - loc);
		InflaterInputStream zipIn = new InflaterInputStream(byteIn);
		int BUFF_SIZE = len + 100;
		byte[] outBuf = new byte[BUFF_SIZE];

		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		int nRead = 0;
		int total = 0;
		while ((nRead = zipIn.read(outBuf)) > 0) {
			total += nRead;
			// The declared length only sizes the read buffer, so the running inflated total is
			// checked separately against the same cap.
			if (total > MAX_RECORD_SIZE) {
				zipIn.close();
				throw new IOException("decompressed data exceeds " + MAX_RECORD_SIZE);
			}
			byteOut.write(outBuf, 0, nRead);
		}
		zipIn.close();
		byte[] signResult = byteOut.toByteArray();

		// The result is the header plus the inflated body. When loc - 4 equals the set given to
		// compressData, it rebuilds that method's input.
		byte[] result = new byte[loc - 4 + signResult.length];
		System.arraycopy(data, 0, result, 0, loc - 4);
		System.arraycopy(signResult, 0, result, loc - 4, signResult.length);
		byteOut.close();
		return result;
	}
	/**
	 * Sums unsigned bytes from set to the end, wrapping in 16 bits. For example, 0xFF then 0x02
	 * gives 257.
	 */
	public static short calcCheckCode(byte[] data, int set) {
		short checkCode = 0;
		for (int i = set; i < data.length; i++) {
			checkCode += toUnsigned(data[i]);
		}
		return checkCode;
	}

	/**
	 * Each fixed-width reader checks that enough bytes remain before it reads anything. On failure
	 * it throws without moving the cursor.
	 */
	public byte unpackByte() throws PackException {
		if (inBuffer_.length < inCursor_ + 1)
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		return inBuffer_[inCursor_++];
	}
	public short unpackShort() throws PackException {
		if (inBuffer_.length < inCursor_ + 2)
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		// The first byte keeps its sign and the second is added unsigned. For example, 0xFF 0x10
		// gives -256 + 16 = -240.
		short beginShort= (short) (inBuffer_[inCursor_++] << 8);
		return (short) (beginShort + toUnsigned(inBuffer_[inCursor_++]));
	}
	public int unpackInt() throws PackException {
		if (inBuffer_.length < inCursor_ + 4)
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		return (inBuffer_[inCursor_++] << 24) + (toUnsigned(inBuffer_[inCursor_++]) << 16)
				+ (toUnsigned(inBuffer_[inCursor_++]) << 8) + toUnsigned(inBuffer_[inCursor_++]);
	}
	public float unpackFloat() throws PackException {
		int beginInt = unpackInt();
		return Float.intBitsToFloat(beginInt);
	}
	public long unpackLong() throws PackException {
		if (inBuffer_.length < inCursor_ + 8)
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		// Each byte is cast to long before shifting, because an int shifted by 56 would only shift
		// by 24.
		return ((long) inBuffer_[inCursor_++] << 56)
				+ ((long) toUnsigned(inBuffer_[inCursor_++]) << 48)
				+ ((long) toUnsigned(inBuffer_[inCursor_++]) << 40)
				+ ((long) toUnsigned(inBuffer_[inCursor_++]) << 32)
				+ ((long) toUnsigned(inBuffer_[inCursor_++]) << 24)
				+ ((long) toUnsigned(inBuffer_[inCursor_++]) << 16)
				+ ((long) toUnsigned(inBuffer_[inCursor_++]) << 8)
				+ (((long) toUnsigned(inBuffer_[inCursor_++])));
	}
	public double unpackDouble() throws PackException {
		long beginLong = unpackLong();
		return Double.longBitsToDouble(beginLong);
	}
	/**
	 * Reads a 4-byte length prefix. A zero length returns null, so an empty array and a null
	 * packed by packBytes both come back as null.
	 */
	public byte[] unpackBytes() throws PackException {
		int len = unpackInt();
		if (len == 0)
			return null;
		// Subtracting rather than adding keeps the remaining-space test free of int overflow for
		// large lengths.
		if (len < 0 || inBuffer_.length - inCursor_ < len)
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		byte[] ret = new byte[len];
		System.arraycopy(inBuffer_, inCursor_, ret, 0, len);
		inCursor_ += len;
		return ret;
	}
	/**
	 * lenFlag picks how the length is found. Flag 0 uses the given fixed Len, where 0 means the
	 * rest of the buffer. Flag 1 reads an unsigned byte prefix, flag 2 an unsigned short prefix,
	 * and any other flag an int prefix. Len is ignored except with flag 0.
	 */
	public byte[] unpackBytes(int Len, int lenFlag) throws PackException {
		switch(lenFlag){
			case 0:
				if(Len == 0)
					Len = inBuffer_.length - inCursor_;
				break;
			case 1:
				Len = toUnsigned(unpackByte());
				break;
			case 2:
				Len = toUnsigned(unpackShort());
				break;
			default:
				Len = unpackInt();
				break;
		}
		
		if (Len == 0) 
			return null;
		
		if (inBuffer_.length < inCursor_ + Len)
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		
		byte[] ret = new byte[Len];
		System.arraycopy(inBuffer_, inCursor_, ret, 0, Len);
		inCursor_ += Len;
		return ret;
	}
	public String unpackString() throws PackException {
		int len = unpackInt();
		if (len == 0)
			return null;
		if (inBuffer_.length < inCursor_ + len)
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");

		String ret = null;
		try{
			// Malformed UTF-8 is replaced rather than thrown here. The catch only swallows an
			// unsupported-charset failure, which leaves ret null while the cursor still advances.
			ret = new String(inBuffer_, inCursor_, len, ENCODE);
		} catch (Exception e) {
		}
		inCursor_ += len;
		return ret;
	}
	/**
	 * Uses the same lenFlag rules as unpackBytes(int, int), but decodes the bytes as UTF-8.
	 */
	public String unpackString(int Len, int lenFlag) throws PackException{
		switch(lenFlag){
			case 0:
				if(Len == 0)
					Len = inBuffer_.length - inCursor_;
				break;
			case 1:
				Len = toUnsigned(unpackByte());
				break;
			case 2:
				Len = toUnsigned(unpackShort());
				break;
			default:
				Len = unpackInt();
				break;
		}
		
		if (Len == 0) 
			return null;
		
		if (inBuffer_.length < inCursor_ + Len)
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		
		String ret = null;
		try{
			ret = new String(inBuffer_, inCursor_, Len, ENCODE);
		} catch (Exception e) {
		}
		inCursor_ += Len;
		return ret;
	}
	/**
	 * Skips one value of the given type and returns how many bytes it consumed. Counts and nested
	 * fields are read through the unpack methods, which move the cursor directly. Only string
	 * payloads and scalars go through skipLen.
	 */
	public int peekField(FieldType fieldType) throws PackException{
		int startp = inCursor_;
		int skipLen = 0;	//根据所读到的字段计算出 长度
		switch(fieldType.baseType_){
		case FT_VECTOR:
			int vectorSize = 0;
			if (fieldType.packMode_ == 1)
				vectorSize = toUnsigned(unpackByte());
			else if (fieldType.packMode_ == 2)
				vectorSize = toUnsigned(unpackShort());
			else
				vectorSize = unpackInt();
			FieldType sub_type = fieldType.subType_.get(0);
			for(int i=0;i<vectorSize;i++){
				peekField(sub_type);
			}
			break;
		case FT_MAP:
			// A map's entry count is one unsigned byte, while a hashmap's is a four-byte int. A
			// vector's count width follows packMode like a string prefix.
			short MapSize = toUnsigned(unpackByte());
			FieldType KeyType = fieldType.subType_.get(0);
			FieldType ValueType = fieldType.subType_.get(1);
			for(int i=0;i<MapSize;i++){
				peekField(KeyType);
				peekField(ValueType);
			}
			break;
		case FT_HASHMAP:
			int size = unpackInt();
			KeyType = fieldType.subType_.get(0);
			ValueType = fieldType.subType_.get(1);
			for(int i=0;i < size;i++){
				peekField(KeyType);
				peekField(ValueType);
			}
			break;
		case FT_STRUCT:
			// Struct members carry their own type bytes, so each one is skipped by reading its
			// type first.
			short fieldSize = toUnsigned(unpackByte());
			for(int i=0;i<fieldSize;i++){
				peekField();
			}
			break;
		case FT_STRING:
			if (fieldType.packMode_ == 1)
				skipLen = toUnsigned(unpackByte());
			else if (fieldType.packMode_ == 2)
				skipLen = toUnsigned(unpackShort());
			else
				skipLen = unpackInt();
			break;
		case FT_INT8:
		case FT_UINT8:
			skipLen = 1;
			break;
		case FT_INT16:
		case FT_UINT16:
			skipLen = 2;
			break;
		case FT_INT32:
		case FT_UINT32:
		case FT_FLOAT:
			skipLen = 4;
			break;
		case FT_INT64:
		case FT_UINT64:
		case FT_DOUBLE:
			skipLen = 8;
			break;
		// FT_PACK, FT_BOOL and any unknown code end up here as PACK_INVALID.
		default:
			throw new PackException(PACK_INVALID, "PACK_INVALID");
		}
		// Bounds are checked only after the advance, so on this error inCursor_ is left past the
		// end of the buffer.
		inCursor_ += skipLen;
		if (inBuffer_.length < inCursor_)
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");	//校对
		return inCursor_ - startp;
	}
	public FieldType unpackFieldType() throws PackException {
		FieldType readType = new FieldType();

		byte fl = unpackByte();
		// A byte of 0x40 or more is split into base code and packMode. For example, 0x52 becomes a
		// vector whose count uses two bytes.
		if (fl >= FT_STRING) {
			readType.baseType_ = (byte) (fl & 0xf0);
			readType.packMode_ = fl & 0x0f;
		} else {
			readType.baseType_ = fl;
			readType.packMode_ = 0;
		}

		// Maps read two nested descriptors, key then value, and vectors read one, mirroring the
		// order packFieldType writes them.
		switch (readType.baseType_) {
		case FT_HASHMAP:
		case FT_MAP:
			readType.subType_ = new ArrayList<FieldType>(2);
			readType.subType_.add(unpackFieldType());
			readType.subType_.add(unpackFieldType());
			break;
		case FT_VECTOR:
			readType.subType_ = new ArrayList<FieldType>(1);
			readType.subType_.add(unpackFieldType());
		// The vector case falls through into the empty default.
		default:
			break;
		}
		return readType;
	}
	/**
	 * Reads a type descriptor and then skips the value it describes; struct members are skipped
	 * this way.
	 */
	public void peekField() throws PackException {
		FieldType fieldType;
		fieldType = unpackFieldType();
		peekField(fieldType);
	}

	/**
	 * No bounds check: writing past outBuffer_ throws ArrayIndexOutOfBoundsException from the
	 * array store.
	 */
	public void packByte(byte value) {
		outBuffer_[outCursor_++] = value;
	}

	public void packShort(short value) {
		// High byte first, the inverse of unpackShort.
		outBuffer_[outCursor_++] = (byte)(value >> 8);
		outBuffer_[outCursor_++] = (byte)(value & 0xFF);
	}
	public void packInt(int value) {
		outBuffer_[outCursor_++] = (byte) (value >> 24);
		outBuffer_[outCursor_++] = (byte) (value >> 16);
		outBuffer_[outCursor_++] = (byte) (value >> 8);
		outBuffer_[outCursor_++] = (byte) (value & 0xFF);
	}
	public void packLong(long value) {
		outBuffer_[outCursor_++] = (byte) (value >> 56);
		outBuffer_[outCursor_++] = (byte) (value >> 48);
		outBuffer_[outCursor_++] = (byte) (value >> 40);
		outBuffer_[outCursor_++] = (byte) (value >> 32);
		outBuffer_[outCursor_++] = (byte) (value >> 24);
		outBuffer_[outCursor_++] = (byte) (value >> 16);
		outBuffer_[outCursor_++] = (byte) (value >> 8);
		outBuffer_[outCursor_++] = (byte) (value & 0xFF);
	}
	public void packFloat(float value) {
		int intBit = Float.floatToIntBits(value);
		packInt(intBit);
	}
	public void packDouble(double value) {
		long longBit = Double.doubleToLongBits(value);
		packLong(longBit);
	}
	/**
	 * Null is written as length 0, which unpackBytes reads back as null.
	 */
	public void packBytes(byte[] value) {
		if (value == null)
			packInt(0);
		else {
			int len = value.length;
			packInt(len);
			System.arraycopy(value, 0, outBuffer_, outCursor_, len);
			outCursor_ += len;
		}
	}	
	/**
	 * With lenFlag 0 exactly Len bytes are written, zero-padded or truncated. The other flags cast
	 * the length to the prefix width, so the length must fit in 255 for flag 1 and 65535 for flag
	 * 2 to stay readable.
	 */
	public void packBytes(byte[] value, int Len, int lenFlag) {
		if(value == null){
			switch(lenFlag){
				case 0:
					Arrays.fill(outBuffer_, outCursor_, outCursor_ + Len, (byte)0x00);
					outCursor_ += Len;
					break;
				case 1:
					packByte((byte)0);
					break;
				case 2:
					packShort((short)0);
					break;
				default:
					packInt(0);
					break;
			}
			return;
		}
		
		int vulen = value.length;
		switch(lenFlag){
			case 0:
				// 定长：不足补0，超出截断
				if(vulen < Len){
					System.arraycopy(value, 0, outBuffer_, outCursor_, vulen);
					for(int i = vulen; i < Len; i++)
						outBuffer_[outCursor_ + i] = 0;				
				}
				else
					System.arraycopy(value, 0, outBuffer_, outCursor_, Len);
				outCursor_ += Len;
				return;
			case 1:
				packByte((byte)vulen);
				break;
			case 2:
				packShort((short)vulen);
				break;
			default:
				packInt(vulen);
				break;
		}
		System.arraycopy(value, 0, outBuffer_, outCursor_, vulen);
		outCursor_ += vulen;
	}
	/**
	 * If encoding throws, the exception is swallowed and nothing is written.
	 */
	public void packString(String value) {
		try {
			if (value == null) {
				packInt(0);
				return;
			}
			packBytes(value.getBytes(ENCODE));
		} catch (Exception e) {
		}
	}
	public void packString(String value, int Len, int lenFlag) {
		try {
			if (value == null) {
				packBytes(null, Len, lenFlag);
				return;
			}
			packBytes(value.getBytes(ENCODE), Len, lenFlag);
		} catch (Exception e) {
		}
	}
	/**
	 * For string and vector, packMode 1 or 2 is added into the type byte. Any other mode writes
	 * the bare base code, which unpackFieldType reads back as mode 0, a four-byte prefix.
	 */
	public void packFieldType(FieldType fieldType) {
		byte dataType = fieldType.baseType_;
		if (dataType >= FT_STRING) {
			if (fieldType.packMode_ == 1 || fieldType.packMode_ == 2)
				dataType += fieldType.packMode_;
		}
		packByte(dataType);

		switch (fieldType.baseType_) {
		case FT_HASHMAP:
		case FT_MAP:
			// Sub-descriptors are written key first and then value, the order unpackFieldType
			// reads them back.
			packFieldType((FieldType) ((ArrayList<?>) fieldType.subType_).get(0));
			packFieldType((FieldType) ((ArrayList<?>) fieldType.subType_).get(1));
			break;
		case FT_VECTOR:
			packFieldType((FieldType) ((ArrayList<?>) fieldType.subType_).get(0));
		default:
			break;
		}
	}
}
