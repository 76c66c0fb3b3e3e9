/*
 * Renders upcoming promotions as list rows with an opening-reminder toggle. getView reuses or
 * inflates a row, caching its child views in an ItemViewHolder. refreshView then fills the texts
 * and binds the button. The reminder state is kept by PromotionUtil under a key from generateKey,
 * so the button's look follows that stored flag and each click flips it.
 */
package com.alibaba.wireless.v5.promotion.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.promotion.alarm.PromotionUtil;
import com.alibaba.wireless.v5.promotion.mtop.PromotionData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FuturePromotionListAdapter extends PromotionBaseListAdapter<PromotionData> {

	public FuturePromotionListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		final PromotionData data = getItem(pos);
		ItemViewHolder item;
		// A recycled view is reused only if it carries a holder. Otherwise a fresh row is inflated
		// and tagged, so that later reuse skips the findViewById lookups.
		if (convertView == null || convertView.getTag() == null) {
			item = new ItemViewHolder();

			convertView = mInflater.inflate(R.layout.v5_promotion_future, null);
			item.promotionLogo = (TextView) convertView.findViewById(R.id.v5_feture_promotion_logo);
			item.promotionBrand = (TextView) convertView.findViewById(R.id.v5_feture_promotion_brand_name);
			item.promotionDes = (TextView) convertView.findViewById(R.id.v5_feture_promotion_description);
			item.promotionTime = (TextView) convertView.findViewById(R.id.v5_feture_promotion_time);
			item.promotionTimeTip = (ImageView) convertView.findViewById(R.id.v5_future_promotion_time_tip);
			item.promotionTipmsg = (TextView) convertView.findViewById(R.id.v5_future_promotion_time_tip_msg);

			convertView.setTag(item);
		} else {
			item = (ItemViewHolder) convertView.getTag();
		}

		refreshView(item, data);

		// The colour is ARGB with alpha 00, so the background is reset to fully transparent on
		// every bind.
		convertView.setBackgroundColor(Color.parseColor("#00000000"));
		return convertView;
	}

	private void refreshView(final ItemViewHolder holder, final PromotionData data) {
		if (data != null) {
			holder.promotionLogo.setText(disposeSubject(data.getSubject()));
			holder.promotionBrand.setText(data.getName());
			holder.promotionDes.setText(data.getPromotionWords());
			holder.promotionTime.setText(formatTime(data.getGmtOnlineBegin()));

			// The flag is per promotion and per schedule: id 12 with times 1000 and 2000 gives
			// "12_1000_2000", and a rescheduled promotion gets a fresh, unset flag.
			final String key = generateKey(data);
			final boolean isTip = PromotionUtil.getTipFlag(key);

			if (!isTip) {
				holder.promotionTimeTip.setBackgroundResource(R.drawable.v5_feture_promotion_tip);
				holder.promotionTipmsg.setText("开场提醒");
			} else {
				holder.promotionTimeTip.setBackgroundResource(R.drawable.v5_feture_promotion_tip_cancel);
				holder.promotionTipmsg.setText("取消提醒");
			}

			// The flag is read again at click time instead of using the captured isTip, because an
			// earlier click on this row may have changed it since binding. Each branch stores the
			// flag first, then updates the button, then starts or stops the alarm.
			holder.promotionTimeTip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isTip = PromotionUtil.getTipFlag(key);
					if (!isTip) {
						UTLog.pageButtonClickExt("future_promotion_msg_sure", "activityId=" + data.getId());
						PromotionUtil.setTipFlag(key, true);
						holder.promotionTimeTip.setBackgroundResource(R.drawable.v5_feture_promotion_tip_cancel);
						holder.promotionTipmsg.setText("取消提醒");

						PromotionUtil.startAlarm(mContext, data);//开启提醒服务
					} else {
						UTLog.pageButtonClickExt("future_promotion_msg_cancel", "activityId=" + data.getId());
						PromotionUtil.setTipFlag(key, false);
						holder.promotionTimeTip.setBackgroundResource(R.drawable.v5_feture_promotion_tip);
						holder.promotionTipmsg.setText("开场提醒");

						PromotionUtil.stopAlarm(mContext, data);//停止提醒服务
					}
				}
			});

		}
	}

	/**
	 * The pattern gives the month, day and 24-hour time, such as "03-15 09:30:00". Locale.US keeps
	 * the output digits ASCII. A new formatter is built on each call.
	 */
	private String formatTime(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US);
		return sdf.format(date);
	}

	/**
	 * With a null subject, the default text is returned. A subject with commas has all of them
	 * removed and is cut to 4 characters, so "ab,cd,ef" becomes "abcdef" and then "abcd". A
	 * subject without commas is returned whole, with no length limit.
	 */
	private String disposeSubject(String subject) {
		String defaultStr = "产地货源";
		if (subject != null && subject.contains(",")) {
			defaultStr = subject.replace(",", "");
			if (defaultStr != null && defaultStr.length() > 4) {
				defaultStr = defaultStr.substring(0, 4);
			}
		} else {
			if (subject != null) {
				defaultStr = subject;
			}
		}
		return defaultStr;
	}

	private String generateKey(final PromotionData data) {
		// String concatenation turns a null id into the text "null" rather than failing, but both
		// dates are dereferenced and must be non-null.
		final String s = data.getId() + "_" + data.getGmtOnlineBegin().getTime() + "_" + data.getGmtOnlineEnd().getTime();
		return s + "";
	}

	/**
	 * Caches the six child views of one row, stored as the row's tag.
	 */
	private static class ItemViewHolder {
		TextView promotionLogo;
		TextView promotionBrand;
		TextView promotionDes;
		TextView promotionTime;
		ImageView promotionTimeTip;
		TextView promotionTipmsg;
	}

}
