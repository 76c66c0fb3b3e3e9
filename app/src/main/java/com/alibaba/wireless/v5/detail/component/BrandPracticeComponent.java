/*
 * Shows a promotion price bar with the minimum order quantity, the first-tier current price, a
 * struck-through original price and a countdown to the promotion's start or end. It also builds a
 * separate tag view, with a name between two triangles, which refreshUI registers with
 * mItemViewHelper under TAG and KEY. setData snapshots the countdown and the wall-clock time, and
 * refreshUI passes both to the widget. The colors come from a four-entry list chosen by the
 * before-start state. A layout listener shrinks the current price text when the middle and right
 * layouts collide. When the countdown finishes, a refresh event is posted on EventBus.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.v5.detail.component.componentdata.BrandOfferPricateData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.v5.detail.util.PriceUtil;
import com.alibaba.wireless.v5.detail.util.WidgetUtil;
import com.alibaba.wireless.detail.widget.CountDownWidget;
import com.alibaba.wireless.v5.detail.widget.TriangleView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BrandPracticeComponent extends BaseComponet<BrandOfferPricateData> {
	/**
	 * View tag id and value used to mark the main view and to register the tag view with the item
	 * helper.
	 */
	public static int TAG = R.id.detail_brand_tag;
	public static String KEY = "BrandPracticeComponent";
	private TextView mTextView;
	private TextView mQiPiLiangText;
	private TextView mCurrentText;
	private TextView mOriginalText;
	private TextView mCenterText;
	private LinearLayout mRightLayout;
	private LinearLayout mMiddleLayout;
	private RelativeLayout mRelativeLayout;

	private CountDownWidget mCountDownWidget;
	private long mOriginaltime;
	private long mFirstSetTime;
	private ViewGroup mTagParentView;
	private TriangleView mLeft;
	private TriangleView mRight;
	private View.OnLayoutChangeListener mOnLayoutChangeListener;

	public BrandPracticeComponent(Context mContext) {
		super(mContext);
	}

	@Override
	public void setData(BrandOfferPricateData data) {
		super.setData(data);
		// Taken once per setData rather than on each refresh, so later refreshUI calls give the
		// widget the same starting countdown and the time it was received.
		mOriginaltime = mData.getOfferAcInfoModel().getCountdown();
		mFirstSetTime = System.currentTimeMillis();
	}

	@Override
	protected View createView() {
		View mainview = LayoutInflater.from(mContext).inflate(
				R.layout.detail_brand_practice, null);
		mRelativeLayout = (RelativeLayout) mainview
				.findViewById(R.id.main_layout);
		mRightLayout = (LinearLayout) mainview.findViewById(R.id.right_layout);
		mMiddleLayout = (LinearLayout) mainview.findViewById(R.id.middle_layout);
		// When the collision check reports a positive overlap, the current price is narrowed by
		// that amount and its text auto-sized to fit; for example, a measured width of 200px with
		// a collision of 30 gives a width of 170. The mData check covers layouts that happen
		// before data arrives.
		mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				int collision = WidgetUtil.getViewCollision(mMiddleLayout, mRightLayout);
				if (collision > 0) {
					if (mCurrentText.getLayoutParams() != null && mData != null) {
						mCurrentText.getLayoutParams().width = mCurrentText
								.getMeasuredWidth() - collision;
						mCurrentText.setLayoutParams(mCurrentText
								.getLayoutParams());
						WidgetUtil.autoSizeTextView(mCurrentText, mCurrentText.getText()
								.toString(), mCurrentText.getLayoutParams().width);

					}
				}
			}
		};
		// Registered on the main layout and removed again in onDestroy.
		mRelativeLayout.addOnLayoutChangeListener(mOnLayoutChangeListener);
		mQiPiLiangText = (TextView) mainview.findViewById(R.id.qipiliang);
		mCurrentText = (TextView) mainview.findViewById(R.id.current_range);
		mOriginalText = (TextView) mainview.findViewById(R.id.original_range);
		mTextView = (TextView) mainview.findViewById(R.id.jieshu);
		mCountDownWidget = (CountDownWidget) mainview.findViewById(R.id.countdown);
		mCountDownWidget.setCountDownListener(new CountDownWidget.CountDownListener() {
			@Override
			public void onFinish() {
				EventBus.getDefault().post(new OfferDetailActivity.OfferDetailRefreshEvent(mContext));
			}

			@Override
			public void onCountDownProcess(long all, long current) {

			}
		});
		// Marks the main view with the same tag key and value used when registering the cross item
		// in refreshUI.
		mainview.setTag(TAG, KEY);

		// Inflated detached, because it is placed elsewhere through mItemViewHelper rather than
		// inside mainview.
		mTagParentView = (ViewGroup) LayoutInflater
				.from(mContext).inflate(R.layout.detail_header_tag, null, false);
		mLeft = (TriangleView) mTagParentView.findViewById(R.id.textView1);
		mRight = (TriangleView) mTagParentView.findViewById(R.id.textView3);
		mCenterText = (TextView) mTagParentView.findViewById(R.id.textView2);

		// Fixed 50dp height, using AbsListView params for its list-style host.
		mainview.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(50)));
		return mainview;
	}

	@Override
	public void refreshUI() {
		super.refreshUI();
		mItemViewHelper.setCrossItemView(mTagParentView, TAG, KEY);
		OfferPriceModel pricemodel = mData.getOfferPriceModel();
		// Only the first price tier is used, so both price lists must be non-empty; for example, a
		// start amount of 2 with unit "件" shows "2件起批".
		int startamount = pricemodel.getCurrentPrices().get(0).getStartAmount();
		mQiPiLiangText.setText(startamount + mData.getUnit() + "起批");
		Spannable span = PriceUtil.changePartNumSize("¥"
				+ pricemodel.getCurrentPrices().get(0).getPrice(), false);
		mCurrentText.setText(span);
		PriceUtil.setPrice(pricemodel.getOriginalPrices().get(0), mOriginalText,
				false, PriceUtil.SMALL_SIZE);
		// Adds strike-through to the existing paint flags.
		mOriginalText.getPaint().setFlags(mOriginalText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// A white color with a partial alpha of 0xCC, so the struck price looks dimmed.
		mOriginalText.setTextColor(Color.parseColor("#CCFFFFFF"));
		// Gives "距开始还有" before the promotion starts and "距结束还有" otherwise.
		String content = "距"
				+ (mData.getOfferAcInfoModel().isBeforePro() ? "开始" : "结束")
				+ "还有";
		mTextView.setText(content);
		mCountDownWidget.setFirstSetTime(mFirstSetTime);
		mCountDownWidget.setOriginalTime(mOriginaltime);
		mCountDownWidget.setData(mOriginaltime);
		// Restarted on every refresh from the snapshot taken in setData.
		mCountDownWidget.startCountDown();
		setColor();
		mCenterText.setText(mData.getOfferPriceModel().getCurrentPriceName());

	}

	/**
	 * Defaults to red shades; only a list of exactly four colors overrides them, using entries 0
	 * and 1 before the start and entries 2 and 3 afterwards. Color.parseColor throws
	 * IllegalArgumentException for strings it cannot parse.
	 */
	private void setColor() {
		List<String> color = mData.getOfferAcInfoModel().getColor();
		String background = "#ff0000";
		String crosscolor = "#d60a0a";
		if (color != null && color.size() == 4) {
			if (mData.getOfferAcInfoModel().isBeforePro()) {
				background = color.get(0);
				crosscolor = color.get(1);
			} else {
				background = color.get(2);
				crosscolor = color.get(3);
			}
		}
		// Both triangles and the center label share the cross color; the triangles differ only by
		// the boolean flag.
		mLeft.setProp(Color.parseColor(crosscolor), true);
		mRight.setProp(Color.parseColor(crosscolor), false);
		mCenterText.setBackgroundColor(Color.parseColor(crosscolor));
		mCenterText.setTextColor(Color.parseColor("#FFFFFF"));
		mView.setBackgroundColor(Color.parseColor(background));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a component destroyed before createView ran.
		if(mRelativeLayout != null) {
			mRelativeLayout.removeOnLayoutChangeListener(mOnLayoutChangeListener);
		}
	}
}
