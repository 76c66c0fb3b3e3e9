package com.ut.share.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.ut.share.SharePlatform;
import com.ut.share.executor.ExecutorFactory;
import com.ut.share.executor.ThirdpartsExecutor;
import com.ut.share.sdk.ShareSelrovelController;
import com.ut.share.sdk.ShareWangxinController;
import com.ut.share.sdk.ShareWeixinController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 分享App的管理类
 * 
 */
public class ShareAppProvider {
	/**
	 * Used for the package query and passed to every controller and executor built here.
	 */
	private Context mContext;
	private ShareWeixinController weixinController;
	private ShareWangxinController shareWangxinController;
	private ShareSelrovelController shareSelrovelController;
	private ShareTMSConfig tmsConfig;

	/**
	 * A null WeChat or Wangxin app ID, or an empty Selrovel ID or secret, leaves that controller
	 * null, and its panel entries are then never added.
	 */
	public ShareAppProvider(Context context, String weixinAppID,
			String wangxinAppID, String selrovelAppID, String selrovelScretID,
			String pakageName, String appName, Set<SharePlatform> disablePlatforms) {
		mContext = context;
		// 初始化微信
		if (weixinAppID != null) {
			weixinController = new ShareWeixinController(context, weixinAppID);
			
		}

		// 初始化旺信
		if (wangxinAppID != null) {
			shareWangxinController = new ShareWangxinController(context, wangxinAppID);
		}
		// 初始化来往
		if (!TextUtils.isEmpty(selrovelAppID) && !TextUtils.isEmpty(selrovelScretID)) {
			shareSelrovelController = new ShareSelrovelController(context,
					selrovelAppID, selrovelScretID, pakageName, appName);
		}
		// The disabled set is copied here, so later changes to the caller's set have no effect on
		// the panel.
		tmsConfig = new ShareTMSConfig(context, disablePlatforms);
	}
	
	/**
	 * Builds no SDK controllers; call the create methods before getShareAppList, or no Selrovel,
	 * WeChat or Wangxin entries appear.
	 */
	public ShareAppProvider(Context context, Set<SharePlatform> disablePlatforms) {
		mContext = context;
		tmsConfig = new ShareTMSConfig(context, disablePlatforms);
	}
	
	/**
	 * A null ID leaves any existing WeChat controller in place rather than clearing it; a later
	 * non-null call replaces it.
	 */
	public void createWeixinController(String weixinAppID) {
		// 初始化微信
		if (weixinAppID != null) {
			weixinController = new ShareWeixinController(mContext, weixinAppID);
		}
	}
	
	public void createWangxinController(String wangxinAppID) {
		// 初始化旺信
		if (wangxinAppID != null) {
			shareWangxinController = new ShareWangxinController(mContext, wangxinAppID);
		}
	}
	
	/**
	 * Both the app ID and the secret must be non-empty, as in the long constructor; otherwise the
	 * current controller, possibly null, is kept.
	 */
	public void createSelrovelController(String appId, String scretId, String packageName, String appName) {
		// 初始化来往
		if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(scretId)) {
			shareSelrovelController = new ShareSelrovelController(mContext,
					appId, scretId, packageName, appName);
		}
	}
	
	

	/**
	 * 获取安装的与分享相关的应用
	 */
	public ArrayList<ShareAppInfo> getShareAppList() {		
		
		/**
		 * 查找有哪些第三方应用可以分享消息
		 */
        Intent shareIntent = new Intent(Intent.ACTION_SEND, null); 
        shareIntent.setType("image/*");
		List<ResolveInfo> resInfo = new ArrayList<ResolveInfo>();
		PackageManager pm = mContext.getPackageManager();
		// If the query throws, resInfo stays the empty list, so no Sina Weibo, QZone or Tencent
		// Weibo entries can appear.
		try {
			resInfo = pm.queryIntentActivities(shareIntent, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Indexed like resInfo; positions whose activity is unrecognised or disabled stay null and
		// are skipped later.
		ShareAppInfo[] arrayList = new ShareAppInfo[resInfo.size()];
		for (int i = 0; i < resInfo.size(); i++) {
			ShareAppInfo sai = getThirdPartsAppName(resInfo.get(i).activityInfo.packageName,resInfo.get(i).activityInfo.name);
			if(sai != null){
				arrayList[i] = sai;
			}
		}
		
		/**
		 * 排列优先级
		 */
		ShareAppInfo[] p_List = new ShareAppInfo[SharePlatform.values().length];//分享平台数目
		//来往
		if (shareSelrovelController != null && tmsConfig.support(SharePlatform.SelrovelChat) && shareSelrovelController.isLWAppSupportSession()) {
			ShareAppInfo sai = new ShareAppInfo();
			sai.setSpt(SharePlatform.SelrovelChat);
			sai.setName("来往");
			sai.setExecutor(ExecutorFactory.makeExecutor(mContext, SharePlatform.SelrovelChat, null, null, shareSelrovelController));
			// Slots fix the panel order: 0 Sina Weibo, 1 and 2 Selrovel, 3 and 4 WeChat and
			// timeline, 5 Wangxin, 6 Tencent Weibo, 7 QZone, 8 SMS. p_List is sized by
			// SharePlatform.values(), so the enum needs at least nine constants.
			p_List[1] = sai;
		}
		//来往动态
		if (shareSelrovelController != null && tmsConfig.support(SharePlatform.SelrovelShare) && shareSelrovelController.isLWAppSupportSession()) {
			ShareAppInfo sai = new ShareAppInfo();
			sai.setSpt(SharePlatform.SelrovelShare);
			sai.setName("来往动态");
			sai.setExecutor(ExecutorFactory.makeExecutor(mContext, SharePlatform.SelrovelShare, null, null, shareSelrovelController));
			p_List[2] = sai;
		}
		//微信
		if (weixinController != null && weixinController.isWXAppSupportSession() && tmsConfig.support(SharePlatform.Weixin)) {
			ShareAppInfo sai = new ShareAppInfo();
			sai.setSpt(SharePlatform.Weixin);
			sai.setName("微信");
			sai.setExecutor(ExecutorFactory.makeExecutor(mContext, SharePlatform.Weixin, weixinController, null, null));
			p_List[3] = sai;
		}
		//微信朋友圈
		if (weixinController != null && weixinController.isWXAppSupportTimeline() && tmsConfig.support(SharePlatform.WeixinPengyouquan)) {
			ShareAppInfo sai_pengyou = new ShareAppInfo();
			sai_pengyou.setSpt(SharePlatform.WeixinPengyouquan);
			sai_pengyou.setName("朋友圈");
			sai_pengyou.setExecutor(ExecutorFactory.makeExecutor(mContext, SharePlatform.WeixinPengyouquan, weixinController, null, null));
			p_List[4] = sai_pengyou;
		}
		//旺信
		if (shareWangxinController != null && shareWangxinController.isWWAppAvaliable() && tmsConfig.support(SharePlatform.Wangxin)) {
			ShareAppInfo sai = new ShareAppInfo();
			sai.setSpt(SharePlatform.Wangxin);
			sai.setName("旺信");
			sai.setExecutor(ExecutorFactory.makeExecutor(mContext, SharePlatform.Wangxin, null, shareWangxinController, null));
			p_List[5] = sai;
		}
		
		/**
		 * 已安装的第三方应用放到各自的固定位置
		 */
		ArrayList<ShareAppInfo> t_List = new ArrayList<ShareAppInfo>();
		// Later matches overwrite earlier ones. If both Weibo packages resolve, or two activities
		// of one package do, the last one in resInfo order owns slot 0, and its package and
		// activity are the ones the executor gets.
		for (int i = 0; i < arrayList.length; i++) {
			if(arrayList[i] != null){
				if (arrayList[i].getSpt() == SharePlatform.SinaWeibo) {
					p_List[0] = arrayList[i];
				}else if (arrayList[i].getSpt() == SharePlatform.TencentWeibo) {
					p_List[6] = arrayList[i];
				}else if (arrayList[i].getSpt() == SharePlatform.QZone) {
					p_List[7] = arrayList[i];
				}else if (arrayList[i].getSpt() == SharePlatform.SMS) {
					p_List[8] = arrayList[i];
				}
			}
		}
		
		/**
		 * 转成列表
		 */
		for (int i = 0; i < p_List.length; i++) {
			// Flattening drops empty slots, so with only WeChat (session and timeline) installed
			// the list so far is just 微信, 朋友圈.
			if(p_List[i] != null){
				t_List.add(p_List[i]);
			}
		}
		
		/**
		 * 短信平台
		 */
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					&& (tmsConfig.support(SharePlatform.SMS))) {
			// SMS is appended after the slotted entries whenever it is supported, except on API
			// levels 11 to 13, which the condition excludes; for example, API 21 adds it and API
			// 12 does not.
			ShareAppInfo sai = new ShareAppInfo();
			sai.setName("短信");
			sai.setSpt(SharePlatform.SMS);
			sai.setExecutor(ExecutorFactory.makeExecutor(mContext, SharePlatform.SMS, null, null, null));
			t_List.add(sai);
		}
		
		/**
		 * 复制
		 */
		if(tmsConfig.support(SharePlatform.Copy)){
			// Copy depends on nothing installed and is added unless it is disabled.
			ShareAppInfo sai = new ShareAppInfo();
			sai.setName("复制");
			sai.setSpt(SharePlatform.Copy);
			sai.setExecutor(ExecutorFactory.makeExecutor(mContext, SharePlatform.Copy, null, null, null));
			t_List.add(sai);
		}
		
		/**
		 * 来往免单
		 */
    	if (shareSelrovelController != null && tmsConfig.support(SharePlatform.SelrovelActivity) && shareSelrovelController.isLWAppSupportSession()) {
    		// 来往免单, when present, always ends the list, after SMS and Copy.
    		ShareAppInfo sai = new ShareAppInfo();
			sai.setSpt(SharePlatform.SelrovelActivity);
			sai.setName("来往免单");
			sai.setExecutor(ExecutorFactory.makeExecutor(mContext, SharePlatform.SelrovelActivity, null, null, shareSelrovelController));
			t_List.add(sai);
    	}
		// Each call returns a fresh list; the entries and their executors are rebuilt every time.
		return t_List;
	}
	
    /**
     * Returns null for null names, unrecognised packages or disabled platforms.
     */
    private ShareAppInfo getThirdPartsAppName(String packageName, String activityName){
    	ShareAppInfo sai = null;
    	if (packageName != null && activityName != null) {
			// Only the matching is case-insensitive; the executor later receives the names in
			// their original case.
			String tempPackageName = packageName.toLowerCase();

			// WEIBO_PACKAGES holds lowercase names, matching the lowercased package here.
			if (ShareTMSConfig.WEIBO_PACKAGES.contains(tempPackageName)
					&& tmsConfig.support(SharePlatform.SinaWeibo)) {
				// 新浪微博
				sai = new ShareAppInfo();
				sai.setSpt(SharePlatform.SinaWeibo);
				sai.setName("新浪微博");
				sai.setExecutor(ExecutorFactory.makeExecutor(mContext, SharePlatform.SinaWeibo, null, null, null));
			} else if (tempPackageName.equals("com.qzone") && tmsConfig.support(SharePlatform.QZone)) {
				// QQ空间
				sai = new ShareAppInfo();
				sai.setSpt(SharePlatform.QZone);
				sai.setName("QQ空间");
				sai.setExecutor(ExecutorFactory.makeExecutor(mContext, SharePlatform.QZone, null, null, null));
			} else if (tempPackageName.equals("com.tencent.wblog") && tmsConfig.support(SharePlatform.TencentWeibo)) {
				// 腾讯微博
				sai = new ShareAppInfo();
				sai.setSpt(SharePlatform.TencentWeibo);
				sai.setName("腾讯微博");
				sai.setExecutor(ExecutorFactory.makeExecutor(mContext, SharePlatform.TencentWeibo, null, null, null));
			}
			
			if(sai != null){
				// The cast relies on ExecutorFactory returning a ThirdpartsExecutor for SinaWeibo,
				// QZone and TencentWeibo, the only platforms that reach here. It records which
				// package and activity this entry was resolved from.
				ThirdpartsExecutor.ThirdPartsInfo third = new ThirdpartsExecutor.ThirdPartsInfo();
				third.packageName = packageName;
				third.activityName = activityName;
				((ThirdpartsExecutor)sai.getExecutor()).setThirdPartsInfo(third);
			}
		}
    	return sai;
    }
}
