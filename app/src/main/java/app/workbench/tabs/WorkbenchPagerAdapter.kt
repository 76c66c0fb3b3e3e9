/*
 * Builds one page fragment per tab entry and picks the fragment class from the tab's type,
 * ignoring case. Each created fragment is recorded by position as a weak reference, and the host
 * fragment is told about it. The page count and the titles come from the same tabs list.
 */
package app.workbench.tabs

import androidx.fragment.app.Fragment
import com.alibaba.wireless.workbench.v2.adapter.WorkbenchTabItem
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchAllToolsFragment
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchCollectFragment
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchFootFragment
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchFootFragmentV2
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchNewArriveFragment
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchRecFragment
import com.alibaba.wireless.workbench.v2.inter.OnFragmentCreateListener
import com.alibaba.wireless.dpl.component.tab.PageAdapter
import java.lang.ref.WeakReference

class WorkbenchPagerAdapter (
    private val tabs: List<WorkbenchTabItem>,
    private val workFragment: Fragment
) : PageAdapter(workFragment) {

    /**
     * Weak references let an entry's fragment be collected, so get() can return null. Re-creating
     * a position overwrites its entry, and entries are never removed here.
     */
    val fragmentMap: MutableMap<Int, WeakReference<Fragment>> = mutableMapOf()

    override fun createFragment(position: Int): Fragment {
        var fragment: Fragment;
        // Each type check ignores case, so "Recommend" matches "recommend". The first matching
        // branch wins.
        if (tabs[position].type.equals("upNew", true)) {
            fragment = WorkbenchNewArriveFragment
                .newInstance(
                    tabs[position], position
                )
        } else if (tabs[position].type.equals("recommend", true)) {
            fragment = WorkbenchRecFragment
                .newInstance(
                    tabs[position], position
                )
        } else if (tabs[position].type.equals("favourite", true)) {
            fragment = WorkbenchCollectFragment
                .newInstance(
                    tabs[position], position
                )
        } else if (tabs[position].type.equals("foot", true)) {
            // A "foot" tab whose url is "workbench_footprint", ignoring case, gets the V2
            // fragment; any other url gets the older one.
            if (tabs[position].url.equals("workbench_footprint", true)) {
                fragment = WorkbenchFootFragmentV2
                    .newInstance(
                        tabs[position], position
                    )
            } else {
                fragment = WorkbenchFootFragment
                    .newInstance(
                        tabs[position], position
                    )
            }
        } else if (tabs[position].type.equals("all", true)) {
            fragment = WorkbenchAllToolsFragment
                .newInstance(
                    tabs[position], position
                )
        } else {
            // Any type not matched above falls back to the same fragment as "recommend".
            fragment = WorkbenchRecFragment
                .newInstance(
                    tabs[position], position
                )
        }
        fragmentMap[position] = WeakReference(fragment)
        // 通知使用方监听，监听fragment创建
        (workFragment as OnFragmentCreateListener).fragmentCreated(fragment)
        return fragment
    }

    /**
     * Positions passed to createFragment and getPageTitle therefore run from 0 to tabs.size - 1.
     */
    override fun getItemCount(): Int {
        return tabs.size
    }

    /**
     * Joins title and subTitle with a colon; for example, "Tools" and "All" give "Tools:All".
     */
    override fun getPageTitle(position: Int): String {
        return "${tabs[position].title}:${tabs[position].subTitle}"
    }

}
