/*
 * Draws one quick-filter chip for the first value of a filter's first property group, either as a
 * title with an optional icon or as a single image, and reports clicks to a listener. Calling
 * update stores the position, filter and value that onClick later hands to the listener, so update
 * must run before the first click. setGridType only takes effect on the next update, which reads
 * it for padding, margins and image width. The value's isSelect flag chooses bold or normal text,
 * the view's selected state and which image URL is shown.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;

/**
 * 快捷筛选勾选项View
 */
public class QuickFilterCheckboxItemView extends LinearLayout implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mIvIcon;
    private ImageView mIvImage;
    private QuickFilterClickListener mQuickFilterClickListener;
    private int mPosition;
    private Filter mFilter;
    private PropertyValue mPropertyValue;
    /**
     * Read only inside update, so changing it does nothing until update runs again.
     */
    private boolean isGridType = false;
    private LinearLayout llFilterContent;
    private View mLayoutContainer;
    private ImageService mImageService;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public QuickFilterCheckboxItemView(Context context) {
        super(context);
        mImageService = (ImageService) ServiceManager.get(ImageService.class);
        init();
    }

    public QuickFilterCheckboxItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mImageService = (ImageService) ServiceManager.get(ImageService.class);
        init();
    }

    public QuickFilterCheckboxItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageService = (ImageService) ServiceManager.get(ImageService.class);
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below find them and a click anywhere on the item reaches onClick.
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_quick_filter_checkbox_item, this);
        setOnClickListener(this);
        mLayoutContainer = findViewById(R.id.layout_container);
        llFilterContent = (LinearLayout) findViewById(R.id.ll_filter_content);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvImage = (ImageView) findViewById(R.id.iv_image);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
    }

    public void setQuickFilterClickListener(QuickFilterClickListener quickFilterClickListener) {
        mQuickFilterClickListener = quickFilterClickListener;
    }

    public void setGridType(boolean gridType) {
        isGridType = gridType;
    }

    /**
     * The filter must have at least one group whose value list is not empty; its first value is
     * the one this checkbox toggles.
     */
    public void update(int position, Filter filter) {
        mPosition = position;
        mFilter = filter;
        mPropertyValue = filter.getPropertyGroups().get(0).getValues().get(0);

        // An empty icon URL hides the icon with GONE, so it takes no width next to the title.
        if(!TextUtils.isEmpty(filter.getIcon()))
        {
            mIvIcon.setVisibility(View.VISIBLE);
            mImageService.bindImage(mIvIcon, filter.getIcon());
        }else {
            mIvIcon.setVisibility(View.GONE);
        }

        // The icon is 11 by 14 dp; only the right margin changes with layout and title length.
        LayoutParams params = new LayoutParams(DisplayUtil.dipToPixel(11), DisplayUtil.dipToPixel(14));
        if(TextUtils.isEmpty(filter.getImageUrl())) {
            if(isGridType) {
                // In the grid layout a title longer than 4 characters next to an icon gets a 2 dp
                // gap instead of 3, to save width.
                if(!TextUtils.isEmpty(filter.getIcon()) && !TextUtils.isEmpty(filter.getName()) && filter.getName().length() > 4){
                    params.setMargins(0, DisplayUtil.dipToPixel(1), DisplayUtil.dipToPixel(2), 0);
                } else {
                    params.setMargins(0, DisplayUtil.dipToPixel(1), DisplayUtil.dipToPixel(3), 0);
                }

                llFilterContent.setPadding(DisplayUtil.dipToPixel(4), 0 ,DisplayUtil.dipToPixel(4) ,0);
            } else {
                params.setMargins(0, DisplayUtil.dipToPixel(1), DisplayUtil.dipToPixel(3), 0);
                llFilterContent.setPadding(DisplayUtil.dipToPixel(6), 0 ,DisplayUtil.dipToPixel(6) ,0);
            }

            mTvTitle.setText(filter.getName());
            llFilterContent.setVisibility(View.VISIBLE);
            // Bold text and the selected state follow the value's isSelect flag, so a selection
            // made elsewhere shows only after update runs again.
            mTvTitle.setTypeface(Typeface.defaultFromStyle(mPropertyValue.isSelect() ? Typeface.BOLD : Typeface.NORMAL));
            mIvImage.setVisibility(View.GONE);
            setSelected(mPropertyValue.isSelect());
            // Clears a fixed image width that an earlier image-mode update may have set on this
            // view.
            mIvImage.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            mLayoutContainer.setBackgroundResource(R.drawable.l_bg_quick_filter_title);
        } else {
            // In image mode the title row is hidden and the image alone shows the filter.
            llFilterContent.setVisibility(View.GONE);
            mIvImage.setVisibility(View.VISIBLE);
            // A selected value shows the selected image URL, otherwise the normal one.
            mImageService.bindImage(mIvImage, mPropertyValue.isSelect() ? filter.getSelectedImageUrl() : filter.getImageUrl());
            // The image width defaults to 150 when not configured; a value that is not an integer
            // makes Integer.valueOf throw.
            String width = filter.getImgWidth();
            int intWidth = 150;
            if (!TextUtils.isEmpty(width)) {
                intWidth = Integer.valueOf(width);
            }

            // In the list layout the configured width is halved with integer division and used as
            // dp: 150 gives 75 dp, and 151 also gives 75 dp. In the grid layout the image fills
            // the cell and the configured width is ignored.
            if (isGridType) {
                mIvImage.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            } else {
                // 配置的宽度按一半换算成dp
                mIvImage.getLayoutParams().width = DisplayUtil.dipToPixel(intWidth / 2);
            }

            // A transparent background replaces the title background that an earlier text-mode
            // update may have set.
            mLayoutContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        // The icon always gets the 11 by 14 dp params; in image mode their margins are never set,
        // so they stay at zero.
        mIvIcon.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click does nothing.
        if (mQuickFilterClickListener != null) {
            // A click only reports the first value; the listener decides whether to toggle it.
            mQuickFilterClickListener.onCheck(mPosition, mFilter, mPropertyValue);
        }
    }
}
