/*
 * Runs a one-line vertical ticker: a ViewSwitcher slides text items upward, and each advance comes
 * from a HandlerTimer firing every timeInterval milliseconds. setData styles the subtitle label,
 * rebuilds the switcher's two children and posts the first tick, which also creates or restarts
 * the timer. Attach, visibility and focus callbacks start or pause that shared mTimer, and
 * detaching stops and drops it. The views must be found in onFinishInflate before setData runs,
 * since mTitle and vsSwitch are used without checks. Tapping the shown text navigates to that
 * item's link.
 */
package com.alibaba.wireless.home.component.industryinfo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.wireless.home.R;
import com.alibaba.wireless.home.common.data.ItemModel;
import com.alibaba.wireless.home.component.common.CommonItemModelPOJO;
import com.alibaba.wireless.home.datasource.SpmUtil;
import com.alibaba.wireless.home.utils.NavUtils;
import com.alibaba.wireless.home.utils.ResourceUtils;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.utils.HandlerTimer;

import java.util.List;

public class MarqueeTimerContainer extends LinearLayout {

    /**
     * Length in milliseconds of both the slide-in and the slide-out animation.
     */
    private static final int TIME_DURATION = 1000;

    /**
     * Period in milliseconds between ticks; it is static, so every instance shares it.
     */
    private static int timeInterval = 3000;

    private Context mContext;

    @Nullable
    private CommonItemModelPOJO mData;
    /**
     * Views
     */
    private TextView mTitle;
    private ViewSwitcher vsSwitch;

    /**
     * Last known window focus; it starts as true so that visibility changes before the first focus
     * callback can still start the timer.
     */
    protected boolean mHasWindowFocus = true;
    protected boolean mHasWindowDetached = false;

    private String showModel = "double";

    /**
     * Counter for the next item; it is not reset by setData and is taken modulo the list size on
     * each tick.
     */
    private int mgsIndexSel = 0;

    private Drawable mTitleBg;

    public MarqueeTimerContainer(Context context) {
        super(context);
        mContext = context;
    }

    public MarqueeTimerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MarqueeTimerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setData(@Nullable CommonItemModelPOJO data) {
        // A new model must have a header, because its subtitle text and colour are read below
        // without a null check.
        if (data == null || data == mData) {
            return;
        }
        // Pauses the ticker while the label and switcher are rebuilt; the runnable posted at the
        // end starts it again.
        onTimerStop();
        mData = data;
        mTitleBg = ResourceUtils.getRectDrawable(ResourceUtils.getColor(data.getHeader().getSubTitleColor()),1,0);

        // setBackground exists from API 16; older devices need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mTitle.setBackground(mTitleBg);
        } else {
            mTitle.setBackgroundDrawable(mTitleBg);
        }
        mTitle.setText(mData.getHeader().getSubTitle());

        mTitle.setTextColor(Color.parseColor("#355FF5"));
        mTitle.setTextColor(ResourceUtils.getColor(mData.getHeader().getSubTitleColor()));

        // ViewSwitcher.setFactory adds two children made by makeView and refuses a third, so the
        // old children must be removed first.
        vsSwitch.removeAllViews();
        vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                TextView textView = new TextView(mContext);
                textView.setTextColor(0xff666666);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setSingleLine();
                textView.setLayoutParams(lp);
                return textView;
            }
        });

        // Posted with no delay, so the first tick runs after setData returns: one item is shown at
        // once, then the timer is created or restarted.
        Handler_.getInstance().postDelayed(new Runnable() {
            public void run() {
                onTicket(showModel);
                if (mTimer == null) {
                    mTimer = new HandlerTimer(timeInterval, new Runnable() {
                        public void run() {
                            onTicket(showModel);
                        }
                    });
                    mTimer.start();
                } else {
                    mTimer.start();
                }
            }
        }, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vsSwitch = (ViewSwitcher) findViewById(R.id.marquee_switcher);
        mTitle = (TextView) findViewById(R.id.title);
        // Both animations travel 47dp: incoming text rises from 47dp below, and outgoing text
        // leaves 47dp upward.
        int maxSpace = DisplayUtil.dipToPixel(47);
        TranslateAnimation inf = new TranslateAnimation(0, 0, maxSpace, 0);
        inf.setFillAfter(false);
        inf.setDuration(TIME_DURATION);
        vsSwitch.setInAnimation(inf);
        TranslateAnimation ouf = new TranslateAnimation(0, 0, 0, -maxSpace);
        ouf.setFillAfter(false);
        ouf.setDuration(TIME_DURATION);
        vsSwitch.setOutAnimation(ouf);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A hidden window always pauses the ticker; a visible one resumes it only if this view is
        // shown and the window has focus.
        if (visibility != VISIBLE) {
            onTimerStop();
        } else {
            if (isShown() && mHasWindowFocus) {
                onTimerStart();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        mHasWindowFocus = hasWindowFocus;
        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHasWindowDetached = false;
        // Starts the timer on attach without checking focus or visibility.
        onTimerStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHasWindowDetached = true;
        // The timer is stopped and dropped, so the next attach creates a fresh one and shows an
        // item at once.
        onTimerDestroy();
    }

    @Nullable
    protected HandlerTimer mTimer;

    /**
     * An existing timer is resumed; otherwise one tick runs immediately, before a new timer is
     * created and started.
     */
    protected void onTimerStart() {
        if (mTimer != null) {
            mTimer.start();
        } else {
            onTicket(showModel);
            mTimer = new HandlerTimer(timeInterval, new Runnable() {
                public void run() {
                    onTicket(showModel);
                }
            });
            mTimer.start();
        }
    }

    protected void onTimerStop() {
        if (mTimer != null) {
            mTimer.pause();
        }
    }

    protected void onTimerDestroy() {
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    /**
     * Each tick fills the switcher's hidden child with the next item and flips to it; with fewer
     * than two items nothing changes. Example: with 3 items the counter 0, 1, 2, 3 shows items 0,
     * 1, 2, 0.
     */
    private void onTicket(String showModel) {
        if (mData != null) {
            List<ItemModel> msgs = mData.getList();
            View view = vsSwitch.getNextView();
            if (view != null && msgs != null && msgs.size() > 1) {
                int firstIndex = (mgsIndexSel) % msgs.size();
                final ItemModel finalMessage1 = msgs.get(firstIndex);
                updateView(view, finalMessage1);
                mgsIndexSel++;
                // After Integer.MAX_VALUE the increment overflows to a negative number, which
                // would make the modulo index negative, so the counter restarts at 0.
                if (mgsIndexSel < 0) {
                    mgsIndexSel = 0;
                }
                vsSwitch.showNext();
            }

        }

    }

    private void updateView(View view, ItemModel item) {
        TextView content = (TextView) view;
        content.setText(item.getLinkText());
        // The two switcher children are reused in turn, so the item tag and listener are set again
        // on every update.
        content.setTag(R.id.tag, item);
        content.setOnClickListener(mListener);
        SpmUtil.bindView(content, SpmUtil.getSpmInUrl(item.getLinkUrl()));
    }

    /**
     * Reads the item stored under R.id.tag and navigates to its link; the instanceof check also
     * rejects a missing tag.
     */
    private View.OnClickListener mListener = new OnClickListener() {
        public void onClick(View v) {
            Object tag = v.getTag(R.id.tag);
            if (tag != null && tag instanceof ItemModel) {
                ItemModel model = (ItemModel) tag;
                NavUtils.to(model.getLinkUrl());
            }
        }

    };

}
