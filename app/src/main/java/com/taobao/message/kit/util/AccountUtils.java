/*
 * Helpers for account IDs built from an eight-character site prefix and a short ID, optionally
 * followed by a ':'-separated child part. Most methods are string checks and rewrites on that
 * prefix, treating the SITE_CNTAOBAO and SITE_CNHHUPAN forms as interchangeable; equalAccount
 * combines such a prefix check with getShortNick. A second group maps numeric app types to a
 * prefix and a version suffix, and isAliGroupAppId caches the prefix-based classification per app
 * type in a static map. Most methods return null or empty input unchanged or treat it as false,
 * but isNickTargetId, isTelOrMailAccount, getPluginMsgID and isSubAccount need a non-null
 * argument.
 */
package com.taobao.message.kit.util;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.message.datasdk.ext.wx.log.WxLog;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountUtils {
    // 账号站点前缀
    public static final String SITE_CNTAOBAO      = "cntaobao";
    public static final String SITE_ENALIINT      = "enaliint";
    public static final String SITE_CNALICNH      = "cnalichn";
    public static final String SITE_CNHHUPAN      = "cnhhupan";
    public static final String SITE_CNSUBMSG      = "cnsubmsg";
    public static final String SITE_CNSYSMSG      = "cnsysmsg";
    public static final String SITE_CNALIBIZ      = "cnalibiz";
    public static final String SITE_CNNOTIFY      = "cnnotify";
    public static final String SITE_CNANONYM      = "cnanonym";
    public static final String SITE_ENANONYM      = "enanonym";
    public static final String SITE_OPENIM_CAS    = "openim";   // 云旺site

    public static final String SITE_QIANNIU       = "qianniu_server";

    public static final boolean  isTCMSChannel = false;
    /**
     * Cache filled by isAliGroupAppId; entries are never removed.
     */
    private static HashMap<Integer, Boolean> mAliGroupAppIdMap = new HashMap<Integer, Boolean>();

    /**
     * @Description : 将淘宝id转换为呼盘id
     */
    public static String tbIdToHupanId(String userid) {
        if (TextUtils.isEmpty(userid)) {
            return userid;
        }

        if (userid.startsWith(SITE_CNTAOBAO)) {
            // Replaces the first eight characters, e.g. 'cntaobaoabc' becomes 'cnhhupanabc'.
            return SITE_CNHHUPAN + userid.substring(8);
        }

        return userid;
    }
    /**
     * @Description : 判断是否可以取到nick信息
     */
    public static boolean isNickTargetId(String userid) {
        // userid must be non-null; unlike the other checks there is no empty guard.
        return (userid.startsWith(SITE_CNTAOBAO) || userid.startsWith(SITE_CNALICNH) || userid.startsWith(SITE_ENALIINT));
    }

    /**
     * @Description : 将呼盘id转换为淘宝id
     */
    public static String hupanIdToTbId(String userid) {
        if (TextUtils.isEmpty(userid)) {
            return userid;
        }

        if (userid.startsWith(SITE_CNHHUPAN)) {
            // startsWith ensures the replaced match is the leading prefix, and the prefix contains
            // no regex metacharacters, so replaceFirst acts as a plain prefix swap.
            return userid.replaceFirst(SITE_CNHHUPAN, SITE_CNTAOBAO);
        }

        return userid;
    }

    /**
     * @Description : 判断是否是呼盘用户
     */
    public static boolean isCnhHupanUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        return userId.startsWith(SITE_CNHHUPAN)
                ;
    }

    /** 是否是淘宝用户 */
    public static boolean isCnTaobaoUserId(String userid) {
        if (TextUtils.isEmpty(userid)) {
             return false;
        }
        return userid.startsWith(SITE_CNTAOBAO);
    }

    /**
     * @Description : 判断是否是cnanonym
     */
    public static boolean isCnanonym(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return id.startsWith(SITE_CNANONYM);
    }
    /**
     * @Description : 判断是否是enanonym
     */
    public static boolean isEnanonym(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return id.startsWith(SITE_ENANONYM);
    }

    /** 是否是cnalichn用户 */
    public static boolean isCnAliChnUserId(String userid) {
        if (TextUtils.isEmpty(userid)) {
            return false;
        }
        return userid.startsWith(SITE_CNALICNH);
    }

    /** 是否是international用户 */
    public static boolean isEnAliIntUserId(String userid) {
        if (TextUtils.isEmpty(userid)) {
            return false;
        }
        return userid.startsWith(SITE_ENALIINT);
    }

    /**
     * 从userLongNick获取站点名
     *
     * @return userLongNick的前8个字符，如果userLongNick为空，或者长度小于等于8，返回null
     */
    public static String getPrefixFromUserLongNick(String userLongNick) {
        if (!TextUtils.isEmpty(userLongNick) && userLongNick.length() > 8) {
            return userLongNick.substring(0, 8);
        }
        return null;
    }

    public static String getShortNick(String userid) {
        return getShortUserID(userid);
    }

    @Deprecated
    public static String getShortUserID(String longUserID) {
        if (TextUtils.isEmpty(longUserID)) {
            return longUserID;
        }

        // 如果传入的是数字，就认为是短id
        if (TextUtils.isDigitsOnly(longUserID)) {
            return longUserID;
        }

        // Strips the first eight characters whatever they are, unless the input is empty, all
        // digits or at most eight long: 'cntaobaoabc' gives 'abc', while '12345678901' is returned
        // whole.
        if (longUserID.length() <= 8) {
            return longUserID;
        }

        return longUserID.substring(8);
    }

    public static String addCnhHupanPrefix(String shortUserID) {
        if (TextUtils.isEmpty(shortUserID)) {
            return shortUserID;
        }

        return SITE_CNHHUPAN + shortUserID;
    }

    public static String addCnTaobaoPrefix(String shortUserID) {
        if (TextUtils.isEmpty(shortUserID)) {
            return shortUserID;
        }

        return SITE_CNTAOBAO + shortUserID;
    }

    private static boolean equalAccoutPrefix(String accountA, String accountB) {
        // Both IDs must be longer than eight characters, so null, empty or bare-prefix IDs never
        // match.
        if (TextUtils.isEmpty(accountA) || accountA.length() <= 8) {
            return false;
        }

        if (TextUtils.isEmpty(accountB) || accountB.length() <= 8) {
            return false;
        }

        String prefixA = accountA.substring(0, 8);
        String prefixB = accountB.substring(0, 8);

        if (prefixA.equals(prefixB)) {
            return true;
        } else {
            // Differing prefixes still match when each side is a SITE_CNHHUPAN or SITE_CNTAOBAO
            // ID, so 'cntaobaoabc' and 'cnhhupanabc' count as equal.
            if ((isCnhHupanUserId(accountA) || isCnTaobaoUserId(accountA))
                    && (isCnhHupanUserId(accountB) || isCnTaobaoUserId(accountB))) {
                return true;
            }

            return false;
        }
    }

    /**
     * 比较两个账号是否相同
     *
     * @param accountA
     * @param accountB
     * @return 相同返回true<br>
     *         不相同返回false<br>
     *         当accountA和accountB的前8位相等（或都是淘宝id、呼盘id）并且shortnick相等时，才认为相同
     */
    public static boolean equalAccount(String accountA, String accountB) {
        if (!equalAccoutPrefix(accountA, accountB)) {
            return false;
        }

        // Reached only with both IDs longer than eight characters, so both getShortNick results
        // are non-null before comparing.
        return getShortNick(accountA).equals(getShortNick(accountB));
    }

    public static String getMainAccountId(String longId) {
        if (TextUtils.isEmpty(longId)) {
            return longId;
        }
        // Splits at the first ':', so 'main:child' gives 'main' here and 'child' from
        // getChildAccountId; an ID with no ':' is returned whole by both.
        final int index = longId.indexOf(":");
        if (index == -1) {
            return longId;
        }
        return longId.substring(0, index);
    }

    public static boolean isMainAccountId(String longId) {
        if (TextUtils.isEmpty(longId)) {
            // Null or empty counts as a main account.
            return true;
        }
        final int index = longId.indexOf(":");
        return index == -1;
    }

    /**
     * 获取account中":"后面的值
     *
     * @param account
     * @return
     */
    public static String getChildAccountId(String account) {
        if (TextUtils.isEmpty(account)) {
            return account;
        }

        int index = account.indexOf(":");
        if (index == -1) {
            return account;
        } else {
            return account.substring(index + 1, account.length());
        }
    }

    // 判断是否是手机或者邮箱
    private static final Pattern regex1 = Pattern.compile("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+");
    private static final Pattern regex2 = Pattern.compile("^(1)\\d{10}$");// 1开头的11位号码

    public static boolean isTelOrMailAccount(String account) {
        // account must be non-null, since Pattern.matcher rejects null. The mail pattern is tried
        // first, then 11 digits starting with 1, each against the whole string.
        Matcher matcher1 = regex1.matcher(account);
        boolean matches1 = matcher1.matches();
        if (matches1) {
            WxLog.d("lanshan", account + " is mail account.");
            return true;
        }
        Matcher matcher2 = regex2.matcher(account);
        boolean matches2 = matcher2.matches();
        if (matches2) {
            WxLog.d("lanshan", account + " is tel account.");
            return true;
        }
        WxLog.d("lanshan", account + " is not tel or mail account.");
        return false;
    }

    /**
     * 获取系统类会话的pluginMsgID
     * 
     * @param myAccountId
     * @return
     */
    public static String getPluginMsgID(String myAccountId) {
        String pluginmsgID = "";
        // Returns the text after SITE_CNSYSMSG, or an empty string for any other ID; myAccountId
        // must be non-null.
        if (myAccountId.startsWith(SITE_CNSYSMSG)) {
            int startIndex = SITE_CNSYSMSG.length();
            pluginmsgID = myAccountId.substring(startIndex);
        }
        return pluginmsgID;
    }

    /**
     * 判断accountId是否是阿里系列帐号
     * 
     * @param accountId
     * @return
     */
    public static boolean isAliGroupAccount(String accountId) {
        return isCnTaobaoUserId(accountId) || isCnhHupanUserId(accountId)
                || isCnAliChnUserId(accountId) || isEnAliIntUserId(accountId);
    }

    public static boolean isAliGroupAppId(int appId) {
        // getPrefixFromAppId only returns SITE_CNTAOBAO, SITE_ENALIINT or SITE_CNALICNH, all
        // accepted by isAliGroupAccount, so the cached value is true for every appId.
        Boolean result = mAliGroupAppIdMap.get(new Integer(appId));
        if (result != null) {
            return result;
        } else {
            result = isAliGroupAccount(getPrefixFromAppId(appId));
            mAliGroupAppIdMap.put(new Integer(appId), result);
        }
        return result;
    }

    public static String getShortSnick(String userInfo) {
        return getShortUserID(userInfo);
    }

    public static boolean isSubAccount(@NonNull String longId) {
        // Any ':' makes an ID a sub-account; for non-empty IDs this is the opposite of
        // isMainAccountId.
        return longId.contains(":");
    }

    public static String getHupanPrefix() {
        return "cnhhupan";
    }

    /**
     * 根据AppType获取accountId的前缀
     *
     * @param appType
     * @return
     */
    public static String getPrefixFromAppId(int appType) {

        // Starts as SITE_CNTAOBAO, so 12, 35, 36, 214128 and any unlisted type keep it; only 31,
        // 32 and 149383 change the prefix.
        String prefix = SITE_CNTAOBAO;
        switch (appType) {
            case 1:
            case 2:
            case 3:
            case 7:
            case 8:
                prefix = SITE_CNTAOBAO;
                break;
            case 12:
                break;
            case 31:
                prefix = SITE_ENALIINT;
                break;
           
            case 32:
            case 149383:
                prefix = SITE_CNALICNH;
                break;

            case 35:
            case 36:
            case 214128:
            default:
                break;
        }

        return prefix;
    }

    /**
     * app版本后缀
     *
     * @param appType
     * @return
     */
    public static String getVersionSuffixFromAppId(int appType) {
        // Unlisted app types, including 7 and 149383, fall back to 'OPENIM'; 3 and 214128 share
        // 'TB'.
        String suffix = "OPENIM";

        switch (appType) {
            case 1:
                suffix = "TMS";
                break;

            case 31:
                suffix = "ATM";
                break;
            case 32:
                suffix = "MYT";
                break;
            case 35:
                suffix = "SWP";
                break;
            case 36:
                suffix = "CT";
                break;
            case 8:
                suffix = "TM";
                break;
            case 3:
            case 214128:
                suffix = "TB";
                break;
            case 2:
                suffix = "WW";
                break;
            case 12:
                suffix = "DGB";
                break;

            default:
                break;
        }

        return suffix;
    }
}
