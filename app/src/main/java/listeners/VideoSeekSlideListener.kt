package listeners

import app.bigimage.VideoHolder
import com.alibaba.wireless.detail_ng.lightoff.widget.VideoSeekBar

/**
 * Seek bar of a video page in the light-off viewer: when the user lets go of the bar, the video
 * jumps to that position.
 */
class VideoSeekSlideListener(private val videoHolder: VideoHolder?) : VideoSeekBar.SlideChangeListener {

    override fun onStart(view: VideoSeekBar, progress: Int) {
    }

    override fun onProgress(view: VideoSeekBar, progress: Int) {
    }

    override fun onStop(view: VideoSeekBar, progress: Int) {
        videoHolder?.getPlayer()?.seekTo(progress)
    }
}
