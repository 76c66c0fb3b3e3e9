/*
 * Asks for confirmation before marking every system message as read, in a dialog anchored at the
 * bottom of the screen. initView reuses the fragment_confirm layout and replaces its title and
 * description with text about system messages. Confirming asks UnreadCountHelper to mark them
 * read, posts a ClearSystemMessageEvent on the default EventBus and dismisses. onStart gives the
 * window full width, content height and bottom gravity, the same as the conversation dialog.
 */
package com.alibaba.wireless.im.ui.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.wireless.R
import com.alibaba.wireless.im.service.event.ClearSystemMessageEvent
import com.alibaba.wireless.im.util.UnreadCountHelper
import com.ali.user.mobile.login.ui.WindowStyler
import de.greenrobot.event.EventBus

class SystemMessageConfirmFragment : DialogFragment() {
    private var userId: String? = null
    private var param2: String? = null

    fun initView(view: View) {
        val tipsView = view.findViewById<TextView>(R.id.description)
        // The text says that only the current account's system messages are marked read and that
        // linked accounts are left as they are.
        tipsView.text = "将当前账号下的系统消息全部置为已读，关联账号不做处理，请确认后在操作；"
        val titleView = view.findViewById<TextView>(R.id.name)
        titleView.text = "系统消息全部标记为已读"
        val cancel = view.findViewById<TextView>(R.id.cancel)
        cancel.setOnClickListener { view -> dismiss() }
        val confirm = view.findViewById<TextView>(R.id.confirm)
        confirm.setOnClickListener { view ->
            // 结果无需处理
            UnreadCountHelper.getInstance().setAllSysMessageReaded { }
            EventBus.getDefault().post(ClearSystemMessageEvent())
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments would throw without arguments; this check leaves userId null in that
        // case.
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
        // Each attribute change is null-safe and is assigned back to the window so that it takes
        // effect.
        attr?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attr?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = attr
        dialog?.window?.let{
            WindowStyler.applyStyle(0, it)
        }
    }

    companion object {
        /**
         * These are the same keys that ConfirmFragment uses, so a bundle built for either one
         * reads the same way.
         */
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
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
