/*
 * Uploads a recorded video and returns its server id and cover address to the screen that started
 * it. onCreate only copies the launch extras into fields; the upload itself starts from onResume,
 * guarded by mUploading so that a resume during an upload in flight starts no second request.
 * TaopaiCenter.upload runs while a loading dialog is shown; on success the posted callback sets
 * RESULT_OK with mVideoId and mCoverUrl and finishes, while on failure it clears mUploading and
 * shows a toast, so the next resume tries again.
 */
package com.alibaba.wireless.video.shortvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.video.IVideo;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.publish.impl.VideoUplpadLister;
import com.alibaba.wireless.video.publish.model.VideoModel;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

public class VideoUploadActivity extends Activity {

    //视频拍摄地址
    private String filePath;
    //缩略图拍摄地址
    private String coverImage;
    //视频文件时长
    private int duration;
    //标题
    private String title;
    //appId
    private long appId;
    //appSecret
    private String appSeckret;

    private IVideo mVideoService;
    private LoadingDialog mLoadingDialog;
    /**
     * True from the moment the request is handed to TaopaiCenter until an error callback or an
     * exception clears it; success leaves it set because the screen then finishes.
     */
    private boolean mUploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content view is set, which is why it comes
        // right after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        filePath = intent.getStringExtra("filePath");
        coverImage = intent.getStringExtra("coverImage");
        duration = intent.getIntExtra("duration",0);
        title = intent.getStringExtra("title");
        appId = intent.getLongExtra("appId",122l);
        appSeckret = intent.getStringExtra("appSeckret");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on resume unless an upload is already in progress.
        if (!mUploading) {
            upload();
        }
    }

    public void upload() {
        try {
            // A null or empty filePath does nothing at all: no dialog, no toast, and the screen
            // stays open.
            if (!TextUtils.isEmpty(filePath)) {
                // The service is looked up once and kept, so retries on later resumes reuse it.
                if (mVideoService == null){
                    mVideoService = ApplicationBundleContext.getInstance().getService(IVideo.class);
                }

                if (TextUtils.isEmpty(title)){
                    // An empty title is replaced by the login nick, then "pick_feed_video_", then
                    // the current time in milliseconds.
                    title = LoginStorage.getInstance().getNick() + "pick_feed_video_" + System.currentTimeMillis();
                }

                // The dialog is created on the first attempt and only re-shown on later retries.
                if(mLoadingDialog == null) {
                    mLoadingDialog = LoadingDialog.show(VideoUploadActivity.this, "视频上传中...", false);
                }else{
                    mLoadingDialog.show();
                }

                // Without the service the attempt ends here and mUploading is never set, so the
                // next onResume tries again.
                if (mVideoService == null){
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    ToastUtil.showToast("上传失败！");
                    return;
                }

                VideoModel videoModel = new VideoModel();
                videoModel.localFilePath = filePath;
                if (!TextUtils.isEmpty(filePath)){
                    try{
                        // The upload name is the current millisecond time plus the extension from
                        // the last dot, e.g. "/sdcard/a.mp4" at time 123 gives "123.mp4"; a path
                        // with no dot makes substring(-1) throw, which is caught and leaves
                        // fileName unset.
                        videoModel.fileName = (System.currentTimeMillis() + filePath.substring(filePath.lastIndexOf(".")));
                    }catch (Exception e){}
                }
                videoModel.localCoverImageUrl = coverImage;
                videoModel.duration = duration;
                // Set before the hand-off so that a resume while the request is in flight does not
                // start another upload.
                mUploading = true;
                TaopaiCenter.upload(videoModel, new VideoUplpadLister() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int percent) {

                    }

                    @Override
                    public void onComplete(final ShareVideoInfo shareVideoInfo) {
                        // The result handling is posted through Handler_ rather than run directly
                        // on the callback's thread.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadingDialog != null) {
                                    mLoadingDialog.dismiss();
                                }

                                // The upload's fileId and coverUrl go back to the caller under the
                                // extras "mVideoId" and "mCoverUrl".
                                String mVideoId = shareVideoInfo.fileId;
                                String mCoverUrl = shareVideoInfo.coverUrl;

                                Intent intent = new Intent();
                                intent.putExtra("mVideoId", mVideoId);
                                intent.putExtra("mCoverUrl", mCoverUrl);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing the flag leaves the screen open and lets the next
                                // onResume start a fresh attempt.
                                mUploading = false;
                                if (mLoadingDialog != null) {
                                    mLoadingDialog.dismiss();
                                }
                                ToastUtil.showToast("上传失败！");
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            // Any exception during setup clears the flag, so a later resume can try again.
            mUploading = false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the screen close with no transition.
        overridePendingTransition(0,0);
    }

}
