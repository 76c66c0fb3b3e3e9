/*
 * Backs the @-mention member picker, showing an "everyone" row first and group members below, in
 * single-tap or multi-select mode. The adapter holds and mutates the caller's list: the
 * constructor inserts the "everyone" entry at index 0, entering multi-select removes it and
 * leaving re-adds it. In single mode a tap calls onItemClick. In multi-select a tap toggles the
 * checkbox, records the state in multiSelectMap and reports every member marked true through
 * onItemsSelected. The nested decoration paints a fixed grey band under one adapter position, and
 * the animator adds a fade-in to change animations.
 */
package com.taobao.message.chat.component.group.feature.input.at;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.message.chat.component.group.feature.input.at.model.GroupChatMember;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

public class AtListAdapter extends AliRecyclerAdapter {

    /**
     * Multi-select mode flag, changed only through setCheckBoxVisible so the "everyone" row stays
     * in step with it.
     */
    private boolean isCheckBoxVisible = false;

    /**
     * The caller's list held by reference; every insert, removal and setList call changes the
     * caller's list too.
     */
    private final List<GroupChatMember> mGroupChatMembers;

    private OnItemClickListener onItemClickListener;

    /**
     * Check state per member, keyed through GroupChatMember equals and hashCode; entries appear
     * only after a tap or reset, and a missing entry reads as unchecked.
     */
    private final ArrayMap<GroupChatMember, Boolean> multiSelectMap = new ArrayMap<>();

    protected Context mContext;

    /**
     * The list must be mutable. The "everyone" entry is built before insertion, so five members
     * give the label "所有人(5)" and the list then holds six entries.
     */
    public AtListAdapter(Context context, List<GroupChatMember> memberList) {
        mContext = context;
        mGroupChatMembers = memberList;
        GroupChatMember atAllMember = createAtAllMember();
        memberList.add(0, atAllMember);
        init();
    }

    /**
     * 创建“全体成员”
     */
    private GroupChatMember createAtAllMember() {
        GroupChatMember atAllMember = new GroupChatMember();
        atAllMember.setLoginId("所有人(" + mGroupChatMembers.size() + ")");
        atAllMember.setRole("");
        atAllMember.setAtAll(true);
        return atAllMember;
    }

    private void init () {

    }

    @Override
    public int getDataItemCount() {
        return null == mGroupChatMembers ? 0 : mGroupChatMembers.size();
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.groupchat_at_member_item, parent, false);
        // Holders get the adapter's context rather than the parent's.
        return new GroupChatMemberVH(view, mContext);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder viewHolder, int position) {
        GroupChatMember atMember = mGroupChatMembers.get(position);
        GroupChatMemberVH groupChatMemberVH = (GroupChatMemberVH) viewHolder;
        if (null == atMember) {
            return;
        }
        if (null == groupChatMemberVH || null == groupChatMemberVH.name) {
            return;
        }
        // The "everyone" row is bound separately and returns early, skipping the role, avatar and
        // checkbox state logic below.
        if (atMember.isAtAll()) {// “所有人”
        	bindAllItem(groupChatMemberVH, atMember);
            return;
        }
        groupChatMemberVH.name.setText(atMember.getLoginId());//成员姓名：必须绑定

        String role = atMember.getRole(); // 群角色
        // Role "10" or an empty role hides the badge; only "30" shows the owner badge and hides
        // the divider. Other roles also hide the badge and show the divider. getRole() must
        // not return null.
        groupChatMemberVH.role.setVisibility(View.GONE);
        groupChatMemberVH.line.setVisibility(View.VISIBLE);
        if (!role.isEmpty() && !role.equals("10")) {
            if (role.equals("30")) {//群主
                groupChatMemberVH.role.setVisibility(View.VISIBLE);
                groupChatMemberVH.role.setText("群主");
                groupChatMemberVH.line.setVisibility(View.GONE);
            }
        } else {
            groupChatMemberVH.role.setVisibility(View.GONE);
        }
        if (null != groupChatMemberVH.avatar) {//群成员头像
        	String avatarUrl = atMember.getAvatarUrl();
            groupChatMemberVH.mImageService.bindImage(groupChatMemberVH.avatar, avatarUrl);
        }

        // Checked state comes from multiSelectMap, not from the recycled view, so a reused holder
        // shows its current member's state.
        groupChatMemberVH.checkBox.setChecked(Boolean.TRUE.equals(multiSelectMap.get(atMember)));

        if (isCheckBoxVisible) {
            groupChatMemberVH.checkBoxGroup.setVisibility(View.VISIBLE);
            // The 200 ms fade-in runs on every bind in multi-select, including rebinds while
            // scrolling.
            groupChatMemberVH.checkBoxGroup.setAlpha(0);
            groupChatMemberVH.checkBoxGroup.animate()
                    .alpha(1.0f)
                    .setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
            // Listeners are replaced on each bind so a recycled view acts for its current member
            // and mode.
            groupChatMemberVH.itemView.setOnClickListener(v -> 
                    toggleMemberCheck(groupChatMemberVH,atMember, v));
        } else {
            groupChatMemberVH.checkBoxGroup.setVisibility(View.GONE);
            groupChatMemberVH.itemView.setOnClickListener(v -> 
                    dispatchMemberClick(atMember, v));
        }
    }

    private void bindAllItem(GroupChatMemberVH groupChatMemberVH,GroupChatMember atMember) {
    		groupChatMemberVH.name.setText(atMember.getLoginId());//成员姓名：必须绑定
	        groupChatMemberVH.role.setVisibility(View.GONE);
	        groupChatMemberVH.checkBoxGroup.setVisibility(isCheckBoxVisible ? View.VISIBLE : View.GONE);
	        groupChatMemberVH.line.setVisibility(View.GONE);
            groupChatMemberVH.avatar.setImageResource(R.drawable.groupchat_at_all);
            if (isCheckBoxVisible) {
        		groupChatMemberVH.itemView.setOnClickListener((v) -> {
        			boolean newState = !groupChatMemberVH.checkBox.isChecked();
        			groupChatMemberVH.checkBox.setChecked(newState);
        			multiSelectMap.put(atMember, newState);
        			notifyItemsSelected();
        		});
        	} else {
        		groupChatMemberVH.itemView.setOnClickListener((v) -> {
        			if (onItemClickListener != null) {
        	            onItemClickListener.onItemClick(atMember);
        	        }
        	    });
        	}
    }



    /**
     * 多选
     */
	private void toggleMemberCheck(GroupChatMemberVH holder, GroupChatMember member, View view) {
        // Toggles from the view's current check state, which the last bind synced from
        // multiSelectMap.
        boolean newState = !holder.checkBox.isChecked();
        holder.checkBox.setChecked(newState);
        multiSelectMap.put(member, newState);
        notifyItemsSelected();
    }
	
	/**
	 * 单选
	 */
	private void dispatchMemberClick(GroupChatMember member, View view2) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(member);
        }
	
    }

	/**
	 * Builds a fresh list of members mapped to true, in the map's own order, which need not match
	 * the list order. It is sent even when empty, so the listener sees a cleared selection.
	 */
	private void notifyItemsSelected() {
        List<GroupChatMember> selectedMembers = new ArrayList<>();
        for (GroupChatMember member : multiSelectMap.keySet()) {
            if (Boolean.TRUE.equals(multiSelectMap.get(member))) {
                selectedMembers.add(member);
            }
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemsSelected(selectedMembers);
        }
    }

    /**
     * 群主标识分隔线
     */
    public static class GroupOwnerHeaderDecoration extends RecyclerView.ItemDecoration {
        /**
         * Adapter position of the row that gets the band beneath it.
         */
        private final int showHeaderPosition;
        private final int headerHeight;
        private final Paint paint = new Paint();

        public GroupOwnerHeaderDecoration(int showHeaderPosition) {
            this.showHeaderPosition = showHeaderPosition;
            // 25 dp is converted to pixels once, at construction.
            this.headerHeight = DensityUtil2.dp2px(25F);
            paint.setColor(Color.parseColor("#F3F4F6"));
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos = parent.getChildAdapterPosition(view);
            // Only the matching row gets extra bottom space to hold the band; every other row
            // keeps the default offsets.
            if (pos == showHeaderPosition) {
                outRect.bottom = headerHeight;
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
                           @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);

            // Draws nothing when that row is not attached, such as when it is scrolled off.
            // Otherwise it fills the reserved gap from the row's bottom across the full list
            // width.
            RecyclerView.ViewHolder targetHolder = parent.findViewHolderForAdapterPosition(showHeaderPosition);
            if (targetHolder == null) {
                return;
            }
            float top = targetHolder.itemView.getBottom();
            float bottom = top + headerHeight;
            c.drawRect(0, top, parent.getWidth(), bottom, paint);
        }
    }

    public static class SmoothShowAnimator extends DefaultItemAnimator {
        @Override
        public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder,
                                     @NonNull RecyclerView.ItemAnimator.ItemHolderInfo preInfo,
                                     @NonNull RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
            // Queues the default add fade-in on the new holder before the standard change
            // animation, so a changed row fades in as well.
            animateAdd(newHolder);
            return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
        }
    }

    public void setCheckBoxVisible(boolean visible) {
        // Returns early when the mode is unchanged, which avoids a duplicate insert or removal and
        // a full rebind.
        if (isCheckBoxVisible == visible) {
            return;
        }

        isCheckBoxVisible = visible;

        // 创建新的"所有人"选项
        GroupChatMember atAllMember = createAtAllMember();

        if (visible) {
            // 选中模式移除"所有人"选项
            if (!mGroupChatMembers.isEmpty() && mGroupChatMembers.get(0).isAtAll()) {
                mGroupChatMembers.remove(0);
            }
        } else {
            // "所有人"选项可见
            if (!mGroupChatMembers.isEmpty() &&!mGroupChatMembers.get(0).isAtAll()) {
                mGroupChatMembers.add(0, atAllMember);
            }
        }
        // A full rebind is needed because checkbox visibility and tap behaviour change for every
        // row.
        notifyDataSetChanged();
    }

    public boolean isCheckBoxVisible() {
        return isCheckBoxVisible;
    }

    /**
     * Clears only members already present in the map, then rebinds and reports the now-empty
     * selection.
     */
    public void resetMultiSelect() {
        for (GroupChatMember member : multiSelectMap.keySet()) {
            multiSelectMap.put(member, false);
        }
        notifyDataSetChanged();
        notifyItemsSelected();
    }

    /**
     * Adds an unchecked entry for every listed member, including the "everyone" entry if present,
     * without rebinding or notifying the listener.
     */
    public void resetSelectStatus() {
        for (GroupChatMember member : mGroupChatMembers) {
            multiSelectMap.put(member, false);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(GroupChatMember member);
        void onItemsSelected(List<GroupChatMember> selectedMembers);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Replaces the shared list's contents in place. It does not re-insert the "everyone" row or
     * notify the adapter, so the view changes only after a later notify call.
     */
    public void setList(List<GroupChatMember> mMemberList) {
        mGroupChatMembers.clear();
        mGroupChatMembers.addAll(mMemberList);
    }

    public static class GroupChatMemberVH extends AliRecyclerAdapter.AliViewHolder {
        CheckBox checkBox;
        ViewGroup checkBoxGroup;
        TextView role;//群角色
        ImageView avatar;
        TextView name;
        View line;
        ImageService mImageService;
        Context mContext;

        public GroupChatMemberVH(View itemView, Context context) {
            super(itemView);
            mContext = context;
            // The image service is looked up once per holder, not on each bind.
            mImageService = ServiceLocator.get(ImageService.class);
        }

        @Override
        public void initViews(View itemView) {
            avatar = itemView.findViewById(R.id.groupchat_member_avatar);
            name = itemView.findViewById(R.id.groupchat_member_name);
            line = itemView.findViewById(R.id.line);
            checkBoxGroup = itemView.findViewById(R.id.groupchat_member_choose_layout);
            role = itemView.findViewById(R.id.groupchat_member_role);
            checkBox = itemView.findViewById(R.id.groupchat_member_choose_checkbox);
        }
    }
}
