/*
 * Builds an event log post request and sends it over HTTP. Both methods take the same path: reject
 * null environment data, build a UTReqDataBuildResult, check its post data and URL, post it, then
 * decode the reply as UTF-8. sendLog builds with the trace builder and the transfer URL, and
 * reduces the reply to a success flag. sendLogByUrl builds with the monkey builder and the
 * caller's URL, and returns the reply text. Any throwable is logged and turns into false or null.
 */
package com.alibaba.motu.crashreporter.utrestapi;

import android.content.Context;

import com.alibaba.motu.crashreporter.LogUtil;
import com.alibaba.motu.crashreporter.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UTRestReqSend {
	public static boolean sendLog(Context aContext,
			Map<String, String> aData, long aTimestamp, String aPage,
			int aEventId, Object aArg1, Object aArg2, Object aArg3,
			Map<String, String> aExtData) {
		try {
			LogUtil.i("UTRestAPI start send log!");
			if (aData == null) {
				LogUtil.i("environment data is null and send failed!");
				return false;
			}

			UTReqDataBuildResult lRQBR = UTReqDataBuilder
					.buildTracePostReqDataObj(UTConstants.getTransferUrl(),
							aContext, aData, aTimestamp, aPage, aEventId, aArg1,
							aArg2, aArg3, aExtData);

			if (lRQBR != null) {
				LogUtil.i("UTRestAPI build data succ!");
			} else {
				LogUtil.i("UTRestAPI build data failure!");
				return false;
			}

			Map<String, Object> lPostReqData = lRQBR.getPostReqData();
			if (lPostReqData == null) {
				LogUtil.i("postReqData is null!");
				return false;
			}
			String lReqUrl = lRQBR.getReqUrl();
			if (StringUtils.isEmpty(lReqUrl)) {
				LogUtil.i("reqUrl is null!");
				return false;
			}

			byte[] lREPData = UTRestHttpUtils.sendRequest(
					2, lReqUrl, lPostReqData, true);

			// A null reply, or one that decodes to an empty string, ends at the final return
			// false.
			if (lREPData != null) {
				try {
					String lStr = new String(lREPData, "UTF-8");
					if (!StringUtils.isEmpty(lStr)) {
						try{
							JSONObject lJson = new JSONObject(lStr);
							// When the reply is JSON with a "success" key, only the exact value
							// "success" counts. For example, {"success":"true"} returns false
							// without reaching the text check below.
							if (lJson.has("success")) {
								String lValue = lJson.getString("success");
								if (!StringUtils.isBlank(lValue) && lValue.equals("success")) {
									return true;
								}
								return false;
							}
						}catch(JSONException e){
							LogUtil.e("result to json error!", e);
						}
						// Used for non-JSON replies and for JSON without a "success" key. Matching
						// is by substring, so "success" or "SUCCESS" anywhere in the text returns
						// true.
						if (lStr.contains("success") || lStr.contains("SUCCESS")) {
							return true;
						} else {
							return false;
						}
					}
				} catch (UnsupportedEncodingException e) {
					LogUtil.e("result encoding UTF-8 error!", e);
				}
			}
		} catch (Throwable e) {
			LogUtil.e("system error!", e);
		}
		return false;
	}

	public static String sendLogByUrl(String url, Context aContext,
			Map<String, String> aData, long aTimestamp, String aPage,
			int aEventId, Object aArg1, Object aArg2, Object aArg3,
			Map<String, String> aExtData) {
		try {
			LogUtil.i("sendLogByUrl UTRestAPI start send log!");
			if (aData == null) {
				LogUtil.i("sendLogByUrl environment data is null and send failed!");
				return null;
			}
			// Unlike sendLog, the caller's URL goes to the monkey builder in place of the transfer
			// URL.
			UTReqDataBuildResult lRQBR = UTReqDataBuilder
					.buildMonkeyPostReqDataObj(url,
							aContext, aData, aTimestamp, aPage, aEventId, aArg1,
							aArg2, aArg3, aExtData);

			if (lRQBR != null) {
				LogUtil.i("sendLogByUrl UTRestAPI build data succ!");
			} else {
				LogUtil.i("sendLogByUrl UTRestAPI build data failure!");
				return null;
			}

			Map<String, Object> lPostReqData = lRQBR.getPostReqData();
			if (lPostReqData == null) {
				LogUtil.i("sendLogByUrl postReqData is null!");
				return null;
			}
			String lReqUrl = lRQBR.getReqUrl();
			if (StringUtils.isEmpty(lReqUrl)) {
				LogUtil.i("sendLogByUrl reqUrl is null!");
				return null;
			}

			byte[] lREPData = UTRestHttpUtils.sendRequest(
					2, lReqUrl, lPostReqData, true);

			// The reply text is returned without checking its content. Null means the build
			// failed, no reply came, or the reply was empty.
			if (lREPData != null) {
				try {
					String lStr = new String(lREPData, "UTF-8");
					if (!StringUtils.isEmpty(lStr)) {
						return lStr;
					}
				} catch (UnsupportedEncodingException e) {
					LogUtil.e("sendLogByUrl result encoding UTF-8 error!", e);
				}
			}
		} catch (Throwable e) {
			LogUtil.e("sendLogByUrl system error!", e);
		}
		return null;
	}
}
