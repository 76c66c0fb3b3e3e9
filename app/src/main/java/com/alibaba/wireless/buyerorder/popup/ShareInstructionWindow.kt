/*
 * Dialog that shows a title and share instructions, with the first 【分享赚钱】 marker in bold black
 * 15dp text. ShareBottomView's tips tap creates it, fills it through bindData and shows it, and
 * its confirm button closes it.
 */
package com.alibaba.wireless.buyerorder.popup

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R

/**
 * 分享提示弹窗
 */
class ShareInstructionWindow(var mContext: Context) : Dialog(mContext) {

    /**
     * Inflated with no parent when the dialog is built. init sets it as the content, so bindData
     * only fills text views that already exist.
     */
    private var mView: View = LayoutInflater.from(mContext).inflate(R.layout.pop_order_share_instruction, null)

    init {
        val confirm = mView.findViewById<TextView>(R.id.tv_instruction_confirm)
        confirm.setOnClickListener { v -> onConfirmClick(this, v) }
        setContentView(mView)
    }

    fun bindData(popData: JSONObject?){
        // 分享说明
        val goShareInstruction = popData?.getString("goShareInstruction") ?: return
        var pStartLocation = 0
        var pEndLocation = 0
        // Only the first occurrence is styled. For "说明【分享赚钱】…" the start is 2 and the end is 8,
        // because the marker is six characters long. Without the marker both values stay 0, and
        // the spans cover an empty range.
        if (goShareInstruction.contains("【分享赚钱】")) {
            pStartLocation = goShareInstruction.indexOf("【分享赚钱】")
            pEndLocation = pStartLocation + "【分享赚钱】".length
        }
        val pInstructions = SpannableString(goShareInstruction)
        pInstructions.setSpan(StyleSpan(Typeface.BOLD), pStartLocation, pEndLocation, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        pInstructions.setSpan(ForegroundColorSpan(Color.parseColor("#000000")), pStartLocation, pEndLocation, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The true flag makes 15 a dp size rather than pixels.
        pInstructions.setSpan(AbsoluteSizeSpan(15, true), pStartLocation, pEndLocation, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //title
        val title = popData.getString("goSharePopTitle")
        val instructions = mView.findViewById<TextView>(R.id.tv_go_share_instruction)
        instructions.text = pInstructions
        val tvTitle = mView.findViewById<TextView>(R.id.tv_go_share_pop_title)
        tvTitle.text = title
    }

    companion object {
        /** The confirm button's click step (its listener and app.dispatch.ClickRouterLite): closes the window. */
        @JvmStatic
        fun onConfirmClick(window: ShareInstructionWindow, v: View?) {
            // Only closes the dialog; ShareBottomView's mSharePopWindow still refers to it.
            window.dismiss()
        }
    }
}
