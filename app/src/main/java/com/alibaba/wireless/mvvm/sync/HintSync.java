/*
 * Sets a TextView's hint from a bound value: a CharSequence keeps any spans, other types use their
 * toString form, and null leaves the hint unchanged.
 */
package com.alibaba.wireless.mvvm.sync;

import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public final class HintSync implements ISyncToView {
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

        if (null == v) {
            return;
        }

        TextView textView = (TextView) view;
        // Passing a CharSequence directly keeps styled text such as a SpannableString; the
        // toString fallback turns, for example, Integer 5 into the hint "5".
        if (v instanceof CharSequence) {
            textView.setHint((CharSequence) v);
        } else {
            textView.setHint(v.toString());
        }
    }
}
