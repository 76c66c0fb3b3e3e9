/*
 * Shows a long-duration toast with a custom layout: an icon loaded by URL through ImageService
 * above a text line, placed at the bottom of the screen and raised by DpConstants.dp36. Both the
 * inflation and the Toast use the application context, so the method needs no Activity and can be
 * called from anywhere through the object.
 */
package com.alibaba.wireless.aisearch.view.toast

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.util.AppUtil

object AIPreferenceCustomToast {

    /**
     * 显示自定义Toast
     */
    fun showCustomToast(message: String = "深度理解需求后，为您优化了评分") {
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this, message))
            return
        }
        
        // The parent is null because the inflated view becomes the toast's own root, so the XML
        // root's layout params are not resolved against a parent.
        val toastRootView = LayoutInflater.from(AppUtil.getApplication()).inflate(
            R.layout.ai_preference_custom_toast, null
        )
        // The layout's toast_icon must be an AlibabaImageView, or this cast throws a
        // ClassCastException before anything is shown.
        val iconImageView = toastRootView.findViewById<View>(R.id.toast_icon) as AlibabaImageView  // 左侧Icon
        
        (ServiceManager.get(ImageService::class.java) as ImageService).bindImage(
            iconImageView,
            "https://gw.alicdn.com/imgextra/i3/O1CN018rb8DT1Kv6G9NHtLJ_!!6000000001225-2-tps-60-60.png"
        )
        val contentTextView = toastRootView.findViewById<View>(R.id.toast_text) as TextView
        // If no message is passed, the default text from the signature is shown.
        contentTextView.text = message  // 文案
        
        // show Toast
        val toast = Toast(AppUtil.getApplication())
        toast.setDuration(Toast.LENGTH_LONG)
        toast.setView(toastRootView)
        toast.setGravity(Gravity.BOTTOM, 0, DpConstants.dp36) // 设置toast的位置：底部，x方向不偏移，y方向偏移36dp
        toast.show()
    }
    
    // 由 Surgeon 在运行时设置
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null
}
