/*
 * Builds a settings-style menu row as a vertical LinearLayout: an optional title, a top divider, a
 * content RelativeLayout, a bottom divider and an annotation text. The content row holds a left
 * icon, a centre text block with optional subtext, a nav arrow at the right edge, and a right
 * image, right text and icon-font view placed leftward from that edge. The constructors run
 * initDefaultAttrs, then init, then initViews, so styled attributes override the defaults before
 * any child view reads the fields. Setters update both the field and the live child view. Several
 * then re-run adjustSettingRightTextRightMargin, which re-anchors the right text and image, caps
 * the right text width and then re-anchors the centre text block.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.QUI;
import com.taobao.qui.cell.CeDivider;
import com.taobao.qui.cell.CeIconFontTextView;

/**
 * Every child view is created once, during construction, and kept in a field, so later setters
 * change visibility and layout params instead of adding or removing views. The content row's
 * RelativeLayout rules refer to children by their R.id values, so those ids must stay distinct
 * within the row.
 */
public class CoMenuNavView extends LinearLayout {
    //上下分割线
    private int mBottomLineHeight;              //底部分割线高度
    private int mBottomLineColor;               //底部分割线颜色
    /**
     * Left offset for the bottom divider; setupBottomLine applies it only when
     * mNeedBottomLineLeftMargin is true, otherwise the divider starts at 0.
     */
    private int mBottomLineMarginLeft;          //底部分割线左边距偏移量， 相对于左侧icon而言的左偏移量
    private int mBottomLineMarginRight;         //底部分割线右边距
    private int mTopLineHeight;                 //顶部分割线高度
    private int mTopLineColor;                  //顶部分割线颜色
    private int mTopLineMarginLeft;             //顶部分割线左边距偏移量， 相对于左侧icon而言的左偏移量
    /**
     * Applied by setupTopLine only when mNeedTopLineRightMargin is true; setTopLineMarginRight and
     * setTopLineMarginLeft pass it to the divider directly.
     */
    private int mTopLineMarginRight;
    private int mAnnotationTextSize;
    private int mAnnotationTextColor;
    private CharSequence mAnnotationText;
    /**
     * All four annotation margins are applied as padding of the annotation TextView, not as layout
     * margins, so the padded area takes the view's background.
     */
    private int mAnnotationTextLeftMargin;
    private int mAnnotationTextRightMargin;
    private int mAnnotationTextTopMargin;
    private int mAnnotationTextBottomMargin;
    private boolean mNeedTopLine;               //是否需要顶部分割线
    private boolean mNeedBottomLine;            //是否显示底部分割线
    /**
     * These four flags are read only while building the dividers: when a flag is false the divider
     * gets 0 on that side, but the matching margin field keeps the attribute value.
     */
    private boolean mNeedTopLineLeftMargin;
    private boolean mNeedTopLineRightMargin;
    private boolean mNeedBottomLineLeftMargin;
    private boolean mNeedBottomLineRightMargin;

    //item
    private int mItemHeight;                    //item高度
    private Drawable mItemBackgroundDrawable;   //item的背景
    private int mItemBackgroundColor;           //背景颜色
    private int mItemPaddingLeft;               //item左侧padding
    private int mItemPaddingRight;              //item右侧padding
    private int mItemPaddingTop;                //item上侧padding
    private int mItemPaddingBottom;             //item下侧padding
    /**
     * Shared spacing: it is the gap for the right image and right text, with the nav drawable's
     * minimum width added when needNav is true. It is also the centre text block's right margin,
     * doubled when only the nav arrow is on the right.
     */
    private int mRightViewMarginRight;                 //右侧视图的右边距
    /**
     * Either a pixel size or a LayoutParams constant such as WRAP_CONTENT, which initDefaultAttrs
     * sets as the default; it is passed straight into the right image's layout params.
     */
    private int mRightImageHeight;
    private int mRightImageWidth;
    private int mRightTextSize;
    private int mRightTextColor;
    /**
     * Stored in pixels, and setRightTextLeftIconTextSize also takes pixels, unlike
     * setRightTextSize, which takes sp.
     */
    private int mRightTextLeftIconTextSize;
    private int mRightTextLeftIconTextColor;
    private int mSubTextSize;
    private int mSubTextColor;
    private int mSubTextMarginTop;
    private int mTextSize;
    private int mTextColor;
    private int mTitleTextMarginTop;
    private int mTitleTextMarginBottom;
    private int mTitleTextMarginLeft;
    private int mTitleTextMarginRight;
    private int mTitleTextSize;
    private int mTitleTextColor;
    /**
     * Stored in pixels; setIconTextSize takes pixels as well.
     */
    private int mIconTextSize;
    private int mIconTextColor;
    /**
     * Used as a layout size only when both mIconWidth and mIconHeight are positive;
     * getLineLeftMarginOffset also uses it as a lower bound on the icon's measured width.
     */
    private int mIconWidth;
    private int mIconHeight;
    /**
     * Pixel size or a LayoutParams constant, read with getLayoutDimension so the WRAP_CONTENT
     * default survives when the attribute is absent.
     */
    private int mNavDrawableHeight;
    private int mNavDrawableWidth;
    private int mNavImageIconTextSize;
    private int mNavImageIconTextColor;

    //margin
    private int mIconRightMargin;

    //文字
    private CharSequence mText;
    private CharSequence mSubText;
    private CharSequence mIconText;
    private CharSequence mTitleText;
    private CharSequence mRightText;

    private Drawable mIcon;
    private Drawable mRightTextLeftIcon;       //文字的左边的图标
    private CharSequence mRightTextLeftIconText;
    private Drawable mRightImageDrawable;
    private Drawable mRightTextBg;
    private Drawable mNavDrawable;
    private String mNavImageIconText;
    private CeDivider mTopLineView;
    private CeDivider mBottomLineView;
    /**
     * The content row. The icon, the centre text block, the nav views and the right-side views are
     * all its direct children and anchor to each other by id.
     */
    private RelativeLayout itemLayout;
    private TextView mTitleTextView;
    private TextView mTextView;
    private TextView mSubTextView;
    private TextView mRightTextView;
    private CeIconFontTextView mRightTextLeftIconView;
    private ImageView mNavImage;
    private CeIconFontTextView mNavImageIconView;
    private ImageView mRightImageView;
    private CeIconFontTextView mIconView;
    private TextView mAnnotationTextView;

    /**
     * Declared with an initializer, so it is already true while the constructor body runs; a
     * subclass that wants it false during view building can set it in an overridden
     * initDefaultAttrs.
     */
    protected boolean needNav = true;
    /**
     * Captured once during construction; setRightTextMaxWidth uses half of it as the starting
     * budget for the right text.
     */
    private int screenWidth;
    /**
     * In dp; each use converts it with dp2px, giving 24px at a density of 3.
     */
    private static final int TEXT_DRAWABLE_PADDING = 8;
    /**
     * Wraps the main text and the subtext so the pair is positioned as one block between the left
     * icon and the right-side views.
     */
    private RelativeLayout textLayout;

    static {
        ReportUtil.addClassCallTime(-63894129);
    }

    /**
     * Code-created instances go through the same chain, so they still pick up
     * R.attr.CoMenuItemStyle and the CoMenuItemTheme fallback style.
     */
    public CoMenuNavView(Context context) {
        this(context, null);
    }

    public CoMenuNavView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.CoMenuItemStyle);
    }

    /**
     * The three calls must stay in this order: init uses the fields set by initDefaultAttrs as
     * fallbacks, and initViews builds every child from the fields filled by init.
     */
    public CoMenuNavView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        initDefaultAttrs();
        init(context, attrs, defStyle);
        initViews();
    }

    /**
     * Seeds the fallbacks that init passes to the TypedArray getters. Fields not set here keep
     * Java's default of 0, so an absent size, margin or color attribute yields 0. Protected, so a
     * subclass can change the defaults.
     */
    protected void initDefaultAttrs() {
        mBottomLineHeight = 1;
        mTopLineHeight = 1;
        mItemHeight = LayoutParams.WRAP_CONTENT;
        mRightImageWidth = LayoutParams.WRAP_CONTENT;
        mRightImageHeight = LayoutParams.WRAP_CONTENT;
        mNavDrawableWidth = LayoutParams.WRAP_CONTENT;
        mNavDrawableHeight = LayoutParams.WRAP_CONTENT;
        mNeedTopLine = false;
        mNeedBottomLine = false;
        // Read here, before any view exists, because setRightTextMaxWidth needs it during
        // initViews.
        screenWidth = QUI.getScreenSize(getContext()).x;

    }

    /**
     * Reads every styled attribute into a field. Each getter falls back to the field's current
     * value, so the precedence is: the view's attributes, then the defStyle attribute's style,
     * then R.style.CoMenuItemTheme, then the value from initDefaultAttrs.
     */
    private void init(Context context,
                      AttributeSet attrs, int defStyle) {
        /**
         * 获得我们所定义的自定义样式属性
         */
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoMenuNavView,
                defStyle, R.style.CoMenuItemTheme);

        // getString returns null when the attribute is absent; the setup methods treat null and
        // empty text alike through TextUtils.isEmpty.
        mTitleText = a.getString(R.styleable.CoMenuNavView_setting_item_title_text);
        mTitleTextColor = a.getColor(R.styleable.CoMenuNavView_setting_item_title_text_color, mTitleTextColor);
        mTitleTextSize = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_title_text_size, mTitleTextSize);
        mTitleTextMarginTop = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_title_text_margin_top, mTitleTextMarginTop);
        mTitleTextMarginBottom = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_title_text_margin_bottom, mTitleTextMarginBottom);
        mTitleTextMarginLeft = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_title_text_margin_left, mTitleTextMarginLeft);
        mTitleTextMarginRight = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_title_text_margin_right, mTitleTextMarginRight);

        mNeedTopLine = a.getBoolean(R.styleable.CoMenuNavView_setting_item_need_top_line, mNeedTopLine);
        mNeedTopLineLeftMargin = a.getBoolean(R.styleable.CoMenuNavView_setting_item_need_top_line_left_margin, mNeedTopLineLeftMargin);
        mNeedTopLineRightMargin = a.getBoolean(R.styleable.CoMenuNavView_setting_item_need_top_line_right_margin, mNeedTopLineRightMargin);
        mTopLineColor = a.getColor(R.styleable.CoMenuNavView_setting_item_top_line_color, mTopLineColor);
        // Falls back to mBottomLineHeight, which at this point still holds the default of 1 from
        // initDefaultAttrs, so an absent attribute gives 1px just like the bottom line.
        mTopLineHeight = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_top_line_height, mBottomLineHeight);
        mTopLineMarginLeft = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_top_line_left_margin, mTopLineMarginLeft);
        mTopLineMarginRight = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_top_line_right_margin, mTopLineMarginRight);

        mNeedBottomLine = a.getBoolean(R.styleable.CoMenuNavView_setting_item_need_bottom_line, mNeedBottomLine);
        mNeedBottomLineLeftMargin = a.getBoolean(R.styleable.CoMenuNavView_setting_item_need_bottom_line_left_margin, mNeedBottomLineLeftMargin);
        mNeedBottomLineRightMargin = a.getBoolean(R.styleable.CoMenuNavView_setting_item_need_bottom_line_right_margin, mNeedBottomLineRightMargin);
        mBottomLineColor = a.getColor(R.styleable.CoMenuNavView_setting_item_bottom_line_color, mBottomLineColor);
        mBottomLineHeight = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_bottom_line_height, mBottomLineHeight);
        mBottomLineMarginLeft = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_bottom_line_left_margin, mBottomLineMarginLeft);
        mBottomLineMarginRight = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_bottom_line_right_margin, mBottomLineMarginRight);

        // Used only as a minimum height in setupContent; the row's layout height is always
        // WRAP_CONTENT.
        mItemHeight = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_height, mItemHeight);
        mItemBackgroundDrawable = a.getDrawable(R.styleable.CoMenuNavView_setting_item_background);
        mItemBackgroundColor = a.getColor(R.styleable.CoMenuNavView_setting_item_background_color, getResources().getColor(R.color.setting_item_background));
        mItemPaddingLeft = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_padding_left, mItemPaddingLeft);
        mItemPaddingRight = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_padding_right, mItemPaddingRight);
        mItemPaddingTop = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_padding_top, mItemPaddingTop);
        mItemPaddingBottom = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_padding_bottom, mItemPaddingBottom);

        mIconText = a.getString(R.styleable.CoMenuNavView_setting_item_icon_text);
        mIconTextSize = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_icon_text_size, mIconTextSize);
        mIconTextColor = a.getColor(R.styleable.CoMenuNavView_setting_item_icon_text_color, mIconTextColor);
        mIcon = a.getDrawable(R.styleable.CoMenuNavView_setting_item_icon);
        mIconWidth = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_icon_width, mIconWidth);
        mIconHeight = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_icon_height, mIconHeight);
        mIconRightMargin = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_icon_right_margin, mIconRightMargin);

        mText = a.getString(R.styleable.CoMenuNavView_setting_item_text);
        mTextColor = a.getColor(R.styleable.CoMenuNavView_setting_item_text_color, mTextColor);
        mTextSize = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_text_size, mTextSize);

        mSubText = a.getString(R.styleable.CoMenuNavView_setting_item_sub_text);
        mSubTextSize = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_sub_text_size, mSubTextSize);
        mSubTextColor = a.getColor(R.styleable.CoMenuNavView_setting_item_sub_text_color, mSubTextColor);
        mSubTextMarginTop = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_sub_text_top_margin, mSubTextMarginTop);

        mRightTextLeftIcon = a.getDrawable(R.styleable.CoMenuNavView_setting_item_right_text_icon);
        mRightTextLeftIconText = a.getString(R.styleable.CoMenuNavView_setting_item_right_text_left_icon_text);
        mRightTextLeftIconTextSize = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_right_text_left_icon_text_size, mRightTextLeftIconTextSize);
        mRightTextLeftIconTextColor = a.getColor(R.styleable.CoMenuNavView_setting_item_right_text_left_icon_text_color, mRightTextLeftIconTextColor);

        mRightText = a.getString(R.styleable.CoMenuNavView_setting_item_right_text);
        mRightTextSize = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_right_text_size, mRightTextSize);
        mRightTextColor = a.getColor(R.styleable.CoMenuNavView_setting_item_right_text_color, mRightTextColor);
        mRightTextBg = a.getDrawable(R.styleable.CoMenuNavView_setting_item_right_text_background);

        mRightImageDrawable = a.getDrawable(R.styleable.CoMenuNavView_setting_item_right_drawable);
        mRightImageWidth = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_right_drawable_width, mRightImageWidth);
        // The height is read with getLayoutDimension, so a dimension or a raw integer value in the
        // attribute is taken, as pixels. When it is absent, the wrap-content default stays.
        mRightImageHeight = a.getLayoutDimension(R.styleable.CoMenuNavView_setting_item_right_drawable_height, mRightImageHeight);
        mRightViewMarginRight = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_right_margin, mRightViewMarginRight);

        mNavDrawable = a.getDrawable(R.styleable.CoMenuNavView_setting_item_nav_drawable);
        mNavDrawableWidth = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_nav_drawable_width, mNavDrawableWidth);
        // The same getLayoutDimension read as the right image height above: the value is taken as
        // a dimension or a raw integer count of pixels.
        mNavDrawableHeight = a.getLayoutDimension(R.styleable.CoMenuNavView_setting_item_nav_drawable_height, mNavDrawableHeight);
        mNavImageIconText = a.getString(R.styleable.CoMenuNavView_setting_item_nav_icon_text);
        mNavImageIconTextSize = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_nav_icon_text_size, mNavImageIconTextSize);
        mNavImageIconTextColor = a.getColor(R.styleable.CoMenuNavView_setting_item_nav_icon_text_color, mNavImageIconTextColor);

        mAnnotationText = a.getString(R.styleable.CoMenuNavView_setting_item_annotation_text);
        mAnnotationTextSize = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_annotation_text_size, mAnnotationTextSize);
        mAnnotationTextColor = a.getColor(R.styleable.CoMenuNavView_setting_item_annotation_text_color, mAnnotationTextColor);
        mAnnotationTextTopMargin = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_annotation_text_margin_top, mAnnotationTextTopMargin);
        mAnnotationTextBottomMargin = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_annotation_text_margin_bottom, mAnnotationTextBottomMargin);
        mAnnotationTextLeftMargin = a.getDimensionPixelSize(
                R.styleable.CoMenuNavView_setting_item_annotation_text_margin_left, mAnnotationTextLeftMargin);
        mAnnotationTextRightMargin = a.getDimensionPixelSize(
                R.styleable.CoMenuNavView_setting_item_annotation_text_margin_right, mAnnotationTextRightMargin);

        // Every attribute is copied into a field above, so nothing reads the TypedArray after it
        // is recycled.
        a.recycle();
    }

    /**
     * The order of the calls is the top-to-bottom order of the children in this vertical
     * LinearLayout: title, top line, content row, bottom line, annotation.
     */
    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        setupTitle();
        setupTopLine();
        setupContent();
        setupBottomLine();
        setupAnnotation();
    }

    /**
     * The title view is added even when the text is empty, only as GONE, so setTitleText can show
     * it later without adding a view.
     */
    private void setupTitle() {
        mTitleTextView = new TextView(getContext());
        mTitleTextView.setText(mTitleText);
        mTitleTextView.setTextColor(mTitleTextColor);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The title margin attributes are applied as padding inside a full-width view.
        mTitleTextView.setPadding(mTitleTextMarginLeft, mTitleTextMarginTop, mTitleTextMarginRight, mTitleTextMarginBottom);
        addView(mTitleTextView, params);
        if (!TextUtils.isEmpty(mTitleText)) {
            mTitleTextView.setVisibility(VISIBLE);
        } else {
            mTitleTextView.setVisibility(GONE);
        }
    }

    /**
     * The divider is always added; mNeedTopLine only toggles between VISIBLE and GONE, so
     * setNeedTopLine can switch it later.
     */
    private void setupTopLine() {
        mTopLineView = new CeDivider(getContext());
        mTopLineView.setBackgroundColor(mTopLineColor);
        // The left and right margins are each replaced with 0 unless the matching flag is set; for
        // example, a left margin attribute of 16px with mNeedTopLineLeftMargin false gives
        // setMargin(0, …).
        mTopLineView.setMargin(mNeedTopLineLeftMargin ? mTopLineMarginLeft : 0, mNeedTopLineRightMargin ? mTopLineMarginRight : 0);
        // The divider's thickness is its layout height, mTopLineHeight pixels, and it spans the
        // full width.
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, mTopLineHeight);
        addView(mTopLineView, params);
        if (mNeedTopLine) {
            mTopLineView.setVisibility(VISIBLE);
        } else {
            mTopLineView.setVisibility(GONE);
        }
    }

    /**
     * Builds the content row and fills it. The four child setup calls must come after the row
     * exists, and setupRightViews must come last because its final re-anchoring reads views
     * created by the others.
     */
    private void setupContent() {
        itemLayout = new RelativeLayout(getContext());
        // With a subtext and a positive subtext top margin, any fixed item height is dropped. For
        // example, a 48px item height with a subtext margin of 4px becomes WRAP_CONTENT, so the
        // two text lines set the row height.
        if (!TextUtils.isEmpty(mSubText) && mSubTextMarginTop > 0) {    //有subtext的时候,重置高度
            mItemHeight = LayoutParams.WRAP_CONTENT;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemLayout.setBackgroundDrawable(mItemBackgroundDrawable);
        // mItemHeight only sets a minimum height, so taller content still grows the row.
        itemLayout.setMinimumHeight(mItemHeight);
        // When the row has no fixed height and no vertical padding, the left padding is reused for
        // top and bottom; for example, a left padding of 16px with top and bottom 0 gives 16px on
        // all three sides. This also applies after the subtext reset above.
        if (mItemHeight == LayoutParams.WRAP_CONTENT && mItemPaddingTop == 0 && mItemPaddingBottom == 0) {
            mItemPaddingTop = mItemPaddingBottom = mItemPaddingLeft;
        }
        itemLayout.setPadding(mItemPaddingLeft, mItemPaddingTop, mItemPaddingRight, mItemPaddingBottom);
        addView(itemLayout, params);

        setupLeftIcon();
        setupCenterText();
        setupNav();
        setupRightViews();
    }

    /**
     * 设置左侧icon
     * 1. Drawable
     * 2. fontIcon
     * 优先展示字体图标, 如果两种都有, 则显示字体图标, 如果字体图标为空则显示Drawable
     */
    private void setupLeftIcon() {
        // The icon view is always added to the row, even as GONE, and keeps the id that the centre
        // text block's RIGHT_OF rule points to.
        mIconView = new CeIconFontTextView(getContext());
        mIconView.setGravity(Gravity.CENTER);
        mIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIconTextSize);
        mIconView.setTextColor(mIconTextColor);
        mIconView.setId(R.id.setting_item_icon);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // The right margin is set even when the icon ends up GONE. The wrap-content size is
        // replaced only when both mIconWidth and mIconHeight are positive, so a single positive
        // value has no effect.
        params.rightMargin = mIconRightMargin;
        //重置Icon大小
        if (mIconWidth > 0 && mIconHeight > 0) {
            params.height = mIconHeight;
            params.width = mIconWidth;
        }

        if (mIcon == null && TextUtils.isEmpty(mIconText)) {   //如果都为空
            mIconView.setVisibility(GONE);
        } else {    //如果不为空，再做处理
            if (!TextUtils.isEmpty(mIconText)) { //优先显示font文字
                mIconView.setText(mIconText);
            } else {
                // The drawable becomes the view's background and is stretched to the view's size;
                // the bounds come from its minimum width and height.
                mIcon.setBounds(0, 0, mIcon.getMinimumWidth(), mIcon.getMinimumHeight());
                mIconView.setBackgroundDrawable(mIcon);
            }
            mIconView.setVisibility(VISIBLE);
        }
        itemLayout.addView(mIconView, params);
    }

    /**
     * Builds the centre text block: the main text and the subtext inside textLayout, which sits in
     * the row to the right of the icon. adjustSettingTextRightMargin later adds a LEFT_OF rule, so
     * the block fills the space between the icon and the right-side views.
     */
    private void setupCenterText() {
        mTextView = new TextView(getContext());
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setText(mText);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextView.setTextColor(mTextColor);
        mTextView.setId(R.id.setting_item_text);
        // The block is MATCH_PARENT wide with a RIGHT_OF rule, so its width is what remains after
        // the icon until a LEFT_OF rule is added.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.setting_item_icon);

        // textLayout's gravity centres the main text vertically when the subtext is GONE.
        textLayout = new RelativeLayout(getContext());
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        // mTextView is added without explicit params, so it gets wrap-content RelativeLayout
        // params; its id lets the subtext's BELOW rule find it inside textLayout.
        textLayout.addView(mTextView);

        mSubTextView = new TextView(getContext());
        mSubTextView.setSingleLine(true);
        mSubTextView.setEllipsize(TextUtils.TruncateAt.END);
        mSubTextView.setText(mSubText);
        mSubTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubTextSize);
        mSubTextView.setTextColor(mSubTextColor);
        RelativeLayout.LayoutParams paramSubText = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // mSubTextMarginTop becomes the gap between the two text lines.
        paramSubText.addRule(RelativeLayout.BELOW, R.id.setting_item_text);
        paramSubText.topMargin = mSubTextMarginTop;
        mSubTextView.setLayoutParams(paramSubText);
        textLayout.addView(mSubTextView);

        itemLayout.addView(textLayout, params);
        // Unlike setSubText, this initial setup hides the subtext when the text is null or empty.
        if (TextUtils.isEmpty(mSubText)) {
            mSubTextView.setVisibility(GONE);
        } else {
            mSubTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * Builds the right image, the right text and the icon-font view to the right text's left, then
     * re-anchors them. The resulting right-to-left order is: nav arrow, right image, right text,
     * icon-font view, centre text block.
     */
    private void setupRightViews() {
        //右侧图片
        mRightImageView = new ImageView(getContext());
        mRightImageView.setId(R.id.setting_item_right_image);
        // The size comes straight from the attributes, in pixels or as WRAP_CONTENT.
        RelativeLayout.LayoutParams rightImageLayoutParams = new RelativeLayout.LayoutParams(mRightImageWidth, mRightImageHeight);
        rightImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightImageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // With needNav true the image keeps clear of the nav arrow, which is aligned to the same
        // right edge; for example, mRightViewMarginRight 12px plus a nav drawable minimum width of
        // 24px gives a 36px right margin. With needNav false it sits flush at 0.
        rightImageLayoutParams.rightMargin = !needNav ? 0 : (mRightViewMarginRight + mNavDrawable.getMinimumWidth());
        itemLayout.addView(mRightImageView, rightImageLayoutParams);
        if (mRightImageDrawable == null) {
            mRightImageView.setVisibility(GONE);
        } else {
            mRightImageView.setImageDrawable(mRightImageDrawable);
            mRightImageView.setVisibility(VISIBLE);
            // Large bitmaps are scaled down here, and the row's vertical padding is cleared.
            adjustRightImageSize(mRightImageDrawable);
        }

        //右侧文字
        RelativeLayout.LayoutParams rightTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // This LEFT_OF anchor and the margin below are only initial values;
        // adjustSettingRightTextRightMargin at the end of this method decides the final placement.
        rightTextParams.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_right_image);
        rightTextParams.rightMargin = !needNav ? 0 : (mRightViewMarginRight + mNavDrawable.getMinimumWidth());
        mRightTextView = new TextView(getContext());
        mRightTextView.setSingleLine(true);
        mRightTextView.setEllipsize(TextUtils.TruncateAt.END);
        mRightTextView.setId(R.id.setting_item_right_text);
        mRightTextView.setText(mRightText);
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
        mRightTextView.setTextColor(mRightTextColor);
        if (mRightTextBg != null) {
            mRightTextView.setBackgroundDrawable(mRightTextBg);
        }
        // Right alignment keeps short text against the right-side views when the view is wider
        // than its text, for example because of a background drawable.
        mRightTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (TextUtils.isEmpty(mRightText)) {
            mRightTextView.setVisibility(GONE);
        } else {
            mRightTextView.setVisibility(VISIBLE);
        }
        itemLayout.addView(mRightTextView, rightTextParams);

        //右侧文字左边的字体图标
        mRightTextLeftIconView = new CeIconFontTextView(getContext());
        // The icon-font view keeps the default VISIBLE when its text is set, and becomes GONE
        // otherwise.
        mRightTextLeftIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextLeftIconTextSize);
        mRightTextLeftIconView.setTextColor(mRightTextLeftIconTextColor);
        mRightTextLeftIconView.setId(R.id.setting_item_right_text_left_icon_font_view);
        if (!TextUtils.isEmpty(mRightTextLeftIconText)) {
            mRightTextLeftIconView.setText(mRightTextLeftIconText);
        } else {
            mRightTextLeftIconView.setVisibility(GONE);
        }
        RelativeLayout.LayoutParams rightTextLeftIconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightTextLeftIconParams.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_right_text);
        rightTextLeftIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // A fixed gap of 8dp (24px at a density of 3) between this icon-font view and the right
        // text.
        rightTextLeftIconParams.rightMargin = dp2px(TEXT_DRAWABLE_PADDING);
        itemLayout.addView(mRightTextLeftIconView, rightTextLeftIconParams);

        // Runs once all three right-side views exist, because it reads their visibility to choose
        // their anchors and the centre text block's anchor.
        adjustSettingRightTextRightMargin();
    }

    /**
     * Adds two candidates for the right-edge arrow, an ImageView from mNavDrawable and an
     * icon-font view. Both are aligned to the parent's right and centred vertically; at most one
     * ends up VISIBLE.
     */
    private void setupNav() {
        // 右侧导航icon
        mNavImage = new ImageView(getContext());
        // R.id.setting_item_nav is the anchor used by adjustSettingTextRightMargin when only the
        // nav is on the right.
        mNavImage.setId(R.id.setting_item_nav);
        mNavImage.setImageDrawable(mNavDrawable);
        // The width and height come from the attributes and can be pixel sizes or WRAP_CONTENT.
        RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(mNavDrawableWidth, mNavDrawableHeight);
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        itemLayout.addView(mNavImage, rightLayoutParams);
        // The image shows only with a drawable and needNav both true; the icon-font branch below
        // can override this.
        if (mNavDrawable != null && needNav) {
            mNavImage.setVisibility(VISIBLE);
        } else {
            mNavImage.setVisibility(GONE);
        }
        //右侧导航字体图标
        mNavImageIconView = new CeIconFontTextView(getContext());
        mNavImageIconView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams navImageIconLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        navImageIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        navImageIconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        itemLayout.addView(mNavImageIconView, navImageIconLayoutParams);
        // The icon font wins when the R.string.ic_enter resource has text. The image then becomes
        // INVISIBLE rather than GONE, so it still takes its space in the layout.
        if (!TextUtils.isEmpty(getResources().getString(R.string.ic_enter)) && needNav) {
            mNavImageIconView.setText(R.string.ic_enter);
            mNavImageIconView.setVisibility(VISIBLE);
            mNavImage.setVisibility(INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNavImageIconView.getLayoutParams();
            // A negative margin of 4dp moves the glyph 4dp further right, into the row's right
            // padding.
            layoutParams.rightMargin = -QUI.dp2px(getContext(), 4.0F);
        } else {
            mNavImageIconView.setVisibility(GONE);
        }
        // Size and color are applied whichever branch ran, so a later setNeedNav(true) shows a
        // view that is already styled.
        mNavImageIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNavImageIconTextSize);
        mNavImageIconView.setTextColor(mNavImageIconTextColor);
    }

    /**
     * Mirrors setupTopLine for the line under the content row, using the bottom line fields and
     * flags.
     */
    private void setupBottomLine() {
        mBottomLineView = new CeDivider(getContext());
        mBottomLineView.setBackgroundColor(mBottomLineColor);
        // As for the top line, each side's margin is used only when its flag is set and becomes 0
        // otherwise.
        mBottomLineView.setMargin(mNeedBottomLineLeftMargin ? mBottomLineMarginLeft : 0, mNeedBottomLineRightMargin ? mBottomLineMarginRight : 0);
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, mBottomLineHeight);
        addView(mBottomLineView, params);
        if (mNeedBottomLine) {
            mBottomLineView.setVisibility(VISIBLE);
        } else {
            mBottomLineView.setVisibility(GONE);
        }

    }

    /**
     * Added last, so the annotation sits below the bottom divider.
     */
    private void setupAnnotation() {
        mAnnotationTextView = new TextView(getContext());
        mAnnotationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAnnotationTextSize);
        mAnnotationTextView.setTextColor(mAnnotationTextColor);
        mAnnotationTextView.setPadding(mAnnotationTextLeftMargin, mAnnotationTextTopMargin, mAnnotationTextRightMargin, mAnnotationTextBottomMargin);
        // Added without params, so the vertical LinearLayout gives it MATCH_PARENT width and
        // WRAP_CONTENT height.
        addView(mAnnotationTextView);
        if (TextUtils.isEmpty(mAnnotationText)) {
            mAnnotationTextView.setVisibility(GONE);
        } else {
            mAnnotationTextView.setText(mAnnotationText);
            mAnnotationTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * Anchors the centre text block to the left edge of the leftmost visible right-side view,
     * checked in order: the icon-font view, then the right text, then the right image. addRule
     * replaces any earlier LEFT_OF anchor, so each call re-targets the block.
     */
    private void adjustSettingTextRightMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
        if (mRightTextLeftIconView.getVisibility() == VISIBLE) {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_right_text_left_icon_font_view);
            layoutParams.rightMargin = mRightViewMarginRight;
        } else if (mRightTextView.getVisibility() == VISIBLE) {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_right_text);
            layoutParams.rightMargin = mRightViewMarginRight;
        } else if (mRightImageView.getVisibility() == VISIBLE) {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_right_image);
            layoutParams.rightMargin = mRightViewMarginRight;
        } else {
            // When none of the three views is visible, only needNav is checked here, not whether a
            // nav view is actually visible.
            if (needNav) {
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_nav);
                // Only the nav is left, so the gap is doubled; for example, mRightViewMarginRight
                // 12px gives 24px between the text block and the nav arrow.
                layoutParams.rightMargin = 2 * mRightViewMarginRight;
            } else {
                layoutParams.rightMargin = 0;
            }
        }
        textLayout.setLayoutParams(layoutParams);
    }

    /**
     * Places the right text according to whether the right image is visible, then updates the
     * text's maximum width, and finally re-anchors the centre text block. The order matters
     * because the last step reads the positions set by the first.
     */
    private void adjustSettingRightTextRightMargin() {
        // 调整Right Text的 Right Margin
        RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) mRightTextView.getLayoutParams();
        // With the image visible, the image holds the right edge, or clears the nav arrow, and the
        // text sits 8dp to its left.
        if (mRightImageView.getVisibility() == VISIBLE) {
            RelativeLayout.LayoutParams rightImageViewLayoutParams = (RelativeLayout.LayoutParams) mRightImageView.getLayoutParams();
            rightImageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightImageViewLayoutParams.rightMargin = !needNav ? 0 : (mRightViewMarginRight + mNavDrawable.getMinimumWidth());
            // A value of 0 clears ALIGN_PARENT_RIGHT, which the else branch of an earlier call may
            // have set; otherwise the text would try to align to both the parent and the image.
            rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            rightLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_right_image);
            rightLayoutParams.rightMargin = dp2px(TEXT_DRAWABLE_PADDING);
        } else {
            // Without the image, the text holds the right edge itself and leaves room for the nav
            // drawable's minimum width when needNav is true; for example, 12px plus 24px gives
            // 36px.
            rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightLayoutParams.rightMargin = needNav ? (mRightViewMarginRight + mNavDrawable.getMinimumWidth()) : 0;
        }
        mRightTextView.setLayoutParams(rightLayoutParams);
        // The width cap runs before the centre text is re-anchored, so the right text cannot push
        // the centre text block past half the screen.
        setRightTextMaxWidth();
        adjustSettingTextRightMargin();
    }

    /**
     * getText keeps any styling in the string resource, unlike getString.
     */
    public void setTitleText(int resId) {
        mTitleText = getResources().getText(resId);
        setTitleText(mTitleText);
    }

    /**
     * Null or empty text hides the title view; otherwise the view gets the text and becomes
     * visible.
     */
    public void setTitleText(CharSequence titleText) {
        mTitleText = titleText;
        if (mTitleTextView != null) {
            if (!TextUtils.isEmpty(titleText)) {
                mTitleTextView.setText(titleText);
                mTitleTextView.setVisibility(VISIBLE);
            } else {
                mTitleTextView.setVisibility(GONE);
            }
        }
    }

    /**
     * The argument is in sp. The field stores its pixel size, while the view's one-argument
     * setTextSize interprets the same number as sp, so both give the same size.
     */
    public void setTitleTextSize(int textSize) {
        mTitleTextSize = sp2px(textSize);
        if (mTitleTextView != null) {
            mTitleTextView.setTextSize(textSize);
        }
    }

    public void setTitleTextColor(int textColor) {
        mTitleTextColor = textColor;
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(textColor);
        }
    }

    /**
     * With null or empty text only the field changes; the view keeps its current text and
     * visibility.
     */
    public void setText(CharSequence text) {
        mText = text;
        if (mTextView != null && !TextUtils.isEmpty(text)) {
            mTextView.setText(text);
            mTextView.setVisibility(VISIBLE);
        }
    }

    public void setText(int resId) {
        mText = getResources().getText(resId);
        setText(mText);
    }

    /**
     * The argument is in sp: the field gets the pixel value and the view gets the raw sp value.
     */
    public void setTextSize(int textSize) {
        mTextSize = sp2px(textSize);
        if (mTextView != null) {
            mTextView.setTextSize(textSize);
        }
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        if (mTextView != null) {
            mTextView.setTextColor(textColor);
        }
    }

    public void setSubText(int resId) {
        mSubText = getResources().getText(resId);
        setSubText(mSubText);
    }

    /**
     * With non-empty text the subtext is shown and the row switches to WRAP_CONTENT height. With
     * null or empty text only the field changes and the subtext view is left as it is.
     */
    public void setSubText(CharSequence text) {
        //需要重置高度
        mSubText = text;
        if (mSubTextView != null && !TextUtils.isEmpty(text)) {
            mSubTextView.setText(text);
            mSubTextView.setVisibility(VISIBLE);
            // Same rule as in setupContent: with no vertical padding, the left padding is reused
            // for top and bottom, for example 16px on each side.
            if (mItemPaddingTop == 0 && mItemPaddingBottom == 0) {
                mItemPaddingTop = mItemPaddingBottom = mItemPaddingLeft;
            }
            // Only the layout height changes; the minimum height set in setupContent still
            // applies.
            ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            itemLayout.setLayoutParams(layoutParams);
            itemLayout.setPadding(mItemPaddingLeft, mItemPaddingTop, mItemPaddingRight, mItemPaddingBottom);
        }
    }

    public void setSubTextSize(int textSize) {
        mSubTextSize = sp2px(textSize);
        if (mSubTextView != null) {
            mSubTextView.setTextSize(textSize);
        }
    }

    public void setSubTextColor(int subTextColor) {
        mSubTextColor = subTextColor;
        if (mSubTextView != null) {
            mSubTextView.setTextColor(subTextColor);
        }
    }

    /**
     * The value is in pixels and is written into the subtext's existing layout params.
     */
    public void setSubTextMarginTop(int subTextMarginTop) {
        mSubTextMarginTop = subTextMarginTop;
        if (mSubTextView != null) {
            MarginLayoutParams subTextLayoutParams = (MarginLayoutParams) mSubTextView.getLayoutParams();
            subTextLayoutParams.topMargin = subTextMarginTop;
            mSubTextView.setLayoutParams(subTextLayoutParams);
        }
    }

    /**
     * 右侧的文字
     *
     * @param rightText
     */
    public void setRightText(CharSequence rightText) {
        // Updates the text and its visibility, then always re-runs the right-side placement,
        // because showing or hiding this view changes where the centre text block must stop.
        mRightText = rightText;
        if (mRightTextView != null) {
            if (!TextUtils.isEmpty(rightText)) {
                mRightTextView.setText(rightText);
                mRightTextView.setVisibility(VISIBLE);
            } else {
                mRightTextView.setVisibility(GONE);
            }
        }
        adjustSettingRightTextRightMargin();
    }

    /**
     * Takes sp, like setTextSize: the field stores pixels and the view receives the sp number.
     */
    public void setRightTextSize(int rightTextSize) {
        mRightTextSize = sp2px(rightTextSize);
        if (mRightTextView != null) {
            mRightTextView.setTextSize(rightTextSize);
        }
    }

    public void setRightTextColor(int rightTextColor) {
        mRightTextColor = rightTextColor;
        if (mRightTextView != null) {
            mRightTextView.setTextColor(rightTextColor);
        }
    }

    /**
     * A non-null drawable replaces the image, shows it and limits its size. With null, only the
     * field is cleared and the view keeps its current image and visibility.
     */
    public void setRightImageDrawable(Drawable rightImageDrawable) {
        //需要根据不同的大小,去重置图片的大小
        if (mRightImageView != null) {
            mRightImageDrawable = rightImageDrawable;
            if (mRightImageDrawable != null) {
                mRightImageView.setImageDrawable(mRightImageDrawable);
                mRightImageView.setVisibility(VISIBLE);
                adjustRightImageSize(mRightImageDrawable);
            }
        }
        // Re-anchors the right text and the centre block, since the image may have just become
        // visible.
        adjustSettingRightTextRightMargin();
    }

    /**
     * Limits the right image to the R.dimen.setting_item_right_image_max_size height. The view may
     * then show a rescaled copy, while mRightImageDrawable keeps the drawable it was given.
     */
    private void adjustRightImageSize(Drawable rightImageDrawable) {
        int rightImageMaxSize = getResources().getDimensionPixelSize(R.dimen.setting_item_right_image_max_size);
        // For a BitmapDrawable taller than the limit, the bitmap is rescaled to the limit's height
        // with the same aspect ratio. For example, a limit of 40px and a 120x60 bitmap give a
        // ratio of 2.0 and a new size of 80x40.
        if (rightImageDrawable instanceof BitmapDrawable) {
            if (rightImageDrawable.getIntrinsicHeight() > rightImageMaxSize) {
                Bitmap bitmap = ((BitmapDrawable) rightImageDrawable).getBitmap();
                float scaleSize = bitmap.getWidth() / (float) bitmap.getHeight();
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (rightImageMaxSize * scaleSize), rightImageMaxSize, false);
                BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
                mRightImageView.setImageDrawable(bd);
            }
        } else {
            // Other drawable types are not rescaled; the view is only given a maximum height.
            mRightImageView.setMaxHeight(rightImageMaxSize);
        }
        // The top and bottom padding of the row are set to 0, replacing any earlier vertical
        // padding, but the mItemPaddingTop and mItemPaddingBottom fields are unchanged, so
        // setSubText can apply them again.
        itemLayout.setPadding(mItemPaddingLeft, 0, mItemPaddingRight, 0);
    }

    /**
     * 设置右侧图片大小
     *
     * @param width
     * @param height
     */
    public void setRightImageSize(int width, int height) {
        // The width and height are stored in pixels. For a bitmap they must be positive, since
        // Bitmap.createScaledBitmap rejects values of zero or less.
        mRightImageWidth = width;
        mRightImageHeight = height;
        // A bitmap is rescaled to exactly width by height, ignoring its aspect ratio, and the
        // view's layout params stay as they were. Other drawables change the view's layout size
        // instead.
        if (mRightImageDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) mRightImageDrawable).getBitmap();
            if (bitmap.getHeight() != height || bitmap.getWidth() != width) {
                // The source is mRightImageDrawable's bitmap, not the copy adjustRightImageSize
                // may have set on the view, so repeated calls always start from the drawable that
                // was stored.
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
                mRightImageView.setImageDrawable(bd);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = mRightImageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mRightImageView.setLayoutParams(layoutParams);
        }
    }


    /**
     * 需要展示右侧的图片
     *
     * @param needShowRightImage
     */
    public void needShowRightImage(boolean needShowRightImage) {
        // Showing the image requires a stored drawable; without one this throws
        // IllegalArgumentException before any visibility changes. Either way the layout is
        // re-anchored afterwards.
        if (mRightImageView != null) {
            if (needShowRightImage) {
                if (mRightImageDrawable == null) {
                    throw new IllegalArgumentException("RightImageDrawable is Null");
                }
                mRightImageView.setVisibility(VISIBLE);
            } else {
                mRightImageView.setVisibility(GONE);
            }
        }
        adjustSettingRightTextRightMargin();
    }

    /**
     * A non-null icon is drawn on the right text's left side, with mRightImageDrawable, if any, on
     * its right side and an 8dp gap. The right text is then made visible even when it has no text.
     */
    public void setRightTextLeftIcon(Drawable rightTextLeftIcon) {
        if (mRightTextView != null) {
            mRightTextLeftIcon = rightTextLeftIcon;
            if (mRightTextLeftIcon != null) {
                // setCompoundDrawables draws with the bounds the drawable already has, so they are
                // set first from its minimum size.
                mRightTextLeftIcon.setBounds(0, 0, mRightTextLeftIcon.getMinimumWidth(), mRightTextLeftIcon.getMinimumHeight());
                mRightTextView.setCompoundDrawables(mRightTextLeftIcon, null, mRightImageDrawable, null);
                mRightTextView.setCompoundDrawablePadding(dp2px(TEXT_DRAWABLE_PADDING));
                mRightTextView.setVisibility(VISIBLE);
            }
        }
        // Only the centre text block is re-anchored here, because the right text's visibility may
        // have changed.
        adjustSettingTextRightMargin();
    }

    /**
     * Null or empty text is ignored and leaves the icon-font view as it is; otherwise the view
     * shows the text, and the centre block is re-anchored to its left edge.
     */
    public void setRightTextLeftIconText(CharSequence rightTextLeftIconText) {
        if (!TextUtils.isEmpty(rightTextLeftIconText)) {
            mRightTextLeftIconText = rightTextLeftIconText;
            mRightTextLeftIconView.setText(mRightTextLeftIconText);
            mRightTextLeftIconView.setVisibility(VISIBLE);
        }
        adjustSettingTextRightMargin();
    }

    /**
     * Takes pixels and applies them with COMPLEX_UNIT_PX, unlike the sp-based text size setters.
     */
    public void setRightTextLeftIconTextSize(int rightTextLeftIconTextSize) {
        mRightTextLeftIconTextSize = rightTextLeftIconTextSize;
        if (mRightTextLeftIconView != null) {
            mRightTextLeftIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextLeftIconTextSize);
        }
    }

    public void setRightTextLeftIconTextColor(int rightTextLeftIconTextColor) {
        mRightTextLeftIconTextColor = rightTextLeftIconTextColor;
        // A color of 0 is stored but not applied, so the view keeps its previous color.
        if (mRightTextLeftIconView != null && mRightTextLeftIconTextColor != 0) {
            mRightTextLeftIconView.setTextColor(mRightTextLeftIconTextColor);
        }
    }

    public void setRightTextBackground(Drawable rightTextBg) {
        mRightTextBg = rightTextBg;
        if (mRightTextView != null) {
            mRightTextView.setBackgroundDrawable(mRightTextBg);
        }
    }

    /**
     * Toggles between VISIBLE and GONE; the divider always exists after construction.
     */
    public void setNeedTopLine(boolean needTopLine) {
        mNeedTopLine = needTopLine;
        if (mNeedTopLine) {
            mTopLineView.setVisibility(VISIBLE);
        } else {
            mTopLineView.setVisibility(GONE);
        }
    }

    public void setNeedBottomLine(boolean needBottomLine) {
        mNeedBottomLine = needBottomLine;
        if (mNeedBottomLine) {
            mBottomLineView.setVisibility(VISIBLE);
        } else {
            mBottomLineView.setVisibility(GONE);
        }
    }

    public void setTopLineColor(int topLineColor) {
        mTopLineColor = topLineColor;
        if (mTopLineView != null) {
            mTopLineView.setBackgroundColor(mTopLineColor);
        }
    }

    public void setBottomLineColor(int bottomLineColor) {
        mBottomLineColor = bottomLineColor;
        if (mBottomLineView != null) {
            mBottomLineView.setBackgroundColor(mBottomLineColor);
        }
    }

    /**
     * Each margin setter keeps the stored margin of the other side.
     */
    public void setTopLineMarginRight(int topLineRightMargin) {
        // Applies the stored margins of both sides together. For example, a top line built with
        // right margin 16 but mNeedTopLineRightMargin false shows 0 on the right; after
        // setTopLineMarginLeft(10) it shows 10 and 16.
        mTopLineMarginRight = topLineRightMargin;
        if (mTopLineView != null) {
            mTopLineView.setMargin(mTopLineMarginLeft, mTopLineMarginRight);
        }
    }

    public void setTopLineMarginLeft(int topLineMarginLeft) {
        mTopLineMarginLeft = topLineMarginLeft;
        if (mTopLineView != null) {
            mTopLineView.setMargin(mTopLineMarginLeft, mTopLineMarginRight);
        }
    }

    public void setBottomLineMarginRight(int bottomLineRightMargin) {
        mBottomLineMarginRight = bottomLineRightMargin;
        if (mBottomLineView != null) {
            mBottomLineView.setMargin(mBottomLineMarginLeft, mBottomLineMarginRight);
        }
    }

    public void setBottomLineMarginLeft(int bottomLineMarginLeft) {
        mBottomLineMarginLeft = bottomLineMarginLeft;
        if (mBottomLineView != null) {
            mBottomLineView.setMargin(mBottomLineMarginLeft, mBottomLineMarginRight);
        }
    }

    /**
     * True adds the icon's width plus its right margin to the current left margin, so each true
     * call adds the offset again. For example, 0 becomes 32, then 64. False stores 0, and the
     * earlier value is lost.
     */
    public void needTopLineLeftMargin(boolean needTopLineLeftMargin) {
        if (needTopLineLeftMargin) {
            setTopLineMarginLeft(mTopLineMarginLeft + getLineLeftMarginOffset());
        } else {
            setTopLineMarginLeft(0);
        }
    }

    /**
     * With true, this reapplies the stored right margin.
     */
    public void needTopLineRightMargin(boolean needTopLineRightMargin) {
        // After a false call the stored value is 0, so a later true call applies 0.
        if (needTopLineRightMargin) {
            setTopLineMarginRight(mTopLineMarginRight);
        } else {
            setTopLineMarginRight(0);
        }
    }

    /**
     * Same as needTopLineLeftMargin for the bottom divider: true adds the icon offset to the
     * stored left margin each time it is called, and false stores 0.
     */
    public void needBottomLineLeftMargin(boolean needBottomLineLeftMargin) {
        if (needBottomLineLeftMargin) {
            setBottomLineMarginLeft(mBottomLineMarginLeft + getLineLeftMarginOffset());
        } else {
            setBottomLineMarginLeft(0);
        }
    }

    /**
     * As with the top line, false stores 0, so a later true call applies 0 again.
     */
    public void needBottomLineRightMargin(boolean needBottomLineRightMargin) {
        if (needBottomLineRightMargin) {
            setBottomLineMarginRight(mBottomLineMarginRight);
        } else {
            setBottomLineMarginRight(0);
        }
    }

    /**
     * Writes the raw value into the right text's margin without adding the nav drawable's width.
     * The next adjustSettingRightTextRightMargin run, for example from setRightText, recomputes
     * the margin from the new field.
     */
    public void setRightViewMarginRight(int rightViewMarginRight) {
        mRightViewMarginRight = rightViewMarginRight;
        if (mRightTextView != null) {
            MarginLayoutParams rightLayoutParams = (MarginLayoutParams) mRightTextView.getLayoutParams();
            rightLayoutParams.rightMargin = mRightViewMarginRight;
            mRightTextView.setLayoutParams(rightLayoutParams);
        } else if (mRightImageView != null) {
            MarginLayoutParams rightLayoutParams = (MarginLayoutParams) mRightImageView.getLayoutParams();
            rightLayoutParams.rightMargin = mRightViewMarginRight;
            mRightImageView.setLayoutParams(rightLayoutParams);
        }
    }

    public void setAnnotationText(int resId) {
        mAnnotationText = getResources().getText(resId);
        setAnnotationText(mAnnotationText);
    }

    public void setAnnotationText(CharSequence annotationText) {
        mAnnotationText = annotationText;
        if (mAnnotationTextView != null) {
            if (TextUtils.isEmpty(mAnnotationText)) {
                mAnnotationTextView.setVisibility(GONE);
            } else {
                mAnnotationTextView.setText(mAnnotationText);
                mAnnotationTextView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Takes sp: the value is converted to pixels, stored, and applied with COMPLEX_UNIT_PX, which
     * gives the same result as passing sp directly.
     */
    public void setAnnotationTextSize(int textSize) {
        mAnnotationTextSize = sp2px(textSize);
        if (mAnnotationTextView != null) {
            mAnnotationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAnnotationTextSize);
        }
    }

    public void setAnnotationTextColor(int textColor) {
        mAnnotationTextColor = textColor;
        if (mAnnotationTextView != null) {
            mAnnotationTextView.setTextColor(mAnnotationTextColor);
        }
    }

    /**
     * The drawable becomes the icon view's background, and any icon text stays on top of it.
     * Passing null hides the view only when there is no icon text either; a null with icon text
     * keeps the view visible.
     */
    public void setIconDrawable(Drawable drawable) {
        mIcon = drawable;
        if (mIconView != null) {
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mIconView.setBackgroundDrawable(drawable);
                mIconView.setVisibility(VISIBLE);
            } else if (TextUtils.isEmpty(mIconText)) {
                mIconView.setVisibility(GONE);
            }
            RelativeLayout.LayoutParams layoutIconParams = (RelativeLayout.LayoutParams) mIconView.getLayoutParams();
            // The icon's right margin is removed while the icon is not visible, so the centre text
            // starts at the row's padding.
            layoutIconParams.rightMargin = mIconView.getVisibility() == VISIBLE ? mIconRightMargin : 0;
        }
    }

    public void setIconText(int strId) {
        mIconText = getResources().getText(strId);
        setIconText(mIconText);
    }

    /**
     * Empty text hides the icon view even when a drawable is set as its background. The right
     * margin follows the visibility, as in setIconDrawable.
     */
    public void setIconText(CharSequence text) {
        mIconText = text;
        if (mIconView != null) {
            if (!TextUtils.isEmpty(text)) {
                mIconView.setText(text);
                mIconView.setVisibility(VISIBLE);
            } else {
                mIconView.setVisibility(GONE);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIconView.getLayoutParams();
            layoutParams.rightMargin = mIconView.getVisibility() == VISIBLE ? mIconRightMargin : 0;
            mIconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Takes pixels, applied with COMPLEX_UNIT_PX.
     */
    public void setIconTextSize(int size) {
        mIconTextSize = size;
        if (mIconView != null) {
            mIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIconTextSize);
        }
    }

    public void setIconTextColor(@ColorInt int color) {
        mIconTextColor = color;
        // A color of 0 is stored but skipped, like setRightTextLeftIconTextColor.
        if (mIconView != null && mIconTextColor != 0) {
            mIconView.setTextColor(mIconTextColor);
        }
    }

    /**
     * Sets the layout size only; mIconWidth and mIconHeight keep their old values, so
     * getLineLeftMarginOffset still uses the earlier width as its lower bound.
     */
    public void setIconSize(int width, int height) {
        if (mIconView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIconView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            mIconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Switches the right-edge arrow and the space reserved for it, then re-anchors the right side.
     */
    public void setNeedNav(boolean needNav) {
        this.needNav = needNav;
        if (needNav) {
            // The same resource check as setupNav: when ic_enter has text, only the icon-font view
            // is shown and the image's visibility is left as it is. Otherwise the image is shown.
            if (!TextUtils.isEmpty(getResources().getString(R.string.ic_enter))) {
                mNavImageIconView.setVisibility(VISIBLE);
            } else {
                mNavImage.setVisibility(VISIBLE);
            }
        } else {
            // The image becomes INVISIBLE rather than GONE, so it keeps its size as the LEFT_OF
            // anchor for the centre block.
            mNavImage.setVisibility(INVISIBLE);
            mNavImageIconView.setVisibility(GONE);
        }
        // Recomputes the margins, which add mNavDrawable's minimum width only while needNav is
        // true.
        adjustSettingRightTextRightMargin();
    }

    /**
     * Returns the live view. Changing its drawable directly does not update mRightImageDrawable,
     * which the sizing and width calculations read.
     */
    public ImageView getRightImageView() {
        return mRightImageView;
    }

    /**
     * Returns the horizontal space the left icon takes up, so the dividers can line up with the
     * text, or 0 when the icon view is not visible.
     */
    private int getLineLeftMarginOffset() {
        if (mIconView != null && mIconView.getVisibility() == VISIBLE) {
            mIconView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int measuredWidth = mIconView.getMeasuredWidth();
            // The result is the larger of the measured width and mIconWidth, plus the icon's right
            // margin. For example, a measured 20px, mIconWidth 24px and a margin of 8px give 32.
            measuredWidth = measuredWidth >= mIconWidth ? mIconView.getMeasuredWidth() : mIconWidth;
            measuredWidth += mIconView.getVisibility() == VISIBLE ? mIconRightMargin : 0;
            return measuredWidth;
        }
        return 0;
    }

    /**
     * Caps the right text's width so that it and its neighbours fit within half the screen width.
     */
    private void setRightTextMaxWidth() {
        int maxWidth = screenWidth / 2;
        // A visible right image takes its drawable's minimum width plus the 8dp gap; a visible
        // image with no stored drawable counts as 8dp only.
        int rightImageWidth = mRightImageView.getVisibility() == VISIBLE ? ((mRightImageDrawable == null ?
                0 : mRightImageDrawable.getMinimumWidth()) + dp2px(TEXT_DRAWABLE_PADDING)) : 0;
        // Next come the icon-font view's measured width plus mIconRightMargin when it is visible,
        // the row's right padding, and the nav drawable's minimum width. getMeasuredWidth is 0
        // until that view has been measured. For example: 540 − (48 + 24) − 0 − 48 − 36 = 384.
        rightImageWidth = maxWidth - rightImageWidth - (mRightTextLeftIconView.getVisibility() == VISIBLE ?
                (mRightTextLeftIconView.getMeasuredWidth() + mIconRightMargin) : 0) - mItemPaddingRight - (mNavDrawable != null ?
                mNavDrawable.getMinimumWidth() : 0);
        mRightTextView.setMaxWidth(rightImageWidth);
    }


    /**
     * Converts through QUI using this view's context; protected so subclasses can reuse it.
     */
    protected int dp2px(int dp) {
        return QUI.dp2px(getContext(), dp);
    }

    /**
     * Converts an sp value to pixels through QUI; the setters that take sp sizes use it to fill
     * their pixel fields.
     */
    protected int sp2px(int sp) {
        return QUI.sp2px(getContext(), sp);
    }


}
