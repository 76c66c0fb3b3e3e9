/*
 * Builds and fills the list row for a profile-card chat message. A recycled row is reused;
 * otherwise a new one is inflated, and a ViewHolder with its avatar, name and account views is
 * stored in its tag. The message supplies the avatar URL, display name and user id. The id is
 * shortened by AccountUtils and prefixed with the localized account label.
 */
package com.alibaba.mobileim.kit.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.channel.message.profilecard.IProfileCardPackerMessage;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ProfileCardManager {
    private ContactHeadParser mContactHeadParser;
    private Context mContext;

    static {
        ReportUtil.addClassCallTime(405335146);
    }

    public ProfileCardManager(Context context, ContactHeadParser contactHeadParser) {
        mContext = context;
        mContactHeadParser = contactHeadParser;
    }

    public View handleProfileCardView(View convertView, IProfileCardPackerMessage profileCardMessage) {
        if (convertView == null) {
            convertView = createProfileCardView();
        }
        // convertView must be a row built by createProfileCardView; any other view lacks the
        // ViewHolder tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        setImageView(holder.head, profileCardMessage.getProfileCardAvatarUrl());
        holder.name.setText(profileCardMessage.getProfileCardShowName());
        // The account line is the localized label joined directly with the short user id, with no
        // separator added.
        holder.account.setText(mContext.getString(R.string.aliwx_account) + AccountUtils.getShortUserID(profileCardMessage.getProfileCardUserId()));
        return convertView;
    }

    private void setImageView(WXNetworkImageView imageView, String avatarPath) {
        // An empty or null URL sets the default tribe head image and an empty URL, instead of
        // leaving the avatar of an earlier card on a reused row.
        if (!TextUtils.isEmpty(avatarPath))
            imageView.setIMImageUrl(avatarPath);
        else {
            imageView.setDefaultImageResId(R.drawable.aliwx_tribe_head_default);
            imageView.setIMImageUrl("");
        }
    }

    private View createProfileCardView() {
        ViewHolder holder = new ViewHolder();
        View profileCardView = View.inflate(mContext, R.layout.aliwx_chatting_detail_profilecard_item, null);
        holder.head = (WXNetworkImageView) profileCardView.findViewById(R.id.profile_card_head);
        holder.name = (TextView) profileCardView.findViewById(R.id.profile_card_name);
        holder.account = (TextView) profileCardView.findViewById(R.id.profile_card_account);
        profileCardView.setTag(holder);
        return profileCardView;
    }

    /**
     * Kept in each row's tag so a reused row is filled without repeating findViewById lookups.
     */
    static public class ViewHolder {
        WXNetworkImageView head;
        TextView name;
        TextView account;

        static {
            ReportUtil.addClassCallTime(-1748455093);
        }
    }
}
