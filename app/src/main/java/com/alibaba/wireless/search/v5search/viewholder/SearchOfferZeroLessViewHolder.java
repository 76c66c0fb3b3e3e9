/*
 * Drives a row that holds a zero-results indicator and a less-results indicator. initViews finds
 * both views once, and updateView sets their visibility on each bind.
 */
package com.alibaba.wireless.search.v5search.viewholder;

import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchOfferZeroLessViewHolder  extends AliRecyclerAdapter.AliViewHolder {

    private View mZeroIndicater;
    private View mLessIndicater;

    static {
        ReportUtil.addClassCallTime(1875807065);
    }

    public SearchOfferZeroLessViewHolder(View itemView){
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        mZeroIndicater = view.findViewById(R.id.zeroIndicater);
        mLessIndicater = view.findViewById(R.id.lessIndicater);
    }

    /**
     * After each call the less indicator is visible and the zero indicator is gone, whatever the
     * recycled row showed before.
     */
    public void updateView(int type){

        mLessIndicater.setVisibility(View.VISIBLE);
        mZeroIndicater.setVisibility(View.GONE);
    }
}
