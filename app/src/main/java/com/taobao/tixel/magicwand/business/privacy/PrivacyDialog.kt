/*
 * Shows a privacy consent dialog that cannot be cancelled and has three styles, passed in through
 * the fragment arguments. Tapping the negative button in the normal style escalates to retain
 * style 1, then to retain style 2, and finally finishes the host activity. Tapping the positive
 * button in a retain style reopens the normal style. In the normal style, the positive button runs
 * the shared static callback once and then clears it. onCreateView reads the style before building
 * the views, and onResume sizes the window based on that style.
 */
package com.taobao.tixel.magicwand.business.privacy

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.wireless.R
import com.alibaba.wireless.video.tool.practice.common.navigate.NavigateHelper
import com.alibaba.wireless.video.tool.practice.common.ui.DrawableBgUtil
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst
import com.alibaba.wireless.video.tool.practice.common.utils.DensityUtil
import com.alibaba.wireless.video.tool.practice.common.utils.SpanFormatter

class PrivacyDialog : DialogFragment() {

    companion object {
        /**
         * Treated as a dp value and converted to pixels, then subtracted once from the screen
         * width.
         */
        private const val MARGIN_HORIZONTAL = 87f
        /**
         * Applies only to the normal style; for example, a 2000 px tall screen gives an 800 px
         * dialog.
         */
        private const val HEIGHT_RATIO = 0.4f

        /**
         * Bundle key under which show() stores the style and onCreateView reads it back.
         */
        private const val KEY = "key"

        private const val USER_PROTOCOL_URL =
            "https://legal.example/agreement/${
                "user_protocol.html"
            }"

        private const val PRIVACY_POLICY_URL =
            "https://legal.example/agreement/${
                "privacy_policy.html"
            }"

        /**
         * The styles form a chain: 0 leads to 1, which leads to 2, each reached by tapping the
         * negative button.
         */
        private const val STYLE_NORMAL = 0
        private const val STYLE_RETAIN1 = 1
        private const val STYLE_RETAIN2 = 2

        /**
         * Lives in the companion object, so every instance shares it and it outlives any single
         * dialog. Because it is reset after one use, callers must assign it again before each
         * consent flow.
         */
        @JvmStatic
        var onBtnOkClickListener: () -> Unit = {}

        /**
         * @param style 样式选择
         * 0：默认
         * 1：尝试试用时不同意的提示
         * 2：再次尝试试用时不同意的提示
         */
        @JvmStatic
        @JvmOverloads
        fun show(context: Context, style: Int = STYLE_NORMAL): PrivacyDialog? {
            (context as? FragmentActivity)?.run {
                // Only a FragmentActivity provides supportFragmentManager; any other context skips
                // this block, shows nothing and returns null.
                val fragment = PrivacyDialog()

                val bundle = Bundle()
                bundle.putInt(KEY, style)
                fragment.arguments = bundle

                fragment.show(supportFragmentManager, "")
                return fragment
            }

            return null
        }
    }

    private var layDialogContainer: View? = null
    private var tvDialogNo: TextView? = null
    private var tvDialogTitle: TextView? = null
    private var tvDialogContent: TextView? = null
    private var tvDialogYes: TextView? = null

    /**
     * Stays at the normal style when no arguments are present.
     */
    private var style = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // getInt returns 0 for a missing key, so a bundle without the key also yields the normal
        // style.
        style = arguments?.getInt(KEY) ?: style
        val view = inflater.inflate(R.layout.dialog_privacy, container, false)
        layDialogContainer = view.findViewById(R.id.lay_dialog_container)
        tvDialogNo = view.findViewById<View>(R.id.tv_dialog_no) as TextView
        tvDialogTitle = view.findViewById<View>(R.id.tv_dialog_title) as TextView
        tvDialogContent = view.findViewById<View>(R.id.tv_dialog_content) as TextView
        tvDialogYes = view.findViewById<View>(R.id.tv_dialog_yes) as TextView

        // Must run after the findViewById calls, because every setup step reads the view fields
        // assigned above.
        setupView()

        //背景透明
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //不能取消
        dialog?.setCancelable(false)
        //点外部不能取消
        dialog?.setCanceledOnTouchOutside(false)
        //back键无响应
        dialog?.forbidKeyboardDismiss()

        return view
    }

    override fun onResume() {
        super.onResume()
        // Sets the size here because the dialog window exists by this point; it is reapplied on
        // every resume.
        dialog?.window?.setLayout(dialogWidth(), dialogHeight())
    }

    /**
     * For example, a 1080 px screen at density 2 gives 1080 - 174 = 906 px.
     */
    private fun dialogWidth(): Int {
        return (DensityUtil.getScreenWidth() - DensityUtil.dip2px(
            context, MARGIN_HORIZONTAL
        ))
    }

    private fun dialogHeight(): Int {
        return if (style == STYLE_NORMAL) (DensityUtil.getScreenHeight() * HEIGHT_RATIO).toInt()
        else ViewGroup.LayoutParams.WRAP_CONTENT
    }

    private fun setupView() {
        layDialogContainer?.background =
            DrawableBgUtil.getFullRectBg(UIConst.color_242424, UIConst.dp8)
        tvDialogNo?.background =
            DrawableBgUtil.getFullRectBg(UIConst.color_353638, UIConst.dp4)
        tvDialogYes?.background =
            DrawableBgUtil.getFullRectBg(UIConst.color_FB393F, UIConst.dp4)

        // Each tap dismisses this dialog and opens a new instance with the next style; from retain
        // style 2, or from an unknown style, it closes the activity instead.
        tvDialogNo?.setOnClickListener {
            dialog?.dismiss()
            when (style) {
                STYLE_NORMAL -> show(requireContext(), STYLE_RETAIN1)
                STYLE_RETAIN1 -> show(requireContext(), STYLE_RETAIN2)
                STYLE_RETAIN2 -> activity?.finish()
                else -> activity?.finish()
            }
        }
        // Retain styles send the user back to the normal dialog rather than confirming consent
        // directly.
        tvDialogYes?.setOnClickListener {
            dialog?.dismiss()
            if (style == STYLE_NORMAL) {
                onBtnOkClickListener()
                // Clearing the callback ensures that one assignment fires at most once.
                onBtnOkClickListener = {}
            } else show(requireContext())
        }

        // An unknown style keeps the texts from the layout, but the click handlers above still act
        // on it.
        when (style) {
            STYLE_NORMAL -> setupNormal()
            STYLE_RETAIN1 -> setupRetain1()
            STYLE_RETAIN2 -> setupRetain2()
        }
    }

    private fun setupNormal() {
        // A transparent highlight stops a tapped link from leaving a tinted background.
        tvDialogContent?.highlightColor = Color.TRANSPARENT
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tvDialogContent?.movementMethod = LinkMovementMethod.getInstance()
        // The two clickable spans are passed in order as format arguments into the content string.
        tvDialogContent?.text = SpanFormatter.format(
            getString(R.string.privacy_dialog_content),
            "《用户服务协议》".toClickSpan(UIConst.color_FB393F) {
                NavigateHelper.toWebViewActivity(
                    context, resources.getString(R.string.user_protocol), USER_PROTOCOL_URL
                )
            },
            "《隐私权政策》".toClickSpan(UIConst.color_FB393F) {
                NavigateHelper.toWebViewActivity(
                    context, resources.getString(R.string.privacy_policy), PRIVACY_POLICY_URL
                )
            }
        )
    }

    private fun setupRetain1() {
        tvDialogTitle?.text = getString(R.string.privacy_dialog_confirm_title)
        tvDialogContent?.text = getString(R.string.privacy_dialog_confirm_content)
        tvDialogYes?.text = getString(R.string.privacy_dialog_confirm_button_yes)
        tvDialogNo?.text = getString(R.string.privacy_dialog_confirm_button_no)
    }

    private fun setupRetain2() {
        tvDialogTitle?.text = getString(R.string.privacy_dialog_confirm_title)
        tvDialogContent?.text = getString(R.string.privacy_dialog_confirm_content2)
        tvDialogYes?.text = getString(R.string.privacy_dialog_confirm_button_yes)
        tvDialogNo?.text = getString(R.string.privacy_dialog_confirm_button_exit)
    }

    /**
     * Wraps the whole string in one ClickableSpan drawn in the given colour, which calls listener
     * when tapped.
     */
    private fun String.toClickSpan(
        @ColorInt textColor: Int, listener: () -> Unit
    ): SpannableStringBuilder {
        return SpannableStringBuilder(this).also {
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) = listener()

                // Does not call super, so the link text is coloured but not underlined.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = textColor
                }
            }
            it.setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun Dialog.forbidKeyboardDismiss() {
        // Returning true consumes every back-key event, both press and release, so back never
        // dismisses the dialog; other keys return false and pass through.
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
    }

}
