/*
 * Shows a bottom-sheet guide about the screen-capture permission, with a looping Lottie animation,
 * a title, a close icon and an action button. The constructor builds the dialog and wires
 * listeners only when given an Activity. showGuide then picks the button label from sourceFrom and
 * the permission state, sets the title, clears the dismissed flag and shows the sheet. The close
 * icon, the action button and the dialog's own dismissal all end in dismissGuide, which posts
 * permissionGuideDismiss on EventBus and tears the sheet down. A sourceFrom of 'backCam' switches
 * the animation URL and the label and makes the button toggle the floating service on; each method
 * first hands off to `$surgeonFlag` when InstrumentAPI.support reports its key.
 */
package com.alibaba.wireless.divine_imagesearch.capture.service

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import de.greenrobot.event.EventBus

import event.EventMessage

import app.misc.ImageSearchConfig

import mi.ScreenCaptureSupport

import imagesearch.bitmap.PriceRadarConfig

/**
 * dismissCallback runs only from the open button, not on a close tap or any other dismissal; a
 * null sourceFrom is reported as 'cam' in tracking.
 */
class ClickHelper2(
    context: Context,
    val sourceFrom: String?,
    private val dismissCallback: Runnable?
) {

    /**
     * Null when the constructor got a non-Activity context, in which case showGuide shows nothing
     * but still logs the exposure.
     */
    private var dialog: BottomSheetDialog? = null

    /**
     * False from construction and reset by each showGuide; it becomes true after the first
     * dismissGuide pass.
     */
    private var guideDismissed = false

    private var contentView: View? = null

    private var closeIcon: View? = null
    private var titleView: View? = null
    private var openButton: View? = null

    init {
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any?>(this))
        } else {
            // Only an Activity context can host the sheet; any other Context skips all of the
            // setup below.
            val baseContext = context as? Activity
            if (baseContext != null) {
                contentView = LayoutInflater.from(baseContext)
                    .inflate(R.layout.open_guide_bottom_sheet, null)

                contentView?.let {
                    closeIcon = it.findViewById(R.id.iv_radar_guide_close)
                    titleView = it.findViewById(R.id.tv_radar_guide_title)
                    openButton = it.findViewById(R.id.open_button)

                    it.bringToFront()
                }

                dialog = BottomSheetDialog(baseContext)
                contentView?.let(dialog!!::setContentView)

                // setCancelable(true) lets a back press or a tap outside dismiss the sheet, and
                // those dismissals also reach dismissGuide through this listener.
                dialog?.setOnDismissListener { dialog -> onDialogDismiss(this, dialog) }
                dialog?.setCancelable(true)

                // design_bottom_sheet is the Material sheet container; its default background is
                // replaced with the guide drawable.
                dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)
                    ?.setBackgroundResource(R.drawable.bg_bottom_sheet_guide)


                dialog?.behavior?.let {
                    it.isDraggable = true
                }
                // Opens fully expanded instead of at peek height, and the sheet stays draggable.
                dialog?.behavior?.let {
                    it.state = BottomSheetBehavior.STATE_EXPANDED
                }

                val view = contentView?.findViewById<View>(R.id.lottie_guid_view);


                (if (view is SafeLottieAnimationView) view else null)?.apply {
                    // The repeat count is a fixed 100 rather than infinite.
                    repeatCount = 100
                    setAnimationFromUrl(
                        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
                            `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf<Any?>(this@ClickHelper2)) as String?
                        } else {
                            if (TextUtils.equals(sourceFrom, "backCam")) {
                                ImageSearchConfig.getBackCamGuideAnimationUrl()
                            } else {
                                ImageSearchConfig.getGuideAnimationUrl()
                            }
                        }
                    )
                    playAnimation()
                }

                if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
                } else {
                    // The listeners pass this helper to the static handlers so they can reach its
                    // dialog and its source.
                    listOf(closeIcon).forEach {
                        it?.setOnClickListener { v -> onCloseClick(this, v) }
                    }

                    openButton?.setOnClickListener { v -> onOpenButtonClick(this, v) }
                }
            }
        }
    }

    /**
     * Reached from the close icon, the open button and the dialog's dismiss listener. One shown
     * sheet can therefore pass through here more than once, and the event is posted on the first pass only.
     */
    fun dismissGuide() {
        if (InstrumentAPI.support(`$surgeonFlag`, "7")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("7", arrayOf<Any?>(this))
            return
        }
        if (guideDismissed) return
        // Set before dismiss() below, so when the dismiss listener calls back into this method it
        // finds the flag already true.
        guideDismissed = true
        EventBus.getDefault()
            .post(EventMessage("permissionGuideDismiss"))
        dialog?.dismiss()
        contentView?.visibility = View.GONE
        // The helper drops its reference to the content view, while the child view fields still
        // point into it.
        contentView = null
    }

    fun showGuide() {
        if (InstrumentAPI.support(`$surgeonFlag`, "6")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("6", arrayOf<Any?>(this))
            return
        }
        if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf<Any?>(this))
        } else {
            // backCam always gets one fixed label; other sources get one label when screen-capture
            // permission is already granted and another when it is not, checked again on every
            // show.
            if (TextUtils.equals(sourceFrom, "backCam")) {
                (openButton as? Button)?.text = "去开启"
            } else {
                val inside =
                    ScreenCaptureSupport.isPermissionGranted(AppUtil.getApplication())
                when {
                    inside -> {
                        (openButton as? Button)?.text = "知道了"
                    }
                    else -> {
                        (openButton as? Button)?.text = "立即开启"
                    }
                }
            }
        }
        if (InstrumentAPI.support(`$surgeonFlag`, "5")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
        } else {
            (titleView as? TextView)?.text = ImageSearchConfig.getGuideTitle()
        }
        // Reset before show() so that the next close or dismissal posts permissionGuideDismiss
        // again.
        guideDismissed = false
        dialog?.show()
        val properties = HashMap<String, String>().apply {
            put("sourceFrom", sourceFrom ?: "cam")
        }
        UTLog.viewExpose("amps_float_open_guide_show", properties)
    }


    companion object {

        @JvmStatic
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null


        @JvmStatic
        fun onOpenButtonClick(
            helper: ClickHelper2,
            v: View?
        ) {
            if (InstrumentAPI.support(
                    `$surgeonFlag`,
                    "11"
                )
            ) {
                `$surgeonFlag`!!.`surgeon$dispatch`(
                    "11",
                    arrayOf<Any?>(
                        helper,
                        v
                    )
                )
                return
            }
            // For backCam the order is: the floating service is toggled on first, then
            // dismissCallback runs, then the guide is dismissed, and only then is the click
            // tracked.
            var source: String? = helper.sourceFrom
            if (TextUtils.equals(source, "backCam")) {
                PriceRadarConfig.toggleFloatingService(
                    AppUtil.getApplication().applicationContext, source ?: "cam", true
                )
            }
            helper.dismissCallback?.run()
            helper.dismissGuide()
            source = source ?: "cam"
            if (InstrumentAPI.support(
                    `$surgeonFlag`,
                    "8"
                )
            ) {
                `$surgeonFlag`!!.`surgeon$dispatch`(
                    "8",
                    arrayOf<Any?>(
                        helper,
                        "amps_float_open_guide_btn_clicked",
                        source
                    )
                )
            } else {
                val map = HashMap<String, String>()
                val show = ScreenCaptureSupport.isPermissionGranted(AppUtil.getApplication())
                // The action is 'knew' only when permission is granted and the source is not
                // backCam; for example, backCam with permission granted still logs
                // go_for_permission, and so does any source without permission.
                map["action"] = if (show && !TextUtils.equals(source, "backCam")) "knew" else "go_for_permission"
                map["from"] = source
                DataTrack.getInstance().viewClick(
                    "",
                    "amps_float_open_guide_btn_clicked", map
                )
            }
        }


        /**
         * Called for every dismissal of the sheet, including the one dismissGuide starts itself;
         * unlike onOpenButtonClick, it neither runs dismissCallback nor tracks a click.
         */
        @JvmStatic
        fun onDialogDismiss(
            helper: ClickHelper2,
            dialog: DialogInterface?
        ) {
            if (InstrumentAPI.support(
                    `$surgeonFlag`,
                    "9"
                )
            ) {
                `$surgeonFlag`!!.`surgeon$dispatch`(
                    "9",
                    arrayOf<Any?>(
                        helper,
                        dialog
                    )
                )
                return
            }
            helper.dismissGuide()
        }

        /**
         * Close icon path: it only dismisses the guide, with no tracking and no dismissCallback.
         */
        @JvmStatic
        fun onCloseClick(
            helper: ClickHelper2,
            v: View?
        ) {
            if (InstrumentAPI.support(
                    `$surgeonFlag`,
                    "10"
                )
            ) {
                `$surgeonFlag`!!.`surgeon$dispatch`(
                    "10",
                    arrayOf<Any?>(
                        helper,
                        v
                    )
                )
                return
            }
            helper.dismissGuide()
        }
    }
}
