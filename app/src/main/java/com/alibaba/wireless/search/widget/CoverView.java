/*
 * Flies a copy of a shared bitmap from a start rectangle to a final rectangle on top of an
 * activity's content. Callers put the bitmap and a source rectangle in the static fields, set the
 * start and final rectangles, then call start. start inflates an ImageView, adds it to the content
 * as a square, and runs a 200 ms animation that moves its top-left corner and scales it to the
 * final size. The statics are cleared once the animation starts and again in destory; dismiss
 * hides the view and then calls destory.
 */
package com.alibaba.wireless.search.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CoverView {
	
	
	/**
	 * Read by start to fill the flying view, then set back to null by start and destory, so each
	 * bitmap serves at most one start call.
	 */
	public static Bitmap BITMAP ;
	/**
	 * Only tested for null in start as a gate next to BITMAP, and cleared together with it.
	 */
	public static Rect Original_RECT ;
	 
	
	/**
	 * Assigned in start; setCurrentPosition dereferences it without a check, so that call must
	 * come after start and before dismiss or destory.
	 */
	private ImageView mNewImageView;
	private Activity mActivity;

	static {
		ReportUtil.addClassCallTime(-1894917112);
	}

	public CoverView(Activity activity){
		this.mActivity = activity;
	}
	/**
	 * Sets the view to INVISIBLE instead of removing it, so it stays in the content hierarchy; the
	 * guard skips views that were never attached.
	 */
	public void dismiss(){
		if(mNewImageView!=null&&mNewImageView.getParent()!=null){
			mNewImageView.setVisibility(View.INVISIBLE);
		}
		destory();
	}

	
	
	/**
	 * Does nothing unless both statics are set; setFinalPosition must be called first, since mStop
	 * is read without a null check below; a missing start rectangle takes its value.
	 */
	public void start(){

        if(BITMAP==null||Original_RECT==null){
        	return;
        }
        // 创建一个准备用于飞行的ImageView
       final ImageView newImageView = (ImageView) mActivity.getLayoutInflater()
                .inflate(R.layout.v6_topic_group_item_bg_layout, null);
      // Kept so that dismiss, destory and setCurrentPosition can reach the view after start
      // returns.
      this.mNewImageView = newImageView;
        if(BITMAP != null)newImageView.setImageBitmap(BITMAP);
        
        // 创建开始时的布局参数
        FrameLayout.LayoutParams params = createStartLayoutParams();

        if(params == null){
        	params = createEndLayoutParams();
        	// Starting from a copy of the final rectangle means the move below starts and ends at
        	// the same place, so only the scale changes.
        	mStart = new Rect(mStop);
        }

        if(params != null)
        	mActivity.addContentView(newImageView, params);

        AnimatorSet set = new AnimatorSet();

        Positon start = new Positon();
        Positon end = new Positon();

        end.X = mStart.centerX();
        end.Y = mStart.centerY();

        start.X = mStop.centerX();
        start.Y =   mStop.centerY();

        // With the pivot at the top-left corner, scaling grows the view right and down from the
        // animated X/Y, so the corner stays on the interpolated left/top.
        newImageView.setPivotX(0);
        newImageView.setPivotY(0);
        ObjectAnimator explodeScalex = ObjectAnimator.ofFloat(newImageView,"X",new float[]{mStart.left,mStop.left});
        ObjectAnimator explodeScaley = ObjectAnimator.ofFloat(newImageView,"Y",new float[]{mStart.top,mStop.top});
        // The view is laid out as a square whose side is the larger start dimension, so each end
        // scale is final size divided by that side. For example, a 100x200 start gives a 200x200
        // square, and a 50x50 stop gives scaleX = scaleY = 50/200 = 0.25, which ends at 50x50.
        float bitmap_w = (float) (mStart.right - mStart.left);
        float bitmap_h = (float) (mStart.bottom - mStart.top);
        float max = Math.max(bitmap_w,bitmap_h);
        ObjectAnimator explodeScalex2 = ObjectAnimator.ofFloat(newImageView,"scaleX",new float[]{1,(float) (mStop.right-mStop.left)/max});
        ObjectAnimator explodeScaley2 = ObjectAnimator.ofFloat(newImageView,"scaleY",new float[]{1,(float)(mStop.bottom-mStop.top)/max});
        
        // All four animators share the set's 200 ms duration and decelerate interpolator, so
        // position and scale finish together.
        set.playTogether(explodeScalex2,explodeScaley2,explodeScalex,explodeScaley);
        
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }
            @Override
            public void onAnimationEnd(Animator animator) {
                int width = newImageView.getWidth();
                int height = newImageView.getHeight();    ;

            }
            @Override
            public void onAnimationCancel(Animator animator) {

            }
            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        set.start();
        
        
        // Cleared right after launch, so a second start without a new bitmap returns early; the
        // ImageView has already been given the bitmap.
        BITMAP = null;
    	Original_RECT = null;
    	
    	


    }
	/**
	 * Detaches the drawable and drops the view reference, but leaves the view in its parent. The
	 * statics are reset so that a later start needs fresh data.
	 */
	public void destory(){
		if(mNewImageView!= null){
			mNewImageView.setImageDrawable(null);
		}
		mNewImageView = null;
		BITMAP = null;
    	Original_RECT = null;
    	
	}
	
	// 创建开始时的布局参数
    private FrameLayout.LayoutParams createStartLayoutParams() {
    	FrameLayout.LayoutParams params = null;
    	
    	if(mStart !=null ){
    		
    		int maxLenth = Math.max(mStart.right - mStart.left,mStart.bottom - mStart.top);
    	     params = new FrameLayout.LayoutParams(
    	            		 maxLenth, maxLenth);
    	     params.topMargin = mStart.top;
    	     params.leftMargin = mStart.left;
    	}
    	  
    	  return params;
    }
    
    
    /**
     * Same as createStartLayoutParams, but built from the final rectangle; start uses it only as
     * the fallback.
     */
    private FrameLayout.LayoutParams createEndLayoutParams() {
    	FrameLayout.LayoutParams params = null;
    	
    	if(mStop !=null ){
    		
    		int maxLenth = Math.max(mStop.right - mStop.left,mStop.bottom - mStop.top);
    	     params = new FrameLayout.LayoutParams(
    	            		 maxLenth, maxLenth);
    	     params.topMargin = mStop.top;
    	     params.leftMargin = mStop.left;
    	}
    	  
    	  return params;
    }
    
    
    private Rect mStart;
    private Rect mStop;

    /**
     * Copies the coordinates so that later changes to the caller's Rect have no effect; a null
     * argument is ignored and keeps any earlier value.
     */
    public void setStartPosition(Rect rect) {
        if(rect == null) {
            return;
        }

        mStart = new Rect();
        mStart.left = rect.left;
        mStart.top = rect.top;
        mStart.right = rect.right;
        mStart.bottom = rect.bottom;
    }

    public void setFinalPosition(Rect rect) {
        if(rect == null) {
            return;
        }

        mStop = new Rect();
        mStop.left = rect.left;
        mStop.top = rect.top;
        mStop.right = rect.right;
        mStop.bottom = rect.bottom;
    }

    /**
     * Moves only the top-left corner; the current scale is left unchanged.
     */
    public void setCurrentPosition(Rect rect) {
    	mNewImageView.setX(rect.left);
    	mNewImageView.setY(rect.top);
    }

    class Positon{
        float X;
        float Y;

        static {
            ReportUtil.addClassCallTime(-1960697886);
        }
    }

    /**
     * Interpolates between two Rects by moving their centers linearly. It returns a Rect whose
     * left/top put the view's current scaled measured size around that center; right and bottom
     * stay 0. For example, centers (100,100) to (200,300) at fraction 0.5 give (150,200); an 80x80
     * view at scale 0.5 is 40x40, giving left 130, top 180.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class CenterEvaluator implements TypeEvaluator{

        private Positon mStartCenter ;
        private Positon mStopCenter ;

        private View mView;

        static {
            ReportUtil.addClassCallTime(-793574754);
            ReportUtil.addClassCallTime(-738482422);
        }

        public CenterEvaluator(View view) {
            mView = view;
            mStartCenter = new Positon();
            mStopCenter = new Positon();
        }

        @Override
		public Object evaluate(float fraction, Object startValue, Object endValue) {

            if(Global.isDebug()){
                Log.i("AlphaColorEvaluator","fraction = "+fraction);
            }

           Rect start =(Rect) startValue;
           mStartCenter.X = start.centerX();
           mStartCenter.Y =  start.centerY();

            Rect end =(Rect) endValue;
            mStopCenter.X = end.centerX();
           mStopCenter.Y =  end.centerY();

            if(Global.isDebug()){
                Log.i("AlphaColorEvaluator","mStartCenter.X "+mStartCenter.X+" mStartCenter.Y "+mStartCenter.Y+" mStopCenter.X  "+mStopCenter.X+"  mStopCenter.Y "+mStopCenter.Y);
            }

           // A new Positon is built for every frame, so the returned value never shares state with
           // the reused start/stop holders.
           Positon currrntCenter = new Positon();

            currrntCenter.X = mStartCenter.X+(mStopCenter.X - mStartCenter.X)*fraction;
            currrntCenter.Y = mStartCenter.Y+(mStopCenter.Y - mStartCenter.Y)*fraction;

            if(Global.isDebug()){
                Log.i("AlphaColorEvaluator"," currrntCenter.X "+ currrntCenter.X+" currrntCenter.Y "+currrntCenter.Y);
            }

            float scaleWidth = mView.getScaleX();
            float scaleHeight = mView.getScaleY();
            int mwidth = mView.getMeasuredWidth();
            int mHeight = mView.getMeasuredHeight();

            float w =(float) mwidth*scaleWidth;
            float h =(float) mHeight*scaleHeight;
            if(Global.isDebug()){
                Log.i("AlphaColorEvaluator","currentshowwidth "+w+" currentshowheight "+h);
            }

            Rect rect = new Rect();


            rect.left = (int) (currrntCenter.X - w/2);
            rect.top = (int) (currrntCenter.Y - h/2);
            if(Global.isDebug()){
                Log.i("AlphaColorEvaluator","rect.left "+rect.left+" rect.top "+rect.top);
            }
            return rect;
        }
    }
}
