/*
 * Static helpers for removing and copying directory trees, hashing strings to lower-case hex with
 * MD5 or SHA-256, and logging errors. sha256 accepts its algorithm only if the name appears in
 * SHA_ALGORITHMS, and it reports every problem through logError, which prefixes the tag via
 * withTag.
 */
package app.security.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import security.SecurityComponent;
import codec.HexEncoder;

public final class FileSecurityUtils {
    /**
     * Names that sha256 accepts; its loops scan exactly three entries, matching this array's
     * length.
     */
    public static final String[] SHA_ALGORITHMS;

    static {
        String[] algorithms = {"SHA-256", "SHA-384", "SHA-512"};
        SHA_ALGORITHMS = algorithms;
    }

    public static volatile SecurityComponent securityComponent;

    public static String withTag(String str) {
        return "SecurityComp10200303: ".concat(str);
    }

    /**
     * Deletes a directory and everything under it, returning true only when the directory itself
     * was removed; a missing path or a regular file returns false and nothing is deleted.
     */
    public static boolean deleteRecursively(String path) {
        String separator = File.separator;
        if (!path.endsWith(separator)) {
            path = android.taobao.windvane.jsbridge.api.e.c(path, separator);
        }
        File file = new File(path);
        boolean deleted = true;
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }
        boolean allDeleted = true;
        // Children are handled in listing order, and the loop stops at the first failure, so
        // earlier children stay deleted while later ones and the directory remain.
        for (File child : file.listFiles()) {
            if (child.isFile()) {
                String absolutePath = child.getAbsolutePath();
                File childFile = new File(absolutePath);
                if (childFile.isFile() && childFile.exists()) {
                    deleted = childFile.delete();
                } else {
                    deleted = false;
                }
                if (!deleted) {
                    break;
                }
            } else {
                // Anything that is not a regular file takes the recursive call, which returns
                // false for a non-directory and so fails the whole deletion.
                deleted = deleteRecursively(child.getAbsolutePath());
                if (!deleted) {
                    break;
                }
            }
        }
        if (!deleted) {
            allDeleted = false;
        }
        if (!allDeleted) {
            return false;
        }
        // An empty directory skips the loop with deleted still true and is removed here directly.
        return file.delete();
    }

    /**
     * Digests the string's bytes in the platform default charset, giving 32 hex characters, two
     * per byte.
     */
    public static String md5(String input) {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            for (byte value : MessageDigest.getInstance("MD5").digest(input.getBytes())) {
                // %02x formats each signed byte as two unsigned hex digits, so byte -1 becomes
                // "ff" and byte 10 becomes "0a".
                stringBuffer.append(String.format("%02x", value));
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hashes the content's UTF-8 bytes with SHA-256 and hex-encodes the digest; null or empty
     * content is logged and returns an empty string.
     */
    public static String sha256(String content) {
        byte[] bytes;
        byte[] digest;
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty("SHA-256")) {
            logError("SHA", "content or algorithm is null.");
            return "";
        }
        String[] algorithms = SHA_ALGORITHMS;
        boolean supported = false;
        int i = 0;
        while (true) {
            if (i >= 3) {
                break;
            } else if (algorithms[i].equals("SHA-256")) {
                supported = true;
                break;
            } else {
                i++;
            }
        }
        if (!supported) {
            logError("SHA", "algorithm is not safe or legal");
            return "";
        }
        try {
            bytes = content.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = new byte[0];
            logError("SHA", "Error in generate SHA UnsupportedEncodingException");
        }
        if (bytes != null && !TextUtils.isEmpty("SHA-256")) {
            int i2 = 0;
            while (true) {
                if (i2 < 3) {
                    if (algorithms[i2].equals("SHA-256")) {
                        supported = true;
                        break;
                    }
                    i2++;
                } else {
                    supported = false;
                    break;
                }
            }
            if (!supported) {
                logError("SHA", "algorithm is not safe or legal");
                digest = new byte[0];
            } else {
                try {
                    MessageDigest instance = MessageDigest.getInstance("SHA-256");
                    instance.update(bytes);
                    digest = instance.digest();
                } catch (NoSuchAlgorithmException e) {
                    logError("SHA", "Error in generate SHA NoSuchAlgorithmException");
                    digest = new byte[0];
                }
            }
            return HexEncoder.encode(digest);
        }
        logError("SHA", "content or algorithm is null.");
        digest = new byte[0];
        return HexEncoder.encode(digest);
    }

    /**
     * Creates targetPath as needed, copies each file in 5120-byte chunks and recurses into
     * subdirectories; target files with the same name are overwritten.
     */
    public static void copyDirectory(String sourcePath, String targetPath) {
        try {
            new File(targetPath).mkdirs();
            for (String name : new File(sourcePath).list()) {
                String separator = File.separator;
                File file = sourcePath.endsWith(separator) ? new File(sourcePath + name) : new File(sourcePath + separator + name);
                if (file.isFile()) {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    FileOutputStream fileOutputStream = new FileOutputStream(targetPath + "/" + file.getName());
                    byte[] buffer = new byte[5120];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    fileInputStream.close();
                } else if (file.isDirectory()) {
                    copyDirectory(sourcePath + "/" + name, targetPath + "/" + name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logError(String tag, String message) {
        Log.e(withTag(tag), message);
    }
}
