/*
 * Turns camera frames into an automatic image search. onSuccess receives a frame, marks a
 * detection as running and hands the frame to the service from PltCamServiceManager, which reports
 * back through onProcessSuccess or onProcessFailed. A confident result makes the device vibrate,
 * saves the frame as a JPEG and navigates to a result page that carries the saved path and the
 * detected box. isInDetectProcess is the busy flag shared by these callbacks, and resetFlag clears
 * it when an attempt ends. Each method first asks InstrumentAPI whether its numbered id is
 * supported; if it is, the method forwards its arguments to surgeonFlag's dispatch instead of
 * running its own body.
 */
package com.alibaba.wireless.divine_imagesearch.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Vibrator
import android.text.TextUtils

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.divine_imagesearch.capture.SearchModel
import com.alibaba.wireless.divine_imagesearch.util.CustomMediaUtil
import com.alibaba.wireless.ma.listener.IGetBitmapCallback
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.ut.UTLog

import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

class AutoDetectHandle(context: Context?, captureType: Int) : IGetBitmapCallback,
    PltCamService.CallBack {

    /**
     * onDestroy clears this, and after that doVibrate does nothing.
     */
    private var mContext: Context? = context
    private var navPath = ""
    /**
     * Keeps the latest frame strongly so that onProcessSuccess can still save it after detection.
     * It is replaced before the busy check, so the photo that gets saved is whichever frame
     * arrived last.
     */
    private var mBitmap: Bitmap? = null
    private var bitmapRef: WeakReference<Bitmap?>? = null
    private var curPicPath = ""

    /**
     * True from the moment a frame is handed to the service until resetFlag runs. While it is true
     * and the service validates, new frames are dropped.
     */
    private val isInDetectProcess = AtomicBoolean(false)

    init {
        // captureType 1 puts the factory segment into the result page path, and any other value
        // leaves that segment empty.
        if (1 == captureType) {
            navPath = "/factory"
        }
    }

    override fun onSuccess(bitmap: Bitmap) {
        val instrument = surgeonFlag
        if (InstrumentAPI.support(instrument, "1")) {
            instrument!!.`surgeon$dispatch`("1", arrayOf(this, bitmap))
        } else {
            mBitmap = bitmap
            bitmapRef = WeakReference(mBitmap)
            // A frame is skipped only when a detection is running and isValidated returns true. If
            // validation fails, the new frame is processed even in the middle of a detection, and
            // isValidated may itself rebuild the service task.
            if (isInDetectProcess.get() && PltCamServiceManager.getService().isValidated()) {
                return
            }
            UTLog.customEvent("AutoRecognizeSuccess", HashMap())
            // Set before handing the frame over, and cleared by resetFlag on every outcome.
            isInDetectProcess.set(true)
            PltCamServiceManager.getService().process(bitmapRef?.get(), this)
        }
    }

    override fun onFailed() {
        val instrument = surgeonFlag
        if (InstrumentAPI.support(instrument, "2")) {
            instrument!!.`surgeon$dispatch`("2", arrayOf(this))
        } else {
            Log.d("AutoDetectHandle", "take picture fail")
        }
    }

    /**
     *  * boxes：（Nx4）目标的坐标（依次为左上x，左上y，右下x，右下y）
     *
     *  * scores：（N）目标的置信度
     *
     */
    override fun onProcessSuccess(result: Map<String, Any>) {
        val instrument = surgeonFlag
        if (InstrumentAPI.support(instrument, "3")) {
            instrument!!.`surgeon$dispatch`("3", arrayOf(this, result))
        } else if (result.isEmpty()) {
            resetFlag()
        } else if (!result.containsKey("scores") || !result.containsKey("boxes")) {
            resetFlag()
        } else {
            val scores = result["scores"] as List<*>
            val boxes = result["boxes"] as List<*>
            if (scores.isEmpty() || boxes.isEmpty() || boxes.size != scores.size) {
                resetFlag()
            } else {
                // Uses the last score and the box at the same index. Lists of unequal length were
                // rejected above, so this index is valid in both lists.
                val maxIndex = scores.size - 1
                val maxScore = scores[maxIndex]
                // Parses through toString so both integer and floating values compare; a score
                // below 0.5 ends the attempt without navigating.
                if (maxScore.toString().toDouble() < 0.5) {
                    resetFlag()
                } else {
                    val boxItem = boxes[maxIndex] as List<*>
                    if (boxItem.isEmpty() || boxItem.size < 4) {
                        resetFlag()
                    } else {
                        doVibrate()
                        // Example: box [10, 20, 110, 220] yields boxStr "10,110,154,354", ordered
                        // x1,x2,y1,y2 with 134 added to each y.
                        val x1 = boxItem[0].toString().toInt()
                        val y1 = boxItem[1].toString().toInt() + 134
                        val x2 = boxItem[2].toString().toInt()
                        val y2 = boxItem[3].toString().toInt() + 134
                        val boxStr = "$x1,$x2,$y1,$y2"
                        // Saves the strongly held mBitmap, not the weak reference; if saving
                        // returns an empty path, the attempt ends.
                        curPicPath = CustomMediaUtil.savePhotoForPath(
                            mContext,
                            mBitmap,
                            Bitmap.CompressFormat.JPEG,
                            SearchModel.getQuality(mContext)
                        )
                        if (TextUtils.isEmpty(curPicPath)) {
                            resetFlag()
                        } else {
                            val url =
                                "http://newphotosearchresult.market.example$navPath/index.htm?imageUrl=$curPicPath&queryRegion=$boxStr&from=auto_take"
                            val intent = Intent()
                            // When the context is an Activity, its incoming schemeParams extra is
                            // copied onto the navigation intent.
                            if (mContext is Activity) {
                                val schemeParams =
                                    (mContext as Activity?)!!.intent.getSerializableExtra("schemeParams")
                                intent.putExtra("schemeParams", schemeParams)
                            }
                            Nav.from(mContext).to(Uri.parse(url), intent)
                            resetFlag()
                        }
                    }
                }
            }
        }
    }

    /**
     * Vibrates for 100 ms, but only while a context remains and the device reports a vibrator.
     */
    private fun doVibrate() {
        val instrument = surgeonFlag
        if (InstrumentAPI.support(instrument, "4")) {
            instrument!!.`surgeon$dispatch`("4", arrayOf(this))
        } else {
            mContext?.let {
                val myVibrator = it.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                myVibrator?.let { v ->
                    if (v.hasVibrator()) {
                        v.vibrate(100)
                    }
                }
            }
        }
    }

    override fun onProcessFailed() {
        val instrument = surgeonFlag
        if (InstrumentAPI.support(instrument, "5")) {
            instrument!!.`surgeon$dispatch`("5", arrayOf(this))
        } else {
            resetFlag()
        }
    }

    private fun resetFlag() {
        val instrument = surgeonFlag
        if (InstrumentAPI.support(instrument, "6")) {
            instrument!!.`surgeon$dispatch`("6", arrayOf(this))
        } else {
            isInDetectProcess.set(false)
        }
    }

    fun onDestroy() {
        val instrument = surgeonFlag
        if (InstrumentAPI.support(instrument, "7")) {
            instrument!!.`surgeon$dispatch`("7", arrayOf(this))
        } else {
            mContext = null
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }


}
