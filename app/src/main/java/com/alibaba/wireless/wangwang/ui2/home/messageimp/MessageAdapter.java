package com.alibaba.wireless.wangwang.ui2.home.messageimp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.msg.IMsg;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.ui2.stranger.ItemClickAdapter;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.wangwang.util.widget.RedDotNew;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.ServiceLocator;

/**
 * Rows of the wangwang message list, one a conversation of the account the page shows; a tap or a
 * long press goes to the listeners set through ItemClickAdapter, with the row's data position.
 */
public class MessageAdapter extends ItemClickAdapter<ConversationModel> {

    /**
     * Tags of a chat are fetched again once they are this old.
     */
    private static final long TAGS_EXPIRE_MILLIS = 30 * 60 * 1000L;

    /**
     * The online state of a chat's peer is asked again once it is this old.
     */
    private static final long ONLINE_STATUS_EXPIRE_MILLIS = 60 * 1000L;

    private LoginCallback loginCallback;

    /**
     * Data position of the unread row last scrolled to; the next search starts after it.
     */
    private int nowUnread = -1;

    public MessageAdapter(Context context) {
        super(context);
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * The login id of the account whose conversations the list shows, or null while none is set.
     */
    public String getCurrentLoginId() {
        return loginCallback == null ? null : loginCallback.getCurrentLoginId();
    }

    public List<ConversationModel> getList() {
        return mContactsData;
    }

    public void setList(List<ConversationModel> list) {
        this.mContactsData = list;
    }

    /**
     * The next row after the last one returned that has unread messages; back to 0 when there is
     * none further down.
     */
    public int getNextUnreadPosition() {
        if (mContactsData == null) {
            return 0;
        }
        int pos = 0;
        for (int i = nowUnread + 1; i < mContactsData.size(); i++) {
            ConversationModel model = mContactsData.get(i);
            if (model != null && model.getUnReadCount() > 0) {
                pos = i;
                break;
            }
        }
        nowUnread = pos;
        return pos;
    }

    /**
     * Ids of the one-to-one chats among the visible rows (adapter positions, the header counted):
     * "userIds" all of them, for their profiles; "userTagIds" those whose tags are stale;
     * "onlineUserIds" those whose peer's online state is stale.
     */
    public Map<String, List<String>> getVisibleUserId(int startVisible, int endVisible) {
        Map<String, List<String>> map = new HashMap<>();
        int startLocation = Math.max(startVisible - (hasHeader() ? 1 : 0), 0);
        int endLocation = Math.min(endVisible - (hasHeader() ? 1 : 0), getDataItemCount() - 1);
        List<String> userIds = new ArrayList<>();
        List<String> userTagIds = new ArrayList<>();
        List<String> onlineUserIds = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = startLocation; i <= endLocation; i++) {
            ConversationModel model = getItem(i);
            if (model == null || model.getConversationType() != 1 || TextUtils.isEmpty(model.getID())) {
                continue;
            }
            userIds.add(model.getID());
            if (now - model.getTagsTime() >= TAGS_EXPIRE_MILLIS) {
                userTagIds.add(model.getID());
            }
            if (now - model.getOnLineStatusTimeStamp() >= ONLINE_STATUS_EXPIRE_MILLIS) {
                onlineUserIds.add(model.getID());
            }
        }
        map.put("userIds", userIds);
        map.put("userTagIds", userTagIds);
        map.put("onlineUserIds", onlineUserIds);
        return map;
    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.wave_home_msg_list_item, parent, false);
        return new MessageHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder viewHolder, final int position) {
        MessageHolder holder = (MessageHolder) viewHolder;
        ConversationModel model = getItem(position);
        if (model == null) {
            return;
        }
        holder.name.setText(model.getConversationName());
        holder.detail.setText(model.getContent());
        holder.time.setText(model.getTimestamp() == 0 ? "" : WWAliUtil.formatMsgDate(model.getTimestamp()));

        if (TextUtils.isEmpty(model.getHeadPath())) {
            holder.avatar.setImageResource(R.drawable.im_default_avatar);
        } else {
            ImageService imageService = ServiceLocator.get(ImageService.class);
            imageService.bindImage(holder.avatar, model.getHeadPath());
        }

        if (model.getUnReadCount() > 0) {
            holder.redDot.setVisibility(View.VISIBLE);
            // A point row shows a plain dot, a number row its count.
            holder.redDot.setNum(model.getUnReadCount(), !IMsg.DISPLAY_MODE_POINT.equals(model.getDisplayMode()));
        } else {
            holder.redDot.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(v, position);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Tells the adapter which account's list it shows.
     */
    public interface LoginCallback {
        String getCurrentLoginId();
    }

    private static class MessageHolder extends AliRecyclerAdapter.AliViewHolder {
        TextView name;
        TextView detail;
        TextView time;
        ConverterImageView avatar;
        RedDotNew redDot;

        MessageHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View view) {
            name = (TextView) view.findViewById(R.id.item_name);
            detail = (TextView) view.findViewById(R.id.item_detail);
            time = (TextView) view.findViewById(R.id.item_time);
            avatar = (ConverterImageView) view.findViewById(R.id.item_avatar);
            redDot = (RedDotNew) view.findViewById(R.id.item_avatar_red_dot);
        }
    }
}
