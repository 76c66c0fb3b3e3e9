/*
 * Static entry points that build short-video MTOP request objects and send them through
 * AliApiProxy.asyncApiCall, together with the response class to parse into and the caller's
 * NetDataListener. Signed calls read TimeStampManager.getServerTime once and feed that value both
 * to setTs and to VideoUtil.getSecret. checkConfig only shows toasts, so it never stops a request;
 * the one path that skips the network call is requestUploadAuth when no user is logged in. No
 * state is kept between calls, and each method creates a new request and a new AliApiProxy.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import android.text.TextUtils;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.video.manager.mtop.DeleteShortVideoRequest;
import com.alibaba.wireless.video.manager.mtop.DeleteShortVideoResponse;
import com.alibaba.wireless.video.manager.mtop.SVManageListRequest;
import com.alibaba.wireless.video.manager.mtop.SVManageListResponse;
import com.alibaba.wireless.video.manager.mtop.SVRecommendOfferListRequest;
import com.alibaba.wireless.video.manager.mtop.SVRecommendOfferListResponse;
import com.alibaba.wireless.video.manager.mtop.SVStatisticsDataRequest;
import com.alibaba.wireless.video.manager.mtop.SVStatisticsDataResponse;
import com.alibaba.wireless.video.shortvideo.VideoConfig;
import com.alibaba.wireless.video.shortvideo.util.VideoUtil;
import com.taobao.login4android.Login;

public class VideoRequestApi {

	/**
	 * 获取上传授权
	 *
	 * @param listener
	 */
	public static void requestUploadAuth(NetDataListener listener) {
		checkConfig();
		TaobaoSvideoUploadAuthRequest request = new TaobaoSvideoUploadAuthRequest();
		request.setAppId(VideoConfig.appId);
		long ts = TimeStampManager.getServerTime();
		// The request is already built and the time already fetched at this point. An empty user
		// id still returns before any network call, so the listener gets no callback and the user
		// only sees the login toast.
		if (TextUtils.isEmpty(Login.getUserId())) {
			ToastUtil.showToast("请登录");
			return;
		} else {
			// The signature comes from the same ts that is stored on the request, so the two
			// agree.
			String secret = VideoUtil.getSecret(ts);
			request.setTs(ts);
			request.setSgn(secret);
			request.setFtype("MP4");
			new AliApiProxy().asyncApiCall(request, TaobaoSvideoUploadAuthResponse.class, listener);
		}

	}

	/**
	 * Unlike requestUploadAuth, this runs neither checkConfig nor the login check, so it sends the
	 * request even with an unset VideoConfig.appId or no logged-in user.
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
	 * Needs no app config: the app id comes from svideoAppId rather than VideoConfig, and
	 * checkConfig is not called.
	 */
	public static void getVideoDetailMicroSupply(long vId, long svideoAppId, String scene, NetDataListener netDataListener) {
        MtopAlibabaWirelessMicrosupplyFeedGetvideobyidRequest request = new MtopAlibabaWirelessMicrosupplyFeedGetvideobyidRequest();
        request.setAppId(svideoAppId);
        request.setVid(vId);
        request.setScene(scene);
        new AliApiProxy().asyncApiCall(request,
                MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponse.class, netDataListener);
    }

    /**
     * checkConfig runs first, but its toasts do not stop the request, which is sent with whatever
     * VideoConfig.appId holds, 0 included.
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

	/**
	 * Warns about missing configuration with a toast and nothing else. It returns void and throws
	 * nothing, so the caller carries on. An empty appSecret returns early, so when both values are
	 * unset only the appSecret toast appears.
	 */
	private static void checkConfig() {
		if (TextUtils.isEmpty(VideoConfig.appSecret)) {
			ToastUtil.showToast("请设置短视频appSecret");
			return;
		}
		if (0 == VideoConfig.appId) {
			ToastUtil.showToast("请设置短视频appId");
		}
	}

	public static void addDotDataVideo(long vId, NetDataListener netDataListener){
		MtopTaobaoSvideoIncrplayRequest request = new MtopTaobaoSvideoIncrplayRequest();
		request.setVid(vId);
		new AliApiProxy().asyncApiCall(request, MtopTaobaoSvideoIncrplayResponse.class, netDataListener);
	}


	/**
	 * pageNo and pageSize are forwarded unchanged with no range check, so 0 or negative values
	 * reach the request as given.
	 */
	public static void svManageList(long pageNo, long pageSize, NetDataListener netDataListener) {
		SVManageListRequest request = new SVManageListRequest();
		request.setPageNo(pageNo);
		request.setPageSize(pageSize);
		new AliApiProxy().asyncApiCall(request, SVManageListResponse.class, netDataListener);
	}

	public static void svRecommendOfferList(long pageNo, long pageSize, NetDataListener netDataListener) {
		SVRecommendOfferListRequest request = new SVRecommendOfferListRequest();
		request.setPageNo(pageNo);
		request.setPageSize(pageSize);
		new AliApiProxy().asyncApiCall(request, SVRecommendOfferListResponse.class, netDataListener);
	}

	public static void svStatisticsDataList(NetDataListener netDataListener) {
		SVStatisticsDataRequest request = new SVStatisticsDataRequest();
		new AliApiProxy().asyncApiCall(request, SVStatisticsDataResponse.class, netDataListener);
	}

	/**
	 * Deletes by a single shortVideoId and, like the paging calls, runs no config or login check
	 * first.
	 */
	public static void deleteShortVideoList(long shortVideoId, NetDataListener netDataListener) {
		DeleteShortVideoRequest request = new DeleteShortVideoRequest();
		request.setShortVideoId(shortVideoId);
		new AliApiProxy().asyncApiCall(request, DeleteShortVideoResponse.class, netDataListener);
	}
}
