/*
 * Holds one row of the group list, either a section header with only a title or a wrapped Group,
 * and writes it into a GroupViewHolder made by MsgCenterGroupListAdapter. A non-empty title makes
 * the row a header even when a group is also set.
 */
package com.taobao.message.groupchat.component.grouplist;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;

public class MsgCenterGroupDataObject {
  public String mTitle;
  private Group group;

  public MsgCenterGroupDataObject() {}

  public MsgCenterGroupDataObject(String title) {
    mTitle = title;
  }

  public Group getGroup() {
    return group;
  }

  public void setGroup(Group group) {
    this.group = group;
  }

  public boolean isVirtualTitleGroup() {
    return !TextUtils.isEmpty(mTitle);
  }

  public boolean isVirtualGroup(){
    return group != null && "V".equals(group.getGroupType());
  }

  public void bindView(MsgCenterGroupListAdapter.GroupViewHolder viewHolder) {
    this.bindView(viewHolder, false);
  }

  /**
   * Header rows return after setting the title, so a header holder needs only mDisplayNameView,
   * while other rows need a group set.
   */
  public void bindView(MsgCenterGroupListAdapter.GroupViewHolder viewHolder, boolean isShowSubTitle) {
    if (viewHolder != null) {

      if (this.isVirtualTitleGroup()) {
        viewHolder.mDisplayNameView.setText(mTitle);
        return;
      }

      UiUtils.setImageUrl(viewHolder.mAvatarView,
          this.getGroup().getAvatarURL(),
          R.drawable.alimp_default_avatar, R.drawable.alimp_default_avatar);

      if (viewHolder.mDisplayNameView != null) {
        String displayName = this.getGroup().getDisplayName();
        // With subtitles on, a group that is not of type V and whose ext info has the key subIndex
        // gets it appended: name Sales with subIndex 2 shows as Sales_2.
        if(isShowSubTitle && !TextUtils.isEmpty(group.getDisplayName()) && !"V".equals(group.getGroupType())){
          if(group.getExtInfo() != null && group.getExtInfo().keySet().contains("subIndex")){
            displayName = displayName + "_" + group.getExtInfo().get("subIndex");
          }
        }
        viewHolder.mDisplayNameView.setText(displayName);
      }

    }


  }

}
