/*
 * Static helpers for account ids of the form site prefix plus short id, such as SITE_CNTAOBAO +
 * "alice". Predicates test the prefix, converters swap or strip it, and app keys map to a prefix
 * and to a version suffix. Most site prefixes are 8 characters long, so much of the code cuts at
 * index 8; SITE_OPENIM_CAS is 6 characters and gets its own case in getShortUserID. Main and child
 * accounts are split at the first colon. isAliGroupAppId keeps a per-appKey cache in a static map.
 */
package com.alibaba.mobileim.channel.util;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.B2BConstant;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountUtils {
    static {
        ReportUtil.addClassCallTime(-1049333027);
    }

    private static final String TAG = "AccountUtils";
    /**
     * Matches an email-like whole string: word, dot or dash characters, an @, then one or more
     * dot-terminated labels and a final label.
     */
    private final static Pattern regex1 = Pattern.compile("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+");
    /**
     * Matches exactly 11 digits starting with 1, for example "13800000000".
     */
    private final static Pattern regex2 = Pattern.compile("^(1)\\d{10}$");
    public static final String SITE_CNTAOBAO = "cntaobao"; // 淘宝账号
    public static final String SITE_CNHHUPAN = "cnhhupan"; // 千牛账号
    public static final String SITE_CNANONYM = "cnanonym"; // 淘宝用户匿名账号
    public static final String SITE_ENANONYM = "enanonym"; //国际站匿名账号
    /**
     * Has the same value as SITE_OPENIM_CAS, so ids from either constant cannot be told apart.
     */
    @Deprecated
    public static final String SITE_OPENIM_DEMO =  "openim"; //demo的测试账号
    public static final String SITE_OPENIM_CAS =  "openim"; //CAS开放平台的账号

    public static final String SITE_ENALIINT = "enaliint"; //国际阿里账号
    public static final String SITE_CNALICNH = "cnalichn"; //阿里内部账号
    public static final String SITE_CNPUBLIC = "cnpublic"; //公众号账号
    public static final String SITE_CNSYSMSG = "cnsysmsg"; //服务号账号
    public static final String SITE_CNHPHONE = "cnhphone"; //千牛手机号登录,一组手机号。
    /** 机器人帐号 */
    public final static String SITE_ROBOT = "cnbotbot";
    
    public final static String SITE_CNNOTIFY = "cnnotify"; //系统通知,用于发送应用和块的通知.
    public final static String SITE_CNSUBMSG = "cnsubmsg"; //服务号的订阅关系,用于发送服务号订阅关系的消息.

	public static final boolean isTCMSChannel = false;
    /**
     * 用于比较两个Id是否相等
     * @param id1
     * @param id2
     * @return
     */
    public static boolean equalAccount(String id1, String id2){
        // Two ids are equal when their prefixes are compatible and their stripped ids match, e.g.
        // SITE_CNTAOBAO + "bob" and SITE_CNHHUPAN + "bob" are equal.
        if(equalAccoutPrefix(id1, id2) == false)
            return false;

        if(getShortUserID(id1).equals(getShortUserID(id2)))
            return true;
        else
            return false;
    }

    private static boolean equalAccoutPrefix(String id1, String id2){
        String prefix1, prefix2;

        // Any id of 8 characters or fewer, including a bare prefix, never matches.
        if(TextUtils.isEmpty(id1) || id1.length() <= 8 || TextUtils.isEmpty(id2) || id2.length() <= 8)
            return false;

        prefix1 = id1.substring(0, 8);
        prefix2 = id2.substring(0, 8);


        if(prefix1.equals(prefix2) == true)
            return true;

        // The two site prefixes checked here are treated as interchangeable, so a mixed pair still
        // passes this step.
        if( (isCnhHupanUserId(id1) || isCnTaobaoUserId(id1) ) &&
            (isCnhHupanUserId(id2) || isCnTaobaoUserId(id2) ) ){
            return true;
        }

        return false;
    }

    /**
     * Null or empty input is returned unchanged; an id that already has a prefix gets a second
     * one.
     */
    public static String addCnhHupanPrefix(String userId){
        if(TextUtils.isEmpty(userId))
            return userId;
        return SITE_CNHHUPAN + userId;
    }

    public static String addCnBotBotPrefix(String userId){
        if(TextUtils.isEmpty(userId))
            return userId;
        return SITE_ROBOT + userId;
    }

    public static String addCnPublicPrefix(String userId){
        if(TextUtils.isEmpty(userId))
            return userId;
        return SITE_CNPUBLIC + userId;
    }

    public static String addCnTaobaoPrefix(String userId){
        if(TextUtils.isEmpty(userId))
            return userId;
        return SITE_CNTAOBAO + userId;
    }

    /**
     * 获取MessageID
     * @param fromId
     * @return
     */
    public static String getSubMsgID(String fromId){
        // A SITE_CNSUBMSG id has its prefix removed, e.g. SITE_CNSUBMSG + "123" gives "123". A
        // null fromId throws NullPointerException here.
        if(fromId.startsWith(SITE_CNSUBMSG) == true){
            return fromId.replaceFirst(SITE_CNSUBMSG, "");
        }

        // In debug builds any other prefix throws; otherwise the first 8 characters are dropped,
        // or the id is returned whole if it has 8 or fewer.
        if(IMChannel.DEBUG)
            throw new IllegalArgumentException("getSubMsgId fromId == " + fromId);

        if(fromId.length() <= 8)
            return fromId;
        else
            return fromId.substring(8);
    }

    public static String getTemplateMsgID(String fromId){
        if(fromId.length() <= 8)
            return fromId;
        else
            return fromId.substring(8);
    }


    /**
     * Returns the part after the 8-character SITE_CNSYSMSG prefix, or "" for any other id.
     */
    public static String getPluginMsgID(String fromId){
        if(fromId.startsWith(SITE_CNSYSMSG) == true){
            return fromId.substring(8);
        }else{
            return "";
        }
    }
    
    /**
     * 根据appKey获取前缀，如果appkey不在这里的话，请查看B2BConstant里面是否有配置
     * @param appKey
     * @return
     */
    public static String getPrefixFromAppid(int appKey){
    	String prefix = "";
    	// The B2BConstant mapping wins over the switch below whenever it returns a non-empty
    	// prefix.
    	prefix = B2BConstant.getPrefixFromAppId(appKey);//在B2BConstant里配置相应app的appKey
    	if(!TextUtils.isEmpty(prefix))
    		return prefix;
    	
    	switch(appKey){
    		case 65:
    			prefix = SITE_OPENIM_CAS;
    			break;
	        case 1:
	    	case 2:
	    		prefix = SITE_CNHHUPAN;
	    		break;
	    	case 3:
	    	case 7:
	    	case 8:
	    		prefix = SITE_CNTAOBAO;
	    		break;
	    	case 31:
	    		prefix = SITE_ENALIINT;
	    		break;
	    	case 32:
	    		prefix = SITE_CNALICNH;
	    		break;
    		// An unknown app key falls back to SITE_CNTAOBAO, so isAliGroupAppId reports true for
    		// it.
    		default:
    			prefix = SITE_CNTAOBAO;
    			break;
    	}
    	return prefix;
    }
    
    /**
     * 是否是阿里旺旺群帐号
     * @param lid
     * @return
     */
    public static boolean isAliGroupAccount(String lid){
    	// Works on a full id or on a bare prefix, since each check only uses startsWith.
    	return AccountUtils.isCnTaobaoUserId(lid) || AccountUtils.isCnhHupanUserId(lid) ||
    		   AccountUtils.isCnAliChnUserId(lid) || AccountUtils.isEnAliIntUserId(lid);
    }
    
    /**
     * Caches isAliGroupAppId results by app key; entries are added on first lookup and never
     * removed here, so later changes to the B2BConstant mapping are not seen for a key that is
     * already cached.
     */
    private static HashMap<Integer, Boolean> mAliGroupAppIdMap = new HashMap<Integer, Boolean>();
    /**
     * 是否是阿里旺旺群APPKey，使用了缓存
     * @param appKey
     * @return
     */
    public static boolean isAliGroupAppId(int appKey){
    	// Example: appKey 65 maps to SITE_OPENIM_CAS, which matches none of the four group
    	// prefixes, so false is computed once and then read from the cache.
    	Boolean isAliGroupAppIdConfig = mAliGroupAppIdMap.get(new Integer(appKey));
    	if(isAliGroupAppIdConfig != null)
    		return isAliGroupAppIdConfig.booleanValue();
    	else{
    		String prefix = "";
        	prefix = getPrefixFromAppid(appKey);
        	boolean bl = isAliGroupAccount(prefix);
        	mAliGroupAppIdMap.put(new Integer(appKey), bl);
        	return bl;
    	}
    }
    
    public static String getHupanPrefix(){
    	return SITE_CNHHUPAN;
    }

    public static String tbIdToHupanId(String tbId){
        if(TextUtils.isEmpty(tbId))
            return tbId;
        // Swaps only a leading SITE_CNTAOBAO for SITE_CNHHUPAN; the prefix has no regex
        // metacharacters, so replaceFirst acts as a literal replace. Other ids pass through
        // unchanged.
        if(tbId.startsWith(SITE_CNTAOBAO))
            return tbId.replaceFirst(SITE_CNTAOBAO, SITE_CNHHUPAN);
        return tbId;
    }

    public static String hupanIdToTbId(String hupanId){
        if(TextUtils.isEmpty(hupanId))
            return hupanId;
        if(hupanId.startsWith(SITE_CNHHUPAN))
            return hupanId.replaceFirst(SITE_CNHHUPAN, SITE_CNTAOBAO);
        return hupanId;
    }

    /**
     *
     * 先调用这个方法来判断，在调用AccountUtils.getShortUserID
     * @param userId
     * @return
     */
    public static boolean isCnhHupanUserId(String userId){
        if(TextUtils.isEmpty(userId))
            return false;
        if(userId.startsWith(SITE_CNHHUPAN) == true)
            return true;
        else
            return false;
    }

    public static boolean isCnTaobaoUserId(String userId){
        if(TextUtils.isEmpty(userId))
            return false;
        if(userId.startsWith(SITE_CNTAOBAO) == true)
            return true;
        else
            return false;
    }

    public static boolean isCnanonym(String userId){
        if(TextUtils.isEmpty(userId))
            return false;
        if(userId.startsWith(SITE_CNANONYM) == true)
            return true;
        else
            return false;
    }

    public static boolean isEnanonym(String userId){
        if(TextUtils.isEmpty(userId))
            return false;
        if(userId.startsWith(SITE_ENANONYM) == true)
            return true;
        else
            return false;
    }

    public static boolean isCnAliChnUserId(String userId){
        if(TextUtils.isEmpty(userId))
            return false;
        if(userId.startsWith(SITE_CNALICNH)){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isEnAliIntUserId(String userId){
        if(TextUtils.isEmpty(userId))
            return false;
        if(userId.startsWith(SITE_ENALIINT))
            return true;
        else
            return false;
    }

    public static boolean isCnPublicUserId(String userId){
        if(TextUtils.isEmpty(userId))
            return false;
        if(userId.startsWith(SITE_CNPUBLIC)){
            return true;
        }else{
            return false;
        }
    }
    
    public static boolean isCnhPhoneUserId(String userId){
        if(TextUtils.isEmpty(userId))
            return false;
        if(userId.startsWith(SITE_CNHPHONE)){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isCnSysMsgUserId(String userId){
        if(TextUtils.isEmpty(userId))
            return false;
        if(userId.startsWith(SITE_CNSYSMSG)){
            return true;
        }else{
            return false;
        }
    }

    public static final boolean isCnBotbotUserId(String userId) {
    	if(TextUtils.isEmpty(userId))
            return false;
        if(userId.startsWith(SITE_ROBOT))
            return true;
        else
            return false;
	}

    /**
     * 判断账号类型是否支持单聊
     * @param userId
     * @return
     */
    public static boolean isSupportP2PImAccount(String userId) {
	    if(TextUtils.isEmpty(userId))
	        return false;
	    // When the running app id is APPID_OPENIM, every non-empty id is accepted; otherwise the
	    // id must carry one of the listed prefixes.
	    if (IMChannel.getAppId() == WXConstant.APPID.APPID_OPENIM
			|| isCnhHupanUserId(userId) || isCnTaobaoUserId(userId) || isEnAliIntUserId(userId)
			|| isCnAliChnUserId(userId) || isCnanonym(userId) || isEnanonym(userId) || isCnPublicUserId(userId)
			|| isCnSysMsgUserId(userId) || isCnhPhoneUserId(userId) || isCnBotbotUserId(userId)) {
	        return true;
	    }
		return false;
	}

	public static String getPrefixFromUserId(String userId){
		// Returns null when there is no room for a short id after the prefix, so a bare
		// 8-character prefix also yields null.
		if(TextUtils.isEmpty(userId) || userId.length() <= 8)
			return null;
		else
			return 	userId.substring(0, 8);
	}
	
    public static String getShortUserID(String longUserId){

    	if(TextUtils.isEmpty(longUserId))
    		return longUserId;
    	
        // An all-digit id is taken as already short and returned unchanged.
        if(TextUtils.isDigitsOnly(longUserId) == true)
            return longUserId;

        // This check must come before the 8-character cut because SITE_OPENIM_CAS is only 6
        // characters long; e.g. the prefix plus "42x" gives "42x".
        if(longUserId.startsWith(SITE_OPENIM_CAS))
            return longUserId.substring(SITE_OPENIM_CAS.length());
        if(longUserId.length() <= 8)
            return longUserId;
        return longUserId.substring(8);
    }

    /**
     * sdkType 0 returns the id unchanged. 1 and 2 convert to the SITE_CNHHUPAN form, and 3, 8, 36
     * and 100 convert to the SITE_CNTAOBAO form. Any other type keeps the id as it is.
     */
    public static String getLAccountOrId(String lAccount, int sdkType) {
		if (sdkType == 0) {
			return lAccount;
		}
		if (sdkType == 1 || sdkType == 2) {
			lAccount = tbIdToHupanId(lAccount);
		} else if (sdkType == 3
				|| sdkType == 8
				|| sdkType == 36
				|| sdkType == 100) {
			lAccount = hupanIdToTbId(lAccount);
		} else if (sdkType != 6
				&& (sdkType < 31 || sdkType > 33)
				&& sdkType == WXConstant.APPID.APPID_OPENIM) {
			return lAccount;
		}
		WxLog.v("AccountUtils", "getLAccountOrId:" + lAccount);
		return lAccount;
	}
    
    /**
     * 获取主账号（母账号），即冒号前的部分
     * @param account
     * @return
     */
    public static String getMainAccouintId(String account) {
    	if(TextUtils.isEmpty(account))
			return account;
		// Splits at the first colon, e.g. "shop:alice:x" gives "shop".
		int index = account.indexOf(":");
		if(index== -1) return account;
		return account.substring(0,index);
	}
    
    /**
     * 是否是主账号（母账号），子账号则返回false
     * @param account
     * @return
     */
    public static boolean isMainAccountId(String account) {
    	// Null, empty and colon-free accounts all count as main accounts.
    	if(TextUtils.isEmpty(account))
			return true;
		int index = account.indexOf(":");
		if(index== -1) return true;
		return false;
	}
    
    /**
     * 获取子账号，即冒号后的部分
     * @param account
     * @return
     */
    public static String getChildAccountId(String account) {
		if(TextUtils.isEmpty(account))
			return account;
		int index = account.indexOf(":");
		// With no colon the whole account is returned, not an empty string; e.g. "shop:alice"
		// gives "alice".
		if(index== -1) return account;
		return account.substring(index+1,account.length());
	}
    
    public static boolean isTelOrMailAccount(String phoneORmail) {
    	// The whole string must match the email pattern first, then the phone pattern; a null
    	// argument throws NullPointerException here.
    	Matcher matcher = regex1.matcher(phoneORmail);
        boolean b = matcher.matches();
        if(b==false){
        	matcher = regex2.matcher(phoneORmail);
        	b = matcher.matches();
        	WxLog.d("devtrace", b==true?phoneORmail+" is tel account.":phoneORmail+" is not tel or mail account.");
        }else{
        	WxLog.d("devtrace", phoneORmail+" is mail account.");
        }
		return b;
	}

	public static String getVersionSuffixFromAppId(int appId) {
		// Unlisted app ids get the default "OPENIM"; ids 32 and 149383 share "MYT".
		String suffix = "OPENIM";
		switch (appId) {
		case 1:
			suffix = "TMS";
			break;
		case 2:
			suffix = "WW";
			break;
		case 3:
			suffix = "TB";
			break;
		case 8:
			suffix = "TM";
			break;
		case 12:
			suffix = "DGB";
			break;
		case 32:
		case 149383:
			suffix = "MYT";
			break;
		case 31:
			suffix = "ATM";
			break;
		case 35:
			suffix = "SWP";
			break;
		case 36:
			suffix = "CT";
			break;
		}
		return suffix;
	}
}
