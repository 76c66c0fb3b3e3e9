/*
 * Shows a row of equal-width tabs built from a list of TabModel. updateData stores the list and
 * the selected index. notifyDataChange then reuses, adds or removes child TabViews to match the
 * list, rebinds them and notifies the one registered DataSetObserver. Every created tab shares one
 * click listener: it deselects the previously clicked tab (mLastClick) and hands off to
 * performTabClick. performTabClick either selects the tab and reports onTabSelected, or reports a
 * reselect if the tab was already selected. The line and left-icon settings are read when tabs are
 * built or restyled, so set them before data arrives.
 */
package com.alibaba.wireless.detail.component.tab.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.DXOfferComponentPool;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class SimpleTabView extends LinearLayout {

    /**
     * Contract for every child of this layout; setCurrentIndex, notifyDataChange and the click
     * listener cast children to ITab without checking.
     */
    public interface ITab {
        /**
         * 数据绑定
         *
         * @param data
         */
        void bindData(TabModel data);

        /**
         * 选中状态变化
         *
         * @param selected
         */
        void onSelectChange(boolean selected);

        /**
         * 再次点击
         */
        void onReselected();

        TabModel getTabModel();

        boolean isTabSelected();
    }

    /**
     * onTabReSelected has an empty default, so listeners only need to handle new selections.
     */
    public interface TabChangeListener {
        void onTabSelected(TabModel tab, int position);

        /**
         * tip : 再次点击的处理
         */
        default void onTabReSelected(TabModel tab, int position) {
        }
    }


    /**
     * Image loader used by TabView.bindData to fill a tab's icon from its URL string.
     */
    protected ImageService mImageService = ServiceManager.get(ImageService.class);
    /**
     * Tab treated as currently selected when a click arrives; set by notifyDataChange,
     * setCurrentIndex and the click listener.
     */
    private ITab mLastClick;
    /**
     * Stays -1 until the first updateData; afterwards it is the clamped index into mData, or -1
     * for an empty list.
     */
    private int mSelectedIndex = -1;
    private List<TabModel> mData;
    /**
     * List size at the last refresh; together with the identity check in updateData it skips
     * redundant rebinds.
     */
    private int mCount;
    /**
     * Only one observer is held; a later registration replaces the earlier one.
     */
    private DataSetObserver mObserver;
    private int mTabLineVisibility = View.VISIBLE;
    private boolean mTabLeftIconVisibility = false;
    private TabChangeListener mTabChangeListener;

    public SimpleTabView(Context context) {
        super(context);
        init(context, null);
    }

    public SimpleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SimpleTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Takes a View visibility constant, applied to the underline when a tab is created and
     * whenever a tab becomes selected.
     */
    public void setTabLineVisibility(int visibility) {
        mTabLineVisibility = visibility;
    }

    public void setTabLeftIconVisibility(boolean visibility) {
        mTabLeftIconVisibility = visibility;
    }

    public void registeDataSetObserver(DataSetObserver observer) {
        mObserver = observer;
    }

    public void setTabChangeListener(TabChangeListener listener) {
        mTabChangeListener = listener;
    }

    public void updateData(List<TabModel> data) {
        updateData(data, 0);
    }

    public void updateData(List<TabModel> data, int defaultIndex) {
        if (data == null) {
            //data为null的时候，不更新
            return;
        }
        // The same list instance with an unchanged size is skipped, so elements edited in place
        // are not rebound unless the size changes.
        if (mData == data && data.size() == mCount) {
            return;
        }
        if (defaultIndex < 0) {
            defaultIndex = 0;
        }
        // Out-of-range defaults are clamped: index 5 with 3 items becomes 2. An empty list yields
        // -1, so no tab is selected and all children are removed.
        if (defaultIndex >= data.size()) {
            defaultIndex = data.size() - 1;
        }
        mData = data;
        mCount = data.size();
        mSelectedIndex = defaultIndex;
        notifyDataChange();
    }

    /**
     * An out-of-range index falls back to 0. Other tabs are deselected without listener callbacks.
     * The target goes through performTabClick only if it is not already selected, so re-setting
     * the current index fires nothing.
     */
    public void setCurrentIndex(int idx) {
        if (idx < 0 || idx >= mData.size()) {
            //默认
            idx = 0;
        }
        mSelectedIndex = idx;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ITab tab = (ITab) getChildAt(i);
            if (i != idx && tab.isTabSelected()) {
                //deselet
                tab.onSelectChange(false);
            } else if (i == idx && (!tab.isTabSelected())) {
                mLastClick = tab;
                performTabClick(tab);
            }
        }
    }

    /**
     * Reuses the first min(children, items) views. For example, 3 children and 5 items rebinds 0–2
     * and creates 3–4, while 5 children and 2 items rebinds 0–1 and removes the last three.
     */
    protected void notifyDataChange() {
        //对比是否需要创建 tab view
        final int childCount = getChildCount();
        final int dataSize = mData.size();
        final int count = Math.min(childCount, dataSize);
        for (int i = 0; i < count; i++) {
            ITab tab = (ITab) getChildAt(i);
            tab.bindData(mData.get(i));
            if (i == mSelectedIndex) {
                mLastClick = tab;
            }
            // Every reused tab gets an explicit selection state, so a previously selected tab is
            // cleared when the index moves.
            tab.onSelectChange(i == mSelectedIndex);
        }
        if (childCount < dataSize) {
            //add view
            for (int i = count; i < dataSize; i++) {
                TabView tabView = createTabView(getContext());
                tabView.bindData(mData.get(i));
                if (i == mSelectedIndex) {
                    mLastClick = tabView;
                }
                tabView.onSelectChange(i == mSelectedIndex);
                tabView.setOnClickListener(mClickListener);
                addView(tabView, generateLayoutParams());
            }
        } else if (childCount > dataSize) {
            //remove view
            for (int i = childCount - 1; i >= dataSize; i--) {
                // Removing from the end keeps the remaining children aligned with mData by
                // position.
                removeViewAt(getChildCount() - 1);
            }
        }
        // The observer runs only after the children match the data, so it can read the final child
        // list.
        if (mObserver != null) {
            mObserver.onChanged();
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicking the already-selected tab skips this deselect, so performTabClick sees it as
            // selected and treats the click as a reselect.
            if (mLastClick != null && mLastClick != v) {
                mLastClick.onSelectChange(false);
            }
            mLastClick = (ITab) v;
            performTabClick(mLastClick);
        }
    };

    private void performTabClick(ITab tab) {
        // Position comes from mData.indexOf. TabModel does not override equals, so this matches by
        // identity and returns -1 if the model is not in the current list.
        int index = findIndex(tab.getTabModel());
        if (tab.isTabSelected()) {
            //reselect;
            tab.onReselected();
            if (mTabChangeListener != null) {
                mTabChangeListener.onTabReSelected(tab.getTabModel(), index);
            }
        } else {
            tab.onSelectChange(true);
            // The selected index changes only on a new selection, never on a reselect.
            mSelectedIndex = index;
            if (mTabChangeListener != null) {
                mTabChangeListener.onTabSelected(tab.getTabModel(), index);
            }
        }
    }

    private int findIndex(TabModel tab) {
        int index = -1;
        if (mData != null && tab != null) {
            index = mData.indexOf(tab);
        }
        return index;
    }

    /**
     * Overridable factory for new tabs; TabViewAnimator casts every child to TabView, so
     * replacements must keep that type.
     */
    protected TabView createTabView(Context context) {
        return new TabView(context);
    }

    private LinearLayout.LayoutParams generateLayoutParams() {
        // Width 0, height MATCH_PARENT and weight 1 give each tab an equal share of the row's
        // width.
        return new LayoutParams(0, -1, 1f);
    }

    private void init(Context ctx, AttributeSet attrs) {
        //使用线性布局就可以
    }

    /**
     * Colors are strings parsed with Color.parseColor. A size of zero or less means keep the
     * current text size.
     */
    public static class TabModel {
        private String selectedColor;//选中的时候的颜色
        private int selectedTextSize;
        private String key;
        private String label;
        private String icon;
        private String textColor;
        private int textSize;

        public String getSelectedColor() {
            return selectedColor;
        }

        public void setSelectedColor(String selectedColor) {
            this.selectedColor = selectedColor;
        }

        public int getSelectedTextSize() {
            return selectedTextSize;
        }

        public void setSelectedTextSize(int selectedTextSize) {
            this.selectedTextSize = selectedTextSize;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }
    }

    /**
     * Inner class, so it reads the outer view's line visibility, left-icon flag and image service.
     */
    public class TabView extends FrameLayout implements ITab {
        private Drawable drawableLeft;
        private View mLine;
        private ImageView mIcon;
        private TextView mLabel;
        private TabModel mData;
        private boolean mSelected;

        public TabView(Context context) {
            super(context);
            init(context);
        }

        public TabView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        public TabView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init(context);
        }

        /**
         * Inflates the item layout into this frame, then calls updateStatus with no model yet, so
         * the tab starts with unselected styling and a hidden line.
         */
        private void init(Context context) {
            drawableLeft = getResources().getDrawable(DXOfferComponentPool.sTabSceneSelectedIcon);
            LayoutInflater.from(context).inflate(R.layout.cbu_detail_tab_item, this, true);
            mLabel = (TextView) findViewById(R.id.label);
            mIcon = (ImageView) findViewById(R.id.icon);
            mLine = findViewById(R.id.line);
            mLabel.setTextColor(DXOfferComponentPool.sThemeTextColor);
            mLine.setBackgroundColor(DXOfferComponentPool.sThemeColor);
            mLine.setVisibility(mTabLineVisibility);
            updateStatus();
        }

        public TextView getLabelView() {
            return mLabel;
        }

        @Override
        public void onSelectChange(boolean selected) {
            mSelected = selected;
            updateStatus();
        }

        @Override
        public void bindData(TabModel data) {
            mData = data;
            // Applies the unselected text style; callers follow with onSelectChange, which
            // restyles through updateStatus.
            mLabel.setText(data.getLabel());
            if (data.getTextSize() > 0) {
                mLabel.setTextSize(data.getTextSize());
            }
            if (!TextUtils.isEmpty(data.getTextColor())) {
                try {
                    mLabel.setTextColor(Color.parseColor(data.getTextColor()));
                } catch (Exception e) {
                    mLabel.setTextColor(DXOfferComponentPool.sThemeTextColor);
                }
            }
            // The icon is shown and loaded only for a non-empty URL; otherwise it takes no space.
            if (!TextUtils.isEmpty(data.getIcon())) {
                mIcon.setVisibility(View.VISIBLE);
                mImageService.bindImage(mIcon, data.getIcon());
            } else {
                mIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public TabModel getTabModel() {
            return mData;
        }

        /**
         * Selected uses the model's selected color or the theme color. Unselected uses the model's
         * text color or a fixed fallback color. The underline is shown only while selected.
         */
        private void updateStatus() {
            if (mSelected) {
                if (mData != null && !TextUtils.isEmpty(mData.getSelectedColor())) {
                    try {
                        mLabel.setTextColor(Color.parseColor(mData.getSelectedColor()));
                    } catch (Exception e) {
                        mLabel.setTextColor(DXOfferComponentPool.sThemeTextColor);
                    }
                    // The selected text size is applied only when a selected color is also set;
                    // otherwise the size stays as it was.
                    if (mData.getSelectedTextSize() > 0) {
                        mLabel.setTextSize(mData.getSelectedTextSize());
                    }
                } else {
                    mLabel.setTextColor(DXOfferComponentPool.sThemeTextColor);
                }
                mLine.setVisibility(mTabLineVisibility);
                // The left drawable is added or cleared only while the flag is on, so turning the
                // flag off later leaves any drawable already set.
                if (mTabLeftIconVisibility) {
                    mLabel.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                    mLabel.setCompoundDrawablePadding(DisplayUtil.dipToPixel(5f));
                }
            } else {
                if (mData != null && !TextUtils.isEmpty(mData.getTextColor())) {
                    try {
                        mLabel.setTextColor(Color.parseColor(mData.getTextColor()));
                    } catch (Exception e) {
                        mLabel.setTextColor(Color.parseColor("#333333"));
                    }
                    if (mData.getTextSize() > 0) {
                        mLabel.setTextSize(mData.getTextSize());
                    }
                } else {
                    mLabel.setTextColor(Color.parseColor("#333333"));
                    // Without a text color, the plain text size still applies when positive.
                    if (mData != null && mData.getTextSize() > 0) {
                        mLabel.setTextSize(mData.getTextSize());
                    }
                }
                mLine.setVisibility(View.GONE);
                if (mTabLeftIconVisibility) {
                    mLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }

        @Override
        public boolean isTabSelected() {
            return mSelected;
        }

        /**
         * Intentionally empty; the reselect is still reported to the listener by performTabClick.
         */
        @Override
        public void onReselected() {
        }
    }

}
