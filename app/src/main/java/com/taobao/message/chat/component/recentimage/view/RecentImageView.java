/*
 * Shows a small tappable popup with a recent image that fades in once the image loads and fades
 * out again after a delay. createView inflates the layout once and caches it. render stores the
 * state and starts the image load, and the load's success callback fades the view in and schedules
 * hidePopupPhotoWindow. The two animator listeners drive visibility and the hidingPopupPhotoWindow
 * flag, which keeps a second fade-out from starting while one is running. A click anywhere on the
 * popup bubbles an event carrying the current image path.
 */
package com.taobao.message.chat.component.recentimage.view;

import android.animation.Animator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.recentimage.RecentImageViewContract;
import com.taobao.message.chat.component.recentimage.base.AbRecentImageView;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import imageevent.BitmapLoadEvent;

public class RecentImageView extends AbRecentImageView implements View.OnClickListener {

  private ViewGroup mView;
  private TUrlImageView mPopupPhotoPic;
  private TextView popupPhotoText;
  private Activity mContext;
  /**
   * Last rendered state, whose imagePath onClick reports; it stays null until the first render.
   */
  private RecentImageViewContract.State currentState;

  private Animator.AnimatorListener showPopupWindowAnimator;
  private Animator.AnimatorListener hidePopupWindowAnimator;
  private boolean hidingPopupPhotoWindow;
  /**
   * Delay before the automatic fade-out: 30000 ms, counted from the moment the image has loaded.
   */
  public static final int HIDE_SEND_PHOTO_WINDOW_DELAY_MILLIS = 30000;

  public RecentImageView(){
    showPopupWindowAnimator = new ShowPopupWindowAnimator();
    hidePopupWindowAnimator = new HidePopupWindowAnimator();
  }

  @Override
  public View createView(@NonNull RuntimeContext context, @NonNull ViewGroup parent) {
    // Later calls return the cached view, so the click listeners are attached only once.
    if(mView != null){
      return mView;
    }
    mContext = context.getContext();
    mView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.mp_chat_fast_send_photo_window, null);
    mPopupPhotoPic = mView.findViewById(R.id.popup_photo_pic);
    popupPhotoText = mView.findViewById(R.id.popup_photo_text);
    mView.setOnClickListener(this);
    mPopupPhotoPic.setOnClickListener(this);
    popupPhotoText.setOnClickListener(this);
    return mView;
  }

  @Override
  public void onClick(View v) {

    // Clicks before the first render have no image path to report and are dropped.
    if(currentState == null){
      return;
    }
    BubbleEvent<String> bubbleEvent = new BubbleEvent<>("EVENT_RECENT_IMAGE_CLICK");
    bubbleEvent.strArg0 = currentState.imagePath;
    dispatch(bubbleEvent);
  }

  @Override
  public void render(View rootView, @NonNull RecentImageViewContract.State state) {
    // Render is ignored until createView has inflated the layout.
    if(mView == null){
      return;
    }
    currentState = state;
    String imagePath = state.imagePath;

    // The success listener is replaced on every render, and each successful load fades the popup
    // in and queues its own delayed hide.
    mPopupPhotoPic.succListener(new IPhenixListener<BitmapLoadEvent>() {
      @Override
      public boolean onHappen(BitmapLoadEvent bitmapLoadEvent) {

        UIHandler.post(new Runnable() {
          @Override
          public void run() {
            mView.animate().alpha(1.0f).setDuration(300).setListener(showPopupWindowAnimator);
            UIHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                hidePopupPhotoWindow();
              }
            }, HIDE_SEND_PHOTO_WINDOW_DELAY_MILLIS);
          }
        });

        return false;
      }
    });
    mPopupPhotoPic.enableSizeInLayoutParams(true);
    mPopupPhotoPic.setImageUrl(imagePath);
  }

  @Override
  public void hidePopupPhotoWindow() {
    UIHandler.post(new Runnable() {
      @Override
      public void run() {
        // The check runs inside the posted runnable, so it sees the state at execution time. A
        // hidden popup, or one that is already fading out, is left alone.
        if (mView != null && mView.getVisibility() == View.VISIBLE && !hidingPopupPhotoWindow) {
          mView.animate()
              .alpha(0.0f)
              .setDuration(300)
              .setListener(hidePopupWindowAnimator);
        }
      }
    });
  }


  public class ShowPopupWindowAnimator implements Animator.AnimatorListener {
    private ShowPopupWindowAnimator() {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Makes the popup visible but fully transparent as the fade-in starts.
        mView.setVisibility(View.VISIBLE);
        mView.setAlpha(0.0f);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
  }

  public class HidePopupWindowAnimator implements Animator.AnimatorListener {
    private HidePopupWindowAnimator() {
    }

    @Override
    public void onAnimationStart(Animator animator) {
      // Set while the fade-out runs, so hidePopupPhotoWindow skips overlapping requests.
      hidingPopupPhotoWindow = true;
      mView.setAlpha(1.0f);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
      hidingPopupPhotoWindow = false;
      mPopupPhotoPic.setImageUrl("");
      mView.setVisibility(View.GONE);
    }

    /**
     * A cancelled fade-out clears the flag and the image but leaves visibility unchanged, so a
     * later hide request can start again.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
      hidingPopupPhotoWindow = false;
      mPopupPhotoPic.setImageUrl("");
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
  }


}
