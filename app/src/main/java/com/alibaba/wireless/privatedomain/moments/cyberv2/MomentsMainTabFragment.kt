/*
 * A Cyber V1 gateway fragment for the moments main tab. newInstance builds its arguments: fixed
 * biz and subBiz values, every parameter of the hosting MomentsActivity, and a page URL that
 * carries only a filtered subset of those parameters as query parameters. Once the root view
 * exists, the fragment turns on pull-to-refresh on the BelvoZa root and watches its scrolling. On
 * an upward scroll it clears the static reach-top flag on DynamicTabComponent. After any load that
 * is not load-more, it scrolls the list back to position 0. If the loaded component is a dynamic
 * tab, it also stores that component's staticPromotionConfig, serialized as JSON, in the context
 * params.
 */
package com.alibaba.wireless.privatedomain.moments.cyberv2

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.cyber.v2.dataloader.LoadMode
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.cyber.v2.v1.CyberV1Context
import com.alibaba.wireless.cyber.v2.v1.CyberV1GatewayFragment
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.privatedomain.home.MomentsActivity
import com.alibaba.wireless.privatedomain.moments.MomentsFragment
import com.alibaba.wireless.privatedomain.moments.component.DynamicTabComponent

class MomentsMainTabFragment : CyberV1GatewayFragment() {
    override fun onComponentDataLoad(loadResult: LoadResult) {
        super.onComponentDataLoad(loadResult)
        // Load-more keeps the current scroll position, while every other load mode resets the list
        // to the top.
        if (loadResult.mode != LoadMode.LOAD_MORE) {

            // 滚动到置顶
            if (cyberContext?.cyberRoot is BelvoZa) {
                (cyberContext?.cyberRoot as? BelvoZa)?.scrollToPosition(0)
                // This matches ids such as "dynamic_tab_2". A null component or a null id gives
                // null, which fails the == true check.
                if (loadResult.component?.componentId?.startsWith("dynamic_tab") == true) {
                    // 动态tab发起的请求，把 staticPromotionConfig 带入请求参数
                    val cyberContext = this.cyberContext as CyberV1Context
                    cyberContext.params.put("staticPromotionConfig", JSON.toJSONString(loadResult.component?.data?.get("staticPromotionConfig")))
                }
            }
        }
    }

    override fun onRootViewCreated() {
        super.onRootViewCreated()
        (cyberContext?.cyberRoot as? BelvoZa)?.enableRefresh(true);
        (cyberContext?.cyberRoot as? BelvoZa)?.setMinRefreshingPeriod(500);
        (cyberContext?.cyberRoot as? BelvoZa)?.setOnRefreshListener { refresh(null) };
        (cyberContext?.cyberRoot as? BelvoZa)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A negative dy means the content moves toward the top. The flag is written only
                // when it is currently set.
                if (dy < 0 && DynamicTabComponent.isIsReachTop()) {
                    // 列表向顶部方向滚动时，清除到达顶部的标记
                    DynamicTabComponent.setReachTop(false)
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Without a MomentsActivity context, the arguments hold only biz, subBiz and the base URL.
         */
        fun newInstance(context: Context): CyberV1GatewayFragment {
            val fragment = MomentsMainTabFragment()
            val bundle = Bundle()
            bundle.putString("biz", "roc_default_pelrito_engine")
            bundle.putString("subBiz", "default")
            val map = (context as? MomentsActivity)?.momentsParams
            var uri = Uri.parse("https://pages.market.example/private_domain/private_domain_native/d7bk2a83p/index.html?__pageId__=2016325&sceneName=pegasus_2016325&pegasus_pageId=2016325")
            val builder = uri.buildUpon()
            map?.let {
                // Every key is copied into the bundle, but only keys in transKeySet or starting
                // with "transData_" are added to the URL. For example, "transData_a" goes into
                // both, while "foo" goes into the bundle only.
                it.keys.forEach {
                    bundle.putString(it, map[it])
                    if (!TextUtils.isEmpty(it) && (MomentsFragment.transKeySet.contains(it) || it.startsWith("transData_"))) {
                        builder.appendQueryParameter(it, map[it])
                    }
                }
            }
            uri = builder.build()
            // The built URL, with its appended parameters, is stored under the "URL" key.
            bundle.putString("URL", uri.toString())
            fragment.arguments = bundle
            return fragment
        }
    }
}
