/*
 * Opens a URL from a Dinamic UI event: the first event argument becomes a link, and an ACTION_VIEW
 * intent asks the system to show it. Failures while reading the argument are swallowed, with a
 * stack trace only in debug builds. A missing handler activity is logged as a warning.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class OpenPdfInBrowserEventHandler extends AbsDinamicEventHandler {
	@Override
	public void handleEvent(View view, String s, Object args, Object org, Object ctx) {
		super.handleEvent(view, s, args, org, ctx);
		try {
			List<?> argList = (List<?>) args;
			// A null first element becomes the text "null" here and still passes the emptiness
			// check.
			String reportUrl = String.valueOf(argList.get(0));
			if (!TextUtils.isEmpty(reportUrl)) {
				openPDFInBrowser(view.getContext(), reportUrl);
			}
		} catch (Exception e) {
			if (Global.isDebug()) {
				e.printStackTrace();
			}
		}
	}

	public void openPDFInBrowser(Context context, String link) {
		Uri writerLink = Uri.parse(link);
		Intent intent = new Intent(Intent.ACTION_VIEW, writerLink);
		// Tagging the intent with this app's package lets a browser reuse the same window for
		// later links from this app.
		intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w("error", "Activity was not found for intent, " + intent.toString());
		}
	}
}
