/*
 * Sets a TextView's text color from a bound value, which may be a "#" color string, a
 * ColorStateList or an Integer color int. A null value leaves the color as it is, and values of
 * other types log a warning.
 */
package com.alibaba.wireless.mvvm.sync;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public final class TextColorSync implements ISyncToView {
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

        // The cast requires the bound view to be a TextView; any other view throws
        // ClassCastException before any color is set.
        TextView textView = (TextView) view;
        // A "#" string is parsed and applied, then still falls through to the type checks below. A
        // String hits the else branch and logs a warning anyway. Color.parseColor throws on
        // malformed input; that exception is caught and logged.
        if (v.toString().startsWith("#")) {
            try {
                textView.setTextColor(Color.parseColor(v.toString()));
            } catch (IllegalArgumentException e) {
                Log.e("i", "you have set a unformatable value to bind a color", e);
            }
        }

        // These type checks run for every non-null value, so a ColorStateList or an Integer is
        // applied here whether or not the "#" step ran.
        if (v instanceof ColorStateList) {
            textView.setTextColor((ColorStateList) v);
        } else if (v instanceof Integer) {
            try {
                // An Integer is treated as a packed ARGB int. For example, 0xFF00FF00 is
                // -16711936, whose string form parses back to the same value, which gives opaque
                // green.
                textView.setTextColor(Integer.parseInt(v.toString()));
            } catch (NumberFormatException e) {
                Log.e("i", "you have set a unformatable value to bind a color", e);
            }

        } else {
            Log.w("i", "you have set a unrecognized value");
        }
    }
}
