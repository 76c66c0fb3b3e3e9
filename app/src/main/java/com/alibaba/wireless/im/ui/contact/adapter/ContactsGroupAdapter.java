/*
 * Lists contact groups for management. Each row shows the group name with edit and delete
 * controls, while the check-box area stays hidden. Edit opens the rename popup from
 * ContactPopupManager, which is obtained only when the context is a ContactsGroupManageActivity,
 * and saving sends the rename through ContactGroupService. Delete asks for confirmation in a
 * shared DeleteConfirmDialog and then asks the service to delete the group. A parallel
 * selectedStates list, built by setGroupList, holds one flag per group for bulk work.
 * toggleSelectionForAll, deleteSelectedGroups and getDeleteGroupId index it alongside mGroupList,
 * so the two lists must stay the same length. setGroupList must run before those methods, because
 * the constructors do not create selectedStates.
 */
package com.alibaba.wireless.im.ui.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.contactgroup.ContactGroupService;
import com.alibaba.wireless.im.service.contactgroup.IMGroupModel;
import com.alibaba.wireless.im.ui.contact.ContactPopupManager;
import com.alibaba.wireless.im.ui.contact.ContactsGroupManageActivity;
import com.alibaba.wireless.im.ui.widget.DeleteConfirmDialog;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactsGroupAdapter extends AliRecyclerAdapter  {
    protected List<IMGroupModel> mGroupList;
    protected Context mContext;
    private DeleteConfirmDialog mAlertDialog;
    /**
     * One selection flag per group, at the same index as in mGroupList.
     */
    private List<Boolean> selectedStates;

    /**
     * True only after toggleSelectionForAll(true); setGroupList resets it to false.
     */
    private boolean allGroupSelected = false;

    private ContactPopupManager mContactPopupManager;

    /**
     * Pixel widths, computed once at construction from the screen width.
     */
    private int maxGroupNameWidth = 0;
    private int maxGroupNameWidthEdit = 0;

    private OnGroupSelectedChangeListener mOnGroupSelectedChangeListener;

    public static class GroupViewHolder extends AliViewHolder {

        View line;
        TextView groupName;
        ViewGroup editViewGroup;
        ViewGroup deleteViewGroup;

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
            checkBoxGroup = root.findViewById(R.id.im_group_choose_layout);
            editViewGroup = root.findViewById(R.id.im_group_edit);
            deleteViewGroup = root.findViewById(R.id.im_group_delete_layout);
        }
    }

    public ContactsGroupAdapter(Context context) {
        super();
        mContext = context;
        init();
    }

    public ContactsGroupAdapter(Context context,List<IMGroupModel> groupModelList) {
        super();
        mGroupList = groupModelList;
        mContext = context;
        init();
    }

    /**
     * Widths come first, then the popup manager, then one confirmation dialog that every row
     * reuses.
     */
    private void init(){
        getMaxGroupNameWidth();
        if (mContext instanceof ContactsGroupManageActivity) {
            mContactPopupManager = ((ContactsGroupManageActivity) mContext).getContactPopupManager();
        }
        mAlertDialog = new DeleteConfirmDialog(mContext);
    }

    private void getMaxGroupNameWidth() {
        // The edit-mode width is the screen width minus 88 dp, found by converting to dp and back.
        // At a density of 3, a 1080 px screen is 360 dp; minus 88 leaves 272 dp, which is 816 px.
        maxGroupNameWidthEdit = DensityUtil2.dpToPx(DensityUtil2.pxToDp(DensityUtil2.getScreenWidth()) - 88);
        maxGroupNameWidth = DensityUtil2.getScreenWidth();
    }

    @Override
    public int getDataItemCount() {
        return mGroupList == null ? 0 : mGroupList.size() ;
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder baseHolder, final int position) {
        IMGroupModel groupModel = mGroupList.get(position);
        final GroupViewHolder vh = (GroupViewHolder) baseHolder;
        if(groupModel == null){
            return;
        }
        if(vh.groupName == null){
            return;
        }

        vh.groupName.setText(groupModel.getGroupName());

        ((ViewGroup.MarginLayoutParams) vh.groupName.getLayoutParams()).setMarginStart(16);

        // Caps the name at the edit-mode width computed in init.
        setGroupNameMaxWidth(vh.groupName, maxGroupNameWidthEdit);

        // Rows are always in management mode: edit and delete are shown and the check-box area is
        // hidden, whatever the selection flags say.
        vh.editViewGroup.setVisibility(View.VISIBLE);
        vh.deleteViewGroup.setVisibility(View.VISIBLE);
        vh.checkBoxGroup.setVisibility(View.GONE);

        vh.editViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name view's current text is passed as the old name for the popup.
                showPopMenu(vh, position, vh.groupName.getText().toString());
            }
        });
        vh.deleteViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting works only when the host is a ContactsGroupManageActivity; in other
                // contexts the tap does nothing. The confirm listener is replaced on each tap, so
                // the shared dialog deletes the row that opened it. The dialog is not shown while
                // the activity is finishing, since a finishing activity cannot show a dialog
                // window.
                if (mContext instanceof ContactsGroupManageActivity) {
                    mAlertDialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteSingleGroup(position);
                            if (mAlertDialog != null) {
                                mAlertDialog.dismiss();
                            }
                        }
                    });
                    if (!((ContactsGroupManageActivity) mContext).isFinishing()) {
                        mAlertDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Does nothing without a popup manager. The save listener is replaced each time the popup
     * opens. The group id is read from the current list at save time, using the position captured
     * when the row was bound.
     */
    private void showPopMenu(GroupViewHolder vh, final int position, String oldGroupName) {
        if (mContactPopupManager != null) {
            mContactPopupManager.showPopMenu(oldGroupName);
            mContactPopupManager.setPopupTitle("修改分组");
            mContactPopupManager.setTextHint("修改分组名称");
            mContactPopupManager.setOnSaveClickListener(new ContactPopupManager.OnSaveClickListener() {
                @Override
                public void onSaveClick(String newGroupName) {
                    ContactGroupService.getInstance().renameGroup(getGroupList().get(position).getGroupId(), newGroupName,
                            new ContactGroupService.GroupChangeCallback() {
                                @Override
                                public void onData(Boolean success) {
                                    success.booleanValue();
                                }
                            });
                }
            });
        }
    }

    /**
     * Only asks the service to delete. This adapter's list is left unchanged, so the row stays
     * until a new list arrives through setGroupList.
     */
    private void deleteSingleGroup(int position) {
        ContactGroupService.getInstance().deleteGroup(mGroupList.get(position).getGroupId(),
                new ContactGroupService.GroupChangeCallback() {
                    @Override
                    public void onData(Boolean success) {
                        success.booleanValue();
                    }
                });
    }

    private void setGroupNameMaxWidth(TextView tv, int width) {
        tv.setMaxWidth(width);
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_contact_group_item, parent, false);
        return new GroupViewHolder(view,mContext);
    }

    public List<IMGroupModel> getGroupList() {
        return mGroupList;
    }

    /**
     * Rebuilds the flags as all false, sized to the new list, so groupList must not be null.
     */
    public void setGroupList(List<IMGroupModel> groupList) {
        this.mGroupList = groupList;
        selectedStates = new ArrayList<>(mGroupList.size());
        for (int i = 0; i < mGroupList.size(); i++) {
            selectedStates.add(false);
        }
        allGroupSelected = false;
    }

    /**
     * The argument is not read; the method only rebinds all rows.
     */
    public void toggleItemChildViewVisibility(boolean isChecked) {
        notifyDataSetChanged();
    }

    public boolean getAllGroupSelected() {
        return allGroupSelected;
    }

    /**
     * Sets every flag and the all-selected state to the same value, then rebinds.
     */
    public void toggleSelectionForAll(boolean selected) {
        for (int i = 0; i < selectedStates.size(); i++) {
            selectedStates.set(i, selected);
        }
        allGroupSelected = selected;
        notifyDataSetChanged();
    }


    public void setOnGroupSelectedChangeListener(OnGroupSelectedChangeListener listener) {
        this.mOnGroupSelectedChangeListener = listener;
    }

    public void removeOnGroupSelectedChangeListener() {
        mOnGroupSelectedChangeListener = null;
    }

    /**
     * Returns at once when nothing is selected. Otherwise it walks from the end, so a removal does
     * not shift indexes not yet visited. For example, flags [true, false, true] remove index 2 and
     * then index 0, with a removal notice for each.
     */
    public void deleteSelectedGroups() {
        if (!selectedStates.contains(true)) {
            return;
        }

        for (int i = selectedStates.size() - 1; i >= 0; i--) {
            if (selectedStates.get(i)) {
                mGroupList.remove(i);
                selectedStates.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Returns the id of the first selected group, or 0 when none is selected.
     */
    public long getDeleteGroupId(){
        for (int i = 0;i< mGroupList.size();i++) {
            if (selectedStates.get(i)) {
                return mGroupList.get(i).getGroupId();
            }
        }
        return 0;
    }

    /**
     * Selection callback: the first method takes whether every group is selected, the second the
     * per-row flags.
     */
    public interface OnGroupSelectedChangeListener {

        void onGroupSelectedAllChange(boolean allSelected);

        void onGroupSelectedChange(List<Boolean> selectedStates);
    }
}
