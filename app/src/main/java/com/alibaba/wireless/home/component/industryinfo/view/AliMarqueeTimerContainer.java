/*
 * Vertical marquee for the industry-news module: an icon beside a ViewSwitcher whose two child
 * views come from a MarqueeAdapter. A HandlerTimer ticks every timeInterval ms. Each tick has the
 * adapter fill the switcher's hidden view for the current index and slides that view in from
 * below. Visibility, focus and attach callbacks pause or restart the timer, and detach stops and
 * drops it. timeInterval and anim_duration are static, so a value set through one instance's
 * adapter is shared by all instances.
 */
package com.alibaba.wireless.home.component.industryinfo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.utils.HandlerTimer;

/**
 * 行业资讯模块的拨动的时钟
 */
public class AliMarqueeTimerContainer  extends LinearLayout {
    private Context mContext;
    private LayoutInflater mInflater;
    private ImageView mIcon;
    private ViewSwitcher vsSwitch;
    private ImageService imageService;
    private MarqueeAdapter mAadpter;
    /**
     * Read only in onFinishInflate, so an adapter's value affects containers inflated later, not
     * animations already built.
     */
    private static int anim_duration = 1000;
    protected @Nullable HandlerTimer mTimer;
    protected boolean mHasWindowFocus = true;
    protected boolean mHasWindowDetached = false;
    /**
     * Captured only at the moment a HandlerTimer is created.
     */
    private static int timeInterval = 3000;
    /**
     * Index handed to the adapter on each tick; it only grows and is not reset when the adapter
     * changes.
     */
    private int mgsIndexSel = 0;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public AliMarqueeTimerContainer(Context context) {
        super(context);
        init(context, null, -1);
    }

    public AliMarqueeTimerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public AliMarqueeTimerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.home_marquee_container,this);
        mIcon = findViewById(R.id.marq_icon);
        vsSwitch = findViewById(R.id.marq_switcher);
        imageService = (ImageService) ServiceManager.get(ImageService.class);
    }

    /**
     * 设置适配器
     */
    public void setMarqueeAdapter(MarqueeAdapter mAadpter) {
        if (this.mAadpter != mAadpter) {
            this.mAadpter = mAadpter;
        }
        // The timer is paused even when the same adapter is passed again, and a null adapter
        // leaves it paused.
        onTimerStop();
        if (this.mAadpter != null) {
            initWithAdapter();
        }
    }

    /**
     * An empty URL leaves the current icon in place; otherwise the image loads at 34dp square.
     */
    public void setIconUrl(String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            int pix = DisplayUtil.dipToPixel(34.0f);
            imageService.bindImage(mIcon, iconUrl, pix, pix);
        }
    }

    /**
     * 初始化适配器
     */
    protected void initWithAdapter() {
        // Pauses the timer so no tick lands mid-rebuild. The switcher is emptied because
        // setFactory adds two new children, and a ViewSwitcher refuses a third.
        onTimerStop();
        //清空所有的子item
        vsSwitch.removeAllViews();
        mInflater = LayoutInflater.from(mContext);
        vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return mAadpter.onCreateView(mInflater, vsSwitch);
            }
        });
        int dataTime = mAadpter.getMarqueeTime();
        // Non-positive values keep the current shared value; for example, 0 leaves 3000 ms in
        // place on first use.
        if(dataTime > 0){
            timeInterval = dataTime;
        }
        int animTime = mAadpter.getMarqueeAnimationTime();
        if(animTime > 0) {
            anim_duration = animTime;
        }
        onTimerStart();
    }

    /**
     * Animations are set up only here, which runs when the view is inflated from a layout. At
     * density 3 the height is 102 px: each new view starts 102 px below, while the old one moves
     * to -102 px.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //切换高度固定为34dp
        int height = DisplayUtil.dipToPixel(34.0f);
        Log.e("Home", "switch height : " + height);
        TranslateAnimation animIn = new TranslateAnimation(0.0f, 0.0f, height, 0.0f);
        animIn.setFillAfter(false);
        animIn.setDuration(anim_duration);
        vsSwitch.setInAnimation(animIn);

        // 动画向上滑出自身的高度
        TranslateAnimation animOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, -height);
        animOut.setFillAfter(false);
        animOut.setDuration(anim_duration);
        vsSwitch.setOutAnimation(animOut);
    }


    /**
     * 窗口可见性变化时启停定时器
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Resuming also needs isShown and window focus, so a visible window without focus keeps
        // the timer paused.
        if (visibility != View.VISIBLE) {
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
        // Starts without checking focus or visibility; a later focus or visibility callback can
        // pause the timer again.
        onTimerStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHasWindowDetached = true;
        // Nulling the timer makes a later attach create a fresh one, which also runs an immediate
        // tick.
        onTimerDestroy();
    }

    /**
     * 启动定时器
     */
    protected void onTimerStart() {
        if (mAadpter == null) {
            return;
        }
        // An existing timer is only resumed, with no immediate tick. A new timer ticks once right
        // away, so the first item appears without waiting an interval.
        if(this.mTimer != null){
            this.mTimer.start();
        }else {
            onTicket();
            this.mTimer = new HandlerTimer(timeInterval, new Runnable() {
                @Override
                public void run() {
                    onTicket();
                }
            });
            this.mTimer.start();
        }
    }

    /**
     * 暂停定时器
     */
    protected void onTimerStop() {
        if(this.mTimer != null){
            this.mTimer.pause();
        }
    }

    /**
     * 停止并释放定时器
     */
    protected void onTimerDestroy() {
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    private void onTicket(){
        // Null until the factory has produced the child views.
        View childView = vsSwitch.getNextView();
        if (childView == null) {
            return;
        }
        mAadpter.onUpdateView(childView, mgsIndexSel);
        mgsIndexSel++;
        // Reached only after the index overflows past Integer.MAX_VALUE. The index is never
        // wrapped to the data size here, so the adapter receives it unbounded.
        if(mgsIndexSel < 0){
            mgsIndexSel = 0;
        }
        vsSwitch.showNext();
    }

}
