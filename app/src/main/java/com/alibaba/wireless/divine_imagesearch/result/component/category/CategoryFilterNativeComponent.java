/*
 * Shows image-search categories in a horizontal RecyclerView backed by the shared CategoryManager
 * singleton rather than by the bound data alone. Every constructor inflates the layout and creates
 * the adapter through initView, so bindData can rely on the adapter existing. Each bind first
 * merges the incoming categories into the manager and settles which track info to use. It then
 * hands the manager's list and a new CategoryClickListener to the adapter.
 */
package com.alibaba.wireless.divine_imagesearch.result.component.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import category.CategoryManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.result.component.category.adapter.CategoryAdapter;
import com.alibaba.wireless.divine_imagesearch.result.component.category.model.CategoryItem;
import com.alibaba.wireless.divine_imagesearch.result.component.category.model.CategoryPOJO;

import java.util.List;

public class CategoryFilterNativeComponent extends FrameLayout {

    private CategoryAdapter mCategoryAdapter;

    public CategoryFilterNativeComponent(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CategoryFilterNativeComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CategoryFilterNativeComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CategoryFilterNativeComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    // Several categories replace the stored ones; a single one only marks the matching stored item as checked.
    private void mergeCategoryItemsIfNeeded(List<CategoryItem> items){
        // A null or empty list leaves the stored categories and their checked states untouched.
        if(items == null || items.size() == 0){
            return;
        }
        if(items.size() > 1){
            CategoryManager.getInstance().setCategoryItems(items);
        }else{
            // With one item, every stored item whose id equals it becomes checked and all others
            // become unchecked; if none match, none stay checked.
            String itemId = items.get(0).getId();
            List<CategoryItem> categoryItems = CategoryManager.getInstance().getCategoryItems();
            for(CategoryItem item : categoryItems){
                item.setChecked(itemId.equals(item.getId()));
            }
        }
    }

    public void bindData(CategoryPOJO categoryPOJO){
        mergeCategoryItemsIfNeeded(categoryPOJO.categories);
        // The first non-null track info stored wins. Later binds have their own trackInfo replaced
        // by it, while a bind made before any is stored saves its own.
        if(CategoryManager.getInstance().getTrackInfo() != null){
            categoryPOJO.trackInfo = CategoryManager.getInstance().getTrackInfo();
        }else{
            CategoryManager.getInstance().setTrackInfo(categoryPOJO.trackInfo);
        }
        mCategoryAdapter.setData(CategoryManager.getInstance().getCategoryItems());
        // The listener holds this POJO, so clicks report the track info chosen above.
        mCategoryAdapter.setListener(new CategoryClickListener(categoryPOJO));
    }

    public void initView(Context context) {
        View.inflate(context, R.layout.image_search_category_native_layout, this);
        RecyclerView categoryRecyclerView = (RecyclerView) findViewById(R.id.category_rv);
        mCategoryAdapter = new CategoryAdapter();
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        categoryRecyclerView.setAdapter(mCategoryAdapter);
    }
}
