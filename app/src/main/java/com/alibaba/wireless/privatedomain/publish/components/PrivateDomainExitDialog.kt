/*
 * Shows a two-button confirmation dialog. Its button texts, click callbacks and content text are
 * stored by setters and only applied to the views in onCreate, so the setters must be called
 * before the dialog is first created. Each button's click only calls the stored lambda, so the
 * dialog stays open unless that lambda closes it.
 */
package com.alibaba.wireless.privatedomain.publish.components

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.alibaba.wireless.R

class PrivateDomainExitDialog(activity: Activity, themeResId : Int) : Dialog(activity, themeResId) {
    private var mActivity: Activity = activity
    private var cancelText: String = ""
    private var confirmText: String = ""
    /**
     * This is lateinit, so clicking a button whose setter was never called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cancelClick: () -> Unit
    private lateinit var confirmClick: () -> Unit

    private var title: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.private_domain_dialog)

        val cancelBTN = findViewById(R.id.btn_cancel) as TextView
        cancelBTN.text = cancelText
        cancelBTN.setOnClickListener {
            cancelClick.invoke()
        }

        val confirmBTN = findViewById(R.id.btn_confirm) as TextView
        confirmBTN.text = confirmText
        confirmBTN.setOnClickListener{
            confirmClick.invoke()
        }

        // A null or empty title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title)) {
            val contentTextview = findViewById(R.id.dialog_content) as TextView
            contentTextview.text = title
        }

    }

    fun setCancelBTN(text : String, listener:() -> Unit) {
        cancelText = text
        this.cancelClick = listener
    }

    fun setConfirmBTN(text: String, listener: () -> Unit) {
        confirmText = text
        this.confirmClick = listener
    }

    /**
     * This overloads Dialog.setTitle. It fills the content text view rather than the window title,
     * and String arguments resolve to this version.
     */
    fun setTitle(text:String) {
        this.title = text
    }
}
