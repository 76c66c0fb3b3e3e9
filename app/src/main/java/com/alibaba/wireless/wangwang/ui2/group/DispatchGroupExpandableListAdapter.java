/*
 * Backs an expandable list of transfer groups, each holding status accounts, and lets the user
 * pick one account. setList supplies the group list that the count and view methods read.
 * getGroupView draws a header with the group name, an expand arrow and a member count.
 * getChildView draws an account row with its nick or id, avatar and online text. Avatars come from
 * headMap, filled through addHead, and tapping a row toggles checkedNick and redraws the list, so
 * getCheckedName reports the current choice. Each method first checks the patch flag and, when it
 * reports support, hands its arguments to the patch instead of running its own body.
 */
package com.alibaba.wireless.wangwang.ui2.group;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.ui2.talking.model.StatusAccount;
import com.alibaba.wireless.wangwang.ui2.talking.model.TransferGroupModel;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import service.ServiceLocator;

public class DispatchGroupExpandableListAdapter extends BaseExpandableListAdapter {
    // Hot-patch hook; when a patch supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;
    /**
     * Activity used only to obtain the layout inflater in the constructor.
     */
    private Activity mContext;
    /**
     * Groups shown by the list, set only through setList; getChild, getChildView and getGroupView
     * read it without a null check, so setList must run before rows are drawn.
     */
    private List<TransferGroupModel> mGroup;
    private LayoutInflater mInflater;
    /**
     * Positions added by selectPosition and removed by unSelectPosition; being a set, adding the
     * same position twice keeps one entry.
     */
    private HashSet<Integer> mSelected = new HashSet<Integer>();
    private static final String TAG = "DispatchGroupExpandableListAdapter";

    /**
     * The single chosen account, or null when nothing is chosen; row clicks replace or clear it,
     * and each row compares its nick against it to mark its checkbox.
     */
    private StatusAccount checkedNick;
    /**
     * Maps a nick to the image reference that getChildView passes to the image service for that
     * account's avatar.
     */
    private Map<String, String> headMap = new HashMap<String, String>();
    /**
     * Lock held while addHead writes headMap.
     */
    private Object object = new Object();
    private ImageService imageService = ServiceLocator.get(ImageService.class);

    /**
     * Caches a group header's views in the row's tag so a recycled header skips the findViewById
     * lookups.
     */
    public static class GroupViewHolder {
        TextView groupCount;
        TextView txtGroupName;
        TextView txtGroupOnlineCount;
        ImageView groupIndicator;

        private GroupViewHolder() {}
    }

    /**
     * Same caching for an account row, filled once when its layout is inflated.
     */
    public static class ChildViewHolder {
        CheckBox mCheckBox;
        ConverterImageView mImgMainIcon;
        TextView mInfoText1;
        TextView mInfoText2;
        RelativeLayout mChildLayoutInfo;

        private ChildViewHolder() {}
    }

    public DispatchGroupExpandableListAdapter(Activity context) {
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Builds an account row's second line: both PC and phone online, phone only, or PC only, and
     * empty when neither flag is set. A suspended marker is then appended when clientSuspendStatus
     * is -1. For example, a phone-only account with status -1 gets the phone text followed by the
     * marker, and an offline one with -1 gets the marker alone; a null account gets an empty
     * string.
     */
    private String getContent(final StatusAccount s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            Object[] objArray = new Object[]{ this, s };
            return (String) surgeon.surgeon$dispatch("8", objArray);
        }
        if (s == null) {
            return "";
        }

        String content = "";
        boolean mobile = s.mobileOnline;
        boolean pc = s.pcOnline;

        if (mobile && pc) {
            content = "电脑/手机同时在线";
        }

        else if (mobile) {
            content = "手机在线";
        }

        else if (pc) {
            content = "电脑在线";
        }

        if (s.clientSuspendStatus == -1) {
            content = content + "[挂起]";
        }

        return content;
    }

    /**
     * Looks up the avatar for a nick. A null or empty nick gives an empty string, and a nick never
     * added gives null; getChildView treats both as having no avatar.
     */
    private String getHead(String nick) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            Object[] objArray = new Object[]{ this, nick };
            return (String) surgeon.surgeon$dispatch("18", objArray);
        }
        String head = "";
        if (!TextUtils.isEmpty(nick)) {
            head = headMap.get(nick);
        }

        return head;
    }

    /**
     * Stores or overwrites a nick's avatar under the lock; pairs where either value is null or
     * empty are ignored, so a later call cannot clear an existing entry.
     */
    public void addHead(String nick, String head) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            Object[] objArray = new Object[]{ this, nick, head };
            surgeon.surgeon$dispatch("17", objArray);
            return;
        }
        synchronized (object) {
            if (!TextUtils.isEmpty(nick) && !TextUtils.isEmpty(head)) {
                headMap.put(nick, head);
            }
        }
    }

    /**
     * Reports whether an avatar is already stored under this key, matched against the nicks given
     * to addHead; an empty map answers false at once.
     */
    public boolean containsId(String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            Object[] objArray = new Object[]{ this, id };
            return (Boolean) surgeon.surgeon$dispatch("19", objArray);
        }
        if (headMap == null || headMap.size() == 0) {
            return false;
        }
        return headMap.containsKey(id);
    }

    /**
     * Returns the account last toggled on by a row tap, or null if none was chosen or the choice
     * was toggled off.
     */
    public StatusAccount getCheckedName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (StatusAccount) surgeon.surgeon$dispatch("16", new Object[]{ this });
        }
        return checkedNick;
    }

    /**
     * Returns the account at the given position, or null when the group's account list is null or
     * empty according to CollectionUtil.isEmpty.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            Object[] objArray = new Object[]{ this, groupPosition, childPosition };
            return surgeon.surgeon$dispatch("4", objArray);
        }
        if (CollectionUtil.isEmpty(mGroup.get(groupPosition).accountStatusList)) {
            return null;
        }
        return mGroup.get(groupPosition).accountStatusList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            Object[] objArray = new Object[]{ this, groupPosition, childPosition };
            return (Long) surgeon.surgeon$dispatch("5", objArray);
        }
        // Ids are just positions within the group, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            Object[] objArray = new Object[]{ this, groupPosition, childPosition, isLastChild, convertView, parent };
            return (View) surgeon.surgeon$dispatch("7", objArray);
        }
        // Reuses a recycled row when one is passed in; otherwise inflates the row layout and
        // stores its holder in the tag so later reuse finds it.
        View view = convertView;
        ChildViewHolder childHolder = new ChildViewHolder();
        if (view == null) {
            view = mInflater.inflate(R.layout.list_sub_item, parent, false);
            childHolder = new ChildViewHolder();

            childHolder.mCheckBox = (CheckBox) view.findViewById(R.id.dispatch_check);
            childHolder.mImgMainIcon = (ConverterImageView) view.findViewById(R.id.image_main_icon);
            childHolder.mInfoText1 = (TextView) view.findViewById(R.id.text_li_1);
            childHolder.mInfoText2 = (TextView) view.findViewById(R.id.text_li_2);
            childHolder.mChildLayoutInfo = (RelativeLayout) view.findViewById(R.id.RelativeLayout01);

            view.setTag(childHolder);
        }
        else {
            childHolder = (ChildViewHolder) view.getTag();
        }

        childHolder.mCheckBox.setVisibility(View.VISIBLE);
        final StatusAccount statusAccount = mGroup.get(groupPosition).accountStatusList.get(childPosition);
        // The mark uses the checkbox's selected state, not its checked state, and is set only when
        // this row's nick equals the chosen account's nick; a chosen account with a null nick
        // matches no row.
        if (checkedNick != null && checkedNick.nick != null && checkedNick.nick.equals(statusAccount.nick)) {
            childHolder.mCheckBox.setSelected(true);
        } else {
            childHolder.mCheckBox.setSelected(false);
        }

        // Falls back to the account id when the nick is null or empty.
        if (!TextUtils.isEmpty(statusAccount.nick)) {
            childHolder.mInfoText1.setText(statusAccount.nick);
        } else {
            childHolder.mInfoText1.setText(statusAccount.accountId);
        }

        // Without a stored avatar the default online avatar is set explicitly, so a recycled row
        // never keeps the previous account's picture.
        String head = getHead(statusAccount.nick);
        if (!TextUtils.isEmpty(head)) {
            imageService.bindImage(childHolder.mImgMainIcon, head);
        }
        else {
            childHolder.mImgMainIcon.setImageResource(R.drawable.wave_avatar_online_small);
        }

        childHolder.mInfoText2.setText(getContent(statusAccount));
        // A new listener is attached on every bind so that it captures this row's account.
        childHolder.mChildLayoutInfo.setOnClickListener(new View.OnClickListener() {
            // The anonymous listener has its own patch flag, so its dispatch id is looked up
            // separately from the adapter method that uses the same id.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon clickSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(clickSurgeon, "1")) {
                    Object[] objArray = new Object[]{ this, v };
                    clickSurgeon.surgeon$dispatch("1", objArray);
                    return;
                }
                // Tapping the already chosen account clears the choice, and tapping any other
                // replaces it, so at most one account is chosen across all groups.
                if (checkedNick != null && checkedNick.nick != null && checkedNick.nick.equals(statusAccount.nick)) {
                    checkedNick = null;
                }
                else {
                    checkedNick = statusAccount;
                }

                // Redraws every row so the previously chosen and newly chosen checkboxes update
                // together.
                DispatchGroupExpandableListAdapter.this.notifyDataSetChanged();
            }
        });

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            Object[] objArray = new Object[]{ this, groupPosition };
            return (Integer) surgeon.surgeon$dispatch("6", objArray);
        }
        int count = 0;

        // Gives zero when no group list has been set or the group's account list is null or empty.
        if (mGroup != null) {
            List<StatusAccount> test = mGroup.get(groupPosition).accountStatusList;

            if (test != null && !test.isEmpty()) {
                count = test.size();
            }
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            Object[] objArray = new Object[]{ this, groupPosition };
            return surgeon.surgeon$dispatch("9", objArray);
        }
        // Returns null for a position at or past the end of the list, including when the list is
        // empty.
        if (mGroup.size() > 0 && mGroup.size() > groupPosition) {
            return mGroup.get(groupPosition);
        }
        else {
            return null;
        }
    }

    @Override
    public int getGroupCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Integer) surgeon.surgeon$dispatch("11", new Object[]{ this });
        }
        int count = -1;

        if (mGroup != null) {
            count = mGroup.size();
        }

        return count;
    }

    @Override
    public long getGroupId(int groupPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            Object[] objArray = new Object[]{ this, groupPosition };
            return (Long) surgeon.surgeon$dispatch("10", objArray);
        }
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            Object[] objArray = new Object[]{ this, groupPosition, isExpanded, convertView, parent };
            return (View) surgeon.surgeon$dispatch("12", objArray);
        }
        // Header rows use the same tag-holder reuse as account rows.
        GroupViewHolder groupHolder;
        View view = convertView;
        if (view == null) {
            groupHolder = new GroupViewHolder();

            view = mInflater.inflate(R.layout.list_group_item, parent, false);
            groupHolder.txtGroupName = (TextView) view.findViewById(R.id.group_name);
            groupHolder.txtGroupOnlineCount = (TextView) view.findViewById(R.id.online_count);
            groupHolder.groupIndicator = (ImageView) view.findViewById(R.id.group_Indicator);
            groupHolder.groupCount = (TextView) view.findViewById(R.id.group_count);
            view.setTag(groupHolder);
        }
        else {
            groupHolder = (GroupViewHolder) view.getTag();
        }

        groupHolder.txtGroupName.setText(mGroup.get(groupPosition).groupName);
        // The online count is hidden and the member count shown on every bind, because a recycled
        // header may carry any earlier state.
        groupHolder.groupIndicator.setVisibility(View.VISIBLE);
        groupHolder.txtGroupOnlineCount.setVisibility(View.GONE);
        groupHolder.groupCount.setVisibility(View.VISIBLE);
        // The arrow points up while the group is expanded and down while it is collapsed.
        if (isExpanded) {
            groupHolder.groupIndicator.setImageResource(R.drawable.wave_arrow_up);
        }
        else {
            groupHolder.groupIndicator.setImageResource(R.drawable.wave_arrow_down);


        }

        // The count is the account list size, so a group of three accounts shows (3) and a null
        // list shows (0).
        int count = 0;
        if (mGroup.get(groupPosition).accountStatusList != null) {
            count = mGroup.get(groupPosition).accountStatusList.size();
        }

        groupHolder.groupCount.setText("(" + count + ")");

        return view;
    }

    @Override
    public boolean hasStableIds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{ this });
        }
        // Ids are positions, which can point at different items after setList swaps lists, so they
        // are not declared stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            Object[] objArray = new Object[]{ this, groupPosition, childPosition };
            return (Boolean) surgeon.surgeon$dispatch("14", objArray);
        }
        return true;
    }

    /**
     * Overridden so a patch can take over the refresh; otherwise it defers to the base adapter,
     * which notifies the registered observers.
     */
    @Override
    public void notifyDataSetChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{ this });
            return;
        }
        super.notifyDataSetChanged();
    }

    /**
     * Adds the position to mSelected; repeating a position has no effect.
     */
    public void selectPosition(int pos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            Object[] objArray = new Object[]{ this, pos };
            surgeon.surgeon$dispatch("2", objArray);
            return;
        }
        mSelected.add(pos);
    }

    /**
     * Replaces the group list by reference without refreshing; the list redraws only after
     * notifyDataSetChanged is called.
     */
    public void setList(List<TransferGroupModel> mGroup) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            Object[] objArray = new Object[]{ this, mGroup };
            surgeon.surgeon$dispatch("1", objArray);
            return;
        }
        this.mGroup = mGroup;
    }

    /**
     * The int is boxed, so this removes the matching value rather than an index; a position not
     * present is ignored.
     */
    public void unSelectPosition(int pos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            Object[] objArray = new Object[]{ this, pos };
            surgeon.surgeon$dispatch("3", objArray);
            return;
        }
        mSelected.remove(pos);
    }

}
