/*
 * Returns the ttid stored in preferences under "config_wx_ttid" when it is non-empty, and
 * otherwise the string resource for resId.
 */
package com.alibaba.mobileim.channel.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BuiltConfig {
	static {
		ReportUtil.addClassCallTime(266495975);
	}

	private BuiltConfig() {
		//Unable to instantiate;
	}
    public static String getString(Context context, int resId) {
        // When the preference is set, its value is returned for any resId passed in.
        String localTtid = IMPrefsTools.getStringPrefs(context, "config_wx_ttid", "");
        if (!TextUtils.isEmpty(localTtid))
            return localTtid;
        else
            return context.getString(resId);
    }

}
