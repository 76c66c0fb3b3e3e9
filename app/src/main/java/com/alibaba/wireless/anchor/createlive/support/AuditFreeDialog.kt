/*
 * Shows a one-time notice dialog, and each entry page keeps its own "already seen" flag in
 * SharedPreferences. Callers use biu, which skips showing when the flag for the given JumpFrom is
 * set and otherwise passes the text and page type through fragment arguments. The dialog cannot be
 * cancelled, so its confirm button is the only way to close it. That button sets the matching flag
 * before dismissing, which is what stops the dialog from coming back.
 */
package com.alibaba.wireless.anchor.createlive.support

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.util.SharedPreferencesHelper

class AuditFreeDialog : DialogFragment() {

    companion object {

        private const val ALERT_CONTENT = "alert_content"
        private const val JUMP_FROM = "jump_from"

        /**
         * The "audit" fragment tag is used for both page types. An empty or null alertContent
         * keeps the layout's own title text.
         */
        fun biu(activity: FragmentActivity, type: JumpFrom, alertContent: String? = "") {
            if (isShowed(activity, type)) {
                return
            }
            val dialog = AuditFreeDialog()
            val args = Bundle()
            args.putString(ALERT_CONTENT, alertContent)
            args.putInt(JUMP_FROM, type.type)
            dialog.arguments = args
            dialog.show(activity.supportFragmentManager, "audit")
        }

        /**
         * Each JumpFrom value reads its own flag key, so seeing the dialog on one page does not
         * hide it on the other.
         */
        private fun isShowed(activity: FragmentActivity, type: JumpFrom): Boolean {
            return when (type) {
                JumpFrom.LIVE_CREATE -> {
                    isShowedInCreatePage(activity)
                }
                JumpFrom.LIVE_ADVANCE -> {
                    isShowedInAdvancePage(activity)
                }
            }
        }

        private fun isShowedInCreatePage(activity: FragmentActivity): Boolean {
            return SharedPreferencesHelper.getBoolean(
                activity,
                "key_audit_free_dialog_create"
            )
        }

        private fun isShowedInAdvancePage(activity: FragmentActivity): Boolean {
            return SharedPreferencesHelper.getBoolean(
                activity,
                "key_audit_free_dialog_advance"
            )
        }

    }

    private var mRoot: View? = null
    private var mSureBtn: TextView? = null
    private var mAuditText: TextView? = null

    private var mAlertContent: String? = ""
    /**
     * -1 means the argument was missing. setShowState then writes neither page's key.
     */
    private var mType = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRoot = LayoutInflater.from(context)
            .inflate(R.layout.dialog_anchor_audit_free, container, false)
        return mRoot
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Making the dialog non-cancelable stops back-press and outside-touch dismissal, so
        // closing only goes through the button that records the flag.
        isCancelable = false
        window?.run {
            val drawable = ColorDrawable(Color.TRANSPARENT)
            setBackgroundDrawable(drawable)
            setGravity(Gravity.CENTER)
        }
        // init runs on every onStart, so the arguments and the button listener are applied again
        // each time the dialog becomes visible.
        init()
    }

    private fun initArguments() {
        // The Elvis fallbacks cover a missing arguments bundle. The default values cover a missing
        // key.
        mAlertContent = arguments?.getString(ALERT_CONTENT, "") ?: ""
        mType = arguments?.getInt(JUMP_FROM, -1) ?: -1
    }

    private fun setShowState() {
        // The key written here must match the key that isShowed reads for the same type, or the
        // dialog keeps appearing.
        val store = when (mType) {
            JumpFrom.LIVE_CREATE.type -> {
                "key_audit_free_dialog_create"
            }
            JumpFrom.LIVE_ADVANCE.type -> {
                "key_audit_free_dialog_advance"
            }
            else -> "biu"
        }
        SharedPreferencesHelper.setBoolean(context, store, true)
    }

    private fun init() {
        initArguments()
        mSureBtn = mRoot?.findViewById(R.id.audit_btn)
        mAuditText = mRoot?.findViewById(R.id.audit_title)
        mSureBtn?.setOnClickListener {
            setShowState()
            dismissAllowingStateLoss()
        }
        if (mAlertContent?.isNotEmpty() == true) {
            mAuditText?.text = mAlertContent
        }
    }

}
