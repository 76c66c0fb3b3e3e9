/*
 * Decides per URL whether the JS service and split rendering apply, and keeps two pieces of shared
 * state. One is the CDN list installed by setup and read by isJssWhitelist and filter. The other
 * is a status-byte map keyed by the MD5 of the URL without its query. jssFilter drops dependencies
 * the service covers and records JSS for the page, and isJssEnable combines the whitelist with a
 * JSS_DEGRADE bit and an explicit "false" flag.
 */
package com.alibaba.wireless.weex.jsbundle.jsservice;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.data.RocServiceSettings;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.jsbundle.pojo.CombineDependDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * jsservice处理Helper类
 */
public class JSServiceHelper {
	/**
	 * Status values are bit flags (1, 2, 4) that are tested with &.
	 */
	public static final byte JSS = 1;
	public static final byte FS = 1 << 1;
	/** 标注降级的url */
	public static final byte JSS_DEGRADE= 1 << 2;

	//终端方式进入灰度 , key
	public static final String JS_SERVICE_TAG="__enablejsc__";
	public static final String FS_RENDER_TAG = "__enablefsr__";
	private static Map<String,Byte> mWeexJSServiceMap = new HashMap<String,Byte>();
	public static final List<String> mCdnlist = new ArrayList<String>();

	/**
	 * Replaces the list contents under the list's own lock instead of reassigning the field, so
	 * readers that lock the same list see either the old contents or the new ones.
	 */
	public static void setup(List<String> cdnlist){
		synchronized(mCdnlist){
			mCdnlist.clear();
			mCdnlist.addAll(cdnlist);
		}
	}

	//判断是否在jsservice白名单
	public static boolean isJssWhitelist(String url){

		// An empty CDN list, whether before setup or after an empty package, turns the service off
		// for every URL.
		if (mCdnlist != null && mCdnlist.size() == 0) {
			return false;
		}

		if (!RocServiceSettings.isJsserviceEnable()) {
			return false;
		}
		String urlpath = RocUtils.removeQueryParam(url);

		if (RocServiceSettings.isJssBlacklist(urlpath)) {
			return false;
		}
		// The checks run in order and the first match wins. First come host or cmsid rules when
		// the settings enable them, each overridden only by an explicit "false" flag. Then an
		// explicit "true" flag, and last the settings whitelist of the query-free path.
		Uri uri=Uri.parse(url);

		///1.判断是否daily环境
		if(Global.isDebug()&&RocServiceSettings.isQimeilaEnable()){
			if("preview.market.example".equals(uri.getHost())){
				if(!"false".equals(uri.getQueryParameter(JS_SERVICE_TAG))){
					///2.判断是否有灰度
					return true;
				}
			}
		}
		if(RocServiceSettings.isQimeilaEnable()){

			if("true".equals(uri.getQueryParameter(RocAirInterceptor.TB_WH_WX))
					&&!TextUtils.isEmpty(uri.getQueryParameter(RocAirInterceptor.WX_CMSID))){
				if(!"false".equals(uri.getQueryParameter(JS_SERVICE_TAG))){
					///2.判断是否有灰度
					return true;
				}
			}else if("promo.market.example".equals(uri.getHost())){
				if(!"false".equals(uri.getQueryParameter(JS_SERVICE_TAG))){
					///2.判断是否有灰度
					return true;
				}
			}
		}
        if("true".equals( uri.getQueryParameter(JS_SERVICE_TAG))){
			return true;
		}
		return RocServiceSettings.isJssWhitelist(urlpath);
	}

	public static boolean isSplitWhitelist(String url){
        if(!RocServiceSettings.isJsserviceEnable()){
			return false;
		}
		Uri uri=Uri.parse(url);
		if("true".equals(uri.getQueryParameter(FS_RENDER_TAG))){
			return true;
		}
		url = RocUtils.removeQueryParam(url);
		return RocServiceSettings.isSplitWhitelist(url);
	}

	public static boolean filter(String url){
		if(RocServiceSettings.isJsserviceEnable()) {
			if(!TextUtils.isEmpty(url)){
				synchronized(mCdnlist){
					return mCdnlist.contains(url);
				}
			}
			return false;
		}else{
			return false;
		}
	}


	/**
	 * Overwrites the previous status rather than adding bits, so storing JSS clears an earlier
	 * JSS_DEGRADE for that path. URLs that differ only in their query share one entry.
	 */
	public static void putURLStatus(String url,byte status){
		url= RocUtils.removeQueryParam(url);
		mWeexJSServiceMap.put(MD5.getNewMD5(url), status);
	}
	public static byte getURLStatus(String url){
		url= RocUtils.removeQueryParam(url);
		String urlmd5=MD5.getNewMD5(url);
		if(mWeexJSServiceMap.containsKey(urlmd5)){
			return mWeexJSServiceMap.get(urlmd5);
		}
		return 0;
	}

	/**
	 * The degrade bit wins over the whitelist, and an explicit "false" flag disables even a
	 * whitelisted URL.
	 */
	public static boolean isJssEnable(String url){
		boolean enableJSS=JSServiceHelper.isJssWhitelist(url);
		//降级中
		if((JSServiceHelper.getURLStatus(url)&JSS_DEGRADE)>0){
			enableJSS = false;
		}else if("false".equals(Uri.parse(url).getQueryParameter(JS_SERVICE_TAG))){
			enableJSS = false;
		}
		return enableJSS;
	}

	/**
	 * Keeps the remaining dependencies in order. For example, three dependencies with one url in
	 * the CDN list return two, and pcurl is marked JSS. With jsserviceEnable false every
	 * dependency is kept and no status is written.
	 */
	public static List<CombineDependDO> jssFilter(boolean jsserviceEnable,String pcurl,List<CombineDependDO> orgcdnlist){
		List<CombineDependDO> expectedlist=new ArrayList<CombineDependDO>();
		boolean adjust=false;
		for(int i=0;i<orgcdnlist.size();i++){
			CombineDependDO dependDO=orgcdnlist.get(i);
			if(jsserviceEnable&&JSServiceHelper.filter(dependDO.getCdnurl())){
				adjust=true;
			}else{
				expectedlist.add(dependDO);
			}
		}
		if(adjust){
			JSServiceHelper.putURLStatus(pcurl, JSServiceHelper.JSS);
		}
		return expectedlist;
	}

}
