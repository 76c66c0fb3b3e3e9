/*
 * Computes MD5 hex digests of files and strings, and keeps file digests in an LRU cache of 100
 * entries keyed by absolute path plus last-modified time. fastMD5 probes the cache with a reusable
 * per-thread Key. On a miss it hashes the file contents, or, for files over 20 MB, the string of
 * the length followed by the path. Digests come back as 32 lowercase hex characters.
 */
package com.taobao.message.kit.util;

import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMD5Util {
    private static final String TAG = "MD5";
    /**
     * Holds at most 100 entries; a changed modification time yields a different key, so an edited
     * file misses the cache.
     */
    private static LruCache<Key, String> md5Cache = new LruCache<>(100);
    /**
     * Gives each thread its own mutable Key for lookups, so a cache probe allocates nothing and
     * threads never overwrite each other's key.
     */
    private static ThreadLocal<Key> keyThreadLocal = new ThreadLocal<Key>() {
        @Override
        public Key initialValue() {
            return new Key();
        }
    };

    public static String calculateMD5(File updateFile) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            digest = null;
        }
        if (digest == null) {
            return null;
        }
        FileInputStream is;
        try {
            is = new FileInputStream(updateFile);
        } catch (FileNotFoundException e) {
            MessageLog.e(TAG, "Exception while getting FileInputStream " + updateFile.getAbsolutePath());
            // A file that cannot be opened yields its absolute path as the result instead of a
            // digest.
            return updateFile.getAbsolutePath();
        }
        byte[] buffer = new byte[8192];
        int read;
        try {
            // Reads in 8 KB chunks until read returns zero or -1 at the end of the stream.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 makes the digest a non-negative number. Its hex form drops leading zeros,
            // so format pads it to 32 and the spaces become zeros; e.g. a digest starting 0x0f
            // prints 31 digits and gains one leading 0.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        } catch (IOException e) {
            // Read failures escape as unchecked exceptions, and the finally block still closes the
            // stream.
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(TAG, "Exception on closing MD5 input stream", e);
            }
        }
    }

    public static String fastMD5(File file) {
        String result = null;
        Key key = keyThreadLocal.get();
        key.filePath = file.getAbsolutePath();
        key.modifyTime = file.lastModified();
        result = md5Cache.get(key);
        if (TextUtils.isEmpty(result)) {
            //大于20M，不读取文件验证MD5，使用length+path替代
            if (file.length() > 20971520L) {
                result = calculateMD5(file.length() + file.getAbsolutePath());
            } else {
                result = calculateMD5(file);
            }
            // A fresh Key is stored because the thread-local one is changed on every call and
            // would alter the stored entry.
            md5Cache.put(Key.generate(file), result);
        }
        return result;
    }

    public static String calculateMD5(String str) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            byte[] buffer = md.digest(str.getBytes());
            for (byte b : buffer) {
                // Masking turns a signed byte such as -1 into 255 (ff); single digits get a
                // leading zero, e.g. 5 becomes 05.
                String s = Integer.toHexString(b & 0xFF);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                sb.append(s);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returns an empty string if MD5 is unavailable.
        return sb.toString();
    }

    public static final class Key {
        String filePath;
        long modifyTime;

        public Key() {
        }

        public Key(String filePath, long modifyTime) {
            this.filePath = filePath;
            this.modifyTime = modifyTime;
        }

        public static Key generate(File file) {
            return new Key(file.getAbsolutePath(), file.lastModified());
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof Key)) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            if (TextUtils.equals(this.filePath, Key.class.cast(obj).filePath)
                    && this.modifyTime == Key.class.cast(obj).modifyTime) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes only the path. Equal keys always share a path, so this agrees with equals,
            // and entries for different times of one file land in the same bucket.
            return filePath.hashCode();
        }
    }
}
