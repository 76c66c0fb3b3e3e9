/*
 * Adds a two-way "text" binding on top of the text view syncer. Each edit in an EditText writes
 * the full current text back into the model field at the bound path. The watcher is kept in the
 * view's tag, so a later bind can remove the old watcher first.
 */
package com.alibaba.wireless.mvvm.sync;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToModel;

/**
 * 编辑框的模型同步器的实现
 *
 */
public class EditTextSync extends TextViewSync {

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("text", new ISyncToModel() {

            @Override
            public void bind(final View view, final String xpath, final IViewModel viewModel) {
                final IObserableField obserableField = viewModel.getValue(xpath);
                // No field at the path means no watcher is attached at all.
                if (obserableField == null) {
                    return;
                }

                final EditText editText = (EditText) view;
                // The tag holds the watcher from any earlier bind; removing it keeps one watcher
                // per EditText, so rebinding does not write the same edit twice.
                Object tag = editText.getTag();
                if (tag != null && tag instanceof TextWatcher) {
                    editText.removeTextChangedListener((TextWatcher)tag);
                }

                TextWatcher watcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence downText, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence downText, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The whole text is set on every change, marked with "SyncToModel" as the
                        // change source.
                        obserableField.set(editText.getText().toString(), "SyncToModel");
                    }
                };

                editText.addTextChangedListener(watcher);

                // Any other object previously stored in the view's tag is replaced by the watcher.
                editText.setTag(watcher);
            }
        });
    }

}
