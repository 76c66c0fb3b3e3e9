/*
 * Serializes and parses a tagged, big-endian binary format, with separate input and output buffers
 * each walked by its own cursor. Callers load a buffer with resetInBuff or resetOutBuff before
 * calling any unpack or pack method, and each call moves the matching cursor past what it read or
 * wrote. A type tag byte describes each value; tags of 64 and up keep a length-prefix mode in
 * their low four bits. peekField uses these tags to skip nested values without decoding them.
 * Static helpers compute a byte-sum checksum and an XOR check byte, and deflate or inflate
 * everything after a fixed-size header.
 */
package com.taobao.message.datasdk.ext.wx.casc;

import com.taobao.message.datasdk.ext.wx.itf.FieldType;
import com.taobao.message.datasdk.ext.wx.itf.PackException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * 打包解析器
 */
public class PackData {

    /**
     * 最大一条记录大小
     */
    public static final int MAX_RECORD_SIZE = 10 * 1024 * 1024;
    /**
     * 数据压缩阀值
     */
    public static final int COMPRESS_THRESHOLD = 128;

    // //////////////////////////////////////
    // 错误码定义

    /**
     * 解析正确
     */
    public static final int PACK_RIGHT = 0;
    /**
     * 头标志错误
     */
    public static final int PACK_STARTER_ERROR = 1;
    /**
     * 协议版本错误
     */
    public static final int PACK_VERSION_ERROR = 2;
    /**
     * 数据长度错误
     */
    public static final int PACK_LENGTH_ERROR = 3;
    /**
     * 校验码错误
     */
    public static final int PACK_CHECKCODE_ERROR = 4;
    /**
     * 类型不匹配错误
     */
    public static final int PACK_TYPEMATCH_ERROR = 5;
    /**
     * 无效数据
     */
    public static final int PACK_INVALID = 6;
    /**
     * 解压时系统错误
     */
    public static final int PACK_SYSTEM_ERROR = 7;

    // //////////////////////////////////////
    // 类型定义

    /**
     * 无类型
     */
    public static final byte FT_PACK = 0;

    /**
     * 8位有符号数值类型
     */
    public static final byte FT_INT8 = 1;
    /**
     * 16位有符号数值类型
     */
    public static final byte FT_INT16 = 3;
    /**
     * 32位有符号数值类型
     */
    public static final byte FT_INT32 = 5;
    /**
     * 64位数值类型
     */
    public static final byte FT_INT64 = 7;
    /**
     * 8位无符号数值类型
     */
    public static final byte FT_UINT8 = 2;
    /**
     * 16位无符号数值类型
     */
    public static final byte FT_UINT16 = 4;
    /**
     * 32位无符号数值类型
     */
    public static final byte FT_UINT32 = 6;
    /**
     * 64位无符号数值类型
     */
    public static final byte FT_UINT64 = 8;
    /**
     * 结构类型
     */
    public static final byte FT_STRUCT = 9;
    /**
     * MAP类型
     */
    public static final byte FT_MAP = 10;
    /**
     * 布尔类型
     */
    public static final byte FT_BOOL = 11;
    /**
     * 单精度浮点类型
     */
    public static final byte FT_FLOAT = 12;
    /**
     * 双精度浮点类型
     */
    public static final byte FT_DOUBLE = 13;
    /**
     * 唯一MAP类型
     */
    public static final byte FT_HASHMAP = 14;
    /**
     * 数组类型
     */
    public static final byte FT_VECTOR = 80;
    /**
     * 字符串型
     */
    public static final byte FT_STRING = 64;

    /**
     * 编码定义
     */
    public static final String ENCODE = "utf-8";

    /**
     * 当前数据流指针
     */
    private int inCursor_ = 0;
    /**
     * 当前编码流指针
     */
    private int outCursor_ = 0;
    /**
     * 当前解码数据流
     */
    private byte[] inBuffer_;
    /**
     * 当前编码数据流
     */
    private byte[] outBuffer_;

    /**
     * Returns the UTF-8 byte count, which can be larger than the character count (a single CJK
     * character is 3 bytes). It returns 0 for null or if encoding fails, so results can be used
     * directly when sizing an output buffer.
     */
    public static int stringLen(String s) {
        if (s == null) {
            return 0;
        }
        try {
            byte[] vb = s.getBytes(ENCODE);
            return vb.length;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 计算校验码
     *
     */
    public static short calcCheckCode(byte[] in, int offset) {
        // Adds every byte from offset to the end of the array as an unsigned value (0..255) into a
        // short, so the sum wraps modulo 65536. For example, bytes 0xFF and 0x02 give 257.
        int len = in.length;
        short ret = 0;
        for (int i = offset; i < len; i++) {
            ret += toUnsigned(in[i]);
        }
        return ret;
    }

    /**
     * 计算lrc校验码
     *
     */
    public static byte calcLrc(byte[] in, int offset) {
        // XORs the bytes in front of offset (indices 0 to offset-1), not the bytes after it. It
        // returns 0 when the array is shorter than offset. For example, {0x12, 0x34} with offset 2
        // gives 0x26.
        int len = in.length;
        if (len < offset) {
            return 0;
        }
        byte ret_byte = 0;
        for (int i = 0; i < offset; i++) {
            ret_byte ^= in[i];
        }
        return ret_byte;
    }

    /**
     * 压缩数据
     *
     * @param data
     * @param offset 头信息的偏移长度
     * @return
     * @throws IOException
     */
    public static byte[] compressData(byte[] data, int offset) throws IOException {

        // Only the bytes after the header are deflated. The header is copied unchanged into the
        // result further down.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DeflaterOutputStream dos = new DeflaterOutputStream(bos);
        dos.write(data, offset, data.length - offset);
        dos.finish();
        dos.flush();
        dos.close();
        int size = bos.size();

        // 8字节对齐
        int destLen = size + 4;
        // The 4-byte length field plus the compressed body is rounded up to a multiple of 8, and
        // the gap is left as zero bytes. For example, a 21-byte compressed body gives 25, then 32,
        // so 7 padding bytes.
        int rem = destLen % 8;
        if (rem != 0) {
            destLen += 8 - rem;
        }

        // Result layout is the original header, then the compressed size as a 4-byte big-endian
        // number, then the deflate stream, then the padding.
        byte[] dest = new byte[destLen + offset];

        System.arraycopy(data, 0, dest, 0, offset);
        int pos = offset;
        dest[pos++] = (byte) (size >> 24);
        dest[pos++] = (byte) (size >> 16);
        dest[pos++] = (byte) (size >> 8);
        dest[pos++] = (byte) (size & 0xFF);

        System.arraycopy(bos.toByteArray(), 0, dest, offset + 4, size);

        bos.close();

        return dest;
    }

    /**
     * 解压缩数据
     *
     * @param data
     * @return
     * @throws IOException
     */
    public static byte[] decompressData(byte[] data, int offset) throws IOException {

        int pos = offset;

        // Reads the 4-byte big-endian value that compressData writes as the compressed size. Here
        // it is only range-checked and used to size the read chunk; it does not limit how much is
        // inflated. Because the top byte is signed, a value with its high bit set comes out
        // negative and is rejected.
        int unzipLen = ((data[pos++] << 24) + (toUnsigned(data[pos++]) << 16) + (toUnsigned(data[pos++]) << 8) + toUnsigned(data[pos++]));
        if (unzipLen < 0 || unzipLen > MAX_RECORD_SIZE) {
            throw new IOException("invalid compressed length: " + unzipLen);
        }

        ByteArrayInputStream bis = new ByteArrayInputStream(data, pos, data.length - pos);
        InflaterInputStream iis = new InflaterInputStream(bis);

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int r;
        // The loop runs until the inflater reports the end of the deflate stream, so any zero
        // padding after the stream is not copied. The running total caps the inflated output at
        // MAX_RECORD_SIZE (10 MiB) even if the stream would expand further.
        byte[] b = new byte[unzipLen + 100];
        try {
            while ((r = iis.read(b)) > 0) {
                if (buffer.size() + r > MAX_RECORD_SIZE) {
                    throw new IOException("decompressed data exceeds " + MAX_RECORD_SIZE + " bytes");
                }
                buffer.write(b, 0, r);
            }
        } finally {
            iis.close();
        }

        byte[] sub = buffer.toByteArray();
        // Output is the original header (pos - 4 equals offset) followed by the inflated bytes.
        // The 4-byte length field is dropped, which undoes the layout compressData builds.
        byte[] newData = new byte[pos - 4 + sub.length];

        System.arraycopy(data, 0, newData, 0, pos - 4);
        System.arraycopy(sub, 0, newData, pos - 4, sub.length);

        buffer.close();

        return newData;
    }

    /**
     * 重置输入缓冲
     *
     * @param data
     */
    public void resetInBuff(byte[] data) {
        // The array is used as given, not copied, and reading restarts at index 0. Every unpack
        // method checks its reads against this array's length.
        inBuffer_ = data;
        inCursor_ = 0;
    }

    /**
     * 重置输出缓冲
     *
     * @param data
     */
    public void resetOutBuff(byte[] data) {
        // Pack methods write straight into this array and never grow it. The caller must size it
        // for everything that will be written, or a write past the end throws
        // ArrayIndexOutOfBoundsException.
        outBuffer_ = data;
        outCursor_ = 0;
    }

    /**
     * 重置输出指针
     */
    public void resetOutCursor() {
        outCursor_ = 0;
    }

    /**
     * 设置输入指针
     */
    public void setInCursor(int len) {
        // Lets a caller skip a header or go back over bytes. No range check is done here; the next
        // unpack call performs the bounds check.
        inCursor_ = len;
    }

    /**
     * 设置输出指针
     */
    public void setOutCursor(int len) {
        outCursor_ = len;
    }

    /**
     * 解析下一个字段，仅仅移动输入指针
     *
     * @param type
     * @return 该字段占用的字节数
     * @throws PackException
     */
    public int peekField(FieldType type) throws PackException {

        int len = 0;
        // The return value is measured from the cursor at entry, so it counts length prefixes,
        // element counts and nested values as well as the payload. For example, an INT32 vector in
        // pack mode 1 with a count byte of 3 returns 1 + 3*4 = 13.
        int oldCursor = inCursor_;

        switch (type.baseType_) {
            case FT_INT8:
            case FT_UINT8:
                len = 1;
                break;
            case FT_INT16:
            case FT_UINT16:
                len = 2;
                break;
            case FT_FLOAT:
            case FT_INT32:
            case FT_UINT32:
                len = 4;
                break;
            case FT_DOUBLE:
            case FT_INT64:
            case FT_UINT64:
                len = 8;
                break;
            case FT_STRING:
                // The string length prefix is 1 byte in mode 1 and 2 bytes in mode 2. Any other
                // mode, including 0, uses a 4-byte int here, unlike unpackString(len, packMode),
                // where mode 0 means a fixed length supplied by the caller.
                switch (type.packMode_) {
                    default:
                        len = unpackInt();
                        if (len < 0) {
                            throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
                        }
                        break;
                    case 1:
                        len = toUnsigned(unpackByte());
                        break;
                    case 2:
                        len = toUnsigned(unpackShort());
                        break;
                }
                break;
            case FT_MAP:
                // MAP carries a 1-byte entry count, while HASHMAP below uses a 4-byte count.
                // Recursive calls move the cursor themselves, so len is reset to 0 to keep the
                // final add from counting those bytes twice.
                len = toUnsigned(unpackByte());
                FieldType ftKey = type.subType_.get(0);
                FieldType ftVal = type.subType_.get(1);
                for (int i = 0; i < len; i++) {
                    peekField(ftKey);
                    peekField(ftVal);
                }
                len = 0;
                break;
            case FT_VECTOR:
                switch (type.packMode_) {
                    default:
                        len = unpackInt();
                        break;
                    case 1:
                        len = toUnsigned(unpackByte());
                        break;
                    case 2:
                        len = toUnsigned(unpackShort());
                        break;
                }
                FieldType ft = type.subType_.get(0);
                for (int i = 0; i < len; i++) {
                    peekField(ft);
                }
                len = 0;
                break;
            case FT_HASHMAP:
                // A negative count makes the loop run zero times, so only the 4-byte count is
                // skipped.
                len = unpackInt();

                FieldType ftKeyHM = type.subType_.get(0);
                FieldType ftValHM = type.subType_.get(1);
                for (int i = 0; i < len; i++) {
                    peekField(ftKeyHM);
                    peekField(ftValHM);
                }
                len = 0;
                break;
            case FT_STRUCT:
                // STRUCT members are self-describing: each one starts with its own type tag, read
                // by the no-argument peekField. Only the member count, a single byte, is stored at
                // the struct level.
                int ftCount = toUnsigned(unpackByte());
                for (int i = 0; i < ftCount; i++) {
                    peekField();
                }
                len = 0;
                break;
            // BOOL and PACK fall through to default, so skipping them, or any unknown tag, fails
            // with PACK_INVALID.
            case FT_BOOL:
            case FT_PACK:

            default:
                throw new PackException(PACK_INVALID, "PACK_INVALID");
        }

        // Only fixed-size values and string payloads still have a nonzero len at this point. This
        // check covers those skipped bytes, which were never read one by one.
        inCursor_ += len;
        if (inBuffer_.length < inCursor_) {
            throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
        }
        return inCursor_ - oldCursor;
    }

    public void peekField() throws PackException {
        // Reads one type tag and then skips the value it describes. This is how struct members are
        // skipped.
        FieldType ft = unpackFieldType();
        peekField(ft);
    }

    public static int toUnsigned(short s) {
        // Maps a negative short to its unsigned value. For example, -1 becomes 65535.
        return s >= 0 ? s : s + 65536;
    }

    public static short toUnsigned(byte b) {
        // Returns a short rather than a byte so callers can shift or add the result without sign
        // extension. For example, -1 becomes 255.
        return (short) (b >= 0 ? b : b + 256);
    }

    /**
     * 读k_FT_BYTE
     *
     * @return
     * @throws PackException
     */
    public byte unpackByte() throws PackException {

        byte[] in = inBuffer_;
        int len = in.length;
        // Reads are bounds-checked against the input array, and overrun is reported as
        // PACK_LENGTH_ERROR rather than an array exception.
        if (len < inCursor_ + 1) {
            throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
        }

        return in[inCursor_++];
    }

    /**
     * 读k_FT_BYTES
     *
     * @return
     * @throws PackException
     */
    public byte[] unpackBytes() throws PackException {

        int len = unpackInt();
        // A zero length yields null, so an empty array and a null array written by
        // packBytes(byte[]) both read back as null.
        if (len == 0) {
            return null;
        }

        byte[] in = inBuffer_;
        if (in.length < inCursor_ + len) {
            throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
        }

        byte[] ret_byte = new byte[len];
        System.arraycopy(in, inCursor_, ret_byte, 0, len);
        inCursor_ += ret_byte.length;
        return ret_byte;
    }

    /**
     * 读k_FT_DOUBLE
     */
    public double unpackDouble() throws PackException {
        return Double.longBitsToDouble(unpackLong());
    }

    /**
     * 读k_FT_FIELDTYPE
     */
    public FieldType unpackFieldType() throws PackException {
        FieldType ft = new FieldType();

        byte b = unpackByte();
        // The byte is signed, so only tags 64..127 are split: the high nibble gives the base type
        // and the low nibble the pack mode. For example, 0x51 is VECTOR (80) with mode 1, and 0x42
        // is STRING with mode 2.
        if (b >= FT_STRING) {
            ft.baseType_ = (byte) (b & 0xF0);
            ft.packMode_ = (b & 0x0F);
        } else {
            ft.baseType_ = b;
            ft.packMode_ = 0;
        }

        // Container tags are followed directly by their element types, read recursively in the
        // order packFieldType writes them: one type for VECTOR, then key and value for both map
        // kinds. Other tags, known or not, carry no subtypes.
        switch (ft.baseType_) {
            case FT_VECTOR:
                ft.subType_ = new ArrayList<>(1);
                ft.subType_.add(unpackFieldType());
                break;
            case FT_MAP:
            case FT_HASHMAP:
                // MAP有两个参数
                ft.subType_ = new ArrayList<>(2);
                ft.subType_.add(unpackFieldType());
                ft.subType_.add(unpackFieldType());
                break;
            case FT_STRUCT:
                break;
            case FT_STRING:
            case FT_INT8:
            case FT_INT16:
            case FT_INT32:
            case FT_INT64:
            case FT_UINT8:
            case FT_UINT16:
            case FT_UINT32:
            case FT_UINT64:
            case FT_BOOL:
            case FT_FLOAT:
            case FT_DOUBLE:
            case FT_PACK:
                break;
        }
        return ft;
    }

    /**
     * 读k_FT_FLOAT
     *
     * @return
     * @throws PackException
     */
    public float unpackFloat() throws PackException {
        return Float.intBitsToFloat(unpackInt());
    }

    /**
     * 读k_FT_INT
     *
     * @return
     * @throws PackException
     */
    public int unpackInt() throws PackException {

        byte[] in = inBuffer_;
        if (in.length < inCursor_ + 4) {
            throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
        }

        // Shifting the first byte while it is still signed puts the sign into bit 31, and the
        // remaining three bytes are added unsigned. For example, 00 00 01 02 gives 258, and FF FF
        // FF FE gives -2.
        int ret = in[inCursor_++] << 24;
        ret += toUnsigned(in[inCursor_++]) << 16;
        ret += toUnsigned(in[inCursor_++]) << 8;
        ret += toUnsigned(in[inCursor_++]);

        return ret;
    }

    /**
     * 读k_FT_LONG
     *
     * @return
     * @throws PackException
     */
    public long unpackLong() throws PackException {

        byte[] in = inBuffer_;
        if (in.length < inCursor_ + 8) {
            throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
        }

        // Same big-endian scheme as unpackInt, spread over 8 bytes with the sign taken from the
        // first byte.
        long ret = (long) in[inCursor_++] << 56;
        ret += (long) toUnsigned(in[inCursor_++]) << 48;
        ret += (long) toUnsigned(in[inCursor_++]) << 40;
        ret += (long) toUnsigned(in[inCursor_++]) << 32;
        ret += (long) toUnsigned(in[inCursor_++]) << 24;
        ret += (long) toUnsigned(in[inCursor_++]) << 16;
        ret += (long) toUnsigned(in[inCursor_++]) << 8;
        ret += toUnsigned(in[inCursor_++]);

        return ret;
    }

    /**
     * 读k_FT_SHORT
     *
     * @return
     * @throws PackException
     */
    public short unpackShort() throws PackException {

        byte[] in = inBuffer_;
        if (in.length < inCursor_ + 2) {
            throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
        }

        // For example, FF FE gives (short) 0xFF00 = -256, and adding 254 yields -2.
        short ret = (short) (in[inCursor_++] << 8);
        ret += toUnsigned(in[inCursor_++]);

        return ret;
    }

    /**
     * 读k_FT_STRING(写长度字段为整数)
     *
     * @return
     * @throws PackException
     */
    public String unpackString() throws PackException {

        int len = unpackInt();
        // A zero length means null, which is what packString writes for both null and the empty
        // string.
        if (len == 0) {
            return null;
        }

        byte[] in = inBuffer_;
        if (len < 0 || in.length - inCursor_ < len) {
            throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
        }

        String ret_string = null;
        // If decoding fails, null is returned, but the cursor still moves past the bytes so later
        // reads stay aligned.
        try {
            ret_string = new String(in, inCursor_, len, ENCODE);
        } catch (Exception e) {
        }
        inCursor_ += len;

        return ret_string;
    }

    public byte[] unpackBytes(int len, int packMode) throws PackException {

        // Mode 0 reads no prefix and takes the caller's len, where 0 means the rest of the input
        // buffer. Modes 1 and 2 read a 1- or 2-byte unsigned prefix, and any other mode reads a
        // 4-byte int; in all three of those the len argument is ignored.
        switch (packMode) {
            case 0:
                if (len == 0) {
                    // Mode 0 is the counterpart of packBytes mode 0. Any zero padding written
                    // there is returned as part of the data.
                    len = inBuffer_.length - inCursor_;
                }
                break;
            case 1:
                len = toUnsigned(unpackByte());
                break;
            case 2:
                len = toUnsigned(unpackShort());
                break;
            default:
                len = unpackInt();
                break;
        }

        if (len == 0) {
            return null;
        }

        byte[] in = inBuffer_;
        if (in.length < inCursor_ + len) {
            throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
        }

        byte[] ret_byte = new byte[len];
        System.arraycopy(in, inCursor_, ret_byte, 0, len);
        inCursor_ += ret_byte.length;
        return ret_byte;
    }

    public String unpackString(int len, int packMode) throws PackException {

        // Length rules match unpackBytes(int, int). The extra negative check below covers a 4-byte
        // prefix with its high bit set.
        switch (packMode) {
            case 0:
                if (len == 0) {
                    len = inBuffer_.length - inCursor_;
                }
                break;
            case 1:
                len = toUnsigned(unpackByte());
                break;
            case 2:
                len = toUnsigned(unpackShort());
                break;
            default:
                len = unpackInt();
                break;
        }

        if (len == 0) {
            return null;
        }

        byte[] in = inBuffer_;
        if (len < 0 || in.length - inCursor_ < len) {
            throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
        }

        String ret_string = null;
        try {
            ret_string = new String(in, inCursor_, len, ENCODE);
        } catch (Exception e) {
        }
        inCursor_ += len;

        return ret_string;
    }

    /**
     * 写k_FT_BYTE
     */
    public void packByte(byte data) {
        // No bounds check is done, unlike the unpack side; the caller must size outBuffer_ for
        // everything written.
        outBuffer_[outCursor_++] = data;
    }

    /**
     * 写k_FT_BYTES
     *
     * @param data
     * @param len      packMode为0时写入的固定长度，不足补0，超出截断
     * @param packMode 0:不加长度信息，按len定长写入；1:1字节长度；2:2字节长度；其他:4字节长度
     */
    public void packBytes(byte[] data, int len, int packMode) {

        // Null still keeps the layout fixed. Mode 0 writes len zero bytes, and the other modes
        // write a zero length prefix, which the matching unpack method turns back into null.
        if (data == null) {
            switch (packMode) {
                case 0:
                    Arrays.fill(outBuffer_, outCursor_, outCursor_ + len, (byte) 0);
                    outCursor_ += len;
                    break;
                case 1:
                    packByte((byte) 0);
                    break;
                case 2:
                    packShort(((short) 0));
                    break;
                default:
                    packInt(0);
                    break;
            }
            return;
        }
        int dataLen = data.length;
        switch (packMode) {
            case 0:
                // In mode 0 the output is always exactly len bytes: shorter data is padded with
                // zeros and longer data is cut to len.
                if (dataLen < len) {
                    System.arraycopy(data, 0, outBuffer_, outCursor_, dataLen);
                    for (int i = dataLen; i < len; i++) {
                        outBuffer_[outCursor_ + i] = 0;
                    }
                } else {
                    System.arraycopy(data, 0, outBuffer_, outCursor_, len);
                }
                outCursor_ += len;
                break;
            case 1:
                // The length is cast to the prefix width, and the reader takes it back as
                // unsigned. Data must therefore fit in 255 bytes for mode 1 and 65535 bytes for
                // mode 2 for the prefix to match what is copied.
                packByte((byte) dataLen);
                System.arraycopy(data, 0, outBuffer_, outCursor_, dataLen);
                outCursor_ += dataLen;
                break;
            case 2:
                packShort((short) dataLen);
                System.arraycopy(data, 0, outBuffer_, outCursor_, dataLen);
                outCursor_ += dataLen;
                break;
            default:
                packInt(dataLen);
                System.arraycopy(data, 0, outBuffer_, outCursor_, dataLen);
                outCursor_ += dataLen;
                break;
        }
    }

    public void packBytes(byte[] data) {
        // Uses a 4-byte length prefix, read back by unpackBytes(), with null written as length 0.
        if (data == null) {
            packInt(0);
        } else {
            int len = data.length;
            packInt(len);
            System.arraycopy(data, 0, outBuffer_, outCursor_, len);
            outCursor_ += len;
        }
    }

    /**
     * 写k_FT_DOUBLE
     */
    public void packDouble(double data) {
        packLong(Double.doubleToLongBits(data));
    }

    /**
     * 写k_FT_FIELDTYPE
     *
     * @param ft
     */
    public void packFieldType(FieldType ft) {

        byte ft_type = ft.baseType_;
        // Mirrors unpackFieldType: a string or vector tag gets pack mode 1 or 2 added to its low
        // nibble. Any other mode is written as the bare base type, which the reader treats as mode
        // 0, so modes 0 and 3+ both mean a 4-byte length in peekField.
        if (ft_type >= FT_STRING) {
            int l = ft.packMode_;
            if (l == 1 || l == 2) {
                ft_type += l;
            }
        }
        packByte(ft_type);
        // Element types follow the tag in the order unpackFieldType reads them back. STRUCT writes
        // nothing more, because its members carry their own tags.
        switch (ft.baseType_) {
            case FT_MAP:
            case FT_HASHMAP:
                packFieldType(ft.subType_.get(0));
                packFieldType(ft.subType_.get(1));
                break;
            case FT_VECTOR:
                packFieldType(ft.subType_.get(0));
                break;
        }
    }

    /**
     * 写k_FT_FLOAT
     */
    public void packFloat(float data) {
        packInt(Float.floatToIntBits(data));
    }

    /**
     * 写k_FT_INT
     */
    public void packInt(int data) {
        byte[] out = outBuffer_;
        // Big-endian: the most significant byte goes first, matching unpackInt.
        out[outCursor_++] = (byte) (data >> 24);
        out[outCursor_++] = (byte) (data >> 16);
        out[outCursor_++] = (byte) (data >> 8);
        out[outCursor_++] = (byte) (data & 0xFF);
    }

    /**
     * 写k_FT_LONG
     */
    public void packLong(long data) {
        byte[] out = outBuffer_;
        out[outCursor_++] = (byte) (data >> 56);
        out[outCursor_++] = (byte) (data >> 48);
        out[outCursor_++] = (byte) (data >> 40);
        out[outCursor_++] = (byte) (data >> 32);
        out[outCursor_++] = (byte) (data >> 24);
        out[outCursor_++] = (byte) (data >> 16);
        out[outCursor_++] = (byte) (data >> 8);
        out[outCursor_++] = (byte) (data & 0xFF);
    }

    /**
     * 写k_FT_SHORT
     */
    public void packShort(short data) {
        byte[] out = outBuffer_;
        out[outCursor_++] = (byte) (data >> 8);
        out[outCursor_++] = (byte) (data & 0xFF);
    }

    /**
     * 写k_FT_STRING(写长度字段为整数)
     *
     * @param data
     */
    public void packString(String data) {

        try {
            // Null and the empty string both produce a zero length, and unpackString returns null
            // for it.
            if (data == null) {
                packInt(0);
                return;
            }
            byte[] vb = data.getBytes(ENCODE);
            packBytes(vb);
        } catch (Exception e) {
        }
    }

    /**
     * 写k_FT_STRING(按packMode写长度字段)
     *
     * @param data
     */
    public void packString(String data, int len, int packMode) {
        try {
            if (data == null) {
                packBytes(null, len, packMode);
                return;
            }
            // In mode 0, len counts UTF-8 bytes rather than characters, so truncation can cut
            // through a multi-byte character.
            byte[] vb = data.getBytes(ENCODE);
            packBytes(vb, len, packMode);
        } catch (Exception e) {
        }
    }
}
