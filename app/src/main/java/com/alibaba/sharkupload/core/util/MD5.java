/*
 * Computes hex MD5 digests of files and strings, and caches file digests in a 100-entry LRU keyed
 * by absolute path plus last-modified time, so editing a file makes its old entry miss. fastMD5
 * checks the cache first, hashes either the file content or, above 20 MiB, a string built from
 * length and path, and caches any non-null result. insertMD5 lets callers seed the cache with a
 * digest computed elsewhere. Lookups reuse one mutable Key per thread, while stored entries always
 * get a fresh Key.
 */
package com.alibaba.sharkupload.core.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.LruCache;

import com.alibaba.anynetwork.log.LogProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * An entry already cached for the same path and modification time wins, and the given md5 is
     * then dropped; androidx LruCache rejects a null value with NullPointerException.
     */
    public static void insertMD5(File file, String md5){
        // The thread-local Key is only used for the lookup and never stored, because the next call
        // on this thread overwrites its fields.
        Key key = keyThreadLocal.get();
        key.filePath = file.getAbsolutePath();
        key.modifyTime = file.lastModified();
        String cacheMD5 = md5Cache.get(key);
        if(cacheMD5 != null) {
            return ;
        }
        md5Cache.put(Key.generate(file), md5);
    }

    public static String fastMD5(File file){
        Key key = keyThreadLocal.get();
        key.filePath = file.getAbsolutePath();
        key.modifyTime = file.lastModified();
        String cacheMD5 = md5Cache.get(key);
        if(!TextUtils.isEmpty(cacheMD5)) {
            LogProxy.getInstance().i(TAG,"从缓存中取 md5=" + cacheMD5 + " path=" + file.getAbsolutePath());
            return cacheMD5;
        }
        String md5;
        // large files are keyed by length and path instead of their content
        if(file.length() > 20 * 1024 * 1024){
            // For example, a 30000000-byte file at /sdcard/a.bin is hashed as the string
            // "30000000/sdcard/a.bin".
            md5 = MD5.calculateMD5(file.length() + file.getAbsolutePath());
        }else{
            md5 = MD5.calculateMD5(file);
        }
        // A null digest (unopenable file or no MD5 provider) is not cached, so the next call tries
        // again.
        if (md5 != null) {
            md5Cache.put(Key.generate(file), md5);
        }
        LogProxy.getInstance().i(TAG,"重新计算 md5=" + md5 + " path=" + file.getAbsolutePath());
        return md5;
    }
    /**
     * Streams the file in 8 KB chunks, returns null when the file cannot be opened, turns a read
     * error into a RuntimeException and always closes the stream.
     */
    public static String calculateMD5(File updateFile) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            digest = null;
        }
        if(digest == null){
            return null;
        }
        InputStream is;
        try {
            is = new FileInputStream(updateFile);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Exception while getting FileInputStream", e);
            return null;
        }
        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 makes the digest bytes unsigned; toString(16) drops leading zeros, so the
            // %32s pad and replace restore them, e.g. a digest starting 0x0a yields "0a…" rather
            // than "a…".
            BigInteger bigInt = new BigInteger(1, md5sum);
            return String.format("%32s", bigInt.toString(16)).replace(' ', '0');
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(TAG, "Exception on closing MD5 input stream", e);
            }
        }
    }
    /**
     * Encodes with the platform default charset and returns an empty string if MD5 is unavailable.
     */
    public static String calculateMD5(final String s) {
        final String MD5 = "MD5";
        StringBuilder builder = new StringBuilder();
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();


            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF removes the sign: byte -1 becomes "ff", and byte 5 becomes
                // "5", which the loop pads to "05".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                builder.append(h);
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
    private static LruCache<Key, String> md5Cache = new LruCache<>(100);
    private static ThreadLocal<Key> keyThreadLocal = new ThreadLocal<Key>(){
        @Override
        protected Key initialValue() {
            return new Key();
        }
    };

    private final static class Key {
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

        /**
         * Hashing only the path stays consistent with equals, since equal keys share a path;
         * entries for older modification times of one path remain until evicted.
         */
        @Override
        public int hashCode() {
            return filePath.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof Key)) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            return TextUtils.equals(filePath, ((Key) obj).filePath) && modifyTime == ((Key) obj).modifyTime;
        }
    }

    private static final String TAG = "MD5";
}
