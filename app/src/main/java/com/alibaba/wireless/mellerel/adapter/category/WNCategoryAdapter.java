/*
 * Feeds an ExpandableListView of categories. Each group is a WNCategory header, and each child row
 * shows up to two sub-categories side by side. The children of a group are a list of rows, and
 * each row is itself a List<WNCategory>. bindChildData puts element 0 in the left column and
 * element 1 in the right. Taps on a column go to an IonChildColumnClick callback with that
 * column's category. After each notifyDataSetChanged the adapter expands every group, so nothing
 * stays collapsed.
 */
package com.alibaba.wireless.mellerel.adapter.category;

import android.taobao.zenlarex.extra.uc.BoundItemClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mellerel.mtop.category.model.WNCategory;

import java.util.List;

public class WNCategoryAdapter extends BaseExpandableListAdapter {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Kept so notifyDataSetChanged can expand the groups. It must be non-null once data is set.
     */
    private ExpandableListView mExpandableListView;
    private List<WNCategory> mCategories;
    private LayoutInflater mLayoutInflater;

    private IonChildColumnClick mIonChildColumnClick;

    public WNCategoryAdapter(ExpandableListView expandableListView) {
        mExpandableListView = expandableListView;
    }

    @Override
    public int getGroupCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        if (mCategories != null && !mCategories.isEmpty()) {
            return mCategories.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this, groupPosition});
        }

        WNCategory category = getGroup(groupPosition);
        if (category != null && category.getChildren() != null
                && !category.getChildren().isEmpty()) {
            return category.getChildren().size();
        }
        return 0;
    }

    @Override
    public List<WNCategory> getChild(int groupPosition, int childPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List<WNCategory>) surgeon.surgeon$dispatch("5", new Object[]{this, groupPosition, childPosition});
        }

        WNCategory category = getGroup(groupPosition);
        if (category != null && category.getChildren() != null
                && !category.getChildren().isEmpty()) {
            // The modulo wraps out-of-range positions instead of indexing past the end. For
            // example, with 3 rows, childPosition 4 maps to row 1.
            return category.getChildren().get(childPosition % category.getChildren().size());
        }
        return null;
    }

    @Override
    public WNCategory getGroup(int groupPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (WNCategory) surgeon.surgeon$dispatch("4", new Object[]{this, groupPosition});
        }
        if (mCategories != null && !mCategories.isEmpty()) {
            // The lookup is left to BoundItemClickListener.getItem rather than a direct
            // mCategories.get.
            return BoundItemClickListener.getItem(mCategories, groupPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Long) surgeon.surgeon$dispatch("6", new Object[]{this, groupPosition});
        }
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Long) surgeon.surgeon$dispatch("7", new Object[]{this, groupPosition, childPosition});
        }
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Positions are reported as ids, so an id stays stable only while the category list order
        // does not change.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (View) surgeon.surgeon$dispatch("9", new Object[]{this, groupPosition, isExpanded, convertView, parent});
        }

        GroupViewHolder groupViewHolder;
        // A recycled view without a holder tag is treated like a missing one and inflated fresh.
        if (convertView == null || convertView.getTag() == null) {
            if (mLayoutInflater == null) {
                mLayoutInflater = LayoutInflater.from(parent.getContext());
            }
            convertView = mLayoutInflater.inflate(R.layout.adapter_wn_category_group_layout, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        bindGroupData(groupPosition, groupViewHolder);
        return convertView;
    }

    private void bindGroupData(int groupPosition, GroupViewHolder groupViewHolder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, groupPosition, groupViewHolder});
            return;
        }

        WNCategory category = getGroup(groupPosition);
        if (category == null) {
            return;
        }
        // The title is marked selected when the category has children or is the last group. For
        // example, with 5 groups, position 4 is always marked.
        if (category.isHasChild() || groupPosition == getGroupCount() - INDEX_ONE) {
            groupViewHolder.titleView.setSelected(true);
        } else {
            groupViewHolder.titleView.setSelected(false);
        }
        // The first ARGB value is used for a selected category and the second for any other,
        // paired with showing or hiding the indicator.
        int color = 0xFFFF7300;
        if (category.isSelected()) {
            groupViewHolder.selectIndicator.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.selectIndicator.setVisibility(View.GONE);
            color = 0xFF4C4C4C;
        }
        groupViewHolder.titleView.setTextColor(color);
        groupViewHolder.titleView.setText(category.getName());
    }

    /**
     * Instance fields are assigned before any method runs, so using them in bindGroupData above is
     * fine despite their later position in the source.
     */
    private final int INDEX_ONE = 1;
    private final int INDEX_ZERO = 0;

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (View) surgeon.surgeon$dispatch("10", new Object[]{this, groupPosition, childPosition, isLastChild, convertView, parent});
        }

        ChildViewHolder childViewHolder;
        if (convertView == null || convertView.getTag() == null) {
            if (mLayoutInflater == null) {
                mLayoutInflater = LayoutInflater.from(parent.getContext());
            }
            convertView = mLayoutInflater.inflate(R.layout.adapter_wn_category_child_layout, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        bindChildData(groupPosition, childPosition, childViewHolder);
        return convertView;
    }

    private void bindChildData(int groupPosition, int childPosition, ChildViewHolder childViewHolder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, groupPosition, childPosition, childViewHolder});
            return;
        }

        List<WNCategory> children = getChild(groupPosition, childPosition);
        if (children == null || children.isEmpty()) {
            return;
        }
        // The right column is reset to invisible first because recycled rows may still show a
        // previous two-item row. It becomes visible again only when this row has a second element.
        childViewHolder.rightTitle.setVisibility(View.INVISIBLE);
        // Listeners are re-registered on every bind so a recycled row reports the categories of
        // its current row, not the one it was first built for.
        registerClickListener(childViewHolder, children);
        if (!children.isEmpty()) {
            String leftTitle = children.get(INDEX_ZERO).getName();
            childViewHolder.leftTitle.setText(leftTitle);
            childViewHolder.leftTitle.setSelected(children.get(INDEX_ZERO).isSelected());
            if (children.size() > INDEX_ONE) {
                childViewHolder.rightTitle.setVisibility(View.VISIBLE);
                childViewHolder.rightTitle.setText(children.get(INDEX_ONE).getName());
                childViewHolder.rightTitle.setSelected(children.get(INDEX_ONE).isSelected());
            }
        }
    }

    private void registerClickListener(ChildViewHolder childViewHolder, final List<WNCategory> children) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, childViewHolder, children});
            return;
        }

        //leftClick
        childViewHolder.leftTitle.setOnClickListener(new View.OnClickListener() {
            // Each anonymous listener class has its own hook field, checked with id "1" in its
            // onClick.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon clickSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(clickSurgeon, "1")) {
                    clickSurgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }

                if (children != null && !children.isEmpty() && mIonChildColumnClick != null) {
                    // Reports the left column's category, element 0 of the row, to the callback.
                    // Nothing happens if no callback is set.
                    mIonChildColumnClick.onChildColumnClick(children.get(0));
                }
            }
        });
        //rightClick
        View.OnClickListener rightClickListener = new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon clickSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(clickSurgeon, "1")) {
                    clickSurgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }

                if (children != null && !children.isEmpty() && mIonChildColumnClick != null) {
                    // Reports element 1 of the row. In rows with one item the right column is
                    // invisible, so it cannot be tapped there.
                    mIonChildColumnClick.onChildColumnClick(BoundItemClickListener.getItem(children, INDEX_ONE));
                }
            }
        };
        childViewHolder.rightTitle.setOnClickListener(rightClickListener);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this, groupPosition, childPosition});
        }
        return true;
    }

    public void setCategories(List<WNCategory> categories) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, categories});
            return;
        }

        // The caller's list is stored as given. The notifyDataSetChanged override then refreshes
        // the views and re-expands the groups.
        mCategories = categories;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.notifyDataSetChanged();
        // With no groups there is nothing to expand. The base notification above still runs, so
        // the list can clear itself.
        if (getGroupCount() == 0) {
            return;
        }
        for (int i = 0, groupCount = getGroupCount(); i < groupCount; i++) {
            // Groups are expanded without animation on each refresh, so every group stays expanded
            // even after a new data set.
            mExpandableListView.expandGroup(i, false);
        }
    }

    public void setIonChildColumnClick(IonChildColumnClick ionChildColumnClick) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, ionChildColumnClick});
            return;
        }
        mIonChildColumnClick = ionChildColumnClick;
    }

    /**
     * Implemented by the host to receive the category of whichever column was tapped.
     */
    public static interface IonChildColumnClick {
        public void onChildColumnClick(WNCategory category);
    }

    /**
     * Stored as the tag of each group view, so recycled views skip the findViewById lookups.
     */
    public final class GroupViewHolder {
        public final View selectIndicator;
        public final TextView titleView;

        public GroupViewHolder(View convertView) {
            selectIndicator = convertView.findViewById(R.id.adapter_wn_category_group_select);
            titleView = (TextView)convertView.findViewById(R.id.adapter_wn_category_group_title);
        }
    }

    /**
     * Holds the two column views of a child row. bindChildData fills left with element 0 and right
     * with element 1.
     */
    public final class ChildViewHolder {
        public final TextView leftTitle;
        public final TextView rightTitle;

        public ChildViewHolder(View convertView) {
            leftTitle = (TextView)convertView.findViewById(R.id.adapter_wn_category_child_left);
            rightTitle = (TextView)convertView.findViewById(R.id.adapter_wn_category_child_right);
        }
    }
}
