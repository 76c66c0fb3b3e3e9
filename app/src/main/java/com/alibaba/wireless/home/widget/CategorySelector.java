/*
 * Holds up to mMaxItemCount chosen categories as a row of CategoryItem chips, with an edit/save
 * toggle and a tip text shown while the row is empty. addEntity appends to mEntity and adds a chip
 * in the same order, and onDeleteClick removes both. updateState pushes the current edit mode into
 * every chip and sets the toggle's text and colour. Toggle taps and chip deletions are reported to
 * an OnEditClickListener, whose onSaveClick result decides whether edit mode ends. mEntity and the
 * chip children stay in step only through these methods.
 */
package com.alibaba.wireless.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.homepage.industry.data.EntityItem;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class CategorySelector extends LinearLayout implements View.OnClickListener,
        CategoryItem.OnDeleteClickListener{

    private TextView mTitle;
    private TextView mEdit;
    private LinearLayout mContainer;
    private TextView mTipView;

    private List<EntityItem> mEntity;
    /**
     * Read on every capacity check; lowering it does not remove chips already added.
     */
    private int mMaxItemCount = 3;
    private boolean mEditMode = false;
    private boolean mClicked = false;
    private boolean mCanEdit = true;
    private boolean mDegrade = false;
    private boolean mHighlight;

    private OnEditClickListener mListener;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    private static int sDefColor = 0xff999999;
    private static int sEditColor = 0xffff6400;

    public CategorySelector(Context context) {
        super(context);
        init();
    }

    public CategorySelector(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategorySelector(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_category_content, this, true);
        mTitle = (TextView) findViewById(R.id.title);
        mContainer = (LinearLayout) findViewById(R.id.content);
        mEdit = (TextView) findViewById(R.id.edit);
        // The default limit becomes the list's initial capacity; the list still grows if
        // setMaxItemCount raises the limit later.
        mEntity = new ArrayList<>(mMaxItemCount);
        mEdit.setOnClickListener(this);
        initTipView();
        // The tip is the container's first child until the first entity is added.
        mContainer.addView(mTipView);
        updateState();
    }

    public void setTips(String title) {
        if (mTipView != null) {
            mTipView.setText(title);
        }
    }

    public void setHighlightIfEmpty(boolean highlight) {
        if (mHighlight == highlight) {
            return;
        }
        mHighlight = highlight;
        updateState();
    }

    private void initTipView() {
        TextView tipView = new TextView(getContext());
        tipView.setTextColor(0xff333333);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipView.setGravity(Gravity.CENTER);
        tipView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        mTipView = tipView;
    }

    public void setMaxItemCount(int maxItemCount) {
        mMaxItemCount = maxItemCount;
    }

    public void setCanEdit(boolean canEdit) {
        mCanEdit = canEdit;
        updateState();
    }

    public void setDegrade(boolean degrade) {
        mDegrade = degrade;
        updateState();
    }

    private boolean isEmpty() {
        return mEntity == null || mEntity.size() == 0;
    }

    private void updateState() {
        if (mEditMode) {
            mEdit.setText("保存");
            mEdit.setTextColor(sEditColor);
        } else {
            mEdit.setText("编辑");
            // Outside edit mode, the toggle takes the edit colour only when editing is allowed and
            // not degraded; otherwise it takes the default colour.
            int color = (mCanEdit && !mDegrade) ? sEditColor : sDefColor;
            mEdit.setTextColor(color);
        }

        int count = mContainer.getChildCount();
        // Chips created earlier pick up the new mode here; the instanceof check skips the tip
        // view.
        for (int i = 0; i < count; i++) {
            View v = mContainer.getChildAt(i);
            if (v instanceof CategoryItem) {
                ((CategoryItem) v).editMode(mEditMode);
            }
        }
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean editMode) {
        if (mEditMode == editMode) {
            return;
        }
        mEditMode = editMode;
        updateState();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public boolean addEntity(EntityItem data) {
        // Rejects the item when the row is full or an equal item is already held (contains uses
        // equals), returning false without touching any view.
        if (mEntity.size() >= mMaxItemCount) {
            return false;
        }
        if (mEntity.contains(data)) {
            return false;
        }
        // Removing a view that is not a child does nothing, so only the first add actually takes
        // the tip out.
        mContainer.removeView(mTipView);
        mEntity.add(data);
        mContainer.addView(generateItemView(data), generateLayoutParams());
        updateState();
        return true;
    }

    public boolean addEntity(List<EntityItem> data) {
        if (data == null) {
            return false;
        }
        // Capacity is all-or-nothing: with a limit of 3 and one item held, a list of 3 fails
        // because 3 > 2, and nothing is added. Items the single add rejects as duplicates are
        // skipped, yet the method still returns true.
        if (data.size() > mMaxItemCount - mEntity.size()) {
            return false;
        }
        for (EntityItem i : data) {
            addEntity(i);
        }
        return true;
    }

    private CategoryItem generateItemView(EntityItem data) {
        CategoryItem item = new CategoryItem(getContext());
        item.bindData(data);
        // A new chip adopts the current edit mode so it matches the chips already shown.
        item.editMode(mEditMode);
        item.setOnDeleteClickListener(this);
        return item;
    }

    private LinearLayout.LayoutParams generateLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = DisplayUtil.dipToPixel(3);
        return lp;
    }

    public List<EntityItem> getCurrentEntity() {
        // Returns the live list, not a copy; changes made through it do not update the chips.
        return mEntity;
    }

    @Override
    public void onClick(View v) {
        if (!mCanEdit) {
            return;
        }
        mClicked = true;
        // In edit mode the tap means save. Edit mode ends only if a listener exists and returns
        // true, so without a listener it stays on.
        if (mEditMode) {
            boolean ok = false;
            if (mListener != null) {
                ok = mListener.onSaveClick(this, mEntity);
            }
            if (ok) {
                setEditMode(false);
            }
        } else {
            // Edit mode is entered before notifying, so the listener already sees isEditMode() as
            // true.
            setEditMode(true);
            if (mListener != null) {
                mListener.onEditClick(this);
            }
        }
    }

    @Override
    public void onDeleteClick(CategoryItem self, EntityItem data) {
        mEntity.remove(data);
        // When the last item goes, the tip returns to the container.
        if (mEntity.size() == 0) {
            mContainer.addView(mTipView);
        }
        // Clearing the chip's listener before removal makes its detach handler park null, so a
        // re-attached chip cannot call back here.
        self.setOnDeleteClickListener(null);
        mContainer.removeView(self);
        if (mListener != null) {
            mListener.onDeleteClick(this, data);
        }
    }

    public void setOnEditClickListener(OnEditClickListener l) {
        mListener = l;
    }

    public interface OnEditClickListener  {
        void onEditClick(View v);

        boolean onSaveClick(View v , List<EntityItem> data);

        void onDeleteClick(View v, EntityItem data);
    }
}
