/*
 * Declares a search step that takes a SearchModel, links to a following interceptor through
 * setNext, and has init and destroy hooks.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import androidx.annotation.NonNull;

import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;

public interface ISearchInterceptor {
    boolean onSearch(@NonNull SearchModel model);

    void setNext(ISearchInterceptor iSearchInterceptor);

    void execute(SearchModel searchModel);

    void onInit();

    void onDestroy();
}
