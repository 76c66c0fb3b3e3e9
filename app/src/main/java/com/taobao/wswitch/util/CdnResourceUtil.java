/*
 * Fetches small text resources synchronously over HTTP. syncCdnResource turns a path that starts
 * with "/" into a full URL on a production or daily host, chosen by ConfigContainer.mIsPrd, and
 * hands it to syncCDN. syncCDN sends the request with the global context, decodes the body in the
 * charset chosen by getContentType, and reports failures to UserTrackUtil under the caller's type.
 * The result is null on failure, and an empty string for a 200 response whose body is missing or
 * too large.
 */
package com.taobao.wswitch.util;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.HttpNetwork;

import com.taobao.wswitch.business.ConfigContainer;

import java.util.List;
import java.util.Map;
import java.util.Random;

import mtopsdk.common.util.TBSdkLog;

public class CdnResourceUtil {

	private static final String TAG = "wswitch.CdnResourceUtil";

	public static String syncCdnResource(String urlPath, String type) {
		if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
			TBSdkLog.d(TAG, "[CdnResourceUtil] syncCdnResource urlPath:" + urlPath);
		}

		if (StringUtils.isBlank(urlPath)) {
			return null;
		}

		String mtopUrl = urlPath;
		// Any value not starting with "/" is passed on unchanged as a complete URL.
		if (mtopUrl.startsWith("/")) {
			String urlParent = "";
			if(ConfigContainer.getInstance().mIsPrd){
				urlParent = "http://gw.cdn-prod.example/tfscom/";
				mtopUrl = urlParent + urlPath;
			}else{
				urlParent = "http://img%d.cdn-daily.example/tfscom";
				Random r = new Random();
				// Picks one of four numbered daily hosts at random, e.g. nextInt -7 gives abs 7, 7
				// % 4 = 3, plus 1 = host 4.
				int locationNum = Math.abs(r.nextInt()) % 4 + 1;
				// only the host part goes through the format, the path is appended as is
				mtopUrl = String.format(urlParent, locationNum) + urlPath;
			}
		}

		return syncCDN(mtopUrl, type);
	}

	private static String syncCDN(String url, String type) {
		if (StringUtils.isBlank(url)) {
			return null;
		}

		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
			TBSdkLog.i(TAG, "[CdnResourceUtil] syncCDN url:" + url);
		}
		String content = null;
		try {
            Network network = new HttpNetwork(ConfigContainer.getInstance().mGlobalContext);
            Request request = new RequestImpl(url);
            request.setFollowRedirects(true);
            request.setBizId(4097);
            Response response = network.syncSend(request,null);
			if (response == null) {
				if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
					TBSdkLog.w(TAG, "[syncCDN]get content by http error,result is null!" + "url:" + url);
				}
				content = null;
				// A null response counts as a failure and is reported with the caller's type and
				// the URL.
				UserTrackUtil.commitFail(type, "response is null", url);
			} else if (response.getStatusCode() == 200) {
				// A 200 starts as "" and is decoded only when the body exists and is at most 20480
				// bytes, so an empty or oversized body gives "" rather than the null used for
				// failures.
				content = "";
				if (response.getBytedata() != null && response.getBytedata().length <= 20480) {
					content = new String(response.getBytedata(), getContentType(response));
				}
			} else {
				// The failure detail joins the status code and description with "::", e.g. 404
				// gives "404::" followed by the description.
				String errorDetail = response.getStatusCode() + "::" + response.getDesc();
				if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
					TBSdkLog.w(TAG, "[syncCDN]get content from cdn failed!" + " url:" + url + ",detail:"
							+ errorDetail);
				}
				UserTrackUtil.commitFail(type, errorDetail, url);
				content = null;
			}
		} catch (Exception e) {
			// Exceptions are only logged, not sent to UserTrackUtil, and make the method return
			// null.
			TBSdkLog.w(TAG, "[syncCDN]get content from cdn exception,url:" + url + ",detail:", e);
			content = null;
		}
		return content;
	}

	/**
	 * Looks at a Content-Type header only when it has exactly one value; a value containing
	 * "utf-8" in any case gives "UTF-8", e.g. "text/plain; charset=UTF-8", and every other case,
	 * including a missing header, gives "GBK".
	 */
	private static String getContentType(Response httpResult) {
		List<String> contentType = null;
		Map<String, List<String>> map = httpResult.getConnHeadFields();
		contentType = map.get("Content-Type");
		String strContentType = null;
		if (contentType != null && contentType.size() == 1) {
			strContentType = contentType.get(0);
		}

		if (strContentType == null) {
			return "GBK";
		} else {
			if (strContentType.toLowerCase().indexOf("utf-8") >= 0) {
				return "UTF-8";
			} else if (strContentType.toLowerCase().indexOf("gb2312") >= 0) {
				return "GBK";
			} else if (strContentType.toLowerCase().indexOf("gbk") >= 0) {
				return "GBK";
			} else {
				return "GBK";
			}
		}
	}
}
