/*
 * Shows and checks the price a template will display: a checkbox turns price display on or off,
 * and the model's range flag (isSection) decides whether a single price field or a start/end range
 * pair is shown. The model comes from the hosting TemplateEditActivity, and inflation fills the
 * fields from the model's suggested and origin prices. Each edit comes back through
 * onPriceChanged, which recomputes the profit label as suggested price minus origin price. onSave
 * can block a save when the shown price is incomplete, and getMinPrice, getMaxPrice and showPrice
 * expose the final values.
 */
package com.alibaba.wireless.share.micro.share.marketing.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.share.token.ShareThemeConfig;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.share.micro.share.marketing.SKUPriceSelectActivity;
import com.alibaba.wireless.share.micro.share.marketing.TemplateEditActivity;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnPriceChangeListener;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnSaveListener;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnTemplateEditTextFocusListener;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateModel;
import com.alibaba.wireless.share.micro.share.marketing.widget.MultiPriceView;
import com.alibaba.wireless.share.micro.share.marketing.widget.PriceView;
import com.alibaba.wireless.share.micro.share.util.PriceFormatter;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import pricetext.PriceTextRenderer;

/**
 * 调价View
 */
public class TemplatePriceEditView extends AlibabaViewStub implements OnSaveListener, OnPriceChangeListener, OnTemplateEditTextFocusListener {
    private CheckBox mShowPriceCb;
    private PriceView mPriceEv;
    private MultiPriceView mMultiPriceEv;
    private TextView mProfitTv;
    private TextView mErrorTipTv;
    /**
     * Container for the price inputs; it is hidden while the show-price checkbox is off.
     */
    private ViewGroup mPriceView;
    private TextView mStateTv;
    private TemplateModel mTemplateModel;
    private View mAdviceView;
    private PriceView mOriginPriceEv;
    private MultiPriceView mMultiOriginPriveEv;
    /**
     * Cached from the model in initViews; it selects which of the single or range widgets are
     * shown, filled and read.
     */
    private boolean isSection;

    public TemplatePriceEditView(Activity activity) {
        super(activity);
    }

    public TemplatePriceEditView(Context context, int i) {
        super(context, i);
    }

    public TemplatePriceEditView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public int onCreateView() {
        // The layout comes from the theme config rather than a fixed resource, so every id looked
        // up below must exist in the layout it names.
        return ShareThemeConfig.getInstance().priceEditLayoutId;
    }

    @Override
    public void onCreateInflateView() {
        super.onCreateInflateView();
        mShowPriceCb = (CheckBox) findViewByID(R.id.template_edit_price_show_btn);
        mPriceEv = (PriceView) findViewByID(R.id.template_edit_price_et_view);
        mMultiPriceEv = (MultiPriceView) findViewByID(R.id.template_edit_price_multi_et_view);
        mProfitTv = (TextView) findViewByID(R.id.template_edit_profit_tv);
        mErrorTipTv = (TextView) findViewByID(R.id.template_edit_price_error_tv);
        mPriceView = (ViewGroup) findViewByID(R.id.template_edit_price_view);
        mStateTv = (TextView) findViewByID(R.id.marketing_template_price_state_tv);
        mAdviceView = findViewByID(R.id.template_edit_price_advice_btn);
        mOriginPriceEv = (PriceView) findViewByID(R.id.template_edit_price_origin_et_view);
        mMultiOriginPriveEv = (MultiPriceView) findViewByID(R.id.template_edit_price_origin_multi_et_view);
        // Order matters: initViews reads mTemplateModel and isSection, and initListeners reads the
        // model too, so the model must be loaded first.
        initModel();
        initViews();
        initListeners();
    }

    private void initModel() {
        // Casts the host activity, so inflating this view under any other activity throws
        // ClassCastException.
        mTemplateModel = ((TemplateEditActivity) mActivity).getTemplateModel();
    }

    private void initViews() {
        isSection = mTemplateModel.isSection();
        mPriceEv.setVisibility(isSection ? View.GONE : View.VISIBLE);
        mMultiPriceEv.setVisibility(isSection ? View.VISIBLE : View.GONE);
        mOriginPriceEv.setVisibility(isSection ? View.GONE : View.VISIBLE);
        mMultiOriginPriveEv.setVisibility(isSection ? View.VISIBLE : View.GONE);
        // The advice button, which opens the SKU price picker, only appears for SKU offers.
        mAdviceView.setVisibility(mTemplateModel.isSkuOffer() ? View.VISIBLE : View.GONE);
        initPriceView();
    }

    private void initPriceView() {
        String minSuggestPrice = mTemplateModel.getSuggestMinPrice();
        String maxSuggestPrice = mTemplateModel.getSuggestMaxPrice();
        String originMinPrice = mTemplateModel.getOriginMinPrice();
        String originMaxPrice = mTemplateModel.getOriginMaxPrice();
        if (!isSection) {
            // Single mode prefills the suggested minimum and its profit, and fills the origin
            // field with the origin minimum as it is.
            mPriceEv.setText(TextUtils.isEmpty(minSuggestPrice) ? "" : minSuggestPrice);
            initProfit(minSuggestPrice);
            mOriginPriceEv.setText(originMinPrice);
        } else {
            mMultiPriceEv.setStartText(TextUtils.isEmpty(minSuggestPrice) ? "" : minSuggestPrice);
            mMultiPriceEv.setEndText(TextUtils.isEmpty(maxSuggestPrice) ? "" : maxSuggestPrice);
            initProfit(minSuggestPrice, maxSuggestPrice);
            mMultiOriginPriveEv.setStartText(originMinPrice);
            mMultiOriginPriveEv.setEndText(originMaxPrice);
            // When the origin minimum and maximum are equal, only the start is shown, e.g. 10 and
            // 10 shows just 10.
            if (TextUtils.equals(originMinPrice, originMaxPrice)) {
                mMultiOriginPriveEv.setEndVisible(false);
            }
        }
    }

    private void initListeners() {
        mShowPriceCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Logs only when display is switched on from a model state where it was off, so
                // the initial setChecked below never logs.
                if (!mTemplateModel.isShowPrice() && isChecked) {
                    //开启价格
                    UTLog.pageButtonClick("Model_Modify_ShowPrice");
                }
                onShowPriceBtnChange(isChecked);
            }
        });

        // Runs after the listener is attached so a state change here updates the panel and state
        // text; CompoundButton only notifies on an actual change, so if the checkbox already
        // matches the model, the panel keeps its layout visibility.
        mShowPriceCb.setChecked(mTemplateModel.isShowPrice());

        ((TemplateEditActivity) mActivity).addSaveListener(this);
        // Only the widget for the current mode gets focus and change callbacks, so onPriceChanged
        // receives one value in single mode and two in range mode.
        if (!mTemplateModel.isSection()) {
            mPriceEv.setFocusListener(this);
            mPriceEv.setPriceChangeListener(this);
        } else {
            mMultiPriceEv.setFocusListener(this);
            mMultiPriceEv.setPriceChangeListener(this);
        }

        mAdviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("Model_Show_Advice_Price");

                Intent intent = new Intent(mContext, SKUPriceSelectActivity.class);
                // The whole model travels as an extra, so TemplateModel must be Serializable or
                // Parcelable for this putExtra call to compile.
                intent.putExtra("template_model", mTemplateModel);
                IntentPackageAdapter.startActivity(mActivity, intent);
            }
        });
    }

    /**
     * Profit for a single price is the suggested price minus the origin minimum, e.g. 12.5 - 10 =
     * 2.5 in the primary color, while 8 - 10 = -2 takes the error color; an empty value on either
     * side clears the label.
     */
    private void initProfit(String minSuggestPrice) {
        String originMinPrice = mTemplateModel.getOriginMinPrice();
        if (TextUtils.isEmpty(minSuggestPrice) || TextUtils.isEmpty(originMinPrice)) {
            PriceTextRenderer.setPlainText(mProfitTv, "", ShareThemeConfig.getInstance().accentColor);
        } else {
            // Double.valueOf throws NumberFormatException on non-numeric text, so both strings
            // must already be valid numbers.
            double profit = Double.valueOf(minSuggestPrice) - Double.valueOf(originMinPrice);
            boolean error = profit < 0;
            PriceTextRenderer.setColoredText(mProfitTv, PriceFormatter.formatDecimal(profit), error ? "#DF0000" : ShareThemeConfig.getInstance().primaryColor, false, null);
        }
    }

    /**
     * Range profit is the smaller of the two ends' margins, e.g. suggested 12-20 against origin
     * 10-19 gives min(2, 1) = 1; a negative result switches both color arguments to the error
     * color.
     */
    private void initProfit(String minSuggestPrice, String maxSuggestPrice) {
        String minOriginPrice = mTemplateModel.getOriginMinPrice();
        String maxOriginPrice = mTemplateModel.getOriginMaxPrice();
        // If any one of the four prices is missing, no profit is computed.
        if (TextUtils.isEmpty(minOriginPrice)
                || TextUtils.isEmpty(minSuggestPrice)
                || TextUtils.isEmpty(maxOriginPrice)
                || TextUtils.isEmpty(maxSuggestPrice)) {
            PriceTextRenderer.setPlainText(mProfitTv, "#666666", ShareThemeConfig.getInstance().accentColor);
        } else {
            double profit = Math.min(Double.valueOf(minSuggestPrice) - Double.valueOf(minOriginPrice),
                    Double.valueOf(maxSuggestPrice) - Double.valueOf(maxOriginPrice));
            boolean error = profit < 0;

            PriceTextRenderer.setColoredText(mProfitTv, PriceFormatter.formatDecimal(profit), error ? "#DF0000" : ShareThemeConfig.getInstance().primaryColor, true, error ? "#DF0000" : ShareThemeConfig.getInstance().primaryColor);
        }
    }

    private void onShowPriceBtnChange(boolean check) {
        mPriceView.setVisibility(check ? View.VISIBLE : View.GONE);
        // The same format template is filled with a pair of words: "开启" and an empty string when
        // on, "关闭" and "不" when off.
        mStateTv.setText(check ? String.format("已%s售价，模板中将%s显示商品价格", "开启", "") : String.format("已%s售价，模板中将%s显示商品价格", "关闭", "不"));
    }

    @Override
    public boolean onSave() {
        // With price display off, nothing is validated and the save goes ahead.
        if (!mShowPriceCb.isChecked()) {
            return true;
        }

        if (mTemplateModel.isSection()) {
            // In range mode a missing end shows the inline error tip, and an invalid range as
            // judged by isNumError shows a toast instead; returning false blocks the save.
            if (mMultiPriceEv.isOneEmpty()) {
                mErrorTipTv.setVisibility(View.VISIBLE);
                return false;
            }
            if (mMultiPriceEv.isNumError()) {
                //价格区间有误
                ToastUtils.showToast(0, "价格区间有误", false);
                return false;
            }
        } else if (mPriceEv.isEmpty()) {
            // Single mode only checks for an empty field; the tip hides again on the next edit or
            // focus.
            mErrorTipTv.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    @Override
    public void onPriceChanged(String... price) {
        // Any edit clears the empty-field tip raised by onSave.
        if (mErrorTipTv.getVisibility() == View.VISIBLE) {
            mErrorTipTv.setVisibility(View.GONE);
        }
        if (!isSection) {
            // Reading index 1 in range mode relies on the range view always sending both start and
            // end.
            initProfit(price[0]);
        } else {
            initProfit(price[0], price[1]);
        }
    }

    @Override
    public void onEditTextFocus() {
        if (mErrorTipTv.getVisibility() == View.VISIBLE) {
            mErrorTipTv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the range start in range mode and the single price otherwise.
     */
    public String getMinPrice() {
        if (!isSection) {
            return mPriceEv.getText();
        }
        return mMultiPriceEv.getStartText();
    }

    /**
     * Reads the range view's end field in either mode.
     */
    public String getMaxPrice() {
        return mMultiPriceEv.getEndText();
    }

    /**
     * Reflects the live checkbox state, not the model's original isShowPrice.
     */
    public boolean showPrice() {
        return mShowPriceCb.isChecked();
    }
}
