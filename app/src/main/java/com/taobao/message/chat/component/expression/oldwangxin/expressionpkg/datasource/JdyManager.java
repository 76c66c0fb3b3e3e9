/*
 * Posts form-encoded emoticon package queries to a gateway and returns the raw response text. The
 * two static loaders build a JdyManager for each call, fill a parameter map and pass it to
 * postHttpsJdyRequest. That method sends the sign key and token cached for the account as headers.
 * When those are missing, or the reply carries errorResponse code "5004", retry fetches a fresh
 * sign token through CascProtocolService, coordinating with other callers through the
 * WXGetWebTokenLock shared per token type, and the post is repeated at most once per instance.
 * Network and HTTP failures come back as prefixed strings rather than exceptions.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource;

import android.os.SystemClock;
import android.taobao.windvane.extra.uc.h;
import android.taobao.windvane.file.a_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.custom.IExpressionPkgCustomizer;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.net.http.HttpTokenManager;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.datasdk.ext.wx.utils.WxConstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class JdyManager {

    public static final String ONLINE_DOMAIN = "https://qngateway.taobao.com/gw/wwjs/";
    public static final String PRE_DOMAIN = "http://yungw.prepub.taobao.com/gw/wwjs/";
    public static final String TEST_DOMAIN = "http://yungw.daily.taobao.net/gw/wwjs/";
    private String TAG = "JdyProtocalLayerManager";
    private static final String POST = "POST";
    private static final String GET = "GET";
    private final static String ACCEPT_CHARSET = "Accept-Charset";
    public final static String CONTENT_TYPE = "Content-Type";
    private final static String DEVICEUUID = "deviceUUID";
    private final static String NICK = "nick";
    private final static String TOKEN = "token";
    private final static String TIMESTAMP = "timestamp";
    private final static String UNIQUEKEY = "uniqueKey";
    private final static String CLIENT_VERSION = "clientVersion";
    private final static String CLIENT_SYSNAME = "clientSysName";
    private final static String CLIENT_SYSVERSION = "clientSysVersion";
    private final static String type = "application/x-www-form-urlencoded";
    private final static String paramStart = "?";
    private final static String paramAnd = "&";
    private Account mAccount;
    /**
     * Holds the string that the latest postHttpsJdyRequest call returns, including the error
     * strings built on failure paths.
     */
    private String responseInfo;
    /**
     * Set by the first retry call and never cleared, so an instance re-posts at most once; the
     * static loaders create a fresh instance per request, giving each request its own single
     * retry.
     */
    private boolean isRetry;
    /**
     * Obtained for the signToken type, so every instance shares the same lock object and
     * concurrent token refreshes are coordinated through it.
     */
    private WXGetWebTokenLock mLock;

    public static final String GET_EMOTICON = "multi.resource.emoticon.query";
    public static final String PARAM_CLIENT_NAME = "sdkClientName";
    public static final String PARAM_EMOTICON_PACKAGE_ID = "id";
    public static final String PARAM_EMOTICON_SETTING = "emoticon_setting";
    public static final String PARAM_VISIBLE = "visible";
    public static final String PARAM_PLATFORM = "platform";
    public static final String PARAM_START_GMT_CREATE = "start_gmt_create";
    public static final String PARAM_SORT_INDEX = "sort_index";
    public static final String PARAM_SCENE = "scene";

    public static final class CLIENT_NAME {
        public static final String SHOU_TAO = "ShouTao";
        public static final String QIAN_NIU = "QianNiu";
        public static final String GUO_JI_ZHAN = "GuoJiZhan";
        public static final String ZHONG_WEN_ZHAN = "ZhongWenZhan";
        public static final String SU_MAI_TONG = "SuMaiTong";
        public static final String TIAN_MAO = "TianMao";
        public static final String FEI_ZHU = "FeiZhu";
        public static final String WANG_WANG = "WangWang";
        public static final String CUN_TAO = "CunTao";
    }

    /**
     * Captured once when the class loads and set explicitly on connections whose URL starts with
     * ONLINE_DOMAIN.
     */
    private static HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Bridges the getToken result to the shared lock: both outcomes call doNotifyAll so threads
     * blocked in waitForNotify or doWait wake, but only success stores a new sign token.
     */
    public class WXGetWebTokenCallback implements IWxCallback {
        private WXGetWebTokenCallback() {
        }

        @Override public void onError(int i, String s) {

            // Nothing is saved here, so the re-post reads the same empty or stale values as
            // before.
            MessageLog.d(TAG, "ReqGetToken onError:" + i + " " + s);
            try {
                mLock.doNotifyAll();
            } catch (InterruptedException e) {
                MessageLog.e(TAG, e.getMessage(), e);
            }
        }

        @Override public void onSuccess(Object... objects) {
            // The first argument is taken as the sign string and saved under the account's lid,
            // which is where postHttpsJdyRequest looks it up on the re-post.
            String sign = (String) objects[0];
            HttpTokenManager.getInstance().parseAndSaveSignToken(mAccount.getLid(), sign);
            try {
                MessageLog.e("hj", "JdyManager WXGetWebTokenCallback doNotifyAll");
                mLock.doNotifyAll();
            } catch (InterruptedException e) {
                MessageLog.e(TAG, e.getMessage(), e);
            }
        }

        @Override
        public void onProgress(int i) {

        }
    }

    public JdyManager(
        Account mAccount) {
        this.mAccount = mAccount;
        mLock = WXGetWebTokenLock.getWXGetWebTokenLock(WxConstant.WXAppTokenType.signToken);
    }

    /**
     * Lets an installed customizer choose the sdkClientName value; without one the request sends
     * CLIENT_NAME.SHOU_TAO.
     */
    private static String getClientName(){
        IExpressionPkgCustomizer customizer = ExpressionPkgManager.getInstance().getExpressionPkgCustomizer();
        if(customizer != null){
            return customizer.getExpressionClientName();
        }else {
            return CLIENT_NAME.SHOU_TAO;
        }
    }

    /**
     * Asks for one package under scene "detail" and returns the response text unparsed, which may
     * be one of the error strings built in postHttpsJdyRequest.
     */
    public static String loadExpressionPackageDetail(Account identifier, String expressionPackageId){
        JdyManager manager = new JdyManager(identifier);
        // map holding the given key/value pairs
        Map<String,String> params = a_2.c(PARAM_SCENE,"detail",PARAM_PLATFORM,"Android");
        params.put(PARAM_EMOTICON_PACKAGE_ID, expressionPackageId);
        params.put(PARAM_CLIENT_NAME, getClientName());
        String res = manager.postHttpsJdyRequest(GET_EMOTICON, params);
        MessageLog.d("jdy", res);
        return res;
    }

    /**
     * Asks for packages under scene "config" and returns the raw text, error strings included.
     */
    public static String loadExpressionPackages(Account identifier, String startTime){
        JdyManager manager = new JdyManager(identifier);
        // map holding the given key/value pairs
        Map<String,String> params = a_2.c(PARAM_SCENE,"config",PARAM_PLATFORM,"Android");
        // A null or empty start time becomes "0", so the parameter is always sent.
        params.put(PARAM_START_GMT_CREATE,TextUtils.isEmpty(startTime)?"0":startTime);
        params.put(PARAM_CLIENT_NAME, getClientName());
        String res = manager.postHttpsJdyRequest(GET_EMOTICON, params);
        MessageLog.d("jdy", res);
        return res;
    }

    /**
     * Picks the URL from the environment, attaches the cached credentials as headers, writes the
     * parameters as a form body and reads the reply. On 200, 206 or 302 it returns the body. Any
     * other status gives ">> code:N, info:...", and exceptions give ">> SocketTimeoutException:"
     * or ">> Exception:". If credentials are still missing after one refresh, it returns "have
     * retried , still error".
     */
    public String postHttpsJdyRequest(String opName, Map<String, String> paramPairs) {

        // gateway url of the operation for the current environment
        String urlStr = null;
        // Types 1 and 0 both use ONLINE_DOMAIN and type 2 uses TEST_DOMAIN; any other type leaves
        // urlStr null, so new URL throws inside the try and the caller gets the ">> Exception:"
        // string.
        if (Env.getType() == 1) {
            urlStr = h.a(ONLINE_DOMAIN, opName);
        } else if (Env.getType() == 0) {
            urlStr = h.a(ONLINE_DOMAIN, opName);
        } else if (Env.getType() == 2) {
            urlStr = h.a(TEST_DOMAIN, opName);
        }

        String sign = "";
        String token = "";

        // Only a two-element array is used: index 0 is sent as uniqueKey and index 1 as token; a
        // null or differently sized array leaves both empty, which leads to retry.
        String[] signAndToken = HttpTokenManager.getInstance().getSignKeyAndToken(mAccount.getLid());
        if (signAndToken != null && signAndToken.length == 2) {
            sign = signAndToken[0];
            token = signAndToken[1];
        }
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(token)) {

            // retry returns true on its first call even if the token request failed, so the post
            // runs once more; on that second pass retry returns false and the error string ends
            // the recursion.
            if (retry(urlStr)) {
                return postHttpsJdyRequest(opName, paramPairs);
            } else {
                responseInfo = "have retried , still error";
                return responseInfo;
            }
        }

        HttpURLConnection conn = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            URL url = new URL(urlStr);
            long start = System.currentTimeMillis();
            conn = (HttpURLConnection) url.openConnection();
            if (urlStr != null && urlStr.startsWith(ONLINE_DOMAIN) && conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection)conn).setHostnameVerifier(hostnameVerifier);
            }
            // A new SSLContext with the default key and trust managers is built for every HTTPS
            // connection, but it is only installed when the business config "ignorehttpscheck"
            // reads "true"; otherwise the connection keeps its default socket factory.
            if (conn instanceof HttpsURLConnection) {
                HttpsURLConnection sconn = (HttpsURLConnection) conn;
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, null, new java.security.SecureRandom());
                final SSLSocketFactory ssf = sslContext.getSocketFactory();
                if (TextUtils.equals("true", ConfigCenterManager.getBusinessConfig("ignorehttpscheck", "false"))) {
                    sconn.setSSLSocketFactory(ssf);
                }
            }
            // set timeout
            int connTO2Server = 30 * 1000;
            // Connect and read each wait up to 30,000 ms; either timeout surfaces as
            // SocketTimeoutException and is reported with its own prefix.
            conn.setConnectTimeout(connTO2Server);
            int readTO2Server = 30 * 1000;
            conn.setReadTimeout(readTO2Server);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // set post or get
            conn.setRequestMethod(POST);
            conn.setRequestProperty(ACCEPT_CHARSET, "utf-8");
            conn.setRequestProperty(CONTENT_TYPE, type);
            // The lid is URL-encoded as UTF-8 before going into the nick header.
            conn.setRequestProperty(NICK, URLEncoder.encode(mAccount.getLid(), "UTF-8"));

            conn.setRequestProperty(TOKEN, token);
            conn.setRequestProperty(UNIQUEKEY, sign);
            conn.setRequestProperty(CLIENT_SYSNAME,"Android");
            conn.setRequestProperty(CLIENT_SYSVERSION, Build.VERSION.getRELEASE());
            conn.setRequestProperty(TIMESTAMP, String.valueOf(System.currentTimeMillis()));
            // All headers must be set before this, because HttpURLConnection rejects
            // setRequestProperty once connected.
            conn.connect();

            long afterConn = System.currentTimeMillis();

            MessageLog.d(TAG,"connecting spent time:" + (afterConn - start));
            // post parameters
            outputStream = conn.getOutputStream();
            // Example: entries scene=config and start_gmt_create=0 give the body
            // "scene=config&start_gmt_create=0". Order follows the map's iteration, keys are
            // written unencoded and values are URL-encoded as UTF-8. A null or empty map sends no
            // body.
            if (paramPairs != null && paramPairs.size() > 0){

                StringBuilder sb = new StringBuilder();
                Iterator<Map.Entry<String,String>> iterator = paramPairs.entrySet().iterator();
                int count = 0;
                while (iterator.hasNext()){
                    Map.Entry<String,String> entry = iterator.next();
                    if ( count!=0){
                        sb.append(paramAnd);
                    }
                    sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(),"UTF-8"));
                    count++;
                }
                outputStream.write(sb.toString().getBytes());
                outputStream.flush();

            }
            long afterSendContent = System.currentTimeMillis();
            // afterSendContent is taken before getResponseCode, so the logged send time excludes
            // waiting for the server's reply.
            int code = conn.getResponseCode();
            MessageLog.d(TAG, "send content spent time:" + (afterSendContent - afterConn));

            // Any status other than 200, 206 or 302 is treated as an error and its body is read
            // from the error stream. When that stream is null it falls back to getInputStream,
            // which throws for codes of 400 and above, and that ends in the ">> Exception:"
            // string.
            if (code != HttpURLConnection.HTTP_OK
                && code != HttpsURLConnection.HTTP_PARTIAL// 206
                && code != HttpURLConnection.HTTP_MOVED_TEMP) {// 302
                inputStream = conn.getErrorStream();
                if (inputStream == null) {
                    inputStream = conn.getInputStream();
                }
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                byte[] bbuf = new byte[512];
                int n = 0;
                while ((n = inputStream.read(bbuf)) != -1) {
                    bout.write(bbuf, 0, n);
                }
                // The body bytes are decoded with the platform default charset, as in the success
                // branch.
                responseInfo = ">> code:" + code + ", info:" + new String(bout.toByteArray());
            } else {
                // 读响应
                inputStream = conn.getInputStream();
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                byte[] bbuf = new byte[512];
                int n = 0;
                while ((n = inputStream.read(bbuf)) != -1) {
                    bout.write(bbuf, 0, n);
                }
                responseInfo = new String(bout.toByteArray());
                try {
                    // An errorResponse with code "5004" triggers one token refresh and re-post;
                    // once the retry is spent the body is returned as is. Any failure while
                    // parsing or inspecting the JSON lands in the silent catch, and the body is
                    // returned unchanged.
                    JSONObject resultObj = JSON.parseObject(responseInfo);
                    if (resultObj.containsKey("errorResponse")
                        && TextUtils.equals(resultObj.getJSONObject("errorResponse").getString("code"), "5004")) {
                        if (retry(urlStr)) {
                            return postHttpsJdyRequest(opName, paramPairs);
                        } else {
                            return responseInfo;
                        }

                    }
                } catch (Exception e) {

                }
            }
        } catch (SocketTimeoutException ex) {
            responseInfo = ">> SocketTimeoutException:" + ex.toString();
        } catch (Exception ex) {
            responseInfo = ">> Exception:" + ex.toString();
        } finally {
            // The re-post runs inside the try, so this connection and its streams are only closed
            // after the recursive call has returned.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return responseInfo;
    }

    /**
     * Refreshes the sign token at most once per instance. doWait decides the role: the caller that
     * finds the lock signalled requests a token through CascProtocolService and blocks in
     * waitForNotify until the callback signals or 10 s pass. A caller that finds a request in
     * flight waits inside doWait instead.
     */
    public boolean retry(String urlStr) {
        if (isRetry) {
            return false;
        }
        try {
            boolean getTokenNeedReq = mLock.doWait();
            if (getTokenNeedReq) {
                MessageLog.d(TAG, "ReqGetToken retry:" + urlStr);
                WXGetWebTokenCallback callback = new WXGetWebTokenCallback();
                GlobalContainer.getInstance().get(CascProtocolService.class).getToken(mAccount.getLid(),
                    WxConstant.WXAppTokenType.signToken.getValue(), null, new RequestCallbackWrapper<String>() {
                        @Override public void onSuccess(String o) {
                            callback.onSuccess(o);
                        }

                        @Override public void onError(int i, String s) {
                            callback.onError(i, s);
                        }
                    });
                mLock.waitForNotify();
            }
        } catch (InterruptedException e) {
            MessageLog.e(TAG, e.getMessage(), e);
        }
        // Reached after a timeout, a failed request or an interrupt alike, so the first call
        // always reports true and the caller re-posts with whatever token is now cached.
        isRetry = true;
        return true;
    }

    public static class DontSupportJdyExpressionAppIdException extends IllegalArgumentException {
        public DontSupportJdyExpressionAppIdException(String s) {
            super(s);
        }
    }

    public static class MyX509TrustManager implements X509TrustManager {
        private MyX509TrustManager() {
        }

        @Override
        public void checkClientTrusted(final X509Certificate[] chain,
                                       final String authType) {
            // Do nothing. Just allow them all.
        }

        @Override
        public void checkServerTrusted(final X509Certificate[] chain,
                                       final String authType) {
            // Do nothing. Just allow them all.
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }
}
