/*
 * Pull-to-refresh header for loading chat history. The refresh callbacks from RefreshBaseView send
 * messages to a main-looper SafeHandler, which changes the label for each state. The two
 * constructors without a layout id also register with EventBus. Events are accepted only when they
 * come from the same Context: a refresh action collapses the header to 1px high, and a destroy
 * action unregisters it.
 */
package com.alibaba.wireless.melvitro.view

import android.content.Context
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.widget.SafeHandler
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import chat.bridge.ActionContext

class MelvitroLoadingHeader : RefreshBaseView {
    private val shouldRefresh = true
    private val HEADER_RESET = 1

    private var loadText: TextView? = null
    private var HEADER_REFRESHING = 0
    private val HEADER_RELEASE_TO_REFRESH = 3
    /**
     * The message codes 0, 1 and 3 must stay distinct, because handleMessage tells the states
     * apart by comparing what against each field in turn.
     */
    private val safeHandler: SafeHandler = object : SafeHandler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            if (message.what == HEADER_REFRESHING) {
                setLoadText(loadText, "正在加载")
            } else if (message.what == HEADER_RESET) {
               // Reset sets the text directly on the main looper. The other two states post again
               // through setLoadText.
               loadText!!.setText("下拉加载历史记录")
            } else if (message.what == HEADER_RELEASE_TO_REFRESH) {
                setLoadText(loadText, "松手查看历史记录")
            }
        }
    }

    /**
     * Pulling的过程中不时直接的传入一个百分比方便于绘制
     */
    override fun pulling(percent: Int) {
        if (shouldRefresh) {
            val currentHeight = measuredHeight
        }

    }

    /**
     * Loading正在刷新部分的悬浮时调用，可以采取动画或者是View的显示隐藏来显示
     */
    override fun refreshing() {
        // Goes through the handler, so the label changes on the main looper whichever thread calls
        // this.
        safeHandler.obtainMessage(HEADER_REFRESHING).sendToTarget()
    }

    /**
     * 下拉到释放的时候调用
     */
    override fun releaseToRefresh() {
        safeHandler.obtainMessage(HEADER_RELEASE_TO_REFRESH).sendToTarget()
    }

    /**
     * 重置的时候调用，做一些数值上的初始化，View的变回归
     */
    override fun reset() {
        safeHandler.obtainMessage(HEADER_RESET).sendToTarget()
    }

    /**
     * 出现意外的时候调用
     */
    override fun error() {
    }

    /**
     * 下拉到可以松开刷新
     */
    override fun pullToRefresh() {
    }

    override fun setAlpha(alpha: Float) {
    }

    override fun setPullLabel(pullLabel: String?) {
    }

    override fun setRefreshingLabel(refreshingLabel: String?) {
    }

    override fun setReleaseLabel(releaseLabel: String?) {
    }

    /**
     * Registers this header with EventBus through initViews.
     */
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(
        context,
        attributeSet
    ) {
        initViews(context)
    }

    /**
     * The custom layout must contain a TextView with id loading_text, or the cast fails. This path
     * does not register with EventBus, so onEvent never fires.
     */
    constructor(context: Context, layoutId: Int) : super(context) {
        initViews(context, layoutId)
    }

    private fun initViews(context: Context) {
        EventBus.getDefault().register(this)
        // Inflating with this as root attaches the layout to the header, so the returned view is
        // the header itself.
        val loadingView = LayoutInflater.from(context).inflate(R.layout.melvitro_refresh_head, this)
        loadText = (loadingView as ViewGroup).findViewById<View>(R.id.loading_text) as TextView
    }

    private fun initViews(context: Context, layoutId: Int) {
        val loadingView = LayoutInflater.from(context).inflate(layoutId, this)
        loadText = (loadingView as ViewGroup).findViewById<View>(R.id.loading_text) as TextView
    }

    private fun setLoadText(view: TextView?, text: String) {
        // The null check happens only when the posted runnable runs, and a null view throws there.
        Handler_.getHandler().post { view!!.setText(text) }
    }

	@Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(actionContext: ActionContext) {
        // Events from other screens' contexts are ignored, so each header reacts only to its own
        // screen.
        if (actionContext.context != context) {
            return
        }
        if (actionContext.action == ActionContext.refreshAction) {
            // -1 is MATCH_PARENT width and 1 is a one-pixel height, which collapses the header.
            val layoutParams = LinearLayout.LayoutParams(-1, 1)
            setLayoutParams(layoutParams)
        } else if (actionContext.action == ActionContext.destroyAction) {
            // Unregistering on destroy releases the bus's reference to this view.
            EventBus.getDefault().unregister(this)
        }
    }
}
