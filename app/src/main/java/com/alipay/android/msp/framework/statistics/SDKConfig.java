/*
 * Constants for the statistics log protocol: the header names NetworkTask sends and reads, version
 * strings, the log endpoint, and the RSA public key NetworkPacket uses to encrypt its per-instance
 * key.
 */
package com.alipay.android.msp.framework.statistics;

import com.alipay.android.msp.framework.storage.PrefUtils;

public class SDKConfig {
	
	public static final String 	HTTP_HEADER_MSP_GZIP   = "msp-gzip";
	public static final String	HTTP_HEADER_DES_MODE   = "des-mode";
	
	public static final String LOG_LOG_VERSION  = "1.0";
	
	public static final String LOG_API_VERSION = "1.0.0";
	
	public static final String LOG_API_NAME    = "/sdk/log";
	
	private static String apiPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB";

	public static void setApiPublicKey(String publicKey) {
		apiPublicKey = publicKey;
	
		// Persisting the key lets it outlive the process, since the getter reads preferences
		// first.
		PrefUtils.putString("cashier_statistic_setting", "public_key", publicKey);
	}


	public static String getApiPulblicKey() {
        // The stored preference wins. The built-in default only applies while no key has been
        // saved.
        return PrefUtils.getString("cashier_statistic_setting", "public_key", apiPublicKey);
	}
	
	/**
	 * @return the API
	 */
	public static String getLogAPI() {

		return "https://logs.example/sdklog.do";

	}
}
