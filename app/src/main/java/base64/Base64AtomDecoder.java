package base64;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

import Decoder.CEStreamExhausted;

/**
 * Decodes Base64 one atom at a time, as the classic character decoder does: an atom is 2 to 4
 * characters ("=" pads the last one) and gives 1 to 3 bytes. Line breaks before an atom are
 * skipped; the end of the input before an atom is {@link CEStreamExhausted}.
 */
public class Base64AtomDecoder {
    private static final byte[] VALUES = new byte[128];

    static {
        java.util.Arrays.fill(VALUES, (byte) -1);
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        for (int i = 0; i < alphabet.length(); i++) {
            VALUES[alphabet.charAt(i)] = (byte) i;
        }
    }

    private final byte[] atom = new byte[4];

    /** Reads length (2..4) characters of one atom and writes its bytes. */
    public void decodeAtom(PushbackInputStream in, OutputStream out, int length) throws IOException {
        if (length < 2) {
            throw new IOException("an atom needs at least 2 characters");
        }
        int first;
        do {
            first = in.read();
            if (first == -1) {
                throw new CEStreamExhausted();
            }
        } while (first == '\n' || first == '\r' || first == ' ' || first == '\t');
        int count = Math.min(4, length);
        atom[0] = (byte) first;
        for (int i = 1; i < count; i++) {
            int c = in.read();
            if (c == -1) {
                throw new CEStreamExhausted();
            }
            atom[i] = (byte) c;
        }
        if (count > 3 && atom[3] == '=') {
            count = 3;
        }
        if (count > 2 && atom[2] == '=') {
            count = 2;
        }
        int a = value(atom[0]);
        int b = value(atom[1]);
        out.write(((a << 2) & 0xFC) | ((b >>> 4) & 0x03));
        if (count > 2) {
            int c = value(atom[2]);
            out.write(((b << 4) & 0xF0) | ((c >>> 2) & 0x0F));
            if (count > 3) {
                int d = value(atom[3]);
                out.write(((c << 6) & 0xC0) | (d & 0x3F));
            }
        }
    }

    private static int value(byte c) throws IOException {
        int v = c >= 0 ? VALUES[c] : -1;
        if (v < 0) {
            throw new IOException("not a Base64 character: " + (char) c);
        }
        return v;
    }
}
