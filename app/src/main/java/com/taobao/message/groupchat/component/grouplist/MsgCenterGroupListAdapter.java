/*
 * Feeds MsgCenterGroupDataObject rows to a multi-type list. mapData2Id picks the title or group
 * layout for each row, view2Holder looks up the views that layout holds, and bindViewHolder sets
 * the divider and hands text and avatar to the row's bindView. All of these read mDataList, which
 * changeData replaces and which clearData and deleteItem change in place before notifying the
 * list.
 */
package com.taobao.message.groupchat.component.grouplist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.message.uikit.widget.BaseMultiTypesListAdapter;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

public class MsgCenterGroupListAdapter extends BaseMultiTypesListAdapter<MsgCenterGroupListAdapter.GroupViewHolder,MsgCenterGroupDataObject> {


  /**
   * Shared by every adapter instance and applied to each avatar view in view2Holder.
   */
  public static ImageStrategyConfig imageStrategyConfig = ImageStrategyConfig.newBuilderWithName("default", 72).build();

  public MsgCenterGroupListAdapter(Context context, int resource,
      List<MsgCenterGroupDataObject> objectList, boolean isShowSubTitle) {
    super(context, resource, objectList);
    this.mIsShowSubTitle = isShowSubTitle;
  }

  /**
   * Field initializers run before the constructor body, so this false is overwritten by the
   * constructor argument even though it is declared below the constructor.
   */
  private boolean mIsShowSubTitle = false;

  @Override protected int mapData2Id(MsgCenterGroupDataObject dataObject) {
    if(dataObject.isVirtualTitleGroup()){
      return R.layout.msgcenter_group_msg_title_item;
    }else{
      return R.layout.msgcenter_group_msg_item;
    }
  }

  public static class GroupViewHolder {
    public TUrlImageView mAvatarView;
    public TextView mDisplayNameView;
    public View mRootView;
    public RelativeLayout mDivider;
  }

  /**
   * A group row hides its divider when it is the last item or the next row is a header, so no line
   * sits above a section title or at the end; rows [header, A, B, header, C] hide the dividers of
   * B and C.
   */
  @Override protected void bindViewHolder(GroupViewHolder viewHolder, MsgCenterGroupDataObject objectModel, int position) {

    if (objectModel.isVirtualTitleGroup()) {
      objectModel.bindView(viewHolder);
    } else {
      MsgCenterGroupDataObject nextObjectModel = null;
      int nextIndex = position + 1;
      if (nextIndex < getData().size() ) {
        nextObjectModel = (MsgCenterGroupDataObject) getData().get(nextIndex);
      }
      if (getData().get(getData().size() - 1) == objectModel
          || (nextObjectModel != null && nextObjectModel.isVirtualTitleGroup())) {
        //移除分割线
        viewHolder.mDivider.setVisibility(View.GONE);
      } else {
        viewHolder.mDivider.setVisibility(View.VISIBLE);
      }
      objectModel.bindView(viewHolder, this.mIsShowSubTitle);
    }
  }

  @Override protected GroupViewHolder view2Holder(View view, int position) {
    if (view == null) {
      return null;
    }
    // The row at this position decides which views are looked up; header holders keep avatar and
    // divider null, and bindViewHolder never touches those for headers.
    MsgCenterGroupDataObject objectModel = mDataList.get(position);
    GroupViewHolder viewHolder = new GroupViewHolder();

    if (objectModel.isVirtualTitleGroup()) {
      viewHolder.mDisplayNameView = (TextView) view.findViewById(R.id.msgcenter_group_title);
    } else {
      viewHolder.mAvatarView = (TUrlImageView) view.findViewById(R.id.msgcenter_group_icon);
      if (viewHolder.mAvatarView != null) {
        viewHolder.mAvatarView.setAutoRelease(false);
        viewHolder.mAvatarView.setStrategyConfig(imageStrategyConfig);
      }
      viewHolder.mDisplayNameView = (TextView) view.findViewById(R.id.msgcenter_group_content);
      viewHolder.mDivider = (RelativeLayout) view.findViewById(R.id.msg_dialog_item_divider);
    }

    viewHolder.mRootView = view;

    return viewHolder;
  }

  @Override protected View inflateByResourceId(int resourceId, ViewGroup parent) {
    // With no parent given, the layout root's own layout_ attributes are not turned into layout
    // params at inflation.
    return mInflater.inflate(resourceId, null, false);
  }

  /**
   * Keeps the caller's list itself, so later changes to it, including clearData, affect both the
   * caller and the adapter.
   */
  public void changeData(List<MsgCenterGroupDataObject> dataList) {
    mDataList = dataList;
    notifyDataSetChanged();
  }

  public void clearData() {
    if (mDataList != null) {
      mDataList.clear();
      notifyDataSetChanged();
    }
  }

  public List<?> getData() {
    return mDataList;
  }

  /**
   * The Object parameter selects List.remove(Object), which removes the first element equal to key
   * and never removes by index.
   */
  public void deleteItem(Object key) {
    mDataList.remove(key);
    notifyDataSetChanged();
  }
}
