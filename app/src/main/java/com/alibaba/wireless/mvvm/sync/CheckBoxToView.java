/*
 * Sets a CheckBox's checked state from the view-model field named by the attribute path.
 */
package com.alibaba.wireless.mvvm.sync;

import android.view.View;
import android.widget.CheckBox;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public final class CheckBoxToView implements ISyncToView {
    @Override
    public final void syncToView(View view, String field, IViewModel viewModel, Object tag) {

        Object value = SyncValueHelper.resolveValue(field, viewModel);

        if (value == null) {
            return;
        }

        // The cast comes before the type test, so the view must be a CheckBox; a value that is not
        // a Boolean, such as the string "true", leaves the box unchanged.
        CheckBox cb = (CheckBox) view;
        if (value instanceof Boolean) {
            cb.setChecked(((Boolean) value).booleanValue());
        }

    }
}
