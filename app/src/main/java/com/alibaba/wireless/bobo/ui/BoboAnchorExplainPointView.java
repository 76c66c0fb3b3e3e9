/*
 * Shows a list of point labels. init inflates a container layout as the only child, and each
 * addPoint call inflates one TextView item and appends it to that container, so the points appear
 * in call order.
 */
package com.alibaba.wireless.bobo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class BoboAnchorExplainPointView extends LinearLayout {

    private Context mContext;
    private LinearLayout mContentView;


    public BoboAnchorExplainPointView(Context context) {
        this(context, null);
    }

    public BoboAnchorExplainPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoboAnchorExplainPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }




    private void init() {
        // The root of this layout must be a LinearLayout, or the cast throws during construction.
        mContentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.bobo_anchor_explain_offer_point,
                this, false);
        addView(mContentView);
    }


    public void addPoint(String point,String obj){
        // this is passed only to give the item its layout params; the item is attached to the
        // container, not to this view.
        TextView box = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.bobo_anchor_explain_offer_point_item,
                this, false);
        box.setText(point);

        // Nothing removes or dedupes rows, so adding the same text twice shows two rows.
        mContentView.addView(box);

        //刷新展示内容
        mContentView.invalidate();
        invalidate();
    }


}
