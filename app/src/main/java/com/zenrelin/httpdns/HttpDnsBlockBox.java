/*
 * Wraps a security SDK to sign request data and to encrypt or decrypt strings with a fixed type
 * and app key. setBlackContext must run first, because every call fetches the security manager
 * from the static context it stores. getCheckSum keeps the first 32 characters of a signature, and
 * encryptString and decryptString both use getIStaticDataEncryptComponent. Each method returns an
 * empty string rather than null when a component, input or result is missing.
 */
package com.zenrelin.httpdns;

import android.content.Context;

import com.zenrelin.httpdns.util.BasicTools;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.SecurityGuardParamContext;
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class HttpDnsBlockBox {
	private HttpDnsBlockBox() {

	}

	public static HttpDnsBlockBox getInstance() {
		return Singleton.instance;
	}

	/*
	 * 添加安全加密所需的相关函数
	 */
	final int ENCRYPT_TYPE = 1;
	final String APP_KEY = "YOUR_APP_KEY";
	private static Context context = null;
	private final ReadWriteLock lock = new ReentrantReadWriteLock();

	// 黑盒注册回调设置Context
	public void setBlackContext(Context cxt) {
		lock.writeLock().lock();
		// Only the first call stores a context and later calls are ignored, though a null first
		// argument leaves the slot open for the next call.
		if (context == null) {
			context = cxt;
		}
		lock.writeLock().unlock();
	}

	/**
	 * Returns "" when the manager, input, component or signature is missing, or when the signature
	 * is shorter than 32 characters. A 40-character signature yields its first 32 characters.
	 */
	public String getCheckSum(String src) {
		String result = "";
		SecurityGuardManager sgManager = SecurityGuardManager
				.getInstance(context);
		if (sgManager != null && src != null) {

			ISecureSignatureComponent signComp = sgManager
					.getSecureSignatureComp();
			if (signComp != null) {

				SecurityGuardParamContext paramContext = new SecurityGuardParamContext();

				paramContext.appKey = APP_KEY;// appKey 必须设置
				paramContext.paramMap.put("INPUT", src);
				paramContext.requestType = 0;// requestType 必须设置
				// 同步接口
				String ssStr = signComp.signRequest(paramContext);

				if (ssStr == null) {
					HttpDnsLog.Loge("httpdns",
							"#####################ssStr=null");
					ssStr = "";
				}else {
					HttpDnsLog.Logd("httpdns",
							"#######################black mc=" + ssStr);
					int inLen = ssStr.length();
					if (inLen >= 32) {
						result = ssStr.substring(0, 32);
					} else
						result = "";
				}
			}
		} else {
			if (sgManager == null)
				HttpDnsLog
						.Loge("httpdns",
								"#######################sgMgr:null");
			else
				HttpDnsLog
						.Loge("httpdns",
								"#######################data:null");
		}
		return result;
	}

	// 加密字符串函数
	public String encryptString(String inputString) {
		IStaticDataEncryptComponent sdeComp = this
				.getIStaticDataEncryptComponent();

		String result = "";
		// Null or empty input skips encryption and yields "".
		if (sdeComp != null && !BasicTools.checkNullOrEmpty(inputString)) {
			result = sdeComp.staticSafeEncrypt(ENCRYPT_TYPE, APP_KEY,
					inputString);
			if (result == null) {
				result = "";
			}

			HttpDnsLog.Logd("HTTPDNS",
					"[encryptString] RESULT : origin length  "
							+ inputString.length() + " encrpt len "
							+ result.length());
		}
		return result;
	}

	// 解密字符串函数
	public String decryptString(String inputString) {
		HttpDnsLog.Logd("httpdns", "decrypt inil begin");
		IStaticDataEncryptComponent sdeComp = this
				.getIStaticDataEncryptComponent();
		String result = "";
		// Mirrors encryptString: a missing component or empty input yields "", and a null
		// decryption result is mapped to "" as well.
		if (sdeComp != null && !BasicTools.checkNullOrEmpty(inputString)) {
			HttpDnsLog.Logd("httpdns", "decrypt begin");
			result = sdeComp.staticSafeDecrypt(ENCRYPT_TYPE, APP_KEY,
					inputString);

			if (result == null) {
				result = "";
			}
			HttpDnsLog.Logd("httpdns", "decrypt end");
		}
		return result;
	}

	public IStaticDataEncryptComponent getIStaticDataEncryptComponent() {
		IStaticDataEncryptComponent sdeComp = null;
		// Reads the static context without the lock, so it relies on setBlackContext having
		// already run.
		SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(context);
		if (sgMgr == null) {
			HttpDnsLog.Loge("HTTPDNS", "[encryptString] sgMgr null");

		} else {
			sdeComp = sgMgr.getStaticDataEncryptComp();
		}
		return sdeComp;

	}

	// 单例
	private static class Singleton {
		static HttpDnsBlockBox instance = new HttpDnsBlockBox();
	}
}
