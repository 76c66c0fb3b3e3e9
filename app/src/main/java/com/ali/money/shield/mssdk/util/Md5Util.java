/*
 * Computes MD5 hex digests of files and of app signing certificates, a CRC32 decimal string of
 * text, and lowercase hex encodings of byte arrays. File hashing shares one static MessageDigest
 * created when the class loads, so those calls are serialized on that object, while signature
 * hashing builds its own digest per call. Hex output maps each byte to two characters from
 * hexDigits, high nibble first.
 */
package com.ali.money.shield.mssdk.util;

import android.content.pm.Signature;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

public class Md5Util
{
    /**
     * Shared by every getFileMD5String call; digest() both returns the hash and resets the object,
     * so one lock must cover the whole update-then-digest sequence.
     */
    protected static MessageDigest digest = null;
    static char[] hexDigits = {
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            SdkLog.logError("MS-SDK", "not support MD5Util");
        }
    }

    /**
     * Gets the MD5 string of the file specified
     */
    public static String getFileMD5String(File file) throws IOException
    {
        long startDate = System.currentTimeMillis();
        InputStream in = new FileInputStream(file);
        byte buffer[] = new byte[1024];
        int len;
        synchronized (digest) {
            int count = 0;
            // Reads up to 1024 bytes at a time; after each 1024 reads, at most 1 MiB, the thread
            // yields so a long file does not hog the CPU while holding the lock.
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
                count++;
                if (1024 == count) {
                    Thread.yield();
                    count = 0;
                }
            }
            in.close();
            String ret = digestToHex(digest.digest());
            long endDate = System.currentTimeMillis();
            long cost = endDate - startDate;
            String costMessage = "MD5Util.getFileMD5String cost: " + cost
                    + "ms";
            return ret;
        }
    }

    public static String getCRC32(String value)
    {
        CRC32 c = new CRC32();
        // Hashes the string's bytes in the platform default charset; the result is the unsigned
        // 32-bit checksum as decimal text, at most ten digits.
        c.update(value.getBytes());
        return String.valueOf(c.getValue());
    }

    public static String toHexString(byte[] b)
    {
        StringBuilder sb = new StringBuilder(b.length << 1);
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xf0 before the shift drops sign extension, so byte 0xA5 gives indexes
            // 10 then 5, producing "a5", and a 16-byte MD5 becomes 32 characters.
            sb.append(hexDigits[(b[i] & 0xf0) >>> 4]);
            sb.append(hexDigits[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    private static String toHexString(byte[] raw, int offset,
                                      int length)
    {
        final StringBuffer hex = new StringBuffer(2 * length);
        final int end = offset + length;
        for (int i = offset; i < end; i++)
            appendHexByte(raw[i], hex);
        return hex.toString();
    }

    private static void appendHexByte(byte b, StringBuffer sb)
    {
        sb.append(hexDigits[(b & 0xf0) >> 4]);
        sb.append(hexDigits[b & 0x0f]);
    }

    private static String digestToHex(byte[] raw)
    {
        return toHexString(raw, 0, raw.length);
    }

    public static String getSignatureMD5(Signature[] Signatures)
    {
        String ret = "";
        try {
            MessageDigest digest = null;
            digest = MessageDigest.getInstance("MD5");
            if(Signatures != null){
                for (int i = 0; i < Signatures.length; i++) {
                    digest.update(Signatures[i].toByteArray());
                }
            }
            // Signatures are fed in array order, so reordering them changes the hash; any
            // exception leaves ret as the empty string.
            ret = Md5Util.toHexString(digest.digest());
        } catch (Exception e) {
        }
        return ret;
    }

}
