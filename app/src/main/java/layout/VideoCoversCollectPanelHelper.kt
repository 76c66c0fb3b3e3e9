package layout

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter.VideoCoversCollectAdapter
import com.alibaba.wireless.video.tool.practice.databinding.ShortvideoVideoCoverCollectPanelBinding
import com.taobao.taopai.business.session.SessionBootstrap

/**
 * The bottom panel of the cover page: a row of frames taken from the video at even intervals, to pick
 * the cover from, and an album button to take the cover from the gallery instead. The frames are read
 * off the main thread; the first one is selected. Picking a frame reports it with its time (ms).
 */
class VideoCoversCollectPanelHelper(
    context: Context,
    bootstrap: SessionBootstrap,
    private val videoPath: String,
    private val listener: IActionListener?
) {
    interface IActionListener {
        fun onCollectFromAblum()

        fun onCoverCollect(bitmap: Bitmap?, pos: Long)
    }

    private val binding = ShortvideoVideoCoverCollectPanelBinding.inflate(LayoutInflater.from(context))
    private val adapter: VideoCoversCollectAdapter
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        binding.coverContainer.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = VideoCoversCollectAdapter(binding.coverContainer, null)
        adapter.setOnCoverCollectListener(object : VideoCoversCollectAdapter.OnCoverCollectListener {
            override fun onCoverCollect(bitmap: Bitmap?, frameTimeMs: Long) {
                listener?.onCoverCollect(bitmap, frameTimeMs)
            }
        })
        binding.coverContainer.adapter = adapter
        binding.collectFromAblum.setOnClickListener { listener?.onCollectFromAblum() }
        loadFrames()
    }

    fun getCoverPanel(): View = binding.root

    /** Shows the picture chosen from the gallery on the album button. */
    fun setGalleryCollectBtnCover(imagePath: String) {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imagePath, options)
        val side = maxOf(binding.galleryImageCover.width, binding.galleryImageCover.layoutParams?.width ?: 0, 1)
        var sample = 1
        while (options.outWidth / (sample * 2) >= side && options.outHeight / (sample * 2) >= side) {
            sample *= 2
        }
        val bitmap = BitmapFactory.decodeFile(imagePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return
        binding.galleryImageCover.setImageBitmap(bitmap)
    }

    private fun loadFrames() {
        if (videoPath.isEmpty()) return
        Thread({
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(videoPath)
                val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
                if (durationMs <= 0L) return@Thread
                val covers = MutableList(FRAME_COUNT) { index ->
                    VideoCoversCollectAdapter.CoverImageData(durationMs * index / FRAME_COUNT, false)
                }
                mainHandler.post {
                    adapter.setCovers(covers)
                    adapter.notifyDataSetChanged()
                }
                covers.forEachIndexed { index, cover ->
                    val frame = retriever.getFrameAtTime(cover.mFrameTimeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    mainHandler.post {
                        adapter.setBitmap(index, frame)
                        adapter.notifyItemChanged(index)
                    }
                }
            } catch (e: RuntimeException) {
                // An unreadable video leaves the row empty; the cover can still come from the album.
            } finally {
                try {
                    retriever.release()
                } catch (ignored: Exception) {
                }
            }
        }, "VideoCoversCollect").start()
    }

    private companion object {
        /** How many frames the row offers. */
        const val FRAME_COUNT = 10
    }
}
