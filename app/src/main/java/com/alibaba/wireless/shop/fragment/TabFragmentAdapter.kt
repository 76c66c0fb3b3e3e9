/*
 * Supplies a ViewPager with one fragment per entry of an insertion-ordered map of NavItem values,
 * so page i is the i-th value in map order. Page count and item lookups both read that one map,
 * which setNavItemMap can replace at any time; the adapter never calls notifyDataSetChanged
 * itself. Destroying a page also removes its fragment from the held FragmentManager, and
 * clearAllFragments sends every page through that path before emptying the map. Each method first
 * asks InstrumentAPI whether `$surgeonFlag` supports its numbered key and, if so, returns what
 * surgeon$dispatch gives instead of running its own body.
 */
package com.alibaba.wireless.shop.fragment

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.shop.entity.NavItem
import com.alibaba.wireless.shop.ext.NewShopMainSLSHelper

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page's fragment reach RESUMED; the
 * other fragments stay at STARTED.
 */
class TabFragmentAdapter(navItemMap:LinkedHashMap<String, NavItem> = LinkedHashMap(), fm:FragmentManager) : FragmentPagerAdapter(fm,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var navItemMap: LinkedHashMap<String, NavItem> = navItemMap
    private val fm: FragmentManager = fm

    override fun getCount(): Int {
        if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf(this)) as Int
        };
        return navItemMap.size
    }

    override fun getItem(pos: Int): Fragment {
        if (InstrumentAPI.support(`$surgeonFlag`, "5")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("5", arrayOf(this, Integer.valueOf(pos))) as Fragment
        };
        // Copies the map values into a list on each call and indexes it, so pos must lie in 0
        // until size; with keys a, b, c, pos 1 yields b's fragment.
        return navItemMap.values.toList()[pos].fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        if (InstrumentAPI.support(`$surgeonFlag`, "6")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("6", arrayOf(this, Integer.valueOf(position))) as CharSequence?
        }
        return null
    }
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (InstrumentAPI.support(`$surgeonFlag`, "7")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("7", arrayOf(this, container, Integer.valueOf(position), `object`))
            return
        }

        // super.destroyItem only detaches the fragment, which keeps it in the FragmentManager; the
        // transaction below removes it fully, and commitAllowingStateLoss lets that run even after
        // state has been saved.
        super.destroyItem(container, position, `object`)

        try {
            val fragment = navItemMap.values.toList()[position].fragment
            if (fragment != null) {
                fm.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            NewShopMainSLSHelper.appendMonitorValue("unExpectedError","navDestroyItem,position:${position}, error:${e}")
            e.printStackTrace()
        }
    }

    fun clearAllFragments(viewPager:ViewPager){
        if (InstrumentAPI.support(`$surgeonFlag`, "8")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("8", arrayOf(this, viewPager))
            return
        }
        // count and getItem both read navItemMap, so the map must be cleared only after this loop;
        // clearing it first would give count 0 and destroy nothing.
        for (i in 0 until count){
            destroyItem(viewPager,i,getItem(i))
        }
        navItemMap.clear()
    }

    public fun getNavItemMap(): LinkedHashMap<String, NavItem>{
    if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
        return `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this)) as LinkedHashMap<String, NavItem>
    };
        return navItemMap;
}
public fun setNavItemMap(navItemMap: LinkedHashMap<String, NavItem>): Unit{
    if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
        `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this, navItemMap));
        return;
    };
        this.navItemMap = navItemMap;
}
public fun getFm(): FragmentManager{
    if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
        return `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf(this)) as FragmentManager
    };
        return fm;
}


    companion object {
    // Hotpatch hook checked before each method body
    @kotlin.jvm.Transient
    private var `$surgeonFlag`: ISurgeon? = null
    }
}
