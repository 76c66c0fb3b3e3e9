// Stand-in for the outside class ViewSizeHelper (io, not served): the members that the app calls, with plain default answers.
package io;

import android.widget.ImageView;

public class ViewSizeHelper {
    public ViewSizeHelper() {
    }

    public static int getHeight(ImageView a0) {
        return 0;
    }

    public static int getHeight(Object a0) {
        return 0;
    }

    public static int getViewHeight(ImageView a0) {
        return 0;
    }

    public static int getViewWidth(ImageView a0) {
        return 0;
    }

    public static int getWidth(ImageView a0) {
        return 0;
    }

    public static int getWidth(Object a0) {
        return 0;
    }

    public static int heightOf(Object a0) {
        return 0;
    }

    public static int widthOf(Object a0) {
        return 0;
    }
}
