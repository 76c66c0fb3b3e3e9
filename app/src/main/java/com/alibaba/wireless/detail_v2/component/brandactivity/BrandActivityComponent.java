/*
 * Renders a brand-promotion price bar as a list item: the start quantity, the first current price,
 * a struck-through original price, a countdown labeled as time until start or end, and an optional
 * tag showing the current price name. createView inflates the layout, caches its views, adds a tag
 * header on top, and wires a layout listener and a countdown listener. onDataChange then calls
 * refreshUI, which reads BrandActivityVM and restarts the countdown. When the countdown finishes,
 * an OfferDetailRefreshEvent is posted on the default EventBus, and onDestroy detaches both
 * listeners and stops the countdown.
 */
package com.alibaba.wireless.detail_v2.component.brandactivity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.event.OfferDetailRefreshEvent;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.util.PriceUtil;
import com.alibaba.wireless.detail.util.WidgetUtil;
import com.alibaba.wireless.detail.widget.CountDownWidget;
import com.alibaba.wireless.detail.widget.TriangleView;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BrandActivityComponent extends RocUIComponent<BrandActivityVM> {
    /**
     * createView stores KEY under TAG on the root view, marking which component built that view.
     */
    public static int TAG = R.id.detail_brand_tag;
    public static String KEY = "BrandPracticeComponent";

    private TextView mQiPiLiangText;
    private TextView mCurrentText;
    private TextView mOriginalText;
    private TextView mTextView;
    private LinearLayout mMiddleLayout;
    private LinearLayout mRightLayout;
    private RelativeLayout mRelativeLayout;
    private CountDownWidget mCountDownWidget;
    /**
     * Held in a field so onDestroy can remove the same listener instance that createView added.
     */
    private View.OnLayoutChangeListener mOnLayoutChangeListener;
    private ViewGroup mTagParentView;
    private TriangleView mLeft;
    private TriangleView mRight;
    private TextView mCenterText;
    /**
     * The countdown value comes from the activity info, and mFirstSetTime is the wall-clock millis
     * when refreshUI read it; the two are handed to the countdown widget together.
     */
    private long mOriginaltime;
    private long mFirstSetTime;

    public BrandActivityComponent(Context context) {
        super(context);
    }

    @Override
    public Class getTransferClass() {
        return BrandActivityVM.class;
    }

    @Override
    protected View createView() {
        // Inflated without a parent, so the root's layout params are set explicitly below as
        // list-item params 50 dp tall.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_brand_practice, null);
        mRelativeLayout = view.findViewById(R.id.main_layout);
        mRightLayout = view.findViewById(R.id.right_layout);
        mMiddleLayout = view.findViewById(R.id.middle_layout);
        mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A positive collision is taken as the pixels by which the middle and right
                // layouts overlap. The current price is narrowed by that amount and its text
                // re-fit, so a measured width of 200 and a collision of 30 give a width of 170.
                // The mData check skips layouts that happen before data is bound.
                int collision = WidgetUtil.getViewCollision(mMiddleLayout, mRightLayout);
                if (collision > 0 && mCurrentText.getLayoutParams() != null && mData != null) {
                    mCurrentText.getLayoutParams().width = mCurrentText.getMeasuredWidth() - collision;
                    mCurrentText.setLayoutParams(mCurrentText.getLayoutParams());
                    WidgetUtil.autoSizeTextView(mCurrentText, mCurrentText.getText().toString(), mCurrentText.getLayoutParams().width);
                }
            }
        };
        mRelativeLayout.addOnLayoutChangeListener(mOnLayoutChangeListener);

        mQiPiLiangText = view.findViewById(R.id.qipiliang);
        mCurrentText = view.findViewById(R.id.current_range);

        mOriginalText = view.findViewById(R.id.original_range);

        mTextView = view.findViewById(R.id.jieshu);

        mCountDownWidget = view.findViewById(R.id.countdown);
        mCountDownWidget.setCountDownListener(new CountDownWidget.CountDownListener() {
            @Override
            public void onFinish() {
                EventBus.getDefault().post(new OfferDetailRefreshEvent(mHost.getContext()));
            }

            @Override
            public void onCountDownProcess(long time, long totalTime) {

            }
        });
        view.setTag(TAG, KEY);

        mTagParentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_header_tag, null, false);
        mLeft = mTagParentView.findViewById(R.id.textView1);
        mRight = mTagParentView.findViewById(R.id.textView3);
        mCenterText = mTagParentView.findViewById(R.id.textView2);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(50f)));

        // The tag is 15 dp tall with a top margin of minus 7.5 dp, which is half its height, so it
        // is raised above the main layout's top edge by half its own height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(15f));
        layoutParams.topMargin = -DisplayUtil.dipToPixel(7.5f);
        mRelativeLayout.addView(mTagParentView, layoutParams);
        return view;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        refreshUI();
    }

    /**
     * Relies on BrandActivityVM.init having succeeded, so mData is bound and its current prices
     * are non-empty and index 0 exists. Each call restarts the countdown from a fresh timestamp,
     * so every data change resets it.
     */
    public void refreshUI() {
        mOriginaltime = mData.getOfferAcInfoModel().getCountdown();
        mFirstSetTime = System.currentTimeMillis();

        OfferPriceModel cbuOfferPriceModel = mData.getOfferPriceModel();

        int qipiliang = cbuOfferPriceModel.getCurrentPrices().get(0).getStartAmount();
        String unit = mData.getOfferPriceModel().getBegainUnit();
        if (TextUtils.isEmpty(unit)) {
            unit = "起批";
        }
        // The parts are joined without spaces: a start amount of 10, offer unit "box" and begin
        // unit "lot" give "10boxlot". A missing begin unit falls back to the built-in text.
        mQiPiLiangText.setText(qipiliang + mData.getUnit() + unit);

        String text = "¥" + cbuOfferPriceModel.getCurrentPrices().get(0).getPrice();
        Spannable mNumText = PriceUtil.changePartNumSize(text, false);
        mCurrentText.setText(mNumText);

        PriceUtil.setPrice(cbuOfferPriceModel.getOriginalPrices().get(0), mOriginalText, false, PriceUtil.SMALL_SIZE);
        mOriginalText.getPaint().setFlags(mOriginalText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 加入删除线

        // ARGB color: white with alpha 0xCC, about 80 percent opacity.
        mOriginalText.setTextColor(Color.parseColor("#CCFFFFFF"));

        String lastedText;
        if (mData.getOfferAcInfoModel().isBeforePro()) {
            lastedText = "距开始还有";
        } else {
            lastedText = "距结束还有";
        }
        mTextView.setText(lastedText);

        mCountDownWidget.setFirstSetTime(mFirstSetTime);
        mCountDownWidget.setOriginalTime(mOriginaltime);
        mCountDownWidget.setData(mOriginaltime);
        mCountDownWidget.startCountDown();

        // The tag is made visible and colored only when a current price name exists; otherwise its
        // visibility is left as inflated.
        if (!TextUtils.isEmpty(mData.getOfferPriceModel().getCurrentPriceName())) {
            mTagParentView.setVisibility(View.VISIBLE);
            setColor();
            mCenterText.setText(mData.getOfferPriceModel().getCurrentPriceName());
        }

    }

    /**
     * Colors come from the activity info only when exactly four entries are given: indices 0 and 1
     * before the promotion, and 2 and 3 during it; otherwise the built-in defaults apply. The
     * first color of the pair paints the host background, and the second paints the triangles and
     * the tag. Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private void setColor() {

        List<String> colorUrls = mData.getOfferAcInfoModel().getColor();
        String color1 = "#ff0000";
        String color2 = "#d60a0a";

        if (colorUrls != null && colorUrls.size() == 4) {
            if (mData.getOfferAcInfoModel().isBeforePro()) {
                color2 = colorUrls.get(1);
                color1 = colorUrls.get(0);
            } else {
                color2 = colorUrls.get(3);
                color1 = colorUrls.get(2);
            }
        }
        this.mLeft.setProp(Color.parseColor(color2), true);
        this.mRight.setProp(Color.parseColor(color2), false);
        this.mCenterText.setBackgroundColor(Color.parseColor(color2));
        this.mCenterText.setTextColor(Color.parseColor("#FFFFFF"));
        this.mHost.setBackgroundColor(Color.parseColor(color1));
    }


    @Override
    public void onDestroy() {
        // Stops the countdown and drops the listener that posts the refresh event, along with the
        // layout listener added in createView.
        super.onDestroy();
        if (mRelativeLayout != null) {
            mRelativeLayout.removeOnLayoutChangeListener(mOnLayoutChangeListener);
        }
        if (mCountDownWidget != null) {
            mCountDownWidget.stopCountDown();
            mCountDownWidget.setCountDownListener(null);
        }
    }
}
