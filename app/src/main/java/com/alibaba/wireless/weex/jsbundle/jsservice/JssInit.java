/*
 * Registers the Weex "DefaultService" JS service and installs its CDN list in JSServiceHelper,
 * which the whitelist and dependency filters rely on. In debug builds where both module-service.js
 * and package.json exist at the sdcard root, those files are used and their version is shown in a
 * toast. Otherwise the bundled assets are loaded, together with roc_jsc.js into
 * JsBundleUtils.rocJscJs, which only this asset branch sets. Both branches drop empty cdnList
 * entries before calling setup.
 */
package com.alibaba.wireless.weex.jsbundle.jsservice;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.FileUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.weex.jsbundle.seed.JsBundleUtils;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.utils.WXFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JssInit {
	public static void init(boolean isDebug){
		/** jsservice更新 */
		final File servicefile=new File("/sdcard/module-service.js");
		final File packagefile=new File("/sdcard/package.json");
		// Both files must exist; if either one is absent, the bundled assets are used instead.
		if(isDebug&&servicefile.exists()&& packagefile.exists()){

			Map<String,Object> options= new HashMap<String,Object>();
			WXSDKEngine.registerService("DefaultService", FileUtil.readFromFile(servicefile), options);
			JSONObject jsonObject= JSON.parseObject(FileUtil.readFromFile(packagefile));
			ToastUtil.show(AppUtil.getApplication(),"sdcard内置jsservice : " + jsonObject.getString("version"));
			JSONArray jsonArray=jsonObject.getJSONArray("cdnList");
			List<String> cdnlist=new ArrayList<String>();
			String cdnItem=null;
			for(int i=0;i<jsonArray.size();i++){
				cdnItem=jsonArray.getString(i);
				if(!TextUtils.isEmpty(cdnItem)){
					cdnlist.add(cdnItem);
				}
			}
			JSServiceHelper.setup(cdnlist);
			Log.d("JSService", "使用sdcard的文件更新");
		}else{
			//缓存
			JsBundleUtils.rocJscJs=WXFileUtils.loadAsset("roc_jsc.js", AppUtil.getApplication());
			Map<String,Object> options= new HashMap<String,Object>();
			long start_time = System.currentTimeMillis();

			// The registration result and the elapsed milliseconds are only logged, and a false
			// result does not stop the CDN list from being installed.
			boolean result = WXSDKEngine.registerService("DefaultService", WXFileUtils.loadAsset("module-service.js", WXEnvironment.getApplication()), options);
			JSONObject jsonObject= JSON.parseObject(WXFileUtils.loadAsset("package.json", WXEnvironment.getApplication()));
			JSONArray jsonArray=jsonObject.getJSONArray("cdnList");
			List<String> cdnlist=new ArrayList<String>();
			String cdnItem=null;
			for(int i=0;i<jsonArray.size();i++){
				cdnItem=jsonArray.getString(i);
				if(!TextUtils.isEmpty(cdnItem)){
					cdnlist.add(cdnItem);
				}
			}
			JSServiceHelper.setup(cdnlist);
			if(Global.isDebug()){
				Log.w("JSService", "加载了内置模块 " + cdnlist);
			}
			Log.w("JSService", "加载module service , result : " + result + " , 耗时 : " + (System.currentTimeMillis() - start_time));
		}
	}

}
