/*
 * Runs on its own thread to parse a JSON string; when it holds a "dynamicdeploy" object with a
 * "url" key, that URL goes to the shared UpdateDataSource singleton and is logged. Malformed JSON
 * is only printed.
 */
package com.alibaba.wireless.launch.ma;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import runtime.Logger;

import update.UpdateDataSource;

public final class DexPatchUpdateThread extends Thread {

	public final String jsonData;
	
	public DexPatchUpdateThread(String jsonData) {
		super();
		this.jsonData = jsonData;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject dataObj = JSON.parseObject(jsonData);
			if (dataObj.containsKey("dynamicdeploy")) {
				JSONObject patchObj = dataObj.getJSONObject("dynamicdeploy");
				// A "dynamicdeploy" object without "url" is skipped silently, so nothing is
				// queued.
				if (patchObj.containsKey("url")) {
					String url = patchObj.getString("url");
					UpdateDataSource.getInstance().addUpdateInfo(url);
					Logger.i("AlibabaMaActivity", "dexpatch -->dynamicdeploy");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
