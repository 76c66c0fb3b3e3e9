/*
 * Builds a bottom-sheet guide dialog over an Activity and shows it, with a looping Lottie
 * animation and an open button whose label and effect depend on enterFrom. The constructor runs
 * initView, which builds nothing unless the context is an Activity, and in that case dialog stays
 * null. show fills in the button and title text, clears the dismissed flag, shows the sheet and
 * logs an exposure. dialogDismiss is shared by the close icon, the open button and the dialog's
 * own dismiss listener. It posts FloatingBallShowingEvent, dismisses the dialog, hides contentView
 * and drops the reference to it.
 */
package com.alibaba.wireless.divine_imagesearch.capture.service

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.capture.util.FloatBallUtil
import com.alibaba.wireless.divine_imagesearch.event.FloatingBallShowingEvent
import com.alibaba.wireless.divine_imagesearch.permission.PermissionUtils
import com.alibaba.wireless.divine_imagesearch.util.PriceRadarStateUtil
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.greenrobot.event.EventBus

/*
*   - 价格雷达引导权限
* */
class PriceRadarGuide constructor(
    private val context: Context,
    private var enterFrom: String?,
    private val action: Runnable? = null
) {
    private var contentView: View? = null
    private var ivClose: View? = null
    private var lottieView: View? = null
    private var openButton: View? = null
    private var textTitle: View? = null
    private var dialog: BottomSheetDialog? = null
    /**
     * Guards against re-entry: dialogDismiss calls dialog.dismiss, which fires the dismiss
     * listener and calls dialogDismiss again. This flag makes that second call return at once.
     */
    private var dismissed = false


    init {
        initView()
    }

    private fun initView() {
        val activity = if (context is Activity) context else null
        activity?.let {
            contentView =
                LayoutInflater.from(activity).inflate(R.layout.open_guide_bottom_sheet, null)
            contentView?.let {
                ivClose = it.findViewById<View>(R.id.iv_radar_guide_close)
                textTitle = it.findViewById<View>(R.id.tv_radar_guide_title)
                openButton = it.findViewById<View>(R.id.open_button)
                contentView?.bringToFront()
            }
            val dialog = BottomSheetDialog(activity)
            contentView?.apply {
                dialog.setContentView(this)
            }
            // Every dismissal route, including back press and outside tap, ends in dialogDismiss,
            // so FloatingBallShowingEvent is always posted, once per shown sheet.
            dialog.setOnDismissListener { dialogDismiss() }
            dialog.setCancelable(true)
            // Looks up the Material bottom-sheet container inside the dialog window and replaces
            // its background with the guide drawable.
            dialog.window?.apply {
                val dialogContent = this.findViewById<View>(R.id.design_bottom_sheet)
                dialogContent?.setBackgroundResource(R.drawable.bg_bottom_sheet_guide)
            }
            this.dialog = dialog
            val behavior: BottomSheetBehavior<FrameLayout>? =
                dialog.behavior
            // Setting skipCollapsed together with STATE_EXPANDED makes the sheet open at full
            // height, with no peek position in between.
            behavior?.apply {
                //跳过折叠状态
                this.skipCollapsed = true
                this.state = BottomSheetBehavior.STATE_EXPANDED
            }

            val lottieAnimationView =
                contentView?.findViewById<View>(R.id.lottie_guid_view) as? SafeLottieAnimationView
            lottieAnimationView?.apply {
                this.repeatCount = 100
                this.setAnimationFromUrl(getDifferLottieUrl())
                this.playAnimation()
            }
            this.lottieView = lottieAnimationView

            setClickEvent()
        }
    }


    /**
     * Only the exact value "backCam" picks the back-camera animation. Any other value, including
     * null, picks the outside one, because TextUtils.equals(null, "backCam") is false.
     */
    private fun getDifferLottieUrl(): String {
        return if (TextUtils.equals(enterFrom, "backCam"))
            FloatBallUtil.radarOpenBackCamGuideLottieUrl
        else FloatBallUtil.radarOpenOutsideGuideLottieUrl
    }

    private fun setClickEvent() {
        // The list holds only the close icon, so that is the only view given this dismiss handler.
        listOf<View?>(ivClose).forEach {
            it?.setOnClickListener {
                dialogDismiss()
            }
        }
        openButton?.setOnClickListener {
            // For "backCam" the button itself switches the radar on, using the application context
            // and enterFrom, which cannot be null in this branch. For other sources, only the
            // supplied action runs.
            val noNeedOpenFloatingBall = TextUtils.equals(enterFrom, "backCam")
            if (noNeedOpenFloatingBall) {
                val app = AppUtil.getApplication()
                PriceRadarStateUtil.switchPriceRadar(
                    true,
                    app.applicationContext,
                    enterFrom ?: "cam"
                )
            }
            // The action runs before dialogDismiss, so it executes before FloatingBallShowingEvent
            // is posted. The click is tracked last, with a permission check made at click time.
            action?.run()
            dialogDismiss()
            eventSet("amps_float_open_guide_btn_clicked", enterFrom ?: "cam")
        }

    }

    /**
     * Called on every show, so for sources other than "backCam" the label reflects the permission
     * state at the moment the sheet appears.
     */
    private fun setButtonText() {
        if (TextUtils.equals(enterFrom, "backCam")) {
            (openButton as Button).text = "\u53bb\u5f00\u542f"
        } else {
            val hasPermission = PermissionUtils.checkPermission(AppUtil.getApplication())
            if (hasPermission)
                (openButton as Button).text = "\u77e5\u9053\u4e86"
            else
                (openButton as Button).text = "\u7acb\u5373\u5f00\u542f"
        }
    }

    private fun setTitleText() {
        (textTitle as TextView).text = FloatBallUtil.radarOpenGuideTitleText
    }

    fun show() {
        setButtonText()
        setTitleText()
        // Resetting the flag lets the next dismissal of this sheet post the event again.
        dismissed = false
        dialog?.show()
        UTLog.viewExpose(
            "amps_float_open_guide_show",
            hashMapOf("sourceFrom" to (enterFrom ?: "cam"))
        )
    }

    fun dialogDismiss() {
        if (dismissed) return
        dismissed = true
        // The event is posted before dialog.dismiss, so subscribers receive it before the dismiss
        // listener re-enters and hits the dismissed guard.
        EventBus.getDefault().post(FloatingBallShowingEvent("permissionGuideDismiss"))
        dialog?.dismiss()
        contentView?.visibility = View.GONE
        contentView = null
    }

    /**
     * The parameter shadows the enterFrom field. The action value is "knew" when the permission is
     * already granted and "go_for_permission" otherwise.
     */
    private fun eventSet(eventName: String, enterFrom: String = "cam") {
        val hasPermission = PermissionUtils.checkPermission(AppUtil.getApplication())
        DataTrack.getInstance().viewClick(
            "",
            eventName,
            hashMapOf(
                Pair("action", if (hasPermission) "knew" else "go_for_permission"),
                Pair("from", enterFrom)
            )
        )
    }
}
