/*
 * Adapts a list of GroupModel groups, each holding a list of UserModel contacts, to an expandable
 * list. Group rows show the name, an online/total count and an expand arrow. Child rows show a
 * contact's name, self-description and avatar. setList must be called before the list draws,
 * because most methods index mGroup directly. View holders stored in each row's tag let recycled
 * rows skip their view lookups, and ids are plain positions, so hasStableIds reports false.
 */
package com.alibaba.wireless.wangwang.ui2.group;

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
import com.alibaba.wireless.im.init.ABConfigCenter;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.List;

public class ContactExpandableListAdapter extends BaseExpandableListAdapter implements WXExpandableListView.WXExpandableListViewAdapter {
    private static final String TAG = "IMContactExpandableListAdapter";
    /**
     * Set of positions kept by selectPosition and unSelectPosition; adding the same position twice
     * keeps one entry.
     */
    private HashSet<Integer> mSelected = new HashSet<Integer>();
    // 上下文，用于Layout对属性的获取
    private Activity mContext;

    // 实例化一个LayoutInflater
    private LayoutInflater mInflater;

    /**
     * Fetched once from ServiceManager in the constructor and used to load contact avatars.
     */
    private ImageService imageService;

    static {
        ReportUtil.addClassCallTime(-470851689);
        ReportUtil.addClassCallTime(999501573);
    }

    /**
     * The context is kept as an Activity because a tap on a child avatar navigates from it.
     */
    public ContactExpandableListAdapter(Activity context) {
        imageService = (ImageService)ServiceManager.get(ImageService.class);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // 用于存储数据
    private List<GroupModel> mGroup;

    /**
     * 设置数据
     */
    public void setList(List<GroupModel> list) {
        // Stores the caller's list reference itself, so later edits to that list show after
        // notifyDataSetChanged; debug builds log each group's online count.
        this.mGroup = list;
        if(Global.isDebug()){
            for(GroupModel group : mGroup){
                Log.v("======",""+group.getGroupOnlineCount());
            }
        }
    }

    public void selectPosition(final int aPosition) {
        mSelected.add(aPosition);
    }

    public void unSelectPosition(final int aPosition) {
        // HashSet.remove takes an Object, so the int is boxed and the matching value is removed;
        // it is not treated as an index.
        mSelected.remove(aPosition);
    }

    /**
     * view holder
     */
    private static class ChildViewHolder {
        ConverterImageView mImgMainIcon;
        TextView mInfoText1;
        TextView mInfoText2;

        RelativeLayout mChildLayoutInfo;

        static {
            ReportUtil.addClassCallTime(-212336704);
        }
    }

    private static class GroupViewHolder {
        ImageView groupIndicator;
        TextView txtGroupName;
        TextView txtGroupOnlineCount;

        static {
            ReportUtil.addClassCallTime(75030883);
        }
    }


    @Override
    public Object getChild(final int groupPosition, final int childPosition) {

        // Returns null for a group with no contacts instead of indexing into an empty or null
        // list.
        if(CollectionUtil.isEmpty(mGroup.get(groupPosition).getUserModelList())){
            return null;
        }

        return mGroup.get(groupPosition).getUserModelList().get(childPosition);
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // The child id is just its position, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // Gives 0 when no list has been set or the group's contact list is null or empty.
        if (null != mGroup) {
            List<UserModel> childList = mGroup.get(groupPosition)
                    .getUserModelList();
            if (null != childList && !childList.isEmpty()) {
                return childList.size();
            }
        }
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             final boolean isLastChild, final View oldView, final ViewGroup parent) {
        ChildViewHolder childViewHolder;
        View cellView = oldView;
        // A fresh row is inflated and its views found once, with the holder stored in the tag; a
        // recycled row reads its holder back from the tag.
        if (cellView == null) {
            childViewHolder = new ChildViewHolder();

            cellView = mInflater.inflate(R.layout.list_sub_item, null);

            childViewHolder = new ChildViewHolder();

            childViewHolder.mImgMainIcon = (ConverterImageView) cellView
                    .findViewById(R.id.image_main_icon);
            childViewHolder.mInfoText1 = (TextView) cellView.findViewById(R.id.text_li_1);
            childViewHolder.mInfoText2 = (TextView) cellView.findViewById(R.id.text_li_2);

            childViewHolder.mChildLayoutInfo = (RelativeLayout) cellView
                    .findViewById(R.id.RelativeLayout01);
            cellView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) cellView.getTag();
        }
        final UserModel childModel = mGroup.get(groupPosition)
                .getUserModelList().get(childPosition);
        // Nickname wins when present; otherwise the user id is shown from its ninth character
        // onward.
        if (childModel.getNickName() != null) {
            childViewHolder.mInfoText1.setText(childModel.getNickName());
        } else if (childModel.getUserId() != null) {
            childViewHolder.mInfoText1
                    .setText(childModel.getUserId().substring(8));
        }

        // The description view is hidden when empty and made visible again otherwise, since a
        // recycled row may have been hidden earlier.
        if (TextUtils.isEmpty(childModel.getSelfDesc())) {
            childViewHolder.mInfoText2.setVisibility(View.GONE);
        } else {
            childViewHolder.mInfoText2.setVisibility(View.VISIBLE);
            childViewHolder.mInfoText2.setText(childModel.getSelfDesc());
        }
        // The default avatar resource is kept in a tag and set at once, so a recycled row does not
        // show the previous contact's photo while bindImage loads; bindImage is called only for a
        // non-empty url, at 52dp square.
        childViewHolder.mImgMainIcon.setTag(R.id.tag_default, R.drawable.wave_avatar_online_small);
        String headUrl = childModel.getHeadPath();
        childViewHolder.mImgMainIcon.toColorful();
        childViewHolder.mImgMainIcon.setImageResource((Integer) childViewHolder.mImgMainIcon.getTag(R.id.tag_default));
        if (!TextUtils.isEmpty(headUrl)) {
            imageService.bindImage(childViewHolder.mImgMainIcon, headUrl, DisplayUtil.dipToPixel(52), DisplayUtil.dipToPixel(52));
        }

        if(Global.isDebug()){
            Log.i("TAG","childModel.getNickName()="+childModel.getNickName()+",childModel.getOnLineStatus()="+childModel.getOnLineStatus()+",childModel.getHeadPath()="+childModel.getHeadPath());
        }
        // The listener is replaced on every bind so it captures this row's contact; it opens
        // friend detail only when ABConfigCenter.isNewIM() is false.
        childViewHolder.mImgMainIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ABConfigCenter.isNewIM()) {
                    WWNavUtil.goFriendDetail(mContext, childModel.getFullUserId());
                }
            }
        });

        return cellView;
    }

    @Override
    public Object getGroup(final int groupPosition) {
        // Returns null for a position past the end of the list rather than throwing.
        if (mGroup.size() > 0 && mGroup.size() > groupPosition) {
            return mGroup.get(groupPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    /**
     * Returns the model's own group id, unlike getGroupId which returns the position; 0 when the
     * entry is null.
     */
    public long getGroupIdByPosition(final int groupPosition) {
        GroupModel groupModel = mGroup.get(groupPosition);

        if (groupModel != null) {
            return groupModel.getGroupId();
        }
        return 0;
    }

    @Override
    public int getGroupCount() {
        // Group count is the list size once set, and -1 when no list has been set.
        if (null != mGroup) {
            return mGroup.size();
        }
        return -1;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             final View oldView, final ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        View cellView = oldView;
        if (cellView == null) {

            groupViewHolder = new GroupViewHolder();

            cellView = mInflater.inflate(R.layout.list_group_item, null, false);

            groupViewHolder.txtGroupName = (TextView) cellView.findViewById(R.id.group_name);

            groupViewHolder.txtGroupOnlineCount = (TextView) cellView.findViewById(R.id.online_count);

            groupViewHolder.groupIndicator = (ImageView) cellView.findViewById(R.id.group_Indicator);
            cellView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) cellView.getTag();
        }


        groupViewHolder.txtGroupName.setText(mGroup.get(groupPosition).getGroupName());


        // Total is the number of contacts in the group; for example 3 online out of 10 contacts
        // shows "3/10".
        int totalCount = 0;
        if (!CollectionUtil.isEmpty(mGroup.get(groupPosition).getUserModelList())) {
            totalCount = mGroup.get(groupPosition).getUserModelList().size();
        }
        groupViewHolder.txtGroupOnlineCount.setText(
                mGroup.get(groupPosition).getGroupOnlineCount()
                        + "/" + totalCount);

        groupViewHolder.groupIndicator.setVisibility(View.VISIBLE);
        // The arrow points up when expanded and down when collapsed; it is set on every bind
        // because rows are recycled.
        if (isExpanded) {
            groupViewHolder.groupIndicator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wave_arrow_up));
        } else {
            groupViewHolder.groupIndicator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wave_arrow_down));
        }

        return cellView;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition,
                                     final int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void configureDumyGroupView(View view, int groupPosition,
                                       int childPosition, int index) {
        // Callback from WXExpandableListView's adapter interface; it logs the positions in debug
        // builds and always hides the view it is given.
        if(Global.isDebug())
            Log.i("Dumy", "configureDumyGroupView groupPosition " + groupPosition
                + " childPosition " + childPosition);
        view.setVisibility(View.INVISIBLE);
    }
}
