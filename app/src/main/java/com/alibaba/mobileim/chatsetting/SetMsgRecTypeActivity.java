/*
 * Screen where the user picks whether messages from one contact are received with a reminder (type
 * 2) or only received (type 1). The current type comes in through the intent and is shown in the
 * radio group. A checked change sends the new type through YWIMPersonalSettings. On success the
 * type is stored and the screen closes; with no network, no contact, or an error, the previous
 * selection is restored. Leaving through either back path returns the confirmed type as the
 * activity result code.
 */
package com.alibaba.mobileim.chatsetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.mobileim.TribeBaseActivity;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.contact.AbstractContact;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.menuitem.CoMenuRadioGroup;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class SetMsgRecTypeActivity extends TribeBaseActivity implements RadioGroup.OnCheckedChangeListener {
    private CoMenuRadioGroup coMenuRadioGroup;
    private RadioButton receiveAndRemindButton,onlyReceiveButton;
    /**
     * The confirmed type, 2 or 1; it also serves as the result code.
     */
    private int mMsgRecType;
    private int mConversationType;
    private String mConversationId;
    private AbstractContact mContact;
    private IContactManager mContactManager;
    private CoTitleBar coTitleBar;

    /**
     * Bound to the main looper, so radio updates posted from the network callback run on the UI
     * thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    static {
        ReportUtil.addClassCallTime(-1733716549);
        ReportUtil.addClassCallTime(857035287);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Aliwx_ContentOverlay);
        setContentView(R.layout.activity_set_msg_rec_type);
        setTitleTheme();

        // A missing extra gives 0, which the view shows as only-receive, since only 2 selects the
        // remind button.
        mMsgRecType = getIntent().getIntExtra("msgRecType", 0);
        mConversationType = getIntent().getIntExtra("conversationType", 0);
        mConversationId = getIntent().getStringExtra("conversationId");
        // Finishes without setting a result when no user context exists, before the IM core is
        // touched.
        if (mUserContext == null) {
            finish();
            return;
        }
        mContactManager = getIMKit().getIMCore().getWXContactManager();
        if (mContactManager != null) {
            // mContact stays null when the manager is null or the lookup returns null;
            // modifyMsgRecType then shows a failure toast.
            mContact = (AbstractContact) mContactManager.getContact(mConversationId);
        }

        initView();
    }

    private void initView() {
        coTitleBar = (CoTitleBar) findViewById(R.id.cotitle);
        coTitleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setResult(mMsgRecType);
                finish();
            }
        });
        coTitleBar.setTitle(getResources().getString(R.string.msg_receive_setting));
        coMenuRadioGroup = (CoMenuRadioGroup) findViewById(R.id.msg_rec_type_radio_group);
        // The listener is attached before initMsgRecTypeView, so its posted check() fires
        // onCheckedChanged; that call ends early in modifyMsgRecType because the type equals
        // mMsgRecType.
        coMenuRadioGroup.setOnCheckedChangeListener(this);
        receiveAndRemindButton = (RadioButton) findViewById(R.id.receive_and_remind);
        onlyReceiveButton = (RadioButton) findViewById(R.id.only_receive);
        initMsgRecTypeView(mMsgRecType);
    }
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Ids other than the two buttons change nothing.
        int type = 2;
        if (checkedId == R.id.receive_and_remind) {
            type = 2;
            modifyMsgRecType(type);
        } else if (checkedId == R.id.only_receive) {
            type = 1;
            modifyMsgRecType(type);
        }
    }

    /**
     * 修改消息接收（提醒）设置
     *
     * @param type
     */
    private void modifyMsgRecType(final int type) {

        // This early return also absorbs the change events that reset and init checks cause, so
        // restoring the view never sends a request.
        if (mMsgRecType == type) {
            return;
        }
        // With no network, the radio group goes back to the confirmed type, undoing the user's
        // tap.
        if (YWChannel.getInstance().getNetWorkState().isNetWorkNull()){
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, SetMsgRecTypeActivity.this);
            resetRecType();
            return;
        }
        if (mContact == null) {
            resetRecType();
            IMNotificationUtils.getInstance().showToast(R.string.modify_msg_rec_fail, SetMsgRecTypeActivity.this);
            return;
        }
        // The dialog is closed in onSuccess, in onError, and again in onDestroy.
        baseShowProgressDialog();

        TBS.Adv.ctrlClicked("Page_WangXin_Chat", CT.Button, "Setting_RemindSetting");
        // mContact is non-null here; it stays null when the contact manager is missing or the id
        // is empty, and that case returns above.
        YWIMPersonalSettings.getInstance(mUserContext.getLongUserId()).configP2PMsgReceiveSettings(getIMKit().getIMCore().getWxAccount(),
                mContact.getAppKey(), mContact.getUserId(), type, 10, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // Stored before onBackPressed so the result code carries the new type.
                mMsgRecType = type;
                initMsgRecTypeView(type);
                baseDismissProgressDialog();
                onBackPressed();

                // An extra tracking click is sent only for this one app key.
                if (mContact.getAppKey().equals("cnbotbot")) {
                    if (type == 1) {
                        UTWrapper.controlClick("Page_Chatbot_", "Page_Chatbot_消息设置改为仅接收");
                    } else {
                        UTWrapper.controlClick("Page_Chatbot_", "Page_Chatbot_消息设置改为接收并提醒");
                    }
                }
            }

            @Override
            public void onError(int code, String info) {
                baseDismissProgressDialog();
                // mMsgRecType was not changed on error, so the reset re-checks the old choice.
                resetRecType();
                IMNotificationUtils.getInstance().showToast(R.string.modify_msg_rec_fail, SetMsgRecTypeActivity.this);
            }

            @Override
            public void onProgress(int progress) {

            }
        });

    }

    /**
     * The field is set at once, and again inside the posted task; check() runs later on the main
     * looper, after the current handler returns.
     */
    private void initMsgRecTypeView(final int flag) {
        mMsgRecType = flag;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mMsgRecType = flag;
                if (mMsgRecType == 2) {
                    coMenuRadioGroup.check(R.id.receive_and_remind);;
                } else {
                    coMenuRadioGroup.check(R.id.only_receive);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(mMsgRecType);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        baseDismissProgressDialog();
    }

    /**
     * Re-applies the confirmed type to the radio group and discards the user's pending pick.
     */
    private void resetRecType(){
        initMsgRecTypeView(mMsgRecType);
    }
}
