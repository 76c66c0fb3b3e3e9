package com.alibaba.wireless.v5.search.viewholder;

import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

public class SearchOfferZeroLessViewHolder extends AliRecyclerAdapter.AliViewHolder {

    private View mZeroIndicater;
    private View mLessIndicater;

    public SearchOfferZeroLessViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        mZeroIndicater = itemView.findViewById(R.id.zeroIndicater);
        mLessIndicater = itemView.findViewById(R.id.lessIndicater);
    }

    /**
     * Type 4 shows only the zero indicator and type 3 shows only the less indicator. Any other value
     * leaves visibility unchanged from the last bind.
     */
    public void updateView(int zeroLessType) {
        if (4 == zeroLessType) {
            mZeroIndicater.setVisibility(View.VISIBLE);
            mLessIndicater.setVisibility(View.GONE);
        } else if (3 == zeroLessType) {
            mLessIndicater.setVisibility(View.VISIBLE);
            mZeroIndicater.setVisibility(View.GONE);
        }
    }
}
