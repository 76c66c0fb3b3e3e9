/*
 * Holds the child views of a compat official card row, looked up once by id from the inflated item
 * so binding code can set them without repeated searches. A view missing from the layout stays
 * null, and the two image views get enableSizeInLayoutParams only when found.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.compat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class OfficialCompatMessageViewHolder extends RecyclerView.ViewHolder {

    //时间
    public TextView mNewTimeTextView;

    //头像
    public TUrlImageView mIconView;

    //新消息 红点
    public ImageView mNewMsgDot;

    //标题文案
    public TextView mTitleView;

    //标题对应内容
    public TextView mContentView;

    /**
     * Bound to the item description id; the CC card view uses it to show the content's source text
     * and hides it when the source is empty.
     */
    public TextView mMailNum;

    //图片
    public TUrlImageView mMainPicView;

    //描述
    public TextView mMainDescView;

    //子动作点
    public TextView mSubPointView;

    //消息view
    public View mView;


    public OfficialCompatMessageViewHolder(View view) {
        super(view);
        mNewTimeTextView = (TextView)view.findViewById(R.id.official_msg_time);

        mNewMsgDot = (ImageView) view.findViewById(R.id.official_msg_new_dot);

        mIconView = (TUrlImageView) view.findViewById(R.id.official_msg_item_icon);
        if (null != mIconView) {
            mIconView.enableSizeInLayoutParams(true);
        }

        mTitleView = (TextView) view.findViewById(R.id.official_msg_item_title);

        mContentView = (TextView) view.findViewById(R.id.official_msg_item_content);

        mMailNum = (TextView) view.findViewById(R.id.official_msg_item_desc);


        mMainPicView = (TUrlImageView) view.findViewById(R.id.official_msg_item_topic_icon);
        if (null != mMainPicView) {
            mMainPicView.enableSizeInLayoutParams(true);
        }

        mMainDescView = (TextView) view.findViewById(R.id.official_msg_item_topic_desc);

        mSubPointView = (TextView) view.findViewById(R.id.official_msg_item_subpoint);

        mView = view;

    }

    /**
     * Returns the whole item view passed to the constructor, the same object as itemView.
     */
    public View getContentView() {
        return mView;
    }
}
