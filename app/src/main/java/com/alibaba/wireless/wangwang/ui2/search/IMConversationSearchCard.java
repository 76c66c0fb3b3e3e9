/*
 * Renders conversation search hits as a card of rows showing avatar, name, highlighted message
 * content and remark. Two Boolean options, given through setParams before build, decide whether
 * rows are capped at three and whether the title, more link and divider show. Tapping a row opens
 * the chat directly when the conversation has exactly one matching message; otherwise it opens the
 * list of matching messages. The more link opens the full conversation search, and getSortIndex
 * reports 1.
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
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.List;
import java.util.Map;

public class IMConversationSearchCard implements IMAllSearchActivity.ISearchCard {
    /**
     * Option key: true caps the card at three rows. The cap also applies when no params are set.
     */
    public static String KEY_NUMBER_LIMIT = "key_number_limit";

    /**
     * Option key: false hides the title, the more link and the divider line.
     */
    public static String KEY_SHOW_TITLE_AND_MORE = "show_titile_and_more";

    private static transient ISurgeon $surgeonFlag;
    private Object data = null;
    private ImageService imageService = ((ImageService) ServiceManager.get(ImageService.class));
    /**
     * Set by setParams. While it is null, build treats both options as true.
     */
    private Map<String, Boolean> params;
    private LinearLayout root = null;

    public void build(final Activity context, Object cardData, LayoutInflater inflater, final String key) {
        boolean isShowTitleAndMore;
        ISurgeon iSurgeon = $surgeonFlag;
        // Starts true and is overridden only when params is present.
        boolean limitNumber = true;
        // When a hook for id "2" is supported, the build is handed to surgeon$dispatch and the
        // body below is skipped.
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, context, cardData, inflater, key});
        } else if (context != null && cardData != null && inflater != null) {
            // With non-null params, both keys must be present, because unboxing a missing key's
            // null Boolean throws NullPointerException.
            if (this.params != null) {
                isShowTitleAndMore = this.params.get(KEY_SHOW_TITLE_AND_MORE).booleanValue();
                limitNumber = this.params.get(KEY_NUMBER_LIMIT).booleanValue();
            } else {
                isShowTitleAndMore = true;
            }
            if (this.root == null) {
                this.root = (LinearLayout) inflater.inflate(R.layout.wave_search_conversation_card, (ViewGroup) null);
            }
            LinearLayout conversationList = (LinearLayout) this.root.findViewById(R.id.ll_conversation_list);
            List<AllSearchBaseResultData> searchConvsresultData = (List) cardData;
            // An empty list hides the card and returns before any row or link is touched.
            if (CollectionUtil.isEmpty(searchConvsresultData)) {
                this.root.setVisibility(View.GONE);
                return;
            }
            // Clears rows from a previous build so that rebuilding does not append duplicates.
            conversationList.removeAllViews();
            int size = searchConvsresultData.size();
            // With seven hits and the cap on, size becomes 3; with the cap off, all seven rows are
            // built. Lists of fewer than three are unchanged.
            if (limitNumber && size >= 3) {
                size = 3;
            }
            for (int i = 0; i < size; i++) {
                final AllSearchBaseResultData searchConversation = searchConvsresultData.get(i);
                if (searchConversation != null) {
                    View child = inflater.inflate(R.layout.wave_all_search_conversation_list_item, (ViewGroup) null);
                    ConverterImageView itemAvatar = (ConverterImageView) child.findViewById(R.id.item_avatar);
                    TextView itemName = (TextView) child.findViewById(R.id.item_name);
                    TextView itemContent = (TextView) child.findViewById(R.id.item_content);
                    TextView itemRemark = (TextView) child.findViewById(R.id.item_remark);
                    if (!TextUtils.isEmpty(searchConversation.getHeadPath())) {
                        // The head path values "contact" and "tribe" select built-in avatars. Any
                        // other non-empty value is loaded through ImageService, and an empty one
                        // leaves the avatar unset.
                        if (searchConversation.getHeadPath().equals("contact")) {
                            itemAvatar.setImageResource(R.drawable.wave_avatar_online);
                        } else if (searchConversation.getHeadPath().equals("tribe")) {
                            itemAvatar.setImageResource(R.drawable.wave_avatar_qun_online);
                        } else {
                            this.imageService.bindImage(itemAvatar, searchConversation.getHeadPath());
                        }
                    }
                    if (!TextUtils.isEmpty(searchConversation.getName())) {
                        // The name is passed through WWAliUtil.getName before display and is not
                        // highlighted.
                        itemName.setText(WWAliUtil.getName(searchConversation.getName()));
                    }
                    if (!TextUtils.isEmpty(searchConversation.getContent())) {
                        SearchStrUtil.showHighlightText(searchConversation.getContent(), key, itemContent);
                    }
                    // The remark row is made visible only when a remark exists, and it is shown in
                    // parentheses with key highlighted.
                    if (!TextUtils.isEmpty(searchConversation.getRemarkName())) {
                        itemRemark.setVisibility(View.VISIBLE);
                        SearchStrUtil.showHighlightText("(" + searchConversation.getRemarkName() + ")", key, itemRemark);
                    }
                    child.setOnClickListener(new View.OnClickListener() {

                        private static transient ISurgeon $surgeonFlag;

                        public void onClick(View v) {
                            ISurgeon iSurgeon = $surgeonFlag;
                            if (InstrumentAPI.support(iSurgeon, "1")) {
                                iSurgeon.surgeon$dispatch("1", new Object[]{this, v});
                            } else if (searchConversation.getMessageSearchModelWap().getMessageFtsList().size() == 1) {
                                IMNavHelp.navToChat(context, searchConversation.getId(), AliMemberHelper.getService().getUserId(), searchConversation.getCode());
                            } else {
                                IMNavHelp.goConversationMessageList(context, key, searchConversation.getMessageSearchModelWap());
                            }
                        }
                    });
                    conversationList.addView(child);
                }
            }
            TextView tvMoreResult = (TextView) this.root.findViewById(R.id.tv_more_conversation);
            // The link follows the raw list size, not the capped size. With five hits and the cap
            // off, all five rows show and the link still appears, unless the title option hides it
            // below.
            if (CollectionUtil.isEmpty(searchConvsresultData) || searchConvsresultData.size() <= 3) {
                tvMoreResult.setVisibility(View.GONE);
            } else if (searchConvsresultData.size() > 3) {
                tvMoreResult.setVisibility(View.VISIBLE);
                tvMoreResult.setOnClickListener(new View.OnClickListener() {

                    private static transient ISurgeon $surgeonFlag;

                    public void onClick(View v) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this, v});
                            return;
                        }
                        IMNavHelp.goConversationMoreSearch(context, key);
                    }
                });
            }
            // Runs after the more-link setup so that hiding here overrides the visibility set
            // above.
            if (!isShowTitleAndMore) {
                ((TextView) this.root.findViewById(R.id.tv_conversation_title)).setVisibility(View.GONE);
                if (tvMoreResult != null) {
                    tvMoreResult.setVisibility(View.GONE);
                }
                View lineView = this.root.findViewById(R.id.view_line);
                if (lineView != null) {
                    lineView.setVisibility(View.GONE);
                }
            }
            // Set visible last, which undoes a GONE left by an earlier empty build.
            this.root.setVisibility(View.VISIBLE);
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
     * Must be called before build for the options to take effect.
     */
    public void setParams(Map<String, Boolean> params) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, params});
            return;
        }
        this.params = params;
    }

    public int getSortIndex() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        // Fixed sort index of 1, against 0 for the contact and net cards.
        return 1;
    }
}
