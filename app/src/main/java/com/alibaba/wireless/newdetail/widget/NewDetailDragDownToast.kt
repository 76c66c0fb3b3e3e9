/*
 * A FrameLayout that inflates its own layout and shows a toast: a Lottie animation loaded from a
 * URL plus a line of text, hidden again after a delay. The child views are looked up lazily, so
 * the layout is inflated only when showToast or hideToast first touches them. showToast makes the
 * view visible and schedules hideToast.
 */
package com.alibaba.wireless.newdetail.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.widget.SafeLottieAnimationView

class NewDetailDragDownToast(context: Context) : FrameLayout(context) {

  private val root by lazy {
    // attachToRoot is true, so the inflated children are added to this view and the call returns
    // this view itself.
    LayoutInflater.from(context).inflate(R.layout.layout_newd_dragnext_toast, this, true)
  }
  private val icon by lazy {
    root.findViewById<View>(R.id.icon_toast) as SafeLottieAnimationView
  }
  private val text by lazy {
    root.findViewById<View>(R.id.text_toast) as TextView
  }

  fun showToast(pojo: ToastInfo) {
    icon.setAnimationFromUrl(pojo.animUrl)
    text.text=pojo.intention
    icon.playAnimation()
    visibility = View.VISIBLE
    // The delay is in milliseconds: a duration of 2000 hides the toast after two seconds.
    postDelayed({
      hideToast()
    }, pojo.duration)
  }


  fun hideToast() {
    // Returns early when already hidden, so a second hide from the delayed callback is a no-op.
    if (visibility != View.VISIBLE) {
      return
    }
    icon.cancelAnimation()
    visibility = View.GONE
  }

  data class ToastInfo(
    val animUrl: String?,
    val intention: String?,
    val duration: Long,
  ) {
    // String form is labelled "PoJo".
    override fun toString(): String =
      "PoJo(animUrl=$animUrl, intention=$intention, duration=$duration)"
  }
}
