/*
 * Static entry points for short-video MTOP calls that draw on two configurations.
 * requestUploadAuthNew reads VideoConfigNew and signs with VideoUtil.getSecretNew, while
 * syncUploadInfo and manageVideo read VideoConfig.appId, and getVideoDetail and manageVideo run
 * checkConfig against VideoConfig. Each method builds a fresh request and hands it to a new
 * AliApiProxy with the response class and the caller's listener; only the static config values are
 * shared between calls. Signed calls fetch the server time once and use it for both ts and sgn.
 */
package com.alibaba.wireless.video.shortvideo.mtopnew;

import android.text.TextUtils;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.video.shortvideo.VideoConfig;
import com.alibaba.wireless.video.shortvideo.VideoConfigNew;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaOffervideoGetvideodetail2Request;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaOffervideoGetvideodetail2Response;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidRequest;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponse;
import com.alibaba.wireless.video.shortvideo.mtop.MtopTaobaoSvideoIncrplayRequest;
import com.alibaba.wireless.video.shortvideo.mtop.MtopTaobaoSvideoIncrplayResponse;
import com.alibaba.wireless.video.shortvideo.mtop.MtopWirelessVideoSyncuploadinfoRequest;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoManageVideoRequest;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoManageVideoResponse;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoSyncUploadInfoResponse;
import com.alibaba.wireless.video.shortvideo.util.VideoUtil;
import com.taobao.login4android.Login;

public class VideoRequestApiNew {

	/**
	 * 获取上传授权
	 *
	 * @param listener
	 */
	public static void requestUploadAuthNew(NetDataListener listener) {
		// checkConfigNew only toasts, so building continues even with an unset
		// VideoConfigNew.appId; the login check below is the only early exit.
		checkConfigNew();
		MtopTaobaoSvideoMediauploadauthRequest request = new MtopTaobaoSvideoMediauploadauthRequest();
		request.setAppId(VideoConfigNew.appId);
		long ts = TimeStampManager.getServerTime();
		// An empty user id ends the call before any request is sent, so the listener is never
		// called back.
		if (TextUtils.isEmpty(Login.getUserId())) {
			ToastUtil.showToast("请登录");
			return;
		} else {
			String secret = VideoUtil.getSecretNew(ts);
			request.setTs(ts);
			request.setSgn(secret);
			request.setFtype("MP4");
			new AliApiProxy().asyncApiCall(request, MtopTaobaoSvideoMediauploadauthResponse.class, listener);
		}
	}

	/**
	 * Signs with VideoConfig.appId and VideoUtil.getSecret, not the VideoConfigNew values that
	 * requestUploadAuthNew uses, and skips both the config check and the login check.
	 */
	public static void syncUploadInfo(String fname, String title, String desc,
									  String tags, long size, String coverImgUrl, NetDataListener netDataListener) {
		MtopWirelessVideoSyncuploadinfoRequest request = new MtopWirelessVideoSyncuploadinfoRequest();
		long ts = TimeStampManager.getServerTime();
		request.setAppId(VideoConfig.appId);
		request.setFileType("MP4");
		request.setfKid(123L);
		request.setTs(ts);
		request.setSgn(VideoUtil.getSecret(ts));
		request.setCoverImgUrl(coverImgUrl);
		request.setSize(size);
		request.setTitle(title);
		request.setDesc(desc);
		request.setTags(tags);
		request.setFileName(fname);
		request.setScene("detail");
		new AliApiProxy().asyncApiCall(request, TaobaoSvideoSyncUploadInfoResponse.class, netDataListener);
	}

	public static void getVideoDetail(long vId, NetDataListener netDataListener) {
		checkConfig();
		MtopAlibabaOffervideoGetvideodetail2Request request = new MtopAlibabaOffervideoGetvideodetail2Request();
		request.setVideoId(vId);
		new AliApiProxy().asyncApiCall(request, MtopAlibabaOffervideoGetvideodetail2Response.class, netDataListener);
	}


	/**
	 * This overload takes the app id from its argument and runs no config check. The one-argument
	 * overload instead checks VideoConfig and calls the offer video detail API.
	 */
	public static void getVideoDetail(long vId, long appId, String scene, NetDataListener netDataListener) {
		MtopAlibabaWirelessMicrosupplyFeedGetvideobyidRequest request = new MtopAlibabaWirelessMicrosupplyFeedGetvideobyidRequest();
		request.setAppId(appId);
		request.setVid(vId);
		request.setScene(scene);
		new AliApiProxy().asyncApiCall(request,
				MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponse.class, netDataListener);
	}

	/**
	 * The toasts from checkConfig do not stop the call, so the request goes out with
	 * VideoConfig.appId even when it is 0.
	 */
	public static void manageVideo(long vid, long action, String coverImgUrl, String desc, String tags, String title,
								   NetDataListener netDataListener) {
		checkConfig();
		TaobaoSvideoManageVideoRequest videoRequest = new TaobaoSvideoManageVideoRequest();
		videoRequest.setAppId(VideoConfig.appId);
		videoRequest.setVid(vid);
		videoRequest.setAction(action);
		videoRequest.setCoverImgUrl(coverImgUrl);
		videoRequest.setDesc(desc);
		videoRequest.setTags(tags);
		videoRequest.setTitle(title);
		new AliApiProxy().asyncApiCall(videoRequest, TaobaoSvideoManageVideoResponse.class, netDataListener);

	}

	private static void checkConfig() {
		if (TextUtils.isEmpty(VideoConfig.appSecret)) {
			ToastUtil.showToast("请设置短视频appSecret");
			return;
		}
		if (0 == VideoConfig.appId) {
			ToastUtil.showToast("请设置短视频appId");
		}
	}

	/**
	 * Same checks as checkConfig but against VideoConfigNew. An empty appSecret shows its toast
	 * and returns, so the appId toast appears only once the secret is set, and neither case stops
	 * the caller.
	 */
	private static void checkConfigNew() {
		if (TextUtils.isEmpty(VideoConfigNew.appSecret)) {
			ToastUtil.showToast("请设置短视频appSecret");
			return;
		}
		if (0 == VideoConfigNew.appId) {
			ToastUtil.showToast("请设置短视频appId");
		}
	}

	/**
	 * Sends a single vid with no config check and no login check.
	 */
	public static void addDotDataVideo(long vId, NetDataListener netDataListener){
		MtopTaobaoSvideoIncrplayRequest request = new MtopTaobaoSvideoIncrplayRequest();
		request.setVid(vId);
		new AliApiProxy().asyncApiCall(request, MtopTaobaoSvideoIncrplayResponse.class, netDataListener);
	}
}
