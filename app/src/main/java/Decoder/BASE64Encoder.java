package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 text of bytes (log files sent over the debug socket), in lines of at most 76
 * characters separated by "\n", as the classic character encoder writes it.
 */
public class BASE64Encoder {
    private static final Base64.Encoder ENCODER =
            Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII));

    public String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return ENCODER.encodeToString(data);
    }
}
