/*
 * Backs a tribe chat detail screen. It asks the tribe manager whether the current user still
 * belongs to the tribe. If the tribe is gone or the user is no longer a member, it shows a notice,
 * deletes the conversation and quits the tribe. It also listens on the conversation's message
 * loader for tribe-quit events, which show the same notice. init must run before handleMySelfInfo,
 * and onDestroy removes the listener that handleMySelfInfo adds. Confirming the notice ends the
 * activity with a result that flags the kick.
 */
package com.alibaba.mobileim.xplugin.tribe;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.lib.presenter.conversation.ITribeConversation;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeChattingDetailPresenter;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class XTribeChattingDetailPresenterImpl implements IXTribeChattingDetailPresenter {

    static {
        ReportUtil.addClassCallTime(1356650670);
        ReportUtil.addClassCallTime(-912182539);
    }

    /**
     * The onError work is posted here rather than run on the callback's own thread.
     */
    protected Handler handler;
    protected Activity context;
    protected YWConversation mConversation;
    protected YWConversationManager mConversationManager;
    private YWIMKit imkit;

    @Override
    public void init(Activity context, YWConversation conversation, YWConversationManager conversationManager, YWIMKit imKit, Handler handler) {
        this.context = context;
        this.mConversation = conversation;
        this.mConversationManager = conversationManager;
        this.imkit = imKit;
        this.handler = handler;
    }

    @Override
    public void handleMySelfInfo(int type, long id) {
        // Only tribe conversations query membership; other types skip straight to registering the
        // listener.
        if (type == YWConversationType.Tribe.getValue()) {
            final long tribeId = id;
            // Fetched from the account on each call and held final so the posted runnable can call
            // quitTribe on it.
            final IXTribeManager tribeManager = imkit.getAccount()
                    .getWXTribeManager();
            // With no tribe manager, the membership check is skipped silently.
            if (tribeManager != null) {
                tribeManager.getMySelfInfoInTribe(tribeId,
                        new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                            }

                            @Override
                            public void onError(final int code, String info) {
                                // 1: 群不存在, 9: 自己不在群中
                                if (code == 9 || code == 1) {
                                    // 群为null等情况,视为被踢
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Code 1 picks the tribe-not-found text; code 9 falls
                                            // through to the not-a-member text.
                                            if (code == 1) {
                                                showKickDialog(context.getString(R.string.search_tribe_not_found));
                                            } else {
                                                showKickDialog(context.getString(R.string.tribe_me_not_exist));
                                            }
                                            // Runs right after the dialog is shown; the activity
                                            // stays open until the user confirms.
                                            mConversationManager.deleteConversation(mConversation);
                                            tribeManager.quitTribe(tribeId);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
            }
        }
        // Registered on every call whenever a conversation exists, whatever its type, so onDestroy
        // must undo it.
        if (mConversation != null)
            mConversation.getMessageLoader().addMessageListener(mTribeConversationListener);
    }

    private ITribeConversation.ITribeConversationListener mTribeConversationListener = new ITribeConversation.ITribeConversationListener() {

        @Override
        public void onInputStatus(byte status) {

        }

        @Override
        public void onItemComing() {

        }

        @Override
        public void onItemUpdated() {

        }

        @Override
        public void onTribeQuit(String statusCode) {
            // The quit status text becomes the dialog message exactly as given.
            showKickDialog(statusCode);
        }
    };

    @Override
    public void showKickDialog(String statusCode) {
        if (!(context == null || context.isFinishing())){
            // The dialog is built once and reused, so later calls reshow it with the message from
            // the first call.
            if (alertDialog == null) {
                int confirm = R.string.aliwx_confirm;
                alertDialog = new WxAlertDialog.Builder(context, 1010, null, null).setTitle(context.getString(R.string.kit_notice)).setMessage(statusCode)
                        .setNegativeButton(confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent();
                                intent.putExtra("kick", true);
                                context.setResult(Activity.RESULT_OK, intent);
                                context.finish();
                            }
                        }).create();
            }
            alertDialog.show();
        }
    }


    /**
     * Null until the first showKickDialog call that finds a live activity.
     */
    private Dialog alertDialog;

    @Override
    public void onDestroy() {
        // Pairs with the listener added in handleMySelfInfo and relies on init having supplied a
        // non-null conversation.
        mConversation.getMessageLoader().removeMessageListener(mTribeConversationListener);
    }
}
