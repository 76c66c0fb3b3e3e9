/*
 * Shows a full-width text-input dialog at the bottom of the screen with the keyboard raised, and
 * passes the typed text to sureAction on confirm. The sure button is enabled only while the field
 * holds text. The sure button, the close row, back presses and outside taps all go through the
 * overridden cancel. Each of them therefore calls showOutlineDialog before this dialog closes,
 * which hands control back to the caller's outline dialog.
 */
package com.alibaba.wireless.search.aksearch.feedback.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.R
import keyboard.KeyboardUtils

class FeedBackTCDialog : Dialog, TextWatcher {

    private var editText: EditText? = null
    private var sureTv: TextView? = null
    private var closeLl: LinearLayout? = null

    private lateinit var sureAction: (str: String) -> Unit
    private lateinit var showOutlineDialog: () -> Unit

    /**
     * Only this constructor sets the callbacks. With the other two they stay unset, and reading an
     * unset lateinit property throws, so cancel() and the sure button need this one.
     */
    constructor(context: Context, sureAction: (str: String) -> Unit, showOutlineDialog: () -> Unit) : super(context) {
        this.sureAction = sureAction
        this.showOutlineDialog = showOutlineDialog
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feedback_dialog)
        //基本配置项
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window!!
        window.setGravity(Gravity.BOTTOM)
        val wl = window.attributes
        wl.width = WindowManager.LayoutParams.MATCH_PARENT
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setBackgroundDrawableResource(android.R.color.transparent)
        // Writing the attributes back applies the width and height to the window.
        window.attributes = wl
        //布局
        editText = findViewById<View>(R.id.feedback_ev) as EditText
        editText?.addTextChangedListener(this@FeedBackTCDialog)
        sureTv = findViewById<View>(R.id.feedback_back_sure_tv) as TextView
        closeLl = findViewById<View>(R.id.feedback_back_close_ll) as LinearLayout

        KeyboardUtils.showKeyboard(context, editText)

        sureTv?.setOnClickListener(this@FeedBackTCDialog::onSureClick)
        closeLl?.setOnClickListener(this@FeedBackTCDialog::onCloseClick)
    }

    /**
     * 显示弹窗
     */
    fun showDialog(content: String) {
        // editText is assigned in onCreate, which runs during the first show(), so this block is
        // skipped on a first call. On later calls the text is replaced and the cursor is placed at
        // its end: "abc" leaves the cursor at 3.
        editText?.apply {
            setText(content.toCharArray(), 0, content.length)
            setSelection(content.length)
        }
        KeyboardUtils.showKeyboard(context, editText)
        show()
    }

    private fun onCloseClick(view: View) {
        cancel()
    }

    private fun onSureClick(view: View) {
        // The text is read before cancel(), which reopens the outline dialog and then closes this
        // one.
        sureAction(editText?.text.toString())
        cancel()
    }

    override fun afterTextChanged(sqe: Editable?) {
        // Deleting the last character disables the button, and typing one character enables it
        // again.
        sureTv?.apply { isEnabled = sqe != null && sqe.isNotEmpty() }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun cancel() {
        // The outline callback runs before super.cancel(), so it is requested while this dialog is
        // still showing.
        showOutlineDialog()
        super.cancel()
    }
}
