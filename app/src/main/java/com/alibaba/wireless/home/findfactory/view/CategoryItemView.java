/*
 * Renders one category cell in the category strip and reports clicks on it. `update` binds the
 * title and image and switches between a large vertical layout (show mode 0) and a compact
 * horizontal one (any other mode). It also sizes the title text by selection. The position and
 * category from the last `update` are what `onClick` passes to the listener.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;

public class CategoryItemView extends LinearLayout implements View.OnClickListener {

    private LinearLayout mLayoutContainer;
    private FrameLayout mLayoutImage;
    private ImageView mIvImage;
    private View mViewMask;
    private TextView mTvTitle;

    /**
     * Position and category from the latest `update`. Before the first `update` they are 0 and
     * null.
     */
    private int mPosition;
    private Category mCategory;

    /**
     * The show mode the inflated layout is currently styled for. It starts at 0, matching the
     * large layout.
     */
    private int mShowMode = 0;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public CategoryItemView(Context context) {
        super(context);
        init();
    }

    public CategoryItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private FilterActionListener mFilterActionListener;
    /**
     * This field initializer runs before any constructor body, so the service is set before `init`
     * and `update` use it.
     */
    private ImageService mImageService = (ImageService) ServiceManager.get(ImageService.class);

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_category_item, this);
        setOnClickListener(this);
        mLayoutContainer = findViewById(R.id.layout_container);
        mLayoutImage = findViewById(R.id.layout_image);
        mIvImage = findViewById(R.id.iv_category_image);
        mViewMask = findViewById(R.id.view_selected_mask);
        mTvTitle = findViewById(R.id.tv_category_title);
    }

    public void setFilterActionListener(FilterActionListener filterActionListener) {
        this.mFilterActionListener = filterActionListener;
    }

    /**
     * `update` is required before a click is meaningful, since it supplies the values `onClick`
     * forwards.
     */
    public void update(boolean isAnimate, int position, Category category) {
        this.mPosition = position;
        this.mCategory = category;

        mTvTitle.setText(category.getName());
        mImageService.bindImage(mIvImage, category.getImageUrl());

        boolean selected = category.isSelect();
        // The layout is restyled only when the mode differs and `isAnimate` is true. With
        // `isAnimate` false, the view keeps its previous style even if the category's mode
        // changed, and `mShowMode` stays unchanged.
        if (mShowMode != category.getShowMode() && isAnimate) {
            // Mode 0 is the large layout: 42dp image stacked above a 65dp-wide title.
            if (category.getShowMode() == 0) {
                mLayoutContainer.setOrientation(VERTICAL);
                mLayoutContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                mLayoutImage.getLayoutParams().width = DisplayUtil.dipToPixel(42);
                mLayoutImage.getLayoutParams().height = DisplayUtil.dipToPixel(42);
                mViewMask.setBackgroundResource(R.drawable.l_fg_category);
                mTvTitle.setTextColor(getContext().getResources().getColorStateList(R.color.l_text_category_title));
                mTvTitle.setPadding(0, 0, 0, 0);
                mTvTitle.getLayoutParams().width = DisplayUtil.dipToPixel(65);
            } else {
                // Every non-zero mode is the compact layout: 22dp image beside a wrap-content
                // title with 6dp left padding.
                mLayoutContainer.setOrientation(HORIZONTAL);
                mLayoutContainer.setGravity(Gravity.CENTER_VERTICAL);
                mLayoutImage.getLayoutParams().width = DisplayUtil.dipToPixel(22);
                mLayoutImage.getLayoutParams().height = DisplayUtil.dipToPixel(22);
                mViewMask.setBackgroundResource(R.drawable.l_fg_category_mini);
                mTvTitle.setTextColor(getContext().getResources().getColorStateList(R.color.l_text_category_title_small));
                mTvTitle.setPadding(DisplayUtil.dipToPixel(6), 0, 0, 0);
                mTvTitle.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            }
            mShowMode = category.getShowMode();
        }


        // Text size follows the view's current styled mode rather than the category's. Mode 0 uses
        // 16sp when selected and 14sp otherwise; the compact mode uses 16sp and 13sp.
        if (mShowMode == 0) {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 16 : 14);
        } else {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 16 : 13);
        }

        // `setSelected` on this `ViewGroup` also propagates to its children, so the title's colour
        // state list and the mask can react to selection.
        setSelected(selected);
    }

    @Override
    public void onClick(View v) {
        if (mFilterActionListener != null) {
            mFilterActionListener.onCategoryClick(mPosition, mCategory);
        }
    }
}
