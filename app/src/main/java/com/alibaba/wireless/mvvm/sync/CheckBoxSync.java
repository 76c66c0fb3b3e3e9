/*
 * Adds a two-way "checked" attribute to the text-view bindings: CheckBoxToView pushes the model
 * value onto the box, and the anonymous model sync writes user toggles back into the field.
 */
package com.alibaba.wireless.mvvm.sync;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToModel;

public final class CheckBoxSync extends TextViewSync {

    @Override
    public final void buildSyncs() {

        super.buildSyncs();

        // Both syncs use the key "checked" but go into separate maps, because bind is overloaded
        // on the sync type.
        this.bind("checked", new CheckBoxToView())
                .bind("checked", new ISyncToModel() {

            @Override
            public final void bind(View view, String field, IViewModel viewModel) {


                final IObserableField value = viewModel.getValue(field);
                // A listener is attached only when the field exists and is marked for two-way
                // binding; otherwise toggles stay in the view.
                if (value == null || !value.isDoubbleBinding()) {
                    return;
                }

                CheckBox cb = (CheckBox)view;
                // The view holds a single checked listener, so binding again replaces the previous
                // one instead of adding another.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean isChecked) {
                        value.set(isChecked);
                    }
                });

            }
        });

    }
}
