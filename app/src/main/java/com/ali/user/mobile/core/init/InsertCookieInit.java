/*
 * Periodically writes a signed "vst" cookie into the WebView cookie store for a fixed list of
 * domains. In init, a single-thread ScheduledExecutorService first runs the job after one minute,
 * then every fifteen minutes. In initViaHandler, MainThreadExecutor runs code that creates a
 * Handler; the job first runs after fifteen minutes, then reposts itself. Both choose a domain
 * list from the index and call synCookies once per domain.
 */
package com.ali.user.mobile.core.init;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.log.AliUserLog;
import com.ali.user.mobile.core.thread.MainThreadExecutor;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class InsertCookieInit {
	private static final String TAG = InsertCookieInit.class.getSimpleName();
	/**
	 * 1000 ms * 60 * 15 = 900000 ms, fifteen minutes; only the Handler path uses it, while init
	 * gives its period in minutes directly.
	 */
	private static final int TIME = 1000 * 60 * 15;
	/**
	 * Chosen only when index is 3.
	 */
	public static String[] insertUrls = { ".site01.example", ".site02.example", ".site03.example", ".site04.example", ".site05.example", ".site06.example", ".site07.example", ".site08.example", ".site09.example", ".site10.example", ".site11.example", ".site12.example",
			".site13.example", ".site14.example", ".site15.example", ".site16.example", ".site17.example", ".site18.example", ".site19.example", ".site20.example", ".site21.example", ".site22.example", ".site23.example", ".site15.example", ".site24.example",
			".site25.example", ".site26.example", ".site27.example", ".site28.example", ".site29.example", ".site30.example", ".site31.example", ".site32.example", ".site33.example", ".site34.example" };

	/**
	 * Chosen for every other index; same entries as insertUrls plus one daily host at the end.
	 */
	public static String[] insertUrlsDaily = { ".site01.example", ".site02.example", ".site03.example", ".site04.example", ".site05.example", ".site06.example", ".site07.example", ".site08.example", ".site09.example", ".site10.example", ".site11.example",
			".site12.example", ".site13.example", ".site14.example", ".site15.example", ".site16.example", ".site17.example", ".site18.example", ".site19.example", ".site20.example", ".site21.example", ".site22.example", ".site23.example", ".site15.example",
			".site24.example", ".site25.example", ".site26.example", ".site27.example", ".site28.example", ".site29.example", ".site30.example", ".site31.example", ".site32.example", ".site33.example", ".site34.example", ".daily.site35.example" };

	// 注入cookie到配置列表上
	public static String INSERT_KEY = "vst";

	// 注入域名配置
	@SuppressLint("NewApi")
	public static void init(final int index) {
		AliUserLog.d(TAG, "SecurityInit 初始化开始");
		ScheduledExecutorService insertTimer = Executors.newScheduledThreadPool(1);
		insertTimer.scheduleAtFixedRate(new Runnable() {
			public void run() {
				String[] urls = null;
				// Index 3 picks insertUrls; 0, 1, 2, 4 and any other value, e.g. -1 or 7, fall to
				// insertUrlsDaily.
				switch (index) {
				case 0:
					urls = insertUrlsDaily;
					break;

				case 1:
					urls = insertUrlsDaily;
					break;

				case 2:
					urls = insertUrlsDaily;
					break;

				case 3:
					urls = insertUrls;
					break;

				case 4:
					urls = insertUrlsDaily;
					break;
				default:
					urls = insertUrlsDaily;
					break;
				}
				for (String url : urls) {
					// Each domain is tried on its own, so one failure does not skip the rest, and
					// no exception leaves run, which would stop scheduleAtFixedRate from repeating
					// the task.
					try {
						InsertCookieInit.synCookies(url);
					} catch (SecException e) {
						e.printStackTrace();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}, 1, 15, TimeUnit.MINUTES);

	}

	// 注入域名配置
	public static void initViaHandler( int index ) {
		final int i = index;
		MainThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				AliUserLog.d(TAG, "SecurityInit 初始化开始");
				// Built inside the executed runnable because new Handler() binds to the Looper of
				// the thread running this code.
				final Handler handler = new Handler();
				final Runnable insertRunnable = new Runnable() {

					@Override
					public void run() {
						String[] urls = null;
						switch (i) {
						case 0:
							urls = insertUrlsDaily;
							break;

						case 1:
							urls = insertUrlsDaily;
							break;

						case 2:
							urls = insertUrlsDaily;
							break;

						case 3:
							urls = insertUrls;
							break;

						case 4:
							urls = insertUrlsDaily;
							break;
						default:
							urls = insertUrlsDaily;
							break;
						}
						for (String url : urls) {
							try {
								InsertCookieInit.synCookies(url);
							} catch (SecException e) {
								e.printStackTrace();
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						// Reposting at the end keeps the cycle going every TIME ms, with no stop
						// condition.
						handler.postDelayed(this, TIME);
					}
				};
				// The first sync waits a full TIME, unlike init's one-minute start.
				handler.postDelayed(insertRunnable, TIME);
			}
		});

	}

	public static void synCookies(String url) throws SecException {
		Context context = DataProviderFactory.getApplicationContext();
		// Must precede CookieSyncManager.getInstance below, which throws if no instance was
		// created.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		String appKey = DataProviderFactory.getDataProvider().getAppkey();
		// Value to sign is current milliseconds and app key joined by '|', e.g.
		// "<millis>|<appKey>", so each run signs a new timestamp.
		String value = System.currentTimeMillis() + "|" + appKey;
		String authCode = DataProviderFactory.getDataProvider().getAuthCode();
		SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
		// A SecException here propagates to the caller's loop, which catches it and moves to the
		// next domain.
		String result = securityGuardManager.getSecureSignatureComp().getSafeCookie(value, appKey, authCode);
		StringBuilder sb = new StringBuilder();
		// Cookie text has the form "vst=<signed>;" with INSERT_KEY as the name.
		sb.append(INSERT_KEY + "=" + result + ";");
		Log.i(TAG, "synCookies: " + url);
		cookieManager.setCookie(url, sb.toString());
		CookieSyncManager.getInstance().sync();
	}
}
