/*
 * Submits a video's metadata in two asynchronous steps: addVideoToTaobao sends a VideoAddRequest,
 * and addVideoTo1688 then sends an AddMediaRequest carrying the id that the first step returned.
 * getTags separately fetches the tags for an activity. The single shared instance remembers that
 * returned id in mediaId and sets isNewVideo, so a later addVideo goes straight to the second
 * step. UploadVideoCallback passes results and failures on to the caller's listener, shows a toast
 * on failure, and starts the second step when the first one succeeds.
 */
package com.alibaba.wireless.mtop;

import android.widget.Toast;

import com.alibaba.wireless.model.VideoModel;
import com.alibaba.wireless.mtop.add.AddMediaRequest;
import com.alibaba.wireless.mtop.add.AddMediaResponse;
import com.alibaba.wireless.mtop.info.VideoAddRequest;
import com.alibaba.wireless.mtop.info.VideoAddResponse;
import com.alibaba.wireless.mtop.info.VideoAddResult;
import com.alibaba.wireless.mtop.tags.GetTagsByActiveIdRequest;
import com.alibaba.wireless.mtop.tags.GetTagsByActiveIdResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.util.AliApiProxy;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener2;
import com.duanqu.qupai.model.QupaiConfig;
import com.pnf.dex2jar0;
import com.pnf.dex2jar2;

public class MultimediaBO {

    private static final String TAG = "MultimediaBO";

    /**
     * Created lazily by getInstance, and shared by every caller.
     */
    private static MultimediaBO instance;
    /**
     * Video id from the last successful first step; addVideo reuses it while isNewVideo is true.
     */
    private String mediaId;
    /**
     * Set to true only by a successful first step or by setPublishStatus; while false, addVideo
     * runs the full two-step chain.
     */
    private boolean isNewVideo;
    public static final int PAGE_SIZE = 10;
    public static MultimediaBO getInstance() {
        // Locking on the class means that threads racing on the first call still end up with one
        // instance.
        synchronized (MultimediaBO.class) {
            if (instance == null) {
                instance = new MultimediaBO();
            }
            return instance;
        }
    }

    private MultimediaBO() {
    }

	/**
	 * isTest becomes the callback's isCommon flag: when true the chain stops after the first step
	 * and the listener receives that step's result. The listener must be non-null, because the
	 * callbacks call it directly.
	 */
	public void addVideo(long uId, boolean isTest, VideoModel model, V5RequestListener2<VideoAddResult> listener) {
		if (!isNewVideo) {// 如果已经传过了，直接给后续接口，不需要再传一次taobaoapi了
			addVideoToTaobao(uId, model, new UploadVideoCallback(UploadVideoCallback.FLAG_TB, isTest, model, listener));
		} else {
			// Replaces the model's video id with the stored one, so the second request carries the
			// id from the earlier success.
			model.setVideoId(mediaId);
			// The listener is passed without a wrapper, so failures on this path show no toast.
			addVideoTo1688(model, listener);
		}
	}

    private void addVideoTo1688(final VideoModel model, final NetDataListener listener) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        AddMediaRequest keyRegisterRequest = new AddMediaRequest();
        keyRegisterRequest.setActiveId(model.getActiveId());
        keyRegisterRequest.setMediaId(model.getVideoId());
        keyRegisterRequest.setTitle(model.getTitle());
        StringBuilder stringBuilder = new StringBuilder();
        // Tags get a leading and a trailing comma: tags {5, 7} give ",5,7,", an empty array gives
        // ",", and a null array gives "".
        if (model.getTagIds() != null) {
        	stringBuilder.append(",");
            for (long tag : model.getTagIds()) {
            	stringBuilder.append(tag).append(",");
            }
        }
        keyRegisterRequest.setTags(stringBuilder.toString());
        keyRegisterRequest.setCoverPic(model.getCoverUrl());
        keyRegisterRequest.setType("video");
        // The response arrives later through the listener; this method returns as soon as the call
        // is queued.
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(keyRegisterRequest, AddMediaResponse.class, listener);
    }

    public static void addVideoToTaobao(long userId, VideoModel model, NetDataListener listener) {
        VideoAddRequest request = new VideoAddRequest();
        request.setUploadId(model.getUploadId());
        request.setUserId(userId);
        request.setTitle(model.getTitle());
        request.setCoverUrl(model.getCoverUrl());
        request.setDescription(model.getDesc());
        request.setAppkey(QupaiConfig.getAppkey());
        StringBuilder stringBuilder = new StringBuilder();
        // Tags are joined by commas with no extra comma at either end: {5, 7} gives "5,7", and a
        // null or empty array gives "".
        if (model.getTagIds() != null) {
            for (long tag : model.getTagIds()) {
            	stringBuilder.append(tag).append(",");
            }
            // An empty array leaves the builder empty, and deleteCharAt(-1) would throw without
            // this check.
            if (stringBuilder.length() > 0) {
            	stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
        }
        request.setTags(stringBuilder.toString());
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, VideoAddResponse.class, listener);
    }

    public String getMediaId() {
        return mediaId;
    }

    public static void getTags(long activeId, NetDataListener listener) {
        GetTagsByActiveIdRequest request = new GetTagsByActiveIdRequest();
        request.setActiveId(activeId);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, GetTagsByActiveIdResponse.class, listener);
    }

    /**
     * An inner class, so a successful first step can update the outer mediaId and isNewVideo and
     * call addVideoTo1688.
     */
    class UploadVideoCallback extends V5RequestListener2<VideoAddResult> {
        /**
         * FLAG_TB marks the callback for the first step and FLAG_BB the callback for the second;
         * each picks its toast and what happens on success.
         */
        private static final int FLAG_TB = 1;
        private static final int FLAG_BB = 2;
        private int flag;
        private V5RequestListener2<VideoAddResult> mListener;
        private VideoModel videoModel;
        private boolean isCommon;

        UploadVideoCallback(int flag, boolean isCommon, VideoModel model, V5RequestListener2<VideoAddResult> listener) {
            this.flag = flag;
            this.isCommon = isCommon;
            videoModel = model;
            mListener = listener;
        }

        @Override
        public void onUIProgress(Object ctx, String uiInfo, int progress, int total) {
        }

        /**
         * The caller is told first, then a toast appears; any flag other than FLAG_TB gets the
         * second-step message.
         */
        @Override
        public void onUINoData() {
            dex2jar2.b(dex2jar2.a() ? 1 : 0);
            mListener.onUINoData();
            if (flag == FLAG_TB) {
                Toast.makeText(AppUtil.getApplication().getApplicationContext(), "淘宝数据传输失败，请重试！", Toast.LENGTH_SHORT).show();
            } else  {
                Toast.makeText(AppUtil.getApplication().getApplicationContext(), "阿里巴巴数据传输失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onUINoNet() {
            dex2jar2.b(dex2jar2.a() ? 1 : 0);
            mListener.onUINoNet();
            if (flag == FLAG_TB) {
                Toast.makeText(AppUtil.getApplication().getApplicationContext(), "淘宝网络不通，请重试！", Toast.LENGTH_SHORT).show();
            } else  {
                Toast.makeText(AppUtil.getApplication().getApplicationContext(), "阿里巴巴数据传输失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onUIDataArrive(Object ctx, final VideoAddResult result) {
            dex2jar2.b(dex2jar2.a() ? 1 : 0);
            if (flag == FLAG_TB) {
                // The first step's result string is the new video id.
                final String videoId = result.getResult();
                videoModel.setVideoId(videoId);
                // Recording the id and the flag means that a retry after a later failure skips the
                // first step.
                mediaId = videoId;
                isNewVideo = true;
                // When isCommon is false, the second request is posted through Handler_ with a
                // FLAG_BB callback that wraps the same listener, so the caller gets only the
                // second step's result.
                if (!isCommon) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            dex2jar2.b(dex2jar2.a() ? 1 : 0);
                            videoModel.setVideoId(String.valueOf(videoId));
                            addVideoTo1688(videoModel, new UploadVideoCallback(FLAG_BB, false, videoModel, mListener));
                        }
                    });
                }else{
                    mListener.onUIDataArrive(ctx, result);
                }
            } else if (flag == FLAG_BB) {
                // Both steps report a VideoAddResult, so a second-step success reaches the caller
                // in the same form.
                mListener.onUIDataArrive(ctx, result);
            }
        }
    }

    /**
     * Passing true makes the next addVideo reuse mediaId; passing false forces the first step to
     * run again.
     */
    public void setPublishStatus(boolean isNewVideo) {
        this.isNewVideo = isNewVideo;
    }
}
