/*
 * Implements user login against the configured API base URL through the SDK request manager, as a
 * process-wide singleton. A login first fetches a per-user token and RSA public key, then encrypts
 * the password with that key. It adds a hex top token built from the app key and secret and sends
 * the login request synchronously. On success the user id, ecode and sid are written into
 * TBVcpConfig. When a check code is demanded, its id and URL are cached in mCheckCode, which
 * callers read with getCheckCode, can renew with loginRefreshCheckCode, and send back through the
 * four-argument login.
 */
package com.taobao.video.vcp.impl;

import android.content.Context;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.IEcodeProvider;
import android.taobao.apirequest.MTOPConnectorHelper;
import android.taobao.apirequest.TaoApiRequest;
import android.taobao.chardet.StringUtils;
import android.taobao.common.TaoSDK;
import android.taobao.util.RSAUtil;

import com.taobao.video.TBVcpConfig;
import com.taobao.video.util.ErrorUtil;
import com.taobao.video.util.RSAUtils;
import com.taobao.video.vcp.UserLoginClient;
import com.taobao.video.vcp.impl.login.CheckCodeGetRequest;
import com.taobao.video.vcp.impl.login.CheckCodeGetResponse;
import com.taobao.video.vcp.impl.login.TokenGetRequest;
import com.taobao.video.vcp.impl.login.TokenGetResponse;
import com.taobao.video.vcp.impl.login.UserLoginRequest;
import com.taobao.video.vcp.impl.login.UserLoginResponse;

import java.security.interfaces.RSAPublicKey;

public class TBUserLoginClient implements UserLoginClient {
    /**
     * Once this is set, later getInstance calls return it and ignore their arguments until release
     * clears it.
     */
    private static UserLoginClient instance;
    private TBLoginCheckCode mCheckCode = new TBLoginCheckCode();
    /**
     * Read once when the client is built; every request in this class goes to this URL.
     */
    private String mBaseUrl = TBVcpConfig.getInstance().getApiBaseUrl();
    private long mAppKey;
    private String mAppSecret;

    /**
     * Initialises the SDK, the request manager and TaoApiRequest before any request is sent. The
     * app key is passed to TaoSDK as its decimal string.
     */
    private TBUserLoginClient(Context context, long appKey, String appSecret, String ttid) {

        TaoSDK.init(context, ""+appKey, appSecret, mBaseUrl, ttid, new IEcodeProvider() {
            @Override
            public String getEcode() {
                return "";
            }
        });
        ApiRequestMgr.getInstance().init(context);
        TaoApiRequest.init(context);
        mAppKey = appKey;
        mAppSecret = appSecret;
    }

    /**
     * The context, key, secret and ttid take effect only on the first call after creation or after
     * release.
     */
    public static UserLoginClient getInstance(Context context, long appKey, String appSecret, String ttid) {
        if (instance == null) {
            instance = new TBUserLoginClient(context, appKey, appSecret, ttid);
        }

        return instance;
    }

    @Override
    public void release() {
        // Clearing the static field makes the next getInstance build a new client. This object's
        // key, secret, URL and check code are dropped as well.
        instance = null;
        mAppKey = 0;
        mAppSecret = null;
        mBaseUrl = null;
        mCheckCode = null;
    }

    @Override
    @Deprecated
    public ApiResult loginWithResult(String username, String password) {
        return loginToServer(username, password, "", "");
    }

    @Override
    public int login(String username, String password) {
        // No check code is passed, so loginToServer leaves the check code fields out of the
        // request.
        ApiResult result = loginWithResult(username, password);
        // -1 stands for a null result, which loginToServer returns when the token response carries
        // no data.
        int rc = -1;
        if (result == null) {
            rc = -1;
        } else {
            rc = ErrorUtil.getErrCode(result.errCode);
            // 7: a check code is required
            if (rc == 7) {
                UserLoginResponse response = (UserLoginResponse) result.data;
                // logout and release set mCheckCode to null, so it is recreated before the new id
                // and URL are stored.
                if (mCheckCode == null) {
                    mCheckCode = new TBLoginCheckCode();
                }
                mCheckCode.setCheckCodeId(response.getData().getCheckCodeId());
                mCheckCode.setCheckCodeUrl(response.getData().getCheckCodeUrl());
            } else if (rc == 0) {
                UserLoginResponse response =(UserLoginResponse) result.data;
                TBVcpConfig.getInstance().setUserId(response.getData().getUserId());
                TBVcpConfig.getInstance().setEcode(response.getData().getEcode());
                TBVcpConfig.getInstance().setSid(response.getData().getSid());
            }
        }

        return rc;
    }

    @Override
    public int login(String username, String password, String checkCodeId, String checkCode) {
        ApiResult result = loginByCheckCodeWithResult(username, password, checkCodeId, checkCode);
        int rc;
        if (result == null) {
            // A null result maps to 200 here, unlike the -1 used by the two-argument login.
            rc = 200;
        } else {
            rc = ErrorUtil.getErrCode(result.errCode);
        }
        // rc can be 0 only when result is non-null, because a null result has already set rc to
        // 200.
        if (rc == 0) {
            UserLoginResponse response =(UserLoginResponse) result.data;
            TBVcpConfig.getInstance().setUserId(response.getData().getUserId());
            TBVcpConfig.getInstance().setEcode(response.getData().getEcode());
            TBVcpConfig.getInstance().setSid(response.getData().getSid());
        }
        return rc;
    }

    @Override
    @Deprecated
    public ApiResult loginByCheckCodeWithResult(String username, String password, String checkCodeId, String checkCode) {
        return loginToServer(username, password, checkCodeId, checkCode);
    }

    private static String byteToHexString(byte[] b) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so it prints as ff
            // instead of ffffffff.
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                // toHexString drops leading zeros, so single digits are padded to keep two
                // characters per byte. For example, bytes 0x0A and 0xFF become 0A and FF, giving
                // 0AFF.
                hex = '0' + hex;
            }
            hexString.append(hex.toUpperCase());
        }
        return hexString.toString();
    }

    private ApiResult getAppToken(String username) {
        TokenGetRequest request = new TokenGetRequest();
        // The user name is the key the token is looked up by.
        request.setKey(username);
        MTOPConnectorHelper conn = new MTOPConnectorHelper(TokenGetResponse.class, mBaseUrl);
        conn.setInputObj(request);
        return (ApiResult) ApiRequestMgr.getInstance().syncConnect(conn, null);
    }

    private ApiResult loginToServer(String username, String password, String checkCodeId, String checkCode) {
        ApiResult r = getAppToken(username);
        TokenGetResponse response = (TokenGetResponse) r.data;
        // A missing token response ends the login with null, and each login method turns that null
        // into its own error code.
        if (response == null) {
            return null;
        } else {
            UserLoginRequest request = new UserLoginRequest();
            request.setToken(response.getData().getToken());
            request.setAppKey("" + mAppKey);
            String publicKey = response.getData().getPubKey();
            RSAPublicKey key = RSAUtil.generateRSAPublicKey(publicKey);
            try {
                // The encrypted bytes become a String in the platform charset and are lowercased.
                // If encryption throws, the exception is only printed and setPassword is never
                // called.
                request.setPassword(new String(RSAUtils.encryptByPublicKey(password, key)).toLowerCase());
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.setUsername(username);
            // Check code fields are sent only when both the id and the code are non-empty;
            // otherwise the request carries neither.
            if (StringUtils.isEmpty(checkCode) || StringUtils.isEmpty(checkCodeId)) {
            } else {
                request.setCheckCode(checkCode);
                request.setCheckCodeId(checkCodeId);
            }
            try {
                // Hex of app key, hex-encoded app secret and user name
                String topToken = byteToHexString((mAppKey + byteToHexString(mAppSecret.getBytes("GBK")) + username + "ddd").getBytes("GBK"));
                request.setTopToken(topToken);
            } catch (Throwable t){
                t.printStackTrace();
            }

            MTOPConnectorHelper conn = new MTOPConnectorHelper(UserLoginResponse.class, mBaseUrl);
            conn.setInputObj(request);
            return (ApiResult) ApiRequestMgr.getInstance().syncConnect(conn, null);
        }
    }

    @Override
    public TBLoginCheckCode getCheckCode() {
        // Returns null after logout or release until a login or a refresh stores a new check code.
        return mCheckCode;
    }

    @Override
    public void logout() {
        // Clears the session values kept in TBVcpConfig without contacting the server.
        mCheckCode = null;
        TBVcpConfig.getInstance().setUserId(null);
        TBVcpConfig.getInstance().setEcode(null);
        TBVcpConfig.getInstance().setSid(null);
    }

    @Override
    public int loginRefreshCheckCode() {
        // Requests a new check code with an empty request and, on success, caches its id and URL
        // for getCheckCode.
        CheckCodeGetRequest request = new CheckCodeGetRequest();
        MTOPConnectorHelper conn = new MTOPConnectorHelper(CheckCodeGetResponse.class, mBaseUrl);
        conn.setInputObj(request);
        ApiResult result = (ApiResult) ApiRequestMgr.getInstance().syncConnect(conn, null);
        int rc = ErrorUtil.getErrCode(result.errCode);
        if (rc == 0) {
            CheckCodeGetResponse response = (CheckCodeGetResponse) result.data;
            if (mCheckCode == null) {
                mCheckCode = new TBLoginCheckCode();
            }
            mCheckCode.setCheckCodeId(response.getData().getCheckCodeId());
            mCheckCode.setCheckCodeUrl(response.getData().getCheckCodeUrl());
        }

        return rc;
    }
}
