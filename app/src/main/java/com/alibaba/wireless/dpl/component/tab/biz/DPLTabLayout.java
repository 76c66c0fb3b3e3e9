/*
 * Implements a horizontally scrolling tab strip. Its single child, a TabViewContainer, holds one
 * TabView per Tab, and mTabs holds the Tab objects in the same order, with each Tab's position
 * equal to its index. Tabs are built from title lists, from a PagerAdapter or from capsule JSON
 * entries. Selection is handled by selectTab, which marks the selected view, moves or animates the
 * indicator and scroll position, and notifies the OnTabSelectedListener. Red-dot counters kept in
 * parallel arrays are painted over the tabs in dispatchDraw, and an optional edge callback reports
 * whether the strip is scrolled to either end.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.listener.DPLTabLayoutEdgeCallback;
import com.alibaba.wireless.dpl.component.tab.listener.IDPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.util.DensityUtil2;

import app.tabpager.TabLayoutPageListener;
import app.tabpager.ViewPagerTabSelectedListener;

import animation.interpolator.BottomMenuInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.AppLog;

/**
 * <p>
 * DPLTabLayout 控件，用于实现导航栏的功能，并且嵌套了 CapsuleTab
 * </p>
 */
@TargetApi(11)
public class DPLTabLayout extends HorizontalScrollView implements IDPLTabLayout {

    /**
     * Tabs in display order. Index i must equal both the Tab's own position and the index of its
     * TabView in mTabViewContainer; configureTab, removeTabAt and removeAllTabs keep these three
     * in step.
     */
    protected final ArrayList<Tab> mTabs = new ArrayList<>();

    /**
     * Secondary capsule row, linked both ways by setCapsuleTab. While it is null, every capsule
     * call here is skipped and tab clicks go to the plain listener instead.
     */
    protected CapsuleTab mCapsuleTab;
    /**
     * The only child of this scroll view. It is created and attached in initTabContainer, hosts
     * every TabView and owns the selection indicator.
     */
    protected TabViewContainer mTabViewContainer;
    /**
     * Click listener shared by every TabView. createTabView sets it on each new view, so replacing
     * it through resetOnTabClickListener affects only tabs created afterwards.
     */
    protected View.OnClickListener mTabClickListener;

    protected OnTabSelectedListener mOnTabSelectedListener;
    /**
     * Created lazily on the first animated scroll in animateToTab and reused afterwards, with new
     * start and end values on each run.
     */
    protected ValueAnimator mScrollAnimator;
    /**
     * While this animator is running, setScrollPosition ignores position updates.
     */
    protected ValueAnimator mIndicatorAnimator;
    protected final int mTabBackgroundResId;
    protected int mTabPaddingStart;
    protected int mTabPaddingTop;
    protected int mTabPaddingEnd;
    protected int mTabPaddingBottom;
    protected int mRequestedTabMinWidth;
    protected int mRequestedTabMaxWidth;
    /**
     * The pick settings default to -1 when absent. They are applied only when the holding
     * container reports pick type, and tabs whose index is below tabPickMajor are marked major.
     */
    protected int tabPickMajor;
    protected float tabPickMajorSize;
    protected float tabPickSize;
    protected int mTabHeight;
    /**
     * -1 means no icon, which is what hasIcon tests; 1 is read as horizontal by
     * isTabIconHorizontal. The value is only replaced when the attribute is present.
     */
    protected int mTabIconOrientation = -1;
    protected int mTabIconSize;
    protected boolean mTabScaleText;
    protected boolean mTabFillViewPort;
    protected boolean mTabHasDivider;
    protected boolean mTabBottom;
    protected boolean mDrawTopBottomLineEnable;
    protected boolean mTabRedDot;
    /**
     * Chooses between the two red-dot bitmap sets and text colours that handleRedDot loads.
     */
    protected boolean mTabRedDotBackgroundIsRed = true;
    /**
     * When true, counts of 100 or more are drawn as "99+"; otherwise they are drawn as "N".
     */
    protected boolean show99plus = false;
    protected int mTabTextAppearance;
    protected boolean mTabTextIsBold = false;
    protected int mTabIndicatorWidth = 0;
    /**
     * Recomputed in onMeasure whenever the width spec is bounded. It starts at Integer.MAX_VALUE
     * so that an unbounded first measure leaves tabs uncapped.
     */
    protected int mTabMaxWidth = Integer.MAX_VALUE;
    protected int mTabLineMargin;
    protected int mContentInsetStart;
    protected int mContentInsetEnd;
    /**
     * 0 is the scrollable mode and 1 the fixed mode, matching the branches in onMeasure and
     * calculateScrollXForTab.
     */
    protected int mMode;
    /**
     * With fixed mode, gravity 0 makes every tab take an equal share of the width; see
     * updateTabViewLayoutParams.
     */
    protected int mTabGravity;
    protected float mTabTextMultiLineSize;
    /**
     * Minimum tab width used only in scrollable mode, and only when no tabMinWidth attribute was
     * given.
     */
    protected final int mScrollableTabMinWidth;
    /**
     * Null when nothing is selected; getSelectedTabPosition then reports -1.
     */
    protected Tab mSelectedTab;

    protected float mTabTextSize;
    protected ColorStateList mTabTextColors;
    /**
     * The three red-dot bitmaps are decoded only when mTabRedDot is set, and dispatchDraw reads
     * them only under that same flag.
     */
    protected Bitmap redDotBig;
    protected Bitmap redDotSmall;
    protected Bitmap redDotNoText;
    protected Paint mIndexPaint = new Paint();
    protected Paint mTopBottomLinePaint;
    /**
     * Vertical shift from the dot centre to the text baseline, set in handleRedDot so the count
     * text sits centred on the dot.
     */
    protected float offY;
    /**
     * Optional owner passed to the four-argument constructor; it is null for the shorter ones.
     * When it reports pick type, setTabsFromPagerAdapter styles each tab for picking.
     */
    protected DPLTabContainer mHoldContainer;

    /**
     * Each entry supplies "tabName" as the main tab title and "subTabs" as the list passed to the
     * capsule row when that tab is selected.
     */
    private List<JSONObject> mCapsuleDatas;
    private DPLTabLayoutEdgeCallback mTabLayoutEdgeCallback;
    /**
     * nums and onlyDots are parallel arrays indexed by tab position, holding the count to draw and
     * whether to draw a bare dot. Both stay null until setNum or handleRedDotParams creates them.
     */
    private int[] nums;
    private boolean[] onlyDots;
    /**
     * Remembered so that linking another pager first removes the page listener from this one.
     */
    private ViewPager mViewPager;
    private TabLayoutPageListener mPageChangeListener;
    /**
     * Red-dot centre offsets in dp, converted to pixels in dispatchDraw.
     */
    private int redDotOffX = 0;
    private int redDotOffY = 0;
    /**
     * Margins in dp placed around each tab view by handleRedDotParams.
     */
    private int tabMarginLeft = 0;
    private int tabMarginRight = 0;

    public DPLTabLayout(Context context) {
        this(context, null);
    }

    public DPLTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPLTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, null);
    }

    /**
     * The order of steps matters here. initTabContainer needs mTabLineMargin read first. The text
     * colours need the appearance read before the tabTextColor and tabSelectedTextColor overrides.
     * applyModeAndGravity needs the container to exist and the mode and insets to be loaded.
     */
    public DPLTabLayout(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer container) {
        super(context, attrs, defStyleAttr);

        setHorizontalScrollBarEnabled(false);

        mHoldContainer = container;

        mTopBottomLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTopBottomLinePaint.setColor(getResources().getColor(R.color.NeutralColor_N1_4));

        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabLayout, defStyleAttr, R.style.Base_Widget_Design_DPLTabLayout);
        // tabPadding sets all four sides, and each side-specific attribute then overrides its own
        // side. For example, tabPadding 8px with tabPaddingStart 12px gives start 12 and 8 for the
        // others.
        mTabPaddingBottom = mTabPaddingTop = mTabPaddingEnd = mTabPaddingStart = a.getDimensionPixelSize(
                R.styleable.TabLayout_tabPadding, 0);
        mTabPaddingStart = a.getDimensionPixelSize(R.styleable.TabLayout_tabPaddingStart, mTabPaddingStart);
        mTabPaddingTop = a.getDimensionPixelSize(R.styleable.TabLayout_tabPaddingTop, mTabPaddingTop);
        mTabPaddingEnd = a.getDimensionPixelSize(R.styleable.TabLayout_tabPaddingEnd, mTabPaddingEnd);
        mTabPaddingBottom = a.getDimensionPixelSize(R.styleable.TabLayout_tabPaddingBottom, mTabPaddingBottom);

        mTabHeight = a.getDimensionPixelSize(R.styleable.TabLayout_tabHeight, getResources().getDimensionPixelSize(R.dimen.dpl_tab_height));
        // Left at -1 when the attribute is absent, which means no icon.
        if (a.hasValue(R.styleable.TabLayout_tabIconOrientation)) {
            mTabIconOrientation = a.getInt(R.styleable.TabLayout_tabIconOrientation, 0);
        }
        if (a.hasValue(R.styleable.TabLayout_tabIconSize)) {
            int iconHorSize = getResources().getDimensionPixelSize(R.dimen.dpl_tab_icon_24);
            int iconVerSize = getResources().getDimensionPixelSize(R.dimen.dpl_tab_icon_16);
            // Orientation is read first because it picks the default size: 0 uses the 24 dimension
            // and any other value uses the 16 dimension.
            mTabIconSize = a.getDimensionPixelSize(R.styleable.TabLayout_tabIconSize, mTabIconOrientation == 0 ? iconHorSize : iconVerSize);
        }
        if (a.hasValue(R.styleable.TabLayout_tabScaleText)) {
            mTabScaleText = a.getBoolean(R.styleable.TabLayout_tabScaleText, false);
        }
        if (a.hasValue(R.styleable.TabLayout_tabFillViewPort)) {
            mTabFillViewPort = a.getBoolean(R.styleable.TabLayout_tabFillViewPort, false);
        }
        if (a.hasValue(R.styleable.TabLayout_tabDivider)) {
            mTabHasDivider = a.getBoolean(R.styleable.TabLayout_tabDivider, false);
        }
        if (a.hasValue(R.styleable.TabLayout_tabBottom)) {
            mTabBottom = a.getBoolean(R.styleable.TabLayout_tabBottom, false);
        }
        if (a.hasValue(R.styleable.TabLayout_tabDrawTopBottomLine)) {
            mDrawTopBottomLineEnable = a.getBoolean(R.styleable.TabLayout_tabDrawTopBottomLine, false);
        }
        if (a.hasValue(R.styleable.TabLayout_tabRedDot)) {
            mTabRedDot = a.getBoolean(R.styleable.TabLayout_tabRedDot, false);
        }

        if (a.hasValue(R.styleable.TabLayout_tabRedDotBackgroundIdRed)) {
            mTabRedDotBackgroundIsRed = a.getBoolean(R.styleable.TabLayout_tabRedDotBackgroundIdRed, false);
        }

        if (a.hasValue(R.styleable.TabLayout_tabLineMargin)) {
            mTabLineMargin = a.getDimensionPixelSize(R.styleable.TabLayout_tabLineMargin, 0);
        }

        // Must come after the tabLineMargin read above, because it forwards mTabLineMargin to the
        // container.
        initTabContainer(context, a);

        // Text colors/sizes come from the text appearance first
        mTabTextAppearance = a.getResourceId(R.styleable.TabLayout_tabTextAppearance, R.style.Base_TextAppearance_Design_DPLTab);
        // The text appearance style supplies the base size and colours, and recycling it in
        // finally releases it even if a read throws.
        final TypedArray ta = context.obtainStyledAttributes(mTabTextAppearance, R.styleable.TextAppearance);
        try {
            mTabTextSize = ta.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, 0);
            mTabTextColors = ta.getColorStateList(R.styleable.TextAppearance_android_textColor);
        } finally {
            ta.recycle();
        }

        if (a.hasValue(R.styleable.TabLayout_tabTextColor)) {
            // If given via the attrs, we'll use it as the normal tab text color
            mTabTextColors = a.getColorStateList(R.styleable.TabLayout_tabTextColor);
        }
        if (a.hasValue(R.styleable.TabLayout_tabSelectedTextColor)) {
            // Merge the explicit selected text color with the current colors
            final int selected = a.getColor(R.styleable.TabLayout_tabSelectedTextColor, 0);
            // The selected colour is combined with the default colour of whatever list is current,
            // so mTabTextColors must be non-null at this point, coming either from the appearance
            // or from tabTextColor.
            mTabTextColors = createColorStateList(mTabTextColors.getDefaultColor(), selected);
        }

        tabPickMajor = a.getInt(R.styleable.TabLayout_tabPickMajor, -1);
        tabPickMajorSize = a.getDimensionPixelSize(R.styleable.TabLayout_tabPickMajorSize, -1);
        tabPickSize = a.getDimensionPixelSize(R.styleable.TabLayout_tabPickSize, -1);

        mRequestedTabMinWidth = a.getDimensionPixelSize(R.styleable.TabLayout_tabMinWidth, -1);
        mRequestedTabMaxWidth = a.getDimensionPixelSize(R.styleable.TabLayout_tabMaxWidth, -1);
        mTabBackgroundResId = a.getResourceId(R.styleable.TabLayout_tabBackground, 0);
        mContentInsetStart = a.getDimensionPixelSize(R.styleable.TabLayout_tabContentStart, 0);
        mContentInsetEnd = a.getDimensionPixelSize(R.styleable.TabLayout_tabContentEnd, 0);
        // The default mode is 1, the fixed mode.
        mMode = a.getInt(R.styleable.TabLayout_tabMode, 1);
        mTabGravity = a.getInt(R.styleable.TabLayout_tabGravity, 0);
        a.recycle();

        Resources res = getResources();
        mTabTextMultiLineSize = res.getDimensionPixelSize(R.dimen.dpl_tab_text_size_2line);
        mScrollableTabMinWidth = res.getDimensionPixelSize(R.dimen.dpl_tab_scrollable_min_width);

        // Applies the content insets and gravity to the still empty container. Its updateTabViews
        // pass has no children to touch yet.
        applyModeAndGravity();
        // Runs last so that the mTabRedDot and mTabRedDotBackgroundIsRed values read above are
        // final.
        handleRedDot();
    }

    /**
     * Adds the container with WRAP_CONTENT (-2) width and MATCH_PARENT (-1) height. With a null
     * TypedArray, the indicator height, colour and line margin keep the container's own defaults.
     */
    public void initTabContainer(Context context, TypedArray a) {
        mTabViewContainer = new TabViewContainer(context, this);
        addView(mTabViewContainer, -2, -1);
        if (a != null) {
            mTabViewContainer.setSelectedIndicatorHeight(a.getDimensionPixelSize(R.styleable.TabLayout_tabIndicatorHeight, 0));
            mTabViewContainer.setSelectedIndicatorColor(a.getColor(R.styleable.TabLayout_tabIndicatorColor, 0));
            if (a.hasValue(R.styleable.TabLayout_tabLineMargin)) {
                mTabViewContainer.setLineMargin(mTabLineMargin);
            }
        }
    }

    /**
     * Does nothing unless red-dot mode is on. Otherwise it loads either the wave bitmaps with
     * white text or a single circle bitmap for all three sizes with another text colour, then
     * configures mIndexPaint for centred 12dp text.
     */
    public void handleRedDot() {
        if (mTabRedDot) {
            if (mTabRedDotBackgroundIsRed) {
                redDotSmall = BitmapFactory.decodeResource(this.getResources(), R.mipmap.wave_dot_text1);
                redDotBig = BitmapFactory.decodeResource(this.getResources(), R.mipmap.wave_dot_text2);
                redDotNoText = BitmapFactory.decodeResource(this.getResources(), R.mipmap.wave_dot_notext);
                mIndexPaint.setColor(Color.parseColor("#ffffff"));
            } else {
                redDotSmall = BitmapFactory.decodeResource(this.getResources(), R.mipmap.circle);
                redDotBig = BitmapFactory.decodeResource(this.getResources(), R.mipmap.circle);
                redDotNoText = BitmapFactory.decodeResource(this.getResources(), R.mipmap.circle);
                mIndexPaint.setColor(Color.parseColor("#ff7300"));
            }

            mIndexPaint.setAntiAlias(true);
            mIndexPaint.setTextSize(DensityUtil2.dp2px(12.0F));
            mIndexPaint.setAlpha(255);
            mIndexPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = mIndexPaint.getFontMetrics();
            // The result centres the text box on the draw point. For example, with top -14 and
            // bottom 4, offY is 18/2 - 4 = 5, so the glyph box spans from moveY-9 to moveY+9.
            offY = (fm.bottom - fm.top) / 2 - fm.bottom;
        }
    }

    public int getSetupTabIndicatorWidth() {
        return mTabIndicatorWidth;
    }

    /**
     * requestLayout makes onMeasure apply the new height.
     */
    public void setTabLayoutHeight(int height) {
        this.mTabHeight = height;
        requestLayout();
    }

    public void setTabFillViewPort(boolean fillViewPort) {
        this.mTabFillViewPort = fillViewPort;
    }

    public void setTabPaddingStart(int padding) {
        this.mTabPaddingStart = padding;
    }

    public void setTabPaddingEnd(int padding) {
        this.mTabPaddingEnd = padding;
    }

    public void setTabIndicatorWidth(int width) {
        this.mTabIndicatorWidth = width;
    }

    /**
     * Links both directions so the capsule row can call back into this layout.
     */
    public void setCapsuleTab(CapsuleTab capsuleTab) {
        this.mCapsuleTab = capsuleTab;
        capsuleTab.setDPLTabLayout(this);
    }

    public void setBottomLineMargin(int margin) {
        mTabViewContainer.setLineMargin(margin);
    }

    public void selectCapsuleTab(int capsuleIndex) {
        if (mCapsuleTab != null) {
            mCapsuleTab.selectCapsuleTab(capsuleIndex);
        }
    }

    public void setOnCapsuletabClickListener(CapsuleTab.OnCapsuleTabClickListener listener) {
        if (mCapsuleTab != null) {
            mCapsuleTab.setOnCapsuleTabClickListener(listener);
        }
    }

    /**
     * Builds a debounced listener for tabs created from now on. A click within 1000ms of the last
     * accepted click is dropped, and a click on the already selected tab is dropped too. Otherwise
     * the tab is selected; then, if a capsule row exists, it is refilled for the new tab with
     * capsule index 0 and the given listener is not called.
     */
    public void resetOnTabClickListener(final View.OnClickListener listener) {
        mTabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore clicks less than one second after the last handled one
                long currentClickTime = System.currentTimeMillis();
                // The timestamp is stored as a tag on this layout, not on the tab, so the window
                // is shared by all tabs. Clicks at 1000ms, 1500ms and 2100ms give 1000 accepted,
                // 1500 dropped (500ms apart) and 2100 accepted (1100ms apart).
                int viewTag = R.id.DPL_TAB_CLICK_TIME;
                long memClickTime = 0;
                Object clickTime = getTag(viewTag);
                if (clickTime != null) {
                    memClickTime = (long) clickTime;
                }
                if (currentClickTime - memClickTime >= 1000) {
                    // The time is recorded before the reselect check below, so a click on the
                    // selected tab still starts a new one-second window.
                    setTag(viewTag, currentClickTime);
                } else {
                    AppLog.logDebug("DPLTabLayout", "ignore click before action manager");
                    return;
                }
                TabView tabView = (TabView) v;
                // A repeat click on the selected tab fires no reselect callback along this path.
                if (tabView.getTab().isSelected()) {
                    return;
                }
                onResponseTabClick(v);
                if (mCapsuleTab != null) {
                    int selectedTabPosition = getSelectedTabPosition();
                    validateCapsuleData(selectedTabPosition, 0);
                } else {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            }
        };
    }

    public View.OnClickListener getTabClickListener() {
        return mTabClickListener;
    }

    /**
     * Views are cleared first. Each Tab is then detached with position -1 so stale references no
     * longer report a valid index, and the selection is dropped without any listener callback.
     */
    public void removeAllTabs() {
        mTabViewContainer.removeAllViews();

        for (Iterator<Tab> i = mTabs.iterator(); i.hasNext(); ) {
            final Tab tab = i.next();
            i.remove();
            tab.setPosition(-1);
        }

        mSelectedTab = null;
    }

    /**
     * index must be a valid position in mCapsuleDatas, otherwise List.get throws. The entry's
     * "subTabs" list becomes the capsule row data and id is then selected inside that row. Nothing
     * happens when there is no capsule row or no capsule data.
     */
    public void validateCapsuleData(int index, int id) {
        if (mCapsuleTab != null && mCapsuleDatas != null && !mCapsuleDatas.isEmpty()) {
            JSONObject jsonObject = mCapsuleDatas.get(index);
            mCapsuleTab.setData((List) jsonObject.get("subTabs"));
            selectCapsuleTab(id);
        }
    }

    public int getIndicatorWidth() {
        return mTabViewContainer.getIndicatorWidth();
    }

    public int getSelectedTabIndicatorColor() {
        return mTabViewContainer.getSelectedIndicatorColor();
    }

    public void setSelectedTabIndicatorColor(@ColorInt int color) {
        mTabViewContainer.setSelectedIndicatorColor(color);
    }

    public int getSelectedTabIndicatorHeight() {
        return mTabViewContainer.getSelectedIndicatorHeight();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        mTabViewContainer.setSelectedIndicatorHeight(height);
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.getPosition() : -1;
    }

    @Nullable
    public Tab getTabAt(int index) {
        // An out-of-range index returns null instead of throwing.
        return index >= 0 && index < getTabCount() ? mTabs.get(index) : null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public void setupWithViewPager(@NonNull ViewPager viewPager) {
        setupWithViewPager(viewPager, 0);
    }

    public void setupWithViewPager(@NonNull ViewPager viewPager, int marginStart) {
        // The default listener is built around the pager; its behaviour lives in
        // ViewPagerTabSelectedListener.
        setupWithViewPager(viewPager, marginStart, new ViewPagerTabSelectedListener(viewPager));
    }

    /**
     * Throws if the pager has no adapter. Tabs are rebuilt from the adapter first. Then any
     * listener left on a previously linked pager is removed, so that pager no longer drives this
     * layout. Finally a new page listener is attached and the tab-selected listener is replaced.
     */
    public void setupWithViewPager(@NonNull ViewPager viewPager, int marginStart, @NonNull final OnTabSelectedListener onTabSelectedListener) {
        final PagerAdapter adapter = viewPager.getAdapter();

        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }

        setTabsFromPagerAdapter(adapter, marginStart);

        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new TabLayoutPageListener(this);
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageChangeListener);

        setOnTabSelectedListener(onTabSelectedListener);

        // Aligns the tab selection with the pager's current item only when the adapter has pages
        // and the two differ, which avoids a duplicate selection callback.
        if (adapter.getCount() > 0) {
            final int curItem = viewPager.getCurrentItem();
            final int selectedPosition = getSelectedTabPosition();
            if (selectedPosition != curItem) {
                selectTab(getTabAt(curItem));
            }
        }
    }

    /**
     * 设置 dpltab 的 红点数字
     *
     * @param index   dpltab 的索引
     * @param number  需要绘制的数字
     * @param isDoDot 是否要以点的模式绘制
     */
    public void setNum(int index, int number, boolean isDoDot) {
        // Counters exist only when the red dot style is on; the arrays are grown as needed to hold
        // index.
        if (!mTabRedDot)
            throw new IllegalArgumentException("Oops! you have not set reddot model to this tab's style in xml, check it!");
        // Grows both arrays to cover index even before tabs exist. For example, 3 tabs and index 5
        // give size 6. A negative index still throws at the array access below.
        ensureRedDotCapacity(Math.max(getTabCount(), index + 1));
        // An unchanged count and mode returns early, so repeated identical calls cause no redraw.
        if (nums[index] != number || onlyDots[index] != isDoDot) {
            nums[index] = number;
            onlyDots[index] = isDoDot;
        } else {
            return;
        }
        // Triggers dispatchDraw, which paints the dots.
        invalidate();
    }

    /**
     * Grows both arrays together, keeping existing entries, and never shrinks them, so they always
     * stay the same length.
     */
    private void ensureRedDotCapacity(int size) {
        if (nums == null || nums.length < size) {
            int[] newNums = new int[size];
            boolean[] newOnlyDots = new boolean[size];
            if (nums != null) {
                System.arraycopy(nums, 0, newNums, 0, nums.length);
                System.arraycopy(onlyDots, 0, newOnlyDots, 0, onlyDots.length);
            }
            nums = newNums;
            onlyDots = newOnlyDots;
        }
    }

    public void setRedDotOffX(int offx) {
        this.redDotOffX = offx;
    }

    public void setRedDotOffY(int offy) {
        this.redDotOffY = offy;
    }

    /**
     * 设置红点右侧空间
     *
     * @param marginLeft  左侧size
     * @param marginRight 右侧size
     */
    public void setTabMargin(int marginLeft, int marginRight) {
        // Stored in dp. They take effect only when handleRedDotParams runs after tabs are built
        // from a PagerAdapter.
        this.tabMarginLeft = marginLeft;
        this.tabMarginRight = marginRight;
    }

    private int dpToPx(int dp) {
        return DensityUtil2.dp2px(dp);
    }

    /**
     * 是否要将大于99的数值展示为99+，否则为N，默认为N
     *
     * @param isShow99plus 是否要将大于 99 的数值展示为 99+
     */
    public void setShow99plus(boolean isShow99plus) {
        this.show99plus = isShow99plus;
    }

    public int getTabMarginSize() {
        // The dp values are summed before conversion. For example, 4 + 6 becomes 10dp in pixels.
        return dpToPx(tabMarginLeft + tabMarginRight);
    }

    /**
     * Only when red dots are on: resets both arrays to zeroed arrays sized to the tab count,
     * discarding earlier counts. Each tab view then gets new wrap-width, full-height params with
     * the dp margins.
     */
    private void handleRedDotParams(PagerAdapter adapter) {
        if (mTabRedDot) {
            nums = new int[getTabCount()];
            onlyDots = new boolean[getTabCount()];
            ViewGroup lastViewGroup = (ViewGroup) getChildAt(0);
            final int adapterCount = adapter.getCount();
            for (int i = 0; i < adapterCount; i++) {
                // Relies on the container having one child per adapter page, which holds directly
                // after setTabsFromPagerAdapter has rebuilt the tabs.
                ViewGroup childView = (ViewGroup) lastViewGroup.getChildAt(i);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.setMargins(dpToPx(tabMarginLeft), 0, dpToPx(tabMarginRight), 0);
                childView.setLayoutParams(lp);
            }
        }
    }

    private float getScrollPosition() {
        return mTabViewContainer.getIndicatorPosition();
    }

    public void setTabTextColors(@Nullable ColorStateList textColor) {
        // The comparison is by reference, so passing the same list object again does not refresh
        // the tabs.
        if (mTabTextColors != textColor) {
            mTabTextColors = textColor;
            updateAllTabs();
        }
    }

    @Nullable
    public ColorStateList getTabTextColors() {
        return mTabTextColors;
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        setTabTextColors(createColorStateList(normalColor, selectedColor));
    }

    /**
     * ColorStateList uses the first state set that matches. The selected set is listed first, and
     * the empty set matches any state as the fallback, so selected views get selectedColor and all
     * others get defaultColor.
     */
    private static ColorStateList createColorStateList(int defaultColor, int selectedColor) {
        final int[][] states = new int[2][];
        final int[] colors = new int[2];

        states[0] = HorizontalScrollView.SELECTED_STATE_SET;
        colors[0] = selectedColor;

        states[1] = HorizontalScrollView.EMPTY_STATE_SET;
        colors[1] = defaultColor;

        return new ColorStateList(states, colors);
    }

    public void setOnTabSelectedListener(@Nullable OnTabSelectedListener onTabSelectedListener) {
        mOnTabSelectedListener = onTabSelectedListener;
    }

    public int getmTabIconOrientation() {
        return mTabIconOrientation;
    }

    public boolean hasIcon() {
        return mTabIconOrientation != -1;
    }

    public boolean isTabIconHorizontal() {
        return mTabIconOrientation == 1;
    }

    /**
     * A one-shot global layout listener is registered only while no callback is set yet. After the
     * next layout it reports the initial edge state once and removes itself. Later calls only swap
     * the callback.
     */
    public void setTabLayoutEdgeCallback(DPLTabLayoutEdgeCallback callback) {
        if (mTabLayoutEdgeCallback == null) {
            // 跟随 onLayout() 方法初始化结束后调用
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    handleTabLayoutScrolled(getScrollX());
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        mTabLayoutEdgeCallback = callback;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        handleTabLayoutScrolled(l);
    }

    /**
     * Both edge pairs are tested on every call, so each call fires one left and one right
     * callback. With width 400 and container width 1000, l=0 gives arriveLeftEdge and
     * leaveRightEdge, while l=600 gives leaveLeftEdge and arriveRightEdge.
     */
    public void handleTabLayoutScrolled(int l) {
        if (mTabLayoutEdgeCallback == null) return;
        int thisWidth = getWidth();
        int containerWidth = mTabViewContainer.getWidth();
        if (l <= 0) {
            mTabLayoutEdgeCallback.arriveLeftEdge();
        }
        if (l > 0) {
            mTabLayoutEdgeCallback.leaveLeftEdge();
        }
        if (l + thisWidth >= containerWidth) {
            mTabLayoutEdgeCallback.arriveRightEdge();
        }
        if (l + thisWidth < containerWidth) {
            mTabLayoutEdgeCallback.leaveRightEdge();
        }
    }

    /**
     * onTabClicked fires before the Tab selects itself, so the listener sees the click while the
     * old selection still stands.
     */
    public void onResponseTabClick(View view) {
        final TabView tabView = (TabView) view;
        if (tabView != null && tabView.getTab() != null) {
            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabClicked(tabView.getTab());
            }
            tabView.getTab().select();
        }

    }

    /**
     * SavedState carries only the superclass state, so tabs and selection are not restored here.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        return savedState;
    }

    /**
     * The height becomes mTabHeight plus vertical padding, capped by the parent's size in both
     * EXACTLY and AT_MOST. With height 44 and no padding, AT_MOST 30 gives 30, EXACTLY 60 gives
     * 44, and UNSPECIFIED gives 44.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specHeight = this.mTabHeight + this.getPaddingTop() + this.getPaddingBottom();
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(specHeight, MeasureSpec.EXACTLY);
                break;
            case MeasureSpec.EXACTLY:
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(specHeight, MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.EXACTLY);
                break;
            case MeasureSpec.AT_MOST:
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(specHeight, MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.EXACTLY);
                break;
        }

        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Without an explicit max, tabs may be as wide as this view minus 56dp. For example,
            // 1080px at density 3 gives 1080 - 168 = 912.
            mTabMaxWidth = mRequestedTabMaxWidth > 0 ? mRequestedTabMaxWidth : specWidth - dpToPx(56);
        }

        // Now super measure itself using the (possibly) modified height spec
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This view is expected to have exactly one child, the tab container; with any other child
        // count the remeasure step is skipped.
        if (getChildCount() == 1) {
            // In fixed mode the tab strip must be exactly as wide as this view
            final View child = getChildAt(0);
            boolean remeasure = false;

            switch (mMode) {
                case 1:
                    // Fixed mode
                    remeasure = child.getMeasuredWidth() != getMeasuredWidth();
                    break;
                case 0:
                    // Scrollable mode: stretch the child if it is narrower than this view
                    remeasure = child.getMeasuredWidth() < getMeasuredWidth();
                    break;
            }

            if (remeasure) {
                // Re-measure the child with a widthSpec set to be exactly our measure width
                int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                        child.getLayoutParams().height);
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    /**
     * Draws after the children so the dots overlay the tabs. Each tab with a positive count gets a
     * dot centred at the top-right corner of the last child inside its view, shifted by the dp
     * offsets, and drawn on the same scrolled canvas so it moves with the tabs.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mTabRedDot && nums != null) {
            for (int i = 0; i < getTabCount() && i < nums.length; i++) {
                if (nums[i] > 0) {
                    ViewGroup lastLayout = (ViewGroup) mTabViewContainer.getChildAt(i);
                    View tabView = lastLayout.getChildAt(lastLayout.getChildCount() - 1);
                    // The X coordinate sums the container's and the tab's left edges, because
                    // tabView.getRight() is relative to the tab view.
                    int moveX = mTabViewContainer.getLeft() + lastLayout.getLeft() + tabView.getRight() + dpToPx(redDotOffX);
                    int moveY = tabView.getTop() + dpToPx(redDotOffY);
                    // Dot mode draws the bare bitmap without text, whatever the count is.
                    if (onlyDots[i]) {
                        canvas.drawBitmap(redDotNoText, moveX - redDotNoText.getWidth() / 2, moveY - redDotNoText.getHeight() / 2, null);
                    } else {
                        if (nums[i] < 0) {
                            Paint paint = new Paint();
                            paint.setColor(Color.TRANSPARENT);
                            canvas.drawBitmap(redDotBig, moveX - redDotBig.getWidth() / 2, moveY - redDotBig.getHeight() / 2, paint);
                            canvas.drawBitmap(redDotSmall, moveX - redDotSmall.getWidth() / 2, moveY - redDotSmall.getHeight() / 2, paint);
                        } else if (nums[i] < 10) {
                            canvas.drawBitmap(redDotSmall, moveX - redDotSmall.getWidth() / 2, moveY - redDotSmall.getHeight() / 2, null);
                            canvas.drawText(nums[i] + "", moveX, moveY + offY, mIndexPaint);
                        } else if (nums[i] < 100) {
                            canvas.drawBitmap(redDotBig, moveX - redDotBig.getWidth() / 2, moveY - redDotBig.getHeight() / 2, null);
                            canvas.drawText(nums[i] + "", moveX, moveY + offY, mIndexPaint);
                        } else {
                            canvas.drawBitmap(redDotBig, moveX - redDotBig.getWidth() / 2, moveY - redDotBig.getHeight() / 2, null);
                            if (show99plus) {
                                canvas.drawText("99+", moveX, moveY + offY, mIndexPaint);
                            } else {
                                canvas.drawText("N", moveX, moveY + offY, mIndexPaint);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Measures the container with unspecified specs (0) to get the natural width of all tabs,
     * regardless of this view's width. This overwrites the container's measured size until the
     * next layout pass.
     */
    public int getTabTotalWidth() {
        mTabViewContainer.measure(0, 0);
        return mTabViewContainer.getMeasuredWidth();
    }

    /**
     * Removes the view, then the Tab, and renumbers the later tabs. If the removed tab was
     * selected, the one before it is selected, or the new first tab. For example, removing
     * selected tab 2 of five selects tab 1.
     */
    public void removeTabAt(int position) {
        // With nothing selected this defaults to 0, so removing tab 0 then selects the new first
        // tab.
        final int selectedTabPosition = mSelectedTab != null ? mSelectedTab.getPosition() : 0;
        removeTabViewAt(position);

        final Tab removedTab = mTabs.remove(position);
        if (removedTab != null) {
            // mSelectedTab may still be this removed tab. With its position now -1, selectTab
            // treats it as detached and jumps the indicator without animating.
            removedTab.setPosition(-1);
        }

        final int newTabCount = mTabs.size();
        for (int i = position; i < newTabCount; i++) {
            mTabs.get(i).setPosition(i);
        }

        if (selectedTabPosition == position) {
            // Math.max clamps to the first tab when position 0 was removed, and an empty list
            // clears the selection.
            selectTab(mTabs.isEmpty() ? null : mTabs.get(Math.max(0, position - 1)));
        }
    }


    @NonNull
    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(@NonNull Tab tab) {
        // The first tab added to an empty layout is selected automatically.
        addTab(tab, mTabs.isEmpty());
    }

    public void addTab(@NonNull Tab tab, int position) {
        addTab(tab, position, mTabs.isEmpty());
    }

    /**
     * Throws for a Tab made by another layout. The view is appended before the Tab is inserted so
     * that view and list indices match, and selection comes last so the Tab already has a valid
     * position.
     */
    public void addTab(@NonNull Tab tab, boolean setSelected) {
        if (tab.getTabLayout() != this) {
            throw new IllegalArgumentException("Tab belongs to a different DPLTabLayout.");
        }

        addTabView(tab, setSelected);
        configureTab(tab, mTabs.size());
        if (setSelected) {
            tab.select();
        }
    }

    /**
     * position must lie within 0 to the current tab count for both the view insert and the list
     * insert.
     */
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        if (tab.getTabLayout() != this) {
            throw new IllegalArgumentException("Tab belongs to a different DPLTabLayout.");
        }

        addTabView(tab, position, setSelected);
        configureTab(tab, position);

        if (setSelected) {
            tab.select();
        }
    }

    public void removeTab(Tab tab) {
        if (tab.getTabLayout() != this) {
            throw new IllegalArgumentException("Tab does not belong to this DPLTabLayout.");
        }

        removeTabAt(tab.getPosition());
    }

    /**
     * Reapplies the mode-dependent minimum width and layout params to every tab view;
     * requestLayout makes the change visible at once.
     */
    public void updateTabViews(final boolean requestLayout) {
        for (int i = 0; i < mTabViewContainer.getChildCount(); i++) {
            View child = mTabViewContainer.getChildAt(i);
            child.setMinimumWidth(getTabMinWidth());
            updateTabViewLayoutParams((LinearLayout.LayoutParams) child.getLayoutParams());
            if (requestLayout) {
                child.requestLayout();
            }
        }
    }

    /**
     * positionOffset is the fraction of the way toward the next tab. The call is ignored while the
     * indicator animates or when position is out of range. When the selected text is updated, the
     * rounded position wins; for example, position 2 with offset 0.6 selects view 3.
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        if (mIndicatorAnimator != null && mIndicatorAnimator.isRunning()) {
            return;
        }

        if (position < 0 || position >= mTabViewContainer.getChildCount()) {
            return;
        }

        mTabViewContainer.setIndicatorPositionFromTabPosition(position, positionOffset);

        scrollTo(calculateScrollXForTab(position, positionOffset), 0);

        if (updateSelectedText) {
            setSelectedTabView(Math.round(position + positionOffset));
        }
    }

    /**
     * Only changes states when the target exists and is not already selected. Otherwise it is a
     * no-op, so one selected view stays selected.
     */
    public void setSelectedTabView(int position) {

        final int tabCount = mTabViewContainer.getChildCount();
        if (position < tabCount && !mTabViewContainer.getChildAt(position).isSelected()) {
            for (int i = 0; i < tabCount; i++) {
                final View child = mTabViewContainer.getChildAt(i);
                child.setSelected(i == position);
            }
        }
    }

    public TabView getTabView(int index) {
        return (TabView) mTabViewContainer.getChildAt(index);
    }

    public TabView getTabViewByIndex(int index) {
        return (TabView) mTabViewContainer.getChildAt(index);
    }

    /**
     * Scrollable mode centres the tab and slides toward the next tab's centre. For example, left
     * 300, width 200 and view width 1000 give a base of -100; offset 0.5 with a next width of 100
     * adds 75, giving -25. HorizontalScrollView.scrollTo clamps negative results to 0.
     */
    private int calculateScrollXForTab(int position, float offset) {
        // Only the scrollable mode scrolls
        if (mMode == 0) {
            final View selectedChild = mTabViewContainer.getChildAt(position);
            final View nextChild = position + 1 < mTabViewContainer.getChildCount()
                    ? mTabViewContainer.getChildAt(position + 1)
                    : null;
            final int selectedWidth = selectedChild != null ? selectedChild.getWidth() : 0;
            final int nextWidth = nextChild != null ? nextChild.getWidth() : 0;

            // base scroll amount: places center of tab in center of parent
            int scrollBase = selectedChild.getLeft() + (selectedWidth) / 2 - getWidth() / 2;
            // offset amount: fraction of the distance between centers of tabs
            int scrollOffset = (int) ((selectedWidth + nextWidth) * 0.5f * offset);

            return scrollBase + scrollOffset;
        }
        // Fixed mode never scrolls, so the strip stays at 0.
        return 0;
    }

    /**
     * An explicit tabMinWidth wins; otherwise scrollable mode uses its dimension and fixed mode
     * uses 0.
     */
    public int getTabMinWidth() {
        if (mRequestedTabMinWidth != -1) {
            return mRequestedTabMinWidth;
        }
        return mMode == 0 ? mScrollableTabMinWidth : 0;
    }

    public int getTabGravity() {
        return mTabGravity;
    }

    /**
     * Reapplies layout only when the value actually changes.
     */
    public void setTabGravity(int tabGravity) {
        if (mTabGravity != tabGravity) {
            mTabGravity = tabGravity;
            applyModeAndGravity();
        }
    }

    public int getTabMode() {
        return mMode;
    }

    /**
     * Changing the mode also changes gravity, tab params and minimum width, so everything is
     * reapplied.
     */
    public void setTabMode(int mode) {
        if (mode != mMode) {
            mMode = mode;
            applyModeAndGravity();
        }
    }

    /**
     * Applies content insets as relative padding, left-aligns tabs in scrollable mode, centres
     * them in fixed mode, and then refreshes every tab view's params and minimum width.
     */
    private void applyModeAndGravity() {

        View childView;
        childView = mTabViewContainer;

        // Content insets
        childView.setPaddingRelative(mContentInsetStart, 0, mContentInsetEnd, 0);

        switch (mMode) {
            case 0:
                mTabViewContainer.setGravity(Gravity.START);
                break;
            case 1:
                mTabViewContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
        }

        updateTabViews(true);
    }

    private void updateTabViewLayoutParams(LinearLayout.LayoutParams lp) {
        // Zero width with weight 1 splits the container equally among tabs; every other
        // combination lets each tab wrap its content.
        if (mMode == 1 && mTabGravity == 0) {
            lp.width = 0;
            lp.weight = 1;
        } else {
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.weight = 0;
        }
    }

    /**
     * Inserts at position and renumbers the tabs after it. For example, adding at 1 into A, B, C
     * gives the new tab 1, B 2 and C 3.
     */
    private void configureTab(Tab tab, int position) {
        tab.setPosition(position);
        mTabs.add(position, tab);
        final int count = mTabs.size();
        for (int i = position + 1; i < count; i++) {
            mTabs.get(i).setPosition(i);
        }
    }

    private void addTabView(Tab tab, boolean setSelected) {
        final TabView tabView = createTabView(tab);
        mTabViewContainer.addView(tabView, createLayoutParamsForTabs());
        if (setSelected) {
            tabView.setSelected(true);
        }
    }

    private void addTabView(Tab tab, int position, boolean setSelected) {
        final TabView tabView = createTabView(tab);
        mTabViewContainer.addView(tabView, position, createLayoutParamsForTabs());

        if (setSelected) {
            tabView.setSelected(true);
        }
    }

    /**
     * getChildAt returns null for an out-of-range position, so such calls are ignored.
     */
    public void updateTab(final int position) {
        final TabView tabView = (TabView) mTabViewContainer.getChildAt(position);
        if (tabView != null) {
            tabView.update();
        }
    }

    private void updateAllTabs() {
        for (int i = 0, z = mTabViewContainer.getChildCount(); i < z; i++) {
            updateTab(i);
        }
    }

    /**
     * Every view gets the shared click listener, and a default one that only selects the tab is
     * created if none exists yet.
     */
    private TabView createTabView(@NonNull Tab tab) {
        final TabView tabView = new TabView(getContext(), tab);
        tabView.setFocusable(true);
        tabView.setMinimumWidth(getTabMinWidth());
        if (mTabClickListener == null) {
            mTabClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onResponseTabClick(v);
                }
            };
        }
        tabView.setOnClickListener(mTabClickListener);
        return tabView;
    }

    private LinearLayout.LayoutParams createLayoutParamsForTabs() {
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        updateTabViewLayoutParams(lp);
        return lp;
    }

    private void removeTabViewAt(int position) {
        mTabViewContainer.removeViewAt(position);
        requestLayout();
    }

    /**
     * Before the view has a window or a completed layout, it jumps straight to the target.
     * Otherwise the scroll and the indicator each animate over 300ms.
     */
    private void animateToTab(int newPosition) {
        if (newPosition == -1) {
            return;
        }

        if (getWindowToken() == null || !ViewCompat.isLaidOut(this) || mTabViewContainer.childrenNeedLayout()) {
            // If we don't have a window token, or we haven't been laid out yet just draw the new
            // position now
            setScrollPosition(newPosition, 0f, true);
            return;
        }

        final int startScrollX = getScrollX();
        final int targetScrollX = calculateScrollXForTab(newPosition, 0);

        if (startScrollX != targetScrollX) {
            // Built once with its interpolator and update listener; later calls only reset the
            // start and end values before starting again.
            if (mScrollAnimator == null) {
                mScrollAnimator = new ValueAnimator();
                mScrollAnimator.setInterpolator(new BottomMenuInterpolator());
                mScrollAnimator.setDuration(300L);
                mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        final int animatedIntValue = (Integer) animator.getAnimatedValue();
                        scrollTo(animatedIntValue, 0);
                    }
                });
            }
            mScrollAnimator.setIntValues(startScrollX, targetScrollX);
            mScrollAnimator.start();
        }

        // Now animate the indicator
        mTabViewContainer.animateIndicatorToPosition(newPosition, 300);
    }

    public void selectTab(final int index) {
        // An out-of-range index is ignored.
        if (index >= 0 && index < mTabs.size()) {
            selectTab(mTabs.get(index));
        }
    }

    public void selectTab(Tab tab) {
        selectTab(tab, true);
    }

    /**
     * Selecting the current tab again fires onTabReselected and recentres it; two nulls do
     * nothing. Otherwise the view state and indicator are updated first, unless updateIndicator is
     * false, then onTabUnselected fires for the old tab and onTabSelected for the new one. Passing
     * null clears the selection after the unselect callback.
     */
    public void selectTab(final Tab tab, boolean updateIndicator) {
        final Tab currentTab = mSelectedTab;

        if (currentTab == tab) {
            if (currentTab != null) {
                if (mOnTabSelectedListener != null) {
                    mOnTabSelectedListener.onTabReselected(currentTab);
                }
                animateToTab(tab.getPosition());
            }
        } else {
            final int newPosition = tab != null ? tab.getPosition() : -1;
            if (updateIndicator) {
                if (newPosition != -1) {
                    setSelectedTabView(newPosition);
                }
                // With no previous tab, or a detached one, there is nothing to animate from, so
                // the indicator is drawn directly at the new position.
                if ((currentTab == null || currentTab.getPosition() == -1) && newPosition != -1) {
                    // If we don't currently have a tab, just draw the indicator
                    setScrollPosition(newPosition, 0f, true);
                } else {
                    animateToTab(newPosition);
                }
            }
            if (currentTab != null) {
                if (mOnTabSelectedListener != null) {
                    mOnTabSelectedListener.onTabUnselected(currentTab);
                }
            }
            // Assigned after onTabUnselected and before onTabSelected, so getSelectedTabPosition
            // already reports the new tab inside onTabSelected.
            mSelectedTab = tab;
            if (mSelectedTab != null) {
                if (mOnTabSelectedListener != null) {
                    mOnTabSelectedListener.onTabSelected(tab);
                }
            }
        }
    }

    public void setLineColor(int color) {
        mTopBottomLinePaint.setColor(color);
        requestLayout();
    }

    /**
     * A null list is ignored. Tabs are rebuilt from each entry's "tabName", and the data is kept
     * for later clicks. Then index is selected and its "subTabs" are loaded into the capsule row
     * with tabCapsuleIndex selected there.
     */
    public void setTabsFromCapsuleList(List<JSONObject> capsuleDatas, int index, int tabCapsuleIndex) {
        if (capsuleDatas == null) return;
        removeAllTabs();
        this.mCapsuleDatas = capsuleDatas;
        List<String> groupTitles = new ArrayList<>();
        for (JSONObject jsonObject : capsuleDatas) {
            groupTitles.add(jsonObject.getString("tabName"));
        }
        for (int i = 0, z = capsuleDatas.size(); i < z; i++) {
            final Tab tab = newTab().setText(groupTitles.get(i));
            addTab(tab);
        }
        selectTab(index);
        validateCapsuleData(index, tabCapsuleIndex);
    }

    /**
     * The first tab added is selected automatically, then index is selected. An out-of-range index
     * leaves the first tab selected.
     */
    public void setTabsFromList(List<String> lists, int index) {
        if (lists == null) return;
        removeAllTabs();
        for (int i = 0, z = lists.size(); i < z; i++) {
            final Tab tab = newTab().setText(lists.get(i));
            addTab(tab);
        }
        selectTab(index);
    }

    public void setTabsFromPagerAdapter(@NonNull PagerAdapter adapter) {
        setTabsFromPagerAdapter(adapter, 0);
    }

    /**
     * Rebuilds all tabs from the adapter's page titles. A start margin is applied only when
     * positive, pick styling only for pick-type containers, and red-dot layout last, once every
     * tab view exists.
     */
    public void setTabsFromPagerAdapter(@NonNull PagerAdapter adapter, int marginStart) {
        removeAllTabs();
        final int adapterCount = adapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            final Tab tab = newTab().setText(adapter.getPageTitle(i));
            if (marginStart > 0) {
                tab.setMarginStart(marginStart);
            }
            if (mHoldContainer != null && mHoldContainer.isPickType()) {
                tab.setPickType();
                tab.setPickMajorTextSize(tabPickMajorSize);
                tab.setPickTextSize(tabPickSize);
                // For example, tabPickMajor 2 marks tabs 0 and 1 as major; values of 0 or below
                // mark none.
                if (tabPickMajor > 0) {
                    if (i < tabPickMajor) {
                        tab.setMajor();
                    }
                }
            }
            addTab(tab);
        }
        handleRedDotParams(adapter);
    }

    /**
     * Holds no fields of its own; it exists so this view's saved state round-trips through a
     * Parcel.
     */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
        }
    }

}
