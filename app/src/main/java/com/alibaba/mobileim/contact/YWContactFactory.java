/*
 * Creates contacts for app users and for service users. Both app-contact methods lowercase a
 * non-empty user id before building, so "Alice" and "alice" produce equal contacts. The app key is
 * kept as given, and a null or empty user id is passed through untouched. createAPPContactImpl
 * differs from createAPPContact only in returning the concrete type, whose setters can then be
 * used.
 */
package com.alibaba.mobileim.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.conversation.EServiceContact;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 联系人创建工厂类
 */
public class YWContactFactory {

    static {
        ReportUtil.addClassCallTime(-1028708033);
    }

	/**
	 * 创建一个联系人
	 * 
	 * @param userid
	 *            此联系人的userId
	 * @param appkey
	 *            此联系人的应用标识
	 * @return IYWContact
	 */
    public static IYWContact createAPPContact(String userid, String appkey) {
        // TextUtils.isEmpty covers both null and "", so toLowerCase is never called on null.
        if (!TextUtils.isEmpty(userid)) {
            userid = userid.toLowerCase();
        }
        return new YWAppContactImpl(new YWAppContactImpl.YWAppContactImplBuilder(userid, appkey));
    }

    /**
     * 创建一个服务联系人
     *
     * @param serviceUserId
     *            服务联系人的userId
     * @param sourceType
     *            服务联系人类型
     *
     * @return EServiceContact
     */
    public static EServiceContact createEServiceContact(String serviceUserId, int sourceType) {
        // The sourceType is handed to EServiceContact unchanged.
        return new EServiceContact(serviceUserId, sourceType);
    }

    public static YWAppContactImpl createAPPContactImpl(String userid, String appkey) {
        if (!TextUtils.isEmpty(userid)) {
            userid = userid.toLowerCase();
        }
        return new YWAppContactImpl(new YWAppContactImpl.YWAppContactImplBuilder(userid, appkey));
    }

}
