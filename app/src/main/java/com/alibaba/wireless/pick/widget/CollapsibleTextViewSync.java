/*
 * Adds two bindings for CollapsibleTextView on top of the text view bindings from TextViewSync.
 * The "text" value goes to setFullString rather than setText. "suffixTrigger" goes to
 * setSuffixTrigger. Both bindings resolve the attribute through AttributeUtil and return early on
 * null, leaving the view unchanged, and silently ignore values of the wrong type.
 */
package com.alibaba.wireless.pick.widget;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.TextViewSync;

public class CollapsibleTextViewSync extends TextViewSync {
    @Override
    public void buildSyncs() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        super.buildSyncs();
        bind("text", new ISyncToView() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void syncToView(View view, String xPath, IViewModel iViewModel, Object envObject) {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,view,xPath,iViewModel,envObject});
                    return;
                }
                Object object = AttributeUtil.getAttrValue(xPath, iViewModel);
                // A missing value keeps whatever full string the view already holds, instead of
                // clearing it.
                if (object == null) {
                    return;
                }
                CollapsibleTextView textView = (CollapsibleTextView) view;
                // Only String values are applied; a number or other object is not converted and
                // leaves the text unchanged.
                if (object instanceof String) {
                    textView.setFullString(object.toString());
                }
            }
        }).bind("suffixTrigger", new ISyncToView() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void syncToView(View view, String xPath, IViewModel iViewModel, Object envObject) {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,view,xPath,iViewModel,envObject});
                    return;
                }
                Object object = AttributeUtil.getAttrValue(xPath, iViewModel);
                if (object == null) {
                    return;
                }
                CollapsibleTextView textView = (CollapsibleTextView) view;
                // Only a real Boolean changes the trigger setting; a string such as "true" is
                // ignored.
                if (object instanceof Boolean) {
                    textView.setSuffixTrigger((Boolean) object);
                }
            }
        });
    }
    private static transient ISurgeon $surgeonFlag;
}
