// Stand-in for the outside class ViewSizeHelper (io, not served): the size of a view for image loading: its laid-out size, else the size its layout params ask for (0 when neither is known).
package io;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ViewSizeHelper {
    public ViewSizeHelper() {
    }

    public static int getWidth(ImageView view) {
        return widthOf(view);
    }

    public static int getWidth(Object view) {
        return widthOf(view);
    }

    public static int getHeight(ImageView view) {
        return heightOf(view);
    }

    public static int getHeight(Object view) {
        return heightOf(view);
    }

    /** The laid-out width only. */
    public static int getViewWidth(ImageView view) {
        return view == null ? 0 : view.getWidth();
    }

    public static int getViewHeight(ImageView view) {
        return view == null ? 0 : view.getHeight();
    }

    public static int widthOf(Object o) {
        if (!(o instanceof View)) return 0;
        View v = (View) o;
        if (v.getWidth() > 0) return v.getWidth();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp != null && lp.width > 0 ? lp.width : 0;
    }

    public static int heightOf(Object o) {
        if (!(o instanceof View)) return 0;
        View v = (View) o;
        if (v.getHeight() > 0) return v.getHeight();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height : 0;
    }
}
