/*
 * RecyclerView adapter over a mixed list. AlphaListDataObject entries become separator rows,
 * GroupMemberListDataObject entries become member rows, and any other object gets view type 0.
 * Binding a member row shows the remark or the nickname, loads the avatar, and hides the divider
 * when a separator follows. In edit mode it also shows a selection icon. It then shows a role
 * badge or a custom tag. The list is held by reference. setDataList and setEditMode do not refresh
 * rows, while the two notify methods replace the list and redraw everything.
 */
package com.taobao.message.groupchat.compat.groupmember;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.groupchat.model.GroupMemberListDataObject;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.util.UiUtils;

import java.util.List;

public class GroupMemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference rather than copied; null is allowed and yields zero items.
     */
    private List<Object> mDataList;
    protected LayoutInflater mInflater;
    protected int mItemResourceId;
    protected int mSepResourceId;
    /**
     * False by default; setEditMode does not notify, so callers must refresh for the change to
     * appear.
     */
    private boolean isEditMode;


    public GroupMemberListAdapter(Context context, int itemResourceId, int sepResourceId, List<Object> dataList) {
        super();
        mContext = context;
        mItemResourceId = itemResourceId;
        mSepResourceId = sepResourceId;
        mInflater = LayoutInflater.from(context);
        mDataList = dataList;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    @Override
    public int getItemViewType(int position) {
        // The returned numbers 1 and 2 must match the cases in onCreateViewHolder.
        Object object = getDataAt(position);
        if (object instanceof AlphaListDataObject) {
            return 1;
        } else if (object instanceof GroupMemberListDataObject) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new AlphaListViewHolder(mInflater.inflate(mSepResourceId, parent, false));
            case 2:
                return new GroupMemberListViewHolder(mInflater.inflate(mItemResourceId, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object = getDataAt(position);
        // Both the holder type and the data type are checked, so a recycled holder whose position
        // now holds a different kind of object is left unbound.
        if (holder instanceof AlphaListViewHolder && (object instanceof AlphaListDataObject)) {
            AlphaListViewHolder alphaListViewHolder = (AlphaListViewHolder) holder;
            AlphaListDataObject alphaListDataObject = (AlphaListDataObject) object;
            alphaListViewHolder.mContentView.setText(alphaListDataObject.getAlphaContent());
        } else if (holder instanceof GroupMemberListViewHolder && object instanceof GroupMemberListDataObject) {
            GroupMemberListViewHolder groupMemberListViewHolder = (GroupMemberListViewHolder) holder;
            GroupMemberListDataObject groupMemberListDataObject = (GroupMemberListDataObject) object;
            if (groupMemberListDataObject.getGroupUserInfo() != null) {
                // A non-empty remark wins. A remark key with an empty value, or no remark key at
                // all, falls back to nickName.
                if (groupMemberListDataObject.getGroupUserInfo().extInfo != null && groupMemberListDataObject.getGroupUserInfo().extInfo.containsKey("remark")) {
                    String remarkStr = groupMemberListDataObject.getGroupUserInfo().extInfo.get("remark");
                    if (!TextUtils.isEmpty(remarkStr)) {
                        groupMemberListViewHolder.mDisplayNameView.setText(remarkStr);
                    } else {
                        groupMemberListViewHolder.mDisplayNameView.setText(groupMemberListDataObject.getGroupUserInfo().nickName);
                    }
                } else {
                    groupMemberListViewHolder.mDisplayNameView.setText(groupMemberListDataObject.getGroupUserInfo().nickName);
                }
                UiUtils.setImageUrl(groupMemberListViewHolder.mAvatarView, groupMemberListDataObject.getGroupUserInfo().avatarURL, false, R.drawable.alimp_default_avatar, R.drawable.alimp_default_avatar);
                // Past the end, getDataAt returns null, so the last row keeps its divider. The
                // divider is hidden only when the next row is a separator.
                Object nextObject = getDataAt(position + 1);
                if (nextObject instanceof AlphaListDataObject) {
                    groupMemberListViewHolder.mSepLine.setVisibility(View.GONE);
                } else {
                    groupMemberListViewHolder.mSepLine.setVisibility(View.VISIBLE);
                }
                if (!isEditMode) {
                    groupMemberListViewHolder.mSelectedView.setVisibility(View.GONE);
                } else {
                    if (groupMemberListViewHolder.mSelectedView != null) {
                        groupMemberListViewHolder.mSelectedView.setVisibility(View.VISIBLE);
                        // isChecked takes priority over isSelected. Checked shows the filled icon
                        // in C4, selected-only shows the filled icon in big_G, and neither shows
                        // the empty round icon in big_C.
                        if (groupMemberListDataObject.isChecked()) {
                            groupMemberListViewHolder.mSelectedView.setText(R.string.uik_icon_round_check_fill);
                            groupMemberListViewHolder.mSelectedView.setTextColor(Env.getApplication().getResources().getColor(R.color.C4));
                        } else {
                            if (groupMemberListDataObject.isSelected()) {
                                groupMemberListViewHolder.mSelectedView.setText(R.string.uik_icon_round_check_fill);
                                groupMemberListViewHolder.mSelectedView.setTextColor(Env.getApplication().getResources().getColor(R.color.big_G));
                            } else {
                                groupMemberListViewHolder.mSelectedView.setText(R.string.uik_icon_round);
                                groupMemberListViewHolder.mSelectedView.setTextColor(Env.getApplication().getResources().getColor(R.color.big_C));
                            }
                        }
                    }
                }
                // groupRole strings map to badges: "2" owner, "1" admin, "3" active, "4" super
                // admin. ampTag is shown only when none of these match; for example role "0" with
                // a non-empty ampTag shows the tag.
                if ("2".equals(groupMemberListDataObject.getGroupUserInfo().groupRole)) {
                    groupMemberListViewHolder.mUserIdentity.setIdentity(UserIdentityLayout.IDENTITY_OWNER);
                    groupMemberListViewHolder.mUserIdentity.setVisibility(View.VISIBLE);
                } else if ("1".equals(groupMemberListDataObject.getGroupUserInfo().groupRole)) {
                    groupMemberListViewHolder.mUserIdentity.setIdentity(UserIdentityLayout.IDENTITY_ADMIN);
                    groupMemberListViewHolder.mUserIdentity.setVisibility(View.VISIBLE);
                } else if ("3".equals(groupMemberListDataObject.getGroupUserInfo().groupRole)) {
                    groupMemberListViewHolder.mUserIdentity.setIdentity(UserIdentityLayout.IDENTITY_ACTIVE);
                    groupMemberListViewHolder.mUserIdentity.setVisibility(View.VISIBLE);
                } else if ("4".equals(groupMemberListDataObject.getGroupUserInfo().groupRole)) {
                    groupMemberListViewHolder.mUserIdentity.setIdentity(UserIdentityLayout.IDENTITY_SUPER_ADMIN);
                    groupMemberListViewHolder.mUserIdentity.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(groupMemberListDataObject.getGroupUserInfo().ampTag)) {
                    groupMemberListViewHolder.mUserIdentity.setUserTag(groupMemberListDataObject.getGroupUserInfo().ampTag);
                    groupMemberListViewHolder.mUserIdentity.setVisibility(View.VISIBLE);
                } else {
                    groupMemberListViewHolder.mUserIdentity.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, not the member, so they change whenever rows shift.
        return position;
    }

    public List<Object> getDataList() {
        return mDataList;
    }

    public void setDataList(List<Object> dataList) {
        mDataList = dataList;
    }


    public Object getDataAt(int position) {
        // Returns null for positions at or past the end, which the next-row lookup in
        // onBindViewHolder relies on.
        if (mDataList != null && mDataList.size() > position) {
            return mDataList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Replaces the list and refreshes every row.
     */
    public void notifySetListDataChanged(List<Object> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list and refreshes all rows; position is not read. A null list leaves the
     * current data and rows untouched.
     */
    public synchronized void notifySetItemRangeChanged(int position, List<Object> dataList) {
        if (dataList == null) {
            return;
        }
        mDataList = dataList;
        notifyDataSetChanged();
    }
}
