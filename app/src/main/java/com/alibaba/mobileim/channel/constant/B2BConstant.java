/*
 * Maps between app keys, numeric app IDs and the eight-character prefixes that are put in front of
 * short user IDs. getLoginId prepends the prefix that matches the running app's key. getAccount
 * folds several existing prefixes into a single one. Each lookup is a switch over the nested
 * constant classes, and an unknown input falls back to the input itself, to 0 or to null,
 * depending on the method.
 */
package com.alibaba.mobileim.channel.constant;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class B2BConstant {
    static {
        ReportUtil.addClassCallTime(-988755169);
    }

    /**
     * Prefixes that are joined to a short user ID to form a full account ID.
     */
    public static class PREFIX {
        public static final String PREFIX_ATM = "enaliint";
        public static final String PREFIX_B2B = "cnalib2b";
        public static final String PREFIX_TON = "cnaliton";
        public static final String PREFIX_BAO = "cnalibao";
        public static final String PREFIX_YSC = "cnaliysc";
        public static final String PREFIX_CAI = "cnalicai";
        public static final String PREFIX_CHN = "cnalichn";

        static {
            ReportUtil.addClassCallTime(-1991163977);
        }
    }

    /**
     * Example: with the app key 23426218 and a short ID "abc", the result is "cnalib2babc". If the
     * short ID or the app key is empty, or the key has no prefix, userId is returned unchanged.
     */
    public static String getLoginId(String userId) {
        String shortUserID = AccountUtils.getShortUserID(userId);
        String appKey = IMChannel.getAppKey();
        if(!TextUtils.isEmpty(shortUserID) && !TextUtils.isEmpty(appKey)) {
            String prefix = getPrefixFromAppKey(appKey);
            if(!TextUtils.isEmpty(prefix)) {
                return prefix + shortUserID;
            }
        }

        return userId;
    }

    public static String getAccount(String userId) {
        String prefix = AccountUtils.getPrefixFromUserId(userId);
        // The five prefixes listed are all replaced by cnalichn, so an ID prefixed with cnaliton
        // comes back with cnalichn in front of the same short ID. Any other prefix, such as
        // enaliint, is kept.
        if (PREFIX.PREFIX_B2B.equals(prefix) || PREFIX.PREFIX_TON.equals(prefix) || PREFIX.PREFIX_BAO.equals(prefix) || PREFIX.PREFIX_YSC.equals(prefix) || PREFIX.PREFIX_CAI.equals(prefix)) {
            prefix = PREFIX.PREFIX_CHN;
        }
        return prefix + AccountUtils.getShortUserID(userId);
    }

    /**
     * Switching on a String throws a NullPointerException when appkey is null. Keys without a
     * case, including APPKEY_CHN, give 0.
     */
    public static int getAppId(String appkey) {
        switch (appkey) {
            case APPKEY.APPKEY_B2B:
                return APPID.APPID_B2B;
            case APPKEY.APPKEY_TON:
                return APPID.APPID_TON;
            case APPKEY.APPKEY_ATM:
                return APPID.APPID_ATM;
            case APPKEY.APPKEY_ATM_B:
                return APPID.APPID_ATM_B;
            case APPKEY.APPKEY_BAO:
                return APPID.APPID_BAO;
            case APPKEY.APPKEY_YSC:
                return APPID.APPID_YSC;
            case APPKEY.APPKEY_CAI:
                return APPID.APPID_CAI;
        }
        return 0;
    }

    public static String getPrefixFromAppId(int appid) {
        // Every ID listed here, including APPID_CNH, maps to the cnalichn prefix. The two ATM IDs
        // and any other value give null.
        switch (appid) {
            case APPID.APPID_B2B:
            case APPID.APPID_BAO:
            case APPID.APPID_CAI:
            case APPID.APPID_TON:
            case APPID.APPID_YSC:
            case APPID.APPID_CNH:
                return PREFIX.PREFIX_CHN;
            default:
                break;

        }
        return null;
    }

    private static String getPrefixFromAppKey(String appkey) {
        // Both ATM keys share enaliint. APPKEY_CHN has no case, so it yields null, and getLoginId
        // then returns the user ID unchanged.
        switch (appkey) {
            case APPKEY.APPKEY_B2B:
                return PREFIX.PREFIX_B2B;
            case APPKEY.APPKEY_TON:
                return PREFIX.PREFIX_TON;
            case APPKEY.APPKEY_ATM:
            case APPKEY.APPKEY_ATM_B:
                return PREFIX.PREFIX_ATM;
            case APPKEY.APPKEY_BAO:
                return PREFIX.PREFIX_BAO;
            case APPKEY.APPKEY_YSC:
                return PREFIX.PREFIX_YSC;
            case APPKEY.APPKEY_CAI:
                return PREFIX.PREFIX_CAI;
        }
        return null;
    }


    /**
     * App keys that getAppId and getPrefixFromAppKey map to IDs and prefixes.
     */
    public static class APPKEY {
        public static final String APPKEY_CHN = "21281452";
        public static final String APPKEY_TON = "23425458";
        public static final String APPKEY_B2B = "23426218";
        public static final String APPKEY_BAO = "23426219";
        public static final String APPKEY_YSC = "23426220";
        public static final String APPKEY_CAI = "23425846";
        public static final String APPKEY_ATM = "21574050";
        public static final String APPKEY_ATM_B = "21523971";

        static {
            ReportUtil.addClassCallTime(1872851395);
        }
    }

    /**
     * Numeric IDs returned by getAppId. APPID_CNH is matched only by getPrefixFromAppId.
     */
    public static class APPID {
        public static final int APPID_CNH = 1;
        public static final int APPID_B2B = 149383;
        public static final int APPID_TON = 149384;
        public static final int APPID_BAO = 149385;
        public static final int APPID_YSC = 149386;
        public static final int APPID_CAI = 149387;
        public static final int APPID_ATM = 133299;
        public static final int APPID_ATM_B = 133300;

        static {
            ReportUtil.addClassCallTime(-216680169);
        }
    }
}
