package com.alibaba.wireless.detail_ng.performance;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;

import java.util.ArrayList;

/**
 * Hands out the detail page's views, taking a view inflated ahead of time when one is pooled and
 * inflating it on the spot otherwise.
 */
public class PreRenderManager {

    private final AsyncViewPreLoader preLoader;

    public PreRenderManager(Context context) {
        preLoader = new AsyncViewPreLoader((Application) context.getApplicationContext());
    }

    /**
     * Starts inflating the given layouts in the background; null means the big image item, the
     * view the image pager takes through this manager for each page.
     */
    public void asyncPreCreateViews(ArrayList<Integer> layouts) {
        if (layouts == null) {
            layouts = new ArrayList<>();
            layouts.add(R.layout.od_ng_bigimage_item);
        }
        preLoader.preload(layouts);
    }

    /**
     * A pooled view of the layout rebound to context, or a new one inflated without a parent.
     */
    public View obtainView(Context context, int layoutRes) {
        return obtainLayout(context, layoutRes, null, false);
    }

    /**
     * A pooled view of the layout rebound to context, or a new one inflated into root (attached
     * when attachToRoot is true). A pooled view is never attached to root.
     */
    public View obtainLayout(Context context, int layoutRes, ViewGroup root, boolean attachToRoot) {
        View view = preLoader.getCachedView(context, layoutRes);
        if (view != null) {
            return view;
        }
        return LayoutInflater.from(context).inflate(layoutRes, root, attachToRoot);
    }
}
