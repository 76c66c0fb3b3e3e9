/*
 * Builds a screen-wide popup that shows a tip text in a SkuStagePopView, whose arrow lines up with
 * the horizontal centre of an anchor view. The constructor inflates the layout and reads the
 * anchor's position on screen. It then sets the text and size and measures the content at once, so
 * its measured size is known before the window is shown.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;

public class SkuStageTipPopWindow extends PopupWindow {
    public SkuStageTipPopWindow(Context contentView, View anchor, String tip) {
        super(contentView);
        LayoutInflater inflater = LayoutInflater.from(contentView);
        View view = inflater.inflate(R.layout.sku_detail_stages_tip_layout,null);
        SkuStagePopView popView = (SkuStagePopView) view.findViewById(R.id.pop_view);
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        // Example: an anchor at screen x 300 with width 100 gives 350 as the arrow centre.
        popView.setTriangleCenterX(loc[0] + anchor.getMeasuredWidth() / 2.0f);

        TextView tv = (TextView) view.findViewById(R.id.content);
        tv.setText(tip);

        setContentView(view);
        setWidth(DensityUtil2.getScreenWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background keeps only the drawn bubble visible, and outside taps are
        // allowed to close the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);

        // The width is the screen width, so it is measured exactly; the height is WRAP_CONTENT, so
        // it is measured unspecified.
        view.measure(makeDropDownMeasureSpec(getWidth()),
                makeDropDownMeasureSpec(getHeight()));

    }

    private int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        // WRAP_CONTENT lets the content choose its own size; any other value is used as an exact
        // size.
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(measureSpec), mode);
    }
}
