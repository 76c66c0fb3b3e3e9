/*
 * Runs a one-time, step-by-step recording guide made of a text line, a picture and a bouncing
 * arrow. The caller passes a step number 0 to 6 to showGuide, and each step indexes both
 * GuideString and GuideImage. Whether the guide is still needed is read once in the constructor
 * from a private SharedPreferences flag chosen by the video type. setGuideFirst stores that flag
 * as false and hides the overlay, so showGuide then does nothing in this instance or in any later
 * one for that type.
 */
package com.taobao.taorecorder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class TaoRecorderGuideController
{
	// PRIVATE
	private final int Type_ShortVideo = 0;
	private final int Type_LongVideo = 1;
	private int mVideoType = Type_ShortVideo;
	private boolean isFirstGuide = true;// 是否首次引导
	/**
	 * Index of the step last shown, or -1 before any. showGuide only moves it forward, and
	 * hideGuideFirst sets it to 10, above every table index, so no later step is drawn.
	 */
	private int mGuideStatus = -1;
	// View
	private View ll_firstguide;// 拍摄首次录制时候用到（Guide）
	private TextView tv_firstguide;// 拍摄首次录制时候用到（Guide）
	private ImageView iv_firstguide;// 拍摄首次录制时候用到（Guide）
	private ImageView iv_arrow;// 拍摄首次录制时候用到（Guide）arrow 箭头
	private Animation anim_arrow;// 向下的箭头 动画
	// 词典
	private final String[] GuideString = { "秀商品,按住拍摄录制9秒", // 0
			"拍的很好！继续拍摄", // 1
			"好棒!现在松开吧", // 2
			"换个角度,按住继续拍摄", // 3
			"小技巧:点它删除不满意片段", // 4
			"再次点击删除此段", // 5
			"回删成功!你可以继续拍摄" // 6
	};
	private final int[] GuideImage = { R.drawable.taorecorder_img_tutorial_adg, // 0
			R.drawable.taorecorder_img_tutorial_b, // 1
			R.drawable.taorecorder_img_tutorial_cf, // 2
			R.drawable.taorecorder_img_tutorial_adg, // 3
			R.drawable.taorecorder_img_tutorial_e, // 4
			R.drawable.taorecorder_img_tutorial_cf, // 5
			R.drawable.taorecorder_img_tutorial_adg // 6
	};

	public TaoRecorderGuideController(Activity activity, int videoType)
	{
		mVideoType = videoType;
		ll_firstguide = activity.findViewById(R.id.ll_firstguide);
		tv_firstguide = (TextView) activity.findViewById(R.id.tv_firstguide);
		iv_firstguide = (ImageView) activity.findViewById(R.id.iv_firstguide);
		iv_arrow = (ImageView) activity.findViewById(R.id.iv_arrow);
		anim_arrow = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.taorecorder_arrow_notice);
		// Must run after mVideoType is assigned, because the lookup picks its key from it.
		isFirstGuide = isFirstGuide(activity);
	}

	/**
	 * 显示引导
	 * 
	 * @param status
	 *            按照顺序 0、1、2
	 */
	public void showGuide(int status)
	{
		if (isFirstGuide)
		{
			// Asking for step 4 again once step 4 or a later one was reached closes the guide
			// instead of redrawing it.
			if (mGuideStatus >= 4 && status == 4)
			{
				hideArrowNotice();
				hideGuideFirst();
			}
			else if (mGuideStatus == 6 && status == 5)
			{
				hideArrowNotice();
				hideGuideFirst();
			}
			else if (mGuideStatus < status)
			{
				showGuideTextString(status);// show文字引导
				iv_firstguide.setBackgroundResource(GuideImage[status]);
				ll_firstguide.setVisibility(View.VISIBLE);
				if (status == 4)
				{
					showArrowNotice();
				}
				// Moving on from step 4 stops the arrow that step 4 started.
				if (mGuideStatus == 4)
				{
					hideArrowNotice();
				}
				mGuideStatus = status;
			}
		}
	}

	/**
	 * 向下箭头指示
	 */
	private void showArrowNotice()
	{
		if (!iv_arrow.isShown())
		{
			iv_arrow.setVisibility(View.VISIBLE);
			iv_arrow.startAnimation(anim_arrow);
		}
	}

	/**
	 * 影藏箭头
	 */
	private void hideArrowNotice()
	{
		if (iv_arrow.isShown())
		{
			iv_arrow.setVisibility(View.INVISIBLE);
			iv_arrow.clearAnimation();
		}
	}

	/**
	 * 显示引导文字
	 * 
	 * @param status
	 */
	private void showGuideTextString(int status)
	{
		switch (status)
		{
			case 0:
				SpannableString spanText0 = new SpannableString(GuideString[status]);
				// Sets characters 4 and 5 ("按住") to 17dp; the end index 6 is exclusive.
				spanText0.setSpan(new AbsoluteSizeSpan(17, true), 4, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				tv_firstguide.setText(spanText0);
				break;
			case 2:
				SpannableString spanText2 = new SpannableString(GuideString[status]);
				// Here the same 5 to 7 range covers "松开", and in case 3 it covers "按住".
				spanText2.setSpan(new AbsoluteSizeSpan(17, true), 5, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				tv_firstguide.setText(spanText2);
				break;
			case 3:
				SpannableString spanText3 = new SpannableString(GuideString[status]);
				spanText3.setSpan(new AbsoluteSizeSpan(17, true), 5, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				tv_firstguide.setText(spanText3);
				break;
			default:
				tv_firstguide.setText(GuideString[status]);
				break;
		}
	}

	/**
	 * 隐藏引导
	 */
	public void hideGuideFirst()
	{
		mGuideStatus = 10;
		ll_firstguide.setVisibility(View.INVISIBLE);
		hideArrowNotice();
	}

	/**
	 * 是否第一次使用Guide
	 * 
	 * @param activity
	 * @return
	 */
	private boolean isFirstGuide(Activity activity)
	{
		SharedPreferences preferences = activity.getSharedPreferences("taorecorder_first_guide", Context.MODE_PRIVATE);
		boolean isfirstGuide = true;
		// An unknown type skips both keys and keeps the default true, so the guide is shown.
		if (mVideoType == Type_ShortVideo)
		{
			isfirstGuide = preferences.getBoolean("is_shortvideo_first_guide", true);
		}
		else if (Type_LongVideo == mVideoType)
		{
			isfirstGuide = preferences.getBoolean("is_longvideo_first_guide", true);
		}
		return isfirstGuide;
	}

	/**
	 * 设置首次使用Guide
	 * 
	 * @param activity
	 */
	public void setGuideFirst(Activity activity)
	{
		SharedPreferences preferences = activity.getSharedPreferences("taorecorder_first_guide", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		if (mVideoType == Type_ShortVideo)
		{
			editor.putBoolean("is_shortvideo_first_guide", false);
		}
		else if (Type_LongVideo == mVideoType)
		{
			editor.putBoolean("is_longvideo_first_guide", false);
		}
		// commit writes synchronously, so the flag is stored before the guide is hidden and a
		// controller built later reads false.
		editor.commit();

		// Clearing the in-memory flag makes every later showGuide call on this instance do
		// nothing.
		isFirstGuide = false;

		hideGuideFirst();
	}
}
