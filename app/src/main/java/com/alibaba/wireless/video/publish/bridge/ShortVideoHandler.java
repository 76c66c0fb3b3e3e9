/*
 * Handles the uploadVideo action from a WindVane web page. It copies the duration, cover image and
 * video path from the JSON parameters into a VideoModel and starts an upload through TaopaiCenter.
 * It reports a failure through the callback's error method, and on completion it returns the file
 * id, URLs and duration.
 */
package com.alibaba.wireless.video.publish.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.publish.impl.VideoUplpadLister;
import com.alibaba.wireless.video.publish.model.VideoModel;
import com.alibaba.wireless.zenlarex.AliWvAppMgr;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

import java.util.HashMap;

public class ShortVideoHandler extends BaseAliWvApiPlugin {

    private static final String ACTION_UPLOAD_VIDEO = "uploadVideo";
    
    @Override
    public boolean execute(String action, String rawParams,
                           final WVCallBackContext callback) {
        AliWvContext context = AliWvAppMgr.getInstance().getAliWvContext();
        // Without an app context or activity, the call returns false before any parsing.
        if(context == null || context.getActivity() == null){
            return false;
        }
        if(ACTION_UPLOAD_VIDEO.equals(action)){
            JSONObject params = JSONObject.parseObject(rawParams);
            if (params == null) {
                // If the parameters parse to null, no upload starts and the base plugin decides
                // the result.
                return super.execute(action, rawParams, callback);
            }

            VideoModel video = new VideoModel();
            // getIntValue gives 0 when duration is missing.
            video.duration = params.getIntValue("duration");
            video.localCoverImageUrl = params.getString("coverImage");
            video.localFilePath = params.getString("videoURL");
            // The upload's outcome arrives later through this listener, and onStart and onProgress
            // do nothing.
            TaopaiCenter.upload(video, new VideoUplpadLister() {
             
             @Override
             public void onStart() {
                 
             }
             
             @Override
             public void onProgress(int progress) {
                 
             }
             
             @Override
             public void onError() {
                 callback.error();
             }
             
             @Override
             public void onComplete(ShareVideoInfo info) {
                 HashMap<String,Object> params = new HashMap<String,Object>();
                 params.put("fileId", info.fileId);
                 params.put("fileUrl", info.fileUrl);
                 params.put("coverUrl", info.coverUrl);
                 params.put("duration", info.mDuration);
                 // JSAPIUtil sends the result map first, then success() is also called on the same
                 // callback.
                 JSAPIUtil.callbackSucess(callback, params);
                 callback.success();
             }
         });
        }
        
        // Every action reaches this line, including one whose upload has just started, so the
        // return value comes from the base plugin rather than from the upload.
        return super.execute(action, rawParams, callback);
    }
}
