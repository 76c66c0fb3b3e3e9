/*
 * Replaces local data binding for the moments list page so that each component handed to
 * bindDataFromLocal is only marked visible.
 */
package com.alibaba.wireless.privatedomain.moments.sub;

import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;

public class MomentsListDataBindingManager extends DataBindingManager {
    public MomentsListDataBindingManager(PageComponent pageComponent) {
        super(pageComponent);
    }

    /**
     * No local data is read here; the component is shown and left to whatever binding the base
     * manager does elsewhere.
     */
    @Override
    public void bindDataFromLocal(RocComponent rocComponent) {
        rocComponent.bindVisible(true);
    }
}
