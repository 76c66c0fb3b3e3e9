/*
 * Builds a small rounded, semi-transparent badge with a coloured dot and a status text, attaches
 * it to the activity's content view at the top right, and lets the user drag it around. The
 * constructors do the layout and the attaching, so the context passed in must be an Activity whose
 * content view already exists. onInterceptTouchEvent records the finger offset and calls
 * updateViewPosition, which rewrites the FrameLayout margins and clamps them inside the content
 * view. The three setState methods only recolour the dot and set the text from a string resource
 * id.
 */
package com.alibaba.ariver.tracedebug.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.DisplayUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

/**
 * Info panel view
 *
 */
public class TraceDebugInfoPanelView  extends LinearLayout {

    private static final int DISCONNECTED_COLOR = Color.RED;
    private static final int CONNECTED_COLOR = Color.GREEN;
    private static final int CONNECTING_COLOR = Color.GRAY;

    /**
     * Start point of the current gesture and the offset from it, both in this view's coordinates;
     * the offset is reset to zero on each press and after a drag ends.
     */
    private float mTouchStartX, mTouchStartY;
    private float mTouchX, mTouchY;
    /**
     * Used as the smallest top margin allowed, set to the title plus status bar height so the
     * panel cannot be dragged over those bars.
     */
    private int mMaxTopMargin = 0;

    private ImageView mConnectSateImageView;
    private TextView mConnectSateTextView;

    /**
     * The activity's content FrameLayout; the panel lives inside it, and its size bounds the drag.
     */
    private ViewGroup mContainerView;

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    public TraceDebugInfoPanelView(Context context) {
        super(context);
        initViews();
    }

    public TraceDebugInfoPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TraceDebugInfoPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        Context context = this.getContext();
        // The cast throws ClassCastException for a context that is not an Activity, such as an
        // application context.
        Activity activity = (Activity) context;
        mContainerView = activity.findViewById(android.R.id.content);

        mConnectSateImageView = new ImageView(context);
        mConnectSateImageView.setBackgroundColor(CONNECTED_COLOR);
        // The dot is a square 4 density units wide, e.g. 12 px on a device with density 3.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionUtil.getDensity(context) * 4
                , DimensionUtil.getDensity(context) * 4);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(25,0,25,0);
        mConnectSateImageView.setLayoutParams(params);

        mConnectSateTextView = new TextView(context);

        mConnectSateTextView.setMinWidth(DimensionUtil.getDensity(context) * 100);
        mConnectSateTextView.setTextColor(Color.WHITE);
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(0,0,25,0);
        mConnectSateTextView.setLayoutParams(params);
        // clicks on the state text are consumed without any action
        mConnectSateTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        int topOffset = DisplayUtils.getTitleAndStatusBarHeight((Activity)context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parentLayoutParams.gravity = Gravity.END;
        parentLayoutParams.rightMargin = 20;
        // Initial position is the top right corner, 20 px from the right edge and 20 px below the
        // title and status bars.
        parentLayoutParams.topMargin = topOffset + 20;

        addView(mConnectSateImageView);
        addView(mConnectSateTextView);
        this.setOrientation(LinearLayout.HORIZONTAL);


        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#CC606066"));
        gradientDrawable.setCornerRadius(18);
        this.setBackgroundDrawable(gradientDrawable);
        mMaxTopMargin = topOffset;

        // The panel adds itself to the container, so each construction puts another panel on
        // screen.
        mContainerView.addView(this, parentLayoutParams);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX =  ev.getX();
                mTouchStartY =  ev.getY();
                mTouchX = 0;
                mTouchY = 0;
                break;

            case MotionEvent.ACTION_UP:
                //To check the info be dragged or not
                if (Math.abs(mTouchX) > 3f || Math.abs(mTouchY) > 3f) {
                    //dragged: consume the event; the last offset was already applied on move
                    mTouchX = 0;
                    mTouchY = 0;
                    updateViewPosition();
                    mTouchStartY = 0;
                    mTouchStartX = 0;
                    return true;
                } else {//not dragged: treat as a click
                    mTouchStartY = 0;
                    mTouchStartX = 0;
                    return super.onTouchEvent(ev);
                }

            case MotionEvent.ACTION_MOVE:
                // getX and getY are relative to this view, which the previous update has already
                // moved, so each offset is roughly the movement since the last event rather than
                // since the press.
                mTouchX = ev.getX() - mTouchStartX;
                mTouchY = ev.getY() - mTouchStartY;
                updateViewPosition();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void updateViewPosition() {
        try {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            //手指移动过程中需不断获最新取LayoutParams,否则会使lp参数滞后于手势
            lp.rightMargin = (int) (lp.rightMargin - mTouchX);
            lp.topMargin = (int) (lp.topMargin + mTouchY);
            //不能拖动出界
            int parentWidth = mContainerView.getWidth();
            if (lp.rightMargin <= 0) {
                lp.rightMargin = 0;
            } else if (lp.rightMargin + getWidth() > parentWidth) {
                lp.rightMargin = parentWidth - getWidth();
            }


            // The vertical clamp keeps the panel below the title and status bars and keeps its
            // bottom edge inside the container.
            if (lp.topMargin < mMaxTopMargin) {
                lp.topMargin = mMaxTopMargin;
            } else if (lp.topMargin + getHeight()  > mContainerView.getHeight()) {
                lp.topMargin = mContainerView.getHeight() - getHeight() ;
            }
            mContainerView.updateViewLayout(this, lp);
        } catch (Throwable e) {
            RVLogger.e(TraceDebugInfoPanelView.class.getSimpleName(), "updateViewPosition...e=" + e);
        }
    }


    /**
     * The int is a string resource id handed to TextView.setText, not a number to display.
     */
    public void setStateConnecting(int title) {
        mConnectSateImageView.setBackgroundColor(CONNECTING_COLOR);
        mConnectSateTextView.setText(title);
    }

    public void setStateConnected(int title) {
        mConnectSateImageView.setBackgroundColor(CONNECTED_COLOR);
        mConnectSateTextView.setText(title);
    }

    public void setStateConnectFailed(int title) {
        mConnectSateImageView.setBackgroundColor(DISCONNECTED_COLOR);
        mConnectSateTextView.setText(title);
    }
}
