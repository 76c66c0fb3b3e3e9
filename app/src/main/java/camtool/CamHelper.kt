package camtool

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.alibaba.wireless.launch.ma.ImageInfo
import com.alibaba.wireless.launch.util.CamProcessUtil
import com.taobao.phenix.intf.event.FailPhenixEvent
import kotlin.jvm.functions.Function2

/**
 * The camera screen's helper: permissions, the auto-recognize switch, picking up a media-browser
 * result, and loading and compressing the image to search. The work is the launcher's
 * CamProcessUtil's.
 */
object CamHelper {

    fun isAutoRecognizeEnabled(): Boolean = CamProcessUtil.getAutoRecognizeState()

    fun setAutoRecognizeEnabled(enabled: Boolean) {
        CamProcessUtil.updateAutoRecognizeState(enabled)
    }

    fun isAutoRecognizeUnsupported(): Boolean = CamProcessUtil.isNotSupportDetect()

    /**
     * The first item of the media browser's JSON list, or null when the list cannot be read.
     */
    fun parseMediaList(mediaList: String?): ImageInfo? {
        val local = CamProcessUtil.parseImageInfoFromMedia(mediaList) ?: return null
        val info = ImageInfo()
        info.setPath(local.path)
        info.setDateAdded(local.dateAdded)
        return info
    }

    /** Loads the image at the path; the callback gets the bitmap, or null and the failure. */
    fun loadBitmap(path: String, onLoaded: Function2<Bitmap?, FailPhenixEvent?, Unit>) {
        CamProcessUtil.loadBitmapWithPhenix(path) { bitmap, fail -> onLoaded.invoke(bitmap, fail) }
    }

    fun hasAlbumPermission(activity: Activity): Boolean = CamProcessUtil.checkStoragePermission(activity)

    fun hasCameraPermission(context: Context): Boolean = CamProcessUtil.checkCameraPermission(context)

    fun getAlbumPermission(): String = CamProcessUtil.getImagePermission()

    /** Whether the file exists and is small enough to decode into memory. */
    fun isImageFileValid(path: String): Boolean = CamProcessUtil.isImageCanLoadToMemory(path)

    fun compress(bitmap: Bitmap?): Bitmap? = CamProcessUtil.compressBitmap(bitmap)

    fun multiCompress(bitmap: Bitmap?): Bitmap? = CamProcessUtil.multiCompressBitmap(bitmap)
}
