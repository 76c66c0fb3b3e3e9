/*
 * Maps a bound value onto a view's visibility. Null hides the view with GONE, a Boolean picks
 * VISIBLE or GONE, and an Integer equal to one of the View constants is applied directly. Anything
 * else is read as a string: "invisible" and "gone" are matched, and any other text makes the view
 * visible.
 */
package com.alibaba.wireless.mvvm.sync;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public final class VisibilitySync implements ISyncToView {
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

        // Unlike the other syncs, this one acts on a null value instead of ignoring it, so an
        // unset binding hides the view.
        if (null == v) {
            view.setVisibility(View.GONE);
            return;
        } else if (v instanceof Boolean) {
            view.setVisibility(((boolean) v) ? View.VISIBLE : View.GONE);
            return;
        } else if (v instanceof Integer) {
            // An Integer that matches no View constant, such as 7, falls through to the string
            // check; "7" matches neither name, so the view becomes VISIBLE.
            int visibleV = (int) v;
            if (View.VISIBLE == visibleV) {
                view.setVisibility(View.VISIBLE);
                return;
            } else if (View.INVISIBLE == visibleV) {
                view.setVisibility(View.INVISIBLE);
                return;
            } else if (View.GONE == visibleV) {
                view.setVisibility(View.GONE);
                return;
            }
        }

        //如果不是以上三者, 当字符串处理
        String visibleV = v.toString();
        // Matching is case-sensitive: "gone" hides the view, but "GONE" or the string "false"
        // shows it.
        if (ViewSync.INVISIBLE.equals(visibleV)) {
            view.setVisibility(View.INVISIBLE);
        } else if (ViewSync.GONE.equals(visibleV)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
