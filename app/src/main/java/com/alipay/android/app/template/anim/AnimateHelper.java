/*
 * Lets an animator read and write a view's size, margins, paddings and positions by editing the
 * TemplateLayoutParams the view already holds. The setters only change fields in that shared
 * params object. The new values take effect when onAnimationUpdate calls requestLayout on every
 * animation frame.
 */
package com.alipay.android.app.template.anim;

import android.animation.ValueAnimator;
import android.view.View;

import com.alipay.android.app.template.util.TemplateLayoutParams;

public class AnimateHelper implements ValueAnimator.AnimatorUpdateListener {
    private View                 view    = null;
    private TemplateLayoutParams mParams = null;

    public AnimateHelper(View view) {
        super();
        this.view = view;
        // The view must already carry TemplateLayoutParams, or the cast throws ClassCastException.
        // The params are read only once, here.
        this.mParams = (TemplateLayoutParams) this.view.getLayoutParams();
    }

    public View getView() {
        return view;
    }

    /**
     * This only changes which view receives requestLayout; mParams still points at the params read
     * in the constructor.
     */
    public void setView(View view) {
        this.view = view;
    }

    public int getWidth() {
        return this.mParams.widthStr;

    }

    public void setWidth(int width) {
        this.mParams.widthStr = width;
    }

    public int getHeight() {
        return this.mParams.heightStr;

    }

    public void setHeight(int height) {
        this.mParams.heightStr = height;
    }

    public int[] getMargins() {
        return this.mParams.margins;
    }

    public void setMargins(int[] margins) {

        // A null array is ignored and the current margins are kept. A non-null array is stored by
        // reference, so later changes to it show up in the params.
        if (margins != null) {
            this.mParams.margins = margins;
        }
    }

    public int[] getPaddings() {
        return this.mParams.paddings;
    }

    public void setPaddings(int[] paddings) {
        if (paddings != null) {
            this.mParams.paddings = paddings;
        }

    }

    // positions are stored as left, top, right, bottom
    public void setTop(int top) {
        this.mParams.positions[1] = top;
    }

    public int getTop() {
        return this.mParams.positions[1];
    }

    public void setRight(int right) {
        this.mParams.positions[2] = right;
    }

    public int getRight() {
        return this.mParams.positions[2];
    }

    public void setLeft(int left) {
        this.mParams.positions[0] = left;
    }

    public int getLeft() {
        return this.mParams.positions[0];
    }

    public void setBottom(int bottom) {
        this.mParams.positions[3] = bottom;
    }

    public int getBottom() {
        return this.mParams.positions[3];
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.requestLayout();
    }
}
