/*
 * Turns the raw bytes of a white-list reply into a new GetWhiteListResponse. ApiResponse parses
 * the envelope, and on success the optional data fields are copied, including a list of trusted
 * signing keys. The error code and info are copied in every case where parsing does not throw.
 */
package com.taobao.android.ssologinwrapper.remote.getwhitelist;

import android.content.pm.Signature;
import android.util.Log;

import com.taobao.android.ssologinwrapper.remote.ApiResponse;
import com.taobao.android.ssologinwrapper.remote.SsoRemoteResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetWhiteListResponse extends SsoRemoteResponse {
	public long currentTimeMillis;
	public boolean httpsSupport;
	public String version;
	public long ssoExpireTime; 
	public Signature signatures[];

	@Override
	public Object parse(byte[] bout) {
		// parse fills a fresh instance and returns it, leaving the receiving object unchanged.
		GetWhiteListResponse gwRet = new GetWhiteListResponse();
		try {
			// 解析
			String strResult = new String(bout, "utf-8");
			ApiResponse mtopResult = new ApiResponse();
			// When success is false, every data field keeps its Java default: 0, false or null.
			if (mtopResult.parseResult(strResult).success) {
				// 正确结果
				gwRet.mIsSuccess = true;
				// 解析data
				JSONObject data = mtopResult.data;
				// Each key is optional, and an absent key leaves the default. A value of the wrong
				// type throws and ends up in the outer catch.
				if (data.has("currentTimeMillis")) {
					gwRet.currentTimeMillis = data.getLong("currentTimeMillis");
				}
				// https
				if (data.has("httpsSupport")) {
					gwRet.httpsSupport = data.getBoolean("httpsSupport");
				}
				// version
				if (data.has("version")) {
					gwRet.version = data.getString("version");
				}
				// ssoExpireTime
				if (data.has("ssoExpireTime")) {
					// The value is scaled by 1000, so a reply of 3600 is stored as 3600000.
					gwRet.ssoExpireTime = data.getLong("ssoExpireTime") * 1000;
				}
				// whiteList
				if (data.has("whiteList")) {
					JSONArray whiteArray = data.getJSONArray("whiteList");
					List<Signature> whiteList = new ArrayList<Signature>();
					for (int i = 0; i < whiteArray.length(); ++i) {
						JSONObject jsobj = whiteArray.getJSONObject(i);
						// Entries without "pubKey" are skipped silently.
						if (jsobj.has("pubKey")) {
							Signature loginstgl = null;
							try { 
								
								// Android's Signature(String) parses a hex string. A malformed key
								// is logged and skipped, so the other entries still load.
								loginstgl = new Signature(jsobj.getString("pubKey"));
								whiteList.add(loginstgl);
							} catch (Exception e) {
								e.printStackTrace();
								Log.e("ssologin", "whitelist pubkey fromat error! pubkey = " + jsobj.getString("pubKey"));
							}
						}
					}
					
					// If no entry yields a Signature, signatures stays null instead of becoming an
					// empty array.
					if ( whiteList.size() > 0 ) {
						gwRet.signatures = new Signature[whiteList.size()];
						int i = 0;
						for ( Signature sign : whiteList ) {
							gwRet.signatures[i++] = sign;
						}
					}
				
				}
			}

			// Copied whether or not the call succeeded, so callers can read the server's code and
			// message either way.
			gwRet.mRetCode = mtopResult.errCode;
			gwRet.mRetInfo = mtopResult.errInfo;

		} catch (Exception e) {
			e.printStackTrace();
			// Fields set before the exception keep their values, including mIsSuccess if it was
			// already true. Only mRetCode is overwritten.
			gwRet.mRetCode = "unknow_err";
		}

		return gwRet;
	}

}
