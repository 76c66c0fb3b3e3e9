/*
 * Connects a share view to a ShareProcessor. The constructor builds the processor for the given
 * data and registers a listener, so each app the user picks in the view is passed to the
 * processor's share. openMenu asks the processor for the available apps at call time. The setters
 * only forward IDs and disabled platforms, so they must be called before openMenu to affect the
 * list shown.
 */
package com.ut.share.component;

import android.app.Activity;

import com.ut.share.SharePlatform;
import com.ut.share.data.ShareAppInfo;
import com.ut.share.data.ShareData;
import com.ut.share.view.ShareListener;
import com.ut.share.view.ShareView;

import java.util.List;
import java.util.Set;

public class ShareController {
	
	private ShareProcessor sProcessor;
	//分享View
	private ShareView mShareView;
	private ShareData mShareData;
	
	/**
	 * The same ShareData instance is kept here for the menu title and passed to the processor,
	 * which may modify it while sharing.
	 */
	public ShareController(Activity activity, ShareView shareView, ShareData shareData) {
		mShareData = shareData;
		sProcessor = new ShareProcessor(activity, mShareData);
		mShareView = shareView;
		mShareView.setShareListener(new ShareListener() {
			@Override
			public void onShare(ShareAppInfo shareApp) {
				sProcessor.share(shareApp);
			}
		});
	}
	
	/**
	 * 设置来往AppID
	 * @param selrovelAppID
	 */
	public void setSelrovelAppID(String selrovelAppID) {
		if(sProcessor != null){
			sProcessor.setSelrovelAppID(selrovelAppID);
		}
	}
	
	/**
	 * 设置来往SecretID
	 * @param selrovelSecretID
	 */
	public void setSelrovelSecretID(String selrovelSecretID) {
		if(sProcessor != null){
			sProcessor.setSelrovelSecretID(selrovelSecretID);
		}
	}

	
	/**
	 * 设置微信AppID
	 * @param weixinAppID
	 */
	public void setWeixinAppID(String weixinAppID) {
		if(sProcessor != null){
			sProcessor.setWeixinAppID(weixinAppID);
		}
	}
	
	/**
	 * 设置旺信AppID
	 * @param wangxinAppID
	 */
	public void setWangxinAppID(String wangxinAppID) {
		if(sProcessor != null){
			sProcessor.setWangxinAppID(wangxinAppID);
		}
	}
	
	/**
	 * 设置需要禁用的平台
	 * @param disablePlatforms
	 */
	public void setDisableSharePlatforms(Set<SharePlatform> disablePlatforms) {
		sProcessor.setDisableSharePlatforms(disablePlatforms);
	}
	
	/**
	 * 打开弹出对话框
	 */
	public void openMenu(){
		List<ShareAppInfo> shareAppInfoList = sProcessor.retrieveShareAppList();
		// A null or empty app list leaves the view untouched, so no menu appears.
		if(shareAppInfoList != null && shareAppInfoList.size() != 0){
			mShareView.makeView(mShareData.getTitle(), shareAppInfoList);
		}
	}

}
