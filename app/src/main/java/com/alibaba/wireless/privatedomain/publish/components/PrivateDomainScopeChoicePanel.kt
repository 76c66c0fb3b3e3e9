/*
 * A bottom-anchored dialog for choosing between the two scope labels in the companion. The pending
 * choice lives in watchScope, seeded from the constructor. Tapping either option button marks its
 * indicator view selected, unmarks the other and updates the choice. Confirm hands the choice to
 * ConfirmInterface and dismisses. Close, or a touch outside, dismisses without calling back.
 */
package com.alibaba.wireless.privatedomain.publish.components

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.wireless.R

class PrivateDomainScopeChoicePanel : Dialog {
    private var choosePublicBTN: View? = null
    private var chooseVipBTN: View? = null
    private var mActivity: Activity
    private var publicBTN: View? = null
    private var onlyVipBTN: View? = null
    private val confirmImpl: ConfirmInterface
    private var root: FrameLayout? = null

    constructor(confirmImpl: ConfirmInterface, activity: Activity, themeResId: Int, curWatchScope: String) : super(activity, themeResId) {
        mActivity = activity
        this.confirmImpl = confirmImpl
        // Stored before onCreate runs, so the view setup can mark the matching option.
        watchScope = curWatchScope
    }

    /**
     * After onCreate it holds one of the two companion constants, because initWatchScopeText maps
     * any other input to VIP_SCOPE_TEXT.
     */
    var watchScope: String
        private set

    private fun initView() {
        val confirmBTN = findViewById<TextView>(R.id.btn_confirm)
        confirmBTN.setOnClickListener {
            // The callback gets whatever option is selected now, even if the user never changed
            // it.
            confirmImpl.confirm(watchScope)
            dismiss()
        }
        val closeBTN = findViewById<View>(R.id.btn_close)
        closeBTN.setOnClickListener { dismiss() }
        choosePublicBTN = findViewById(R.id.btn_public_scope)
        chooseVipBTN = findViewById(R.id.btn_vip_scope)
        publicBTN = findViewById(R.id.btn_public)
        // Each option clears the other indicator, so exactly one stays selected.
        publicBTN!!.setOnClickListener {
            chooseVipBTN!!.setSelected(false)
            choosePublicBTN!!.setSelected(true)
            watchScope = PUBLIC_SCOPE_TEXT
        }
        onlyVipBTN = findViewById(R.id.btn_only_vip)
        onlyVipBTN!!.setOnClickListener {
            choosePublicBTN!!.setSelected(false)
            chooseVipBTN!!.setSelected(true)
            watchScope = VIP_SCOPE_TEXT
        }
        initWatchScopeText(watchScope)
    }

    private fun initWatchScopeText(text: String?) {
        // Any text other than PUBLIC_SCOPE_TEXT falls back to VIP. For example, null or a label
        // matching neither constant marks the VIP indicator.
        if (PUBLIC_SCOPE_TEXT == text) {
            chooseVipBTN!!.setSelected(false)
            choosePublicBTN!!.setSelected(true)
            watchScope = PUBLIC_SCOPE_TEXT
        } else {
            chooseVipBTN!!.setSelected(true)
            choosePublicBTN!!.setSelected(false)
            watchScope = VIP_SCOPE_TEXT
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView, whose findViewById calls search this content view.
        setContentView(R.layout.private_domain_goods_panel)
        setCanceledOnTouchOutside(true)
        // Full width, wrapped height and bottom gravity make the dialog sit as a sheet along the
        // screen's bottom edge.
        val lp = if (window != null) window!!.attributes else null
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        if (window != null) {
            window!!.setGravity(Gravity.BOTTOM)
        }
        if (window != null) {
            window!!.setWindowAnimations(R.style.choose_pic_dialog_from_bottom) //设置弹窗进入和退出动画
        }
        if (window != null) {
            // The width and height changes made to lp take effect only once they are written back
            // here.
            window!!.setAttributes(lp)
        }
        initView()
        initWatchScopeText(watchScope)
    }

    interface ConfirmInterface {
        fun confirm(watchScope: String)
    }

    companion object {
        const val PUBLIC_SCOPE_TEXT = "公开"
        const val VIP_SCOPE_TEXT = "会员"
    }
}
