// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.MessageViewHolder (outside code, not in the tree):
// a message row's holder with the row's views, and the inner content holder T in the row's content area. The row views
// that the app's ids name are looked up in the row; the others stay null, which the row binder checks.
package com.taobao.message.chat.component.messageflow.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.view.widget.ListenClickRelativeLayout;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class MessageViewHolder<T extends RecyclerView.ViewHolder> extends BaseMessageViewHolder<T> {
    public ViewGroup bottomDXPlaceSide;
    public CheckBox cbMsgSelected;
    public TUrlImageView imageViewStar;
    public View itemWrapperLayout;
    public TUrlImageView ivAvatarView;
    public TUrlImageView ivDecorateAvatarView;
    public TUrlImageView ivQuickFollow;
    public LinearLayout llUserTag;
    public TextView textViewStarNum;
    public ListenClickRelativeLayout tvContent;
    public View tvNewTip;
    public TUrlImageView tvSendStatus;
    public TextView tvSendTime;
    public TextView tvUnreadCount;
    public TextView tvUserName;
    public TextView tvUserTag;
    public ViewGroup vgExtPlaceSide;
    public View vgStar;
    private T innerContentVH;

    public MessageViewHolder(View itemView) {
        super(itemView);
        tvSendTime = itemView.findViewById(R.id.tv_send_time);
        tvUserName = itemView.findViewById(R.id.tv_chat_username);
        ivQuickFollow = itemView.findViewById(R.id.iv_quick_follow);
        tvSendStatus = itemView.findViewById(R.id.tv_send_status);
        vgExtPlaceSide = itemView.findViewById(R.id.message_ext_place_side);
    }

    @Override
    public T getInnerContentVH() { return innerContentVH; }

    @Override
    public RelativeLayout getContentView() { return tvContent; }

    @Override
    public void setInnerContentVH(T vh) { innerContentVH = vh; }
}
