/*
 * Sends one-off HTTPS GET requests that carry the WebView cookie for the target URL. The request
 * runs either fire-and-forget on a new thread or synchronously to read a redirect target. Each
 * request builds a fresh TLS context around MyTrustManager, which passes every certificate check
 * to the platform default trust manager. That context's socket factory is installed as the
 * process-wide default before the connection opens. Redirects are never followed, so a 3xx
 * response is seen directly, and a separate helper toggles HTTPS validation in a networking
 * library through reflection.
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;
import android.webkit.CookieManager;

import java.lang.reflect.Method;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

	public static void connectUrlAsync(final String url) {
        
        // Null or empty URLs are dropped here, so no thread is started for them.
        if (!TextUtils.isEmpty(url)) {
        	new Thread(new Runnable() {
				
				@Override
				public void run() {
					connectUrl(url);
				}
			}).start();
		}
	}
	/**
	 * Only the response code is requested, which forces the request to be sent; the body is never
	 * read, and any failure is printed and swallowed, including the cast failing for a non-HTTPS
	 * URL.
	 */
	public static void connectUrl(String url) {
		SSLContext ctx = null;
		HttpsURLConnection conn = null;
		try {
			ctx = SSLContext.getInstance("TLS");
			if (ctx == null) {
				return;
			}
			ctx.init(null, new TrustManager[] { new MyTrustManager() },
					new SecureRandom());

			/*
			 * Use the above SSLContext to create your socketFactory that can
			 * be passed to HttpsURLConnection.
			 */
			HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());

			conn = (HttpsURLConnection) new URL(url).openConnection();
			if (conn == null) {
				return;
			}
			conn.setRequestMethod("GET");
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(30000);
			// Cookies come from the shared WebView CookieManager, so the request carries the same
			// session a WebView would send for this URL.
			String cookie = CookieManager.getInstance().getCookie(url);
			conn.setRequestProperty("Cookie", cookie);
			conn.setInstanceFollowRedirects(false);
			conn.getResponseCode();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(conn!=null){
				conn.disconnect();
			}
		}
	}
	
	/**
	 * Returns the Location header only for status codes 300 through 399; for other codes or on any
	 * exception it returns the empty string, and it returns null when a 3xx response has no
	 * Location header.
	 */
	public static String connectUrlAndGetRedirectsUrl(String url) {
		SSLContext ctx = null;
		HttpsURLConnection conn = null;
		String redirectsUrl ="";
		try {
			ctx = SSLContext.getInstance("TLS");
			if (ctx == null) {
				return redirectsUrl;
			}
			ctx.init(null, new TrustManager[] { new MyTrustManager() },
					new SecureRandom());

			HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());

			conn = (HttpsURLConnection) new URL(url).openConnection();
			if (conn == null) {
				return redirectsUrl;
			}
			conn.setRequestMethod("GET");
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(30000);
			String cookie = CookieManager.getInstance().getCookie(url);
			conn.setRequestProperty("Cookie", cookie);
			conn.setInstanceFollowRedirects(false);
			
			if(conn.getResponseCode()>=300 && conn.getResponseCode()<400){
				String responseCode = conn.getHeaderField("Location");
				redirectsUrl = responseCode ; 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(conn!=null){
				conn.disconnect();
			}
		}
		return redirectsUrl ;
	}
	
	// Checks client and server certificates with the platform's default trust manager.
	public static class MyTrustManager implements X509TrustManager {

		private final X509TrustManager defaultTrustManager;

		/**
		 * Takes the first X509TrustManager from a factory initialised with a null KeyStore, which
		 * selects the system trust store; failures surface as IllegalStateException, which the
		 * connect methods catch and print.
		 */
		private MyTrustManager() {
			X509TrustManager found = null;
			try {
				TrustManagerFactory factory = TrustManagerFactory
						.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				factory.init((KeyStore) null);
				for (TrustManager tm : factory.getTrustManagers()) {
					if (tm instanceof X509TrustManager) {
						found = (X509TrustManager) tm;
						break;
					}
				}
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
			if (found == null) {
				throw new IllegalStateException("No X509TrustManager available");
			}
			defaultTrustManager = found;
		}

		public void checkClientTrusted(X509Certificate[] X509CertArray, String authType)
				throws CertificateException {
			defaultTrustManager.checkClientTrusted(X509CertArray, authType);
		}

		public void checkServerTrusted(X509Certificate[] X509CertArray, String authType)
				throws CertificateException {
			defaultTrustManager.checkServerTrusted(X509CertArray, authType);
		}

		public X509Certificate[] getAcceptedIssuers() {
			return defaultTrustManager.getAcceptedIssuers();
		}
	}
	
	/**
	 * Looks up the debug class by name at runtime, so when that library is absent the
	 * ClassNotFoundException is printed and nothing changes; the target method is static, hence
	 * the null receiver.
	 */
	public static void enableHttpsValidation(boolean enable) {
		try {
			Class mNetworkDebugToolClass = Class.forName("anet.channel.debug.NetworkDebugTool");
			Method setHttpsValidationEnabledMethod = mNetworkDebugToolClass.getDeclaredMethod("setHttpsValidationEnabled", boolean.class);
			setHttpsValidationEnabledMethod.setAccessible(true);
			setHttpsValidationEnabledMethod.invoke(null, enable);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
