/*
 * Copies an EditText's text into an observable field after every edit, using the two-argument set
 * labelled "SyncToModel"; the other two callbacks do nothing.
 */
package com.alibaba.wireless.mvvm.sync;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alibaba.wireless.mvvm.IObserableField;

public final class TextChangedWatcher implements TextWatcher {

    public final IObserableField observableField;
    public final EditText editText;

    public TextChangedWatcher(IObserableField observableField, EditText editText) {
        this.observableField = observableField;
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int paramInt1, int paramInt2, int paramInt3) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int paramInt1, int paramInt2, int paramInt3) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Reads the whole current text from the EditText rather than the changed range, so the
        // field always holds the full string.
        CharSequence charSequence = editText.getText();

        String str = charSequence.toString();
        observableField.set(str, "SyncToModel");
    }

}
