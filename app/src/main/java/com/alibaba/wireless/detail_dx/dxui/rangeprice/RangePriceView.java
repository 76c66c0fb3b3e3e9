/*
 * A FrameLayout that can hold one inflated header view: initView keeps the context, inflates a
 * layout and adds it as a child, while the three constructors only pass their arguments to
 * FrameLayout.
 */
package com.alibaba.wireless.detail_dx.dxui.rangeprice;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;

public class RangePriceView extends FrameLayout {
    private View mHeaderView;
    private Context mContext;
    public RangePriceView(@NonNull Context context) {
        super(context);
    }

    public RangePriceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RangePriceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {

        mContext = context;
        // With a null parent, the layout's root layout attributes are not applied, so addView
        // gives the child FrameLayout's default layout params.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_main_image, null);
        addView(mHeaderView);
    }

}
