package com.taobao.message.datasdk.ext.wx.casc.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * The base class to deal with byte flow pack/unpack.
 * Serial multiple types for any in/out byte data buffer.
 *
 */
public class PackData {
	// default field type for pack/unpack
	public static final int COMPRESS_THRESHOLD = 10240;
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
	public static final byte FT_MAP = 0x0a;
	public static final byte FT_BOOL = 0x0b;
	public static final byte FT_FLOAT = 0x0c;
	public static final byte FT_DOUBLE = 0x0d;
	public static final byte FT_VECTOR = 0x50;
	public static final byte FT_STRING = 0x40; // 0x40 - 0x4f

	/** defination of user packed buffer error */
	public static final int PACK_RIGHT = 0;
	public static final int PACK_STARTER_ERROR = 1;
	public static final int PACK_VERSION_ERROR = 2;
	public static final int PACK_LENGTH_ERROR = 3;
	public static final int PACK_CHECKCODE_ERROR = 4;
	public static final int PACK_TYPEMATCH_ERROR = 5;
	public static final int PACK_INVALID = 6;
	public static final int PACK_SYSTEM_ERROR = 7;

	/** max data record size defination, 10MB */
	public static final int MAX_RECORD_SIZE = 10 * 1024 *1024;

	/** the default encoding for string */
	public static final String ENCODE = "utf-8";

	/** to marks current in data buffer offset pointer. */
	private int inCursor_ = 0;

	/** to marks current out data buffer offset pointer. */
	private int outCursor_ = 0;

	/**
	 * If there is an outData buf from packout for input here, you can unpack values at same time.
	 * NOTE: this member should be assigned outer of this class.
	 */
	private byte[] inBuffer_;

	/**
	 * The out data buf from packout
	 * NOTE: this member should be assigned outer of this class.
	 */
	private byte[] outBuffer_;

	/**
	 * Calculate the sum check code
	 *
	 * @param inBuf input buffer data
	 * @param startPos the begin position give here to check
	 * @return check code
	 */
	public static short calcCheckCode(byte[] inBuf, int startPos) {
		short totalSum = 0;
		for (int i = startPos; i < inBuf.length; i ++) {
			totalSum += toUnsigned(inBuf[i]);
		}
		return totalSum;
	}

	/**
	 * Calculate the LRC (xor) code of the bytes before endPos.
	 *
	 * @param inBuf input buffer data
	 * @param startPos the end position (exclusive) of the checked bytes
	 * @return the xor of the checked bytes, 0 if the buffer is shorter than startPos.
	 */
	public static byte calcLrc(byte[] inBuf, int startPos) {
		if (inBuf.length < startPos) {
			return 0;
		}
		byte xorSum = 0;
		for (int i = 0; i < startPos; i ++) {
			xorSum ^= inBuf[i];
		}
		return xorSum;
	}

	/**
	 * compress the input data, use the std Deflater to compress.
	 *
	 * @param inBuf - the input data buffer <byte[]>
	 * @param startPos - the begin position need to compression in both data, and this position will place the compressed length (4 bytes), the result is 8 bytes aligned after it.
	 *
	 * @return The compress data block.
	 *
	 * @throws IOException
	 */
	public static byte[] compressData(byte[] inBuf, int startPos)
			throws IOException {
		ByteArrayOutputStream compressResult = new ByteArrayOutputStream();
		DeflaterOutputStream deflaterOutputStrem = new DeflaterOutputStream(
				compressResult);
		// Write the data to be compressed in the form of byte array.
		deflaterOutputStrem.write(inBuf, startPos, inBuf.length - startPos);

		deflaterOutputStrem.finish();
		deflaterOutputStrem.flush();
		deflaterOutputStrem.close();
		int compressLength = compressResult.size();
		// +4 bytes for marking the compress len, which will be in [start, start + 4]
		int markedLength = compressLength + 4;
		// result buffer len if 8 bytes align
		int aliginedLen;
		if (markedLength % 8 != 0) {
			aliginedLen = markedLength + (8 - markedLength % 8);
		} else {
			aliginedLen = markedLength;
		}

		// total result buffer len, result buff will include user data and compress data.
		int totalLen = aliginedLen + startPos;
		byte[] result = new byte[totalLen];
		// copy the normal data at [0, startPos - 1]
		System.arraycopy(inBuf, 0, result, 0, startPos);
		result[startPos++] = (byte) (compressLength >> 24);
		result[startPos++] = (byte) (compressLength >> 16);
		result[startPos++] = (byte) (compressLength >> 8);
		result[startPos++] = (byte) (compressLength & 0xff);

		System.arraycopy(compressResult.toByteArray(), 0, result, startPos, compressLength);
		compressResult.close();
		return result;
	}

	/**
	 * Decompress the input data, use the std Inflater to decompress.
	 *
	 * @param inBuf - the compressed data block, which includes org user data and compressed content.
	 * @param startPos - the position of the 4 bytes compressed length, the compressed content follows it.
	 *
	 * @return user buffer data, which header is inBuf[0, startPos - 1]
	 *
	 * @throws IOException
	 */

	public static byte[] decompressData(byte[] inBuf, int startPos)
			throws IOException {
	    if (startPos < 0 || inBuf.length - startPos < 4) {
	        throw new IOException("invalid compressed data");
	    }
	    int compressLength = (inBuf[startPos++] << 24) + (toUnsigned(inBuf[startPos++]) << 16);
		compressLength += (toUnsigned(inBuf[startPos++]) << 8);
		compressLength += toUnsigned(inBuf[startPos++]);
		if (compressLength < 0 || compressLength > inBuf.length - startPos) {
			throw new IOException("invalid compressed length");
		}
		ByteArrayInputStream uncompressedArrayOutputstream = new ByteArrayInputStream(inBuf, startPos, inBuf.length - startPos);
		InflaterInputStream iis = new InflaterInputStream(
				uncompressedArrayOutputstream);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] orginalDataBuf1 = new byte[compressLength + 100];
		int readCount = -1;
		while ((readCount = iis.read(orginalDataBuf1)) > 0) {
			if (baos.size() + readCount > MAX_RECORD_SIZE) {
				iis.close();
				throw new IOException("decompressed data exceeds max record size");
			}
			baos.write(orginalDataBuf1, 0, readCount);
		}
		iis.close();

		byte[] unzipData = baos.toByteArray();
		// bypass the compress len flag,
        byte[] result = new byte[startPos - 4 + unzipData.length];
        System.arraycopy(inBuf, 0, result, 0, startPos - 4);
        // copy the uncompressed data into result buffer.
        System.arraycopy(unzipData, 0, result, startPos - 4, unzipData.length);
		baos.close();
		return result;
	}

	/**
	 * Try to get the byte len in utf-8.
	 */
	public static int stringLen(String str) {
        if (str == null) {
            return 0;
        }
		try {
			return str.getBytes(ENCODE).length;
		} catch (Exception excp) {
			return 0;
		}
	}

	/**
     * Protocol pack hook, this base implementation packs nothing.
     *
     * @return - always null here.
     */
	public byte[] packItfProtocol(byte[] inData) {
		return null;
	}

    /**
     * Protocol unpack hook, this base implementation unpacks nothing.
     *
     * @return - always -1 here.
     */
	public int unpackItfProtocol(byte[] outData, byte[] inBuf) {
		return -1;
	}

    /**
	 * If there is an outData buf from packout for input here, you can unpack values at same time.
	 *
	 * @param inBuf
	 */
	public void resetInBuff(byte[] inBuf) {
		inBuffer_ = inBuf;
		inCursor_ = 0;
	}

	/**
	 * Assign a out buf, for some internal calling, if need extra set the out buf.
	 *
	 * @param outBuf
	 */
	public void resetOutBuff(byte[] outBuf) {
		outBuffer_ = outBuf;
		outCursor_ = 0;
	}

	/**
	 * Reset the out put cursor, make sure it's from begin after this call.
	 */
	public void resetOutCursor() {
		outCursor_ = 0;
	}

	/**
	 * Set the in Cursor.
	 *
	 * @param inOffset
	 */
	public void setInCursor(int inOffset) {
		inCursor_ = inOffset;
	}

	/**
	 * Set the out Cursor.
	 *
	 * @param outOffset
	 */
	public void setOutCursor(int outOffset) {
		outCursor_ = outOffset;
	}

	/**
	 * pack a boolean Field.
	 *
	 * @param content the boolean content which will put into buf.
	 */
	public void packBool(boolean content) {
		outBuffer_[outCursor_++] = (byte)(content ? 1 : 0);
	}

	/**
	 * pack a byte Field.
	 *
	 * @param content the byte content which will put into buf.
	 */
	public void packByte(byte content) {
		outBuffer_[outCursor_++] = content;
	};

	/**
	 * pack byte array, with len 字节流打包。
	 *
	 * @param content the byte[] content which will put into buf.
	 */
	public void packBytes(byte[] content) {
		if (content == null) {
			packInt(0);
		} else {
			int len = content.length;
			packInt(len);
			System.arraycopy(content, 0, outBuffer_, outCursor_, len);
			outCursor_ += len;
		}
	};

	/**
	 * pack double 数据的简单打包函数， 这里保持对longBits 的打包， 具体的double值，可以
	 * 调用该类的方法。
	 *
	 * @param content
	 */
	public void packDouble(double content) {
		long longBitsS = Double.doubleToLongBits(content);
		packLong(longBitsS);
	}

	/**
	 * pack field type.
	 *
	 * @param filedType the FieldType object
	 */
	public void packFieldType(FieldType filedType) {
		byte baseType = filedType.baseType_;
		if (baseType >= FT_STRING) {
			int packMode = filedType.packMode_;
			if (packMode == 1 || packMode == 2) {
				baseType += packMode;
			}
		}
		packByte(baseType);

		switch( filedType.baseType_ ) {
		case FT_STRUCT:
		case FT_STRING:
			break;
		case FT_MAP:
			ArrayList<FieldType> subList = filedType.subType_;
			packFieldType(subList.get(0));
			packFieldType(subList.get(1));
			break;
		case FT_VECTOR:
			subList = filedType.subType_;
			packFieldType(subList.get(0));
			break;
		}
	}

	public void packFloat(float content) {
		int bits = Float.floatToIntBits(content);
		packInt(bits);
	}

	/**
	 * Int 的简单打包函数。
	 *
	 * @param content
	 */
	public void packInt(int content) {
		outBuffer_[outCursor_++] = (byte) (content >> 24);
		outBuffer_[outCursor_++] = (byte) (content >> 16);
		outBuffer_[outCursor_++] = (byte) (content >> 8);
		outBuffer_[outCursor_++] = (byte) (content & 0xff);
	}

	/**
	 * Long 的简单打包函数。
	 *
	 * @param content
	 */
	public void packLong(long content) {
		outBuffer_[outCursor_++] = (byte) (content >> 56);
		outBuffer_[outCursor_++] = (byte) (content >> 48);
		outBuffer_[outCursor_++] = (byte) (content >> 40);
		outBuffer_[outCursor_++] = (byte) (content >> 32);
		outBuffer_[outCursor_++] = (byte) (content >> 24);
		outBuffer_[outCursor_++] = (byte) (content >> 16);
		outBuffer_[outCursor_++] = (byte) (content >> 8);
		outBuffer_[outCursor_++] = (byte) (content & 0xff);
	}

	/**
	 * Short 的简单打包函数。
	 *
	 * @param content
	 */
	public void packShort(short content) {
		outBuffer_[outCursor_++] = (byte) (content >> 8);
		outBuffer_[outCursor_++] = (byte) (content & 0xff);
	}

	/**
	 * string 字符串打包。
	 *
	 * @param content, the string content which will put into buf
	 */
	public void packString(String content) {
		try {
			if (content == null) {
				packInt(0);
			} else {
				byte[] strBuf = content.getBytes(ENCODE);
				packBytes(strBuf);
			}
		} catch (Exception exp) {
			// 编码错误， 这里忽略。
		}
	}

	/**
	 * string 字符串打包，
	 *
	 * @param content the input String which will be stored in the data buffer.
	 * @param maxBytes - storage Length of String, this length wil ignore the "lenType"
	 *        stLen ignored if lenType not zero.
	 * @param lenType lenType the type of length marked of string, if 0 means fixed len, and will fill to storeLen,
	 *        1 begins with a byte len, 2 with a short len, otherwise with an int len
	 */
	public void packString(String content, int maxBytes, int lenType) {
		try {
			if (content == null) {
				packBytes(null, maxBytes, lenType);
			} else {
				byte[] strBuf = content.getBytes(ENCODE);
				packBytes(strBuf, maxBytes, lenType);
			}
		} catch (Exception exp) {
			// 编码错误， 这里忽略。
		}
	}

	/**
	 * byte 字符流打包，
	 *
	 * @param content the input bytes which will be stored in the data buffer.
	 *
	 * @param maxBytes - storage Length of bytes, this length wil ignore the "lenType"
	 *		stLen ignored if lenType not zero.
	 * @param lenType - lenType the type of length marked of bytes, if 0 means fixed len, and will fill to storeLen
	 *        1 begins with a byte len, 2 with a short len, otherwise with an int len.
	 */
	public void packBytes(byte[] content, int maxBytes, int lenType) {
		if (content == null) {
			if (lenType != 0) {
				switch (lenType) {
				case 1:
				{
					byte nullByte = 0;
					packByte(nullByte);
					break;
				}
				case 2:
				{
					short nullShort = 0;
					packShort(nullShort);
					break;
				}
				default:
					packInt(0);
				}
			} else {
				Arrays.fill(outBuffer_, outCursor_, outCursor_ + maxBytes, (byte)0);
				outCursor_ += maxBytes;
			}
			return;
		}
		int len = content.length;
		if (lenType != 0) {
			switch (lenType) {
			case 1:
				packByte((byte) len);
				break;
			case 2:
				packShort((short) len);
				break;
			default:
				packInt(len);
			}
			System.arraycopy(content, 0, outBuffer_, outCursor_, len);
			outCursor_ += len;
		} else {
			if (len < maxBytes) {
				System.arraycopy(content, 0, outBuffer_, outCursor_, len);
				for (int yuShu = len; yuShu < maxBytes; yuShu++) {
					outBuffer_[outCursor_ + yuShu] = 0;
				}
			} else {
				System.arraycopy(content, 0, outBuffer_, outCursor_, maxBytes);
			}
			outCursor_ += maxBytes;
		}
	}

	/**
	 * Get current buffer boolean.
	 *
	 * @return return a boolean from the byte at current buffer position.
	 *
	 * @throws PackException
	 */
	public boolean unpackBool() throws PackException {
		if (inBuffer_.length < inCursor_ + 1) {
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		}
		return (inBuffer_[inCursor_++] != 0);
	}

	/**
	 * Get current buffer byte.
	 *
	 * @return return a byte data from current buffer position.
	 *
	 * @throws PackException
	 */
	public byte unpackByte() throws PackException {
		if (inBuffer_.length < inCursor_ + 1) {
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		}
		return inBuffer_[inCursor_++];
	}

	/**
	 * get a byte[] buf from buffer, defined structure is ---int len--- --- byte[len] ---.
	 *
	 * @return get byte[] from current buffer.
	 *
	 * @throws PackException
	 */
	public byte[] unpackBytes() throws PackException {
		byte[] result;
		int strLen = unpackInt();
		if (strLen == 0) {
			return null;
		}
		if (inBuffer_.length < inCursor_ + strLen) {
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		}
		result = new byte[strLen];
		System.arraycopy(inBuffer_, inCursor_, result, 0, strLen);

		inCursor_ += strLen;
		return result;
	}

	/**
	 * Get double from buffer.
	 *
	 * @return a double value from byte[].
	 *
	 * @throws PackException
	 */
	public double unpackDouble() throws PackException {
		return Double.longBitsToDouble(unpackLong());
	}

	/**
	 * Get field type from buffer.
	 *
	 * @return a FieldType object to describ a pack define.
	 *
	 * @throws PackException
	 */
	public FieldType unpackFieldType() throws PackException {
		FieldType outField = new FieldType();
		byte flag = unpackByte();
		if (flag >= FT_STRING) { // string or vector, low 4 bits are the pack mode
			outField.baseType_ = (byte) (flag & 0xf0);
			outField.packMode_ = (flag & 0x0f);
		} else {
			outField.baseType_ = flag;
			outField.packMode_ = 0;
		}
		switch (outField.baseType_) {
		case FT_STRUCT:
		case FT_STRING:
			break;
		case FT_MAP:
			outField.subType_ = new ArrayList<>(2);
			outField.subType_.add(unpackFieldType());
			outField.subType_.add(unpackFieldType());
			break;
		case FT_VECTOR:
			outField.subType_ = new ArrayList<>(1);
			outField.subType_.add(unpackFieldType());
			break;
		}
		return outField;
	}

	/**
	 * Get float value from buffer.
	 *
	 * @return - a float 由4个字节打包而成， 转化float读出。
	 *
	 * @throws PackException
	 */
	public float unpackFloat() throws PackException {
		int tempInt = unpackInt();
		return Float.intBitsToFloat(tempInt);
	}

	/**
	 * Get the int from byte flow.
	 *  4 bytes is used for int.
	 *
	 * @return unpack a INT from the buf.
	 *
	 * @throws PackException
	 */
	public int unpackInt() throws PackException {
		if (inBuffer_.length < inCursor_ + 4) {
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		}
		int content = inBuffer_[inCursor_++] << 24;
		content += (toUnsigned(inBuffer_[inCursor_++]) << 16);
		content += (toUnsigned(inBuffer_[inCursor_++]) << 8);
		content += toUnsigned(inBuffer_[inCursor_++]);
		return content;
	}

	/**
	 * Get the long value for 8 bytes.
	 *
	 * @return a long value from byte flow.
	 *
	 * @throws PackException - 如有问题，抛出异常。
	 */
	public long unpackLong() throws PackException {
		if (inBuffer_.length < inCursor_ + 8) {
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		}
		long content = (long) inBuffer_[inCursor_++] << 56;
		content += ((long) toUnsigned(inBuffer_[inCursor_++]) << 48);
		content += ((long) toUnsigned(inBuffer_[inCursor_++]) << 40);
		content += ((long) toUnsigned(inBuffer_[inCursor_++]) << 32);
		content += ((long) toUnsigned(inBuffer_[inCursor_++]) << 24);
		content += ((long) toUnsigned(inBuffer_[inCursor_++]) << 16);
		content += ((long) toUnsigned(inBuffer_[inCursor_++]) << 8);
		content += ((long) toUnsigned(inBuffer_[inCursor_++]));

		return content;
	}

	/**
	 * Get a short value from current buffer.
	 *
	 * @return a short value from input buffer.
	 *
	 * @throws PackException
	 */
	public short unpackShort() throws PackException {
		if (inBuffer_.length < inCursor_ + 2) {
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		}
		short content = (short) (inBuffer_[inCursor_++] << 8);
		content += toUnsigned(inBuffer_[inCursor_++]);
		return content;
	}

	/**
	 * Get a string from current buffer,
	 * The data define see pack.
	 *
	 * @return get a string from byte[].
	 *
	 * @throws PackException - 如有问题，抛出异常。
	 */
	public String unpackString() throws PackException {
		String result = null;

		int strLen = unpackInt();
		if (strLen == 0) {
			return null;
		}
		if (inBuffer_.length < inCursor_ + strLen) {
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		}

		try {
			result = new String(inBuffer_, inCursor_, strLen, ENCODE);
		} catch( Exception errExp2 ) {
		    // assign as null.
		}
		inCursor_ += strLen;
		return result;
	}

	/**
	 * 解析字符串，格式为 str_len + bytes
	 *
	 * @param maxBytes - storage Length of String,
	 * @param lenType - lenType the type of length marked of string,
	 *        if 0 means fixed len maxBytes (0 reads the rest of the buffer),
	 *        1 begins with a byte len, 2 with a short len, otherwise with an int len
	 *
	 * @return a string value read from buffer.
	 *
	 * @throws PackException
	 */
	public String unpackString(int maxBytes, int lenType) throws PackException {
		int strLen = 0;
		String result = null;

		if (lenType != 0) {
			switch (lenType) {
			case 1:
				strLen = toUnsigned(unpackByte());
				break;
			case 2:
				strLen = toUnsigned(unpackShort());
				break;
			default:
				strLen = unpackInt();
			}
		} else {
			strLen = maxBytes;
			// 如果要求出来全部内容，则用现有长度。
			if (maxBytes == 0) {
				strLen = inBuffer_.length - inCursor_;
			}
		}
		if (strLen == 0) {
			return null;
		}
		if (inBuffer_.length < inCursor_ + strLen) {
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		}

		try {
			result = new String(inBuffer_, inCursor_, strLen, ENCODE);
		} catch (Exception errExp2) {
			// 只是仅保证运行时不会中断，至于字段输出是否异常，这里不关心。
		}
		inCursor_ += strLen;
		return result;
	}

	/**
	 * 解析字节流，格式为 str_len + bytes
	 *
	 * @param maxBytes - storage Length of bytes,
	 * @param lenType - lenType the type of length marked of bytes,
	 *        if 0 means fixed len maxBytes (0 reads the rest of the buffer),
	 *        1 begins with a byte len, 2 with a short len, otherwise with an int len
	 *
	 * @return a byte array read from buffer.
	 *
	 * @throws PackException
	 */
	public byte[] unpackBytes(int maxBytes, int lenType) throws PackException {
		byte[] result;
		int listSize = 0;
		if (lenType != 0) {
			switch (lenType) {
			case 1:
				listSize = toUnsigned(unpackByte());
				break;
			case 2:
				listSize = toUnsigned(unpackShort());
				break;
			default:
				listSize = unpackInt();
			}
		} else {
			listSize = maxBytes;
			// 如果要求出来全部内容，则用现有长度。
			if (maxBytes == 0) {
				listSize = inBuffer_.length - inCursor_;
			}
		}
		if (listSize == 0) {
			return null;
		}
		if (inBuffer_.length < inCursor_ + listSize) {
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		}
		result = new byte[listSize];
		System.arraycopy(inBuffer_, inCursor_, result, 0, listSize);

		inCursor_ += listSize;
		return result;
	}

	/**
	 * 解析一个字段内容，这里不区别字段关系，仅用于多层map、vector、struct的解析，
	 */
	public void peekField() throws PackException {
		peekField(unpackFieldType());
	}

	/**
	 * 解析一个字段相关的内容，这里只关注目标的长度，仅用于多层map、vector、struct的解析，
	 *
	 * @param fieldType
	 * @return the count of bytes skipped by this field.
	 */
	public int peekField(FieldType fieldType) throws PackException {
		int oldCursor = inCursor_;
		int countNum = 0;
		// string content bytes to skip
		int skipLen = 0;
		switch (fieldType.baseType_) {
		case FT_INT8:
		case FT_UINT8:
		case FT_BOOL:
			inCursor_++;
			break;
		case FT_INT16:
		case FT_UINT16:
			inCursor_ += 2;
			break;
		case FT_FLOAT:
		case FT_INT32:
		case FT_UINT32:
			inCursor_ += 4;
			break;
		case FT_DOUBLE:
		case FT_INT64:
		case FT_UINT64:
			inCursor_ += 8;
			break;
		case FT_STRUCT:
			countNum = toUnsigned(unpackByte());
			for (int i = 0; i < countNum; i++) {
				peekField();
			}
			break;
		case FT_STRING:
			switch (fieldType.packMode_) {
			case 1:
				skipLen = toUnsigned(unpackByte());
				break;
			case 2:
				skipLen = toUnsigned(unpackShort());
				break;
			default:
				skipLen = unpackInt();
			}
			break;
		case FT_MAP:
			FieldType fKey;
			FieldType fValue;
			countNum = unpackInt();
			ArrayList<FieldType> fList = fieldType.subType_;
			fKey = fList.get(0); fValue = fList.get(1);
			for (int i = 0; i < countNum; i++) {
				peekField(fKey);
				peekField(fValue);
			}
			break;
		case FT_VECTOR:
			switch (fieldType.packMode_) {
			case 1:
				countNum = toUnsigned(unpackByte());
				break;
			case 2:
				countNum = toUnsigned(unpackShort());
				break;
			default:
				countNum = unpackInt();
			}
			fValue = fieldType.subType_.get(0);
			for (int i = 0; i < countNum; i++) {
				peekField(fValue);
			}
			break;
		default:
			throw new PackException(PACK_INVALID,
					"PACK_INVALID");
		}
		// the length mismatch error.
		if ((inCursor_ += skipLen) > inBuffer_.length) {
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		}
		return inCursor_ - oldCursor;
	}

	/**
	 * Get an unsigned int from a short, add 65536 if neg.
	 *
	 * @param inByte
	 * @return the unsigned value.
	 */
	public static int toUnsigned(short inByte) {
		return inByte < 0 ? inByte + 65536 : inByte;
	}

	/**
	 * Get a short from a byte, add 256 if neg, this make the byte to unsigned short.
	 *
	 * @param inByte
	 * @return the unsigned value.
	 */
	public static short toUnsigned(byte inByte) {
		return inByte < 0 ? (short)(inByte + 256) : inByte;
	}

}
