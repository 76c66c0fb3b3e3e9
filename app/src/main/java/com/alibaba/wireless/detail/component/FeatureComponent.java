/*
 * Shows up to three product attributes inline and opens a popup with the full list when the
 * section is tapped. The popup board, its adapter and close button are wired once in the
 * constructor. onClick rebinds the adapter to all features, attaches the popup to the activity on
 * first use only, and shows it. refreshUI builds the inline rows once, guarded by refreshed.
 */
package com.alibaba.wireless.detail.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.adapter.FeatureAdapter;
import com.alibaba.wireless.detail.component.componentdata.FeatureData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFeature;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.ut.UTLog;

public class FeatureComponent extends BaseComponet<FeatureData> implements View.OnClickListener {

    /**
     * Cap on inline rows; the popup lists every feature.
     */
    private static final int ITEM_COUNT = 3;

    private final LayoutInflater inflater;

    private LinearLayout llContent;

    private final PopUpBoard board;
    private final PopUpView popUp;
    private final FeatureAdapter adapter;

    private boolean refreshed = false;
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
                // The close button only hides the popup, which stays attached for reuse.
                popUp.unShow();
            }
        });
        board.setAdapter(adapter);
        popUp.addContentView(board);
    }

    @Override
    protected View createView() {
        View v = inflater.inflate(R.layout.cbu_detail_feature, null, false);
        // The layout's root is the LinearLayout that holds the rows and takes the click.
        llContent = (LinearLayout) v;
        llContent.setOnClickListener(this);
        return v;
    }

    @Override
    public void refreshUI() {
        if (!refreshed){
            int count;
            // count is the smaller of the list size and ITEM_COUNT: 5 features give 3 rows, 2
            // features give 2.
            if (mData.features.size() < ITEM_COUNT){
                count = mData.features.size();
            }else {
                count = ITEM_COUNT;
            }

            for (int i = 0; i < count; i++){
                OfferFeature of = mData.features.get(i);
                boolean margin = true;
                if (i == 0){
                    margin = false;
                }
                String val;
                // When a unit is present it is appended directly, with no space.
                if (TextUtils.isEmpty(of.getUnit())){
                    val = of.getValue();
                }else {
                    val = of.getValue() + of.getUnit();
                }
                View v = buildItemView(of.getName(), val, margin);
                int idx = llContent.getChildCount();
                // Each row goes just before the layout's last child, so that child stays at the
                // end while rows keep list order: with one static child, rows land at index 0,
                // then 1, then 2.
                llContent.addView(v, idx - 1);
            }

            refreshed = true;
        }
    }

    @Override
    public void onClick(View v) {
        UTLog.pageButtonClickExt("offer_attribute","offerId="+mData.getOfferModel().getOfferId());
        adapter.bind(mData.features);
        // Attaching once avoids adding the popup to the activity again on every tap; the cast
        // needs an Activity context.
        if (!popUpAttached){
            popUp.addToActivity((Activity) mContext);
            popUpAttached = true;
        }
        popUp.show();
    }

    private View buildItemView(String key, String val, boolean margin){
        // Inflating with llContent as parent but not attached gives LinearLayout.LayoutParams,
        // which the cast below relies on.
        View v = inflater.inflate(R.layout.cbu_detail_feature_item, llContent, false);
        TextView tv = (TextView) v.findViewById(R.id.tv_offer_tag);
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setText(key);

        tv = (TextView) v.findViewById(R.id.tv_offer_val);
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setText(val);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
        if (margin){
            // Rows after the first get an 8dp top gap.
            lp.setMargins(0, dpToPx(8), 0, 0);
        }

        return v;
    }

    private int dpToPx(int dp){
        // Rounds dp times screen density: 8dp at density 1.5 gives 12 pixels.
        return Math.round(dp * mContext.getResources().getDisplayMetrics().density);
    }
}
