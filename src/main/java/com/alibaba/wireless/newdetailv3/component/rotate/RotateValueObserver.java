/*
 * Routes LiveData updates by classId. Id 0 passes a Float to RotateController.applyProgress, and
 * every other id passes a Boolean to SearchTitleView.onAiSummaryChanged. A mismatched target or
 * value type makes the cast throw ClassCastException.
 */
package com.alibaba.wireless.newdetailv3.component.rotate;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.view.title.SearchTitleView;

public final class RotateValueObserver implements Observer {
    public final int classId;
    public final Object target;

    public RotateValueObserver(int classId, Object target) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        int id = this.classId;
        Object target = this.target;
        switch (id) {
            case 0:
                RotateController.applyProgress((RotateController) target, (Float) value);
                return;
            default:
                SearchTitleView.onAiSummaryChanged((SearchTitleView) target, (Boolean) value);
                return;
        }
    }
}
