/*
 * Builds the conversation section of the combined search page as a card with a title, up to three
 * result rows, a divider and a "more" link. The first build inflates the card, and each later
 * build clears and refills its rows from the passed result list, so getCardView returns the same
 * root across calls. Params from setParams take effect only if set before build; they can lift the
 * three-row cap and hide the title, the more link and the divider. Row clicks open a
 * single-conversation search or a conversation list, and the more link opens the full conversation
 * search for the key.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.util.SearchUtil;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

public class ConversationSearchCard implements AllSearchActivity.ISearchCard {
    /**
     * Null means both options are on; when a map is set, both keys are expected to be present,
     * since their values are unboxed into booleans.
     */
    private Map<String, Boolean> params;

    /**
     * Param key: false hides the title, the more link and the divider.
     */
    public static String KEY_SHOW_TITLE_AND_MORE = "show_titile_and_more";
    /**
     * Param key: false lets every result become a row instead of at most three.
     */
    public static String KEY_NUMBER_LIMIT = "key_number_limit";
    static {
        ReportUtil.addClassCallTime(-535177480);
        ReportUtil.addClassCallTime(1278700632);
    }

    /**
     * Inflated on the first build that passes the null checks, and reused by every later call.
     */
    private LinearLayout root = null;

    private Object data = null;

    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);

    @Override
    public void build(final Activity context, Object object, LayoutInflater inflater, final String key) {
        // With any null argument the card is left unchanged, and root stays null if this is the
        // first call.
        if (context == null || object == null || inflater == null)
            return;

        boolean show_titile_and_moreShow;
        boolean numberLimitShow;
        if (params != null) {
            show_titile_and_moreShow = params.get(KEY_SHOW_TITLE_AND_MORE);
            numberLimitShow = params.get(KEY_NUMBER_LIMIT);
        } else {
            show_titile_and_moreShow = true;
            numberLimitShow = true;
        }
        if (root == null) {
            root = (LinearLayout) inflater.inflate(R.layout.wave_search_conversation_card, null);
        }

        LinearLayout linearLayout = (LinearLayout) root.findViewById(R.id.ll_conversation_list);
        List<AllSearchBaseResultData> allSearchBaseResultData = (List<AllSearchBaseResultData>) object;
        if (CollectionUtil.isEmpty(allSearchBaseResultData)) {
            // An empty list hides the whole card, title included.
            root.setVisibility(View.GONE);
        } else {
            // Old rows are cleared so that a repeated build replaces the rows instead of appending
            // to them.
            linearLayout.removeAllViews();
            int size = allSearchBaseResultData.size();
            // Caps the loop at three, e.g. 5 results give 3 rows. Null entries still count toward
            // the cap, so [null, a, b, c] gives rows for a and b only.
            if (numberLimitShow && size >= 3) {
                size = 3;
            }
            for (int i = 0; i < size; i++) {
                final AllSearchBaseResultData searchConversation = allSearchBaseResultData.get(i);
                if(searchConversation == null)
                    continue;
                // Each row is freshly inflated, so fields left unset below keep the layout's
                // defaults rather than another row's values.
                View view = inflater.inflate(R.layout.wave_all_search_conversation_list_item, null);
                ConverterImageView imageView = (ConverterImageView) view.findViewById(R.id.item_avatar);
                TextView viewConversationName = (TextView) view.findViewById(R.id.item_name);
                TextView viewConversationContent = (TextView) view.findViewById(R.id.item_content);
                TextView viewRemark = (TextView) view.findViewById(R.id.item_remark);

                // Same avatar rule as the list adapter: the "contact" and "tribe" markers pick
                // built-in drawables, and other paths are loaded as images.
                if (!TextUtils.isEmpty(searchConversation.getHeadPath())) {
                    if (searchConversation.getHeadPath().equals("contact")) {
                        imageView.setImageResource(R.drawable.wave_avatar_online);
                    } else if (searchConversation.getHeadPath().equals("tribe")) {
                        imageView.setImageResource(R.drawable.wave_avatar_qun_online);
                    } else {
                        imageService.bindImage(imageView, searchConversation.getHeadPath());
                    }
                }

                if (!TextUtils.isEmpty(searchConversation.getName())) {
                    viewConversationName.setText(WWAliUtil.getName(searchConversation.getName()));
                }

                if (!TextUtils.isEmpty(searchConversation.getContent())) {
                    SearchStrUtil.showHighlightText(searchConversation.getContent(), key, viewConversationContent);
                }
                if (!TextUtils.isEmpty(searchConversation.getRemarkName())) {
                    viewRemark.setVisibility(View.VISIBLE);
                    SearchStrUtil.showHighlightText("("+ searchConversation.getRemarkName() + ")", key, viewRemark);
                }

                // Looked up while the card is built, so malformed entries toast at build time; a
                // null result makes that row's click do nothing.
                final List<Message> messages = getMessages(searchConversation);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CollectionUtil.isEmpty(messages)) {
                            // One matched message opens that conversation's search; more than one
                            // opens a list for the key, scoped to the first message's conversation
                            // id.
                            if (messages.size() == 1) {
                                WWNavUtil.goConversationSearch(context, searchConversation.getConversationResultData());
                            } else {
                                String targetId = messages.get(0).getConversationId();
                                WWNavUtil.goConversationList(context, key, targetId);
                            }
                        }
                    }
                });
                linearLayout.addView(view);
            }
            TextView textView = (TextView) root.findViewById(R.id.tv_more_conversation);
            // Depends on the full list size, not the number of rows drawn. With 5 results the link
            // shows even when the cap is lifted and all 5 rows are present, unless the title
            // option hides it below.
            if (CollectionUtil.isEmpty(allSearchBaseResultData) || allSearchBaseResultData.size() <= 3) {
                textView.setVisibility(View.GONE);
            } else {
                if (allSearchBaseResultData.size() > 3) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WWNavUtil.goConversationMoreSearch(context, key);
                        }
                    });
                }
            }

            // Runs after the more-link logic, so turning this option off overrides a more link
            // that was just made visible.
            if (!show_titile_and_moreShow) {
                TextView textViewTitle = (TextView) root.findViewById(R.id.tv_conversation_title);
                textViewTitle.setVisibility(View.GONE);
                if (textView != null)
                    textView.setVisibility(View.GONE);
                View lineView = root.findViewById(R.id.view_line);
                if (lineView != null)
                 lineView.setVisibility(View.GONE);
            }

            // Set here because an earlier build with an empty list may have hidden the card.
            root.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same lookup as the list adapter: it returns the matched message list, or null with a toast
     * at the first missing level.
     */
    private List<Message> getMessages(AllSearchBaseResultData searchConversation) {
        if (searchConversation == null || searchConversation.getConversationResultData() == null) {
            ToastUtil.showToast("数据异常！");
            return null;
        }
        SearchUtil.MsgData data = (SearchUtil.MsgData) searchConversation.getConversationResultData().getExtra();
        if (data == null) {
            ToastUtil.showToast("数据异常!!");
            return null;
        }
        List<Message> messages = data.getMsgList();
        if (CollectionUtil.isEmpty(messages)) {
            ToastUtil.showToast("数据异常!!!");
            return null;
        }
        return messages;
    }

    @Override
    public View getCardView() {
        return root;
    }

    @Override
    public void setParams(Map<String, Boolean> params) {
        this.params = params;
    }

    @Override
    public int getSortIndex() {
        return 1;
    }
}
