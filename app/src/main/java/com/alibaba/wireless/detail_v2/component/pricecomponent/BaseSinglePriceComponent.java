/*
 * Base for single-price components. It finds the label, current-price and original-price views in
 * the subclass's layout, starts the original price hidden, and applies the activity background
 * color on each data change. An overriding refreshUI must call super to keep the background step,
 * then fill the views itself.
 */
package com.alibaba.wireless.detail_v2.component.pricecomponent;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_v2.component.pricecomponent.common.PriceDataVM;
import com.alibaba.wireless.roc.component.RocUIComponent;

public abstract class BaseSinglePriceComponent extends RocUIComponent<PriceDataVM> {
    /**
     * 起批量前面的文本
     */
    protected TextView mQiPiLiangText;
    /**
     * 当前价格
     */
    protected TextView mCurrentText;
    /**
     * 原价
     */
    protected TextView mOriginalText;

    public BaseSinglePriceComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        final View view = getLayout();
        mQiPiLiangText = view.findViewById(R.id.qipiliang);
        mCurrentText = view.findViewById(R.id.current_range);
        mOriginalText = view.findViewById(R.id.original_range);
        // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift when a
        // subclass later shows it.
        mOriginalText.setVisibility(View.INVISIBLE);
        return view;
    }

    protected abstract View getLayout();

    @Override
    protected void onDataChange() {
        super.onDataChange();
        refreshUI();
    }

    public void refreshUI() {
        // 背景色
        setBackgroundColor();
    }

    /**
     * Invalid color strings are caught and ignored, which leaves the host background as it was.
     */
    private void setBackgroundColor() {
        if (mHost != null && mData != null) {
            if (TextUtils.isEmpty(mData.getActivityBackColor()) == false) {
                try {
                    int color = Color.parseColor(mData.getActivityBackColor());
                    mHost.setBackgroundColor(color);
                } catch (Exception e) {
                }
            }
        }
    }
}
