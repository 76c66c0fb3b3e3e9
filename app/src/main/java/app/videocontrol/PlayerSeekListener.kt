/*
 * Seeks the banner video to the slider position when the user releases the seek bar; start and
 * in-progress slide events do nothing.
 */
package app.videocontrol

import com.alibaba.wireless.detail_ng.lightoff.widget.VideoSeekBar
import detail.bannervideo.VideoBannerItem

class PlayerSeekListener(val videoController: VideoBannerItem?) : VideoSeekBar.SlideChangeListener {

    override fun onStop(slideView: VideoSeekBar, progress: Int) {
        // Without a controller or a video instance the release is ignored.
        if (videoController == null || videoController!!.getVideoInstance() == null) {
            return
        }
        videoController!!.getVideoInstance()!!.seekTo(progress)
    }

    override fun onProgress(slideView: VideoSeekBar, progress: Int) {

    }

    override fun onStart(slideView: VideoSeekBar, progress: Int) {

    }
}
