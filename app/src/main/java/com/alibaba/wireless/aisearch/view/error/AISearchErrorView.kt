/*
 * Error placeholder built on AlibabaNoView that inflates ai_search_error_view and exposes setters
 * for its message, retry button and image. The child views are looked up in onFinishChildInflate,
 * so every setter does nothing until that has run. Tapping retry forwards to the base class's
 * mOnNoViewCallBack, if one is set.
 */
package com.alibaba.wireless.aisearch.view.error

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.widget.view.AlibabaNoView

class AISearchErrorView: AlibabaNoView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var mTryAgainButton: TextView? = null
    var mErrorImage: ImageView? = null
    var mErrorText: TextView? = null

    override fun onFinishChildInflate() {
        super.onFinishChildInflate()
        // These casts throw if the layout is missing one of these ids or holds another view type
        // there.
        mTryAgainButton = findViewById<View>(R.id.error_retry_btn) as TextView
        mErrorImage = findViewById<View>(R.id.error_image) as ImageView
        mErrorText = findViewById<View>(R.id.error_msg_text) as TextView

        mTryAgainButton?.setOnClickListener() {
            mOnNoViewCallBack?.tryAgainHandler()
        }

        if (!TextUtils.isEmpty(AlibabaNoView.getCOLOR())) mTryAgainButton?.setBackgroundColor(Color.parseColor(AlibabaNoView.getCOLOR()))

    }

    override fun onCreateView(): Int {
        return R.layout.ai_search_error_view
    }

    override fun dismissView() {
        super.dismissView()
        // Hides the whole view after the base dismissal, so it takes no layout space.
        this.visibility = View.GONE
    }

    fun toggleBtnViewVisibility(emptyRetrievable: Boolean?) {
        mTryAgainButton?.let { btn ->
            if (emptyRetrievable == true) btn.visibility = View.VISIBLE else btn.visibility = View.GONE
        }
    }

    fun setContentText(text: String?) {
        mErrorText?.text = text
    }

    fun setBtnText(text: String?) {
        mTryAgainButton?.text = text
    }

    fun setErrorImage(image: Int) {
        mErrorImage?.setImageResource(image)
    }

    fun getErrorImage(): ImageView? {
        return mErrorImage
    }
}
