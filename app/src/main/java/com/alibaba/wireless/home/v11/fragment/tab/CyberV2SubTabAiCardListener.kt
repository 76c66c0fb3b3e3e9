/*
 * Handles the response for the AI answer card and turns it into list changes on the main thread.
 * When the result succeeds and carries a non-empty "items" array, it removes one placeholder item
 * at the fragment's clickItemPosition from "tabList" and inserts the returned items at
 * insertPosition. It then smooth-scrolls to that position and attaches a scroll listener that
 * starts the typewriter once scrolling stops. It shares two BooleanRef flags with the offer-list
 * listener: each listener sets its own flag and hands both to tryFinishLoadingAIList. On a failed
 * or empty result it only shows a toast.
 */
package com.alibaba.wireless.home.v11.fragment.tab

import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import kotlin.jvm.internal.Ref

/**
 * Both flag refs are the same objects given to the offer-list listener, so each listener sees the
 * other's progress.
 */
class CyberV2SubTabAiCardListener(
    private val fragment: CyberV2SubTabFragment,
    private val insertPosition: Int,
    private val aiCardComponentFinished: Ref.BooleanRef,
    private val aiOfferListComponentFinished: Ref.BooleanRef
) : NetDataListener {
    override fun onProgress(s: String?, i: Int, i1: Int) {}

    override fun onDataArrive(netResult: NetResult?) {
        // Null when the result is missing, not successful, not a POJOResponse, or has no "items"
        // array; each of these cases goes to the toast branch.
        val listData = (netResult?.takeIf { it.isSuccess }?.data as? POJOResponse)?.data?.getJSONArray("items")
        if (listData != null && !listData.isEmpty()) {
            CyberRenderThreadPool.runInMainThread {
                // Checked inside the runnable because the fragment may have detached between the
                // response and the main-thread run; requireContext() and context!! below depend on
                // it.
                if (fragment.isAdded && fragment.activity != null && fragment.view != null) {
                    // 1. 删除AI卡片刷新的过渡卡片
                    fragment.cyberContext.containerRenderer.remove(
                        fragment.requireContext(),
                        "tabList",
                        fragment.clickItemPosition,
                        1
                    )
                    // 2. 插入AI答案卡片
                    fragment.cyberContext.containerRenderer.insert(
                        fragment.context!!,
                        "tabList",
                        insertPosition,
                        listData
                    )
                    // 3. 滚动到AI卡片顶部
                    val smoothScroller: RecyclerView.SmoothScroller =
                        CyberV2SubTabSnapScroller(fragment.context)
                    // Setting the target before the scroll starts is required; the list scrolls
                    // until this adapter position is laid out.
                    smoothScroller.targetPosition = insertPosition
                    val layoutManager =
                        fragment.belvoZa?.layoutManager as? StaggeredGridLayoutManager
                    // The scroll starts only if the list uses a StaggeredGridLayoutManager;
                    // otherwise the cast yields null and no scroll happens.
                    layoutManager?.startSmoothScroll(smoothScroller)
                    // 4. 播放打字机动画
                    val originText = fragment.belvoZa?.getListComponent(insertPosition)?.data?.getString("interpretation") ?: ""
                    // A fresh flag for each card, so this card's listener can start the typewriter
                    // only once.
                    val hasStartedTypewriter = Ref.BooleanRef()
                    fragment.belvoZa?.addOnScrollListener(
                        CyberV2SubTabTypewriterScrollListener(
                            hasStartedTypewriter,
                            originText,
                            insertPosition,
                            fragment
                        )
                    )
                    // 5. 尝试关闭Loading
                    aiCardComponentFinished.element = true
                    // This listener passes true for its own part and reads the offer flag's
                    // current value, which stays false until the offer response has been handled.
                    fragment.tryFinishLoadingAIList(true, aiOfferListComponentFinished.element)
                }
            }
        } else {
            CyberRenderThreadPool.runInMainThread {
                fragment.context?.let {
                    Toast.makeText(it, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
