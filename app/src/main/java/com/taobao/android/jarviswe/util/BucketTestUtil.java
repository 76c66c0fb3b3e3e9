/*
 * Places users and devices into gray-release and A/B buckets by hashing an id with MD5 and
 * reducing it to a bucket number, and checks app versions against JSON rule trees. Md5Mod and
 * isBaseInBeta are the two hashing paths: the first keeps all of the first 8 digest bytes, the
 * second keeps only their low 32 bits. The bucket and rule methods build on these two paths.
 * Device ids come from getUtdid and user ids from Login. Unparseable input gives -1 or false
 * instead of an exception.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;

import com.taobao.login4android.api.Login;
import com.tmall.android.dai.internal.SdkContext;
import com.ut.device.UTDevice;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;

public class BucketTestUtil {

    /**
     * Reads the first 8 MD5 bytes as an unsigned 64-bit number and returns it modulo mod, so the
     * result lies in 0..mod-1. A null input, a non-positive mod or a digest failure gives -1, and
     * callers treat any negative result as no bucket. getBytes uses the platform default charset,
     * so non-ASCII ids depend on it.
     */
    public static int Md5Mod(String input, int mod) {

        if (input == null) {
            return -1;
        }
        if (mod <= 0) {
            return -1;
        }

        try {
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            final byte[] data = md5.digest(input.getBytes());
            byte[] buffer = new byte[8];
            for (int i = 0; i < 8; ++i) {
                buffer[i] = data[i];
            }
            BigInteger bigInteger = new BigInteger(1, buffer);

            return bigInteger.mod(BigInteger.valueOf(mod)).intValue();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * True when the hashed string lands in the first baseNum of base slots. For example, baseNum
     * 10 and base 100 admit hashes whose value mod 100 is 0..9, about one in ten ids.
     */
    public static boolean isBaseInBeta(int baseNum, int base, String basestr) {
        if (TextUtils.isEmpty(basestr)) {
            return false;
        }
        if (baseNum <= 0) {
            return false;
        }
        if (base <= 0) {
            return false;
        }

        try {
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            final byte[] data = md5.digest(basestr.getBytes());
            byte[] buffer = new byte[8];  //只取前8位，避免越界
            for (int i = 0; i < 8; ++i) {
                buffer[i] = data[i];
            }
            BigInteger bigInteger = new BigInteger(1, buffer);
            // intValue keeps only the low 32 bits of the 8-byte number, so this is not the same
            // value Md5Mod reduces.
            int h = Math.abs(bigInteger.intValue());
            if (h % base < baseNum) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The bucket, 0..totalBuckets-1, that the device id falls in for the named experiment: the MD5
     * of the seed (the name when no seed is given) and the device id, modulo totalBuckets. -1 when
     * totalBuckets is not a positive number or the device id is missing.
     */
    public static int getBucketId(String name, String hashAlg, String hashSeed, String bucketMode,
                                  String utdid, String totalBuckets) {
        if (TextUtils.isEmpty(utdid)) {
            return -1;
        }
        int total;
        try {
            // A null or non-numeric count throws here and gives -1. A count of zero or less passes
            // the parse but makes Md5Mod return -1.
            total = Integer.parseInt(totalBuckets);
        } catch (Throwable e) {
            return -1;
        }
        String salt = TextUtils.isEmpty(hashSeed) ? name : hashSeed;
        // For example, name "exp" with no seed, utdid "abc" and totalBuckets "100" gives
        // Md5Mod("expabc", 100). A null salt becomes an empty prefix, not the text "null".
        return Md5Mod((salt == null ? "" : salt) + utdid, total);
    }

    /**
     * getBucketId without a seed or bucket mode.
     */
    public static int getBucketId(String name, String hashAlg, String utdid, String totalBuckets) {
        return getBucketId(name, hashAlg, null, null, utdid, totalBuckets);
    }

    /**
     * True when the signed-in user id falls in one of the rule's buckets: the rule gives
     * totalBuckets, the comma-separated buckets and an optional hashSeed. Nobody signed in, or a
     * rule without buckets, gives false.
     */
    public static boolean isMatchTPPUserIdABGrayRule(JSONObject rule) {
        if (rule == null) {
            return false;
        }
        String userId = null;
        try {
            userId = Login.getUserId();
        } catch (Throwable t) {
            // ignore
        }
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        String buckets = rule.optString("buckets");
        if (TextUtils.isEmpty(buckets)) {
            return false;
        }
        // With org.json, a missing hashSeed reads as an empty prefix. A missing totalBuckets reads
        // as 0, which makes Md5Mod return -1 and the rule fail below.
        int bucket = Md5Mod(rule.optString("hashSeed") + userId, rule.optInt("totalBuckets"));
        if (bucket < 0) {
            return false;
        }
        // Items are trimmed, so "3, 7" matches bucket 7.
        for (String b : buckets.split(",")) {
            if (b.trim().equals(String.valueOf(bucket))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a gray rule, given as JSON text, lets this user or device in: a "userId" list
     * (comma-separated) that names the user, a "utdid" list that names the device, or a
     * "threshold" ("baseNum:base") that the device falls under. Text that is not JSON gives false.
     */
    public static boolean isMatchRule(String rule, String userId, String utdid) {
        if (TextUtils.isEmpty(rule)) {
            return false;
        }
        JSONObject ruleObj;
        try {
            ruleObj = new JSONObject(rule);
        } catch (Throwable e) {
            return false;
        }
        if (!TextUtils.isEmpty(userId) && listContains(ruleObj.optString("userId"), userId)) {
            return true;
        }
        if (!TextUtils.isEmpty(utdid) && listContains(ruleObj.optString("utdid"), utdid)) {
            return true;
        }
        String threshold = ruleObj.optString("threshold");
        if (!TextUtils.isEmpty(threshold) && !TextUtils.isEmpty(utdid)) {
            try {
                // For example, "10:100" calls isBaseInBeta(10, 100, utdid). A value without a
                // colon or with non-numbers throws and gives false. Unlike isInBetaVersion, this
                // hashes the utdid alone, with no key.
                String[] parts = threshold.split(":");
                return isBaseInBeta(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), utdid);
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Each comma-separated item is trimmed before an exact comparison, but value itself is not
     * trimmed.
     */
    private static boolean listContains(String list, String value) {
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        for (String item : list.split(",")) {
            if (item.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /***
     * 获取当前用户名
     */
    public static String getUserNick() {
        // Stays empty only when Login throws; otherwise whatever getNick returns is passed on.
        String nick = "";

        try {
            nick = Login.getNick();
        } catch (Throwable t) {
            // ignore
        }

        return nick;
    }

    /**
     * The device id that buckets this device.
     */
    public static String getUtdid() {
        return UTDevice.getUtdid(SdkContext.getInstance().getContext());
    }

    /***
     * 检查版本号
     */
    public static boolean checkVersionRule(JSONObject ovr, String appVersion) {
        boolean ok = false;

        Object l = ovr.opt("l");
        Object o = ovr.opt("o");
        Object r = ovr.opt("r");
        if( l==null||o==null||r==null ) {
            return false;
        }
        if( o.equals("&") || o.equals("|") ) {
            boolean lResult = false;
            boolean rResult = false;
            if( l.getClass()==JSONObject.class ) {
                lResult = checkVersionRule((JSONObject) l, appVersion);
            }
            if( r.getClass()==JSONObject.class ) {
                rResult = checkVersionRule((JSONObject) r, appVersion);
            }
            if( o.equals("&") ) {
                return lResult && rResult;
            } else {
                return lResult || rResult;
            }

        }
        if(l.getClass().equals(String.class) && l.equals("app_ver") && r.getClass().equals(String.class)) {
            long appVersionInt = ParseUtil.parseVersionToLong(appVersion, 0);
            long targetVersionInt = ParseUtil.parseVersionToLong((String) r, 0);

            if("=".equals(o)) {
                ok = appVersionInt==targetVersionInt;
            } else if(">".equals(o)) {
                ok = appVersionInt>targetVersionInt;
            } else if("<".equals(o)) {
                ok = appVersionInt<targetVersionInt;
            } else if(">=".equals(o)) {
                ok = appVersionInt>=targetVersionInt;
            } else if("<=".equals(o)) {
                ok = appVersionInt<=targetVersionInt;
            } else if("~=".equals(o)) {
                // "~=" and "!~" compare the raw strings by prefix rather than the packed numbers,
                // so "9.1" matches "9.10.0". appVersion must not be null here.
                String targetVersionStr = (String) r;
                ok = appVersion.startsWith(targetVersionStr);
            } else if("!=".equals(o)) {
                ok = appVersionInt!=targetVersionInt;
            } else if("!~".equals(o)) {
                String targetVersionStr = (String) r;
                ok = !appVersion.startsWith(targetVersionStr);
            }
        }
        return ok;
    }
    /**
     * 判断utdid是否命中灰度分桶，threshold 形如 "baseNum:base"
     */
    public static boolean isInBetaVersion(String threshold, String key) {
        // For example, "10:100" becomes baseNum 10 and base 100. A null threshold, a missing colon
        // or a non-number is caught and gives false.
        try {
            String[] thresholdArray = threshold.split(":");
            return isInBetaVersion(Integer.parseInt(thresholdArray[0]), Integer.parseInt(thresholdArray[1]), key);
        }catch (Throwable e) {
            return false;
        }
    }

    public static boolean isInBetaVersion(int baseNum, int base,String key){
            // Appending key puts the same device in independent buckets for different keys.
            String basestr = getUtdid() + key;
            return BucketTestUtil.isBaseInBeta(baseNum, base, basestr);
    }
}
