/*
 * Applies a bound value as a view's background: an Integer is used as a resource id and a Drawable
 * is set directly. A null value leaves the background unchanged, and any other type only logs a
 * warning.
 */
package com.alibaba.wireless.mvvm.sync;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public final class BackgroundSync implements ISyncToView {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void syncToView(final View view, final String bindKey,
                                 final IViewModel bindModel, final Object iChange) {
        // The static hook is read once into a local. When InstrumentAPI accepts it for key "1",
        // the call and all its arguments go to the hook and the body below is skipped.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, bindKey, bindModel, iChange});
            return;
        }
        final Object v = SyncValueHelper.resolveValue(bindKey, bindModel);

        if (null == v) {
            return;
        }

        if (v instanceof Integer) {
            view.setBackgroundResource((Integer) v);
        } else if (v instanceof Drawable) {
            view.setBackgroundDrawable((Drawable) v);
        } else {
            //暂时不支持View的bindColor
            Log.w(ViewSync.TAG, "you have set a unrecognized value");
        }
    }
}
