/*
 * Binds filter property values into two kinds of rows: a plain title row, and a smart row used
 * when an item's snType is "TEXT-RIGHT". Title rows take colors from the group's
 * componentAttribute JSON, with SNFilterConfig as the fallback. Their select mode, expand flag and
 * selected value then choose the background and triangle image. A click on a title goes to the
 * shared listener, with the item stored as the view tag. Smart rows are drawn by
 * SmartFilterViewHolder, and binding one records smartPosition. setSmartExpand and isSmartExpand
 * do nothing, or return false, until that row has been bound once.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter;

import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter;
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue;
import com.alibaba.wireless.cbukmmcommon.search.filter.SelectMode;
import com.alibaba.wireless.cbukmmcommon.search.filter.Style;
import com.alibaba.wireless.cbukmmcommon.util.JsonConverterUtil;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.event.OnAIFilterChildrenViewListener;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.view.SNFilterConfig;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.json.JsonObject;

/**
 * 快消筛选标题适配器
 */
public class SNFilterTitleAdapter extends BaseNormalAdapter<PropertyValue> {

    /**
     * Shared by title rows and the smart row; on title rows the clicked PropertyValue is found
     * through the view tag set in bindViewHolder.
     */
    private View.OnClickListener onClickListener;
    /**
     * Only handed on to the smart row's holder in bindViewHolder; title rows never use it.
     */
    private OnAIFilterChildrenViewListener onItemViewVisiableListener;

    //AI智能筛选构造方法
    public SNFilterTitleAdapter(ArrayList<PropertyValue> list, View.OnClickListener onClickListener,
                                OnAIFilterChildrenViewListener listener,SNFilterConfig snFilterConfig){
        super(list);
        this.onClickListener = onClickListener;
        this.snFilterConfig = snFilterConfig;
        this.onItemViewVisiableListener = listener;
    }

    private boolean isAnyExpand = false;

    public void setAnyExpand(boolean anyExpand) {
        isAnyExpand = anyExpand;
    }

    /**
     * Stores hasAreadyClick before the smartPosition check, so later smart binds see it even when
     * no smart row exists yet. If the group's expand flag already equals the request, nothing is
     * refreshed. Otherwise the smart row is refreshed with a payload, which sends it through the
     * partial path in onBindViewHolder. The last row is rebound in full so its right margin
     * follows smartExpand.
     */
    public void setSmartExpand(boolean expand, boolean hasAreadyClick){
        this.hasAreadyClick = hasAreadyClick;
        if (smartPosition == -1){
            return;
        }
        PropertyValue propertyValue = getData().get(smartPosition);
        if (propertyValue instanceof PropertyGroup){
            PropertyGroup propertyGroup = ((PropertyGroup) propertyValue);
            if (propertyGroup.isExpand() == expand){
                return;
            }
            smartExpand = expand;
            propertyGroup.setExpand(expand);
            notifyItemChanged(smartPosition, "playload");
            // Example: with 5 items, item 4 is rebound and gets a 34dp right margin while
            // expanded, or 6dp once collapsed.
            notifyItemChanged(getData().size() - 1);
        }
    }

    /**
     * Reads the group's own expand flag, not the smartExpand field, so it reflects expand changes
     * made outside setSmartExpand.
     */
    public boolean isSmartExpand(){
        if (smartPosition == -1){
            return false;
        }
        PropertyValue propertyValue = getData().get(smartPosition);
        if (propertyValue instanceof PropertyGroup){
            return ((PropertyGroup) propertyValue).isExpand();
        }
        return false;
    }

    /**
     * Stays -1 until bindViewHolder binds a smart row, then holds the position of the last smart
     * row bound.
     */
    private int smartPosition = -1;
    private boolean hasAreadyClick = false;
    /**
     * Changed only by setSmartExpand and read only for the last title row's right margin.
     */
    private boolean smartExpand = false;

    public int getSmartPosition() {
        return smartPosition;
    }

    private static final int TYPE_TITLE_ITEM = 0;
    private static final int TYPE_SMART_ITEM = 1;

    /**
     * Smart rows need SmartFilterViewHolder for their typed update calls; every other type uses
     * the base holder with the layout from getLayoutId.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SMART_ITEM){
            return new SmartFilterViewHolder(parent.getContext(), parent, getLayoutId(viewType));
        }else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * An empty payload list means a full bind, which the base class handles. A non-empty list
     * refreshes only a smart row, with the partial flag set to true; a title row given a payload
     * is left as it was.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()){
            super.onBindViewHolder(holder,position, payloads);
            return;
        }
        int viewType = getItemViewType(position);
        PropertyValue propertyValue = getData().get(position);
        if (viewType == TYPE_SMART_ITEM && propertyValue instanceof PropertyGroup){
            ((SmartFilterViewHolder)holder).updateDataView(((PropertyGroup)propertyValue), position, hasAreadyClick, snFilterConfig,  true);
        }
    }

    @Override
    public void bindViewHolder(ViewHolder holder, PropertyValue propertyValue, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TITLE_ITEM && propertyValue != null){
            RelativeLayout rlTitle = holder.getView(R.id.item_fastener_filter_title_rl);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rlTitle.getLayoutParams();
            // Only the outer edges get padding: the first row gets a 6dp left margin, and the
            // others get 0.
            if (position == 0){
                layoutParams.leftMargin = DisplayUtil.dipToPixel(6);
            }else {
                layoutParams.leftMargin = DisplayUtil.dipToPixel(0);
            }
            // The last row needs all three conditions for its 34dp right margin; otherwise it gets
            // 6dp like the other rows.
            if (position == getData().size() - 1 && smartPosition != -1 && smartExpand){
                layoutParams.rightMargin = DisplayUtil.dipToPixel(34);
            }else {
                layoutParams.rightMargin = DisplayUtil.dipToPixel(6);
            }
            rlTitle.setLayoutParams(layoutParams);
            // The tag lets the shared click listener know which PropertyValue was tapped.
            holder.setTag(R.id.item_fastener_filter_title_ll, propertyValue).setClickListener(R.id.item_fastener_filter_title_ll, onClickListener);
            if (propertyValue instanceof PropertyGroup) {
                setStyle(holder, (PropertyGroup) propertyValue);
                // Single-check groups get a transparent background and no triangle. Multi-select
                // groups show the triangle in one of three states: expanded, collapsed with a
                // selected value, or collapsed with none.
                if (((PropertyGroup) propertyValue).getSelectMode() == SelectMode.SINGLE_CHECK) {//单选
                    holder.setBackgroundColor(R.id.item_fastener_filter_title_rl, "#00ffffff").gone(R.id.item_fastener_filter_title_triangle_iv);
                    holder.getView(R.id.item_fastener_filter_title_ll);
                } else {
                    holder.visible(R.id.item_fastener_filter_title_triangle_iv);
                    holder.getView(R.id.item_fastener_filter_title_ll);

                    if (((PropertyGroup) propertyValue).isExpand()) {
                        // This runs after setStyle, so it replaces the tinted background that
                        // setStyle put on the inner layout with a transparent color.
                        holder.setBackgroundResource(R.id.item_fastener_filter_title_rl, snFilterConfig.getFilterTitleSelectBg())
                                .setBackgroundColor(R.id.item_fastener_filter_title_ll, "#00ffffff")
                                .setImage(R.id.item_fastener_filter_title_triangle_iv, snFilterConfig.getFilterTitleHaveChildRegTriangleUrl())
                                .setTextColor(R.id.item_fastener_filter_title_tv, snFilterConfig.getFilterTextSelectColor());
                    } else {
                        // A selected but collapsed group puts the config's child background on the
                        // inner layout, replacing the tint from setStyle.
                        if(propertyValue.hasSelectedValue()){
                            holder.setBackgroundColor(R.id.item_fastener_filter_title_rl, "#00ffffff").setBackgroundResource(R.id.item_fastener_filter_title_ll, snFilterConfig.getFilterTitleHaveChildBg())
                                    .setImage(R.id.item_fastener_filter_title_triangle_iv, snFilterConfig.getFilterTitleHaveChildInvTriangleUrl());
                        } else {
                            holder.setBackgroundColor(R.id.item_fastener_filter_title_rl, "#00ffffff")
                                    .setImage(R.id.item_fastener_filter_title_triangle_iv, snFilterConfig.getFilterTitleNormalInvTriangleUrl());
                        }
                    }
                }
            }
        } else if (viewType == TYPE_SMART_ITEM && propertyValue instanceof PropertyGroup){
            SmartFilterViewHolder viewHolder = (SmartFilterViewHolder) holder;
            // Recorded during a full bind, which is why the smart expand methods need the smart
            // row to have been bound first.
            smartPosition = position;
            PropertyGroup propertyGroup = (PropertyGroup) propertyValue;
            viewHolder.setOnClickListener(onClickListener);
            viewHolder.setOnItemViewVisiableListener(onItemViewVisiableListener);
            viewHolder.updateDataView(propertyGroup, position, hasAreadyClick, snFilterConfig, false);
        }
    }

    /**
     * Starts with the four colors from componentAttribute, or empty strings when it is not a
     * JsonObject; an empty color falls back to SNFilterConfig. When a value is selected, the
     * select colors win: the normal text color is overwritten, so the text shows the select color.
     * With no selection, the select background is overwritten by the normal one. So one text color
     * and one background tint fit the current state.
     */
    private void setStyle(ViewHolder holder, PropertyGroup propertyGroup) {
        Style style = propertyGroup.getStyle();
        String backgroundSelectColor ;
        String backgroundNormalColor;
        String filterTextSelectColor ;
        String filterTextNormalColor;
        Object componentAttributeObj = propertyGroup.getComponentAttribute();
        if (componentAttributeObj instanceof JsonObject){
            JsonObject componentAttribute = (JsonObject) componentAttributeObj;
            //获取样式字段
            filterTextSelectColor = JsonConverterUtil.INSTANCE.getString(componentAttribute, "textSelectColor");
            backgroundNormalColor = JsonConverterUtil.INSTANCE.getString(componentAttribute, "paintUnSelected");
            backgroundSelectColor = JsonConverterUtil.INSTANCE.getString(componentAttribute, "paintSelected");
            filterTextNormalColor = JsonConverterUtil.INSTANCE.getString(componentAttribute, "textUnSelectColor");
        }else {
            filterTextSelectColor = "";
            backgroundNormalColor = "";
            backgroundSelectColor ="";
            filterTextNormalColor = "";
        }
        String image;
        if (propertyGroup.hasSelectedValue()) {
            image = style.getSelectedImage();
            if (TextUtils.isEmpty(backgroundSelectColor)){
                backgroundSelectColor = snFilterConfig.getFilterBackgroundSelectColor();
            }
            if (TextUtils.isEmpty(filterTextSelectColor)){
                filterTextSelectColor = snFilterConfig.getFilterTextSelectColor();
            }
            // Makes the text color set below show the selected color.
            filterTextNormalColor = filterTextSelectColor;
        } else {
            image = style.getImage();
            if (TextUtils.isEmpty(backgroundNormalColor)){
                backgroundNormalColor = snFilterConfig.getFilterBackgroundNormalColor();
            }
            if (TextUtils.isEmpty(filterTextNormalColor)){
                filterTextNormalColor = snFilterConfig.getFilterTextNormalColor();
            }
            // Makes the background tint set below use the normal color.
            backgroundSelectColor = backgroundNormalColor;

        }

        holder.setTextColor(R.id.item_fastener_filter_title_tv, filterTextNormalColor);
        // A style image takes priority over the text title. If both the image and the title are
        // empty, the visibility of the image and text views is left unchanged.
        if (!TextUtils.isEmpty(image)) {
            holder.gone(R.id.item_fastener_filter_title_tv)
                    .visible(R.id.item_fastener_filter_title_iv)
                    .setImage(R.id.item_fastener_filter_title_iv, image);
        } else if (!TextUtils.isEmpty(propertyGroup.getTitle())) {
            String title = propertyGroup.getTitle();
            // Non-single-check groups show desc in place of the title when it is present, cut to 6
            // characters plus "...". For example, "ABCDEFGH" becomes "ABCDEF...", while "ABC" is
            // shown as is.
            if (propertyGroup.getSelectMode() != SelectMode.SINGLE_CHECK) {
                if (TextUtils.isEmpty(propertyGroup.getDesc())) {
                    title = propertyGroup.getTitle();
                } else {
                    if (propertyGroup.getDesc().length() > 6) {
                        title = propertyGroup.getDesc().substring(0, 6) + "...";
                    } else {
                        title = propertyGroup.getDesc();
                    }
                }
            }
            holder.gone(R.id.item_fastener_filter_title_iv)
                    .visible(R.id.item_fastener_filter_title_tv)
                    .setTextBold(R.id.item_fastener_filter_title_tv, style.getBold())
                    .setText(R.id.item_fastener_filter_title_tv, title);
        }
        // The drawable is loaded again on every bind; tintDrawable tints a separate copy of it.
        Drawable drawable = holder.itemView.getContext().getDrawable(R.drawable.bg_rect_search_filter_item);
        // The color is empty only if the JSON and the config both give none; the drawable is then
        // used without a tint.
        if (!TextUtils.isEmpty(backgroundSelectColor)) {
            holder.setBackgroundDrawable(R.id.item_fastener_filter_title_ll, tintDrawable(drawable, backgroundSelectColor));
        } else {
            holder.setBackgroundDrawable(R.id.item_fastener_filter_title_ll, drawable);
        }

        if (!TextUtils.isEmpty(style.getLeftIcon())) {
            holder.visible(R.id.iv_left).setImage(R.id.iv_left,style.getLeftIcon());
        } else {
            holder.gone(R.id.iv_left);
        }
        if (!TextUtils.isEmpty(style.getRightIcon())) {
            holder.visible(R.id.iv_right).setImage(R.id.iv_right,style.getRightIcon());
        } else {
            holder.gone(R.id.iv_right);
        }
    }

    /**
     * Null items and an empty list fall through to the base type, which getLayoutId maps to no
     * layout.
     */
    public int getItemViewType(int position) {
        if (!getData().isEmpty()) {
            PropertyValue propertyValue = getData().get(position);
            if (propertyValue != null && "TEXT-RIGHT".equals(propertyValue.getSnType())){
                return TYPE_SMART_ITEM;
            } else if (propertyValue != null) {
                return TYPE_TITLE_ITEM;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getLayoutId(int type) {
        if (type == TYPE_TITLE_ITEM) {
            return R.layout.ak_item_fastener_filter_title;
        } else if (type == TYPE_SMART_ITEM){
            return R.layout.ak_item_smart_filter_title;
        }
        return 0;
    }

    private SNFilterConfig snFilterConfig;

    /**
     * Clears the selected flag on each group and on its first child value. It calls no notify
     * method, so the views keep their old look until the caller refreshes the adapter.
     */
    public void clearSelectState() {
        if (getData() == null || getData().size() == 0) {
            return;
        }
        for (PropertyValue propertyValue : getData()) {
            if (propertyValue instanceof PropertyGroup) {
                PropertyGroup propertyGroup = ((PropertyGroup) propertyValue);
                PropertyValue value = propertyGroup.getPropertyValues().get(0);
                if (propertyGroup.getSelected() || value.getSelected()) {
                    propertyGroup.setSelected(false);
                    value.setSelected(false);
                }
            }
        }
    }

    /**
     * Copies the drawable through its constant state, then wraps and mutates it, so the tint does
     * not reach other drawables loaded from the same resource. Bounds come from the original's
     * intrinsic size. Color.parseColor throws IllegalArgumentException for a string it cannot
     * parse.
     */
    private Drawable tintDrawable(Drawable drawable, String color) {
        if (drawable == null) {
            return null;
        }
        Drawable.ConstantState constantState = drawable.getConstantState();
        Drawable drawableClone = constantState == null ? drawable : constantState.newDrawable();
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawableClone).mutate();
        wrappedDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(color));
        return wrappedDrawable;
    }
}
