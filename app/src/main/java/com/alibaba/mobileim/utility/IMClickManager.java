/*
 * Throttles repeated clicks per id and enlarges the touch area of small views. The isClickable
 * methods share one map of the last accepted click time per id, so an id checked through different
 * windows shares one timestamp. The tap-area methods post their work to the parent's queue so hit
 * rectangles and padding are read after layout. They record in the view tag clickReginExpandedFlag
 * what was already done.
 */
package com.alibaba.mobileim.utility;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.TouchDelegate;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMClickManager {
	/**
	 * Volatile so the double-checked creation in getInstance never hands out a partly built
	 * instance.
	 */
	public volatile static IMClickManager mInstance = null;
	public static int clickReginExpandedFlag =R.id.root_frameLayout;
	/**
	 * Maps each click id to the elapsedRealtime of its last accepted click; that clock is not
	 * affected when the wall clock is changed.
	 */
	private IMLRUMap<Integer, Long> laskClickTimeMap = new IMLRUMap<Integer, Long>(100);

	static {
		ReportUtil.addClassCallTime(686297332);
	}

	public static IMClickManager getInstance(){
		if(mInstance == null){
			synchronized(IMClickManager.class){
				if(mInstance == null){
					mInstance = new IMClickManager();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * 检查 距离上次点击 是否大于1000毫秒
	 * @param id 中每个id对应上一次的点击时间
	 * @return
	 */
	public boolean isClickable1s(Integer id){
		Long lastClickTime = laskClickTimeMap.get(id);
		if(lastClickTime == null) {
			laskClickTimeMap.put(id, SystemClock.elapsedRealtime());
			return true;
		}

		// A rejected click leaves the stored time unchanged, so the window runs from the last
		// accepted click: after a click accepted at 5000, 5600 is rejected (600 < 1000) and 6000
		// is accepted (1000 is not below 1000).
		if(SystemClock.elapsedRealtime() - lastClickTime < 1000) {
			return false;
		}

		laskClickTimeMap.put(id, SystemClock.elapsedRealtime());
		return true;
	}
	
	/**
	 * 检查 距离上次点击 是否大于700毫秒
	 * @param id 中每个id对应上一次的点击时间
	 * @return
	 */
	public boolean isClickable700ms(Integer id){
		Long lastClickTime = laskClickTimeMap.get(id);
		if(lastClickTime == null) {
			laskClickTimeMap.put(id, SystemClock.elapsedRealtime());
			return true;
		}

		// Same rule as isClickable1s with a 700 ms window.
		if(SystemClock.elapsedRealtime() - lastClickTime < 700) {
			return false;
		}

		laskClickTimeMap.put(id, SystemClock.elapsedRealtime());
		return true;
	}
	
	/**
	 * 检查 距离上次点击 是否大于200毫秒
	 * @param id 中每个id对应上一次的点击时间
	 * @return
	 */
	public boolean isClickable200ms(Integer id){
		Long lastClickTime = laskClickTimeMap.get(id);
		if(lastClickTime == null) {
			laskClickTimeMap.put(id, SystemClock.elapsedRealtime());
			return true;
		}

		// Same rule with a 200 ms window.
		if(SystemClock.elapsedRealtime() - lastClickTime < 200) {
			return false;
		}

		laskClickTimeMap.put(id, SystemClock.elapsedRealtime());
		return true;
	}
	
	
	/**
	 * @param bigIcon 此view要延长相应区域将点击传播给smallIcon
	 * @param leftGp
	 * @param RightGap
	 * @param topGap
	 * @param bottomGap
	 * @Description 拓展某控件的点击区域
	 * @warn 注意2项：1：clickReginExpandedFlag 这个tag是否被占用？2：必须让目标控件的parent宽高必须大于等于拓展的范围
	 */
	public void setEasyierToTap(final View bigIcon,final int leftGp,final int RightGap,final int topGap,final int bottomGap) {
		if(bigIcon != null && bigIcon.getTag(clickReginExpandedFlag)==null){
			final View parent = (View) bigIcon.getParent();
			
			// Posted so that getHitRect runs after the parent has laid out the view; before layout
			// the rectangle can be empty.
			parent.post(new Runnable() {
				public void run() {
					final Rect r = new Rect();
					bigIcon.getHitRect(r);
					// Grows the hit rectangle by each gap in parent coordinates: (10,10,50,50)
					// with every gap 20 becomes (-10,-10,70,70).
					r.top -= topGap;  
					r.bottom += bottomGap;  
					r.left -= leftGp;  
					r.right +=RightGap;  
					// A view holds a single TouchDelegate, so this replaces any delegate the
					// parent already had.
					parent.setTouchDelegate(new TouchDelegate(r, bigIcon));
						bigIcon.setTag(clickReginExpandedFlag, true);

				};
			});
		}
		
	}
	
	
	public void setEasyierToTapWhenBigIconHasMulutipleChildren(final View bigIcon,final int leftGp,final int RightGap,final int topGap,final int bottomGap) {
		if(bigIcon != null){
			final View parent = (View) bigIcon.getParent();
			// The built delegate is kept in the tag, so later calls re-install it on the parent
			// without measuring the view again.
			TouchDelegate currenTouchDelegate = (TouchDelegate) bigIcon.getTag(clickReginExpandedFlag);
			if(currenTouchDelegate!=null){
				parent.setTouchDelegate(currenTouchDelegate);
			}else{
			parent.post(new Runnable() {
				public void run() {
					TouchDelegate currenTouchDelegate = (TouchDelegate) bigIcon.getTag(clickReginExpandedFlag);
					// Checked again inside the runnable because another call may have stored a
					// delegate after this one was posted.
					if(currenTouchDelegate==null){
						final Rect r = new Rect();
						bigIcon.getHitRect(r);
						r.top -= topGap;  
						r.bottom += bottomGap;  
						r.left -= leftGp;  
						r.right +=RightGap;

						bigIcon.setTag(clickReginExpandedFlag, new TouchDelegate(r, bigIcon));
					}
					parent.setTouchDelegate((TouchDelegate) bigIcon.getTag(clickReginExpandedFlag));
				}
			});
			}
			
		
		}
		
	}
	
	/**
	 * 通过增加padding扩大控件的点击区域
	 * @param smallIcon
	 * @param leftGap
	 * @param rightGap
	 * @param topGap
	 * @param bottomGap
	 */
	public void setPaddingMakeItEasyierToTap(final View smallIcon,final int leftGap,final int rightGap,final int topGap,final int  bottomGap){
		if(smallIcon != null && smallIcon.getTag(clickReginExpandedFlag)==null){
			// The tag is set before posting, so a second call made before the runnable runs does
			// not add the padding twice.
			smallIcon.setTag(clickReginExpandedFlag, true);
			final View parent = (View) smallIcon.getParent();
			
			parent.post(new Runnable() {
				public void run() {
				// Adds the gaps to the existing padding, which enlarges the view's own clickable
				// box.
				smallIcon.setPadding(smallIcon.getPaddingLeft()+leftGap, smallIcon.getPaddingTop()+topGap,smallIcon.getPaddingRight()+rightGap,smallIcon.getPaddingBottom()+bottomGap);
				smallIcon.setTag(clickReginExpandedFlag, true);
			};
		});
		}
	}

}
