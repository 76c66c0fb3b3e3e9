/*
 * Computes a lowercase hex SHA1 digest of an installed package's signing certificate.
 * calcPkgSigSHA1 fetches the package's signatures through PackageManager and digests the first
 * one. A missing package, an empty signature array, a type other than SHA1 or an unavailable
 * algorithm all yield null.
 */
package com.alibaba.openid.oppo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class OppoUtil {
    static {
        ReportUtil.addClassCallTime(1363171432);
    }

    static String calcPkgSigSHA1(Context context, String pkgName, String type) {
        Signature[] sigs = getPkgSig(context, pkgName);
        if (sigs != null) {
            for (Signature s : sigs) {
                if ("SHA1".equals(type)) {
                    // Only the first signature is hashed, because the loop returns on its first
                    // pass. With any other type the loop runs through every signature without
                    // producing a result.
                    return messageDigest(s, "SHA1");
                }
            }
        }
        return null;
    }

    private static Signature[] getPkgSig(Context context, String pkgName) {
        Signature[] sigArr = null;
        try {
            // A package that is not installed throws here; the exception is printed and the method
            // returns null.
            sigArr = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sigArr;
    }

    private static String messageDigest(Signature sig, String type) {
        byte[] sigByteArr = sig.toByteArray();
        String sigStr = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(type);
            if (messageDigest == null) {
                return null;
            }
            byte[] byteArr = messageDigest.digest(sigByteArr);
            StringBuilder sigBuilder = new StringBuilder();
            for (byte b : byteArr) {
                // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps a
                // zero-padded pair. For example, byte 0x0a gives "10a", which becomes "0a".
                sigBuilder.append(Integer.toHexString((b & 0XFF) | 0x100).substring(1, 3));
            }
            sigStr = sigBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sigStr;
    }
}
