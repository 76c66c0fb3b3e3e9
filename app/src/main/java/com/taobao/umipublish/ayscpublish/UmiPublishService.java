/*
 * Runs the async publish as a bound Android Service. A client binds, gets this instance from
 * UmiBinder and calls startAsyncPublic with a TNodeEngine and the page data; that call creates or
 * refreshes the shared UmiPublishData and queues a new UmiPublishTask with PublishServiceProxy.
 * Later start intents carry commands that change the cover, delete media or submit the form, and
 * they act only after startAsyncPublic has set both the data and the task. Video merge progress
 * arrives by local broadcast and is handed to the current task.
 */
package com.taobao.umipublish.ayscpublish;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.publisher.service.export.ayscpublish.PublishServiceProxy;
import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;

public class UmiPublishService extends Service {
    private static final String TAG = "UmiPublishServices";
    /**
     * 业务定义的命令字段
     */
    public static final String ACTION_COMMAND = "action_command";
    /**
     * 媒体数据
     */
    public static final String MEDIA_DATA = "media_data";
    /**
     * 异步提交数据
     */
    public static final String SUBMIT_INFO = "submit_info";
    /**
     * 表单提交的action
     */
    public static final String ACTION_FORM_SUBMIT = "com.taobao.umipublish.ayscpublish.asyncPublishFormSubmit";
    /**
     * submit表单bizcode
     */
    public static final String INPUTS_BIZCODE = "submit_form_bizcode";
    /**
     * input表单数据
     */
    public static final String INPUTS_INFO = "inputs_info";

    /**
     * 更改封面
     */
    public static final String KEY_CHANGE_COVER = "changeVideoCover";
    /**
     * 删除媒体文件
     */
    public static final String KEY_DELETE_MEDIA = "deleteMedia";
    /**
     * 异步提交
     */
    public static final String KEY_ASYNC_SUBMIT = "asyncPublishFormSubmit";

    /**
     * One binder per service; getService returns the outer instance so bound callers can call
     * startAsyncPublic directly.
     */
    private final IBinder mBinder = new UmiBinder();

    public class UmiBinder extends Binder {
        public UmiPublishService getService() {
            return UmiPublishService.this;
        }
    }

    private UmiPublishData mUmiPublishData;
    private UmiPublishTask mPublishTask;
    private TNodeEngine mTNodeEngine;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers for local video_merge broadcasts before any task exists; the receiver checks
        // for a null task, and onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mMergeVideoBroadcastReceiver,
                new IntentFilter("video_merge"));

        //初始化AY发布工程
        PublishServiceProxy.get().init(new UmiPublishAdapter());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Commands are ignored until startAsyncPublic has created both the data and the task, so
        // an early start intent does nothing.
        if (intent != null && mPublishTask != null && mUmiPublishData != null) {
            String command = intent.getStringExtra(ACTION_COMMAND);
            String mediaData = intent.getStringExtra(MEDIA_DATA);
            switch (command) {
                case KEY_CHANGE_COVER:
                    if (!TextUtils.isEmpty(mediaData)) {
                        mUmiPublishData.coverPath = mediaData;
                        // Only the cover path changes; the job is then restarted with the same
                        // tNodeData, which cancels the running task and queues a new one.
                        startAsyncPublic(mTNodeEngine, mUmiPublishData.tNodeData);
                    }
                    break;
                case KEY_DELETE_MEDIA:
                    if (!TextUtils.isEmpty(mediaData)) {
                        JSONObject jsonData = JSONObject.parseObject(mediaData);
                        if (jsonData != null) {
                            if (jsonData.getJSONArray("deleteItems") != null
                                    && jsonData.getJSONArray("deleteItems").size() > 0) {
                                deleteMedia(jsonData.getJSONArray("deleteItems"));
                            }
                            // The upload task is cancelled after any parsable delete request, even
                            // when deleteItems is empty or absent.
                            mPublishTask.cancelUploadTask();
                        }
                    }
                    break;
                case KEY_ASYNC_SUBMIT:
                    String submitInfo = intent.getStringExtra(SUBMIT_INFO);
                    if (!TextUtils.isEmpty(submitInfo)) {
                        JSONObject submitData = JSONObject.parseObject(submitInfo);
                        if (submitData != null) {
                            // Restarts the job, then stores the form and lifts the barrier.
                            // removeBarrier reaches the task this restart just created, since
                            // startAsyncPublic replaced mPublishTask, and that task holds the same
                            // UmiPublishData object, so setting formData afterwards still reaches
                            // it.
                            startAsyncPublic(mTNodeEngine, mUmiPublishData.tNodeData);
                            mUmiPublishData.formData = submitData;
                            mPublishTask.removeBarrier();
                        }
                    }
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 删除媒体文件
     */
    private void deleteMedia(JSONArray deleteItems) {
        if (deleteItems == null || deleteItems.size() == 0){
            return;
        }
        // Each item needs a non-empty path. A video clears videoPath and coverPath only when its
        // path matches the current video; an image blanks the path of every matching entry in
        // tNodeData's images. For every item with a path, whatever its type, that path is removed
        // from fileMap.
        for (int i = 0; i < deleteItems.size(); i++) {
            JSONObject item = deleteItems.getJSONObject(i);
            String type = item.getString("type");
            String path = item.getString("path");
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            //只需要删除视频和图片
            if (TextUtils.equals(type, "video")){
                //删除视频时清空视频路径和封面路径
                if (TextUtils.equals(mUmiPublishData.videoPath, path)){
                    mUmiPublishData.videoPath = null;
                    mUmiPublishData.coverPath = null;
                }
            } else if (TextUtils.equals(type, "image")){
                //删除图片，则将数据中的图片路径置空
                JSONArray images = mUmiPublishData.tNodeData.getJSONArray("images");
                for (int j=0; j<images.size(); j++){
                    JSONObject imageItem = images.getJSONObject(j);
                    if (TextUtils.equals(imageItem.getString("path"), path)){
                        imageItem.put("path", "");
                    }
                }
            }

            //将上传过的文件也统一删除
            mUmiPublishData.fileMap.remove(path);
        }
    }

    /**
     * 开始发布
     */
    public synchronized void startAsyncPublic(TNodeEngine engine, JSONObject data) {
        // Does nothing without both an engine and data. Otherwise one UmiPublishData is kept
        // across restarts and only tNodeData is replaced, so cover, video path, form data and
        // fileMap carry over to the next task.
        if (engine == null || data == null){
            return;
        }

        mTNodeEngine = engine;

        if (mUmiPublishData == null) {
            mUmiPublishData = new UmiPublishData(data);
        } else {
            mUmiPublishData.tNodeData = data;
        }

        //取消前面任何任务
        if (mPublishTask != null) {
            // The old task is cancelled before its replacement is queued.
            mPublishTask.cancelUploadTask();
        }

        //创建任务
        mPublishTask = new UmiPublishTask(engine, mUmiPublishData);

        //添加发布任务
        PublishServiceProxy.get().appendTask(mPublishTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any upload still running when the service is destroyed.
        if(mPublishTask != null) {
            mPublishTask.cancelUploadTask();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMergeVideoBroadcastReceiver);
    }

    private BroadcastReceiver mMergeVideoBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds a VideoMergeState from the broadcast extras; a missing state defaults to 0,
            // which is ERROR, and a missing progress defaults to 0.
            VideoMergeState state = new VideoMergeState(intent.getIntExtra("merge_state", 0),
                    intent.getFloatExtra("merge_progress", 0),
                    intent.getStringExtra("err_msg"),
                    intent.getStringExtra("output_path")
            );
            if (mPublishTask != null) {
                mPublishTask.setVideoMergeState(state);
            }
        }
    };

}
