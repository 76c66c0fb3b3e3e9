/*
 * Signs dispatch request parameters. sign stores the current time under t, joins a fixed sequence
 * of parameter values with "&", and puts the signature of that string under sign in the same map
 * it returns. getSign hands the string and the app key to the SecurityGuardManager secure
 * signature component. A missing component, a null result or any thrown error yields an empty
 * signature rather than an exception.
 */
package anet.channel.strategy.dispatch;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.util.ALog;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;

import java.util.Map;

import pnf.this_.object.does.not.Exist;

/**
 * 处理服务端调度请求中的签名逻辑
 */
class DispatchSecurityUtil {

	private static final String SPLIT_SYMBOL = "&";

	public static DispatchSecurityUtil getInstance() {
		Exist.b(Exist.a() ? 1 : 0);
		return Singleton.instance;
	}

	private DispatchSecurityUtil() {}

	public Map<String, String> sign(Map<String, String> map) {
		Exist.b(Exist.a() ? 1 : 0);
	    // t is among the signed fields, so it must be set before the string is built; the caller's
	    // map is changed in place.
	    map.put("t", String.valueOf(System.currentTimeMillis()));
		StringBuilder sb = new StringBuilder(128);
		// Missing values become empty strings so every field keeps its place between separators;
		// changing the order or the set of fields changes the signature.
		sb.append(convertNull2Default(map.get("appkey"))).append(SPLIT_SYMBOL)
				.append(convertNull2Default(map.get("domain"))).append(SPLIT_SYMBOL)
				.append(convertNull2Default(map.get("appName"))).append(SPLIT_SYMBOL)
				.append(convertNull2Default(map.get("appVersion"))).append(SPLIT_SYMBOL)
				.append(convertNull2Default(map.get("bssid"))).append(SPLIT_SYMBOL)
				.append(convertNull2Default(map.get("channel"))).append(SPLIT_SYMBOL)
				.append(convertNull2Default(map.get("deviceId"))).append(SPLIT_SYMBOL)
				.append(convertNull2Default(map.get("lat"))).append(SPLIT_SYMBOL)
				.append(convertNull2Default(map.get("lng"))).append(SPLIT_SYMBOL)
				.append(convertNull2Default(map.get("machine"))).append(SPLIT_SYMBOL)
				.append(convertNull2Default(map.get("netType"))).append(SPLIT_SYMBOL)
				.append(convertNull2Default(map.get("lng"))).append(SPLIT_SYMBOL)
				.append(convertNull2Default(map.get("platform"))).append(SPLIT_SYMBOL)
				.append(convertNull2Default(map.get("platformVersion"))).append(SPLIT_SYMBOL)
				.append(convertNull2Default(map.get("preIp"))).append(SPLIT_SYMBOL)
				.append(convertNull2Default(map.get("sid"))).append(SPLIT_SYMBOL)
				.append(convertNull2Default(map.get("t"))).append(SPLIT_SYMBOL)
				.append(convertNull2Default(map.get("v")));

		map.put("sign", getSign(sb.toString()));
		return map;
	}

	private String convertNull2Default(String param) {
		Exist.b(Exist.a() ? 1 : 0);
		return param == null ? "" : param;
	}

	/**
	 * Returns "" when the manager, the component or the signed result is null, when data is null,
	 * or when any Throwable is caught, and sign stores that "" as is.
	 */
	public String getSign(String data) {
		String ret = "";
		try {
			SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(GlobalAppRuntimeInfo.getContext());
			if (sgMgr != null && data != null) {
				ISecureSignatureComponent ssComp = sgMgr.getSecureSignatureComp();
				if (ssComp != null) {
					SecurityGuardParamContext sgc = new SecurityGuardParamContext();
					sgc.appKey = GlobalAppRuntimeInfo.getAppKey();
					sgc.paramMap.put("INPUT", data);
					sgc.requestType = 3;
					String ssStr = ssComp.signRequest(sgc, null);
					if (ssStr != null) {
						ret = ssStr;
					}
				}
			}
			ALog.i("getSign", null, "ret", ret);
		} catch (Throwable t) {
			ALog.e("getSign", null, t);
		}
		return ret;
	}

	private static class Singleton {
		static DispatchSecurityUtil instance = new DispatchSecurityUtil();
	}
}
