/*
 * Binds an EditText's edits to a view-model field through a TextChangedWatcher, keeping that
 * watcher in the view's tag so a later bind can remove it first.
 */
package com.alibaba.wireless.mvvm.sync;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToModel;

public final class TextToModel implements ISyncToModel {
    @Override
    public final void bind(View view, String field, final IViewModel viewModel) {
        IObserableField value = viewModel.getValue(field);
        // No two-way check is made here, unlike CheckBoxSync; an absent field leaves the view
        // unbound.
        if (value == null) {
            return;
        }
        EditText editText = (EditText) view;

        // Without this removal each rebind would add another watcher and one edit would write the
        // field several times; it also means the view's tag is taken by the watcher.
        Object tag = editText.getTag();
        if (tag != null && tag instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) tag);
        }

        TextChangedWatcher textChangedWatcher = new TextChangedWatcher(value, editText);
        editText.addTextChangedListener(textChangedWatcher);

        editText.setTag(textChangedWatcher);
    }

}
