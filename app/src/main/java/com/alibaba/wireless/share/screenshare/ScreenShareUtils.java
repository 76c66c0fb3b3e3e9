/*
 * Shares images to WeChat, DingTalk and Weibo, downloads selected images locally, and renders a
 * ScrollView into a bitmap. Each share method first checks that the target app's package is
 * installed and shows a toast if it is not. It then passes URLs from the ShareContext to the
 * DistributeDownloader singleton and finishes the share inside the completion callback, using the
 * local Uris that come back. WeChat and DingTalk get only the first selected URL through their
 * SDKs, while Weibo gets every selected URL through an explicit send Intent. The class keeps no
 * state between calls.
 */
package com.alibaba.wireless.share.screenshare;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ScrollView;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.util.AliOnLineSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScreenShareUtils {
	
	/**
	 * Sends the image as a chat message, because it passes true so the session scene is used.
	 * shareContext.selectUrls must hold at least one URL.
	 */
	public static void shareToWX(final Activity context, final ShareContext shareContext) {
		if(!isInstallApp(context, "com.tencent.mm")){
			ToastUtil.showToast("您没有安装微信");
			return;
		}
		shareToWXUseSDK(context, shareContext, true);
	}
	
	/**
	 * 通过微信sdk分享图片
	 */
	public static void shareToWXUseSDK(final Context context, final ShareContext shareContext, final boolean isWechat){
		// If the online setting is empty, the constant used as its lookup key is passed as the app
		// id.
		String appId = AliOnLineSettings.instance().getOnlineEnvStr(ShareConfig.WXSHAREAPPID);
        final IWXAPI api = WXAPIFactory.createWXAPI(context, TextUtils.isEmpty(appId) ? ShareConfig.WXSHAREAPPID : appId, true);
        
        final WXMediaMessage msg = new WXMediaMessage();
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        
        // true targets a single chat (session) and false targets the moments timeline.
        if (isWechat) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        
        List<String> downUrls = new ArrayList<String>();
		// Only the first selected URL is downloaded and shared. get(0) throws if selectUrls is
		// empty.
		downUrls.add(shareContext.selectUrls.get(0));
		DistributeDownloader.getInstance().downloadResource(downUrls, new DistributeDownloader.DownloadListener() {
			
			@Override
			public void onDownloadFinish(boolean isSuccess, ArrayList<Uri> paths) {
				// On a failed download nothing is sent and no message is shown.
				if(isSuccess){
					WXImageObject imgObj = new WXImageObject();
					// WeChat receives the local Uri's string form as the image path.
					imgObj.imagePath = paths.get(0).toString();
					msg.mediaObject = imgObj;
					req.transaction = "img";
					req.message = msg;
					api.sendReq(req);
				}
			}
		});
    }
	
	/**
	 * 分享到钉钉
	 */
	public static void shareToDD(final Activity context, final ShareContext shareContext) {
		if(!isInstallApp(context, "com.alibaba.android.rimet")){
			ToastUtil.showToast("您没有安装钉钉");
			return;
		}
		
		List<String> downUrls = new ArrayList<String>();
		downUrls.add(shareContext.selectUrls.get(0));
		DistributeDownloader.getInstance().downloadResource(downUrls, new DistributeDownloader.DownloadListener() {
			
			@Override
			public void onDownloadFinish(boolean isSuccess, ArrayList<Uri> paths) {

                if (isSuccess) {
                    // The API object is created only after a successful download, so a failed
                    // download never touches the DingTalk SDK.
                    IDDShareApi api = DDShareApiFactory.createDDShareApi(context, ShareConfig.DDSHAREAPPId, true);

                    DDImageMessage imgMessage = new DDImageMessage();
                    try {
                        // DingTalk receives the raw image bytes, read through the application's
                        // ContentResolver from the downloaded Uri, rather than a path.
                        imgMessage.mImageData = IOUtils.toByteArray(AppUtil.getApplication().getContentResolver().openInputStream(paths.get(0)));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If the bytes cannot be read, the stack trace is printed and the share is
                        // dropped.
                        return;
                    }

                    //分享消息对象
                    DDMediaMessage message = new DDMediaMessage();
                    message.mMediaObject = imgMessage;

                    //分享时传给钉钉的消息对象
                    SendMessageToDD.Req req = new SendMessageToDD.Req();
                    req.mMediaMessage = message;

                    api.sendReq(req);
                }
			}
		});
	}
	
	/**
	 * 分享到微博
	 */
	public static void shareToWeibo(final Activity context, final ShareContext shareContext) {
		if(!isInstallApp(context, "com.sina.weibo")){
			ToastUtil.showToast("您没有安装微博");
			return;
		}
		//分享图文
        Intent intent = new Intent();
        // The explicit component sends the Intent straight to Weibo's composer activity instead of
        // opening a chooser.
        ComponentName comp = new ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
        intent.setComponent(comp);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
        // sharePic attaches the downloaded images as EXTRA_STREAM and starts the Intent.
        sharePic(context, shareContext, intent);

	}
	
	private static void sharePic(final Activity context, final ShareContext shareContext, final Intent intent){
		// The loading dialog is dismissed in the callback whether or not the download succeeds.
		final LoadingDialog loadingDialog = LoadingDialog.show(context, "图片下载中，请稍后...", true);
        // Every selected URL is downloaded, not only the first.
        DistributeDownloader.getInstance().downloadResource(shareContext.selectUrls, new DistributeDownloader.DownloadListener() {
			
			@Override
			public void onDownloadFinish(boolean isSuccess, ArrayList<Uri> paths) {
				loadingDialog.dismiss();
				if(!isSuccess){
					return;
				}
				// On success the user is shown the save directory before the share Intent starts.
				ToastUtil.showToast("图片保存成功，保存在:"+DistributeDownloader.SHARE_SAVE_PATH);
				// ACTION_SEND with exactly one file takes a single Uri as EXTRA_STREAM. In every
				// other case the whole list is attached as a multiple send.
				if(paths.size() == 1 && intent.getAction().equals(Intent.ACTION_SEND)){
					intent.putExtra(Intent.EXTRA_STREAM, paths.get(0));
				}else{
					intent.setAction(Intent.ACTION_SEND_MULTIPLE);
					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, paths);
				}
				IntentPackageAdapter.startActivity(context, intent);
			}
		});
	}
	
	/**
	 * Downloads all selected images without sharing them. If selectUrls is null or empty, no
	 * dialog is shown and no download is made. A failed download is silent.
	 */
	public static void downLoadRes(final Activity context, final ShareContext shareContext){
		List<String> downUrls = new ArrayList<String>();
		if(shareContext.selectUrls != null){
			downUrls.addAll(shareContext.selectUrls);
		}
		
		if(downUrls.size() > 0){
			final LoadingDialog loadingDialog = LoadingDialog.show(context, "图片下载中，请稍后...", true);
			DistributeDownloader.getInstance().downloadResource(downUrls, new DistributeDownloader.DownloadListener() {
				
				@Override
				public void onDownloadFinish(boolean isSuccess, ArrayList<Uri> paths) {
					loadingDialog.dismiss();
					if(isSuccess){
						ToastUtil.showToast("已保存至本地相册");
					}
				}
			});
		}
	}
    
    /**
     * The bitmap height is the sum of the children's heights, so the full scrollable content fits,
     * not just the visible window. For example, a single child 3000 px tall gives a 3000 px
     * bitmap. The view must be laid out, because Bitmap.createBitmap rejects a width or height of
     * zero.
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {  
        int h = 0;  
        Bitmap bitmap = null;  
        for (int i = 0; i < scrollView.getChildCount(); i++) {  
            h += scrollView.getChildAt(i).getHeight();  
        }  
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,  
                Bitmap.Config.ARGB_8888);  
        final Canvas canvas = new Canvas(bitmap);  
        scrollView.draw(canvas);  
        return bitmap;  
    }
   
    /**
     * Any exception from the lookup, including PackageManager.NameNotFoundException, counts as not
     * installed.
     */
    private static boolean isInstallApp(final Context context, String packName){
    	PackageInfo pkg = null;
        try {
        	pkg = context.getPackageManager().getPackageInfo(packName, 0);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        if(pkg == null){
        	return false;
        }
        return true;
    }
}
