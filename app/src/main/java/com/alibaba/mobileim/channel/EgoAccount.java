/*
 * Wraps one account's IEgoAccount and mirrors part of its state in local fields. Most getters read
 * through to the wrapped object, several also overwriting a local field with what they read.
 * Setters that have a counterpart in the wrapped object write to it before updating the local
 * field. The ID cached by getID, the init state and the PC-online flags live only here. The
 * receive-while-PC-online setting is loaded from and saved to the MsgRemindSettings preferences
 * under the account id. getExtraInfo and setExtraInfo move the cloud fields to and from a single
 * JSON string.
 */
package com.alibaba.mobileim.channel;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXType.WXInitState;
import com.alibaba.mobileim.channel.constant.WXType.WXLoginState;
import com.alibaba.mobileim.channel.constant.WXType.WXOnlineState;
import com.alibaba.mobileim.channel.service.IEgoAccount;
import com.alibaba.mobileim.channel.service.WXContextDefault;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EgoAccount {
    private static final String TAG = "EgoAccount";
    private static final String APITAG = "EgoAccount.api";

    private String mAuthUrl;
    private String mToken;
    private String mLId;
    private String mAccount;

    private String mId; // 用户id
    private IEgoAccount mEgo;
    private int appid;
    private String mSignKey;
    private String mSignValue;
    private long mCloudOpenTime;
    // This is the flat to prevent TBS from generating too many logs
    private int mTBSCount;
    private boolean mIsPCWWOnline;
    //此变量缓存本地存储的mIsReceiveMsgWhenPCWWOnline状态，在EgoAccount init时初始化。
    private boolean mIsReceiveMsgWhenPCWWOnline = true;
    private boolean mPushMsgWhenPCWWOnline;

    private int initState;
    private WXOnlineState mOnlineState = WXOnlineState.online;
    private LoginParam mParam = new LoginParam();

    static {
        ReportUtil.addClassCallTime(-1961444428);
    }

    public int getAppid() {
        // A zero appid, the default until setAppid is called, falls back to the channel-wide
        // IMChannel.getAppId().
        if (appid == 0)
            return IMChannel.getAppId();
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public LoginParam getLoginParam() {
        WxLog.v(APITAG, "getLoginParam");
        return mParam;
    }

    public IEgoAccount asInterface() {
        return mEgo;
    }

    /**
     * Package-private constructor; a null IEgoAccount throws WXRuntimeException. The account name
     * becomes the initial mId and is pushed back as the wrapped object's id. The receive setting
     * is read under mId + "_ReceiveMsgWhenPCWWOnline", keeping true when nothing is stored.
     */
    EgoAccount(IEgoAccount ego) throws WXRuntimeException, RemoteException {
        if (ego == null) {
            throw new WXRuntimeException("IWXContext object is null.");
        }
        mEgo = ego;
        mAccount = ego.getAccount();
        mId = mAccount;
        mEgo.setId(mId);
        mIsReceiveMsgWhenPCWWOnline = IMPrefsTools
                .getPreferences(SysUtil.sApp, "MsgRemindSettings").getBoolean(mId+"_" + "ReceiveMsgWhenPCWWOnline",
                        mIsReceiveMsgWhenPCWWOnline);
    }

    public WXOnlineState getOnlineState() {
        // Refreshes the local state from the wrapped object on every call, mapping its int through
        // WXOnlineState.valueOf.
        mOnlineState = WXOnlineState.valueOf(mEgo.getOnlineState());
        return mOnlineState;
    }

    public void setOnlineState(WXOnlineState onlineState) {
        WxLog.i(APITAG, "setOnlineState:" + onlineState);
        // Writes the wrapped object first, then the local field, so an exception from the wrapped
        // call leaves the field unchanged.
        mEgo.setOnlineState(onlineState.getValue());
        mOnlineState = onlineState;
    }


    public WXOnlineState getLastOnlineState() {
        return WXOnlineState.valueOf(mEgo.getLastOnlineState());
    }

    public WXLoginState getLoginState() {
        WXLoginState state = WXLoginState.idle;
        state = WXLoginState.valueOf(mEgo.getLoginState());
        return state;
    }

    public WXInitState getInitState() {
        try {
            // Any exception while mapping the stored int is logged as a warning and answered with
            // idle.
            return WXInitState.valueOf(initState);
        } catch (Exception e) {
            WxLog.w(TAG, "getInitState", e);
            return WXInitState.idle;
        }
    }

    public void setInitState(WXInitState state) {
        initState = state.getValue();

    }

    public String getAccount() {
        mAccount = mEgo.getAccount();
        // Returns the account mapped by AccountUtils.getLAccountOrId with IMChannel.sAppId, not
        // the raw value kept in mAccount.
        return AccountUtils.getLAccountOrId(mAccount, IMChannel.sAppId);
    }

    public String getToken() {
        mToken = mEgo.getLoginToken();
        return mToken;
    }

    public void setSignWebToken(String signKey, String signValue) {
        mEgo.setSignWebToken(signKey, signValue);
        mSignKey = signKey;
        mSignValue = signValue;
    }

    public void resetToken(String token) {
        mEgo.updateTokenAfterBindPhone(token);
        mToken = token;
    }

    public String getEgoId() {
        return mEgo.getId();
    }

    public String getID() {
        // mLId is computed once, and later calls return it even if the wrapped id or mId changes
        // afterwards.
        if (mLId == null) {
            String tempId = mEgo.getId();
            if (!TextUtils.isEmpty(mId) && !AccountUtils.equalAccount(tempId, mId)) {
                // A wrapped id that disagrees with a non-empty mId counts as a mismatch in
                // mTBSCount. In debug builds each of the first ten mismatches throws
                // WXRuntimeException. After that, and always in release builds, the wrapped id
                // simply replaces mId.
                if (mTBSCount++ < 10) {
                    String msg = "tempID=" + tempId + " mId=" + mId;
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG, "getID : " + msg);
                    }
                    if (IMChannel.DEBUG) {
                        throw new WXRuntimeException(msg);
                    }
                }
            }
            mId = tempId;
            WxLog.v(APITAG, "getID(), id=" + mId);
            mLId = AccountUtils.getLAccountOrId(mId, IMChannel.sAppId);
        }
        return mLId;
    }

    public void setID(String id) {
        WxLog.d(APITAG, "setID, id=" + id + " appid:" + IMChannel.sAppId);

        // An id equal to mId, including both being null, returns without touching the wrapped
        // object.
        if(TextUtils.equals(mId,id)){
            return;
        }
        String error = "";
        if (!TextUtils.isEmpty(id)) {
            AccountUtils.getShortUserID(id);
        }
        // The wrapped object always receives the new id, but mId takes it only while mId is empty.
        // A different id arriving when mId is already set throws in debug builds and otherwise
        // leaves mId unchanged. mLId is not reset, so getID keeps any value it cached earlier.
        mEgo.setId(id);
        String laccountOrId = AccountUtils.getLAccountOrId(id, IMChannel.sAppId);
        if (!TextUtils.isEmpty(mId) && !AccountUtils.equalAccount(mId, laccountOrId)) {
            error = " mid=" + mId + " newId=" + laccountOrId + " account=" + mAccount;

            if (IMChannel.DEBUG) {
                throw new WXRuntimeException(error);
            }
        }
        if (TextUtils.isEmpty(mId)) {
            mId = laccountOrId;
        }
        if (!TextUtils.isEmpty(error)) {
            error += ("-------" + WXUtil.dumpCallStackTrace());
        }
    }

    public String getSignKey() {
        mSignKey = mEgo.getSignKey();
        return mSignKey;
    }

    public String getSignValue() {
        mSignValue = mEgo.getSignValue();
        return mSignValue;
    }

    public String getAuthUrl() {
        mAuthUrl = mEgo.getAuthUrl();
        WxLog.d(APITAG, "getAuthUrl:" + mAuthUrl);
        return mAuthUrl;
    }

    public boolean isLoginSuccess() {
        return WXLoginState.valueOf(mEgo.getLoginState()).equals(WXLoginState.success);
    }

    public long getServerTime() {
        return mEgo.getServerTime();
    }

    public long getCloudOpenTime() {
        mCloudOpenTime = mEgo.getCloudGetQStatBTime();
        return mCloudOpenTime;
    }

    public String getExtraInfo() {
        // Serializes the six cloud fields from the wrapped object under the key constants below.
        // On a JSONException the error is logged and the fields put so far are still returned.
        JSONObject obj = new JSONObject();
        try {
            obj.put(CloudExpire, mEgo.getCloudExpire());
            obj.put(CloudGetQStatBtime, mEgo.getCloudGetQStatBTime());
            obj.put(CloudState, mEgo.isCloudOpened());
            obj.put(CloudToken, mEgo.getCloudToken());
            obj.put(CloudTokenTime, mEgo.getCloudTokenTime());
            obj.put(CloudUniqKey, mEgo.getCloudUniqKey());
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        return obj.toString();
    }

    private static final String CloudExpire = "CloudExpire";
    private static final String CloudGetQStatBtime = "CloudGetQStatBtime";
    private static final String CloudState = "CloudState";
    private static final String CloudToken = "CloudToken";
    private static final String CloudTokenTime = "CloudTokenTime";
    private static final String CloudUniqKey = "CloudUniqKey";

    public void setExtraInfo(String extra) {
        // Null or empty input is ignored, and only keys that are present are applied, so
        // {"CloudState":true} changes only the opened flag. A wrongly typed value raises a
        // JSONException, which is logged, and fields applied before it stay applied.
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject obj = new JSONObject(extra);
                if (obj.has(CloudExpire)) {
                    mEgo.setCloudExpire(obj.getLong(CloudExpire));
                }
                if (obj.has(CloudGetQStatBtime)) {
                    mEgo.setCloudGetQStatBTime(obj.getLong(CloudGetQStatBtime));
                }
                if (obj.has(CloudState)) {
                    mEgo.setCloudIsOpened(obj.getBoolean(CloudState));
                }
                if (obj.has(CloudToken)) {
                    mEgo.setCloudToken(obj.getString(CloudToken));
                }
                if (obj.has(CloudTokenTime)) {
                    mEgo.setCloudTokenTime(obj.getLong(CloudTokenTime));
                }
                if (obj.has(CloudUniqKey)) {
                    mEgo.setCloudUniqKey(obj.getString(CloudUniqKey));
                }
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }
    }


    /**
     * 当前用户选择，接收其他设备回复消息时的麦克风及消息提示状态
     *
     * @return true 接收
     */
    public boolean isNotifyMsgWhenPCWWOnline() {
        // Returns the flag cached at construction or by the last setter, and pushes it to
        // MessageNotificationManager on every call.
        WxLog.d(TAG, getAccount() + "->isNotifyMsgWhenPCWWOnline:" + mIsReceiveMsgWhenPCWWOnline);
        MessageNotificationManager.getInstance().setReceive(mIsReceiveMsgWhenPCWWOnline);
        return mIsReceiveMsgWhenPCWWOnline;
    }

    public void setNotifyMsgWhenPCWWOnline(boolean notify) {
        // Updates memory and MessageNotificationManager, then saves under the same mId-based key
        // the constructor reads. apply writes the preference asynchronously.
        WxLog.d(TAG, getAccount() + "->setNotifyMsgWhenPCWWOnline:" + notify);
        mIsReceiveMsgWhenPCWWOnline = notify;
        MessageNotificationManager.getInstance().setReceive(mIsReceiveMsgWhenPCWWOnline);
        //保存配置
        IMPrefsTools
                .getPreferences(SysUtil.sApp, "MsgRemindSettings")
                .edit()
                .putBoolean(mId+"_" + "ReceiveMsgWhenPCWWOnline",
                        mIsReceiveMsgWhenPCWWOnline).apply();
    }

    /**
     * 判断当前账号在其它设备接收消息
     *
     * @return true 接收消息
     */
    public boolean isPCWWOnline() {
        // Held only in memory, and each read also pushes the value to MessageNotificationManager.
        MessageNotificationManager.getInstance().setPcWWOnline(mIsPCWWOnline);
        return mIsPCWWOnline;
    }

    protected void setPCWWOnline(boolean PCWWOnline) {
        MessageNotificationManager.getInstance().setPcWWOnline(PCWWOnline);
        mIsPCWWOnline = PCWWOnline;
    }

    /**
     * whether proxy
     *
     * @return true 包含proxy
     */
    public boolean isProxy() {
        // Any IEgoAccount other than WXContextDefault counts as a proxy.
        return !(mEgo instanceof WXContextDefault);
    }

    public boolean isPushMsgWhenPCWWOnline() {
        // A plain flag held only here, never read from or written to the wrapped object.
        return mPushMsgWhenPCWWOnline;
    }

    public void setPushMsgWhenPCWWOnline(boolean mPushMsgWhenPCWWOnline) {
        this.mPushMsgWhenPCWWOnline = mPushMsgWhenPCWWOnline;
    }
}
