/*
 * Displays one selected category as a titled chip that can switch to an edit look with a delete
 * icon. An owner such as CategorySelector calls bindData and editMode, and receives taps on the
 * delete icon through OnDeleteClickListener. updateState is the only place that maps mEditMode to
 * the title background and the icon's visibility. While the chip is off-window, its listener is
 * parked in mDetachedListener.
 */
package com.alibaba.wireless.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.homepage.industry.data.EntityItem;

public class CategoryItem extends RelativeLayout implements View.OnClickListener {

    private TextView mTitle;
    private ImageView mDelete;

    private EntityItem mData;
    /**
     * Starts false, so the updateState call in init hides the delete icon.
     */
    private boolean mEditMode = false;
    private OnDeleteClickListener mListener;
    /**
     * Holds the listener set aside by onDetachedFromWindow until the chip is attached again.
     */
    private OnDeleteClickListener mDetachedListener;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    private static final int sEditColor = Color.parseColor("#f5f5f5");
    private static final int sDefColor = Color.parseColor("#ffffff");

    public CategoryItem(Context context) {
        super(context);
        init();
    }

    public CategoryItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_category_item, this, true);
        mTitle = (TextView) findViewById(R.id.title);
        mDelete = (ImageView) findViewById(R.id.delete);
        mDelete.setOnClickListener(this);
        updateState();
    }

    private void updateState() {
        if (mEditMode) {
            mTitle.setBackgroundColor(sEditColor);
            mDelete.setVisibility(VISIBLE);
        } else {
            mTitle.setBackgroundColor(sDefColor);
            mDelete.setVisibility(GONE);
        }
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void editMode(boolean editMode) {
        // An unchanged value returns early, so updateState only runs when edit mode actually
        // flips.
        if (this.mEditMode == editMode) {
            return;
        }
        this.mEditMode = editMode;
        updateState();
    }

    public void bindData(EntityItem data) {
        mData = data;
        // A null item leaves the previous title on screen, but mData becomes null, and that null
        // is what the delete callback will then report.
        if (data != null) {
            mTitle.setText(data.getEntityName());
        }
    }

    public void setOnDeleteClickListener(OnDeleteClickListener l) {
        mListener = l;
        // Clearing the parked listener means a listener set while detached, null included, is not
        // overwritten on the next attach.
        mDetachedListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mDetachedListener != null) {
            mListener = mDetachedListener;
            mDetachedListener = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listener on detach stops a removed chip from calling back into its old
        // parent; it is restored if the chip is attached again.
        mDetachedListener = mListener;
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Only the delete icon is registered with this handler, so the callback always means a
        // delete request for this chip; nothing is reported while the chip is detached.
        if (mListener != null) {
            mListener.onDeleteClick(this, mData);
        }
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(CategoryItem self, EntityItem data);
    }
}
