/*
 * Reads up to a requested number of bytes from an InputStream in chunks of at most 8192 and
 * decodes bytes as UTF-8 text. The overloads without a length use available() as the limit. On
 * IOException the string overloads return an empty string and the byte overloads an empty array.
 */
package com.alibaba.wireless.zenlarex.pagecache.downloader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class StreamUtil {

    public static String getSafeInputStr(InputStream in, int length){
        String res = "";

        byte[] stream = getSafeInput(in, length);

        if(stream == null || stream.length == 0){
            return res;
        }

        char[] realBytes = getChars(stream);

        StringBuffer strbuffer = new StringBuffer();
        // The length counts bytes but here cuts decoded chars, so min keeps it in range; e.g. 6
        // bytes decoding to 2 chars gives min(6, 2) = 2.
        res = strbuffer.append(realBytes, 0, Math.min(length, realBytes.length)).toString();

        return res;
    }

    public static String getSafeInputStr(InputStream in){
        String res = "";

        try {
            res = getSafeInputStr(in, in.available());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static byte[] getSafeInput(InputStream in) {
        byte[] res = new byte[0];

        try {
            res = getSafeInput(in, in.available());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static byte[] getSafeInput(InputStream in, int length){
        if(length <= 0){
            return new byte[0];
        }
        byte[] res = new byte[Math.min(length, 8192)];
        int hasget = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {

            while (length > 0){

                // Each read asks for no more than what remains; e.g. length 10000 reads at most
                // 8192, then at most 1808.
                hasget = in.read(res, 0, Math.min(length, res.length));
                if(hasget != -1){
                    bos.write(res, 0, hasget);
                }
                // A result of -1 means end of stream, so fewer than length bytes may come back.
                if(hasget == -1){
                    break;
                } else {
                    length = length - hasget;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Drops partial data so that a failed read yields an empty array rather than a
            // truncated one.
            bos = new ByteArrayOutputStream();
        }

        return bos.toByteArray();
    }

    public static char[] getChars(byte[] bytes){
        Charset cs = Charset.forName("UTF-8");
        ByteBuffer bb = ByteBuffer.allocate(bytes.length);
        bb.put(bytes);
        ((Buffer) bb).flip();
        // Flipping first sets the position to 0 and the limit to the bytes written, so decode sees
        // exactly them.
        CharBuffer cb = cs.decode(bb);

        return cb.toString().toCharArray();
    }
}
