/*
 * Runs a video upload requested by an Intent and reports progress and outcome only through
 * broadcasts. onStartCommand reads the video path, biz code and optional cover path from extras
 * and, for the single supported action, calls doUploadVideo. That method uploads the video and any
 * cover through DataService and zips the two ITaskResults. Video progress is broadcast as
 * action_upload_progress and any failure as action_upload_error with a message. Success is
 * broadcast as action_upload_complete, carrying a JSON ShareVideoInfo with fileId and coverUrl.
 * The service does not support binding and keeps no state between commands.
 */
package com.taobao.taopai.business.module.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.UTLabStatHelper;
import com.taobao.taopai.logging.Log;
import com.uploader.export.ITaskResult;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class UploadService extends Service {
    private static final String TAG = "UploadService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A sticky restart may deliver a null intent; there is nothing to do in that case.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        // Without an action there is nothing to dispatch, so no upload starts.
        if (TextUtils.isEmpty(action)) {
            return super.onStartCommand(intent, flags, startId);
        }

        // A fresh ShareVideoInfo is created per command and only three fields are filled; bizScene
        // and mBizType keep their defaults when passed to the stat call.
        ShareVideoInfo videoInfo = new ShareVideoInfo();
        videoInfo.mLocalVideoPath = intent.getStringExtra("filePath");
        videoInfo.mUploadVideoBizCode = intent.getStringExtra("bizcode");
        videoInfo.mLocalVideoCoverPath = intent.getStringExtra("coverImage");
        // The video path and biz code are required; the cover path may be absent.
        if (TextUtils.isEmpty(videoInfo.mLocalVideoPath) || TextUtils.isEmpty(videoInfo.mUploadVideoBizCode)) {
            return super.onStartCommand(intent, flags, startId);
        }

        // Only this action string starts work; any other action is ignored.
        switch (action) {
            case "com.taobao.taopai.service.upload.video":
                doUploadVideo(videoInfo);
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Used by the progress observers, the zip error path and result parsing, so each failure
     * source reaches listeners as the same broadcast.
     */
    private void commitEventWhenFailed(String msg) {
        Log.d("UploadDebug", "error");
        Intent intent = new Intent("action_upload_error");
        intent.putExtra("param_upload_error_msg", msg);
        sendBroadcast(intent);
    }

    private void doUploadVideo(final ShareVideoInfo videoInfo) {
        DataService dataService = DataService.newInstance(this);

        // Order matters: the video Single is added first and the cover second, so index 0 of the
        // results is the video and index 1 is the cover.
        List<Single<ITaskResult>> singles = new ArrayList<>(8);
        // onStartCommand already rejected an empty video path, so the video upload is always the
        // first entry.
        if (!TextUtils.isEmpty(videoInfo.mLocalVideoPath)) {
            UTLabStatHelper.statVideoUploadUsage(videoInfo.bizScene, "",
                    videoInfo.mBizType, UploadService.this.getClass().getSimpleName());
            singles.add(dataService.sendVideo(videoInfo.mLocalVideoPath, videoInfo.mUploadVideoBizCode, new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Log.d("UploadDebug", "onSubscribe");
                }

                @Override
                public void onNext(Integer value) {
                    // Each progress value, including the state codes, is rebroadcast to listeners.
                    Log.d("UploadDebug", "progress" + value);
                    Intent intent = new Intent("action_upload_progress");
                    intent.putExtra("param_upload_progress", value);
                    sendBroadcast(intent);
                }

                @Override
                public void onError(Throwable e) {
                    commitEventWhenFailed(e.toString());
                }

                @Override
                public void onComplete() {
                    Log.d("UploadDebug", "onComplete");

                }
            }));
        }

        // The cover is uploaded only when a path was given; otherwise the list holds just the
        // video Single.
        if (!TextUtils.isEmpty(videoInfo.mLocalVideoCoverPath)) {
            singles.add(dataService
                    .sendImage(videoInfo.mLocalVideoCoverPath, new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Integer value) {
                            String.valueOf(value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            commitEventWhenFailed(e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        }

        // The combiner receives results as Object[] in list order and casts them back to
        // ITaskResult.
        Single.zip(singles, objects -> {
            ITaskResult[] taskResults = new ITaskResult[objects.length];
            for (int i = 0, j = objects.length; i < j; i++) {
                taskResults[i] = (ITaskResult) objects[i];
            }
            return taskResults;
        }).subscribe(taskResults -> {
            try {
                ShareVideoInfo shareInfo = new ShareVideoInfo();
                try {
                    if (taskResults.length == 0) {
                        commitEventWhenFailed("results length = 0");
                        return;
                    }
                    if (taskResults.length >= 1) {
                        UploadBizResult bizResult = JSON.parseObject(taskResults[0].getBizResult(), UploadBizResult.class);
                        // If the biz result parses to null, fileId becomes an empty string rather
                        // than null.
                        shareInfo.fileId = bizResult != null ? bizResult.mediaCloudFileId : "";
                    }
                    if (taskResults.length >= 2) {
                        // A second result exists only when a cover was uploaded; with one result,
                        // coverUrl stays unset in the broadcast JSON.
                        shareInfo.coverUrl = taskResults[1].getFileUrl();
                    }
                } catch (Throwable t) {
                    // Parsing errors are broadcast as failures and stop the completion broadcast.
                    commitEventWhenFailed(t.toString());
                    return;
                }
                Intent intent = new Intent("action_upload_complete");
                intent.putExtra("param_upload_result", JSON.toJSONString(shareInfo));
                sendBroadcast(intent);
            } catch (Throwable t) {
                Log.e("UniPublish", t.toString());
            }
        }, throwable -> {
            commitEventWhenFailed(throwable.toString());
        });
    }

}
