/*
 * Shows a long toast near the bottom of the screen, built from a custom layout with the given text
 * and the application context.
 */
package com.alibaba.wireless.aisearch.view.cot

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.alibaba.wireless.R
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.util.AppUtil

object AIPrefereneCustomToast {


    /**
     * 显示自定义Toast的方法  cot偏好改变，商品打分更新中
     * @param message 自定义的消息内容
     */
    fun showCustomToast(message: String = "偏好已修改，商品打分更新中"){
        // Inflated with no parent, so the layout root's own layout parameters are not applied. The
        // Toast then uses this view as its content.
        val toastView = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.ai_preference_custom_toast, null)
        val textView = toastView.findViewById<TextView>(R.id.toast_text)
        textView.text = message
        Toast(AppUtil.getApplication()).run {
            this.duration = Toast.LENGTH_LONG
            this.view = toastView
            // Bottom gravity with no horizontal offset; DpConstants.dp36 sets the vertical offset
            // from the bottom edge.
            this.setGravity(Gravity.BOTTOM, 0, DpConstants.dp36)
            this.show()
        }


    }
}
