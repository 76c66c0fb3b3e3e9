/*
 * Callback the search view implements to show a floating promotion button described by the given
 * model.
 */
package com.alibaba.wireless.search.dynamic.view.callback;

import com.alibaba.wireless.search.dynamic.model.PromotionButtonModel;

public interface ISearchView {
    void showPromotionFloatBtn(PromotionButtonModel model);
}
