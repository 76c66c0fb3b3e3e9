/*
 * Opens the video picker as soon as it is created and, when the picker returns, uploads the chosen
 * video and cover. It then passes the uploaded file id, file URL, cover URL and duration to the
 * callback registered under "pickVideo" in CallbackManager. The activity shows no screen of its
 * own. Every path through onActivityResult ends in finish(): at once when the result is missing or
 * has another request code, or later from the upload listener once the upload succeeds or fails.
 */
package com.alibaba.wireless.video.publish.bridge;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.util.CallbackManager;
import com.alibaba.wireless.util.IGlobalCallback;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.publish.impl.VideoUplpadLister;
import com.alibaba.wireless.video.publish.model.VideoModel;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

import java.util.HashMap;

public class PickVideoBridgeActivity extends AlibabaBaseLibActivity {

    private static final int REQUEST_CODE_PICK_VIDEO = 101;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Sets syncUpload to false and backCamera to true, and caps recording with 300, which
        // TaopaiCenter appends to the picker URL as max_duration=300; the upload is started from
        // onActivityResult instead.
        TaopaiCenter.startVideoPick(this, REQUEST_CODE_PICK_VIDEO, false, true, 300);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not consulted, so any returned Intent with this request code goes on to
        // upload.
        if(requestCode == REQUEST_CODE_PICK_VIDEO && data != null){
           VideoModel video = new VideoModel();
           
           // Missing extras give duration 0 and null paths; TaopaiCenter.upload turns cover upload
           // off when the cover path is null or empty.
           video.duration = data.getIntExtra("duration", 0);
           video.localCoverImageUrl = data.getStringExtra("coverImage");
           video.localFilePath = data.getStringExtra("videoURL");
           TaopaiCenter.upload(video, new VideoUplpadLister() {
            
            @Override
            public void onStart() {
                
            }
            
            @Override
            public void onProgress(int progress) {
                
            }
            
            @Override
            public void onError() {
                // Shows an upload-failure toast and closes the activity; the "pickVideo" callback
                // is not called on failure.
                ToastUtil.showToast("上传失败");
                finish();
            }
            
            @Override
            public void onComplete(ShareVideoInfo info) {
                HashMap<String,Object> params = new HashMap<String,Object>();
                params.put("fileId", info.fileId);
                params.put("fileUrl", info.fileUrl);
                params.put("coverUrl", info.coverUrl);
                params.put("duration", info.mDuration);
                
                // The callback is looked up only after the upload completes; if none is
                // registered, the results are dropped and the activity still finishes.
                IGlobalCallback observer = CallbackManager.getInstance().getCallback("pickVideo");
                if(observer != null){
                    observer.executeCallback(params);
                }
                finish();
            }
        });

        }else{
            finish();
        }
    }
}
