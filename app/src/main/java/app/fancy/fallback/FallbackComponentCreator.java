/*
 * Adapter delegate whose accept claims every item, including null, and whose view holder is a
 * FallbackComponent around a bare TextView built from the parent's context rather than inflated.
 */
package app.fancy.fallback;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import app.fancy.adapter.BaseAdapterDelegate;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.fallback.FallbackComponent;

public final class FallbackComponentCreator extends BaseAdapterDelegate {

    @Override
    public boolean accept(Object item) {
        return true;
    }

    @Override
    public Component onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new FallbackComponent(new TextView(parent.getContext()));
    }
}
