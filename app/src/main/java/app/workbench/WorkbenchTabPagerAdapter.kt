/*
 * Supplies workbench tab pages to a pager. createFragment builds a page from each tab's type,
 * records it by position, tells it whether it starts selected through selectedPageProvider and
 * reports it to the host fragment. getFragment reads those records back, while the item count and
 * titles come straight from tabs.
 */
package app.workbench

import androidx.fragment.app.Fragment
import adapter.BaseFragmentStateAdapter
import com.alibaba.wireless.cyber.v2.multitab.ICyberTabPageAdapter
import com.alibaba.wireless.workbench.v2.adapter.WorkbenchTabItem
import com.alibaba.wireless.workbench.v2.inter.IParentFragmentOp
import com.alibaba.wireless.workbench.v2.inter.OnFragmentCreateListener
import com.alibaba.wireless.workbench.v3.fragment.WorkbenchV3AllToolsFragment
import com.alibaba.wireless.workbench.v3.fragment.WorkbenchV3CollectFragment
import com.alibaba.wireless.workbench.v3.fragment.WorkbenchV3FootFragment
import com.alibaba.wireless.workbench.v3.fragment.WorkbenchV3NewArriveFragment
import com.alibaba.wireless.workbench.v3.fragment.WorkbenchV3RecFragment
import com.alibaba.wireless.workbench.v3.fragment.WorkbenchV3SubPageBaseFragment
import java.lang.ref.WeakReference

/**
 * hostFragment must implement OnFragmentCreateListener, because createFragment casts it without a
 * check and would throw ClassCastException otherwise.
 */
class WorkbenchTabPagerAdapter(
    val hostFragment: Fragment,
    var tabs: List<WorkbenchTabItem>,
    val selectedPageProvider: () -> Int
) : BaseFragmentStateAdapter(hostFragment), ICyberTabPageAdapter {
    /**
     * Weak references let fragments that the state adapter releases be collected; get() then
     * returns null.
     */
    val fragmentRefs = linkedMapOf<Int, WeakReference<Fragment>>()
    /**
     * Returns the same map typed read-only, so callers see later entries but cannot add any.
     */
    val fragmentMap:Map<Int, WeakReference<Fragment>> get() =  fragmentRefs

    /**
     * position must lie in 0 until tabs.size, or tabs[position] throws.
     */
    override fun createFragment(position: Int): Fragment {
        val fragment: WorkbenchV3SubPageBaseFragment = when {
            // Types match case-insensitively; an unknown type falls back to the recommend page.
            tabs[position].type.equals("upNew", true) ->
                WorkbenchV3NewArriveFragment.newInstance(tabs[position], position)

            tabs[position].type.equals("recommend", true) ->
                WorkbenchV3RecFragment.newInstance(tabs[position], position)

            tabs[position].type.equals("favourite", true) ->
                WorkbenchV3CollectFragment.newInstance(tabs[position], position)

            tabs[position].type.equals("foot", true) ->
                WorkbenchV3FootFragment.newInstance(tabs[position], position)

            tabs[position].type.equals("all", true) ->
                WorkbenchV3AllToolsFragment.newInstance(tabs[position], position)

            else -> {
                WorkbenchV3RecFragment.newInstance(tabs[position], position)
            }
        }
        // Overwrites any earlier reference for this position when the fragment is recreated.
        fragmentRefs[position] = WeakReference(fragment)
        (fragment as? IParentFragmentOp)?.onPageSelected(position == selectedPageProvider())
        (hostFragment as OnFragmentCreateListener).fragmentCreated(fragment)
        return fragment
    }

    override fun getFragment(position: Int): Fragment? {
        // Null both when no page was created at this position and when its fragment has been
        // collected.
        return fragmentRefs[position]?.get()
    }

    /**
     * Because tabs is a var, assigning a new list changes the count the pager sees on its next
     * query, while fragmentRefs keeps entries for the old positions.
     */
    override fun getItemCount(): Int = tabs.size

    override fun getPageTitle(position: Int): String {
        // The title has the form "title:subTitle"; for example "Foot" and "7" give "Foot:7".
        return tabs[position].title + ":" + tabs[position].subTitle
    }

}
