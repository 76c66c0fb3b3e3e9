/*
 * Supplies group rows and contact rows to an expandable list from a list of IMGroupModel, each
 * group holding its contacts. The list view asks for counts and row views, and getGroupView and
 * getChildView read the group and contact at the given positions on each call. Both view methods
 * reuse recycled rows through holders stored as view tags. Tapping a child's avatar opens that
 * contact's detail page. The floating header that WXExpandableListView asks this adapter to
 * configure is hidden.
 */
package com.alibaba.wireless.im.ui.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.service.contactgroup.IMGroupModel;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.ui2.group.WXExpandableListView;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.HashSet;
import java.util.List;

public class IMContactExpandableListAdapter extends BaseExpandableListAdapter implements WXExpandableListView.WXExpandableListViewAdapter
{

    private static final String TAG = "IMContactExpandableListAdapter";
    /**
     * Set only through setList and kept by reference, so changes made to it appear after
     * notifyDataSetChanged.
     */
    private List<IMGroupModel> mGroup;
    private LayoutInflater mInflater;
    private Activity mContext;
    private ImageService imageService;

    /**
     * Positions recorded by selectPosition and unSelectPosition.
     */
    private HashSet<Integer> mSelected;

    private static class ChildViewHolder {
        ConverterImageView mImgMainIcon;
        TextView mInfoText1;
        TextView mInfoText2;
        RelativeLayout mChildLayoutInfo;
    }

    static private class GroupViewHolder {

        TextView txtGroupName;
        TextView txtGroupOnlineCount;
        ImageView groupIndicator;
    }

    public IMContactExpandableListAdapter(Activity context)
    {
        this.imageService = (ImageService) ServiceManager.get(ImageService.class);
        this.mSelected = new HashSet<Integer>();
        this.mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 初始化列表结构
     */
    public void setList(List<IMGroupModel> group) {
        this.mGroup = group;
    }

    public void selectPosition(int position) {
        this.mSelected.add(position);
    }

    public void unSelectPosition(int position) {
        // HashSet.remove takes an Object, so the int is boxed and removed by value, not by index.
        this.mSelected.remove(position);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A group whose contact list is null or empty yields null instead of indexing into the
        // list.
        if (CollectionUtil.isEmpty(this.mGroup.get(groupPosition).getUserModelList())) {
            return null;
        } else {
            return this.mGroup.get(groupPosition).getUserModelList().get(childPosition);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 分组条目数目
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Without a list, or for a group whose contact list is null or empty, the count is zero,
        // so no child rows are requested for that group.
        if (this.mGroup != null) {
            List<IMContactModel> modelList =
                    this.mGroup.get(groupPosition).getUserModelList();
            if (modelList == null || modelList.isEmpty()) {
                return 0;
            }
            return modelList.size();
        }
        return 0;
    }

    /**
     * 子条目视图
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // A new row is inflated and its views looked up once into a holder stored as the tag; a
        // recycled row takes that holder back from its tag.
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.list_sub_item, null);
            ChildViewHolder sHolderItem = new ChildViewHolder();
            sHolderItem.mImgMainIcon = (ConverterImageView) convertView
                    .findViewById(R.id.image_main_icon);
            sHolderItem.mInfoText1 = (TextView) convertView.findViewById(R.id.text_li_1);
            sHolderItem.mInfoText2 = (TextView) convertView.findViewById(R.id.text_li_2);
            sHolderItem.mChildLayoutInfo = (RelativeLayout) convertView
                    .findViewById(R.id.RelativeLayout01);
            convertView.setTag(sHolderItem);
            holder = sHolderItem;
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final IMContactModel childModel = this.mGroup.get(groupPosition)
                .getUserModelList().get(childPosition);

        // The display name is preferred; otherwise the user id minus its first eight characters is
        // shown, e.g. a 12-character id shows its last 4. With neither value the text is left
        // unchanged.
        if (childModel.getShowName()!= null
                ) {
            holder.mInfoText1.setText(childModel.getShowName());
        } else if (childModel.getUserId() != null) {
            holder.mInfoText1.setText(childModel.getUserId().substring(8));
        }
        holder.mInfoText2.setVisibility(View.GONE);

        // The placeholder avatar id is kept in a view tag and applied before any load, so a
        // recycled row does not keep the previous contact's picture while the new one loads or
        // when there is no head path.
        holder.mImgMainIcon.setTag(R.id.tag_default, R.drawable.wave_avatar_online_small);
        String headImg = childModel.getHeadPath();
        holder.mImgMainIcon.toColorful();
        holder.mImgMainIcon.setImageResource((Integer) holder.mImgMainIcon.getTag(R.id.tag_default));

        if(!TextUtils.isEmpty(headImg)){
            // The head image is requested at 52dp square, converted to pixels.
            imageService.bindImage(holder.mImgMainIcon,headImg, DisplayUtil.dipToPixel(52f),DisplayUtil.dipToPixel(52f));
        }

        // A new listener is set on each bind so the click uses the contact this row currently
        // shows.
        holder.mImgMainIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                IMNavHelp.goFriendDetail(mContext, childModel.getID(), childModel.getUserId());

            }
        });
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // An empty list, or a position at or past its size, returns null instead of throwing.
        if(mGroup.size()<=0){
            return null;
        }
        if(mGroup.size() <= groupPosition){
            return null;
        }
        return this.mGroup.get(groupPosition);
    }

    public long getGroupIdByPosition(int groupPosition) {
        IMGroupModel model = this.mGroup.get(groupPosition);
        // A null entry in the list gives an id of 0.
        return model != null ? model.getGroupId() : 0;
    }

    @Override
    public int getGroupCount() {
        if (mGroup != null) {
            return mGroup.size();
        }
        return -1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so ids carry no meaning across data
        // changes.
        return groupPosition;
    }

    /**
     * 组视图
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {

        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = mInflater.inflate(R.layout.list_group_item, null, false);
            holder.txtGroupName = (TextView) convertView.findViewById(R.id.group_name);
            holder.txtGroupOnlineCount = (TextView) convertView.findViewById(R.id.online_count);
            holder.groupIndicator = (ImageView) convertView.findViewById(R.id.group_Indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.txtGroupName.setText(mGroup.get(groupPosition).getGroupName());

        // Shows the number of contacts in the group, 0 for a null or empty list; e.g. a group with
        // 5 contacts shows "5".
        int memberCount = 0;
        if (!CollectionUtil.isEmpty(mGroup.get(groupPosition).getUserModelList())) {
            memberCount = mGroup.get(groupPosition).getUserModelList().size();
        }
        holder.txtGroupOnlineCount.setText(memberCount + "");
        holder.groupIndicator.setVisibility(View.VISIBLE);
        // The arrow points up for an expanded group and down for a collapsed one; it is set on
        // every bind because the row may be recycled from a group in the other state.
        if (isExpanded) {
            holder.groupIndicator.setImageDrawable(mContext.getResources()
                    .getDrawable(R.drawable.wave_arrow_up));
        } else {
            holder.groupIndicator.setImageDrawable(mContext.getResources()
                    .getDrawable(R.drawable.wave_arrow_down));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 设置备用视图 groupView设置
     */
    @Override
    public void configureDumyGroupView(View header, int groupPosition, int childPosition,
            int alpha) {
        // Logs only when Global reports a debug build, then keeps the floating header invisible
        // whatever group or child is at the top.
        if (Global.isDebug()) {
            Log.i("Dumy", "configureDumyGroupView groupPosition " + groupPosition
                    + " childPosition "
                    + childPosition);
        }

        header.setVisibility(View.INVISIBLE);

    }
}
