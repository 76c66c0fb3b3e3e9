/*
 * Renders the category selector on a search result page and keeps it in step with the current
 * tab's filter. createView registers the component with EventBus and EventRouter and inflates the
 * selector. When the bound DTO has first-level categories, bindData calls update with the
 * preselected ids and logs an exposure. Category click events and SEARCH_FILTER route events both
 * rerun update from the ids stored in the tab's FilterModel, and onDestroy unregisters from both
 * buses.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.alibaba.wireless.R
import com.alibaba.wireless.eventrouter.EventRouter
import com.alibaba.wireless.eventrouter.IRouteEventCallback
import com.alibaba.wireless.eventrouter.event.model.IRouteEvent
import com.alibaba.wireless.eventrouter.event.type.EventModel
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager.FilterModel
import com.alibaba.wireless.search.aksearch.resultpage.component.AbstractSearchRocUIComponent
import com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto.Category
import com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto.CategoryComponentDto
import com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto.NormalCatInfo
import com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto.ProfessionCat
import com.alibaba.wireless.search.dynamic.event.CategoryClickEvent
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.alibaba.wireless.ut.UTLog
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

class CategoryComponent(context: Context) : AbstractSearchRocUIComponent<CategoryComponentDto>(context),
    IRouteEventCallback {
    /**
     * Starts as an empty DTO and is replaced by each CategoryComponentDto passed to bindData;
     * update reads its lists from here.
     */
    private var categoryComponentDto: CategoryComponentDto = CategoryComponentDto()
    /**
     * Assigned in createView, which must run before bindData or update touches the selector.
     */
    private lateinit var categorySelector: CategorySelector

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when registered, matching the guarded register in createView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        EventRouter.getDefault().unregister(this)
    }

    override fun createView(): View {
        // The guard keeps the component from being registered twice with EventBus if createView
        // runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Subscribes to SEARCH_FILTER route events; isValidEvent accepts only this same model.
        EventRouter.getDefault().register(this, this, EventModel.SEARCH_FILTER)
        val v = LayoutInflater.from(mContext).inflate(R.layout.ak_category_seletet_widget_note, null)
        categorySelector = v.findViewById(R.id.categorySelector)
        // Sets the selector to the full screen width in pixels, taken from the resources' display
        // metrics.
        categorySelector.getLayoutParams().width = DisplayMetrics.getwidthPixels(mContext.resources.displayMetrics)
        return v
    }

    override fun bindData(data: Any?) {
        super.bindData(data)
        if (data != null && data is CategoryComponentDto) {
            categoryComponentDto = data
            val list: List<NormalCatInfo?>? = categoryComponentDto.data?.normalCatInfoRelatedToProCat?.normalCatInfos
            // With no first-level categories, the selector is hidden and neither update nor the
            // exposure log runs.
            if (list != null && categoryComponentDto.data?.normalCatInfoRelatedToProCat?.normalCatInfos?.size!! > 0) {
                update(categoryComponentDto.data?.selectedCategoryId, categoryComponentDto.data?.selectedProCategoryIds)
                val filterModel: FilterModel = FilterManager.getInstance()
                    .getFilterModel(FilterManager.getInstance().getTabCode())
                val extras: MutableMap<String?, Any?> = HashMap()
                extras["expo_data"] = data.trackInfo?.expoData
                // Logs the id that update has just written into the tab's FilterModel, which is
                // the DTO's preselected first-level id.
                extras["selected_querycate"] = filterModel.postCategoryIds
                UTLog.viewExpose("querycate_all", extras)
            } else {
                categorySelector.setVisibility(View.GONE)
            }
        }
    }

    @Subscribe
    fun onEvent(categoryClickEvent: CategoryClickEvent) {
        // Ignores clicks while the component is not in use. Otherwise it rebuilds from the tab's
        // stored ids, not from data carried by the event.
        if (!isUsing) {
            return
        }
        val filterModel: FilterModel = FilterManager.getInstance()
            .getFilterModel(FilterManager.getInstance().getTabCode())
        update(filterModel.postCategoryIds, filterModel.proCategoryIds)
    }

    /**
     * 更新Selector的数据
     */
    private fun update(selectedCategoryId: String?, selectedProCategoryIds: String?) {
        val normalCatInfos: List<NormalCatInfo>? = categoryComponentDto.data?.normalCatInfoRelatedToProCat?.normalCatInfos
        val filterModel: FilterModel = FilterManager.getInstance()
            .getFilterModel(FilterManager.getInstance().getTabCode())
        // Both ids are saved to the tab's FilterModel first, so later event-driven updates read
        // back the same selection.
        filterModel.postCategoryIds = selectedCategoryId
        filterModel.proCategoryIds = selectedProCategoryIds

        // 一级分类的 category
        val categoryList: MutableList<Any?> = ArrayList()
        if (normalCatInfos != null) {
            for (normalCatInfo in normalCatInfos) {
                val category: Category = Category.Companion.init(
                    normalCatInfo.catId,
                    normalCatInfo.name,
                    "",
                    normalCatInfo.selected,
                    TYPE_TOP_CATEGORY
                )
                // Ids are compared as text. For example, id 123 matches "123" and the category is
                // marked selected; otherwise it keeps the selected flag from the DTO.
                if (selectedCategoryId == category.categoryId.toString() + "") {
                    category.select = true
                }
                categoryList.add(category)
            }
        }
        // Children are looked up by the selected first-level id; an id with no entry gives no
        // children.
        val professionalCatInfo1: List<ProfessionCat>? = categoryComponentDto.data?.professionalCatInfo?.professionalCatInfo?.get(selectedCategoryId)
        val impressList: MutableList<Any?> = ArrayList()
        var isShowChildTitle: Boolean = false
        if (professionalCatInfo1 != null) {
            for (normalCatInfo in professionalCatInfo1) {
                // If any child has a non-empty image, every child is switched to the
                // image-and-text type below.
                if (!TextUtils.isEmpty(normalCatInfo.img)) {
                    isShowChildTitle = true
                }
                val category: Category = Category.Companion.init(
                    normalCatInfo.catId,
                    normalCatInfo.name,
                    normalCatInfo.img,
                    normalCatInfo.selected,
                    TYPE_BOTTOM_CATEGORY_TXT
                )
                if (selectedProCategoryIds == category.categoryId.toString() + "") {
                    category.select = true
                }
                impressList.add(category)
            }
        }
        // When children exist, both branches mark every first-level Category with
        // haveChildCategory and append a 查看全部 entry with id ALL_NUM. Only that entry's type
        // differs: image-and-text when an image is present, otherwise TYPE_BOTTOM_CATEGORY_ALL.
        if (isShowChildTitle) {
            for (t in impressList) {
                if (t is Category) {
                    t.categoryType = TYPE_BOTTOM_CATEGORY_IMAGE_AND_TXT
                }
            }
            if (impressList.size > 0) {
                for (t in categoryList) {
                    if (t is Category) {
                        t.haveChildCategory = true
                    }
                }
                impressList.add(Category.Companion.init(ALL_NUM, "查看全部", "", false, TYPE_BOTTOM_CATEGORY_IMAGE_AND_TXT))
            } else {
                for (t in categoryList) {
                    if (t is Category) {
                        t.haveChildCategory = false
                    }
                }
            }
        } else {
            if (impressList.size > 0) {
                for (t in categoryList) {
                    if (t is Category) {
                        t.haveChildCategory = true
                    }
                }
                impressList.add(Category.Companion.init(ALL_NUM, "查看全部", "", false, TYPE_BOTTOM_CATEGORY_ALL))
            } else {
                for (t in categoryList) {
                    if (t is Category) {
                        t.haveChildCategory = false
                    }
                }
            }
        }
        // A new CategoryFilter is built on every update and replaces the one stored for the
        // current tab.
        val categoryFilter = CategoryFilter()
        categoryFilter.setTrackInfo(categoryComponentDto.trackInfo)
        categoryFilter.setNormalCatList(categoryList)
        // The child list is copied, so trimming it below does not change what the filter holds.
        categoryFilter.setProfCatList(ArrayList(impressList))
        FilterManager.getInstance().setCategoryFilter(FilterManager.getInstance().getTabCode(), categoryFilter)
        // More than 11 entries means at least 11 children plus 查看全部. For example, 15 children give
        // 16 entries, and the selector shows children 0 to 9 followed by 查看全部.
        if (impressList.size > 11) {
            val t = impressList[impressList.size - 1] as Category
            val list: MutableList<Any?> = ArrayList()
            for (i in 0..9) {
                list.add(impressList[i])
            }
            list.add(t)
            categorySelector.setData(categoryList, list, categoryComponentDto.trackInfo)
        } else {
            if (impressList.size > 0) {
                // With 11 or fewer entries, the trailing "查看全部" item is dropped and every child is
                // shown. categoryFilter holds its own copy, so it keeps the full list.
                impressList.removeAt(impressList.size - 1)
            }
            categorySelector.setData(categoryList, impressList, categoryComponentDto.trackInfo)
        }
    }

    /**
     * Runs the same refresh as the click handler, triggered by SEARCH_FILTER route events.
     */
    override fun onFireEvent(iRouteEvent: IRouteEvent?) {
        if (!isUsing) {
            return
        }
        val filterModel: FilterModel = FilterManager.getInstance()
            .getFilterModel(FilterManager.getInstance().getTabCode())
        update(filterModel.postCategoryIds, filterModel.proCategoryIds)
    }

    override fun isValidEvent(iRouteEvent: IRouteEvent?): Boolean {
        // Rejects null events and any model other than SEARCH_FILTER.
        return if (iRouteEvent == null) false else iRouteEvent.getEventModel() == EventModel.SEARCH_FILTER
    }

    override fun getPriority(): Int {
        return 0
    }

    override fun getTransferClass(): Class<CategoryComponentDto> {
        return CategoryComponentDto::class.java
    }

    companion object {
        /**
         * Type codes set on Category entries: 1 for first-level items, 2 for image-and-text
         * children, 3 for text-only children and 4 for the plain 查看全部 entry.
         */
        const val TYPE_TOP_CATEGORY: Int = 1
        const val TYPE_BOTTOM_CATEGORY_IMAGE_AND_TXT: Int = 2
        const val TYPE_BOTTOM_CATEGORY_TXT: Int = 3
        const val TYPE_BOTTOM_CATEGORY_ALL: Int = 4
        /**
         * Id of the 查看全部 entry appended to the child list.
         */
        const val ALL_NUM: Long = -88L
    }
}
