/*
 * Screen for creating a tribe whose name the user types. initView sets up the title bar's finish
 * action, which is enabled only while the name is non-empty. The name field is limited to
 * MAX_TRIBE_NAME_COUNT characters and rejects emoji input; a cloud-recent-messages switch starts
 * checked. createTribe maps mType, taken from the intent and defaulting to CHATTING_TRIBE, to a
 * tribe type. It sends the name, the creator as sole member, headUrl and the switch state. After
 * success, users preselected in the intent are invited; then the chat opens, a finish broadcast is
 * sent, and the activity closes. On a create error a toast appears and the screen stays open for
 * another attempt.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.mobileim.TribeBaseActivity;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;
import com.alibaba.mobileim.tribeinfo.TribeErrorToast;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.NetworkUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.menuitem.CoMenuSwitchView;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateTribeActivity extends TribeBaseActivity {

    private final static String TAG = "CreateTribeActivity";
    private Activity mContext;
    /**
     * Retries chosen from the invite-failure dialog, at most four before the retry button is
     * withheld. It is reset to 0 when the user chooses to enter the tribe.
     */
    private int inviteMemberToTribeTimes = 0;
    private YWIMKit ywimKit;
    private YWIMCore ywimCore;
    private ProgressDialog mProgressView;
    private CoMenuSwitchView mCloudRecentMsgsSwitch;
    /**
     * Keys are the user ids to invite after creation; the values are not read. This stays empty
     * unless the intent supplies PRE_SELECTED_IDS.
     */
    private HashMap<String, Integer> mSelectIds = new HashMap<>();

    public static final String PRE_SELECTED_IDS = "pre_selected_ids";

    public static final String CREATE_TRIBE_TYPE = "CREATE_TRIBE_TYPE";

    /**
     * Compared against the type values in createTribe. A value matching none of the four branches
     * leaves the tribe type unset.
     */
    private int mType = YWTribeType.CHATTING_TRIBE.type;

    private EditComponent mTribeNameEditComponent;

    private CoTitleBar coTitleBar;

    private TextAction textAction;

    private String headUrl;

    static {
        ReportUtil.addClassCallTime(1997181665);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        this.setTheme(R.style.Aliwx_ContentOverlay);
        setContentView(R.layout.aliwx_create_tribe_activity);
        setTitleTheme();
        if (getIntent() != null && getIntent().hasExtra(PRE_SELECTED_IDS)) {
            mSelectIds = (HashMap<String, Integer>) getIntent().getSerializableExtra(PRE_SELECTED_IDS);
        }
        if (getIntent() != null && getIntent().hasExtra(CREATE_TRIBE_TYPE)) {
            mType = getIntent().getIntExtra(CREATE_TRIBE_TYPE, YWTribeType.CHATTING_TRIBE.type);
        }
        ywimKit = getIMKit();
        ywimCore = ywimKit.getIMCore();


        initView();

    }

    @Override
    protected void setBackListener() {
        // The keyboard is hidden before finishing while the activity window is still valid.
        coTitleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 返回按钮
                hideKeyBoard();
                finish();
            }
        });
    }

    /**
     * 隐藏键盘
     */
    @Override
    protected void hideKeyBoard() {
        // Uses the focused view's window token; if no view has focus, the keyboard is left as is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initView() {
        coTitleBar = (CoTitleBar) findViewById(R.id.cotitle);
        setBackListener();
        coTitleBar.setTitle(getString(R.string.aliwx_tribe_create_tribe_title));

        textAction = new TextAction(R.string.create_tribe_finish);
        coTitleBar.addRightAction(textAction);
        // The action starts disabled and is switched on by the text watcher once a name is typed.
        textAction.setEnabled(false);
        textAction.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTribe();
            }
        });

        mTribeNameEditComponent = (EditComponent) findViewById(R.id.tribe_name_edit_component);
        mTribeNameEditComponent.setHint(R.string.aliyw_tribe_name_edit_hint);
        mTribeNameEditComponent.setMaxLength(CreateRoomActivity.MAX_TRIBE_NAME_COUNT, true);
        // The emoji filter runs first, then the LengthFilter cuts input so the text stays within
        // 20 chars.
        InputFilter [] filters = {emojiFilter, new InputFilter.LengthFilter(CreateRoomActivity.MAX_TRIBE_NAME_COUNT)};
        mTribeNameEditComponent.setFilters(filters);
        mTribeNameEditComponent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text enables finishing, including a name made only of spaces.
                textAction.setEnabled(editable.length() > 0);
            }
        });

        mCloudRecentMsgsSwitch = (CoMenuSwitchView)findViewById(R.id.cloud_recent_msgs);
        // The switch starts checked; its state is read only when createTribe builds the request.
        mCloudRecentMsgsSwitch.setChecked(true);
    }


 /**
  * Returning "" drops the whole inserted text if any char in the source matches, and null accepts
  * the insertion unchanged. Example: pasting "ab" followed by U+2600 drops all three chars, not
  * just the symbol.
  */
 InputFilter emojiFilter = new InputFilter() {

    // Matches surrogate pairs from U+1F000 to U+1F7FF and BMP symbols from U+2600 to U+27FF.
    Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {

        // The match runs over the entire source, not only the start..end range the framework
        // passes in.
        Matcher emojiMatcher = emoji.matcher(source);

        if ( emojiMatcher.find()) {
            return "";
        }
        return null;
    }

 };

    public void showProgress() {
        // Disables the finish action and name field while the request runs, so a second tap cannot
        // send another create.
        textAction.setEnabled(false);
        mTribeNameEditComponent.setEnabled(false);
        if (mProgressView == null) {
            mProgressView = new ProgressDialog(this);
            String progress = getResources().getString(R.string.create_tribe_progress);
            mProgressView.setMessage(progress);
            mProgressView.setIndeterminate(true);
            mProgressView.setCancelable(true);
            mProgressView.setCanceledOnTouchOutside(false);
        }
        mProgressView.show();
    }

    public void cancelProgress() {
        // Re-enables the finish action and name field so the user can edit and submit again.
        textAction.setEnabled(true);
        mTribeNameEditComponent.setEnabled(true);
        if (null != mProgressView && mProgressView.isShowing()) {
            mProgressView.dismiss();
        }
    }

    private void createTribe() {
        showProgress();
        final String tribeName = mTribeNameEditComponent.getText();
        final String imUserId = ywimCore.getLoginUserId();
        YWTribeCreationParam tribCreationParam = new YWTribeCreationParam();
        // Only CHATTING_TRIBE sets a check mode (ID verification). For example, mType equal to
        // CHATTING_GROUP.type sets just the type, and the service default applies for
        // verification.
        if (mType ==  YWTribeType.CHATTING_TRIBE.type) {
            tribCreationParam.setTribeType(YWTribeType.CHATTING_TRIBE);
            tribCreationParam.setCheckmode(YWTribeCheckMode.ID_VERIFICATION.type);
        } else if (mType ==  YWTribeType.CHATTING_ENTERPRISE.type) {
            tribCreationParam.setTribeType(YWTribeType.CHATTING_ENTERPRISE);
        } else if (mType ==  YWTribeType.CHATTING_GROUP.type) {
            tribCreationParam.setTribeType(YWTribeType.CHATTING_GROUP);
        } else if (mType ==  YWTribeType.CHATTING_WORK.type) {
            tribCreationParam.setTribeType(YWTribeType.CHATTING_WORK);
        }

        tribCreationParam.setTribeName(tribeName);
        List<String> users = new ArrayList<String>();
        users.add(imUserId);
        tribCreationParam.setUsers(users);

        tribCreationParam.setHeadImageUrl(headUrl);

        // Sends the switch's current state with the create request.
        tribCreationParam.setCloudRecentMsgsFlag(mCloudRecentMsgsSwitch.isChecked());
        ywimCore.getTribeService().createTribe(new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                // Here the first result is cast to YWTribe.
                final YWTribe Tribe = (YWTribe) result[0];
                WxLog.d(TAG, "onSuccess: createTribe" + Tribe.getTribeId());
                //如果有选择人 直接邀请成员
                if (null != mSelectIds && !mSelectIds.isEmpty()) {
                    List<String> idsString = new ArrayList<>();
                    for (String userId : mSelectIds.keySet()) {
                        idsString.add(userId);
                    }
                    inviteMemberToTribe(Tribe, idsString);
                } else {
                    // After 200 ms on the main looper, the chat is opened before the finish
                    // broadcast is sent, and then this activity closes.
                    final Handler uiHandler = new Handler(Looper.getMainLooper());
                    uiHandler.postDelayed(new Runnable() {
                        public void run() {
                            cancelProgress();
                            startTribeChatActivity(Tribe);
                            Intent end = new Intent("broadcastActionFinishActivity");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(end);
                            finish();
                        }
                    }, 200);

                }
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(final int code, String error) {
                WxLog.d(TAG, "create Tribe onError: code " + code + " info = " + error);
                // Posted to the main looper because cancelProgress changes views. The activity is
                // not finished, so the typed name is kept for a retry.
                final Handler uiHandler = new Handler(Looper.getMainLooper());
                uiHandler.post(new Runnable() {
                    public void run() {
                        cancelProgress();
                        TribeErrorToast.show(mContext, mContext.getString(R.string.aliyw_tribe_create_tribe), code);
                    }
                });
            }
        }, tribCreationParam);

    }

    private void startTribeChatActivity(YWTribe tribe) {
        // Looks up an existing conversation for the tribe, or creates one if none is found.
        YWConversation conversation = ywimCore.getConversationManager().getTribeConversation(tribe.getTribeId());
        if (conversation == null) {
            conversation = ywimCore.getConversationManager().getConversationCreater().createTribeConversation(tribe.getTribeId());
        }
        this.startActivity(getTribeIntent(mContext, conversation.getConversationId()));
    }

    public Intent getTribeIntent(Context context, String conversationId) {
        // Strips "tribe" from the conversation id to get the number, e.g. "tribe678" gives 678.
        // Any other leftover text makes Long.valueOf throw.
        String tribeIdStr = conversationId.replace("tribe","");
        long tribeId = Long.valueOf(tribeIdStr);

        Intent chattingIntent = ywimKit.getTribeChattingActivityIntent(tribeId);
        // CLEAR_TOP removes activities above an existing chat screen for this intent.
        chattingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return chattingIntent;
    }

    /**
     * Unlike CreateRoomActivity, no tribe type is passed to inviteMembers. With no network the
     * progress dialog is closed and the new tribe's chat opens without inviting members.
     */
    private void inviteMemberToTribe(final YWTribe Tribe, final List<String> idsString) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, this);
            // Posted to the main looper because cancelProgress touches views; the order matches
            // the no-invite success path.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    cancelProgress();
                    startTribeChatActivity(Tribe);
                    Intent end = new Intent("broadcastActionFinishActivity");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(end);
                    finish();
                }
            });
            return;
        }
        ywimCore.getTribeService().inviteMembers(new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                final Handler uiHandler = new Handler(Looper.getMainLooper());
                // Posts to the main looper, where the success toast is shown and the same
                // open-chat, broadcast and finish steps run.
                uiHandler.post(new Runnable() {
                    public void run() {
                        cancelProgress();
                        IMNotificationUtils.getInstance().showToast(R.string.create_tribe_and_invite_success, mContext);
                        startTribeChatActivity(Tribe);
                        Intent end = new Intent("broadcastActionFinishActivity");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(end);
                        finish();
                    }
                });

            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(final int code, String error) {
                WxAlertDialog.Builder builder = new WxAlertDialog.Builder(mContext);
                // The error dialog is built directly in the callback. Choosing to enter the tribe
                // opens the chat but does not finish this activity here.
                builder.setTitle(mContext.getString(R.string.kit_invite_member_failed)).setPositiveButton(mContext.getString(R.string.kit_in_tribe), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                /**
                                 * 重新进入讨论组，需要重置inviteMemberToTribeTimes
                                 */
                                inviteMemberToTribeTimes = 0;
                                startTribeChatActivity(Tribe);
                            }
                        });
                // The same limit as the room screen: retries at counts 0 through 3, none once the
                // count reaches 4.
                if (inviteMemberToTribeTimes <= 3) {
                    builder.setNegativeButton(mContext.getString(R.string.kit_retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A retry reuses the same id list and goes through the network check
                            // again.
                            inviteMemberToTribe(Tribe, idsString);
                            inviteMemberToTribeTimes++;
                        }
                    });
                }
                // The message shows the service's error text and the numeric code.
                builder.setMessage(error + " :　" + code);
                builder.create().show();
            }
        }, Tribe.getTribeId(), idsString);
    }


}
