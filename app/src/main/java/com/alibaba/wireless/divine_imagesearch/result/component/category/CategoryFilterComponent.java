/*
 * Shows a horizontally scrolling category list on the image search result page and relays bound
 * data to other listeners. createView wires a RecyclerView to a new CategoryAdapter. bindData
 * hides the ROC component and, when at least one category exists, posts the data on the default
 * EventBus and records its tracking info. The private merge method keeps the shared
 * PageCategoryInstance list in step with a new result.
 */
package com.alibaba.wireless.divine_imagesearch.result.component.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.base.ImageSearchEvent;
import com.alibaba.wireless.divine_imagesearch.result.AbstractComponent;
import com.alibaba.wireless.divine_imagesearch.result.component.category.adapter.CategoryAdapter;
import com.alibaba.wireless.divine_imagesearch.result.component.category.model.CategoryItem;
import com.alibaba.wireless.divine_imagesearch.result.component.category.model.CategoryPOJO;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * @Description 搜索结果页 筛选闭合的类目选择
 */

public class CategoryFilterComponent extends AbstractComponent<CategoryPOJO> {
    private RecyclerView mCategoryRv;
    private CategoryAdapter mCategoryAdapter;

    public CategoryFilterComponent(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // With a null parent, the layout root's own layout parameters are not applied, so the
        // caller decides how the returned view is attached.
        View categoryView = LayoutInflater.from(mContext).inflate(R.layout.image_search_category_item_layout, null);
        mCategoryRv = (RecyclerView) categoryView.findViewById(R.id.category_rv);
        mCategoryAdapter = new CategoryAdapter();
        // The list is horizontal and not reversed, so categories run in start-to-end order and
        // scroll sideways.
        mCategoryRv.setLayoutManager(new LinearLayoutManager(categoryView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mCategoryRv.setAdapter(mCategoryAdapter);
        return categoryView;
    }

    @Override
    public Class<CategoryPOJO> getTransferClass() {
        return CategoryPOJO.class;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // Null data, a null list or an empty list all end here with the component hidden and no
        // event posted.
        if (mData == null || mData.categories == null || mData.categories.size() == 0) {
            mRocComponent.bindVisible(false);
            return;
        }
        mRocComponent.bindVisible(false);
        // The raw argument is cast here, not mData, so data of another type throws
        // ClassCastException.
        ImageSearchEvent dataEvent = new ImageSearchEvent("CATEGORY_FILTER_BIND_DATA", (CategoryPOJO) data);
        EventBus.getDefault().post(dataEvent);
        // trackInfo must be non-null once categories exist, otherwise toJSONString throws a
        // NullPointerException.
        setTraceInfo(mData.trackInfo.toJSONString());
    }

    /**
     * 合并类目。
     * 两分支：1、结果中类目多于1个，替换实例中的全量类目；2、结果中类目为1个，按其id更新实例中各类目的选中状态
     * @param newList
     */
    private void mergeCategoryItemsIfNeeded(List<CategoryItem> newList) {
        if (newList == null || newList.size() == 0) {
            return;
        }
        // For example, a result with three categories replaces the shared list with that same list
        // object.
        if (newList.size() > 1) {
            PageCategoryInstance.getInstance().setCategoryList(newList);
        } else {//if size == 1，set isChecked by checking whether its id equals each item's id in the active instance's category list
            String newCategoryId = newList.get(0).getId();
            List<CategoryItem> oldList = PageCategoryInstance.getInstance().getCategoryList();

            // With a single new category of id 5, only shared items whose id equals 5 end up
            // checked. An empty shared list leaves nothing to update.
            for (CategoryItem pageItem : oldList) {
                pageItem.setChecked(newCategoryId.equals(pageItem.getId()));
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
