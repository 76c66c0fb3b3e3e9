/*
 * Per-account session state: ids, login and web tokens, cloud tokens and expiry, sign key and
 * value, online state, and an estimate of the server clock. setServerTime pins a server timestamp
 * to SystemClock.elapsedRealtime, and getServerTime extrapolates from that pair. When the estimate
 * lags local wall time by more than a minute, getServerTime reports it at most once an hour and
 * calls updateServerTime. updateServerTime fetches the server time over SocketChannel at most once
 * an hour, or every time in debug, and corrects it by half the round trip. Login state is not
 * stored here; it is read from InetIO by account name.
 */
package com.alibaba.mobileim.channel.service;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.B2BConstant;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.tcms.TcmsOperWrapper;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class WXContextDefault implements IEgoAccount, Serializable {
    private static final long serialVersionUID = 2102447472913923488L;
    private static final String TAG = "WXContextDefault";
    private String mId;
    /**
     * Transient, so a deserialized context has a null auth URL until setAuthUrl is called again.
     */
    private transient String mAuthUrl;
    private String mAccount;
    private String mLoginId;
    /**
     * Holds the current online state byte that getOnlineState returns; setOnlineState moves its
     * old value into mLastOnlineState.
     */
    private byte mLoginType = WXType.WXOnlineState.offline.getValue();
    private String mLoginToken = "";
    private byte mLastOnlineState = WXType.WXOnlineState.offline.getValue();
    /**
     * Server timestamp paired with mClientLocalTime, the elapsedRealtime reading taken when the
     * timestamp was set.
     */
    private long mServerTime;
    private long mClientLocalTime;
    private String mSignKey;
    private String mSignValue;
    public IChannelListener mChannelListener;
    private boolean mIsCloudOpened;
    private String mWebTokenNew;
    private String mCloudUniqKey;
    private String mCloudToken;
    private long mCloudExpire;
    private long mCloudTokenTime;
    private long mCloudGetQStatBTime;
    private String mCloudQToken;
    public int mAppId;
    private final long HOUR = 3600 * 1000;
    private final long TIME_GAP = 60 * 1000;
    /**
     * Time of the last WrongServerTime report; it is kept in prefs so the one-per-hour limit holds
     * across restarts, and it is read when the instance is constructed.
     */
    private long mLastCountTime = IMPrefsTools.getLongPrefs(IMChannel.getApplication(), "ServerTime", 0);

    static {
        ReportUtil.addClassCallTime(1582935585);
        ReportUtil.addClassCallTime(666513019);
        ReportUtil.addClassCallTime(1028243835);
    }

    WXContextDefault(String account) {
        // A null or empty account throws instead of producing a context.
        if (TextUtils.isEmpty(account)) {
            throw new WXRuntimeException("try to get a empty account's WXContext!");
        }
        if (mAccount != null && !mAccount.equals(account)) {
            WxLog.e("WxContext", "account not equal2 old = " + this.mAccount + " new = " + account, new RuntimeException());
        }

        this.mAccount = account;
        this.mLoginId = B2BConstant.getLoginId(account);

        WxLog.i(TAG, "account = " + this.mAccount + ", loginId = " + this.mLoginId);

        // Seeds the estimate with local time so getServerTime has a non-zero base before any
        // server answer arrives.
        setServerTime(System.currentTimeMillis());
    }

    @Override
    public byte getLastOnlineState() {
        return mLastOnlineState;
    }

    @Override
    public byte getOnlineState() {
        return mLoginType;
    }

    @Override
    public void setOnlineState(byte onlineState) {
        mLastOnlineState = mLoginType;
        mLoginType = onlineState;
    }

    @Override
    public int getLoginState() {
        return InetIO.getInstance().getLoginState(mAccount);
    }

    @Override
    public boolean isLoginSuccess() {
        return InetIO.getInstance().getLoginState(mAccount) == WXType.WXLoginState.success.getValue();
    }

    @Override
    public String getAccount() {
        return mAccount;
    }

    /** The account, for any app id: one context serves every app bound to it. */
    public String getAccount(int appId) {
        return getAccount();
    }

    @Override
    public String getLoginToken() {
        return mLoginToken;
    }

    public void setLoginToken(String loginToken) {
        this.mLoginToken = loginToken;
    }

    @Override
    public String getId() {
        return mId;
    }

    public String getId(int appId) {
        return getId();
    }

    @Override
    public void setId(String id) {
        WxLog.d(TAG, "setId:" + id);
        this.mId = id;
    }

    @Override
    public void setWebTokenNew(String token) {
        mWebTokenNew = token;
    }

    @Override
    public String getWebToken() {
        return "";
    }

    @Override
    public String getAuthUrl() {
        return mAuthUrl;
    }

    public void setAuthUrl(String url) {
        mAuthUrl = url;
    }

    @Override
    public long getServerTime() {
        // Example: mServerTime 1,000,000 set at elapsed 5,000, and elapsed is now 8,000, so the
        // estimate is 1,003,000. If wall time is 1,070,000, the 67,000 ms gap exceeds 60,000, so
        // the mismatch may be reported and an update requested.
        long estimateServerTime = mServerTime + SystemClock.elapsedRealtime() - this.mClientLocalTime;
        long localTimeMills = System.currentTimeMillis();
        if(localTimeMills - estimateServerTime > 60 * 1000){
            if(localTimeMills - mLastCountTime > HOUR) {
                AppMonitorWrapper.counterCommit("Time", "WrongServerTime", getId(), 1.0);
                mLastCountTime = localTimeMills;
                IMPrefsTools.setLongPrefs(IMChannel.getApplication(), "ServerTime", mLastCountTime);
            }
            // The update is asynchronous, so this call still returns the current estimate.
            updateServerTime();
        }
        // Falls back to the wall clock when elapsed time has not moved past the anchor or either
        // base is zero.
        if(SystemClock.elapsedRealtime() > this.mClientLocalTime && this.mServerTime != 0 && this.mClientLocalTime != 0) {
            return estimateServerTime;
        }
        return System.currentTimeMillis();
    }

    /**
     * 相同的服务器时间只采纳一次。
     *
     * @param serverTime 服务器时间
     */
    @Override
    public void setServerTime(long serverTime) {
        // A repeated value is ignored, so it neither re-anchors elapsed time nor reaches TCMS a
        // second time.
        if(mServerTime == serverTime){
            return;
        }
        this.mServerTime = serverTime;
        setClientLocalTime(SystemClock.elapsedRealtime());
        TcmsOperWrapper.updateServerTimeToTcms(mServerTime);
        WxLog.d(TAG, "setServerTime, mServerTime = " + this.mServerTime);
        // Counts a local wall clock that differs from the new server time by more than one minute.
        if (Math.abs(System.currentTimeMillis() - serverTime) > TIME_GAP) {
            AppMonitorWrapper.counterCommit("Time", "WrongLocalTime", getId(), 1.0);
        }

    }

    /**
     * Blocks a second request while one is pending; both callbacks clear it.
     */
    private boolean isUpdatingServerTime = false;

    public void updateServerTime() {
        long now = System.currentTimeMillis();
        long lastGetServerTimeTime = IMPrefsTools.getLongPrefs(IMChannel.getApplication(), "LAST_GET_SERVER_TIME", 0);
        // The last attempt time is persisted, and both success and error record it, so a failed
        // fetch also waits an hour before the next try.
        if((now - lastGetServerTimeTime > 3600 * 1000 || IMChannel.DEBUG) && !isUpdatingServerTime){
            isUpdatingServerTime = true;
            final long queryT1 = SystemClock.elapsedRealtime();
            SocketChannel.getInstance().getServerTime(this, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    long queryT2 = SystemClock.elapsedRealtime();
                    try {
                        isUpdatingServerTime = false;
                        // A missing or non-Long result throws into the catch block, which logs it;
                        // the flag is already cleared, but the attempt time is then not recorded.
                        long serverTime = (Long) result[0];
                        WxLog.d(TAG, "updateServerTime success, serverTime = " + serverTime);
                        if (serverTime != 0L) {
                            // 加上一半的往返耗时
                            serverTime += ((queryT2 - queryT1) / 2L);
                            setServerTime(serverTime);
						}
                        IMPrefsTools.setLongPrefs(IMChannel.getApplication(),"LAST_GET_SERVER_TIME",System.currentTimeMillis());

                    } catch (Exception e) {
                        WxLog.e(TAG, "updateServerTime error", e);
                    }
                }

                @Override
                public void onError(int code, String info) {
                    IMPrefsTools.setLongPrefs(IMChannel.getApplication(),"LAST_GET_SERVER_TIME",System.currentTimeMillis());
                    isUpdatingServerTime = false;
                    WxLog.e(TAG, "updateServerTime error, code = " + code + ", info = " + info);
                }

                @Override
                public void onProgress(int progress) {

                }
            }, 10);
        }
    }

    /**
     * The value must come from SystemClock.elapsedRealtime, because getServerTime compares it with
     * that clock.
     */
    public void setClientLocalTime(long clientLocalTime_max) {
        mClientLocalTime = clientLocalTime_max;

    }

    @Override
    public String getWebTokenNew() {
        return mWebTokenNew;
    }

    @Override
    public String getCloudUniqKey() {
        return mCloudUniqKey;
    }

    @Override
    public void setCloudUniqKey(String uniqKey) {
        mCloudUniqKey = uniqKey;
    }

    @Override
    public String getCloudToken() {
        return mCloudToken;
    }

    @Override
    public void setCloudToken(String token) {
        mCloudToken = token;
    }

    public void setCloudQToken(String qToken) {
        mCloudQToken = qToken;
    }

    @Override
    public long getCloudGetQStatBTime() {
        return mCloudGetQStatBTime;
    }

    @Override
    public void setCloudGetQStatBTime(long timestamp) {
        mCloudGetQStatBTime = timestamp;
    }

    @Override
    public boolean isCloudOpened() {
        return mIsCloudOpened;
    }

    @Override
    public void setCloudIsOpened(boolean open) {
        mIsCloudOpened = open;
    }

    @Override
    public long getCloudExpire() {
        return mCloudExpire;
    }


    @Override
    public void setCloudExpire(long expire) {
        mCloudExpire = expire;
    }

    @Override
    public long getCloudTokenTime() {
        return mCloudTokenTime;
    }

    @Override
    public void setCloudTokenTime(long time) {
        mCloudTokenTime = time;
    }

    public String getLoginId() {
        // Falls back to the account name when no login id was derived.
        if(!TextUtils.isEmpty(mLoginId)){
            return mLoginId;
        }
        return getAccount();
    }

    @Override
    public void updateTokenAfterBindPhone(String token) {
        // Like restoreTokenFromDB, this only replaces mLoginToken.
        setLoginToken(token);
    }

    @Override
    public void restoreTokenFromDB(String token) {
        mLoginToken = token;
    }

    @Override
    public String getSignValue() {
        return mSignValue;
    }

    @Override
    public String getSignKey() {
        return mSignKey;
    }

    @Override
    public void setSignWebToken(String signKey, String signValue) {
        mSignKey = signKey;
        mSignValue = signValue;
    }

}
