/*
 * Renders one floating tab header: an inflated row with a title and an indicator, restyled by
 * notifyDataChanged from the bound item's selected state. When the item is a HaoHuoTabItem, its
 * own color strings take part. Paired special colors win over the white top style, which wins over
 * paired title colors, which win over resource defaults. Callers bind the item with setItem, set
 * style flags, then call notifyDataChanged. A click anywhere on the view hands the current item to
 * the callback.
 */
package com.alibaba.wireless.home.newb.tabbar.homefloattab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.utils.BackgroundUtils;
import com.alibaba.wireless.home.utils.DxMeasureUtils;
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem;

public class HomeFloatHeaderView extends FrameLayout {

    private View root;
    private TextView headerTv;
    private FrameLayout indicator;

    private RelativeLayout headerView;

    private HomeFloatHeaderItem item;

    private HomeFloatHeaderCallback callback;

    /**
     * Read only by notifyDataChanged, so a change shows after the next call to it.
     */
    private boolean isTopWhiteStyle;

    public HomeFloatHeaderView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomeFloatHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeFloatHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HomeFloatHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        // Inflating with this as parent attaches the layout and returns this view itself, so the
        // click listener below covers the whole header.
        root = LayoutInflater.from(context).inflate(R.layout.home_float_header_view, this);
        headerView = root.findViewById(R.id.home_float_header_rl);
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        // The header row height is forced to 36 dp, whatever the layout file says.
        params.height = DxMeasureUtils.dipToPixel(36);
        headerView.setLayoutParams(params);
        headerTv = root.findViewById(R.id.home_float_header_tv);
        indicator = root.findViewById(R.id.home_float_header_indicator_fl);

        headerView.setPadding(DxMeasureUtils.dipToPixel(10), 0, DxMeasureUtils.dipToPixel(8), 0);

        root.setOnClickListener(this::onRootClick);
    }

    private void onRootClick(View v) {
        // item is still null if setItem never accepted one, and it is passed to the callback as
        // is.
        if (callback != null) {
            callback.clickCallback(item);
        }
    }

    public void notifyDataChanged() {
        // Without a bound item nothing is restyled.
        if (item == null) {
            return;
        }
        headerTv.setText(item.getTabTitle());
        // Selected state makes the text 1 dp larger, fakes bold and shows the indicator.
        if (item.isItemSelect()) {
            headerTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomeFloatHeaderHelper.SELECTED_TEXT_SIZE);
            headerTv.getPaint().setFakeBoldText(true);
            if (item instanceof HaoHuoTabItem) {
                HaoHuoTabItem productTabItem = (HaoHuoTabItem)item;
                String titleColor = productTabItem.getTitleColor();
                String selectedTitleColor = productTabItem.getSelectedTitleColor();
                String specialTitleColor = productTabItem.getSpecialTitleColor();
                String specialSelectedTitleColor = productTabItem.getSpecialSelectedTitleColor();

                // Special colors apply only when both are non-empty; Color.parseColor throws on a
                // malformed string and nothing here catches it.
                if (!TextUtils.isEmpty(specialTitleColor) && !TextUtils.isEmpty(specialSelectedTitleColor)) {
                    headerTv.setTextColor(Color.parseColor(specialSelectedTitleColor));
                    // Each selected branch sets alpha back to 1, so an earlier unselected 0.7
                    // does not persist.
                    headerTv.setAlpha(1f);
                } else {
                    if (isTopWhiteStyle) {
                        headerTv.setTextColor(getResources().getColor(R.color.home_tab_top_white_color));
                        headerTv.setAlpha(1f);
                    } else {
                        // Both title colors must be present, even though only the selected one is
                        // used here.
                        if (!TextUtils.isEmpty(titleColor) && !TextUtils.isEmpty(selectedTitleColor)) {
                            // 正常颜色设置选中颜色
                            headerTv.setTextColor(Color.parseColor(selectedTitleColor));
                            headerTv.setAlpha(1f);
                        } else {
                            // Fallback when the item supplies no title colors.
                            headerTv.setTextColor(getResources().getColor(R.color.home_tab_top_select_normal_color));
                            headerTv.setAlpha(1f);
                        }
                    }
                }
            } else {
                // Plain items get only resource colors; alpha is left as it was.
                headerTv.setTextColor(isTopWhiteStyle ? getResources().getColor(R.color.home_tab_top_white_color) : getResources().getColor(R.color.home_tab_top_select_normal_color));
            }
            indicator.setVisibility(VISIBLE);
        } else {
            headerTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomeFloatHeaderHelper.UN_SELECTED_TEXT_SIZE);
            headerTv.getPaint().setFakeBoldText(false);
            if (item instanceof HaoHuoTabItem) {
                HaoHuoTabItem productTabItem = (HaoHuoTabItem)item;
                String titleColor = productTabItem.getTitleColor();
                String selectedTitleColor = productTabItem.getSelectedTitleColor();
                String specialTitleColor = productTabItem.getSpecialTitleColor();
                String specialSelectedTitleColor = productTabItem.getSpecialSelectedTitleColor();

                if (!TextUtils.isEmpty(specialTitleColor) && !TextUtils.isEmpty(specialSelectedTitleColor)) {
                    headerTv.setTextColor(Color.parseColor(specialTitleColor));
                    // Unselected custom colors are dimmed to 70 percent opacity.
                    headerTv.setAlpha(0.7f);
                } else {
                    if (isTopWhiteStyle) {
                        headerTv.setTextColor(getResources().getColor(R.color.home_tab_top_white_color));
                    } else {
                        if (!TextUtils.isEmpty(titleColor) && !TextUtils.isEmpty(selectedTitleColor)) {
                            headerTv.setTextColor(Color.parseColor(titleColor));
                            headerTv.setAlpha(0.7f);
                        } else {
                            headerTv.setTextColor(getResources().getColor(R.color.home_tab_top_un_select_normal_color));
                        }
                    }
                }
            } else {
                headerTv.setTextColor(isTopWhiteStyle ? getResources().getColor(R.color.home_tab_top_white_color) : getResources().getColor(R.color.home_tab_top_un_select_normal_color));
            }
            // GONE rather than INVISIBLE, so the indicator gives up its layout space.
            indicator.setVisibility(GONE);
        }
    }


    /**
     * Backgrounds go to the inner header row, not to this FrameLayout.
     */
    @Override
    public void setBackground(Drawable background) {
        headerView.setBackground(background);
    }

    public void setBackgroundColor(String color) {
        // Any exception from building the drawable is swallowed, keeping the previous background.
        try {
            setBackground(BackgroundUtils.getDrawable(GradientDrawable.Orientation.TOP_BOTTOM, color, color));
        } catch (Exception e) {

        }
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Two equal stops give a solid fill as a GradientDrawable.
        int[] colors = new int[]{color, color};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                colors);
        setBackground(drawable);
    }

    public void setCallback(HomeFloatHeaderCallback callback) {
        this.callback = callback;
    }

    /**
     * Errors from setting the color are swallowed.
     */
    public void setIndicatorColor(int color) {
        try {
            indicator.setBackgroundColor(color);
        } catch (Exception e) {

        }
    }

    /**
     * Null items and items with empty titles are ignored, and the previous item stays. Only the
     * text is set, so color, size and indicator wait for notifyDataChanged.
     */
    public void setItem(HomeFloatHeaderItem item) {
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(item.getTabTitle())) {
            return;
        }
        this.item = item;
        headerTv.setText(item.getTabTitle());
    }

    /**
     * Call notifyDataChanged afterwards for the style to take effect.
     */
    public void setTopWhiteStyle(boolean topWhiteStyle) {
        isTopWhiteStyle = topWhiteStyle;
    }

}
