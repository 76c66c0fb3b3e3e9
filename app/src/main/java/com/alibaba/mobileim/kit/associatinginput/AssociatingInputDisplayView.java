/*
 * Shows up to three suggested questions above the chat input, and sends one as a text message when
 * it is tapped. The constructor registers this object as the manager's request callback and as the
 * reply bar's send listener, and may send a first request. onAssociatingInputRequestRsp may first
 * show a guide dialog, then builds rows only when the response matches the current input and chat
 * partner. Rows carry their list index and the response as view tags, which the click listener
 * reads to send and report. hasInputNotifyShow links a display to the next send report, and
 * onDestroy drops the callback.
 */
package com.alibaba.mobileim.kit.associatinginput;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.gingko.presenter.associatinginput.AssociatingInputDataCache;
import com.alibaba.mobileim.gingko.presenter.associatinginput.AssociatingInputManager;
import com.alibaba.mobileim.gingko.presenter.associatinginput.AssociatingInputRequestCallback;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.widget.ChattingReplayBar;
import com.alibaba.mobileim.kit.selfhelpmenu.TBSMenuEvent;
import com.alibaba.mobileim.lib.model.associatinginput.AssociatingInputBean;
import com.alibaba.mobileim.ui.AssociatingInputGuideFragment;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AssociatingInputDisplayView implements AssociatingInputRequestCallback, ChattingReplayBar.OnMessageSendListener {
    private final UserContext userContext;
    private ChattingReplayBar chattingReplayBar;
    private ChattingFragment chattingFragment;
    private LinearLayout associatingInputContainer;
    /**
     * When false, the guide fragment is still prepared and the reply bar is set up again, but the
     * dialog is not shown.
     */
    private boolean showGuide = true;

    static {
        ReportUtil.addClassCallTime(-960983239);
        ReportUtil.addClassCallTime(482874132);
        ReportUtil.addClassCallTime(-1168533583);
    }

    /**
     * mainAccountToChat and the container are set before the request is made, and the callback is
     * registered before asyncRequest, so a reply can reach this instance.
     */
    public AssociatingInputDisplayView(ChattingFragment chattingFragment, View v, UserContext userContext, String toAccount) {
        this.chattingFragment = chattingFragment;
        chattingReplayBar = (ChattingReplayBar) chattingFragment.getChattingReplyBar();
        this.userContext = userContext;
        // The partner's main account id; requests, response matching and every event report use
        // it.
        mainAccountToChat = AccountUtils.getMainAccouintId(toAccount);
        associatingInputContainer = (LinearLayout) v.findViewById(R.id.associating_input_container);
        AssociatingInputManager.getInstance().setRequestCallback(this);
        requestForShowAssociatingInputGuide();
        chattingReplayBar.initAssociatingInput(toAccount, this);
        chattingReplayBar.setOnMessageSendListener(this);
    }

    /**
     * Requests suggestions with an empty keyword only when the partner id passes one of the two
     * AccountUtils checks, and only if this user's guide flag is unset or the cache holds no entry
     * for the partner.
     */
    private void requestForShowAssociatingInputGuide() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                chattingFragment.getContext());
        // The flag key is per logged-in user, and showAssociatingInputGuide reads the same key.
        String key = userContext.getLongUserId()
                + "_AssociatingInputGuide";
        if((AccountUtils.isCnhHupanUserId(mainAccountToChat)||AccountUtils.isCnTaobaoUserId(mainAccountToChat))){
            if(!sp.getBoolean(key, false)||AssociatingInputDataCache.getInstance().getItem(mainAccountToChat)==null) {
                AssociatingInputManager.getInstance().asyncRequest(mainAccountToChat, "");
            }
        }
    }

    private final String mainAccountToChat;
    /**
     * Set when rows are displayed, and cleared by onMessageSend or onMessageSendingCancel.
     */
    private boolean hasInputNotifyShow;
    /**
     * Passed to every event report and to the guide; it is null until setPageName is called.
     */
    private String pageName;

    @Override
    public void onAssociatingInputRequestRsp(Object rsp) {
        // A null response hides the container; any other response may trigger the guide before it
        // is matched against the input.
        AssociatingInputBean data = (AssociatingInputBean) rsp;
        if (data == null) {
            associatingInputContainer.setVisibility(View.GONE);
            return;
        }

        showAssociatingInputGuide();

        // Stale responses are dropped: rows are rebuilt only when the response's keyword equals
        // the current input text and its seller equals this chat's main account, and otherwise the
        // container is left as it was.
        String keyword = chattingReplayBar.getInputEditTextView().getText().toString();
        if (TextUtils.equals(data.getKeyword(), keyword) && TextUtils.equals(data.getSellerNick(), mainAccountToChat)) {
            if (data.getAssociatingInputList() == null || data.getAssociatingInputList().size() == 0) {
                associatingInputContainer.setVisibility(View.GONE);
                return;
            }
            // Paddings of 10 and 15 dp converted to pixels for the screen density.
            int padding = DensityUtil.dip2px(chattingFragment.getContext(), 10);
            int padding2 = DensityUtil.dip2px(chattingFragment.getContext(), 15);
            associatingInputContainer.setVisibility(View.VISIBLE);
            // Old rows are removed, so each matching response replaces the previous suggestions.
            associatingInputContainer.removeAllViews();
            associatingInputContainer.setBackgroundColor(Color.parseColor("#f4ffffff"));
            hasInputNotifyShow = true;
            int tempIndex = 0;
            // tempIndex counts only rows actually added and caps them at three.
            int listIndex = -1;
            for (AssociatingInputBean.Question item : data.getAssociatingInputList()) {
                listIndex++;
                if (TextUtils.isEmpty(item.getContent())) {
                    continue;
                }
                TextView text = new TextView(chattingFragment.getContext());
                text.setSingleLine(true);
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setTextColor(Color.parseColor("#666666"));
                SpannableString spannableString = generateHilightText(data, item.getContent());
                text.setText(spannableString);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                text.setPadding(padding, padding2, padding, padding2);
                text.setOnClickListener(textOnClickListener);
                // Each row carries its list position and the whole response as tags under two
                // fixed keys, and TextOnClickListener reads both back.
                text.setTag(305419896, listIndex);
                text.setTag(305419897, data);
                associatingInputContainer.addView(text);
                tempIndex++;
                // Stops after three entries or at the list end, so no divider follows the last
                // row; skipped empty items still count toward the list size, so the size check may
                // never match, and a divider left after the last row is removed below.
                if (tempIndex == 3 || tempIndex == data.getAssociatingInputList().size()) {
                    break;
                }
                View line = new View(chattingFragment.getContext());
                line.setBackgroundColor(Color.parseColor("#19000000"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                layoutParams.leftMargin = padding;
                associatingInputContainer.addView(line, layoutParams);
            }
            int childCount = associatingInputContainer.getChildCount();
            if (childCount > 0 && !(associatingInputContainer.getChildAt(childCount - 1) instanceof TextView)) {
                associatingInputContainer.removeViewAt(childCount - 1);
            }
            // The Show event is logged once per rebuilt list, with the partner's short id.
            TBSMenuEvent.doCustomClickEvent(pageName, "Page_Message_Button-Smartinput-Show", AccountUtils.getShortUserID(mainAccountToChat));
        }

    }

    /**
     * Must be set before a response arrives if the guide dialog should stay hidden.
     */
    public void setShowGuide(boolean value) {
        this.showGuide = value;
    }

    /**
     * Acts only while the per-user flag is unset and the fragment is attached to a live activity.
     * An existing guide is found by tag and dismissed if added. The reply bar and keyboard are
     * then hidden, the fragment is filled in and shown when showGuide allows, and the reply bar is
     * set up again for this partner.
     */
    private void showAssociatingInputGuide() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp);
        String key = userContext.getLongUserId() + "_AssociatingInputGuide";
        if (!sp.getBoolean(key, false)) {
            if (chattingFragment != null && !chattingFragment.getActivity().isFinishing() && chattingFragment.isAdded()) {
                AssociatingInputGuideFragment fragment = (AssociatingInputGuideFragment) chattingFragment.getActivity().getSupportFragmentManager().findFragmentByTag("AssociatingInputGuideFragment");
                if (fragment == null) {
                    fragment = AssociatingInputGuideFragment.newInstance(userContext);
                }
                fragment.setPageName(pageName);
                if (fragment.isAdded()) {
                    fragment.dismiss();
                }
                chattingReplayBar.hideReplyBar();
                chattingReplayBar.hideKeyBoard();
                fragment.setSellerNick(AccountUtils.getShortUserID(mainAccountToChat));
                fragment.setPageName(chattingFragment.getExtraUtPageName());
                if (showGuide)
                    fragment.show(chattingFragment.getActivity().getSupportFragmentManager(), "AssociatingInputGuideFragment");
                chattingReplayBar.initAssociatingInput(mainAccountToChat, this);
            }
        }
    }

    /**
     * Reads the typed text first, then hides the suggestions, clears the reply bar's edit text and
     * sends the tapped row's text, so both reports carry what the user had typed.
     */
    class TextOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view instanceof TextView) {
                String inputText = chattingFragment.getInputEditTextView().getText().toString();
                associatingInputContainer.setVisibility(View.GONE);
                YWMessage message = YWMessageChannel.createTextMessage(((TextView) view).getText().toString());
                chattingReplayBar.getEditText().setText("");
                chattingFragment.sendMessage(message);
                // The index is the row's position in the full list, skipped items included, as the
                // list lookup below expects.
                int index = (Integer) view.getTag(305419896);
                AssociatingInputBean bean = (AssociatingInputBean) view.getTag(305419897);
                Properties properties = new Properties();
                properties.put("nick", AccountUtils.getShortUserID(mainAccountToChat));
                properties.put("inputText", inputText);
                // msgIDs lists every suggestion id in the response, not only the rows shown,
                // joined by semicolons inside brackets, so ids 11, 12 and 13 give "[11;12;13]";
                // selID is the id at the tapped row's index.
                StringBuilder builder = new StringBuilder();
                builder.append("[");
                for (int i = 0; i < bean.getAssociatingInputList().size(); i++) {
                    AssociatingInputBean.Question question = bean.getAssociatingInputList().get(i);
                    if (i < bean.getAssociatingInputList().size() - 1) {
                        builder.append(question.getMsgId() + ";");
                    } else {
                        builder.append(question.getMsgId());
                    }
                }
                builder.append("]");
                properties.put("msgIDs", builder.toString());
                properties.put("selID", bean.getAssociatingInputList().get(index).getMsgId() + "");
                TBSMenuEvent.doCustomClickEvent(pageName, "Page_Message_Button-Smartinput-Click", properties);
                // A HasTips event is also sent on a tap, with the text typed before it as the
                // content.
                Properties properties2 = new Properties();
                properties2.put("sellerNick", AccountUtils.getShortUserID(mainAccountToChat));
                properties2.put("userId", userContext.getShortUserId());
                properties2.put("msgContent", inputText);
                TBSMenuEvent.doCustomClickEvent(pageName, "Page_Message_Button-Smartinput-HasTips", properties2);
            }

        }
    }

    /**
     * One listener is shared by every row, and it tells rows apart by their tags.
     */
    TextOnClickListener textOnClickListener = new TextOnClickListener();


    public void hideAssociatingInputContainer() {
        if (associatingInputContainer != null)
            associatingInputContainer.setVisibility(View.GONE);
    }

    /**
     * Unregisters this view from the manager so that later responses are no longer delivered to
     * it.
     */
    public void onDestroy() {
        AssociatingInputManager.getInstance().setRequestCallback(null);
    }

    // 圈出关键字
    private SpannableString generateHilightText(AssociatingInputBean data, String content) {
        // Joins the quoted analysis terms into one alternation pattern so each term matches
        // literally, then marks every match with the large blue style. For example, the terms
        // "ship" and "a.m." give \Qship\E|\Qa.m.\E.
        SpannableString span = new SpannableString(content);
        String match = "";
        for (int i = 0; i < data.getAnalysis().size(); i++) {
            if (i < data.getAnalysis().size() - 1) {
                match += Pattern.quote(String.valueOf(data.getAnalysis().get(i))) + "|";
            } else {
                match += Pattern.quote(String.valueOf(data.getAnalysis().get(i)));
            }
        }
        Pattern pattern = Pattern.compile(match);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            span.setSpan(new TextAppearanceSpan(chattingFragment.getContext(), R.style.blue_text_style_large), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public void setPageName(String name) {
        this.pageName = name;
    }

    @Override
    public void onMessageSend(String message) {
        // Only the first non-empty send after a display is reported, because the flag is cleared
        // here.
        if (hasInputNotifyShow && !TextUtils.isEmpty(message)) {
            hasInputNotifyShow = false;
            Properties properties2 = new Properties();
            properties2.put("sellerNick", AccountUtils.getShortUserID(mainAccountToChat));
            properties2.put("userId", userContext.getShortUserId());
            properties2.put("msgContent", message);
            TBSMenuEvent.doCustomClickEvent(pageName, "Page_Message_Button-Smartinput-HasTips", properties2);
        }
    }

    @Override
    public void onMessageSendingCancel() {
        // A cancelled send also clears the flag, so the next send is not reported as following the
        // suggestions.
        hasInputNotifyShow = false;
    }
}
