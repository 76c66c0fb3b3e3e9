package com.alibaba.wireless.detail_ng.performance;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates the detail page's heavy layouts ahead of time during navigation and hands them out when
 * the page asks for them; a layout not inflated ahead is inflated on the spot.
 */
public class PreRenderManager {
    private final AsyncViewPreLoader preLoader;

    public PreRenderManager(Context context) {
        preLoader = new AsyncViewPreLoader((Application) context.getApplicationContext());
    }

    /**
     * Starts inflating the given layouts off the main thread; null means the page layout and the
     * big image item.
     */
    public void asyncPreCreateViews(List<Integer> layouts) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (layouts == null) {
            ids.add(R.layout.activity_detail_ng);
            ids.add(R.layout.od_ng_bigimage_item);
        } else {
            ids.addAll(layouts);
        }
        preLoader.preload(ids);
    }

    public View obtainView(Context context, int layoutRes) {
        View view = preLoader.getCachedView(context, layoutRes);
        if (view != null) {
            return view;
        }
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    /**
     * Like LayoutInflater.inflate(layoutRes, parent, attachToRoot), but takes a view inflated ahead
     * when there is one.
     */
    public View obtainLayout(Context context, int layoutRes, ViewGroup parent, boolean attachToRoot) {
        View view = preLoader.getCachedView(context, layoutRes);
        if (view == null) {
            return LayoutInflater.from(context).inflate(layoutRes, parent, attachToRoot);
        }
        if (parent != null && attachToRoot) {
            parent.addView(view);
            return parent;
        }
        return view;
    }
}
