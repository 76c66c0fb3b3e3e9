/*
 * Runs the cover overlay shown over the video before playback starts. The constructor inflates the
 * overlay layout and looks up its child views, and getView hands the root to the host to attach.
 * onLifecycleChanged drives the overlay's visibility. In the BEFORE state, when the context wants
 * a cover, it shows the overlay and fills it from a bean cached earlier, from a request made
 * through the model with this object as callback, or from cover data the context supplies. Leaving
 * BEFORE while the overlay is shown hides it. processDataSuccess caches the bean and fills the
 * image, play-count and duration views, and onError hides the overlay.
 */
package com.taobao.avplayer.interactivelifecycle.frontcover;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.SdkUtils;

import com.alibaba.wireless.R;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWLifecycleType;
import com.taobao.avplayer.common.IDWImageAdapter;
import com.taobao.avplayer.common.IDWLifecycleListener;
import com.taobao.avplayer.common.IDWRequestCallback;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCoverBean;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCoverModel;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.IDWFrontCoverModel;

public class DWFrontCoverManager implements IDWRequestCallback, IDWLifecycleListener {

  private DWContext mDWContext;

  private FrameLayout mFrontCoverView;
  //背景
  private ImageView mImageBackgroundView;
  //播放次数业务信息
  private TextView mPlayTimesTextView;
  private FrameLayout mDWBottomPlayTimesLayout;
  //视频时长业务信息
  private TextView mDurationTextView;
  private FrameLayout mDWBottomLayout;

  private DWLifecycleType mDWLifecycleType;

  private DWFrontCoverBean mDWFrontCoverBean;

  private IDWFrontCoverModel mDWFrontCoverModel;

  /**
   * Stops a second fade from starting while one runs; onAnimationEnd clears it.
   */
  boolean mAnimationRunning;

  public DWFrontCoverManager(DWContext dwContext) {
    this.mDWContext = dwContext;
    this.mDWFrontCoverModel = new DWFrontCoverModel();
    initFrontCoverView();
  }

  private void hideBackCoverAnimation() {
    if (mAnimationRunning) {
      return;
    }
    // A fade from fully opaque to transparent over 500 ms, slowing toward the end.
    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
    alphaAnimation.setDuration(500);
    alphaAnimation.setInterpolator(new DecelerateInterpolator());
    mFrontCoverView.startAnimation(alphaAnimation);
    mAnimationRunning = true;
    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // When the fade ends, the overlay goes GONE and the adapter is asked to put a null image
        // on the background view.
        mAnimationRunning = false;
        mFrontCoverView.setVisibility(View.GONE);
        if (mDWContext.mDWImageAdapter != null && mImageBackgroundView != null) {
          mDWContext.mDWImageAdapter.setImage(null, mImageBackgroundView);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  private void initFrontCoverView() {
    // Inflated with no parent, so the root stays unattached until the host adds the view from
    // getView.
    mFrontCoverView = (FrameLayout) mDWContext.getActivity().getLayoutInflater().inflate(R.layout.dw_interactive_frontcover, null);
    mImageBackgroundView = (ImageView)mFrontCoverView.findViewById(R.id.dw_frontcover_cover);
    // This is the default crop; a scale type from the cover bean replaces it in
    // processDataSuccess.
    mImageBackgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    mPlayTimesTextView = (TextView)mFrontCoverView.findViewById(R.id.dw_frontcover_bottom_playtimes_textview);
    mDWBottomPlayTimesLayout = (FrameLayout)mFrontCoverView.findViewById(R.id.dw_frontcover_bottom_playtimes_layout);
    mDurationTextView = (TextView)mFrontCoverView.findViewById(R.id.dw_frontcover_bottom_videoduration_textview);
    mDWBottomLayout = (FrameLayout)mFrontCoverView.findViewById(R.id.dw_frontcover_bottom_layout);
  }

  /**
   * Only clears the background image; the overlay view and the cached bean stay.
   */
  public void destory() {
    IDWImageAdapter imageAdapter = mDWContext.mDWImageAdapter;
    if (imageAdapter != null && mImageBackgroundView != null) {
      imageAdapter.setImage(null, mImageBackgroundView);
    }
  }

  @Override
  public void onLifecycleChanged(DWLifecycleType dwLifecycleType) {
    mDWLifecycleType = dwLifecycleType;
    // Any state other than BEFORE hides a visible overlay. With no request needed it starts the
    // fade; otherwise it clears the image at once. In both cases the overlay is set GONE right
    // away.
    if (dwLifecycleType != DWLifecycleType.BEFORE && mFrontCoverView.getVisibility() == View.VISIBLE) {
      if (!mDWContext.needRequestFrontCoverData()) {
        hideBackCoverAnimation();
      } else {
        if (mDWContext.mDWImageAdapter != null && mImageBackgroundView != null) {
          mDWContext.mDWImageAdapter.setImage(null, mImageBackgroundView);
        }
      }
      mFrontCoverView.setVisibility(View.GONE);
      return;
    }
    if (mDWContext.isNeedFrontCover() && mDWLifecycleType == DWLifecycleType.BEFORE) {
      mFrontCoverView.setVisibility(View.VISIBLE);
      // A bean cached by an earlier success is reused, so returning to BEFORE sends no new
      // request.
      if (mDWFrontCoverBean != null) {
        processDataSuccess(mDWFrontCoverBean);
        return;
      }
      if (mDWContext.needRequestFrontCoverData()) {
        requestFrontCoverData();
      } else {
        // A custom view from the context takes priority over a bean from the context.
        if (mDWContext.getFrontCoverData() != null && mDWContext.getFrontCoverData().getFrontCoverView() != null) {
          mFrontCoverView.removeAllViews();
          View frontView = mDWContext.getFrontCoverData().getFrontCoverView();
          // A view can have only one parent, so it is detached from any earlier parent first;
          // addView would throw otherwise.
          if (frontView != null && frontView.getParent() != null) {
            ViewGroup parentView = (ViewGroup) frontView.getParent();
            parentView.removeView(frontView);
          }
          mFrontCoverView.addView(mDWContext.getFrontCoverData().getFrontCoverView(),
              new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                  FrameLayout.LayoutParams.MATCH_PARENT));
        } else if (mDWContext.getFrontCoverData() != null && mDWContext.getFrontCoverData().getmDWFrontCoverBean() != null) {
          // Going through processDataSuccess also caches this bean, so later BEFORE events reuse
          // it.
          processDataSuccess(mDWContext.getFrontCoverData().getmDWFrontCoverBean());
        }
      }
    }
  }

  public void requestFrontCoverData() {
    // The model reports back through processDataSuccess or onError on this object.
    mDWFrontCoverModel.requestFrontCoverData(mDWContext, this);
  }

  @Override
  public void processDataSuccess(Object object) {
    // Anything other than a DWFrontCoverBean is ignored, and the previous bean and views stay as
    // they were.
    if (object == null || !(object instanceof DWFrontCoverBean)) {
      return;
    }
    mDWFrontCoverBean = (DWFrontCoverBean) object;
    // The image is loaded only when the URL is non-empty.
    if (!TextUtils.isEmpty(mDWFrontCoverBean.getCoverPicUrl()) && mImageBackgroundView != null) {
      mDWContext.mDWImageAdapter.setImage(mDWFrontCoverBean.getCoverPicUrl(),
          mImageBackgroundView);
      if (mDWFrontCoverBean.getScaleType() != null) {
        mImageBackgroundView.setScaleType(mDWFrontCoverBean.getScaleType());
      }
    }
    // A count above zero is formatted by SdkUtils.formatCount, with the viewer suffix added, and
    // shows both bottom rows. A count of zero or less leaves those rows untouched.
    if (mDWFrontCoverBean.getPlayTimes() > 0) {
      StringBuilder playTime = SdkUtils.formatCount(mDWFrontCoverBean.getPlayTimes()).append("人已观看");
      mDWBottomLayout.setVisibility(View.VISIBLE);
      mDWBottomPlayTimesLayout.setVisibility(View.VISIBLE);
      mPlayTimesTextView.setText(playTime);
    }
    // The duration string is shown as given. The bottom layout becomes visible when either the
    // count or the duration is present.
    if (!TextUtils.isEmpty(mDWFrontCoverBean.getVideoDuration())) {
      mDurationTextView.setText(mDWFrontCoverBean.getVideoDuration());
      mDWBottomLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onError(int i, DWResponse dwResponse) {
    // Any failure just hides the overlay, with no retry and no cached bean.
    mFrontCoverView.setVisibility(View.GONE);
  }

  public View getView() {
    return mFrontCoverView;
  }
}
