/*
 * Byte-level helpers shared by the protocol classes. They cover big-endian short and int
 * conversion, the count-prefixed block padding used around AES, a 16-bit ones'-complement
 * checksum, and conversion between dotted IPv4 strings and little-endian ints.
 */
package com.selrovel.lws.protocol;

import com.alibaba.wireless.belrevia.Dog;

import java.nio.ByteBuffer;
import java.util.Random;

public class Utils {
    static {
        Dog.watch(355, "com.selrovel.protocol:lws-core");
    }

    /**
     * Writes the low len bytes of n in big-endian order; for example, n 0x1234 with len 3 gives
     * {0x00, 0x12, 0x34}.
     */
    static byte[] asBytes(long n, int len) {
        byte[] result = new byte[len];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (n >> ((result.length - 1 - i) * 8));
        }
        return result;
    }

    /**
     * Masking each shifted byte drops its sign extension: {0x01, 0xFF} gives 0x100 | 0xFF = 511.
     */
    static long unsignedNumber(byte[] b) {
        long num = 0l;
        for (int i = 0; i < b.length; i++) {
            num |= (long) ((b[i] << ((b.length - 1 - i) * 8)))
                    & (0xFFL << ((b.length - 1 - i) * 8));
        }
        return num;
    }

    public static final byte PADDING = 0x7B;
    public static final int BLOCK_SIZE = 16;

    /**
     * Prefixes one byte holding the pad count, then fills with PADDING up to a multiple of
     * BLOCK_SIZE. For len 5, (1 + 5) % 16 is 6, so 10 pad bytes follow and the result is 16 bytes.
     * For len 15 the count is 0 and no pad bytes are added.
     */
    public static byte[] padding(byte[] data, int offset, int len) {
        int blockCount = (1 + len) % BLOCK_SIZE;
        if (blockCount != 0) {
            blockCount = BLOCK_SIZE - blockCount;
        }
        byte[] _data = new byte[1 + len + blockCount];
        _data[0] = (byte) blockCount;
        System.arraycopy(data, offset, _data, 1, len);
        for (int i = 1 + len; i < _data.length; i++) {
            _data[i] = PADDING;
        }
        return _data;
    }

    /**
     * Reads the pad count from the first byte and keeps the bytes between it and the padding,
     * reversing padding. A count larger than the remaining bytes makes the array size negative and
     * throws.
     */
    public static byte[] unpadding(byte[] data) {
        int paddingLen = data[0];
        byte[] _data = new byte[data.length - 1 - paddingLen];
        System.arraycopy(data, 1, _data, 0, _data.length);
        return _data;
    }

    public static final int SIZEOF_SHORT = Short.SIZE / Byte.SIZE;

    /**
     * Convert a byte array of at least two bytes to an short.
     *
     * @param bytes byte array
     * @return the short value
     */
    public static short toShort(byte[] bytes) {
        return toShort(bytes, 0, SIZEOF_SHORT);
    }

    /**
     * Convert a byte array of at least two bytes to an short.
     *
     * @param bytes byte array
     * @param offset offset into array
     * @param length length of short
     * @return the short value
     */
    public static short toShort(byte[] bytes, int offset, int length) {
        if (length != SIZEOF_SHORT || offset + length > bytes.length) {
            throw new IllegalArgumentException("byte array length error, " + length + ", " + offset);
        }
        // Big-endian and signed: the high byte keeps its sign and the low byte is masked, so
        // {0xFF, 0xFE} gives -2.
        return (short) ((bytes[offset] << 8) | (bytes[offset + 1] & 0xFF));
    }

    /**
     * Put a short value out to the specified byte array position.
     * @param bytes the byte array
     * @param offset position in the array
     * @param val short to write out
     * @return incremented offset
     */
    public static int putShort(byte[] bytes, int offset, short val) {
        if (bytes.length - offset < SIZEOF_SHORT) {
            throw new IllegalArgumentException("Not enough room to put a short at"
                    + " offset " + offset + " in a " + bytes.length + " byte array");
        }
        // The low byte goes to offset + 1 and the high byte to offset, so the value is stored
        // big-endian.
        bytes[offset+1] = (byte) val;
        val >>= 8;
        bytes[offset] = (byte) val;
        return offset + SIZEOF_SHORT;
    }

    public static int readUnsignedShort(byte[] bytes, int offset, int length) {
        if (length != SIZEOF_SHORT || offset + length > bytes.length) {
            throw new IllegalArgumentException("byte array length error, " + length + ", " + offset);
        }
        return ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
    }

    /**
     * Big-endian; a first byte of 0x80 or more gives a negative int.
     */
    public static int readUnsignedInt(byte[] bytes, int offset, int length) {
        if (length != 4 || offset + length > bytes.length) {
            throw new IllegalArgumentException("byte array length error, " + length + ", " + offset);
        }
        int value = 0;
        for (int i = offset; i < offset + length; i++) {
            value = (value << 8) ^ (bytes[i] & 0xFF);
        }
        return value;
    }

    public static byte[] toBytes(short value) {
        byte[] result = new byte[Short.SIZE/Byte.SIZE];
        result[1] = (byte) value;
        value >>= 8;
        result[0] = (byte) value;

        return result;
    }

    /**
     * Copies limit bytes from the start of the backing array and ignores position. The buffer must
     * therefore be heap-backed and flipped, with its data starting at index 0.
     */
    public static byte[] toBytes(ByteBuffer buf) {
        int wsz = buf.limit();
        byte[] r = new byte[wsz];
        System.arraycopy(buf.array(), buf.arrayOffset(), r, 0, wsz);
        return r;
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Returns -1 for a string that does not have exactly four parts. A part outside 0-255 is
     * truncated to a byte, and a non-numeric part makes parseInt throw.
     */
    public static int ipToInt(String strIp){
        String[] ip = strIp.split("\\.");
        if ( ip.length != 4){
            return -1;
        }
        byte[] result = new byte[4];
        for (int i = 0; i < result.length; i++){
            result[i] = (byte)Integer.parseInt(ip[i]);
        }
        return byteToInt(result, 0);
    }

    public static int byteToInt(byte[] src, int pos){
        return (
                src[pos] & 0xFF
                        | src[pos+1] << 8 &0xFF00
                        | src[pos+2] << 16 & 0xFF0000
                        | src[pos+3] << 24 & 0xFF000000);
    }

    public static String intToIp(int ip){
        byte[] low = intToBytes(ip);
        StringBuilder sb = new StringBuilder();
        for (int i=0;i<4;i++) {
            sb.append(low[i]&0xff);//内容
            if (i < 3)
                sb.append(".");//分隔符
        }
        return sb.toString();
    }

    /**
     * Each step masks one byte and shifts it down, so b[0] holds the lowest byte, matching
     * byteToInt.
     */
    public static byte[] intToBytes(int num) {
        byte[] b = new byte[4];
        int mask = 0xFF;
        for (int i = 0; i< b.length; i++) {
            b[i] = (byte)((num & mask) >> (i * 8));
            mask <<= 8;
        }
        return b;
    }

    /**
     * Adds little-endian 16-bit words, folding any carry back into the low 16 bits, and adds an
     * odd trailing byte as a low byte; it then returns the 16-bit complement. Example: {0x01,
     * 0x02} sums to 0x0201 and yields 0xFDFE, while an empty array yields 0xFFFF.
     */
    public static int checksum(byte [] buf) {
        int length = buf.length;
        int i = 0;
        long sum = 0;
        int data;
        // 16-bit words are read little-endian
        while (length > 1) {
            data = (((buf[i]) & 0xFF) | ((buf[i + 1] << 8) & 0xFF00));
            sum += data;
            // The int mask is sign-extended to a long, so this test catches any sum of 0x10000 or
            // more.
            if ((sum & 0xFFFF0000) > 0) {
                sum = sum & 0xFFFF;
                sum += 1;
            }
            i += 2;
            length -= 2;
        }
        if (length > 0) {
            sum += (buf[i] & 0xFF);
            if ((sum & 0xFFFF0000) > 0) {
                sum = sum & 0xFFFF;
                sum += 1;
            }
        }
        sum = ~sum;
        sum = sum & 0xFFFF;
        return (int)sum;
    }

    /**
     * The result lies in 0 to 65535, the range of a 16-bit field.
     */
    public static int randomInt() {
        return new Random().nextInt() & 0xFFFF;
    }
}
