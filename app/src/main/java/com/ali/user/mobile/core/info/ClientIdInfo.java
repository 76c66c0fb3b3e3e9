/*
 * Builds and persists a client id of the form 15 letters or digits, '|', 15 letters or digits,
 * from the device's IMSI and IMEI. If the stored id has that shape, each half is kept unless the
 * current IMSI or IMEI is valid and its cleaned prefix no longer matches that half; in that case
 * the half is rebuilt from the new value. Otherwise both halves come from the current values, or
 * from a 15-digit timestamp when a value is invalid. The result is written back under clientId in
 * the app's '.config' shared preferences and returned.
 */
package com.ali.user.mobile.core.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.log.AliUserLog;

import java.text.SimpleDateFormat;

import pnf.this_.object.does.not.Exist;

public class ClientIdInfo {
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmssSSS");
    private static final String TAG = "ClientIDGenerator";
    public static final String UNKNOWN = "unknown";
    public static final String NULL = "null";
    public static final String ANY_ZERO_STR = "[0]+";
    public static final int HARDWARD_INVALID_LEN = 5; // IMEI/IMSI须大于这个长度才认为有效
    public static final String CLIENT_ID_SEP = "|"; // 字符左右的两个clientid的分隔符，字符自身需要转义
    public static final String REG_CLIENT_ID_SEP = "\\|";
    public static final int CLIENT_KEY_MAX_LENGTH = 10;
    public static final int IMEI_LEN = 15;

    private ClientIdInfo() {

    }

    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ClientIdInfo INSTANCE = null;

    public static ClientIdInfo getInstance() {
        if (INSTANCE == null) {
            // Locks on the class as the monitor for double-checked creation.
            synchronized (ClientIdInfo.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ClientIdInfo();
                }
            }
        }
        return INSTANCE;
    }

    public String init() {
        Exist.b(Exist.a() ? 1 : 0);
        return initClientId();
    }

    public String initClientId() {
        SharedPreferences settings = DataProviderFactory.getApplicationContext().getSharedPreferences(DataProviderFactory.getApplicationContext()
                .getPackageName() + ".config", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        TelephonyManager telMgr = (TelephonyManager) DataProviderFactory.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telMgr.getDeviceId();
        AliUserLog.d(TAG, "origin imei:" + imei);
        String imsi = telMgr.getSubscriberId();
        AliUserLog.d(TAG, "origin imsi:" + imsi);
        String clientid = settings.getString("clientId", "");
        AliUserLog.d(TAG, "saved clientid:" + clientid);
        String newClientId;
        if (isValidClientID(clientid)) { // 已经有一个保存的clientid了
            AliUserLog.d(TAG, "client id is valid:" + clientid);
            // In a stored id that passed the shape check, the first 15 characters are the IMSI
            // half and the last 15 are the IMEI half.
            String clientImsi = clientid.substring(0, IMEI_LEN);
            if (isValid(imsi)) {
                String imsiT = replaceNonHexChar(imsi);
                // At most 15 cleaned characters are compared, since a stored half holds 15.
                if (imsiT.length() > 15) {
                    imsiT = imsiT.substring(0, 15);
                }
                // On a mismatch, the raw IMSI is taken and normalized below; for example, a half
                // built from another SIM's IMSI is replaced.
                if (!clientImsi.startsWith(imsiT))
                    clientImsi = imsi;
            }
            String clientImei = clientid.substring(clientid.length() - IMEI_LEN, clientid.length());
            if (isValid(imei)) {
                String imeiT = replaceNonHexChar(imei);
                if (imeiT.length() > 15) {
                    imeiT = imeiT.substring(0, 15);
                }
                if (!clientImei.startsWith(imeiT))
                    clientImei = imei;
            }
            AliUserLog.d(TAG, "client id is valid:" + clientImsi + "|" + clientImei);

            newClientId = normalizedClientId(clientImsi, clientImei);
            AliUserLog.d(TAG, "normarlize, imsi:" + imsi + ",imei:" + imei + ",newClientId:" + newClientId);
            editor.putString("clientId", newClientId);
            // commit writes synchronously, so the id is saved before it is returned.
            editor.commit();
        } else { // 没有一个保存的clientid，或者clientid不是合法的
            AliUserLog.d(TAG, "client is is not valid, imei:" + imei + ",imsi:" + imsi);
            // Each invalid value is replaced by the current time, so on a device reporting
            // neither, both halves hold the same or nearly the same timestamp.
            if (!isValid(imei)) {
                imei = getTimeStamp();
            }
            if (!isValid(imsi)) {
                imsi = getTimeStamp();
            }

            newClientId = normalizedClientId(imsi, imei);

            AliUserLog.d(TAG, "normalize, imei:" + imei + ",imsi:" + imsi + ",newClientId:" + newClientId);
            editor.putString("clientId", newClientId);
            editor.commit();
        }
        return newClientId;
    }

    /**
     * 判断从TelephonyManager获得imei，imsi是否有效
     */
    private boolean isValid(String imsiOrimei) {
        Exist.b(Exist.a() ? 1 : 0);
        if (imsiOrimei == null || imsiOrimei.trim().length() == 0)
            return false;
        else {
            // After trimming, rejects unknown and null in any case, strings of only zeros, and
            // anything of 5 characters or fewer; for example, '000000' and 'abcde' fail and
            // 'abc123' passes.
            String trimS = imsiOrimei.trim();
            if (trimS.equalsIgnoreCase(UNKNOWN) || trimS.equalsIgnoreCase(NULL) || trimS.matches(ANY_ZERO_STR) || trimS.length() <= HARDWARD_INVALID_LEN)
                return false;
            else
                return true;
        }
    }

    /**
     * 是否是一个合法的clientid，存入本地的client id
     */
    private boolean isValidClientID(String clientID) {
        Exist.b(Exist.a() ? 1 : 0);
        if (TextUtils.isEmpty(clientID))
            return false;
        else {
            // In Java regex the nested brackets form one class of ASCII letters and digits, and
            // the separator is escaped, so only 31-character strings of that shape match.
            return clientID.matches("[[a-z][A-Z][0-9]]{" + IMEI_LEN + "}\\" + CLIENT_ID_SEP + "[[a-z][A-Z][0-9]]{" + IMEI_LEN + "}");
        }
    }

    /**
     * 这个是保证imei/imsi长度为15，内容保证为0~9 a~z A~Z
     */
    private String normalize(String imeiOrImsi) {
        Exist.b(Exist.a() ? 1 : 0);
        if (!isValid(imeiOrImsi))
            imeiOrImsi = getTimeStamp();
            // Appending fifteen digits and cutting to fifteen makes every input 15 characters:
            // 'abc123' becomes 'abc123123456789', and a longer IMEI loses its tail.
            imeiOrImsi = (imeiOrImsi + "123456789012345").substring(0, 15);

        imeiOrImsi = replaceNonHexChar(imeiOrImsi);
        return imeiOrImsi;
    }

    /**
     * 将不在0-9 a~z A~Z的字符全部替换成0
     *
     */
    private String replaceNonHexChar(String imei) {
        Exist.b(Exist.a() ? 1 : 0);
        if (!TextUtils.isEmpty(imei)) {
            byte[] byteClientId = imei.getBytes();
            // Each byte outside ASCII letters and digits becomes '0', so '3-5' becomes '305'.
            for (int i = 0; i < byteClientId.length; ++i) {
                if (!isDigitOrAlphaBelta(byteClientId[i])) {
                    byteClientId[i] = '0';
                }
            }
            imei = new String(byteClientId);
        }
        return imei;
    }

    /**
     * 是不是在0-9 a~z A~Z
     *
     */
    private boolean isDigitOrAlphaBelta(byte c) {
        Exist.b(Exist.a() ? 1 : 0);
        // Compares raw bytes, so every byte of a non-ASCII character, which is negative as a Java
        // byte, falls outside all three ranges.
        if (c >= '0' && c <= '9' || // 0-9,0x30~0x39
                c >= 'a' && c <= 'z' || // a~z,0x61~0x7a
                c >= 'A' && c <= 'Z')// A~Z,0x41~0x5a
            return true;
        else
            return false;
    }

    /**
     * 归一化clientid，保证其长度等于31字节
     *
     */
    private String normalizedClientId(String imsi, String imei) {
        Exist.b(Exist.a() ? 1 : 0);
        // Two 15-character halves plus the separator give the 31 characters that isValidClientID
        // expects on the next run.
        return normalize(imsi) + CLIENT_ID_SEP + normalize(imei);
    }

    /**
     * 时间戳，长度是15字节，用于imsi和imei不合法的情况
     *
     */
    public String getTimeStamp() {
        Exist.b(Exist.a() ? 1 : 0);
        // Formats the current time with the shared pattern field, producing 15 digits.
        return format.format(System.currentTimeMillis());
    }
}
