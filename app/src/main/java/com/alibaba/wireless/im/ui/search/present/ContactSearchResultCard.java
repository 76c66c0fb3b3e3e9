/*
 * Builds the contacts section of the search results: up to three IMContactModel rows with avatar
 * and highlighted names, plus a "more" link when the list is longer than three. Where the search
 * key was found decides which name goes on the main line and which on the second line. The order
 * tried is remark name, then display name, then login id. Tapping a row opens the friend detail
 * for the target domain joined to the login id.
 */
package com.alibaba.wireless.im.ui.search.present;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.ui.search.engine.module.SearchModelWap;
import com.alibaba.wireless.im.ui.search.util.SearchStrUtil;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.List;
import java.util.Objects;

import service.ServiceLocator;

public class ContactSearchResultCard implements ISearchCard<IMContactModel> {
    @Override
    public View getCardView(Context context, SearchModelWap<IMContactModel> searchModelWap,final String key) {
        if (null == context || null == searchModelWap) {
            return null;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.wave_search_contact_card, null);
        LinearLayout llContactList;

        // The same search key, used both for the substring checks and for highlighting.
        final String searchCnt = key;
        llContactList = view.findViewById(R.id.ll_contact_list);
        // An empty list hides the card; otherwise the card is shown and its rows are rebuilt from
        // scratch.
        if (CollectionUtil.isEmpty(searchModelWap.dataList)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            llContactList.removeAllViews();
            List<IMContactModel> contactList = searchModelWap.dataList;
            // Caps the rows at three; null entries are skipped but still use up one of the three
            // slots.
            for (int i = 0, length = contactList.size() < 3 ? contactList.size() : 3; i < length; i++) {
                final IMContactModel searchContact = contactList.get(i);
                if (searchContact == null) {
                    continue;
                }
                View contactItemView = LayoutInflater.from(context).inflate(R.layout.im_search_contacts_list_item, null);
                ConverterImageView ivHead = contactItemView.findViewById(R.id.item_avatar);
                TextView tvName = contactItemView.findViewById(R.id.item_name);
                TextView tvSubName = contactItemView.findViewById(R.id.item_sub_name);

                // Without an avatar URL, a default avatar drawable is set as the background.
                if (!TextUtils.isEmpty(searchContact.getHeadPath())) {
                    ImageService imageService = ServiceLocator.get(ImageService.class);
                    imageService.bindImage(ivHead, searchContact.getHeadPath());

                } else {
                    ivHead.setBackgroundResource(R.drawable.wave_avatar_online_small);
                }
                //有备注名 且备注名包含搜索关键字优先显示备注名
                if ( !TextUtils.isEmpty(searchContact.getRemarkName()) &&  searchContact.getRemarkName().contains(searchCnt)) {
                    // Case 1: the remark name contains the key, e.g. remark "shop A" for key
                    // "shop". The remark becomes the main line and the show name goes on the
                    // second line.
                    SearchStrUtil.showHighlightText(searchContact.getRemarkName(), searchCnt, tvName);
                    tvSubName.setVisibility(View.VISIBLE);
                    SearchStrUtil.showHighlightText(searchContact.getShowName(), searchCnt, tvSubName);
                } else if (!TextUtils.isEmpty(searchContact.getDisplayName()) &&!Objects.equals(searchContact.displayName,searchContact.loginId) && searchContact.displayName.contains(searchCnt)) {
                    SearchStrUtil.showHighlightText(searchContact.getShowName(), searchCnt, tvName);
                     tvSubName.setVisibility(View.GONE);
                    if (searchContact.getLoginId().contains(searchCnt)) {
                        tvSubName.setVisibility(View.VISIBLE);
                        SearchStrUtil.showHighlightText(searchContact.getLoginId(), searchCnt, tvSubName);
                    }
                } else {

                    // Otherwise only the login id is shown and highlighted, with no second line.
                    tvSubName.setVisibility(View.GONE);
                    SearchStrUtil.showHighlightText(searchContact.getLoginId(), searchCnt, tvName);
                }
                contactItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         // The friend id is the target domain string directly prefixed to the
                         // login id, with no separator.
                         IMNavHelp.goFriendDetail(context, searchContact.getTargetDomain() + searchContact.getLoginId());
                    }
                });
                llContactList.addView(contactItemView);
            }

            LinearLayout moreContact = view.findViewById(R.id.more_contact);
            // The more link appears only past three contacts and opens the full contact search
            // with the same key.
            if (!CollectionUtil.isEmpty(contactList) && contactList.size() > 3) {
                if (contactList.size() > 3) {
                    moreContact.setVisibility(View.VISIBLE);
                    moreContact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IMNavHelp.goSearchContact(context,key);

                        }
                    });
                }
            } else {
                moreContact.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Index 0 for contacts, against 1 for the chat history card.
     */
    @Override
    public int getIndex() {
        return 0;
    }
}
