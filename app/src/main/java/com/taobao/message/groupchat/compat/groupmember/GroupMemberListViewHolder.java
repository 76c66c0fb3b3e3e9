/*
 * Looks up the views of one member row once, so GroupMemberListAdapter can bind them without
 * repeated lookups: avatar, selection icon, display name, role or tag badge, divider and outer
 * area. Each field is public and set only in the constructor, and it is null if the inflated
 * layout lacks that id.
 */
package com.taobao.message.groupchat.compat.groupmember;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class GroupMemberListViewHolder extends RecyclerView.ViewHolder {
    public TUrlImageView mAvatarView;
    public TIconFontTextView mSelectedView;
    public TextView mDisplayNameView;
    public UserIdentityLayout mUserIdentity;
    public View mSepLine;
    public View mRootView;

    public GroupMemberListViewHolder(View itemView) {
        super(itemView);
        mAvatarView = (TUrlImageView) itemView.findViewById(R.id.group_member_head);
        mSelectedView = (TIconFontTextView) itemView.findViewById(R.id.group_member_selectIcon);
        mDisplayNameView = (TextView) itemView.findViewById(R.id.group_member_name);
        // The user_identity view must be a UserIdentityLayout, or this cast throws.
        mUserIdentity = (UserIdentityLayout) itemView.findViewById(R.id.user_identity);
        mSepLine = itemView.findViewById(R.id.group_member_item_divider);
        mRootView = itemView.findViewById(R.id.group_member_area);
    }
}
