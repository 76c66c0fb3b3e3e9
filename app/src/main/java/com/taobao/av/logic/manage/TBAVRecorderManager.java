/*
 * Saves a recorded video and its thumbnail cover to external storage, uploads both files, and
 * publishes a video feed once both server paths are known. publishFeed(String, ...) resets state
 * and calls saveAndUpload, which copies the video and makes the cover on the TBAVThread, then
 * queues two uploads. uploadFile hops to the UI thread to add each task. Each upload's onFinish
 * stores its server path and calls publishFeed(), which sends the request only when both paths are
 * set and nothing is publishing or canceled. destroy cancels tasks, quits the thread and drops the
 * activity and listener.
 */
package com.taobao.av.logic.manage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.shortvideo.R;
import com.taobao.av.common.IPublishFeedListener;
import com.taobao.av.common.TBAVThread;
import com.taobao.av.util.FileUtils;
import com.taobao.av.util.MediaFileUtils;
import com.taobao.av.util.SystemUtil;
import com.taobao.login4android.Login;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * 主要负责录制后视频发布/封面/视频（临时的）上传/存储等逻辑。
 *
 *
 */
public class TBAVRecorderManager implements Handler.Callback {

    /**
     * 视频上传使用的uploadBizCode
     */
    public static final String MTOP_VIDEO_BIZ_CODE = "m_tb_svideo";

    /**
     * 封面图片上传使用的uploadBizCode
     */
    public static final String MTOP_IMAGE_BIZ_CODE = "m_tb_svideo_preimg";
    /**
     * Kinds accepted by genUploadFileInfo; any other value leaves the biz code unset.
     */
    public static final int IMAGE_TYPE = 1;
    public static final int VIDEO_TYPE = 0;
    public static final int UPLOAD_VIDEO = 100;
    public static final int UPLOAD_IMAGE = 101;
    /**
     * Computed once when the class loads; saved videos and covers are written directly into this
     * folder.
     */
    private static final String VIDEO_TARGET_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "taobao";
    private static final String TAG = "TBAVRecorderManager";

    /**
     * Kept as fields so cancelPublish can remove the tasks; both stay null until saveAndUpload has
     * run on the worker thread.
     */
    UploadFileInfo mVideoInfo;
    UploadFileInfo mCoverInfo;
    Activity mActivity;
    private TBAVThread mHanderThread;
    /**
     * Local paths are set by saveVideo and saveCover. Server paths are filled by the upload
     * callbacks, and publishFeed() needs both to be non-empty.
     */
    String mLocalCoverPath;
    String mLocalVideoPath;
    String mServerCoverPath;
    String mServerVideoPath;
    IPublishFeedListener mPubFeedListener;
    /**
     * mCanceled, set through destroy, stops publishFeed(). mPublishing keeps one run from sending
     * the feed request twice.
     */
    private boolean mCanceled;
    private boolean mPublishing;
    private String mTitle;
    private String mTopic;
    private String mFeedType;


    /**
     * Starts the worker thread at once, with this object as its Handler.Callback. The activity is
     * used for UI-thread hops, strings and media-scan broadcasts.
     */
    public TBAVRecorderManager(Activity context, IPublishFeedListener pubFeedListener) {
        mHanderThread = new TBAVThread("avrecorder", this);
        mActivity = context;
        mPubFeedListener = pubFeedListener;
    }


    /**
     * 视频/图片是相同的上传入口，这里统一实现。仅在用户已登录时上传。
     *
     * @param uploadFileInfo
     * @param listener
     */
    void uploadFile(final UploadFileInfo uploadFileInfo, final FileUploadBaseListener listener) {
        // The user id serves as the logged-in check. Without it the task is dropped with no
        // callback at all, so the matching server path stays empty and the feed is never
        // published.
        String token = Login.getUserId();
        if (!TextUtils.isEmpty(token) && mHanderThread != null) {
            // Posted to the worker thread only to hop again to the UI thread, so addTask always
            // runs on the main thread. If mActivity is cleared in between, the task is skipped.
            mHanderThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FileUploadMgr.getInstance().addTask(uploadFileInfo, listener);
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * 封装上传逻辑
     * 保存后同时上传封面图片和视频文件；两者都上传成功后，发布Feed。
     *
     * @param tempVideoPath
     * @param topic
     * @param title
     * @param feedType
     */
    public void publishFeed(String tempVideoPath, String topic, String title, String feedType) {

        // Both topic and feedType are required; otherwise nothing is saved or uploaded and the
        // listener hears nothing.
        if(TextUtils.isEmpty(topic) || TextUtils.isEmpty(feedType)) {
            return;
        }

        // Resetting flags and server paths lets the same manager publish again after an earlier
        // run.
        mCanceled = false;
        mPublishing = false;
        mTitle = title;
        mTopic = topic;
        mFeedType = feedType;
        mServerVideoPath = "";
        mServerCoverPath = "";
        // mServerVideoPath was cleared just above, so this check always passes.
        if (TextUtils.isEmpty(mServerVideoPath)) {
            saveAndUpload(tempVideoPath);
        }
    }

    /**
     * 封面/视频链接都获取到了，尝试发布Feed
     */
    void publishFeed() {
        // Called from both upload onFinish callbacks. The first to arrive returns here because the
        // other path is still empty, for example when the cover is done and the video is not.
        if (TextUtils.isEmpty(mServerCoverPath) || TextUtils.isEmpty(mServerVideoPath)) {
            return;
        }

        // Once set, stays true until the next publishFeed(String, ...) resets it, so each run
        // sends the request at most once.
        if (mPublishing) {
            return;
        }

        if (mCanceled) {
            return;
        }

        mPublishing = true;
        MtopRequest request = buildFeedRequest(genFeedObj(mServerVideoPath, mServerCoverPath, mTopic, mTitle, mFeedType));
        RemoteBusiness remoteBusiness = RemoteBusiness.build(request, AppUtil.getTTID());
        remoteBusiness.registeListener(new IRemoteListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo pojo, Object requestContext) {
                // Raw response bytes are logged only in debuggable builds.
                if (SystemUtil.isApkDebugable()) {
                    Log.e(TAG, "publishFeed onSuccess>>> " + new String(response.getBytedata()));
                }
                if (mPubFeedListener != null) {
                    mPubFeedListener.onPublishFeedSuccess(response.getDataJsonObject());
                }

            }

            @Override
            public void onError(int requestType, MtopResponse response, Object requestContext) {
                if (SystemUtil.isApkDebugable()) {
                    Log.e(TAG, "publishFeed onError>>> " + (response.getBytedata() != null ? new String(response.getBytedata()) : response.getRetCode() + "," + response.getRetMsg()));
                }
                // The message defaults to the localized publish-failed string, but a retCode
                // starting with FAIL_BIZ shows the server's message instead. With mActivity null,
                // after destroy, no error is reported.
                if (mActivity != null) {
                    String errMsg = mActivity.getString(R.string.taorecorder_video_publish_failed);
                    if (response.getRetCode() != null && response.getRetCode().startsWith("FAIL_BIZ")) {
                        errMsg = response.getRetMsg();
                    }
                    if (mPubFeedListener != null) {
                        mPubFeedListener.onPublishFeedError(errMsg);
                    }
                }
            }
        }).startRequest();
    }


    /**
     * 生成发布Feed的json对象
     *
     * @param videoPath
     * @param coverPath
     * @param topic
     * @param title
     * @param feedType
     * @return
     */
    private JSONObject genFeedObj(String videoPath, String coverPath, String topic, String title, String feedType) {
        // Builds a two-level payload: the outer object has a single content key whose value is the
        // feed object already serialized to a string, such as
        // {"content":"{\"feedType\":...,\"elements\":[{...}]}"}.
        JSONObject result = new JSONObject();
        JSONObject videoElement = new JSONObject();
        videoElement.put("videoPath", videoPath);
        // path carries the cover's server address and videoPath the video's.
        videoElement.put("path", coverPath);
        videoElement.put("type", "video");
        JSONArray elements = new JSONArray();
        elements.add(videoElement);
        JSONObject pubObj = new JSONObject();
        pubObj.put("feedType", feedType);
        pubObj.put("topic", topic);
        pubObj.put("title", title);
        pubObj.put("elements", elements);
        result.put("content", JSONObject.toJSONString(pubObj));
        return result;
    }

    /**
     * 构建Feed发布的请求
     *
     * @param data
     */
    private MtopRequest buildFeedRequest(JSONObject data) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.cybertron.feed.new");
        request.setVersion("3.0");
        // The wrapper is serialized again here, so content arrives as a JSON string nested inside
        // the request JSON.
        request.setData(JSONObject.toJSONString(data));
        return request;
    }

    /**
     * 取消上传
     */
    private void cancelPublish() {
        // mCanceled is set first so an upload finishing afterwards still cannot publish; both
        // upload tasks are then removed.
        mCanceled = true;
        FileUploadMgr.getInstance().removeTask(mVideoInfo);
        FileUploadMgr.getInstance().removeTask(mCoverInfo);
    }


    /**
     * 生成上传文件的信息
     *
     * @param BizType
     * @param FilePath
     * @return
     */
    public UploadFileInfo genUploadFileInfo(int BizType, String FilePath) {
        // Only the file path and biz code are filled in; VIDEO_TYPE maps to the video code and
        // IMAGE_TYPE to the cover code.
        UploadFileInfo uploadFileInfo = new UploadFileInfo();
        uploadFileInfo.setFilePath(FilePath);
        if (BizType == VIDEO_TYPE) {
            uploadFileInfo.setBizCode(MTOP_VIDEO_BIZ_CODE);
        } else if (BizType == IMAGE_TYPE) {
            uploadFileInfo.setBizCode(MTOP_IMAGE_BIZ_CODE);
        }

        return uploadFileInfo;
    }

    /**
     * 保存视频+封面， 然后上传
     */
    private void saveAndUpload(final String tempVideoPath) {
        // Saving and starting both uploads happen on the worker thread. This code does not fix
        // which upload finishes first, and publishFeed() handles either order.
        if (mActivity != null && mHanderThread != null) {
            mHanderThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // One name is shared, so the .mp4 and .jpg differ only in extension.
                    String fileName = genFileName();
                    saveVideo(tempVideoPath, fileName);
                    // Must follow saveVideo, because saveCover reads mLocalVideoPath to build the
                    // thumbnail.
                    saveCover(fileName);
                    // If no thumbnail was made, mLocalCoverPath keeps its earlier value, which is
                    // null on a first run, and that path is uploaded.
                    mCoverInfo = genUploadFileInfo(IMAGE_TYPE, mLocalCoverPath);
                    uploadFile(mCoverInfo, new FileUploadBaseListener() {
                        @Override
                        public void onStart() {
                            if (mActivity != null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (mPubFeedListener != null) {
                                            mPubFeedListener.onCoverUploadStart();
                                        }
                                    }
                                });
                            }
                        }


                        @Override
                        public void onProgress(final int uploadProgress) {
                            if (mActivity != null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mPubFeedListener != null) {
                                            mPubFeedListener.onCoverUploadProgress(uploadProgress);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFinish(final UploadFileInfo uploadFileInfo, final String serverPath) {
                            // This success callback is delivered directly on the upload callback
                            // thread; only the publish attempt is posted to the UI thread.
                            mServerCoverPath = serverPath;
                            if (mPubFeedListener != null) {
                                mPubFeedListener.onCoverUploadSuccess(uploadFileInfo, serverPath);
                            }
                            if (mActivity != null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        publishFeed();
                                    }
                                });
                            }
                        }

                        // Only the two-argument onFinish and the three-argument onError are used;
                        // these overloads are left empty.
                        @Override
                        public void onFinish(String serverPath) {
                        }

                        @Override
                        public void onError(final String errorCode, final String errorMessage, final String errorDetail) {
                            // A cover error is only reported. mServerCoverPath stays empty, so
                            // this run never publishes.
                            if (mActivity != null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mPubFeedListener != null) {
                                            mPubFeedListener.onCoverUploadError(errorCode, errorMessage, errorDetail);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                        }
                    });
                    mVideoInfo = genUploadFileInfo(VIDEO_TYPE, mLocalVideoPath);
                    uploadFile(mVideoInfo, new FileUploadBaseListener() {
                        @Override
                        public void onStart() {
                            if (mActivity != null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mPubFeedListener != null) {
                                            mPubFeedListener.onVideoUploadStart();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onProgress(final int uploadProgress) {
                            if (mActivity != null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mPubFeedListener != null) {
                                            mPubFeedListener.onVideoUploadProgress(uploadProgress);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFinish(final UploadFileInfo uploadFileInfo, final String serverPath) {
                            // The path is stored before the UI hop; the success notice and the
                            // publish attempt then run together on the UI thread.
                            mServerVideoPath = serverPath;
                            if (mActivity != null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mPubFeedListener != null) {
                                            mPubFeedListener.onVideoUploadSuccess(uploadFileInfo, serverPath);
                                        }
                                        publishFeed();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFinish(String serverPath) {
                        }

                        @Override
                        public void onError(final String errorCode, final String errorMessage, final String errorDetail) {
                            // As with the cover, a video error leaves mServerVideoPath empty, so
                            // the feed is not published.
                            if (mActivity != null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mPubFeedListener != null) {
                                            mPubFeedListener.onVideoUploadError(errorCode, errorMessage, errorDetail);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                        }
                    });
                }
            });
        }
    }

    /**
     * 仅保存视频+封面，不上传
     *
     * @param tempVideoPath
     */
    public void save(final String tempVideoPath) {
        // Performs the same save steps as saveAndUpload on the worker thread, but with no uploads
        // and no listener callbacks.
        if (mActivity != null && mHanderThread != null) {
            mHanderThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    String fileName = genFileName();
                    saveVideo(tempVideoPath, fileName);
                    saveCover(fileName);
                }
            });
        }
    }

    /**
     * 保存视频文件到本地
     *
     * @param tempVideoPath
     * @param fileName
     */
    void saveVideo(String tempVideoPath, String fileName) {
        if (mActivity != null) {
            // The copy goes to VIDEO_TARGET_DIR/<fileName>.mp4. The broadcast asks the media
            // scanner to index it so it appears among the device's media.
            mLocalVideoPath = VIDEO_TARGET_DIR + "/" + fileName + ".mp4";
            FileUtils.copyFile(tempVideoPath, mLocalVideoPath);
            File videoFile = new File(mLocalVideoPath);
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFile)));
        }
    }


    /**
     * 保存视频封面到本地
     *
     * @param fileName
     */
    void saveCover(String fileName) {
        if (mActivity != null) {
            String cachePath = VIDEO_TARGET_DIR + "/";
            String coverName = fileName + ".jpg";

            // MINI_KIND asks for the smaller thumbnail. A null result means no frame could be
            // taken, and then no cover file is written.
            Bitmap bm = ThumbnailUtils.createVideoThumbnail(mLocalVideoPath,
                    MediaStore.Images.Thumbnails.MINI_KIND);
            if (bm != null) {
                mLocalCoverPath = MediaFileUtils.savePhotoToSDCard(bm, cachePath,
                        coverName);
                // The bitmap is not used after saving, so its memory is released here.
                if (!bm.isRecycled()) {
                    bm.recycle();
                }
            }
            // Tests the field, which can still hold a previous run's cover path when no thumbnail
            // was made this time.
            if (mLocalCoverPath != null) {
                File coverFile = new File(mLocalCoverPath);
                mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(coverFile)));
            }
        }
    }


    /**
     * 创建文件名称
     *
     * @return
     */
    String genFileName() {
        // The name is the date and time to the second plus the millisecond part of the clock. For
        // example, 567 ms past the second gives a name ending in _567; there is no zero padding,
        // so 7 ms gives _7.
        long tempTime = System.currentTimeMillis();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss_");
        String head = df.format(new Date(tempTime));
        return "VID_" + head + (tempTime % 1000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No message types are handled; returning false lets the Handler fall back to its own
        // handleMessage.
        switch (msg.what) {
            default:
                return false;
        }
    }

    /**
     * cancelPublish sets mCanceled and removes tasks before the thread quits. Clearing mActivity
     * and the listener then makes pending UI hops and callbacks skip their work.
     */
    public void destroy() {
        cancelPublish();
        if (mHanderThread != null) {
            mHanderThread.quit();
        }
        mActivity = null;
        mPubFeedListener = null;
    }
}
