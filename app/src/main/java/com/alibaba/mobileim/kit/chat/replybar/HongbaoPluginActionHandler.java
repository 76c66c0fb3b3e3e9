/*
 * Handles the reply bar's red-envelope item. It resolves a page name for click tracking, sets a
 * one-time flag in preferences that triggers a grid refresh on the first click, and checks a
 * per-user server state held in the HongbaoPrefs preferences. When that state is not 1, only a
 * toast is shown. Otherwise, non-tribe conversations get a ChooseHongBaoTypeDialogFragment shown
 * on the hosting activity, and tribe conversations launch SendHongbaoActivity with a type and
 * receiver id. extraUtPageName is recomputed on every execute call.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.widget.GridViewAdapter;
import com.alibaba.mobileim.kit.chat.widget.GridViewFragment;
import com.alibaba.mobileim.ui.hongbao.SendHongbaoActivity;
import com.alibaba.mobileim.ui.hongbao.carehongbao.ChooseHongBaoTypeDialogFragment;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HongbaoPluginActionHandler implements YWReplyBarPluginItemHandler{

    private final ChattingFragment fragment;
    private final UserContext userContext;
    private final GridViewAdapter gridViewAdapter;
    private NormalChattingDetailPresenter presenter;
    private GridViewFragment gridViewFragment;
    private final ReplyBarItem replyBarItem;
    /**
     * Not set by the constructor; filled in at the start of each execute call.
     */
    private String extraUtPageName;

    static {
        ReportUtil.addClassCallTime(1130880801);
        ReportUtil.addClassCallTime(1677329869);
    }

    public HongbaoPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment fragment, UserContext userContext,
                                      GridViewAdapter gridViewAdapter, NormalChattingDetailPresenter presenter, GridViewFragment gridViewFragment){
        this.replyBarItem = replyBarItem;
        this.fragment = fragment;
        this.userContext = userContext;
        this.gridViewAdapter = gridViewAdapter;
        this.presenter = presenter;
        this.gridViewFragment = gridViewFragment;
    }

    @Override
    public void execute() {
        // The page name is taken first from the fragment arguments, then from the activity, and
        // finally defaults to "Chat" when there is no activity. The fragment must have been
        // created with arguments, since getArguments() is dereferenced directly.
        extraUtPageName = fragment.getArguments().getString("extraUtPageName");
        if(extraUtPageName == null && fragment.getActivity() != null ) //可尝试从Activity中获取pageName
            extraUtPageName = IMUtil.getActivityPageName(fragment.getActivity());
        else if (extraUtPageName == null && fragment.getActivity() == null)
            extraUtPageName = "Chat";

        UTWrapper.controlClick(extraUtPageName, "Plugin_Hongbao");
        // HONGBAO_ITEM_NEW2 makes this block run once per preference store: the first click stores
        // true and asks the grid fragment to rebuild through initExpandGridView, and later clicks
        // skip it.
        boolean flag=IMPrefsTools.getBooleanPrefs(fragment.getActivity(), "HONGBAO_ITEM_NEW2", false);
        if(!flag){
            IMPrefsTools.setBooleanPrefs(fragment.getActivity(), "HONGBAO_ITEM_NEW2", true);
            if(gridViewFragment != null)
                gridViewFragment.initExpandGridView();
        }

        SharedPreferences settings = IMPrefsTools.getPreferences(
                IMChannel.getApplication(), "HongbaoPrefs");
        // 从服务器请求是否有升级版本的提示和入口
        int serverState = settings.getInt(userContext.getShortUserId()
                + "HongbaoServerCreateEnableState", 0);
        if (serverState != 1) {
            String serverMsg = settings.getString(userContext.getShortUserId()
                    + "HongbaoServerCreateMsgState", "");
            // A server-supplied message is shown when present; an empty or missing one falls back
            // to the built-in upgrade text.
            if (!TextUtils.isEmpty(serverMsg)) {
                Toast.makeText(fragment.getActivity(), serverMsg,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(fragment.getActivity(),
                        fragment.getString(R.string.aliwx_hongbao_upgrade_msg),
                        Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if(presenter.getConversation().getConversationType() != YWConversationType.Tribe){
            // This local variable shadows the fragment field, which is why the chat fragment is
            // reached through this.fragment inside this branch.
            ChooseHongBaoTypeDialogFragment fragment = new ChooseHongBaoTypeDialogFragment();
            fragment.init(userContext, presenter.getConversation().getConversationType(), presenter.getConversation().getConversationId(), this.fragment.getArguments());
            fragment.showDialogFragment(this.fragment.getActivity().getSupportFragmentManager(), "ChooseHongBaoTypeDialogFragment");
        }else {
            // Reached only for tribe conversations, so the receiver id comes from the extraTribeId
            // argument rather than the conversation id.
            Intent intent = new Intent(this.fragment.getActivity(),
                    SendHongbaoActivity.class);
            intent.putExtra("user_context", userContext);
            YWConversationType type = presenter.getConversation().getConversationType();
            if (type == YWConversationType.P2P) {
                intent.putExtra("HONGBAO_TYPE", 1);
                intent.putExtra("HONGBAO_RECEIVER_ID", presenter.getConversation().getConversationId());
            } else if (type == YWConversationType.SHOP) {
                intent.putExtra("HONGBAO_TYPE", 1);
                intent.putExtra("HONGBAO_RECEIVER_ID", presenter.getConversation().getConversationId());
            } else if (type == YWConversationType.Tribe) {
                intent.putExtra("HONGBAO_TYPE", 2);
                Bundle bundle = this.fragment.getArguments();
                // Without arguments, no receiver id is put on the intent. With a bundle that lacks
                // the key, getLong yields 0.
                if (bundle != null) {
                    long tribeId = bundle.getLong("extraTribeId");
                    intent.putExtra("HONGBAO_RECEIVER_ID", tribeId);
                }
            }
            this.fragment.getActivity().startActivity(intent);
        }
    }
}
