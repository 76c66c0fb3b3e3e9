/*
 * Runs a step-by-step first-use hint overlay for a video recording screen. The caller reports
 * progress as a status index into GuideString, and showGuide only moves the hint forward. Hints
 * appear only when setShowGuide(true) was called and the per-video-type flag read from
 * SharedPreferences at construction is still true. setGuideFirst clears that stored flag and
 * closes the overlay, and hideGuideFirst parks the status at 10 so later steps are ignored.
 */
package com.taobao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;

public class TaoRecorderGuideController {
	private View ll_firstguide;
	private TextView tv_firstguide;
	private ImageView iv_arrow;
	private Animation anim_arrow;
	
	/**
	 * Each index is a status value passed to showGuide, and showGuideTextString reads
	 * GuideString[status]. An array passed to setGuideString needs an entry for every status the
	 * caller sends, or that lookup throws.
	 */
	private String[] GuideString = {"秀商品,按住拍摄录制9秒", "拍的很好！继续拍摄", "好棒!现在松开吧", "换个角度,按住继续拍摄", "小技巧:点它删除不满意片段", "再次点击删除此段",  "回删成功!你可以继续拍摄"};
	private final int[] GuideImage = {R.drawable.taorecorder_img_tutorial_adg, R.drawable.taorecorder_img_tutorial_b, R.drawable.taorecorder_img_tutorial_cf, R.drawable.taorecorder_img_tutorial_adg, R.drawable.taorecorder_img_tutorial_e, R.drawable.taorecorder_img_tutorial_cf, R.drawable.taorecorder_img_tutorial_adg };
	
	private boolean isFirstGuide = true;//是否第一次用，默认是
	
	/**
	 * -1 means no hint has been shown yet, so status 0 passes the forward check below.
	 */
	private int mGuideStatus = -1;
	
	private boolean isShowGuide = false;
	
	private final int Type_ShortVideo = 0;
	private final int Type_LongVideo = 1;	
	private int mVideoType = Type_ShortVideo;
	
	public TaoRecorderGuideController(View view, int mVideoType){
		this.mVideoType = mVideoType;
		
		ll_firstguide = view.findViewById(R.id.ll_firstguide);
		tv_firstguide = (TextView) view.findViewById(R.id.tv_firstguide);
		iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
		iv_arrow.setVisibility(View.INVISIBLE);
		anim_arrow = AnimationUtils.loadAnimation(AppUtil.getApplication(), R.anim.taorecorder_arrow_notice);
		
		// This call reads mVideoType, so that field has to be assigned before it, as it is above.
		isFirstGuide = isFirstGuide(view.getContext());
	}
	
	public void setShowGuide(boolean isShowGuide){
		this.isShowGuide = isShowGuide;
	}
	
	public void showGuide(int status){
		if(!isShowGuide){
			return;
		}
		
		if(!isFirstGuide){//不是第一次使用
			return;
		}
		
		// Once step 4 or later has been reached, reporting 4 again closes the guide. For example,
		// at step 5, showGuide(4) hides the overlay.
		if(mGuideStatus >= 4 && status == 4){
			hideArrowNotice();
			hideGuideFirst();
			return;
		}
		// At the last step (6), reporting 5 also ends the guide.
		if(mGuideStatus == 6 && status == 5){
			hideArrowNotice();
			hideGuideFirst();
			return;
		}
		
		// Hints only advance: at step 3, showGuide(2) changes nothing.
		if(mGuideStatus < status){
			showGuideTextString(status);
			ll_firstguide.setVisibility(View.VISIBLE);
			if(status == 4){
				showArrowNotice();
			}
			
			// mGuideStatus still holds the previous step here, so this detects leaving step 4.
			if(mGuideStatus == 4){
				hideArrowNotice();
			}
			mGuideStatus = status;
		}
	}
	
	
	private void showGuideTextString(int status){
		SpannableString wordToSpan;
		switch (status) {
		case 0:
			  wordToSpan = new SpannableString(GuideString[status]);
			  tv_firstguide.setText(wordToSpan);
			break;
		case 2:
			  wordToSpan = new SpannableString(GuideString[status]);
			  tv_firstguide.setText(wordToSpan);	
			break;
		case 3:
			wordToSpan = new SpannableString(GuideString[status]);
			tv_firstguide.setText(wordToSpan);
			break;
		default:
			tv_firstguide.setText(GuideString[status]);
			break;
		}
	}
	
	
	
	public void hideGuideFirst(){
		// 10 is above every status index, so the forward check in showGuide rejects all further
		// hints.
		mGuideStatus = 10;
		ll_firstguide.setVisibility(View.INVISIBLE);
		hideArrowNotice();
	}

	private void showArrowNotice(){
	}
	private void hideArrowNotice(){
	}

	private boolean isFirstGuide(Context context){
		boolean isFirstGuide = true;
		SharedPreferences sp = context.getSharedPreferences("taorecorder_first_guide", Context.MODE_PRIVATE); 
		// Any type other than 0 or 1 skips both reads and returns true.
		if(mVideoType == Type_ShortVideo){
			isFirstGuide = sp.getBoolean("is_shortvideo_first_guide", true);
		}else if(Type_LongVideo == mVideoType){
			isFirstGuide = sp.getBoolean("is_longvideo_first_guide", true);
		}
		return isFirstGuide;
	}
	
	public void setGuideFirst(Activity activity){
		SharedPreferences sp = activity.getSharedPreferences("taorecorder_first_guide", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = sp.edit();
		if(mVideoType == Type_ShortVideo){
			editor.putBoolean("is_shortvideo_first_guide", false);
		}else if(Type_LongVideo == mVideoType){
			editor.putBoolean("is_longvideo_first_guide", false);
		}
		editor.commit();
		// Clearing the local flag as well makes showGuide return early for the rest of this
		// instance, not just in later sessions.
		isFirstGuide = false;
		this.hideGuideFirst();
	}
	
	public void setGuideString(String[] guideStrings){
		GuideString = guideStrings;
	}
}
