/*
 * Turns the JSON reply of a chunked file upload into a MessageItem for the wrapped callback.
 * onSuccess first checks a securityCode flag, then picks a parser by biztype. WX_S yields content
 * and preview URLs; anything else yields the file-transfer host, port and session plus the hash
 * set through setFileHash. Parse failures and null items become error 255, and onError rewrites
 * code 403 into the 206 filter error.
 */
package com.alibaba.mobileim.channel.http;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.sdk.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonChunkUploadCallback implements IWxCallback {
	private IWxCallback callback;
	/**
	 * Copied into multi-chat items; stays null unless setFileHash runs before the reply.
	 */
	private String fileHash;
	public static final String WX_S = "WX_S";
	public static final String WX_M = "WX_M";
	private static final String TAG = "JsonChunkUploadCallback";

	static {
		ReportUtil.addClassCallTime(919972792);
		ReportUtil.addClassCallTime(851513030);
	}

	public void setFileHash(String hash){
		this.fileHash = hash;
	}
	
	public JsonChunkUploadCallback(IWxCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object... result) {
		if (result != null && result.length>0) {
			String data = (String) result[0];
			WxLog.d(TAG, data);
			try {
				JSONObject jsonObj = new JSONObject(data);
				if (jsonObj.has("securityCode")) {
					int securityCode = jsonObj.getInt("securityCode");
					// A non-zero securityCode fails with 206 and the server's securityTips or a
					// bundled filter text; with no callback the reply is parsed as usual.
					if (0 != securityCode) {
						String securityTips =SysUtil.getApplication().getString(R.string.wxsdk_filter_message);
						if (jsonObj.has("securityTips")) {
							securityTips = jsonObj.getString("securityTips");
						}
						if (callback != null) {
							WxLog.d(TAG, securityTips);
							callback.onError(206,
									securityTips);
							return;
						}
					}
				}
				
				// A missing biztype or data key throws and ends as error 255 with the exception
				// text.
				MessageItem item = WX_S.equals(jsonObj.getString("biztype")) ? getSingleChattingMessage(jsonObj.getJSONObject("data"))
						: getMulitChattingMessage(jsonObj.getJSONObject("data"));
				// A null item, from missing fields, is reported as a parse error.
				if (item!= null) {
					callback.onSuccess(item);
					return;
				}
				if (callback != null) {
					callback.onError(255, "");
				}

			} catch (JSONException e) {
				WxLog.e(TAG, e.getMessage(), e);
				if (callback != null) {
					callback.onError(255, e.getMessage());
				}
				return;
			}
			return;
		} 
		// Reached only when there is no result at all.
		callback.onError(0, "");
	}
	private MessageItem getSingleChattingMessage(JSONObject data) {
		MessageItem item = null;
		try {
			int type = data.getInt("type");
			// url and type are required; checkHttpUrl is applied to both the url and the optional
			// thumbnail, which defaults to empty.
			String content = WXUtil.checkHttpUrl(data.getString("url"));
			String previewUrl = "";
			try {
				previewUrl = data.getString("thumbnail");
			} catch (JSONException e) {
				// a missing thumbnail is only worth a warning for type 1
				if (type == 1)
					WxLog.w(TAG, "getSingleChattingMessage", e);
			}
			previewUrl = WXUtil.checkHttpUrl(previewUrl);
			item = new MessageItem();
			item.setContent(content);
			item.setPreviewUrl(previewUrl);
		} catch (JSONException e) {
			WxLog.e(TAG, e.getMessage(), e);
		}
		return item;
	}
	/**
	 * Example: data {"ftsip":"h","ftsport":80,"ssession":"s"} gives an item with those three
	 * values and the stored hash; filesize is set only when present.
	 */
	private MessageItem getMulitChattingMessage(JSONObject data) {
		MessageItem item = null;
		try {
			String ftsip = data.getString("ftsip");
			int ftsport = data.getInt("ftsport");
			String ssession = data.getString("ssession");

			item = new MessageItem();
			item.setFtsip(ftsip);
			item.setFtsport(ftsport);
			item.setSsession(ssession);
			item.setFileHash(fileHash);
			if(data.has("filesize")){
				item.setFileSize(data.getInt("filesize"));
			}
		} catch (JSONException e) {
			WxLog.e(TAG, e.getMessage(), e);
		}
		return item;
	}

	@Override
	public void onError(int errCode, String description) {
		// A 403 is reported as 206 with the bundled filter text, matching the securityCode
		// rejection.
		if(errCode==403){
			description=SysUtil.getApplication().getString(R.string.wxsdk_filter_message);
			WxLog.d(TAG, description);
			errCode=206;
		}
		callback.onError(errCode, description);
	}

	@Override
	public void onProgress(int progress) {
		callback.onProgress(progress);
	}
}
