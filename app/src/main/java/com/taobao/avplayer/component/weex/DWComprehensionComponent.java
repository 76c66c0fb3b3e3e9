/*
 * Hosts a rendered Weex view in a transparent FrameLayout panel that takes the full screen height
 * minus the status bar in portrait, or sits as a side panel in landscape. The steps run in order:
 * init sizes the panel, initView builds the container, attachToParent pins it top-right, and
 * onViewCreated adds the rendered view, plus a close button in landscape, then plays the start
 * animation. onRenderSuccess stores the rendered size, sets the background and tells the
 * controller. Hiding plays the end animation if there is one, then removes the panel, destroys it
 * and passes the hide to the component the manager returns for the same wrapper and orientation.
 */
package com.taobao.avplayer.component.weex;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.avplayer.DWInstance;
import com.taobao.avplayer.component.DWComponent;
import com.taobao.avplayer.interactive.comprehension.DWComprehensionController;
import com.taobao.avplayer.protocol.DWInteractiveObject;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.interactive.sdk.R;
import com.taobao.weex.WXSDKInstance;

public class DWComprehensionComponent extends DWWXComponent {
	/**
	 * Told to show its interactive component once rendering succeeds; left null, that step is
	 * skipped.
	 */
	private DWComprehensionController mDWComprehensionController;
	/**
	 * Starts as the screen-derived height, but onRenderSuccess overwrites it with the rendered
	 * height, so a later portrait attachToParent uses that value instead.
	 */
	private int mHeight;

	public DWComprehensionComponent(DWInstance dwInstance, Context context, DWInteractiveObject dwInteractiveObject, boolean isPortrait) {
		super(dwInstance, context, dwInteractiveObject, isPortrait);
	}
	
	@Override
	protected void init() {
		super.init();
		// For example, a 1920 px portrait screen with a 60 px status bar gives 1860.
		mHeight = DWViewUtil.getPortraitScreenHeight() - DWViewUtil.getStatusBarHeight(mContext);
	}

    public void setDWComprehensionController(DWComprehensionController dwComprehensionController){
        mDWComprehensionController = dwComprehensionController;
    }
	
	@Override
	protected void initView() {
		FrameLayout frameLayout = new FrameLayout(mContext);
		frameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.tbavsdk_transparent));
		mComView = frameLayout;
	}
	
	@Override
	protected int getWXComponentHeight() {
		return mHeight;
	}
	
	@Override
	public void attachToParent(ViewGroup viewGroup, ViewGroup.LayoutParams lp) {
		// The caller must pass FrameLayout.LayoutParams, or this cast throws.
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
		flp.gravity = Gravity.TOP | Gravity.RIGHT;
		if (mPortrait) {
			flp.width = DWViewUtil.getPortraitScreenWidth();
			flp.height = mHeight;
		} else {
			flp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
			// In landscape the height is the portrait width, which is the short side of the screen
			// once it is rotated.
			flp.height = DWViewUtil.getPortraitScreenWidth();
		}
		super.attachToParent(viewGroup, lp);
	}
	
	@Override
	public void hide(boolean isHidden) {
		// With an end animation, hiding waits for its end callback, which always passes true, so
		// the isHidden argument is dropped on that path.
		if (mEndAnimation != null) {
			endAnimation();
		} else {
			hideInner(isHidden);
		}
	}
	
	@Override
	protected void endAnimation() {
		if (mComView != null && mEndAnimation != null) {
			mEndAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					hideInner(true);
				}
			});

			if (mComView instanceof FrameLayout) {
				mComView.startAnimation(mEndAnimation);
			}
		}
	}

	private void hideInner(boolean isHidden) {
		// Once hidden, further calls do nothing, so a repeated close or back press cannot remove
		// the view twice. A true argument latches mIsHidden until show(true, ...) clears it.
		if (!mIsHidden) {
			if (isHidden) {
				mIsHidden = true;
			}
			ViewGroup viewGroup =  (ViewGroup) mComView.getParent();
			// This is cleared even when the view has no parent, so onKeyDown stops consuming the
			// back key.
			mAttached = false;
			if (viewGroup != null) {
				viewGroup.removeView(mComView);
				destroy();
				// The hide is forwarded with the same flag, so the related component is hidden
				// along with this one.
				DWComponent dwComponent = ((DWInstance) mDWInstance).getDWComponentManager().getComponent(mDWComponentWrapper, mPortrait);
				if(dwComponent != null) {
					dwComponent.hide(isHidden);
				}
			}
		}
	}

	@Override
	public void show(boolean isHidden, boolean isFullScreen) {
		// Only a true value clears the latch set by hideInner; with false, a hidden panel stays
		// hidden.
		if (isHidden) {
			mIsHidden = false;
		}
		if (!mIsHidden) {
			// Portrait panels show only outside fullscreen, and landscape panels show only in
			// fullscreen. For example, show(false, true) in landscape makes the panel VISIBLE.
			if (mPortrait) {
				mComView.setVisibility(isFullScreen ? View.GONE :View.VISIBLE);
			} else {
				mComView.setVisibility(isFullScreen ? View.VISIBLE :View.GONE);
			}			
			mComView.bringToFront();
		}
	}
	
	@Override
	public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
		if (view != null) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			
			// Landscape gets a 32 dp square close button at the left. The rendered view is shifted
			// right by the same width so they don't overlap.
			if (!mPortrait) {
				int width = DWViewUtil.dip2px(mContext, 32);
				FrameLayout.LayoutParams closeLP = new FrameLayout.LayoutParams(width, width);
				ImageView closeImageView = new ImageView(mContext);
				closeImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dw_icon_close));
				mComView.addView(closeImageView, closeLP);
				lp.leftMargin = width;
				closeImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						hide(true);
					}
				});
			}
			// In landscape the close button was added first and holds child index 0; in portrait
			// the rendered view does.
			mComView.addView(view, lp);
			startAnimation();
		}
	}
	
	@Override
	protected void startAnimation() {
		if (mComView != null && mStartAnimation != null) {
			mComView.startAnimation(mStartAnimation);
		}
	}
	
	@Override
	public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
		mWidth = width;
		mHeight = height;
		View view = mComView.getChildAt(0);
		if (view != null) {
			if (mPortrait) {
				mComView.setBackgroundColor(mContext.getResources().getColor(R.color.tbavsdk_white));
			} else {
				mComView.setBackgroundColor(mContext.getResources().getColor(R.color.tbavsdk_transparent));
			}
			// Set only when the container already has a child.
			mIsDown = true;
			if(mDWComprehensionController != null) {
			    mDWComprehensionController.showInteractiveComponent();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true, consuming the key, only for back pressed while the panel is attached and
		// visible. Every other key or state returns false.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mAttached && mComView.getVisibility() == View.VISIBLE) {
				hide(true);
			} else {
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}
}
