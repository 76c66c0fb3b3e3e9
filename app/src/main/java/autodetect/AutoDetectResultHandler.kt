/*
 * Runs one round of auto-detection per camera frame and reports the outcome to the listener. A
 * frame comes in through processBitmap or onSuccess, is stored, marks detecting and goes to the
 * shared service's process with this handler as callback. The service answers through
 * onProcessSuccess or onProcessFailed. Success validates the result, vibrates, saves the photo and
 * notifies the listener; every failure path goes through handleFailure. Both paths end in
 * recycleBitmap, the only place that clears detecting. Each method first asks
 * InstrumentAPI.support for its key and, when supported, hands the call to surgeonFlag's dispatch
 * and skips its own body.
 */
package autodetect

import android.content.Context
import android.graphics.Bitmap
import android.os.Vibrator
import android.text.TextUtils
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.scan.autodetect.service.AutoDetectHandleListener
import com.alibaba.wireless.scan.autodetect.service.IGetBitmapCallback
import com.alibaba.wireless.scan.autodetect.service.PltCamService
import com.alibaba.wireless.ut.UTLog
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import logging.AppLog
import com.alibaba.wireless.divine_imagesearch.util.CustomMediaUtil
import com.alibaba.wireless.divine_imagesearch.capture.CaptureQualityHelper

class AutoDetectResultHandler(
    private
    var context: Context?, private val listener: AutoDetectHandleListener
) : IGetBitmapCallback, PltCamService.CallBack {
    /**
     * Strong reference to the current frame, kept until reset; bitmapRef weakly points at the same
     * object and is what gets sent to process and read back in onProcessSuccess.
     */
    var bitmap: Bitmap? = null
        private set
    private var bitmapRef: WeakReference<Bitmap>? = null
    /**
     * True from the moment a frame is handed to process until recycleBitmap runs; while true, new
     * frames are not sent for detection.
     */
    private val detecting = AtomicBoolean(false)
    var savedPhotoPath: String = ""
        private set

    /**
     * Drops the context and both frame references without recycling; after this, onProcessSuccess
     * finds bitmapRef null and fails, and vibration is skipped.
     */
    fun reset() {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", arrayOf(this))
            return
        }
        context = null
        bitmapRef?.clear()
        bitmapRef = null
        bitmap = null
    }

    fun processBitmap(bitmap: Bitmap?) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this, bitmap))
            return
        }
        this.bitmap = bitmap
        bitmapRef = WeakReference(bitmap)
        // A detection is still in flight, so the new frame is kept but reported as failed.
        // isValidated may rebuild the service's session as a side effect.
        if (detecting.get() && PltCamServiceHolder.getService().isValidated()) {
            listener.onAutoDetectFailed()
            return
        }
        UTLog.customEvent("AutoRecognizeSuccess", HashMap())
        // The flag is set before process is called, so a synchronous callback that clears it is
        // not overwritten back to true.
        detecting.set(true)
        PltCamServiceHolder.getService().process(bitmapRef?.get(), this)
    }

    fun handleFailure() {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this))
            return
        }
        listener.onAutoDetectFailed()
        recycleBitmap()
    }

    fun recycleBitmap() {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf(this))
            return
        }
        detecting.set(false)
        // Recycling goes through the weak reference, so it only happens while the frame is still
        // reachable; the bitmap field keeps the recycled object, which is why onSuccess checks
        // isRecycled.
        bitmapRef?.let { it.get()?.recycle() }
        bitmapRef?.clear()
    }

    override fun onSuccess(bitmap: Bitmap) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, bitmap))
            return
        }
        // Unlike processBitmap, a frame arriving during detection is dropped without telling the
        // listener.
        if (detecting.get() && PltCamServiceHolder.getService().isValidated()) {
            return
        }
        // Recycles the previous frame before replacing it, unless it is the same object or is
        // still being detected.
        if (!detecting.get() && this.bitmap != null && this.bitmap != bitmap &&
            !this.bitmap!!.isRecycled
        ) {
            this.bitmap?.recycle()
        }
        this.bitmap = bitmap
        bitmapRef = WeakReference(this.bitmap)
        UTLog.customEvent("AutoRecognizeSuccess", HashMap())
        detecting.set(true)
        PltCamServiceHolder.getService().process(bitmapRef?.get(), this)
    }

    override fun onFailed() {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this))
            return
        }
        AppLog.logDebug("AutoDetectHandle", "take picture fail")
    }

    override fun onProcessSuccess(cropsResult: MutableMap<String, Any>) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "2",
                arrayOf<Any>(this, cropsResult)
            )
            return
        }
        // The frame may have been cleared by reset or recycled before the asynchronous result
        // arrives, and either case counts as failure.
        val tempBitmap = bitmapRef?.get()
        if (tempBitmap == null || tempBitmap.isRecycled) {
            handleFailure()
            return
        }
        if (!(
                cropsResult.isNotEmpty() &&
                    cropsResult.containsKey("scores") &&
                    cropsResult.containsKey("boxes")
            )
        ) {
            handleFailure()
            return
        }
        val scores = cropsResult["scores"] as List<*>
        val boxes = cropsResult["boxes"] as List<*>
        if (scores.isEmpty() || boxes.isEmpty() || boxes.size != scores.size) {
            handleFailure()
            return
        }
        if (scores[scores.size - 1].toString().toDouble() < 0.5) {
            handleFailure()
            return
        }
        // The box at the same index as that score must hold at least four values, read as x1, y1,
        // x2, y2.
        val box = boxes[scores.size - 1] as List<*>
        if (box.isEmpty() || box.size < 4) {
            handleFailure()
            return
        }
        // The instrumented branch only replaces the vibration; processing continues after it.
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(this))
        } else {
            //振动
            val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            if (vibrator?.hasVibrator() == true) {
                vibrator.vibrate(100)
            }
        }
        val x1 = box[0].toString().toInt()
        val y1 = box[1].toString().toInt()
        val x2 = box[2].toString().toInt()
        val y2 = box[3].toString().toInt()
        // Only the y values are shifted: box [10, 20, 110, 220] gives crop "10,110,154,354", with
        // both x values first and then both y values.
        val x11 = x1
        val y11 = y1 + 134
        val x22 = x2
        val y22 = y2 + 134
        val crop = "$x11,$x22,$y11,$y22"
        // Saves the strongly held frame as JPEG at the quality CaptureQualityHelper gives for this
        // context; a null or empty path counts as failure.
        savedPhotoPath = CustomMediaUtil.savePhotoForPath(
            context,
            bitmap,
            Bitmap.CompressFormat.JPEG,
            CaptureQualityHelper.getCompressQuality(context))
        if (TextUtils.isEmpty(savedPhotoPath) ) {
            handleFailure()
            return
        }
        // The frame given to the listener is recycled as soon as this call returns.
        listener.onAutoDetectSuccess(
            crop, savedPhotoPath, bitmap)
        recycleBitmap()
    }

    /**
     *  检测失败，回调失败处理
     */
    override fun onProcessFailed() {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf(this))
            return
        }
        handleFailure()
    }

    companion object {
        /**
         * One field shared by every instance and read by each method's instrument check.
         */
        private var surgeonFlag: ISurgeon? = null
    }
}
