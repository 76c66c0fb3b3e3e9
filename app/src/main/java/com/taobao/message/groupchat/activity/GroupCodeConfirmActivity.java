/*
 * Shows a group's avatar, name and member count, and joins the current user to that group when the
 * confirm button is tapped, using one of three paths. A group that needs verification is checked
 * first and, on success, joined directly. Without a usable code key the user joins directly
 * through the message SDK's group member service. Otherwise a remote request carries the QR code
 * key and the inviter's account id. Every path ends in a toast or in opening the group chat, and
 * both are posted to the main looper. The identifier read in onCreate selects the account for
 * every later call, so it must be set before any join runs.
 */
package com.taobao.message.groupchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.groupchat.compat.shopgroup.GlobalBuyEnterGroupBusiness;
import com.taobao.message.groupchat.model.GroupUserDTO;
import com.taobao.message.groupchat.model.GroupVO;
import com.taobao.message.groupchat.model.GroupVOConvert;
import com.taobao.message.groupchat.mtop.ingroupbyqrcode.MtopTaobaoWirelessAmp2ImQrcodeInGroupByQrCodeRequest;
import com.taobao.message.groupchat.mtop.ingroupbyqrcode.MtopTaobaoWirelessAmp2ImQrcodeInGroupByQrCodeResponse;
import com.taobao.message.groupchat.util.GroupAccountUtil;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.TBButtonType;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.ut.mini.UTAnalytics;

import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Confirmation screen for joining a group from a QR code; it needs "group", "creatorUserID" and
 * optionally "codeKey" as intent extras.
 */
public class GroupCodeConfirmActivity extends MessageBaseActivity {

    public static String TAG = "GroupCodeConfirmActivity";

    /**
     * View model converted from the serialized "group" extra; its targetId identifies the group in
     * all three join paths and in the chat intent.
     */
    private GroupVO mGroup;
    private String mCreatorUserID;
    /**
     * QR code key from the intent; an absent key, an empty key or the literal text "null" all send
     * the tap to the direct join instead of the code request.
     */
    private String mCodeKey;
    /**
     * Account identifier used both to look up the current user id and to pick the data service for
     * the direct join.
     */
    private String mIdentifier;

    private TUrlImageView mGroupHead;
    private TextView mGroupName;
    private TextView mGroupCount;
    private Button mConfirmBtn;

    /**
     * The base class hook is overridden with an empty body, so nothing runs here.
     */
    @Override
    protected void onReady() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first so the account lookups inside the click handler, which run later, always have
        // an identifier.
        mIdentifier = getIdentifier();
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, "MyQRCode");
        setContentView(R.layout.activity_group_code_confirm);
        // This is always true for an activity that extends AppCompatActivity, so the else branch
        // only runs if the base class changes; getSupportActionBar can be null under a theme
        // without an action bar.
        if (((Object) this) instanceof AppCompatActivity) {
            ((AppCompatActivity) (Object) this).getSupportActionBar().setTitle("群二维码名片");
        } else {
            getActionBar().setTitle("群二维码名片");
        }

        // A missing "group" extra or missing members will crash the views below.
        mGroup = GroupVOConvert.modelToVO((Group) getIntent().getSerializableExtra("group"));
        mCreatorUserID = getIntent().getStringExtra("creatorUserID");
        mCodeKey = getIntent().getStringExtra("codeKey");
        mGroupHead = findViewById(R.id.group_head);
        mGroupName = findViewById(R.id.group_name);
        mGroupCount = findViewById(R.id.group_count);
        mConfirmBtn = findViewById(R.id.confirm_btn);

        mGroupHead.setImageUrl(mGroup.avatarURL);
        mGroupName.setText(mGroup.displayName);
        // The count is the size of the converted member list; for example, a group with 12 members
        // shows "（共 12 人）".
        mGroupCount.setText("（共 " + mGroup.members.size() + " 人）");
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证入群
                if (GlobalBuyEnterGroupBusiness.isVerifyWhenEnterGroup(mGroup)) {
                    // The verification check runs before the code key is looked at, so a group
                    // that needs verification ignores any QR code key. The group id is converted
                    // to its older ccode form for this call. Any successful result set leads to
                    // the direct join, whatever it contains.
                    GlobalBuyEnterGroupBusiness.VerifyWhenEnter(AmpUtil.getOldGroupCcodeFromGroupId(mGroup.targetId), AccountContainer.getUserId(mIdentifier), new DataCallback<Set<String>>() {
                        @Override
                        public void onData(Set<String> data) {
                            joinGroupWithNothing();
                        }

                        @Override
                        public void onError(String code, String info, Object data) {
                            // On error, data holds an optional help URI; when it is present the
                            // positive button reads "帮助" and opens it.
                            final String errorObj = (String) data;
                            new TBMaterialDialog.Builder(GroupCodeConfirmActivity.this).
                                    content(info).positiveText(TextUtils.isEmpty(errorObj) ? "确定" : "帮助").
                                    positiveType(TBButtonType.NORMAL)
                                    .negativeText("取消").negativeType(TBButtonType.NORMAL)
                                    .onPositive(new TBMaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(TBMaterialDialog dialog, DialogAction which) {
                                            if (!TextUtils.isEmpty(errorObj)) {
                                                Nav.from(GroupCodeConfirmActivity.this).toUri(errorObj);
                                            }
                                        }
                                    })
                                    .build().show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else if (TextUtils.isEmpty(mCodeKey) || mCodeKey.equals("null")) {
                    // An empty key and the literal string "null" are handled alike, both taking
                    // the join path that needs no code.
                    joinGroupWithNothing();
                } else {
                    joinGroupWithCode();
                }

            }
        });

    }

    /**
     * 通过code入群
     */
    private void joinGroupWithCode() {
        // The request combines the joining user's account id, the group entity id, check-in type
        // "1", the access credentials, the code key and the inviter's account id.
        MtopTaobaoWirelessAmp2ImQrcodeInGroupByQrCodeRequest mtopRequest = new MtopTaobaoWirelessAmp2ImQrcodeInGroupByQrCodeRequest();
        GroupUserDTO groupUserDTO = new GroupUserDTO();
        // "3" is the account type used for both the joining user and the inviter.
        groupUserDTO.setAccountId(GroupAccountUtil.userIdAndTypeToAccountId(String.valueOf(AccountContainer.getInstance()
                .getAccount(mIdentifier).getUserId()), "3"));

        groupUserDTO.setGroupEntityId(mGroup.targetId);
        groupUserDTO.setCheckInType("1");
        // Key and secret come from Env for the "im_cc" channel, the same name the direct join
        // passes to getDataService.
        mtopRequest.setAccessKey(Env.getMtopAccessKey("im_cc"));
        mtopRequest.setAccessSecret(Env.getMtopAccessToken("im_cc"));
        // The DTO travels as a JSON string field of the request rather than as a nested object.
        mtopRequest.setGroupUserDTO(JSON.toJSONString(groupUserDTO));
        mtopRequest.setQrcodeKey(mCodeKey);
        mtopRequest.setInvitorId(GroupAccountUtil.userIdAndTypeToAccountId(mCreatorUserID, "3"));
        // startRequest names the response class, so the reply body is parsed into that type and
        // handed to onSuccess as baseOutDo. The listener callbacks alone decide between opening
        // the chat and showing a toast.
        CMRemoteBusiness.build(this, mtopRequest, Env.getTTID())
                .registeListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        // The cast relies on baseOutDo being the class passed to startRequest; a
                        // null body falls through to the generic failure toast.
                        MtopTaobaoWirelessAmp2ImQrcodeInGroupByQrCodeResponse response = (MtopTaobaoWirelessAmp2ImQrcodeInGroupByQrCodeResponse) baseOutDo;
                        // Success comes as the string "true"; action codes starting with "DIS_"
                        // carry a message that can be shown to the user, and everything else gets
                        // a generic failure.
                        if (response != null && response.getData() != null && "true".equals(response.getData().getSuccess())) {
                            jumpToChat();
                        } else if (response != null && response.getData() != null && response.getData().getActionCode() != null &&
                                response.getData().getActionCode().startsWith("DIS_")) {
                            showMainToast(response.getData().getActionInfo());
                        } else {
                            showMainToast("加群失败");
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        // getRetCode is called without a null check on mtopResponse.
                        if (!TextUtils.isEmpty(mtopResponse.getRetCode()) && mtopResponse.getRetCode().startsWith("DIS_")) {
                            // This mirrors the success branch: a retCode such as "DIS_X" shows the
                            // server's retMsg, while an empty retCode or any other prefix shows
                            // the generic text.
                            showMainToast(mtopResponse.getRetMsg());
                        } else {
                            showMainToast("加群失败");
                        }
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        // System errors always show the generic text and never show server
                        // messages.
                        showMainToast("加群失败");
                    }
                }).startRequest(MtopTaobaoWirelessAmp2ImQrcodeInGroupByQrCodeResponse.class);
    }

    /**
     * 无二维码入群
     */
    private void joinGroupWithNothing() {
        // The group is addressed by its targetId alone, while the joining user is a target of type
        // "3" with the current user id. That is the same type the code request uses when building
        // account ids.
        MsgSdkAPI.getInstance().getDataService(mIdentifier, "im_cc").getGroupMemberService()
                .joinGroup(Target.obtain(mGroup.targetId),
                        Target.obtain("3", AccountContainer.getUserId(mIdentifier)), null, new DataCallback<Boolean>() {
                            @Override
                            public void onData(Boolean b) {
                                // A null result and false are both reported as a failed join.
                                if (b == null) {
                                    showMainToast("加群失败");
                                } else {
                                    if (Boolean.TRUE.equals(b)) {
                                        jumpToChat();
                                    } else {
                                        showMainToast("加群失败");
                                    }

                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage, Object errorContext) {
                                // The SDK's error message is shown as it is, with no generic
                                // fallback text.
                                showMainToast(errorMessage);

                            }

                            @Override
                            public void onComplete() {
                            }
                        });
    }

    /**
     * Each call creates a new main-looper Handler and posts one toast. The duration argument is
     * passed as 0L.
     */
    private void showMainToast(final String msg) {
        // Callbacks may run on a background thread, so toasts and navigation are posted to the
        // main looper.
        final Handler handler2 = new Handler(Looper.getMainLooper());
        handler2.post(new Runnable() {
            @Override
            public void run() {
                TBToast.makeText(GroupCodeConfirmActivity.this, msg, 0L)
                        .show();

            }
        });
    }

    private void jumpToChat() {
        // Posting to the main looper ensures startActivity and finish in enterChat run on the UI
        // thread, whichever thread the join callback used.
        final Handler handler2 = new Handler(Looper.getMainLooper());
        handler2.post(new Runnable() {
            @Override
            public void run() {
                // "-1" is the target type passed for group chats; the title is taken but not added
                // to the intent.
                enterChat(mGroup.targetId, "-1", mGroup.bizType,
                        mGroup.displayName);
            }
        });

    }

    private void enterChat(String targetId, String targetType,
                           String bizType, String title) {
        // The chat screen is reached by turning this URI into an intent through Nav. The three
        // extras added next identify the conversation, so changing their keys changes what the
        // chat screen receives.
        Intent intent = Nav.from(this).intentForUri("http://tb.cn/n/im/dynamic/chat.html");
        intent.putExtra("targetId", targetId);
        intent.putExtra("targetType", targetType);
        intent.putExtra("bizType", bizType);
        startActivity(intent);
        // Finishes after opening the chat so that going back skips this confirmation screen.
        GroupCodeConfirmActivity.this.finish();
    }

    /**
     * Only the base class cleanup runs; this activity releases nothing of its own, and callbacks
     * still pending are not cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
