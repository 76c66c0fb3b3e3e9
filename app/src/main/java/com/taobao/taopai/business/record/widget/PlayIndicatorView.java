/*
 * Draws a row of tag labels, each singTagWidth wide, with a highlight bar that slides to the
 * selected tag and recolours the labels. fillContainer builds the labels; updateIndicator moves
 * the highlight during playback, and a touch down on the strip picks the tag under the finger. The
 * touching flag links the two paths: while a finger is down, playback updates are ignored, and the
 * listener is told only about selections made by touch. currentIndex is shared by both paths and
 * starts at 0, which matches the first label being styled as selected.
 */
package com.taobao.taopai.business.record.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.view.MotionEventCompat;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.utils.TPViewUtil;

import java.util.ArrayList;

public class PlayIndicatorView extends FrameLayout {
    private View viewPressIndicator;
    private LinearLayout llInfoContainer;

    private Context context;

    /**
     * Selected tag index; it starts at 0 and is changed only in updatePlayingStyle.
     */
    private int currentIndex;

    /**
     * Pixel width of one tag and of the highlight bar, used both to map touch x to an index and an
     * index to an x offset; 0 means not set yet.
     */
    private int singTagWidth;

    private boolean touching;

    private ITagSelectedListener tagSelectedListener;

    /**
     * Kept so the previous layout listener can be removed before a new one is added, leaving at
     * most one registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener indicatorLayoutListener;

    public PlayIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public PlayIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context ctx) {
        this.context = ctx;
        View mView = inflate(ctx, R.layout.tp_edit_indicator, this);
        viewPressIndicator = mView.findViewById(R.id.view_press_indicator);
        llInfoContainer = (LinearLayout) mView.findViewById(R.id.ll_bar_info);
    }

    public void setSingTagWidth(int singTagWidth) {
        this.singTagWidth = singTagWidth;
    }

    /**
     * Null or empty input clears the labels; otherwise every label is rebuilt and the first is
     * styled as selected, and currentIndex is left as it was.
     */
    public void fillContainer(ArrayList<VideoTagInfo> datas) {
        if (datas == null || datas.size() == 0) {
            llInfoContainer.removeAllViews();
        } else {
            if (singTagWidth == 0) {
                // Falls back to 60 dp when no width has been set.
                singTagWidth = TPViewUtil.dip2px(context, 60);
            }
            LayoutParams params = (LayoutParams) viewPressIndicator.getLayoutParams();
            // Gives the highlight bar the width of one label.
            params.width = singTagWidth;
            llInfoContainer.removeAllViews();
            for (int i = 0; i < datas.size(); i++) {
                VideoTagInfo info = datas.get(i);
                DrawableCenterTextView view = new DrawableCenterTextView(context);
                view.setText(info.tag);
                Drawable drawableLeft;
                if (i == 0) {
                    view.setTextColor(context.getResources().getColor(android.R.color.white));
                    drawableLeft = context.getResources().getDrawable(R.drawable.tp_edit_indicator_white);
                } else {
                    view.setTextColor(context.getResources().getColor(android.R.color.black));
                    drawableLeft = context.getResources().getDrawable(R.drawable.tp_edit_indicator_black);
                }
                // setCompoundDrawables uses these bounds as given, so the icon is 20x20 px
                // whatever the drawable's own size.
                drawableLeft.setBounds(0, 0, 20, 20);
                view.setCompoundDrawables(drawableLeft, null, null, null);
                view.setCompoundDrawablePadding(5);
                LinearLayout.LayoutParams singParams = new LinearLayout.LayoutParams(singTagWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                llInfoContainer.addView(view, singParams);
                view.setGravity(Gravity.CENTER_VERTICAL);
            }
        }
    }

    /**
     * Ignored while a finger is down, so playback cannot move the highlight away from the user's
     * pick.
     */
    public void updateIndicator(int index) {
        if (touching) {
            return;
        }
        updatePlayingStyle(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            // Returning true claims the gesture, so the later UP or CANCEL reaches this view and
            // clears touching.
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                if (singTagWidth > 0) {
                    // Integer division picks the tag under the finger: x = 130 with 60 px tags
                    // gives index 2. This step is skipped while the width is 0, which avoids a
                    // division by zero.
                    int index = (int) event.getX() / singTagWidth;
                    updatePlayingStyle(index);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // UP and CANCEL both end the touch, so playback updates take effect again.
                touching = false;
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    private void updatePlayingStyle(int index) {
        // Selecting the current tag again does nothing, with neither animation nor callback.
        if (index == currentIndex) {
            return;
        }
        currentIndex = index;
        // The listener hears only touch selections; moves driven by playback stay silent.
        if (touching && tagSelectedListener != null) {
            tagSelectedListener.tagSelected(index);
        }
        final int targetX = singTagWidth * index;
        final int currentX = (int) viewPressIndicator.getX();
        // The offset is relative to the bar's current x: moving from x 60 to tag 3 with 60 px tags
        // translates by 180 - 60 = 120.
        final TranslateAnimation animation = new TranslateAnimation(0, targetX - currentX, 0, 0);
        animation.setDuration(300);
        // fillAfter keeps the bar drawn at the target until the real layout moves it there.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Labels are recoloured only after the slide has finished.
                updateSingleTagStyle(index);
                ViewTreeObserver observer = llInfoContainer.getViewTreeObserver();
                if (indicatorLayoutListener != null) {
                    observer.removeOnGlobalLayoutListener(indicatorLayoutListener);
                }
                // On each global layout the animation is cleared and the bar is laid out at
                // targetX, so its real position matches where it was drawn; the listener stays
                // registered and repeats this on later layouts.
                indicatorLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        viewPressIndicator.clearAnimation();
                        viewPressIndicator.layout(targetX, 0, targetX + singTagWidth, viewPressIndicator.getBottom());
                    }
                };
                observer.addOnGlobalLayoutListener(indicatorLayoutListener);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        viewPressIndicator.startAnimation(animation);
    }


    private void updateSingleTagStyle(int index) {
        final int count = llInfoContainer.getChildCount();
        for (int i = 0; i < count; ++i) {
            // The cast relies on fillContainer adding only DrawableCenterTextView children.
            DrawableCenterTextView textView = (DrawableCenterTextView) llInfoContainer.getChildAt(i);
            Drawable drawableLeft;
            // The selected tag gets white text and the white icon, the rest black, the same
            // styling fillContainer applies.
            if (index == i) {
                textView.setTextColor(context.getResources().getColor(android.R.color.white));
                drawableLeft = context.getResources().getDrawable(R.drawable.tp_edit_indicator_white);
            } else {
                textView.setTextColor(context.getResources().getColor(android.R.color.black));
                drawableLeft = context.getResources().getDrawable(R.drawable.tp_edit_indicator_black);
            }
            drawableLeft.setBounds(0, 0, 20, 20);
            textView.setCompoundDrawables(drawableLeft, null, null, null);
            textView.setCompoundDrawablePadding(5);
        }
    }

    public void setTagSelectedListener(ITagSelectedListener itemPressedListener) {
        this.tagSelectedListener = itemPressedListener;
    }

    /**
     * Receives the tag index chosen by touch.
     */
    public interface ITagSelectedListener {
        void tagSelected(int index);
    }
}
