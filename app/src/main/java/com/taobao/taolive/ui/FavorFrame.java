/*
 * Drives a like animation layout in two ways. addFavor turns the change between successive server
 * like counts into a capped number of animations, and sendFavor animates a local tap and sends
 * taps to the server in batches. mLastBizCount holds the previous server count, where -1 means
 * there is no baseline yet; initBizCount sets it and reset clears it. Every method except
 * initBizCount uses the inflated layout, so attachToParent must succeed first.
 */
package com.taobao.taolive.ui;

import android.view.View;
import android.view.ViewStub;

import com.taobao.taolive.R;
import com.taobao.taolive.model.InteractBusiness;
import com.taobao.taolive.ui.view.FavorLayout;

public class FavorFrame {
	private boolean mNeedSendFavor = true;
	private static final int MAX_COUNT = 10;
	private FavorLayout mFavorView;
	private int mMineFavoutCount;
	private InteractBusiness mInteractBusiness = new InteractBusiness();
	private long mLastBizCount = -1;

	public void attachToParent(ViewStub viewStub) {
		if (viewStub != null) {
			viewStub.setLayoutResource(R.layout.taolive_frame_favor);
			mFavorView = (FavorLayout) viewStub.inflate();
		}
	}

	public void reset() {
		mLastBizCount = -1;// -1 表示尚未有点赞基数
		mFavorView.setVisibility(View.VISIBLE);
	}

	public void addFavor(long bizCount) {
		// 按与上次点赞数的差值增加动画，最多 MAX_COUNT 个
		if (mLastBizCount < 0) {
			mFavorView.addFavor(2);// 默认给两个点赞
		} else {
			// With a last count of 100, a new count of 104 plays 4 animations, while 130 gives 30,
			// which is capped at 10.
			long delCount = bizCount - mLastBizCount;

			if (delCount < MAX_COUNT) {
				mFavorView.addFavor((int) delCount);
			} else {
				mFavorView.addFavor(MAX_COUNT);
			}
		}
		mLastBizCount = bizCount;
	}

	/**
	 * 发送点赞
	 * 
	 * @param ccode
	 */
	public void sendFavor(final String ccode) {
		mFavorView.addFavor();
		mMineFavoutCount++;

		// 一秒内的点赞合并为一次发送
		if (mNeedSendFavor) {
			mNeedSendFavor = false;
			// Only the first tap of a window schedules the send; later taps just raise the
			// counter. After 1000 ms one call carries the total (three taps give one call with 3),
			// then the counter and the flag reset.
			mFavorView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mInteractBusiness.addFavor(ccode, mMineFavoutCount, null);
					mMineFavoutCount = 0;
					mNeedSendFavor = true;
				}
			}, 1000);
		}
	}

	/**
	 * 初始化主播点赞基数
	 */
	public void initBizCount(long count) {
		mLastBizCount = count;
	}

	public void hide() {
		mFavorView.setVisibility(View.GONE);
	}

	public void show() {
		mFavorView.setVisibility(View.VISIBLE);
	}
}
