// Stand-in for the AMap 2D map SDK class BitmapDescriptorFactory: makes descriptors from bitmaps, resources and views.
package com.amap.api.maps2d.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

public final class BitmapDescriptorFactory {
    private static Context context;
    private BitmapDescriptorFactory() {}

    /** The context that resources are read from; MapsInitializer sets it. */
    public static void setContext(Context c) { context = c == null ? null : c.getApplicationContext(); }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resId) {
        if (context == null) return null;
        return fromBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    /** Draws the view into a bitmap, as a marker icon is a snapshot of its view. */
    public static BitmapDescriptor fromView(View view) {
        if (view == null) return null;
        if (context == null) setContext(view.getContext());
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int w = Math.max(1, view.getMeasuredWidth()), h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
