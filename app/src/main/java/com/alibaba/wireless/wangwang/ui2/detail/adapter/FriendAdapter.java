/*
 * Shows a list of users as rows. Each row has a round avatar, a display name, a nickname line, a
 * source tag icon and a button whose state depends on whether the main account already counts that
 * user as a friend. The owner passes the list through setList, and the recycler asks
 * getDataItemCount and then binds rows by position through getItem. A tap on the button goes to
 * the OnAddFriendListener given at construction. Friendship is looked up again on every bind, so
 * rebinding a row after the friend is added turns its button from 添加 to 已添加.
 */
package com.alibaba.wireless.wangwang.ui2.detail.adapter;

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
import com.alibaba.wireless.im.init.ABConfigCenter;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.detail.listener.OnAddFriendListener;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class FriendAdapter extends AliRecyclerAdapter {
    private Context mContext;
    private List<UserModel> list;
    private ImageService mimageService;
    /**
     * Receives the row's UserModel when the button of a row that is not yet a friend is tapped. It
     * is called without a null check, so the constructor must be given a listener.
     */
    private OnAddFriendListener mAddFriendListener;

    static {
        ReportUtil.addClassCallTime(-1394700003);
    }

    public FriendAdapter(Context context, OnAddFriendListener menOnAddFriendListener) {
        this.mContext = context;
        // The image service is fetched once here and reused for every avatar this adapter binds.
        this.mimageService = ServiceManager.get(ImageService.class);
        this.mAddFriendListener = menOnAddFriendListener;
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wave_add_friend_item, parent, false);
        return new GroupVH(view);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, int position) {
        GroupVH vh = (GroupVH) holder;
        // getItem returns null for a position at or past the end of the list, and the row then
        // keeps whatever it showed from its earlier binding.
        final UserModel item = getItem(position);
        if (item == null) {
            return;
        }
        String userId = item.getUserId();
        // The shown name comes from WWAliUtil.getName on the short user id, while the friend check
        // and the source tag below use the full user id.
        String name = WWAliUtil.getName(userId);
        vh.friendName.setText(name);
        String headPath = item.getHeadPath();
        // When there is no head path the picture of a recycled holder is cleared.
        if (!TextUtils.isEmpty(headPath)) {
            mimageService.bindImage(vh.friendLogo, headPath, DisplayUtil.dipToPixel(40), DisplayUtil.dipToPixel(40));
        } else {
            vh.friendLogo.setImageDrawable(null);
        }
        //如果已经是好友需要做变更
        boolean isfriend = MultiAccountServiceManager.getInstance().getMainAccount().getContactService().isFriend(item.getFullUserId());
        String nickName = item.getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            // The nickname line is cleared when there is no nickname, so a recycled row does not
            // show the previous user's nickname.
            vh.friendDes.setText("昵称:" + nickName);
        } else {
            vh.friendDes.setText("");
        }

        if (isfriend) {
            vh.friendButton.setText("已添加");
            vh.friendButton.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            // The click listener set in the other branch is removed here, so a recycled row
            // that was once "添加" no longer calls addFriend on tap.
            vh.friendButton.setOnClickListener(null);
            vh.friendButton.setBackgroundDrawable(null);
        } else {
            vh.friendButton.setText("添加");
            // Restores the text colors read from the layout in initViews, since the 已添加 branch may
            // have turned this recycled view grey.
            vh.friendButton.setTextColor(vh.defaultButtonColors);
            vh.friendButton.setBackgroundResource(R.drawable.wave_yellow_button_selector);
            // A new listener is created on each bind and captures this row's item, so a tap adds
            // the user currently bound, not one from an earlier binding.
            vh.friendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAddFriendListener.addFriend(item);
                }
            });
        }
        String fullUserId = item.getFullUserId();
        // A full id that is empty or lacks the cnalichn prefix falls back to the wave_icon_taobao
        // tag. For example, an id beginning with cnalichn gets the wave_icon_1688 tag.
        if (!TextUtils.isEmpty(fullUserId) && fullUserId.startsWith("cnalichn")) {
            vh.friendTag.setImageResource(R.drawable.wave_icon_1688);
        } else {
            vh.friendTag.setImageResource(R.drawable.wave_icon_taobao);
        }

        // The row opens the friend detail page only when no login is in progress and the new IM
        // switch is off. With the switch on, a tap does nothing.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WXAliContext.isLoging()) {
                    ToastUtil.showToast("阿里旺旺正在登录，请稍等");
                    return;
                }
                if (!ABConfigCenter.isNewIM()) {
                    WWNavUtil.goFriendDetail(mContext, item.getFullUserId());
                }
            }
        });
    }

    public static class GroupVH extends AliViewHolder {
        private ConverterImageView friendLogo;
        private TextView friendName;
        private TextView friendDes;
        private TextView friendButton;
        private ImageView friendTag;
        /**
         * Text colors taken from the inflated layout before any binding, used to undo the grey set
         * on rows that are already friends.
         */
        private ColorStateList defaultButtonColors;

        static {
            ReportUtil.addClassCallTime(-1914804022);
        }

        /**
         * The view fields are filled in initViews, not in this constructor.
         */
        public GroupVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            friendLogo = (ConverterImageView) itemView.findViewById(R.id.logo);
            friendLogo.setConvertor(BitmapConvertorCenter.getConvertCricle());
            friendName = (TextView) itemView.findViewById(R.id.middle_text);
            friendDes = (TextView) itemView.findViewById(R.id.summery);
            friendButton = (TextView) itemView.findViewById(R.id.button);
            defaultButtonColors = friendButton.getTextColors();
            friendTag = (ImageView) itemView.findViewById(R.id.wave_friend_sourcetag);
        }
    }

    @Override
    public int getDataItemCount() {
        // Zero before setList is called or after it is given null.
        return list == null ? 0 : list.size();
    }

    /**
     * Only keeps the reference, so later changes to the same list show up on the next bind. The
     * caller still has to refresh the adapter.
     */
    public void setList(List<UserModel> list) {
        this.list = list;
    }

    public UserModel getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public void updateFriendStatus() {

    }

}
