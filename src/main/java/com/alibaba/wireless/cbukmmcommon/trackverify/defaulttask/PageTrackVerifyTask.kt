/*
 * Builds a page-view verification task holding one collection, "页面点", with a single
 * PageTrackPoint. The collection is added during construction to the list handed to the base
 * class, so a supplied list ends up with one more entry.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.defaulttask

import com.alibaba.wireless.cbukmmcommon.trackverify.defaulttask.point.PageTrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.PrimitiveList
import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.PrimitiveLong
import com.alibaba.wireless.cbukmmcommon.trackverify.task.TrackPointCollection
import com.alibaba.wireless.cbukmmcommon.trackverify.task.TrackVerifyTask

class PageTrackVerifyTask @JvmOverloads constructor(
    taskStartTimestamp: PrimitiveLong = PrimitiveLong(-1L),
    taskFinishTimestamp: PrimitiveLong = PrimitiveLong(-1L),
    trackPointCollections: PrimitiveList<TrackPointCollection> = PrimitiveList(),
) : TrackVerifyTask(taskStartTimestamp, taskFinishTimestamp, trackPointCollections) {

    init {
        id = "native-页面点校验"
        desc = "native-页面点校验"
        trackPointCollections.add(
            SpecialTrackPointCollection().apply {
                id = "页面点"
                addTrackPoint(PageTrackPoint())
            }
        )
    }
}
