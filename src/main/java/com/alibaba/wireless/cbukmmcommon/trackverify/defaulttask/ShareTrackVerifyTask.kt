/*
 * Builds a share verification task and appends two collections at construction: one for the share
 * dialog and one for app wake-ups from shared links. The dialog collection holds one
 * ShareExposePoint followed by ten ShareClickPoint entries. Each click point is given a channel
 * key, a display label and the same expose point instance. The wake collection holds three
 * ShareWakePoint entries, one per string key.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.defaulttask

import com.alibaba.wireless.cbukmmcommon.trackverify.defaulttask.point.ShareClickPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.defaulttask.point.ShareExposePoint
import com.alibaba.wireless.cbukmmcommon.trackverify.defaulttask.point.ShareWakePoint
import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.PrimitiveList
import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.PrimitiveLong
import com.alibaba.wireless.cbukmmcommon.trackverify.task.TrackPointCollection
import com.alibaba.wireless.cbukmmcommon.trackverify.task.TrackVerifyTask

class ShareTrackVerifyTask @JvmOverloads constructor(
    taskStartTimestamp: PrimitiveLong = PrimitiveLong(-1),
    taskFinishTimestamp: PrimitiveLong = PrimitiveLong(-1),
    trackPointCollections: PrimitiveList<TrackPointCollection> = PrimitiveList(),
) : TrackVerifyTask(taskStartTimestamp, taskFinishTimestamp, trackPointCollections) {

    init {
        id = "native-分享埋点校验"
        desc = "native-分享埋点校验"

        // This is kept in a variable so that the very instance added to the collection is also
        // handed to every click point; a fresh instance per click point would not be the one
        // registered here.
        val shareExposePoint = ShareExposePoint()

        trackPointCollections.add(
            SpecialTrackPointCollection().apply {
                id = "分享弹窗打点"
                addTrackPoint(shareExposePoint)
                addTrackPoint(ShareClickPoint("wechat", "微信", shareExposePoint))
                addTrackPoint(ShareClickPoint("wechattimeline", "微信朋友圈", shareExposePoint))
                addTrackPoint(ShareClickPoint("qq", "QQ", shareExposePoint))
                addTrackPoint(ShareClickPoint("sinamicroblog", "微博", shareExposePoint))
                addTrackPoint(ShareClickPoint("dingding", "钉钉", shareExposePoint))
                addTrackPoint(ShareClickPoint("message", "短信", shareExposePoint))
                addTrackPoint(ShareClickPoint("copyurl", "复制链接", shareExposePoint))
                addTrackPoint(ShareClickPoint("savealbum", "下载图片", shareExposePoint))
                addTrackPoint(ShareClickPoint("generatePoster", "生成海报", shareExposePoint))
            }
        )
        trackPointCollections.add(
            SpecialTrackPointCollection().apply {
                id = "分享唤端打点"

                // Each wake point is built only from its key, and none of them references the
                // expose point.
                addTrackPoint(ShareWakePoint("amug_open_url"))
                addTrackPoint(ShareWakePoint("amug_universal_links"))
                addTrackPoint(ShareWakePoint("amug_open_clipboard_url"))
            }
        )
    }
}
