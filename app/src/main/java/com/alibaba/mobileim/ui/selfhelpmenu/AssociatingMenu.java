/*
 * Builds a vertical suggestion menu: a title row with an optional close icon, then one single-line
 * TextView for each item of an ISmartNotify list, with divider views between them. Styling comes
 * from XML attributes read once in the constructor. After that, each setter stores its new value
 * and also applies it to views already built, which it finds through the menuItemViews and
 * menuDividerLineViews lists filled by initMenus. A regex set through setHighLightRegex marks
 * every match in item text with a TextAppearanceSpan. Clicks on items and on the close icon all
 * reach onClick, which forwards them to the two listener interfaces.
 */
package com.alibaba.mobileim.ui.selfhelpmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.lib.model.associatinginput.ISmartNotify;
import com.alibaba.mobileim.lib.model.associatinginput.ISmartNotifyItem;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 联想问题菜单展开表情，包含标题和菜单项列表
 *
 * <p><strong>使用方法</strong></p>
 * <pre>
 * <code>
 * <com.alibaba.mobileim.ui.selfhelpmenu.AssociatingMenu
 * android:id="@+id/associating_menu"
 * android:layout_width="wrap_content"
 * android:layout_height="wrap_content"
 * app:menuDividerLineColor="..."
 * app:menuDividerLineHeight="..."
 * app:menuBackground="..."
 * app:menuItemTextColor="..."
 * app:menuItemTextSize="..."
 * app:menuNeedCloseView="..."
 * app:menuCloseViewDrawable="..."
 * app:menuCloseViewHeight="..."
 * app:menuCloseViewWidth="..."
 * app:menuTitleTextColor="..."
 * app:menuTitleTextSize="..."
 * app:menuTitleText="...">
 * </com.alibaba.mobileim.ui.selfhelpmenu.AssociatingMenu>
 * </code>
 * </pre>
 *
 * <p><strong>配置项</strong></p>
 * <p><strong>名称</strong>：menuItemTextColor，<strong>类型</strong>：color，<strong>默认值</strong>：#666666，<strong>说明</strong>：菜单项文字颜色 </p>
 * <p><strong>名称</strong>：menuItemTextSize，<strong>类型</strong>：dimension，<strong>默认值</strong>：16dp，<strong>说明</strong>：菜单项文字大小 </p>
 * <p><strong>名称</strong>：menuDividerLineColor，<strong>类型</strong>：color，<strong>默认值</strong>：#19000000，<strong>说明</strong>：横线颜色 </p>
 * <p><strong>名称</strong>：menuDividerLineHeight，<strong>类型</strong>：dimension，<strong>默认值</strong>：1，<strong>说明</strong>：横线高度 </p>
 * <p><strong>名称</strong>：menuDividerLineMarginLeft，<strong>类型</strong>：dimension，<strong>默认值</strong>：0dp，<strong>说明</strong>：横线左侧外边距 </p>
 * <p><strong>名称</strong>：menuDividerLineMarginRight，<strong>类型</strong>：dimension，<strong>默认值</strong>：0dp，<strong>说明</strong>：横线右侧外边距 </p>
 * <p><strong>名称</strong>：menuTitleText，<strong>类型</strong>：string，<strong>默认值</strong>：null，<strong>说明</strong>：标题文字 </p>
 * <p><strong>名称</strong>：menuTitleTextSize，<strong>类型</strong>：dimension，<strong>默认值</strong>：14dp，<strong>说明</strong>：标题文字大小 </p>
 * <p><strong>名称</strong>：menuTitleTextColor，<strong>类型</strong>：color，<strong>默认值</strong>：R.color.associating_menu_title_color，<strong>说明</strong>：标题文字颜色 </p>
 * <p><strong>名称</strong>：menuBackground，<strong>类型</strong>：reference|color，<strong>默认值</strong>：#f4ffffff，<strong>说明</strong>：菜单背景 </p>
 * <p><strong>名称</strong>：menuNeedCloseView，<strong>类型</strong>：boolean，<strong>默认值</strong>：true，<strong>说明</strong>：是否需要关闭按钮 </p>
 * <p><strong>名称</strong>：menuCloseViewDrawable，<strong>类型</strong>：reference，<strong>默认值</strong>：需要关闭按钮时为R.drawable.menu_close，<strong>说明</strong>：菜单关闭按钮的图片资源 </p>
 * <p><strong>名称</strong>：menuCloseViewHeight，<strong>类型</strong>：dimension，<strong>默认值</strong>：14dp，<strong>说明</strong>：菜单关闭图标的高度 </p>
 * <p><strong>名称</strong>：menuCloseViewWidth，<strong>类型</strong>：dimension，<strong>默认值</strong>：14dp，<strong>说明</strong>：菜单关闭图标的宽度 </p>
 * <p><strong>名称</strong>：menuItemTextHighlightStyle，<strong>类型</strong>：style，<strong>默认值</strong>：R.style.blue_text_style_large，<strong>说明</strong>：菜单项关键词高亮 </p>
 *
 * <p><strong>调用方法</strong></p>
 * <p>1. <strong>setOnMenuItemClickListener</strong></p>
 * <p>设置菜单项的点击事件</p>
 * <p>2. <strong>setOnMenuCloseListener</strong></p>
 * <p>设置菜单关闭事件</p>
 * <p>3. <strong>initMenus</strong></p>
 * <p>根据菜单列表初始化菜单</p>
 * <p>4. <strong>setMenuTextColor</strong></p>
 * <p>设置菜单项文字颜色</p>
 * <p>5. <strong>setMenuTextSize</strong></p>
 * <p>设置菜单项文字大小</p>
 * <p>6. <strong>setDividerLineColor</strong></p>
 * <p>设置分割线颜色</p>
 * <p>7. <strong>setDividerLineHeight</strong></p>
 * <p>设置分割线厚度</p>
 * <p>8. <strong>setDividerLineMarginLeft</strong></p>
 * <p>设置分割线左侧外边距</p>
 * <p>9. <strong>setDividerLineMarginRight</strong></p>
 * <p>设置分割线右侧外边距</p>
 * <p>10. <strong>setMenuTitleText</strong></p>
 * <p>设置菜单标题文字</p>
 * <p>11. <strong>setMenuTitleTextSize</strong></p>
 * <p>设置菜单标题文字大小</p>
 * <p>12. <strong>setMenuTitleTextColor</strong></p>
 * <p>设置菜单标题文字颜色</p>
 * <p>13. <strong>setMenuBackground</strong></p>
 * <p>设置菜单背景</p>
 * <p>14. <strong>setNeedCloseView</strong></p>
 * <p>设置菜单是否需要关闭按钮</p>
 * <p>15. <strong>setCloseViewDrawable</strong></p>
 * <p>设置菜单关闭按钮图标</p>
 *
 */
public class AssociatingMenu extends LinearLayout implements View.OnClickListener {

    // 下列为各种配置对应的字段值
    private int mMenuTextColor;
    /**
     * Sizes here are in pixels; every TextView gets them through setTextSize with COMPLEX_UNIT_PX.
     */
    private int mMenuTextSize;
    private int mDividerLineColor;
    /**
     * Divider thickness in pixels; the fallback of 1 is one raw pixel, not 1dp.
     */
    private int mDividerLineHeight;
    private int mDividerLineMarginLeft;
    private int mDividerLineMarginRight;
    private String mMenuTitleText;
    private int mMenuTitleTextSize;
    private int mMenuTitleTextColor;
    private Drawable mMenuBackground;
    private boolean mNeedCloseView;
    private Drawable mCloseViewDrawable;
    private int mCloseViewHeight;
    private int mCloseViewWidth;
    /**
     * Style resource id that generateHighlightText gives to each TextAppearanceSpan; only spans
     * built after it changes use the new value.
     */
    private int mHighlightTextStyle;

    /**
     * Filled by initMenus so the style setters can restyle existing items and dividers in place;
     * there is one divider fewer than there are items.
     */
    private List<TextView> menuItemViews = new ArrayList<>();
    private List<View> menuDividerLineViews = new ArrayList<>();

    private RelativeLayout titleLayout;
    private TextView titleTextView;
    private ImageView closeImageView;

    private OnMenuCloseListener onMenuCloseListener;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Null or empty turns highlighting off.
     */
    private String highlightRegex;

    static {
        ReportUtil.addClassCallTime(-242225014);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public AssociatingMenu(Context context) {
        this(context, null);
    }

    public AssociatingMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before initViews, because initViews reads the fields that init fills.
     */
    public AssociatingMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 初始化
     *
     * @param context      {@link Context}对象
     * @param attrs        xml中配置的属性
     * @param defStyleAttr 默认样式属性
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // 赋予初始值
        mMenuTextColor = Color.parseColor("#666666");
        // Each default is set first and then passed as the fallback to the matching TypedArray
        // getter, so an attribute missing from XML keeps the default.
        mMenuTextSize = DensityUtil.dip2px(context, 16);
        mDividerLineColor = Color.parseColor("#19000000");
        mDividerLineHeight = 1;
        mDividerLineMarginRight = 0;
        mDividerLineMarginLeft = 0;
        mMenuTitleTextSize = DensityUtil.dip2px(context, 14);
        mMenuTitleTextColor = getResources().getColor(R.color.associating_menu_title_color);
        // 获取xml文件中的配置属性并赋值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AssociatingMenu);
        mMenuTextColor = typedArray.getColor(R.styleable.AssociatingMenu_menuItemTextColor, mMenuTextColor);
        mMenuTextSize = typedArray.getDimensionPixelSize(R.styleable.AssociatingMenu_menuItemTextSize, mMenuTextSize);
        mDividerLineColor = typedArray.getColor(R.styleable.AssociatingMenu_menuDividerLineColor, mDividerLineColor);
        mDividerLineHeight = typedArray.getDimensionPixelSize(R.styleable.AssociatingMenu_menuDividerLineHeight,
                mDividerLineHeight);
        mDividerLineMarginLeft = typedArray.getDimensionPixelSize(R.styleable.AssociatingMenu_menuDividerLineMarginLeft,
                mDividerLineMarginLeft);
        mDividerLineMarginRight = typedArray.getDimensionPixelSize(R.styleable.AssociatingMenu_menuDividerLineMarginRight,
                mDividerLineMarginRight);
        // This has no fallback: a missing title leaves the field null, and initViews then hides
        // the whole title row.
        mMenuTitleText = typedArray.getString(R.styleable.AssociatingMenu_menuTitleText);
        mMenuTitleTextSize = typedArray.getDimensionPixelSize(R.styleable.AssociatingMenu_menuTitleTextSize,
                mMenuTitleTextSize);
        mMenuTitleTextColor = typedArray.getColor(R.styleable.AssociatingMenu_menuTitleTextColor, mMenuTitleTextColor);
        mMenuBackground = typedArray.getDrawable(R.styleable.AssociatingMenu_menuBackground);
        // A menu with no menuBackground attribute gets a solid ColorDrawable built from the fixed
        // colour below.
        if (mMenuBackground == null) {
            mMenuBackground = new ColorDrawable(Color.parseColor("#f4ffffff"));
        }
        mNeedCloseView = typedArray.getBoolean(R.styleable.AssociatingMenu_menuNeedCloseView, true);
        mCloseViewDrawable = typedArray.getDrawable(R.styleable.AssociatingMenu_menuCloseViewDrawable);
        // The default close icon is loaded only when a close view is wanted. With
        // menuNeedCloseView false and no drawable given, the field stays null and initViews hides
        // the icon.
        if (mNeedCloseView && mCloseViewDrawable == null) {
            mCloseViewDrawable = getResources().getDrawable(R.drawable.menu_close);
        }

        // Width and height both start at 14dp, and each can be overridden on its own.
        mCloseViewHeight = mCloseViewWidth = DensityUtil.dip2px(context, 14);
        mCloseViewHeight = typedArray.getDimensionPixelSize(R.styleable.AssociatingMenu_menuCloseViewHeight, mCloseViewHeight);
        mCloseViewWidth = typedArray.getDimensionPixelSize(R.styleable.AssociatingMenu_menuCloseViewWidth, mCloseViewWidth);

        // When the attribute is absent, the fallback is the style resource id itself.
        mHighlightTextStyle = typedArray.getInt(R.styleable.AssociatingMenu_menuItemTextHighlightStyle, R.style.blue_text_style_large);

        // 释放变量
        typedArray.recycle();
    }

    /**
     * 初始化视图
     *
     * @param context 【{@link Context}】对象
     */
    private void initViews(Context context) {
        // 设置自身为竖向布局
        this.setOrientation(VERTICAL);
        // 设置背景
        this.setBackgroundDrawable(mMenuBackground);

        // 创建标题布局
        titleLayout = new RelativeLayout(context);
        // The title row fills the menu's width, and its height follows its content.
        LinearLayout.LayoutParams titleLayoutLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Gives the title row 12dp of padding above and 6dp below.
        titleLayout.setPadding(0, DensityUtil.dip2px(context, 12), 0, DensityUtil.dip2px(context, 6));
        // 创建标题文字
        titleTextView = new TextView(context);
        titleTextView.setText(mMenuTitleText);
        titleTextView.setTextColor(mMenuTitleTextColor);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTitleTextSize);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title sits 9.5dp from the left edge of the row.
        titleLp.leftMargin = DensityUtil.dip2px(context, 9.5f);
        titleLayout.addView(titleTextView, titleLp);
        // 创建关闭按钮
        closeImageView = new ImageView(context);
        closeImageView.setImageDrawable(mCloseViewDrawable);
        closeImageView.setOnClickListener(this);
        final Rect closeImageRect  = new Rect();
        // Posted so it runs after layout, when getHitRect returns the icon's real bounds inside
        // its parent; run straight away, it would read an empty rectangle.
        closeImageView.post(new Runnable() {
            @Override
            public void run() {
                closeImageView.getHitRect(closeImageRect);
                // Widens the touch area by 40 px on each side and 20 px above and below, in raw
                // pixels at any density. For example, a 14x14 icon at left 100, top 10 becomes a
                // target from (60,-10) to (154,44). The parent then hands touches inside that
                // rectangle to the icon.
                closeImageRect.left -= 40;
                closeImageRect.right += 40;
                closeImageRect.top -= 20;
                closeImageRect.bottom += 20;
                ((View)closeImageView.getParent()).setTouchDelegate(new TouchDelegate(closeImageRect, closeImageView));
            }
        });
        // The icon gets the width and height from XML or the 14dp defaults, sits at the right edge
        // of the row and keeps a 15dp right margin.
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(mCloseViewWidth, mCloseViewHeight);
        closeLp.rightMargin = DensityUtil.dip2px(context, 15);
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleLayout.addView(closeImageView, closeLp);
        // Hiding the row also hides the close icon, because the icon is a child of the row.
        if (TextUtils.isEmpty(mMenuTitleText)) {
            titleLayout.setVisibility(GONE);
        }
        // Covers the case where menuNeedCloseView is false and no drawable was given.
        if (mCloseViewDrawable == null) {
            closeImageView.setVisibility(GONE);
        }
        // The title row is added first, so it stays above the items that initMenus appends later.
        this.addView(titleLayout, titleLayoutLp);
    }


    /**
     * 菜单列表刷新
     *
     * @param smartNotify 【{@link ISmartNotify}】 对象
     */
    public void initMenus(ISmartNotify smartNotify) {
        // Resets the lists the setters walk before new item views are recorded; a null smartNotify
        // leaves both lists empty.
        menuItemViews.clear();
        menuDividerLineViews.clear();
        if (smartNotify == null) {
            return;
        }
        // Each item gets 10dp of padding left and right and 15dp above and below.
        int padding = DensityUtil.dip2px(getContext(), 10);
        int paddingV = DensityUtil.dip2px(getContext(), 15);
        List<? extends ISmartNotifyItem> itemList = smartNotify.getSmartNotifyList();
        // A null or empty list adds no views.
        if (itemList != null && itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                TextView textView = new TextView(getContext());
                textView.setPadding(padding, paddingV, padding, paddingV);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(mMenuTextColor);
                // Applies whatever highlight regex is current when the menu is built.
                textView.setText(generateHighlightText(itemList.get(i).getContent()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTextSize);
                this.addView(textView);
                // Stores the item's position and its ISmartNotify as view tags under two fixed
                // keys. onClick reads them back to build the listener call.
                textView.setTag(305419896, i);
                textView.setTag(305419897, smartNotify);
                textView.setOnClickListener(this);
                menuItemViews.add(textView);
                // A divider follows every item except the last, so 3 items give 2 dividers.
                if (i < itemList.size() - 1) {
                    View view = new View(getContext());
                    view.setBackgroundColor(mDividerLineColor);
                    // Built as margin params so that setDividerLineMarginLeft and
                    // setDividerLineMarginRight can cast them later.
                    ViewGroup.MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, mDividerLineHeight);
                    lp.leftMargin = mDividerLineMarginLeft;
                    lp.rightMargin = mDividerLineMarginRight;
                    this.addView(view, lp);
                    menuDividerLineViews.add(view);
                }
            }
        }

    }

    /**
     * 设置是否需要标题
     *
     * @param isNeedTitle 是否需要
     */
    public void setNeedTitle(boolean isNeedTitle) {
        // Overrides the visibility that initViews chose from the title text.
        if (titleLayout != null) {
            if (isNeedTitle) {
                titleLayout.setVisibility(VISIBLE);
            } else {
                titleLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置菜单项文字颜色
     *
     * @param menuTextColor 菜单文字颜色
     */
    public void setMenuTextColor(int menuTextColor) {
        // Restyles existing items now, and through the field also styles items built by later
        // initMenus calls.
        this.mMenuTextColor = menuTextColor;
        for (TextView menuItemView : menuItemViews) {
            menuItemView.setTextColor(mMenuTextColor);
        }
    }

    /**
     * 设置菜单项文字大小
     *
     * @param menuTextSize 菜单文字大小
     */
    public void setMenuTextSize(int menuTextSize) {
        // The argument goes through DensityUtil.sp2px, and the stored result is applied as pixels.
        // Callers therefore pass a size in sp here, while the XML value is read directly in
        // pixels.
        this.mMenuTextSize = DensityUtil.sp2px(getContext(), menuTextSize);
        for (TextView menuItemView : menuItemViews) {
            menuItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTextSize);
        }
    }

    /**
     * Stores the value only; existing items keep their current spans until setHighLightRegex or
     * initMenus builds their text again.
     */
    public void setHighlightTextStyle(int mHighlightTextStyle) {
        this.mHighlightTextStyle = mHighlightTextStyle;
    }

    /**
     * 设置分割线颜色
     *
     * @param dividerLineColor 分割线颜色
     */
    public void setDividerLineColor(int dividerLineColor) {
        this.mDividerLineColor = dividerLineColor;
        for (View menuDividerLine: menuDividerLineViews) {
            menuDividerLine.setBackgroundColor(mDividerLineColor);
        }
    }

    /**
     * 设置分割线厚度
     *
     * @param dividerLineHeight 分割线厚度
     */
    public void setDividerLineHeight(int dividerLineHeight) {
        // Each divider's existing params get the new height and are set back on the view, so the
        // view requests a new layout.
        this.mDividerLineHeight = dividerLineHeight;
        for (View menuDividerLine: menuDividerLineViews) {
            ViewGroup.LayoutParams lp = menuDividerLine.getLayoutParams();
            lp.height = mDividerLineHeight;
            menuDividerLine.setLayoutParams(lp);
        }
    }

    /**
     * The cast relies on the margin params that initMenus created for each divider.
     */
    public void setDividerLineMarginLeft(int mDividerLineMarginLeft) {
        this.mDividerLineMarginLeft = mDividerLineMarginLeft;
        for (View menuDividerLine: menuDividerLineViews) {
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) menuDividerLine.getLayoutParams();
            lp.leftMargin = mDividerLineMarginLeft;
            menuDividerLine.setLayoutParams(lp);
        }
    }

    /**
     * Works like the left-margin setter, but for the right margin.
     */
    public void setDividerLineMarginRight(int mDividerLineMarginRight) {
        this.mDividerLineMarginRight = mDividerLineMarginRight;
        for (View menuDividerLine: menuDividerLineViews) {
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) menuDividerLine.getLayoutParams();
            lp.rightMargin = mDividerLineMarginRight;
            menuDividerLine.setLayoutParams(lp);
        }
    }

    /**
     * 设置标题文字
     *
     * @param menuTitleText 标题文字
     */
    public void setMenuTitleText(String menuTitleText) {
        // Does not change the title row's visibility; a row hidden for lack of a title stays
        // hidden until setNeedTitle(true).
        this.mMenuTitleText = menuTitleText;
        if (titleTextView != null) {
            titleTextView.setText(mMenuTitleText);
        }
    }

    /**
     * 设置标题文字大小
     *
     * @param menuTitleTextSize 标题文字大小
     */
    public void setMenuTitleTextSize(int menuTitleTextSize) {
        // Converted the same way as setMenuTextSize, so the argument is in sp.
        this.mMenuTitleTextSize = DensityUtil.sp2px(getContext(), menuTitleTextSize);
        if (titleTextView != null) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTitleTextSize);
        }
    }

    /**
     * 设置标题文字颜色
     *
     * @param menuTitleTextColor 标题文字颜色
     */
    public void setMenuTitleTextColor(int menuTitleTextColor) {
        this.mMenuTitleTextColor = menuTitleTextColor;
        if (titleTextView != null) {
            titleTextView.setTextColor(mMenuTitleTextColor);
        }
    }

    /**
     * 设置菜单背景
     *
     * @param menuBackground 菜单背景
     */
    public void setMenuBackground(Drawable menuBackground) {
        this.mMenuBackground = menuBackground;
        // Replaces the background at once; the field keeps the drawable for reference.
        this.setBackgroundDrawable(menuBackground);
    }

    /**
     * 设置菜单是否需要关闭按钮
     *
     * @param needCloseView 是否需要
     */
    public void setNeedCloseView(boolean needCloseView) {
        // Only toggles the visibility of the icon built in initViews.
        this.mNeedCloseView = needCloseView;
        if (closeImageView != null) {
            if (mNeedCloseView) {
                closeImageView.setVisibility(VISIBLE);
            } else {
                closeImageView.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置菜单关闭按钮的图标
     *
     * @param drawable 图标
     */
    public void setCloseViewDrawable(Drawable drawable) {
        this.mCloseViewDrawable = drawable;
    }


    /**
     * 高亮正则
     * @param highlightRegex 用于匹配高亮文字的正则表达式
     */
    public void setHighLightRegex(String highlightRegex) {
        // TextUtils.equals treats two nulls as equal, so passing the same regex again does
        // nothing. Building from getText().toString() drops the old spans, so highlights from the
        // previous regex do not stack up.
        if (!TextUtils.equals(highlightRegex, this.highlightRegex)) {
            this.highlightRegex = highlightRegex;
            for (TextView textView : menuItemViews) {
                textView.setText(generateHighlightText(textView.getText().toString()));
            }
        }
    }

    /**
     * Returns the text without styling when no regex is set. Otherwise it compiles the regex on
     * every call, and an invalid pattern throws PatternSyntaxException. Each match found in turn
     * gets its own span. For example, the regex "退款" on "如何退款" puts a span over characters 2 to 4.
     */
    private SpannableString generateHighlightText(String msg) {
        SpannableString spannableString = new SpannableString(msg);
        if (TextUtils.isEmpty(highlightRegex)) {
            return spannableString;
        }
        Pattern pattern = Pattern.compile(highlightRegex);
        Matcher matcher = pattern.matcher(msg);


        while (true) {
            if (matcher.find()) {
                // INCLUSIVE_EXCLUSIVE means text inserted at the start of the span takes the
                // highlight, but text inserted at its end does not.
                spannableString.setSpan(new TextAppearanceSpan(getContext(), mHighlightTextStyle),
                        matcher.start(), matcher.end(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }
        return spannableString;
    }

    /**
     * Item TextViews and the close ImageView both use this listener. The item branch runs for any
     * clicked TextView and reads the tags set in initMenus. The close icon is not a TextView, so
     * only the second check applies to it. With no listener set, the click is dropped.
     */
    @Override
    public void onClick(View v) {
        if (onMenuItemClickListener != null) {
            if (v instanceof TextView) {
                onMenuItemClickListener.onMenuItemClick(v, (ISmartNotify) v.getTag(305419897), (Integer) v.getTag(305419896));
            }
        }
        if (v.equals(closeImageView) && onMenuCloseListener != null) {
            onMenuCloseListener.onMenuClose();
        }
    }

    /**
     * 设置联想菜单项点击事件
     *
     * @param onMenuItemClickListener 点击事件监听器
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * 设置联想菜单关闭事件
     *
     * @param onMenuCloseListener 关闭事件监听器
     */
    public void setOnMenuCloseListener(OnMenuCloseListener onMenuCloseListener) {
        this.onMenuCloseListener = onMenuCloseListener;
    }


    /**
     * 联想菜单项点击监听器
     */
    public interface OnMenuItemClickListener {

        /**
         * 联想菜单项点击时调用
         *
         * @param itemView 点击的菜单项
         * @param smartNotify  【{@link ISmartNotify}】 对象
         * @param index 【int】 索引
         */
        void onMenuItemClick(View itemView, ISmartNotify smartNotify, int index);
    }

    /**
     * 联想菜单关闭监听器
     */
    public interface OnMenuCloseListener {

        /**
         * 联想菜单关闭按钮点击时调用
         */
        void onMenuClose();
    }
}
