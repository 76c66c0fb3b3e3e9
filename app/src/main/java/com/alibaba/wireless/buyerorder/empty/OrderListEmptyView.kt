/*
 * Shows an empty or error state for an order list: a top image, a message and a button. Every
 * constructor inflates the same layout into this LinearLayout, caches the three child views, binds
 * the default remote image and pushes the image down by a margin derived from screen width.
 * Callers then either set the image, text, label, visibility and click listener one by one, or
 * call a show method that sets image, text, label and visibility together. The show methods never
 * touch the click listener, so it must be set separately.
 */
package com.alibaba.wireless.buyerorder.empty

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.util.DensityUtil

import service.ServiceLocator

class OrderListEmptyView : LinearLayout {
    /**
     * Fetched from ServiceLocator in each constructor and used to load remote images into the top
     * view.
     */
    private val imageService: ImageService
    /**
     * These lateinit views are assigned in every constructor, so the setters below can rely on
     * them.
     */
    private lateinit var errImageView: ImageView
    private lateinit var errTextView: TextView
    private lateinit var errButton : TextView

    constructor(context: Context?) : super(context) {
        imageService = ServiceLocator.get(ImageService::class.java)
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the inflated children. A missing id makes the cast fail during construction.
        val root = LayoutInflater.from(this.context).inflate(R.layout.layout_order_list_empty, this, true)
        errImageView = root.findViewById<View>(R.id.iv_top_image) as ImageView
        errTextView = root.findViewById<View>(R.id.tv_err) as TextView
        errButton = root.findViewById<View>(R.id.tv_jump) as TextView
        //默认样式是网络错误提示
        imageService.bindImage(errImageView, "https://gw.alicdn.com/imgextra/i3/O1CN015k5F981lCCw4yRwnW_!!6000000004782-2-tps-512-464.png")
        // The margin is 18.1% of screen width minus 96dp. For example, on a 1080px screen at
        // density 3: (1080 - 288) * 0.181 = 143.35, truncated to 143px.
        val top = (DensityUtil.screenWidth() - DensityUtil.dpToPx(96f)) * 0.181
        // Inside this class LayoutParams means LinearLayout.LayoutParams, so the image must carry
        // LinearLayout params from the layout or this cast throws.
        val layoutParams = errImageView.layoutParams as LayoutParams
        layoutParams.topMargin = top.toInt()
        // Assigning the params back applies the changed margin and requests a new layout.
        errImageView.layoutParams = layoutParams
    }

    /**
     * Same setup as the one-argument constructor; attrs only reach the LinearLayout super
     * constructor.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        imageService = ServiceLocator.get(ImageService::class.java)
        val root = LayoutInflater.from(this.context).inflate(R.layout.layout_order_list_empty, this, true)
        errImageView = root.findViewById<View>(R.id.iv_top_image) as ImageView
        errTextView = root.findViewById<View>(R.id.tv_err) as TextView
        errButton = root.findViewById<View>(R.id.tv_jump) as TextView
        //默认样式是网络错误提示
        imageService.bindImage(errImageView, "https://gw.alicdn.com/imgextra/i3/O1CN015k5F981lCCw4yRwnW_!!6000000004782-2-tps-512-464.png")
        val top = (DensityUtil.screenWidth() - DensityUtil.dpToPx(96f)) * 0.181
        val layoutParams = errImageView.layoutParams as LayoutParams
        layoutParams.topMargin = top.toInt()
        errImageView.layoutParams = layoutParams
    }

    /**
     * Same setup again; defStyleAttr is passed only to the super constructor.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        imageService = ServiceLocator.get(ImageService::class.java)
        val root = LayoutInflater.from(this.context).inflate(R.layout.layout_order_list_empty, this, true)
        errImageView = root.findViewById<View>(R.id.iv_top_image) as ImageView
        errTextView = root.findViewById<View>(R.id.tv_err) as TextView
        errButton = root.findViewById<View>(R.id.tv_jump) as TextView
        //默认样式是网络错误提示
        imageService.bindImage(errImageView, "https://gw.alicdn.com/imgextra/i3/O1CN015k5F981lCCw4yRwnW_!!6000000004782-2-tps-512-464.png")
        val top = (DensityUtil.screenWidth() - DensityUtil.dpToPx(96f)) * 0.181
        val layoutParams = errImageView.layoutParams as LayoutParams
        layoutParams.topMargin = top.toInt()
        errImageView.layoutParams = layoutParams
    }

    /**
     * The four-argument LinearLayout constructor it calls exists only from API 21.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
            context,
            attrs,
            defStyleAttr,
            defStyleRes
    ) {
        imageService = ServiceLocator.get(ImageService::class.java)
        val root = LayoutInflater.from(this.context).inflate(R.layout.layout_order_list_empty, this, true)
        errImageView = root.findViewById<View>(R.id.iv_top_image) as ImageView
        errTextView = root.findViewById<View>(R.id.tv_err) as TextView
        errButton = root.findViewById<View>(R.id.tv_jump) as TextView
        //默认样式是网络错误提示
        imageService.bindImage(errImageView, "https://gw.alicdn.com/imgextra/i3/O1CN015k5F981lCCw4yRwnW_!!6000000004782-2-tps-512-464.png")
        val top = (DensityUtil.screenWidth() - DensityUtil.dpToPx(96f)) * 0.181
        val layoutParams = errImageView.layoutParams as LayoutParams
        layoutParams.topMargin = top.toInt()
        errImageView.layoutParams = layoutParams
    }

    /**
     * Sets a local drawable; a later show method call binds a remote image over it.
     */
    fun setErrImage(@DrawableRes resId : Int){
        errImageView.setImageResource(resId)
    }

    fun setErrText(@StringRes resId : Int){
        errTextView.setText(resId)
    }

    fun setErrButtonText(@StringRes resId : Int){
        errButton.setText(resId)
    }

    /**
     * Only way to react to button taps; the show methods below change the button's look but keep
     * the listener set here.
     */
    fun setErrorButtonJumpAction(onClickListener: OnClickListener){
        errButton.setOnClickListener(onClickListener)
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    fun setErrorBtnVisible(visible : Int){
        errButton.visibility = visible
    }

    /**
     * Restores the constructor's default image and also sets the network-error text, a retry label
     * and a visible button.
     */
    fun showNetWorkErrEmptyView(){
        imageService.bindImage(errImageView, "https://gw.alicdn.com/imgextra/i3/O1CN015k5F981lCCw4yRwnW_!!6000000004782-2-tps-512-464.png")
        setErrText(R.string.str_buyer_order_net_err)
        setErrButtonText(R.string.str_buyer_order_retry)
        setErrorBtnVisible(View.VISIBLE)
    }

    /**
     * Uses the same image as the params-error state but a different message, and keeps the button
     * visible.
     */
    fun showReplaceAccountEmptyView(){
        imageService.bindImage(errImageView, "https://gw.alicdn.com/imgextra/i4/O1CN01XdnvuY25JnonB8erT_!!6000000007506-2-tps-512-464.png")
        setErrText(R.string.str_buyer_order_limit_err)
        setErrButtonText(R.string.str_buyer_order_change_account)
        setErrorBtnVisible(View.VISIBLE)
    }

    /**
     * Sets the change-account label even though the button is hidden, so a later
     * setErrorBtnVisible(View.VISIBLE) shows that label.
     */
    fun showParamsErrorEmptyView(){
        imageService.bindImage(errImageView, "https://gw.alicdn.com/imgextra/i4/O1CN01XdnvuY25JnonB8erT_!!6000000007506-2-tps-512-464.png")
        setErrText(R.string.str_buyer_order_param_err)
        setErrButtonText(R.string.str_buyer_order_change_account)
        setErrorBtnVisible(View.GONE)
    }
}
