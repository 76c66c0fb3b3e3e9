/*
 * Runs one share from the app list to a platform executor. retrieveShareAppList builds the app
 * entries and binds each executor to that platform's override data or to the default data. A share
 * call posts to the main looper, where shareStep1 fills a missing businessId and commits an event.
 * wrapLink then rewrites the text and link on a new thread and sends the result to
 * mReceiveShortUrlHandler, whose shareStep2 either shares directly or first makes a QR code or
 * picture file and then calls gotoShare. Configuration setters must run before these calls.
 */
package com.ut.share.component;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.taobao.statistic.TBS;
import com.ut.share.SharePlatform;
import com.ut.share.adapter.ShareShortenAdapter;
import com.ut.share.data.ShareAppInfo;
import com.ut.share.data.ShareAppProvider;
import com.ut.share.data.ShareData;
import com.ut.share.executor.Executor;
import com.ut.share.executor.WeixinExecutor;
import com.ut.share.executor.WeixinPengyouExecutor;
import com.ut.share.utils.ShareLinkWrapper;
import com.ut.share.utils.ShareUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ShareProcessor {
	/**
	 * String.hashCode is fixed for a given string, so this code is stable across runs.
	 * handleMessage ignores any other what value.
	 */
	private static final int RECEIVE_WRAP_LINK_FLAG = "receiveWrapLinkFlag".hashCode();
	private Context mContext;
	private String selrovelAppID;
	private String selrovelScretID;
	private String weixinAppID;
	private String wangxinAppID;
	private String pakageName;
	private String appName;
	private ShareData mShareData;
	private IShareHandler handler;
	/**
	 * Entries only accumulate; no method here removes a disabled platform.
	 */
	private Set<SharePlatform> mDisablePlatforms = new HashSet<SharePlatform>();
	private Handler mHandler;
	
	/**
	 * Per-platform overrides of mShareData. Each lookup falls back to mShareData when a platform
	 * has no entry.
	 */
	private final Map<SharePlatform, ShareData> platform2ShareData = new HashMap<SharePlatform, ShareData>();
	
	/**
	 * Static, so one adapter set through setShortenAdapter applies to every processor instance.
	 */
	private static ShareShortenAdapter shortenAdapter;
	
	@SuppressLint("HandlerLeak")
	private Handler mReceiveShortUrlHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// A message with another code, or one missing either typed entry, is dropped, and that
			// share never reaches shareStep2.
			if(msg.what == RECEIVE_WRAP_LINK_FLAG && msg.obj instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				Object infoObj = map.get("ShareAppInfo");
				Object dataObj = map.get("ShareData");
				if(infoObj instanceof ShareAppInfo && dataObj instanceof ShareData) {
					shareStep2((ShareAppInfo) infoObj, (ShareData) dataObj);	
				}
			}
		}
	};
	
	public ShareProcessor(Activity activity, ShareData shareData){
		mContext = activity;
		this.mShareData = shareData;
		
		// mHandler always targets the main looper, whichever thread calls the constructor.
		mHandler = new Handler(activity.getMainLooper());
	}
	
	public ShareProcessor(Context context, ShareData shareData){
		mContext = context;
		this.mShareData = shareData;
		
		mHandler = new Handler(context.getMainLooper());
	}
	
	
	public void setSelrovelAppID(String selrovelAppID) {
		this.selrovelAppID = selrovelAppID;
	}
	
	public void setSelrovelSecretID(String selrovelScretID) {
		this.selrovelScretID = selrovelScretID;
	}
	
	public void setWeixinAppID(String weixinAppID) {
		this.weixinAppID = weixinAppID;
	}
	
	public void setWangxinAppID(String wangxinAppID) {
		this.wangxinAppID = wangxinAppID;
	}
	
	public void setDisableSharePlatforms(Set<SharePlatform> disablePlatforms) {
		// A null or empty set is ignored, and platforms added earlier stay disabled.
		if (disablePlatforms != null && !disablePlatforms.isEmpty()) {
			mDisablePlatforms.addAll(disablePlatforms);
		}
	}
	
	public void setPic(Bitmap pic){
		mShareData.setPic(pic);
	}
	
	public void setShareData(SharePlatform plat, ShareData sd) {
		// A null platform or null data is ignored, leaving any earlier override in place.
		if (plat != null && sd != null) {
			platform2ShareData.put(plat, sd);
		}
	}
	
	public void setPakageName(String packageName){
		this.pakageName = packageName;
	}
	
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	public void setShareData(ShareData shareData){
		if(shareData != null)
			this.mShareData = shareData;
	}
	
	public static void setShortenAdapter(ShareShortenAdapter sa) {
		shortenAdapter = sa;
	}

	/**
	 * Unlike retrieveShareAppList, no ShareData is bound to the returned executors.
	 */
	public List<ShareAppInfo> nativeShareAppList(){
		ShareAppProvider shareAppProvider = new ShareAppProvider(mContext, mDisablePlatforms);
		shareAppProvider.createSelrovelController(selrovelAppID, selrovelScretID, pakageName, appName);
		shareAppProvider.createWangxinController(wangxinAppID);
		shareAppProvider.createWeixinController(weixinAppID);
		return shareAppProvider.getShareAppList();
	}
	
	public List<ShareAppInfo> retrieveShareAppList(){
		ShareAppProvider shareAppProvider = new ShareAppProvider(mContext, weixinAppID, wangxinAppID, selrovelAppID, selrovelScretID, this.pakageName, appName, mDisablePlatforms);
		List<ShareAppInfo> retList = shareAppProvider.getShareAppList();
		if(retList == null){
			return null;
		}
		else{
			// The cast to the concrete executor type is needed to reach setThumbNailSize. Only
			// Weixin and WeixinPengyouquan get size 100, and only when the bound data has an
			// encode entity.
			for(int i = 0; i < retList.size(); i++){
				Executor executor = retList.get(i).getExecutor();
				ShareData sdata = platform2ShareData.get(retList.get(i).getSpt());
				if (sdata == null) {
					sdata = mShareData;
				}
				executor.setData(sdata);
				//设置icon图标的信息
				if(sdata.getEncodeEntity() != null){
					if(executor.getSharePlatform() == SharePlatform.Weixin){
						((WeixinExecutor)executor).setThumbNailSize(100);
					} else if(executor.getSharePlatform() == SharePlatform.WeixinPengyouquan) {
						((WeixinPengyouExecutor)executor).setThumbNailSize(100);
					}
				}
			}
			return retList;
		}
	}
	
	
	/**
	 * The list is rebuilt on each call. Every entry whose platform matches is shared, so two
	 * matching entries share twice and no match shares nothing.
	 */
	public void share(SharePlatform plat) {
		List<ShareAppInfo> sharelist = retrieveShareAppList();
		for (ShareAppInfo info : sharelist) {
			if (plat == info.getSpt()) {
				share(info);
			}
		}
	}
	
	/**
	 * Returns at once; shareStep1 runs later on the main looper. A null info is ignored.
	 */
	public void share(final ShareAppInfo info){
		Log.e("Share:", "进入分享组件，开始分享！");
		if(info != null){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					shareStep1(info);
				}
			});
		}
	}
	
	/**
	 * The handler is kept in a field, so it also applies to later share calls on this processor.
	 */
	public void share(ShareAppInfo info, IShareHandler handler){
		this.handler = handler;
		share(info);
	}

	//统计分享事件，然后获取短域名、wrap链接
	private void shareStep1(final ShareAppInfo info) {
		ShareData shareData = platform2ShareData.get(info.getSpt());
		if (shareData == null) {
			//使用默认的对象
			shareData = mShareData;
		}
		if(shareData.getBusinessId() == null){
			shareData.setBusinessId(shareData.getPageName());
		}
		TBS.Ext.commitEvent(5002, shareData.getBusinessId(), info.getSpt().getValue(), shareData.getLink());
		wrapLink(info, shareData);
	}
	
	/**
	 * Returns null for a null url without calling the wrapper. Unlike wrapLink, it never uses
	 * shortenAdapter.
	 */
	public static String shortenURL(String url) {
		if (url == null) {
			return null;
		}
		
		return ShareLinkWrapper.shortenURL(url);
	}
	
	public static String wrapShareLink(String pageKey, String sharePlatName, String url) {
		return ShareLinkWrapper.wrapShareLink(pageKey, sharePlatName, url);
	}
	
	/**
	 * The wrapping runs on a new thread rather than the caller's. shareData is changed there, and
	 * the result is handed back through mReceiveShortUrlHandler.
	 */
	private void wrapLink(final ShareAppInfo info, final ShareData shareData) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				SharePlatform platform = info.getSpt();
				// Only SMS, Copy and SinaWeibo get their text processed and their wrapped link
				// shortened. Other platforms keep the wrapped link unshortened.
				boolean shouldProcess = (platform == SharePlatform.SMS 
											|| platform == SharePlatform.Copy 
											|| platform == SharePlatform.SinaWeibo);
				
				// Already done in shareStep1 unless pageName was null as well.
				if(shareData.getBusinessId() == null){
					shareData.setBusinessId(shareData.getPageName());
				}
				String wtext = ShareLinkWrapper.wrapShareTextWithLink(shareData.getBusinessId(), info.getSpt().name(),
										shareData.getText(), shouldProcess);
				shareData.setText(wtext);
				// A null or empty link gives an empty wrapped link rather than null. When
				// shortenAdapter is set, it replaces ShareLinkWrapper's shortener.
				if (shareData.getLink() != null && shareData.getLink().length() > 0) {
					String wlink = ShareLinkWrapper.wrapShareLink(shareData.getBusinessId(), platform.name(), shareData.getLink());
					if (shortenAdapter != null) {
						shareData.setWrappedLink(shouldProcess ? shortenAdapter.shortenURL(wlink) : wlink);
					} else {
						shareData.setWrappedLink(shouldProcess ? ShareLinkWrapper.shortenURL(wlink) : wlink);
					}
				} else {
					shareData.setWrappedLink("");
				}
				// A Message carries one obj, so info and data travel in a map. Its keys must match
				// the ones read in handleMessage.
				Message msg = new Message();
				msg.what = RECEIVE_WRAP_LINK_FLAG;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ShareAppInfo", info);
				map.put("ShareData", shareData);
				msg.obj = map;
				mReceiveShortUrlHandler.sendMessage(msg);
			}
		}).start();
		
		
	}
	
	/**
	 * Three routes. Direct executors share at once, with no picture file or QR step. Data with an
	 * encode entity goes through generateQRCode. All other data saves the picture first. Only the
	 * last two routes pass through gotoShare, so only they can show the failure toast and clear
	 * mContext.
	 */
	private void shareStep2(ShareAppInfo info, ShareData shareData) {
		info.getExecutor().setData(shareData);
		if(info.getExecutor().isDirectly()){
			if(handler != null){
				info.getExecutor().share(handler);
			}
			else{
				info.getExecutor().share();
			}
		} else if(shareData.getEncodeEntity() != null){
			generateQRCode(info, shareData);
		} else {
			genPicFilePath(shareData.getPic(), shareData);
			gotoShare(info);
		}
	}

	/**
	 * 提示窗口
	 */
	private void showDialog(){
		if(mContext != null){
			Intent intent = new Intent();
			intent.setAction("share_show_dialog");
			intent.putExtra("dialogTitle", "温馨提示");
			intent.putExtra("dialogContent", "正在提交哦，请耐心等待一下吧~");
			mContext.sendBroadcast(intent);
		}
	}
	
	/**
	 * 生成二维码
	 */
	@SuppressLint("NewApi")
	private void generateQRCode(final ShareAppInfo info, final ShareData shareData){
		// Without mounted external storage the share still proceeds, just without a QR code.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			String savePath = null;
			// getExternalCacheDirs exists only above API 18. Older levels fall back to
			// getExternalCacheDir, which can be null.
			if (Build.VERSION.SDK_INT > 18 && mContext.getExternalCacheDirs().length > 0) {
				savePath = mContext.getExternalCacheDirs()[0] + "/Share/qrcode_pic_tmp.jpg";
			} else {
				if(mContext.getExternalCacheDir() != null){
					savePath = mContext.getExternalCacheDir() + "/Share/qrcode_pic_tmp.jpg";
				}
			}
			
			final String savePath2 = savePath;
			ShareUtils.generateQRCode(mContext, savePath2, shareData.getEncodeEntity(), new ShareUtils.QRCodeListener() {
				
				@Override
				public void onFinish(boolean res) {
					// gotoShare runs whether or not generation succeeded; only success sets the QR
					// uri.
					if(res){
						//二维码生成成功
						shareData.setQRCodeUri(Uri.parse("file://" + savePath2));
					}
					gotoShare(info);
				}
			});
		} else{
			//没外存，二维码生成失败
			gotoShare(info);
		}
	}

	/**
	 * 生成分享图片的文件路径
	 */
	private void genPicFilePath(Bitmap srcPic, ShareData shareData) {
		// A missing picture, unmounted storage, no cache dir or a failed save all leave picUri
		// unset. The caller still goes on to share.
		if(srcPic == null){
			return;
		}
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			File savePath = null;
			if (Build.VERSION.SDK_INT > 18 && mContext.getExternalCacheDirs().length > 0) {
				savePath = mContext.getExternalCacheDirs()[0];
			} else {
				if(mContext.getExternalCacheDir() != null){
					savePath = mContext.getExternalCacheDir();
				}
			}
			
			if(savePath != null){
				// The file name is fixed, so each share overwrites the previous temporary image.
				if(ShareUtils.saveBitmap(srcPic, savePath, "share_pic_tmp.jpg", Bitmap.CompressFormat.JPEG)){
					 shareData.setPicUri(Uri.parse("file://" + savePath + "/share_pic_tmp.jpg"));  
				}
			}
		}
	}

	/**
	 * 分享出去！
	 */
	private void gotoShare(final ShareAppInfo info){
		// isCanceled is checked before posting and again on the main looper. Since it returns
		// false, both checks pass.
		if(!isCanceled()){
			mHandler.post(new Runnable() {  
			    @Override
			    public void run() {
			    	if(!isCanceled()){
			    		boolean flag = false;
			    		//有传递回调handler
			    		if(handler != null){
			    			flag = info.getExecutor().share(handler);
			    		}
			    		else{
			    			flag = info.getExecutor().share();
			    		}
			    		if(!flag){
			    			//提示分享失败
			    			Toast.makeText(mContext, String.format("啊呀，调用%s失败了", info.getName()), Toast.LENGTH_SHORT).show();
			    		}
			    		// The context is dropped after this share runs, so the processor keeps no
			    		// activity reference afterwards.
			    		mContext = null;
			    	}
			    }  
			});
		}
	}

	/**
	 * 是否取消了本次分享
	 */
	private boolean isCanceled() {
		// Constant false, so no share is treated as canceled.
		return false;
	}
}
