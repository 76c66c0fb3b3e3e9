/*
 * Renders contact search hits as a card. A reused root layout holds up to three contact rows, each
 * with an avatar, a highlighted name and a remark, plus a "more" link when there are over three
 * hits. build fills the views, and getCardView hands the root to the caller. Tapping a row opens
 * that friend's detail page. The more link opens the full contact search for the same key.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.im.ui.search.IMAllSearchActivity;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.List;
import java.util.Map;

public class ContactSearchCard implements IMAllSearchActivity.ISearchCard {

    private static transient ISurgeon $surgeonFlag;
    private Object data = null;
    /**
     * Looked up once per card when the card is constructed; it loads avatar images from their head
     * paths.
     */
    private ImageService imageService = ((ImageService) ServiceManager.get(ImageService.class));
    /**
     * Inflated on the first successful build and reused by later builds, so getCardView returns
     * null before then.
     */
    private LinearLayout root = null;

    /**
     * cardData must be a List of AllSearchBaseResultData. A null context, cardData or inflater
     * leaves the card untouched. key drives both the highlighting and the more link.
     */
    public void build(final Activity context, Object cardData, LayoutInflater inflater, final String key) {
        ISurgeon iSurgeon = $surgeonFlag;
        // When a hook for id "2" is supported, the build is handed to surgeon$dispatch and the
        // body below is skipped.
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, context, cardData, inflater, key});
        } else if (context != null && cardData != null && inflater != null) {
            if (this.root == null) {
                this.root = (LinearLayout) inflater.inflate(R.layout.wave_search_contact_card, (ViewGroup) null);
            }
            LinearLayout contactList = (LinearLayout) this.root.findViewById(R.id.ll_contact_list);
            this.data = cardData;
            List<AllSearchBaseResultData> searchContactResult = (List) cardData;
            // An empty list hides the whole card. Any rows from an earlier build stay in place but
            // are not shown.
            if (CollectionUtil.isEmpty(searchContactResult)) {
                this.root.setVisibility(View.GONE);
                return;
            }
            this.root.setVisibility(View.VISIBLE);
            // Clears rows from a previous build so that rebuilding does not append duplicates.
            contactList.removeAllViews();
            int size = searchContactResult.size();
            // Shows at most three rows; with five hits, i runs from 0 to 2. Null entries are
            // skipped but still use up a slot, so a null at index 1 leaves two rows.
            for (int i = 0; i < size && i < 3; i++) {
                final AllSearchBaseResultData searchContact = searchContactResult.get(i);
                if (searchContact != null) {
                    View child = inflater.inflate(R.layout.wave_all_search_contacts_list_item, (ViewGroup) null);
                    ConverterImageView itemAvatar = (ConverterImageView) child.findViewById(R.id.item_avatar);
                    TextView itemName = (TextView) child.findViewById(R.id.item_name);
                    TextView itemRemarkName = (TextView) child.findViewById(R.id.item_remark_name);
                    // With no head path, the default small avatar drawable is set as the
                    // background instead of loading an image.
                    if (!TextUtils.isEmpty(searchContact.getHeadPath())) {
                        this.imageService.bindImage(itemAvatar, searchContact.getHeadPath());
                    } else {
                        itemAvatar.setBackgroundResource(R.drawable.wave_avatar_online_small);
                    }
                    // The content is shown as the name, with occurrences of key highlighted. Empty
                    // content leaves the layout's own text.
                    if (!TextUtils.isEmpty(searchContact.getContent())) {
                        SearchStrUtil.showHighlightText(searchContact.getContent(), key, itemName);
                    }
                    if (!TextUtils.isEmpty(searchContact.getRemarkName())) {
                        // The remark is wrapped in parentheses, so a remark "Li" shows as "(Li)",
                        // with key highlighted inside it.
                        SearchStrUtil.showHighlightText("(" + searchContact.getRemarkName() + ")", key, itemRemarkName);
                    }
                    child.setOnClickListener(new View.OnClickListener() {

                        private static transient ISurgeon $surgeonFlag;

                        public void onClick(View v) {
                            ISurgeon iSurgeon = $surgeonFlag;
                            if (InstrumentAPI.support(iSurgeon, "1")) {
                                iSurgeon.surgeon$dispatch("1", new Object[]{this, v});
                                return;
                            }
                            // searchContact is captured per row, so each listener opens its own
                            // entry's detail page by id and user id.
                            IMNavHelp.goFriendDetail(context, searchContact.getId(), searchContact.getUserId());
                        }
                    });
                    contactList.addView(child);
                }
            }
            TextView tvMoreResult = (TextView) this.root.findViewById(R.id.tv_more_contact);
            // The link depends on the raw list size, null entries included. Four hits show it and
            // three hide it.
            if (CollectionUtil.isEmpty(searchContactResult) || searchContactResult.size() <= 3) {
                tvMoreResult.setVisibility(View.GONE);
            } else if (searchContactResult.size() > 3) {
                tvMoreResult.setVisibility(View.VISIBLE);
                tvMoreResult.setOnClickListener(new View.OnClickListener() {

                    private static transient ISurgeon $surgeonFlag;

                    public void onClick(View v) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this, v});
                            return;
                        }
                        // Opens the full contact search for the same keyword.
                        IMNavHelp.goSearchContact(context, key);
                    }
                });
            }
        }
    }

    public View getCardView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (View) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.root;
    }

    /**
     * Reports a fixed sort index of 0, while the conversation card reports 1.
     */
    public int getSortIndex() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return 0;
    }

    public void setParams(Map<String, Boolean> params) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, params});
        }
    }
}
