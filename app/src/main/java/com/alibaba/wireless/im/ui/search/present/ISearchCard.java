/*
 * Contract for a search result section: build its view from a result wrapper and the search key,
 * and report a fixed index.
 */
package com.alibaba.wireless.im.ui.search.present;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.im.ui.search.engine.module.SearchModelWap;

public interface ISearchCard<T>{
    public View getCardView(Context context, SearchModelWap<T> searchModelWap,final String key);
    public int getIndex();
}
