/*
 * Recognizes links to mobile 1688 web pages that carry a position id and no weex marker, and
 * claims them during navigation. intercept normalizes the uri through UrlTitleUtil and tests it
 * with isCrossUIPage. On a match it copies the query parameters into the caller's intent and
 * records a failure alarm. It keeps no state, and setConfig ignores its input.
 */
package com.alibaba.wireless.nav.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.UrlTitleUtil;
import com.alibaba.wireless.nav.util.NTool;
import com.ut.mini.UTPageHitHelper;

public class RocInterceptor implements Interceptor {

	public static final String MODULE = "1688_nav";
	public static final String MONITOR_POINT = "cross_ui";
	public static final String MONITOR_ERROR = "-1001";

	@Override
	public boolean intercept(Context context, Uri uri, Intent intent) {
		Uri originUri = UrlTitleUtil.getInstance().disposedUrl(uri);
		String url = originUri.toString();
		if (isCrossUIPage(url)) {
			NTool.parseUrlParam(originUri.getQuery(), intent);
			commitAlarmMonitor(url);
			return true;
		}
		return false;
	}

	private boolean isCrossUIPage(String url) {
		Uri uri = Uri.parse(url);
		return TextUtils.isEmpty(uri.getQueryParameter("__weex__"))
				&& TextUtils.isEmpty(uri.getQueryParameter("__wx__"))
				&& TextUtils.isEmpty(uri.getQueryParameter("wh_weex"))
				&& TextUtils.isEmpty(uri.getQueryParameter("_wx_tpl"))
				&& isWapHost(uri)
				&& !TextUtils.isEmpty(uri.getQueryParameter("__positionId__"));
	}

	private boolean isWapHost(Uri uri) {
		String host = uri.getHost();
		// Matching the suffix with its leading dot keeps look-alike hosts out: "xm.1688.com" ends
		// with "m.1688.com" but fails both tests. A uri with no host yields false.
		return host != null && (host.endsWith(".m.1688.com") || host.equals("m.1688.com"));
	}

	private void startupCrossui(Context context, Intent uiintent) {
		Intent intent = new Intent("com.alibaba.android.crossui.activity");
		intent.setPackage(context.getPackageName());
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtras(uiintent.getExtras());
		intent.putExtra("positionId", uiintent.getStringExtra("__positionId__"));
		intent.putExtra("pageId", uiintent.getStringExtra("__pageId__"));
		intent.putExtra("alpha", uiintent.getStringExtra("__alpha__"));
		intent.putExtra("pageInstanceId", uiintent.getStringExtra("__pageInstanceId__"));

		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		IntentPackageAdapter.startActivity(context, intent);
	}

	private void commitAlarmMonitor(String url) {
		String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
		// The detail is the url with the current page name appended directly, with no separator,
		// or the bare url when no page name is known.
		AppMonitor.Alarm.commitFail(MODULE, MONITOR_POINT, MONITOR_ERROR,
				TextUtils.isEmpty(pageName) ? url : (url + pageName));
	}

	@Override
	public String getKey() {
		return "roc_interceptor";
	}

	@Override
	public void setConfig(String config) {
	}
}
