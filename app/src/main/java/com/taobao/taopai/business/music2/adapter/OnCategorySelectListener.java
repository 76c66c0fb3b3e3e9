/*
 * Callback reporting that a music category was chosen.
 */
package com.taobao.taopai.business.music2.adapter;

import com.taobao.taopai.business.music2.request.category.MusicCategoryModel;

/**
 * Desc 类目被选中的监听器
 */
public interface OnCategorySelectListener {
    /**
     * Gets the chosen position and its category data.
     */
    void categorySelected(int position, MusicCategoryModel.CategoryInfo info);
}
