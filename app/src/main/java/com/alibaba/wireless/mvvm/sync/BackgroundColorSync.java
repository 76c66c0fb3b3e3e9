/*
 * Applies a bound model value to a view's background color. The value for the bind key is resolved
 * from the model, null is ignored, "#" text is parsed with Color.parseColor, an Integer is applied
 * directly, and anything else is only logged. When the static ISurgeon hook supports dispatch "1",
 * the whole call is handed to it with all arguments and the local logic is skipped.
 */
package com.alibaba.wireless.mvvm.sync;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public final class BackgroundColorSync implements ISyncToView {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void syncToView(final View view, final String bindKey,
                                 final IViewModel bindModel, final Object iChange) {
        // Reading the static field once means the support check and the dispatch use the same
        // reference.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, bindKey, bindModel, iChange});
            return;
        }
        final Object v = SyncValueHelper.resolveValue(bindKey, bindModel);

        // A null value leaves the view's current background unchanged.
        if (null == v) {
            return;
        }

        // The "#" check runs first, so any value whose text starts with "#" is parsed as a color.
        // An Integer is applied directly as an ARGB color value.
        if (v.toString().startsWith("#")) {
            try {
                view.setBackgroundColor(Color.parseColor(v.toString()));
            } catch (IllegalArgumentException e) {
                // A malformed color string is logged and the background stays as it was.
                Log.e(ViewSync.TAG, "you have set a unformatable value to bind a color", e);
            }
        } else if (v instanceof Integer) {
            // For example, 0xFFFF0000 gives opaque red.
            view.setBackgroundColor((Integer) v);
        } else {
            //暂时不支持View的bind Drawable
            Log.w(ViewSync.TAG, "you have set a unrecognized value");
        }
    }
}
