/*
 * Shows a full-screen bottom floating layer that hosts a MakeUpOderFragment built from two JSON
 * arguments. newInstance stores the JSON in the arguments, onCreateView inflates the layout and
 * initView wires the close handlers, commits the child fragment and logs an exposure event, and
 * onStart styles the window. Any setBottomDistance value must be set before onStart to affect the
 * window's vertical offset. renderLocalData only works once the view is created, because it
 * forwards to the child that initView creates.
 */
package com.alibaba.wireless.orderlistV2.semiFloat

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.widget.title.SpmHelper
import service.ServiceLocator
import java.util.LinkedHashMap

class MixBatchDialogFragment : DialogFragment() {
    private lateinit var mView: View
    private lateinit var mMakeupOrderFrag: MakeUpOderFragment
    private lateinit var lltContainer: LinearLayout
    /**
     * Nullable because initView finds it through a safe cast, so a view of another type leaves it
     * null.
     */
    private var relMixBatch: RelativeLayout? = null
    private var mRightDeleteImg: ImageView? = null

    /**
     * Only closeDialog notifies this callback; root taps and child refreshes dismiss without it.
     */
    private var mBaseFragmentCallBack: BaseFragmentCallBack? = null

    // 底部距离
    private var height: Int? = 0
    private val mImageService: ImageService = ServiceLocator.get(ImageService::class.java)

    companion object {
        /** The root view's click step (its listener and app.dispatch.ClickRouterLite): only dismisses. */
        @JvmStatic
        fun onRootClicked(fragment: MixBatchDialogFragment, v: View?) {
            fragment.dismiss()
        }

        const val INPUT_PARAMS = "inputParams"
        const val RENDER_DATA = "renderData"

        const val OPERATE_SPMC = "a262eq.29840844.float_layer_operation.0"

        // Both objects go into the arguments as Serializable, so they are restored with the
        // fragment and read back in initView.
        fun newInstance(inputParams: JSONObject, renderData: JSONObject): MixBatchDialogFragment {
            val args = Bundle()
            args.putSerializable(INPUT_PARAMS, inputParams)
            args.putSerializable(RENDER_DATA, renderData)
            val fragment = MixBatchDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun closeDialog() {
        // The click's spm-cnt is OPERATE_SPMC with its segment at index 3 replaced by "close".
        // Tracking runs before dismissing, and the callback fires after.
        val params: MutableMap<String?, String?> = LinkedHashMap<String?, String?>()
        params.put("spm-cnt", SpmHelper.replaceDotSegment(3, OPERATE_SPMC, "close"))
        DataTrack.getInstance().viewClick("", "close", params)
        this.dismiss()
        if (mBaseFragmentCallBack != null) {
            mBaseFragmentCallBack!!.onMixBatchClosed()
        }
    }

    /**
     * Logs the close control as exposed. It runs once per view creation, so a recreated view logs
     * it again.
     */
    private fun exposeNativeComponent() {
        val componentFinalParams: MutableMap<String?, String?> = LinkedHashMap<String?, String?>()
        componentFinalParams["spm-cnt"] = OPERATE_SPMC
        componentFinalParams["expo_data"] = "spm_list@close^"
        DataTrack.getInstance().viewExpose("", "float_layer_operation", 0, componentFinalParams)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = Dialog(this.requireContext(), com.alibaba.wireless.R.style.DialogFullScreen)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_sheet, container, false)
        this.mView = view
        initView(view)
        return mView
    }

    override fun onStart() {
        super.onStart()
        initStyle()
    }

    /**
     * This runs in onStart, when the dialog window exists, and runs again on every start.
     */
    private fun initStyle() {
        val dialog: Dialog = getDialog() ?: return
        val window: Window? = dialog.getWindow()
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.getDecorView().setPadding(0, 0, 0, 0)

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.TRANSPARENT)
            // Together with the transparent status bar, this lets content draw behind the system
            // bars.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            // 去掉背景变暗
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // Touches outside the window pass through to the windows behind it.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            val attributes: WindowManager.LayoutParams? = window.getAttributes()

            if (attributes != null) {
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            }
            if (attributes != null) {
                attributes.height = DensityUtil2.getScreenHeight()
            }

            // 高度从底部开始算，需要加上底部系统栏的高度
            val bottomDistance: Int = getActualSystemBottomInset()
            if (attributes != null) {
                // With gravity BOTTOM, y lifts the window from the screen bottom. For example, an
                // inset of 120px, height 200 and 1dp = 3px give y = 120 + 200 - 3 = 317. If height
                // is null, y stays unchanged.
                this.height?.let { attributes.y = bottomDistance + it - DensityUtil2.dipToPixel(1f) }
            }
            if (attributes != null) {
                attributes.gravity = Gravity.BOTTOM
            }
            window.setAttributes(attributes)
        }
    }

    /**
     * Returns 0 when the fragment is detached, the activity has no decor view, or no insets are
     * attached yet.
     */
    private fun getActualSystemBottomInset(): Int {
        val activity: Activity = activity ?: return 0
        val decorView: View? = activity.window?.decorView
        if (decorView == null) {
            return 0
        }
        val windowInsetsCompat: WindowInsetsCompat? = ViewCompat.getRootWindowInsets(decorView)
        return windowInsetsCompat?.systemWindowInsetBottom ?: 0
    }

    private fun initView(view: View) {
        // A tap on the root area only dismisses; it sends no tracking event and no callback.
        view.setOnClickListener { v -> onRootClicked(this, v) }

        relMixBatch = view.findViewById<View>(R.id.llt_mix_batch) as? RelativeLayout
        mRightDeleteImg = view.findViewById<View>(R.id.right_top_delete_img) as? ImageView
        // 设置删除图片为可见
        mRightDeleteImg?.setVisibility(View.VISIBLE)
        // Loads a remote icon into the delete image; a null view is passed through as is.
        mImageService.bindImage(mRightDeleteImg, "https://img.alicdn.com/imgextra/i3/O1CN01ZgnYjN1QaNyehrBCG_!!6000000001992-2-tps-80-80.png")
        relMixBatch?.setOnClickListener { closeDialog() }
        mRightDeleteImg?.setOnClickListener { closeDialog() }

        // Missing or mistyped arguments become null, and the child fragment receives that null.
        val inputParams: JSONObject? = arguments?.getSerializable(INPUT_PARAMS) as? JSONObject
        val renderData: JSONObject? = arguments?.getSerializable(RENDER_DATA) as? JSONObject

        mMakeupOrderFrag = MakeUpOderFragment.newInstance(renderData, inputParams)
        // A refresh started in the child closes this dialog silently, without the close callback.
        mMakeupOrderFrag.setMixBatchCallBack(object : MixBatchCallBack {
            override fun OnbeginRefresh() {
                this@MixBatchDialogFragment.dismiss()
            }
        })

        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        ft.replace(R.id.makeup_order_fragment, mMakeupOrderFrag)
        // commit is asynchronous, so the child attaches later and not right after this line.
        ft.commit()

        exposeNativeComponent()
    }


    // 本地渲染
    fun renderLocalData(data: JSONObject) {
        // Throws if called before initView has set the lateinit child fragment.
        mMakeupOrderFrag.renderLocalData(data)
    }

    // 底部距离
    fun setBottomDistance(y: Int?) {
        // Only read in initStyle, so a change after onStart takes effect at the next start.
        this.height = y
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setFragmentCallBack(callBack: BaseFragmentCallBack) {
        this.mBaseFragmentCallBack = callBack
    }
}
