/*
 * Row of six sort buttons that highlights the tapped button and reports a sort code to a
 * SortTypeChangeListener. initView looks up the six TextViews, makes this component their click
 * handler, and selects the sixth, which matches the starting code of 7. Buttons one to four send
 * codes 1 to 4 and button six sends 7. Button five toggles between 5, with an up arrow, and 6,
 * with a down arrow. The listener hears only real changes, so tapping the already selected button
 * does nothing except on button five.
 */
package com.alibaba.wireless.roc.business.components.verticalofferlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.roc.business.R;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

/**
 * <p/>
 * 排序组件
 */
public class SortTypeComponent extends BaseMVVMComponent<ComponentData> implements View.OnClickListener {

    /**
     * Starts at 7 to match sort6 being selected in initView; this starting value is never sent to
     * the listener.
     */
    private int currentSortType = 7;

    // ********* 样式regin start *********

    private int unSelectedTextColor = R.color.color_333333;

    private int selectedTextColor = R.color.color_ffffff;

    private int unSelectedBg = R.drawable.roc_vertical_sort_unselect;

    private int selectedBg = R.drawable.roc_vertical_sort_selected;

    private int sortArrowUp = R.drawable.roc_vertical_arrow_up;

    private int sortArrowDown = R.drawable.roc_vertical_arrow_down;

    // ********* 样式regin end *********

    private SortTypeChangeListener listener;

    /**
     * Assigned in initView; resetUnselected and onClick use them, so initView must run before any
     * click or reset.
     */
    private TextView sort1, sort2, sort3, sort4, sort5, sort6;

    public SortTypeComponent(Context context, SortTypeChangeListener listener) {
        super(context);
        this.listener = listener;
        setFullSpan(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.roc_vertical_sort_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        sort1 = initSortView(R.id.sort_type1);
        sort2 = initSortView(R.id.sort_type2);
        sort3 = initSortView(R.id.sort_type3);
        sort4 = initSortView(R.id.sort_type4);
        sort5 = initSortView(R.id.sort_type5);
        sort6 = initSortView(R.id.sort_type6);
        // Clear every button first, then highlight one, so exactly one button looks selected.
        resetUnselected();
        setSelected(sort6);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            // Resetting also removes sort5's arrow, so the arrow shows only while sort5 is the
            // selected button.
            resetUnselected();
            setSelected((TextView) v);

            if (v == sort1) {
                setSelectedIndex(1);
            } else if (v == sort2) {
                setSelectedIndex(2);
            } else if (v == sort3) {
                setSelectedIndex(3);
            } else if (v == sort4) {
                setSelectedIndex(4);
            } else if (v == sort5) {
                TextView tv = (TextView) v;
                Drawable img;
                // Toggle trace: from 7 a tap gives 5 with an up arrow, the next tap gives 6 with a
                // down arrow, and a third tap gives 5 again.
                if (currentSortType != 5) {
                    setSelectedIndex(5);
                    img = mContext.getResources().getDrawable(
                            sortArrowUp);
                    tv.setCompoundDrawables(null, null, img, null);
                } else {
                    setSelectedIndex(6);
                    img = mContext.getResources().getDrawable(
                            sortArrowDown);
                    tv.setCompoundDrawables(null, null, mContext.getResources().getDrawable(
                            sortArrowDown), null);
                }
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds are
                // set to its minimum size and the drawable is applied again.
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                tv.setCompoundDrawables(null, null, img, null);
            } else if (v == sort6) {
                setSelectedIndex(7);
            }
        }
    }

    private TextView initSortView(int id) {
        // Looks up the id in the host view, so the layout must contain all six sort ids.
        TextView tv = (TextView) mHost.findViewById(id);
        tv.setOnClickListener(this);
        return tv;
    }

    private void resetUnselected() {
        setUnselected(sort1);

        setUnselected(sort2);

        setUnselected(sort3);

        setUnselected(sort4);

        setUnselected(sort5);
        sort5.setCompoundDrawables(null, null, null, null);

        setUnselected(sort6);
    }

    private void setUnselected(TextView tv) {
        tv.setTextColor(mContext.getResources().getColor(unSelectedTextColor));
        tv.setBackgroundResource(unSelectedBg);
    }

    private void setSelected(TextView tv) {
        tv.setTextColor(
                mContext.getResources().getColor(selectedTextColor));
        tv.setBackgroundResource(selectedBg);
    }

    private void setSelectedIndex(int selectedIndex) {
        // An equal code is ignored, so the listener receives only changes and no refresh repeats
        // for the same sort.
        if (selectedIndex != currentSortType) {
            currentSortType = selectedIndex;
            listener.onSortTypeChange(currentSortType);
        }
    }
}
