/*
 * Shows the sold count, the shipping location and the shipping fee for an offer from FareData.
 * Views are created by createView with an inflater from the constructor's context. refreshUI fills
 * them only on its first call, because the refreshed flag blocks every later call.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.detail.component.componentdata.FareData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferFareModel;

public class FareComponent extends BaseComponet<FareData> {

    private final LayoutInflater inflater;

    private TextView tvSaled;
    private TextView tvFare;
    private TextView tvLocation;


    // The fare block is filled only once
    private boolean refreshed = false;

    public FareComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View createView() {
        View v = inflater.inflate(R.layout.detail_fare, null, false);
        tvSaled = (TextView) v.findViewById(R.id.tv_saled);
        tvFare = (TextView) v.findViewById(R.id.tv_fare);
        tvLocation = (TextView) v.findViewById(R.id.tv_location);
        return v;
    }

    @Override
    public void refreshUI() {
        // Later refreshes with new data leave the views as they were.
        if (!refreshed) {
            if (TextUtils.isEmpty(mData.location)) {
                // INVISIBLE keeps the row's space; the label text is still set below with an empty
                // location.
                tvLocation.setVisibility(View.INVISIBLE);
            }
            // For example, saled 35 with unit "件" gives "已成交35件".
            tvSaled.setText(String.format("已成交%d%s", mData.saled, mData.unit));
            tvLocation.setText(String.format("发货地: %s", removeSpace(mData.location)));
            OfferFareModel fare = mData.fare;
            // Without a fare, the server's description is shown; otherwise the fare type and cost
            // are joined as "type: cost元".
            if (!fare.isHasFare()) {
                tvFare.setText(fare.getFareDesc());
            } else {
                tvFare.setText(String.format("%s: %s元", fare.getFareCost().getType(), fare.getFareCost().getCost()));
            }
            refreshed = true;
        }
    }

    /**
     * Null or empty input gives "". Only plain spaces are removed, so "A B" becomes "AB" while
     * tabs stay.
     */
    private String removeSpace(String str) {
        if (TextUtils.isEmpty(str))
            return "";

        return str.replaceAll(" ", "");
    }

}
