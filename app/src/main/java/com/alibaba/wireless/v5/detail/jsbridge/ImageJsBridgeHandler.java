/*
 * Handles the "clickCurrentImage" action sent from a web page over the bridge. It parses a JSON
 * payload for the tapped image's href and a de-duplicated imgList, then appends the offer images
 * when the web view belongs to OfferDetailActivity. It makes sure href is in the list and opens
 * the photo preview at href's position. execute returns true for every action, including unknown
 * ones and bad input, and handler always returns null.
 */
package com.alibaba.wireless.v5.detail.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import java.util.ArrayList;
import java.util.List;

public class ImageJsBridgeHandler extends AliWvApiPlugin implements AliWvJsInterface {

	public ImageJsBridgeHandler() {
		if (Global.isDebug()) {
			Log.e("JS", "ImageJsBridgeHandler");
		}
	}

	@Override
	public WvResult handler(AliWvContext context, String... args) {
		return null;
	}

	@Override
	public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {

		if (action.equals("clickCurrentImage")) {
			if (params != null) {
				String href = null;
				ArrayList<String> imgUrls = null;
				try {
					// A parse failure is caught below; href and imgUrls then keep whatever was
					// read before the exception.
					JSONObject json = JSON.parseObject(params);
					href = json.getString("href");
					JSONArray jarr = json.getJSONArray("imgList");
					if (jarr != null && jarr.size() > 0) {
						int N = jarr.size();
						imgUrls = new ArrayList<>(N);
						for (int i = 0; i < N; i++) {
							String imgUrl = jarr.getString(i);
							// Drops repeats and keeps the first-seen order; for example,
							// ["a","b","a"] becomes ["a","b"].
							if (!imgUrls.contains(imgUrl)) {
								imgUrls.add(imgUrl);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Without an href, nothing opens, even if images were parsed.
				if (!TextUtils.isEmpty(href)) {
					if(imgUrls == null) {
						imgUrls = new ArrayList<String>();
					}

					Context context = wvCallBackContext.getWebview().getContext();
					if(context instanceof OfferDetailActivity) {
						OfferDetailActivity activity = (OfferDetailActivity) context;
						List<String> detailImgs = activity.getOfferImgs();
						if(detailImgs != null && detailImgs.size() > 0) {
							// Offer images are appended after the page images and are not checked
							// against them for duplicates.
							imgUrls.addAll(detailImgs);
						}
					}


					// For example, with list ["x","y"] and href "y", the index is 1; with href
					// "z", the list becomes ["z","x","y"] and the index is 0.
					int index = imgUrls.indexOf(href);
					if (index < 0) {
						imgUrls.add(0, href);
						index = 0;
					}

					context = wvCallBackContext.getWebview().getContext();
					// Falls back to the application context when the web view returns no context.
					if (context == null) {
						context =  AppUtil.getApplication();
					}
					PhotoNav.goPhotoPreViewActivity(context, imgUrls, null, index, 5);
				}


			}
		}
    	return true;
	}
}
