/*
 * Builds a second-level tab bar from a fastjson array passed in the arguments. Each JSON object
 * entry that has a usable id and normalIcon becomes a NavItem with its own WNH5Fragment, stored by
 * id in insertion order. That map feeds a NavItemPagerAdapter, which is shown in a ViewPager
 * linked to a TabLayout. All the work happens in onViewCreated, in a fixed order: find the views,
 * wire the page listener and the tabs, widen the pager's touch slop, parse the entries, then
 * attach the adapter. Views and adapter are held in nullable fields, so later steps do nothing
 * when a view is missing or has another type.
 */
package com.alibaba.wireless.shop.fragment

import app.nav3.NavItemPagerAdapter
import com.alibaba.wireless.R

/**
 * The layout id is handed to the Fragment constructor, which inflates it as this fragment's view;
 * if that layout lacks the mTabLayout or mViewPager ids, the matching fields below stay null.
 */
class SecondNavFragment(contentLayoutId: Int = R.layout.component_multi_level_second_nav): androidx.fragment.app.Fragment(contentLayoutId) {

    private var mTabLayout: com.google.android.material.tabs.TabLayout? = null
    private var mViewPager: com.alibaba.wireless.shop.view.ScrollConfigViewpager? = null
    private var mFragmentAdapter: NavItemPagerAdapter? = null

    private var originUrl: String? = null
    /**
     * Keyed by item id, and LinkedHashMap keeps first-insertion order, which becomes page order. A
     * repeated id overwrites the earlier item but keeps its slot: ids a, b, a give two pages, with
     * the third entry's data at position 0.
     */
    private val navItemMap: java.util.LinkedHashMap<String, com.alibaba.wireless.shop.entity.NavItem> =
        java.util.LinkedHashMap()

    override fun onViewCreated(view: android.view.View, bundle: android.os.Bundle?) {
        super.onViewCreated(view, bundle)
        // as? yields null for a missing view or one of another type, so the later TabLayout calls
        // do nothing.
        this.mTabLayout = view.findViewById<android.view.View>(R.id.mTabLayout) as? com.google.android.material.tabs.TabLayout
        val view2 = view.findViewById<android.view.View>(R.id.mViewPager)
        this.mViewPager =
            if (view2 is com.alibaba.wireless.shop.view.ScrollConfigViewpager) {
                view2
            } else {
                null
            }
        mViewPager?.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                val set: kotlin.collections.MutableSet<kotlin.collections.MutableMap.MutableEntry<String, com.alibaba.wireless.shop.entity.NavItem>> =
                    this@SecondNavFragment.navItemMap.entries
                if (set.elementAtOrNull(position) != null) {
                    val it = this@SecondNavFragment.navItemMap.values.iterator()
                    while (it.hasNext()) {
                        val navItem = it.next()

                    }
                }
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
        })
        val tabLayout = this.mTabLayout
        // The tabs are linked before any adapter exists; TabLayout keeps watching the pager's
        // adapter, so its tabs are built when the adapter is set further down.
        tabLayout?.setupWithViewPager(this.mViewPager)
        try {
            // Enlarge the pager's private touch slop via reflection
            val declaredField = androidx.viewpager.widget.ViewPager::class.java.getDeclaredField(
                "mTouchSlop"
            )
            declaredField.isAccessible = true
            // The value from dpToPx(50.0f) replaces the pager's own slop, so a drag must travel
            // that far before the pager takes it as a swipe. If the library field is missing, only
            // a stack trace is printed and the default stays.
            declaredField.setInt(
                this.mViewPager,
                com.alibaba.wireless.util.DensityUtil2.dpToPx(50.0f)
            )
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e2: IllegalAccessException) {
            e2.printStackTrace()
        }
        // Everything below runs only when the "data" argument is a fastjson JSONArray; otherwise
        // no adapter is created and the pager stays empty.
        val dataObj: Any? = arguments?.getSerializable("data")
        val jSONArray = if (dataObj is com.alibaba.fastjson.JSONArray) dataObj else null
        if (jSONArray != null) {
            // The map is a field and outlives the view, so it is emptied before a rebuild when the
            // view is created again; otherwise ids absent from the new data would keep their
            // pages.
            this.navItemMap.clear()
            // Passed to every item's fragment; an absent argument becomes an empty string.
            val originUrl: String = arguments?.getString("originUrl") ?: ""
            // Entries that are not JSON objects are ignored.
            for (obj in jSONArray) {
                if (obj is com.alibaba.fastjson.JSONObject) {
                    val jSONObject: com.alibaba.fastjson.JSONObject = obj
                    // Each field is read by walking a dotted path through objects and arrays
                    var tempObj: Any? = jSONObject
                    // A single-key path such as "uri" makes one lookup. A path like "a.0.b" would
                    // step into an object, then index 0 of an array, then key b. A non-numeric or
                    // out-of-range index, or a primitive in the middle of the path, gives null.
                    for (key in "uri".split(".")) {
                        if (tempObj is com.alibaba.fastjson.JSONObject) {
                            tempObj = tempObj.get(key)
                        } else if (tempObj is com.alibaba.fastjson.JSONArray) {
                            val index = key.toIntOrNull()
                            if (index != null && index >= 0 && index < tempObj.size) {
                                tempObj = tempObj.get(index)
                            } else {
                                tempObj = null
                                break
                            }
                        } else {
                            tempObj = null
                            break
                        }
                    }
                    val uriObj: Any? = tempObj
                    // Objects and arrays become JSON text, Boolean and Int use toString, and
                    // strings pass through; any other type, such as a Long, gives null. Unlike the
                    // later fields, uri has no skip, so a null here throws at !! and the exception
                    // leaves onViewCreated.
                    val uri: String = when (uriObj) {
                    is com.alibaba.fastjson.JSONObject -> com.alibaba.fastjson.JSON.toJSONString(uriObj)
                    is com.alibaba.fastjson.JSONArray -> com.alibaba.fastjson.JSON.toJSONString(uriObj)
                    is kotlin.Boolean -> uriObj.toString()
                    is kotlin.Int -> uriObj.toString()
                    else ->
                        uriObj as? String
                    }!!
                    var tempObj2: Any? = jSONObject
                    for (key2 in "id".split(".")) {
                        if (tempObj2 is com.alibaba.fastjson.JSONObject) {
                            tempObj2 = tempObj2.get(key2)
                        } else if (tempObj2 is com.alibaba.fastjson.JSONArray) {
                            val index2 = key2.toIntOrNull()
                            if (index2 != null && index2 >= 0 && index2 < tempObj2.size) {
                                tempObj2 = tempObj2.get(index2)
                            } else {
                                tempObj2 = null
                                break
                            }
                        } else {
                            tempObj2 = null
                            break
                        }
                    }
                    // For example, an id of 12345678901 is read by fastjson as a Long, which this
                    // conversion turns into "12345678901", while the Int-only branches used for
                    // the other fields would give null.
                    val idObj: Any? = tempObj2
                    // Same conversion as uri, plus any number; an entry without a usable "id" is
                    // skipped.
                    val id: String = when (idObj) {
                    is com.alibaba.fastjson.JSONObject -> com.alibaba.fastjson.JSON.toJSONString(idObj)
                    is com.alibaba.fastjson.JSONArray -> com.alibaba.fastjson.JSON.toJSONString(idObj)
                    is kotlin.Boolean -> idObj.toString()
                    is kotlin.Number -> idObj.toString()
                    else ->
                        idObj as? String
                    } ?: continue
                    var tempObj3: Any? = jSONObject
                    for (key3 in "normalIcon".split(".")) {
                        if (tempObj3 is com.alibaba.fastjson.JSONObject) {
                            tempObj3 = tempObj3.get(key3)
                        } else if (tempObj3 is com.alibaba.fastjson.JSONArray) {
                            val index3 = key3.toIntOrNull()
                            if (index3 != null && index3 >= 0 && index3 < tempObj3.size) {
                                tempObj3 = tempObj3.get(index3)
                            } else {
                                tempObj3 = null
                                break
                            }
                        } else {
                            tempObj3 = null
                            break
                        }
                    }
                    val normalIconObj: Any? = tempObj3
                    // A missing "normalIcon" skips the entry, unlike name and spm below, which may
                    // stay null.
                    val normalIcon: String = when (normalIconObj) {
                    is com.alibaba.fastjson.JSONObject -> com.alibaba.fastjson.JSON.toJSONString(normalIconObj)
                    is com.alibaba.fastjson.JSONArray -> com.alibaba.fastjson.JSON.toJSONString(normalIconObj)
                    is kotlin.Boolean -> normalIconObj.toString()
                    is kotlin.Int -> normalIconObj.toString()
                    else ->
                        normalIconObj as? String
                    } ?: continue
                    var tempObj4: Any? = jSONObject
                    for (key4 in "name".split(".")) {
                        if (tempObj4 is com.alibaba.fastjson.JSONObject) {
                            tempObj4 = tempObj4.get(key4)
                        } else if (tempObj4 is com.alibaba.fastjson.JSONArray) {
                            val index4 = key4.toIntOrNull()
                            if (index4 != null && index4 >= 0 && index4 < tempObj4.size) {
                                tempObj4 = tempObj4.get(index4)
                            } else {
                                tempObj4 = null
                                break
                            }
                        } else {
                            tempObj4 = null
                            break
                        }
                    }
                    val nameObj: Any? = tempObj4
                    // name and spm use the Int-only conversion but keep null instead of skipping
                    // the entry, and they are passed to NavItem as they are.
                    val name: String? = when (nameObj) {
                    is com.alibaba.fastjson.JSONObject -> com.alibaba.fastjson.JSON.toJSONString(nameObj)
                    is com.alibaba.fastjson.JSONArray -> com.alibaba.fastjson.JSON.toJSONString(nameObj)
                    is kotlin.Boolean -> nameObj.toString()
                    is kotlin.Int -> nameObj.toString()
                    else ->
                        nameObj as? String
                    }
                    var tempObj5: Any? = jSONObject
                    for (key5 in "spm".split(".")) {
                        if (tempObj5 is com.alibaba.fastjson.JSONObject) {
                            tempObj5 = tempObj5.get(key5)
                        } else if (tempObj5 is com.alibaba.fastjson.JSONArray) {
                            val index5 = key5.toIntOrNull()
                            if (index5 != null && index5 >= 0 && index5 < tempObj5.size) {
                                tempObj5 = tempObj5.get(index5)
                            } else {
                                tempObj5 = null
                                break
                            }
                        } else {
                            tempObj5 = null
                            break
                        }
                    }
                    val spmObj: Any? = tempObj5
                    val spm: String? = when (spmObj) {
                    is com.alibaba.fastjson.JSONObject -> com.alibaba.fastjson.JSON.toJSONString(spmObj)
                    is com.alibaba.fastjson.JSONArray -> com.alibaba.fastjson.JSON.toJSONString(spmObj)
                    is kotlin.Boolean -> spmObj.toString()
                    is kotlin.Int -> spmObj.toString()
                    else ->
                        spmObj as? String
                    }
                    // A fragment is built here for every kept entry, up front, before any page is
                    // shown; the trailing "0", null, null are the same for every item.
                    val navItem = com.alibaba.wireless.shop.entity.NavItem(
                        id,
                        uri,
                        normalIcon,
                        name,
                        spm,
                        WNH5Fragment.newInstance(originUrl, uri, id, false),
                        "0", null, null
                    )
                    // The item is stored only after all required fields succeed, so a skipped
                    // entry leaves nothing in the map; see the map for the duplicate-id rule.
                    this.navItemMap[id] = navItem
                }
            }
            // childFragmentManager ties the page fragments to this fragment's lifecycle rather
            // than the activity's.
            this.mFragmentAdapter = NavItemPagerAdapter(
                this.navItemMap,
                childFragmentManager
            )
            this.mViewPager?.setAdapter(this.mFragmentAdapter)
            val scrollConfigViewpager = this.mViewPager
            // A limit equal to the item count keeps every page's fragment alive once created, so
            // swiping back does not rebuild it. With zero items, ViewPager raises a limit below 1
            // to its default.
            scrollConfigViewpager?.setOffscreenPageLimit(this.navItemMap.size)
            // Refreshes the pager and, through the adapter listener registered by
            // setupWithViewPager, the tabs.
            this.mFragmentAdapter?.notifyDataSetChanged()
        }
    }

    companion object
}
