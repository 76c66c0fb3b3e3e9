/*
 * Lays out one row of offer service tags and drops trailing tags that do not fit, rather than
 * wrapping or shrinking them. setServiceTags turns each tag into child views through handleView:
 * an icon followed by gray text, an icon alone, or orange bordered text. It also fills
 * noneSpaceIndexs, which onMeasure and onLayout read by child index. Those children get a 2 dp
 * gap, or the right padding if they are the last child, instead of the 6 dp tagSpace. onMeasure
 * sums widths up to maxWidth, and onLayout places children from the left padding, stopping at the
 * first one that would pass the measured width.
 */
package com.alibaba.wireless.search.dynamic.dinamic.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.search.dynamic.component.brand.OfferServiceTagPOJO;
import com.alibaba.wireless.util.DensityUtil;
import com.alibaba.wireless.util.ListUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import service.ServiceLocator;

/**
 * 暂不支持RTL
 */
public class SearchServiceTagView extends LinearLayout {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Field initializers run after the LinearLayout constructor and before init, so the image
     * service and the sizes below are ready when the constructors call init.
     */
    private ImageService imageService = ServiceLocator.get(ImageService.class);
    private List<OfferServiceTagPOJO> serviceTags;

    /**
     * icon宽高，每项固定
     */
    private int iconWidth = DensityUtil.dipToPixel(13.0F);
    private int iconHeight = DensityUtil.dipToPixel(13.0F);
    private int tagSpace = DensityUtil.dipToPixel(6.0F);
    /**
     * Upper bound on the row width; it defaults to the screen width and setMaxWidth changes it.
     */
    private int maxWidth = DensityUtil.getScreenWidth();

    /**
     * Child indices that get the narrow gap instead of tagSpace. The set is created in init, which
     * must run before setServiceTags because setServiceTags clears it.
     */
    private Set<Integer> noneSpaceIndexs;

    public SearchServiceTagView(Context context) {
        super(context);
        init();
    }

    public SearchServiceTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        // When InstrumentAPI.support accepts $surgeonFlag for this key, surgeon$dispatch handles
        // the call and the body is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        // 横向
        setOrientation(LinearLayout.HORIZONTAL);
        // 移除视图
        removeAllViews();

        noneSpaceIndexs = new HashSet<>();
        if (!ListUtil.isEmpty(serviceTags)) {
            setServiceTags(serviceTags);
        }
    }

    /**
     * 添加标签
     *
     * @param serviceTags 标签
     */
    public void setServiceTags(List<OfferServiceTagPOJO> serviceTags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, serviceTags});
            return;
        }
        // A null or empty list is ignored and the current children stay.
        if (serviceTags == null || serviceTags.size() == 0) {
            return;
        }
        this.serviceTags = serviceTags;
        // Children and gap indices are rebuilt from scratch on every accepted call.
        removeAllViews();
        noneSpaceIndexs.clear();
        int size = serviceTags.size();
        int nullSize = 0;
        for (int i = 0; i < size; i++) {
            OfferServiceTagPOJO tagPOJO = serviceTags.get(i);
            // A null entry adds no child, but it still counts toward size() in the final index
            // below.
            if (tagPOJO == null) {
                continue;
            }

            String icon = tagPOJO.icon;
            String text = tagPOJO.text;
            // Only icon-plus-text tags, which add two children, record their tag index and
            // increase nullSize.
            if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(text)) {
                noneSpaceIndexs.add(i);
                nullSize++;
            }

            handleView(icon, text);
        }
        // Example: tags [icon+text, text only] record 0, then 2 - 1 + 1 = 2. The children are icon
        // 0, text 1 and bordered text 2, so child 0 gets 2 dp, child 1 gets tagSpace, and child 2,
        // the last, gets the right padding.
        noneSpaceIndexs.add(serviceTags.size() - 1 + nullSize);

    }

    private void handleView(String icon, String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, icon, text});
            return;
        }

        // A tag with both strings empty falls through to the last branch and adds an empty
        // bordered text.
        if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(text)) {

            addView(createOnlyIcon(icon));
            addView(createOnlyText(text));

        } else if (!TextUtils.isEmpty(icon)) {

            addView(createOnlyIcon(icon));

        } else {
            // 仅文本，带背景
            addView(createBgText(text));
        }

    }

    private View createOnlyIcon(String icon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (View) surgeon.surgeon$dispatch("5", new Object[]{this, icon});
        }

        AlibabaImageView iconV = new AlibabaImageView(getContext());
        iconV.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is a fixed 13 dp square whatever the image's own size; FIT_XY stretches the
        // image to fill it.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(iconWidth, iconHeight);
        iconV.setLayoutParams(layoutParams);
        imageService.bindImage(iconV, icon);
        return iconV;
    }

    private View createOnlyText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (View) surgeon.surgeon$dispatch("6", new Object[]{this, text});
        }

        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(12);
        textView.setSingleLine(true);
        // The text size of 12 is in sp; removing font padding keeps the view's height close to the
        // text itself.
        textView.setIncludeFontPadding(false);
        textView.setTextColor(Color.parseColor("#999999"));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        textView.setLayoutParams(lp);
        return textView;
    }

    private View createBgText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (View) surgeon.surgeon$dispatch("7", new Object[]{this, text});
        }

        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(10);
        textView.setSingleLine(true);
        textView.setTextColor(Color.parseColor("#FF5900"));
        textView.setBackgroundResource(R.drawable.bg_rect_hollow_ff5900);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        // setPadding takes pixels, so the side padding is 5 px, not 5 dp.
        textView.setPadding(5, 0, 5, 0);

        return textView;
    }

    public void setMaxWidth(int maxWidth) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, maxWidth});
            return;
        }
        this.maxWidth = maxWidth;
        // requestLayout re-runs onMeasure and onLayout with the new limit.
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width, LinearLayout measures normally and maxWidth is not applied,
        // although onLayout still stops at the measured width.
        if (widthMode == MeasureSpec.EXACTLY) {
            // 精确大小， 直接使用，不做添加的动作
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthSize = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // measure child
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            // 默认间隔尺寸
            int space = tagSpace;
            // 判断是否为无间隔项
            if (noneSpaceIndexs.contains(i)) {
                space = DensityUtil.dipToPixel(2.0F);
                // The last marked child uses the right padding as its trailing space, so the total
                // leaves room for it.
                if (i == childCount - 1) {
                    space = getPaddingRight();
                }
            }

            // 容器满了
            int measuredWidth = childView.getMeasuredWidth();
            // Example: maxWidth 300 and children 100 and 150 wide with 18 px gaps give 118, then
            // 118 + 150 + 18 = 286, which is under 300. A third child 20 wide would reach 324, so
            // the width is clamped to 300 and counting stops.
            if (widthSize + measuredWidth + space >= maxWidth) {
                widthSize = maxWidth;
                break;
            }

            widthSize += measuredWidth + space;
        }

        // The height is taken straight from the spec, not from the children's heights.
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, changed, l, t, r, b});
            return;
        }
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        // Children are placed within the measured width, which is maxWidth when onMeasure clamped
        // it.
        int maxRight = getMeasuredWidth();
        int left = getPaddingLeft();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // 间距默认
            int space = tagSpace;
            // 判断是否为无间隔项
            if (noneSpaceIndexs.contains(i)) {
                space = DensityUtil.dipToPixel(2.0F);
                if (i == childCount - 1) {
                    space = getPaddingRight();
                }
            }
            int itemW = childView.getMeasuredWidth();
            int itemR = left + itemW;
            // The first child whose right edge plus its gap passes the measured width ends the
            // loop, so it and every later child get no layout in this pass.
            if (itemR + space > maxRight) {
                // out of max width
                break;
            }
            // Every child is top-aligned at the top padding and keeps its measured height.
            int itemT = getPaddingTop();
            int itemB = getPaddingTop() + childView.getMeasuredHeight();
            childView.layout(left, itemT, itemR, itemB);
            left += itemW + space;
        }

    }

}
