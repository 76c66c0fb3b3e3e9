/*
 * Shows an offer's sold count, shipping origin and freight line from FareData. refreshUI draws
 * only once, guarded by the refreshed flag, so later calls with changed data leave the views as
 * they were.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.FareData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFareModel;

public class FareComponent extends BaseComponet<FareData> {

    private final LayoutInflater inflater;

    private TextView tvSaled;
    private TextView tvLocation;
    private TextView tvFare;

    private boolean refreshed = false;

    public FareComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View createView() {
        View v = inflater.inflate(R.layout.cbu_detail_fare, null, false);
        tvSaled = (TextView) v.findViewById(R.id.tv_saled);
        tvFare = (TextView) v.findViewById(R.id.tv_fare);
        tvLocation = (TextView) v.findViewById(R.id.tv_location);
        return v;
    }

    @Override
    public void refreshUI() {
        if (!refreshed){
            if (TextUtils.isEmpty(mData.location)){
                // An empty location hides the row but keeps its space; the label is still set
                // below with an empty value.
                tvLocation.setVisibility(View.INVISIBLE);
            }

            // %d needs an integral count; for example, 35 sold with unit pcs gives the prefix
            // followed by 35pcs.
            tvSaled.setText(String.format("已成交%d%s", mData.saled, mData.unit));
            tvLocation.setText(String.format("发货地: %s", removeSpace(mData.location)));

            OfferFareModel fm = mData.fare;
            // Without a fare the description is shown as is; otherwise the cost type and amount
            // are formatted, so type Express and cost 10 give Express: 10 followed by 元.
            if (!fm.isHasFare()){
                tvFare.setText(fm.getFareDesc());
            }else {
                tvFare.setText(String.format("%s: %s元", fm.getFareCost().getType(), fm.getFareCost().getCost()));
            }

            refreshed = true;
        }
    }

    private String removeSpace(String str){
        // Removes ASCII spaces only, and maps null or empty to an empty string so the format call
        // never prints null.
        return TextUtils.isEmpty(str)?"":str.replaceAll(" ","");
    }
}
