/*
 * Hosts MainPresenter and turns results from other screens into either this activity's own result
 * or a video upload. Request 101 copies five string extras into a result with code 101. Requests
 * 110 and 2001 take a local video, check its duration, use or generate a cover, and upload through
 * TaopaiCenter behind a progress dialog. On success it opens UploadCompleteActivity when
 * OfferStore holds offer info, which MainPresenter sets from the launch URI; otherwise it returns
 * the upload fields as result 101 and finishes. onDestroy clears OfferStore and script.json, and a
 * handled permission result starts a video scan on the main thread.
 */
package com.alibaba.wireless.video.tool.practice.business.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.publish.impl.VideoUplpadLister;
import com.alibaba.wireless.video.publish.model.VideoModel;
import com.alibaba.wireless.video.tool.practice.base.BasePresenterActivity;
import com.alibaba.wireless.video.tool.practice.business.complete.UploadCompleteActivity;
import com.alibaba.wireless.video.tool.practice.business.offer.OfferStore;
import com.alibaba.wireless.video.tool.practice.common.PathConfig;
import com.alibaba.wireless.video.tool.practice.common.utils.BitmapUtil;
import com.alibaba.wireless.video.tool.practice.common.utils.FileUtils;
import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.thread.UIPoster;

import java.util.HashMap;

public class MainActivity extends BasePresenterActivity<MainPresenter> {


    private ProgressDialog mProgressDialog;

    /**
     * Set in createPresenter and null until that runs; the permission callback and
     * getMainPresenter read it.
     */
    private MainPresenter mMainPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected MainPresenter createPresenter() {
        mMainPresenter = new MainPresenter(this,getIntent());
        return mMainPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // OfferStore is a process-wide singleton, so clearing it keeps the next launch from seeing
        // this launch's offer.
        OfferStore.getInstance().clear();
        FileUtils.clearFile(FileUtils.dir.getAbsolutePath()+"/script.json");
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result of request 101; when data or its extras are null no result is set.
        if(requestCode ==101){
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Intent intent = new Intent();
                    intent.putExtra("coverImage", bundle.getString("coverImage"));
                    intent.putExtra("videoURL", bundle.getString("videoURL"));
                    intent.putExtra("fileURL", bundle.getString("fileURL"));
                    intent.putExtra("fileId", bundle.getString("fileId"));
                    intent.putExtra("duration", bundle.getString("duration"));
                    intent.setPackage(getPackageName());
                    // Only sets the result; the activity stays open.
                    setResult(101, intent);
                }
            }
        }else if(requestCode == 110||requestCode == 2001){
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    final String mLocalFilePath = extras.getString("videoURL");
                    String launchUri = extras.getString("launchUri");
                    final String videoCover = extras.getString("videoCover");
                    // Bundle.getInt returns 0 for a missing key, so a result without a duration
                    // fails the range check below.
                    int duration = extras.getInt("duration");
                    // The accepted range is 15 to 301 inclusive: 14 and 302 are rejected with a
                    // toast and no upload, while 301 passes.
                    if (duration < 15 || duration > 301) {
                        ToastUtil.toastShow(getApplicationContext(), "视频时长必须在15s～300s");
                        return;
                    }
                    Uri.parse(launchUri);
                    VideoModel videoModel = new VideoModel();
                    videoModel.duration = duration;
                    if (!TextUtils.isEmpty(videoCover)) {
                        videoModel.localCoverImageUrl = videoCover;
                    } else {
                        // No cover was supplied, so a frame is taken from the local file at
                        // 720x1280 and saved at quality 90 to a new path from PathConfig, which
                        // then becomes the cover.
                        Bitmap bitmap = BitmapUtil.getVideoThumbnail(mLocalFilePath, 720,
                                1280, 2);
                        String imagePath = PathConfig.getImageOutputPath();
                        BitmapUtil.saveBitmap(bitmap, imagePath,90);
                        videoModel.localCoverImageUrl = imagePath;
                    }
                    videoModel.localFilePath = mLocalFilePath;
                    // The dialog cannot be cancelled, so the user stays blocked until onComplete
                    // or onError dismisses it.
                    mProgressDialog = new ProgressDialog(this);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                    TaopaiCenter.upload(videoModel, new VideoUplpadLister() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(int progress) {
                            // Replaces the dialog text with the percentage on each progress
                            // callback.
                            mProgressDialog.setMessage("上传中" + progress + "%");
                        }

                        @Override
                        public void onComplete(final ShareVideoInfo shareVideoInfo) {
                            mProgressDialog.dismiss();
                            // The raw HashMap is passed as the serializable extra video_info;
                            // duration is put in as shareVideoInfo.mDuration.
                            HashMap map = new HashMap();
                            map.put("fileId", shareVideoInfo.fileId);
                            map.put("fileUrl", shareVideoInfo.fileUrl);
                            map.put("coverUrl", shareVideoInfo.coverUrl);
                            map.put("duration", shareVideoInfo.mDuration);
                            map.put("localFilePath",mLocalFilePath);
                            ToastUtil.toastShow(getApplicationContext(), "视频上传成功");
                            // With an offer present the flow continues to the completion screen
                            // without finishing this activity; without one the upload fields go
                            // back to the caller.
                            if (OfferStore.getInstance()!=null&&OfferStore.getInstance().getOfferInfo()!=null){
                                Intent intent = new Intent();
                                intent.setClass(MainActivity.this,UploadCompleteActivity.class);
                                intent.putExtra("video_info",map);
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent();
                                intent.putExtra("coverImage", shareVideoInfo.coverUrl);
                                intent.putExtra("videoURL", mLocalFilePath);
                                intent.putExtra("fileURL", shareVideoInfo.fileUrl);
                                intent.putExtra("fileId", shareVideoInfo.fileId);
                                intent.putExtra("duration", shareVideoInfo.mDuration);
                                intent.setPackage(getPackageName());
                                // Result code 101 matches the forwarding branch above, so callers
                                // receive the same keys either way; here fileURL and videoURL come
                                // from the upload and the local path.
                                MainActivity.this.setResult(101, intent);
                                MainActivity.this.finish();
                            }



                        }

                        @Override
                        public void onError() {
                            ToastUtil.toastShow(getApplicationContext(), "视频上传失败");
                            mProgressDialog.dismiss();
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // A scan starts only when PermissionUtil returns true; it is run on the main thread,
        // posted there through UIPoster when this callback arrives on another thread.
        if (PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            //扫描媒体库
            if (!isMainThread()) {
                UIPoster.post(() -> mMainPresenter.scanVideos());
            } else {
                mMainPresenter.scanVideos();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    private boolean isMainThread(){
        // Compares loopers: true only when the calling thread runs the main looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public MainPresenter getMainPresenter() {
        return mMainPresenter;
    }
}
