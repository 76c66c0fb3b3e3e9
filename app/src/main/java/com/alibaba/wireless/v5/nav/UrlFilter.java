/*
 * Handles the in-app browser action: it reads the URL extra, rewrites it and chooses which screen
 * opens it. URLs not accepted by Nav.isExistInWlist go straight to the generic web container.
 * Accepted ones are normalised by UrlTitleUtil and may then take one of several routes. These are
 * a native crossui page, a wrapped or unwrapped header page, a plugin link sent back through Nav,
 * or a redirect target. Next come fixed native screens matched by prefix, then the mellerel or
 * generic web container. Intents with any other action go down the filter chain.
 */
package com.alibaba.wireless.v5.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.UrlTitleUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.AliBaseApplication;

import java.net.URLEncoder;

public class UrlFilter implements Filter {

	private static final String V4URL_PREFIX = "http://ma.m.1688.com/wap";
	private static final String V5URL_PLUGIN = "wireless1688://ma.m.1688.com/plugin";
	private static final String V5URL_REDIRECT = "http://redirect.m.shop.example/redirect";
	public static final String WINGUI_HEAD_URL = "http://wingui.m.1688.com/page/loadwap/withhead.html?wap=";
	private static final String HUOPING_URL = "http://view.1688.com/cms/mobile/huopin.html";
	private static final String CART_URL = "http://cart.m.1688.com/page/popCart.html";
	private static final String YUANSHENGXIAN_URL = "http://view.1688.com/cms/mobile/jishixian.html";
	private static final String WINGUI_KEY = "__showtype__";
	private static final String WINGUI_VALUE_HEAD = "withhead";
	private static final String WINGUI_TITLE = "__showtitle__";
	private static final String	MELLEREL_URL = "http://mellerel.m.1688.com/page/index.html";
	/**
	 * Returns true only when __showtype__ equals "withhead" ignoring case; a missing parameter
	 * gives false.
	 */
	private boolean needUseWinUI(Uri uri) {
		return WINGUI_VALUE_HEAD.equalsIgnoreCase(uri.getQueryParameter(WINGUI_KEY));
	}
	private Uri getWingUri(Uri uri, String url) {
		String title = uri.getQueryParameter(WINGUI_TITLE);
		String ret = WINGUI_HEAD_URL + URLEncoder.encode(url);
		if (!TextUtils.isEmpty(title)) {
			ret = ret + "&title=" + URLEncoder.encode(title);
		}
		return Uri.parse(ret);
	}

	/**
	 * Starts the crossui activity inside this package, copying all extras and re-keying the
	 * underscored tracking extras, e.g. __positionId__ to positionId. Android needs
	 * FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity context.
	 */
	private void startupCrossui(Context context, Intent old) {
		Intent intent = new Intent("com.alibaba.android.crossui.activity");
		intent.setPackage(context.getPackageName());
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtras(old.getExtras());
		intent.putExtra("positionId", old.getStringExtra("__positionId__"));
		intent.putExtra("pageId", old.getStringExtra("__pageId__"));
		intent.putExtra("alpha", old.getStringExtra("__alpha__"));
		intent.putExtra("pageInstanceId", old.getStringExtra("__pageInstanceId__"));
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void doFilter(Context context, Intent intent, FilterChain filterchain) {
		String action = intent.getAction();
		if (action != null && action.equals("com.alibaba.android.browser")) {
			String url = intent.getStringExtra("URL");
			if (url != null) {
				// This page is swapped for a native home URL in a fresh intent. If that URL is
				// whitelisted, its m.1688.com host and __positionId__ make isCrossUIPage true, so
				// it opens in crossui.
				if (url.startsWith(YUANSHENGXIAN_URL)) {
					url = "http://view.m.1688.com/native/home.html?__positionId__=yuanshengxian";
					intent = new Intent();
					intent.putExtra("URL", url);
					intent.putExtra("__positionId__", "yuanshengxian");
				}
			}
			if (Nav.isExistInWlist(url)) {// 存在于wlist里面
				Uri uri = Uri.parse(url);
				String realpath = parseUri(uri);
				uri = UrlTitleUtil.getInstance().disposedUrl(uri);
				url = uri.toString();
				// The crossui check runs on the normalised URL before any rewrite and ends
				// handling here.
				if (isCrossUIPage(url)) {
					startupCrossui(context, intent);
					return;
				}
				if (needUseWinUI(uri)) {
					uri = getWingUri(uri, url);
				} else if (realpath.equals(V4URL_PREFIX) && uri.getQueryParameter("entry_url") != null) {
					String title = uri.getQueryParameter("title");
					uri.getQueryParameter("clickId");
					String entry_uri = uri.getQueryParameter("entry_url");
					String ret = WINGUI_HEAD_URL + URLEncoder.encode(entry_uri);
					if (!TextUtils.isEmpty(title)) {
						ret = ret + "&title=" + URLEncoder.encode(title);
					}
					uri = Uri.parse(ret);
				} else if(realpath.equals(V5URL_PLUGIN)) {
					String entry_uri=uri.getQueryParameter("url");
					if (TextUtils.isEmpty(entry_uri)) {
						Toast.makeText(AliBaseApplication.getInstance(), "打开页面不存在", Toast.LENGTH_LONG).show();
						return;
					} else {
						if (entry_uri != null
								&& (!entry_uri.startsWith("http:") && !entry_uri
										.startsWith("https:"))) {
							entry_uri = "http://" + entry_uri;
						}
					}
					uri=Uri.parse(entry_uri);
					Nav.from(context).to(uri);
					return;
				} else if (realpath.equals(V5URL_REDIRECT) && uri.getQueryParameter("target") != null) {
					String target = uri.getQueryParameter("target");
					uri = Uri.parse(target);
				}
				// url is refreshed from the possibly rewritten uri, so the prefix checks below see
				// the final address.
				url = uri.toString();
				// Known pages open native screens by reusing the incoming intent with a new
				// action.
				if (url.startsWith(HUOPING_URL)) {
					intent.setAction("android.alibaba.action.huopin_main");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else if (url.startsWith(CART_URL)) {
					intent.setAction("android.alibaba.action.purchase_native");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else if (url.contains("view.1688.com/cms/mobile/1688live.html")) {
					intent.setAction("android.intent.action.alibaba.livelist");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else if (url.contains("view.1688.com/cms/mobile/live.html")) {
					intent.setAction("android.intent.action.alibaba.live");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					Intent wvIntent = new Intent();
					//带头部的wingui地址还原为wap地址并附带头部参数
					if(url.contains("h5.m.1688.com/wingui/page/loadwap/withhead.html")){
						Uri.parse(url);
						String wap = uri.getQueryParameter("wap");
						String title = uri.getQueryParameter("title");
						if (wap != null) {
							url = wap + (wap.contains("?") ? "&&" : "?") + WINGUI_KEY + "=" + WINGUI_VALUE_HEAD
									+ (TextUtils.isEmpty(title) ? "" : "&&" + WINGUI_TITLE + "=" + title);
						}
					}
					// Mellerel index and view pages, over http or https, get their own action;
					// everything else opens in the generic web container.
					if(url.startsWith("http://mellerel.m.1688.com/page/index.htm") || url.startsWith("http://mellerel.m.1688.com/page/index/view.htm")||url.startsWith("https://mellerel.m.1688.com/page/index.htm")
							|| url.startsWith("https://mellerel.m.1688.com/page/index/view.htm")){
						wvIntent.setAction("com.alibaba.wirless.action.mellerel.main");
					}else{
						wvIntent.setAction("com.alibaba.wirless.action.zenlarex");
					}
					wvIntent.putExtra("URL", url);
					wvIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    wvIntent.setPackage(AppUtil.getApplication().getPackageName());
					context.startActivity(wvIntent);
				}
			} else {
				Intent wvIntent = new Intent();
				wvIntent.setAction("com.alibaba.wirless.action.zenlarex");
				wvIntent.putExtra("URL", url);
				wvIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				wvIntent.setPackage(AppUtil.getApplication().getPackageName());
				context.startActivity(wvIntent);
			}
		} else {
			filterchain.doFilter(context, intent, filterchain);
		}
	}

	private String parseUri(Uri uri) {
		String schema = uri.getScheme();
		String host = uri.getHost();
		String path = uri.getPath();
		return schema + "://" + host + path;
	}

	/**
	 * A crossui page has no __weex__ parameter, is on an m.1688.com host, and carries a non-empty
	 * __positionId__.
	 */
	private boolean isCrossUIPage(String url) {
		Uri uri = Uri.parse(url);
		return (TextUtils.isEmpty(uri.getQueryParameter("__weex__")))
				&& isWapHost(uri) && (!TextUtils.isEmpty(uri.getQueryParameter("__positionId__")));
	}

	/**
	 * Matches m.1688.com itself or any subdomain, e.g. h5.m.1688.com, but not 1688.com.
	 */
	private boolean isWapHost(Uri uri) {
		return uri.getHost().endsWith(".m.1688.com") || uri.getHost().equals("m.1688.com");
	}
}
