/*
 * Supplies an ExpandableListView with a two-level category tree. Each top-level WNCategory is a
 * group, and each entry of a group's getChildren() is itself a list of categories, drawn as one
 * row with a left and a right column. setCategories stores the list and calls
 * notifyDataSetChanged, which this adapter overrides so that every group is expanded after each
 * refresh. Group and child views are recycled through holders kept in the view tag, and one
 * inflater is created lazily from the first parent. Clicks on either column are passed to the
 * listener set through setIonChildColumnClick.
 */
package com.alibaba.wireless.winport.adapter.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.mtop.category.model.WNCategory;

import java.util.List;

public class WNCategoryAdapter extends BaseExpandableListAdapter {

    /**
     * Held as given; null or empty means zero groups.
     */
    private List<WNCategory> mCategories;

    private LayoutInflater mLayoutInflater;

    /**
     * May be null, in which case column clicks do nothing.
     */
    private IonChildColumnClick mIonChildColumnClick;

    /**
     * The view whose groups are expanded on every refresh; it should be the list this adapter is
     * attached to.
     */
    private ExpandableListView mExpandableListView;

    /**
     * Index of the right column's entry inside a child row list.
     */
    private final int INDEX_ONE = 1;

    /**
     * Index of the left column's entry inside a child row list.
     */
    private final int INDEX_ZERO = 0;


    public WNCategoryAdapter(ExpandableListView expandableListView) {
        mExpandableListView = expandableListView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        if (getGroupCount() != 0) {
            //打开所有的一级分类group
            int count = getGroupCount();
            // Expands each group without animation, so a group the user collapsed opens again on
            // the next refresh.
            for(int i = 0; i < count; i++){
                mExpandableListView.expandGroup(i,false);
            }
        }
    }

    @Override
    public int getGroupCount() {
        return mCategories != null && !mCategories.isEmpty() ? mCategories.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        WNCategory category = getGroup(groupPosition);
        // A group with null or empty children reports zero rows.
        return category != null && category.getChildren() != null && !category.getChildren().isEmpty() ? category.getChildren().size() : 0;
    }

    @Override
    public WNCategory getGroup(int groupPosition) {
        // The position is wrapped modulo the group count, e.g. with 3 groups position 4 gives
        // index 1; null when there are no categories.
        return mCategories != null && !mCategories.isEmpty() ? mCategories.get(groupPosition % mCategories.size()) : null;
    }

    @Override
    public List<WNCategory> getChild(int groupPosition, int childPosition) {
        WNCategory category = getGroup(groupPosition);
        // Returns the whole row list for one child row, wrapped modulo the row count like
        // getGroup.
        return category != null && category.getChildren() != null && !category.getChildren().isEmpty() ? category.getChildren().get(childPosition % category.getChildren().size()) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which hasStableIds declares stable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the row position alone, so rows at the same position in different groups
        // share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // A view is reused only if its tag holds a holder; otherwise a new one is inflated against
        // the parent without attaching it.
        if (convertView == null || convertView.getTag() == null) {
            if (mLayoutInflater == null) {
                mLayoutInflater = LayoutInflater.from(parent.getContext());
            }
            convertView = mLayoutInflater.inflate(R.layout.adapter_wn_category_group_layout, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        bindGroupData(groupPosition, holder);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            if (mLayoutInflater == null) {
                mLayoutInflater = LayoutInflater.from(parent.getContext());
            }
            convertView = mLayoutInflater.inflate(R.layout.adapter_wn_category_child_layout, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        bindChildData(groupPosition, childPosition, holder);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void bindGroupData(int groupPosition, GroupViewHolder holder) {
        WNCategory category = getGroup(groupPosition);
        if (category != null) {
            // The title is marked selected when the category has children or is the last group,
            // e.g. with 5 groups position 4 is always selected.
            if (category.isHasChild() || groupPosition == getGroupCount()-1) {
                holder.mTextView.setSelected(true);
            } else {
                holder.mTextView.setSelected(false);
            }

            // Default grey text; a selected category switches to orange and shows the selection
            // marker.
            int textColor = 0xff4c4c4c;
            if (category.isSelected()) {
                textColor = 0xffff7300;
                holder.mSelected.setVisibility(View.VISIBLE);
            } else {
                holder.mSelected.setVisibility(View.GONE);
            }
            holder.mTextView.setTextColor(textColor);
            holder.mTextView.setText(category.getName());
        }
    }

    private void bindChildData(final int groupPosition, int childPosition, ChildViewHolder holder) {
        final List<WNCategory> childCategory = getChild(groupPosition, childPosition);
        if (childCategory != null && !childCategory.isEmpty()) {
            // The right column starts hidden each bind, keeping its space, because a recycled view
            // may still show a second entry from an earlier row.
            holder.mRight.setVisibility(View.INVISIBLE);

            // Listeners are set again on every bind so a recycled view reports the row it now
            // shows.
            registerClickListener(holder, childCategory);

            if (childCategory != null && !childCategory.isEmpty()) {
                holder.mLeft.setText(childCategory.get(INDEX_ZERO).getName());
                holder.mLeft.setSelected(childCategory.get(INDEX_ZERO).isSelected());
                // The right column is shown only when the row has a second entry.
                if (childCategory.size() > INDEX_ONE) {
                    holder.mRight.setVisibility(View.VISIBLE);
                    holder.mRight.setText(childCategory.get(INDEX_ONE).getName());
                    holder.mRight.setSelected(childCategory.get(INDEX_ONE).isSelected());
                }
            }
        }
    }

    private void registerClickListener(final ChildViewHolder holder, final List<WNCategory> childCategory) {
        holder.mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childCategory != null && !childCategory.isEmpty()) {
                    if (mIonChildColumnClick != null) {
                        mIonChildColumnClick.onChildColumnClick(childCategory.get(INDEX_ZERO));
                    }
                }
            }
        });
        holder.mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childCategory != null && !childCategory.isEmpty()) {
                    if (mIonChildColumnClick != null) {
                        // Uses 1 % size, so a one-entry row would report its left entry, e.g. 1 %
                        // 1 = 0; the right column is invisible in that case anyway.
                        mIonChildColumnClick.onChildColumnClick(childCategory.get(INDEX_ONE % childCategory.size()));
                    }
                }
            }
        });
    }

    /**
     * Replaces the data and refreshes, which also expands all groups.
     */
    public void setCategories(List<WNCategory> categories) {
        mCategories = categories;
        notifyDataSetChanged();
    }

    public void setIonChildColumnClick(IonChildColumnClick columnClick) {
        mIonChildColumnClick = columnClick;
    }

    /**
     * Caches a group row's title and selection marker views.
     */
    private class GroupViewHolder {

        public TextView mTextView;

        public View mSelected;

        public GroupViewHolder(View view) {
            mSelected = view.findViewById(R.id.adapter_wn_category_group_select);
            mTextView = (TextView) view.findViewById(R.id.adapter_wn_category_group_title);
        }

    }

    /**
     * Caches the two column text views of a child row.
     */
    private class ChildViewHolder {

        public TextView mLeft;

        public TextView mRight;

        public ChildViewHolder(View view) {
            mLeft = (TextView) view.findViewById(R.id.adapter_wn_category_child_left);
            mRight = (TextView) view.findViewById(R.id.adapter_wn_category_child_right);
        }

    }

    /**
     * Receives the category of the column that was tapped.
     */
    public interface IonChildColumnClick {
        void onChildColumnClick(WNCategory category);
    }

}
