/*
 * Sets a TextView's text from a bound value. A CharSequence is passed as it is so that spans
 * survive, other types show their toString form, and null leaves the text unchanged.
 */
package com.alibaba.wireless.mvvm.sync;

import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public final class TextSync implements ISyncToView {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void syncToView(final View view, final String bindKey,
                                 final IViewModel bindModel, final Object iChange) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, bindKey, bindModel, iChange});
            return;
        }

        final Object v = SyncValueHelper.resolveValue(bindKey, bindModel);

        // The cast happens before the null check, so a view that is not a TextView throws
        // ClassCastException even when the value is null.
        TextView textView = (TextView) view;
        if (null == v) {
            return;
        }

        if (v instanceof CharSequence) {
            textView.setText((CharSequence) v);
        } else {
            textView.setText(v.toString());
        }
    }
}
