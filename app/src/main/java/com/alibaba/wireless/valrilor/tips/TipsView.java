/*
 * A draggable floating back button placed directly in an activity's decor view, showing a title,
 * an optional icon and a close control. All touches are handled in onTouchEvent. A move past a
 * small distance turns the gesture into a drag that follows the finger and, on release, slides the
 * view to the left edge; a short release instead fires the stored click listener. Text, icon and
 * both click actions come from a TipsConfig, which updateConfig can swap at any time. X and Y are
 * kept in GuessConfig under keys built from source: add restores them, and remove or an
 * interrupted slide writes them.
 */
package com.alibaba.wireless.valrilor.tips;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.taobao.windvane.jsbridge.api.StringUtils2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;

import app.guess.GuessConfig;

import service.ServiceLocator;

public class TipsView extends LinearLayout {
    /**
     * Suffixes appended to source to form the stored position keys; the X key is
     * third_party_back_buttonassistiveTouchX.
     */
    public static final String FLOATBUTTON_X = "assistiveTouchX";
    public static final String FLOATBUTTON_Y = "assistiveTouchY";
    private static transient ISurgeon $surgeonFlag;
    private TipsConfig config;
    /**
     * True once the current gesture has moved past interval; reset on release or on any other
     * action.
     */
    private boolean isDrag;
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow; read by isAttached.
     */
    private boolean isAttache;
    /**
     * Squared drag threshold in pixels, compared with squared distances so no square root is
     * needed.
     */
    private double interval;
    /**
     * Kept here instead of being passed to View, so taps reach it only through onTouchEvent.
     */
    private View.OnClickListener mClickListener;
    /**
     * Finger position at the down event, used for the drag threshold and the tap check.
     */
    private float mStartX;
    private float mStartY;
    /**
     * Last finger position already applied to the view; each drag step moves the view by the
     * change from here.
     */
    private float mTouchX;
    private float mTouchY;
    private int screenHeight;
    private int screenWidth;
    private TextView textView;
    private String source;
    /**
     * Current finger position: raw X, and raw Y measured from the top of the visible window frame.
     */
    private float x;
    private float y;

    public TipsView(Context context, TipsConfig config) {
        super(context);
        this.isDrag = false;
        this.source = "third_party_back_button";
        this.isAttache = false;
        // If dipToPixel returns 40 for 20 dp, interval is 1600: a move of 30 px right and 30 px
        // down (squared sum 1800) starts a drag, while 25 and 25 (1250) does not.
        this.interval = Math.pow(DensityUtil2.dipToPixel(20.0f), 2.0d);
        this.screenWidth = DensityUtil2.getScreenWidth();
        this.screenHeight = DensityUtil2.getScreenHeight();

        setClickable(true);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.third_party_back_layout_bg);
        try {
            // An inflation failure is printed and construction continues to updateConfig.
            LayoutInflater.from(getContext()).inflate(R.layout.third_party_back_handle_layout, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateConfig(config);
    }

    public interface TipsConfig {
        String getBackIconUrl();

        String getBackTitle();

        String getBackUrl();

        void onClick(View view);

        void onClickClose(View view);
    }

    public boolean isAttached() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Requires both the window-attach flag and a current parent.
        return isAttache && getParent() != null;
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        this.isAttache = true;
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        this.isAttache = false;
        super.onDetachedFromWindow();
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, event});
        }
        Rect rect = new Rect();
        // Subtracting the visible frame's top makes y relative to the visible area rather than the
        // whole screen.
        getWindowVisibleDisplayFrame(rect);
        int top = rect.top;
        this.x = event.getRawX();
        this.y = event.getRawY() - top;
        int action = event.getAction();
        // The actions are MotionEvent codes: 0 is down, 1 is up and 2 is move; any other action,
        // such as cancel, ends a drag without moving the view.
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    this.isDrag = false;
                } else if (this.isDrag) {
                    updateViewPosition();
                } else if (Math.pow(this.mStartX - this.x, 2.0d) + Math.pow(this.mStartY - this.y, 2.0d) > this.interval) {
                    // Moved farther than the threshold: treat the gesture as a drag.
                    this.isDrag = true;
                }
            } else if (this.isDrag) {
                // Ending a drag applies the last movement, then slides the view back to the left
                // edge.
                updateViewPosition();
                absorbToEdge();
                this.isDrag = false;
            } else {
                // A release counts as a tap only if the finger stayed within one view width
                // horizontally and one view height vertically of where it went down.
                if (Math.abs(this.x - this.mStartX) <= getWidth() && Math.abs(this.y - this.mStartY) <= getHeight()) {
                    View.OnClickListener onClickListener = this.mClickListener;
                    if (onClickListener != null) {
                        onClickListener.onClick(this);
                    }
                }
                this.isDrag = false;
            }
        } else {
            this.mTouchX = this.x;
            this.mTouchY = this.y;
            this.mStartX = this.x;
            this.mStartY = this.y;
        }
        // Consuming every event keeps the whole gesture coming to this view.
        return true;
    }

    @Override // android.view.View
    public void setOnClickListener(View.OnClickListener l) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, l});
            return;
        }
        // Overrides View's handling: the listener is only stored, and onTouchEvent calls it on a
        // tap.
        this.mClickListener = l;
    }

    private void updateViewPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // The view moves by the finger's change since the last step: with getX 100, mTouchX 50 and
        // x 60, the view goes to 110 and mTouchX becomes 60.
        setX((getX() + this.x) - this.mTouchX);
        setY((getY() + this.y) - this.mTouchY);
        this.mTouchX = this.x;
        this.mTouchY = this.y;
    }

    public void add(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, activity});
            return;
        }
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        if (activity.getWindow() != null) {
            // Added to the decor view with wrap-content width and a height of 30 dp.
            viewGroup.addView(this, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil2.dipToPixel(30.0f)));
            setX(GuessConfig.getInstance().getInt(this.source + FLOATBUTTON_X, 0));
            // A saved position is used when present; otherwise X is 0 and Y is three quarters down
            // the screen, e.g. 1440 on a 1920 px tall screen.
            setY(GuessConfig.getInstance().getInt(StringUtils2.concat(new StringBuilder(), this.source, FLOATBUTTON_Y), (this.screenHeight / 4) * 3));
        }
    }

    public void remove() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        try {
            // The position is saved before detaching so the next add restores it; a failure in
            // either step is printed and swallowed.
            savePosition();
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void savePosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // Coordinates are truncated to int when stored.
        GuessConfig.getInstance().setInt(StringUtils2.concat(new StringBuilder(), this.source, FLOATBUTTON_X), (int) getX());
        GuessConfig.getInstance().setInt(StringUtils2.concat(new StringBuilder(), this.source, FLOATBUTTON_Y), (int) getY());
    }

    // Slides the button back to the left edge; stops early if the view is detached.
    @TargetApi(11)
    private void absorbToEdge() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // Animates from the current X to 0 over 500 ms, easing out.
        ValueAnimator slideAnimator = ValueAnimator.ofFloat(getX(), 0.0f);
        slideAnimator.setDuration(500L);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public final void onAnimationUpdate(ValueAnimator animator) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    surgeon2.surgeon$dispatch("1", new Object[]{this, animator});
                } else if (TipsView.this.isAttached()) {
                    TipsView.this.setX(((Float) animator.getAnimatedValue()).floatValue());
                } else {
                    slideAnimator.cancel();
                    TipsView.this.setX(0.0f);
                    TipsView.this.savePosition();
                }
            }
        });
        slideAnimator.start();
    }

    public void updateConfig(TipsConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, config});
            return;
        }
        this.config = config;
        // Views are looked up again on each call; setText works only once this has found
        // back_title.
        this.textView = (TextView) findViewById(R.id.back_title);
        if (this.textView != null) {
            this.textView.setText(config.getBackTitle());
        }
        ImageView imageView = (ImageView) findViewById(R.id.back_logo);
        // The icon is shown and loaded only for a non-empty URL; otherwise it is set to GONE so it
        // takes no space.
        if (!TextUtils.isEmpty(config.getBackIconUrl())) {
            imageView.setVisibility(View.VISIBLE);
            ServiceLocator.get(ImageService.class).bindImage(imageView, config.getBackIconUrl());
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The listener reads the config field at click time, so a later updateConfig also
        // redirects the close action.
        findViewById(R.id.close_handler).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    surgeon2.surgeon$dispatch("1", new Object[]{this, view});
                } else {
                    TipsView.this.config.onClickClose(view);
                }
            }
        });
        // This goes through the overridden setOnClickListener, so body taps arrive via
        // onTouchEvent and call config.onClick.
        setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    surgeon2.surgeon$dispatch("1", new Object[]{this, view});
                } else {
                    TipsView.this.config.onClick(view);
                }
            }
        });
    }

    public FrameLayout.LayoutParams getParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (FrameLayout.LayoutParams) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Returns fresh wrap-content by 25 dp frame layout params; add uses its own 30 dp linear
        // params instead.
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtil2.dipToPixel(25.0f));
    }

    public void setText(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, str});
            return;
        }
        // Does nothing when back_title was not found.
        TextView textView = this.textView;
        if (textView != null) {
            textView.setText(str);
        }
    }
}
