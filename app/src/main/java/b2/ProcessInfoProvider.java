package b2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes for the downloader: the MD5 of a request's summary names its temporary file, and the MD5
 * of a downloaded file is checked against the one the server gave. Both are 32 lower-case hex
 * digits; a missing input, an unreadable file or no MD5 gives null.
 */
public final class ProcessInfoProvider {
    private ProcessInfoProvider() {
    }

    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        MessageDigest md5 = md5();
        return md5 == null ? null : hex(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String fileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest md5 = md5();
        if (md5 == null) {
            return null;
        }
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                md5.update(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return hex(md5.digest());
    }

    static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            out.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return out.toString();
    }
}
