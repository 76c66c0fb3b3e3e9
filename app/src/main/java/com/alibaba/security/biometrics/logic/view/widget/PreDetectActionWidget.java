/*
 * A relative layout holding a center image plus images above and below it, bound by ID once
 * inflation finishes.
 */
package com.alibaba.security.biometrics.logic.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.security.biometrics.R;
import com.alibaba.security.biometrics.build.ViewBinder;

public class PreDetectActionWidget extends RelativeLayout {
    public static final String TAG = "PreDetectActionWidget";

    public ImageView         topImage;
    public ImageView         bottomImage;
    public ImageView         image;
    public RelativeLayout    container;

    public void reset(){

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // onFinishInflate runs only when the widget is inflated from XML. A widget built with a
        // constructor alone keeps image, bottomImage and topImage null.
        image = ViewBinder.findView(this, R.id.abfl_widget_pda_image, ImageView.class);
        bottomImage = ViewBinder.findView(this, R.id.abfl_widget_pda_bottom_image, ImageView.class);
        topImage = ViewBinder.findView(this, R.id.abfl_widget_pda_top_image, ImageView.class);
    }

    public PreDetectActionWidget(Context context) {
        super(context);
    }

    public PreDetectActionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreDetectActionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
