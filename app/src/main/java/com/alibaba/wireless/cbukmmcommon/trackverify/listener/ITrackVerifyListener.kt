/*
 * Lets track verification notify the interface of new tasks, changed task status and each verified
 * actual point.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.listener

import app.track.verify.TrackPoint
import app.track4.TrackVerifyTaskImpl

/**
 * track verify 监听器，跟界面交互、事件响应
 */
interface ITrackVerifyListener {
    fun onTaskStatusChanged(task: TrackVerifyTaskImpl)

    fun onNewTaskArrived(task: TrackVerifyTaskImpl)

    fun onActualTrackPointVerified(trackPoint: TrackPoint)
}
