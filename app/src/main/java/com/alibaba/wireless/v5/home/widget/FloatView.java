/*
 * Shows an 80dp image as a floating button placed directly through a WindowManager, and lets the
 * user drag it, tap it, and see it slide to a side edge. getWindowParams must run before any touch
 * handling, because onTouchEvent, updateViewPosition and absorbToEdge all write into the single
 * mParams object it creates. That object is seeded from PromotionPreferences and written back by
 * savePosition when the view is removed or a slide finds it detached. onTouchEvent treats a move
 * past 20dp from the down point as a drag, which moves the window and then snaps it to an edge. A
 * release without a drag, within the view's size, calls the stored listener. initFloatData picks
 * the promotion's target URL and image and installs a listener that opens the URL while the
 * promotion is running.
 */
package com.alibaba.wireless.v5.home.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

public class FloatView extends AlibabaImageView {

	private WindowManager windowManager ;
	private WindowManager.LayoutParams mParams ;
	private View.OnClickListener mClickListener ;
	/**
	 * These are the raw screen coordinates of the latest event, shifted up by the status bar
	 * height so they match window positions.
	 */
	private float x ;
	private float y ;
	private int screenWidth;
	private int screenHeight;

	/**
	 * This is the finger's offset inside the view at ACTION_DOWN. It is subtracted while dragging
	 * so the grabbed point stays under the finger.
	 */
	private float mTouchX ;
	private float mTouchY ;
	private float mStartX ;
	private float mStartY ;
	private boolean isDrag = false ;
	private int drawableWidth ;
	private boolean isAttache = false ;
	private ValueAnimator mSlideAnimator ;
	public final static String FLOATBUTTON_X = "assistiveTouchX" ;
	public final static String FLOATBUTTON_Y = "assistiveTouchY" ;

	public String url ;
	public String img ;

	public FloatView(Context context, WindowManager windowsManage) {
		super(context);
		this.windowManager = windowsManage ;
		// The screen size is read once here and then used for the default position and for
		// choosing the snap edge.
		this.screenWidth = windowManager.getDefaultDisplay().getWidth();
		this.screenHeight = windowManager.getDefaultDisplay().getHeight() ;
		this.setClickable(true);
		setMinimumWidth(DisplayUtil.dipToPixel(80));
		setMaxWidth(DisplayUtil.dipToPixel(80));
		setMinimumHeight(DisplayUtil.dipToPixel(80));
		setMaxHeight(DisplayUtil.dipToPixel(80));
	}
	/**
	 * The listener is only stored, not passed to the base view. onTouchEvent calls it on a release
	 * that was not a drag.
	 */
	public void setOnClickListener(OnClickListener l){
		this.mClickListener = l ;
	}
	
	public WindowManager.LayoutParams getWindowParams() {
		// The params are created lazily on first call. Later calls return the same object, which
		// dragging and sliding then change in place.
		if (mParams == null) {
			mParams = new WindowManager.LayoutParams();
			mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION ; 
			//设置效果为背景透明.  
			mParams.format = PixelFormat.RGBA_8888;  
			//设置flags.不可聚焦及不可使用按钮对悬浮窗进行操控.  
			mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			//设置窗口初始停靠位置.  
			mParams.gravity = Gravity.LEFT | Gravity.TOP;

			//设置悬浮窗口长宽数据.    
			mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;  
			mParams.height = WindowManager.LayoutParams.WRAP_CONTENT; 
			// With no saved values, the button starts at x = screen width and y = three quarters
			// of the height. For example, a 1080x1920 screen gives x 1080 and y 1920/4*3 = 1440.
			mParams.x = PromotionPreferences.getInstance().getInt(FLOATBUTTON_X, this.screenWidth);
			mParams.y = PromotionPreferences.getInstance().getInt(FLOATBUTTON_Y, this.screenHeight / 4 * 3);
		}  
		return mParams;
	}


	@Override  
	public boolean onTouchEvent(MotionEvent event) {
		Rect rect = new Rect() ;
		// The top of the visible frame is taken as the status bar height, so raw y can be turned
		// into a window y.
		getWindowVisibleDisplayFrame(rect) ;
	    int statusBarHeight = rect.top ;

		x = event.getRawX() ;
		y = event.getRawY() - statusBarHeight ;

		switch(event.getAction()){    
			case MotionEvent.ACTION_DOWN: 
				// A slide that is still running is cancelled, so it does not overwrite positions
				// from the new gesture.
				if(mSlideAnimator != null){
					mSlideAnimator.cancel();
				}
				mTouchX = event.getX() ; 
				mTouchY = event.getY() ;
				mStartX = x ;
				mStartY = y ;
				break ;
			case MotionEvent.ACTION_MOVE:  
				if(isDrag){
					updateViewPosition();  
				}else{
					double a = Math.pow(mTouchX - event.getX() , 2) ;
					double b = Math.pow(mTouchY - event.getY() , 2) ;
					// Squared distances are compared to skip a square root. At 3x density the
					// threshold is 60px, so a move of (40,50) gives 4100 > 3600 and counts as a
					// drag.
					isDrag = a + b > Math.pow(DisplayUtil.dipToPixel(20) , 2) ;
					if(!(Math.abs(x - mStartX) > getWidth()) && Math.abs(y - mStartY) > getHeight()) {

					}
				}
				break;    
			case MotionEvent.ACTION_UP:
				if(isDrag){
					updateViewPosition();  
					absorbToEdge();
				}else{
					// Without a drag, the event counts as a tap only if the raw movement stayed
					// within the view's own width and height.
					if(Math.abs(x - mStartX) > getWidth() || Math.abs(y - mStartY) > getHeight()) {
					}else{
						if(mClickListener != null){
							mClickListener.onClick(this);
						}
					}
				}
				isDrag = false ;
			default:  
				isDrag = false ;
				break;    
		}    
		return false;   
	}

	/** 
	 * 更新view的位置 
	 */  
	private void updateViewPosition(){  
		// For example, a finger at (500,800) with a touch offset of (40,40) places the window at
		// (460,760).
		mParams.x = (int) (x - mTouchX);    
		mParams.y = (int) (y - mTouchY);
		// The layout is updated only while the view is in a window.
		if(isAttached()){
			windowManager.updateViewLayout(this , mParams);
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// This width is cached for absorbToEdge, which uses it to find the view's center and the
		// right-edge target.
		drawableWidth = getWidth() ;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		isAttache = true ;
	}

	@Override
	protected void onDetachedFromWindow() {
		isAttache = false ;
		super.onDetachedFromWindow();
	}

	public boolean isAttached(){
		// Both the attach flag and a parent are required.
		return isAttache && getParent() != null ;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void absorbToEdge(){
		/* ******************************** 吸边效果 ************************************* */
		final ValueAnimator animator;
		// ValueAnimator needs API 11. On older versions the button stays where it was dropped.
		if(Build.VERSION.SDK_INT >= 11) {
			// The edge is chosen from the view's center. On a 1080-wide screen with a 240-wide
			// view, x=300 gives a center of 420, below 540, so it slides to 0. x=500 gives a
			// center of 620, so it slides to 840. A view already at or past the left edge does not
			// move.
			if (mParams.x > 0 && mParams.x + drawableWidth / 2 < screenWidth / 2) {
				animator = ValueAnimator.ofInt(mParams.x, 0);
				animator.setDuration(500);
				animator.setInterpolator(new DecelerateInterpolator());
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						mParams.x = (int) valueAnimator.getAnimatedValue();
						if (isAttached()) {

							windowManager.updateViewLayout(FloatView.this, mParams);
						} else {
							// If the view is detached mid-slide, the animation stops and the final
							// x is saved directly, so the next attach starts on the edge.
							animator.cancel();
							mParams.x = 0;
							savePosition();
						}
					}
				});
				// The animator is kept so the next ACTION_DOWN can cancel it.
				mSlideAnimator = animator ;
				animator.start();
			} else if (mParams.x < screenWidth && mParams.x + drawableWidth / 2 >= screenWidth / 2) {
				// The right target is screen width minus the view width, which keeps the whole
				// button on screen.
				animator = ValueAnimator.ofInt(mParams.x, screenWidth - drawableWidth);
				animator.setDuration(500);
				animator.setInterpolator(new DecelerateInterpolator());
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						mParams.x = (int) valueAnimator.getAnimatedValue();
						if (isAttached()) {
							windowManager.updateViewLayout(FloatView.this, mParams);
						} else {
							animator.cancel();
							mParams.x = screenWidth - drawableWidth;
							savePosition();
						}
					}
				});
				mSlideAnimator = animator ;
				animator.start();
			}
		}
		/* ******************************** 吸边效果 ************************************* */
	}

	public void savePosition(){
		// It writes under the same keys getWindowParams reads as defaults.
		PromotionPreferences.getInstance().setInt(FLOATBUTTON_X, mParams.x);
		PromotionPreferences.getInstance().setInt(FLOATBUTTON_Y, mParams.y);
	}

	public void remove(){
		// Removal and saving happen only while the view is attached.
		if(windowManager != null && isAttached()){
			windowManager.removeView(this);
			savePosition();
		}
	}

	public void initFloatData(String promotionType){
		if(PromotionManager.isPromotionStart(promotionType)){
			final String url =  PromotionManager.getUrl(promotionType) ;

			// The listener is replaced only for a non-empty URL that differs from the last one
			// bound, so repeated calls with the same data do nothing.
			if(!TextUtils.isEmpty(url) && !url.equals(this.url)) {

				setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// The promotion is checked again at click time. Once it has ended, a tap
						// removes the button instead of navigating.
						if (!PromotionManager.isPromotionStart(promotionType)) {
							remove();
						} else {
							UTLog.pageButtonClick("floatView");
							Nav.from(null).to(Uri.parse(url));
						}
					}
				});
				this.url = url ;
			}

			final String imgString = PromotionManager.getImageUrl(promotionType);
			// The image is rebound only when its URL changes.
			if(!TextUtils.isEmpty(imgString) && !imgString.equals(this.img)){
				((ImageService) ServiceManager.get(ImageService.class)).bindImage(this, imgString);
				img = imgString ;
			}
		}
	}
}
