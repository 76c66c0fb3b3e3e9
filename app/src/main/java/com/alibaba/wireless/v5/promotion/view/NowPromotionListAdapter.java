/*
 * Binds each promotion row in a list. getView reuses or inflates a row and caches its child views
 * in a ViewHolder, then refreshView fills in the banner, texts, "new" badge and countdown. The
 * row's PromotionLiearLayout drives the countdown by calling back into updateTimeZone on each
 * tick. updateTimeZone recomputes the remaining time from server time and sets the holder's
 * inValid flag, which the banner click handler reads to choose between navigating and an "ended"
 * toast. currentTime is shared by judgeIsNew and updateTimeZone, so the badge check reuses the
 * last server time the countdown read.
 */
package com.alibaba.wireless.v5.promotion.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.promotion.mtop.PromotionData;
import com.alibaba.wireless.v5.promotion.util.PromotionConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NowPromotionListAdapter extends PromotionBaseListAdapter<PromotionData> {

	/**
	 * Looked up once per adapter from ServiceManager and used for every row's banner.
	 */
	private ImageService imageService = (ImageService) ServiceManager
			.get(ImageService.class);

	/**
	 * Last server time read, in epoch millis. 0 means it has not been read yet, so judgeIsNew
	 * fetches it lazily; updateTimeZone overwrites it on every call.
	 */
	private long currentTime = 0;

	public NowPromotionListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A recycled view without a tag is not taken as one of this adapter's rows, so it is
		// inflated afresh.
		if ((null == convertView) || (null == convertView.getTag())) {
			convertView = mInflater.inflate(
					R.layout.v5_promotion_now, null);
			viewHolder = new ViewHolder();
			viewHolder.promotionIcon = (ImageView) convertView
					.findViewById(R.id.promotion_icon);
			viewHolder.promotionLogo = (ImageView) convertView
					.findViewById(R.id.promotion_logo);
			viewHolder.promotionSubject = (TextView) convertView
					.findViewById(R.id.promotion_brand_nane);
			viewHolder.promotionName = (TextView) convertView
					.findViewById(R.id.promotion_brand_type);
			viewHolder.promotionTimeTitle = (TextView) convertView
					.findViewById(R.id.promotion_time_title);
			viewHolder.promotionTime = (TextView) convertView
					.findViewById(R.id.promotion_time);
			viewHolder.PromotionTimeUnit = (TextView) convertView
					.findViewById(R.id.promotion_time_unit);
			viewHolder.promotionTimeZone = (PromotionLiearLayout) convertView.findViewById(R.id.time_zone);
			// A new row starts clickable; the updateTimeZone call at the end of refreshView
			// corrects the flag right away.
			viewHolder.inValid = true;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final PromotionData data = getItem(pos);
		refreshView(viewHolder, data);
		// Reset to transparent on every bind, whether the row is new or recycled.
		convertView.setBackgroundColor(Color.parseColor("#00000000"));
		return convertView;
	}

	/**
	 * Every bind installs a new click listener and a new countdown listener, so a recycled row
	 * never acts on the item it showed before.
	 */
	private void refreshView(final ViewHolder holder, final PromotionData data) {
		String imgUrl = data.getWirlessBannerUrl();
		if (!TextUtils.isEmpty(imgUrl)) {
			// The banner is requested at 720 by 180 dp converted to pixels, a 4:1 box.
			imageService.bindImage(holder.promotionIcon, imgUrl, DisplayUtil.dipToPixel(720), DisplayUtil.dipToPixel(180));
		} else {
			holder.promotionIcon.setImageResource(R.drawable.v5_promotion_default);
		}
		holder.promotionIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UTLog.pageButtonClickExt("now_promotion_item_click", "activityId=" + data.getId());
				// inValid is read when the click happens, not at bind time, so a row whose
				// countdown has since reached zero shows the ended toast instead.
				if (holder.inValid) {
					// An empty venue URL shows a "venue is being prepared" toast and skips
					// navigation.
					if (TextUtils.isEmpty(data.getWirelessUrl())) {
						Toast.makeText(mContext, "亲,小二正在准备会场,请您稍后再尝试!", Toast.LENGTH_SHORT).show();
						return;
					}
					Nav.from(null).to(Uri.parse(data.getWirelessUrl()));
				}else{
					Toast.makeText(mContext, "亲,这场活动已经结束了,其他活动同样精彩哦!", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		});
		holder.promotionSubject.setText(data.getSubject());
		holder.promotionName.setText(data.getName());
		if (judgeIsNew(data)) {
			holder.promotionLogo.setVisibility(View.VISIBLE);
		} else {
			holder.promotionLogo.setVisibility(View.GONE);
		}

		// Requires a non-null end date; its epoch millis set the layout's tick schedule.
		Date endTime = data.getGmtOnlineEnd();
		holder.promotionTimeZone.setCountDownListener(new PromotionLiearLayout.CountDownListener() {
			@Override
			public void onCountDown() {
				updateTimeZone(holder, data);
			}
		}, endTime.getTime());

		// Updates at once, because the layout only fires its first tick after a delay.
		updateTimeZone(holder, data);
	}

	/**
	 * True when the promotion's start falls on the same calendar day as currentTime, compared as
	 * yyyy-MM-dd strings in the device's default time zone.
	 */
	private boolean judgeIsNew(PromotionData data) {
		// Only the first call reads server time here; later calls reuse whatever updateTimeZone
		// last stored.
		if (currentTime == 0) {
			currentTime = TimeStampManager.getServerTime();
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String today = sdf.format(new Date(currentTime));

		String promotion = sdf.format(data.getGmtOnlineBegin());

		return today != null && today.equals(promotion) ;
	}

	/**
	 * Shows the remaining time as a floored count of the largest unit that fits, coloured per
	 * unit. Example: leftTime equal to 2.5 times DAY_TIME gives account = 2 and unit 天.
	 */
	private void updateTimeZone(final ViewHolder holder, final PromotionData data) {
		final String DAY = "天";
		final String HOUR = "时";
		final String MINUTE = "分";
		final String SECOND = "秒";

		currentTime = TimeStampManager.getServerTime();
		Date endTime = data.getGmtOnlineEnd();
		long leftTime = endTime.getTime() - currentTime;
		String unit = null;
		int account = 0;
		// Branches run from the largest unit down, and the first match wins.
		if (leftTime >= PromotionConstant.DAY_TIME) {
			unit = DAY;
			account = (int) (leftTime / PromotionConstant.DAY_TIME);
			holder.PromotionTimeUnit.setTextColor(mContext.getResources().getColor(R.color.promotion_time_day));
			holder.promotionTime.setTextColor(mContext.getResources().getColor(R.color.promotion_time_day));
		} else if (leftTime >= PromotionConstant.HOUR_TIME) {
			unit = HOUR;
			account = (int) (leftTime / PromotionConstant.HOUR_TIME);
			holder.PromotionTimeUnit.setTextColor(mContext.getResources().getColor(R.color.promotion_time_hour));
			holder.promotionTime.setTextColor(mContext.getResources().getColor(R.color.promotion_time_hour));
		} else if (leftTime >= PromotionConstant.MINUTE_TIME) {
			unit = MINUTE;
			account = (int) (leftTime / PromotionConstant.MINUTE_TIME);
			holder.PromotionTimeUnit.setTextColor(mContext.getResources().getColor(R.color.promotion_time_minute));
			holder.promotionTime.setTextColor(mContext.getResources().getColor(R.color.promotion_time_minute));
		} else if (leftTime >= PromotionConstant.SECOND_TIME) {
			unit = SECOND;
			account = (int) (leftTime / PromotionConstant.SECOND_TIME);
			holder.PromotionTimeUnit.setTextColor(mContext.getResources().getColor(R.color.promotion_time_minute));
			holder.promotionTime.setTextColor(mContext.getResources().getColor(R.color.promotion_time_minute));
		}else if(leftTime <= 0){
			holder.inValid = false;
		}
		// The sign of leftTime alone sets both the title text and the flag the click handler
		// reads.
		if(leftTime <= 0){
			holder.inValid = false;
			holder.promotionTimeTitle.setText("活动结束");
		}else{
			holder.inValid = true;
			holder.promotionTimeTitle.setText("剩余时间");
		}

		holder.PromotionTimeUnit.setText(unit);
		holder.promotionTime.setText(String.valueOf(account));
		// A zero count replaces the unit colour with the zero colour. This covers ended promotions
		// and the sub-second case.
		if (account <= 0) {
			holder.promotionTime.setTextColor(mContext.getResources().getColor(R.color.promotion_time_zero));
		}
	}

	/**
	 * Per-row cache of child views plus the inValid flag, stored as the row view's tag.
	 */
	public static class ViewHolder{
		ImageView promotionIcon;
		ImageView promotionLogo;
		TextView promotionSubject;
		TextView promotionName;
		TextView promotionTimeTitle;
		PromotionLiearLayout promotionTimeZone;
		TextView promotionTime;
		TextView PromotionTimeUnit;
		boolean inValid = true;
	}
}
