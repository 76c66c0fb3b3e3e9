/*
 * Builds and links two feedback dialogs: an outline dialog and a TC dialog that edits the feedback
 * input causes. The outline dialog's first callback closes it and opens the TC dialog with the
 * model's current causes. The TC dialog then either stores the entered text and reopens the
 * outline, or just reopens it. Submitting uploads the feedback only when a cause is selected.
 */
package com.alibaba.wireless.search.aksearch.feedback.dialog

import android.content.Context
import android.view.View

import com.alibaba.wireless.search.aksearch.feedback.FeedbackManager
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackModel
import com.alibaba.wireless.util.ToastUtil

class FeedbackWindowManager (rootView: View, private val context: Context, feedbackModel: FeedbackModel, dialogListener: DialogListener) {
    private val rootView: View = rootView

    internal var feedBackOutlineDialog: FeedBackOutlineDialog? = null
    private var feedBackTCDialog: FeedBackTCDialog? = null

    init {
        // The lambdas read feedBackTCDialog when they run, not when they are built, so the TC
        // dialog created below is already set by then.
        feedBackOutlineDialog = FeedBackOutlineDialog(context, feedbackModel, {
            feedBackOutlineDialog?.dismiss()
            feedBackTCDialog?.showDialog(feedbackModel.feedbackInputCauses)
        }, {
            // With nothing selected, only a toast is shown and the outline dialog stays open.
            if (feedbackModel.hasSelectedCauses()) {
                feedBackOutlineDialog?.dismiss()
                FeedbackManager.upload(rootView, feedbackModel, null, null)
                // A successful submit reports onCancel, the same call the listener gets when the
                // dialog is cancelled.
                dialogListener.onCancel()
            } else {
                ToastUtil.showToast("请填写反馈后再提交哦")
            }

        }, feedbackModel.offerPOJO.title)


        feedBackTCDialog = FeedBackTCDialog(context, {
            feedbackModel.feedbackInputCauses = it
            feedBackOutlineDialog?.setTcStr(it)
            // Because the text is stored in the model, the TC dialog is prefilled with it the next
            // time it opens.
            showOutlineDialog()
        }, {
            feedBackOutlineDialog?.showDialog()
        })

        feedBackOutlineDialog?.setOnCancelListener {
            dialogListener.onCancel()
        }
    }

    fun showOutlineDialog() {
        feedBackOutlineDialog?.showDialog()
    }
}
