/*
 * Builds a navigation bar from two inflated layouts stacked in this vertical layout: a title bar
 * with left, right and three center panels, and a bottom strip below it. Every Action added to a
 * panel is also kept in one list, tagged with a location code (0 left, 1 right, 2 center, 3
 * bottom). The clear methods filter that list by code, and the broadcast setters (title, logo,
 * tag, listeners, style, background) walk it and act on each action that implements the matching
 * interface. The background drawable and its alpha are shared between the title bar and every
 * IBackgroundAction. Showing and hiding can be animated by fading or sliding, and the loading
 * action follows the visibility.
 */
package com.alibaba.triver.kit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.api.widget.action.IBackgroundAction;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.triver.kit.api.widget.action.ITagAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;

/**
 * 扩展框架TitleView
 */
public class TRiverTitleView extends LinearLayout implements ITitleView {

    /**
     * Found by id in init after both layouts are inflated; the left and right panels hold location
     * 0 and 1 actions, and all three center panels hold location 2 actions.
     */
    private LinearLayout mLeftPanel;
    private LinearLayout mRightPanel;
    private LinearLayout mCenterLeftPanel;
    private LinearLayout mCenterRightPanel;
    private LinearLayout mCenterPanel;
    private ViewGroup mTitleBar;
    /**
     * Every added action in insertion order; getAction returns the first match in this order, so
     * an earlier action of a type shadows later ones.
     */
    private List<Action> mActions = new ArrayList<>();
    /**
     * Strip from the second inflated layout, placed under the title bar; holds location 3 actions.
     */
    private ViewGroup mNavigatorBarBottom;

    /**
     * Last background installed on mTitleBar and handed to each IBackgroundAction; null until a
     * background setter runs, or after setTitleBarBgDrawable(null).
     */
    private Drawable mBgDrawable;
    /**
     * Starts at 255, so a background set before setTitleBarAlpha is called is fully opaque.
     */
    private int mAlpha = 255;

    private Context mContext;

    /**
     * Style string that each add method and onShow reapply to actions; while null or empty, those
     * calls skip setStyle.
     */
    protected String mTextStyle;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    public TRiverTitleView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TRiverTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TRiverTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Inflating the title bar layout before the bottom one puts the bottom strip below it in this
     * vertical layout; each findViewById runs after the inflate that creates its view.
     */
    private void init() {
        this.setId(R.id.triver_title_bar_view);
        this.setOrientation(VERTICAL);
        this.setBackgroundResource(android.R.color.white);
        View.inflate(getContext(), R.layout.triver_navigationbar, this);
        mTitleBar = findViewById(R.id.titlebar);

        View.inflate(getContext(), R.layout.triver_navigatorbar_bottom, this);
        mNavigatorBarBottom = findViewById(R.id.titleBarBottom);

        // Starts with the proxy's default height for no app; attachPage recomputes it for the
        // page's app.
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        layoutParams.height = RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(getContext(), null);
        mTitleBar.setLayoutParams(layoutParams);
        // On SDK 19 and later the top padding equals the status bar height, so the bar's content
        // sits below the status bar.
        int padding = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            padding += CommonUtils.getStatusBarHeight(getContext());
            // Only when this system property reads "1", 3 dp are taken back off that padding.
            if ("1".equals(CommonUtils.get("ro.miui.notch"))) {
                padding -= CommonUtils.dip2px(getContext(), 3);//仅限小米刘海屏去除多余的padding，其余手机可以正常显示
            }
        }

        // Keeps the layout's left padding but forces right and bottom padding to 0.
        mTitleBar.setPadding(
                mTitleBar.getPaddingLeft(),
                padding,
                0,
                0);
        mRightPanel = (LinearLayout) findViewById(R.id.right_panel);
        mLeftPanel = (LinearLayout) findViewById(R.id.left_panel);
        mCenterPanel = (LinearLayout) findViewById(R.id.center_panel);
        mCenterLeftPanel = (LinearLayout) findViewById(R.id.center_left_panel);
        mCenterRightPanel = (LinearLayout) findViewById(R.id.center_right_panel);
    }

    @Override
    public Drawable getContentBgDrawable() {
        return mBgDrawable;
    }

    /**
     * Alpha is on the Drawable 0–255 scale; storing it means a background set later gets the same
     * alpha through the background setters.
     */
    public void setTitleBarAlpha(int alpha) {
        mAlpha = alpha;
        if (mBgDrawable != null) {
            mBgDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void clearLeftActions() {
        mLeftPanel.removeAllViews();
        // Walks backwards so removing by index doesn't skip entries: with [left, left], a forward
        // loop would remove index 0, shift the second entry to index 0 and then stop at index 1,
        // leaving it in place.
        for (int i = mActions.size() - 1; i >= 0; --i) {
            if (mActions.get(i).location == 0) {
                mActions.remove(i);
            }
        }
    }

    @Override
    public void addLeftAction(Action action) {
        if (action != null) {
            // The code must be set before the add so clearLeftActions can find this action later.
            action.location = 0;
            mActions.add(action);
            mLeftPanel.addView(action.getView(getContext()));
            if (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    @Override
    public void clearRightActions() {
        mRightPanel.removeAllViews();
        for (int i = mActions.size() - 1; i >= 0; --i) {
            if (mActions.get(i).location == 1) {
                mActions.remove(i);
            }
        }
    }

    @Override
    public void addRightAction(Action action) {
        if (action != null) {
            mActions.add(action);
            action.location = 1;
            // Inserting at index 0 puts each new right action to the left of earlier ones: adding
            // A then B shows B, A.
            mRightPanel.addView(action.getView(getContext()), 0);
            if (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    @Override
    public void clearCenterActions() {
        // All three center panels are cleared together because the single location code 2 can't
        // tell which of them an action sits in.
        for (int i = mActions.size() - 1; i >= 0; --i) {
            if (mActions.get(i).location == 2) {
                mActions.remove(i);
            }
        }
        mCenterRightPanel.removeAllViews();
        mCenterLeftPanel.removeAllViews();
        mCenterPanel.removeAllViews();
    }

    @Override
    public void addCenterAction(Action action, int position) {
        // 0: 居中左侧, 1: 居中右侧, 2: 正中
        switch (position) {
            case 0:
                mCenterLeftPanel.addView(action.getView(getContext()));
                break;
            case 1:
                mCenterRightPanel.addView(action.getView(getContext()));
                break;
            case 2:
                mCenterPanel.addView(action.getView(getContext()));
                break;
        }
        if (!TextUtils.isEmpty(mTextStyle)) {
            action.setStyle(mTextStyle);
        }
        action.location = 2;
        mActions.add(action);
    }

    @Override
    public void clearBottomAction() {
        mNavigatorBarBottom.removeAllViews();
        for (int i = mActions.size() - 1; i >= 0; --i) {
            if (mActions.get(i).location == 3) {
                mActions.remove(i);
            }
        }
    }

    @Override
    public void addBottomAction(Action action) {
        if (action != null) {
            action.location = 3;
            mNavigatorBarBottom.addView(action.getView(getContext()));
            mActions.add(action);
            if (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    @Override
    public void removeAction(Action action) {
        if (action == null) {
            return;
        }
        // The view is tried against every container in turn, since location 2 doesn't say which
        // center panel holds it.
        mActions.remove(action);
        View actionView = action.getView(getContext());
        mCenterLeftPanel.removeView(actionView);
        mCenterPanel.removeView(actionView);
        mCenterRightPanel.removeView(actionView);

        mLeftPanel.removeView(actionView);
        mRightPanel.removeView(actionView);

        mNavigatorBarBottom.removeView(actionView);
    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        // A null drawable is allowed and clears the title bar background.
        if (drawable != null) {
            drawable.setAlpha(mAlpha);
        }
        mBgDrawable = drawable;
        // Below SDK 16 the older setBackgroundDrawable call is used in place of setBackground.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            // 安卓4.1一下系统
            mTitleBar.setBackgroundDrawable(mBgDrawable);
        } else {
            mTitleBar.setBackground(mBgDrawable);
        }
        // Each background action receives the same drawable object that is installed on the title
        // bar.
        for (Action action : mActions) {
            if (action instanceof IBackgroundAction) {
                ((IBackgroundAction)action).setTitleBarBgDrawable(mBgDrawable);
            }
        }
    }

    @Override
    public void setTitleBarBgColor(int color) {
        // ColorDrawable.setAlpha scales the color's own alpha: an opaque color with mAlpha 128
        // draws at about half opacity, while mAlpha 255 leaves the color as given.
        Drawable drawable = new ColorDrawable(color);
        drawable.setAlpha(mAlpha);
        mBgDrawable = drawable;
        if (android.os.Build.VERSION.SDK_INT < 16) {
            // 安卓4.1一下系统
            mTitleBar.setBackgroundDrawable(mBgDrawable);
        } else {
            mTitleBar.setBackground(mBgDrawable);
        }
        for (Action action : mActions) {
            if (action instanceof IBackgroundAction) {
                ((IBackgroundAction)action).setTitleBarBgDrawable(mBgDrawable);
            }
        }
    }

    /**
     * Changes only the title bar's height; the bottom strip keeps its own.
     */
    public void setBarHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        layoutParams.height = height;
        mTitleBar.setLayoutParams(layoutParams);
    }

    /**
     * Returns the requested layout height set by init, setBarHeight or attachPage, not a measured
     * size.
     */
    public int getBarHeight() {
        return mTitleBar.getLayoutParams().height;
    }

    @Override
    public void setLogo(String url) {
        // Every IAppLogoAction receives the URL; with none present the call does nothing.
        for (Action action : mActions) {
            if (action instanceof IAppLogoAction) {
                ((IAppLogoAction)action).setLogo(url);
            }
        }
    }

    public void setLogo(Drawable drawable) {
        for (Action action : mActions) {
            if (action instanceof IAppLogoAction) {
                ((IAppLogoAction)action).setLogo(drawable);
            }
        }
    }

    @Override
    public void setTitle(String title) {
        for (Action action : mActions) {
            if (action instanceof IAppNameAction) {
                ((IAppNameAction)action).setName(title);
            }
        }
    }

    /**
     * The tag is forwarded even when empty, but only a non-empty tag enlarges the bar; each such
     * call adds another 16.5 dp, so two calls add 33 dp until attachPage recomputes the height.
     */
    protected void setTag(String tag) {
        for (Action action : mActions) {
            if (action instanceof ITagAction) {
                ((ITagAction)action).setTag(tag);
            }
        }

        if (!TextUtils.isEmpty(tag)) {
            setBarHeight(getBarHeight() + CommonUtils.dip2px(mContext, 16.5f));
        }

    }

    public void setOnBackClickListener(OnClickListener listener) {
        for (Action action : mActions) {
            if (action instanceof IBackableAction) {
                ((IBackableAction)action).setOnBackClickListener(listener);
            }
        }
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        for (Action action : mActions) {
            if (action instanceof ICloseableAction) {
                ((ICloseableAction)action).setOnCloseClickListener(listener);
            }
        }
    }

    /**
     * The stored style is reapplied after each action's onShow.
     */
    public void onShow() {
        for (Action action : mActions) {
            action.onShow();
            if (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    public void onDestroy() {
        for (Action action : mActions) {
            action.onDestroy();
        }
    }

    public void onHide() {
        for (Action action : mActions) {
            action.onHide();
        }
    }

    @Override
    public void setStyle(String style) {
        // Stores the style first, so actions added later pick it up in their add methods, then
        // applies it to the actions already present.
        mTextStyle = style;
        for (Action action : mActions) {
            action.setStyle(style);
        }
    }

    @Override
    public <T> T getAction(Class<T> clazz) {
        for (Action action : mActions) {
            // The unchecked cast holds because isInstance has just matched; null is returned when
            // nothing matches.
            if (clazz.isInstance(action)) {
                return (T)action;
            }
        }
        return null;
    }

    @Override
    public List<Action> getActions() {
        // Returns the live list, so a caller that edits it changes what the clear and broadcast
        // methods see.
        return mActions;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Keeps the loading action in step with the bar: VISIBLE shows loading, while INVISIBLE
        // and GONE both hide it.
        ILoadingAction loadingAction = getAction(ILoadingAction.class);
        if (loadingAction != null) {
            if (visibility == View.VISIBLE) {
                loadingAction.showLoading();
            } else {
                loadingAction.hideLoading();
            }
        }
    }

    @Override
    public void showTitleBar(NavigatorBarAnimType animType) {
        // Only an already visible bar returns early; an INVISIBLE or GONE one is shown.
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        // A null or unrecognised type compares unequal to every case and falls to the plain
        // setVisibility in the last branch.
        if (animType == NavigatorBarAnimType.NULL) {
            // 只是改变visible状态
            setAlpha(1);
            setVisibility(View.VISIBLE);
        } else if (animType == NavigatorBarAnimType.ALPHA) {
            // Alpha is set to 0 before the view becomes visible, so it doesn't flash at full
            // opacity before the fade starts.
            setAlpha(0f);
            setVisibility(View.VISIBLE);
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
            alphaAnimator.setDuration(500);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float)animation.getAnimatedValue();
                    setAlpha(alpha);
                }
            });
            alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

            });
            alphaAnimator.start();
        } else if (animType == NavigatorBarAnimType.TRANS) {
            // Starts one bar height above its place and slides down to its laid-out position; with
            // a height of 150 px it moves from -150 to 0.
            Animation animation = new TranslateAnimation(0, 0, -getHeight(), 0);
            setAlpha(1f);
            setVisibility(View.VISIBLE);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setFillAfter(false);
            startAnimation(animation);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideTitleBar(NavigatorBarAnimType animType) {
        // Only an already GONE bar returns early; an INVISIBLE one still runs the animation.
        if (getVisibility() == View.GONE) {
            return;
        }
        if (animType == NavigatorBarAnimType.NULL) {
            setAlpha(1);
            setVisibility(View.GONE);
        } else if (animType == NavigatorBarAnimType.ALPHA) {
            // Making the bar visible first lets an INVISIBLE bar fade out; GONE, and so hiding the
            // loading action, comes only when the fade ends.
            setAlpha(1f);
            setVisibility(View.VISIBLE);
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1f, 0f);
            alphaAnimator.setDuration(500);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    setAlpha(alpha);
                }
            });
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(View.GONE);
                }
            });
            alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnimator.start();
        } else if (animType == NavigatorBarAnimType.TRANS) {
            // Slides up by its own height; with fillAfter false the view would return to place
            // after the animation, which is why onAnimationEnd sets GONE.
            Animation animation = new TranslateAnimation(0, 0, 0, -getHeight());
            setAlpha(1f);
            setVisibility(View.VISIBLE);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setFillAfter(false);
            startAnimation(animation);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void attachPage(Page page) {
        // Recomputes the default height for the page's app, discarding any height added by
        // setBarHeight or setTag.
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        layoutParams.height = RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(getContext(), page.getApp());
        mTitleBar.setLayoutParams(layoutParams);
    }

    public void hideTitleContainer() {
        if (mTitleBar != null) {
            // Hides only the title bar row; this view's visibility is unchanged, so the loading
            // action is not toggled.
            mTitleBar.setVisibility(GONE);
        }
    }

    @Override
    public View getContentView() {
        return this;
    }
}
