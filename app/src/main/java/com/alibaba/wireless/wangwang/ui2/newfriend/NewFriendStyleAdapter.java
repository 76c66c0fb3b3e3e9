package com.alibaba.wireless.wangwang.ui2.newfriend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.ui2.stranger.ItemClickAdapter;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;

/**
 * Binds friend-request messages to rows with avatar, name, summary, accept button and unread dot.
 */
public class NewFriendStyleAdapter extends ItemClickAdapter<MessageModel> {

    private ImageService mImageService;

    public NewFriendStyleAdapter(Context context) {
        super(context);
        this.mImageService = (ImageService) ServiceManager.get(ImageService.class);
    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup pParent, int pViewType) {
        // 创建 view
        View itemview = View.inflate(mContext, R.layout.wave_newfriend_list_item, null);
        // The holder constructor checks this tag against the layout id, so it must be set before
        // constructing the holder.
        itemview.setTag(R.layout.wave_newfriend_list_item);
        return new StrangerStyleHolder(itemview, R.layout.wave_newfriend_list_item);
    }

    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder pHolder, final int position) {
        final StrangerStyleHolder holder = (StrangerStyleHolder) pHolder;
        MessageModel data = mContactsData.get(position);
        // Only a value of exactly 1 counts as read; any other value shows the red dot.
        if (data.getHasRead() == 1) {
            holder.mRedPoint.setVisibility(View.GONE);
        } else {
            holder.mRedPoint.setVisibility(View.VISIBLE);
        }
        // Sized to 50dp on both sides; without a preview url the default avatar is used.
        if (!TextUtils.isEmpty(data.getImagePreUrl())) {
            mImageService.bindImage(holder.mLogo, data.getImagePreUrl(), DisplayUtil.dipToPixel(50), DisplayUtil.dipToPixel(50));
        } else {
            holder.mLogo.setImageResource(R.drawable.wave_avatar_online_small);
        }
        // Falls back to a name derived from the conversation id when the extra string is empty.
        if (!TextUtils.isEmpty(data.getmExtraStr1())) {
            holder.mMiddleText.setText(data.getmExtraStr1());
        } else {
            holder.mMiddleText.setText(WWAliUtil.getName(data.getConversationId()));
        }
        if (!TextUtils.isEmpty(data.getContent())) {
            holder.mMiddleSummery.setText(data.getContent());
        } else {
            // Explicitly cleared because recycled holders would otherwise keep the previous row's
            // text.
            holder.mMiddleSummery.setText("");
        }

        // Only the exact string "0" shows a clickable accept button; null or any other value shows
        // the accepted state.
        if ("0".equals(data.getmExtraStr3())) {
            holder.mStatusBtn.setBackgroundResource(R.drawable.wave_yellow_button_selector);
            holder.mStatusBtn.setText(mContext.getString(R.string.accept_Contact_Button_Text));
            holder.mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mStatusBtn.setClickable(true);
        } else {
            // Each branch resets background, text, color and clickability so a recycled holder
            // carries nothing over.
            holder.mStatusBtn.setBackgroundDrawable(null);
            holder.mStatusBtn.setText(mContext.getString(R.string.has_accept_Contact_Button_Text));
            holder.mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.color_bbb));
            holder.mStatusBtn.setClickable(false);
        }

        // The divider is hidden under the last row only.
        if (isLastItem(position)) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }

        // Listeners capture the bind-time position; if the list changes without a rebind, the
        // reported position can be stale.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.mItemView, position);
                }
            }
        });
        holder.mItemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(holder.mItemView, position);
                }
                // Always consumes the long press, even with no listener, so no click follows it.
                return true;
            }
        });

        holder.mStatusBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (OnItemButtonClickListener != null) {
                    OnItemButtonClickListener.onItemButtonClick(holder.mItemView, position);
                }
            }
        });

    }

    private static class StrangerStyleHolder extends AliRecyclerAdapter.AliViewHolder {

        public ConverterImageView mLogo;
        public TextView mMiddleText;
        public TextView mMiddleSummery;
        public Button mStatusBtn;
        public View mLine;

        public ImageView mRedPoint;

        public View mItemView;

        public StrangerStyleHolder(View view, int id) {
            super(view);

            // Rejects views inflated without the matching layout id tag; a non-Integer tag would
            // throw ClassCastException instead.
            if (view.getTag() == null || ((Integer) view.getTag()).intValue() != id) {
                throw new RuntimeException("view is not the id view");
            }
        }

        @Override
        public void initViews(View view) {
            mItemView = view;

            mLogo = (ConverterImageView) view.findViewById(R.id.logo);
            // Avatars are drawn through a circle convertor set once per holder.
            mLogo.setConvertor(BitmapConvertorCenter.getConvertCricle());
            mMiddleText = (TextView) view.findViewById(R.id.middle_text);
            mMiddleSummery = (TextView) view.findViewById(R.id.summery);
            mStatusBtn = (Button) view.findViewById(R.id.button);
            mLine = view.findViewById(R.id.line);
            mRedPoint = (ImageView) view.findViewById(R.id.red_point);
        }

    }

}
