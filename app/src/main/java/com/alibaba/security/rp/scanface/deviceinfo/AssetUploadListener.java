/*
 * Tracks one asynchronous image upload and stores its result in a URL array that all listeners
 * share. Each listener owns one slot index and one latch count. Success, failure and cancel each
 * count the latch down once, so the waiting uploader wakes when every image has settled. Only
 * success writes a URL into the slot. Success and failure both delete the local image file.
 */
package com.alibaba.security.rp.scanface.deviceinfo;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 上传结果监听
 */
class AssetUploadListener implements ITaskListener {
    final String[] imageUrls;
    final String filePath;
    final int index;
    final CountDownLatch latch;
    final LivenessFlow flow;

    AssetUploadListener(LivenessFlow flow, String filePath, String[] imageUrls, int index, CountDownLatch latch) {
        this.flow = flow;
        this.filePath = filePath;
        this.imageUrls = imageUrls;
        this.index = index;
        this.latch = latch;
    }

    @Override
    public void onWait(IUploaderTask iUploaderTask) {
    }

    @Override
    public void onStart(IUploaderTask iUploaderTask) {
        Log.e("LivenessComponent","arup start upload");
    }

    @Override
    public void onResume(IUploaderTask iUploaderTask) {
    }

    @Override
    public void onPause(IUploaderTask iUploaderTask) {
    }

    @Override
    public void onSuccess(IUploaderTask iUploaderTask, ITaskResult iTaskResult) {
        File file = new File(filePath);
        file.delete();
        Map<String, String> resultMap = iTaskResult.getResult();
        String url;
        if (resultMap != null && resultMap.containsKey("x-arup-biz-ret")) {
            JSONObject ret = JSON.parseObject(resultMap.get("x-arup-biz-ret"));
            String ossBucketName = (ret != null && ret.containsKey("ossBucketName")) ? ret.getString("ossBucketName") : null;
            String ossObjectKey = (ret != null && ret.containsKey("ossObjectKey")) ? ret.getString("ossObjectKey") : null;
            url = (ossBucketName != null && ossObjectKey != null) ? String.format("oss://%s:%s", ossBucketName, ossObjectKey) : null;
        } else {
            url = null;
        }
        imageUrls[index] = url;
        latch.countDown();
    }

    @Override
    public void onFailure(IUploaderTask task, TaskError error) {
        Log.e("LivenessComponent", String.format("arup upload fail, %s %s", error.code, error.info));
        File file = new File(filePath);
        file.delete();
        latch.countDown();
    }

    @Override
    public void onCancel(IUploaderTask task) {
        // Cancel leaves the file on disk and the slot unchanged, but it still counts down so the
        // waiter is not held until the timeout.
        latch.countDown();
    }

    @Override
    public void onProgress(IUploaderTask task, int i) {
    }
}
