/*
 * Turns one of several inputs into a WeAppProtocol and keeps it as state: a ready protocol or page
 * object, or a page, protocol or component JSON string. Setters and the parse overloads only store
 * inputs, and parse then checks them in a fixed order, so once a protocol object is held, later
 * inputs are ignored until setProtocol or setProtocolObject replaces it. Page JSON whose view is
 * missing is completed from the engine's page cache, and complete or merged pages are written back
 * to that cache.
 */
package com.taobao.weapp.protocol;

import android.text.TextUtils;

import com.taobao.weapp.WeAppConfig;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.data.dataobject.WeAppMenuDO;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.WeAppJsonUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.util.List;

public class WeAppProtocolManager {
	protected WeAppEngine mEngine;
	protected String mProtocolJsonStr;
	protected WeAppProtocol mProtocolObject;
	protected String mPageJsonStr;
	protected WeAppPage mPageObject;
	protected String mComponentJsonStr;
	
	public WeAppProtocolManager(WeAppEngine engine){
		mEngine = engine;
	}
	
	/**
	 * Has no effect on the result if a protocol or page object is already held, since parse
	 * returns those first.
	 */
	public WeAppProtocol parseProtocol(String protocolJsonStr){
		mProtocolJsonStr = protocolJsonStr;
		return parse();
	}
	public WeAppProtocol parseProtocol(WeAppProtocol protocolObject){
		mProtocolObject = protocolObject;
		return parse();
	}
	
	public WeAppProtocol parsePage(String pageJsonStr){
		mPageJsonStr = pageJsonStr;
		return parse();
	}
	/**
	 * Used only when no protocol object is held yet; its pageView then becomes the protocol.
	 */
	public WeAppProtocol parsePage(WeAppPage pageObject){
		mPageObject = pageObject;
		return parse();
	}
	
	/**
	 * Priority order: held protocol, page object, page JSON, protocol JSON, component JSON. For
	 * example, with both page JSON and protocol JSON set, only the page JSON is parsed.
	 */
	public WeAppProtocol parse(){
		if(mProtocolObject!=null){
			return mProtocolObject;
		}
		if(mPageObject!=null){
			mProtocolObject = mPageObject.pageView;
			return mProtocolObject;
		}
		try{
			if(!TextUtils.isEmpty(mPageJsonStr)){
				long startTime =0L;
				if(WeAppConfig.timeTraceOpen){
					startTime = System.currentTimeMillis();
				}
				mPageObject = WeAppJsonUtils.fromJson(mPageJsonStr, WeAppPage.class);
				WeAppLogUtils.print("WeAppPageCache parse mtop request uset time:"+String.valueOf(System.currentTimeMillis()-startTime));
				// If the JSON parses to null or there is no engine, mProtocolObject stays null and
				// parse returns null below.
				if(mPageObject!=null&&mEngine!=null){
					// A page with no pageView takes the cached page's whole pageView; nothing is
					// written back to the cache on this path.
					if(mPageObject.pageView ==null ){
						String pageCache = mEngine.getPageCache();
						WeAppPage page = WeAppJsonUtils.fromJson(pageCache, WeAppPage.class);
						if(page!=null){
							mPageObject.pageView = page.pageView;
						}
					}else if (mPageObject.pageView.view == null) {
						if(WeAppConfig.timeTraceOpen){
							startTime = System.currentTimeMillis();
						}
						String pageCache = mEngine.getPageCache();
						if(WeAppConfig.timeTraceOpen && ConfigUtils.isApkDebugable()){
							WeAppLogUtils.print("WeAppPageCache get cache from native use time:"+(System.currentTimeMillis()-startTime));
						}
						if(WeAppConfig.timeTraceOpen){
							startTime = System.currentTimeMillis();
						}
						WeAppPage page = WeAppJsonUtils.fromJson(pageCache, WeAppPage.class);
						if(WeAppConfig.timeTraceOpen && ConfigUtils.isApkDebugable()){
							WeAppLogUtils.print("WeAppPageCache parse cache:"+(System.currentTimeMillis()-startTime));
						}
						if(page!=null&&page.pageView!=null&&page.pageView.view!=null){
							mPageObject.pageView.view = page.pageView.view;
							if(mPageObject.pageView.errorView == null){
								mPageObject.pageView.errorView = page.pageView.errorView;
							}
							if(mPageObject.pageView.menus == null){
								mPageObject.pageView.menus = page.pageView.menus;
							}
							if(mPageObject.pageView.innerRefs == null){
								mPageObject.pageView.innerRefs = page.pageView.innerRefs;
							}
							if(mPageObject.pageView.utParam == null){
								mPageObject.pageView.utParam = page.pageView.utParam;
							}
							if(WeAppConfig.timeTraceOpen){
								startTime = System.currentTimeMillis();
							}
							mEngine.putPageToCache(mPageObject);
							if(WeAppConfig.timeTraceOpen && ConfigUtils.isApkDebugable()){
								WeAppLogUtils.print("WeAppPageCache put cache use time:"+(System.currentTimeMillis()-startTime));
							}
						}
					} else {
						// A page that already has its view is cached as the raw JSON string, not
						// as the object.
						mEngine.putPageToCache(mPageJsonStr);
					}
					// Also runs when merging found nothing, so the protocol may lack a view, or be
					// null if neither the page nor the cache had a pageView.
					mProtocolObject = mPageObject.pageView;
				}
			}else if(!TextUtils.isEmpty(mProtocolJsonStr)){
				mProtocolObject = WeAppJsonUtils.fromWeAppProtocol(mProtocolJsonStr);
			}else if(!TextUtils.isEmpty(mComponentJsonStr)){
				// Component JSON alone is wrapped in a new protocol whose only set field is view.
				WeAppComponentDO wac = WeAppJsonUtils.fromJson(mComponentJsonStr, WeAppComponentDO.class);
				if(wac!=null){
					mProtocolObject = new WeAppProtocol();
					mProtocolObject.view = wac;
				}
			}
		}catch(Exception e){
			WeAppLogUtils.debug(getClass().getSimpleName(), "parse protocol failed,exceptions is "+e.getLocalizedMessage());
			return null;
		}
		if (mProtocolObject == null) {
			if (ConfigUtils.isApkDebugable()) {
				WeAppLogUtils.debug(getClass().getSimpleName(), "parse protocol failed,bacause the protocol is null or invalid");
			}
			return null;
		}
		return mProtocolObject;
	}
	public WeAppProtocol getProtocol(){
		return mProtocolObject;
	}
	public void setProtocol(WeAppProtocol protocol){
		mProtocolObject = protocol;
	}
	public String getProtocolString(){
		return mProtocolJsonStr;
	}
	public List<WeAppMenuDO> getMenus(){
		return mProtocolObject==null?null:mProtocolObject.menus;
	}
	public String getTitle(){
		return mProtocolObject==null?null:mProtocolObject.title;
	}
	
	/**
	 * Clears only the two JSON strings; the parsed objects and the component string remain, so
	 * parse still returns the held protocol.
	 */
	public void destroy(){
		mPageJsonStr = null;
		mProtocolJsonStr = null;
	}
	public void setProtocolJsonStr(String protocolJsonStr) {
		this.mProtocolJsonStr = protocolJsonStr;
	}
	/**
	 * Same effect as setProtocol.
	 */
	public void setProtocolObject(WeAppProtocol mProtocolObject) {
		this.mProtocolObject = mProtocolObject;
	}
	public void setPageJsonStr(String mPageJsonStr) {
		this.mPageJsonStr = mPageJsonStr;
	}
	public void setPageObject(WeAppPage mPageObject) {
		this.mPageObject = mPageObject;
	}

	public WeAppPage getPage(){
		return mPageObject;
	}

	public String getPageJsonStr() {
		return mPageJsonStr;
	}

	/**
	 * Parse reads this only when both the page and protocol JSON strings are empty and no object
	 * is held.
	 */
	public void setComponentJsonStr(String mComponentJsonStr) {
		this.mComponentJsonStr = mComponentJsonStr;
	}
	
}
