/*
 * Measures and places the child views of a DelegateLayout from the 2D shape model stored as each
 * child's tag. onMeasure gives the parent the full sizes of its specs, then measures each child;
 * onLayout then places each child at the model's x and y, shifted for text alignment. Only
 * children whose tag is a Text2D are measured or laid out here; any other child is skipped by both
 * passes. One shared INSTANCE is exposed.
 */
package com.taobao.taopai.business.drawing.binding;

import android.graphics.Paint;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.android.widget.DelegateLayout;
import com.taobao.tixel.dom.shape.Text2D;
import com.taobao.tixel.dom.v1.canvas.Shape2D;

public class DrawingLayoutManager extends DelegateLayout.LayoutManager {

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public static final DrawingLayoutManager INSTANCE = new DrawingLayoutManager();

    @Override
    protected void onMeasure(DelegateLayout parent, int widthMeasureSpec, int heightMeasureSpec) {

        // The spec modes are ignored, so the parent always takes the spec sizes, even under
        // AT_MOST or UNSPECIFIED.
        int pWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int pHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(parent, pWidth, pHeight);
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            Object tag = child.getTag();
            // Children without a Shape2D tag are neither measured nor laid out by this manager.
            if (tag instanceof Shape2D) {
                doMeasureChild(pWidth, pHeight, child, (Shape2D) tag);
            }
        }
    }

    private void doMeasureChild(int pWidth, int pHeight, View child, Shape2D model) {

        if (model instanceof Text2D) {
            int w = (int) model.getWidth();
            int h = (int) model.getHeight();
            final int widthSpec;
            // A positive model size fixes the child exactly; zero or less lets the text size
            // itself up to the parent size. The int cast truncates, so a width of 0.9 becomes 0
            // and counts as unset.
            if (w > 0) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(pWidth, View.MeasureSpec.AT_MOST);
            }

            final int heightSpec;
            if (h > 0) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
            } else {
                heightSpec = View.MeasureSpec.makeMeasureSpec(pHeight, View.MeasureSpec.AT_MOST);
            }

            child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(DelegateLayout parent, boolean changed, int l, int t, int r, int b) {
        final int childCount = parent.getChildCount();
        // Positions come from the model coordinates, not from the l, t, r, b bounds passed in.
        final int pWidth = parent.getWidth();
        final int pHeight = parent.getHeight();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            Object tag = child.getTag();
            if (tag instanceof Shape2D) {
                doLayoutChild(pWidth, pHeight, child, (Shape2D) tag);
            }
        }
    }

    private void doLayoutChild(int pWidth, int pHeight, View child, Shape2D model) {
        if (model instanceof Text2D) {
            Text2D m = (Text2D) model;
            float x = model.getX();
            float y = model.getY();
            int l;
            int t;
            int r;
            int b;

            // These are the sizes set in doMeasureChild, so the measure pass must run before this
            // one.
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();

            Paint.Align align = m.getTextAlign();
            // CENTER (the default branch) shifts x left by half the width and then falls through
            // into LEFT. For x=100 and w=40: CENTER gives l=80, r=120; LEFT gives l=100, r=140;
            // RIGHT gives l=60, r=100. The model y is always the top edge.
            switch (align) {
            case RIGHT: {
                r = (int) x;
                l = r - w;
                t = (int) y;
                b = t + h;
            }
            break;
            default:
                // center
                x -= w / 2.0f;
            case LEFT: {
                l = (int) x;
                r = l + w;
                t = (int) y;
                b = t + h;
            }
            break;
            }

            child.layout(l, t, r, b);
        }
    }
}
