/*
 * Turns a general image-upload reply into a MessageItem for the wrapped callback. It expects one
 * JSON string whose data object carries type, url and optionally thumbnail. It forwards a
 * MessageItem holding the original URL as content and the thumbnail as preview URL. Progress and
 * errors pass straight through.
 */
package com.alibaba.mobileim.channel.helper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageJsonInterpret implements IWxCallback {
	
	private static final String TAG = UploadImageJsonInterpret.class.getSimpleName();

	private IWxCallback jsonInterpret;
	
	/**
	 * 上传图片
	 * @param jsonInterpret
	 */
	public UploadImageJsonInterpret(IWxCallback jsonInterpret) {
		this.jsonInterpret = jsonInterpret;
	}

	@Override
	public void onSuccess(Object... object) {
		if (object != null && object.length == 1 && object[0] != null) {
			String str = (String)object[0];
			WxLog.d(TAG, str);
			try {
				JSONObject jsonObject = new JSONObject(str).getJSONObject("data");			
				int type = jsonObject.getInt("type");
				String originImgUrl = jsonObject.getString("url");
				String smallImgUrl = "";
				try {
					// A missing thumbnail leaves the preview URL empty; the miss is logged only
					// when type is 1.
					smallImgUrl = jsonObject.getString("thumbnail");
				}catch(JSONException e){
					if(type==1) {
						WxLog.w(TAG, e);
					}
				}
				MessageItem uploadMsg = new MessageItem();
				uploadMsg.setContent(originImgUrl);
				uploadMsg.setPreviewUrl(smallImgUrl);
				jsonInterpret.onSuccess(uploadMsg);	
				// Return so a parsed reply is not also reported as error 254 below.
				return;
			} catch (JSONException e) {
				WxLog.w(TAG, e);
				WxLog.e("WxException", e.getMessage(), e);
			}
			
		}
		// Reached for empty, multi-argument or unparsable replies, or when data, type or url is
		// absent.
		jsonInterpret.onError(254, "");
	}

	@Override
	public void onProgress(int progress) {
		jsonInterpret.onProgress(progress);
	}

	@Override
	public void onError(int errCode, String info) {
		jsonInterpret.onError(errCode, info);
	}

}
