/*
 * Shows up to three product attributes as name and value rows inside the inflated layout, and
 * opens a pop-up board listing every attribute when that layout is tapped. The board, pop-up and
 * adapter are built once in the constructor. createView must run before refreshUI, since the rows
 * are added to the layout it keeps. refreshUI adds rows only on its first call. onClick rebinds
 * the adapter, attaches the pop-up to the activity on the first tap only, and then shows it.
 */
package com.alibaba.wireless.v5.detail.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.detail.adapter.FeatureAdapter;
import com.alibaba.wireless.v5.detail.component.componentdata.FeatureData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFeature;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;

public class FeatureComponent extends BaseComponet<FeatureData> implements View.OnClickListener {
    /**
     * Cap on rows shown inline; the pop-up still gets the full list.
     */
    private static final int ITEM_COUNT = 3;

    private final LayoutInflater inflater;

    private final PopUpBoard board;
    private final PopUpView popUp;
    private final FeatureAdapter adapter;

    private LinearLayout llContent;

    private boolean refreshed = false;

    /**
     * Set after the pop-up's first addToActivity, so later taps only show it again.
     */
    private boolean popUpAttached = false;

    public FeatureComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);

        board = new PopUpBoard(context);
        popUp = new PopUpView(context);
        adapter = new FeatureAdapter(context);

        board.setTitle("产品属性");
        board.setButtonText("关闭");
        board.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp.unShow();
            }
        });
        board.setAdapter(adapter);

        popUp.addContentView(board);
    }

    @Override
    protected View createView() {
        View v = inflater.inflate(R.layout.detail_feature, null, false);
        llContent = (LinearLayout) v;
        // The whole block is the tap target that opens the pop-up.
        llContent.setOnClickListener(this);
        return v;
    }

    @Override
    public void refreshUI() {
        if (!refreshed) {
            // count = min(size, 3): five features give three rows, two give two.
            int count = mData.features.size() < ITEM_COUNT ? mData.features.size() : ITEM_COUNT;

            for (int i = 0; i < count; i++) {
                OfferFeature feature = mData.features.get(i);
                boolean margin = i != 0;
                String value;
                // The unit is appended with no separator, so value "100" and unit "g" show as
                // "100g"; an empty or null unit leaves the value alone.
                if (TextUtils.isEmpty(feature.getUnit())) {
                    value = feature.getValue();
                } else {
                    value = feature.getValue() + feature.getUnit();
                }
                View item = buildItemView(feature.getName(),
                        value, margin);
                int index = llContent.getChildCount();
                // Each row is inserted before the layout's current last child, so that child stays
                // at the bottom while the rows stack above it in order.
                llContent.addView(item, index - 1);
            }

            refreshed = true;
        }
    }

    @Override
    public void onClick(View v) {
        UTLog.pageButtonClickExt("offer_attribute", "offerId=" + mData.getOfferModel().getOfferId());
        adapter.bind(mData.features);
        if (!popUpAttached) {
            // mContext must be an Activity here, or the cast throws.
            popUp.addToActivity((Activity) mContext);
            popUpAttached = true;
        }
        popUp.show();
    }

    private View buildItemView(String key, String val, boolean margin) {
        // Inflating with llContent as parent but without attaching gives
        // LinearLayout.LayoutParams, which the cast and the margin below rely on; the caller adds
        // the view itself.
        View v = inflater.inflate(R.layout.detail_feature_item,
                llContent, false);

        TextView tv = (TextView) v.findViewById(R.id.tv_offer_tag);
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setText(key);

        tv = (TextView) v.findViewById(R.id.tv_offer_val);
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setText(val);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
        if (margin) {
            // Only rows after the first get an 8 dp top gap.
            lp.setMargins(0, dpToPx(8), 0, 0);
        }

        return v;
    }

    private int dpToPx(int dps) {
        // The result is rounded, so at density 1.5, 1 dp gives 2 px and 8 dp gives 12 px.
        return Math.round(mContext.getResources().getDisplayMetrics().density * dps);
    }
}
