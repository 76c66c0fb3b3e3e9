/*
 * A page container instance that, when built with a repository, tags itself with container type
 * SearchSimilarPage; the one-argument constructor leaves the base type untouched.
 */
package com.alibaba.wireless.search.aksearch.similarpage;

import android.content.Context;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;

public class SearchSimilarCTInstance extends PageSDKInstance {

    public SearchSimilarCTInstance(Context context) {
        super(context);
    }

    public SearchSimilarCTInstance(Context context, IRepertory repertory) {
        super(context, repertory);
        mContainerType = "SearchSimilarPage";
    }

}
