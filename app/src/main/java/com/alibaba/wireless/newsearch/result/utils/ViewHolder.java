/*
 * Wraps an inflated row layout for a RecyclerView and caches its child views by id, so repeated
 * lookups skip findViewById. getView is the lookup path that setImage, hideView and showView all
 * go through, and the cache in views lasts as long as the holder. Image binding uses an
 * ImageService fetched from ServiceLocator once, at construction. Each public method first asks
 * the instrumentation hook about its own key; when the hook supports that key, the call is handed
 * to it and the body is skipped.
 */
package com.alibaba.wireless.newsearch.result.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageService;

import service.ServiceLocator;

public class ViewHolder extends RecyclerView.ViewHolder {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Lookup cache keyed by view id. getView fills it lazily, and nothing in this class removes
     * entries.
     */
    public final SparseArray<View> views = new SparseArray<>();
    public final ImageService imageService;

    public ViewHolder(Context context, @LayoutRes int layout, ViewGroup parent) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        super(LayoutInflater.from(context).inflate(layout, parent, false));
        imageService = ServiceLocator.get(ImageService.class);
    }

    /**
     * The same holder, for callers that pass the parent before the layout.
     */
    public ViewHolder(Context context, ViewGroup parent, @LayoutRes int layout) {
        this(context, layout, parent);
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T getView(int viewId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (T) surgeon.surgeon$dispatch("1", new Object[]{this, viewId});
        }

        // A cache hit returns at once. On a miss the id is searched once under itemView and then
        // stored.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view == null) {
                // A missing id throws rather than returning null, so callers can use the result
                // without a null check. Failed lookups are not cached, so each repeat searches
                // again.
                throw new IllegalArgumentException("not found id");
            }
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T)view;
    }

    public final void setImage(@IdRes int viewId, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, viewId, url});
            return;
        }

        // The id must name an ImageView; any other view type fails at this assignment.
        ImageView imageView = getView(viewId);
        imageService.bindImage(imageView, url);
    }

    public final void hideView(@IdRes int viewId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, viewId});
            return;
        }

        final View view = getView(viewId);

        // Checking first skips the setVisibility call when the view is already gone. showView
        // below does the same for VISIBLE.
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    public final void showView(@IdRes int viewId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, viewId});
            return;
        }

        View view = getView(viewId);
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
