/*
 * Renders a promotional price header row: the minimum order quantity, the first current price, the
 * struck-through first original price, a countdown to the promotion's start or end, and an
 * optional coloured tag strip. setData snapshots the countdown value and the wall-clock time, and
 * refreshUI hands both to CountDownWidget before starting it. When the countdown finishes, an
 * OfferDetailRefreshEvent is posted on the default EventBus. A layout-change listener narrows the
 * current-price text whenever the middle and right layouts collide, and onDestroy removes it. The
 * fields are assigned in createView, so createView must run before refreshUI.
 */
package com.alibaba.wireless.detail.component;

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

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.BrandOfferPricateData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.event.OfferDetailRefreshEvent;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.util.PriceUtil;
import com.alibaba.wireless.detail.util.WidgetUtil;
import com.alibaba.wireless.detail.widget.CountDownWidget;
import com.alibaba.wireless.detail.widget.TriangleView;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BrandPracticeComponent extends BaseComponet<BrandOfferPricateData>{
    /**
     * TAG is a view-tag id. KEY is the value stored under it on the root view and passed to
     * setCrossItemView.
     */
    public static int TAG = R.id.detail_brand_tag;
    public static String KEY = "BrandPracticeComponent";
    private TextView mQiPiLiangText;
    private TextView mCurrentText;
    private TextView mOriginalText;
    private TextView mTextView;
    private CountDownWidget mCountDownWidget;
    /**
     * mOriginaltime holds the countdown from the activity info. mFirstSetTime holds the
     * System.currentTimeMillis() taken when that value arrived.
     */
    private long mOriginaltime;
    private long mFirstSetTime;
    private LinearLayout mRightLayout;
    private LinearLayout mMiddleLayout;
    private RelativeLayout mRelativeLayout;

    private View.OnLayoutChangeListener mOnLayoutChangeListener;

    private TextView mCenterText;
    private TriangleView mLeft;
    private TriangleView mRight;
    private ViewGroup mTagParentView;

    public BrandPracticeComponent(Context context) {
        super(context);
    }

    @Override
    public void setData(BrandOfferPricateData data) {
        super.setData(data);
        // Reads mData after super.setData. A null activity info model throws NullPointerException
        // here.
        mOriginaltime = mData.getOfferAcInfoModel().getCountdown();
        // Each setData call takes a fresh snapshot. Repeated refreshUI calls reuse the snapshot
        // from the last setData.
        mFirstSetTime = System.currentTimeMillis();
    }

    @Override
    protected View createView() {
        View mainview = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_brand_practice,null);
        mRelativeLayout = (RelativeLayout) mainview.findViewById(R.id.main_layout);
        mRightLayout = (LinearLayout) mainview.findViewById(R.id.right_layout);
        mMiddleLayout = (LinearLayout) mainview.findViewById(R.id.middle_layout);

        /**
         * add layout change listener, in order to fit middle text width.
         */
        mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A positive collision value shrinks the current-price text by that many pixels.
                // For example, a measured width of 200 with a space of 30 gives a width of 170,
                // and the text is then re-sized against 170 by WidgetUtil.autoSizeTextView.
                int space  = WidgetUtil.getViewCollision(mMiddleLayout, mRightLayout);
                // Skips the adjustment before setData, when mData is null, and while the text has
                // no layout params.
                if(space > 0 && mCurrentText.getLayoutParams() != null && mData != null) {
                    mCurrentText.getLayoutParams().width = mCurrentText.getMeasuredWidth() - space;
                    mCurrentText.setLayoutParams(mCurrentText.getLayoutParams());
                    WidgetUtil.autoSizeTextView(mCurrentText,mCurrentText.getText().toString(),mCurrentText.getLayoutParams().width);
                }
            }
        };
        // The listener sits on the relative layout and fires on every layout pass of it.
        mRelativeLayout.addOnLayoutChangeListener(mOnLayoutChangeListener);

        mQiPiLiangText = (TextView) mainview.findViewById(R.id.qipiliang);
        mCurrentText = (TextView) mainview.findViewById(R.id.current_range);
        mOriginalText = (TextView) mainview.findViewById(R.id.original_range);
        mTextView = (TextView) mainview.findViewById(R.id.jieshu);
        mCountDownWidget = (CountDownWidget) mainview.findViewById(R.id.countdown);
        mCountDownWidget.setCountDownListener(new CountDownWidget.CountDownListener() {
            @Override
            public void onCountDownProcess(long process, long total) {
            }

            @Override
            public void onFinish() {
                // Subscribers to OfferDetailRefreshEvent decide what happens after the countdown
                // ends. The component itself only posts the event.
                EventBus.getDefault().post( new OfferDetailRefreshEvent(mContext));
            }
        });
        mainview.setTag(TAG, KEY);

        /**
         * create tag view
         */
        mTagParentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_header_tag, null, false);
        mLeft = (TriangleView) mTagParentView.findViewById(R.id.textView1);
        mRight = (TriangleView) mTagParentView.findViewById(R.id.textView3);
        mCenterText = (TextView) mTagParentView.findViewById(R.id.textView2);
        // The root uses AbsListView params with a fixed height of 50dp.
        mainview.setLayoutParams(new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(50)));
        return mainview;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        OfferPriceModel pricemodel = mData.getOfferPriceModel();
        // Only index 0 of the current prices is used. An empty list throws
        // IndexOutOfBoundsException.
        int startamount = pricemodel.getCurrentPrices().get(0).getStartAmount();
        String beginUnit = mData.getOfferPriceModel().getBegainUnit();
        if(TextUtils.isEmpty(beginUnit)) {
            beginUnit = "起批";
        }
        // For example, a start amount of 2 with unit "件" and no begin unit gives "2件起批".
        mQiPiLiangText.setText(startamount + mData.getUnit() + beginUnit);

        Spannable span = PriceUtil.changePartNumSize("¥" + pricemodel.getCurrentPrices().get(0).getPrice(), false);
        mCurrentText.setText(span);
        PriceUtil.setPrice(pricemodel.getOriginalPrices().get(0), mOriginalText, false, PriceUtil.SMALL_SIZE);
        // Adds strike-through to the existing paint flags.
        mOriginalText.getPaint().setFlags(mOriginalText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // #CCFFFFFF is white with alpha 0xCC, roughly 80% opacity.
        mOriginalText.setTextColor(Color.parseColor("#CCFFFFFF"));

        // Yields "距开始还有" before the promotion and "距结束还有" once it has begun.
        String content = "距";
        if (mData.getOfferAcInfoModel().isBeforePro()) {
            content += "开始";
        }else {
            content += "结束";
        }
        content += "还有";
        mTextView.setText(content);
        // Both times are set before setData and startCountDown on the widget.
        mCountDownWidget.setFirstSetTime(mFirstSetTime);
        mCountDownWidget.setOriginalTime(mOriginaltime);
        mCountDownWidget.setData(mOriginaltime);
        mCountDownWidget.startCountDown();

        String priceName = mData.getOfferPriceModel().getCurrentPriceName();
        if(!TextUtils.isEmpty(priceName)) {
            // With an empty price name, the tag is not attached and setColor is not called, so the
            // background colours stay unchanged.
            mItemViewHelper.setCrossItemView(mTagParentView, TAG, KEY);
            setColor();
            mCenterText.setText(mData.getOfferPriceModel().getCurrentPriceName());
        }

    }

    /**
     * Chooses a colour pair for the tag and the row background. A list of exactly four colours
     * supplies parent and child at indexes 0 and 1 before the promotion, and at 2 and 3 once it
     * has started. Any other size, or null, keeps the default red pair. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    private void setColor(){
        List<String> color = mData.getOfferAcInfoModel().getColor();
        String colorParent = "#ff0000";
        String colorChild = "#d60a0a";
        if(color!=null && color.size() == 4){
            if(mData.getOfferAcInfoModel().isBeforePro()){
                colorChild = color.get(1);
                colorParent = color.get(0);
            }else{
                colorChild = color.get(3);
                colorParent = color.get(2);
            }

        }
        // Both triangles and the centre text share the child colour. The boolean differs only
        // between left and right.
        mLeft.setProp(Color.parseColor(colorChild), true);
        mRight.setProp(Color.parseColor(colorChild), false);
        mCenterText.setBackgroundColor(Color.parseColor(colorChild));
        mCenterText.setTextColor(Color.parseColor("#FFFFFF"));
        // mView, from the base class, receives the parent colour.
        mView.setBackgroundColor(Color.parseColor(colorParent));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mRelativeLayout != null) {
            // Detaching the listener here stops it from resizing text after the component is
            // destroyed.
            mRelativeLayout.removeOnLayoutChangeListener(mOnLayoutChangeListener);
        }
    }
}
