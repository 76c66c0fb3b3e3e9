/*
 * Sets a view's selected state by comparing the bound value's string form with "true"; a null
 * value leaves the state unchanged.
 */
package com.alibaba.wireless.mvvm.sync;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public final class SelectedSync implements ISyncToView {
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

        // Boolean.TRUE and "true" select the view, while "True", "1" or any other value clears the
        // selection, because the match is exact.
        if (v.toString().equals("true")) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
    }
}
