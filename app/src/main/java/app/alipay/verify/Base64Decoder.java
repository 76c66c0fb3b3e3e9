/*
 * Decodes standard Base64 text (alphabet A–Z, a–z, 0–9, '+', '/', with '=' padding) into bytes and
 * returns null for any malformed input. A static block fills reverseTable, which maps each ASCII
 * character to its 6-bit value or -1, and encodeTable, which holds the 64-character alphabet in
 * index order. decodeBase64 checks each character with isBase64Char before it indexes
 * reverseTable.
 */
package app.alipay.verify;

public final class Base64Decoder {
    public static final char[] encodeTable;
    /**
     * Indexed by character code. Only the 128 ASCII positions exist, so callers must check c < 128
     * first, as isBase64Char does.
     */
    public static final byte[] reverseTable = new byte[128];

    static {
        // Every slot starts at -1, so any character not assigned below counts as invalid.
        for (int i = 0; i < 128; i++) {
            reverseTable[i] = -1;
        }
        // 'A'–'Z' map to 0–25, 'a'–'z' to 26–51 and the digits to 52–61. For example, 'c' (99)
        // gets 99 - 97 + 26 = 28.
        for (int upper = 90; upper >= 65; upper--) {
            reverseTable[upper] = (byte) (upper - 65);
        }
        for (int lower = 122; lower >= 97; lower--) {
            reverseTable[lower] = (byte) ((lower - 97) + 26);
        }
        for (int digit = 57; digit >= 48; digit--) {
            reverseTable[digit] = (byte) ((digit - 48) + 52);
        }
        reverseTable[43] = 62;
        reverseTable[47] = 63;
        encodeTable = new char[64];
        for (int index = 0; index <= 25; index++) {
            encodeTable[index] = (char) (index + 65);
        }
        int letterOffset = 0;
        for (int index = 26; index <= 51; index++) {
            encodeTable[index] = (char) (letterOffset + 97);
            letterOffset++;
        }
        int digitOffset = 0;
        for (int index = 52; index <= 61; index++) {
            encodeTable[index] = (char) (digitOffset + 48);
            digitOffset++;
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * Whitespace (space, CR, LF, tab) is stripped by compacting the char array in place. The
     * remaining length must be a multiple of four, and empty or all-whitespace input returns an
     * empty array. The output is sized at three bytes per group and is trimmed only when the last
     * group is padded.
     */
    public static byte[] decodeBase64(String str) {
        int length;
        char[] charArray = str.toCharArray();
        if (charArray == null) {
            length = 0;
        } else {
            int count = 0;
            for (char c : charArray) {
                boolean isWhitespace = false;
                if (c == ' ' || c == 13 || c == 10 || c == 9) {
                    isWhitespace = true;
                }
                if (!isWhitespace) {
                    charArray[count] = c;
                    count++;
                }
            }
            length = count;
        }
        // Length is checked after whitespace removal, so "QU Jj" counts as four characters.
        if (length % 4 != 0) {
            return null;
        }
        int quadCount = length / 4;
        if (quadCount == 0) {
            return new byte[0];
        }
        byte[] output = new byte[(quadCount * 3)];
        int readPos = 0;
        int quadIndex = 0;
        int writePos = 0;
        // all groups but the last hold four data characters
        while (true) {
            int lastQuad = quadCount - 1;
            if (quadIndex >= lastQuad) {
                break;
            }
            int pos1 = readPos + 1;
            char ch1 = charArray[readPos];
            if (!isBase64Char(ch1)) {
                return null;
            }
            int pos2 = pos1 + 1;
            char ch2 = charArray[pos1];
            if (!isBase64Char(ch2)) {
                return null;
            }
            int pos3 = pos2 + 1;
            char ch3 = charArray[pos2];
            if (!isBase64Char(ch3)) {
                return null;
            }
            readPos = pos3 + 1;
            char ch4 = charArray[pos3];
            if (!isBase64Char(ch4)) {
                return null;
            }
            byte[] table = reverseTable;
            byte v1 = table[ch1];
            byte v2 = table[ch2];
            byte v3 = table[ch3];
            byte v4 = table[ch4];
            int write1 = writePos + 1;
            // The four 6-bit values of a group form 24 bits, which are split into three bytes, and
            // the byte cast drops any higher bits. For example, "QUJD" gives 16, 20, 9, 3, so byte
            // one is 64|1 = 65, byte two is 322 truncated to 66, and byte three is 579 truncated
            // to 67.
            output[writePos] = (byte) ((v1 << 2) | (v2 >> 4));
            int write2 = write1 + 1;
            output[write1] = (byte) ((v2 << 4) | ((v3 >> 2) & 15));
            writePos = write2 + 1;
            output[write2] = (byte) ((v3 << 6) | v4);
            quadIndex++;
        }
        // the last group may end with one or two '=' padding characters
        int pos5 = readPos + 1;
        char ch5 = charArray[readPos];
        // The first two characters of the last group can never be padding.
        if (!isBase64Char(ch5)) {
            return null;
        }
        int pos6 = pos5 + 1;
        char ch6 = charArray[pos5];
        if (!isBase64Char(ch6)) {
            return null;
        }
        byte[] table = reverseTable;
        byte v5 = table[ch5];
        byte v6 = table[ch6];
        char ch7 = charArray[pos6];
        char ch8 = charArray[pos6 + 1];
        if (isBase64Char(ch7) && isBase64Char(ch8)) {
            byte v7 = table[ch7];
            byte v8 = table[ch8];
            int write1 = writePos + 1;
            output[writePos] = (byte) ((v5 << 2) | (v6 >> 4));
            output[write1] = (byte) (((v6 & 15) << 4) | ((v7 >> 2) & 15));
            output[write1 + 1] = (byte) (v8 | (v7 << 6));
            return output;
        } else if (ch7 == '=' && ch8 == '=') {
            // With two '=' the last group carries one byte, so the low four bits of v6 must be
            // zero, otherwise the input is rejected.
            if ((v6 & 15) != 0) {
                return null;
            }
            // Here quadIndex equals quadCount - 1, so the full groups fill quadIndex * 3 bytes and
            // writePos points just past them.
            byte[] oneByteTail = new byte[(quadIndex * 3) + 1];
            System.arraycopy(output, 0, oneByteTail, 0, quadIndex * 3);
            oneByteTail[writePos] = (byte) ((v5 << 2) | (v6 >> 4));
            return oneByteTail;
        } else if (isBase64Char(ch7) && ch8 == '=') {
            byte v7 = reverseTable[ch7];
            // With one '=' the last group carries two bytes, and the low two bits of v7 must be
            // zero.
            if ((v7 & 3) != 0) {
                return null;
            }
            byte[] twoByteTail = new byte[(quadIndex * 3) + 2];
            System.arraycopy(output, 0, twoByteTail, 0, quadIndex * 3);
            twoByteTail[writePos] = (byte) ((v5 << 2) | (v6 >> 4));
            twoByteTail[writePos + 1] = (byte) (((v7 >> 2) & 15) | ((v6 & 15) << 4));
            return twoByteTail;
        } else {
            return null;
        }
    }

    /**
     * Characters at or above 128 are rejected before the lookup, which keeps the table index in
     * bounds.
     */
    public static boolean isBase64Char(char c) {
        return c < 128 && reverseTable[c] != -1;
    }
}
