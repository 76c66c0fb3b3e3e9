/*
 * Adds a view-to-model sync for an EditText's "text" attribute on top of the TextViewSync base.
 * bind looks up the observable field at the xpath and installs one TextWatcher. On each edit the
 * watcher posts a TagContentChangeEvent and writes the text back into the field. The watcher is
 * stored as the view's tag so that a later bind can find and remove it, which replaces any tag the
 * view held before.
 */
package binder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToModel;
import com.alibaba.wireless.mvvm.sync.TextViewSync;

public class TagEditTextBinder extends TextViewSync {
    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("text", new ISyncToModel() {
            @Override
            public void bind(View view, String xpath, final IViewModel iViewModel) {
                // If the view model has no field at this xpath, nothing is installed, and any
                // watcher from an earlier bind stays attached.
                final IObserableField observe = iViewModel.getValue(xpath);
                if (observe != null) {
                    final EditText editText = (EditText)view;
                    // Drop the watcher installed by an earlier bind before adding a new one
                    Object tag = editText.getTag();
                    if (tag != null && tag instanceof TextWatcher) {
                        editText.removeTextChangedListener((TextWatcher)tag);
                    }
                    TextWatcher textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // The event goes out first, then the field is set to the same text,
                            // marked with the "SyncToModel" source.
                            iViewModel.getEventBus().post(new TagContentChangeEvent(editText.getText().toString()));
                            observe.set(editText.getText().toString(), "SyncToModel");
                        }
                    };
                    editText.addTextChangedListener(textWatcher);
                    // Storing the watcher as the tag is what lets the removal above find it on the
                    // next bind, so one edit is not reported once per bind.
                    editText.setTag(textWatcher);
                }
            }
        });
    }
}
