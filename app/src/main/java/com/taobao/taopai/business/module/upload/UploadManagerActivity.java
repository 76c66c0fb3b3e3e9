/*
 * Hosts a Weex page that lists the current upload tasks and relays their progress to it. On init
 * it takes a snapshot of the tasks from UploadManagerClient, hands it to the WeexPageFragment as
 * JSON initial data, and registers a weakly held listener for task events. Progress events update
 * the cached TaskModel in place and push it to every registered UploadProgressClient, while
 * completion, removal and error events first reload the whole list from the client. A local
 * broadcast carrying a task key retries the matching task; that receiver is registered in init and
 * onResume and removed in onStop, where the client also persists its tasks.
 */
package com.taobao.taopai.business.module.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.session.PageContract;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.VideoManagerPageTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.weex.UploadPageData;
import com.taobao.taopai.business.weex.UploadProgressClient;
import com.taobao.taopai.business.weex.UploadProgressHost;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPLogUtils;
import com.taobao.weex.WXSDKInstance;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *  上传管理界面
 *
 */
public class UploadManagerActivity
    extends BaseActivity
    implements UploadProgressHost {

    /**
     * Created lazily by registerRetryReceiver and set back to null by unregisterReceiver, so null
     * doubles as the "not registered" flag that keeps repeated onResume calls from registering
     * twice.
     */
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver retryReceiver;
    private static final String TAG = "UploadManagerActivity";
    private WeexPageFragment weexPageFragment;
    private UploadManagerClient client;

    /**
     * Snapshot of client.getTasks(): onProgress changes its entries in place, and notifyChanged
     * replaces its whole contents.
     */
    private List<TaskModel> localTaskModels = new ArrayList<>();

    /**
     * Kept in a field so onDestroy can remove the exact instance that init added to the client.
     */
    private TaskListenerImpl listener;
    /**
     * The synchronized wrapper locks each single call, but iterating it still needs an explicit
     * lock on the list, as onProgress takes.
     */
    private final List<UploadProgressClient> listeners = Collections.synchronizedList(new ArrayList<UploadProgressClient>());

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    protected void init() {
        setContentView(R.layout.taopai_weex_root);

        client = new UploadManagerClient(this);
        // Filled before the fragment is built, because constructLocalTaskForWeex below reads this
        // list for the page's initial data.
        localTaskModels.addAll(client.getTasks());
        listener = new TaskListenerImpl(this);
        client.addTaskListener(listener);
        String url = OrangeUtil.getUploadPageUrl(this);
        // Receives the JSON task snapshot as initial data, or null when there are no tasks, and is
        // placed into fl_weex_root.
        weexPageFragment = WeexPageFragment.newInstanceWithUrl(this, WeexPageFragment.class, url, url,
                null, constructLocalTaskForWeex(), R.id.fl_weex_root);
        weexPageFragment.setRenderListener(new UploadWeexListener());

        //注册broadcastReceiver
        registerRetryReceiver();
    }

    /**
     * Returns null rather than JSON for an empty list; otherwise it wraps client.transform of the
     * snapshot in UploadPageData.bizData and serializes it with fastjson.
     */
    public String constructLocalTaskForWeex() {
        if (localTaskModels == null || localTaskModels.size() == 0) {
            return null;
        }
        UploadPageData pageData = new UploadPageData();
        pageData.bizData = client.transform(localTaskModels);
        return JSON.toJSONString(pageData);
    }

    @Override
    protected Bundle createResult() {
        return new SessionResult.Builder()
            .setProject(mTaopaiParams)
            .setSession(session)
            .get();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers after onStop removed the receiver; on the first resume after init, the null
        // check in registerRetryReceiver makes this a no-op.
        registerRetryReceiver();
        VideoManagerPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoManagerPageTracker.TRACKER.onActivityPause(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        //onStop后 直接持久化
        client.persist();
        // Pairs with the registration in onResume, so retry broadcasts that arrive while the
        // activity is stopped are not handled.
        unregisterReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (client != null) {
            // Removes the same listener instance that init added.
            client.removeTaskListener(listener);
        }
    }

    @Override
    public void onBackPressed() {
        dismissProgress();
        // Inside a workflow, leaving the page advances to the next step; otherwise the page is
        // simply finished.
        if (PageContract.isWorkflow(getIntent())) {
            goNext();
        } else {
            finishPage();
        }
    }

    @Override
    public void goToNormalNext() {
        // Forward navigation takes the same path as the back key.
        onBackPressed();
    }

    private void onTaskCompleted(ShareVideoInfo videoInfo) {
        TPLogUtils.d("onTaskCompleted: ");
        notifyChanged(videoInfo);
    }


    private void onTaskRemove(ShareVideoInfo video) {
        TPLogUtils.d("onTaskRemove: ");
        notifyChanged(video);
    }

    private void onError(ShareVideoInfo video, Throwable throwable) {
        TPLogUtils.d( "onError: ");
        notifyChanged(video);
    }

    /**
     * Re-reads every task from the client, then finds the first task whose video equals the
     * event's video and pushes that model to each progress client; if no task matches, nothing is
     * sent.
     */
    private void notifyChanged(ShareVideoInfo video) {
        localTaskModels.clear();
        localTaskModels.addAll(client.getTasks());
        if (localTaskModels == null) {
            localTaskModels = new ArrayList<>();
        }
        if (localTaskModels != null) {
            for (TaskModel t : localTaskModels) {
                if (t.video.equals(video) ) {
                    if (listeners != null) {
                        for (UploadProgressClient cl : listeners) {
                            cl.progress(t);
                        }
                    }
                    break;
                }
            }
        }
    }


    /**
     * Unlike notifyChanged, this does not re-read the client and only changes the cached model.
     * For example, progress 42 for video V sets the first matching task's progress to 42 and calls
     * progress on each client.
     */
    private void onProgress(ShareVideoInfo video, int progress) {
        TPLogUtils.d( "onProgress() called with: video = [" + video
            + "], progress = [" + progress + "]");

        // -1 and -2 are status codes, not progress values
        if (progress == -1 ||
            progress == -2) {
            return;
        }

        if (localTaskModels != null) {
            for (TaskModel t : localTaskModels) {
                if (t.video.equals(video)) {
                    t.progress = progress;
                    if (listeners != null) {
                        // Holds the list's lock while iterating, so adds from
                        // addVideoProgressListener cannot interleave with the loop.
                        synchronized (listeners) {
                            for (UploadProgressClient cl : listeners) {
                                cl.progress(t);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }


    @Override
    public void addVideoProgressListener(UploadProgressClient listener) {
        // Nulls and clients already present (by equals) are skipped, so each client is told once
        // per event.
        if (listener == null)
            return;
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

    }

    private void registerRetryReceiver() {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);

            retryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The key is compared with each model's local video path, and the first match
                    // is set to status 1 and passed to client.retry; a key that matches no task
                    // does nothing.
                    String key = intent.getStringExtra("taskKey");
                    if (localTaskModels != null) {
                        for (TaskModel model : localTaskModels) {
                            if (TextUtils.equals(key, model.video.mLocalVideoPath)) {
                                model.status = 1;
                                client.retry(model);
                                break;
                            }
                        }
                    }
                }
            };
            // Only broadcasts sent with exactly this action through LocalBroadcastManager reach
            // the receiver.
            localBroadcastManager.registerReceiver(retryReceiver, new IntentFilter("com.taobao.android.taopai.broadcast.reupload"));
        }
    }


    private void unregisterReceiver() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(retryReceiver);
            retryReceiver = null;
            localBroadcastManager = null;
        }
    }


    /**
     * Static and holding the activity only weakly, so the client's listener list does not keep a
     * finished activity alive; once the activity has been collected, every event is dropped.
     */
    private static class TaskListenerImpl implements TaskListener {

        WeakReference<UploadManagerActivity> ref;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        public TaskListenerImpl(UploadManagerActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void onTaskCountChanged(int count) {

        }

        @Override
        public void onProgress(ShareVideoInfo video, int progress) {
            UploadManagerActivity activity = ref.get();
            if (activity == null) {
                return;
            }

            activity.onProgress(video, progress);

        }

        @Override
        public void onError(ShareVideoInfo video, Throwable throwable) {
            UploadManagerActivity activity = ref.get();
            if (activity == null) {
                return;
            }

            activity.onError(video, throwable);

        }

        @Override
        public void onTaskRemove(ShareVideoInfo video) {
            UploadManagerActivity activity = ref.get();
            if (activity == null) {
                return;
            }

            activity.onTaskRemove(video);
        }

        @Override
        public void onTaskCompleted(ShareVideoInfo videoInfo) {
            UploadManagerActivity activity = ref.get();
            if (activity == null) {
                return;
            }

            activity.onTaskCompleted(videoInfo);
        }
    }

    /**
     * Only adds logging of render exceptions on top of the default handling.
     */
    public class UploadWeexListener extends WeexPageFragment.WXRenderListenerAdapter {

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
            super.onException(instance, errCode, msg);
            Log.e(TAG, "onException: " + errCode + "s1" + msg);
        }
    }


}
