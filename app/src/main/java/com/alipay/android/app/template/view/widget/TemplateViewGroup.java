/*
 * Lays out template-described children inside a custom Android ViewGroup using a CSS-like model:
 * an inline-block flow that wraps into rows, a webkit-box model that stacks children horizontally
 * or vertically with weight shares, and absolutely positioned children placed by offsets and
 * sorted by zIndex. onMeasure works out the container's available content size, measureChildren
 * picks a measuring routine by layout type, and those routines fill mNeedLayoutChildren with flow
 * children and mAbsoluteChildren with positioned ones. onLayout later reads both lists, so each
 * layout pass depends on the lists built by the measure pass before it. Measuring also writes
 * padding, margins, resolved positions, needWrap and isSingleLine into each child's
 * TemplateLayoutParams, and the layout methods read these back. After setIsDestory(true),
 * measuring keeps the previous size and layout does nothing.
 */
package com.alipay.android.app.template.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.TemplateUnitSpec;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.AlignType;
import com.alipay.android.app.template.view.LayoutType;
import com.alipay.android.app.template.view.OverflowType;
import com.alipay.android.app.template.view.PositionType;
import com.alipay.android.app.template.view.ViewType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 模板viewgroup布局
 *
 */
public class TemplateViewGroup extends ViewGroup {
    /**
     * Set only through setLayoutParams; onDraw, onMeasure, the layout methods and toString
     * dereference it without a null check, so layout params must be assigned before this view is
     * measured or drawn.
     */
    private TemplateLayoutParams mLayoutParam;
    /**
     * Reused on every draw for the rounded-corner clip, so no Path is allocated per frame; it is
     * reset before each use.
     */
    private Path mClipPath = new Path();
    /**
     * Scratch rectangle that receives the canvas clip bounds in onDraw.
     */
    private final Rect mRect = new Rect();
    /**
     * Float copy of mRect, needed because Path.addRoundRect takes a RectF.
     */
    private final RectF mRectF = new RectF();
    //绝对定位及z-index属性影响的元素
    protected List<View> mAbsoluteChildren = new ArrayList<View>();
    //参与block和inline-block布局的元素
    protected List<View> mNeedLayoutChildren = new ArrayList<View>();

    /**
     * Upper bound on this container's measured height, applied at the end of onMeasure;
     * DEFAULT_UNITSPEC means no bound. A parent sets it through initMaxWidthHeight, and this
     * container passes it on as the parent limit when it measures its own children.
     */
    protected int mMaxHeight = TemplateLayoutParams.DEFAULT_UNITSPEC;
    /**
     * Upper bound on this container's measured width, handled exactly like mMaxHeight: checked
     * last in onMeasure and handed down to children as their parent limit.
     */
    protected int mMaxWidth = TemplateLayoutParams.DEFAULT_UNITSPEC;
    /**
     * Holds the clip-children setting so init can apply it; it starts as true, so children are
     * clipped unless setClipChildren(false) is called.
     */
    private boolean mClipChildren = true;
    //容器已销毁的标志，销毁后不再测量和布局子view
    private boolean mIsDestory = false;


    /**
     * Once true, onMeasure reports the last measured size without touching children, onLayout
     * returns at once, and toString stops reading mLayoutParam.
     */
    public void setIsDestory(boolean val) {
        this.mIsDestory = val;
    }


    /**
     * Keeps the field and the framework flag in step, so the value init applies and the value
     * ViewGroup uses never differ.
     */
    @Override
    public void setClipChildren(boolean clipChildren) {
        mClipChildren = clipChildren;
        super.setClipChildren(mClipChildren);
    }

    /**
     * Each of the three constructors ends in init, so the clip-children flag is applied the same
     * way whichever constructor is used.
     */
    public TemplateViewGroup(Context context) {
        super(context);
        init(context);
    }

    public TemplateViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TemplateViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The value is read in onMeasure, so a change takes effect on the next measure pass;
     * DEFAULT_UNITSPEC turns the limit off.
     */
    public void setMaxWidth(int maxWidth) {
        this.mMaxWidth = maxWidth;
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    /**
     * Same rule as setMaxWidth, for the height limit.
     */
    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

    /**
     * 设置TemplateLayoutParams布局
     *
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {

        // Any other LayoutParams type is wrapped, so mLayoutParam and getLayoutParams() always
        // hold a TemplateLayoutParams; the measure and layout code casts to that type without
        // checking.
        if (!(params instanceof TemplateLayoutParams)) {
            params = new TemplateLayoutParams(params);
        }
        mLayoutParam = (TemplateLayoutParams) params;
        super.setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping happens only when a border radius is set. The radius used is the converted
        // value plus 4 on both axes, so a borderRadius that TemplateUnitSpec.getValue turns into 8
        // clips with a 12-pixel corner.
        if (mLayoutParam.borderRadius != TemplateLayoutParams.DEFAULT_UNITSPEC) { //剪切圆角
            // Any Throwable raised while building or applying the clip is swallowed, so drawing
            // goes on without rounded corners rather than failing.
            try{
                int borderPx = TemplateUnitSpec.getValue(mLayoutParam.borderRadius);
                // The round rect is built from the canvas's current clip bounds, not from the
                // view's own size, so it follows whatever area the canvas is already limited to.
                canvas.getClipBounds(mRect);
                mRectF.set(mRect);
                mClipPath.reset();
                mClipPath.addRoundRect(mRectF, borderPx + 4, borderPx + 4, Path.Direction.CW);
                canvas.clipPath(mClipPath);
            }catch(Throwable e){

            }

        }
        // super.onDraw runs after clipPath so that everything it draws is cut to the rounded
        // shape.
        super.onDraw(canvas);
    }

    /**
     * 初始化容器的margin,padding
     *
     */
    public static void initMarginAndPadding(int screenWidth, int screenHeight, View view,
                                            ViewGroup.MarginLayoutParams lp, int[] paddings, int margins[], int borders[], int[] positions) {
        // Paddings, borders and margins are applied first through the seven-argument overload;
        // then the four position values are resolved into positionsInt in the order left, top,
        // right, bottom, horizontal ones against screenWidth and vertical ones against
        // screenHeight. layoutAbsoluteChild tests positions to see which sides are set and uses
        // positionsInt for the offsets.
        initMarginAndPadding(screenWidth, screenHeight, view, lp, paddings, margins, borders);
        //init position
        if (lp instanceof TemplateLayoutParams) {
            // Only TemplateLayoutParams carry positionsInt, so other params types get padding and
            // margins but no positions.
            TemplateLayoutParams templatelp = (TemplateLayoutParams) lp;
            templatelp.positionsInt[0] = UiUtil.getValueByPercent(positions[0], screenWidth);
            templatelp.positionsInt[1] = UiUtil.getValueByPercent(positions[1], screenHeight);
            templatelp.positionsInt[2] = UiUtil.getValueByPercent(positions[2], screenWidth);
            templatelp.positionsInt[3] = UiUtil.getValueByPercent(positions[3], screenHeight);
        }

    }

    /**
     * 初始化容器的margin,padding
     *
     */
    public static void initMarginAndPadding(int screenWidth, int screenHeight, View view,
                                            ViewGroup.MarginLayoutParams lp, int[] paddings, int margins[], int borders[]) {
        // Arrays are read in the order left, top, right, bottom, horizontal sides using
        // screenWidth as the base and vertical sides screenHeight. Each side's padding is that
        // side's padding plus its border, so borders take space inside the view; for example
        // padding 10 and border 2 on the left give a left padding of 12.
        int paddingLeft = UiUtil.getValueByPercent(paddings[0], screenWidth) + UiUtil.getValueByPercent(borders[0], screenWidth);
        int paddingTop = UiUtil.getValueByPercent(paddings[1], screenHeight) + UiUtil.getValueByPercent(borders[1], screenHeight);
        int paddingRight = UiUtil.getValueByPercent(paddings[2], screenWidth) + UiUtil.getValueByPercent(borders[2], screenWidth);
        int paddingBottom = UiUtil.getValueByPercent(paddings[3], screenHeight) + UiUtil.getValueByPercent(borders[3], screenHeight);
        // setPadding replaces whatever padding the view had, so calling this method again with the
        // same inputs gives the same result rather than adding up.
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // The margins written here are what the measure and layout methods later read as
        // leftMargin, topMargin, rightMargin and bottomMargin.
        lp.setMargins(UiUtil.getValueByPercent(margins[0], screenWidth),
                UiUtil.getValueByPercent(margins[1], screenHeight),
                UiUtil.getValueByPercent(margins[2], screenWidth),
                UiUtil.getValueByPercent(margins[3], screenHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A destroyed container still has to call setMeasuredDimension to meet the measure
        // contract; it reuses its last size and leaves children unmeasured.
        if (mIsDestory) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
            return;
        }

        // Measuring routines append to this list through initAbsoluteChild, so it must be emptied
        // at the start of each pass or children from earlier passes would be laid out again;
        // mNeedLayoutChildren is cleared inside each routine instead.
        mAbsoluteChildren.clear();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int selfDefineMaxWidth, selfDefineMaxHeight;
        // The spec sizes are the starting bounds for both this container and the space handed to
        // its children.
        selfDefineMaxWidth = MeasureSpec.getSize(widthMeasureSpec);
        selfDefineMaxHeight = MeasureSpec.getSize(heightMeasureSpec);

        //body的高度加上导航栏高度
        if (mLayoutParam.viewType == ViewType.body) {
            // Only a body container adds the navigation bar height to the height it was offered.
            selfDefineMaxHeight += UiUtil.NAVIGATION_BAR_HEIGHT;
        }

        // 没有外层标签时设置默认值
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            // With no height limit from the parent the spec size carries no meaning, so the screen
            // height is used; this also replaces the navigation bar addition above.
            selfDefineMaxHeight = UiUtil.SCREEN_HEIGHT;
        }

        //只用处理容器部分
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Any other params type reaches the IllegalArgumentException at the end, though
        // setLayoutParams always stores a TemplateLayoutParams.
        if (layoutParams instanceof TemplateLayoutParams) {
            TemplateLayoutParams templateLayoutParams = (TemplateLayoutParams) layoutParams;
            // Only positive margins count here; the sum is used later to pull a screen-wide box
            // back inside the screen.
            int totalMarginWidth = 0;
            if (templateLayoutParams.leftMargin > 0) totalMarginWidth += templateLayoutParams.leftMargin;
            if (templateLayoutParams.rightMargin > 0) totalMarginWidth += templateLayoutParams.rightMargin;


            // 外层标签需要初始化padding
            if (mLayoutParam.viewType == ViewType.body || mLayoutParam.viewType == ViewType.nav) {
                // Body and nav containers resolve their own paddings and margins against the
                // offered size; this must happen before the getPadding calls below, which read the
                // values it sets.
                initMarginAndPadding(selfDefineMaxWidth, selfDefineMaxHeight, this, templateLayoutParams,
                        templateLayoutParams.paddings, templateLayoutParams.margins, templateLayoutParams.borders);
            }

            // 传给子view的height
            int childSelfDefineMaxHeight = selfDefineMaxHeight;
            // Children get the offered size minus this container's padding; for example a width of
            // 1080 with 30 padding on each side leaves 1020 for children.
            int childSelfDefineMaxWidth = selfDefineMaxWidth;

            childSelfDefineMaxWidth -= getPaddingLeft();
            childSelfDefineMaxWidth -= getPaddingRight();


            childSelfDefineMaxHeight -= getPaddingTop();
            childSelfDefineMaxHeight -= getPaddingBottom();


            if (mLayoutParam.viewType == ViewType.body || mLayoutParam.viewType == ViewType.nav) {
                if (mLayoutParam.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    // For body and nav an explicit width replaces the padded-down child width with
                    // the resolved width itself, without subtracting padding.
                    childSelfDefineMaxWidth = UiUtil.getValueByPercent(mLayoutParam.widthStr, selfDefineMaxWidth);
                }

                if (mLayoutParam.heightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    childSelfDefineMaxHeight = UiUtil.getValueByPercent(mLayoutParam.heightStr, selfDefineMaxHeight);
                }


                // A min height only ever raises the child height, never lowers it.
                if (mLayoutParam.minHeightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    int minHeight = UiUtil.getValueByPercent(mLayoutParam
                            .minHeightStr, selfDefineMaxHeight);
                    if (childSelfDefineMaxHeight < minHeight) { //如果比当前的大才去赋值
                        childSelfDefineMaxHeight = minHeight;
                    }
                }
            }


            // ret holds the content width and content height of the children, excluding this
            // container's padding.
            int[] ret = measureChildren(childSelfDefineMaxWidth, childSelfDefineMaxHeight, widthMode, heightMode, templateLayoutParams.layoutType);
            int childMaxWidth = ret[0];
            int childMaxHeight = ret[1];

            // 默认使用spec给出的宽高
            int selfDefineMeasuredWidth = selfDefineMaxWidth;
            int selfDefineMeasuredHeight = selfDefineMaxHeight;

            // 获取child宽，高
            if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
                // In AT_MOST and UNSPECIFIED modes the container wraps its content plus padding;
                // in EXACTLY mode it keeps the spec size. The AT_MOST result is not clamped to the
                // spec size here, only to mMaxWidth and mMaxHeight below.
                selfDefineMeasuredWidth = childMaxWidth + getPaddingLeft() + getPaddingRight();
            }
            if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
                selfDefineMeasuredHeight = childMaxHeight + getPaddingTop() + getPaddingBottom();
            }


            //对于box容器来说,根据meta大小跟size大小再重新修正下
            if (templateLayoutParams instanceof TemplateLayoutParams) {
                // With an explicit width, a measured width that reaches the screen width is
                // reduced by the positive horizontal margins; with a 1080 screen and margins of 20
                // and 20, a measured 1080 becomes 1040.
                if (templateLayoutParams.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    //100%+margin+margin当屏幕大小时情况处理
                    if (selfDefineMeasuredWidth >= UiUtil.SCREEN_WIDTH) {
                        selfDefineMeasuredWidth = UiUtil.SCREEN_WIDTH - totalMarginWidth;
                    }
                }
            }


            // 重写获取容器自身宽高
            if (mLayoutParam.viewType == ViewType.body || mLayoutParam.viewType == ViewType.nav) {
                // For body and nav an explicit width or height sets the container size to the
                // resolved value, replacing the content-based size from above.
                if (mLayoutParam.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    selfDefineMeasuredWidth = childSelfDefineMaxWidth;
                }
                if (mLayoutParam.heightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    selfDefineMeasuredHeight = childSelfDefineMaxHeight;
                }
            }

            //按容器的最大宽高限制
            if (mMaxWidth != TemplateLayoutParams.DEFAULT_UNITSPEC && selfDefineMeasuredWidth > mMaxWidth) {
                selfDefineMeasuredWidth = mMaxWidth;
            }

            if (mMaxHeight != TemplateLayoutParams.DEFAULT_UNITSPEC && selfDefineMeasuredHeight > mMaxHeight) {
                selfDefineMeasuredHeight = mMaxHeight;
            }

            // Absolute children are measured after this container's own size is set and do not
            // change it; they get the same content bounds as flow children.
            setMeasuredDimension(selfDefineMeasuredWidth, selfDefineMeasuredHeight);
            measureAbsoluteChild(childSelfDefineMaxWidth, childSelfDefineMaxHeight);//测量绝对定位的子view

        } else {
            // Reached when the params are not a TemplateLayoutParams.
            throw new IllegalArgumentException("Layout param not correct!");
        }
    }

    /**
     * Pushes max-width and max-height limits into a child. For each axis the child's own limit,
     * resolved against the available size, is used unless the parent limit is set and smaller, and
     * the parent limit alone is used when the child has none. For example a child limit of 500
     * with a parent limit of 400 gives 400, a child limit of 300 gives 300, and no child limit
     * gives 400.
     */
    public static void initMaxWidthHeight(TemplateLayoutParams layoutParam, int availableWidth, int availableHeight,
                                          View child, int parentMaxWidth, int parentMaxHeight) {
        boolean hasMaxWidth = layoutParam.maxWidthStr != TemplateLayoutParams.DEFAULT_UNITSPEC;
        boolean hasMaxHeight = layoutParam.maxHeightStr != TemplateLayoutParams.DEFAULT_UNITSPEC;

        // Both values are resolved even when unset; they are only used when hasMaxWidth or
        // hasMaxHeight is true.
        int maxWidth = UiUtil.getValueByPercent(layoutParam.maxWidthStr, availableWidth);
        int maxHeight = UiUtil.getValueByPercent(layoutParam.maxHeightStr, availableHeight);

        //在measure中设置子view的maxwidth/maxheight，父容器的最大值更小时使用父容器的最大值
        if (layoutParam.getTemplateElement() != null && layoutParam.getTemplateElement().mIsComponent && layoutParam.contentOverflow == OverflowType.scroll) { //component且设置了scroll模式才需要处理下
            // For a component element in scroll overflow mode the limits go to its scroll view and
            // the method returns without touching the child; if the scroll view is null the code
            // falls through to the type checks below.
            TemplateScrollView scrollView = ((TBaseComponent) layoutParam.getTemplateElement()).getScrollView();
            if (scrollView != null) {
                if (hasMaxWidth) {
                    // Setting the child's own limit first and then the smaller parent limit relies
                    // on the second call replacing the first.
                    scrollView.setMaxWidth(maxWidth);
                    if (parentMaxWidth != TemplateLayoutParams.DEFAULT_UNITSPEC
                            && parentMaxWidth < maxWidth) {
                        scrollView.setMaxWidth(parentMaxWidth);
                    }
                } else if (parentMaxWidth != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    scrollView.setMaxWidth(parentMaxWidth);
                }

                if (hasMaxHeight) {
                    scrollView.setMaxHeight(maxHeight);
                    if (parentMaxHeight != TemplateLayoutParams.DEFAULT_UNITSPEC
                            && parentMaxHeight < maxHeight) {
                        scrollView.setMaxHeight(parentMaxHeight);
                    }
                } else if (parentMaxHeight != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    scrollView.setMaxHeight(parentMaxHeight);
                }
                return;
            }
        }

        // These four view types are cast to TextView, so a child with one of these viewTypes must
        // be a TextView or the cast throws ClassCastException.
        if (layoutParam.viewType == ViewType.label || layoutParam.viewType == ViewType.button
                || layoutParam.viewType == ViewType.a || layoutParam.viewType == ViewType.checkbox) {
            TextView textView = (TextView) child;
            if (hasMaxWidth) {
                textView.setMaxWidth(maxWidth);
                if (parentMaxWidth != TemplateLayoutParams.DEFAULT_UNITSPEC
                        && parentMaxWidth < maxWidth) {
                    textView.setMaxWidth(parentMaxWidth);
                }
            } else if (parentMaxWidth != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                textView.setMaxWidth(parentMaxWidth);
            }

            if (hasMaxHeight) {
                textView.setMaxHeight(maxHeight);
                if (parentMaxHeight != TemplateLayoutParams.DEFAULT_UNITSPEC
                        && parentMaxHeight < maxHeight) {
                    textView.setMaxHeight(parentMaxHeight);
                }
            } else if (parentMaxHeight != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                textView.setMaxHeight(parentMaxHeight);
            }
        } else if (child instanceof ImageView) {
            ImageView imgView = (ImageView) child;

            if (hasMaxWidth) {
                imgView.setMaxWidth(maxWidth);
                if (parentMaxWidth != TemplateLayoutParams.DEFAULT_UNITSPEC
                        && parentMaxWidth < maxWidth) {
                    imgView.setMaxWidth(parentMaxWidth);
                }
            } else if (parentMaxWidth != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                imgView.setMaxWidth(parentMaxWidth);
            }

            if (hasMaxHeight) {
                imgView.setMaxHeight(maxHeight);
                if (parentMaxHeight != TemplateLayoutParams.DEFAULT_UNITSPEC
                        && parentMaxHeight < maxHeight) {
                    imgView.setMaxHeight(parentMaxHeight);
                }
            } else if (parentMaxHeight != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                imgView.setMaxHeight(parentMaxHeight);
            }
        } else if (child instanceof TemplateViewGroup) {
            TemplateViewGroup templateViewGroup = (TemplateViewGroup) child;

            if (hasMaxWidth) {
                templateViewGroup.setMaxWidth(maxWidth);
                if (parentMaxWidth != TemplateLayoutParams.DEFAULT_UNITSPEC
                        && parentMaxWidth < maxWidth) {
                    templateViewGroup.setMaxWidth(parentMaxWidth);
                }
            } else if (parentMaxWidth != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                templateViewGroup.setMaxWidth(parentMaxWidth);
            }

            if (hasMaxHeight) {
                templateViewGroup.setMaxHeight(maxHeight);
                if (parentMaxHeight != TemplateLayoutParams.DEFAULT_UNITSPEC
                        && parentMaxHeight < maxHeight) {
                    templateViewGroup.setMaxHeight(parentMaxHeight);
                }
            } else if (parentMaxHeight != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                templateViewGroup.setMaxHeight(parentMaxHeight);
            }

        }

    }


    /**
     * Measures each absolutely positioned child against this container's content size; their
     * padding was set by initAbsoluteChild earlier in the same pass, so this must run after the
     * measuring routine. Absolute children do not take part in row or box sizing.
     */
    private void measureAbsoluteChild(int defineWidth, int defineHeight) {
        for (View childView : mAbsoluteChildren) {
            TemplateLayoutParams templateLayoutParams = (TemplateLayoutParams) childView.getLayoutParams();
            int childWidth = 0;
            int childHeight = 0;
            int widthMode = MeasureSpec.UNSPECIFIED;
            int heightMode = MeasureSpec.UNSPECIFIED;
            if (templateLayoutParams.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                // An explicit width is resolved and the child's horizontal padding is added; for
                // example a content width of 1000, a width resolving to 800 and padding of 20 on
                // each side give 840 in EXACTLY mode.
                childWidth += UiUtil.getValueByPercent(templateLayoutParams.widthStr, defineWidth);
                childWidth += (childView.getPaddingLeft() + childView.getPaddingRight());//加上padding再比较

                // The cap to the container's width applies only when the width spec's mode is
                // EXACTLY and its value is at most 100; other specs may exceed the container.
                if (TemplateUnitSpec.getMode(templateLayoutParams.widthStr) == MeasureSpec.EXACTLY && TemplateUnitSpec.getValue(templateLayoutParams.widthStr) <= 100) {
                    if (childWidth > defineWidth) childWidth = defineWidth;//最大到父容器的宽度
                }
                widthMode = MeasureSpec.EXACTLY;
            } else {
                // Without a width, a marquee is forced to the full content width, while other
                // children get AT_MOST and size to their content up to that width.
                if (templateLayoutParams.viewType == ViewType.marquee) { //跑马灯占满宽度
                    childWidth = defineWidth;
                    widthMode = MeasureSpec.EXACTLY;
                } else {
                    childWidth = defineWidth;
                    widthMode = MeasureSpec.AT_MOST;
                }
            }
            // Height follows the same rules as width, except that no view type is forced to full
            // height.
            if (templateLayoutParams.heightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                childHeight += UiUtil.getValueByPercent(templateLayoutParams.heightStr, defineHeight);
                childHeight += (childView.getPaddingTop() + childView.getPaddingBottom());
                if (TemplateUnitSpec.getMode(templateLayoutParams.heightStr) == MeasureSpec.EXACTLY && TemplateUnitSpec.getValue(templateLayoutParams.heightStr) <= 100) {
                    if (childHeight > defineHeight) childHeight = defineHeight;
                }
                heightMode = MeasureSpec.EXACTLY;
            } else {
                childHeight = defineHeight;
                heightMode = MeasureSpec.AT_MOST;
            }
            childView.measure(MeasureSpec.makeMeasureSpec(childWidth, widthMode),
                    MeasureSpec.makeMeasureSpec(childHeight, heightMode));
        }
    }

    /**
     * Positions each absolute child relative to this view's padding box, using the left or top
     * offset when set, otherwise the right or bottom offset, otherwise the padding corner. The
     * list is sorted by ascending zIndex first; Collections.sort is stable, so equal zIndex values
     * keep the order in which the children were measured.
     */
    private void layoutAbsoluteChild(boolean changed, int left, int top, int right, int bottom) {
        Collections.sort(mAbsoluteChildren, mComparator);
        for (View childView : mAbsoluteChildren) {
            TemplateLayoutParams templateLayoutParams = (TemplateLayoutParams) childView.getLayoutParams();
            int offestWidth = 0;
            int offestHeight = 0;
            // Only positive margins are counted; this sum is used solely when anchoring to the
            // right or bottom edge.
            if (templateLayoutParams.leftMargin > 0) offestWidth += templateLayoutParams.leftMargin;
            if (templateLayoutParams.rightMargin > 0) offestWidth += templateLayoutParams.rightMargin;

            if (templateLayoutParams.topMargin > 0) offestHeight += templateLayoutParams.topMargin;
            if (templateLayoutParams.bottomMargin > 0) offestHeight += templateLayoutParams.bottomMargin;

            int ltPointX = getPaddingLeft();
            int ltPointY = getPaddingTop();
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            // A set left offset wins over a set right offset. Right anchoring example: a 1000-wide
            // view, right offset 20, a 200-wide child, margins of 10 and 10 and no right padding
            // give x = 1000 - 20 - 200 - 20 = 760; adding the left margin puts the child at 770 to
            // 970, leaving its right margin and the 20 offset on its right.
            if (templateLayoutParams.positions[0] != TemplateLayoutParams.DEFAULT_UNITSPEC) { // left
                ltPointX = getPaddingLeft() + templateLayoutParams.positionsInt[0];
            } else if (templateLayoutParams.positions[2] != TemplateLayoutParams.DEFAULT_UNITSPEC) { // right
                ltPointX = right - left - templateLayoutParams.positionsInt[2] - childWidth - offestWidth - getPaddingRight();
            }
            // Top and bottom work the same way as left and right, with a set top offset winning.
            if (templateLayoutParams.positions[1] != TemplateLayoutParams.DEFAULT_UNITSPEC) { // top
                ltPointY = getPaddingTop() + templateLayoutParams.positionsInt[1];
            } else if (templateLayoutParams.positions[3] != TemplateLayoutParams.DEFAULT_UNITSPEC) { // bottom
                ltPointY = bottom - top - templateLayoutParams.positionsInt[3] - childHeight - offestHeight - getPaddingBottom();
            }

            // The left and top margins are added to the anchor point in every case, including when
            // no offset is set at all.
            childView.layout(templateLayoutParams.leftMargin + ltPointX, templateLayoutParams.topMargin + ltPointY,
                    ltPointX + templateLayoutParams.leftMargin + childWidth, templateLayoutParams.topMargin + ltPointY + childHeight);

        }
    }


    /**
     * Orders children by ascending zIndex; a negative result puts o1 before o2, so the child with
     * the larger zIndex is laid out later.
     */
    private Comparator<View> mComparator = new Comparator<View>() {
        @Override
        public int compare(View o1, View o2) {
            TemplateLayoutParams params1 = (TemplateLayoutParams) o1.getLayoutParams();
            TemplateLayoutParams params2 = (TemplateLayoutParams) o2.getLayoutParams();
            return params1.zIndex - params2.zIndex;
        }
    };

    /**
     * Places flow children in rows. A row ends at a child flagged isSingleLine, at a child whose
     * next child is flagged isSingleLine or needWrap, or at the last child. Each row is shifted
     * horizontally by its own width, while the vertical shift is worked out once for all the
     * content.
     */
    protected void layoutInlineBlockChildren(boolean changed, int left, int top, int right, int bottom,
                                             AlignType horizontalAlign, AlignType verticalAlign) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        // right - left is this view's width, so the available sizes are the content box inside the
        // padding.
        int availableWidth = right - left - getPaddingLeft() - getPaddingRight();
        int availableHeight = bottom - top - getPaddingTop() - getPaddingBottom();

        int paddingH = 0; // 水平padding
        int paddingV = 0; // 垂直padding
        // 处理垂直方向
        if (verticalAlign == null || verticalAlign == AlignType.start) {
            paddingV = getPaddingTop();
        } else {
            // The content height is estimated as the sum of every child's height plus its positive
            // vertical margins, as if each child had its own row; childrenTotalEachLineHeight
            // takes that sum only at the last index.
            int totalChildrenHeight = 0;
            int childrenTotalEachLineHeight = 0;
            //计算子元素的总高度
            int len = mNeedLayoutChildren.size();
            for (int i = 0; i < len; i++) {
                View childView = mNeedLayoutChildren.get(i);
                TemplateLayoutParams childLayoutParam = ((TemplateLayoutParams) childView.getLayoutParams());
                int childHeight;
                int offestHeight = 0;
                if (childLayoutParam.topMargin > 0) offestHeight += childLayoutParam.topMargin;
                if (childLayoutParam.bottomMargin > 0) offestHeight += childLayoutParam.bottomMargin;
                //子view的实际高
                childHeight = childView.getMeasuredHeight();

                totalChildrenHeight = totalChildrenHeight + childHeight + offestHeight;
                childrenTotalEachLineHeight = i == len - 1 ? Math.max(childrenTotalEachLineHeight, totalChildrenHeight) : childrenTotalEachLineHeight;
            }
            // Example: children 40, 60 and 50 high with no margins sum to 150; with 400 available,
            // center gives (400 - 150) / 2 = 125 plus the top padding. Any other non-start
            // alignment puts the content against the bottom.
            if (verticalAlign == AlignType.center) {
                paddingV = (availableHeight - childrenTotalEachLineHeight) / 2 + getPaddingTop();
            } else {
                paddingV = availableHeight - childrenTotalEachLineHeight + getPaddingTop();
            }

            // 判断paddingV边界
            if (paddingV < getPaddingTop()) {
                paddingV = getPaddingTop();
            }
        }

        int singleLineIndexStart = 0;
        int singleLineIndexEnd = 0;
        int childTotalLineWidth = 0;
        boolean isSingleLine = false;
        boolean nextNeedWrap = false;
        //遍历参与布局的子元素
        int len = mNeedLayoutChildren.size();
        for (int i = 0; i < len; i++) {
            View childView = mNeedLayoutChildren.get(i);
            TemplateLayoutParams childLayoutParam = ((TemplateLayoutParams) childView.getLayoutParams());

            //子view的实际宽
            int childWidth = childView.getMeasuredWidth();

            isSingleLine = childLayoutParam.isSingleLine;
            View nextView;
            TemplateLayoutParams nextLayoutParam;
            // The next child's params decide whether the current row must end before it.
            if (i < len - 1 && (nextView = mNeedLayoutChildren.get(i + 1)) != null) {
                nextLayoutParam = (TemplateLayoutParams) nextView.getLayoutParams();
            } else {
                nextLayoutParam = null;
            }
            nextNeedWrap = (nextLayoutParam != null && (nextLayoutParam.isSingleLine || nextLayoutParam.needWrap));
            //累加当前行的宽度
            childTotalLineWidth = childWidth + childLayoutParam.leftMargin + childLayoutParam.rightMargin + childTotalLineWidth;
            // singleLineIndexEnd is exclusive, so the row covers the children from
            // singleLineIndexStart to i.
            if (isSingleLine || nextNeedWrap || i == len - 1) { //如果为换行/本身独占一行/为最后一个元素，进行布局水平处理
                singleLineIndexEnd = i + 1;
                // 处理水平方向
                if (horizontalAlign == null || horizontalAlign == AlignType.left || horizontalAlign == AlignType.start) {
                    paddingH = getPaddingLeft();
                } else if (horizontalAlign == AlignType.right || horizontalAlign == AlignType.end) {
                    paddingH = getPaddingLeft();
                    // Right alignment shifts the row only when the free space exceeds the left
                    // padding; with 1000 available, a 600-wide row and a left padding of 20 the
                    // row starts at 20 + 400 = 420, otherwise it stays at the left padding.
                    if (availableWidth - childTotalLineWidth > getPaddingLeft()) {
                        paddingH = getPaddingLeft() + availableWidth - childTotalLineWidth;
                    }
                    // 判断paddingH边界
                    if (paddingH < 0) {
                        paddingH = 0;
                    }
                } else {
                    // Any other alignment centers the row with the same rule applied to half the
                    // free space; the example above gives 20 + 200 = 220.
                    paddingH = getPaddingLeft();
                    if ((availableWidth - childTotalLineWidth) / 2 > getPaddingLeft()) {
                        paddingH = paddingH + (availableWidth - childTotalLineWidth) / 2;
                    }
                    // 判断paddingH边界
                    if (paddingH < 0) {
                        paddingH = 0;
                    }
                }

                // The row height is the tallest child's height plus its top and bottom margins.
                int lineHeight = 0;
                //计算这一行的高度
                for (int j = singleLineIndexStart; j < singleLineIndexEnd; j++) {
                    View singleLineChildView = mNeedLayoutChildren.get(j);
                    TemplateLayoutParams singleLineLayoutParam = ((TemplateLayoutParams) singleLineChildView.getLayoutParams());

                    lineHeight = Math.max(lineHeight, singleLineChildView.getMeasuredHeight() + singleLineLayoutParam.topMargin + singleLineLayoutParam.bottomMargin);

                }

                // 根据行高分别处理这一行的垂直方向
                for (; singleLineIndexStart < singleLineIndexEnd; singleLineIndexStart++) {
                    View singleLineChildView = mNeedLayoutChildren.get(singleLineIndexStart);
                    TemplateLayoutParams singleLineLayoutParam = ((TemplateLayoutParams) singleLineChildView.getLayoutParams());

                    int marginV;
                    // Images are centered vertically in their row, while every other child sits at
                    // the bottom of it; in a 100-high row a 60-high child with no margins gets 20
                    // above it if it is an image and 40 otherwise.
                    if (singleLineLayoutParam.viewType == ViewType.img) {//图片居中
                        marginV = (lineHeight - singleLineChildView.getMeasuredHeight() - singleLineLayoutParam.topMargin - singleLineLayoutParam.bottomMargin) / 2;
                        marginV += paddingV;
                    } else {
                        marginV = lineHeight - singleLineChildView.getMeasuredHeight() - singleLineLayoutParam.topMargin - singleLineLayoutParam.bottomMargin;
                        //再设置容器的layout
                        marginV += paddingV;
                    }
                    // Children are placed left to right from the row's start, and paddingH moves
                    // past each child's width and both margins.
                    int ltPointX = singleLineLayoutParam.leftMargin + paddingH;
                    int ltPointY = singleLineLayoutParam.topMargin + marginV;
                    singleLineChildView.layout(ltPointX, ltPointY, ltPointX + singleLineChildView.getMeasuredWidth(),
                            ltPointY + singleLineChildView.getMeasuredHeight());
                    //布局完成后累加水平偏移
                    int hOffest = singleLineChildView.getMeasuredWidth() + singleLineLayoutParam.leftMargin;
                    hOffest += singleLineLayoutParam.rightMargin;
                    paddingH += hOffest;
                }

                // Subtracting one and adding one again leaves the next row starting at
                // singleLineIndexEnd; paddingV moves down by the row height so the next row sits
                // under this one.
                singleLineIndexStart = singleLineIndexEnd - 1;
                paddingV += lineHeight;
                singleLineIndexStart += 1;
                //布局完成后单行宽度重置为0
                childTotalLineWidth = 0;
            }
        }
    }

    @Override
    public String toString() {
        // After destroy only the default text is returned, so mLayoutParam is not read.
        return mIsDestory ? super.toString() : "type:" + mLayoutParam.viewType.name() + "  id = " + mLayoutParam.id + "  " + super.toString();
    }

    /**
     * inlineblock元素测量
     *
     * @param weightTotalWidth 按weight布局时每份weight对应的高度
     */
    protected int[] measureInlineBlockChildren(int maxParentWidth, int maxParentHeight, int widthMode, int heightMode, boolean isWeightLayoutType, float weightTotalWidth) {
        // Works in two passes. The first filters children, applies max limits, sends absolute
        // children to initAbsoluteChild, sets padding and margins, measures each flow child and
        // marks needWrap; the second walks the flow children in order to add up row widths and
        // heights and flags each one's isSingleLine for layoutInlineBlockChildren. Returns the
        // widest row and the total height, excluding padding.
        int width = 0;
        int height = 0;
        int childCount = getChildCount();
        int childMaxWidth = 0;
        int childMaxHeight = 0;
        // Rebuilt here so layout only sees children that passed this pass's filters.
        mNeedLayoutChildren.clear();


        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // GONE children, dialogs and children with LayoutType.NONE are skipped entirely, so
            // they are neither measured nor laid out by this container.
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            TemplateLayoutParams childLayoutParam = ((TemplateLayoutParams) childView.getLayoutParams());
            if (childLayoutParam.viewType == ViewType.dialog) {
                continue;
            }
            if (childLayoutParam.layoutType == LayoutType.NONE) {//不参与position布局
                continue;
            }
            // This container's own mMaxWidth and mMaxHeight act as the parent limits for each
            // child.
            initMaxWidthHeight(childLayoutParam, maxParentWidth, maxParentHeight, childView, mMaxWidth, mMaxHeight);

            //绝对定位的child单独处理
            if (childLayoutParam.positionType == PositionType.absolute) {
                initAbsoluteChild(childView, childLayoutParam, maxParentWidth, maxParentHeight);
            } else {
                mNeedLayoutChildren.add(childView);

                // Children that are ScrollViews keep their existing padding and margins;
                // initMarginAndPadding is not applied to them here.
                if (!(childView instanceof ScrollView)) {
                    initMarginAndPadding(maxParentWidth, maxParentHeight, childView, childLayoutParam, childLayoutParam.paddings, childLayoutParam.margins, childLayoutParam.borders);
                }
                // Only positive margins count toward the space a block child leaves free.
                int offestWidth = 0;
                int paddingTop = childView.getPaddingTop();
                int paddingBottom = childView.getPaddingBottom();
                int paddingLeft = childView.getPaddingLeft();
                int paddingRight = childView.getPaddingRight();
                if (childLayoutParam.leftMargin > 0) offestWidth += childLayoutParam.leftMargin;
                if (childLayoutParam.rightMargin > 0) offestWidth += childLayoutParam.rightMargin;

                int widthStr = childLayoutParam.widthStr;
                int heightStr = childLayoutParam.heightStr;
                int childMeasuredSpecWidth = 0;
                int childMeasuredSpecHeight = 0;
                // The width mode set here is replaced in every branch below; the height mode stays
                // AT_MOST unless a weight or explicit height changes it.
                int childWidthMode = MeasureSpec.UNSPECIFIED;
                int childHeightMode = MeasureSpec.AT_MOST;

                // An explicit width is ignored for INLINE children; otherwise it is resolved, the
                // child's horizontal padding is added, and the result is capped at the parent
                // width for EXACTLY-mode specs up to 100.
                if (childLayoutParam.layoutType != LayoutType.INLINE && widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC) { //有width属性
                    childMeasuredSpecWidth = UiUtil.getValueByPercent(widthStr, maxParentWidth);
                    childMeasuredSpecWidth += (paddingLeft + paddingRight);
                    if (TemplateUnitSpec.getMode(widthStr) == MeasureSpec.EXACTLY && TemplateUnitSpec.getValue(widthStr) <= 100) {
                        if (childMeasuredSpecWidth > maxParentWidth) childMeasuredSpecWidth = maxParentWidth;
                    }
                    childWidthMode = MeasureSpec.EXACTLY;
                } else if ((childLayoutParam.layoutType == LayoutType.BLOCK || childLayoutParam.layoutType == LayoutType.WEBKIT_BOX)) {//无width的块级元素默认填充满容器width
                    // A block or webkit-box child without width fills the parent width minus its
                    // positive margins; inside a webkit-box parent it gets AT_MOST instead and
                    // sizes to its content.
                    childMeasuredSpecWidth = maxParentWidth - offestWidth;
                    //父容器是webkitbox时按内容测量，否则填充满
                    childWidthMode = !childLayoutParam.mParentWebkitBox ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
                } else {
                    // Inline-block children size to their content, at most the parent width.
                    childMeasuredSpecWidth = maxParentWidth;
                    childWidthMode = MeasureSpec.AT_MOST;//inline-block元素按自己的大小测量，最大为父容器的宽度
                }


                boolean isNeedPrimary = false;
                // Weights only apply when called from the vertical webkit-box path; the height is
                // weight times the unit height, truncated, so weight 2 with a unit of 150.5 gives
                // 301.
                if (childLayoutParam.weight > 0 && isWeightLayoutType) {  //按weight分配高度
                    isNeedPrimary = true;
                    childMeasuredSpecHeight = (int) ((childLayoutParam.weight) * weightTotalWidth);
                    childHeightMode = MeasureSpec.EXACTLY;
                }

                int heightPrimary = 0;
                if (heightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {//有height属性
                    heightPrimary = UiUtil.getValueByPercent(heightStr, maxParentHeight);
                    heightPrimary += (paddingTop + paddingBottom);
                    if (TemplateUnitSpec.getMode(heightStr) == MeasureSpec.EXACTLY && TemplateUnitSpec.getValue(heightStr) <= 100) {
                        if (heightPrimary > maxParentHeight) heightPrimary = maxParentHeight;
                    }
                    // An explicit height is added to any weight height rather than replacing it;
                    // weight 1 with a unit of 100 plus a height of 50 and no padding gives 150.
                    childMeasuredSpecHeight += heightPrimary;
                    childHeightMode = MeasureSpec.EXACTLY;
                } else if (isNeedPrimary) {
                    childHeightMode = MeasureSpec.EXACTLY; //有weight但没有指定height
                } else { //如果没有定义height,则是按照默认的
                    // With neither weight nor height the child may take up to the full parent
                    // height in AT_MOST mode.
                    childMeasuredSpecHeight = maxParentHeight;
                }

                // The min height includes the child's vertical padding and only raises the height.
                if (childLayoutParam.minHeightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    int minHeight = UiUtil.getValueByPercent(childLayoutParam
                            .minHeightStr, maxParentHeight);
                    minHeight += (paddingTop + paddingBottom);
                    if (childMeasuredSpecHeight < minHeight) { //如果比当前的大才去赋值
                        childMeasuredSpecHeight = minHeight;
                    }
                }


                //templatelist撑满width
                if (childLayoutParam.viewType == ViewType.templatelist) {
                    childMeasuredSpecWidth = maxParentWidth;
                    childWidthMode = MeasureSpec.EXACTLY;
                }

                //对每个孩子进行测量
                childView.measure(MeasureSpec.makeMeasureSpec(childMeasuredSpecWidth, childWidthMode),
                        MeasureSpec.makeMeasureSpec(childMeasuredSpecHeight, childHeightMode));

                // Reset before being worked out again, so a value from an earlier pass cannot
                // survive.
                childLayoutParam.needWrap = false;

                //获取child内外margin width
                int childOuterWidth = 0;

                // Wrapping on overflow happens only when this container's whiteSpace is "normal";
                // otherwise inline children never wrap because of width.
                boolean isNormalWhiteSpace = TextUtils.equals(mLayoutParam.whiteSpace, "normal");
                //检测child是否需要换行，并记录下换行信息
                if (childLayoutParam.layoutType == LayoutType.BLOCK || childLayoutParam.layoutType == LayoutType.WEBKIT_BOX) {      //块级元素新起一行
                    childLayoutParam.needWrap = true;
                    childOuterWidth = childView.getMeasuredWidth() + childLayoutParam.leftMargin + childLayoutParam.rightMargin;
                    width = 0;
                } else if (isNormalWhiteSpace && maxParentWidth < width + childView.getMeasuredWidth() + childLayoutParam.leftMargin + childLayoutParam.rightMargin) { //测量宽超过父亲的最大宽
                    childLayoutParam.needWrap = true;
                    childOuterWidth = childView.getMeasuredWidth() + childLayoutParam.leftMargin;
                    childOuterWidth += childLayoutParam.rightMargin;
                    width = childOuterWidth;
                } else {
                    childOuterWidth = childView.getMeasuredWidth() + childLayoutParam.leftMargin;
                    childOuterWidth += childLayoutParam.rightMargin;
                    width += childOuterWidth;
                }

            }
        }


        // Second pass: works out the content size from the needWrap flags. Example: inline A
        // 100x40, inline B 120x50 and block C 300x30 with no margins and room to spare give rows
        // A+B (220 wide, 50 high) and C alone, so the result is width 300 and height 80.
        int len = mNeedLayoutChildren.size();
        int childOuterWidth = 0;
        int childOuterHeight = 0;
        width = 0;
        for (int i = 0; i < len; i++) {
            childOuterHeight = 0;
            View childView = mNeedLayoutChildren.get(i);
            TemplateLayoutParams childLayoutParam = ((TemplateLayoutParams) childView.getLayoutParams());

            //再次验证下是否是box
            boolean isBox = false;
            if (childLayoutParam.layoutType == LayoutType.BLOCK || childLayoutParam.layoutType == LayoutType.WEBKIT_BOX) {
                isBox = true;
            }

            //对上一个element做验证
            if (i > 0) {
                TemplateLayoutParams preChildLayoutParam = ((TemplateLayoutParams) mNeedLayoutChildren.get(i - 1).getLayoutParams());
                boolean isPreBox = false;
                if ((preChildLayoutParam.layoutType == LayoutType.BLOCK || preChildLayoutParam.layoutType == LayoutType.WEBKIT_BOX)) {
                    isPreBox = true;
                }
                if (isPreBox) { //上一个是box，则另起一行
                    childLayoutParam.needWrap = true;
                }
            }

            // The last child is treated as if followed by a wrap, so its row is closed.
            boolean nextNeedWrap = true;
            //对下一个element做验证
            if (i < len - 1) {
                TemplateLayoutParams nextChildParam = ((TemplateLayoutParams) mNeedLayoutChildren.get(i + 1).getLayoutParams());
                if (isBox) {
                    // A block forces its next sibling to wrap; this changes the sibling's params
                    // before the loop reaches it.
                    nextChildParam.needWrap = true; //此元素是box,那么下一个一定要换行
                }
                nextNeedWrap = nextChildParam.needWrap;
            }

            //上下margin
            childOuterHeight += childLayoutParam.topMargin;
            childOuterHeight += childLayoutParam.bottomMargin;

            //左右margin
            childOuterWidth = 0;
            childOuterWidth += childLayoutParam.leftMargin;
            childOuterWidth += childLayoutParam.rightMargin;

            // A child joins the flow unless it is a block or both it and its next sibling wrap;
            // within that, a wrapping child starts a new row that continues, and a non-wrapping
            // child extends the current row.
            if (!isBox && (!childLayoutParam.needWrap || !nextNeedWrap)) {
                if (childLayoutParam.needWrap && !nextNeedWrap) { //自己换行开始新的一行
                    //结算上一行的高度
                    childMaxHeight += height;
                    height = childView.getMeasuredHeight() + childOuterHeight;
                    //结算上一行的宽度
                    childMaxWidth = Math.max(width, childMaxWidth);
                    width = childView.getMeasuredWidth() + childOuterWidth;
                } else { //与前面的元素处于同一行
                    width = childView.getMeasuredWidth() + childOuterWidth + width;
                    height = Math.max(height, childView.getMeasuredHeight() + childOuterHeight);
                    childLayoutParam.isSingleLine = false;

                    // A last child that extends a row has to close that row itself, since no later
                    // child will.
                    if (i == len - 1) {
                        childMaxWidth = Math.max(width, childMaxWidth);
                        childMaxHeight += height;
                    }
                }
            } else { //自己单独占一行
                // A child alone on its row adds the pending row's height and its own, and the
                // widest value is taken over the pending row, earlier rows and this child;
                // isSingleLine tells layoutInlineBlockChildren to end a row here.
                childMaxHeight = childMaxHeight + height + (childView.getMeasuredHeight() + childOuterHeight);
                childMaxWidth = Math.max(width, Math.max(childMaxWidth, childView.getMeasuredWidth() + childOuterWidth));
                childLayoutParam.isSingleLine = true;
                width = 0;
                height = 0;
            }
        }

        return new int[]{childMaxWidth, childMaxHeight};
    }

    /**
     * 布局webkitbox(参与属于inlinebox&&defaultbox)子元素
     *
     */
    protected void layoutWebkitBoxChildren(boolean changed, int left, int top, int right, int bottom) {
        // Places the children of a horizontal webkit box; layoutChildren calls it only when
        // orientation is horizontal. The first loop measures the content extent, the switches pick
        // the starting offsets, and the second loop places each child, advancing along the main
        // axis.
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        int availableWidth = right - left - getPaddingLeft() - getPaddingRight();
        int availableHeight = bottom - top - getPaddingTop() - getPaddingBottom();

        int childrenTotalWidth = 0;
        int childrenTotalHeight = 0;
        int childrenSumWidth = 0;
        int childrenSumHeight = 0;
        int childWidth = 0, childHeight = 0;

        //遍历参与布局的子元素
        int len = mNeedLayoutChildren.size();

        //计算子元素占据的总宽高
        for (int i = 0; i < len; i++) {
            View childView = mNeedLayoutChildren.get(i);
            TemplateLayoutParams childLayoutParam = ((TemplateLayoutParams) childView.getLayoutParams());

            int offestHeight = 0;
            int offestWidth = 0;

            if (childLayoutParam.leftMargin > 0) offestWidth += childLayoutParam.leftMargin;
            if (childLayoutParam.rightMargin > 0) offestWidth += childLayoutParam.rightMargin;
            if (childLayoutParam.topMargin > 0) offestHeight += childLayoutParam.topMargin;
            if (childLayoutParam.bottomMargin > 0) offestHeight += childLayoutParam.bottomMargin;

            // Horizontally the content width is the sum of outer widths and the height is the
            // tallest outer height; the vertical branch mirrors this. Only positive margins are
            // counted.
            if (mLayoutParam.orientation == LinearLayout.HORIZONTAL) { //水平排列

                childrenSumWidth = childView.getMeasuredWidth() + offestWidth + childrenSumWidth;
                childrenTotalHeight = Math.max(childrenTotalHeight, childView.getMeasuredHeight() + offestHeight);

                if (i == len - 1) {
                    childrenTotalWidth = Math.max(childrenTotalWidth, childrenSumWidth);
                }
            } else {
                childrenSumHeight = childView.getMeasuredHeight() + offestHeight + childrenSumHeight;
                childrenTotalWidth = Math.max(childrenTotalWidth, childView.getMeasuredWidth() + offestWidth);
                if (i == len - 1) {
                    childrenTotalHeight = Math.max(childrenTotalHeight, childrenSumHeight);
                }

            }
        }

        // Null alignments default to start on both axes.
        AlignType horial = mLayoutParam.contentAlignH == null ? AlignType.start : mLayoutParam.contentAlignH;
        AlignType veric = mLayoutParam.contentAlignV == null ? AlignType.start : mLayoutParam.contentAlignV;

        // The group as a whole is shifted horizontally; for example 1000 available with 600 of
        // content gives 400 for end and 200 for center, each plus the left padding.
        switch (horial) {
            case start:
                paddingLeft = getPaddingLeft();
                break;
            case end:
                paddingLeft = availableWidth - childrenTotalWidth + getPaddingLeft();
                break;
            case center:
                paddingLeft = (availableWidth - childrenTotalWidth) / 2 + getPaddingLeft();
                break;
            default:
                break;
        }

        switch (veric) {
            case start:
                paddingTop = getPaddingTop();
                break;
            case end:
                paddingTop = availableHeight - childrenTotalHeight + getPaddingTop();
                break;
            case center:
                paddingTop = (availableHeight - childrenTotalHeight) / 2 + getPaddingTop();
                break;
            // Baseline is handled the same way as end.
            case baseline:
                paddingTop = availableHeight - childrenTotalHeight + getPaddingTop();
                break;
            default:
                break;
        }


        //对child进行offest&layout
        for (int i = 0; i < len; i++) {
            View childView = mNeedLayoutChildren.get(i);
            TemplateLayoutParams childLayoutParam = ((TemplateLayoutParams) childView.getLayoutParams());

            int topMargin = childLayoutParam.topMargin;
            int leftMargin = childLayoutParam.leftMargin;
            int rightMargin = childLayoutParam.rightMargin;
            int bottomMargin = childLayoutParam.bottomMargin;

            childWidth = childView.getMeasuredWidth();
            childHeight = childView.getMeasuredHeight();


            // In a horizontal box the vertical position is worked out per child against the full
            // available height, not the group height, so paddingTop from the switch is only used
            // as-is for start.
            if (mLayoutParam.orientation == LinearLayout.HORIZONTAL) { //水平排列
                if (veric == AlignType.start) {
                    childView.layout(paddingLeft + leftMargin, topMargin + paddingTop, paddingLeft + leftMargin + childWidth, topMargin + paddingTop + childHeight);

                } else if (veric == AlignType.center) {
                    // Example: 300 available and a 100-high child give a top of 100 plus the top
                    // padding, before the top margin is added.
                    paddingTop = (availableHeight - childHeight) / 2 + getPaddingTop();
                    childView.layout(paddingLeft + leftMargin, topMargin + paddingTop, paddingLeft + leftMargin + childWidth, topMargin + paddingTop + childHeight);
                } else if (veric == AlignType.end || veric == AlignType.baseline) {//baseline同end处理
                    // End places the child's bottom edge at the bottom padding minus its bottom
                    // margin; its top margin is not used.
                    paddingTop = availableHeight - childHeight + getPaddingTop();
                    childView.layout(paddingLeft + leftMargin, paddingTop - bottomMargin, paddingLeft + leftMargin + childWidth, paddingTop - bottomMargin + childHeight);
                }
                // x moves past the child's width and both margins for the next child.
                paddingLeft = paddingLeft + childWidth + leftMargin + rightMargin;

            } else { //垂直排列
                if (horial == AlignType.start) {
                    paddingLeft = getPaddingLeft();
                    childView.layout(paddingLeft + leftMargin, paddingTop + topMargin, paddingLeft + leftMargin + childWidth, paddingTop + topMargin + childHeight);

                } else if (horial == AlignType.center) {
                    paddingLeft = (availableWidth - childWidth) / 2 + getPaddingLeft();
                    childView.layout(paddingLeft + leftMargin, paddingTop + topMargin, paddingLeft + leftMargin + childWidth, paddingTop + topMargin + childHeight);
                } else if (horial == AlignType.end) {
                    paddingLeft = availableWidth - childWidth + getPaddingRight();
                    childView.layout(paddingLeft - rightMargin, paddingTop + topMargin, paddingLeft - rightMargin + childWidth, paddingTop + topMargin + childHeight);
                }

                // In the vertical branch y moves past the child's height and both margins.
                paddingTop = paddingTop + childHeight + topMargin + bottomMargin;
            }

        }
    }

    /**
     * 初始化绝对定位child参数
     *
     */
    private void initAbsoluteChild(View childView, TemplateLayoutParams childLayoutParam, int maxParentWidth, int maxParentHeight) {
        // The child joins the list read by measureAbsoluteChild and layoutAbsoluteChild, and its
        // padding, margins and positions are resolved against this container's content size rather
        // than the screen.
        mAbsoluteChildren.add(childView);
        initMarginAndPadding(maxParentWidth, maxParentHeight, childView,
                childLayoutParam, childLayoutParam.paddings, childLayoutParam.margins, childLayoutParam.borders, childLayoutParam.positions);
    }


    /**
     * 测量水平排列的webkitbox子元素
     */
    private int[] measureChildrenHorizontal(int maxParentWidth, int maxParentHeight, int widthMode, int heightMode) {
        // Measures a horizontal webkit box in two passes. The first adds up the weights and the
        // width used by children without weight; the leftover width divided by the total weight
        // gives the width of one weight unit. The second measures each child with its final width
        // and returns the summed outer widths and the tallest outer height.
        mNeedLayoutChildren.clear();
        float weightTotalWidth = 0;
        int childMaxWidth = 0;
        int childMaxHeight = 0;
        int childWidth = 0;
        int childHeight = 0;

        //剔除不参与测量的元素
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            TemplateLayoutParams childLayoutParams = null;
            View childView = getChildAt(i);
            //跳过gone的views
            if (childView.getVisibility() == View.GONE) {
                continue;
            }

            childLayoutParams = ((TemplateLayoutParams) childView.getLayoutParams());
            if (childLayoutParams.viewType == ViewType.dialog) {
                continue;
            }
            //不参与任何层叠系统相关的布局元素
            if (childLayoutParams.layoutType == LayoutType.NONE) {
                continue;
            }
            initMaxWidthHeight(childLayoutParams, maxParentWidth, maxParentHeight, childView, mMaxWidth, mMaxHeight);

            if (childLayoutParams.positionType == PositionType.absolute) {
                initAbsoluteChild(childView, childLayoutParams, maxParentWidth, maxParentHeight);
            } else {
                mNeedLayoutChildren.add(childView);
                initMarginAndPadding(maxParentWidth, maxParentHeight, childView, childLayoutParams, childLayoutParams.paddings,
                        childLayoutParams.margins, childLayoutParams.borders);
                //累计所有child的weight
                if (childLayoutParams.weight > 0) {
                    // Only positive weights count toward the total.
                    weightTotalWidth += childLayoutParams.weight;
                }
                // Counted as fixed space: any child without a positive weight, and any child whose
                // widthStr is non-negative.
                if (childLayoutParams.widthStr >= 0 || !(childLayoutParams.weight > 0)) {//累计不按weight分配的宽度
                    int childPaddingLeft = childView.getPaddingLeft();
                    int childPaddingRight = childView.getPaddingRight();
                    int totalMarginWidth = 0;
                    if (childLayoutParams.leftMargin > 0) totalMarginWidth += childLayoutParams.leftMargin;
                    if (childLayoutParams.rightMargin > 0) totalMarginWidth += childLayoutParams.rightMargin;

                    if (childLayoutParams.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                        // An explicit width adds the positive margins, the resolved width and the
                        // horizontal padding to the running total; the cap for EXACTLY-mode specs
                        // up to 100 is applied to that running total.
                        childMaxWidth = (totalMarginWidth + UiUtil.getValueByPercent(childLayoutParams.widthStr, maxParentWidth) + childMaxWidth)
                                + (childPaddingLeft + childPaddingRight);
                        if (TemplateUnitSpec.getMode(childLayoutParams.widthStr) == MeasureSpec.EXACTLY && TemplateUnitSpec.getValue(childLayoutParams.widthStr) <= 100) {
                            if (childMaxWidth > maxParentWidth) childMaxWidth = maxParentWidth;
                        }
                    } else {//没有width时先测量获取自身宽度
                        // Without a width the child is measured once with AT_MOST to learn its
                        // natural width, and that width plus margins is added.
                        childView.measure(MeasureSpec.makeMeasureSpec(maxParentWidth, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
                        childMaxWidth += (childView.getMeasuredWidth() + totalMarginWidth);
                    }
                }
            }


        }

        float weightUnitWidth = 0;
        // Example: 1000 available, 200 of fixed width and weights 1 and 3 give (1000 - 200) / 4 =
        // 200 per unit. If no child has weight the division by 0.0 does not throw, and the unit is
        // never used because it is only applied to children with positive weight.
        weightUnitWidth = (maxParentWidth - childMaxWidth) / weightTotalWidth;

        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;
        int offestHeight = 0;
        int offestWidth = 0;
        // Reset so the returned width is the sum of the final measured widths, not the first-pass
        // estimate.
        childMaxWidth = 0;

        //计算真实宽度
        for (int i = 0, len = mNeedLayoutChildren.size(); i < len; i++) {
            View childView = mNeedLayoutChildren.get(i);
            TemplateLayoutParams childLayoutParams = ((TemplateLayoutParams) childView.getLayoutParams());


            int childWidthMode = MeasureSpec.EXACTLY;
            int childHeightMode = MeasureSpec.AT_MOST;


            paddingTop = childView.getPaddingTop();
            paddingLeft = childView.getPaddingLeft();
            paddingBottom = childView.getPaddingBottom();
            paddingRight = childView.getPaddingRight();


            offestHeight = 0;
            offestWidth = 0;
            if (childLayoutParams.topMargin > 0) offestHeight += childLayoutParams.topMargin;
            if (childLayoutParams.bottomMargin > 0) offestHeight += childLayoutParams.bottomMargin;
            if (childLayoutParams.leftMargin > 0) offestWidth += childLayoutParams.leftMargin;
            if (childLayoutParams.rightMargin > 0) offestWidth += childLayoutParams.rightMargin;

            if (childLayoutParams.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                // An explicit width gets its padding and cap, and a weighted child also gets its
                // weight share on top; the float total is truncated to int.
                float exactWidth = UiUtil.getValueByPercent(childLayoutParams.widthStr, maxParentWidth) + (paddingLeft + paddingRight);
                if (TemplateUnitSpec.getMode(childLayoutParams.widthStr) == MeasureSpec.EXACTLY && TemplateUnitSpec.getValue(childLayoutParams.widthStr) <= 100) {
                    if (exactWidth > maxParentWidth) exactWidth = maxParentWidth;//百分比宽度最大到父容器的宽度
                }
                if (childLayoutParams.weight > 0) {
                    exactWidth += (childLayoutParams.weight * weightUnitWidth);
                }
                childWidth = (int) exactWidth;
            } else {
                if (childLayoutParams.weight > 0) {
                    // A weight-only child gets its share minus its positive margins in EXACTLY
                    // mode; with the example above, weight 3 and margins of 10 and 10 give 580.
                    childWidth = (int) (childLayoutParams.weight * weightUnitWidth - offestWidth);
                } else {
                    // A child with neither width nor weight sizes to its content, at most the
                    // parent width.
                    childWidth = maxParentWidth;
                    childWidthMode = MeasureSpec.AT_MOST;
                }
            }

            // Height follows the same resolution and cap as in the other measuring methods, with
            // AT_MOST up to the parent height when unset.
            if (childLayoutParams.heightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                childHeight = UiUtil.getValueByPercent(childLayoutParams.heightStr, maxParentHeight);
                childHeight += (paddingTop + paddingBottom);
                if (TemplateUnitSpec.getMode(childLayoutParams.heightStr) == MeasureSpec.EXACTLY && TemplateUnitSpec.getValue(childLayoutParams.heightStr) <= 100) {
                    if (childHeight > maxParentHeight) childHeight = maxParentHeight;
                }
                childHeightMode = MeasureSpec.EXACTLY;
            } else {
                childHeight = maxParentHeight;
            }

            childView.measure(MeasureSpec.makeMeasureSpec(childWidth, childWidthMode),
                    MeasureSpec.makeMeasureSpec(childHeight, childHeightMode));

            // The returned size counts all margins, negative ones included, unlike the
            // positive-only sums above.
            offestHeight = 0;
            offestWidth = 0;
            offestHeight += childLayoutParams.topMargin;
            offestHeight += childLayoutParams.bottomMargin;

            offestWidth += childLayoutParams.leftMargin;
            offestWidth += childLayoutParams.rightMargin;

            childMaxWidth += (childView.getMeasuredWidth() + offestWidth);
            childMaxHeight = Math.max(childMaxHeight, (childView.getMeasuredHeight() + offestHeight));
        }

        return new int[]{childMaxWidth, childMaxHeight};
    }


    /**
     * 测量webkitbox(参与属于inlinebox&&defaultbox)子元素
     *
     */
    protected int[] measureWebkitBoxChildren(int maxParentWidth, int maxParentHeight, int widthMode, int heightMode) {
        // Orientation selects the routine; anything other than horizontal is measured as vertical.
        if (mLayoutParam.orientation == LinearLayout.HORIZONTAL) {
            //水平
            return measureChildrenHorizontal(maxParentWidth, maxParentHeight, widthMode, heightMode);
        } else {
            //垂直
            return measureChildrenVertical(maxParentWidth, maxParentHeight, widthMode, heightMode);
        }
    }


    private int[] measureChildrenVertical(int maxParentWidth, int maxParentHeight, int widthMode, int heightMode) {
        // The first pass here only works out the unit height for weights; the children are then
        // filtered and measured again by measureInlineBlockChildren, which rebuilds
        // mNeedLayoutChildren and returns the final size.
        mNeedLayoutChildren.clear();
        int childMaxHeight = 0;
        int childWidth = 0;
        float weightTotalHeight = 0;

        //剔除不参与测量的child&处理child的layout params中的参数
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            TemplateLayoutParams childLayoutParams = null;
            View childView = getChildAt(i);
            //跳过gone的views
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            childLayoutParams = ((TemplateLayoutParams) childView.getLayoutParams());
            if (childLayoutParams.viewType == ViewType.dialog) {
                continue;
            }
            //不参与任何层叠系统相关的布局元素
            if (childLayoutParams.layoutType == LayoutType.NONE) {
                continue;
            }
            initMaxWidthHeight(childLayoutParams, maxParentWidth, maxParentHeight, childView, mMaxWidth, mMaxHeight);

            if (childLayoutParams.positionType == PositionType.absolute) {
                initAbsoluteChild(childView, childLayoutParams, maxParentWidth, maxParentHeight);
            } else {
                mNeedLayoutChildren.add(childView);
                initMarginAndPadding(maxParentWidth, maxParentHeight, childView, childLayoutParams, childLayoutParams.paddings,
                        childLayoutParams.margins, childLayoutParams.borders);
                //累计所有child的weight
                if (childLayoutParams.weight > 0) {
                    weightTotalHeight += childLayoutParams.weight;
                }


                // A child with weight but no height gets its height from the weight share, so it
                // adds nothing to the fixed height.
                if (childLayoutParams.heightStr == TemplateLayoutParams.DEFAULT_UNITSPEC && childLayoutParams.weight > 0) ;//高度按weight分配，这里不累计

                else {
                    int childPaddingTop = childView.getPaddingTop();
                    int childPaddingBottom = childView.getPaddingBottom();

                    int totalMarginHeight = 0;
                    if (childLayoutParams.topMargin > 0) totalMarginHeight += childLayoutParams.topMargin;
                    if (childLayoutParams.bottomMargin > 0) totalMarginHeight += childLayoutParams.bottomMargin;

                    // The resolved width is used only for the pre-measure below; without a width
                    // the full parent width is offered.
                    if (childLayoutParams.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                        childWidth = UiUtil.getValueByPercent(childLayoutParams.widthStr, maxParentWidth);
                        childWidth += (childView.getPaddingLeft() + childView.getPaddingRight());
                        widthMode = MeasureSpec.EXACTLY;
                    }
                    else {
                        childWidth = maxParentWidth;
                    }

                    if (childLayoutParams.heightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                        // An explicit height adds its margins, resolved value and vertical padding
                        // to the running total, with the cap applied to that total.
                        childMaxHeight = (totalMarginHeight + UiUtil.getValueByPercent(childLayoutParams.heightStr, maxParentHeight) + childMaxHeight)
                                + (childPaddingTop + childPaddingBottom);
                        if (TemplateUnitSpec.getMode(childLayoutParams.heightStr) == MeasureSpec.EXACTLY && TemplateUnitSpec.getValue(childLayoutParams.heightStr) <= 100) {
                            if (childMaxHeight > maxParentHeight) childMaxHeight = maxParentHeight;
                        }
                    } else {
                        // Without a height the child is pre-measured with AT_MOST on both axes to
                        // learn its natural height.
                        childView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST),
                                MeasureSpec.makeMeasureSpec(maxParentHeight, MeasureSpec.AT_MOST));
                        childMaxHeight += (childView.getMeasuredHeight() + totalMarginHeight);
                    }
                }
            }
        }

        float weightUnitHeight = 0;
        // Example: 900 available, 300 of fixed height and weights 1 and 2 give 200 per unit, so
        // the weight-2 child later gets 400 in EXACTLY mode, plus any explicit height.
        weightUnitHeight = (maxParentHeight - childMaxHeight) / weightTotalHeight;

        //按每份weight的高度测量子元素

        return measureInlineBlockChildren(maxParentWidth, maxParentHeight, widthMode, heightMode, true, weightUnitHeight);
    }



    /**
     * 布局子元素，再布局绝对定位的子元素
     */
    @Override
    protected void onLayout(boolean changed, final int left, final int top, final int right, final int bottom) {
        // A destroyed container skips layout entirely, leaving children where they were.
        if (mIsDestory) {
            return;
        }
        //layout默认填充布局
        layoutChildren(changed, left, top, right, bottom);


        //如果有绝对定位元素层叠系统，则自行给绝对定位child重新布局
        layoutAbsoluteChild(changed, left, top, right, bottom);
    }

    /**
     * Horizontal webkit boxes use layoutWebkitBoxChildren. Vertical ones use the row flow, passing
     * contentAlignV as the horizontal alignment and contentAlignH as the vertical one; all other
     * layout types use contentAlign horizontally with null vertically, which puts content at the
     * top.
     */
    protected void layoutChildren(boolean changed, int left, int top, int right, int bottom) {
        //layout inline-block元素
        if (mLayoutParam.layoutType == LayoutType.WEBKIT_BOX) {
            if (mLayoutParam.orientation == LinearLayout.HORIZONTAL) {//水平排列
                layoutWebkitBoxChildren(changed, left, top, right, bottom);
            } else {
                layoutInlineBlockChildren(changed, left, top, right, bottom, mLayoutParam.contentAlignV, mLayoutParam.contentAlignH);
            }
        } else {
            layoutInlineBlockChildren(changed, left, top, right, bottom, mLayoutParam.contentAlign, null);
        }

    }


    /**
     * 按布局类型测量内部child
     */
    protected int[] measureChildren(int maxParentWidth, int maxParentHeight, int widthMode, int heightMode, LayoutType layoutType) {
        //这里只测量children
        int[] ret = null;
        // Webkit boxes go through the orientation switch; everything else uses the row flow with
        // weights off and a unit of 0.
        if (layoutType == LayoutType.WEBKIT_BOX) {
            ret = measureWebkitBoxChildren(maxParentWidth, maxParentHeight, widthMode, heightMode);
        } else {
            //inline-block布局不按weight计算
            ret = measureInlineBlockChildren(maxParentWidth, maxParentHeight, widthMode, heightMode, false, 0);
        }
        return ret;
    }



    /**
     * Field initializers run before the constructor body calls init, so mClipChildren is true here
     * unless changed later, and the framework flag starts as true.
     */
    private void init(Context context) {
        //按mClipChildren设置是否裁剪子view
        super.setClipChildren(mClipChildren);
    }

}
