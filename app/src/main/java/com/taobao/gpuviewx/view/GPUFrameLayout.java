/*
 * Frame layout that places each child in the padded content box according to its gravity and
 * margins. It measures itself as the largest child plus that child's margins, plus its own
 * padding.
 */
package com.taobao.gpuviewx.view;

import android.view.Gravity;

public class GPUFrameLayout extends GPUViewGroup {
    /**
     * Every child must carry this type, because layout and measure cast to it.
     */
    public static final class LayoutParameter extends GPUViewGroup.LayoutParameter {
        public static final int DEFAULT_CHILD_GRAVITY = Gravity.TOP | Gravity.LEFT;
        public int gravity = DEFAULT_CHILD_GRAVITY;
        public int marginLeft = 0;
        public int marginTop = 0;
        public int marginRight = 0;
        public int marginBottom = 0;

        /**
         * Gravity defaults to top-left and every margin to 0.
         */
        public LayoutParameter(int width, int height) {
            super(width, height);
        }
    }

    public GPUFrameLayout() {
        super();
    }

    public GPUFrameLayout(boolean enableOffscreenCache) {
        super(enableOffscreenCache);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int paddingLeft = v_paddings.left;
        final int paddingTop = v_paddings.top;
        foreachComponent(component -> {
            final LayoutParameter lp = (LayoutParameter) component.layoutParameter;
            final int childGravity = lp.gravity;
            // Layout direction 0 resolves START and END as left-to-right.
            final int absoluteGravity = Gravity.getAbsoluteGravity(childGravity, 0);
            final int verticalGravity = childGravity & Gravity.VERTICAL_GRAVITY_MASK;

            // Content box in parent coordinates, which is this view's bounds minus its padding.
            int l = left + paddingLeft;
            int r = right - v_paddings.right;
            int t = top + paddingTop;
            int b = bottom - v_paddings.bottom;

            final int viewWidth = component.getMeasuredSize().width;
            final int viewHeight = component.getMeasuredSize().height;
            int x = 0;
            int y = 0;
            switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    // Centring adds only marginLeft and right alignment subtracts only
                    // marginRight. With left 0, right 300, padding 10 on each side and a child 100
                    // wide, centring gives x = (280 - 100) / 2 = 90, which becomes 100 after the
                    // padding offset below.
                    x = (r - l - viewWidth) / 2 + lp.marginLeft;
                    break;
                case Gravity.RIGHT:
                    x = r - l - viewWidth - lp.marginRight;
                    break;
                case Gravity.LEFT:
                default:
                    x = lp.marginLeft;
                    break;
            }

            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    // Bottom alignment subtracts only marginBottom and vertical centring adds only
                    // marginTop.
                    y = b - t - viewHeight - lp.marginBottom;
                    break;
                case Gravity.CENTER_VERTICAL:
                    y = (b - t - viewHeight) / 2 + lp.marginTop;
                    break;
                case Gravity.TOP:
                default:
                    y = lp.marginTop;
                    break;
            }
            // positions are relative to this layout
            x += l - left;
            y += t - top;
            // The last two arguments pass this layout's own size as the parent size.
            component.layout(x, y, x + viewWidth, y + viewHeight, v_size.width, v_size.height);
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        // Size is the largest child plus its margins, plus this layout's padding.
        for (int i = 0, size = getChildCount(); i < size; i++) {
            GPUView child = getChildAtIndex(i);
            // Each child is measured against this layout's own specs.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            LayoutParameter lp = (LayoutParameter) child.layoutParameter;
            maxWidth = Math.max(maxWidth, child.getMeasuredSize().width + lp.marginLeft + lp.marginRight);
            maxHeight = Math.max(maxHeight, child.getMeasuredSize().height + lp.marginTop + lp.marginBottom);
        }
        // resolveSizeAndState fits the computed size to the specs, so EXACTLY parents get their
        // requested size.
        setMeasuredDimension(
                resolveSizeAndState(maxWidth + v_paddings.left + v_paddings.right, widthMeasureSpec),
                resolveSizeAndState(maxHeight + v_paddings.top + v_paddings.bottom, heightMeasureSpec));
    }
}
