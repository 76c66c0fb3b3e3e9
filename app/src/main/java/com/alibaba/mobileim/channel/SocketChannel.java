/*
 * Turns the client's IM operations into protocol requests and hands each one to WXServiceProxy as
 * an asynchronous call. One shared instance holds the message packer and an optional tribe
 * channel. Static fields hold the app id, device type and allot server settings that initStatic
 * and initDomain fill in, and login copies them into the account's login parameters, so they must
 * be set before login is called. Most request methods follow the same steps: report progress 0,
 * check the account with isValidReq, pack a request object, call asyncCall with a command id, app
 * id and collection type, then count the traffic under that id. Replies come back through
 * WXServiceCallbackDefault, which is given the caller's callback, the command id and the response
 * class to decode into. Tribe operations are forwarded to the plugin channel, and many settings
 * and roaming calls wrap a JSON payload in a CascReqSiteApp request addressed to a named server
 * app.
 */
package com.alibaba.mobileim.channel;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ASRTextAnalysisReq;
import com.alibaba.mobileim.channel.itf.mimsc.ASRTextAnalysisRsp;
import com.alibaba.mobileim.channel.itf.mimsc.AuthCodeReq;
import com.alibaba.mobileim.channel.itf.mimsc.CascReqSiteApp;
import com.alibaba.mobileim.channel.itf.mimsc.CascRspSiteApp;
import com.alibaba.mobileim.channel.itf.mimsc.ChgContactInfo;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqAddblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqAddgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqChgContact;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqChggroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqDelblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqDelgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqGetblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspAddblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspAddgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspChgContact;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspChggroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspDelblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspDelgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspGetblack;
import com.alibaba.mobileim.channel.itf.mimsc.ContactInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqAddcntackNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqAddcontactNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqChgstatus;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqCommoncmd;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqDelcontact;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqEhelpChgSrvMode;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqEhelpForwardUser;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqEhelpGetSrvMode;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetContactsFlag;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetLogonInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetServerTime;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetToken;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetUnionContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetWwGroup;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetrctlist;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqMessageRead;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqReadTimes;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSearchLatentContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSendimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSendmulimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAddcntackNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAddcontactNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspCommoncmd;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspDelcontact;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspEhelpChgSrvMode;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspEhelpForwardUser;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspEhelpGetSrvMode;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetContactsFlag;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetLogonInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetServerTime;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetToken;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetUnionContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetWwGroup;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetrctlist;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspReadTimes;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspSearchLatentContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspSendimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspSendmulimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.Inputstatus;
import com.alibaba.mobileim.channel.itf.mimsc.MiscReqGetRequest;
import com.alibaba.mobileim.channel.itf.mimsc.MiscRspGetRequest;
import com.alibaba.mobileim.channel.itf.mimsc.ReadTimes;
import com.alibaba.mobileim.channel.itf.mimsc.UserChggroup;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MsgFeatureUtil;
import com.alibaba.mobileim.channel.service.ChannelStrategy;
import com.alibaba.mobileim.channel.service.IChannelListener;
import com.alibaba.mobileim.channel.service.IEgoAccount;
import com.alibaba.mobileim.channel.service.InetIO;
import com.alibaba.mobileim.channel.service.WXServiceCallbackDefault;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.sdk.R;
import com.alibaba.mobileim.xplugin.support.CreatorUtil;
import com.alibaba.mobileim.xplugin.support.IXDeviceMsgBProcesser;
import com.alibaba.mobileim.xplugin.tribe.ITribePluginWxSdkFactory;
import com.alibaba.mobileim.xplugin.tribe.TribePluginWxSdkFactoryMgr;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeSocketChannel;
import com.alibaba.util.IMUtilConfig;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.track.SocketTrafficStatsUtil;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.Base64Util;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static fields carry configuration shared by the whole process. Instance fields hold
 * collaborators created once in the private constructor, and every caller reaches them through
 * getInstance.
 */
public class SocketChannel {

    private static final String TAG = "SocketChannel";
	/**
	 * Assigned only inside getInstance and never cleared, so the packer and tribe channel chosen
	 * on first use stay for the life of the process.
	 */
	private static SocketChannel socketManager = null;
    /**
     * Login app id from initStatic, and 0 until then. Almost every request passes it as the
     * transport app id. Several methods also branch on it, such as the support flag in addContact,
     * the contact flag in getAllDomainContactList and the device message rule in sendP2PMessage.
     */
    private static int sAppId;
    private static String sWXVersion;
    /**
     * Device type byte from initStatic. It becomes the login devType, the devtype of each IM
     * message request built here, and the devtype field of the roaming JSON payloads.
     */
    private static byte sAppType;
    /**
     * Allot server address picked by initDomain from the environment. login copies it into the
     * login parameters for every password type except freeopenim and freeopenimtoken.
     */
    private static String sAlloturl;
    /**
     * Allot address used only by freeopenim and freeopenimtoken logins.
     */
    private static String sOpenAllotUrl;
    /**
     * Environment value sent as the login allot type. initDomain maps the two reallot environments
     * back to their base environments before storing it, and login narrows it to a byte.
     */
    private static int sAllotType;
    private static int sAppIdForSendIMMsg;//某些情况下，消息appId和登录的appId不一样
    /**
	 * 以tribe开头的群id转换为chntribe开头时使用的前缀
	 */
	private static final String TRIBE_ID_PREFIX = "chntribe";
    /**
     * Packs an IMsg into the payload bytes of a send request. The three packer-based send methods
     * throw a RuntimeException when it is null, and report error 0 to the callback when it returns
     * null.
     */
    private ISocketMsgPacker mSocketMsgPacker = null;
	/**
	 * Assigned only in the constructor, so the plugin lookup happens once. Every tribe method
	 * below tests this field for null on each call.
	 */
	private IXTribeSocketChannel ixTribeSocketChannel;

	static {
		// Runs once when the class is loaded and reports that load to the code-tracking utility
		// under a fixed id.
		ReportUtil.addClassCallTime(747393852);
	}

	/**
	 * Lazily created singleton. It is synchronized so concurrent first calls still share one
	 * instance.
	 */
	public static synchronized SocketChannel getInstance() {
		if (socketManager == null) {
			socketManager = new SocketChannel();
		}
		return socketManager;
	}

    /**
     * The tribe channel exists only if a tribe plugin factory is registered. Without one, every
     * tribe method in this class silently does nothing.
     */
    private SocketChannel() {
		// The factory manager is consulted only here. Because there is a single instance, a tribe
		// plugin registered after the first getInstance call never reaches this channel.
		ITribePluginWxSdkFactory tribePluginWxSdkFactory = TribePluginWxSdkFactoryMgr.getInstance().getTribePluginWxSdkFactory();
		if(tribePluginWxSdkFactory != null){
			ixTribeSocketChannel = tribePluginWxSdkFactory.createIXTribeSocketChannel();
		}
        // Whatever Injection returns is kept as is. A null packer is not detected here, only when
        // a send method needs it.
        mSocketMsgPacker = Injection.provideSocketMsgPacker();
    }
    
    /**
     * Returns the static login app id. It is 0 before initStatic and is not affected by
     * changeAppIdForIMMsg.
     */
    public static int getsAppId(){
    	return sAppId;
    }
    
    /**
     * Only affects the app id used by sendP2PMessage, sendP2PWithdrawMessage and input status.
     * Everything else keeps sending with sAppId.
     */
    protected static void changeAppIdForIMMsg(int appIdForIMMsg){
    	sAppIdForSendIMMsg = appIdForIMMsg;
    }
    

    /**
     * An empty version is logged and ignored. In that case none of the statics or the allot urls
     * are set, and they keep their previous values.
     */
    protected static void initStatic(String wxVersion, WXType.WXEnvType domain, byte appType, int appId){
        if (TextUtils.isEmpty(wxVersion)) {
            // The RuntimeException is created only so the error log carries the caller's stack
            // trace. It is not thrown.
            WxLog.e(TAG, "initApp fail.", new RuntimeException());
            return;
        }

        sWXVersion = wxVersion;
        sAppType = appType;
        sAppId = appId;
        // The message app id is reset to the login app id on every init, which drops any earlier
        // changeAppIdForIMMsg.
        sAppIdForSendIMMsg = appId;
        // initDomain reads sAppId for the online branch, so sAppId must be assigned before this
        // call.
        initDomain(domain);
    }
    
    /**
     * Sets sAlloturl, sOpenAllotUrl and sAllotType from the environment. It can be called on its
     * own to switch environments, but the online branch reads sAppId, so the result depends on the
     * last initStatic.
     */
    protected static void initDomain(WXType.WXEnvType domain){
    	// daily and test resolve to the same allot server. pre and the two reallot environments
    	// each get their own address.
    	if (WXType.WXEnvType.daily == domain) {
    	    sAlloturl = "10.125.5.127:8081";
		}else if (WXType.WXEnvType.pre == domain) {
			sAlloturl = "allot-pre.chat.example";
		}else if(WXType.WXEnvType.test == domain){
    		sAlloturl = "10.125.5.127:8081"; // 测试分流服务器
    	}else if(WXType.WXEnvType.onlineReallot == domain){
    		sAlloturl = "10.232.129.213:8082"; // 线上回流
    	}else if(WXType.WXEnvType.dailyReallot == domain) {
		    sAlloturl = "10.232.136.85:8082"; // 日常回流
	    }else{
            // 线上环境按appid选择分流域名
        	 if( sAppId == 2) {
                sAlloturl = "allot.chat.example";
            }else{
                sAlloturl = "sdkallot.chat.example";
            }
    	}
		
        // Every branch of this chain assigns the same address, so the environment has no effect on
        // sOpenAllotUrl.
        if (WXType.WXEnvType.daily == domain) {
        	sOpenAllotUrl = "10.125.55.30:8084";
		}else if(WXType.WXEnvType.test == domain){
			sOpenAllotUrl = "10.125.55.30:8084"; // 测试分流服务器
    	}else if(WXType.WXEnvType.pre == domain){
    		sOpenAllotUrl = "10.125.55.30:8084";
        }else{
        	sOpenAllotUrl = "10.125.55.30:8084";

    	}
        
        //回流
        sAllotType = domain.getValue();
        // For example, onlineReallot first stores its own value and is then overwritten with
        // online's value, and dailyReallot ends with daily's value. Every other environment keeps
        // its own value.
        if(WXType.WXEnvType.onlineReallot == domain){
        	sAllotType = WXType.WXEnvType.online.getValue();
        }
        if(WXType.WXEnvType.dailyReallot == domain){
        	sAllotType = WXType.WXEnvType.daily.getValue();
        }

	}
    
	/**
	 * Validates credentials for the password type, fills every login parameter from the static
	 * config, then hands the login to the service proxy. Invalid input ends in
	 * onLoginParamInvalid, which throws in debug builds.
	 */
	public void login(EgoAccount ego, MessageDispatcher listener, String lastIp) {
        if (ego == null) {
            onLoginParamInvalid("ego = null", listener);
            return;
        }

        // A non-null account is required for every password type, including the token types whose
        // branch below validates only the id.
        if (ego.getAccount() == null) {
            onLoginParamInvalid("ego.account = null", listener);
            return;
        }

        // A null listener throws only in debug builds. In release builds the login proceeds with
        // no listener.
        if (listener == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("listener = null");
            }
        }

        // This one value drives the credential checks, the session reuse, the choice of allot url,
        // and it is written back unchanged near the end.
        WXType.WXPwdType pwdType = ego.getLoginParam().getPwdType();

        // Each branch checks only the fields its own type needs. A type with no branch here, such
        // as freeopenim, passes with no credential check at all.
        if (pwdType == WXType.WXPwdType.password) {
            if (TextUtils.isEmpty(ego.getAccount()) || TextUtils.isEmpty(ego.getLoginParam().getPassword())) {
                WxLog.d(TAG, "account:" + ego.getAccount() + " password:" + maskSecret(ego.getLoginParam().getPassword()));
                onLoginParamInvalid("pwdtype password with empty account or password", listener);
                return;
            }
        } else if (pwdType == WXType.WXPwdType.auth) {
            // auth logins need all four values: account, password, auth code and auth url. Any one
            // of them empty rejects the login.
            if (TextUtils.isEmpty(ego.getAccount()) || TextUtils.isEmpty(ego.getLoginParam().getPassword())
                    || TextUtils.isEmpty(ego.getLoginParam().getAuthCode()) || TextUtils.isEmpty(ego.getLoginParam().getAuthUrl())) {
                WxLog.d(TAG, "account:" + ego.getAccount() + " password:" + maskSecret(ego.getLoginParam().getPassword()) +
                        " authCode:" + ego.getLoginParam().getAuthCode() + " authUrl:" + ego.getLoginParam().getAuthUrl());
                onLoginParamInvalid("pwdtype auth with empty account or password or auth code or auth url", listener);
                return;
            }
        } else if (pwdType == WXType.WXPwdType.token || pwdType == WXType.WXPwdType.openimToken || pwdType == WXType.WXPwdType.QianNiuBToken) {
            if (TextUtils.isEmpty(ego.getID()) || TextUtils.isEmpty(ego.getLoginParam().getToken())) {
                WxLog.d(TAG, "id:" + ego.getID() + " token:" + maskSecret(ego.getLoginParam().getToken()));
                onLoginParamInvalid("pwdtype token with empty id or token", listener);
                return;
            }
        } else if (pwdType == WXType.WXPwdType.ssoToken){
            // ssoToken needs the id and the sso parameter. No account or password is required.
            if (TextUtils.isEmpty(ego.getID()) || TextUtils.isEmpty(ego.getLoginParam().getSsoParam())){
                WxLog.d(TAG, "id:" + ego.getID() + " sso Param:" + maskSecret(ego.getLoginParam().getSsoParam()));
                onLoginParamInvalid("pwdtype ssoToken with empty id or ssoParam", listener);
                return;
            }
        }else if(pwdType == WXType.WXPwdType.openimToken){
            if(TextUtils.isEmpty(ego.getAccount()) || TextUtils.isEmpty(ego.getLoginParam().getPassword())){
                WxLog.d(TAG, "account:" + ego.getAccount() + " password:" + maskSecret(ego.getLoginParam().getPassword()));
                onLoginParamInvalid("pwdtype openimToken with empty account or password", listener);
                return;
            }
        } else if(pwdType == WXType.WXPwdType.trust_token){
            // trust_token accepts either an id or an account. Only the sso parameter is mandatory.
            if((TextUtils.isEmpty(ego.getID()) && TextUtils.isEmpty(ego.getAccount())) || TextUtils.isEmpty(ego.getLoginParam().getSsoParam())){
                String log = "id:" + ego.getID() + " account:" + ego.getAccount() + " sso Param:" + maskSecret(ego.getLoginParam().getSsoParam());
                WxLog.d(TAG, log);
                onLoginParamInvalid("pwdtype trustToken with empty id or ssoParam,detail=" + log, listener);
                return;

            }
        }

        // A session id and secret stored in the security store under "<id>_sessionId" and
        // "<id>_secret" are reused for token logins. Empty stored values leave the login parameter
        // as it was.
        if(pwdType == WXType.WXPwdType.token || pwdType == WXType.WXPwdType.QianNiuBToken){
            String sessionId = WXSecurityStoreWrapper.getString( ego.getID()+"_"+"sessionId");
            if(!TextUtils.isEmpty(sessionId)){
                ego.getLoginParam().setSessionId(sessionId);
            }
            String secret = WXSecurityStoreWrapper.getString( ego.getID()+"_"+"secret");
            if(!TextUtils.isEmpty(secret)){
                ego.getLoginParam().setSecret(secret);
            }
        }

        // Both values come from the account's own app id, not from sAppId. An account with a
        // different app id therefore logs in with its own version name.
        ego.getLoginParam().setAppId(ego.getAppid());
        ego.getLoginParam().setWxVersion(IMChannel.getFullVersionName(ego.getAppid()));

        // The free openim password types use the open allot url. Every other type uses the regular
        // one.
        if(pwdType == WXType.WXPwdType.freeopenim || pwdType == WXType.WXPwdType.freeopenimtoken) {
            ego.getLoginParam().setAllotUrl(sOpenAllotUrl);
        }else{
            ego.getLoginParam().setAllotUrl(sAlloturl);
        }


        // The allot type is narrowed to a byte, so environment values above 127 would wrap.
        ego.getLoginParam().setAllotType((byte)sAllotType);
        // The OS version is Build.VERSION.SDK, the API level as a string.
        ego.getLoginParam().setOsType("android");
        ego.getLoginParam().setOsVer( Build.VERSION.SDK );
        // The device type comes from the static sAppType, so initStatic must have run for it to be
        // meaningful.
        ego.getLoginParam().setDevType(sAppType);
        // The caller's last ip is copied as given, null included. Debug reallot environments clear
        // it again below.
        ego.getLoginParam().setLastIp(lastIp);

        // In debug builds the last ip is cleared for reallot environments, so the allot server
        // chooses fresh instead of reusing the caller's ip.
        if(IMChannel.DEBUG){
            WXType.WXEnvType domain = IMChannel.getDomain(IMChannel.getApplication());
            if(domain == WXType.WXEnvType.dailyReallot || domain == WXType.WXEnvType.onlineReallot){
                ego.getLoginParam().setLastIp(null);
            }
        }

        // The dispatcher stored here is the listener the service proxy receives with the login
        // parameters, and it is the route login results take back.
        ego.getLoginParam().setListener(listener);
        ego.getLoginParam().setPwdType(pwdType);
        // With a client id, it is copied both into mClientId and into attrs under "cid". The attrs
        // map is created if it is missing.
        if(!TextUtils.isEmpty(IMChannel.sClientId)){
	        ego.getLoginParam().mClientId = IMChannel.sClientId;
	        if(ego.getLoginParam().getAttrs() == null){
	        	ego.getLoginParam().setAttrs( new HashMap<>());
	        }
	        ego.getLoginParam().getAttrs().put("cid", IMChannel.sClientId);
        }else{
            // With no client id, mClientId becomes an empty string and the attrs map is left as it
            // was.
            ego.getLoginParam().mClientId = "";
        }
        
        boolean offLineXpushEnable = WXUtil.getOfflineXpushEnable();
		// The client id is blanked again unless the tcms channel is used and offline xpush is
		// enabled. The "cid" attr set above is kept, though.
		if(!InetIO.getInstance().isTcmsChannelUsed() || !offLineXpushEnable){
            ego.getLoginParam().mClientId = "";
        }
        
        // Without the tcms channel, the TCP channel type is forced to 2.
        if(!InetIO.getInstance().isTcmsChannelUsed()){
        	ego.getLoginParam().setTCPChannelType(2);
        }

        // The degrade strategy is told a login started only after the proxy call returns.
        WXServiceProxy.getInstance().login(ego.asInterface(), ego.getLoginParam());
        DegradeStrategyMgr.getInstance().handleStartLogin();
		WxLog.i("SocketChannel.api","nlogin start_login version="+ego.getLoginParam().getWxVersion()+", appid = "+ego.getLoginParam().getAppId());
	}

    /**
     * Debug builds throw the cause. Release builds report loginFail with code -6, and any
     * exception from the listener is logged and swallowed.
     */
    private void onLoginParamInvalid(String cause, IChannelListener listener){
        if (IMChannel.DEBUG) {
            throw new IllegalArgumentException(cause);
        }
        if(listener != null){
        	try {
				// Only the error code -6 is passed to loginFail. The other four arguments are
				// null.
				listener.loginFail(null, -6, null, null, null);
			} catch (Exception e) {
				WxLog.e(TAG, e.getMessage(), e);
			}
        }
    }

    // 日志中只保留凭据是否为空，不输出内容
    private static String maskSecret(String value) {
        // Null and empty values are printed as they are, via String.valueOf, so logs show whether
        // a credential is missing. Any other value prints as "***".
        return TextUtils.isEmpty(value) ? String.valueOf(value) : "***";
    }

    public void changeOnlineStatus(EgoAccount egoAccount, WXType.WXOnlineState state, int timeOut) {
        // An invalid account is only logged. This method takes no callback, so the caller is not
        // told the change was dropped.
        if (!isValidReq(egoAccount)) {
            WxLog.w(TAG, "ego null");
            return;
        }

        ImReqChgstatus chgStatReq = new ImReqChgstatus();
        // The basic status comes from the enum value, and the predefined status is always sent as
        // 2.
        chgStatReq.setBasicStatus(state.getValue());
        chgStatReq.setPredefStatus((byte) 2);

        // The local online state is updated before the request is sent, whether or not the server
        // accepts it.
        egoAccount.setOnlineState(state);
        try {
        	// A null callback is passed, so the caller receives no reply from this request.
        	WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 16777244, chgStatReq.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, null);
        	SocketTrafficStatsUtil.add(16777244);
		} catch (Exception e) {
			WxLog.e(TAG, e.getMessage(), e);
		}
        catch (UnsatisfiedLinkError e) {
            // UnsatisfiedLinkError is an Error, so the Exception catch above does not take it. The
            // retry is handed the request object rather than packed bytes.
            WXServiceProxy.getInstance().retryAsyncCall(egoAccount.asInterface(), 16777244, chgStatReq, timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, null);
        }
        WxLog.i("SocketChannel.api","reqChgStatus");
    }
      
	/**
	 * Progress 0 is reported before any check, so a caller can see progress followed at once by
	 * error 2 when not logged in.
	 */
	public void addContact(EgoAccount egoAccount, IWxCallback resultCallback, String userId, String userName, String md5Phone, WXType.WXAddContactType type, String leaveMsg, int timeOut){
        if(resultCallback != null) {
            resultCallback.onProgress(0);
        }
		ImReqAddcontactNew addContactNew = new ImReqAddcontactNew();
		ContactInfo info = new ContactInfo();
		String contactId = userId;
		// The contact id is encoded with fetchEcodeLongUserId before it goes into the request. The
		// nickname is set as given.
		info.setContactId(Base64Util.fetchEcodeLongUserId(contactId));
		info.setNickName(userName);
        // The md5 phone is optional. When it is null the field is not set on the contact info.
        if(md5Phone!=null){
        	info.setMd5Phone(md5Phone);
        }
		addContactNew.setContact(info);
		addContactNew.setType(type.getValue());
		addContactNew.setMessage(leaveMsg);
		
		// App id 2 advertises support flag 9 (1 + 8). All other apps send 1.
		if(sAppId == 2) {
            addContactNew.setSupportFlag(1 + 8);
        }else{
            addContactNew.setSupportFlag(1);
        }
        // The request is built before the login check, so an unlogged call still does the encoding
        // work. In that case it reports error 2 with the not-logged-in string.
        if(!isValidReq(egoAccount)){
            if(resultCallback != null){
                resultCallback.onError(2, SysUtil.getApplication().getString(R.string.wxsdk_not_login));//未登录
            }
            WxLog.d(TAG, "reqAddContactNew invalid");
            return;
        }

        // The wrapper binds the caller's callback to command 33554434 and to ImRspAddcontactNew,
        // the class the reply is decoded into.
        WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback,
        		33554434, ImRspAddcontactNew.class);
        
        try {
        	WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 33554434, addContactNew.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
        	SocketTrafficStatsUtil.add(33554434);

        	if(IMChannel.DEBUG){
        		WxLog.d(TAG+"@contact", "imReqAddcontactNew = "+addContactNew.toString());
        	}
        } catch (Throwable e) {
        	WxLog.e(TAG, e.getMessage(), e);
        }
        WxLog.i("SocketChannel.api","reqAddContactNew");
	}
	
	/**
	 * This method has no login check. A null egoAccount throws inside the try block, and the
	 * Throwable catch only logs it.
	 */
	public void getAppToken(EgoAccount egoAccount, IWxCallback resultCallback, WXType.WXAppTokenType type, int timeOut, String data){
        // There is no login check, so the token request goes out for any non-null account,
        // whatever its login state.
        if(resultCallback != null) {
            resultCallback.onProgress(0);
        }
        ImReqGetToken getToken = new ImReqGetToken();
        getToken.setType(type.getValue());
        // The client-use data travels with the token type. The server reply is decoded as
        // ImRspGetToken by the wrapper below.
        getToken.setClientusedata(data);
        
        WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback,
        		16777222, ImRspGetToken.class);
        try {
        	// This request is packed with packDataWrapper instead of packData.
        	WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 16777222, getToken.packDataWrapper(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
        	SocketTrafficStatsUtil.add(16777222);
        } catch (Throwable e) {
        	WxLog.w(TAG, e.getMessage() + " ego = " + egoAccount, e);
        }
        WxLog.i("SocketChannel.api", "reqGetToken");
	}
	
    /**
     * Steps run in this order: progress, build the request, login check, send. This is the same
     * order as addContact.
     */
    public void ackAddContact(EgoAccount egoAccount, IWxCallback resultCallback, boolean isagree, String id, String nick, String msg, int timeOut){
        if(resultCallback != null ) {
            resultCallback.onProgress(0);
        }
        ImReqAddcntackNew addCont = new ImReqAddcntackNew();
        // Agreeing sends opcode 0, and refusing sends opcode 1.
        addCont.setOpcode(isagree ? (byte)0 : (byte)1);
        // Unlike addContact, the contact id here is sent as given, without fetchEcodeLongUserId.
        addCont.setContactId(id);
        addCont.setNickName(nick);
        addCont.setMessage(msg);
        if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                // The not-logged-in error here carries empty text, while addContact uses the
                // localized string.
                resultCallback.onError(2, "");
            }
            WxLog.d(TAG, "reqAckContacts invalid");
            return;
        }

        WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 33554437, ImRspAddcntackNew.class);
        try{
        	WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 33554437, addCont.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
        	SocketTrafficStatsUtil.add(33554437);
        }catch (Exception e){
        	WxLog.e(TAG, e.getMessage(), e);
        }
        WxLog.i("SocketChannel.api","reqAckContacts");
    }
    
	public void deleteContact(EgoAccount egoAccount, IWxCallback resultCallback, ArrayList<String> ids, int timeOut){
        if(resultCallback != null) {
            resultCallback.onProgress(0);
        }
        ImReqDelcontact delCont = new ImReqDelcontact();
        // The id list is handed to the request as given, and each id is left unencoded.
        delCont.setContactList(ids);
        if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
            WxLog.d(TAG, "reqDelContact invalid");
            return;
        }

        WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 33554436, ImRspDelcontact.class);
        try{
        	WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 33554436, delCont.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
            SocketTrafficStatsUtil.add(33554436);
        }catch (Exception e){
            WxLog.e(TAG, e.getMessage(), e);
        }
        WxLog.i("SocketChannel.api","reqDelContact");
	}

	
	/**
	 * No login check is made on this path. Only an empty target and the packer are checked before
	 * the call.
	 */
	public void sendP2PMessage(EgoAccount egoAccount, IWxCallback callBack, IMsg msg, String userId, int timeOut){
		// P2P messages use sAppIdForSendIMMsg, which may differ from the login app id after
		// changeAppIdForIMMsg.
		this.sendP2PMessage(egoAccount, callBack, msg, userId, sAppIdForSendIMMsg, timeOut);
	}
	
	/**
	 * Steps run in this order: reject an empty target, pick the collection type from the sub type,
	 * convert and encode the target, choose plain or encrypted type, pack the payload, attach ext
	 * info, then send under the given app id.
	 */
	private void sendP2PMessage(EgoAccount egoAccount, IWxCallback callBack, IMsg msg, String uid, int appId, int timeOut){
		String cnTbUid;
		WXType.MsgCollectionType msgCollType;
		// In debug builds an empty target throws. Release builds report error 0 to the callback
		// instead.
		if(TextUtils.isEmpty(uid)){
			WxLog.e(TAG, "@MESSAGE@SEND", "targetid is empty");
			if (IMChannel.DEBUG){
				throw new WXRuntimeException("targetid is empty");
			}
			if(callBack != null){
				callBack.onError(0, "targetid is empty");
			}
			return;
		}
		// Checked after the empty-id guard, so uid is known to be non-empty here.
		boolean isTrustMessage = uid.startsWith("cnbotbot");

		// The counter is bumped for each send that passes the empty-id check, before packing can
		// still fail.
		AppMonitorWrapper.counterCommit(TAG, "ImReqSendimmessage", 1.0);
		msgCollType = WXType.MsgCollectionType.Biz_WX_OTHER;
		// The WW check runs first, so a sub type matching both rules is sent as Biz_WW_P2P. A sub
		// type matching neither stays Biz_WX_OTHER.
		if(ChannelStrategy.isBiz_WW_P2P(msg.getSubType())){
			msgCollType = WXType.MsgCollectionType.Biz_WW_P2P;
		} else if (ChannelStrategy.isBiz_WX_P2P(msg.getSubType())){
			msgCollType = WXType.MsgCollectionType.Biz_WX_P2P;
		}
		
		if(callBack != null) {
            callBack.onProgress(0);
        }
		// The id is first converted from the hupan form to the tb form and then encoded. The
		// encoded value is used both as the request target and as the packer's target argument.
		cnTbUid = AccountUtils.hupanIdToTbId(uid);
		String targetId = Base64Util.fetchEcodeLongUserId(cnTbUid);
		ImReqSendimmessage imReqSendimmessage = new ImReqSendimmessage(appId);
		imReqSendimmessage.setMsgId(msg.getMsgId());
		imReqSendimmessage.setTargetId(targetId);
		imReqSendimmessage.setNickName(msg.getAuthorName());

        // Ids starting with "cnbotbot" are sent with type 0. All other targets are sent with type
        // 1, unless the custom-message rule below overrides it.
        if(!isTrustMessage){
            //明文
            imReqSendimmessage.setType((byte) 1);
        }else{
            //密文
            imReqSendimmessage.setType((byte) 0);
        }
        //自定义消息按xpush中的need标志决定是否明文发送
        if(msg.getMsgExInfo() != null && msg.getMsgExInfo().containsKey("cstmMsgTrans")
                && "1".equals(msg.getMsgExInfo().get("cstmMsgTrans"))){
            String xpush = msg.getMsgExInfo().get("xpush");
            boolean isSendText = false;
            if(!TextUtils.isEmpty(xpush)){
                try {
                    JSONObject jsonObject = new JSONObject(xpush);
                    // optInt returns 0 when "need" is absent or not a number, which leads to type
                    // 0.
                    int needFlag = jsonObject.optInt("need");
                    if(needFlag == 1){
                        isSendText = true;
                    }
                } catch (JSONException e) {
                    // A parse error is only printed, and isSendText stays false.
                    e.printStackTrace();
                }
            }

            if(isSendText) {
                //明文
                imReqSendimmessage.setType((byte) 1);
            }else{
                //密文
                imReqSendimmessage.setType((byte) 0);
            }
        }

		imReqSendimmessage.setMsgType((byte) 0);
        // This is only applied for app id 1, sub type 66 and custom sub type 1. It also needs the
        // device processor to be creatable. Otherwise msgType stays 0.
        if (sAppId == 1 && msg.getSubType() == 66 && msg.getCustomMsgSubType() == 1 && getDeviceMsgBProcesser() != null) {
            getDeviceMsgBProcesser().setMsgTypeForQianniuDeviceMsg(imReqSendimmessage);
        }
		byte []times = null;
        // A missing packer is a hard failure, not a callback error. It is thrown after the
        // progress callback has already fired.
        if (mSocketMsgPacker == null) {
            throw new RuntimeException("mSocketMsgPacker not inited !");
        }

        // The packer receives the encoded target id, the same value set as the request target
        // above.
        times = mSocketMsgPacker.packMessage(msg, targetId);
		// A null packing result ends the send with error 0, and nothing goes on the wire.
		if(times == null){
			if(callBack != null){
				callBack.onError(0, "packData error");
			}
			return;
		}
		imReqSendimmessage.setMessage(times);
		imReqSendimmessage.setDevtype(sAppType);
		// A message without ext info gets a new empty map, so the msg_feature step below has a map
		// to write into.
		if(msg.getMsgExInfo() == null){
			imReqSendimmessage.setMsgExInfo(new HashMap<>());
		}else{
			imReqSendimmessage.setMsgExInfo(msg.getMsgExInfo());
		}
		
		// The map is read back from the request, so the msg_feature update goes into whatever map
		// the request now holds.
		Map extInfo = imReqSendimmessage.getMsgExInfo();
        // The existing msg_feature value is read back as a String, and the result is stored as a
        // String via the + "" concatenation.
        if(IMUtilConfig.sEnableSendMsgRealReadFlag){
            extInfo.put("msg_feature",MsgFeatureUtil.addMsgRealReadedFeature((String) extInfo.get("msg_feature"))+"");
        }
		
        WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(callBack, 16777249, ImRspSendimmessage.class);
        try {
            // The appId argument, not sAppId, is used both inside the request body and as the
            // transport app id.
            WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 16777249, imReqSendimmessage.packData(), timeOut, appId, msgCollType.getValue(), 0, asyncCallBack);
			SocketTrafficStatsUtil.add(16777249);
		} catch (Throwable e) {
			WxLog.e(TAG, e.getMessage(), e);
			// A throw is reported to the monitor with code -100. The callback is not called on
			// this path.
			AppMonitorWrapper.alarmCommitFail(TAG, "ImReqSendimmessage", "-100", "exception");
		}
        WxLog.i(TAG, "@MESSAGE@SEND", "sendP2PMessage targetId=" + targetId + ", msgId = " + msg.getMsgId());
        // The ext info is logged in full when present, and only the target when absent.
        if(msg.getMsgExInfo() != null){
            WxLog.i(TAG, "@MESSAGE@SEND", "extInfo=" + msg.getMsgExInfo().toString());
        }else{
            WxLog.i(TAG, "@MESSAGE@SEND", "sendP2PMessage targetId=" + targetId + " extInfo= null");
        }
	}

    /**
     * Unlike sendP2PMessage, this has no empty-id, login or packer check. It always uses
     * Biz_WX_OTHER and sends the content string itself as the body.
     */
    public void sendP2PWithdrawMessage(EgoAccount egoAccount, IWxCallback callBack, IMsg msg, String uid, int timeOut) {
        String cnTbUid;
        WXType.MsgCollectionType msgCollType;

        AppMonitorWrapper.counterCommit(TAG, "sendWithdrawMessage", 1.0);
        msgCollType = WXType.MsgCollectionType.Biz_WX_OTHER;

        if(callBack != null) {
            callBack.onProgress(0);
        }
        cnTbUid = AccountUtils.hupanIdToTbId(uid);
        String targetId = Base64Util.fetchEcodeLongUserId(cnTbUid);
        ImReqSendimmessage imReqSendimmessage = new ImReqSendimmessage(sAppIdForSendIMMsg);
        imReqSendimmessage.setMsgId(msg.getMsgId());
        imReqSendimmessage.setTargetId(targetId);
        imReqSendimmessage.setNickName(msg.getAuthorName());

        //明文
        imReqSendimmessage.setType((byte) 1);
        // The withdraw request is sent with type 1 and message type 80. A normal send uses message
        // type 0 unless the device processor sets another.
        imReqSendimmessage.setMsgType((byte) 80);

        // getBytes uses the platform default charset. A null content throws here, before anything
        // is sent and outside the try block.
        imReqSendimmessage.setMessage(msg.getContent().getBytes());

        imReqSendimmessage.setDevtype(sAppType);
        if(msg.getMsgExInfo() == null){
            imReqSendimmessage.setMsgExInfo(new HashMap<>());
        }else{
            imReqSendimmessage.setMsgExInfo(msg.getMsgExInfo());
        }

        WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(callBack, 16777249, ImRspSendimmessage.class);
        try {
            // Only Exception is caught here, so an Error such as UnsatisfiedLinkError propagates
            // to the caller.
            WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 16777249, imReqSendimmessage.packData(), timeOut, sAppIdForSendIMMsg, msgCollType.getValue(), 0, asyncCallBack);
            SocketTrafficStatsUtil.add(16777249);
        } catch (Exception e) {
            WxLog.e(TAG, e.getMessage(), e);
            AppMonitorWrapper.alarmCommitFail(TAG, "sendWithdrawMessage", "-100", "exception");
        }
        WxLog.i(TAG, "@MESSAGE@SEND", "sendWithdrawMessage targetID=" + targetId + "msgId = " + msg.getMsgId());

        if(msg.getMsgExInfo() != null){
            WxLog.i(TAG, "@MESSAGE@SEND", "extInfo=" + msg.getMsgExInfo().toString());
        }else{
            WxLog.i(TAG, "@MESSAGE@SEND", "sendWithdrawMessage targetID=" + targetId + " extInfo= null");
        }
    }

    /**
     * Created lazily by getDeviceMsgBProcesser on the first sendP2PMessage that reaches the
     * device-message rule.
     */
    private IXDeviceMsgBProcesser deviceMsgBProcesser;

    private IXDeviceMsgBProcesser getDeviceMsgBProcesser() {
        // If CreatorUtil returns null the field stays null, and creation is tried again on the
        // next call.
        if (deviceMsgBProcesser == null) {
            deviceMsgBProcesser = CreatorUtil.createDeviceMsgDeviceProcessor();
        }
        return deviceMsgBProcesser;
    }
	
	/**
	 * Ids are encoded before anything is sent. A null list sends an empty target list.
	 */
	public void sendMultiImMessage(EgoAccount egoAccount, IWxCallback callBack, IMsg msg, ArrayList<String> ids, WXType.MsgCollectionType msgCollType, int timeOut) {
        // The monitor counter is bumped before any check, including the null-account check below.
        AppMonitorWrapper.counterCommit(TAG, "sendMultiImMessage", 1.0);
		if(callBack != null) {
            callBack.onProgress(0);
        }
		ArrayList<String> targetIds = new ArrayList<String>();
		if(ids != null){
			for(String id : ids){
				// Each id is encoded with fetchEcodeLongUserId, and list order is kept.
				targetIds.add(Base64Util.fetchEcodeLongUserId(id));
			}
		}
		ImReqSendmulimmessage sendmulimmessage = new ImReqSendmulimmessage();
		sendmulimmessage.setMsgId(msg.getMsgId());
		sendmulimmessage.setTargetidList(targetIds);
		// The multi-send always uses plain type 1 and message type 0. There is no per-message
		// override as in sendP2PMessage.
		sendmulimmessage.setType((byte) 1);
        sendmulimmessage.setMsgType((byte) 0);
		byte []times = null;
        if (mSocketMsgPacker == null) {
            throw new RuntimeException("mSocketMsgPacker not inited !");
        }

        // The packer gets a null target because one payload goes to every recipient.
        times = mSocketMsgPacker.packMessage(msg, null);

        if(times == null){
            if(callBack != null){
                callBack.onError(0, "packData error");
            }
            return;
        }

        sendmulimmessage.setMessage(times);
		// The multi-send uses the login app id sAppId, not sAppIdForSendIMMsg.
		sendmulimmessage.setAppId(sAppId);
		sendmulimmessage.setDevtype(sAppType);
		
		// This only checks for null, not for login state. A logged-out account still gets the
		// request sent.
		if(egoAccount == null){
            if(callBack!= null){
                callBack.onError(2, "");
            }
			WxLog.d(TAG, "sendMultiImMessage invalid");
			AppMonitorWrapper.alarmCommitFail(TAG, "sendMultiImMessage", "-101", "ego=null");
            return;
        }
		
        WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(callBack, 16777344, ImRspSendmulimmessage.class);
        try {
			// The collection type is the caller's value, not derived from the message sub type.
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 16777344, sendmulimmessage.packData(), timeOut, sAppId, msgCollType.getValue(), 0, asyncCallBack);
			SocketTrafficStatsUtil.add(16777344);
			
		} catch (Exception e) {
			WxLog.e(TAG, e.getMessage(), e);
			AppMonitorWrapper.alarmCommitFail(TAG, "sendMultiImMessage", "-100", "exception");
		}
        WxLog.d(TAG+".api", "sendMultiImMessage");
	}
	
	/**
	 * Unlike sendP2PMessage, this path checks the login state before sending.
	 */
	public void sendP2PInputStatus(EgoAccount egoAccount, IWxCallback resultCallback, WXType.WXInpuState status, String toId,  int timeOut){
        if(resultCallback != null) {
            resultCallback.onProgress(0);
        }
        if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
            WxLog.d(TAG, "reqSendInputStatus invalid");
            return;
        }

        // Input status uses the same command and response type as a normal message. It uses
        // msgType 1, msgId 0 and type 0.
        WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 16777249, ImRspSendimmessage.class);
        try{
			Inputstatus inputstatus = new Inputstatus();
			// The enum value is narrowed to a byte before packing.
			inputstatus.setInputStatus((byte)status.getValue());
			byte data[] = inputstatus.packData();

        	ImReqSendimmessage reqSendMessage = new ImReqSendimmessage(sAppIdForSendIMMsg);
            reqSendMessage.setMsgId(0L);
            // The target is encoded like a P2P target, but without the hupan-to-tb conversion that
            // sendP2PMessage applies first.
            reqSendMessage.setTargetId(Base64Util.fetchEcodeLongUserId(toId));
            reqSendMessage.setType((byte) 0);
            // 1 输入状态
            reqSendMessage.setMsgType((byte)1);
            reqSendMessage.setMessage(data);
            reqSendMessage.setDevtype(sAppType);
            // The message body carries sAppIdForSendIMMsg, but the transport call passes sAppId.
            WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 16777249, reqSendMessage.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
            WxLog.i(TAG, "reqSendInputStatus" + status.getValue());
            SocketTrafficStatsUtil.add(16777249);
        }catch (Throwable e){
            WxLog.e(TAG, e.getMessage(), e);
        }
        WxLog.i("SocketChannel.api","reqSendInputStatus" + toId + "state" + status);
    }
	
	/**
	 * Delegates to the service proxy with the login app id. No null or state check is made here.
	 */
	public void logout(EgoAccount egoAccount){
        WxLog.i("SocketChannel.api","socketmanagerLogout");
        WXServiceProxy.getInstance().logout(egoAccount, sAppId);
	}

    public void searchLatentContact(EgoAccount egoAccount,IWxCallback resultCallback,WXType.WXLatentContactType action,double latitude,double longitude,int timeOut){
        if(resultCallback != null) {
            resultCallback.onProgress(0);
        }
        ImReqSearchLatentContact searchLatentContact = new ImReqSearchLatentContact();
        searchLatentContact.setAction(action.getValue());
        searchLatentContact.setLatitude(latitude);
        searchLatentContact.setLongitude(longitude);
        // The request is already built when this check runs, so a call that fails the check still
        // constructs it.
        if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
            WxLog.d(TAG, "reqSearchLatentContact invalid");
            return;
        }

        WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 16777313,
        		ImRspSearchLatentContact.class);
        try{
        	WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 16777313, searchLatentContact.packData(),
        			timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
            SocketTrafficStatsUtil.add(16777313);
        }catch (Exception e){
            WxLog.e(TAG, e.getMessage(), e);
        }
        WxLog.i("SocketChannel.api","reqSearchLatentContact");
    }

	public void getAllDomainContactList(EgoAccount egoAccount, IWxCallback resultCallback, int timestamp, int count, int timeOut){
        // App id 1 asks with flag 3, and every other app asks with flag 1. The out flag is always
        // 1 here and 2 for the TB variant.
        getContactList_(egoAccount, resultCallback, timestamp, count, (sAppId == 1 ? 3 : 1), 1, timeOut);
    }
	
	/**
	 * The TB variant always asks with flag 1 and out flag 2, whatever the app id.
	 */
	public void getContactListForTB(EgoAccount egoAccount, IWxCallback resultCallback, int timestamp, int count, int timeOut){
		getContactList_(egoAccount, resultCallback, timestamp, count, 1, 2, timeOut);
	}
	/**
	 * Shared body for both contact-list variants. timestamp and count are passed through
	 * unchanged, and only the two flags differ between callers.
	 */
	private void getContactList_(EgoAccount egoAccount, IWxCallback resultCallback, int timestamp, int count, int flgType, int outFlgType, int timeOut){
        if(resultCallback != null) {
            resultCallback.onProgress(0); //开始执行
        }
        ImReqGetUnionContact getUCont = new ImReqGetUnionContact();
        getUCont.setTimestamp(timestamp);
        getUCont.setCount(count);
        getUCont.setFlag(flgType);
        getUCont.setOutFlag(outFlgType);
        if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
            WxLog.d(TAG, "reqGetContact invalid");
            return;
        }

        WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 33554433, ImRspGetUnionContact.class);
        try{
        	
        	WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 33554433, getUCont.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
            SocketTrafficStatsUtil.add(33554433);
        } catch (UnsatisfiedLinkError e) {
        	WXServiceProxy.getInstance().retryAsyncCall(egoAccount.asInterface(), 33554433, getUCont, timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
        }
        catch(Exception e){
            WxLog.e(TAG, e.getMessage(), e);
        }
        WxLog.i("SocketChannel.api","reqGetContact");
	}

    public void getGroupList(EgoAccount egoAccount, IWxCallback resultCallback, int timestamp, int timeOut){
        if(resultCallback != null) {
            resultCallback.onProgress(0);
        }
        ImReqGetWwGroup getGroup = new ImReqGetWwGroup();
        getGroup.setTimestamp(timestamp);
        if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
            WxLog.d(TAG, "reqGetGroup invalid");
            return;
        }
        // This log runs after the login check, so egoAccount is known to be non-null here.
        WxLog.d(TAG, "getGroupList, timeStamp = "+timestamp+", account  = " + egoAccount.getAccount());

        WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 33554438, ImRspGetWwGroup.class);
        try{
        	WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 33554438, getGroup.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
            SocketTrafficStatsUtil.add(33554438);
        } catch (UnsatisfiedLinkError e) {
        	WXServiceProxy.getInstance().retryAsyncCall(egoAccount.asInterface(), 33554438, getGroup, timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
        }
        catch(Exception e){
            WxLog.e(TAG, e.getMessage(), e);
        }
        WxLog.i("SocketChannel.api", "reqGetGroup");
    }

    public void addGroup(EgoAccount egoAccount, IWxCallback resultCallback, int parentId, String groupName, int timeOut){
        if(resultCallback != null) {
            resultCallback.onProgress(0);
        }
        // Here the login check comes before the request is built, unlike addContact, where it
        // comes after.
        if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
            WxLog.d(TAG, "reqAddGroup invalid");
            return;
        }
        CntReqAddgroup addGroup = new CntReqAddgroup();
        addGroup.setParentId(parentId);
        addGroup.setGroupName(groupName);

        WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 33554443, CntRspAddgroup.class);
        try{
        	WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 33554443, addGroup.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
            SocketTrafficStatsUtil.add(33554443);
        } catch (UnsatisfiedLinkError e) {
        	WXServiceProxy.getInstance().retryAsyncCall(egoAccount.asInterface(), 33554443, addGroup, timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
        }
        catch(Exception e){
            WxLog.e(TAG, e.getMessage(), e);
        }
        WxLog.i("SocketChannel.api", "reqAddGroup");
    }

    public void changeGroup(EgoAccount egoAccount, IWxCallback resultCallback, List<UserChggroup> groupInfo, int timeOut){
        if(resultCallback != null) {
            resultCallback.onProgress(0); //开始执行
        }
        if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
            WxLog.d(TAG, "reqChangeGroup invalid");
            return;
        }
        CntReqChggroup chgGroup = new CntReqChggroup();
        // The group change list is handed to the request as given.
        chgGroup.setGroupInfo(groupInfo);
        WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 33554444, CntRspChggroup.class);
        try{
        	WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 33554444, chgGroup.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
            SocketTrafficStatsUtil.add(33554444);
        } catch (UnsatisfiedLinkError e) {
        	WXServiceProxy.getInstance().retryAsyncCall(egoAccount.asInterface(), 33554444, chgGroup, timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
        }
        catch(Exception e){
            WxLog.e(TAG, e.getMessage(), e);
        }
        WxLog.i("SocketChannel.api", "reqChangeGroup");
    }

    public void deleteGroup(EgoAccount egoAccount, IWxCallback resultCallback, List<Long> groupId, int timeOut){
        if(resultCallback != null) {
            resultCallback.onProgress(0); //开始执行
        }
        if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
            WxLog.d(TAG, "reqDelGroup invalid");
            return;
        }
        CntReqDelgroup delgroup = new CntReqDelgroup();
        // The group id list is handed to the request as given.
        delgroup.setGroupId(groupId);
        WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 33554445, CntRspDelgroup.class);
        try{
        	WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 33554445, delgroup.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
            SocketTrafficStatsUtil.add(33554445);
        } catch (UnsatisfiedLinkError e) {
        	WXServiceProxy.getInstance().retryAsyncCall(egoAccount.asInterface(), 33554445, delgroup, timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
        }
        catch(Exception e){
            WxLog.e(TAG, e.getMessage(), e);
        }
        WxLog.i("SocketChannel.api", "reqDelGroup");
    }
    
    public void getASRTextAnalysis(EgoAccount egoAccount, IWxCallback resultCallback, String text, long timeStamp, int timeOut){
        if(resultCallback != null) {
            resultCallback.onProgress(0);
        }
        if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
            WxLog.d(TAG, "getASRTextAnalysis invalid");
            return;
        }
        
        // The text goes through the generic get-request command 50331649, addressed by interface,
        // method and server-name strings with server type 0.
        MiscReqGetRequest getRequest = new MiscReqGetRequest();
        getRequest.setCallType(0);
        getRequest.setInterface("text_analysis");
        getRequest.setMethod("split_word");
        getRequest.setServerName("text_analysis");
        getRequest.setServerType(0);
        // The caller's timestamp is used. verifyCheckCode instead derives its timestamp from the
        // account's server time.
        getRequest.setTimestamp(timeStamp);
        ASRTextAnalysisReq asrTextAnalysisReq = new ASRTextAnalysisReq();
        asrTextAnalysisReq.setText(text);
        // The ASR request is packed first and carried as the data of the outer request.
        getRequest.setData(asrTextAnalysisReq.packData());
        
        // Unwraps the generic MiscRspGetRequest. Server retcode 0 plus a successful unpack yields
        // the candidate map. A failed unpack yields error 0xFF. A result whose length is not
        // exactly 1 yields error 0.
        IWxCallback proxyCallback = new IWxCallback() {
			
			@Override
			public void onSuccess(Object... result) {
				if(result!=null&&result.length==1){
					// The cast relies on the wrapper below being built with MiscRspGetRequest as
					// its response class.
					MiscRspGetRequest asrResult = (MiscRspGetRequest)result[0];
					if(asrResult.getRetcode()==0){
						ASRTextAnalysisRsp rsp = new ASRTextAnalysisRsp();
						if(rsp.unpackData(asrResult.getResult())==0){
							if(resultCallback!=null)resultCallback.onSuccess(rsp.getCandidateMap());		
						}else{
							if(resultCallback!=null)resultCallback.onError(0xFF, rsp.getExceptionDesc());
						}
					}else{
						// A non-zero server retcode is forwarded as the error code with empty
						// text.
						onError(asrResult.getRetcode(),"");
					}
				}else{
					onError(0, "");
				}
			}
			
			@Override
			public void onProgress(int progress) {
				// Progress updates pass straight through to the caller's callback.
				if(resultCallback!=null)resultCallback.onProgress(progress);
			}
			
			@Override
			public void onError(int code, String info) {
				if(resultCallback!=null)resultCallback.onError(code, info);
			}
		};
		
        WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(proxyCallback, 50331649, MiscRspGetRequest.class);
        try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 50331649, getRequest.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
			SocketTrafficStatsUtil.add(50331649);
		} catch (Exception e) {
			WxLog.e(TAG, e.getMessage(), e);
		}
        
        
    }

    /**
     * The request asks with lastMsgTime and count both as the string "0" and the domain list
     * "tb,cn,en". The timeout is not a parameter.
     */
    public void getOfflineMessages(EgoAccount egoAccount, IWxCallback cb){
    	// If JSON building fails, the request goes out with an empty reqData string.
    	String reqData = "";
    	JSONObject jobj = new JSONObject();

        try {
        	jobj.put("lastMsgTime", "0");
			jobj.put("count", "0");
			jobj.put("domain", "tb,cn,en");
			reqData = jobj.toString();
		} catch (Exception e) {
            WxLog.e(TAG, e.getMessage(), e);
		}

        if(cb != null) {
            cb.onProgress(0);
        }
        ImReqOfflinemsg reqMsg = new ImReqOfflinemsg();
        reqMsg.setReqData(reqData);
        // The operation is always "get". The JSON built above travels as the request data.
        reqMsg.setOperation("get");
        if(!isValidReq(egoAccount)){
            if(cb!= null){
                cb.onError(2, "");
            }
            WxLog.d(TAG, "reqOfflineMsg invalid");
            return;
        }

        WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(cb, 16777245, ImRspOfflinemsg.class);
        try {
            // The timeout is fixed at 10, and the caller cannot change it.
            WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 16777245, reqMsg.packData(), 10, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
            SocketTrafficStatsUtil.add(16777245);
        } catch (Throwable e) {
            // Unlike most methods here, a throw reaches the callback as error 0 with the exception
            // message.
            if(cb != null){
                cb.onError(0, "err=" + e.getMessage());
            }
            WxLog.e(TAG, e.getMessage(), e);
        }
        WxLog.i("SocketChannel.api", "reqOfflineMsg");
    }
	/**
	 * Public entry that always asks with type 0.
	 */
	public void getIsWXContact(EgoAccount egoAccount, IWxCallback resultCallback, ArrayList<String> userIds, int timeOut){
		internalIsWXContact(egoAccount, resultCallback, userIds, 0, timeOut);
	}

	private void internalIsWXContact(EgoAccount egoAccount, IWxCallback resultCallback, ArrayList<String> userIds, int type, int timeOut){
		// A null or empty id list is only logged. The callback receives neither progress nor
		// error.
		if(userIds == null || userIds.size()<=0) {
            WxLog.w(TAG, "reqGetContactsFlag userList invalid", new RuntimeException());
            return;
        }

		ArrayList<String> targetIds = new ArrayList<String>();
        // Ids are encoded before the progress callback and before the login check, so encoding
        // runs even for an invalid account.
        for (String userId : userIds) {
            targetIds.add(Base64Util.fetchEcodeLongUserId(userId));
        }

		if(resultCallback != null) {
            resultCallback.onProgress(0);
        }
		ImReqGetContactsFlag contactsFlag = new ImReqGetContactsFlag();
        contactsFlag.setContactList(targetIds);
        contactsFlag.setType(type);
        if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
            WxLog.d(TAG, "reqGetContactsFlag invalid");
            return;
        }

		WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(
				resultCallback, 16777299,
				ImRspGetContactsFlag.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 16777299,
					contactsFlag.packData(), timeOut, sAppId,
					WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
			SocketTrafficStatsUtil.add(16777299);
		} catch (Exception e) {
			WxLog.e(TAG, e.getMessage(), e);
		}
        WxLog.i("SocketChannel.api","reqGetContactsFlag");
	}
	
    /**
     * Only a non-null account whose login state is success counts as valid.
     */
    public boolean isValidReq(EgoAccount ego){
        if(ego != null && WXType.WXLoginState.success.equals(ego.getLoginState())){
        	return true;
        }
        WxLog.i(TAG, "valid req fail");
        return false;
    }

	/**
	 * 获取群列表
	 * @param ego
	 * @param cb
	 * @param type
	 * @param tribeType 群类型，支持多选
	 */
	public void getTribeList(EgoAccount ego, IWxCallback cb, int type, int[] tribeType){
		// Each tribe method forwards its arguments unchanged to the plugin channel. With no plugin
		// the call just returns, and the callback is not invoked.
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.getTribeList(ego, cb, type, tribeType);
	}

	/**
	 * 获取群信息
	 * @param ego
	 * @param cb
	 * @param tribeId
	 * @param flags
	 * @param timeOutInMillSeconds
	 */
	public void getTribeInfo(EgoAccount ego, IWxCallback cb, long tribeId, int flags, int timeOutInMillSeconds){
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.getTribeInfo(ego, cb, tribeId, flags, timeOutInMillSeconds);
	}

	/**
	 * 获取群成员列表
	 * @param ego
	 * @param cb
	 * @param tribeId
	 * @param operate
	 * @param timeOutInMillSeconds
	 */
	public void getTribeMemberList(EgoAccount ego, IWxCallback cb, long tribeId, int operate, int timeOutInMillSeconds){
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.getTribeMemberList(ego, cb, tribeId, operate, timeOutInMillSeconds);
	}

	/**
	 * 发送群消息
	 */
	public void sendTribeMessage(EgoAccount ego, IWxCallback callback, long tribeId, IMsg msg, int timeOutInMillSeconds){
		// This class does not pack tribe messages. The message is handed to the plugin as is.
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.sendTribeMessage(ego, callback, tribeId, msg, timeOutInMillSeconds);
	}

	/**
	 * 群消息的撤回
	 */
	public void sendTribeWithdrawMessage(EgoAccount ego, IWxCallback callback, long tribeId, IMsg msg, int timeOutInMillSeconds){
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.sendTribeWithdrawMessage(ego, callback, tribeId, msg, timeOutInMillSeconds);
	}

	/**
	 * 发送群@消息
	 * @param ego
	 * @param callback
	 * @param tribeId
	 * @param msg
	 * @param flag
	 * @param atuidList
	 * @param timeOutInMillSeconds
	 */
	public void sendTribeAtMessage(EgoAccount ego, IWxCallback callback, long tribeId, IMsg msg, int flag, List<String> atuidList, int timeOutInMillSeconds){
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.sendTribeAtMessage(ego, callback, tribeId, msg, flag, atuidList, timeOutInMillSeconds);
	}

	/**
	 * 发送群@消息
	 * @param ego
	 * @param callback
	 * @param tribeId
	 * @param msg
	 * @param flag
	 * @param atUsers (key is user id,values is nick)
	 * @param timeOutInMillSeconds
	 */
	public void sendTribeAtMessageWithNick(EgoAccount ego, IWxCallback callback, long tribeId, IMsg msg, int flag, List<HashMap<String, String>> atUsers, int timeOutInMillSeconds){
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.sendTribeAtMessageWithNick(ego, callback, tribeId, msg, flag, atUsers, timeOutInMillSeconds);
	}

	/**
	 * 群@回执
	 */
	public void sendTribeAtAck(EgoAccount ego, IWxCallback callback, long tribeId, List<IMsg> msgList, int timeOutInMillSeconds){
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.sendTribeAtAck(ego, callback, tribeId, msgList, timeOutInMillSeconds);
	}

	/**
	 * 邀请联系人加入群
	 */
	public void onInvite2JoinInTribe(EgoAccount ego,  IWxCallback callback,  long  tribeId,  String  inviter, String  nickName,  final  String  reason,  int operate,  int timeOutInMillSeconds){
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.onInvite2JoinInTribe(ego, callback, tribeId, inviter, nickName, reason, operate, timeOutInMillSeconds);
	}

	/**
	 * Builds a one-entry contact list whose mask is the operation value and which also carries a
	 * group id. chgContact below does the same without the group id.
	 */
	public void chgContactInfo(EgoAccount egoAccount, IWxCallback resultCallback, String contactId, String nickName, long groupId, WXType.WxContactOperate operate, int timeOut) {
		if(resultCallback != null) {
            resultCallback.onProgress(0); //开始执行
        }

		CntReqChgContact reqMessage = new CntReqChgContact();
		ChgContactInfo contactInfo = new ChgContactInfo();
		// The contact id is sent as given, not encoded.
		contactInfo.setContactId(contactId);
		contactInfo.setNickName(nickName);
		contactInfo.setMask(operate.getValue());
        contactInfo.setGroupId(groupId);
		ArrayList<ChgContactInfo> list = new ArrayList<ChgContactInfo>();
        list.add(contactInfo);
        reqMessage.setContactList(list);
		if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
			WxLog.d(TAG, "chgContact invalid");
			return;
		}

		WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 33554435, CntRspChgContact.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 33554435, reqMessage.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
            SocketTrafficStatsUtil.add(33554435);
        } catch (Exception e) {
			WxLog.e(TAG, e.getMessage(), e);
		}
		WxLog.i("SocketChannel.api", "chgContact");
	}

	/**
	 * Same command and response class as chgContactInfo, with the group id left unset.
	 */
	public void chgContact(EgoAccount egoAccount, IWxCallback resultCallback, String contactId, String nickName, WXType.WxContactOperate operate, int timeOut) {
		if(resultCallback != null) {
            resultCallback.onProgress(0); //开始执行
        }

		CntReqChgContact reqMessage = new CntReqChgContact();
		ChgContactInfo contactInfo = new ChgContactInfo();
		contactInfo.setContactId(contactId);
		contactInfo.setNickName(nickName);
		contactInfo.setMask(operate.getValue());
		ArrayList<ChgContactInfo> list = new ArrayList<ChgContactInfo>();
		list.add(contactInfo);
		reqMessage.setContactList(list);
		if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
			WxLog.d(TAG, "chgContact invalid");
			return;
		}

		WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 33554435, CntRspChgContact.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 33554435, reqMessage.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
            SocketTrafficStatsUtil.add(33554435);
        } catch (Exception e) {
			WxLog.e(TAG, e.getMessage(), e);
		}
		WxLog.i("SocketChannel.api", "chgContact");
	}

	public void getBlackList(EgoAccount egoAccount, IWxCallback resultCallback, int timestamp, int count, int reqCount, int timeOut){
        if(resultCallback != null) {
            resultCallback.onProgress(0); //开始执行
        }
        if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
            WxLog.d(TAG, "reqGetContact invalid");
            return;
        }

		CntReqGetblack reqBlackList = new CntReqGetblack();
        // Both count and reqCount are sent. Unlike some methods, this one builds the request only
        // after the login check.
        reqBlackList.setCount(count);
        reqBlackList.setTimestamp(timestamp);
        reqBlackList.setReqCount(reqCount);

		WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 33554440, CntRspGetblack.class);
        try{
        	WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 33554440, reqBlackList.packData() , timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
            SocketTrafficStatsUtil.add(33554440);
        }catch (Throwable e){
            WxLog.e(TAG, e.getMessage(), e);
        }
        WxLog.d(TAG+".api", "getBlackList valid");
	}

	/**
	 * blackIds is a single string put into the request as given, together with the flag and
	 * message.
	 */
	public void addBlack(EgoAccount egoAccount, IWxCallback resultCallback, String blackIds, byte blackFlag, String blackMsg, int timeOut){
        if(resultCallback != null) {
            resultCallback.onProgress(0); //开始执行
        }
        if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
            WxLog.d(TAG, "reqGetContact invalid");
            return;
        }
		CntReqAddblack reqAddBlack = new CntReqAddblack();
		reqAddBlack.setBlackId(blackIds);
		reqAddBlack.setFlag(blackFlag);
		reqAddBlack.setMsg(blackMsg);

		WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 33554441, CntRspAddblack.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 33554441, reqAddBlack.packData() , timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
            SocketTrafficStatsUtil.add(33554441);
        } catch (Exception e) {
			WxLog.e(TAG, e.getMessage(), e);
		}
		WxLog.d(TAG+".api", "reqAddBlack invalid");
	}

	/**
	 * Mirrors addBlack, with the delete command and response class.
	 */
	public void delBlack(EgoAccount egoAccount, IWxCallback resultCallback, String blackIds, byte blackFlag, String blackMsg, int timeOut){
        if(resultCallback != null) {
            resultCallback.onProgress(0); //开始执行
        }
        if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
            WxLog.d(TAG, "reqGetContact invalid");
            return;
        }
        CntReqDelblack reqDelBlack = new CntReqDelblack();
		reqDelBlack.setBlackId(blackIds);
		reqDelBlack.setFlag(blackFlag);
		reqDelBlack.setMsg(blackMsg);

		WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 33554442, CntRspDelblack.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 33554442, reqDelBlack.packData() , timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
            SocketTrafficStatsUtil.add(33554442);
        } catch (Exception e) {
			WxLog.e(TAG, e.getMessage(), e);
		}
        WxLog.i("SocketChannel.api", "reqAddBlack invalid");
	}

	/**
	 * Sends the session id and check code through the generic get-request command to a security
	 * interface.
	 */
	public void verifyCheckCode(EgoAccount egoAccount, IWxCallback resultCallback, String sessionid, String checkcode, int timeOut){
		if(resultCallback != null) {
            resultCallback.onProgress(0); //开始执行
        }
		if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
			WxLog.d(TAG, "verifyCheckCode invalid");
			return;
		}

		AuthCodeReq authCodeReq = new AuthCodeReq();
		authCodeReq.setAuthCode(checkcode);
		authCodeReq.setSessionId(sessionid);

		MiscReqGetRequest getRequest = new MiscReqGetRequest();
		getRequest.setCallType(0);
		getRequest.setInterface("wangxin_security");
		getRequest.setMethod("authcode_check");
		getRequest.setServerName("wangxin_security");
		// Server type 1 here, versus 0 in getASRTextAnalysis.
		getRequest.setServerType(1);
		// The server time is multiplied by 1000 to get the timestamp sent with the check code.
		getRequest.setTimestamp(egoAccount.getServerTime()*1000L);
		getRequest.setData(authCodeReq.packData());

		WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 50331649, MiscRspGetRequest.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 50331649, getRequest.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
            SocketTrafficStatsUtil.add(50331649);
        } catch (Throwable e) {
			WxLog.e(TAG, e.getMessage(), e);
		}
	}

    /**
     *  请求确认消息已读
     *
     * @param egoAccount
     * @param resultCallback
     * @param cntId
     * @param timestamp
     * @param timeOut
     */
	public void readP2PMessage(EgoAccount egoAccount, IWxCallback resultCallback, String cntId, int timestamp, int timeOut){
		if(resultCallback != null) {
            resultCallback.onProgress(0);
        }

		// Only a null account or an empty contact id is rejected. The login state is not checked.
		if((egoAccount != null) && !TextUtils.isEmpty(cntId)){
			String tbId = cntId;
            // Hupan user ids are checked before the "tribe" prefix, so an id matching both rules
            // is treated as a user id. Any other id is sent unchanged.
            if(AccountUtils.isCnhHupanUserId(cntId)) {
                tbId = AccountUtils.hupanIdToTbId(cntId);
            }else if (tbId.startsWith("tribe")) {
        		// replaceFirst takes a regex, but "tribe" has no special characters, so only the
        		// leading literal is swapped.
        		tbId = tbId.replaceFirst("tribe", TRIBE_ID_PREFIX);
			}
			
			// The converted id and the caller's timestamp form the read record.
			ReadTimes times = new ReadTimes();
			times.setContact(tbId);
			times.setTimestamp(timestamp);

			ImReqMessageRead confirmBean = new ImReqMessageRead();
			confirmBean.setReadTimes(times);
			
			// A null response class means the reply body is not decoded into a typed response.
			WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 16777746, null);
	        try{
	        	// Caller timeout here. setConversationTop and deleteConversation use the same
	        	// command with a flag and a fixed timeout of 10.
	        	WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 16777746, confirmBean.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
	        	SocketTrafficStatsUtil.add(16777746);
	        } catch (Throwable e) {
	        	WxLog.e(TAG, e.getMessage(), e);
	        }
	        WxLog.i("SocketChannel.api", "readP2PMessage invalid");
		}else{
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
    		WxLog.d(TAG, "reqConfirmMessage invalid");
		}
    }

    /**
     *  请求设置会话置顶状态
     *
     * @param egoAccount
     * @param resultCallback
     * @param cntId
     * @param timestamp
     */
	public void setConversationTop(EgoAccount egoAccount, IWxCallback resultCallback, String cntId, int timestamp){
		if(resultCallback != null) {
            resultCallback.onProgress(0);
        }

		// The same acceptance rule as readP2PMessage applies: a non-null account and a non-empty
		// id, with no login check.
		if((egoAccount != null) && !TextUtils.isEmpty(cntId)){
			// Ids starting with "tribe" get that first occurrence replaced by TRIBE_ID_PREFIX. For
			// example, "tribe123" becomes "chntribe123". Every other id goes through the
			// hupan-to-tb conversion.
			String tbId = cntId.startsWith("tribe") ?
					cntId.replaceFirst("tribe", TRIBE_ID_PREFIX) : AccountUtils.hupanIdToTbId(cntId);
			// Unlike readP2PMessage, a non-tribe id always goes through hupanIdToTbId, without the
			// isCnhHupanUserId test.
			ReadTimes times = new ReadTimes();
			times.setContact(tbId);
			times.setTimestamp(timestamp);

			ImReqMessageRead act = new ImReqMessageRead();
			act.setReadTimes(times);
			//设置为置顶会话
			act.setFlag(7);

			WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 16777746, null);
	        try{
	        	// The timeout is fixed at 10, and the caller cannot change it.
	        	WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 16777746, act.packData(), 10, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
                SocketTrafficStatsUtil.add(16777746);
	        }catch (Exception e){
	            WxLog.e(TAG, e.getMessage(), e);
	        }
	        WxLog.i("SocketChannel.api", "deleteConversation");
		}else{
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
    		WxLog.d(TAG, "deleteConversation invalid");
		}
    }
	
	/**
	 * 
	 * @param egoAccount
	 * @param resultCallback
	 * @param cntId
	 * @param timestamp 为0时使用账号的服务器时间
	 * @param isRemote 非群会话时是否同时通知我的其它端
	 */
	public void deleteConversation(EgoAccount egoAccount, IWxCallback resultCallback, String cntId, int timestamp, boolean isRemote){
		if(resultCallback != null) {
            resultCallback.onProgress(0);
        }
		if((egoAccount != null) && !TextUtils.isEmpty(cntId)){
			boolean isTribe = cntId.startsWith("tribe");
			// The mapping is the same as in setConversationTop. isTribe is kept because it also
			// decides the flag below.
			String tbId = isTribe ?
					cntId.replaceFirst("tribe", TRIBE_ID_PREFIX) : AccountUtils.hupanIdToTbId(cntId);
			ReadTimes times = new ReadTimes();
			times.setContact(tbId);
            // A zero timestamp is replaced by the account's server time divided by 1000. Any
            // non-zero value passes through unchanged.
            timestamp = (timestamp == 0 ? (int)egoAccount.getServerTime()/1000 : timestamp);
			times.setTimestamp(timestamp);
			ImReqMessageRead act = new ImReqMessageRead();
			act.setReadTimes(times);
            // Tribe conversations always use flag 5, whatever isRemote says. Flag 8 is sent only
            // for a non-tribe conversation with isRemote true.
            if(isTribe || !isRemote){
            	act.setFlag(5);
            }
            else{
            	//用于通知服务器，删除会话的同时，给我的其它端发其它应答
            	act.setFlag(8);
            }
			WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 16777746, null);
	        try{
	        	// The timeout is fixed at 10, as in setConversationTop.
	        	WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 16777746, act.packData(), 10, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
                SocketTrafficStatsUtil.add(16777746);
	        }catch (Exception e){
	            WxLog.e(TAG, e.getMessage(), e);
	        }
	        WxLog.i("SocketChannel.api", "deleteConversation");
		}else{
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
    		WxLog.d(TAG, "deleteConversation invalid");
		}
	}
	
	public void getMsgReadTimeStamp(EgoAccount egoAccount, IWxCallback resultCallback, long timestamp, boolean isKeepLatest30days){
        if(resultCallback != null) {
            resultCallback.onProgress(0);
        }
        if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
            WxLog.d(TAG, "reqConfirmMessage invalid");
            return;
        }
		ImReqReadTimes req = new ImReqReadTimes();
		// The timestamp is sent as the version. The flag below is chosen from IMChannel.getAppId
		// rather than sAppId.
		req.setVersion(timestamp);
		// App id 1 requests flag 1, and every other app requests flag 2.
		if(IMChannel.getAppId() == 1){
			req.setFlag(1);
		}else{
			req.setFlag(2);
		}

		WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 16777745, ImRspReadTimes.class);
		try {
			// The timeout is fixed at 10. isKeepLatest30days is forwarded to the proxy's longer
			// asyncCall overload.
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 16777745, req.packData(), 10, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, isKeepLatest30days,
                    asyncCallBack);
			SocketTrafficStatsUtil.add(16777745);
		} catch (Throwable e) {
			WxLog.e(TAG, e.getMessage(), e);
			// A throw reaches the callback as error 0, with a "local error=" prefix on the
			// message.
			if(resultCallback != null){
				resultCallback.onError(0, "local error=" + e.getMessage());
			}
		}

	}

	protected void getLogonSessionInfo(EgoAccount egoAccount, IWxCallback resultCallback, int timeOut) {
		if (resultCallback != null) {
			resultCallback.onProgress(0);
		}
		if (!isValidReq(egoAccount)) {
			if (resultCallback != null) {
				resultCallback.onError(2, "");
			}
			WxLog.d(TAG, "reqConfirmMessage invalid");
			return;
		}
		WxLog.i(TAG, "start getLogonSessionInfo");
		// The logon-info request carries no fields. The reply is decoded as ImRspGetLogonInfo.
		ImReqGetLogonInfo req = new ImReqGetLogonInfo();
		WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(resultCallback, 67108865, ImRspGetLogonInfo.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 67108865, req.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
			SocketTrafficStatsUtil.add(67108865);
		} catch (Exception e) {
			WxLog.e(TAG, e.getMessage(), e);
		}
		catch (UnsatisfiedLinkError e) {
        	WXServiceProxy.getInstance().retryAsyncCall(egoAccount.asInterface(), 67108865, req, timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, asyncCallBack);
		}
	}

    /**
     *  设置消息的阅读状态
     * @param egoAccount
     * @param readMsgs
     * @param resultCallback
     */
    public void reqSetMsgReaded(EgoAccount egoAccount,List<IMsg> readMsgs,IWxCallback resultCallback) {
    	if(resultCallback != null) {
            resultCallback.onProgress(0);
        }
        // Only a null account is rejected here. The login state is not checked.
        if(egoAccount == null){
            if(resultCallback != null) resultCallback.onError(2, "");
            WxLog.d(TAG, "reqSetMsgReaded invalid");
            return;
        }
        // Only the first message is required to be non-null, because it supplies fromid. Later
        // null entries are skipped in the loop.
        if(readMsgs == null || readMsgs.isEmpty() || readMsgs.get(0) == null){
            if(IMChannel.DEBUG){
                throw new WXRuntimeException("illegal param msgs=" + readMsgs);
            }
            if(resultCallback != null){
                resultCallback.onError(0, "illegal param");
            }
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject msgObj;
        JSONArray msgsArray;
		try {
        	// fromid comes from the first message's author and toid from the account's own id,
        	// both converted to tb form. For example, three read messages give one fromid and a
        	// msgs array of three entries.
        	jsonObject.put("fromid", AccountUtils.hupanIdToTbId(readMsgs.get(0).getAuthorId()));
        	jsonObject.put("toid", AccountUtils.hupanIdToTbId(egoAccount.getID()));
        	msgsArray = new JSONArray();
			for(IMsg msg : readMsgs){
				if(msg == null){
					continue;
				}
				msgObj = new JSONObject();
				// Messages with a millisecond time carry it alongside the second-based time.
				if(msg.getMillisecondTime() != 0){
                    msgObj.put("millisecond ", msg.getMillisecondTime());
                    msgObj.put("time",msg.getTime());
                }
				else{
					msgObj.put("time",msg.getTime());
				}
				//实际消息 id  作为 已读回执的 消息 id
				if(msg.getRealMsgId()!=0) {
                    msgObj.put("uuid",msg.getRealMsgId());
                } else  {
                    msgObj.put("uuid",msg.getMsgId());
                }
				
				msgsArray.put(msgObj);
			}
			jsonObject.put("msgs", msgsArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
        CascReqSiteApp updateReq = new CascReqSiteApp();
        // Read flags go to the private_chat_readflag app through command 301991425, the same
        // command the settings calls use.
        updateReq.setAppid("private_chat_readflag");
        updateReq.setReqData(jsonObject.toString());
        updateReq.setSite("openim");
		
        WXServiceCallbackDefault cb = new WXServiceCallbackDefault(resultCallback, 301991425, CascRspSiteApp.class);
        try {
			// The read-flag request uses a fixed 120 timeout instead of a caller value.
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 301991425,
					updateReq.packData(), 120, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
			SocketTrafficStatsUtil
					.add(301991425);
		} catch (Throwable e) {
			WxLog.e(TAG, e.getMessage(), e);
		}

        WxLog.i("SocketChannel.api", "reqSetMsgReaded data=" + jsonObject.toString());
    }
    
    /**
     * Sync messages use type 1 and msgType 17. The target is not id-encoded, and the collection
     * type is WW P2P.
     */
    public void sendSyncContactMessageFromAppId(EgoAccount egoAccount, IWxCallback callBack, IMsg msg, String uid, int timeOut){
		String cnTbUid;
		if(callBack != null) {
            callBack.onProgress(0);
        }
		cnTbUid = AccountUtils.hupanIdToTbId(uid);
		// Uses the login app id sAppId, unlike sendP2PMessage.
		ImReqSendimmessage imReqSendimmessage = new ImReqSendimmessage(sAppId);
		imReqSendimmessage.setMsgId(msg.getMsgId());
		imReqSendimmessage.setTargetId(cnTbUid);
		////////0: 需要加密  1:不需要加密 明文
		imReqSendimmessage.setType((byte) 1);
		imReqSendimmessage.setMsgType((byte) 17);
		byte []times = null;
        if (mSocketMsgPacker == null) {
            throw new RuntimeException("mSocketMsgPacker not inited !");
        }

        // The packer gets the unencoded tb id, the same value set as the target.
        times = mSocketMsgPacker.packMessage(msg, cnTbUid);
		if(times == null){
			if(callBack != null) {
                callBack.onError(0, "packData error");
            }
			return;
		}
		imReqSendimmessage.setMessage(times);
		imReqSendimmessage.setDevtype(sAppType);
		
		// The null check comes after packing, so packing runs even for a null account.
		if(egoAccount == null){
            if(callBack!= null){
                callBack.onError(2, "");
            }
			WxLog.d(TAG, "reqSendMessage invalid");
            return;
        }
		
        WXServiceCallbackDefault asyncCallBack = new WXServiceCallbackDefault(callBack, 16777249, ImRspSendimmessage.class);
        try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 16777249, imReqSendimmessage.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WW_P2P.getValue(), 0, asyncCallBack);
			SocketTrafficStatsUtil.add(16777249);
		} catch (Throwable e) {
			WxLog.e(TAG, e.getMessage(), e);
		}
        WxLog.i("SocketChannel.api", "reqSendMessage");
	}

    /**
     * @param egoAccount
     * @param resultCallback
     * @param serviceCode
     * @param cmdid
     * @param reqPara
     */
	public void reqCommonCmd(EgoAccount egoAccount, IWxCallback resultCallback, int serviceCode, int cmdid, String reqPara){
		if(resultCallback != null) {
            resultCallback.onProgress(0);
        }
		// The log runs before the login check, so it appears even for calls that are then
		// rejected.
		WxLog.d(TAG, "reqCommonCmd, cmdid = " + cmdid + "reqPara = " + reqPara);
		// The service code, command id and request parameter are copied into the generic command
		// request as given.
		ImReqCommoncmd commonCmd = new ImReqCommoncmd();
		commonCmd.setServiceCode(serviceCode);
		commonCmd.setCmd(cmdid);
		commonCmd.setReq(reqPara);
		if(!isValidReq(egoAccount)){
            if(resultCallback!= null){
                resultCallback.onError(2, "");
            }
			WxLog.d(TAG, "reqCommonCmd invalid");
			return;
		}
		
		WXServiceCallbackDefault cb = new WXServiceCallbackDefault(resultCallback, 16778240, ImRspCommoncmd.class);
		try {
			// The timeout is fixed at 10.
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 16778240, commonCmd.packData(), 10, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
			// Traffic is counted under the caller's cmdid, not under the common-command id
			// 16777240.
			SocketTrafficStatsUtil.add(cmdid);
		} catch (Throwable e) {
			WxLog.e("WxSdk", e.getMessage(), e);
		}
		WxLog.i("SocketChannel.api", "reqCommonCmd");
	}

    /**
     * @param ego
     * 主动拉取 eservice 的状态
     */
    public void getEServicceStatus(EgoAccount ego) {
        // The request is built before the check. The wrapper gets a null caller callback, so no
        // caller receives the reply.
        ImReqEhelpGetSrvMode reqMsg = new ImReqEhelpGetSrvMode();
        if (!isValidReq(ego)) {
            WxLog.d(TAG, "updateEServiceStatus ego is invalid");
            return;
        }
        WXServiceCallbackDefault cb = new WXServiceCallbackDefault(null, 16777345,
                ImRspEhelpGetSrvMode.class);
        try {
            // The timeout is fixed at 10.
            WXServiceProxy.getInstance().asyncCall(ego.asInterface(), 16777345, reqMsg.packData(), 10, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
            SocketTrafficStatsUtil.add(16777345);
        } catch (Throwable e) {
            WxLog.e("WxSdk", e.getMessage(), e);
        }
    }
    
    
    /**
     * @param ego
     * 更新用户的状态
     */
    public void updateEServiceStatus(EgoAccount ego, byte status) {
        // A null account returns silently. A non-null account that is not logged in is logged both
        // by isValidReq and here.
        if (ego == null) {
            return;
        }
        if (!isValidReq(ego)) {
            WxLog.d(TAG, "updateEServiceStatus ego is invalid");
            return;
        }

        ImReqEhelpChgSrvMode reqMsg = new ImReqEhelpChgSrvMode();
        // The status byte is passed as given. There is no caller callback, so no caller learns the
        // result.
        reqMsg.setStatus(status);
        reqMsg.setUid(Base64Util.fetchEcodeLongUserId(ego.getID()));
        // fid is the main account of the user id, and uid is the encoded long form.
        reqMsg.setFid(AccountUtils.getMainAccouintId(ego.getID()));

        WXServiceCallbackDefault cb = new WXServiceCallbackDefault(null, 16777332,
                ImRspEhelpChgSrvMode.class);
        try {
            WXServiceProxy.getInstance().asyncCall(ego.asInterface(), 16777332, reqMsg.packData(), 10, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
            SocketTrafficStatsUtil.add(16777332);
        } catch (Exception e) {
            WxLog.e("WxSdk", e.getMessage(), e);
        }
    }

    /**
     * 将用户转交给其它子账号
     * 
     * @param ego
     * @param fromChildUid
     * @param toChildUid
     * @param callBack
     */
    public void forwardEhelpUser(EgoAccount ego, String fromChildUid, String toChildUid, IWxCallback callBack) {
        // Both early returns skip the callback, so the caller is not told the call was dropped.
        if (ego == null) {
            return;
        }
        if (!isValidReq(ego)) {
            WxLog.d(TAG, "forwardEhelpUser ego is invalid");
            return;
        }
        
        ImReqEhelpForwardUser reqMsg = new ImReqEhelpForwardUser();
        String uid = AccountUtils.hupanIdToTbId(ego.getID());
        reqMsg.setUid(uid);
        // Unlike updateEServiceStatus, the uid here is the tb-converted id, and the main account
        // is derived from it.
        reqMsg.setFid(AccountUtils.getMainAccouintId(uid));
        // toChildUid goes into toChildId, and fromChildUid goes into contactId.
        reqMsg.setToChildId(toChildUid);
        reqMsg.setContactId(fromChildUid);

        // The forward type is always 0, and the timeout below is fixed at 10.
        reqMsg.setType((byte) 0);

        WXServiceCallbackDefault cb = new WXServiceCallbackDefault(callBack, 16777333,
                ImRspEhelpForwardUser.class);
        try {
            WXServiceProxy.getInstance().asyncCall(ego.asInterface(), 16777333, reqMsg.packData(), 10, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
        } catch (Exception e) {
            WxLog.w(TAG, e);
            WxLog.e("WxSdk", e.getMessage(), e);
        }
        WxLog.i("SocketChannel.api", "forwardEhelpUser");
    }
    
	// tribe kit
	public void expelTribeMember(EgoAccount ego,  IWxCallback callBack, long tribeId, String uid) {
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.expelTribeMember(ego, callBack, tribeId, uid);
	}

	/**
	 * Enabling and disabling at-all are separate calls on the plugin channel, each forwarded as
	 * is.
	 */
	public void enableAtAllForAllTribeMember(EgoAccount egoAccount, long tribeId, IWxCallback callBack) {
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.enableAtAllForAllTribeMember(egoAccount, tribeId, callBack);
	}

	public void disableAtAllForAllTribeMember(EgoAccount egoAccount, long tribeId, IWxCallback callBack) {
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.disableAtAllForAllTribeMember(egoAccount, tribeId, callBack);
	}

	/**
	 * 获取自动回复~
	 * @param ego
	 * @param resultCallback
	 * @param timeOut
	 */
	public void reqAutoReply(EgoAccount ego, IWxCallback resultCallback, String appid, JSONObject reqData, String fromId, String toId, int timeOut) {
		if (resultCallback != null) {
			resultCallback.onProgress(0);
		}

		JSONObject jobj = new JSONObject();

		try {
			// The payload nests the caller's JSON under "data" as an object, alongside the IM
			// version and the two ids. For example:
			// {"version":V,"data":{...},"fromId":"a","toId":"b"}.
			jobj.put("version", IMChannel.getIMVersion());
			jobj.put("data", reqData);
            jobj.put("fromId", fromId);
			jobj.put("toId", toId);

		} catch (JSONException e) {
			WxLog.e("WXException", e.getMessage(), e);
		}

		CascReqSiteApp updateReq = new CascReqSiteApp();
		updateReq.setSite("cntaobao");
		updateReq.setReqData(jobj.toString());
		updateReq.setAppid(appid);
		
		// The JSON and the request are built before this check, so an invalid account still pays
		// for building them.
		if (!isValidReq(ego)) {
			if (resultCallback != null) {
				resultCallback.onError(2, ""); // 未登录
			}
			WxLog.d(TAG, "reqAutoReply invalid");
			return;
		}

		WXServiceCallbackDefault cb = new WXServiceCallbackDefault(resultCallback, 301991425,
				CascRspSiteApp.class);
		try {
			WXServiceProxy.getInstance().asyncCall(ego.asInterface(), 301991425,
					updateReq.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
			SocketTrafficStatsUtil
					.add(301991425);
		} catch (Throwable e) {
			WxLog.e(TAG, e.getMessage(), e);
		}

		WxLog.i("SocketChannel.api", "reqAutoReply");

	}

	/**
	 * The site is fixed and reqData is sent as given. The timeout is the caller's.
	 */
	public void reqCascSiteApp(EgoAccount ego, IWxCallback resultCallback, String reqData, String appid, int timeOut) {
		if (resultCallback != null) {
			resultCallback.onProgress(0);
		}

		CascReqSiteApp updateReq = new CascReqSiteApp();
		updateReq.setSite("cntaobao");
		updateReq.setReqData(reqData);
		updateReq.setAppid(appid);
		if (!isValidReq(ego)) {
			if (resultCallback != null) {
				resultCallback.onError(2, ""); // 未登录
			}
			WxLog.d(TAG, "reqCascSiteApp invalid");
			return;
		}

		WXServiceCallbackDefault cb = new WXServiceCallbackDefault(resultCallback, 301991425,
				CascRspSiteApp.class);
		try {
			WXServiceProxy.getInstance().asyncCall(ego.asInterface(), 301991425,
					updateReq.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
		} catch (Throwable e) {
			WxLog.e(TAG, e.getMessage(), e);
		}

		WxLog.i("SocketChannel.api", "reqCascSiteApp");

	}

	/**
	 * Same as the overload above, but with the caller's site.
	 */
	public void reqCascSiteApp(EgoAccount ego, IWxCallback resultCallback, String reqData, String appid, String site,
			int timeOut) {
		if (resultCallback != null) {
			resultCallback.onProgress(0);
		}

		CascReqSiteApp updateReq = new CascReqSiteApp();
		updateReq.setSite(site);
		updateReq.setReqData(reqData);
		updateReq.setAppid(appid);
		if (!isValidReq(ego)) {
			if (resultCallback != null) {
				resultCallback.onError(2, ""); // 未登录
			}
			WxLog.d(TAG, "reqCascSiteApp invalid");
			return;
		}

		WXServiceCallbackDefault cb = new WXServiceCallbackDefault(resultCallback, 301991425,
				CascRspSiteApp.class);
		try {
			WXServiceProxy.getInstance().asyncCall(ego.asInterface(), 301991425,
					updateReq.packData(), timeOut, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
		} catch (Throwable e) {
			WxLog.w(TAG, e);
			WxLog.e("WxException", e.getMessage(), e);
		}

		WxLog.i("SocketChannel.api", "reqCascSiteApp");

	}

	//新群功能
	/**
	 * 修改群昵称
	 */
	public void modifyTribeUserNick(EgoAccount ego, long cid, String nick, String acc,  IWxCallback cb) {
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.modifyTribeUserNick(ego, cid, nick, acc, cb);
	}

	/**
	 *审批加群请求
	 * @param ego
	 * @param cid
	 * @param nickName
	 * @param opType
	 * @param msg
	 * @param cb
	 */
	public void examAskJoinTribe(EgoAccount ego, long cid, String nickName, int opType, String msg, IWxCallback cb) {
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.examAskJoinTribe(ego, cid, nickName, opType, msg, cb);
	}
	
	/**
	 * 请求由IMCard承载DynamicCardMsgContent的内容 
	 * @param egoAccount egoAccount
	 * @param bizType SyriBexMsgContent.bizType
	 * @param bizUuid SyriBexMsgContent.bizUuid
	 * @param timeOut int
	 * @param callback IwxCallback
	 * */
	public void reqSyriBexContent(EgoAccount egoAccount,String bizType,String bizUuid,int timeOut,IWxCallback callback){
		// A null account throws in debug builds. Release builds report error 6 and return.
		if(egoAccount==null){
			if(IMChannel.DEBUG){
				throw new IllegalArgumentException("egoAccount object is null.");
			}else{
				if(callback!=null){
					callback.onError(6, "egoAccount object is null.");
				}
				return;
			}
		}
		//组装reqData
		JSONObject jb=new JSONObject();
		
		try {
			// The payload is {"bizType":...,"bizUuid":...}. With org.json, putting a null value
			// removes the key, so a null argument leaves that key out.
			jb.put("bizType", bizType);
			jb.put("bizUuid", bizUuid);
		} catch (JSONException e) {
			WxLog.e(TAG, "JSONException in reqSyriBexContent():"+e.getMessage());
		}
		
		String reqData=jb.toString();
		
		//请求APP的appid固定为dynamic_msg
		String appId="dynamic_msg";
		CascReqSiteApp req=new CascReqSiteApp();
		req.setAppid(appId);
		req.setReqData(reqData);
		String site="cntaobao";
		req.setSite(site);
		
		// Not logged in gives error 2 with the localized offline text.
		if(!isValidReq(egoAccount)){
			if(callback!=null){
				callback.onError(2, SysUtil.getApplication().getString(R.string.wxsdk_offline));
			}
			return;
		}
		
		// 注册callback
		WXServiceCallbackDefault cb = new WXServiceCallbackDefault(callback,
				301991425, CascRspSiteApp.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(),
					301991425, req.packData(),
					timeOut, sAppId,
					WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
			SocketTrafficStatsUtil
					.add(301991425);
		} catch (Exception e) {
			WxLog.w(TAG, "reqSyriBexContent",e);
		}
		WxLog.d(TAG, ".api reqSyriBexContent");
	}
	
	/**
	 * 设置云端漫游的属性
	 * @param egoAccount
	 * @param appId	属性名
	 * @param data	设置的数据
	 * @param master	是否是主属性
	 * @param timestamp 时间戳
	 * @param timeOut 超时时间
	 * @param callback 回调
	 */
    public void setRoamExpressionDir(EgoAccount egoAccount, String appId, String data,
		final boolean master, final long timestamp, int timeOut,final IWxCallback callback) {
      
    	 // Null accounts throw in debug builds and report error 6 in release builds, before any
    	 // JSON is built.
    	 if (egoAccount == null) {
								if (IMChannel.DEBUG) {
									throw new IllegalArgumentException(
											"egoAccount object is null.");
								} else {
									if (callback != null) {
										callback.onError(
												6,
												"egoAccount object is null.");
									}
    				return;
    	}
		}
	
		// 组装reqData
		JSONObject jb = new JSONObject();
		// The payload app id comes from IMChannel.getAppId, while the transport app id is sAppId.
		// The appId parameter is the property name, and the server app is "userproperty". For
		// example:
		// {"appid":A,"devtype":D,"method":"set","param":[{"property":appId,"timestamp":T,"charset":"utf-8","data":data,"master":true}]}.
		int appid = IMChannel.getAppId();
		
			try {
				jb.put("appid", appid);
				jb.put("devtype",sAppType);
				jb.put("method", "set");// 设置
				JSONArray js = new JSONArray();
				JSONObject obj = new JSONObject();
				obj.put("property", appId);
				obj.put("timestamp", timestamp);
				obj.put("charset", "utf-8");
				obj.put("data", data);
				obj.put("master", master);
				js.put(obj);
				jb.put("param", js);
			} catch (JSONException e) {
				WxLog.e(TAG,"JSONException in getRoamExpression():"+ e.getMessage());
			}
		
	

		// 请求APP的appid固定为userproperty
		String appId2 = "userproperty";
		CascReqSiteApp req=new CascReqSiteApp();
		req.setAppid(appId2);
		req.setReqData(jb.toString());
		String site="cntaobao";
		req.setSite(site);
		
		if(!isValidReq(egoAccount)){
			if(callback!=null){
				callback.onError(2, SysUtil.getApplication().getString(R.string.wxsdk_offline));
			}
			return;
		}
		
		// 注册callback
		WXServiceCallbackDefault cb = new WXServiceCallbackDefault(callback,
				301991425, CascRspSiteApp.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(),
					301991425, req.packData(),
					timeOut, sAppId,
					WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
			SocketTrafficStatsUtil
					.add(301991425);
		} catch (Exception e) {
			WxLog.w(TAG, "setRoamExpression",e);
		}
		WxLog.d(TAG, ".api setRoamExpression");
	}
    
	/**
	 * 云端漫游get接口
	 * @param egoAccount
	 * @param appid 属性名
	 * @param master 请求属性是否是主属性
	 * @param timestamp 请求时间戳
	 * @param timeOut 超时时间
	 * @param callback 回调
	 */
    public void getRoamExpression(EgoAccount egoAccount, String appid,
		final boolean master, final long timestamp, int timeOut,final IWxCallback callback) {
      
    	 // Null-account rules match setRoamExpressionDir: debug builds throw, release builds
    	 // report error 6.
    	 if (egoAccount == null) {
								if (IMChannel.DEBUG) {
									throw new IllegalArgumentException(
											"egoAccount object is null.");
								} else {
									if (callback != null) {
										callback.onError(
												6,
												"egoAccount object is null.");
									}
    				return;
    	}
		}
	
		// 组装reqData
		JSONObject jb = new JSONObject();
		// The get payload has the same shape as the set payload, but with method "get" and no data
		// field.
		int pid = IMChannel.getAppId();
			try {
				jb.put("appid", pid);
				jb.put("devtype",sAppType);
				jb.put("method", "get");//get	
				JSONArray js = new JSONArray();
				JSONObject obj = new JSONObject();
				obj.put("property", appid);
				obj.put("timestamp", timestamp);
				obj.put("charset", "utf-8");
				obj.put("master", master);
				js.put(obj);
				jb.put("param", js);
			} catch (JSONException e) {
				WxLog.e(TAG,"JSONException in getRoamExpression():"+ e.getMessage());
			}
		
	

		// 请求APP的appid固定为userproperty
		String appId2 = "userproperty";
		CascReqSiteApp req=new CascReqSiteApp();
		req.setAppid(appId2);
		req.setReqData(jb.toString());
		String site="cntaobao";
		req.setSite(site);
		
		if(!isValidReq(egoAccount)){
			if(callback!=null){
				callback.onError(2, SysUtil.getApplication().getString(R.string.wxsdk_offline));
			}
			return;
		}
		
		// 注册callback
		WXServiceCallbackDefault cb = new WXServiceCallbackDefault(callback,
				301991425, CascRspSiteApp.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(),
					301991425, req.packData(),
					timeOut, sAppId,
					WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
			SocketTrafficStatsUtil
					.add(301991425);
		} catch (Exception e) {
			WxLog.w(TAG, "getRoamExpression",e);
		}
		WxLog.d(TAG, ".api getRoamExpression");
	}
	
    
    /**
     * 设置漫游接口
     * @param egoAccount
     * @param appIds 属性名列表
     * @param datas 参数列表
     * @param isMasters 是否是主属性
     * @param timestamps 时间戳
     * @param timeOut 超时时间
     * @param callback 回调
     */
    public void setRoamExpressionList(EgoAccount egoAccount, List<String> appIds,List<String> datas,
    		List<Boolean> isMasters, List<Long>timestamps, int timeOut,final IWxCallback callback) {
      
    	 if (egoAccount == null) {
								if (IMChannel.DEBUG) {
									throw new IllegalArgumentException(
											"egoAccount object is null.");
								} else {
									if (callback != null) {
										callback.onError(
												6,
												"egoAccount object is null.");
									}
    				return;
    	}
		}
		// One param entry is put per index into a single set request. For example, two datas give
		// a param array of two objects.
		JSONObject jb = new JSONObject();
		int pId = IMChannel.getAppId();
			try {
				jb.put("appid", pId);
				jb.put("devtype",sAppType);
				jb.put("method", "set");// 设置
				JSONArray js = new JSONArray();
				// The loop is driven by the size of datas. The other three lists must be at least
				// as long, or get(i) throws outside the JSON catch.
				for(int i=0;i<datas.size();i++){
				    JSONObject obj = new JSONObject();
                    obj.put("property", appIds.get(i));
                    obj.put("timestamp", timestamps.get(i));
                    obj.put("charset", "utf-8");
                    obj.put("data", datas.get(i));
                    obj.put("master", isMasters.get(i));
                    js.put(obj);
					}
				jb.put("param", js);
			} catch (JSONException e) {
				WxLog.e(TAG,"JSONException in getRoamExpression():"+ e.getMessage());
			}
	
		// 请求APP的appid固定为userproperty
		String appId2 = "userproperty";
		CascReqSiteApp req=new CascReqSiteApp();
		req.setAppid(appId2);
		req.setReqData(jb.toString());
		String site="cntaobao";
		req.setSite(site);
		
		if(!isValidReq(egoAccount)){
			if(callback!=null){
				// The offline error here uses a literal string instead of the string resource.
				callback.onError(2, "登录状态出错了，请检查是否掉线！");
			}
			return;
		}
		
		// 注册callback
		WXServiceCallbackDefault cb = new WXServiceCallbackDefault(callback,
				301991425, CascRspSiteApp.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(),
					301991425, req.packData(),
					timeOut, sAppId,
					WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
			SocketTrafficStatsUtil
					.add(301991425);
		} catch (Exception e) {
			WxLog.w(TAG, "setRoamExpression",e);
		}
		WxLog.d(TAG, ".api setRoamExpression");
	}
	
    /**
     * 设置云端漫游属性
     * @param egoAccount
     * @param appid 属性名
     * @param data 
     * @param master 是否是主属性
     * @param timestamp 时间戳
     * @param timeOut 超时时间
     * @param callback 回调
     */
    public void setRoamExpression(EgoAccount egoAccount, String appid,	String data,
		final boolean master, final long timestamp, int timeOut,
		final IWxCallback callback) {
      
    	 if (egoAccount == null) {
								if (IMChannel.DEBUG) {
									throw new IllegalArgumentException(
											"egoAccount object is null.");
								} else {
									
									if (callback != null) {
										callback.onError(
												6,
												"egoAccount object is null.");
									}
    				return;
    	}
		}
	
		// 组装reqData
		JSONObject jb = new JSONObject();
		// Same payload and routing as setRoamExpressionDir.
		int pId = IMChannel.getAppId();
			try {
				jb.put("appid", pId);
				jb.put("devtype",sAppType);
				jb.put("method", "set");// 设置
				JSONArray js = new JSONArray();
				JSONObject obj = new JSONObject();
				obj.put("property", appid);
				obj.put("timestamp", timestamp);
				obj.put("charset", "utf-8");
				obj.put("data", data);
				obj.put("master", master);
				js.put(obj);
				jb.put("param", js);
			} catch (JSONException e) {
				WxLog.e(TAG,"JSONException in getRoamExpression():"+ e.getMessage());
			}
	

		// 请求APP的appid固定为userproperty
		String appId2 = "userproperty";
		CascReqSiteApp req=new CascReqSiteApp();
		req.setAppid(appId2);
		req.setReqData(jb.toString());
		String site="cntaobao";
		req.setSite(site);
		
		if(!isValidReq(egoAccount)){
			if(callback!=null){
				callback.onError(2, SysUtil.getApplication().getString(R.string.wxsdk_offline));
			}
			return;
		}
		
		// 注册callback
		WXServiceCallbackDefault cb = new WXServiceCallbackDefault(callback,
				301991425, CascRspSiteApp.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(),
					301991425, req.packData(),
					timeOut, sAppId,
					WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
			SocketTrafficStatsUtil
					.add(301991425);
		} catch (Exception e) {
			WxLog.w(TAG, "setRoamExpression",e);
		}
		WxLog.d(TAG, ".api setRoamExpression");
	}
    
    /**
     * 删除漫游属性接口
     * @param egoAccount
     * @param appid 属性名
     * @param master 请求属性是否是主属性
     * @param timestamp 时间戳
     * @param timeOut 超时时间
     * @param callback 回调
     */
    public void delRoamExpression(EgoAccount egoAccount, String appid,	
		final boolean master, final long timestamp, int timeOut,
		final IWxCallback callback) {
      
    	 if (egoAccount == null) {
								if (IMChannel.DEBUG) {
									throw new IllegalArgumentException(
											"egoAccount object is null.");
								} else {
									
									if (callback != null) {
										callback.onError(
												6,
												"egoAccount object is null.");
									}
    				return;
    	}
		}
	
		// 组装reqData
		JSONObject jb = new JSONObject();
		// Delete sends method "del", with data as an empty string.
		int pId = IMChannel.getAppId();
			try {
				jb.put("appid", pId);
				jb.put("devtype",sAppType);
				jb.put("method", "del");// 删除
				JSONArray js = new JSONArray();
				JSONObject obj = new JSONObject();
				obj.put("property", appid);
				obj.put("timestamp", timestamp);
				obj.put("charset", "utf-8");
				obj.put("data", "");
				obj.put("master", master);
				js.put(obj);
				jb.put("param", js);
			} catch (JSONException e) {
				WxLog.e(TAG,"JSONException in getRoamExpression():"+ e.getMessage());
			}
		

		// 请求APP的appid固定为userproperty
		String appId2 = "userproperty";
		CascReqSiteApp req=new CascReqSiteApp();
		req.setAppid(appId2);
		req.setReqData(jb.toString());
		String site="cntaobao";
		req.setSite(site);
		
		if(!isValidReq(egoAccount)){
			if(callback!=null){
				callback.onError(2, SysUtil.getApplication().getString(R.string.wxsdk_offline));
			}
			return;
		}
		
		// 注册callback
		WXServiceCallbackDefault cb = new WXServiceCallbackDefault(callback,
				301991425, CascRspSiteApp.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(),
					301991425, req.packData(),
					timeOut, sAppId,
					WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
			SocketTrafficStatsUtil
					.add(301991425);
		} catch (Exception e) {
			WxLog.w(TAG, "delRoamExpression",e);
		}
		WxLog.d(TAG, ".api delRoamExpression");
	}

	/**
	 * 设置PC在线时是否接收推送
	 * @param egoAccount
	 * @param pushWhenPcOnline 开关状态
	 * @param timeOut 超时时间
	 * @param callback 回调
	 */
	public void configReceivePushWhenPcOnLine(EgoAccount egoAccount, int pushWhenPcOnline, int timeOut, IWxCallback callback) {
		if (egoAccount == null) {
			if (IMChannel.DEBUG) {
				throw new IllegalArgumentException("egoAccount object is null.");
			} else {
				if (callback != null) {
					callback.onError(6, "egoAccount object is null.");
				}
				return;
			}
		}

		// The payload is {"set":{"pushWwPcOL":value}}, sent to openim_profile through command
		// 301991425.
		JSONObject jb = new JSONObject();
		JSONObject obj1 = new JSONObject();
		try {
			obj1.put("pushWwPcOL", pushWhenPcOnline);
			jb.put("set", obj1);
		} catch (JSONException e) {
			WxLog.e(TAG, "JSONException in configReceivePushWhenPcOnLine():" + e.getMessage());
		}

		// 请求APP的appid固定为openim_profile
		String appId2 = "openim_profile";
		CascReqSiteApp req=new CascReqSiteApp();
		req.setAppid(appId2);
		req.setReqData(jb.toString());
		String site="openim";
		req.setSite(site);

		if(!isValidReq(egoAccount)){
			if(callback!=null){
				callback.onError(2, SysUtil.getApplication().getString(R.string.wxsdk_offline));
			}
			return;
		}

		// 注册callback
		WXServiceCallbackDefault cb = new WXServiceCallbackDefault(callback,
				301991425, CascRspSiteApp.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(),
					301991425, req.packData(),
					timeOut, sAppId,
					WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
			SocketTrafficStatsUtil
					.add(301991425);
		} catch (Exception e) {
			WxLog.w(TAG, "configReceivePushWhenPcOnLine",e);
		}
		WxLog.d(TAG, ".api configReceivePushWhenPcOnLine");
	}

	/**
	 * 设置免打扰接口
	 * @param egoAccount
	 * @param status
	 * @param beginTime
	 * @param endTime
	 * @param timeOut
	 * @param callback
	 */
	 public void configReceiveMsgNoDisturb(EgoAccount egoAccount,final int status,String beginTime,String endTime, int timeOut,final IWxCallback callback) {
      
	    	 if (egoAccount == null) {
									if (IMChannel.DEBUG) {
										throw new IllegalArgumentException(
												"egoAccount object is null.");
									} else {
										
										if (callback != null) {
											callback.onError(
													6,
													"egoAccount object is null.");
										}
	    				return;
	    	}
			}
	
		// 组装reqData
		JSONObject jb = new JSONObject();
		// For example, status 1 gives
		// {"set":{"msgRemindNoDisturb":"{\"type\":1,\"start\":\"...\",\"end\":\"...\"}"}}.
		JSONObject obj1 =new JSONObject();
			try {
				
				JSONObject obj2 = new JSONObject();
				obj2.put("type", status);
				obj2.put("start", beginTime);
				obj2.put("end", endTime);
				// The no-disturb object is nested as a JSON string, not as an object.
				obj1.put("msgRemindNoDisturb", obj2.toString());
				jb.put("set", obj1);
			} catch (JSONException e) {
               WxLog.e(TAG, "JSONException in configReceiveMsgNoDisturb():"+e.getMessage());
			}

		// 请求APP的appid固定为openim_profile
		String appId2 = "openim_profile";
		CascReqSiteApp req=new CascReqSiteApp();
		req.setAppid(appId2);
		req.setReqData(jb.toString());
		String site="openim";
		req.setSite(site);
		
		if(!isValidReq(egoAccount)){
			if(callback!=null){
				callback.onError(2, SysUtil.getApplication().getString(R.string.wxsdk_offline));
			}
			return;
		}
		
		// 注册callback
		WXServiceCallbackDefault cb = new WXServiceCallbackDefault(callback,
				301991425, CascRspSiteApp.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(),
					301991425, req.packData(),
					timeOut, sAppId,
					WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
			SocketTrafficStatsUtil
					.add(301991425);
		} catch (Exception e) {
			WxLog.w(TAG, "configReceiveMsgNoDisturb",e);
		}
		WxLog.d(TAG, ".api configReceiveMsgNoDisturb");
	}
	
	/**
	 * 设置个人的消息接收状态
	 * @param egoAccount
	 * @param nick
	 * @param status 接收消息的状态
	 * @param timeOut 超时时间
	 * @param callback 回调
	 */
    public void configPeerMsgReceiveSettings(EgoAccount egoAccount,final String nick,final int status,int timeOut,final IWxCallback callback) {
      
    	 if (egoAccount == null) {
								if (IMChannel.DEBUG) {
									throw new IllegalArgumentException(
											"egoAccount object is null.");
								} else {
									
									if (callback != null) {
										callback.onError(
												6,
												"egoAccount object is null.");
									}
    				return;
    	}
		}
	
		// 组装reqData
		JSONObject jb = new JSONObject();
		// The payload is {"peer":[{"nick":nick,"flag":status}]}, with one peer per call.
		JSONArray js = new JSONArray();
		JSONObject obj1 = new JSONObject();
			try {
				obj1.put("nick", nick);
				obj1.put("flag", status);
				js.put(obj1);
				jb.put("peer", js);
			} catch (JSONException e) {
               WxLog.e(TAG, "JSONException in configPeerMsgReceiveSettings():"+e.getMessage());
			}
		

		// 请求APP的appid固定为openim_profile
		String appId2 = "openim_profile";
		CascReqSiteApp req=new CascReqSiteApp();
		req.setAppid(appId2);
		req.setReqData(jb.toString());
		String site="openim";
		req.setSite(site);
		
		if(!isValidReq(egoAccount)){
			if(callback!=null){
				callback.onError(2, SysUtil.getApplication().getString(R.string.wxsdk_offline));
			}
			return;
		}
		
		// 注册callback
		WXServiceCallbackDefault cb = new WXServiceCallbackDefault(callback,
				301991425, CascRspSiteApp.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(),
					301991425, req.packData(),
					timeOut, sAppId,
					WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
			SocketTrafficStatsUtil
					.add(301991425);
		} catch (Exception e) {
			WxLog.w(TAG, "configPeerMsgReceiveSettings",e);
		}
		WxLog.d(TAG, ".api configPeerMsgReceiveSettings");
	}
    
    /**
     * 设置群消息状态
     * @param egoAccount
     * @param tid 群id
     * @param status 接收消息的状态
     * @param atStatus @信息的状态
     * @param timeOut 超时时间
     * @param callback 回调
     */
    public void configTribeMsgReceiveSettings(EgoAccount egoAccount,final long tid,final int status,final int atStatus,int timeOut, IWxCallback callback) {
      
    	 if (egoAccount == null) {
    				if (IMChannel.DEBUG) {
    					throw new IllegalArgumentException("egoAccount object is null.");
    				} else {
    					if (callback != null) {
							callback.onError(6, "egoAccount object is null.");
    					}
    				return;
    			}
		}
	
			// The payload is {"tribe":[{"tid":tid,"flag":status,"atFlag":atStatus}]}, with one
			// tribe per call.
			JSONObject jb = new JSONObject();
			JSONArray js = new JSONArray();
			JSONObject obj1 = new JSONObject();
			try {
				obj1.put("tid",tid);
				obj1.put("flag",status);
				obj1.put("atFlag",atStatus);
				js.put(obj1);
				jb.put("tribe", js);
			} catch (JSONException e) {
               WxLog.e(TAG, "JSONException in configTribeMsgReceiveSettings():"+ e.getMessage());
			}

		// 请求APP的appid固定为openim_profile
		String appId2 = "openim_profile";
		CascReqSiteApp req=new CascReqSiteApp();
		req.setAppid(appId2);
		req.setReqData(jb.toString());
		String site="openim";
		req.setSite(site);
		
		if(!isValidReq(egoAccount)){
			if(callback!=null){
				callback.onError(2, SysUtil.getApplication().getString(R.string.wxsdk_offline));
			}
			return;
		}
		
		// 注册callback
		WXServiceCallbackDefault cb = new WXServiceCallbackDefault(callback,
				301991425, CascRspSiteApp.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(),
					301991425, req.packData(),
					timeOut, sAppId,
					WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
			SocketTrafficStatsUtil
					.add(301991425);
		} catch (Exception e) {
			WxLog.w(TAG, "configTribeMsgReceiveSettings",e);
		}
		WxLog.d(TAG, ".api configTribeMsgReceiveSettings");
	}
    /**
     * 设置消息接收的额外设置
     * @param egoAccount
     * @param extra 内容
     * @param timeOut 超时
     * @param callback 回调
     */
    public void configCustomSettings(EgoAccount egoAccount,HashMap<String,String> extra,int timeOut,final IWxCallback callback) {
       
    	 if (egoAccount == null) {
				if (IMChannel.DEBUG) {
					throw new IllegalArgumentException("egoAccount object is null.");
				} else {
					if (callback != null) {
						callback.onError(6, "egoAccount object is null.");
					}
    				return;
    			}
		}
      
		// Each entry of extra becomes a key of the "extra" object. An empty map sends
		// {"extra":{}}.
		JSONObject jb = new JSONObject();
		JSONObject obj1 = new JSONObject();
		try {
			 // A null extra map throws here, because only JSONException is caught.
			 for(Map.Entry<String,String> entry:extra.entrySet()){
				 obj1.put(entry.getKey(), entry.getValue());
			 }
			 jb.put("extra", obj1);
		} catch (JSONException e) {
              WxLog.e(TAG, "JSONException in configCustomSettings():"+ e.getMessage());
		}

		// 请求APP的appid固定为openim_profile
		String appId2 = "openim_profile";
		CascReqSiteApp req=new CascReqSiteApp();
		req.setAppid(appId2);
		req.setReqData(jb.toString());
		String site="openim";
		req.setSite(site);
		if(!isValidReq(egoAccount)){
			if(callback!=null){
				callback.onError(2, SysUtil.getApplication().getString(R.string.wxsdk_offline));
			}
			return;
		}
		// 注册callback
		WXServiceCallbackDefault cb = new WXServiceCallbackDefault(callback,
				301991425, CascRspSiteApp.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(),
					301991425, req.packData(),
					timeOut, sAppId,
					WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
			SocketTrafficStatsUtil
					.add(301991425);
		} catch (Exception e) {
			WxLog.w(TAG, "configCustomSettings",e);
		}
		WxLog.d(TAG, ".api configCustomSettings");
	}
    
    /**
     * 异步获取设置信息
     * @param egoAccount 
     * @param name 
     * @param items
     * @param timeOut
     * @param callback
     */
    public void asyncGetSetting(EgoAccount egoAccount,final IWxCallback callback,String name,List<Object> items,int timeOut){
    	if (egoAccount == null) {
    		if (IMChannel.DEBUG) {
    			throw new IllegalArgumentException("egoAccount object is null.");
    		} else {
    			if (callback != null) {
    				callback.onError(6, "egoAccount object is null.");
    			}
				return;
			}
    	}
    	
    	// For example, name "peer" with items ["a","b"] gives
    	// {"query":[{"name":"peer","nick":["a","b"]}]}. Null items give an empty array under the
    	// same key.
    	JSONObject jb = new JSONObject();
		JSONArray js = new JSONArray();
		try {
			JSONObject obj1 = new JSONObject();
			JSONArray array = new JSONArray();
			obj1.put("name",name);//要取得设置信息的名称
			// name is dereferenced without a null check. Each known name maps its items to a
			// different key: tribe to tid, peer to nick, extra to item, plugin to id. An unknown
			// name sends only the name.
			if(name.equals("tribe")){
				if(items!=null){
					for(Object item:items){
						array.put(item);
					}
				}
				/////群id
				obj1.put("tid", array) ;
			}
			
			if(name.equals("peer")){
				if(items!=null){
					for(Object item:items){
						array.put(item);
					}
				}
				obj1.put("nick", array);
			}
			
			if(name.equals("extra")){
				if(items!=null){
					for(Object item:items){
						array.put(item);
					}
				}
				obj1.put("item", array);
			}
			
			if(name.equals("plugin")){
				if(items!=null){
					for(Object item:items){
						array.put(item);
					}
				}
				/////插件id
				obj1.put("id", array);
			}
			js.put(obj1);
			jb.put("query", js);
			WxLog.d(TAG, "query param:"+ jb.toString());
		} catch (JSONException e) {
			WxLog.e("WXException",e.getMessage(),e);
		}

		// 请求APP的appid固定为openim_profile
		String appId2 = "openim_profile";
		CascReqSiteApp req=new CascReqSiteApp();
		req.setAppid(appId2);
		req.setReqData(jb.toString());
		String site="openim";
		req.setSite(site);
		if(!isValidReq(egoAccount)){
			if(callback!=null){
				callback.onError(2, SysUtil.getApplication().getString(R.string.wxsdk_offline));
			}
			return;
		}
		// 注册callback
		WXServiceCallbackDefault cb = new WXServiceCallbackDefault(callback,
				301991425, CascRspSiteApp.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(),301991425, req.packData(), timeOut, sAppId,
					WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
			SocketTrafficStatsUtil.add(301991425);
		} catch (Exception e) {
			WxLog.e(TAG,e.getMessage(),e);
		}
		WxLog.d(TAG, ".api asyncGetSetting");    	
    	
    }

	public void createTribe(EgoAccount ego, IWxCallback callback, String tribeName, List<String> members, int tribeType, Map<String, String> attrs) {
		// Tribe creation is forwarded to the plugin with the name, member list, type and
		// attributes unchanged.
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.createTribe(ego, callback, tribeName, members, tribeType, attrs);
	}

	public void agreeTribeInvite(EgoAccount ego, long tribeId, String inviter, String nickName, String validateCode, IWxCallback callback) {
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.agreeTribeInvite(ego, tribeId, inviter, nickName, validateCode, callback);
	}

	public void modifyTribeInfo(EgoAccount ego, IWxCallback callback, long tribeId, Map<String, String> tribeInfo) {
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.modifyTribeInfo(ego, callback, tribeId, tribeInfo);
	}

	public void closeTribe(EgoAccount ego, IWxCallback callback, long tribeId) {
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.closeTribe(ego, callback, tribeId);
	}

	public void setMemberLevel(EgoAccount ego, long tribeId, String uid, int level, IWxCallback callback) {
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.setMemberLevel(ego, tribeId, uid, level, callback);
	}

	public void getMySelfInfoInTribe(EgoAccount ego, long tribeId, IWxCallback callback) {
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.getMySelfInfoInTribe(ego, tribeId, callback);
	}

	public void getTribeMemberNickFromServer(EgoAccount ego, long tribeId, List<String> uids, IWxCallback callback) {
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.getTribeMemberNickFromServer(ego, tribeId, uids, callback);
	}

	public void joinTribe(EgoAccount ego, IWxCallback callback, long tribeId, int type, String message) {
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.joinTribe(ego, callback, tribeId, type, message);
	}

	public void inviteTribeUsers(EgoAccount ego, IWxCallback callback, int type, long tribeId, List<String> uids) {
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.inviteTribeUsers(ego, callback, type, tribeId, uids);
	}

	public void quitTribe(EgoAccount ego, IWxCallback callback, long tribeId) {
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.quitTribe(ego, callback, tribeId);
	}
    
	/**
	 * 配置插件推送设置
	 * @param egoAccount
	 * @param pluginID
	 * @param status 开关状态
	 * @param timeOut 超时时间
	 * @param callback 回调
	 */
    public void configPluginPushSettings(EgoAccount egoAccount,final long pluginID,final int status,int timeOut,final IWxCallback callback) {
    	 if (egoAccount == null) {
    				if (IMChannel.DEBUG) {
    					throw new IllegalArgumentException("egoAccount object is null.");
    				} else {
    					if (callback != null) {
    						callback.onError(6, "egoAccount object is null.");
    					}
    				return;
    			}
		}
		// For example, pluginID 7 and status 1 give {"plugin":[{"id":7,"items":{"push":"1"}}]}.
		JSONObject jb = new JSONObject();
		JSONArray js = new JSONArray();
		JSONObject obj1 =new JSONObject();
		JSONObject obj2 =new JSONObject();

		try {
			obj1.put("id", pluginID);
			// The push status is sent as a string, not as a number.
			obj2.put("push", String.valueOf(status));
			obj1.put("items", obj2);
			js.put(obj1);
			jb.put("plugin", js);
		} catch (JSONException e) {
           WxLog.e(TAG, "JSONException in configPluginPushSettings():"+ e.getMessage());
		}

		// 请求APP的appid固定为openim_profile
		String appId2 = "openim_profile";
		CascReqSiteApp req=new CascReqSiteApp();
		req.setAppid(appId2);
		req.setReqData(jb.toString());
		String site="openim";
		req.setSite(site);
		if(!isValidReq(egoAccount)){
			if(callback!=null){
				callback.onError(2, SysUtil.getApplication().getString(R.string.wxsdk_offline));
			}
			return;
		}
		// 注册callback
		WXServiceCallbackDefault cb = new WXServiceCallbackDefault(callback,
				301991425, CascRspSiteApp.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(),
					301991425, req.packData(),
					timeOut, sAppId,
					WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
			SocketTrafficStatsUtil
					.add(301991425);
		} catch (Exception e) {
			WxLog.w(TAG, "configPluginPushSettings",e);
		}
		WxLog.d(TAG, ".api configPluginPushSettings");
	}
    
    /**
	 * 修改群头像
	 * @param egoAccount
	 * @param tribeId 群id
	 * @param headUrl 		 新头像地址
	 * @param callback		 回调Callback
	 */
	public void modifyTribeHead(EgoAccount egoAccount, long tribeId, String headUrl, IWxCallback callback) {
		if (ixTribeSocketChannel != null) ixTribeSocketChannel.modifyTribeHead(egoAccount, tribeId, headUrl, callback);
	}
	
	/**
	 * Takes an IEgoAccount and passes it straight to asyncCall, without asInterface. A null
	 * account gets error -1 with the offline-status text.
	 */
	public void getServerTime(IEgoAccount egoAccount, IWxCallback callback, int timeOutMs) {
        if (egoAccount == null){
            if (callback != null){
                callback.onError(-1,  SysUtil.getApplication().getString(R.string.wxsdk_offline_status));
            }
            return;
        }
		// The wrapper turns the decoded reply into a plain long for the caller and drops progress
		// updates.
		IWxCallback iWxCallback = new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				// A result that is not ImRspGetServerTime reports error -1 with the data-error
				// text.
				if (result[0] instanceof ImRspGetServerTime){
					// The server time reaches the caller's onSuccess as a single long.
					long time = ((ImRspGetServerTime) result[0]).getServerTime();
					if (callback != null){
                        callback.onSuccess(time);
					}
				} else {
					if (callback != null){
                        callback.onError(-1,  SysUtil.getApplication().getString(R.string.wxsdk_data_error));
					}
				}
			}

			@Override
			public void onError(int code, String info) {
                if (callback != null){
                    callback.onError(code, info);
                }
			}

			@Override
			public void onProgress(int process) {

			}
		};
		ImReqGetServerTime imReqGetServerTime = new ImReqGetServerTime();
		WXServiceCallbackDefault cb = new WXServiceCallbackDefault(iWxCallback, 16777749, ImRspGetServerTime.class);
		try {
			WXServiceProxy.getInstance().asyncCall(egoAccount, 16777749, imReqGetServerTime.packData(),
					timeOutMs, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
			SocketTrafficStatsUtil.add(16777749);
		} catch (Throwable e) {
			// Any Throwable is reported as -1001 with a fixed link-error text, whatever the real
			// cause.
			if (callback != null){
				callback.onError(-1001, "Caused by: java.lang.UnsatisfiedLinkError");
			}
			WxLog.w(TAG, e.getMessage() + " ego = " + egoAccount, e);
		}
        WxLog.i("SocketChannel.api", "getServerTime, egoAccount = " + egoAccount.getAccount());
	}

    /**
     * 不分域获取最近联系人
     * @param egoAccount 账号信息
     * @param timestamp 最近时间
     * @param count 个数
     * @param flag 请求标志，会额外加上4，非appId 1时再加上8
     * @param session 站点列表
     * @param callback 回调
     */
    public void getRecentContactList(EgoAccount egoAccount, long timestamp, int count, int flag, List<String> session, IWxCallback callback) {
        // There is no null or login check here, so a null egoAccount throws inside the try block.
        // The callback then gets -1001.
        ImReqGetrctlist getrctlist = new ImReqGetrctlist();
        getrctlist.setCount(count);
        // The timestamp is sent as the version and count as given. The timeout below is fixed at
        // 10.
        getrctlist.setVersion(timestamp);
        // Bit 4 is always set on top of the caller's flag. Bit 8 is added when the app id is not
        // 1. For example, a flag of 1 becomes 13 for app id 2 and 5 for app id 1.
        flag |= 4;
        if (SysUtil.sAPPID != 1){
            flag |= 8;
        }
        getrctlist.setFlag(flag);
        // The site list is handed to the request as given.
        getrctlist.setSite(session);
        WXServiceCallbackDefault cb = new WXServiceCallbackDefault(callback, 16777307, ImRspGetrctlist.class);
        try {
            WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), 16777307, getrctlist.packData(),
                    10, sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, cb);
            SocketTrafficStatsUtil.add(16777307);
        } catch (Throwable e) {
            if (callback != null){
                callback.onError(-1001, "Caused by: java.lang.UnsatisfiedLinkError");
            }
            WxLog.w(TAG, e.getMessage() + " ego = " + egoAccount, e);
        }
        WxLog.i("SocketChannel.api", "getServerTime, egoAccount = " + egoAccount.getAccount());
    }

    /**
     * 通过qianniu_server应用发送卡片请求
     * @param egoAccount
     * @param reqData
     * @param callback
     */
    public void sendCard(EgoAccount egoAccount,String reqData ,IWxCallback callback){
        // Uses the cntaobao site and a fixed timeout of 10.
        reqCascSiteApp(egoAccount, callback, reqData, "qianniu_server", 10);
    }

}
