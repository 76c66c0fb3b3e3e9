/*
 * Turns each UserModel of the stranger list into a row with a round avatar, a name and a status
 * button. onCreateItemViewHolder tags the inflated view with its layout id, and
 * StrangerStyleHolder refuses any view without that tag. onBindItemViewHolder picks the avatar,
 * name, button state and divider from the row's data and resets each of them on every bind, since
 * holders are reused. Row clicks, long clicks and button clicks go to the listeners held by
 * ItemClickAdapter, each with the position the row was bound at.
 */
package com.alibaba.wireless.wangwang.ui2.stranger;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 陌生人页面用到的adapter
 */
public class StrangerStyleAdapter extends ItemClickAdapter<UserModel> {

    private ImageService mImageService;

    static {
        ReportUtil.addClassCallTime(2018835683);
    }

    public StrangerStyleAdapter(Context context) {
        super(context);
        // Looked up once per adapter and reused for every avatar.
        mImageService = (ImageService) ServiceManager.get(ImageService.class);
    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int position) {
        View view = View.inflate(mContext, R.layout.wave_stranger_list_item, null);
        // The holder constructor checks this tag; without it every row creation throws.
        view.setTag(R.layout.wave_stranger_list_item);
        return new StrangerStyleAdapter.StrangerStyleHolder(view, R.layout.wave_stranger_list_item);
    }

    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder holder1, final int position) {
        final StrangerStyleHolder holder = (StrangerStyleHolder) holder1;
        final UserModel data = mContactsData.get(position);

        // The else branch matters because a reused holder would otherwise keep the previous row's
        // avatar.
        if (!TextUtils.isEmpty(data.getHeadPath())) {
            mImageService.bindImage(holder.mLogo, data.getHeadPath());
        } else {
            holder.mLogo.setImageResource(R.drawable.wave_avatar_online_small);
        }

        if (!TextUtils.isEmpty(data.getNickName())) {
            holder.mMiddleText.setText(data.getNickName());
        } else {
            // With no nickname the name is derived from the user id instead.
            holder.mMiddleText.setText(WWAliUtil.getName(data.getUserId()));
        }

        // Type 0 gets the yellow, clickable add button; any other type gets a grey, unclickable
        // added label with no background.
        if (data.getType() == 0) {
            holder.mStatusBtn.setBackgroundResource(R.drawable.wave_yellow_button_selector);
            holder.mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mStatusBtn.setText(mContext.getString(R.string.Add_Contact_Button_Text));
            holder.mStatusBtn.setClickable(true);
        } else {
            holder.mStatusBtn.setBackgroundDrawable(null);
            holder.mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.color_bbb));
            holder.mStatusBtn.setText(mContext.getString(R.string.Has_Add_Contact_Title_Text));
            holder.mStatusBtn.setClickable(false);
        }

        // The divider is hidden only under the last row.
        if (!isLastItem(position)) {
            holder.mLine.setVisibility(View.VISIBLE);
        } else {
            holder.mLine.setVisibility(View.GONE);
        }


        // Listeners are set again on each bind, so they carry the position of the latest binding;
        // with no listener set, a click is ignored.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(holder.mItemView, position);
                }
            }
        });

        holder.mItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != mOnItemLongClickListener) {
                    mOnItemLongClickListener.onItemLongClick(holder.mItemView, position);
                    // The long click is consumed only when a listener handles it; otherwise false
                    // lets the platform go on with it.
                    return true;
                }
                return false;
            }
        });

        holder.mStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != OnItemButtonClickListener) {
                    // The row's item view is passed, not the button.
                    OnItemButtonClickListener.onItemButtonClick(holder.mItemView, position);
                }
            }
        });
        // Needed after setOnClickListener, which makes a View clickable, to keep added rows
        // unclickable.
        holder.mStatusBtn.setClickable(data.getType() == 0);

    }

    private static class StrangerStyleHolder extends AliRecyclerAdapter.AliViewHolder {

        public View mItemView;
        public Button mStatusBtn;
        public View mLine;
        public TextView mMiddleText;
        public ConverterImageView mLogo;

        static {
            ReportUtil.addClassCallTime(-1128555770);
        }

        public StrangerStyleHolder(View itemView, int layoutId) {
            super(itemView);
            // A null tag or one not equal to layoutId throws; a tag that is not an Integer fails
            // the cast first.
            if (itemView.getTag() == null || (Integer) itemView.getTag() != layoutId) {
                throw new RuntimeException("view is not the id view");
            }
        }

        @Override
        public void initViews(View itemView) {
            mItemView = itemView;
            mLogo = (ConverterImageView) itemView.findViewById(R.id.logo);
            // Draws the avatar through the circle convertor.
            mLogo.setConvertor(BitmapConvertorCenter.getConvertCricle());

            mMiddleText = (TextView) itemView.findViewById(R.id.middle_text);
            mStatusBtn = (Button) itemView.findViewById(R.id.button);
            mLine = itemView.findViewById(R.id.line);
        }
    }
}
