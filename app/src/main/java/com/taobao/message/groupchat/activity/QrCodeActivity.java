/*
 * Shows a scannable QR card for either a group chat or a brand account, and lets the user save the
 * card as an image or share it. onCreate binds the views and resolves the group, either from the
 * "group" intent extra or by fetching it by the URI targetId. It then calls dataInit, which takes
 * the group path (a link from the intent, or one built from server-issued code data) or the brand
 * path (a profile lookup, then a link built from a config value). Successful paths pass the link
 * through genTaoPasswordShortUrl into showEncode, which asks the configured QRCodeProvider for a
 * bitmap and hands it to MySafeHandler for display. The async callbacks write the share fields and
 * mQRCodeUrl, which onClick later reads; sLastQrCode and sLastQRCodeUrl let a repeat load of the
 * same target reuse the last link.
 */
package com.taobao.message.groupchat.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import com.alibaba.wireless.R;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.groupchat.model.GroupVO;
import com.taobao.message.groupchat.model.GroupVOConvert;
import com.taobao.message.groupchat.mtop.qrcode.MtopTaobaoWirelessAmp2ImQrcodeGetGroupQrCodeInfoResponseData;
import com.taobao.message.groupchat.mtop.qrcode.QrCodeBusiness;
import com.taobao.message.groupchat.util.GroupTargetUtil;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SecUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.message.uikit.ConfigManager;
import com.taobao.message.uikit.provider.QRCodeProvider;
import com.taobao.message.uikit.provider.ShareProvider;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.orange.OrangeConfig;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.ImageSaveFeature;
import com.ut.mini.UTAnalytics;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the click listener for both the save and share buttons; onClick tells them apart
 * by view id.
 */
public class QrCodeActivity extends MessageBaseActivity implements View.OnClickListener {

    public static final String TAG = "QrCodeActivity";
    /**
     * Intent extra name; when a group has this extra, that link is shortened directly instead of
     * requesting code data from the server.
     */
    public static final String QR_URL = "qr_url";
    /**
     * Used as the intent extra name, as the URI query parameter name when the extra is missing,
     * and as the parameter name in the generated brand link; KEY_MSGTITLE names the title
     * parameter in that link.
     */
    public static final String KEY_MSGTYPEID = "msgTypeId";
    public static final String KEY_MSGTITLE = "msgTitle";
    /**
     * what codes for MySafeHandler: MSG_SHOW_QR carries a Bitmap in obj, MSG_SHOW_BRAND_QR carries
     * the Profile, and MSG_SHOW_GROUP_QR and MSG_CREATE_QR carry nothing.
     */
    private static final int MSG_SHOW_QR = 10;
    private static final int MSG_SHOW_GROUP_QR = 1;
    private static final int MSG_SHOW_BRAND_QR = 2;
    private static final int MSG_CREATE_QR = 9;

    private TUrlImageView mImageViewAvatar;

    private TUrlImageView mImageViewAvatarInQRCode;
    private ImageView mImageViewQRCode;
    private TextView mTextViewName;
    private TextView mCodeTip;
    private TextView mTextViewDescription;
    String mSharePic;
    String mShareTitle;
    String mShareDescription;
    String mShareBgPic;
    int mShareType;
    int mShareSubType;
    /**
     * Long link encoded into the QR when shortening fails, and always the url that is shared; it
     * starts empty, so showEncode ignores it until a path fills it.
     */
    private String mQRCodeUrl = "";
    /**
     * 1 means group and 2 means brand; it picks the analytics page name, the click tracking
     * argument and which id is stored in sLastQrCode.
     */
    int mShowQrType = 1;
    private Handler mSafeHandler;
    /**
     * Identity of the current target: the group id, or the type id as text; it is compared with
     * sLastQrCode.
     */
    String qrCodeStr = null;
    /**
     * Written only after a bitmap arrives in showEncode; these are instance fields, so the memo
     * lasts only as long as this activity object.
     */
    String sLastQRCodeUrl;
    String sLastQrCode;
    long mMessageTypeId;
    private GroupVO mGroup;
    private String mGroupId;
    /**
     * Set together with sLastQRCodeUrl, so showEncode can skip re-encoding a link that is already
     * on screen.
     */
    boolean mIsQrCodeShown;  //二维码是否已经显示

    private IGroupServiceFacade groupServiceFacade;
    private boolean isImba = false;
    /**
     * Read as epoch milliseconds through new Date; 0 keeps the app-name tip and any positive value
     * switches it to an expiry notice.
     */
    long mExpiredTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qr_code);
        // Obtained before dataInit, which uses it both to fetch the group by URI and to check
        // membership.
        groupServiceFacade = MsgSdkAPI.getInstance().getDataService(getIdentifier(),
            "im_cc").getGroupService();
        mImageViewAvatar = (TUrlImageView) findViewById(R.id.group_head);
        mImageViewAvatarInQRCode = (TUrlImageView) findViewById(R.id.group_head_in_code);
        TextView textViewSave = (TextView) findViewById(R.id.button_save);
        textViewSave.setOnClickListener(this);
        TextView textViewShare = (TextView) findViewById(R.id.button_share);
        textViewShare.setOnClickListener(this);
        mTextViewName = (TextView) findViewById(R.id.group_name);
        mTextViewDescription = (TextView) findViewById(R.id.tx_description);
        mImageViewQRCode = (ImageView) findViewById(R.id.iv_user_code);
        mCodeTip = (TextView) findViewById(R.id.code_tip);

        //二维码底部提示文本填写应用名称
        try {
            // labelRes is 0 when the label is not a string resource, and then nonLocalizedLabel is
            // used; an empty result selects the tip text without an app name, and any exception
            // leaves the layout's default tip.
            int stringId = Env.getApplication().getApplicationInfo().labelRes;
            CharSequence appName = stringId > 0 ? Env.getApplication().getString(Env.getApplication().getApplicationInfo().labelRes)
                : Env.getApplication().getApplicationInfo().nonLocalizedLabel;
            if (TextUtils.isEmpty(appName)) {
                mCodeTip.setText("扫一扫二维码，立刻了解更多！");
            } else {
                mCodeTip.setText("用" + appName + "扫一扫二维码，立刻了解更多！");
            }
        } catch (Exception e) {
            MessageLog.e(TAG, e.toString());
        }

        // Created here on the main thread, so it binds to the main looper before any async
        // callback can post to it.
        mSafeHandler = new MySafeHandler();

        // The cast to Object forces a runtime type check; AppCompat screens use the support action
        // bar and others fall back to the framework one, if present.
        if (((Object) this) instanceof AppCompatActivity && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        } else {
            if (getActionBar() != null) {
                getActionBar().setDisplayShowCustomEnabled(true);
            }
        }

        // Whenever mGroup ends up null and is not filled by the fetch below, dataInit takes the
        // brand path.
        mGroup = GroupVOConvert.modelToVO((Group) getIntent().getSerializableExtra("group"));

        if (getIntent().getData() != null && !TextUtils.isEmpty(getIntent().getData().getQueryParameter("identifierType"))) {
            // Only an exact "imba" value sets the flag, and that flag blocks the group lookup by
            // targetId.
            isImba = getIntent().getData().getQueryParameter("identifierType").equals("imba");
        }
        // The group is fetched by targetId only when the intent has a URI, it is not imba and no
        // group extra resolved; if the fetch returns nothing or fails, dataInit is never called
        // and the screen stays unfilled.
        if (getIntent().getData() != null && !isImba && mGroup == null && !TextUtils.isEmpty(getIntent().getData().getQueryParameter("targetId"))) {
            String targetId = getIntent().getData().getQueryParameter("targetId");
            groupServiceFacade.listGroupWithGroupIds(Arrays.asList(new Target[]{Target.obtain(targetId)}), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Group>>() {
                @Override
                public void onData(List<Group> groups) {
                    if (groups != null && !groups.isEmpty()) {
                        mGroup = GroupVOConvert.modelToVO(groups.get(0));
                        // dataInit posts its work to the main looper, so calling it from this
                        // callback's thread is fine.
                        dataInit();
                    }
                }

                @Override
                public void onError(String s, String s1, Object o) {
                    MessageLog.d(TAG, "not find group");
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            dataInit();
        }
    }

    private void dataInit() {
        // Posting to the main looper makes the view updates and field writes below run on the UI
        // thread, whatever thread called dataInit.
        Handler mUiHandler = new Handler(Looper.getMainLooper());
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGroup != null) {
                    //群二维码
                    mShowQrType = 1;
                    if (((Object) QrCodeActivity.this) instanceof AppCompatActivity && getSupportActionBar() != null) {
                        getSupportActionBar().setTitle("群二维码名片");
                    } else {
                        if (getActionBar() != null) {
                            getActionBar().setTitle("群二维码名片");
                        }
                    }

                    // May be null; an empty value sends the flow to the server request further
                    // down.
                    mQRCodeUrl = getIntent().getStringExtra(QR_URL);
                    mGroupId = mGroup.targetId;
                    qrCodeStr = mGroupId;
                    // Fills mShareTitle and mSharePic first, because both are passed to the
                    // shortener below.
                    setGroupQrInfo();

                    //qrCode的唯一标示，会变化，对他存储和比较
                    if (qrCodeStr != null && qrCodeStr.equals(sLastQrCode)) {
                        // A matching identity reuses the stored link; showEncode then returns
                        // early if that link is already shown.
                        mQRCodeUrl = sLastQRCodeUrl;
                        showEncode(sLastQRCodeUrl);
                    } else {
                        if (!TextUtils.isEmpty(mQRCodeUrl)) {
                            genTaoPasswordShortUrl(mQRCodeUrl, mShareTitle, mSharePic);
                        } else {
                            //mtop get taobao group qrcode or code&codeKey
                            QrCodeBusiness.getQrcode(mGroupId, new DataCallback<MtopTaobaoWirelessAmp2ImQrcodeGetGroupQrCodeInfoResponseData>() {
                                @Override
                                public void onData(MtopTaobaoWirelessAmp2ImQrcodeGetGroupQrCodeInfoResponseData data) {
                                    // A null response shows a failure toast and stops, so no QR is
                                    // produced.
                                    if (data == null) {
                                        TBToast.makeText(QrCodeActivity.this, "获取长链接数据获取失败").show();
                                        return;
                                    }
                                    MessageLog.d(TAG, data.getCode());
                                    mQRCodeUrl = data.url;
                                    // With no ready url, the link is built from the code fields,
                                    // the encoded group id, the creator's user id and the encoded
                                    // ccode.
                                    if (TextUtils.isEmpty(mQRCodeUrl)) {
                                        String code = data.getCode();
                                        String codeKey = data.getCodeKey();
                                        String type = data.getCodeKey();
                                        Long expiredTime = data.getExpiredTime();
                                        // expiredTime is optional; when absent, mExpiredTime stays
                                        // 0 and the parameter reads "expiredTime=0".
                                        if (expiredTime != null) {
                                            mExpiredTime = expiredTime;
                                        }

                                        String targetId = "";
                                        String ccode = "";
                                        try {
                                            // UTF-8 is a standard charset, so this catch does not
                                            // fire in practice; if it did, the parameter would
                                            // stay an empty string.
                                            targetId = URLEncoder.encode(mGroupId, "utf-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            ccode = URLEncoder.encode(AmpUtil.getOldGroupCcodeFromGroupId(mGroupId), "utf-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        String param = "code=" + code + "&codeKey=" + codeKey + "&type=" + type + "&expiredTime=" + mExpiredTime + "&targetId=" + targetId
                                            + "&creatorUserID=" + AccountContainer.getUserId(getIdentifier()) + "&ccode=" +
                                            ccode;

                                        // When encryption succeeds, the link becomes the landing
                                        // page with the URL-encoded ciphertext as its param value.
                                        String enParam = SecUtils.encryptBySecurityGuard(QrCodeActivity.this, param);
                                        if (enParam != null) {
                                            MessageLog.e(TAG, enParam);
                                            try {
                                                mQRCodeUrl = "http://huodong.m.taobao.com/act/ygwwhp.html?param=" + URLEncoder.encode(enParam, "UTF-8");
                                            } catch (UnsupportedEncodingException e) {
                                                TBToast.makeText(QrCodeActivity.this, "生成二维码失败").show();
                                            }
                                        }

                                        MessageLog.d(TAG, "simple mQRCodeUrl: " + mQRCodeUrl);

                                        // The digest is taken over the link built with the raw
                                        // ciphertext, not the URL-encoded form, and is appended as
                                        // enCode.
                                        String enCode = "http://huodong.m.taobao.com/act/ygwwhp.html?param=" + enParam;
                                        String enData = MD5Util.getInstance().getMD5String(enCode);
                                        mQRCodeUrl = mQRCodeUrl + "&enCode=" + enData;

                                        MessageLog.d(TAG, "totle mQRCodeUrl: " + mQRCodeUrl);
                                    }

                                    // Both cases, a ready url and a built one, go to the shortener
                                    // with the title and picture set by setGroupQrInfo.
                                    genTaoPasswordShortUrl(mQRCodeUrl, mShareTitle, mSharePic);
                                }

                                @Override
                                public void onError(String s, String s1, Object o) {
                                    // s1 is used as the message to display, with a generic
                                    // fallback text when it is empty.
                                    if (TextUtils.isEmpty(s1)) {
                                        s1 = "服务竟然出错了，请稍后重试";
                                    }
                                    TBToast.makeText(QrCodeActivity.this, s1).show();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }
                    }

                    // A separate fetch that runs alongside the link flow above: only when the
                    // current user id is in the member list does it send MSG_SHOW_GROUP_QR, which
                    // refreshes the header through setGroupQrInfo.
                    groupServiceFacade.listGroupWithGroupIds(Arrays.asList(new Target[]{Target.obtain(mGroupId)}), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Group>>() {
                        @Override
                        public void onData(List<Group> groups) {
                            if (groups != null && !groups.isEmpty()) {
                                List<String> userIdList = GroupTargetUtil.userTargetListToUserIdList(GroupVOConvert.modelToVO(groups.get(0)).members);
                                if (userIdList.contains(AccountContainer.getUserId(getIdentifier()))) {
                                    mSafeHandler.sendEmptyMessage(MSG_SHOW_GROUP_QR);
                                }
                            }
                        }

                        @Override
                        public void onError(String s, String s1, Object o) {
                            MessageLog.d(TAG, "not find group");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                } else if (getIntent() != null) { //品牌二维码

                    //获取typeid
                    mShowQrType = 2;
                    if (((Object) QrCodeActivity.this) instanceof AppCompatActivity) {
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().setTitle("二维码");
                        }
                    } else {
                        if (getActionBar() != null) {
                            getActionBar().setTitle("二维码");
                        }
                    }

                    // -1 marks a missing extra; the id is then parsed from the URI query, for
                    // example "msgTypeId=123" gives 123. A missing URI, a missing parameter or a
                    // non-numeric value is only logged, so the id stays -1.
                    mMessageTypeId = getIntent().getLongExtra(KEY_MSGTYPEID, -1);
                    try {
                        if (mMessageTypeId == -1) {
                            String data = getIntent().getData().toString();
                            Uri uri = Uri.parse(data);
                            String typeIdString = uri.getQueryParameter(KEY_MSGTYPEID);
                            mMessageTypeId = Long.parseLong(typeIdString);
                        }
                    } catch (Throwable throwable) {
                        MessageLog.e(TAG, throwable.toString());
                    }

                    //品牌二维码code
                    qrCodeStr = String.valueOf(mMessageTypeId);
                    // String.valueOf never returns null, so only the equality test matters here.
                    if (qrCodeStr != null && qrCodeStr.equals(sLastQrCode)) {
                        mQRCodeUrl = sLastQRCodeUrl;
                        showEncode(sLastQRCodeUrl);
                    } else {  //否则去生成
                        getOfficialAccount();
                    }
                }
            }
        });
    }

    /**
     * Loads the brand profile for mMessageTypeId and uses the first profile returned to fill the
     * share fields. It then builds the brand link, starts shortening it and asks the handler to
     * fill the header views.
     */
    void getOfficialAccount() {

        // Zero or negative ids, including the -1 sentinel, stop here, so nothing is shown for the
        // brand.
        if (mMessageTypeId <= 0) {
            return;
        }
        //get official account
        IProfileServiceFacade profileManager = MsgSdkAPI.getInstance().getDataService(getIdentifier(), "imba").getProfileService();
        // Five params with the same target that differ only in bizType, all sent in one
        // listProfile call.
        List<ProfileParam> targets = new ArrayList<ProfileParam>();
        ProfileParam target = new ProfileParam(Target.obtain("3", "" + mMessageTypeId));
        target.setBizType("20304");
        targets.add(target);
        target = new ProfileParam(Target.obtain("3", "" + mMessageTypeId));
        target.setBizType("20203");
        targets.add(target);
        target = new ProfileParam(Target.obtain("3", "" + mMessageTypeId));
        target.setBizType("20007");
        targets.add(target);
        target = new ProfileParam(Target.obtain("3", "" + mMessageTypeId));
        target.setBizType("20000");
        targets.add(target);
        target = new ProfileParam(Target.obtain("3", "" + mMessageTypeId));
        target.setBizType("20301");
        targets.add(target);
        profileManager.listProfile(targets, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {

            @Override
            public void onData(List<Profile> datas) {
                if (datas == null || datas.isEmpty()) {
                    return;
                }
                Profile data = datas.get(0);
                Map extInfo = data.getExtInfo();
                // With empty or missing extInfo, none of the share fields are updated and they
                // keep their earlier values.
                if (extInfo != null && !extInfo.isEmpty()) {
                    mSharePic = data.getAvatarURL();
                    mShareTitle = data.getDisplayName();
                    mShareDescription = data.getSignature();
                    mShareBgPic = ValueUtil.getString(extInfo, "logo");
                    mShareType = ValueUtil.getInteger(extInfo, "type");
                }

                //分享短链封装
                mQRCodeUrl = OrangeConfig.getInstance().getConfig("message_box_switch", "officialAccountProfileQrCodeUrl", "");
                if (TextUtils.isEmpty(mQRCodeUrl)) {
                    mQRCodeUrl = "https://m.taobao.com/go/msg/officialAccountProfile?";
                } else {
                    mQRCodeUrl += "&qrfrom=profile&";
                }

                try {
                    String enShareTitle = URLEncoder.encode(mShareTitle, "UTF-8");
                    mQRCodeUrl += KEY_MSGTYPEID + "=" + mMessageTypeId + "&" + KEY_MSGTITLE + "=" + enShareTitle;
                } catch (Throwable e) {
                    // If encoding throws, the raw title is appended instead.
                    mQRCodeUrl += KEY_MSGTYPEID + "=" + mMessageTypeId + "&" + KEY_MSGTITLE + "=" + mShareTitle;
                }
                genTaoPasswordShortUrl(mQRCodeUrl, mShareTitle, mSharePic);

                // The profile is passed as obj so the handler's instanceof check passes; the
                // message is sent right after shortening starts, so the header can appear before
                // the code.
                mSafeHandler.sendMessage(mSafeHandler.obtainMessage(MSG_SHOW_BRAND_QR, data));
            }

            @Override
            public void onError(String s, String s1, Object o) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Copies the group avatar and display name into both avatar views, the name view, mSharePic
     * and mShareTitle; it does nothing when mGroup is null.
     */
    private void setGroupQrInfo() {
        if (mGroup != null) {
            mSharePic = mGroup.avatarURL;
            mImageViewAvatar.setImageUrl(mGroup.avatarURL);
            mImageViewAvatarInQRCode.setImageUrl(mGroup.avatarURL);
            if (mGroup.displayName != null) {
                mTextViewName.setText(mGroup.displayName);
                mShareTitle = mGroup.displayName;
            } else {
                mTextViewName.setText(mGroup.displayName);
                mShareTitle = mGroup.displayName;
            }
        }
    }

    /**
     * The parameters shadow the fields, which is why the error branch names
     * QrCodeActivity.this.mQRCodeUrl. On success the QR shows the short link, but mQRCodeUrl stays
     * the long link that sharing uses; on error the long link is encoded instead.
     */
    private void genTaoPasswordShortUrl(String mQRCodeUrl, final String mShareTitle, String mSharePic) {
        //把长链接转为淘口令
        DataCallback<String> callback = new DataCallback<String>() {
            @Override
            public void onData(String s) {
                showEncode(s);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                TBToast.makeText(QrCodeActivity.this, "获取短链接数据获取失败").show();
                showEncode(QrCodeActivity.this.mQRCodeUrl);
            }

            @Override
            public void onComplete() {

            }
        };
        QrCodeBusiness.genTaoPasswordShortUrl(mQRCodeUrl, mShareTitle, mSharePic, callback);
    }

    @Override
    protected void onReady() {
    }

    /**
     * Runs on the looper it was created on, the main one; late async results can land after the
     * activity is gone, so messages are dropped once it is destroyed.
     */
    class MySafeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_GROUP_QR:
                    setGroupQrInfo();
                    break;
                case MSG_SHOW_BRAND_QR:
                    // Only a Profile payload updates the views, using the share fields filled in
                    // getOfficialAccount.
                    if (msg.obj instanceof Profile) {
                        mImageViewAvatar.setImageUrl(mSharePic);
                        mImageViewAvatarInQRCode.setImageUrl(mSharePic);
                        mTextViewDescription.setVisibility(View.VISIBLE);
                        mTextViewDescription.setText(mShareDescription);
                        mTextViewName.setText(mShareTitle);
                    }
                    break;
                case MSG_CREATE_QR:
                    // Re-encodes the current long link through showEncode, which applies the
                    // same-link skip.
                    showEncode(mQRCodeUrl);
                    break;
                case MSG_SHOW_QR:
                    mImageViewQRCode.setImageBitmap((Bitmap) msg.obj);
                    // The expiry notice replaces the app-name tip only for a positive time; it is
                    // formatted with the default locale and time zone.
                    if (mExpiredTime > 0) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                        String data = sdf.format(new Date(mExpiredTime));
                        mCodeTip.setText("该群二维码将在" + data + "失效");
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For groups mMessageTypeId keeps its default of 0, so the page property reads "0".
        if (mShowQrType == 1) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, "Page_MyQRCode");
        } else if (mShowQrType == 2) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, "Page_Msg_Service_Qrcode");
        }
        // An anonymous HashMap subclass whose instance initializer adds the single entry.
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, new HashMap<String, String>() {
            {
                put("msgtypeid", String.valueOf(mMessageTypeId));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onSupportActionModeStarted(ActionMode mode) {
    }

    private void showEncode(final String shareURL) {
        // Null or empty links are ignored, covering the initial empty mQRCodeUrl.
        if (TextUtils.isEmpty(shareURL)) {
            return;
        }

        // Skips the work only when a code is already on screen for exactly this link.
        if (mIsQrCodeShown && shareURL.equals(sLastQRCodeUrl)) { //同一个链接再二维码已经生成的情况下，直接返回
            return;
        }

        QRCodeProvider mQRCodeProvider = ConfigManager.getInstance().getQrCodeProvider();
        if (mQRCodeProvider != null) {
            try {
                // Asks for a code half the width in the QR view's layout params; exceptions thrown
                // by the provider call are caught and logged.
                mQRCodeProvider.encode(shareURL, mImageViewQRCode.getLayoutParams().width / 2, new QRCodeProvider.Callback() {
                    @Override
                    public void onSuccess(final Bitmap bitmap) {
                        // Posting to the handler moves the state writes onto the main thread,
                        // whatever thread the provider calls back on.
                        mSafeHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                mSafeHandler.sendMessage(mSafeHandler.obtainMessage(MSG_SHOW_QR, bitmap));
                                // Records the link and the target identity, so a later dataInit
                                // for the same target reuses this link instead of generating a new
                                // one.
                                sLastQRCodeUrl = shareURL;
                                mIsQrCodeShown = true;
                                if (mShowQrType == 1) {
                                    sLastQrCode = mGroupId;
                                } else if (mShowQrType == 2) {
                                    sLastQrCode = String.valueOf(mMessageTypeId);
                                }
                            }

                        });
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Object extra) {
                        if (Env.isDebug())
                            MessageLog.d(TAG, "get code error:" + errorCode + "|" + errorMessage);
                    }
                });
            } catch (Throwable throwable) {
                MessageLog.e(TAG, throwable.toString());
            }

        } else {
            if (Env.isDebug()) {
                // A missing provider throws only in debug builds; in other builds no code is
                // shown.
                throw new RuntimeException("QRCodeProvider is null.");
            }
        }

    }

    @Override
    public void onClick(View v) {

        // Tracking argument: the group ccode for groups and the type id for brands; it stays null
        // for a group type with no group.
        String utArg = null;
        if (mShowQrType == 1) {
            if (mGroup != null) {
                utArg = "ccode=" + AmpUtil.getOldGroupCcodeFromGroupId(mGroup.targetId);
            }
        } else if (mShowQrType == 2) {
            utArg = "msgtypeid=" + mMessageTypeId;
        }
        if (v.getId() == R.id.button_save) {
            // Does nothing, not even the tracking event, until the container has been laid out
            // with a positive width.
            View outLayout = findViewById(R.id.iv_user_code_out);
            if (outLayout != null && outLayout.getWidth() > 0) {
                try {
                    Bitmap bmp = Bitmap.createBitmap(outLayout.getWidth(), outLayout.getHeight(),
                        Bitmap.Config.ARGB_8888);
                    //bmp背景改为白色
                    bmp.eraseColor(0xFFFFFFFF);
                    Canvas canvas = new Canvas(bmp);
                    outLayout.draw(canvas);
                    canvas.save();
                    ImageView imageView = new ImageView(this);
                    imageView.setImageBitmap(bmp);
                    // 通过反射调用 ImageSaveFeature 的私有保存方法
                    ImageSaveFeature imageSaveFeature = new ImageSaveFeature();
                    imageSaveFeature.setHost(imageView);
                    Method method = ImageSaveFeature.class.getDeclaredMethod("saveImageView", ImageView.class);
                    method.setAccessible(true);
                    method.invoke(imageSaveFeature, imageView);
                } catch (Throwable e) {
                    e.printStackTrace();
                    Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                }
                // Sent after the attempt, whether the save worked or not.
                TBS.Adv.ctrlClicked(CT.Button, "ClickSave", utArg);
            }
        } else if (v.getId() == R.id.button_share) {
            TBS.Adv.ctrlClicked(CT.Button, "ClickShare", utArg);
            ShareProvider shareProvider = ConfigManager.getInstance().getShareProvider();
            // With no provider configured, the button only logs the tracking event.
            if (shareProvider != null) {
                ShareProvider.ShareInfo shareInfo = new ShareProvider.ShareInfo();
                shareInfo.title = mShareTitle;
                // Always the long link: the shortened link from genTaoPasswordShortUrl is never
                // stored in this field.
                shareInfo.url = mQRCodeUrl;
                shareInfo.image = mSharePic;
                if (mGroup != null) {
                    shareInfo.desc = "群里的亲们正在热聊(" + mShareTitle + ")，“快来和大家一起聊”!";
                    shareInfo.extra = new HashMap<>();
                    //获取群聊口令PopWeex动态组件文件地址
                    shareInfo.extra.put("popWeexUrl", "https://h5.m.taobao.com/js/tbwwqunliao/taokouling.js");
                    Map<String, Object> data = new HashMap<>();
                    shareInfo.extra.put("popWeexData", data);
                    // code is the group's ccode, derived from its target id.
                    data.put("code", AmpUtil.getOldGroupCcodeFromGroupId(mGroup.targetId));
                    data.put("name", mShareTitle);
                    data.put("pic", mSharePic);
                    // mShareBgPic is assigned only on the brand path, so a group normally sends
                    // "".
                    if (mShareBgPic != null) {
                        if (!mShareBgPic.startsWith("http:")) {
                            mShareBgPic = "http:" + mShareBgPic;
                        }
                        data.put("bgpic", mShareBgPic);
                    } else {
                        data.put("bgpic", "");
                    }
                } else {
                    shareInfo.desc = mShareTitle + "品牌号给你发了一则消息，复制本条淘口令，打开手机淘宝查看品牌惊喜！";
                    shareInfo.extra = new HashMap<>();
                    shareInfo.extra.put("popWeexUrl", "https://h5.m.taobao.com/js/brandmsg/brandmsgshare.js");
                    Map<String, Object> data = new HashMap<>();
                    shareInfo.extra.put("popWeexData", data);
                    data.put("code", mMessageTypeId + "");
                    data.put("name", mShareTitle);
                    data.put("pic", mSharePic);
                    data.put("url", mQRCodeUrl);
                    data.put("subtitle", mShareDescription);
                    // mShareType comes from the profile's extInfo "type" and stays 0 when it was
                    // never filled.
                    data.put("accounttype", mShareType + "");
                    data.put("accountsubtype", mShareSubType + "");
                    if (mShareBgPic != null) {
                        if (!mShareBgPic.startsWith("http:") && !mShareBgPic.startsWith("https:")) {
                            mShareBgPic = "http:" + mShareBgPic;
                        }
                        data.put("bgpic", mShareBgPic);
                    } else {
                        data.put("bgpic", "");
                    }
                }
                shareProvider.openShareComponent(this, shareInfo);
                MessageLog.e(TAG, " openShareComponent is true " + " " + mShareTitle + " " + shareProvider);
            }

        }
    }

}
