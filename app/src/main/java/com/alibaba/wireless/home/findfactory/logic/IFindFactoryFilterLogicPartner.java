/*
 * Callbacks through which the filter logic pushes category lists and filter collections to views;
 * the two-argument form also passes a placement tag.
 */
package com.alibaba.wireless.home.findfactory.logic;

import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.home.findfactory.filter.FilterCollection;

import java.util.List;

public interface IFindFactoryFilterLogicPartner {
    void updateCategoryView(List<Category> categories);
    void updateFilterView(FilterCollection filterCollection);
    void updateFilterView(FilterCollection filterCollection,String addFilterToStart);
}
