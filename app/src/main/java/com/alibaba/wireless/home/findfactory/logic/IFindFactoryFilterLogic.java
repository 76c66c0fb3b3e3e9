/*
 * Contract for the object that holds category and filter state for the factory search screen;
 * views call it, and it reports back through registered partners.
 */
package com.alibaba.wireless.home.findfactory.logic;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.home.findfactory.dto.Cate;
import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.home.findfactory.filter.Filter;

import java.util.List;

public interface IFindFactoryFilterLogic {
    void addLogicPartner(IFindFactoryFilterLogicPartner logicPartner);
    void updateCategory(List<Cate> cates);
    void updateCategoryShowMode(int mode);
    void onCategorySelected(Category category);
    void onFilterSubmit(Filter filter);
    void locate();
    void requestRefresh();
    List<Category> getCategories();
    void requestCategories();
    /**
     * May return null, for example before requestCategories has received any data.
     */
    @Nullable
    JSONArray getAllCategories();
}
