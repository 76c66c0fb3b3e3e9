/*
 * Shows the publishing-rules dialog at full screen width and a fixed height, centred vertically;
 * the confirm and close buttons both just dismiss it.
 */
package com.alibaba.wireless.privatedomain.publish.components

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.alibaba.wireless.R
import com.alibaba.wireless.util.DisplayUtil

/**
 * 发布规则弹窗
 * */
class PublishRulesDialog(activity: Activity,themeResId: Int) : Dialog(activity,themeResId) {
    private var mActivity: Activity? = null

    /**
     * Computed once when the dialog is built, then used as the window height in onCreate.
     */
    private var height = DisplayUtil.dipToPixel(425f)

    init {
        mActivity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 解析界面布局文件
        setContentView(R.layout.publish_rules_dialog)
        // 设置弹窗样式
        val layoutParams = window?.attributes
        // With no window the safe calls skip sizing, and the dialog keeps its theme's size.
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = height
        window?.setGravity(Gravity.CENTER_VERTICAL)
        // Writing the attributes back makes the window apply the new width and height.
        window?.attributes = layoutParams

        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            dismiss()
        }

        findViewById<View>(R.id.btn_dialog_close).setOnClickListener {
            dismiss()
        }
    }


}
