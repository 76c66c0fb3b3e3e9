/*
 * One Observer type serves three unrelated targets, and classId picks the route. Id 0 passes an
 * Integer to RotateController.applyIndexProgress, id 1 passes a Boolean to
 * SearchTitleView.onImmersiveBackgroundChanged, and every other id passes a Boolean to
 * SearchInputPresenter.onSearchModeChanged. The target and value must match the chosen route, or
 * the casts throw ClassCastException.
 */
package com.alibaba.wireless.newdetailv3.component.rotate;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.view.title.SearchTitleView;
import com.alibaba.wireless.search.aksearch.inputpage.SearchInputPresenter;

public final class RotateSwitchObserver implements Observer {
    public final int classId;
    public final Object target;

    public RotateSwitchObserver(int classId, Object target) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        int id = this.classId;
        Object target = this.target;
        switch (id) {
            case 0:
                RotateController.applyIndexProgress((RotateController) target, (Integer) value);
                return;
            case 1:
                SearchTitleView.onImmersiveBackgroundChanged((SearchTitleView) target, (Boolean) value);
                return;
            // Reached by any id other than 0 or 1, not just 2.
            default:
                SearchInputPresenter.onSearchModeChanged((SearchInputPresenter) target, (Boolean) value);
                return;
        }
    }
}
