/*
 * Holds one upload task: its id, the video to share, its tag info, and mutable progress and status
 * fields. Two tasks are equal when their videos are equal, so id, tags, progress and status play
 * no part in equality or hashing.
 */
package com.taobao.taopai.business.bean.upload;

import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai2.common.UTHelper;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class TaskModel implements Serializable {

    private static final long serialVersionUID = 0x1L;

    public final int id;
    public final ShareVideoInfo video;
    public final List<VideoTagInfo> tagInfos;
    public int progress;
    public int status;
    public int controlStatus;

    public TaskModel(int id, ShareVideoInfo videoInfo, List<VideoTagInfo> tagInfos) {
        this.id = id;
        this.video = videoInfo;
        this.tagInfos = tagInfos;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TaskModel taskModel = (TaskModel) o;
        return Objects.equals(video, taskModel.video);
    }

    @Override
    public int hashCode() {
        return (video != null) ? video.hashCode() : 0;
    }

    /**
     * Records a hit for "TaskModel" through UTHelper before building the task, which calling the
     * constructor directly skips.
     */
    public static TaskModel create(int id, ShareVideoInfo videoInfo, List<VideoTagInfo> tagInfos) {
        UTHelper.statCodeHit("TaskModel");
        return new TaskModel(id, videoInfo, tagInfos);
    }
}
