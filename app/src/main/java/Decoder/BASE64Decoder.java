package Decoder;

import java.io.IOException;
import java.util.Base64;

/**
 * Bytes of Base64 text as the classic character decoder reads it: line breaks and spaces are
 * ignored; text that is not Base64 is an IOException.
 */
public class BASE64Decoder {
    public byte[] decodeBuffer(String text) throws IOException {
        if (text == null) {
            return new byte[0];
        }
        try {
            return Base64.getMimeDecoder().decode(text.trim());
        } catch (IllegalArgumentException e) {
            throw new IOException("not Base64: " + e.getMessage(), e);
        }
    }
}
