/*
 * Goods tab subpage that, when the experiment group passed in the host activity's intent asks for
 * it, writes hideHeader = "true" into business data. It does this both when the protocol loads and
 * whenever its token-aware repository delivers a root. After the root view exists, it turns every
 * component's data into a single tab status and reports it through rootReadyListener, while
 * loadListener relays each component data load. Companion factories build instances from either a
 * ready protocol or a scene description.
 */
package com.alibaba.wireless.buyerorder.search.tab

import android.taobao.windvane.jsbridge.b_2
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.buyerorder.search.OrderSearchExperiment
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.multitab.CyberTabSubPageFragment

class OrderSearchGoodsSubPageFragment : CyberTabSubPageFragment() {

    /** 数据加载完成回调 */
    var loadListener: ((LoadResult) -> Unit)? = null

    /** 根容器状态回调 */
    var rootReadyListener: ((status: OrderSearchTabStatus) -> Unit)? = null

    // ── 初始化仓库（token-aware） ──────────────────────────────────────────────

    override fun initRepository() {
        val repository = OrderSearchTokenAwareRepository()
        // The lambda reads fragment state each time it is invoked, so the repository sees whether
        // the fragment is still added, not being removed, and has a view at that moment.
        repository.alive = { isAdded && !isRemoving && view != null }
        // Every root the repository hands back gets the same header injection as the data injected
        // at protocol load.
        repository.dataCallback = { root -> injectHeaderVisibility(root) }
        this.repository = repository
    }

    // ── onLoadProtocol 阶段注入 ──

    override fun loadProtocol(onLoadSuccess: (Protocol) -> Unit) {
        super.loadProtocol { protocol ->
            val component = protocol.component
            // Only non-null components whose template has a dataBinding and whose data is non-null
            // are injected; a null component map skips injection but onLoadSuccess still runs, and
            // it runs afterwards, so callers receive already modified data.
            component?.values
                ?.filter { it != null && it.template?.dataBinding != null }
                ?.mapNotNull { it!!.data }
                ?.forEach { injectHeaderVisibility(it) }
            onLoadSuccess(protocol)
        }
    }

    // ── 注入实现 ─────────────────────────────────────────────

    /**
     * 根据实验配置向业务数据注入 `hideHeader` 字段，隐藏商品标题区域。
     * hideHeader 以字符串 "true" 注入。
     */
    internal fun injectHeaderVisibility(root: JSONObject) {
        // The group is re-read on every call; a missing activity or extra passes null to
        // fromIntentValue.
        @Suppress("DEPRECATION")
        val shouldHide = OrderSearchExperiment.fromIntentValue(
            activity?.intent?.getStringExtra("orderSearchExperimentGroup")
        ).hidesGoodsHeader
        if (!shouldHide) return

        // 依次在根层级及 data / result / model 子节点中查找含 item 的节点，找不到时使用根节点
        val container: JSONObject =
            root.takeIf { it.containsKey("item") }
                ?: root.getJSONObject("data")?.takeIf { it.containsKey("item") }
                ?: root.getJSONObject("result")?.takeIf { it.containsKey("item") }
                ?: root.getJSONObject("model")?.takeIf { it.containsKey("item") }
                ?: root
        // The flag is the string "true", not a boolean.
        container["hideHeader"] = "true"
    }

    // ── 数据加载完成回调 ───────────────────────────────────────────────────────

    override fun onComponentDataLoad(loadResult: LoadResult) {
        super.onComponentDataLoad(loadResult)
        // The listener fires after base handling of the same result.
        loadListener?.invoke(loadResult)
    }

    // ── 根视图就绪 → 解析数据状态 → 回调 ──────────────────────────────

    override fun onRootViewCreated() {
        super.onRootViewCreated()

        // 从 protocol 中收集各 cyber 组件已返回的数据状态
        val statuses: Collection<OrderSearchTabStatus> =
            cyberContext?.protocol?.component?.values
                ?.mapNotNull { it?.data }
                ?.map { OrderSearchTabUtils.resolveStatus(it) }
                ?: emptyList()

        rootReadyListener?.invoke(
            when {
                statuses.any { it == OrderSearchTabStatus.CONTENT } -> OrderSearchTabStatus.CONTENT
                statuses.any { it == OrderSearchTabStatus.EMPTY }   -> OrderSearchTabStatus.EMPTY
                else                                                 -> OrderSearchTabStatus.ERROR
            }
        )
    }

    // ── 伴生工厂 ───────────────────────────────────────────────────────────────

    companion object {
        fun createWithProtocol(biz: String?, subBiz: String?, protocol: Protocol?): OrderSearchGoodsSubPageFragment {
            val fragment = OrderSearchGoodsSubPageFragment()
            val args = b_2.a("biz", biz, "subBiz", subBiz)
            // defaultProtocol is stored only when a protocol is given.
            if (protocol != null) args.putSerializable("defaultProtocol", protocol)
            fragment.arguments = args
            return fragment
        }

        fun createWithScene(
            biz: String?,
            subBiz: String?,
            scene: String,
            params: String?,
            defaultSceneName: String,
        ): OrderSearchGoodsSubPageFragment {
            val fragment = OrderSearchGoodsSubPageFragment()
            val args = b_2.a("biz", biz, "subBiz", subBiz)
            args.putString("scene", scene)
            args.putString("params", params)
            args.putString("defaultSceneName", defaultSceneName)
            // renderData is fixed to true here.
            args.putBoolean("renderData", true)
            fragment.arguments = args
            return fragment
        }
    }
}
