/*
 * Navigation filter that turns browser intents for pages marked for native rendering into a start
 * of the app's native page activity. Every other intent goes to the rest of the chain.
 */
package com.alibaba.wireless.v5.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.roc.util.WXFilter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.utils.AliWXConfigManger;

public class CuiFilter implements Filter{

	public static String WH_NATIVE="__native__";
	public static String NATIVE_ACTION = "com.alibaba.android.roc.native.activity";
    public CuiFilter() {

	}

	/**
	 * @see com.alibaba.wireless.nav.Filter#doFilter(android.content.Context, android.content.Intent, com.alibaba.wireless.nav.FilterChain)
	 */
	@Override
	public void doFilter(Context context, Intent intent, FilterChain chain) {
		// The chain continues only when cuiFilter did not start an activity, which includes the
		// case where it failed with an exception.
		if (!cuiFilter(context, intent, chain)) {
			chain.doFilter(context, intent, chain);
		}
	}

	public boolean cuiFilter(Context context, Intent intent, FilterChain chain) {
        boolean isAccept = false;
        try {
			boolean isDegrade = AliWXConfigManger.getInstance().isDegrade();
			// No rewrite happens while AliWXConfigManger reports degraded mode, so such intents
			// pass on to the chain.
			if (!isDegrade) {
				String action = intent.getAction();
				if (action!= null && action.equals("com.alibaba.android.browser")) {
					String originUri = intent.getStringExtra("URL");
					Uri uri = Uri.parse(originUri);
					String native_value = uri.getQueryParameter(WH_NATIVE);
					// Only the exact lowercase value true qualifies, and the rewrite also needs a
					// template id or a page id. The same intent then has its URL saved as an extra
					// and is retargeted at this app's package. isAccept is set only after
					// startActivity returns.
					if(!TextUtils.isEmpty(native_value) && "true".equals(native_value)){
						String templateID = uri.getQueryParameter(WXFilter.WX_TPL);
						String pageName = uri.getQueryParameter(WXFilter.WX_PID);
						if (!TextUtils.isEmpty(templateID)
								|| !TextUtils.isEmpty(pageName)) {
							intent.putExtra(WXFilter.WX_ORIGINAL_URL, uri.toString().trim());
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction(NATIVE_ACTION);
							intent.setPackage(AppUtil.getApplication().getPackageName());
							context.startActivity(intent);
							isAccept = true;
						}
					}

				}
			}
		}catch (Exception e) {
			Log.e("native filter","native url filter fail exception:"+ e.getMessage());
		}
		return isAccept;
	}
}
