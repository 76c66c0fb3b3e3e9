/*
 * Front end over the single TaskManager: constructing it makes sure the manager exists, and task
 * and listener calls are passed straight through. It also builds uploads that bypass the task
 * list, returned as Singles for weitao and for material. It converts task models into the beans a
 * task page shows.
 */
package com.taobao.taopai.business.module.upload;

import android.content.Context;

import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.request.upload.UploadTaskModel;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai2.common.UTHelper;

import com.taobao.taopai.business.project.VideoTagInfo;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传任务管理器客户端
 */
public class UploadManagerClient {

    private static final String TAG = "UploadManager";

    // 0:等待上传
    public static final int STATUS_WAITING = 0;
    // 1:上传中
    public static final int STATUS_UPLOADING = 1;
    // 2:暂停状态
    public static final int STATUS_PAUSED = 2;
    //3:失败
    public static final int STATUS_FAILD = 3;
    // 4.手动重试的状态
    public static final int STATUS_RETRY = 4;

    private final TaskManager impl;

    /**
     * initialize must run before get, which returns null until the manager exists.
     */
    public UploadManagerClient(Context context) {
        initialize(context);
        impl = TaskManager.get();
    }

    public List<TaskModel> getTasks() {
        return impl.getTasks();
    }

    public int getTaskCount() {
        return impl.getTaskCount();
    }

    /**
     * 微淘的添加本地上传任务方法
     */
    public void addLocalTask(ShareVideoInfo shareVideoInfo, PublishTracker tracker) {
        impl.addLocalTaskForShareMain(shareVideoInfo, tracker);
    }

    /**
     * A local task that carries the video's tags with it.
     */
    public void addLocalTask(ShareVideoInfo shareVideoInfo, List<VideoTagInfo> tags, PublishTracker tracker) {
        impl.addLocalTaskForShareMain(shareVideoInfo, tags, tracker);
    }

    /**
     * 素材的添加本地上传任务方法 (the caller marks the video as material, videoType 1)
     */
    public void addLocalTaskForMaterial(ShareVideoInfo shareVideoInfo, PublishTracker tracker) {
        // Takes the same path as addLocalTask; only the video's own fields differ.
        impl.addLocalTaskForShareMain(shareVideoInfo, tracker);
    }

    /**
     * The video and its cover uploaded as material; like newWeitaoUpload not recorded as a task,
     * and nothing is posted to weitao.
     */
    public Single<ShareVideoInfo> newMaterialUpload(ShareVideoInfo shareVideoInfo, PublishTracker tracker) {
        UploadObservables.UploadCallbackImpl callback = new UploadObservables.UploadCallbackImpl(impl, shareVideoInfo, tracker);
        // Video and cover uploads are two Singles joined by zip. The result is the same
        // shareVideoInfo object once both succeed, and an error from either fails the whole
        // Single.
        return Single.zip(UploadObservables.videoObservable(shareVideoInfo, callback),
                UploadObservables.coverObservable(shareVideoInfo, callback), (video, cover) -> shareVideoInfo);
    }

    public Single<ShareVideoInfo> newGoHiUpload(ShareVideoInfo shareVideoInfo) {
        // Same as a material upload, with no tracker.
        return newMaterialUpload(shareVideoInfo, null);
    }

    public Single<ShareVideoInfo> newWeitaoUpload(ShareVideoInfo shareVideoInfo, PublishTracker tracker) {
        // No TaskModel is made here, so the list, the cache and TaskSubscriber are not involved.
        return UploadObservables.forWeitao(impl, shareVideoInfo, tracker);
    }

    /**
     * 重试上传指定任务。
     */
    public void retry(TaskModel model) {
        impl.retry(model);
    }

    public void removeTaskById(int taskId) {
        impl.removeTaskById(taskId);
    }

    public void addTaskListener(TaskListener listener) {
        impl.addTaskListener(listener);
    }

    public void removeTaskListener(TaskListener listener) {
        impl.removeTaskListener(listener);
    }

    /**
     * 将任务集写入缓存
     */
    public void persist() {
        impl.syncTasksToCache();
    }

    /**
     * 初始化
     */
    public static void initialize(Context context) {
        // Runs on every construction; TaskManager ignores repeat calls, but the stat hit is
        // recorded each time.
        TaskManager.initialize(TPFileUtils.getTaskManagerWorkDir(context));

        UTHelper.statCodeHit("UploadManagerClient");
    }

    /**
     * @param dataList 任务数据
     * @return 转换成页面展示的数据
     */
    public List<UploadTaskModel.UploadTaskBean> transform(List<TaskModel> dataList) {
        List<UploadTaskModel.UploadTaskBean> result = new ArrayList<>();
        int thumbWidth = 504;
        // Each task must carry a video, since its fields are read without a null check.
        for (int i = 0; i < dataList.size(); i++) {
            TaskModel bean = dataList.get(i);
            UploadTaskModel.UploadTaskBean uploadTaskBean = new UploadTaskModel.UploadTaskBean();
            uploadTaskBean.taskKey = uploadTaskBean.localVideoPath = bean.video.mLocalVideoPath;
            uploadTaskBean.coverImg = "file://" + bean.video.mLocalVideoCoverPath;
            // Hours are fixed at 00: an mDuration of 125 gives 00:02:05, and above 5999 the minute
            // field grows to three digits.
            uploadTaskBean.duration = "00:" + String.format("%02d", bean.video.mDuration / 60) + ":" + String.format("%02d", bean.video.mDuration % 60);
            uploadTaskBean.width = thumbWidth + "";
            uploadTaskBean.title = bean.video.mTitle;
            // Both descriptions are fixed whatever the task's status.
            uploadTaskBean.pushStatusDesc = "审核中";
            uploadTaskBean.statusDesc = "审核中";

            if (bean.video.width > 0 && bean.video.height > 0) {
                // Height keeps the video's aspect at the fixed width, with integer division: a
                // 1080 by 1920 video gives 1920*504/1080 = 896.
                uploadTaskBean.height = bean.video.height * thumbWidth / bean.video.width + "";
            } else {
                Log.e(TAG, "video size not set, assuming 1:1");
                // A missing width or height falls back to a square, height 504.
                uploadTaskBean.height = uploadTaskBean.width;
            }

            // 1: 素材视频
            if (bean.video.videoType == 1) {
                // Any other type leaves videoType at the bean's default.
                uploadTaskBean.videoType = "material";
            }
            result.add(uploadTaskBean);
        }

        return result;
    }

}
