/*
 * Renders a timed promotion price panel: a price range, start amount, struck-through original
 * price, sold count, activity name, countdown and background. createView caches the child views
 * and attaches a countdown listener whose finish callback posts an OfferDetailRefreshEvent on the
 * default EventBus. onDataChange then runs refreshUI, which fills each part in a fixed sequence
 * from mData and its price model. onDestroy stops the countdown and detaches the listener from the
 * widget.
 */
package com.alibaba.wireless.detail_v2.component.promotionprice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.event.OfferDetailRefreshEvent;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.detail.util.PriceUtil;
import com.alibaba.wireless.detail.widget.CountDownWidget2;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PromotionPriceComponent extends BaseMVVMComponent<PromotionPriceVM> {

    private TextView tvCurrentPrice;

    private TextView tvOriginalPrice;

    private TextView tvQipiliang;

    private TextView tvActivityName;

    private TextView tvSaleCount;

    private TextView tvLabelEndText;

    private CountDownWidget2 countDownWidget;

    private AlibabaImageView ivBackgroundImg;
    private ImageService is;


    /**
     * Countdown length taken from the view model, and the wall-clock time it was handed to the
     * widget; setCountDown writes both again on every call.
     */
    private long mOriginaltime;
    private long mFirstSetTime;

    public PromotionPriceComponent(Context context) {
        super(context);
        is = (ImageService) ServiceManager.get(ImageService.class);
    }

    @Override
    public int getLayoutId() {
        // Same layout that createView inflates by hand.
        return R.layout.qx_promotion_price_component_layout;
    }

    @Override
    public Class<PromotionPriceVM> getTransferClass() {
        return PromotionPriceVM.class;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.qx_promotion_price_component_layout, null);
        tvCurrentPrice = (TextView) view.findViewById(R.id.current_price);
        tvOriginalPrice = (TextView) view.findViewById(R.id.original_price);
        tvQipiliang = (TextView) view.findViewById(R.id.qipiliang);
        tvActivityName = (TextView) view.findViewById(R.id.activity_name);
        tvSaleCount = (TextView) view.findViewById(R.id.sale_count);
        tvLabelEndText = (TextView) view.findViewById(R.id.label_end_text);
        countDownWidget = (CountDownWidget2) view.findViewById(R.id.countdown);
        ivBackgroundImg = (AlibabaImageView) view.findViewById(R.id.background_img);
        // When the countdown finishes, a refresh event carrying the host's context is posted; the
        // progress callback does nothing.
        final CountDownWidget2.CountDownListener mCountdownListener = new CountDownWidget2.CountDownListener() {
            @Override
            public void onFinish() {
                EventBus.getDefault().post(new OfferDetailRefreshEvent(mHost.getContext()));
            }

            @Override
            public void onCountDownProcess(long time, long factor) {

            }
        };
        countDownWidget.setCountDownListener(mCountdownListener);
        return view;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        refreshUI();
    }

    public void refreshUI() {
        // Each helper below reads mData and this price model without a null check, so both must be
        // present before refreshUI runs.
        OfferPriceModel priceModel = mData.getOfferPriceModel();
        //当前价格
        setCurrentPrice(priceModel);
        //起批量
        setQipiliang();
        //原价
        setOriginalPrice(priceModel);
        //已售几件
        setSaleCount();
        //标题
        setActivityName();
        //活动时间
        setCountDown();
        //背景图
        setBackgroundImg();
    }

    /**
     * Joins the first and last current prices with a dash after the currency sign, skipping any
     * prices in between, e.g. 12.50, 11.00, 9.80 become ¥12.50-9.80 and a single 5 becomes ¥5.
     * Index 0 is read without a check, so the list needs at least one entry.
     * PriceUtil.changePartNumSize then styles the text before it is set.
     */
    private void setCurrentPrice(OfferPriceModel priceModel) {
        List<PriceModel> priceModelList = priceModel.getCurrentPrices();
        StringBuilder priceText = new StringBuilder();
        priceText.append("\u00A5").append(priceModelList.get(0).getPrice());
        if (priceModelList.size() > 1) {
            priceText.append("-").append(priceModelList.get(priceModelList.size() - 1).getPrice());
        }
        Spannable spannable = PriceUtil.changePartNumSize(priceText.toString() , false);
        tvCurrentPrice.setText(spannable);
    }

    /**
     * The local currentPrice holds the first tier's start amount, not a price. The label is hidden
     * when begainUnit is empty or the original start amount is 0, even though the number shown
     * comes from getStartAmount. Otherwise the text is the start amount, then mData's unit, then
     * begainUnit, e.g. 10 followed by both strings.
     */
    private void setQipiliang() {
        String begainUnit = mData.getOfferPriceModel().getBegainUnit();
        int currentPrice = mData.getOfferPriceModel().getCurrentPrices().get(0).getStartAmount();
        int originalStartAmount = mData.getOfferPriceModel().getCurrentPrices().get(0).getOriginalStartAmount();
        if (TextUtils.isEmpty(begainUnit) || originalStartAmount == 0) {
            tvQipiliang.setVisibility(View.GONE);
        } else {
            tvQipiliang.setVisibility(View.VISIBLE);
            tvQipiliang.setText(currentPrice + mData.getUnit() +begainUnit);
        }
    }

    private void setOriginalPrice(OfferPriceModel priceModel) {
        // For "rangePrice" only the first original price is shown. Hidden when the original-price
        // list is null or empty.
        List<PriceModel> originalPrices = priceModel.getOriginalPrices();
        if (originalPrices == null || originalPrices.isEmpty()) {
            tvOriginalPrice.setVisibility(View.GONE);
            return;
        }
        tvOriginalPrice.setVisibility(View.VISIBLE);
        // Types other than rangePrice show the first and last original prices as a range, built
        // the same way as the current price, e.g. originals 20 and 15 give ¥20-15.
        if ("rangePrice".equals(priceModel.getPriceType())) {
            tvOriginalPrice.setText("\u00A5" + priceModel.getOriginalPrices().get(0).getPrice());
        } else {
            List<PriceModel> priceModelList = priceModel.getOriginalPrices();
            StringBuilder priceText = new StringBuilder();
            priceText.append("\u00A5").append(priceModelList.get(0).getPrice());
            if (priceModelList.size() > 1) {
                priceText.append("-").append(priceModelList.get(priceModelList.size() - 1).getPrice());
            }
            tvOriginalPrice.setText(priceText);
        }
        // The strike-through flag is ORed into the current paint flags, so any flags already set
        // stay on.
        tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void setSaleCount() {
        // An empty count or "0" hides the label with INVISIBLE, which keeps its space. Otherwise
        // it reads the sold prefix, then the count, then the unit, e.g. 128 followed by the unit.
        if (TextUtils.isEmpty(mData.getSaleCount()) || "0".equals(mData.getSaleCount())) {
            tvSaleCount.setVisibility(View.INVISIBLE);
        } else {
            tvSaleCount.setVisibility(View.VISIBLE);
            tvSaleCount.setText("已售" + mData.getSaleCount() +mData.getUnit());
        }
    }

    private void setActivityName() {
        tvActivityName.setText(mData.getActivityName());
    }

    private void setCountDown() {
        // Each call configures the widget again from the latest countdown value. The original
        // length and the time it was set are passed first, then the same length as the data, and
        // startCountDown runs last, once everything is configured.
        mOriginaltime = mData.getCountdown();
        mFirstSetTime = System.currentTimeMillis();
        boolean isBeforePro = mData.isBeforePro();
        // The label's prefix is fixed, and only its ending depends on isBeforePro: time until the
        // start versus time until the end.
        String label = "距" + (isBeforePro ? "开始" : "结束");
        tvLabelEndText.setText(label);
        countDownWidget.setFirstSetTime(mFirstSetTime);
        countDownWidget.setOriginalTime(mOriginaltime);
        countDownWidget.setData(mOriginaltime);
        countDownWidget.startCountDown();
    }

    private void setBackgroundImg() {
        // With no background image, the image view is removed with GONE and the host gets a fixed
        // fallback colour instead. The else branch only binds the image and does not change the
        // host's colour.
        if (TextUtils.isEmpty(mData.getBkImg())) {
            ivBackgroundImg.setVisibility(View.GONE);
            mHost.setBackgroundColor(Color.parseColor("#F95400"));
        }
        else {
            ivBackgroundImg.setVisibility(View.VISIBLE);
            is.bindImage(ivBackgroundImg, mData.getBkImg());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before createView has run. Clearing the listener after
        // stopping means the widget no longer holds this component's callback.
        if (countDownWidget != null) {
            countDownWidget.stopCountDown();
            countDownWidget.setCountDownListener(null);
        }
    }
}
