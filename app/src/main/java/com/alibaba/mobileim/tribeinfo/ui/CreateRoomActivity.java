/*
 * Creates a discussion group as soon as the activity starts; the only UI is a progress dialog.
 * onCreate builds a group name from the logged-in user's id and the short ids of users preselected
 * in the intent, cut to MAX_TRIBE_NAME_COUNT characters. createRoom then asks the tribe service
 * for a CHATTING_GROUP with only the current user and no join verification. On success,
 * preselected users are invited through inviteMemberToTribe, and gotoChattingActivity opens the
 * group chat and finishes this activity. On failure, an error toast is shown and the activity
 * finishes.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.mobileim.TribeBaseActivity;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;
import com.alibaba.mobileim.tribeinfo.TribeErrorToast;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.NetworkUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreateRoomActivity extends TribeBaseActivity {

    /**
     * Upper bound, in chars, for the generated room name; CreateTribeActivity also uses it as the
     * input limit for tribe names.
     */
    public static final int MAX_TRIBE_NAME_COUNT = 20;

    private final static String TAG = "CreateRoomActivity";
    private Activity mContext;
    /**
     * Number of retries the user has chosen from the invite-failure dialog. The retry button is
     * offered while this is at most 3, so after four retries a fifth failure offers only entering
     * the group.
     */
    private int inviteMemberToTribeTimes = 0;
    private YWIMKit ywimKit;
    private YWIMCore ywimCore;
    private ProgressDialog mProgressView;
    /**
     * Keys are the user ids to invite after creation; the values are not read here. This stays an
     * empty map unless the intent carries PRE_SELECTED_IDS.
     */
    private HashMap<String, Integer> mSelectIds = new HashMap<>();

    public static final String PRE_SELECTED_IDS = "pre_selected_ids";

    static {
        ReportUtil.addClassCallTime(261370374);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        this.setTheme(R.style.Aliwx_TranslucentTheme);
        setContentView(R.layout.aliwx_create_room_activity);
        setTitleTheme();
        if (getIntent() != null && getIntent().hasExtra(PRE_SELECTED_IDS)) {
            mSelectIds = (HashMap<String, Integer>) getIntent().getSerializableExtra(PRE_SELECTED_IDS);
        }
        ywimKit = getIMKit();
        ywimCore = ywimKit.getIMCore();
        StringBuilder sb = new StringBuilder();
        String selfId = ywimCore.getLoginUserId();
        sb.append(selfId);
        // Each id is inserted right after the self id, so later ids come first: with self "me" and
        // ids a then b, the name goes "me、a" and then "me、b、a". The order depends on HashMap
        // iteration.
        for (String id : mSelectIds.keySet()) {
            String str = "、" + AccountUtils.getShortUserID(id);
            sb.insert(selfId.length(), str);
        }
        String roomName = sb.toString();
        // Example: a 25-char name keeps only its first 20 chars. The cut may fall inside an id.
        if (sb.length() > MAX_TRIBE_NAME_COUNT) {
            roomName = sb.substring(0, MAX_TRIBE_NAME_COUNT);
        }
        createRoom(roomName);
    }

    /**
     * Creates the dialog once and reuses it on later calls. Back can cancel it, but no cancel
     * listener is set, so cancelling only hides the dialog and the create request goes on.
     */
    public void showProgress() {
        if (mProgressView == null) {
            mProgressView = new ProgressDialog(this);
            String progress = getResources().getString(R.string.create_room_progress);
            mProgressView.setMessage(progress);
            mProgressView.setIndeterminate(true);
            mProgressView.setCancelable(true);
            mProgressView.setCanceledOnTouchOutside(false);
        }
        mProgressView.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so it can be called
     * from any outcome path.
     */
    public void cancelProgress() {
        if (null != mProgressView && mProgressView.isShowing()) {
            mProgressView.dismiss();
        }
    }

    private void createRoom(final String name) {
        showProgress();
        final String imUserId = ywimCore.getLoginUserId();
        YWTribeCreationParam tribCreationParam = new YWTribeCreationParam();
        tribCreationParam.setTribeType(YWTribeType.CHATTING_GROUP);
        tribCreationParam.setTribeName(name);
        List<String> users = new ArrayList<>();
        users.add(imUserId);
        // Only the creator is sent as a member; preselected users are added afterwards by a
        // separate invite call.
        tribCreationParam.setUsers(users);
        tribCreationParam.setCheckmode(YWTribeCheckMode.NO_VERIFICATION.type);
        ywimCore.getTribeService().createTribe(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The tribe service is expected to pass the created tribe as the first result.
                final IXTribeItem Tribe = (IXTribeItem) result[0];
                WxLog.d(TAG, "onSuccess: createTribe" + Tribe.getTribeId());
                //如果有选择人 直接邀请成员
                if (null != mSelectIds && !mSelectIds.isEmpty()) {
                    List<String> idsString = new ArrayList<>();
                    for (String userId : mSelectIds.keySet()) {
                        idsString.add(userId);
                    }
                    inviteMemberToTribe(Tribe, idsString);
                } else {
                    gotoChattingActivity(Tribe);
                }
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(final int code, String error) {
                WxLog.d(TAG, "create Tribe onError: code " + code + " info = " + error);
                // The work is posted to the main looper because it touches the dialog and finishes
                // the activity.
                final Handler uiHandler = new Handler(Looper.getMainLooper());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cancelProgress();
                        TribeErrorToast.show(mContext, getString(R.string.kit_create_discussion_group), code);
                        // This activity has no screen of its own, so it closes after a failed
                        // create.
                        CreateRoomActivity.this.finish();
                    }
                });
            }
        }, tribCreationParam);

    }

    /**
     * 跳转到讨论组聊天界面
     */
    private void gotoChattingActivity(final IXTribeItem Tribe) {
        // Runs on the main looper after 200 ms. It dismisses the dialog, sends the local
        // "broadcastActionFinishActivity" broadcast to listeners of that action, opens the chat,
        // and finishes. Every success and give-up path ends here.
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.postDelayed(new Runnable() {
            public void run() {
                cancelProgress();
                Intent end = new Intent("broadcastActionFinishActivity");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(end);
                startTribeChatActivity(Tribe);
                finish();
            }
        }, 200);
    }

    private void startTribeChatActivity(YWTribe tribe) {
        // Reuses an existing conversation for the tribe, or creates one if none is known yet.
        YWConversation conversation = ywimCore.getConversationManager().getTribeConversation(tribe.getTribeId());
        if (conversation == null) {
            conversation = ywimCore.getConversationManager().getConversationCreater().createTribeConversation(tribe.getTribeId());
        }
        this.startActivity(getTribeIntent(mContext, conversation.getConversationId()));
    }

    public Intent getTribeIntent(Context context, String conversationId) {
        // Derives the numeric id by removing "tribe" from the conversation id, e.g. "tribe12345"
        // gives 12345. Long.valueOf throws NumberFormatException if any non-digit text remains.
        String tribeIdStr = conversationId.replace("tribe","");
        long tribeId = Long.valueOf(tribeIdStr);

        Intent chattingIntent = ywimKit.getTribeChattingActivityIntent(tribeId);
        // CLEAR_TOP closes any activities above an existing chat screen for this intent, so that
        // chat comes to the front.
        chattingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return chattingIntent;
    }


    private void inviteMemberToTribe(final IXTribeItem Tribe, final List<String> idsString) {
        // With no network a toast is shown and the created group's chat is opened without the
        // invites.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, this);
            gotoChattingActivity(Tribe);
            return;
        }
        // The group type is passed along with the tribe id and the list of invitees.
        ywimCore.getTribeService().inviteMembers(new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                gotoChattingActivity(Tribe);
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(final int code, String error) {
                WxAlertDialog.Builder builder = new WxAlertDialog.Builder(mContext);
                // Whichever button is shown, "enter group" always opens the chat with whatever
                // members were added.
                builder.setTitle(getString(R.string.kit_add_discussion_group_members_failed)).setPositiveButton(getString(R.string.kit_in_discussion_group), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gotoChattingActivity(Tribe);
                            }
                        });
                if (inviteMemberToTribeTimes <= 3) {
                    builder.setNegativeButton(getString(R.string.kit_re_add_members), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A retry reuses the same id list. The counter is raised after the
                            // async call has been started.
                            inviteMemberToTribe(Tribe, idsString);
                            inviteMemberToTribeTimes++;
                        }
                    });
                }
                // The dialog shows the service's error text followed by the numeric code.
                builder.setMessage(error + " :　" + code);
                builder.create().show();
            }
        }, Tribe.getTribeId(), idsString, YWTribeType.CHATTING_GROUP);
    }


}
