/*
 * Renders the pre-sale price card. createView inflates one layout and caches its text views, and
 * each data change fills them from the pre-sale info. The price, deposit, final price and unit
 * texts are built by concatenating model values. A struck-through real price appears only when it
 * differs from the promotion price, and a countdown timer starts when the model's countdown is
 * nonzero. createView must run before onDataChange, because refreshUI writes to the cached views.
 */
package com.alibaba.wireless.detail_v2.component.presale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.widget.SimpleCountDownTimer;
import com.alibaba.wireless.detail_v2.netdata.offer.PreSaleInfoModel;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class PreSaleComponent extends RocUIComponent<PreSaleInfoModel> {
    //当前价格
    private TextView mCurPriceTv;
    //真实价格
    private TextView mRealPriceTv;
    //定金比例
    private TextView mDepositTv;
    //倒计时
    private TextView mCountDownTv;
    //价格描述(启批价)
    private TextView mPriceDescTv;
    //最终price(终批价)
    private TextView mPriceFinalTv;
    //单位
    private TextView mPriceUnitTv;
    //倒计时的父布局，用做隐藏显示
    private View mCountDownLayout;

    public PreSaleComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_pre_sale_item_layout, null);
        mCurPriceTv = inflate.findViewById(R.id.current_price_tv);
        mRealPriceTv = inflate.findViewById(R.id.real_price_tv);
        mDepositTv = inflate.findViewById(R.id.deposit_tv);
        mCountDownTv = inflate.findViewById(R.id.count_down_tv);
        mPriceDescTv = inflate.findViewById(R.id.pre_sale_desc);
        mPriceFinalTv = inflate.findViewById(R.id.pre_sale_price);
        mPriceUnitTv = inflate.findViewById(R.id.pre_sale_unit);
        mCountDownLayout = inflate.findViewById(R.id.count_down_layout);
        return inflate;
    }

    @Override
    public Class<PreSaleInfoModel> getTransferClass() {
        return PreSaleInfoModel.class;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        refreshUI();
    }

    @SuppressLint("SetTextI18n")
    private void refreshUI() {
        mCurPriceTv.setText(mData.getCurrentPromotionPrice());
        String realPrice = mData.getRealPrice();
        // A null or empty real price, or one equal to the current promotion price, hides the view.
        // For example, a real price of "12.00" against a promotion price of "10.00" shows "¥
        // 12.00" struck through.
        if (!TextUtils.isEmpty(realPrice) && !realPrice.equals(mData.getCurrentPromotionPrice())) {
            mRealPriceTv.setVisibility(View.VISIBLE);
            mRealPriceTv.setText("¥ " + realPrice);
            mRealPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            mRealPriceTv.setVisibility(View.GONE);
        }
        // With a deposit rate of "20" and a decrease rate of "5", this reads 预付20%定金，立减5%. The
        // getters' values are inserted as returned.
        mDepositTv.setText("预付" + mData.getDepositRate() + "%定金，立减" + mData.getLv1PriceDecreaseRate() + "%");
        mPriceDescTv.setText(mData.getPromotionHint() + " ¥");
        mPriceFinalTv.setText(mData.getFinalMinPrice());
        mPriceUnitTv.setText("/" + mData.getUnit());
        // A countdown of exactly 0 hides the whole countdown block. Any other value starts a new
        // SimpleCountDownTimer bound to mCountDownTv on each refresh.
        if (mData.getCountdown() == 0) {
            mCountDownLayout.setVisibility(View.GONE);
        } else {
            mCountDownLayout.setVisibility(View.VISIBLE);
            SimpleCountDownTimer simpleCountDownTimer = new SimpleCountDownTimer(mData.getCountdown(), mCountDownTv);
            simpleCountDownTimer.start();
        }
    }
}
