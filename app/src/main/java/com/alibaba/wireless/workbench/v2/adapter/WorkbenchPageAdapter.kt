/*
 * Backs a ViewPager2 with one fragment per WorkbenchTabItem, choosing the fragment class by a
 * case-insensitive substring match on the tab's type. Each new fragment is stored in fragmentMap
 * under its position as a weak reference, which WorkbenchOnTabSelectListener reads to decide
 * whether to animate. Every created fragment is also reported to the host fragment through
 * OnFragmentCreateListener. Page count and titles are read from tabs, so replacing tabs changes
 * what later calls return. Every accessor and override first offers the call to the companion
 * ISurgeon under its own key and uses its result when InstrumentAPI.support accepts it.
 */
package com.alibaba.wireless.workbench.v2.adapter

import androidx.fragment.app.Fragment
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.dpl.component.tab.PageAdapter
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchAllToolsFragment
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchCollectFragment
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchFootFragment
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchNewArriveFragment
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchRecFragment
import com.alibaba.wireless.workbench.v2.inter.OnFragmentCreateListener
import java.lang.ref.WeakReference

/**
 * workFragment is both the owner passed to PageAdapter and the receiver of fragmentCreated. A host
 * that does not implement OnFragmentCreateListener makes createFragment throw ClassCastException.
 */
class WorkbenchPageAdapter(
    private val workFragment: Fragment,
    tabs: List<WorkbenchTabItem> = ArrayList()
) :
    PageAdapter(workFragment) {
    /**
     * The setter only replaces the backing field; nothing here notifies the pager of the change.
     */
    var tabs: List<WorkbenchTabItem> = tabs
        get() {
            return if (InstrumentAPI.support(
                    `$surgeonFlag`,
                    "1"
                )
            ) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as List<WorkbenchTabItem>
            } else field
        }

        set(value) {
            if (InstrumentAPI.support(
                    `$surgeonFlag`,
                    "2"
                )
            ) {
                `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf<Any>(this, value))
                return
            }
            field = value
        }

    /**
     * Keyed by page position. Creating a position again overwrites its entry, and no entry is
     * removed here, so a value may point to a fragment that has since been collected.
     */
    var fragmentMap: MutableMap<Int, WeakReference<Fragment>> = LinkedHashMap()
        get() {
            return if (InstrumentAPI.support(
                    `$surgeonFlag`,
                    "3"
                )
            ) {
                `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf<Any>(this)) as MutableMap<Int, WeakReference<Fragment>>
            } else field
        }

        set(value) {
            if (InstrumentAPI.support(
                    `$surgeonFlag`,
                    "4"
                )
            ) {
                `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf<Any>(this, value))
                return
            }
            field = value
        }


    /**
     * An empty tabs list gives an empty pager.
     */
    override fun getItemCount(): Int {
        return if (InstrumentAPI.support(
                `$surgeonFlag`,
                "5"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`("5", arrayOf<Any>(this)) as Int
        } else tabs.size
    }

    override fun createFragment(position: Int): Fragment {
        if (InstrumentAPI.support(
                `$surgeonFlag`,
                "6"
            )
        ) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("6", arrayOf<Any>(this, position)) as Fragment
        }
        // The checks run in order and use contains, so the first match wins. A type such as
        // "recommend_all" gets WorkbenchRecFragment rather than the all-tools page, and a type
        // matching none of the five words also falls back to WorkbenchRecFragment. position must
        // lie within tabs or the lookup throws.
        return if (tabs[position].type.contains(
                "upNew",
                ignoreCase = true
            )
        ) {
            // apply returns the new fragment only after storing and reporting it, so every page is
            // recorded before ViewPager2 receives it.
            WorkbenchNewArriveFragment.Companion.newInstance(tabs[position], position).apply {
                fragmentMap[position] = WeakReference(this)
                (workFragment as OnFragmentCreateListener).fragmentCreated(this)
            }
        } else if (tabs[position].type.contains(
                "recommend",
                ignoreCase = true
            )
        ) {
            WorkbenchRecFragment.Companion.newInstance(tabs[position], position).apply {
                fragmentMap[position] = WeakReference(this)
                (workFragment as OnFragmentCreateListener).fragmentCreated(this)
            }
        } else if (tabs[position].type.contains(
                "favourite",
                ignoreCase = true
            )
        ) {
            WorkbenchCollectFragment.Companion.newInstance(tabs[position], position).apply {
                fragmentMap[position] = WeakReference(this)
                (workFragment as OnFragmentCreateListener).fragmentCreated(this)
            }
        } else if (tabs[position].type.contains(
                "foot",
                ignoreCase = true)
        ) {
            WorkbenchFootFragment.Companion.newInstance(tabs[position], position).apply {
                fragmentMap[position] = WeakReference(this)
                (workFragment as OnFragmentCreateListener).fragmentCreated(this)
            }
        } else if (tabs[position].type.contains(
                "all",
                ignoreCase = true
            )
        ) {
            // Same bookkeeping as the other branches, written with an explicit return instead of
            // apply.
            var test = WorkbenchAllToolsFragment.newInstance(tabs[position], position)
            fragmentMap[position] = WeakReference(test)
            (workFragment as OnFragmentCreateListener).fragmentCreated(test)
            return test
        } else {
            WorkbenchRecFragment.Companion.newInstance(tabs[position], position).apply {
                fragmentMap[position] = WeakReference(this)
                (workFragment as OnFragmentCreateListener).fragmentCreated(this)
            }
        }
    }


    /**
     * 复写下Title方法.
     * 标题与副标题以冒号拼接.
     */
    override fun getPageTitle(position: Int): String {
        // Joins title and subTitle with a colon; for example, title "A" and subTitle "B" give
        // "A:B".
        return if (InstrumentAPI.support(
                `$surgeonFlag`,
                "7"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`("7", arrayOf<Any>(this, position)) as String
        } else "${tabs[position].title}:${tabs[position].subTitle}"
    }

    /**
     * Shared by all adapters; each accessor and override checks it before running its own logic.
     */
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
