/*
 * Builds a modal confirmation dialog from a layout and keeps its message, confirm and cancel text
 * views in fields so that callers can set their texts and the confirm action. The close image and
 * the cancel and confirm views all go through companion handlers, and each of those handlers
 * dismisses the dialog by default. Every method first reads the shared static `$surgeonFlag`. When
 * `InstrumentAPI.support` accepts that method's numbered entry, the call and its arguments go to
 * `surgeon$dispatch`, and the local body is skipped. Call `show()` to display the dialog, and
 * `dismiss()` to close it while its activity is alive.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R

/**
 * The constructor requires an Activity but stores it as a `Context`. For any instance built here,
 * the `is Activity` check in `dismiss` therefore passes.
 */
public class HistoryDeleteDialog(context: Activity) {
    public val context: Context?
    public val dialog: Dialog?
    public val contentView: TextView?
    public val sureView: TextView?
    public val cancelView: TextView?
    init {
        this.context = context
        // The views are looked up in the dialog's own content. For that reason `setContentView`
        // must run before the `findViewById` calls. Each cast throws if its id is absent from the
        // layout or names a view of another type.
        dialog = Dialog(context, R.style.dialog)
        dialog.setContentView(R.layout.history_delete_all_dialog_layout)
        val containerLayout = dialog.findViewById<View>(R.id.dialog_container) as ViewGroup
        contentView = dialog.findViewById<View>(R.id.dialog_content_tv) as TextView
        sureView = dialog.findViewById<View>(R.id.dialog_sure_tv) as TextView
        cancelView = dialog.findViewById<View>(R.id.dialog_cancel_tv) as TextView
        val closeImg = dialog.findViewById<View>(R.id.dialog_close_iv) as ImageView
        // Touching outside the dialog does not cancel it. The only ways to close it from the UI
        // are the close image, the cancel view and the confirm view.
        dialog.setCanceledOnTouchOutside(false)
        closeImg.setOnClickListener {
            onCloseClick(this, it)
        }
        cancelView.setOnClickListener {
            onCancelClick(this, it)
        }
        // By default, confirming only dismisses the dialog. `setSureListener` replaces this
        // listener outright, so a caller's listener has to dismiss the dialog itself if that is
        // needed.
        sureView.setOnClickListener {
            onSureClick(this, it)
        }
    }

    public fun dismiss() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
            return
        }
        // The dialog is dismissed only while its activity is not finishing. If the activity is
        // finishing, the call does nothing.
        if (context is Activity) {
            if (context.isFinishing() == false) {
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Sets a fixed message string. The hook branch receives that same literal as its second
     * argument, so the override can see the text that would have been set.
     */
    public fun setContentText() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, "\u786e\u8ba4\u5220\u9664\u5168\u90e8\u5386\u53f2\u8bb0\u5f55\uff1f"))
            return
        }
        if (contentView != null) {
            contentView.setText("\u786e\u8ba4\u5220\u9664\u5168\u90e8\u5386\u53f2\u8bb0\u5f55\uff1f")
        }
    }

    public fun setCancelText() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, "\u53d6\u6d88"))
            return
        }
        if (cancelView != null) {
            cancelView.setText("\u53d6\u6d88")
        }
    }

    /**
     * Replaces the default dismiss-on-confirm handler. Passing null leaves the confirm view with
     * no click handler at all.
     */
    public fun setSureListener(listener: View.OnClickListener?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, listener))
            return
        }
        if (sureView != null) {
            sureView.setOnClickListener(listener)
        }
    }

    public fun setSureText() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, "\u786e\u8ba4"))
            return
        }
        if (sureView != null) {
            sureView.setText("\u786e\u8ba4")
        }
    }

    public fun show() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this))
            return
        }
        if (dialog != null) {
            dialog.show()
        }
    }

    companion object {
        /**
         * There is one hook reference for the whole class, shared by all instances. Every public
         * method and click handler reads it before running its own body.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * The click handlers take the dialog explicitly, so the hook receives both the instance
         * and the clicked view. Close uses entry "8", cancel uses "10" and confirm uses "9".
         * Without a hook, each one dismisses.
         */
        public fun onCloseClick(`__self`: HistoryDeleteDialog, `__v`: View) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(`__self`, `__v`))
            } else {
        `__self`.dismiss()
    }
        }

        public fun onCancelClick(`__self`: HistoryDeleteDialog, `__v`: View) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(`__self`, `__v`))
            } else {
        `__self`.dismiss()
    }
        }

        public fun onSureClick(`__self`: HistoryDeleteDialog, `__v`: View) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(`__self`, `__v`))
            } else {
        `__self`.dismiss()
    }
        }
    }
}
