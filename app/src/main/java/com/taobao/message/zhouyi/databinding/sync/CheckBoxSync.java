/*
 * Adds a two-way checked binding on top of the inherited TextViewSync strategies. The view
 * strategy copies a Boolean from the ViewModel into the CheckBox. The model strategy installs a
 * listener that writes user toggles back into the observable field.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;

public class CheckBoxSync extends TextViewSync {
    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    @Override
    public void buildSyncs() {
        // super runs first so the inherited bindings stay registered alongside checked.
        super.buildSyncs();
        // Both directions are registered under the same name, checked; bind returns this, which
        // allows the chained second call.
        this.bind("checked", new ISyncToView() {
            @Override
            public void syncToView(View view, String key, IViewModel viewModel, Object params) {
                Object checkedObserable = AttributeUtil.getAttrValue(key,viewModel);
                if(checkedObserable == null){
                    return;
                }
                // A value that is null or not a Boolean leaves the box unchanged.
                if(checkedObserable instanceof Boolean){
                    ((CheckBox)view).setChecked((Boolean)checkedObserable);
                }
            }
        }).bind("checked", new ISyncToModel() {

            @Override
            public void bind(final View view, String path, IViewModel viewModel) {
                final IObserableField checkedObserableField = viewModel.getValue(path);
                 // The listener is installed only when the field is flagged for double binding, so
                 // one-way fields never receive writes from the view. setOnCheckedChangeListener
                 // replaces any earlier listener, so binding again does not stack callbacks.
                 if(checkedObserableField == null || !checkedObserableField.isDoubbleBinding()) {
                     return;
                 }
                ((CheckBox)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                        checkedObserableField.set(Boolean.valueOf(ischecked));
                    }
                });

            }
        });
    }
}
