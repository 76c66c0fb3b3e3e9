package listeners

import app.bigimage.VideoHolder
import com.alibaba.wireless.detail_ng.lightoff.widget.VideoSeekBar
import videoplayer.VideoEventListener

/**
 * Keeps the seek bar of a video page in the light-off viewer in step with the video: it follows
 * the play progress while the video plays and is filled when the video completes.
 */
class MarqueeAdapter2(private val seekBar: VideoSeekBar?, private val videoHolder: VideoHolder?) : VideoEventListener() {

    override fun onVideoProgressChanged(first: Int, second: Int, third: Int) {
        // Ticks during pause or buffering leave the bar alone.
        if (seekBar != null && videoHolder != null && videoHolder.isPlaying) {
            seekBar.setProgress(first)
        }
    }

    override fun onVideoComplete() {
        seekBar?.setProgress(seekBar.getMaxProgress())
    }
}
