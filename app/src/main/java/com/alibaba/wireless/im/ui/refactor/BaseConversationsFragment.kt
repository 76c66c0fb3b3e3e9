/*
 * Hosts the buyer order conversation list in a fragment. A lazily made ConversationsContext wraps
 * the fragment's context and owns the loading helper and PageRender. onCreateView inflates the
 * container, shows loading and adds the rendered list, onResume may bind data, and onDestroyView
 * tears the renderer down.
 */
package com.alibaba.wireless.im.ui.refactor

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.alibaba.wireless.R
import com.alibaba.wireless.im.ui.home.msgTab.BuyerOrderTabStatusManager
import com.alibaba.wireless.user.AliMemberHelper
import com.alibaba.wireless.ut.UTLog
import com.taobao.uikit.feature.features.pullrefresh.RefreshController

import java.util.HashMap

/**
 * IM Conversation 主页面~
 */
class BaseConversationsFragment : Fragment(), ICommonFragAbility {

    /**
     * Created on first access, which is in onCreateView, so the fragment's context is already
     * attached; the same instance serves every later lifecycle call.
     */
    val mContext: ConversationsContext by lazy { ConversationsContext(context) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_ww_conversations_frag, container, false) as? ViewGroup
        mContext.loadingHelper?.showLoadingView(view)
        mContext.pageRender?.createView()?.let {
            view?.addView(it)
        }
        return view
    }

    override fun onResume() {
        super.onResume()

        // With no user id, loading is hidden here, because ConversationsComponent hides it only
        // when a response arrives.
        if (TextUtils.isEmpty(AliMemberHelper.getService().userId)) {
            mContext.loadingHelper?.hideLoadingView()
        }
        // Data binds only when hasEnter() is false; setHasEnterChat(false) then runs on every
        // resume regardless.
        if (!BuyerOrderTabStatusManager.hasEnter()) {
            mContext.pageRender?.bindData()

            val map = HashMap<String, String>()
            map["isShowRed"] = BuyerOrderTabStatusManager.hasRedDot.toString()
            UTLog.pageButtonClickExt("Msg_SessionList_BuyerOrder_Tab_Click", map)
        }
        BuyerOrderTabStatusManager.setHasEnterChat(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mContext.pageRender?.destroyView()
    }

    override val isScrollToTop: Boolean
        get() = false

    override val content: View?
        get() = view

    override fun registerScrollYListener(listener: RefreshController.ScrollYListener) {

    }

    override fun refreshPage() {

    }

    companion object {
        fun newInstance(args: Bundle?): BaseConversationsFragment {
            val fragment = BaseConversationsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
