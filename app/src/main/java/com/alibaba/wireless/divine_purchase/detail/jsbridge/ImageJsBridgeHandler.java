/*
 * Bridges a page call named clickCurrentImage to the native image preview. execute parses the JSON
 * argument for the clicked URL ("href") and a list of image URLs ("imgList"), drops repeated list
 * entries, makes sure the clicked URL is in the list, and opens PhotoPickLauncher.showPreview at
 * its position. Before running its own body, handler and execute each ask InstrumentAPI whether
 * $surgeonFlag supports their id and, if so, return the hook's result instead. Otherwise handler
 * just returns null.
 */
package com.alibaba.wireless.divine_purchase.detail.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.photopicker.util.PhotoPickLauncher;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;

import java.util.ArrayList;

import logging.GlobalFlags;

/**
 * 查看大图
 */
public class ImageJsBridgeHandler extends AliWvApiPlugin implements AliWvJsInterface {
	/**
	 * A static hook checked by handler (id "1") and execute (id "2"); the constructor does not
	 * check it.
	 */
	private static transient ISurgeon $surgeonFlag;

	@Override
	public WvResult handler(AliWvContext context, String... params) {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (WvResult) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, params});
		}
		return null;
	}

	@SuppressWarnings("unused")
	public ImageJsBridgeHandler() {
		if (GlobalFlags.isDebuggable()) {
			Log.e("JS", "ImageJsBridgeHandler");
		}
	}

	@SuppressWarnings("unused")
	@Override
	public boolean execute(String name, String accept, WVCallBackContext ctx) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			return (Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, name, accept, ctx});
		}
		// Any other call name, or a null argument, skips all of this and still returns true.
		if (name.equals("clickCurrentImage") && accept != null) {
			ArrayList<String> imgLinkUrlList = null;
			String hrefUrl = null;
			try {
				JSONObject object = JSON.parseObject(accept);
				hrefUrl = object.getString("href");
				JSONArray imgList = object.getJSONArray("imgList");
				// Repeated URLs are kept only at their first position, so [a, b, a] becomes [a,
				// b]. An empty or missing imgList leaves the list null.
				if(imgList != null && imgList.size() > 0){
					int size = imgList.size();
					imgLinkUrlList = new ArrayList<String>(size);
					for(int i=0; i < size; i++){
						String url = imgList.getString(i);
						if(!imgLinkUrlList.contains(url)){
							imgLinkUrlList.add(url);
						}
					}
				}
			} catch (Exception e) {
				// A parse failure keeps whatever was read before it, so hrefUrl may be set while
				// the list stays null.
				e.printStackTrace();
			}
			// With no clicked URL nothing is shown, but the call still reports that it was
			// handled.
			if(TextUtils.isEmpty(hrefUrl)){
				return true;
			}
			if(imgLinkUrlList == null){
				imgLinkUrlList = new ArrayList<String>();
			}
			Context s = ctx.getWebview().getContext();
			// With list [a, b] and href b, idx is 1. With href c, the list becomes [c, a, b] and
			// idx is 0.
			int idx = imgLinkUrlList.indexOf(hrefUrl);
			if(idx < 0){
				// the clicked image is not in the list: put it first and show it
				imgLinkUrlList.add(0, hrefUrl);
				idx = 0;
			}
			// If the web view returns no context, the application context is used instead.
			PhotoPickLauncher.showPreview(s == null ? AppUtil.getApplication() : s, imgLinkUrlList, idx,5);
		}
		return true;
	}
}
