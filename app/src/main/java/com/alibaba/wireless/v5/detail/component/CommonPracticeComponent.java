/*
 * Shows a countdown line for a general promotion. setData snapshots the countdown and the time it
 * was received, and each refreshUI restarts the widget from that snapshot. The label reads
 * "距{name}{开始/结束}:", where the name falls back to "活动" when empty. For the "offProm" type the name
 * is colored orange through HTML. When the countdown finishes, a refresh event is posted on
 * EventBus.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.v5.detail.component.componentdata.CommonOfferAcData;
import com.alibaba.wireless.detail.widget.CountDownWidget;

import de.greenrobot.event.EventBus;

public class CommonPracticeComponent extends BaseComponet<CommonOfferAcData> {
	private TextView mTextView;

	private CountDownWidget mCountDownWidget;
	private long mOriginaltime;
	private long mFirstSetTime;

	public CommonPracticeComponent(Context mContext) {
		super(mContext);
	}

	@Override
	public void setData(CommonOfferAcData data) {
		super.setData(data);
		// Snapshot taken once per setData, so repeated refreshes reuse the same starting point.
		mOriginaltime = mData.getOfferAcInfoModel().getCountdown();
		mFirstSetTime = System.currentTimeMillis();
	}

	@Override
	protected View createView() {
		View mainview = LayoutInflater.from(mContext).inflate(
				R.layout.detail_common_practice_layout, null);
		mTextView = (TextView) mainview.findViewById(R.id.textView4);
		mCountDownWidget = (CountDownWidget) mainview.findViewById(R.id.countdown);
		mCountDownWidget.setCountDownListener(new CountDownWidget.CountDownListener() {
			@Override
			public void onFinish() {
				// Posts a refresh event carrying the context on the default EventBus.
				EventBus.getDefault().post(new OfferDetailActivity.OfferDetailRefreshEvent(mContext));
			}

			@Override
			public void onCountDownProcess(long all, long current) {

			}
		});
		return mainview;
	}

	@Override
	public void refreshUI() {
		super.refreshUI();

		String suffix;
		if(mData.getOfferAcInfoModel().isBeforePro()){
			suffix = "开始";
		} else {
			suffix = "结束";
		}
		String activityname;
		// For example, an empty name before the start gives "距活动开始:".
		if(TextUtils.isEmpty(mData.getOfferAcInfoModel().getActivityName())){
			activityname = "活动";
		} else {
			activityname = mData.getOfferAcInfoModel().getActivityName();
		}
		if("offProm".equals(mData.getOfferAcInfoModel().getActivityType())){
			// Html.fromHtml renders the font tag, so only the activity name appears in orange.
			mTextView.setText(Html.fromHtml("距<font color=#ff7300>"+ activityname + "</font>"+ suffix +":"));
		} else {
			String content = "距"+ activityname + suffix+":";
			mTextView.setText(content);
		}

		
		mCountDownWidget.setFirstSetTime(mFirstSetTime);
		mCountDownWidget.setOriginalTime(mOriginaltime);
		mCountDownWidget.setData(mOriginaltime);
		mCountDownWidget.startCountDown();

	}

}
