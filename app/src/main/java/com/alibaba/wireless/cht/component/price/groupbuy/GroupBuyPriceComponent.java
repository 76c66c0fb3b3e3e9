/*
 * Renders the group-buy price block. createView takes the view built by the base class and caches
 * its child views. onDataChange relies on those fields and copies each GroupBuyPriceVM field into
 * them every time data arrives. Once the promotion has started, the progress bar is always at
 * least half full. The color of the progress description is parsed from the model, with white used
 * when parsing fails.
 */
package com.alibaba.wireless.cht.component.price.groupbuy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cht.component.price.AbsPriceComponent;

public class GroupBuyPriceComponent extends AbsPriceComponent<GroupBuyPriceVM> {

    private TextView mPriceView;
    private TextView mSinglePriceView;
    private ProgressBar mProgressBar;
    private TextView mRuleView;
    private TextView mProgressView;
    private TextView mProccessingView;

    public GroupBuyPriceComponent(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = super.createView();
        mPriceView = view.findViewById(R.id.price_tv);
        mSinglePriceView = view.findViewById(R.id.single_price_tv);

        mProgressBar = view.findViewById(R.id.progress_view);
        mRuleView = view.findViewById(R.id.rule_tv);
        mProccessingView = view.findViewById(R.id.processing_tv);
        mProgressView = view.findViewById(R.id.progress_tv);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cbu_cht_detail_group_buy_price_layout;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        mPriceView.setText(mData.price);
        mSinglePriceView.setText(mData.singlePrice);
        // setFlags replaces every paint flag with these two, so the original price is drawn struck
        // through and antialiased on each update.
        mSinglePriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        // Before the promotion starts, the bar is forced empty by setting progress 0 against a max
        // of 1.
        if (mData.isBeforePro) {
            mProgressBar.setProgress(0);
            mProgressBar.setMax(1);
        } else {
            mProgressBar.setMax(mData.totalCount);
            // A zero totalCount skips the division below, which leaves the bar at max 0 with
            // whatever progress it had.
            if (mData.totalCount != 0) {
                // Clamps the count so the bar cannot pass its max, for example 15 of 10 becomes
                // 10.
                int curCount = mData.curCount > mData.totalCount ? mData.totalCount : mData.curCount;
                // Maps the sold ratio into the upper half of the bar. For example, totalCount 10
                // and curCount 4 give 10 * (0.5 + 0.4 / 2) = 7. A count of 0 gives 5, and 10 gives
                // the full 10.
                mProgressBar.setProgress((int) (mData.totalCount * (0.5 + (curCount * 1.0f / mData.totalCount) / 2.0f)));
            }
        }

        mRuleView.setText(mData.rule);
        // The view is hidden when there is no description and shown again when a later update
        // carries one.
        if (TextUtils.isEmpty(mData.progressBarDesc)) {
            mProgressView.setVisibility(View.GONE);
        } else {
            mProgressView.setVisibility(View.VISIBLE);
            mProgressView.setText(mData.progressBarDesc);
        }
        // The color is applied even when the description view is hidden, so it is ready if a later
        // update shows it.
        mProgressView.setTextColor(getColor(mData.progressBarDescColor));
        mProccessingView.setText(mData.processingDesc);
    }

    /**
     * Parses a color string with Color.parseColor, which accepts forms such as "#RRGGBB". A null
     * string or an unparsable one throws, and the exception is caught so the white default is
     * returned.
     */
    private int getColor(String color) {
        int ret = Color.WHITE;
        try {
            ret = Color.parseColor(color);
        } catch (Exception e) {
            // invalid or missing color: keep white
        }
        return ret;
    }

    @Override
    public Class<GroupBuyPriceVM> getTransferClass() {
        return GroupBuyPriceVM.class;
    }
}
