/*
 * Turns an encoded string back into text. Every occurrence of a fixed marker becomes "=", the
 * characters are fed to an atom decoder four at a time, and the collected bytes are returned as
 * UTF-8. Null or empty input comes back unchanged. Any failure other than running out of input
 * returns the marker-substituted string.
 */
package app.login.core;

import Decoder.CEStreamExhausted;

import android.text.TextUtils;

import base64.Base64AtomDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PushbackInputStream;

public final class StringDecoder {
    public static String decode(String value) {
        //-- 检查输入值
        if (TextUtils.isEmpty(value)) return value;

        String encodeString = value.replaceAll("abcdefg", "=");

        try {
            //-- 解码
            Base64AtomDecoder base64Decoder = new Base64AtomDecoder();

            //-- 输入流
            ByteArrayInputStream bais;

            //-- 先编码再输出
            byte[] bs = new byte[encodeString.length()];
            // This deprecated getBytes copies only the low eight bits of each char, one byte per
            // character.
            encodeString.getBytes(0, encodeString.length(), bs, 0);

            //-- 输入流
            bais = new ByteArrayInputStream(bs);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            PushbackInputStream pin = new PushbackInputStream(bais);

            // 按每行 72 个字符、每次 4 个字符解码，直到输入耗尽
            while (true) {
                int offset = 0;
                // Offsets step 0, 4 and so on up to 68. Seventeen atoms advance the offset; the
                // eighteenth, at offset 68, reaches 72 and breaks to the outer loop, which
                // restarts at 0. Input is therefore consumed in 72-character lines.
                while (true) {
                    int next = offset + 4;
                    try {
                        if (next >= 72) {
                            if (next == 72) {
                                base64Decoder.decodeAtom(pin, baos, 4);
                                break;
                            }
                            base64Decoder.decodeAtom(pin, baos, 72 - offset);
                            break;
                        }

                        base64Decoder.decodeAtom(pin, baos, 4);
                        offset = next;
                    } catch (CEStreamExhausted exhausted) {
                        byte[] result = baos.toByteArray();
                        String returnValue = new String(result, "UTF-8");

                        return returnValue;
                    }
                }
            }
        } catch (Exception e) {
            return encodeString;
        }
    }
}
