package com.alipay.android.msp.ui.webview.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.ui.webview.jsbridge.H5Event;
import com.alipay.android.msp.ui.webview.web.H5Utils;

public class H5SchemePlugin extends BaseH5Plugin {
	@Override
	public void onPrepare(H5PluginFilter filter) {
		filter.addAction("startApp");
		filter.addAction("startScheme");
        filter.addAction("pushWindow");
    }

	@Override
	public boolean intercept(Context context, H5Event h5Event) {
		if (context == null || h5Event == null) {
			return false;
		}

		String action = h5Event.action;
		if (!("startScheme".equals(action) || "pushWindow".equals(action) || "startApp"
				.equals(action))) {
			return true;
		}

		String schemeUrl = H5Utils.getString(h5Event.param, "url");

		// An empty url returns false, letting the manager go on to other plugins and then to
		// handleEvent.
		if (TextUtils.isEmpty(schemeUrl)) {
			return false;
		}

		boolean ret = H5Utils.gotoScheme(context, schemeUrl);
		if (ret && schemeUrl.startsWith("taobao://") && (context instanceof Activity)) {
			exitCurrentPage(context);
		}

		// true even when gotoScheme failed, so the event stops here either way.
		return true;
	}

	private void exitCurrentPage(Context context) {
		int bindBizId = H5Utils.getBizIdByContext(context);
		MspContext gmContext = MspContextManager.getInstance().getMspContextByBizId(bindBizId);
		if (gmContext != null) {
			gmContext.exit(500);
		}
	}

	@Override
	public void onRelease() {
	}
}
