/*
 * Computes MD5 digests and renders them as lowercase hex, Base64 or concatenated decimal byte
 * values. Each public method first asks InstrumentAPI.support whether $surgeonFlag handles its
 * key; if so, the arguments go to surgeon$dispatch and that result is returned instead of running
 * the body. md5Hex encodes a string as UTF-8, digests it and formats it with bytesToHex, which has
 * its own per-byte dispatch hook.
 */
package util.digest;

import android.util.Base64;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public final class Md5Utils {
    /**
     * Static and shared by every method; each dispatch check reads it with its own string key.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Index i holds the lowercase hex digit for value i, so each nibble is looked up directly.
     */
    public static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static String bytesToHex(byte[] b) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{b});
        }
        StringBuffer resultBuffer = new StringBuffer();
        for (int index = 0; index < b.length; index++) {
            int bValue = b[index];
            // Bytes are signed, so negative values are shifted by 256 before splitting: byte -1
            // gives 255, then 255/16 = 15 and 255%16 = 15, producing "ff"; byte 10 gives "0a".
            // Every byte yields exactly two characters.
            String hexString = InstrumentAPI.support($surgeonFlag, "8") ? (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{Byte.valueOf((byte) bValue)}) : HEX_DIGITS[(bValue < 0 ? (bValue + 256) / 16 : bValue / 16)] + HEX_DIGITS[(bValue < 0 ? (bValue + 256) % 16 : bValue % 16)];
            resultBuffer.append(hexString);
        }
        return resultBuffer.toString();
    }

    @Deprecated
    public static String md5Decimal(byte[] datas) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{datas});
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(datas);
            byte[] bytes = md.digest();
            String result;
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                result = (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{bytes});
            } else {
                StringBuffer resultBuffer = new StringBuffer();
                for (int i = 0; i < bytes.length; i++) {
                    // Appends each signed byte in decimal with no separator, e.g. bytes 12 and -3
                    // give "12-3", so the output length varies.
                    resultBuffer.append(bytes[i]);
                }
                result = resultBuffer.toString();
            }
            return result;
        } catch (Exception e) {
            // On any failure the input length in decimal is returned in place of a digest.
            return String.valueOf(datas.length);
        }
    }

    public static String md5Base64(byte[] datas) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{datas});
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(datas);
            byte[] digestBytes = md.digest();
            // Flag 2 is Base64.NO_WRAP, so the 16-byte digest becomes a 24-character string with
            // no line breaks.
            return Base64.encodeToString(digestBytes, 0, digestBytes.length, 2);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String md5Hex(String data) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{data});
        }
        // Null or empty input returns null rather than the digest of an empty string.
        if (data != null && data.length() != 0) {
            try {
                byte[] bytes = data.getBytes("UTF-8");
                if (InstrumentAPI.support($surgeonFlag, "6")) {
                    return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{bytes});
                }
                try {
                    return bytesToHex(MessageDigest.getInstance("MD5").digest(bytes));
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    return null;
                }
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }
}
