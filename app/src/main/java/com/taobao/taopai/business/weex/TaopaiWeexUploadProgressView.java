/*
 * A Weex component that shows upload progress for one task, picked by the taskKey prop and matched
 * against the video's local path. Setting taskKey registers this view with the hosting context,
 * which must implement UploadProgressHost. The host then pushes TaskModel updates through
 * progress, which filters by key and calls update. Statuses 3 and 4 show the retry row, and
 * tapping retry sends a local reupload broadcast. Status 3 and reaching 100 percent are reported
 * to the JS callback set through uploadCallBack.
 */
package com.taobao.taopai.business.weex;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

public class TaopaiWeexUploadProgressView extends WXComponent<View> implements UploadProgressClient {

    private View root;

    private String taskKey;

    private TextView percent;

    private TextView status;

    private View retry;

    private View llRetryRoot;

    private View llUploadingRoot;

    private final UploadProgressHost host;

    private ProgressBar progressBar;

    public TaopaiWeexUploadProgressView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        // The cast runs at construction, so the Weex instance's context must implement
        // UploadProgressHost or creation throws ClassCastException.
        host = (UploadProgressHost) instance.getContext();
    }

    @Override
    protected View initComponentHostView(@NonNull final Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.taopai_weex_upload_progress,null);
        llUploadingRoot = root.findViewById(R.id.ll_uploading_root);
        llRetryRoot = root.findViewById(R.id.ll_retry);
        retry = root.findViewById(R.id.tv_retry);
        progressBar = (ProgressBar)root.findViewById(R.id.pb);
        percent = (TextView) root.findViewById(R.id.tv_percent);
        status = (TextView) root.findViewById(R.id.tv_status);
        // The view starts in the uploading layout because 1 falls into the default branch of
        // doUpdateViewState.
        doUpdateViewState(1);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries the current taskKey as its extra. The view then switches back
                // to the uploading row at once, without waiting for a progress update.
                Intent intent = new Intent("com.taobao.android.taopai.broadcast.reupload");
                intent.putExtra("taskKey", taskKey);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                llRetryRoot.setVisibility(View.GONE);
                llUploadingRoot.setVisibility(View.VISIBLE);
            }
        });
        return root;
    }

    @WXComponentProp(name = "taskKey")
    public void setTaskKey(String key) {
        this.taskKey = key;

        // Each assignment of the prop calls addVideoProgressListener again. The progress method
        // matches against whichever key was set last.
        host.addVideoProgressListener(this);
    }

    private JSCallback callback;

    @JSMethod(uiThread=false)
    public void uploadCallBack(JSCallback callBack) {
        // Only the latest callback is kept. Until one is set, update changes the views but sends
        // no notifications.
        callback = callBack;
    }

    public void update(TaskModel model) {
        percent.setText(model.progress + "%");
        progressBar.setProgress(model.progress);
        doUpdateViewState(model.status);

        // Status 3 invokes the callback with status "0" and the video id. Status 4 only changes
        // the layout through doUpdateViewState.
        if (model.status == 3) {
            if (callback != null) {
                Map<String, String> data = new HashMap<>();
                data.put("status", "0");
                data.put("videoId", model.video.videoId);
                callback.invoke(data);
            }
        } else if (model.status == 4) {

        } else {
            // For any other status, progress below 100 shows the uploading text. At 100 the whole
            // view is hidden and the callback gets status "1". For example, status 1 with progress
            // 40 shows "40%" and the uploading text.
            status.setTextColor(status.getResources().getColor(R.color.taopai_gray_9));
            if (model.progress == 0) {
                status.setText(R.string.tp_uploading);
            } else if (model.progress < 100) {
                status.setText(R.string.tp_uploading);
            } else {
                root.setVisibility(View.GONE);

                if (callback != null) {
                    Map<String, String> data = new HashMap<>();
                    data.put("status", "1");
                    data.put("videoId", model.video.videoId);
                    callback.invoke(data);
                }

            }
        }
    }

    /**
     * States 3 and 4 show the retry row and hide the uploading row. Any other value does the
     * reverse.
     */
    private void doUpdateViewState(int state) {
        switch (state) {
            case 3 :
                llRetryRoot.setVisibility(View.VISIBLE);
                llUploadingRoot.setVisibility(View.GONE);
                break;

            case 4 :
                llRetryRoot.setVisibility(View.VISIBLE);
                llUploadingRoot.setVisibility(View.GONE);
                break;

            default:
                llRetryRoot.setVisibility(View.GONE);
                llUploadingRoot.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void progress(TaskModel model) {
        if (model != null && model.video != null) {
            // Updates for other tasks are ignored. A null taskKey matches only a null path,
            // because TextUtils.equals treats two nulls as equal.
            if (TextUtils.equals(taskKey, model.video.mLocalVideoPath)) {
                update(model);
            }
        }
    }

}
