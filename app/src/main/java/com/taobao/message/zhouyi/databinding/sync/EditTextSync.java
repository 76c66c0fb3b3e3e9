/*
 * Extends the inherited TextViewSync bindings with a model-direction text binding, so edits typed
 * into an EditText are written back into the bound observable field.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToModel;

public class EditTextSync extends TextViewSync {
    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        this.bind("text", new ISyncToModel() {

            @Override
            public void bind(final View view, String path, IViewModel viewModel) {
                // A path with no observable field leaves the view unbound.
                final IObserableField textMonitor = viewModel.getValue(path);
                if (textMonitor == null) {
                    return;
                }
                final EditText editText = (EditText) view;
                // The view's tag remembers the current watcher so a later bind can find and remove
                // it. Any other tag the view held is overwritten.
                Object tag = editText.getTag();
                if (tag != null && tag instanceof TextWatcher) {
                    //先将前面的监听器移除，防止在重复绑定监听对象
                    editText.removeTextChangedListener((TextWatcher) tag);
                }

                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Only afterTextChanged does work. Each edit pushes the full current text,
                        // with the string SyncToModel as a second argument to set.
                        textMonitor.set(editText.getText().toString(), "SyncToModel");
                    }
                };
                editText.addTextChangedListener(textWatcher);
                // The tag is set to exactly the watcher just added, so the next bind removes this
                // one.
                editText.setTag(textWatcher);

            }
        });
    }
}
