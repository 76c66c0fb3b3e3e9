/*
 * Sets the bound value as the left compound drawable of a TextView and clears the top, right and
 * bottom ones. A view that is not a TextView makes the cast throw ClassCastException.
 */
package com.alibaba.wireless.mvvm.sync;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public final class DrawableLeftSync implements ISyncToView {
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

        if (v instanceof Integer) {
            // An Integer is a drawable resource id; the zeros clear the other three sides, and
            // intrinsic bounds give the image its own size.
            textView.setCompoundDrawablesWithIntrinsicBounds((Integer) v, 0, 0, 0);
        } else if (v instanceof Drawable) {
            // Unlike the Integer branch, the Drawable's existing bounds are used as they are, with
            // no intrinsic sizing; values of other types change nothing.
            textView.setCompoundDrawables((Drawable) v, null, null, null);
        }

    }
}
