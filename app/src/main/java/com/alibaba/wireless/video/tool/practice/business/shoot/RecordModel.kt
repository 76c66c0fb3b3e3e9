/*
 * Keeps the ordered list of recorded segments with their durations and converts it to TPVideoBean
 * items for the Taopai clip API. Removal drops entries from the list at once. The files themselves
 * are deleted later on AsyncTask's serial executor, one task at a time in submit order.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot

import android.os.AsyncTask
import com.alibaba.wireless.video.tool.practice.business.shoot.bean.LocalVideoBean
import com.alibaba.wireless.video.tool.practice.common.utils.VideoRetrieverUtils
import com.taobao.taopai.business.util.FileUtil
import com.taobao.taopai.clip.TPVideoBean
import com.taobao.taopai.material.bean.MaterialDetail
import java.io.File

class RecordModel {

    /** 视频列表 */
    var mVideoList = ArrayList<LocalVideoBean>()
    var mFilterList = ArrayList<MaterialDetail>()


    fun addVideo(videoPath: String?) {
        val bean = LocalVideoBean()
        bean.mediaPath = videoPath
        // Stores the retriever's duration divided by 1000, and both total methods sum this stored
        // value.
        bean.duration = VideoRetrieverUtils.getVideoDuration(videoPath) / 1000
        mVideoList.add(bean)
    }

    fun removeLast() {
        if (mVideoList.size >= 1) {
            val lastVideo = mVideoList[mVideoList.size - 1]
            removeVideo(lastVideo)
        }
    }

    /**
     * 移除指定视频
     */
    fun removeVideo(videoBean: LocalVideoBean?) {
        // A null bean is allowed: nothing is removed and the background task skips deletion.
        mVideoList.remove(videoBean)
        //移除同时删除视频文件
        AsyncTask.SERIAL_EXECUTOR.execute {
            if (videoBean?.mediaPath != null) {
                FileUtil.delete(File(videoBean.mediaPath))
            }
        }
    }

    /**
     * 移除所有视频
     */
    fun removeAllVideo() {
        if (mVideoList.isEmpty()) {
            return
        }
        val deleteList = ArrayList<LocalVideoBean>()
        // The list is copied before it is cleared, so the background task deletes a snapshot and
        // later additions are left alone.
        deleteList.addAll(mVideoList)
        mVideoList.clear()
        //移除同时删除视频文件
        AsyncTask.SERIAL_EXECUTOR.execute {
            for (videoBean in deleteList) {
                FileUtil.delete(File(videoBean.mediaPath))
            }
        }
    }

    /**
     * Sums the stored duration of each segment, giving the same result as videoTotalDuration and 0
     * for an empty list.
     */
    fun getTotalDurationMs(): Long {
        var totalMs = 0L
        for (videoBean in mVideoList) {
            totalMs += videoBean.duration
        }
        return totalMs
    }

    /**
     * Builds a new list on every read, copying each segment's path and stored duration in
     * recording order.
     */
    val tpVideoList: List<TPVideoBean>
        get() {
            val tpVideoList = ArrayList<TPVideoBean>()
            for (videoBean in mVideoList) {
                val videoBean1 = TPVideoBean()
                videoBean1.videoFile = videoBean.mediaPath
                videoBean1.videoTimes = videoBean.duration
                tpVideoList.add(videoBean1)
            }
            return tpVideoList
        }

    fun videoCount(): Int {
        return mVideoList.size
    }

    fun videoTotalDuration(): Long {
        var totalDuration = 0L
        for (videoBean in mVideoList) {
            totalDuration += videoBean.duration
        }
        return totalDuration
    }
}
