/*
 * Builds a two-level shop navigation: a swipeable pager whose first page shows a SecondNavFragment
 * built from the "nav" menu, followed by one WNH5Fragment web page for each footer entry whose id
 * is not already in the nav menu. onCreateView must run before onBindView, since it creates the
 * adapter and pager that binding fills. navItemMap is shared by binding, page selection and
 * dispatchAction, and its insertion order is the page order.
 */
package com.alibaba.wireless.shop.component.impl

import android.content.Context
import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.shop.component.api.AbstractComponent
import com.alibaba.wireless.shop.component.api.IComponent
import com.alibaba.wireless.shop.entity.NavItem
import com.alibaba.wireless.shop.fragment.SecondNavFragment
import com.alibaba.wireless.shop.fragment.TabFragmentAdapter
import com.alibaba.wireless.shop.fragment.WNH5Fragment
import com.alibaba.wireless.shop.view.ScrollConfigViewpager
import com.alibaba.wireless.shop.view.api.IShopView
import com.alibaba.wireless.util.DisplayUtil

/**
 * 二级Nav导航
 */
class MultiLevelNavComponent(dataReferenceKey: List<String>) : AbstractComponent(dataReferenceKey) {

    /**
     * 使用LinkedHashMap,保证顺序
     */
    private val navItemMap = LinkedHashMap<String, NavItem>()

    /**
     * Stays null until onCreateView runs; every later use goes through a safe call, so binding
     * before view creation does nothing to the pager.
     */
    private var mViewPager: ScrollConfigViewpager? = null
    private var mFragmentAdapter: TabFragmentAdapter? = null

    override fun onCreateView(context: Context, iShopView: IShopView): IComponent.ViewHolder {
        mFragmentAdapter = TabFragmentAdapter(fm = iShopView.getFragManager())
        val component = LayoutInflater.from(context).inflate(R.layout.component_multi_level_first_nav,
                iShopView.rootContainer, false)
        mViewPager = component.findViewById(R.id.mViewPager) as? ScrollConfigViewpager
        mViewPager?.adapter = mFragmentAdapter

        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Picks the map entry at the same index as the page, so position 0 is the "nav" entry
            // after binding; a position past the end notifies nothing.
            override fun onPageSelected(position: Int) {
                navItemMap.entries.toList().getOrNull(position)?.also {
                    with(iShopView) {
                        it.value.also { value -> onNavTabSelected(value) }
                    }
                }

                navItemMap.values.forEach {

                }

            }
        })

        // enlarge the ViewPager's touch slop so it does not steal small swipes
        try {
            val f = ViewPager::class.java.getDeclaredField("mTouchSlop")
            f.isAccessible = true
            // Only NoSuchFieldException and IllegalAccessException are caught; on either, the
            // default slop is kept.
            f.setInt(mViewPager, DisplayUtil.dipToPixel(50f))
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        return IComponent.ViewHolder(component, iShopView)
    }

    override fun onBindView(viewHolder: IComponent.ViewHolder, data: Map<String, Protocol>) {
        // Rebuilds the pages only when both the nav and footer sources resolve; if either is
        // missing, the previous pages and map stay as they were.
        dataJsonSource(
                data,
                "nav",
                "root",
                protocol = "newMenuObj")?.also { nav ->
            dataJsonSource(
                    data,
                    "footer",
                    "root",
                    protocol = "newMenuObj"
            )?.also { footer ->
                val navIdList = nav.map { if (it is JSONObject) it.dataQuery<String>("id")!! else "" }
                // Clearing and then inserting "nav" first keeps the second-level menu at page 0 on
                // every rebind.
                navItemMap.clear()
                navItemMap["nav"] = NavItem("nav", "nav", "nav",
                        "nav", "nav",
                        SecondNavFragment.newInstance(viewHolder.iShopView.pageInfo.originUrlBase64, nav),
                        "0", null, null)

                // footer tabs that are not already part of the nav menu
                for (item in footer) {
                    if (item !is JSONObject) continue
                    // A footer JSONObject without an "id" throws here because of the non-null
                    // assertion; non-object entries were skipped above.
                    val id = item.dataQuery<String>("id")!!
                    if (id in navIdList) continue
                    // Footer entries without a "uri" get no page; a repeated id replaces the
                    // earlier entry's value but keeps its original position.
                    item.dataQuery<String>("uri")?.also { url ->
                        navItemMap[id] = NavItem(id,
                                url,
                                item.dataQuery<String>("normalIcon") ?: "",
                                item.dataQuery<String>("name"),
                                item.dataQuery<String>("spm"),
                                WNH5Fragment.newInstance(viewHolder.iShopView.pageInfo.originUrlBase64,
                                        url, id),
                                item.dataQuery<String>("offerTotalCount"),
                                null, null)
                    }

                }
                mFragmentAdapter?.navItemMap = navItemMap

                // Keeps every page alive off screen, e.g. nav plus three footer tabs gives a limit
                // of 4.
                mViewPager?.offscreenPageLimit = navItemMap.size
                mFragmentAdapter?.notifyDataSetChanged()
            }
        }
    }


    override fun dispatchAction(action: String, data: Any?): Boolean {
        when (action) {
            "navToTab" -> {
                // Resolves a String key to its page index by map order, e.g. the second kept
                // footer id gives 2; a non-String or unknown key leaves index null and the method
                // returns false.
                val index = (data as? String)?.run {
                    navItemMap.keys.indexOf(this).takeIf { it >= 0 }
                }
                index?.also {
                    mViewPager?.setCurrentItem(it, true)
                    return true
                }
            }
        }
        return false
    }

    override fun type() = "nav"

    class Builder : IComponent.Builder {
        override fun dataReferenceKey(): List<String> {
            // Names the two data sources that onBindView reads.
            return listOf("footer", "nav")
        }

        override fun build(): AbstractComponent {
            return MultiLevelNavComponent(dataReferenceKey())
        }
    }


}
