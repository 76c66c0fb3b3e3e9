/*
 * Shows a confirmation dialog at the bottom of the screen; confirming marks every conversation as
 * read, either for the default service or for the account named by the userId argument.
 * newInstance stores the id in the arguments, onCreate reads it back, onCreateView inflates
 * fragment_confirm and wires the buttons through initView, and onStart stretches the window to
 * full width at the bottom. Cancel only dismisses, while confirm goes through onConfirmClick,
 * which picks the conversation service and then dismisses.
 */
package com.alibaba.wireless.im.ui.widget

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.wireless.R
import com.alibaba.wireless.im.service.account.MultiAccountManager
import com.alibaba.wireless.im.service.conversation.ConversationService
import com.ali.user.mobile.login.ui.WindowStyler

/**
 * A simple [Fragment] subclass.
 * Use the [ConfirmFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ConfirmFragment : DialogFragment() {
    /**
     * Stays null when no arguments were set; onConfirmClick then uses the default conversation
     * service.
     */
    private var userId: String? = null
    private var param2: String? = null

    fun initView(view: View) {
        val cancel = view.findViewById<TextView>(R.id.cancel)
        cancel.setOnClickListener { view -> dismiss() }
        val confirm = view.findViewById<TextView>(R.id.confirm)
        confirm.setOnClickListener { view -> onConfirmClick(this, view) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when there are no arguments, so this check keeps a fragment
        // created without newInstance usable.
        if (arguments != null) {
            userId = requireArguments().getString(ARG_PARAM1)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_confirm, container, false)
        initView(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        val attr = window?.attributes
        // Every step uses a null-safe call, so when there is no dialog or window nothing changes.
        // The edited attributes are assigned back to the window so that they take effect.
        attr?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attr?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = attr
        dialog?.window?.let{
            WindowStyler.applyStyle(0, it)
        }
    }

    companion object {
        /** The confirm button's click step (its listener and app.ui.click.SkuBottomClickListener). */
        @JvmStatic
        fun onConfirmClick(fragment: ConfirmFragment, view: View?) {
            // TextUtils.isEmpty is true for both null and "", so either one uses
            // ConversationService.getInstance(); any other id is looked up through
            // MultiAccountManager.
            if (TextUtils.isEmpty(fragment.userId)) {
                ConversationService.getInstance().markAllConversationReaded()
            }else {
                MultiAccountManager.getInstance().getAccount(fragment.userId).conversationService.markAllConversationReaded()
            }
            // Dismisses only after the mark-read call returns, so an exception from the lookup
            // leaves the dialog open.
            fragment.dismiss()
        }

        private const val ARG_PARAM1 = "userId"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 User id.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ConfirmFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): ConfirmFragment {
            val fragment = ConfirmFragment()
            // The argument keys below are read back by onCreate after the fragment is recreated.
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
