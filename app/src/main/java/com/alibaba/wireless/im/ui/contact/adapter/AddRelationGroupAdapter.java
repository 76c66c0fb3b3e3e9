/*
 * Shows a list of IMGroupModel rows, each with a group name and a check box, and lets the user
 * choose at most one group. The choice is stored as an index into mGroupList, and getSelectGroup
 * turns that index back into the model. Tapping a row, its check box or the layout around the box
 * stores that row's position and rebinds every row, so the box checked before is cleared. The
 * adapter keeps the list reference it is given by the constructor or setGroupList.
 */
package com.alibaba.wireless.im.ui.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.contactgroup.IMGroupModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

public class AddRelationGroupAdapter extends AliRecyclerAdapter  {
    protected Context mContext;
    protected List<IMGroupModel> mGroupList;

    /**
     * Index of the chosen group in mGroupList; -1 means nothing has been chosen yet.
     */
    private int selectedPosition = -1;

    /**
     * Returns null until a row has been tapped, otherwise the model at the stored index of the
     * current list.
     */
    public IMGroupModel getSelectGroup() {
        if (selectedPosition < 0 )
            return null;
        return mGroupList.get(selectedPosition);
    }

    public static class GroupViewHolder extends AliViewHolder {

        View line;
        TextView groupName;
        CheckBox checkBox;
        ViewGroup checkBoxGroup;
        Context mContext;

        public GroupViewHolder(View view,Context context) {
            super(view);
            mContext = context;
        }

        @Override
        public void initViews(View root) {
            line = root.findViewById(R.id.item_bottom_line);
            groupName = root.findViewById(R.id.im_group_name);
            checkBox = root.findViewById(R.id.im_group_choose_box);
            checkBoxGroup = root.findViewById(R.id.im_group_choose_layout);
        }
    }

    public AddRelationGroupAdapter(Context context) {
        super();
        mContext = context;
    }

    public AddRelationGroupAdapter(Context context,List<IMGroupModel> groupModelList) {
        super();
        mGroupList = groupModelList;
        mContext = context;
    }

    @Override
    public int getDataItemCount() {
        // A null list counts as empty, so the base adapter gets zero data rows.
        return mGroupList == null ? 0 : mGroupList.size() ;
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder baseHolder, final int position) {
        IMGroupModel groupModel = mGroupList.get(position);
        final GroupViewHolder holder = (GroupViewHolder) baseHolder;
        // A null model, or a layout without the name view, leaves the holder as it was last bound.
        if(groupModel == null){
            return;
        }
        if(holder.groupName == null){
            return;
        }

        holder.groupName.setText(groupModel.getGroupName());
        // The check state is read from the one stored index, so after each rebind either exactly
        // one row shows checked or none does.
        if (selectedPosition == position) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // All three click targets do the same thing: store this row's position and rebind
        // everything. For example, tapping row 2 while row 0 was chosen unchecks row 0 and checks
        // row 2. The check box needs its own listener because a clickable CheckBox consumes its
        // own clicks, and the rebind then sets its state from the stored index.
        holder.checkBoxGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, as RecyclerView requires; the
        // adapter's context is handed to the holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_contact_group_item, parent, false);
        return new GroupViewHolder(view,mContext);
    }

    public List<IMGroupModel> getGroupList() {
        return mGroupList;
    }

    public void setGroupList(List<IMGroupModel> groupList) {
        this.mGroupList = groupList;
    }

}
