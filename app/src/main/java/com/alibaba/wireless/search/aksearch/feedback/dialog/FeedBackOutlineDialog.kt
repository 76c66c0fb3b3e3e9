/*
 * Shows a centered, full-width feedback dialog that lists the model's selection options, uses
 * offerId as its title and lets the user toggle a screenshot-upload flag. Views and the list are
 * bound in onCreate, which Android runs on the first show. Taps on the tc text and the commit
 * button only call the two lambdas passed in by the caller, which decides what opens or is sent
 * next. The checkbox state is written straight onto the shared FeedbackModel, so the caller reads
 * the choice from its own reference.
 */
package com.alibaba.wireless.search.aksearch.feedback.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.search.aksearch.feedback.dialog.adapter.FeedbackOutlineAdapter
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackModel
import recycler.RecyclerViewBinder

class FeedBackOutlineDialog(context: Context, feedbackModel: FeedbackModel, showTCDialog: () -> Unit, commit: () -> Unit, offerId: String?) : Dialog(context) {

    private var feedbackModel: FeedbackModel? = null
    private var recyclerView: RecyclerView? = null
    private var titleTv: TextView? = null
    private var rcLL: LinearLayout? = null
    private var tcTv: TextView? = null
    private var commitTv: TextView? = null

    /**
     * The click handlers only invoke these callbacks and do not dismiss this dialog themselves.
     */
    private val showTCDialog = showTCDialog
    private val commit = commit
    private val offerTitle = offerId

    init {
        this.feedbackModel = feedbackModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feedback_outline_dialog)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // A dialog being created has a window, so the non-null assertion holds here.
        val window = window!!
        window.setGravity(Gravity.CENTER)
        val wl = window.attributes
        wl.width = WindowManager.LayoutParams.MATCH_PARENT
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setBackgroundDrawableResource(android.R.color.transparent)

        recyclerView = findViewById<View>(R.id.feedback_outline_rc) as RecyclerView
        titleTv = findViewById<View>(R.id.feedback_title_tv) as TextView
        rcLL = findViewById<View>(R.id.feedback_outline_rc_ll) as LinearLayout
        tcTv = findViewById<View>(R.id.feedback_outline_tc_tv) as TextView
        commitTv = findViewById<View>(R.id.feedback_outline_commit_tv) as TextView

        tcTv?.setOnClickListener(this@FeedBackOutlineDialog::onTcClick)
        // Lets text taller than the view scroll inside it instead of being cut off.
        tcTv?.movementMethod = ScrollingMovementMethod.getInstance()
        commitTv?.setOnClickListener(this@FeedBackOutlineDialog::onCommitClick)

        titleTv?.text = offerTitle

        // When the model or its selection list is null, no adapter is bound and the list stays empty.
        feedbackModel?.let {
            val list = it.feedbackSelectionModels
            list?.also { l ->
                // item clicks need no handling here
                FeedbackOutlineAdapter(l) { }.also { adapter ->
                    recyclerView?.also { rv -> RecyclerViewBinder.bind(rv, adapter, LinearLayoutManager(rv.context)) }
                }
            }
        }

        // Tapping the screenshot row toggles the checkbox. The state lives on
        // feedbackModel.isUploadScreenshot, so whoever holds the model can read the choice.
        findViewById<View>(R.id.layout_screenshot)!!.setOnClickListener(this@FeedBackOutlineDialog::onCheckClick)
    }

    private fun onTcClick(view: View) {
        showTCDialog()
    }

    private fun onCommitClick(view: View) {
        commit()
    }

    /**
     * tcTv is only assigned in onCreate, so a call made before the first show is dropped by the
     * safe call.
     */
    fun setTcStr(content: String) {
        tcTv?.text = content
    }

    /**
     * 复选框是否点击
     */
    private fun onCheckClick(view: View) {
        // The flag is flipped first and the icon is redrawn from it, so the icon always matches
        // isUploadScreenshot. With a null model, nothing happens.
        feedbackModel?.let {
            // Toggles the model's flag: false becomes true, and a second tap turns it back to
            // false.
            it.isUploadScreenshot = !it.isUploadScreenshot

            val isCheck = it.isUploadScreenshot
            val iv = findViewById<ImageView>(R.id.iv_checkbox)
            iv.setImageResource(
                if (isCheck) R.drawable.icon_face_back_checked
                else R.drawable.icon_face_back_normal
            )
        }
    }

    /**
     * The first call triggers onCreate, which binds the views and the list. Later calls reuse
     * them.
     */
    fun showDialog() {
        show()
    }
}
