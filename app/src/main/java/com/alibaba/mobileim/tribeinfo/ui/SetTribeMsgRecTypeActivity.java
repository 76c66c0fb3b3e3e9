/*
 * Shows a screen where the user picks how messages from one tribe are handled: received with
 * alerts, received silently, or not received. The current type arrives in the launching intent and
 * is mirrored onto a radio group. Each new selection is sent to the tribe service; success closes
 * the screen, while failure or no network puts the radio group back. The back handlers return the
 * current type to the caller as the activity result code. A tribe listener, registered in onCreate
 * and removed in onDestroy, reacts when this tribe is disbanded, the user loses the manager role,
 * or the user is removed.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.IdRes;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.mobileim.TribeBaseActivity;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMsgRecType;
import com.alibaba.mobileim.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribeinfo.TribeErrorToast;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.menuitem.CoMenuRadioGroup;
import com.taobao.qui.component.titlebar.CoTitleBar;

public class SetTribeMsgRecTypeActivity extends TribeBaseActivity implements RadioGroup.OnCheckedChangeListener {
    private Context mContext;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private IYWTribeService mTribeService;
    private YWTribe mTribe;
    private UserContext mUserContext;
    /**
     * Current reception type, also used as the activity result code. After onCreate it changes
     * only through initMsgRecTypeView.
     */
    private int mRecTribeMsgType;
    private long mTribeId;


    private IYWTribeChangeListener mTribeChangeListener;
    private CoTitleBar coTitleBar;
    private CoMenuRadioGroup msgRecRadioGroup;

    static {
        ReportUtil.addClassCallTime(223924804);
        ReportUtil.addClassCallTime(857035287);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Aliwx_ContentOverlay);
        setContentView(R.layout.activity_set_tribe_msg_rec_type);
        setTitleTheme();
        Intent intent = getIntent();
        // Missing extras fall back to 0 for both the type and the tribe id.
        mUserContext = intent.getParcelableExtra("user_context");
        mRecTribeMsgType = intent.getIntExtra("tribe_msg_rec_type", 0);
        mTribeId = intent.getLongExtra("tribe_id", 0);
        mTribeService = getIMKit().getTribeService();
        // The tribe looked up here is the object passed to every block, unblock or silent-receive
        // request.
        mTribe = mTribeService.getTribe(mTribeId);
        initTribeChangeListener();
        initView();
        mContext = this;
    }

    private void initView() {
        coTitleBar = (CoTitleBar) findViewById(R.id.cotitle);
        coTitleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code is the reception type itself, so the caller reads the chosen
                // type from the result code.
                setResult(mRecTribeMsgType);
                SetTribeMsgRecTypeActivity.this.finish();
            }
        });
        coTitleBar.setTitle(getResources().getString(R.string.tribe_message_status));
        msgRecRadioGroup = (CoMenuRadioGroup) findViewById(R.id.msg_rec_set_radio_group);
        // The listener is attached before the initial check, so that check also reaches
        // onCheckedChanged. It returns early because the type already matches.
        msgRecRadioGroup.setOnCheckedChangeListener(this);
        initMsgRecTypeView(mRecTribeMsgType);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (checkedId == R.id.receive_and_remind) {
            //设置接收并提醒
            modifyTribeMsgRecType(YWTribeMsgRecType.RECEIVE_AND_REMIND.type);
        } else if (checkedId == R.id.only_receive) {
            //设置接收不提醒
            modifyTribeMsgRecType(YWTribeMsgRecType.ONLY_RECEIVE.type);
        } else if (checkedId == R.id.not_receive) {
            modifyTribeMsgRecType(YWTribeMsgRecType.NOT_RECEIVE.type);
        }
    }


    private void modifyTribeMsgRecType(int msgRecType) {
        // initMsgRecTypeView stores the type before checking the button. The callback that check
        // triggers therefore lands here and sends no request, which keeps resets from starting a
        // new one.
        if (mRecTribeMsgType == msgRecType) {
            return;
        }
        // With no network, no request is sent and no progress dialog is shown. The radio button
        // is set back to the option matching mRecTribeMsgType, which keeps the old value.
        if (YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, this);
            initMsgRecTypeView(mRecTribeMsgType);
            return;
        }
        // The dialog shown here is dismissed in both callback paths and again in onDestroy if the
        // screen closes first.
        baseShowProgressDialog(R.string.operate_loading);
        if (msgRecType == YWTribeMsgRecType.RECEIVE_AND_REMIND.type) {
            mTribeService.unblockTribe(mTribe, new ModifyTribeMsgReceiveCallback(msgRecType));
        } else if (msgRecType == YWTribeMsgRecType.ONLY_RECEIVE.type) {
            mTribeService.receiveNotAlertTribeMsg(mTribe, new ModifyTribeMsgReceiveCallback(msgRecType));
        } else if (msgRecType == YWTribeMsgRecType.NOT_RECEIVE.type) {
            mTribeService.blockTribe(mTribe, new ModifyTribeMsgReceiveCallback(msgRecType));
        }
    }

    /**
     * Carries the requested type so a successful response can commit exactly the type that was
     * sent.
     */
    public class ModifyTribeMsgReceiveCallback implements IWxCallback {
        private int mMsgReceiveType;

        static {
            ReportUtil.addClassCallTime(714228155);
            ReportUtil.addClassCallTime(851513030);
        }

        ModifyTribeMsgReceiveCallback(int msgReceiveType) {
            mMsgReceiveType = msgReceiveType;
        }

        @Override
        public void onSuccess(Object... result) {
            // Stores the new type immediately, even though the radio check itself is posted.
            // onBackPressed then returns the new type as the result code.
            initMsgRecTypeView(mMsgReceiveType);
            baseDismissProgressDialog();
            onBackPressed();
        }

        @Override
        public void onError(int errCode, String description) {
            // On failure the screen stays open and the stored type is unchanged. The radio button
            // is reset to the option matching the stored type.
            baseDismissProgressDialog();
            initMsgRecTypeView(mRecTribeMsgType);
            TribeErrorToast.show(SetTribeMsgRecTypeActivity.this, getString(R.string.modify_msg_rec_fail), errCode);
        }

        @Override
        public void onProgress(int progress) {

        }
    }


    private void initMsgRecTypeView(final int flag) {
        // Assigned at once, not only inside the runnable, so code running right after this call
        // already sees the new value. Example: onSuccess followed by onBackPressed.
        mRecTribeMsgType = flag;
        // The radio group is touched only from a runnable posted to the main looper, whichever
        // thread calls this method.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (flag == YWTribeMsgRecType.RECEIVE_AND_REMIND.type) {
                    msgRecRadioGroup.check(R.id.receive_and_remind);
                } else if (flag == YWTribeMsgRecType.ONLY_RECEIVE.type) {
                    msgRecRadioGroup.check(R.id.only_receive);
                } else {
                    msgRecRadioGroup.check(R.id.not_receive);
                }
                mRecTribeMsgType = flag;
            }
        });
    }

    private void initTribeChangeListener() {
        mTribeChangeListener = new IYWTribeChangeListener() {
            @Override
            public void onInvite(YWTribe tribe, YWTribeMember member) {
            }

            @Override
            public void onTribeDestroyed(YWTribe tribe) {
                // Events for other tribes are ignored; only this screen's tribe matters.
                if (tribe.getTribeId() != mTribeId) {
                    return;
                }
                // The tribe name is placed in front of the disbanded text, and a kick dialog is
                // shown instead of a toast.
                String showMessage = tribe.getTribeName() + mContext.getString(R.string.kit_out_tribe_disbanded);
                TribeErrorToast.showKickDialog(SetTribeMsgRecTypeActivity.this, showMessage);
            }

            @Override
            public void onTribeInfoUpdated(YWTribe tribe) {
            }

            @Override
            public void onTribeManagerChanged(YWTribe tribe, YWTribeMember member) {

            }

            @Override
            public void onTribeRoleChanged(YWTribe tribe, YWTribeMember tribeMember) {
                if (tribe.getTribeId() != mTribeId) {
                    return;
                }
                String userId = mUserContext.getLongUserId();
                // Builds the member's id from the prefix of its app key plus its user id, so it
                // can be compared with the logged-in user's long id.
                String userIdHasAppKey = AccountInfoTools.getPrefix(tribeMember.getAppKey()) + tribeMember.getUserId();
                // role 4: the current user's manager role was revoked
                if (userId.equals(userIdHasAppKey) && (tribeMember.getTribeRole() == 4)) {
                    IMNotificationUtils.getInstance().showToast(mContext.getString(R.string.kit_cancel_manager), SetTribeMsgRecTypeActivity.this);
                    // This path closes the screen without setting a result.
                    SetTribeMsgRecTypeActivity.this.finish();
                }
            }

            @Override
            public void onUserJoin(YWTribe tribe, YWTribeMember member) {

            }

            @Override
            public void onUserQuit(YWTribe tribe, YWTribeMember member) {

            }

            @Override
            public void onUserRemoved(YWTribe tribe, YWTribeMember member) {
                // Only removals of the logged-in user from this screen's tribe show the kick dialog.
                if (tribe.getTribeId() != mTribeId) {
                    return;
                }
                if (!mUserContext.getLongUserId().equals(AccountInfoTools.getPrefix(member.getAppKey()) + member.getUserId())) {
                    return;
                }
                // The tribe name is inserted into the removal message through its format string.
                String showMessage = String.format(mContext.getString(R.string.kit_out_tribe_info), tribe.getTribeName()) ;
                TribeErrorToast.showKickDialog(SetTribeMsgRecTypeActivity.this, showMessage);
            }
        };
        // Removed in onDestroy, so events stop reaching this screen once it is destroyed.
        mTribeService.addTribeListener(mTribeChangeListener);
    }

    @Override
    public void onBackPressed() {
        // Returns the last committed type as the result code, the same way as the title bar's back
        // action.
        setResult(mRecTribeMsgType);
        finish();
    }

  
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTribeService.removeTribeListener(mTribeChangeListener);
        baseDismissProgressDialog();
    }
}
