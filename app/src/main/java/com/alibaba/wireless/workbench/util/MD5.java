/*
 * Hashes a string with MD5 into lowercase hex; each method first asks InstrumentAPI.support and,
 * if it returns true, returns the result of $surgeonFlag.surgeon$dispatch instead of running its
 * own body.
 */
package com.alibaba.wireless.workbench.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private static transient  ISurgeon $surgeonFlag;

    public static String getMD5(String imsi) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{imsi});
        }
        try {
            // Returns null if MD5 is unavailable; getBytes uses the platform default charset, so
            // non-ASCII input hashes by that encoding.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(imsi.getBytes());
            return getHashString(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getHashString(MessageDigest digest) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{digest});
        }
        StringBuilder builder = new StringBuilder();
        // Two hex digits per byte, high nibble first, so the 16-byte digest gives 32 characters;
        // masking with 0xf keeps a negative byte such as -1 from sign-extending, so it yields
        // "ff".
        for (byte b : digest.digest()) {
            builder.append(Integer.toHexString((b >> 4) & 0xf));
            builder.append(Integer.toHexString(b & 0xf));
        }
        return builder.toString();
    }

}
