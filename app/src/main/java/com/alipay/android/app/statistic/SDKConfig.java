/*
 * Keeps the log upload address, the public key used to verify signatures and an encryption key,
 * with both keys held in a common preferences store. getDesKey creates and stores a key on first
 * use, and later calls read that key back.
 */
package com.alipay.android.app.statistic;

import android.text.TextUtils;

import java.security.SecureRandom;

import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.msp.framework.statistics.StatisticManager;

public class SDKConfig {

    // 日志上报服务器
    private static String logAPIUrl = "http://log.example/sdklog.do";
    // 公钥
    private static String apiPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB";
    /**
     * Reassigned on every getDesKey call, so it holds the last key that method returned.
     */
    public static String desKey = null;

    public static final String LOG_API_NAME = "/sdk/log";
    public static final String LOG_API_VERSION = "1.0.0";
    public static final String LOG_LOG_VERSION = "1.0";

    public static final String HTTP_HEADER_MSP_GZIP = "msp-gzip";

    static {
        // Any throwable from initialize is reported to the statistics manager instead of failing
        // class loading.
        try {
            initialize();
        } catch (Throwable e) {
            StatisticManager.getInstance(StatisticManager.getCurrentBizId()).putFieldError("tl", "0010010", e);
        }
    }

    private static void initialize() throws Exception {
    }

    public static String getLogAPI() {
        return logAPIUrl;
    }

    public static void updataLogAPI(String url) {
        logAPIUrl = url;
    }

    public static void setApiPublicKey(String apiPublicKey) {
        // Updates the in-memory default and the stored value, so getApiPulblicKey returns the new
        // key afterwards.
        SDKConfig.apiPublicKey = apiPublicKey;
        PreferencesUtils.putString(
                "alipay_std_sdk_common",
                "public_key", apiPublicKey,
                false);
    }

    /**
     * 获取验签公钥
     */
    public static String getApiPulblicKey() {
        // The stored value is preferred, and the field serves as the default when nothing is
        // stored.
        return PreferencesUtils.getString("alipay_std_sdk_common",
                "public_key", apiPublicKey,
                false);
    }

    /**
     * 获取加密密钥
     */
    public static String getDesKey() {
        desKey = PreferencesUtils.getString("alipay_std_sdk_common",
                "des_key", "", false);
        // An empty or missing stored key triggers generation, and the result is stored so later
        // calls reuse it.
        if (TextUtils.isEmpty(desKey)) {
            try {
                desKey = randomDesKey();
            } catch (Throwable e) {
                // Falls back to the global triple-DES key when random generation throws.
                desKey = GlobalContext.getTriDesKey();
            }

            PreferencesUtils.putString("alipay_std_sdk_common",
                    "des_key", desKey, false);
        }
        return desKey;
    }

    /**
     * Builds 24 hex characters, each drawn uniformly by SecureRandom from 16 symbols, giving 24 ×
     * 4 = 96 random bits.
     */
    private static String randomDesKey() {
        SecureRandom random = new SecureRandom();
        char[] chars = "0123456789abcdef".toCharArray();
        StringBuilder sb = new StringBuilder(24);
        for (int i = 0; i < 24; i++) {
            sb.append(chars[random.nextInt(chars.length)]);
        }
        return sb.toString();
    }

}
