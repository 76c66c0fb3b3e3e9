/*
 * Takes photos for the page. execute reads the photo types and gesture URLs from the argument,
 * changes each URL to https, and launches RPTakePhotoActivity with a one-shot result receiver.
 * When the result broadcast arrives, handleResult stores each returned image in PhotoCache and
 * answers with one callBackPhoto_<type> entry per photo, holding a photoId and virtual path or an
 * error message. The call succeeds only when ret is -1 or absent and there is exactly one image
 * per requested type.
 */
package com.alibaba.security.rp.jsbridge;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.security.rp.activity.RPTakePhotoActivity;
import com.alibaba.security.rp.utils.ImageData;
import com.alibaba.security.rp.utils.PhotoCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakePhotoApi extends BaseJsApi {

	private static final String TAG = TakePhotoApi.class.getSimpleName();

	private String normalizeUrl(String url) {
		if (!TextUtils.isEmpty(url) && !url.startsWith("https://")) {
			if (url.startsWith("//")) {
				url = "https:" + url;
			} else {
				url = "https://" + url;
			}
		}
		return url;
	}

	@Override
	protected boolean execute(String arg) {
		int[] typeArray = null;
		String[] urlArray = null;
		String photoTypeJSONArrayName = "takePhotoType";
		String urlArrayName = "gestureUrlArray";

		try {
			JSONObject jsonObject = new JSONObject(arg);
			
			String logString = "rpApiImpl.params:" + jsonObject.toString();
			
			JSONArray photoType = jsonObject
					.getJSONArray(photoTypeJSONArrayName);

			// Both arrays are required; a missing one throws before typeArray is set, so execute
			// reports the error and then returns false without starting the activity.
			JSONArray gestureURLArray = jsonObject.getJSONArray(urlArrayName);
			
			typeArray = new int[photoType.length()];
			for (int i = 0; i < photoType.length(); i++) {
				typeArray[i] = photoType.getInt(i);
				logString = "typeArray" + typeArray[i];
			}

			urlArray = new String[gestureURLArray.length()];
			for (int i = 0; i < gestureURLArray.length(); i++) {
				urlArray[i] = normalizeUrl(gestureURLArray.getString(i));
			}

		} catch (JSONException ex) {
			callback.error();
		}

		boolean isTaken = true;

		// An empty takePhotoType array also returns false, but sends no callback.
		if (typeArray != null && typeArray.length > 0) {
			Intent intent = new Intent();
			intent.setClass(context, RPTakePhotoActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("urlArray", urlArray);
			intent.putExtra("typeArray", typeArray);

			// Passing true registers a fresh receiver, so handleResult runs once for this launch.
			startActivity(intent, true);
		} else {
			isTaken = false;
		}

		return isTaken;
	}

	@Override
	protected void handleResult(Intent intent) {
		String keyError = "errorMsg";

		// A missing ret defaults to -1 and so counts as success; any other value fails the call
		// with no data.
		int retSuccess = -1;
		int ret = intent.getIntExtra("ret", retSuccess);
		if (ret != retSuccess) {
			callback.error();
			return;
		}

		String errorMsg = intent.getStringExtra(keyError);
		ArrayList<ImageData> imageList = intent
				.getParcelableArrayListExtra("imageList");
		int[] typeArray = intent.getIntArrayExtra("typeArray");

		WVResult wvResult = new WVResult();
		// 图片数据
		if (null != typeArray) {
			if (null != imageList) {
				PhotoCache photoCache = PhotoCache.getInstance();
				for (int typeIndex = 0; typeIndex < imageList.size(); typeIndex++) {
					ImageData image = imageList.get(typeIndex);
					String photoId = photoCache.put(image.getPath());
					String gestureUrl = image.getGestureUrl();

					JSONObject jsonObject = new JSONObject();
					
					try {
						jsonObject.put("photoType", String.valueOf(image.getType()));
						if (!TextUtils.isEmpty(gestureUrl)) {
							jsonObject.put("gestureUrl", gestureUrl);
						}
						// A null or "0" id from PhotoCache.put counts as a failed store: the entry
						// gets LOW_MEMORY and the callback fails at once with the entries built so
						// far.
						if (photoId == null || "0".equals(photoId)) {
							jsonObject.put("errorMsg", "LOW_MEMORY");
						} else {
							jsonObject.put("photoId", photoId);

							// 临时路径
							String urlPhoto = photoCache
									.getVirtualPath(photoId);

							jsonObject.put("urlPhoto", urlPhoto);
						}

						// Keys carry the photo type, e.g. type 2 gives callBackPhoto_2, so two
						// images of the same type share one key.
						wvResult.addData("callBackPhoto_" + image.getType(),
								jsonObject);
					} catch (JSONException ex) {
						ex.getLocalizedMessage();
					}

					if ((photoId == null || "0".equals(photoId))) {
						callback.error(wvResult);
						return;
					}
				}
			}

			// When images are missing or their count differs, only the first requested type that
			// is not negative gets an entry, holding the activity's errorMsg. For example, types
			// [-1,3] with no images add callBackPhoto_3 alone.
			if (null == imageList || typeArray.length != imageList.size()) {
				for (int typeIndex = 0; typeIndex < typeArray.length; typeIndex++) {
					if (typeArray[typeIndex] >= 0) {
						String photoId = typeIndex + "";

						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("photoType", typeArray[typeIndex]);

							jsonObject.put(keyError, errorMsg);

							wvResult.addData("callBackPhoto_"
									+ typeArray[typeIndex], jsonObject);
						} catch (JSONException e) {
							Log.e("RPSDKLOG", e.getLocalizedMessage());
						}

						break;
					}
				}
			}

			// Success needs exactly one image per requested type; otherwise the collected entries
			// go out as an error.
			if (null != imageList && typeArray.length == imageList.size()) {
				callback.success(wvResult);
				String clientInfoLog = "wvResult:" + wvResult.toJsonString();
			} else {
				callback.error(wvResult);
				String clientInfoLog = "wvResult:" + wvResult.toJsonString();
			}
		} else {
			// A result without typeArray fails the call with no data.
			callback.error();
		}
	}
}
