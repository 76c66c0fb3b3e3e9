/*
 * Holds the addresses of the buyer identity create and preview pages in two sets, PRE and ONLINE,
 * and picks one set when the class loads. The unsuffixed fields take ONLINE when
 * AliConfig.getENV_KEY() returns 0 and PRE for any other value.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import com.alibaba.wireless.util.AliConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UrlConstants {

	static {
		ReportUtil.addClassCallTime(-1571749661);
	}

	public static String BUYER_INFO_CREATE_PRE = "https://wapp.m.taobao.com/app/1688identity/pages/buyerIdentity/index.html";
	public static String BUYER_INFO_PREVIEW_PRE = "https://wapp.m.taobao.com/app/1688identity/pages/buyerIdentityCard/index.html";

	public static String BUYER_INFO_CREATE_ONLINE = "https://view.1688.com/cms/mobile/buyer-identity.html";
	public static String BUYER_INFO_PREVIEW_ONLINE = "https://view.1688.com/cms/mobile/identity-card-preview.html";

	/**
	 * Each WW_ form ends with an empty receiverid parameter, so a caller appends the receiver id
	 * straight after it; the EDIT and CREATE forms resolve to the same string.
	 */
	public static String WW_BUYER_INFO_EDIT_PRE = BUYER_INFO_CREATE_PRE + "?from=wangwang&receiverid=";
	public static String WW_BUYER_INFO_CREATE_PRE = BUYER_INFO_CREATE_PRE + "?from=wangwang&receiverid=";
	public static String WW_BUYER_INFO_PREVIEW_PRE = BUYER_INFO_PREVIEW_PRE + "?from=wangwang&receiverid=";

	public static String WW_BUYER_INFO_EDIT_ONLINE = BUYER_INFO_CREATE_ONLINE + "?from=wangwang&receiverid=";
	public static String WW_BUYER_INFO_CREATE_ONLINE = BUYER_INFO_CREATE_ONLINE + "?from=wangwang&receiverid=";
	public static String WW_BUYER_INFO_PREVIEW_ONLINE = BUYER_INFO_PREVIEW_ONLINE + "?from=wangwang&receiverid=";

	/**
	 * Static fields initialize in declaration order, so these selections must stay below the
	 * fields they read or they would pick up null; the environment key is read only at class load,
	 * so later changes to it are not seen.
	 */
	public static String BUYER_INFO_CREATE = AliConfig.getENV_KEY() == 0 ? BUYER_INFO_CREATE_ONLINE : BUYER_INFO_CREATE_PRE;
	public static String BUYER_INFO_PREVIEW = AliConfig.getENV_KEY() == 0 ? BUYER_INFO_PREVIEW_ONLINE : BUYER_INFO_PREVIEW_PRE;

	public static String WW_BUYER_INFO_EDIT = AliConfig.getENV_KEY() == 0 ? WW_BUYER_INFO_EDIT_ONLINE : WW_BUYER_INFO_EDIT_PRE;
	public static String WW_BUYER_INFO_CREATE = AliConfig.getENV_KEY() == 0 ? WW_BUYER_INFO_CREATE_ONLINE : WW_BUYER_INFO_CREATE_PRE;
	public static String WW_BUYER_INFO_PREVIEW = AliConfig.getENV_KEY() == 0 ? WW_BUYER_INFO_PREVIEW_ONLINE : WW_BUYER_INFO_PREVIEW_PRE;


}
