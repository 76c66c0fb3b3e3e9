/*
 * Renders one tab of a tab pager, with a title that can carry a sort arrow, an icon, a number and
 * an underline, and ties the tab to a fragment. setTitleAndFragment resets the tab and binds the
 * fragment; setSelected then swaps background, icon, text color and underline visibility and tells
 * the fragment whether it is current, so the fragment must be bound first. The underline width
 * follows the title width, measured in a one-shot pre-draw listener that setTitle and setSelected
 * schedule. Each method first asks InstrumentAPI.support with its own id and, when that is true,
 * forwards its arguments to surgeon$dispatch and skips its body.
 */
package com.alibaba.wireless.v5.widget.tabpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.base.FavoriteUIKFeatureFragment;
import com.alibaba.wireless.util.DensityUtil2;

public final class TabPagerItemView extends BaseTabView implements TabPagerFragmentView.OnDoubleClickListener {
    private static transient ISurgeon $surgeonFlag;
    public boolean selected;
    public boolean showLine;
    /**
     * When set, this holds two resource ids: index 0 is shown while unselected and index 1 while
     * selected; null leaves the icon image untouched.
     */
    public int[] iconResIds = null;
    public TabPagerBaseFragment fragment = null;
    /**
     * sortable and useAltArrow choose which arrow updateSortIcon draws; sortAscending is flipped
     * on each double click when both are set.
     */
    public boolean sortable = false;
    public boolean sortAscending = true;
    public boolean useAltArrow = false;
    public TabPagerBaseFragment doubleClickListener = null;
    /**
     * Text color for the number and title while selected; setHighlightTextColor replaces it, and
     * the change shows on the next setSelected(true).
     */
    public int selectedTextColor = 0xfff46700;

    /**
     * These lookups run in field initializers, after the superclass constructor returns and before
     * this constructor's body.
     */
    public ImageView iconView = (ImageView) findView(R.id.tab_item_icon);
    public TextView numView = (TextView) findView(R.id.tab_item_num);
    public TextView titleView = (TextView) findView(R.id.tab_item_txt);
    public final View tabLineView = findView(R.id.tab_item_line);
    public final View oldTabLineView = findView(R.id.old_tab_line);
    /**
     * setSelected applies these backgrounds to rootView; the setters only store them, so a change
     * shows on the next setSelected call.
     */
    public int selectedBackgroundRes = R.drawable.v5_search_button_tab;
    public int unselectedBackgroundRes = R.drawable.v5_search_button_tab2;


    public TabPagerItemView(Context context) {
        super(context);
        // The legacy line starts invisible and is set to GONE only on deselection while showLine
        // is set.
        oldTabLineView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return R.layout.tab_pager_item;
    }

    @Override
    public final void onDoubleClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, v});
            return;
        }
        // Double clicks do nothing unless useAltArrow is set. A sortable tab then flips its order,
        // redraws the arrow and pushes the new order to the fragment, and the listener is notified
        // whether or not the tab is sortable.
        if (useAltArrow) {
            if (sortable) {
                sortAscending = !sortAscending;
                updateSortIcon(sortAscending);
                fragment.setSortOrder(sortAscending);
            }
            if (doubleClickListener != null) {
                doubleClickListener.onDoubleClick(v);
            }
        }
    }

    public final TabPagerBaseFragment getCurrentFragment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (TabPagerBaseFragment) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return fragment;
    }

    public final void setTitleAndFragment(String title, FavoriteUIKFeatureFragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, null, title, null, fragment});
            return;
        }
        ISurgeon surgeon1 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon1, "3")) {
            surgeon1.surgeon$dispatch("3", new Object[]{this, null, title, null, fragment, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.TRUE});
        } else {
            iconView = (ImageView) findView(R.id.tab_item_icon);
            numView = (TextView) findView(R.id.tab_item_num);
            titleView = (TextView) findView(R.id.tab_item_txt);
            // Clearing iconResIds stops setSelected from swapping icon images, and the icon and
            // number are hidden for a text-only tab.
            iconResIds = null;
            iconView.setVisibility(View.GONE);
            numView.setVisibility(View.GONE);
            // A title that is empty after trimming, such as "  ", hides the title view; a null
            // title throws NullPointerException here.
            if (title.trim().length() < 1) {
                titleView.setVisibility(View.GONE);
            } else {
                setTitle(title);
            }
            // Sorting is switched off and sortAscending is reset to false, which differs from the
            // field default of true.
            this.sortable = false;
            this.sortAscending = false;
            this.useAltArrow = false;
            this.fragment = fragment;
        }
    }

    public final boolean isSelected() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return ((Boolean) surgeon.surgeon$dispatch("22", new Object[]{this})).booleanValue();
        }
        return selected;
    }

    public final void scheduleTabLineWidthUpdate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        // title绘制完成后,计算出宽度,设置横线的宽度
        if (titleView.getTag() == null || (Integer) titleView.getTag() == 0) {
            titleView.setTag(1);
            titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public boolean onPreDraw() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
                    }
                    // The listener removes itself so it fires once and clears the flag so a later
                    // title change can schedule again, then it resizes the line; returning false
                    // cancels this drawing pass.
                    titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                    titleView.setTag(0);
                    updateTabLineWidth(TabPagerItemView.this);
                    return false;
                }
            });
        }
    }

    public static void updateTabLineWidth(TabPagerItemView tabPagerItemView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{tabPagerItemView});
            return;
        }
        // Width is the measured title width plus 50 pixels, so a 120 px title gives a 170 px line;
        // height is 2 dp converted to pixels. If this runs before layout, getWidth is 0 and the
        // line is 50 px wide.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tabPagerItemView.titleView.getWidth() + 50, DensityUtil2.dipToPixel(2.0f));
        // New params replace whatever the line had, so these rules place it below the title and
        // centered every time.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.tab_item_txt);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tabPagerItemView.tabLineView.setLayoutParams(layoutParams);
    }

    public final void setClickableState(boolean clickable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, clickable});
            return;
        }
        // Only clickability and text color change here; a later setSelected call overrides these
        // colors.
        View view = getView();
        view.setClickable(clickable);
        if (clickable) {
            numView.setTextColor(0xff666666);
            titleView.setTextColor(0xff666666);
        } else {
            numView.setTextColor(0xffcccccc);
            titleView.setTextColor(0xffcccccc);
        }
    }

    public final void updateSortIcon(boolean isAscending) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, isAscending});
            return;
        }
        // setCompoundDrawables draws each drawable at its own bounds, so the bounds are set to the
        // minimum size first, or the arrow would not show. true picks the arrowdown resource and
        // false the arrowup one, useAltArrow picks between the two resource sets, and a tab that
        // is not sortable has its right drawable cleared.
        if (sortable) {
            if (useAltArrow) {
                if (isAscending) {
                    Drawable downArrow =
                            context.getResources().getDrawable(R.drawable.search_icon_paixu_arrowdown);
                    downArrow.setBounds(0, 0, downArrow.getMinimumWidth(), downArrow.getMinimumHeight());
                    titleView.setCompoundDrawables(null, null, downArrow, null);
                } else {
                    Drawable upArrow = context.getResources().getDrawable(R.drawable.search_icon_paixu_arrowup);
                    upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
                    titleView.setCompoundDrawables(null, null, upArrow, null);
                }
            } else {
                if (isAscending) {
                    Drawable downArrow = context.getResources().getDrawable(R.drawable.v5_search_result_order_down);
                    downArrow.setBounds(0, 0, downArrow.getMinimumWidth(), downArrow.getMinimumHeight());
                    titleView.setCompoundDrawables(null, null, downArrow, null);
                } else {
                    Drawable upArrow = context.getResources().getDrawable(R.drawable.v5_search_result_order_up);
                    upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
                    titleView.setCompoundDrawables(null, null, upArrow, null);
                }
            }
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }
    }

    public final void setSelectedBackgroundRes(int backgroundRes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, backgroundRes});
            return;
        }
        this.selectedBackgroundRes = backgroundRes;
    }

    public final void setSelected(boolean selected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, selected});
            return;
        }
        // Order: store the flag, update the arrow (only the selected tab shows one) and reschedule
        // the underline width, then notify the fragment, then restyle. fragment must be non-null
        // here, or a NullPointerException is thrown.
        this.selected = selected;
        ISurgeon surgeon1 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon1, "8")) {
            surgeon1.surgeon$dispatch("8", new Object[]{this, selected});
        } else {
            if (selected) {
                updateSortIcon(sortAscending);
            } else {
                titleView.setCompoundDrawables(null, null, null, null);
            }
            scheduleTabLineWidthUpdate();
        }
        fragment.setCurrent(selected);
        View tabLineView = this.tabLineView;
        if (selected) {
            rootView.setBackgroundResource(selectedBackgroundRes);
            // When set, iconResIds needs at least two entries.
            if (iconResIds != null) {
                iconView.setImageResource(iconResIds[1]);
            }
            numView.setTextColor(selectedTextColor);
            titleView.setTextColor(selectedTextColor);

            // The underline is toggled only after showTabLine has been called; deselection also
            // removes the legacy line from layout.
            if (showLine) {
                tabLineView.setVisibility(View.VISIBLE);
            }
        } else {
            rootView.setBackgroundResource(unselectedBackgroundRes);
            if (iconResIds != null) {
                iconView.setImageResource(iconResIds[0]);
            }
            // Unselected text uses this fixed grey, whatever selectedTextColor holds.
            numView.setTextColor(0xff666666);
            titleView.setTextColor(0xff666666);

            if (showLine) {
                tabLineView.setVisibility(View.INVISIBLE);
                oldTabLineView.setVisibility(View.GONE);
            }
        }
    }

    public final void setUnselectedBackgroundRes(int backgroundRes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, backgroundRes});
            return;
        }
        this.unselectedBackgroundRes = backgroundRes;
    }

    public final void setHighlightTextColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, 0xffff7300});
            return;
        }
        selectedTextColor = 0xffff7300;
    }

    /**
     * This only sets the flag; the line's visibility changes on the next setSelected call.
     */
    public final void showTabLine() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, Boolean.TRUE});
            return;
        }
        showLine = true;
    }

    public final void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, title});
            return;
        }
        // Making the title visible and rescheduling the width update keeps the underline matched
        // to the new text.
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        scheduleTabLineWidthUpdate();
    }
}
