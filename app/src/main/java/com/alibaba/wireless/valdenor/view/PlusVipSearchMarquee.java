/*
 * Shows hot words one at a time in a ViewSwitcher next to a search icon. init inflates the layout
 * and installs a HotWordsMarquee. setUpAdapter makes the switcher build its two views through that
 * adapter and creates a HandlerTimer that calls showNextInner every timeInterval ms. showNextInner
 * binds the next word index into the hidden view and flips to it. setData loads words and restarts
 * at index 0. The lifecycle callbacks pause the timer when the view is detached, hidden or
 * unfocused, and restart it when it is shown and focused again.
 */
package com.alibaba.wireless.valdenor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.uikit.utils.HandlerTimer;

import service.ServiceLocator;

public class PlusVipSearchMarquee extends LinearLayout {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Duration in ms of both the slide-in and the slide-out animation.
     */
    private static int anim_duration = 500;
    /**
     * Starts true, so visibility changes can start the timer before any focus event arrives.
     */
    protected boolean mHasWindowFocus;
    protected boolean mHasWindowDetached;
    /**
     * Same instance as mAdapter after init; replacing the adapter later leaves it pointing at the
     * first one.
     */
    private HotWordsMarquee adapter;
    private Context mContext;
    private HotWordsMarquee mAdapter;
    @Nullable
    protected HandlerTimer mTimer;
    /**
     * Index of the next word to bind: after word n is shown it holds n+1. setUpAdapter and
     * showAndScroll reset it to 0.
     */
    private int mgsIndexSel;
    private final ImageService mImageService;
    private ImageView searchIconIv;
    /**
     * Each constructor sets this before init, because init leads through setMarqueeAdapter to
     * setUpAdapter, which creates the timer with it.
     */
    private int timeInterval;
    private ViewSwitcher vsSwitch;

    public PlusVipSearchMarquee(Context context) {
        super(context);
        this.timeInterval = 2000;
        this.mHasWindowFocus = true;
        this.mHasWindowDetached = false;
        this.mgsIndexSel = 0;
        this.mImageService = ServiceLocator.get(ImageService.class);
        init(context, null, -1);
    }

    private void init(Context context, @Nullable AttributeSet attributeSet, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            this.mContext = context;
            // Inflates into this view, so the findViewById calls below find the switcher and icon.
            LayoutInflater.from(context).inflate(R.layout.plus_vip_search_marquee, this);
            this.vsSwitch = (ViewSwitcher) findViewById(R.id.marquee_switcher);
            this.searchIconIv = (ImageView) findViewById(R.id.plus_vip_search_icon_iv);
            HotWordsMarquee hotWordsMarquee = new HotWordsMarquee();
            this.adapter = hotWordsMarquee;
            // mAdapter is still null here, so the new instance differs and setUpAdapter builds the
            // switcher views and the timer.
            setMarqueeAdapter(hotWordsMarquee);
            return;
        }
        iSurgeon.surgeon$dispatch("1", new Object[]{this, context, attributeSet, Integer.valueOf(i)});
    }

    private void showAndScroll() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "8")) {
            // A null or empty word list leaves both the views and the timer untouched.
            if (this.mAdapter.getWords() == null || this.mAdapter.getWords().size() == 0) {
                return;
            }
            // The timer is paused while the index is reset and the visible view is rebound, then
            // started again.
            onTimerStop();
            this.mgsIndexSel = 0;
            View currentView = this.vsSwitch.getCurrentView();
            // Normally present once the factory is set; if it is missing, the index stays 0 and
            // the first tick shows word 0.
            if (currentView != null) {
                this.mAdapter.bindView(currentView, this.mgsIndexSel, true);
                this.mgsIndexSel++;
            }
            onTimerStart();
            return;
        }
        iSurgeon.surgeon$dispatch("8", new Object[]{this});
    }

    private void showNextInner() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "7")) {
            View nextView = this.vsSwitch.getNextView();
            if (nextView == null) {
                return;
            }
            // Binds the view that is off screen, so showNext slides in a view that already holds
            // the new word.
            this.mAdapter.bindView(nextView, this.mgsIndexSel, false);
            this.mgsIndexSel++;
            // Guards against int overflow: incrementing past Integer.MAX_VALUE wraps negative and
            // restarts at 0.
            if (this.mgsIndexSel < 0) {
                this.mgsIndexSel = 0;
            }
            this.vsSwitch.showNext();
            return;
        }
        iSurgeon.surgeon$dispatch("7", new Object[]{this});
    }

    @Override
    public void onAttachedToWindow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "13")) {
            super.onAttachedToWindow();
            this.mHasWindowDetached = false;
            // Starts the timer without checking isShown or focus; later visibility and focus
            // events correct that.
            onTimerStart();
            return;
        }
        iSurgeon.surgeon$dispatch("13", new Object[]{this});
    }

    @Override
    public void onDetachedFromWindow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "14")) {
            super.onDetachedFromWindow();
            this.mHasWindowDetached = true;
            // Detaching only pauses the timer, so a later attach restarts it.
            onTimerStop();
            return;
        }
        iSurgeon.surgeon$dispatch("14", new Object[]{this});
    }

    @Override
    public void onFinishInflate() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "9")) {
            super.onFinishInflate();
            // Slide distance: the incoming word moves up from c below into place and the outgoing
            // one moves up by c, so words scroll upward.
            int c = DensityUtil2.dp2px(34.0f);
            // Runs only when the view is inflated from XML; an instance built in code flips
            // without these slides.
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, c, 0.0f);
            animation.setFillAfter(false);
            animation.setDuration(anim_duration);
            this.vsSwitch.setInAnimation(animation);
            TranslateAnimation outAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -c);
            outAnimation.setFillAfter(false);
            outAnimation.setDuration(anim_duration);
            this.vsSwitch.setOutAnimation(outAnimation);
            return;
        }
        iSurgeon.surgeon$dispatch("9", new Object[]{this});
    }

    public void onTimerDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "17")) {
            HandlerTimer handlerTimer = this.mTimer;
            if (handlerTimer != null) {
                // Stopped and dropped; start and stop then do nothing until setUpAdapter creates a
                // new timer.
                handlerTimer.stop();
                this.mTimer = null;
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("17", new Object[]{this});
    }

    public void onTimerStart() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "15")) {
            HandlerTimer handlerTimer = this.mTimer;
            if (handlerTimer != null) {
                handlerTimer.start();
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("15", new Object[]{this});
    }

    public void onTimerStop() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "16")) {
            HandlerTimer handlerTimer = this.mTimer;
            if (handlerTimer != null) {
                // Paused rather than stopped, so onTimerStart can resume the same timer.
                handlerTimer.pause();
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("16", new Object[]{this});
    }

    @Override
    public void onVisibilityChanged(@NonNull View view, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "12")) {
            super.onVisibilityChanged(view, i);
            // isShown is false if this view or any ancestor is hidden, so the timer runs only when
            // the whole chain is visible and the window has focus.
            if (!isShown() || !this.mHasWindowFocus) {
                onTimerStop();
                return;
            } else {
                onTimerStart();
                return;
            }
        }
        iSurgeon.surgeon$dispatch("12", new Object[]{this, view, Integer.valueOf(i)});
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "11")) {
            super.onWindowFocusChanged(z);
            // The flag is recorded before the check, so the decision uses the new focus state.
            this.mHasWindowFocus = z;
            if (!isShown() || !this.mHasWindowFocus) {
                onTimerStop();
                return;
            } else {
                onTimerStart();
                return;
            }
        }
        iSurgeon.surgeon$dispatch("11", new Object[]{this, Boolean.valueOf(z)});
    }

    @Override
    public void onWindowVisibilityChanged(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "10")) {
            super.onWindowVisibilityChanged(i);
            // Anything other than 0 (View.VISIBLE) pauses the timer. A visible window restarts it
            // only when the view is shown and focused; otherwise the timer is left as it is.
            if (i != 0) {
                onTimerStop();
                return;
            } else if (!isShown() || !this.mHasWindowFocus) {
                return;
            } else {
                onTimerStart();
                return;
            }
        }
        iSurgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(i)});
    }

    public void setData(JSONArray jSONArray) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            HotWordsMarquee hotWordsMarquee = this.mAdapter;
            if (hotWordsMarquee != null) {
                // The new words replace the adapter's list; showAndScroll then shows word 0 and
                // restarts the rotation.
                hotWordsMarquee.setWords(jSONArray);
            }
            showAndScroll();
            return;
        }
        iSurgeon.surgeon$dispatch("4", new Object[]{this, jSONArray});
    }

    public void setMarqueeAdapter(HotWordsMarquee hotWordsMarquee) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            // Passing the current adapter again does nothing, so views and timer are rebuilt only
            // for a different adapter.
            if (this.mAdapter != hotWordsMarquee) {
                this.mAdapter = hotWordsMarquee;
                setUpAdapter();
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("5", new Object[]{this, hotWordsMarquee});
    }

    public void setSearchIconForResource(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            this.searchIconIv.setImageResource(i);
            return;
        }
        iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)});
    }

    public void setSearchItemTextColor(String str) {
        HotWordsMarquee hotWordsMarquee;
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            // An empty colour string or a missing adapter leaves everything unchanged.
            if (TextUtils.isEmpty(str) || (hotWordsMarquee = this.mAdapter) == null) {
                return;
            }
            hotWordsMarquee.setBackgroundColor(str);
            // The timer is paused around the rebind so the colour change and the next tick do not
            // overlap; for example, mgsIndexSel 3 rebinds word 2 and mgsIndexSel 0 rebinds word 0.
            onTimerStop();
            View currentView = this.vsSwitch.getCurrentView();
            // Rebinds the current view at the index it shows (one before the next one) so the new
            // colour shows at once instead of at the next tick.
            hotWordsMarquee.bindView(currentView, Math.max(this.mgsIndexSel - 1, 0), false);
            onTimerStart();
            return;
        }
        iSurgeon.surgeon$dispatch("3", new Object[]{this, str});
    }

    public void setUpAdapter() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "6")) {
            // The old children are reset and removed because setFactory adds two new views at
            // once. A ViewSwitcher refuses a third child, so keeping the old ones would make that
            // add throw.
            this.vsSwitch.reset();
            this.mgsIndexSel = 0;
            this.vsSwitch.removeAllViews();
            this.vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public View makeView() {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (!InstrumentAPI.support(iSurgeon2, "1")) {
                        // Reads mAdapter when the view is made, so both new views come from the
                        // adapter just installed.
                        return PlusVipSearchMarquee.this.mAdapter.createView(LayoutInflater.from(PlusVipSearchMarquee.this.mContext), PlusVipSearchMarquee.this.vsSwitch);
                    }
                    return (View) iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                }
            });
            // A replaced adapter's timer is stopped first.
            onTimerDestroy();
            // The new timer is started later by onTimerStart, which showAndScroll, attach,
            // visibility and focus changes call.
            this.mTimer = new HandlerTimer(this.timeInterval, new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override // java.lang.Runnable
                public final void run() {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (!InstrumentAPI.support(iSurgeon2, "1")) {
                        // Each tick advances the marquee by one word.
                        PlusVipSearchMarquee.this.showNextInner();
                        return;
                    }
                    iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                }
            });
            return;
        }
        iSurgeon.surgeon$dispatch("6", new Object[]{this});
    }

    public PlusVipSearchMarquee(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.timeInterval = 2000;
        this.mHasWindowFocus = true;
        this.mHasWindowDetached = false;
        this.mgsIndexSel = 0;
        this.mImageService = ServiceLocator.get(ImageService.class);
        // init receives the attribute set and style, but does not read them.
        init(context, attributeSet, -1);
    }

    public PlusVipSearchMarquee(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.timeInterval = 2000;
        this.mHasWindowFocus = true;
        this.mHasWindowDetached = false;
        this.mgsIndexSel = 0;
        this.mImageService = ServiceLocator.get(ImageService.class);
        // Same defaults as the other constructors; the style argument goes to LinearLayout only.
        init(context, attributeSet, i);
    }
}
