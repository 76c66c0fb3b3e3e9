/*
 * Implements a horizontally scrolling tab bar. Each DPLTab2 model is kept in mTabs with its
 * position, and a matching TabViewV2 sits at the same child index inside one TabViewContainerV2,
 * which also draws the selection indicator. Tabs are built by hand, from a PageAdapter, from a
 * title list or from capsule JSON data. Selection runs through selectTab, which marks the chosen
 * view, scrolls or animates the strip and indicator, and then fires the unselected and selected
 * callbacks. Optional red-dot badges are painted over the children in dispatchDraw from per-tab
 * count arrays. Apart from the constructors and ensureRedDotCapacity, each method first offers its
 * call to an ISurgeon hook and runs its own body only when the hook declines.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.animation.ValueAnimator;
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

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dpl.component.tab.PageAdapter;
import com.alibaba.wireless.dpl.component.tab.listener.DPLTabLayoutEdgeCallback;
import com.alibaba.wireless.dpl.component.tab.listener.DPLTabLayoutOnPageChangeListenerV2;
import com.alibaba.wireless.dpl.component.tab.listener.IDPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListenerV2;
import com.alibaba.wireless.dpl.component.tab.listener.ViewPagerOnTabSelectedListenerV2;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * TabLayout provides a horizontal layout to display tabs.
 * <p>
 * <p>Population of the tabs to display is done through {@link DPLTab2} instances. You create tabs
 * via {@link #newTab()} and add them to the layout via one of the
 * {@link #addTab(DPLTab2)} variants.</p>
 * <p>
 * <p>You can also set a {@link OnTabSelectedListenerV2} via
 * {@link #setOnTabSelectedListener(OnTabSelectedListenerV2)} to be notified when
 * the selected tab changes.</p>
 * <p>
 * <p>To link this layout with a {@link ViewPager2}, use {@link #setupWithViewPager(ViewPager2)}.</p>
 */
public class DPLTabLayoutV2 extends HorizontalScrollView implements IDPLTabLayout {
    /**
     * Hook read at the top of each method. When InstrumentAPI.support accepts the method's string
     * key, the receiver and arguments go to surgeon$dispatch, and its return value, if any,
     * replaces the method's own body. Keys are distinct per method in this class, while each
     * anonymous class numbers its own keys from "1".
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Tab models in display order. The add and remove paths keep index i here in step with child i
     * of mTabViewContainer, and they rewrite the stored position of every later tab after an
     * insert or a removal.
     */
    protected final ArrayList<DPLTab2> mTabs = new ArrayList<>();
    /**
     * Currently selected tab, or null. It is assigned only in selectTab and cleared by
     * removeAllTabs. A tab removed while selected stays here with position -1 until a new
     * selection replaces it.
     */
    protected DPLTab2 mSelectedTab;
    protected boolean mTabTextIsBold = false;
    protected TabViewContainerV2 mTabViewContainer;
    /**
     * Integer.MAX_VALUE until onMeasure first runs with a width mode other than UNSPECIFIED.
     */
    protected int mTabMaxWidth = Integer.MAX_VALUE;
    /**
     * -1 means no orientation was configured, which makes hasIcon return false. The value 1 is
     * what isTabIconHorizontal tests, and any value other than 0 picks the smaller default icon
     * size in the constructor.
     */
    protected int mTabIconOrientation = -1;
    protected boolean mTabRedDotBackgroundIsRed = true;
    protected boolean show99plus = false;
    /**
     * Created lazily by animateToTab and reused, so only one scroll animation exists per layout.
     */
    protected ValueAnimator mScrollAnimator;
    /**
     * While this animator is running, setScrollPosition returns early without moving the strip or
     * the indicator.
     */
    protected ValueAnimator mIndicatorAnimator;
    protected int mContentInsetStart;
    protected int mContentInsetEnd;
    /**
     * Tab mode. Value 1 forces the strip to the layout's width, centres it and gives tabs equal
     * weight when gravity is 0. Value 0 starts tabs at the start edge, applies the scrollable
     * minimum width and centres the selected tab by scrolling.
     */
    protected int mMode;
    protected int mTabGravity;
    /**
     * -1 when the tabMinWidth attribute is absent; getTabMinWidth then falls back to a mode-based
     * default.
     */
    protected int mRequestedTabMinWidth;
    /**
     * -1 when absent. onMeasure then derives mTabMaxWidth from the measured width instead.
     */
    protected int mRequestedTabMaxWidth;
    protected final int mTabBackgroundResId;
    /**
     * Default minimum tab width used only in mode 0 when no explicit minimum was requested.
     */
    protected final int mScrollableTabMinWidth;
    protected OnTabSelectedListenerV2 mOnTabSelectedListener;
    protected int mTabIndicatorWidth = 0;
    protected float mTabTextMultiLineSize;
    protected View.OnClickListener mTabClickListener;
    protected CapsuleTabV2 mCapsuleTab;
    /**
     * Badge count per tab index, read in dispatchDraw. A value of 0 or less draws no badge. The
     * array is sized by handleRedDotParams and grown by ensureRedDotCapacity.
     */
    private int[] nums;
    /**
     * Parallel to nums. When true, the tab shows a plain dot without text, as long as its count is
     * positive.
     */
    private boolean[] onlyDots;
    protected Paint mIndexPaint = new Paint();
    /**
     * Vertical shift added to the badge centre so the drawn number's baseline centres the glyphs
     * on the dot. It is computed once in handleRedDot.
     */
    protected float offY;
    /**
     * Badge bitmap for counts below 10.
     */
    protected Bitmap redDotSmall;
    /**
     * Badge bitmap for counts of 10 and above.
     */
    protected Bitmap redDotBig;
    /**
     * Badge bitmap for dot-only badges.
     */
    protected Bitmap redDotNoText;
    /**
     * Owning container passed to the four-argument constructor and null otherwise. When it reports
     * isPickType, setTabsFromPagerAdapter applies the pick flags and sizes to each tab.
     */
    protected DPLTabContainer mHoldContainer;
    protected Paint mTopBottomLinePaint;
    /**
     * Capsule entries from setTabsFromCapsuleList, one per top-level tab. Each entry is read for
     * "tabName" when tabs are built and for "subTabs" when the capsule bar is refreshed.
     */
    private List<JSONObject> mCapsuleDatas;
    private DPLTabLayoutEdgeCallback mTabLayoutEdgeCallback;
    /**
     * The pager and its callback are kept so that a later setupWithViewPager can unregister the
     * old callback before registering a new one.
     */
    private ViewPager2 mViewPager;
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;
    /**
     * Badge offsets in dp, added to the badge anchor point in dispatchDraw after conversion to
     * pixels.
     */
    private int redDotOffX = 0;
    private int redDotOffY = 0;
    /**
     * Tab margins in dp, applied to tab views only by handleRedDotParams.
     */
    private int tabMarginLeft = 0;
    private int tabMarginRight = 0;
    protected int mTabPaddingStart;
    protected int mTabPaddingTop;
    protected int mTabPaddingEnd;
    protected int mTabPaddingBottom;
    protected int mTabHeight;
    protected int mTabIconSize;
    protected boolean mTabScaleText;
    protected boolean mTabFillViewPort;
    protected boolean mTabHasDivider;
    protected boolean mTabBottom;
    protected boolean mDrawTopBottomLineEnable;
    protected boolean mTabRedDot;
    protected int mTabLineMargin;
    protected int mTabTextAppearance;
    protected float mTabTextSize;
    protected ColorStateList mTabTextColors;
    /**
     * Number of leading tabs flagged as major in pick mode; -1 when the attribute is absent, which
     * flags none.
     */
    protected int tabPickMajor;
    /**
     * Pick text sizes in pixels, stored as floats; -1 when the attribute is absent. They are
     * handed to every tab in pick mode.
     */
    protected float tabPickMajorSize;
    protected float tabPickSize;

    /**
     * Creates a new TabLayout view.
     *
     * @param context the context to use when creating the view
     */
    public DPLTabLayoutV2(Context context) {
        this(context, null);
    }

    /**
     * Creates a new TabLayout view.
     *
     * @param context the context to use when creating the view
     * @param attrs   the attributes to use when styling the view
     */
    public DPLTabLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates a new TabLayout view.
     *
     * @param context  The {@link Context the TabLayout is running in, through which it can
     *                 access the current theme, resources, etc.}
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle An attribute in the current theme that contains a
     *                 reference to a style resource that supplies default values for
     */
    public DPLTabLayoutV2(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null);
    }

    /**
     * Creates a new TabLayout view.
     *
     * @param context  The {@link Context the TabLayout is running in, through which it can
     *                 access the current theme, resources, etc.}
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle An attribute in the current theme that contains a
     *                 reference to a style resource that supplies default values for
     * @param holder   the parent component
     */
    public DPLTabLayoutV2(Context context, AttributeSet attrs, int defStyle, DPLTabContainer holder) {
        // The holder is stored before any attribute is read. It may be null for the shorter
        // constructors, and every later use checks it for null.
        super(context, attrs, defStyle);
        // The layout scrolls only through scrollTo and the animator, so the horizontal scroll bar
        // is turned off.
        this.setHorizontalScrollBarEnabled(false);
        mHoldContainer = holder;
        mTopBottomLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTopBottomLinePaint.setColor(getResources().getColor(R.color.NeutralColor_N1_4));
        // Style values come from the XML attributes, then the theme's defStyle attribute, then the
        // default DPL tab style. This TypedArray must stay open until every read below, including
        // the ones in initTabContainer, has finished.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TabLayout,
                defStyle, R.style.Base_Widget_Design_DPLTabLayout);

        // The shared tabPadding value, or 0, seeds all four sides. Each side-specific attribute
        // then overrides its own side. For example, tabPadding 8px with tabPaddingTop 2px gives
        // start 8, top 2, end 8, bottom 8.
        mTabPaddingBottom = mTabPaddingEnd = mTabPaddingTop = mTabPaddingStart = attributes.getDimensionPixelSize(
                R.styleable.TabLayout_tabPadding, 0);
        mTabPaddingStart = attributes.getDimensionPixelSize(
                R.styleable.TabLayout_tabPaddingStart, mTabPaddingStart);
        mTabPaddingTop = attributes.getDimensionPixelSize(
                R.styleable.TabLayout_tabPaddingTop, mTabPaddingTop);
        mTabPaddingEnd = attributes.getDimensionPixelSize(
                R.styleable.TabLayout_tabPaddingEnd, mTabPaddingEnd);
        mTabPaddingBottom =
                attributes.getDimensionPixelSize(R.styleable.TabLayout_tabPaddingBottom,
                        mTabPaddingBottom);

        // Content height without the view's own padding. onMeasure adds getPaddingTop and
        // getPaddingBottom to it to get the ideal height.
        mTabHeight = attributes.getDimensionPixelSize(R.styleable.TabLayout_tabHeight,
                getResources().getDimensionPixelSize(R.dimen.dpl_tab_height));

        // Read only when present, so an absent attribute leaves the -1 "no orientation" value in
        // place.
        if (attributes.hasValue(R.styleable.TabLayout_tabIconOrientation)) {
            mTabIconOrientation =
                    attributes.getInt(R.styleable.TabLayout_tabIconOrientation, 0);
        }

        // mTabIconSize stays 0 unless the attribute is given. The fallback size depends on the
        // orientation read above, so that read must come first.
        if (attributes.hasValue(R.styleable.TabLayout_tabIconSize)) {
            int defaultIcon =
                    getResources().getDimensionPixelSize(R.dimen.dpl_tab_icon_24);
            int defaultIconH =
                    getResources().getDimensionPixelSize(R.dimen.dpl_tab_icon_16);

            // Only orientation 0 keeps the 24 dimension. Any other value, including the unset -1,
            // falls back to the 16 dimension.
            defaultIcon = mTabIconOrientation != 0
                    ? defaultIconH : defaultIcon;
            mTabIconSize =
                    attributes.getDimensionPixelSize(R.styleable.TabLayout_tabIconSize,
                            defaultIcon);

        }

        // Each flag below keeps its field default when its attribute is absent. That default is
        // false for all of them except mTabRedDotBackgroundIsRed, which starts true.
        if (attributes.hasValue(R.styleable.TabLayout_tabScaleText)) {
            mTabScaleText =
                    attributes.getBoolean(R.styleable.TabLayout_tabScaleText, false);
        }

        if (attributes.hasValue(R.styleable.TabLayout_tabFillViewPort)) {
            mTabFillViewPort =
                    attributes.getBoolean(R.styleable.TabLayout_tabFillViewPort, false);
        }

        if (attributes.hasValue(R.styleable.TabLayout_tabDivider)) {
            mTabHasDivider =
                    attributes.getBoolean(R.styleable.TabLayout_tabDivider, false);
        }

        if (attributes.hasValue(R.styleable.TabLayout_tabBottom)) {
            mTabBottom = attributes.getBoolean(R.styleable.TabLayout_tabBottom, false);
        }

        if (attributes.hasValue(R.styleable.TabLayout_tabDrawTopBottomLine)) {
            mDrawTopBottomLineEnable =
                    attributes.getBoolean(R.styleable.TabLayout_tabDrawTopBottomLine, false);
        }

        if (attributes.hasValue(R.styleable.TabLayout_tabRedDot)) {
            mTabRedDot = attributes.getBoolean(R.styleable.TabLayout_tabRedDot, false);
        }
        // When this attribute is absent, the red background bitmaps and the light text paint are
        // used by handleRedDot.
        if (attributes.hasValue(R.styleable.TabLayout_tabRedDotBackgroundIdRed)) {
            mTabRedDotBackgroundIsRed = attributes.getBoolean(R.styleable.TabLayout_tabRedDotBackgroundIdRed, false);
        }

        // mTabLineMargin must be set here, before initTabContainer, because that method forwards
        // this field rather than re-reading the attribute.
        if (attributes.hasValue(R.styleable.TabLayout_tabLineMargin)) {
            mTabLineMargin =
                    attributes.getDimensionPixelSize(R.styleable.TabLayout_tabLineMargin, 0);
        }

        // Create the tab strip.
        initTabContainer(context, attributes);

        // Text styling

        mTabTextAppearance = attributes.getResourceId(R.styleable.TabLayout_tabTextAppearance,
                R.style.Base_TextAppearance_Design_DPLTab);
        // A second TypedArray is opened on the text appearance style. The finally block recycles
        // it even when a read throws.
        TypedArray ta = context.obtainStyledAttributes(mTabTextAppearance,
                R.styleable.TextAppearance);
        try {
            // A text size of 0 results when the appearance defines none.
            mTabTextSize = ta.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, 0);
            mTabTextColors = ta.getColorStateList(R.styleable.TextAppearance_android_textColor);
        } finally {
            ta.recycle();
        }

        // An explicit tabTextColor replaces the appearance's color list entirely.
        if (attributes.hasValue(R.styleable.TabLayout_tabTextColor)) {
            // If we have an explicit text color set, use it instead
            mTabTextColors = attributes.getColorStateList(R.styleable.TabLayout_tabTextColor);
        }

        // The selected color is merged with the default color of whatever list is current at this
        // point.
        if (attributes.hasValue(R.styleable.TabLayout_tabSelectedTextColor)) {
            // We have an explicit selected text color set, so we need to merge it with the
            // current colors.
            final int selected = attributes.getColor(
                    R.styleable.TabLayout_tabSelectedTextColor, 0);
            // This needs mTabTextColors to be non-null here, so the appearance or tabTextColor
            // must supply a color. Otherwise getDefaultColor throws.
            mTabTextColors = createColorStateList(mTabTextColors.getDefaultColor(), selected);
        }

        // A negative default means "not given"; setTabsFromPagerAdapter marks major tabs only when
        // the value is positive.
        tabPickMajor = attributes.getInt(R.styleable.TabLayout_tabPickMajor, -1);
        // Dimension reads return pixel ints that are stored as floats, with -1 meaning unset.
        tabPickMajorSize = attributes.getDimensionPixelSize(R.styleable.TabLayout_tabPickMajorSize, -1);
        tabPickSize = attributes.getDimensionPixelSize(R.styleable.TabLayout_tabPickSize, -1);

        //Tab 最小宽度
        mRequestedTabMinWidth = attributes.getDimensionPixelSize(
                R.styleable.TabLayout_tabMinWidth, -1);

        //Tab 最大宽度
        mRequestedTabMaxWidth = attributes.getDimensionPixelSize(
                R.styleable.TabLayout_tabMaxWidth, -1);

        //Tab 背景资源ID
        mTabBackgroundResId = attributes.getResourceId(R.styleable.TabLayout_tabBackground, 0);

        //Tab 内容的开始偏移
        mContentInsetStart = attributes.getDimensionPixelSize(
                R.styleable.TabLayout_tabContentStart, 0);

        //Tab 内容的结尾偏移
        mContentInsetEnd = attributes.getDimensionPixelSize(
                R.styleable.TabLayout_tabContentEnd, 0);

        //Tab 模式
        mMode = attributes.getInt(R.styleable.TabLayout_tabMode, 1);

        //Tab 显示模式
        mTabGravity = attributes.getInt(R.styleable.TabLayout_tabGravity, 0);

        // This is the last read of the styled attributes. Any attribute read added after this line
        // would fail on a recycled array.
        attributes.recycle();

        // Resources
        final Resources res = getResources();
        // These two values come from resources rather than from style attributes, so XML cannot
        // override them.
        mTabTextMultiLineSize = res.getDimensionPixelSize(R.dimen.dpl_tab_text_size_2line);
        mScrollableTabMinWidth = res.getDimensionPixelSize(R.dimen.dpl_tab_scrollable_min_width);

        // Now apply the tab mode and gravity
        applyModeAndGravity();

        // Badge bitmaps and paint are prepared only when the red-dot attribute was enabled.
        // Otherwise dispatchDraw and setNum never use them.
        handleRedDot();
    }

    /**
     * Builds the single child strip that holds all tab views and draws the indicator. A
     * HorizontalScrollView accepts only one direct child, so this can run only once per instance.
     * With null attributes the indicator keeps the container's own defaults.
     */
    public void initTabContainer(Context context, TypedArray attributes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, attributes});
            return;
        }

        // The strip wraps its content horizontally so it can grow wider than the layout and
        // scroll. It matches the parent vertically.
        TabViewContainerV2 tabViewContainerV2 = new TabViewContainerV2(context, this);
        addView(tabViewContainerV2, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mTabViewContainer = tabViewContainerV2;
        if (attributes != null) {
            tabViewContainerV2.setSelectedIndicatorWidth(attributes.getDimensionPixelSize(
                    R.styleable.TabLayout_tabIndicatorWidth, 0));
            tabViewContainerV2.setSelectedIndicatorHeight(attributes.getDimensionPixelSize(
                    R.styleable.TabLayout_tabIndicatorHeight, 0));
            tabViewContainerV2.setSelectedIndicatorColor(attributes.getColor(
                    R.styleable.TabLayout_tabIndicatorColor, 0));
            tabViewContainerV2.setSelectedIndicatorGradient(attributes.getBoolean(
                    R.styleable.TabLayout_tabIndicatorGradient, false));
            tabViewContainerV2.setSelectedIndicatorRoundGradient(attributes.getBoolean(
                    R.styleable.TabLayout_tabIndicatorRoundGradient, false));
            tabViewContainerV2.setSelectedIndicatorRoundCorner(attributes.getDimensionPixelSize(
                    R.styleable.TabLayout_tabIndicatorRoundCorner, 0));
            tabViewContainerV2.setSelectedIndicatorVerticalDelta(attributes.getDimensionPixelSize(
                    R.styleable.TabLayout_tabIndicatorVerticalDelta, 0));
            tabViewContainerV2.setSelectedIndicatorHorizontalDelta(attributes.getDimensionPixelSize(
                    R.styleable.TabLayout_tabIndicatorHorizontalDelta, 0));
            // The forwarded value is the field read in the constructor, so that read must have run
            // before this call.
            if (attributes.hasValue(R.styleable.TabLayout_tabLineMargin)) {
                tabViewContainerV2.setLineMargin(mTabLineMargin);
            }
        }
    }

    /**
     * Only records the value for getSetupTabIndicatorWidth. It does not change the width the
     * container draws, which getIndicatorWidth reports.
     */
    public void setTabIndicatorWidth(int width) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, width});
            return;
        }

        mTabIndicatorWidth = width;
    }

    public int getSetupTabIndicatorWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }

        return mTabIndicatorWidth;
    }

    /**
     * Only stores the value. No existing tab is updated or re-laid out here.
     */
    public void setTabPaddingStart(int tabPaddingStart) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, tabPaddingStart});
            return;
        }
        mTabPaddingStart = tabPaddingStart;
    }

    public void setTabPaddingEnd(int tabPaddingEnd) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, tabPaddingEnd});
            return;
        }
        mTabPaddingEnd = tabPaddingEnd;
    }

    /**
     * requestLayout makes onMeasure run again so the new height enters the ideal-height
     * calculation.
     */
    public void setTabLayoutHeight(int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, height});
            return;
        }

        mTabHeight = height;
        requestLayout();
    }

    /**
     * set the capsule tab bar
     *
     * @param capsuleTab capsule tab
     */
    public void setCapsuleTab(CapsuleTabV2 capsuleTab) {
        // Links the capsule bar in both directions. The capsule bar then receives sub-tab data and
        // selection from validateCapsuleData and selectCapsuleTab. A null argument throws at the
        // back-link.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, capsuleTab});
            return;
        }

        mCapsuleTab = capsuleTab;
        mCapsuleTab.setDPLTabLayout(this);
    }

    /**
     * Only stores the flag; nothing is re-laid out by this call.
     */
    public void setTabFillViewPort(boolean tabFillViewPort) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, tabFillViewPort});
            return;
        }

        mTabFillViewPort = tabFillViewPort;
    }

    /**
     * Set the margin of the bottom line
     *
     * @param margin line margin
     */
    public void setBottomLineMargin(int margin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, margin});
            return;
        }

        // Forwarded straight to the strip, which owns the line and indicator drawing.
        mTabViewContainer.setLineMargin(margin);
    }

    /**
     * Set the color of the selected tab indicator.
     *
     * @param color color of the selected tab indicator
     */
    public void setSelectedTabIndicatorColor(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, color});
            return;
        }

        mTabViewContainer.setSelectedIndicatorColor(color);
    }

    /**
     * Returns the color of the selected tab indicator.
     */
    public int getSelectedTabIndicatorColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Integer) surgeon.surgeon$dispatch("11", new Object[]{this});
        }

        // Read back from the strip, which holds the value actually used for drawing.
        return mTabViewContainer.getSelectedIndicatorColor();
    }

    public int getIndicatorWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Integer) surgeon.surgeon$dispatch("12", new Object[]{this});
        }

        // Width the strip uses for the indicator. It is separate from the value stored by
        // setTabIndicatorWidth.
        return mTabViewContainer.getIndicatorWidth();
    }

    /**
     * Set the height of the selected tab indicator.
     *
     * @param height height of indicator
     */
    public void setSelectedTabIndicatorHeight(int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, height});
            return;
        }

        mTabViewContainer.setSelectedIndicatorHeight(height);
    }

    /**
     * The cast assumes every strip child is a TabViewV2, which holds for children added through
     * addTabView. An index outside the child range yields null from getChildAt.
     */
    public TabViewV2 getTabView(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (TabViewV2) surgeon.surgeon$dispatch("14", new Object[]{this, position});
        }

        return (TabViewV2) mTabViewContainer.getChildAt(position);
    }

    /**
     * Read back from the strip.
     */
    public int getSelectedTabIndicatorHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Integer) surgeon.surgeon$dispatch("15", new Object[]{this});
        }

        return mTabViewContainer.getSelectedIndicatorHeight();
    }

    /**
     * scroll tab position
     *
     * @param position             Position to scroll to.
     * @param positionOffset       Value from [0, 1) indicating the offset from {@code position}.
     * @param updateSelectedForTab updateing the selected tab index
     */
    public void setScrollPosition(int position, float positionOffset,
                                  boolean updateSelectedForTab) {
        // Called with fractional positions while a pager is being dragged, as well as with whole
        // positions from selectTab and animateToTab.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, position, positionOffset,
                    updateSelectedForTab});
            return;
        }

        // An indicator animation that is already running takes priority, so drag updates are
        // dropped until it ends.
        if (mIndicatorAnimator != null && mIndicatorAnimator.isRunning()) {
            return;
        }
        // Out-of-range positions are ignored, which also covers an empty strip.
        if (position < 0 || position >= mTabViewContainer.getChildCount()) {
            return;
        }

        // The indicator moves first, then the strip scrolls to keep the tab in view.
        mTabViewContainer.setIndicatorPositionFromTabPosition(position, positionOffset);

        final int scrollX = calculateScrollXForTab(position, positionOffset);
        scrollTo(scrollX, 0);

        if (updateSelectedForTab) {
            // Rounding picks whichever tab is nearer. For example, position 2 with offset 0.6
            // marks view 3 as selected. Only the views' selected state changes here; mSelectedTab
            // and the listeners are left alone.
            setSelectedTabView(Math.round(position + positionOffset));
        }

    }

    private float getScrollPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Float) surgeon.surgeon$dispatch("17", new Object[]{this});
        }

        // The strip's current indicator position, which can be fractional during a drag.
        return mTabViewContainer.getIndicatorPosition();
    }

    /**
     * Add a tab to this layout. The tab will be added at the end of the list.
     * If this is the first tab to be added it will become the selected tab.
     *
     * @param tab Tab to add
     */
    public void addTab(DPLTab2 tab) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, tab});
            return;
        }

        // The first tab added to an empty layout becomes selected.
        addTab(tab, mTabs.isEmpty());
    }

    /**
     * Add a tab to this layout. The tab will be inserted at <code>position</code>.
     * If this is the first tab to be added it will become the selected tab.
     *
     * @param tab      The tab to add
     * @param position The new position of the tab
     */
    public void addTab(DPLTab2 tab, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, tab, position});
            return;
        }

        // As with the single-argument form, the tab is selected only when the list was empty
        // beforehand.
        addTab(tab, position, mTabs.isEmpty());
    }

    /**
     * Add a tab to this layout. The tab will be added at the end of the list.
     *
     * @param tab         Tab to add
     * @param setSelected True if the added tab should become the selected tab.
     */
    public void addTab(DPLTab2 tab, boolean setSelected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, tab, setSelected});
            return;
        }

        // Tabs must come from this layout's newTab. A tab made by another layout is rejected
        // before any view is added.
        if (tab.getParent() != this) {
            throw new IllegalArgumentException("Tab belongs to a different DPLTabLayout.");
        }
        // The view is added first, then the model is appended at index mTabs.size() with that
        // position, and only then selected. select relies on the position already being set.
        addTabView(tab, setSelected);
        configureTab(tab, mTabs.size());
        if (setSelected) {
            tab.select();
        }
    }

    /**
     * Add a tab to this layout. The tab will be inserted at <code>position</code>.
     *
     * @param tab         The tab to add
     * @param position    The new position of the tab
     * @param setSelected True if the added tab should become the selected tab.
     */
    public void addTab(DPLTab2 tab, int position, boolean setSelected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, tab, position, setSelected});
            return;
        }

        // Same ownership check as the appending variant.
        if (tab.getParent() != this) {
            throw new IllegalArgumentException("Tab belongs to a different DPLTabLayout.");
        }
        // The view and the model go to the same index, so position must be between 0 and the
        // current tab count.
        addTabView(tab, position, setSelected);
        configureTab(tab, position);
        if (setSelected) {
            tab.select();
        }
    }

    /**
     * Set a {@link OnTabSelectedListenerV2} that will be invoked when tab selection
     * changes.
     *
     * @param listener The listener to set
     */
    public void setOnTabSelectedListener(OnTabSelectedListenerV2 listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, listener});
            return;
        }

        // There is only one listener slot. setupWithViewPager overwrites whatever was set here.
        mOnTabSelectedListener = listener;
    }

    /**
     * Create and return a new {@link DPLTab2}. You need to manually add
     * this using {@link #addTab(DPLTab2)} or a related method.
     *
     * @return A new Tab
     * @see #addTab(DPLTab2)
     */
    public DPLTab2 newTab() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (DPLTab2) surgeon.surgeon$dispatch("23", new Object[]{this});
        }

        // The new tab is bound to this layout but is not in mTabs or on screen until an addTab
        // call.
        return new DPLTab2(this);
    }

    /**
     * create a new tab with text
     */
    public DPLTab2 newTab(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (DPLTab2) surgeon.surgeon$dispatch("24", new Object[]{this, text});
        }

        DPLTab2 tab = new DPLTab2(this);
        // Title text is set before the tab is added, so its view is created with the text already
        // present.
        tab.setText(text);
        return tab;
    }

    /**
     * Returns the number of tabs currently registered with the action bar.
     *
     * @return Tab count
     */
    public int getTabCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (Integer) surgeon.surgeon$dispatch("25", new Object[]{this});
        }

        // Counts models, not views. The two agree as long as tabs are added and removed through
        // this class.
        return mTabs.size();
    }

    /**
     * Returns the tab at the specified index.
     */
    public DPLTab2 getTabAt(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return (DPLTab2) surgeon.surgeon$dispatch("26", new Object[]{this, index});
        }

        // Throws IndexOutOfBoundsException for indices outside the list.
        return mTabs.get(index);
    }

    /**
     * Returns the position of the current selected tab.
     *
     * @return selected tab position, or {@code -1} if there isn't a selected tab.
     */
    public int getSelectedTabPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (Integer) surgeon.surgeon$dispatch("27", new Object[]{this});
        }

        // A tab removed while selected reports -1 here, because removeTabAt resets its position.
        return mSelectedTab != null ? mSelectedTab.getPosition() : -1;
    }

    /**
     * Remove a tab from the layout. If the removed tab was selected it will be deselected
     * and another tab will be selected if present.
     *
     * @param tab The tab to remove
     */
    public void removeTab(DPLTab2 tab) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, tab});
            return;
        }

        // A tab from another layout is rejected before its position is used to remove anything
        // here.
        if (tab.getParent() != this) {
            throw new IllegalArgumentException("Tab does not belong to this DPLTabLayout.");
        }

        removeTabAt(tab.getPosition());
    }

    /**
     * Remove a tab from the layout. If the removed tab was selected it will be deselected
     * and another tab will be selected if present.
     *
     * @param position Position of the tab to remove
     */
    public void removeTabAt(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this, position});
            return;
        }

        // The selection is captured before any removal shifts positions. With no selection it
        // defaults to 0, so removing index 0 then selects the new first tab.
        final int selectedTabPosition =
                mSelectedTab != null ? mSelectedTab.getPosition() : 0;
        // The view goes first so that views and models stay aligned at the same indices.
        removeTabViewAt(position);

        final DPLTab2 removedTab = mTabs.remove(position);
        if (removedTab != null) {
            // The removed tab is marked detached. If it was selected, selectTab later sees
            // position -1 and jumps rather than animates.
            removedTab.setPosition(-1);
        }

        final int newTabCount = mTabs.size();
        // Every tab after the removed one moves down by one position.
        for (int i = position; i < newTabCount; i++) {
            mTabs.get(i).setPosition(i);
        }

        // Only removing the selected tab moves the selection, to its left neighbour or to the
        // first tab. For example, removing selected index 2 of four tabs selects the tab now at
        // index 1; removing the last tab clears the selection.
        if (selectedTabPosition == position) {
            selectTab(mTabs.isEmpty() ? null : mTabs.get(Math.max(0, position - 1)));
        }
    }

    /**
     * Remove all tabs from the action bar and deselect the current tab.
     */
    public void removeAllTabs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this});
            return;
        }

        // Remove all the views
        mTabViewContainer.removeAllViews();

        // Removing through the iterator avoids a ConcurrentModificationException while the
        // positions are reset to -1.
        for (final Iterator<DPLTab2> i = mTabs.iterator(); i.hasNext(); ) {
            final DPLTab2 tab = i.next();
            i.remove();
            tab.setPosition(-1);
        }

        // The selection is cleared directly, so no onTabUnselected callback fires for the old tab.
        mSelectedTab = null;
    }

    /**
     * Set the behavior mode for the Tabs in this layout.
     *
     * @param mode the tab mode
     */
    public void setTabMode(int mode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this, mode});
            return;
        }

        // Setting the current mode again does nothing; a real change reapplies gravity, padding
        // and tab layout params.
        if (mode != mMode) {
            mMode = mode;
            applyModeAndGravity();
        }
    }

    /**
     * Returns the current mode used by this {@link  DPLTabLayoutV2}.
     *
     * @see #setTabMode(int)
     */
    public int getTabMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            return (Integer) surgeon.surgeon$dispatch("32", new Object[]{this});
        }

        return mMode;
    }

    /**
     * Set the gravity to use when laying out the tabs.
     *
     * @param gravity the tab gravity
     */
    public void setTabGravity(int gravity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{this, gravity});
            return;
        }

        // A change in gravity alters whether tabs share the width by weight, so the tab views are
        // refreshed.
        if (mTabGravity != gravity) {
            mTabGravity = gravity;
            applyModeAndGravity();
        }
    }

    /**
     * Returns the current gravity used for laying out tabs.
     *
     * @see #setTabGravity(int)
     */
    public int getTabGravity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            return (Integer) surgeon.surgeon$dispatch("34", new Object[]{this});
        }

        return mTabGravity;
    }

    /**
     * Sets the text colors for the different states (normal, selected) used for the tabs.
     *
     * @see #getTabTextColors()
     */
    public void setTabTextColors(ColorStateList textColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            surgeon.surgeon$dispatch("35", new Object[]{this, textColor});
            return;
        }

        // This is a reference comparison. Passing the same list instance again skips updateAllTabs
        // even if its colors would differ.
        if (mTabTextColors != textColor) {
            mTabTextColors = textColor;
            updateAllTabs();
        }
    }

    /**
     * Gets the text colors for the different states (normal, selected) used for the tabs.
     */
    public ColorStateList getTabTextColors() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            return (ColorStateList) surgeon.surgeon$dispatch("36", new Object[]{this});
        }

        return mTabTextColors;
    }

    /**
     * Sets the text colors for the different states (normal, selected) used for the tabs.
     *
     * @see #getTabTextColors()
     */
    public void setTabTextColors(int normalColor, int selectedColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon.surgeon$dispatch("37", new Object[]{this, normalColor, selectedColor});
            return;
        }

        // Selected color first, default color second, as built by createColorStateList.
        setTabTextColors(createColorStateList(normalColor, selectedColor));
    }

    /**
     * The one-stop shop for setting up this {@link DPLTabLayoutV2} with a {@link ViewPager2}.
     *
     * @param viewPager the ViewPager2 to link to
     */
    public void setupWithViewPager(ViewPager2 viewPager) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            surgeon.surgeon$dispatch("38", new Object[]{this, viewPager});
            return;
        }

        // An icon id of 0 means no icon is set on the tabs.
        setupWithViewPager(viewPager, 0);
    }

    /**
     * The one-stop shop for setting up this {@link DPLTabLayoutV2} with a {@link ViewPager2}.
     *
     * @param viewPager the ViewPager2 to link to
     * @param iconId    icon resource set on every tab when positive
     */
    public void setupWithViewPager(ViewPager2 viewPager, int iconId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            surgeon.surgeon$dispatch("39", new Object[]{this, viewPager, iconId});
            return;
        }

        // The default listener is built from the same pager, so tab picks are forwarded to that
        // pager.
        setupWithViewPager(viewPager, iconId, new ViewPagerOnTabSelectedListenerV2(viewPager));
    }

    public void setupWithViewPager(ViewPager2 viewPager, int iconId,
                                   OnTabSelectedListenerV2 listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            surgeon.surgeon$dispatch("40", new Object[]{this, viewPager, iconId, listener});
            return;
        }

        // Now we'll populate ourselves from the pager adapter
        final PageAdapter adapter = (PageAdapter) viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }

        setTabsFromPagerAdapter(adapter, iconId);

        // Add ViewPager logic last so that the selected listener fires first
        if (mViewPager != null && mPageChangeCallback != null) {
            // The callback from an earlier setup is unregistered so that an old pager stops
            // driving this layout.
            mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        }
        // The new callback holds this layout and is registered only after the tabs exist, so page
        // events always find their tabs.
        mPageChangeCallback = new DPLTabLayoutOnPageChangeListenerV2(this);
        mViewPager = viewPager;
        viewPager.registerOnPageChangeCallback(mPageChangeCallback);
        // This replaces any earlier listener, including one passed to setOnTabSelectedListener.
        setOnTabSelectedListener(listener);

        // Now we'll select the current one
        if (adapter.getItemCount() > 0) {
            // Brings the tab selection in line with the pager's current page, for example when the
            // pager was restored to page 3.
            final int curItem = viewPager.getCurrentItem();
            if (getSelectedTabPosition() != curItem) {
                selectTab(getTabAt(curItem));
            }
        }

    }

    public void setTabsFromPagerAdapter(final PageAdapter adapter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            surgeon.surgeon$dispatch("41", new Object[]{this, adapter});
            return;
        }

        // An id of 0 builds tabs without icons.
        this.setTabsFromPagerAdapter(adapter, 0);

    }

    public void setTabsFromPagerAdapter(final PageAdapter adapter, int id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
            surgeon.surgeon$dispatch("42", new Object[]{this, adapter, id});
            return;
        }

        // First remove any views currently in the strip
        removeAllTabs();

        // One tab per adapter item; the page title becomes the tab text.
        final int adapterCount = adapter.getItemCount();
        for (int i = 0; i < adapterCount; i++) {
            DPLTab2 tab = newTab(
                    adapter.getPageTitle(i)
            );
            // Only positive resource ids are applied as icons.
            if (id > 0) {
                tab.setIcon(id);
            }
            // Pick mode applies only with a holder that reports it. Every tab then gets the pick
            // flag and both sizes.
            if (mHoldContainer != null && mHoldContainer.isPickType()) {
                tab.setTabPickFalg(true);
                tab.setTabPickMajorSize(tabPickMajorSize);
                tab.setTabPickSize(tabPickSize);
                // The first tabPickMajor tabs are marked major. For example, a value of 2 marks
                // tabs 0 and 1; the unset value -1 marks none.
                if (tabPickMajor > 0 && i < tabPickMajor) {
                    tab.setTabPickMajor(true);
                }
            }
            // Because removeAllTabs emptied the list, the first tab added here becomes selected.
            addTab(tab);
        }

        // Runs after all tab views exist, since it sets margins on each of them and sizes the
        // badge arrays to the new count.
        handleRedDotParams(adapter);
    }


    public void setTabsFromList(List<String> titlelist, int current) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "43")) {
            surgeon.surgeon$dispatch("43", new Object[]{this, titlelist, current});
            return;
        }

        // A null list leaves the current tabs unchanged.
        if (titlelist == null) {
            return;
        }

        removeAllTabs();

        final int adapterCount = titlelist.size();
        for (int i = 0; i < adapterCount; i++) {
            // Tab 0 becomes selected as it is added, so an empty list leaves no tabs and no
            // selection.
            addTab(newTab().setText(titlelist.get(i)));
        }

        // An out-of-range current index is ignored by selectTab, leaving tab 0 selected. For
        // example, current 5 with three titles keeps tab 0.
        selectTab(current);
    }

    public void setTabsFromCapsuleList(List<JSONObject> capsuleTabs, int major, int sub) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "44")) {
            surgeon.surgeon$dispatch("44", new Object[]{this, capsuleTabs, major, sub});
            return;
        }

        // A null list leaves the current tabs and capsule data unchanged.
        if (capsuleTabs == null) {
            return;
        }

        removeAllTabs();

        // The data is stored before selection because validateCapsuleData reads it by major index.
        mCapsuleDatas = capsuleTabs;

        List<String> tabs = new ArrayList<String>();
        for (JSONObject s : capsuleTabs) {
            // Each entry's "tabName" becomes the tab text; a missing key yields a null title.
            tabs.add(s.getString("tabName"));
        }

        final int adapterCount = capsuleTabs.size();
        for (int i = 0; i < adapterCount; i++) {
            addTab(newTab().setText(tabs.get(i)));
        }

        // An out-of-range major index is ignored here, but validateCapsuleData below still indexes
        // with it.
        selectTab(major);

        // Loads the sub-tabs of the major entry into the capsule bar and selects sub.
        validateCapsuleData(major, sub);

    }

    private void updateAllTabs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "45")) {
            surgeon.surgeon$dispatch("45", new Object[]{this});
            return;
        }

        // Iterates views rather than models, so only tabs that have a view are refreshed.
        for (int i = 0, z = mTabViewContainer.getChildCount(); i < z; i++) {
            updateTab(i);
        }
    }

    public View.OnClickListener getTabClickListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "46")) {
            return (View.OnClickListener) surgeon.surgeon$dispatch("46", new Object[]{this});
        }

        // The shared listener set on tab views as they are created; null until the first tab view
        // is made.
        return this.mTabClickListener;
    }

    /**
     * Returns the tab view at the given index.
     */
    public TabViewV2 getTabViewByIndex(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "47")) {
            return (TabViewV2) surgeon.surgeon$dispatch("47", new Object[]{this, position});
        }

        // Same lookup as getTabView, and equally null for an index outside the child range.
        return (TabViewV2) mTabViewContainer.getChildAt(position);
    }

    public int getTabTotalWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "48")) {
            return (Integer) surgeon.surgeon$dispatch("48", new Object[]{this});
        }

        // Measuring with 0 specs means UNSPECIFIED in both directions, so the result is the
        // strip's natural content width. It overwrites the strip's measured size until the next
        // layout pass.
        mTabViewContainer.measure(0, 0);
        return mTabViewContainer.getMeasuredWidth();
    }

    /**
     * Replaces the shared tab click listener. Only tab views created afterwards use it, because
     * createTabView hands each view the listener that is current at that moment.
     */
    public void resetOnTabClickListener(final View.OnClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "49")) {
            surgeon.surgeon$dispatch("49", new Object[]{this, listener});
            return;
        }

        this.mTabClickListener = new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }

                // The last accepted click time is stored as a tag on this layout, so the
                // one-second debounce is shared by all tabs.
                long curTime = System.currentTimeMillis();
                Object object = getTag(R.id.DPL_TAB_CLICK_TIME);
                long preTime = 0L;
                // With no tag yet the previous time counts as 0, so the first click always passes.
                if (object == null) {
                    preTime = 0L;
                } else {
                    // The tag holds a Long written below and is unboxed here.
                    preTime = (long) object;
                }

                // For example, a click at 5000 ms after an accepted one at 4500 ms gives 500 and
                // is ignored; the stored time is not updated by ignored clicks.
                long time = curTime - preTime;

                // ignore clicks within one second of the previous one
                if (time >= 1000) {
                    setTag(R.id.DPL_TAB_CLICK_TIME, Long.valueOf(curTime));
                } else {
                    Log.d("DPLTabLayout", "ignore click before action manager");
                    return;
                }
                TabViewV2 tabView = (TabViewV2) view;
                // Clicking the already selected tab does nothing: no reselect callback and no
                // forwarded click.
                if (tabView.getTab().isSelected()) {
                    return;
                }

                // Selection happens first. In capsule mode the capsule bar is refilled for the new
                // major tab with sub-tab 0 and the caller's listener is not invoked. Otherwise the
                // caller's listener receives the click.
                onResponseTabClick(view);
                if (mCapsuleTab != null) {
                    validateCapsuleData(DPLTabLayoutV2.this.getSelectedTabPosition(), 0);
                } else {
                    if (null != listener) {
                        listener.onClick(view);
                    }
                }

            }
        };

    }

    public void setOnCapsuletabClickListener(CapsuleTabV2.OnCapsuleTabClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "50")) {
            surgeon.surgeon$dispatch("50", new Object[]{this, listener});
            return;
        }

        // Without a capsule bar the listener is dropped.
        if (mCapsuleTab != null) {
            mCapsuleTab.setOnCapsuleTabClickListener(listener);
        }
    }

    public void selectCapsuleTab(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "51")) {
            surgeon.surgeon$dispatch("51", new Object[]{this, position});
            return;
        }

        // Without a capsule bar this is a no-op.
        if (mCapsuleTab != null) {
            mCapsuleTab.selectCapsuleTab(position);
        }
    }

    /**
     * Makes a focusable TabViewV2 for the tab, gives it the minimum width for the current mode,
     * and attaches the shared click listener.
     */
    private TabViewV2 createTabView(final DPLTab2 tab) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "52")) {
            return (TabViewV2) surgeon.surgeon$dispatch("52", new Object[]{this, tab});
        }

        final TabViewV2 tabView = new TabViewV2(getContext(), tab);
        tabView.setFocusable(true);
        tabView.setMinimumWidth(getTabMinWidth());

        // The default listener is created once and then shared by every later tab view unless
        // resetOnTabClickListener replaces it.
        if (mTabClickListener == null) {
            mTabClickListener = new View.OnClickListener() {

                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View view) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, view});
                        return;
                    }

                    onResponseTabClick(view);
                }
            };
        }
        // Each view keeps the listener instance that is current now; later replacements do not
        // reach it.
        tabView.setOnClickListener(mTabClickListener);

        return tabView;
    }

    /**
     * Handles a tab click by notifying onTabClicked and then asking the tab to select itself. A
     * view without a tab is ignored.
     */
    public void onResponseTabClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "53")) {
            surgeon.surgeon$dispatch("53", new Object[]{this, view});
            return;
        }

        TabViewV2 tabView = (TabViewV2) view;
        if (tabView != null && tabView.getTab() != null) {

            // onTabClicked fires before the selection, so the listener sees the old selection
            // still in place.
            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabClicked(tabView.getTab());
            }
            tabView.getTab().select();
        }

    }

    /**
     * Refreshes the capsule bar with the sub-tabs of entry major and selects sub. It does nothing
     * without a capsule bar or capsule data. major must be a valid index into the capsule list,
     * and "subTabs" must hold a List.
     */
    public void validateCapsuleData(int major, int subs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "54")) {
            surgeon.surgeon$dispatch("54", new Object[]{this, major, subs});
            return;
        }

        if (mCapsuleTab == null) {
            return;
        }
        if (mCapsuleDatas == null || mCapsuleDatas.isEmpty()) {
            return;
        }

        JSONObject capsuleData = mCapsuleDatas.get(major);
        List subTabs = (List) capsuleData.get("subTabs");
        mCapsuleTab.setData(subTabs);
        selectCapsuleTab(subs);
    }

    private void configureTab(DPLTab2 tab, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "55")) {
            surgeon.surgeon$dispatch("55", new Object[]{this, tab, position});
            return;
        }

        // The position is set before insertion, and the tabs after it are renumbered. For example,
        // inserting X at 1 into A0 B1 C2 gives A0 X1 B2 C3.
        tab.setPosition(position);
        mTabs.add(position, tab);

        final int count = mTabs.size();
        for (int i = position + 1; i < count; i++) {
            mTabs.get(i).setPosition(i);
        }
    }

    public void updateTab(int pos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "56")) {
            surgeon.surgeon$dispatch("56", new Object[]{this, pos});
            return;
        }

        // A position without a view is skipped rather than failing.
        TabViewV2 tabView = (TabViewV2) mTabViewContainer.getChildAt(pos);

        if (tabView != null) {
            tabView.update();
        }
    }

    private void addTabView(DPLTab2 tab, boolean setSelected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "57")) {
            surgeon.surgeon$dispatch("57", new Object[]{this, tab, setSelected});
            return;
        }

        // The view's selected flag is set directly; the model selection follows later in addTab
        // through tab.select.
        final TabViewV2 tabView = createTabView(tab);
        mTabViewContainer.addView(tabView, createLayoutParamsForTabs());
        if (setSelected) {
            tabView.setSelected(true);
        }
    }

    private void addTabView(DPLTab2 tab, int position, boolean setSelected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "58")) {
            surgeon.surgeon$dispatch("58", new Object[]{this, tab, position, setSelected});
            return;
        }

        final TabViewV2 tabView = createTabView(tab);
        // Inserting by index keeps the views in the same order as the models.
        mTabViewContainer.addView(tabView, position, createLayoutParamsForTabs());
        if (setSelected) {
            tabView.setSelected(true);
        }
    }

    private LinearLayout.LayoutParams createLayoutParamsForTabs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "59")) {
            return (LinearLayout.LayoutParams) surgeon.surgeon$dispatch("59", new Object[]{this});
        }

        // The width and weight set here are overridden at once according to mode and gravity.
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        updateTabViewLayoutParams(lp);
        return lp;
    }

    private void updateTabViewLayoutParams(LinearLayout.LayoutParams lp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "60")) {
            surgeon.surgeon$dispatch("60", new Object[]{this, lp});
            return;
        }

        // fixed mode with fill gravity: tabs share the width equally
        if (mMode == 1 && mTabGravity == 0) {
            // Width 0 with weight 1 splits the strip's space equally among tabs, for example
            // 1080px across four tabs gives 270px each.
            lp.width = 0;
            lp.weight = 1;
        } else {
            // Every other mode and gravity combination wraps the content. The weight is reset to 0
            // so that an earlier equal-share setting does not persist when updateTabViews
            // reapplies params.
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.weight = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "61")) {
            surgeon.surgeon$dispatch("61", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        // The ideal height is the configured tab height plus this view's vertical padding.
        final int idealHeight = mTabHeight + getPaddingTop() + getPaddingBottom();
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.AT_MOST:
                // AT_MOST and EXACTLY both clamp to the smaller of ideal and offered. For example,
                // a 44px tab height with no padding inside an exact 60px parent measures 44px
                // tall.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(idealHeight, MeasureSpec.getSize(heightMeasureSpec)),
                        MeasureSpec.EXACTLY);
                break;
            case MeasureSpec.UNSPECIFIED:
                // With no constraint the ideal height is used exactly.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(idealHeight,
                        MeasureSpec.EXACTLY);
                break;
            case MeasureSpec.EXACTLY:
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(idealHeight, MeasureSpec.getSize(heightMeasureSpec)),
                        MeasureSpec.EXACTLY);
                break;
        }

        // The max tab width is recomputed on every constrained measure. The requested value wins;
        // otherwise 56dp is taken off the width, which is 1080 - 168 = 912px at a density of 3.
        final int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // If we don't have an unspecified width spec, use the given size to calculate
            // the max tab width
            mTabMaxWidth = mRequestedTabMaxWidth > 0 ? mRequestedTabMaxWidth :
                    specWidth - dpToPx(56);
        }
        // Now super measure itself using the (possibly) modified height spec
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The only child is the tab strip.
        if (getChildCount() == 1) {
            // If we're in fixed mode then we need to make the tab strip is the same width as us
            // so we don't scroll
            boolean remeasure = false;

            switch (mMode) {
                case 1:
                    // In mode 1 the strip is forced to exactly this view's width whether it came
                    // out wider or narrower.
                    remeasure = getChildAt(0).getMeasuredWidth() != getMeasuredWidth();

                    break;
                case 0:
                    // In mode 0 the strip is stretched only when narrower, so a few tabs fill the
                    // view while a long list keeps its width and scrolls.
                    remeasure = getChildAt(0).getMeasuredWidth() < getMeasuredWidth();
                    break;
            }

            // The strip is re-measured with an exact width equal to this view's measured width and
            // a height derived from the padded height spec.
            if (remeasure) {
                // Re-measure the child with a widthSpec set to be exactly our measure width
                final int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(),
                        getChildAt(0).getLayoutParams().height);
                final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        getMeasuredWidth(), MeasureSpec.EXACTLY);
                getChildAt(0).measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    private void removeTabViewAt(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "62")) {
            surgeon.surgeon$dispatch("62", new Object[]{this, position});
            return;
        }

        // The view is removed and a layout is requested; the caller keeps the model list in step.
        mTabViewContainer.removeViewAt(position);

        requestLayout();
    }

    private void animateToTab(int newPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "63")) {
            surgeon.surgeon$dispatch("63", new Object[]{this, newPosition});
            return;
        }

        // -1 is the position of a null or detached tab, so there is nothing to animate to.
        if (newPosition == -1) {
            return;
        }

        // Before attachment, before the first layout, or while tab views still need layout, child
        // widths cannot be trusted, so the strip jumps straight to the tab and marks its view
        // selected.
        if (getWindowToken() == null
                || !ViewCompat.isLaidOut(this)
                || mTabViewContainer.childrenNeedLayout()) {
            setScrollPosition(newPosition, 0f, true);
            return;
        }

        final int startScrollX = getScrollX();
        // Whole-tab target with zero offset; equal start and target means no scroll animation is
        // needed.
        final int targetScrollX = calculateScrollXForTab(newPosition, 0f);

        if (startScrollX != targetScrollX) {
            // The animator is built once with a 300 ms eased curve. Its update listener scrolls to
            // each animated x value.
            if (mScrollAnimator == null) {
                mScrollAnimator = new ValueAnimator();
                mScrollAnimator.setInterpolator(new FastOutSlowInInterpolator());
                mScrollAnimator.setDuration(300L);
                mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, animator});
                            return;
                        }

                        scrollTo((Integer) animator.getAnimatedValue(), 0);
                    }
                });
            }
            // Every call restarts from the current scroll offset, so a new request during an
            // animation continues from where the strip is.
            mScrollAnimator.setIntValues(startScrollX, targetScrollX);
            mScrollAnimator.start();
        }

        // Now animate the indicator
        mTabViewContainer.animateIndicatorToPosition(newPosition, 300);
    }

    public void setSelectedTabView(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "64")) {
            surgeon.surgeon$dispatch("64", new Object[]{this, position});
            return;
        }

        // Positions at or beyond the child count are ignored. An already-selected view skips the
        // loop, so the views' states are written only on a change.
        final int tabCount = mTabViewContainer.getChildCount();
        if (position < tabCount && !mTabViewContainer.getChildAt(position).isSelected()) {
            for (int i = 0; i < tabCount; i++) {
                final View child = mTabViewContainer.getChildAt(i);
                // Exactly one view ends up selected; all others are cleared.
                child.setSelected(i == position);
            }
        }
    }

    /**
     * Select the tab at the given index.
     *
     * @param index index of the tab to select
     */
    public void selectTab(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "65")) {
            surgeon.surgeon$dispatch("65", new Object[]{this, index});
            return;
        }

        // Indices outside the list are ignored rather than throwing.
        if (index >= 0 && index < mTabs.size()) {
            selectTab(mTabs.get(index));
        }
    }

    /**
     * Select the given tab.
     *
     * @param tab the tab to select
     */
    public void selectTab(DPLTab2 tab) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "66")) {
            surgeon.surgeon$dispatch("66", new Object[]{this, tab});
            return;
        }

        // The views and indicator are always updated in this form.
        selectTab(tab, true);
    }

    /**
     * Select the given tab.
     *
     * @param tab             The tab to select.
     * @param updateIndicator whether to update the selected view and the indicator
     */
    public void selectTab(DPLTab2 tab, boolean updateIndicator) {
        // Central selection routine. The visual update runs before the listener callbacks, and the
        // old tab is unselected before the new one is reported. Passing null clears the selection
        // and fires only onTabUnselected for the previous tab.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "67")) {
            surgeon.surgeon$dispatch("67", new Object[]{this, tab, updateIndicator});
            return;
        }

        final DPLTab2 currentTab = mSelectedTab;
        // Selecting the current tab again fires onTabReselected and scrolls back to it without
        // changing the selection.
        if (currentTab == tab) {
            if (currentTab != null) {
                if (mOnTabSelectedListener != null && tab != null) {
                    mOnTabSelectedListener.onTabReselected(currentTab);
                }
                // Reselecting the current tab, scrolling to it if necessary....
                animateToTab(tab.getPosition());
            }
        } else {
            final int newPosition = tab != null ? tab.getPosition() : -1;
            // When false, the views, scroll and indicator are left alone and only the field and
            // listeners change.
            if (updateIndicator) {
                if (newPosition != -1) {
                    setSelectedTabView(newPosition);
                }
                // With no previous selection, or one that was removed and carries position -1,
                // there is nothing to animate from, so the strip jumps to the new tab.
                if ((mSelectedTab == null || mSelectedTab.getPosition() == -1)
                        && newPosition != -1) {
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

            // The field is set between the two callbacks: onTabUnselected still sees the old value
            // in mSelectedTab, and onTabSelected sees the new one.
            mSelectedTab = tab;
            if (mSelectedTab != null) {
                if (mOnTabSelectedListener != null) {
                    mOnTabSelectedListener.onTabSelected(mSelectedTab);
                }
            }
        }
    }

    /**
     * Computes the scroll x that centres a tab, moved part of the way toward the next tab by the
     * fractional offset. Only mode 0 scrolls; every other mode returns 0.
     */
    private int calculateScrollXForTab(int position, float positionOffset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "68")) {
            return (Integer) surgeon.surgeon$dispatch("68", new Object[]{this, position, positionOffset});
        }

        if (mMode == 0) {
            final View selectedChild = mTabViewContainer.getChildAt(position);
            // The last tab has no next neighbour, so its next width counts as 0.
            final View nextChild = position + 1 < mTabViewContainer.getChildCount()
                    ? mTabViewContainer.getChildAt(position + 1)
                    : null;
            final int selectedWidth = selectedChild != null ? selectedChild.getWidth() : 0;
            final int nextWidth = nextChild != null ? nextChild.getWidth() : 0;

            // base scroll amount: places center of tab in center of parent
            int scrollBase = selectedChild.getLeft()
                    + (selectedWidth / 2) - (getWidth() / 2);
            // offset amount: fraction of the distance between centers of tabs
            int scrollOffset = (int) ((selectedWidth + nextWidth) * positionOffset * 0.5f);

            // For example, a tab at left 300 and width 100, a next tab 140 wide, a layout 400 wide
            // and offset 0.5 give a base of 300 + 50 - 200 = 150 and an offset of 240 * 0.5 * 0.5
            // = 60, so the result is 210. HorizontalScrollView.scrollTo clamps values outside the
            // scrollable range.
            return scrollBase + scrollOffset;
        } else {
            return 0;
        }
    }

    private void applyModeAndGravity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "69")) {
            surgeon.surgeon$dispatch("69", new Object[]{this});
            return;
        }

        // The content insets become the strip's horizontal padding and are reapplied on each mode
        // or gravity change.
        ViewCompat.setPaddingRelative(mTabViewContainer, mContentInsetStart, 0, mContentInsetEnd, 0);

        // Modes other than 0 and 1 leave the strip's gravity as it was.
        switch (mMode) {
            case 1:
                mTabViewContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 0:
                mTabViewContainer.setGravity(GravityCompat.START);
                break;
        }

        // Existing tab views get the new minimum width and weights immediately.
        updateTabViews(true);
    }

    public void updateTabViews(final boolean requestLayout) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "70")) {
            surgeon.surgeon$dispatch("70", new Object[]{this, requestLayout});
            return;
        }

        // Reapplies the current mode's minimum width and layout params to every tab view. Without
        // requestLayout the changes take effect at the next layout pass.
        for (int i = 0; i < mTabViewContainer.getChildCount(); i++) {
            View child = mTabViewContainer.getChildAt(i);
            child.setMinimumWidth(getTabMinWidth());
            updateTabViewLayoutParams((LinearLayout.LayoutParams) child.getLayoutParams());
            if (requestLayout) {
                child.requestLayout();
            }
        }
    }

    public void setLineColor(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "71")) {
            surgeon.surgeon$dispatch("71", new Object[]{this, color});
            return;
        }

        // Changes only the paint color of the top and bottom lines; a layout pass is requested
        // afterwards.
        mTopBottomLinePaint.setColor(color);
        requestLayout();
    }

    /**
     * Builds a two-state list. Order matters because ColorStateList uses the first matching state
     * set, and the empty set matches everything, so it must come last as the fallback. Being
     * static, the hook receives only the two colors and no receiver.
     */
    private static ColorStateList createColorStateList(int defaultColor, int selectedColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "72")) {
            return (ColorStateList) surgeon.surgeon$dispatch("72", new Object[]{defaultColor, selectedColor});
        }

        final int[][] states = new int[2][];
        final int[] colors = new int[2];
        int i = 0;

        states[i] = SELECTED_STATE_SET;
        colors[i] = selectedColor;
        i++;

        states[i] = EMPTY_STATE_SET;
        colors[i] = defaultColor;
        i++;

        return new ColorStateList(states, colors);
    }

    public int getTabMinWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "73")) {
            return (Integer) surgeon.surgeon$dispatch("73", new Object[]{this});
        }

        // An explicit minimum takes priority. Otherwise mode 0 uses the scrollable default and
        // every other mode has no minimum.
        if (mRequestedTabMinWidth != -1) {
            // If we have been given a min width, use it
            return mRequestedTabMinWidth;
        }
        // Else, we'll use the default value
        return mMode == 0 ? mScrollableTabMinWidth : 0;
    }

    /**
     * Checks whether an icon orientation has been set for the tabs.
     *
     * @return Boolean value for if the icon orientation is set.
     */
    public boolean hasIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "74")) {
            return (Boolean) surgeon.surgeon$dispatch("74", new Object[]{this});
        }

        // True once any orientation was configured in XML.
        return mTabIconOrientation != -1;
    }

    public int getmTabIconOrientation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "75")) {
            return (Integer) surgeon.surgeon$dispatch("75", new Object[]{this});
        }

        return mTabIconOrientation;
    }

    /**
     * The dpl_tab icon orientation is horizontal or vertical. This is a boolean helper method.
     *
     * @return Boolean value which indicates if the icon is horizontal orientation
     */
    public boolean isTabIconHorizontal() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "76")) {
            return (Boolean) surgeon.surgeon$dispatch("76", new Object[]{this});
        }

        // Only orientation 1 counts as horizontal; 0 and the unset -1 do not.
        return mTabIconOrientation == 1;
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "77")) {
            surgeon.surgeon$dispatch("77", new Object[]{this, scrollX, scrollY, oldScrollX, oldScrollY});
            return;
        }

        // Every scroll change, whether from the user, scrollTo or the animator, is reported to the
        // edge callback.
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        handleTabLayoutScrolled(scrollX);
    }

    public void setTabLayoutEdgeCallback(DPLTabLayoutEdgeCallback edgeCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "78")) {
            surgeon.surgeon$dispatch("78", new Object[]{this, edgeCallback});
            return;
        }

        // The one-shot layout listener is added only when no callback was set before. After the
        // next layout it reports the starting edge state once and removes itself. Replacing a
        // callback later does not add another listener.
        if (mTabLayoutEdgeCallback == null) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onGlobalLayout() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }

                    handleTabLayoutScrolled(getScrollX());
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        mTabLayoutEdgeCallback = edgeCallback;
    }

    /**
     * Makes edge judgments based on scrollX and existing views
     *
     * @param scrollX in TabLayout
     */
    public void handleTabLayoutScrolled(int scrollX) {
        // Reports one left-edge event and one right-edge event on every call. For example, a 400px
        // layout over a 1000px strip reports arriveLeftEdge and leaveRightEdge at scrollX 0, and
        // leaveLeftEdge and arriveRightEdge at 600. A strip narrower than the layout reports
        // arrival at both edges.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "79")) {
            surgeon.surgeon$dispatch("79", new Object[]{this, scrollX});
            return;
        }

        if (mTabLayoutEdgeCallback == null) {
            return;
        }

        int tabLayoutViewWidth = getWidth();
        int childChildTotalWidth = mTabViewContainer.getWidth();
        if (scrollX <= 0) {
            mTabLayoutEdgeCallback.arriveLeftEdge();
        }
        if (scrollX > 0) {
            mTabLayoutEdgeCallback.leaveLeftEdge();
        }
        if ((scrollX + tabLayoutViewWidth) >= childChildTotalWidth) {
            mTabLayoutEdgeCallback.arriveRightEdge();
        }
        if ((scrollX + tabLayoutViewWidth) < childChildTotalWidth) {
            mTabLayoutEdgeCallback.leaveRightEdge();
        }
    }

    public void handleRedDot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "80")) {
            surgeon.surgeon$dispatch("80", new Object[]{this});
            return;
        }

        // Runs only in red-dot mode. The background flag chooses between two bitmap sets and two
        // fixed text colors for the numbers.
        if (mTabRedDot) {
            if (mTabRedDotBackgroundIsRed) {
                redDotSmall = BitmapFactory.decodeResource(getResources(), R.mipmap.wave_dot_text1);
                redDotBig = BitmapFactory.decodeResource(getResources(), R.mipmap.wave_dot_text2);
                redDotNoText = BitmapFactory.decodeResource(getResources(), R.mipmap.wave_dot_notext);
                mIndexPaint.setColor(Color.parseColor("#ffffff"));
            } else {
                // The non-red style uses a single bitmap for all three badge kinds.
                redDotSmall = BitmapFactory.decodeResource(getResources(), R.mipmap.circle);
                redDotBig = BitmapFactory.decodeResource(getResources(), R.mipmap.circle);
                redDotNoText = BitmapFactory.decodeResource(getResources(), R.mipmap.circle);
                mIndexPaint.setColor(Color.parseColor("#ff7300"));
            }
            mIndexPaint.setAntiAlias(true);
            // Text is 12dp, fully opaque and centred horizontally on the x passed to drawText,
            // which is the badge centre.
            mIndexPaint.setTextSize(DisplayUtil.dipToPixel(12));
            mIndexPaint.setAlpha(255);
            mIndexPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = mIndexPaint.getFontMetrics();
            // Half the text height minus the descent, added to the centre y, places the glyphs
            // centred on the dot. For example, top -11 and bottom 3 give 14 / 2 - 3 = 4.
            offY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        }
    }

    public void setTabMargin(int tabMarginLeft, int tabMarginRight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "81")) {
            surgeon.surgeon$dispatch("81", new Object[]{this, tabMarginLeft, tabMarginRight});
            return;
        }

        // Stored in dp. Existing tab views are changed only when handleRedDotParams next runs.
        this.tabMarginLeft = tabMarginLeft;
        this.tabMarginRight = tabMarginRight;
    }

    public void setShow99plus(boolean show99plus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "82")) {
            surgeon.surgeon$dispatch("82", new Object[]{this, show99plus});
            return;
        }

        // Chooses the label for counts of 100 and more in dispatchDraw: "99+" when true, "N"
        // otherwise.
        this.show99plus = show99plus;
    }

    public int getTabMarginSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "83")) {
            return (Integer) surgeon.surgeon$dispatch("83", new Object[]{this});
        }

        // The dp sum is converted once, so left 6 and right 6 give the pixel size of 12dp.
        return DisplayUtil.dipToPixel(tabMarginLeft + tabMarginRight);
    }

    private void handleRedDotParams(PageAdapter callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "84")) {
            surgeon.surgeon$dispatch("84", new Object[]{this, callback});
            return;
        }

        // Everything here runs only in red-dot mode. The badge arrays are recreated at the current
        // tab count, which clears all counts and dot flags.
        if (mTabRedDot) {
            nums = new int[getTabCount()];
            onlyDots = new boolean[getTabCount()];
            // The first child of this scroll view is the tab strip.
            ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
            //间距由mTab之间的间距和TapView之间的间距决定
            final int adapterCount = callback.getItemCount();
            // Loops over the adapter count, so the adapter must not report more items than the
            // strip has views.
            for (int i = 0; i < adapterCount; i++) {
                ViewGroup v = (ViewGroup) slidingTabStrip.getChildAt(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Each tab view gets new wrap-content params with dp margins converted to pixels,
                // which replace whatever width and weight it had.
                params.setMargins(dpToPx(tabMarginLeft), 0, dpToPx(tabMarginRight), 0);
                v.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "85")) {
            surgeon.surgeon$dispatch("85", new Object[]{this, canvas});
            return;
        }

        super.dispatchDraw(canvas);
        // Badges are drawn after the children so they sit on top of the tab views; only tabs
        // that have an entry in nums and onlyDots get a badge.
        if (mTabRedDot && nums != null) {
            // Loops over tabs that also have a slot in the count array, so a tab without a slot
            // gets no badge.
            for (int i = 0; i < getTabCount() && i < nums.length; i++) {
                if (nums[i] > 0) {
                    // The anchor is the right edge of the tab view's last child, shifted by the dp
                    // offsets, and each bitmap is centred on it.
                    ViewGroup tab = (ViewGroup) mTabViewContainer.getChildAt(i);
                    View tabTextV = tab.getChildAt(tab.getChildCount() - 1);
                    int dotLeft = mTabViewContainer.getLeft() + tab.getLeft() + tabTextV.getRight() + dpToPx(redDotOffX);
                    int dotTop = tabTextV.getTop() + dpToPx(redDotOffY);
                    // A dot-only flag on a tab with a positive count draws the bitmap without
                    // text.
                    if (onlyDots[i]) {
                        canvas.drawBitmap(redDotNoText, dotLeft - redDotNoText.getWidth() / 2, dotTop - redDotNoText.getHeight() / 2, null);
                    } else {
                        if (nums[i] < 0) {
                            Paint paint = new Paint();
                            paint.setColor(Color.TRANSPARENT);
                            canvas.drawBitmap(redDotBig, dotLeft - redDotBig.getWidth() / 2, dotTop - redDotBig.getHeight() / 2, paint);
                            canvas.drawBitmap(redDotSmall, dotLeft - redDotSmall.getWidth() / 2, dotTop - redDotSmall.getHeight() / 2, paint);
                        } else {
                            // Counts 1 to 9 use the small bitmap, for example "7". Counts 10 to 99
                            // use the big one, for example "42". Larger counts use the big bitmap
                            // with "99+" or "N".
                            if (nums[i] < 10) {
                                canvas.drawBitmap(redDotSmall, dotLeft - redDotSmall.getWidth() / 2, dotTop - redDotSmall.getHeight() / 2, null);
                                canvas.drawText("" + nums[i], dotLeft, dotTop + offY, mIndexPaint);
                            } else if (nums[i] < 100) {
                                canvas.drawBitmap(redDotBig, dotLeft - redDotBig.getWidth() / 2, dotTop - redDotBig.getHeight() / 2, null);
                                canvas.drawText("" + nums[i], dotLeft, dotTop + offY, mIndexPaint);
                            } else {
                                canvas.drawBitmap(redDotBig, dotLeft - redDotBig.getWidth() / 2, dotTop - redDotBig.getHeight() / 2, null);
                                if (show99plus) {
                                    canvas.drawText("99+", dotLeft, dotTop + offY, mIndexPaint);
                                } else {
                                    canvas.drawText("N", dotLeft, dotTop + offY, mIndexPaint);
                                }

                            }
                        }
                    }
                }
            }
        }
    }


    public void setNum(int index, int num, boolean onlyDot) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "86")) {
            surgeon.surgeon$dispatch("86", new Object[]{this, index, num, onlyDot});
            return;
        }

        // Badge counts are only accepted when red-dot mode was enabled in XML; otherwise this
        // throws.
        if (!mTabRedDot) {
            throw new IllegalArgumentException("Oops! you have not set reddot model to this tab's style in xml, check it!");
        }

        // The redraw happens only on a real change; the arrays are grown as needed to hold index.
        ensureRedDotCapacity(Math.max(getTabCount(), index + 1));
        // A count of 0 or below hides the badge at the next draw.
        if (nums[index] != num || onlyDots[index] != onlyDot) {
            nums[index] = num;
            onlyDots[index] = onlyDot;
            invalidate();
        }

    }

    /**
     * Grows the two badge arrays together to at least size, copying the old entries. New slots
     * start at count 0 and not dot-only, and the arrays never shrink. For example, a call for
     * index 5 with three tabs grows them to length 6.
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

    private int dpToPx(int dp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "87")) {
            return (Integer) surgeon.surgeon$dispatch("87", new Object[]{this, dp});
        }

        // Converts through DisplayUtil, as the badge offsets and margins use dp units.
        return DisplayUtil.dipToPixel(dp);
    }

    public void setRedDotOffX(int redDotOffX) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "88")) {
            surgeon.surgeon$dispatch("88", new Object[]{this, redDotOffX});
            return;
        }
        // dp offset of the badge centre from the anchor; converted when drawing.
        this.redDotOffX = redDotOffX;
    }

    public void setRedDotOffY(int redDotOffY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "89")) {
            surgeon.surgeon$dispatch("89", new Object[]{this, redDotOffY});
            return;
        }
        // dp offset of the badge centre from the top of the tab's last child.
        this.redDotOffY = redDotOffY;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "90")) {
            surgeon.surgeon$dispatch("90", new Object[]{this, state});
            return;
        }

        // This layout's own SavedState is unwrapped to its parent state. Any other state is passed
        // up unchanged.
        if (state instanceof DPLTabLayoutV2.SavedState) {
            DPLTabLayoutV2.SavedState savedState = (DPLTabLayoutV2.SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "91")) {
            return (Parcelable) surgeon.surgeon$dispatch("91", new Object[]{this});
        }

        // The wrapper adds no fields, so only the HorizontalScrollView's own state survives
        // recreation; tabs and selection must be rebuilt by the caller.
        Parcelable superState = super.onSaveInstanceState();

        return new DPLTabLayoutV2.SavedState(superState);
    }

    /**
     * Parcelable wrapper around the parent view's saved state. BaseSavedState handles the parent
     * state in the parcel.
     */
    static class SavedState extends BaseSavedState {

        /**
         * The CREATOR field is required by the Parcelable contract to rebuild instances from a
         * parcel.
         */
        public static final Parcelable.Creator<DPLTabLayoutV2.SavedState> CREATOR = new Parcelable.Creator<DPLTabLayoutV2.SavedState>() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public DPLTabLayoutV2.SavedState createFromParcel(Parcel in) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (DPLTabLayoutV2.SavedState) surgeon.surgeon$dispatch("1", new Object[]{this, in});
                }

                return new DPLTabLayoutV2.SavedState(in);
            }

            @Override
            public DPLTabLayoutV2.SavedState[] newArray(int size) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (DPLTabLayoutV2.SavedState[]) surgeon.surgeon$dispatch("2", new Object[]{this, size});
                }

                return new DPLTabLayoutV2.SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
        }
    }
}
