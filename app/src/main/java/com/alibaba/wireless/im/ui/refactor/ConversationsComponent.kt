/*
 * Renders the buyer order list as conversation rows. createView builds the adapter and a recycler
 * view with refresh disabled. On each emitted response, bindData hides loading and either shows
 * the empty view or maps orders to ConversationItem rows. destroyView drops every reference.
 */
package com.alibaba.wireless.im.ui.refactor

import android.view.View

import androidx.lifecycle.ProcessLifecycleOwner

import com.alibaba.wireless.R
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager
import com.alibaba.wireless.im.service.conversation.model.ConversationItem
import com.alibaba.wireless.im.ui.home.adapter.ConversationAdapter
import com.alibaba.wireless.im.ui.home.msgTab.BuyerOrderTabClickHelper
import com.alibaba.wireless.im.ui.home.msgTab.BuyerOrderTabStatusManager
import com.alibaba.wireless.im.ui.home.msgTab.response.BuyerOrderList
import com.alibaba.wireless.im.ui.home.msgTab.response.BuyersOrderListResponse
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService
import com.alibaba.wireless.wangwang.util.widget.AliRecyclerView
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary

class ConversationsComponent(context: ConversationsContext?) : IRender {
    private var mContext: ConversationsContext? = context
    private var mAdapter: ConversationAdapter? = null
    private var mRecyclerView: AliRecyclerView? = null

    /**
     * Must run before bindData, since bindData's results go to mAdapter and mRecyclerView and are
     * dropped while these are null.
     */
    override fun createView(): View? {
        mAdapter = ConversationAdapter(mContext)
        mRecyclerView = AliRecyclerView(mContext).apply {
            setLayoutManager(NestedLinearLayoutManager(context))
            adapter = mAdapter
            itemAnimator = null
            setEmptyView(R.layout.wave_home_msg_empty)
        }
        mRecyclerView?.unableRefresh()
        return mRecyclerView
    }

    override fun bindData() {
        val brokerListLiveData = RequestService.fetchBuyersOrderList()
        // Observed against the process lifecycle, not the fragment, so this callback can still run
        // after destroyView, when the null-safe calls do nothing.
        brokerListLiveData.observe(ProcessLifecycleOwner.get()) {
            val response = it.data as? BuyersOrderListResponse
            mContext?.loadingHelper?.hideLoadingView()

            // A null response, null data or an empty list all take this branch; clearing the
            // adapter removes rows from an earlier load, and the return skips click tracking and
            // red dot hiding.
            if (response?.data?.buyerList.isNullOrEmpty()) {
                mAdapter?.setList(emptyList())
                mAdapter?.notifyDataSetChanged()
                mRecyclerView?.showEmptyView()
                return@observe
            } else {
                mRecyclerView?.hideEmptyView()
            }
            bindConversations(response?.data?.buyerList, response?.data?.lastClickTime)
        }
    }

    private fun bindConversations(buyerList: List<BuyerOrderList>?, lastClickTime: String?) {
        val itemList: List<ConversationItem>? = buyerList?.map {
            ConversationItem().apply {
                setHeadPath(it.iconUrl)
                setConversationName(it.buyerMainLoginId)
                setTargetId(it.buyerMainLoginId)
                // A null or non-numeric actionTime becomes 0.
                setTimestamp(it.actionTime?.toLongOrNull() ?: 0L)
                setLatestMessage(
                    MessageSummary().apply {
                        setContent(it.subject)
                    }
                )
                setConversationType(7) // for buyer order list
                setOrderStatusDesc(it.orderStatusDesc)
                // Highlights orders acted on after the last click: lastClickTime 1000 and
                // actionTime 2000 gives 1000 < 2000, so the order is highlighted. A missing
                // actionTime (0) is never highlighted, while a missing lastClickTime (0)
                // highlights any positive actionTime.
                setOrderStatusHighLight( (lastClickTime?.toLongOrNull()
                    ?: 0L) < ( it.actionTime?.toLongOrNull() ?: 0L ) )
            }
        }
        mAdapter?.setList(itemList)
        mAdapter?.notifyDataSetChanged()
        BuyerOrderTabClickHelper.clickTrack()
        BuyerOrderTabStatusManager.hideRedDot()
    }

    override fun destroyView() {
        mAdapter = null
        mRecyclerView?.adapter = null
        mRecyclerView = null
        mContext = null
    }

}
