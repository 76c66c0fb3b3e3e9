package com.alibaba.wireless.start;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

/**
 * Whether a user can see a laid-out view: "[0 px]" when it or an ancestor has no width or height,
 * "[off screen]" when it lies outside the window or outside what an ancestor that clips it shows (a
 * pager's page moved aside), "[covered]" when a view drawn after it (neither its ancestor nor its
 * descendant) with a background holds its centre, else "". The start runner marks each printed text
 * so; the job tests assert "".
 */
public final class Seen {

    private Seen() {
    }

    public static String mark(View view) {
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.getWidth() <= 0 || at.getHeight() <= 0) {
                return "[0 px]";
            }
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return "[off screen]";
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        List<View> drawn = new ArrayList<>();
        inDrawingOrder(view.getRootView(), drawn);
        for (int i = drawn.indexOf(view) + 1; i > 0 && i < drawn.size(); i++) {
            View later = drawn.get(i);
            if (isDescendant(later, view) || !hasBackground(later)) {
                continue;
            }
            if (later.getGlobalVisibleRect(rect) && rect.contains(x, y)) {
                return "[covered]";
            }
        }
        return "";
    }

    /** Asserts that a user can see the view (for the job tests). */
    public static void assertSeen(View view) {
        String mark = mark(view);
        if (!mark.isEmpty()) {
            String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
            throw new AssertionError(view.getClass().getSimpleName() + text + " " + mark);
        }
    }

    private static boolean hasBackground(View view) {
        Drawable background = view.getBackground();
        return background != null && background.isVisible()
                && !(background instanceof ColorDrawable && ((ColorDrawable) background).getAlpha() == 0);
    }

    private static boolean isDescendant(View view, View ancestor) {
        for (Object at = view.getParent(); at instanceof View; at = ((View) at).getParent()) {
            if (at == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** The shown views in the order they are drawn: a parent before its children, children by Z, then index. */
    private static void inDrawingOrder(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (View child : children) {
                inDrawingOrder(child, out);
            }
        }
    }
}
