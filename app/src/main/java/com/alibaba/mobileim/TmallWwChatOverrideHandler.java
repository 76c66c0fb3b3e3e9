/*
 * Recognises a web chat URL by one of the listed prefixes and decodes its to_user query parameter.
 * The parameter is Base64, decoded as GBK text. Any non-matching URL, missing parameter or decode
 * failure gives an empty string.
 */
package com.alibaba.mobileim;

import android.net.Uri;
import android.util.Base64;

import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;

class TmallWwChatOverrideHandler {
	private static final String[] TMALL_WW_OVERRIDE_URL = { "http://im.waptest.taobao.com/ww/ad_ww_dialog.htm",
			"http://im.m.taobao.com/ww/ad_ww_dialog.htm", "http://im.wapa.taobao.com/ww/ad_ww_dialog.htm",
	"http://im.waptest.taobao.com/ww/ad_ww_dialog.htm" };

	static {
		ReportUtil.addClassCallTime(1145987718);
	}

	String handle(String url) {
		// Only indices 0 to 3 are checked, so adding a prefix to the array also needs a new
		// condition here.
		if (url.startsWith(TMALL_WW_OVERRIDE_URL[0]) || url.startsWith(TMALL_WW_OVERRIDE_URL[1])
				|| url.startsWith(TMALL_WW_OVERRIDE_URL[2]) || url.startsWith(TMALL_WW_OVERRIDE_URL[3])) {
			Uri uri = Uri.parse(url);
			// Uri.getQueryParameter removes percent-encoding before the value reaches the Base64
			// decoder.
			String uidEncoded = uri.getQueryParameter("to_user");
			if (uidEncoded == null) {
				return "";
			}
			try {
				byte[] uidDecoded = Base64.decode(uidEncoded, Base64.DEFAULT);
				// Uses GBK rather than UTF-8, so the same bytes can turn into different text than
				// in the other handler.
				return new String(uidDecoded, "GBK");
			} catch (UnsupportedEncodingException e) {
				WxLog.w("TmallWwChatOverrideHandler", "handle", e);
			} catch (IllegalArgumentException e) {
				WxLog.w("TmallWwChatOverrideHandler", "handle", e);
			}
		}
		return "";
	}
}
