package com.alibaba.wireless.plugin.pkg.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.plugin.pkg.model.PluginPage;

import java.util.List;

public class PkgUtil {
	private static transient ISurgeon $surgeonFlag;
	
	public static PluginPage getDefaultPage(PluginInfo plugInfo){
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (PluginPage)$surgeonFlag.surgeon$dispatch("1",new Object[]{plugInfo});
		}
		if(plugInfo == null || plugInfo.getPages() == null){
			return null;
		}
		// Returns the first page flagged default; later default pages are never reached.
		for(PluginPage page : plugInfo.getPages()){
			if(page.isDefault()){
				return page;
			}
		}
		return null;
	}
	
	public static String getPageRes(PluginPage page) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			return (String)$surgeonFlag.surgeon$dispatch("2",new Object[]{page});
		}
		if(page == null){
			return null;
		}
		String pageRes = page.getUrl();
		if(!TextUtils.isEmpty(pageRes)){
			pageRes = pageRes.replace("rap:///", "");
		}
		return pageRes;
	}

	public static String getPageUrl(PluginInfo plugin , PluginPage page) {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (String)$surgeonFlag.surgeon$dispatch("3",new Object[]{plugin , page});
		}
		if(plugin != null && page != null){
			String pageUrl = page.getUrl();
			if(!TextUtils.isEmpty(pageUrl)){
				pageUrl = pageUrl.trim().toLowerCase();
				if(pageUrl.startsWith("rap:///")){
					pageUrl = pageUrl.replace("rap:///", "rap://openplugin/"+plugin.getAppKey()+"/");
					return pageUrl;
				}
			}
		}
		return null;
	}
	
	public static String getPageUrl(PluginInfo plugin , String pageRes) {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			return (String)$surgeonFlag.surgeon$dispatch("4",new Object[]{plugin , pageRes});
		}
		if(plugin != null && !TextUtils.isEmpty(pageRes)){
			// Unlike the page overload, no trimming or lowercasing is done here.
			return "rap://openplugin/"+plugin.getAppKey()+"/"+pageRes;
		}
		return null;
	}
	
	/**根据插件的相对路径找PluginPage**/
	public static PluginPage getPluginPageByPageResUrl(PluginInfo plugin , String pageUrl){
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			return (PluginPage)$surgeonFlag.surgeon$dispatch("5",new Object[]{plugin , pageUrl});
		}
		if(plugin == null || plugin.getPages() == null || plugin.getPages().size() == 0){
			return null;
		}
		
		// An empty path selects the default page instead of matching against resources.
		boolean getDefault = TextUtils.isEmpty(pageUrl);
		if(!getDefault){
			pageUrl = pageUrl.trim();
		}
		
		for(PluginPage item : plugin.getPages()){
			if(getDefault){
				if(item.isDefault()){
					return item;
				}
			}else{
				if(pageUrl.equalsIgnoreCase(getPageRes(item))){
					return item;
				}
			}
		}
		
		return null;
	}
	
	/**根据APP的绝对路径找PluginPage
	 * @param pageUrl 绝对路径
	 * @return 为空时表示未找到
	 */
	public static PluginPage getPluginPageByPageUrl(PluginInfo plugin , String pageUrl){
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			return (PluginPage)$surgeonFlag.surgeon$dispatch("6",new Object[]{plugin , pageUrl});
		}
		if(plugin == null || plugin.getPages() == null || plugin.getPages().size() == 0 
				|| TextUtils.isEmpty(pageUrl)){
			return null;
		}
		
		Uri u = Uri.parse(pageUrl.trim());
		pageUrl = PluginUrlParser.getPureUrl(u);
		
		for(PluginPage item : plugin.getPages()){
			if(pageUrl.equalsIgnoreCase(PkgUtil.getPageUrl(plugin, item))){
				return item;
			}
		}
		return null;
	}
	
	public static PluginPage getPluginPage(PluginInfo plugin , String capabilities){
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			return (PluginPage)$surgeonFlag.surgeon$dispatch("7",new Object[]{plugin , capabilities});
		}
		if(plugin == null || plugin.getPages() == null){
			return null;
		}
		
		boolean getDefault = TextUtils.isEmpty(capabilities);
		for(PluginPage item : plugin.getPages()){
			if(getDefault){
				if(item.isDefault()){
					return item;
				}
			}else{
				// Capabilities are matched ignoring case; an empty capability falls back to the
				// default page.
				if(capabilities.equalsIgnoreCase(item.getCapability())){
					return item;
				}
			}
		}
		
		return null;
	}
	
	public static PluginInfo getPlugin(List<PluginInfo> list , String pluginName){
		if (InstrumentAPI.support($surgeonFlag, "8")) {
			return (PluginInfo)$surgeonFlag.surgeon$dispatch("8",new Object[]{list , pluginName});
		}
		if(list == null || TextUtils.isEmpty(pluginName)){
			return null;
		}
		
		// Only the name is trimmed; each appKey is compared as stored, ignoring case.
		pluginName = pluginName.trim();
		for(PluginInfo item : list){
			if(pluginName.equalsIgnoreCase(item.getAppKey())){
				return item;
			}
		}
		
		return null;
	}

	public static String getPageBundleUrl(PluginInfo plugin , PluginPage page) {
		if (InstrumentAPI.support($surgeonFlag, "9")) {
			return (String)$surgeonFlag.surgeon$dispatch("9",new Object[]{plugin , page});
		}
		// plugin is dereferenced without a null check, and a page with no resource path makes
		// transferBundleUrl return null.
		return transferBundleUrl(plugin.getAssetsRootUrl(), plugin.getAppKey(), plugin.getVersion(), PkgUtil.getPageRes(page));
	}

	public static String transferBundleUrl(String rootUrl, String appKey, String version, String path) {
		if (InstrumentAPI.support($surgeonFlag, "10")) {
			return (String)$surgeonFlag.surgeon$dispatch("10",new Object[]{rootUrl, appKey, version, path});
		}
		if (TextUtils.isEmpty(rootUrl) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(version) || TextUtils.isEmpty(path)) {
			return null;
		}
		// Fills the template placeholders in turn; e.g. "x/@APPKEY@/@VERSION@/@PATH@" with "ak",
		// "1.0" and "home/index" gives "x/ak/1.0/home/index". Any empty argument yields null.
		rootUrl = rootUrl.replace("@APPKEY@", appKey);
		rootUrl = rootUrl.replace("@VERSION@", version);
		rootUrl = rootUrl.replace("@PATH@", path);
		return rootUrl;
	}
}
