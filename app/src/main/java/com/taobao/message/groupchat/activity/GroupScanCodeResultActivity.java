/*
 * Turns a shared or scanned group link into the right next screen. doAfterOnCreate reads the
 * launching Uri, which holds either a plain targetId/ccode pair or an encrypted "param". The
 * "param" is decrypted into the codeKey, expiredTime, targetId, ccode and creatorUserID fields
 * only when its MD5 check against "enCode" passes. jumpActivity then sends expired codes to the
 * error page, fetches the group from the server, and posts one of three outcomes to the main
 * handler: the chat page for members, the confirm page for non-members, or the error page through
 * groupGetFailed. Each outcome starts one activity and finishes this one.
 */
package com.taobao.message.groupchat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.wireless.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.groupchat.util.GroupTargetUtil;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.ApplicationBuildInfo;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SecUtils;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.server_time.AmpTimeStampManager;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.Arrays;
import java.util.List;

/**
 * 使用IM逻辑去拉群接口,失败就跳到MsgCenterErrorActivity
 * 成功时已在群内就跳到聊天页,否则跳到GroupCodeConfirmActivity
 * 这个页面没有真正的业务逻辑,仅仅是为了处理分享时候的群id
 * 群id来自targetId,没有时用ccode转换
 * */
public class GroupScanCodeResultActivity extends MessageBaseActivity {

    private static final String TAG = "GroupScanCodeResultActivity";
    /**
     * Bound to the main looper; the group-service callbacks post their navigation through it so
     * that startActivity and finish run on the main thread whatever thread delivers the data.
     */
    private Handler mSafeHandler;
    /**
     * These link fields are written by doAfterOnCreate and read by jumpActivity and the posted
     * runnables; codeKey, expiredTime and creatorUserID are only set on the encrypted-param path
     * and stay null for plain links.
     */
    private String ccode;
    private String codeKey;
    private String expiredTime;
    private String creatorUserID;
    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All link handling starts here, since onReady does nothing.
        doAfterOnCreate();
    }

    @Override
    protected void onReady() {

    }

    protected void doAfterOnCreate() {
        try {
            // A process whose name starts with this prefix gets a toast and leaves at once; if
            // reading the name throws, the error is only logged and handling continues.
            String curProcess = ApplicationBuildInfo.getCurProcessName();
            if (curProcess != null && curProcess.startsWith("com.tmall.wireless")) {
                Toast.makeText(this, "手猫暂时不支持群", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        } catch (Throwable throwable) {
            MessageLog.e(TAG, throwable.toString());
        }
        // Hides whichever action bar exists; casting to Object lets the instanceof test compile
        // against the declared superclass.
        if (((Object) this) instanceof AppCompatActivity && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        } else {
            if (getActionBar() != null) {
                getActionBar().hide();
            }
        }

        if (Env.isDebug()) {
            MessageLog.d(TAG, "onCreate ");
        }
        this.mSafeHandler = new Handler(Looper.getMainLooper());
        try {
            // If merely reading the data Uri throws, the activity is finished and the failure
            // logged.
            getIntent().getData();
        } catch (Exception e) {
            finish();
            MessageLog.e(TAG, "get intent error ");
        }
        //这个页面没有什么真正的业务逻辑,仅仅是为了处理分享时候的群id
        Intent intent = getIntent();
        // Without a data Uri none of the branches below runs, so no navigation is started.
        if (intent != null && intent.getData() != null) {
            String paramString = intent.getData().getQueryParameter("param");
            if (!TextUtils.isEmpty(paramString)) {
                //带加密param的群链接
                String enCodeParam = intent.getData().getQueryParameter("enCode");
                // enCode must equal the MD5 string MD5Util computes for this fixed URL with the
                // raw param appended; any mismatch finishes the activity without navigating.
                String url = "http://huodong.m.taobao.com/act/ygwwhp.html?param=" + paramString;
                if (!MD5Util.getInstance().getMD5String(url).equals(enCodeParam) || TextUtils.isEmpty(paramString)) {
                    //防篡改MD5比对不一致
                    finish();
                } else {
                    // The decrypted text is a query string; prefixing a placeholder URL only lets
                    // Uri.parse split it into named parameters.
                    String s = SecUtils.decryptBySecurityGuard(GroupScanCodeResultActivity.this, paramString);
                    Uri url2 = Uri.parse("http://m.taobao.com/go/groupCodeConfirm?" + s);
                    codeKey = url2.getQueryParameter("codeKey");
                    expiredTime = url2.getQueryParameter("expiredTime");
                    mGroupId = url2.getQueryParameter("targetId");
                    ccode = url2.getQueryParameter("ccode");
                    creatorUserID = url2.getQueryParameter("creatorUserID");
                    jumpActivity();
                }
            } else {
                // Plain links carry the ids directly, so codeKey stays null and the expiry check
                // in jumpActivity is skipped.
                mGroupId = intent.getData().getQueryParameter("targetId");
                ccode = intent.getData().getQueryParameter("ccode");
                jumpActivity();
            }
        }
    }

    /**
     * if the user is a member of the group, jump to the chat page
     * otherwise jump to GroupCodeConfirmActivity
     * if the code is expired, jump to the error page
     * if the group can not be fetched, jump to the error page
     */

    private void jumpActivity() {
        //带codeKey的码已过期则跳到错误页面,否则继续向下走
        if (!TextUtils.isEmpty(codeKey) && AmpTimeStampManager.instance().getCurrentTimeStamp() > Long.valueOf(expiredTime)) {
            // Reached only when codeKey is set and the current timestamp from AmpTimeStampManager
            // is greater than expiredTime parsed as a long, e.g. expiredTime 1000 with a timestamp
            // of 1001.
            Intent intent = new Intent(GroupScanCodeResultActivity.this, MsgCenterErrorActivity.class);
            if (!TextUtils.isEmpty(codeKey)) {
                intent.putExtra(MsgCenterErrorActivity.TITLE_CONVERSION, "群二维码名片");
            } else {
                intent.putExtra(MsgCenterErrorActivity.TITLE_CONVERSION, "群名片");
            }
            intent.putExtra(MsgCenterErrorActivity.ERROR_ICON_CONVERSION, getString(R.string.uik_icon_friend));
            intent.putExtra(MsgCenterErrorActivity.ERROR_TITLE_CONVERSION, "二维码过期");
            GroupScanCodeResultActivity.this.startActivity(intent);
            GroupScanCodeResultActivity.this.finish();
            return;
        }
        //向IM拉群信息来判断是进入群聊天页还是groupCodeConfirmActivity
        IGroupServiceFacade groupService = MsgSdkAPI.getInstance().getDataService(getIdentifier(), "im_cc").getGroupService();
        // targetId wins; only when it is empty is the id derived from ccode with type "3", and a
        // null result becomes an empty string before it goes into Target.obtain.
        String groupId = mGroupId;
        if (TextUtils.isEmpty(groupId)) {
            groupId = AmpUtil.getGroupIdFromOldGroupCcode(ccode, "3");
            if (groupId == null) {
                MessageLog.e(TAG, "groupid is null");
                groupId = "";
            }
        }
        // A one-element list fetched with FORCE_REMOTE, so a cached group is not used; only the
        // first returned group is read.
        groupService.listGroupWithGroupIds(Arrays.asList(Target.obtain(groupId)
        ), FetchStrategy.FORCE_REMOTE, new DataCallback<List<Group>>() {
            @Override
            public void onData(List<Group> groups) {
                // A null or empty result takes the same error path as onError.
                if (groups != null && !groups.isEmpty()) {
                    final Group group = groups.get(0);
                    // Membership is decided by comparing the group members' user ids with the user
                    // id of the account for this identifier.
                    List<String> userIdList = GroupTargetUtil.userTargetListToUserIdList(group.getMembers());
                    if (userIdList.contains(AccountContainer.getUserId(getIdentifier()))) {
                        mSafeHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Members go to the chat page with the group's target id,
                                // targetType "-1" and the group's bizType.
                                Intent intent1 = Nav.from(GroupScanCodeResultActivity.this).intentForUri("http://tb.cn/n/im/dynamic/chat.html");
                                intent1.putExtra("targetId", group.getTargetId());
                                intent1.putExtra("targetType", "-1");
                                intent1.putExtra("bizType", group.getBizType());
                                startActivity(intent1);
                                finish();
                            }
                        });
                    } else {
                        mSafeHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Non-members get the whole Group serialized into the bundle;
                                // codeKey and creatorUserID are added only when non-empty, so
                                // plain links pass just the group.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("group", group);
                                if (!TextUtils.isEmpty(codeKey)) {
                                    bundle.putString("codeKey", codeKey);
                                }
                                if (!TextUtils.isEmpty(creatorUserID)) {
                                    bundle.putString("creatorUserID", creatorUserID);
                                }
                                Intent intent = new Intent(GroupScanCodeResultActivity.this, GroupCodeConfirmActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                } else {
                    groupGetFailed();
                }
            }

            @Override
            public void onError(String s, String s1, Object o) {
                // Any fetch error shows the same "group gone" error page as an empty result.
                groupGetFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * fetching the group failed
     */
    private void groupGetFailed() {
        // Posted to the main handler like the success paths; the page title depends on codeKey, so
        // an encrypted-param link gets the QR-card title and a plain link gets the group-card
        // title.
        mSafeHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(GroupScanCodeResultActivity.this, MsgCenterErrorActivity.class);
                if (!TextUtils.isEmpty(codeKey)) {
                    intent.putExtra(MsgCenterErrorActivity.TITLE_CONVERSION, "群二维码名片");
                } else {
                    intent.putExtra(MsgCenterErrorActivity.TITLE_CONVERSION, "群名片");
                }
                intent.putExtra(MsgCenterErrorActivity.ERROR_ICON_CONVERSION, getString(R.string.uik_icon_friend));
                intent.putExtra(MsgCenterErrorActivity.ERROR_TITLE_CONVERSION, "该群已不存在");
                GroupScanCodeResultActivity.this.startActivity(intent);
                GroupScanCodeResultActivity.this.finish();
            }
        });
    }

    @Override
    public boolean isLoginRequired() {
        // The container is told a login is needed, as the membership check relies on the current
        // account's user id.
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent is replaced, but link handling runs only from onCreate, so a new link
        // delivered to a live instance is kept without being processed.
        this.setIntent(intent);
    }
}
