/*
 * Keeps a seek bar in step with a banner video's playback events: start and prepare set the bar's
 * range to the video duration, completion fills it, progress moves it only while the video view is
 * playing, and errors pause the video. A missing seek bar only skips the bar updates.
 */
package app.videocontrol

import com.alibaba.wireless.detail_ng.lightoff.widget.VideoSeekBar
import detail.bannervideo.VideoBannerItem
import videoplayer.VideoEventListener

internal class VideoPlayerListener(val seekBar: VideoSeekBar?,
                                   val controller: VideoBannerItem
) : VideoEventListener() {

    override fun onVideoStart() {
        // Assumes the controller already has a video instance; the non-null assertion throws
        // otherwise.
        val time = controller.getVideoInstance()!!.duration
        if (seekBar != null) {
            seekBar!!.setMaxProgress(time)
        }
    }

    override fun onVideoComplete() {
        if (seekBar != null) {
            seekBar!!.setProgress(controller.getVideoInstance()!!.duration)
        }
    }

    override fun onVideoPrepared(o: Any) {
        val time = controller.getVideoInstance()!!.duration
        if (seekBar != null) {
            seekBar!!.setMaxProgress(time)
        }
    }

    override fun onVideoError(o: Any, what: Int, extra: Int) {
        controller.getVideoInstance()!!.pauseVideo()
    }

    override fun onVideoProgressChanged(progress: Int, duration: Int, bufferProgress: Int) {
        if (seekBar != null && controller.getVideoView() != null && controller.getVideoView()!!.isPlaying) {
            seekBar!!.setProgress(progress)
        }
    }
}
