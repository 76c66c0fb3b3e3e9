/*
 * Fills a recycler list of contacts, each row showing a name, avatar, nickname, an add-friend
 * button and a source icon. The button's state comes from ContactService.isFriend on every bind. A
 * friend gets a greyed label with no click handler. Anyone else gets a styled button that calls
 * addContact and switches the row to the added look when the callback reports success. The list is
 * set by reference through setList, and rows are read by position through getItem.
 */
package com.alibaba.wireless.im.ui.contact.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.message.launcher.TaoIdentifierProvider;

import java.util.List;

public class IMFriendAdapter extends AliRecyclerAdapter {

    private Context mContext;
    private ImageService mimageService;
    private List<IMContactModel>   list;

    public   IMFriendAdapter(Context context) {
        mContext = context;
        mimageService = (ImageService) ServiceManager.get(ImageService.class);
    }
    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wave_add_friend_item, parent, false);
        GroupVH holder = new GroupVH(view);
        return holder;
    }
    @Override
    public void onBindItemViewHolder(final AliViewHolder viewHolder, int position) {
        final GroupVH vh = (GroupVH) viewHolder;
        final IMContactModel item  = getItem(position);
        // getItem returns null past the end of the list, and such a position binds nothing.
        if(item == null){
            return;
        }
        String realName = WWAliUtil.getName(item.getLoginId());
        vh.friendName.setText(realName);
        String headUrl = item.getHeadPath();
        if (!TextUtils.isEmpty(headUrl)) {
            mimageService.bindImage(vh.friendLogo, headUrl,
                    DisplayUtil.dipToPixel(40f),DisplayUtil.dipToPixel(40f));
        } else {
            vh.friendLogo.setImageDrawable(null);
        }
        // Queried on every bind, so any rebind after a contact is added picks up the new state.
        boolean isFriend = ContactService.getInstance().isFriend(item.getTargetDomain(), item.getUserId());
        // The tag records which contact this button currently belongs to; the add callback
        // compares it by identity before changing the row.
        vh.friendButton.setTag(item);
        final String desc = item.getDisplayName();
        if (!TextUtils.isEmpty(desc)) {
            vh.friendDes.setText("昵称:" + desc);
        } else {
            vh.friendDes.setText("");
        }
        if(isFriend){
            vh.friendButton.setText("已添加");
            // The not-friend branch restores the layout's original text color.
            vh.friendButton.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            // Clearing the listener matters on a recycled row whose button previously carried an
            // add handler.
            vh.friendButton.setBackgroundDrawable(null);
            vh.friendButton.setOnClickListener(null);
        }else{
            vh.friendButton.setText("添加");
            vh.friendButton.setTextColor(vh.friendButtonColors);
            vh.friendButton.setBackgroundResource(R.drawable.wave_yellow_button_selector);
            // The callback updates the holder it captured only if that holder still shows this item.
            vh.friendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing in the row changes until the callback reports success; a failed add
                    // leaves the button in its not-added state.
                    ContactService.getInstance().addContact(item.getTargetDomain(),item.getUserId(), IMNameUtil.getShortName(item.getLoginId()), "", TaoIdentifierProvider.getIdentifier(AliMemberHelper.getService().getUserId()), new ContactService.AddContactCallBack() {
                        @Override
                        public void onResult(boolean success) {
                            if(success && vh.friendButton.getTag() == item){
                                vh.friendButton.setText("已添加");
                                vh.friendButton.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                                vh.friendButton.setBackgroundDrawable(null);
                            }
                        }
                    });
                }
            });
        }
        String userId = item.getLoginId();
        // Login ids with this prefix get one source icon; any other id, including an empty one,
        // gets the other.
        if (!TextUtils.isEmpty(userId) && userId.startsWith("cnalichn")) {
            vh.friendTag.setImageResource(R.drawable.wave_icon_1688);
        } else {
            vh.friendTag.setImageResource(R.drawable.wave_icon_taobao);
        }
        // A tap anywhere on the row opens the detail page with the contact's login id and user id;
        // taps on the button go to the button's own listener.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMNavHelp.goFriendDetail(view.getContext(), item.getLoginId(), item.getUserId());
            }
        });
    }
    public static class GroupVH extends AliViewHolder {
        private ConverterImageView friendLogo;
        private TextView friendName;
        private TextView friendDes;
        private TextView friendButton;
        private ColorStateList friendButtonColors;
        private ImageView friendTag;

        public GroupVH(View itemView) {
            super(itemView);
        }
        @Override
        public void initViews(View view) {
            friendLogo = (ConverterImageView) view.findViewById(R.id.logo);
            friendLogo.setConvertor(BitmapConvertorCenter.getConvertCricle());
            friendName = (TextView) view.findViewById(R.id.middle_text);
            friendDes = (TextView) view.findViewById(R.id.summery);
            friendButton = (TextView) view.findViewById(R.id.button);
            // Read once when the holder is created, before any bind changes the button's color, so
            // it holds the layout's own color list.
            friendButtonColors = friendButton.getTextColors();
            friendTag = (ImageView) view.findViewById(R.id.wave_friend_sourcetag);
        }
    }
    @Override
    public int getDataItemCount() {
        // With no list set there are zero rows, so no bind is requested before setList.
        return list == null ? 0 : list.size();
    }

    public void setList(List<IMContactModel> msgList) {
        list = msgList;
    }
    public IMContactModel getItem(int position) {
        // Positions at or past the size give null; e.g. with 3 items, position 3 returns null.
        if(position < list.size()){
            return list.get(position);
        }else{
            return null;
        }
    }
}
