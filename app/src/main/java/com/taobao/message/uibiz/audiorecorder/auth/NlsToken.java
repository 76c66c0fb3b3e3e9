/*
 * Fetches an access token by building and signing an HTTP GET itself, and caches it with its
 * expiry. getToken serves the cached token while its expiry (seconds, scaled by 1000) is ahead;
 * otherwise getTokenFromRemote runs requestToken on the IO scheduler. requestToken fills nine
 * parameters, canonicalizes them in sorted order, builds the string to sign, signs it with
 * HMAC-SHA1 and passes the result to processGETRequest. That method reports back only by writing
 * the shared statics sToken and expireTime and persisting them under keys that NewNlsToken also
 * uses.
 */
package com.taobao.message.uibiz.audiorecorder.auth;

import android.taobao.windvane.extra.uc.h;
import android.taobao.windvane.jsbridge.api.e;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.message.kit.util.HttpUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.taobao.message.monitor.upload.UploadConfig;

import app.util2.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class NlsToken {
    /**
     * Preference keys for the token and its expiry in seconds; NewNlsToken reads and writes the
     * same keys.
     */
    public static final String SP_AUDIO_NLS_TOKEN = "audio_token";
    public static final String SP_AUDIO_NLS_TOKEN_EXPIRE = "audio_token_expire";

    private static final String ENCODING = "UTF-8";
    private static final String URL_ENCODING = "UTF-8";
    /**
     * Shared mutable state: processGETRequest writes these on the IO thread and requestToken reads
     * them right after to decide success.
     */
    private static String sToken = null;
    private static long expireTime = 0;
    private static final String TAG = "NlsToken";
    /**
     * Module and point names for AppMonitor alarms, also used by NewNlsToken.
     */
    public static final String KEY_MONITOR_MODULE = "msgAudio";
    public static final String KEY_MONITOR_POINT_TOKEN = "msgAudioNLS";
    public static final String KEY_MONITOR_POINT_SDK = "msgAudioSDK";


    /**
     * Returns sToken rather than the method's result because a non-empty result from
     * getTokenFromCache means sToken holds that same value.
     */
    public static Observable<String> getToken(){
        if (!(TextUtils.isEmpty(getTokenFromCache()))){
            return Observable.just(sToken);
        }
        return getTokenFromRemote();
    }

    /**
     * Reloads from preferences only when the in-memory token is empty, then applies the expiry
     * check on every call; with expireTime 0 any positive clock counts as expired and null is
     * returned.
     */
    public static String getTokenFromCache(){
        if (TextUtils.isEmpty(sToken)){
            sToken = SharedPreferencesUtil.getStringSharedPreference(SP_AUDIO_NLS_TOKEN);
            expireTime = SharedPreferencesUtil.getLongSharedPreference(SP_AUDIO_NLS_TOKEN_EXPIRE);
        }
        long currentTimeStamp = TimeStamp.getCurrentTimeStamp();
        if (currentTimeStamp > expireTime * 1000){
            return null;
        }
        return sToken;
    }


    /**
     * Deferred until subscription. It emits one value and completes, giving the token on success
     * or an empty string when requestToken returns false; an IllegalArgumentException thrown by
     * sign escapes subscribe, and Observable.create delivers it to subscribers as onError.
     */
    public static Observable<String> getTokenFromRemote(){
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe( final ObservableEmitter<String> e) throws Exception {
                String accessId = UploadConfig.endpoint;
                if (requestToken(UploadConfig.ampAccessId,UploadConfig.ampAccessSecret)){
                    e.onNext(sToken);
                } else {
                    e.onNext("");
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }
    /**
     * 构造规范化的请求字符串
     */
    private static String canonicalizedQuery(Map<String, String> para) {
        // Keys are sorted in String natural order, then each key and value is percent-encoded and
        // joined as k=v with &, e.g. {Format=JSON, Action=CreateToken} gives
        // Action=CreateToken&Format=JSON.
        Set<String> keySet = para.keySet();
        String[] keys = keySet.toArray(new String[0]);
        // 按参数名进行字典升续排序
        Arrays.sort(keys);
        // 生成规范化请求字符串
        String queryString = null;
        try {
            StringBuilder canonicalizedQueryString = new StringBuilder();
            for (String key : keys) {
                canonicalizedQueryString.append("&").append(percentEncode(key))
                        .append("=").append(percentEncode(para.get(key)));
            }
            // Every pair was prefixed with &, so substring(1) drops the leading one; this needs at
            // least one entry, and requestToken always supplies nine.
            queryString = canonicalizedQueryString.toString().substring(1);
            System.out.println("规范化后的请求参数串：" + queryString);
        } catch (UnsupportedEncodingException e) {
            System.out.println("UTF-8 encoding is not supported.");
            e.printStackTrace();
        }
        return queryString;
    }


    /**
     * 构造待签名字符串
     */
    private static String createStringToSign(String method, String resource, String queryString) {

        String stringToSign = null;

        try {
            // The whole query is percent-encoded a second time, so its = and & become %3D and %26;
            // with GET and / this yields GET&%2F&Action%3DCreateToken%26...
            stringToSign = method + "&" + percentEncode(resource) + "&" + percentEncode(queryString);
            System.out.println("构造的签名字符串：" + stringToSign);
        } catch (UnsupportedEncodingException e) {
            System.out.println("UTF-8 encoding is not supported.");
            e.printStackTrace();
        }
        return stringToSign;
    }

    private static final String ALGORITHM_NAME = "HmacSHA1";

    /**
     * 计算签名
     */
    private static String sign(String stringToSign, String accessSecret) {
        try {
            // HMAC-SHA1 over the UTF-8 bytes, keyed with the key string exactly as requestToken
            // passes it. NO_WRAP keeps the Base64 output free of line breaks, and the result is
            // percent-encoded because it is pasted into the URL as is. Checked exceptions are
            // rethrown as unchecked ones.
            Mac mac = Mac.getInstance(ALGORITHM_NAME);
            mac.init(new SecretKeySpec(accessSecret.getBytes(ENCODING), ALGORITHM_NAME));
            byte[] signData = mac.doFinal(stringToSign.getBytes(ENCODING));
            // 使用BASE64编码签名
            String signature = Base64.encodeToString(signData,  Base64.NO_WRAP);
            System.out.println("计算的得到的签名：" + signature);
            String percentEncode = percentEncode(signature);
            System.out.println("UrlEncode编码后的签名：" + percentEncode);
            return percentEncode;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e.toString());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e.toString());
        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    /**
     * 使用Get方式获取服务内容
     */
    private static void processGETRequest(String queryString) {

        // Returns nothing; the outcome is visible only through sToken and expireTime, which
        // requestToken reads afterwards.
        String url = h.a("https://nls-meta.cn-shanghai.aliyuncs.com/?", queryString);
        MessageLog.d(h.a("HTTP请求链接：", url));

        Map<String, String> propertyMap = new HashMap<>();
        propertyMap.put("Accept", "application/json");
        try {
            String responseBody = HttpUtil.httpRequest(url, null, propertyMap);
            if (!TextUtils.isEmpty(responseBody)){
                JSONObject result = JSON.parseObject(responseBody);

                // Expects a top-level Token object with Id and ExpireTime. Alarm codes: -1 when
                // Token is present but Id is empty or the expiry is not positive, -2 when Token is
                // missing, -3 when the body is empty.
                JSONObject token = result.getJSONObject("Token");
                if (token != null) {
                    // The statics are assigned before validation, so an invalid reply still
                    // replaces the in-memory values, but only a valid pair is persisted.
                    sToken = token.getString("Id");
                    expireTime = token.getLongValue("ExpireTime");
                    if (TextUtils.isEmpty(sToken) || expireTime<=0){
                        AppMonitor.Alarm.commitFail(KEY_MONITOR_MODULE, KEY_MONITOR_POINT_TOKEN, "-1", responseBody);
                        MessageLog.e(TAG, "提交获取Token请求失败: " + responseBody);
                    } else {
                        SharedPreferencesUtil.addStringSharedPreference(SP_AUDIO_NLS_TOKEN,sToken);
                        SharedPreferencesUtil.addLongSharedPreference(SP_AUDIO_NLS_TOKEN_EXPIRE,expireTime);
                        AppMonitor.Alarm.commitSuccess(KEY_MONITOR_MODULE, KEY_MONITOR_POINT_TOKEN);
                    }

                } else {
                    AppMonitor.Alarm.commitFail(KEY_MONITOR_MODULE, KEY_MONITOR_POINT_TOKEN, "-2", responseBody);
                    MessageLog.e(TAG, "提交获取Token请求失败: " + responseBody);
                }
            } else {
                AppMonitor.Alarm.commitFail(KEY_MONITOR_MODULE, KEY_MONITOR_POINT_TOKEN, "-3", responseBody);
                MessageLog.e(TAG, "提交获取Token请求失败: " + responseBody);
            }
        } catch (Exception e) {
            // Any exception, including a network failure or a body that is not JSON, is logged and
            // swallowed, leaving the statics as they were.
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 获取Token，并处理请求结果
     */
    private static boolean requestToken(String accessKeyId, String accessKeySecret) {
        String dt = getISO8601Time(null);
        MessageLog.d(dt);

        // The Timestamp is UTC ISO 8601 and the nonce a random UUID, so each request signs a
        // different string.
        HashMap<String , String> para = new HashMap<>();

        para.put("AccessKeyId", accessKeyId);
        para.put("Action", "CreateToken");
        para.put("Version", "2019-02-28");
        para.put("Timestamp", getISO8601Time(null));
        para.put("Format", "JSON");
        // 签名时设置为 cn-shanghai ，不要修改
        para.put("RegionId", "cn-shanghai");
        // 固定参数
        para.put("SignatureMethod", "HMAC-SHA1");
        // 固定参数
        para.put("SignatureVersion", "1.0");
        // 唯一随机数
        para.put("SignatureNonce", getUniqueNonce());

        // 1. 构造规范化的请求字符串
        final String queryString = canonicalizedQuery(para);
        // canonicalizedQuery returns null only when UTF-8 encoding is unavailable.
        if (queryString == null) {
            MessageLog.e("构造规范化的请求字符串失败！");
            return false;
        }
        // 2. 构造待签名字符串
        final String method = "GET";
        // 这里一定是正斜杠
        final String resource = "/";
        String stringToSign = createStringToSign(method, resource, queryString);
        if (stringToSign == null) {
            MessageLog.e("构造签名字符串失败");
            return false;
        }
        // 3. 计算签名
        String signature = sign(stringToSign, e.c(accessKeySecret, "&"));
        if (signature == null) {
            MessageLog.e("计算签名失败!");
            return false;
        }
        // The signature is placed in front of the already-encoded query, and neither part is
        // encoded again before sending.
        String queryWithSignature = CommonUtils.concatStrings("Signature=", signature, "&", queryString);
        MessageLog.d(h.a("带有签名的请求字符串：", queryWithSignature));

        // 4. 发送请求
        processGETRequest(queryWithSignature);

        // Success is judged only by sToken being non-null after the request, since
        // processGETRequest returns no result.
        if (sToken != null) {
            MessageLog.d("获取Token成功, 有效期时间戳（秒）：" + expireTime);
            MessageLog.d(h.a("Token有效期的北京时间：", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(expireTime * 1000))));
            return true;
        } else {
            return false;
        }
    }

    private static final String FORMAT_ISO8601 = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String TIME_ZONE = "GMT";

    /**
     * 得到UTC时间
     */
    private static String getISO8601Time(Date date) {
        // Null means the current time. The format uses a zero-offset zone, so the result looks
        // like yyyy-MM-ddTHH:mm:ssZ in UTC, and a new formatter per call keeps callers from
        // sharing SimpleDateFormat state.
        Date nowDate = date;
        if (null == date) {
            nowDate = new Date();
        }
        SimpleDateFormat df = new SimpleDateFormat(FORMAT_ISO8601); // 基于ISO8601标准
        df.setTimeZone(new SimpleTimeZone(0, TIME_ZONE)); // 时区为UTC
        return df.format(nowDate);
    }

    private static String getUniqueNonce() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    private static String percentEncode(String value) throws UnsupportedEncodingException {
        // Adjusts URLEncoder output to strict percent-encoding, e.g. "a b*~" becomes "a+b*%7E" and
        // then "a%20b%2A~"; null passes through as null.
        return value != null ? URLEncoder.encode(value, URL_ENCODING).replace("+", "%20").replace("*", "%2A").replace("%7E", "~") : null;
    }
}
