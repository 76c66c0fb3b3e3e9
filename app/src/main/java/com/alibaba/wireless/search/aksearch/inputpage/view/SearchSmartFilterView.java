/*
 * Renders each value of a PropertyGroup as a tappable chip and toggles the values' selected flags
 * under single- or multiple-choice rules. setData copies the group's values into mDatas and
 * inflates one child per value. setStyle binds child i to mDatas.get(i), so that index pairing
 * must hold for every later restyle. A tap updates the model, restyles all children, then forwards
 * the click to the listener given to setOnClickListener; that listener is called without a null
 * check, so it must be set before any chip can be tapped. Becoming visible fades the children in
 * and reports unexposed, partly visible chips to the OnAIFilterChildrenViewListener, and
 * logicVisibleView runs the same check on demand.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue;
import com.alibaba.wireless.cbukmmcommon.search.filter.SelectMode;
import com.alibaba.wireless.cbukmmcommon.search.filter.Style;
import com.alibaba.wireless.cbukmmcommon.util.JsonConverterUtil;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.event.OnAIFilterChildrenViewListener;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.view.SNFilterConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlinx.serialization.json.JsonObject;

/**
 * 搜里筛选控件 - 扣子
 */
public class SearchSmartFilterView extends LinearLayout {
    /**
     * Held here rather than attached to this layout; it only fires after a chip tap has updated
     * the selection.
     */
    private View.OnClickListener onClickListener;
    /**
     * Values in display order; index i always matches child view i. The list is cleared and
     * refilled, never replaced.
     */
    private List<PropertyValue> mDatas = new ArrayList<>();
    /**
     * Supplies the default text and background colours used when a value carries no override of
     * its own.
     */
    private SNFilterConfig snFilterConfig;
    /**
     * The group's select mode decides how a tap toggles values, and its own selected flag is kept
     * in step with its values.
     */
    private PropertyGroup propertyGroup;
    private ImageService imageService;
    private OnAIFilterChildrenViewListener onAIFilterChildrenViewListener;

    public SearchSmartFilterView(Context context) {
        this(context, null);
    }

    public SearchSmartFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSmartFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageService = ServiceManager.get(ImageService.class);
    }

    public void setOnItemViewVisiableListener(OnAIFilterChildrenViewListener onAIFilterChildrenViewListener) {
        this.onAIFilterChildrenViewListener = onAIFilterChildrenViewListener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The list is separate, but the PropertyValue objects are shared with the group, so selection
     * changes made here are visible through the group. All children are then rebuilt from scratch.
     */
    public void setData(PropertyGroup propertyGroup, SNFilterConfig snFilterConfig) {
        this.propertyGroup = propertyGroup;
        this.snFilterConfig = snFilterConfig;
        mDatas.clear();
        mDatas.addAll(propertyGroup.getPropertyValues());
        createViews();
    }

    // 创建视图
    private void createViews() {
        // Clearing first keeps the child count equal to mDatas.size(), which updateViewsData and
        // logicVisibleView rely on.
        removeAllViews();
        if(mDatas == null){
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.ak_item_fastener_filter_title,
                    this, false);
            setStyle(childView, i);
            addView(childView);
        }
    }

    // 更新视图数据
    private void updateViewsData() {
        // Restyles the existing children in place, and rebuilds only when there are none. It
        // assumes the children still match mDatas one to one.
        if (getChildCount() == 0) {
            createViews();
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                setStyle(getChildAt(i), i);
            }
        }
    }

    private void setStyle(View childView, int position) {
        PropertyValue propertyValue = mDatas.get(position);
        TextView titleTv = childView.findViewById(R.id.item_fastener_filter_title_tv);
        ImageView titleIv = childView.findViewById(R.id.item_fastener_filter_title_iv);
        ImageView lefticonIv = childView.findViewById(R.id.iv_left);
        ImageView rightIconIv = childView.findViewById(R.id.iv_right);
        LinearLayout titleLL = childView.findViewById(R.id.item_fastener_filter_title_ll);
        // The group and the index ride on the tapped view, so the forwarded listener can read back
        // which value was tapped from v.getTag().
        Map<String, Object> tag = new HashMap<>();
        tag.put("propertyGroup", propertyGroup);
        tag.put("position", position);
        titleLL.setTag(tag);
        // The listener captures this position's value. Each restyle installs a new listener that
        // replaces the old one.
        titleLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (propertyValue != null && propertyGroup != null) {
                    // Clearing the others first, then toggling, means tapping the selected chip
                    // deselects it and leaves none selected. Example: with A selected and B not,
                    // tapping B clears A and sets B and the group true; tapping B again sets B and
                    // the group false.
                    if (propertyGroup.getSelectMode() == SelectMode.SINGLE_CHOICE) {
                        clearSelectState(propertyValue);
                        propertyValue.setSelected(!propertyValue.getSelected());
                        if (propertyValue.getSelected()) {
                            propertyGroup.setSelected(true);
                        } else {
                            propertyGroup.setSelected(false);
                        }
                    } else if (propertyGroup.getSelectMode() == SelectMode.MULTIPLE_CHOICE) {
                        // Only the tapped value flips, and the group stays selected while any
                        // value is. Example: with A and B selected, tapping A leaves the group
                        // selected through B.
                        propertyValue.setSelected(!propertyValue.getSelected());
                        propertyGroup.setSelected(childrenHasSelect());
                    }
                }
                // Every child is restyled because single choice may have cleared other values.
                updateViewsData();
                onClickListener.onClick(v);
            }
        });

        ImageView arrowIv = childView.findViewById(R.id.item_fastener_filter_title_triangle_iv);
        RelativeLayout textRL = childView.findViewById(R.id.item_fastener_filter_title_rl);
        textRL.setBackgroundColor(Color.parseColor("#00ffffff"));
        arrowIv.setVisibility(View.GONE);

        String iconResId;
        String backgroundColor;
        String textColor;
        Style style = propertyValue.getStyle();
        String textSelectColor = "";
        String paintUnSelected = "";
        String paintSelected = "";
        String textUnSelectColor = "";
        // Per-value colour overrides apply only when componentAttribute is a JsonObject. Otherwise
        // all four stay empty and the config colours are used.
        Object componentAttribute = propertyValue.getComponentAttribute();
        if (componentAttribute instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) componentAttribute;
            textSelectColor = JsonConverterUtil.INSTANCE.getString(jsonObject, "textSelectColor");
            paintUnSelected = JsonConverterUtil.INSTANCE.getString(jsonObject, "paintUnSelected");
            paintSelected = JsonConverterUtil.INSTANCE.getString(jsonObject, "paintSelected");
            textUnSelectColor = JsonConverterUtil.INSTANCE.getString(jsonObject, "textUnSelectColor");
        }
        // Styling follows hasSelectedValue(), while the tap handler toggles getSelected().
        if (propertyValue.hasSelectedValue()) {
            iconResId = style.getSelectedImage();
            // An empty override falls back to the config. Example: paintSelected "" uses
            // getFilterBackgroundSelectColor().
            backgroundColor = TextUtils.isEmpty(paintSelected) ? this.snFilterConfig.getFilterBackgroundSelectColor() : paintSelected;
            textColor = TextUtils.isEmpty(textSelectColor) ? this.snFilterConfig.getFilterTextSelectColor() : textSelectColor;
        } else {
            iconResId = style.getImage();
            backgroundColor = TextUtils.isEmpty(paintUnSelected) ? this.snFilterConfig.getFilterBackgroundNormalColor() : paintUnSelected;
            textColor = TextUtils.isEmpty(textUnSelectColor) ? this.snFilterConfig.getFilterTextNormalColor() : textUnSelectColor;
        }
        // The chosen colour must be a string Color.parseColor accepts, such as "#RRGGBB".
        titleTv.setTextColor(Color.parseColor(textColor));
        // The image wins over the title. If both are empty, neither view's visibility is touched,
        // so the child keeps its earlier state.
        if (!TextUtils.isEmpty(iconResId)) {
            titleTv.setVisibility(View.GONE);
            titleIv.setVisibility(View.VISIBLE);
            imageService.bindImage(titleIv, iconResId);
        } else if (!TextUtils.isEmpty(propertyValue.getTitle())) {
            titleIv.setVisibility(View.GONE);
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setTypeface(null, style.getBold() ? Typeface.BOLD : Typeface.NORMAL);
            titleTv.setText(propertyValue.getTitle());
        }

        // A fresh background is fetched for each bind. It is tinted only when a colour is known;
        // otherwise it is used as the resource provides it.
        Drawable drawableBg = getContext().getDrawable(R.drawable.bg_rect_search_filter_item);
        if (!TextUtils.isEmpty(backgroundColor)) {
            titleLL.setBackgroundDrawable(tintDrawable(drawableBg, backgroundColor));
        } else {
            titleLL.setBackgroundDrawable(drawableBg);
        }

        if (!TextUtils.isEmpty(style.getLeftIcon())) {
            imageService.bindImage(lefticonIv, style.getLeftIcon());
            lefticonIv.setVisibility(View.VISIBLE);
        } else {
            lefticonIv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(style.getRightIcon())) {
            imageService.bindImage(rightIconIv, style.getRightIcon());
            rightIconIv.setVisibility(View.VISIBLE);
        } else {
            rightIconIv.setVisibility(View.GONE);
        }
    }


    /**
     * 设置drawable颜色
     */
    private Drawable tintDrawable(Drawable originalDrawable, String bgColor) {
        // A null original gives a null result.
        Drawable wrappedDrawable = null;
        if (originalDrawable != null) {
            // 获取原始 Drawable 的副本
            Drawable.ConstantState constantState = originalDrawable.getConstantState();
            if (constantState != null) {
                // newDrawable gives a separate instance built from the shared state. The mutate()
                // below gives it its own state, so the tint does not spread to other users of the
                // same resource.
                wrappedDrawable = constantState.newDrawable();
            } else {
                wrappedDrawable = originalDrawable;
            }
            // 确保 Drawable 是可突变的
            wrappedDrawable = DrawableCompat.wrap(wrappedDrawable).mutate();
            // 设置新的颜色
            wrappedDrawable.setBounds(0, 0, originalDrawable.getIntrinsicWidth(), originalDrawable.getIntrinsicHeight());
            DrawableCompat.setTint(wrappedDrawable, Color.parseColor(bgColor));
        }
        return wrappedDrawable;
    }

    /**
     * 清除其他所有选项
     */
    private void clearSelectState(PropertyValue propertyValueSelf) {
        // The comparison is by reference, so only the exact tapped object keeps its flag.
        if (mDatas == null) return;
        for (PropertyValue property : mDatas) {
            // 除去当前选择项以外的其他选项全部取消选中
            if (property != propertyValueSelf) {
                property.setSelected(false);
            }
        }
    }

    /**
     * 子选项是否有任意一个选中
     */
    private boolean childrenHasSelect() {
        if (mDatas == null) return false;
        for (PropertyValue property : mDatas) {
            if (property.getSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setVisibility(int visibility) {
        // Returning when nothing changes means repeated VISIBLE calls do not restart the fade.
        if (getVisibility() == visibility) {
            return;
        }
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            super.setVisibility(visibility);
            // Each child fades from transparent to opaque over 100 ms, with its start delayed 50
            // ms per index. Child 3, for example, starts at 150 ms and ends at 250 ms.
            for (int j = 0; j < getChildCount(); j++) {
                View child = getChildAt(j);
                final int position = j;
                child.setAlpha(0f);
                child.animate().alpha(1f).setStartDelay(j * 50).setDuration(100).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The check runs once the fade ends. This view never marks a value exposed
                        // itself, so a value is reported again on later checks until its
                        // isExposed() returns true.
                        if (!mDatas.get(position).isExposed() && isViewPartiallyVisible(child)) {
                            if (onAIFilterChildrenViewListener != null) {
                                onAIFilterChildrenViewListener.onItemViewVisiable(position, mDatas.get(position));
                            }
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Runs the same exposure check without animation. It indexes mDatas by child position, so it
     * expects one child per value.
     */
    public void logicVisibleView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!mDatas.get(i).isExposed() && isViewPartiallyVisible(this.getChildAt(i))) {
                if (onAIFilterChildrenViewListener != null) {
                    onAIFilterChildrenViewListener.onItemViewVisiable(i, mDatas.get(i));
                }
            }
        }
    }

    private boolean isViewPartiallyVisible(View view) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        // getLocalVisibleRect returns true when any part of the view is visible; the rectangle
        // itself is not used.
        return view.getLocalVisibleRect(rect);
    }
}
