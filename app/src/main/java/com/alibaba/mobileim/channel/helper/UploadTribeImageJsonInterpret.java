/*
 * Turns a file-server upload reply into a MessageItem. ftsip, ftsport and ssession are required,
 * and filesize and filename are optional. setFileHash must be called before the reply arrives for
 * its value to be used. A filename containing a dot then overrides that hash with the part before
 * the first dot. Progress and errors are forwarded to the wrapped callback unchanged.
 */
package com.alibaba.mobileim.channel.helper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTribeImageJsonInterpret implements IWxCallback {
	
	private static final String TAG = UploadTribeImageJsonInterpret.class.getSimpleName();

	private IWxCallback jsonInterpret;
	
	/**
	 * Set through setFileHash and copied onto every MessageItem built by onSuccess unless the
	 * reply's filename replaces it.
	 */
	private String fileHash;
	
	public UploadTribeImageJsonInterpret(IWxCallback jsonInterpret) {
		this.jsonInterpret = jsonInterpret;
	}

	@Override
	public void onSuccess(Object... object) {
		if (object != null && object.length == 1 && object[0] != null) {
			String str = (String)object[0];
			WxLog.d(TAG, str);
			try {
				JSONObject jsonObject = new JSONObject(str);
				MessageItem uploadMsg = new MessageItem();
				// getString and getInt throw when a required key is missing, which routes to error
				// 254.
				String ftsip = jsonObject.getString("ftsip");
				uploadMsg.setFtsip(ftsip);
				int ftsport = jsonObject.getInt("ftsport");
				uploadMsg.setFtsport(ftsport);
				String ssession = jsonObject.getString("ssession");
				uploadMsg.setSsession(ssession);
				if (jsonObject.has("filesize")) {
					int filesize = jsonObject.getInt("filesize");
					uploadMsg.setFileSize(filesize);
				}
				uploadMsg.setFileHash(fileHash);
				if (jsonObject.has("filename")) {
					String filename = jsonObject.optString("filename");
					if (filename != null) {
						// Splits at the first dot, so "abc.jpg" gives hash "abc" and type "jpg",
						// and "a.b.png" gives "a" and "b.png". A name with no dot keeps the preset
						// hash and sets no type.
						int index = filename.indexOf(".");
						if (index >= 0) {
							try {
								uploadMsg.setFileHash(filename.substring(0, index));
								uploadMsg.setMimeType(filename.substring(index + 1));
							} catch (Exception e) {
								WxLog.e("WxException", e.getMessage(), e);
							}
						}
					}
				}
				jsonInterpret.onSuccess(uploadMsg);	
				return;
			} catch (JSONException e) {
				WxLog.w(TAG, e);
				WxLog.e("WxException", e.getMessage(), e);
			}
		}
		// Error 254 covers empty or multi-argument replies and any missing required key.
		jsonInterpret.onError(254, "");
	}

	@Override
	public void onProgress(int progress) {
		jsonInterpret.onProgress(progress);
	}

	

	/**
	 * 设置文件hash
	 * @param hashkey
	 */
	public void setFileHash(String hashkey) {
		fileHash = hashkey;
	}

	@Override
	public void onError(int errCode, String info) {
		jsonInterpret.onError(errCode, info);
	}

}
