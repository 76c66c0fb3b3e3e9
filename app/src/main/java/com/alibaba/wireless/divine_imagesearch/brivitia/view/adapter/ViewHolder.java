/*
 * Wraps one inflated RecyclerView item layout and offers id-based helpers to fetch child views,
 * bind an image URL and toggle visibility. The constructor inflates the layout and looks up
 * ImageService through ServiceLocator. getView caches each child it finds in a SparseArray, and
 * loadImage, hideView and showView all go through getView, so the item view is searched at most
 * once per id. Each public method first offers its key to the static ISurgeon handler and returns
 * early when the call is dispatched.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter;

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
    public final ImageService imageService;
    /**
     * Maps a view id to its child view and is filled lazily by getView; entries are never removed.
     */
    public final SparseArray<View> views = new SparseArray<>();

    // Finds a child view by id once and caches it.
    public final <T extends View> T getView(int viewId) {
        // The dispatched result is cast to View and then to T, so a handler returning another type
        // fails here or at the caller.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (T) ((View) $surgeonFlag
                    .surgeon$dispatch("1", new Object[] { this, Integer.valueOf(viewId) }));
        }
        View v = this.views.get(viewId);
        if (v == null) {
            v = this.itemView.findViewById(viewId);
            // An id missing from the layout throws instead of returning null, so callers never
            // receive a null view. A failed lookup is not cached, so a later call searches again.
            if (v == null) {
                throw new IllegalArgumentException("not found id");
            }
            this.views.put(viewId, v);
        }
        return (T) v;
    }

    public final void loadImage(@IdRes int imageId, String url) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[] { this, Integer.valueOf(imageId), url });
            return;
        }
        // Throws ClassCastException if the id names a view that is not an ImageView.
        ImageView imageView = (ImageView) getView(imageId);
        this.imageService.bindImage(imageView, url);
    }

    public final void hideView(@IdRes int viewId) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[] { this, Integer.valueOf(viewId) });
            return;
        }
        View view = getView(viewId);
        // Calls setVisibility only when the state actually changes; repeated hides are no-ops.
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    public final void showView(@IdRes int viewId) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[] { this, Integer.valueOf(viewId) });
            return;
        }
        View view = getView(viewId);
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public ViewHolder(Context context, @LayoutRes int layoutResId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent
        // supplies only the layout params.
        super(LayoutInflater.from(context).inflate(layoutResId, parent, false));
        this.imageService = ServiceLocator.get(ImageService.class);
    }
}
