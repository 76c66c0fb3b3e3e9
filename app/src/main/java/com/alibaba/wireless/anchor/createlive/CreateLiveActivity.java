/*
 * Lets an anchor set up a new live room (cover photo, a title of at most 15 characters, a tag, an
 * audience and the one-deal toggle) and then opens the streaming screen with those values.
 * onCreate builds the views and posts onCheckInfo. onCheckInfo closes the screen if an upcoming
 * preview exists, or shows the end or resume dialog if an open room is found, based on the room's
 * status and a force-recovery switch. Click handlers, dialog callbacks and the EventBus upload
 * handler fill coverUrl, tag, feed and mSupportOneDeal, and the create button reads them. The
 * create and resume paths both end in checkUse720, whose buttons call gotoArtcActivity and finish
 * the screen.
 */
package com.alibaba.wireless.anchor.createlive;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.createlive.support.dialog.ChoosePicSourceDialog;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.anchor.mtop.QueryPreFeedResponse;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveEndData;
import com.alibaba.wireless.anchor.publish.TagBean;
import com.alibaba.wireless.anchor.publish.model.TagRepository;
import com.alibaba.wireless.anchor.sdk.SDK;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.anchor.util.DialogUtil;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.anchor.util.PhotoUtil;
import com.alibaba.wireless.anchor.util.ShareUtil;
import com.alibaba.wireless.anchor.util.SharedPreferencesHelper;
import com.alibaba.wireless.imvideo.utils.StringUtil;
import com.alibaba.wireless.anchor.util.TimeFormatUtil;
import com.alibaba.wireless.anchor.view.ChooseFeedAttributeDialog;
import com.alibaba.wireless.anchor.view.TagDialog;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.util.HLog;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 创建直播
 */
public class CreateLiveActivity extends CreateBaseActivity implements View.OnClickListener {
    /**
     * Log tag for the resume and end dialogs.
     */
    public static final String TAG = "CreateLiveActivity";
    /**
     * Intent extra key read in onCreate; its value is forwarded unchanged to the streaming
     * screen's intent.
     */
    public static final String HOUSE_NO = "houseNo";

    private FrameLayout mCoverLay;
    private LinearLayout mPlusLay;
    private AlibabaImageView mCoverImageView;
    private EditText addTitleEdit;
    private TextView addTitleWordLimitTv;
    private View tagLay;
    private TextView tagTv;
    private View privateLay;
    private TextView privateTv;
    private Button createLiveBtn;
    private ImageView helpImageView;
    private TextView helpTv;
    private ImageView closeImageView;
    private Button shareBtn;
    /**
     * Holds whichever dialog checkUse720, checkRemind or end last created, so onDestroy can
     * dismiss it; the checkUse720 buttons also dismiss and null it before leaving.
     */
    private Dialog mToastDialog;

    private TagRepository tagRepository = TagRepository.newTagRepository();

    /**
     * Mirrors the "key_one_deal_live" preference. It is loaded from storage only when the one-deal
     * row is shown, and otherwise stays false.
     */
    private boolean mSupportOneDeal = false;

    /**
     * Set by the upload handler on a background thread; while it is empty, both create and share
     * refuse to proceed.
     */
    private String coverUrl;
    /**
     * Tag text chosen in TagDialog; an empty value blocks creation.
     */
    private String tag;
    /**
     * -1 means no audience has been chosen yet and blocks creation; the audience dialog sets it to
     * the value it reports (0, 1 or 2 have labels).
     */
    private int feed = -1;
    /**
     * Null when the intent carries no such extra; it is passed through to the streaming intent as
     * is.
     */
    private String houseNo;

    private LinearLayout oneLayout;
    private ImageView oneToggleView;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_live);
        houseNo = getIntent().getStringExtra(HOUSE_NO);
        // The isRegistered check prevents a second registration; registration is needed so the
        // "uploadPhoto" event reaches onEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must exist before the posted check runs, since its dialogs and toasts run against
        // this activity.
        initView();
        // onCheckInfo runs after onCreate returns, not inline. It calls SDK queries that return
        // their data directly, and it posts its dialogs back through Handler_.getInstance().
        Handler_.getInstance(false).post(new Runnable() {
            @Override
            public void run() {
                onCheckInfo();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops upload events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dismissing here keeps no resume, end or HD dialog attached to the destroyed window.
        if (mToastDialog != null) {
            mToastDialog.dismiss();
            mToastDialog = null;
        }
    }

    private void initView() {
        mCoverLay = (FrameLayout) findViewById(R.id.cover_lay);
        mCoverImageView = (AlibabaImageView) findViewById(R.id.cover);
        // The cover area and the buttons below all route to this activity's onClick; the tag row
        // gets its own listener in setTagLay.
        mCoverLay.setOnClickListener(this);
        mPlusLay = (LinearLayout) findViewById(R.id.plus_lay);
        addTitleEdit = (EditText) findViewById(R.id.add_title_edit);
        addTitleWordLimitTv = (TextView) findViewById(R.id.add_title_word_limit);

        tagLay = findViewById(R.id.tag_lay);
        tagTv = (TextView) findViewById(R.id.tag_tv);
        privateLay = findViewById(R.id.private_lay);
        privateTv = (TextView) findViewById(R.id.private_tv);
        createLiveBtn = (Button) findViewById(R.id.create_live_btn);
        shareBtn = (Button) findViewById(R.id.share_btn);
        closeImageView = (ImageView) findViewById(R.id.close);
        helpImageView = (ImageView) findViewById(R.id.help_image);
        helpTv = (TextView) findViewById(R.id.help_tv);
        oneLayout = (LinearLayout) findViewById(R.id.tag_one_deal);
        oneToggleView = (ImageView) findViewById(R.id.toggle_btn);
        helpTv.setOnClickListener(this);
        helpImageView.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
        createLiveBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        privateLay.setOnClickListener(this);
        oneToggleView.setOnClickListener(this);
        setTitleLay();
        setTagLay();

        // The preference is read only when the row is visible, so with the row hidden
        // mSupportOneDeal keeps its default false.
        if (!LiveUtil.isShowOneDeal()) {
            oneLayout.setVisibility(View.GONE);
        } else {
            oneLayout.setVisibility(View.VISIBLE);

            boolean tempFlag = SharedPreferencesHelper.getBoolean(this,
                    "key_one_deal_live");
            mSupportOneDeal = tempFlag;
            setOneDealState(tempFlag);
        }
    }

    /**
     * Caps the title at maxLimit characters by trimming the just-typed excess after each edit,
     * and keeps the "n/15" counter in step.
     */
    private void setTitleLay() {
        addTitleEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;//当前输入的内容
            private int selectionStart;
            private int selectionEnd;
            // Maximum title length, used both for the counter text and for trimming.
            private int maxLimit = 15;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordNum = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter reads like "7/15". It turns red from 15 characters upward, stays grey
                // below that, and is hidden while the title is empty.
                addTitleWordLimitTv.setText(s.length() + "/" + maxLimit);
                if (s.length() >= maxLimit) {
                    addTitleWordLimitTv.setTextColor(Color.parseColor("#F43314"));
                } else {
                    addTitleWordLimitTv.setTextColor(Color.parseColor("#999999"));
                }
                if (s.length() == 0) {
                    addTitleWordLimitTv.setVisibility(View.INVISIBLE);
                }else {
                    addTitleWordLimitTv.setVisibility(View.VISIBLE);
                }
                // Selection is read after the edit, so for a typed or pasted run the cursor sits
                // just past the inserted text.
                selectionStart = addTitleEdit.getSelectionStart();
                selectionEnd = addTitleEdit.getSelectionEnd();
                // wordNum is the full text seen in onTextChanged, so this fires only once the text
                // exceeds 15. The excess characters before the cursor are deleted, or the tail
                // past the limit if the cursor is too near the start. For example, typing a 16th
                // character with the cursor at 16 deletes the range 15..16 and the text is back
                // to 15.
                if (wordNum.length() > maxLimit) {
                    // Worked case: 14 characters, paste 3 at cursor 5, giving length 17 and cursor
                    // 8. deleteStart is 8 - 2 = 6, so 6..8 is removed, keeping the first pasted
                    // character and leaving 15.
                    int deleteStart = selectionStart - (wordNum.length() - maxLimit);
                    if (deleteStart >= 0) {
                        s.delete(deleteStart, selectionEnd);
                    } else {
                        // When the cursor is too close to the start, for example cursor 1 with
                        // length 18 (deleteStart -2), the text is simply cut to its first 15
                        // characters.
                        s.delete(maxLimit, s.length());
                    }
                    int tempSelection = selectionEnd;
                    // setText re-enters this watcher, but the text is now 15 long, so no second
                    // trim happens; the cursor is then put back at the pre-deletion selection end.
                    addTitleEdit.setText(s);
                    addTitleEdit.setSelection(tempSelection);
                }

            }
        });
    }

    private void setTagLay() {
        tagLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before loading starts, and loadTag fills it when the
                // repository answers.
                final TagDialog dialog = new TagDialog(CreateLiveActivity.this, R.style.anchor_tag_dialog);
                DialogUtil.show(dialog);
                loadTag(dialog);
                dialog.setOnCheckedListener(new TagDialog.OnCheckedListener() {
                    @Override
                    public void onChecked(View v, TagBean bean) {
                        // The field takes bean.tag even if empty, and the background always
                        // switches to the selected style; the label text changes only for a
                        // non-empty tag.
                        tag = bean.tag;
                        tagTv.setBackgroundResource(R.drawable.anchor_tag_tv_selected_bg2);
                        if (!TextUtils.isEmpty(tag)) {
                            tagTv.setText(tag);
                        }
                        DialogUtil.dimiss(dialog);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        //选择封面
        if (view.getId() == R.id.cover_lay) {
            // This activity is passed as the chooser's listener; the chosen photo reaches onEvent
            // later as the "uploadPhoto" event.
            ChoosePicSourceDialog choosePicSourceDialog = new ChoosePicSourceDialog(this, R.style.anchor_choose_pic_source_dialog);
            choosePicSourceDialog.setChoosePicSourceClickLister(this);
            choosePicSourceDialog.show();
        } else if (view.getId() == R.id.create_live_btn) {//创建直播
            AnchorAnalytics.pageButtonClick("LiveCreatLiveClick");
            // Checks run in a fixed order: cover, title present, no emoji in title, audience
            // chosen, tag chosen. The first failure shows its toast and stops. Passing all of them
            // opens the HD prompt with null, meaning a new room.
            if (TextUtils.isEmpty(coverUrl)) {
                ToastUtil.showToast("请为直播拍摄封面");
                return;
            } else if (TextUtils.isEmpty(addTitleEdit.getText())) {
                ToastUtil.showToast("请输入直播标题");
                return;
            } else if (StringUtil.isContainsEmoji(addTitleEdit.getText())) {
                ToastUtil.showToast("请填写标题不要含有系统表情");
                return;
            } else if (feed == -1) {
                ToastUtil.showToast("请选择本次直播给谁看?");
                return;
            } else if (TextUtils.isEmpty(tag)) {
                ToastUtil.showToast("请为直播选择标签");
                return;
            } else {
                checkUse720(null);
            }
        } else if (view.getId() == R.id.share_btn) { //分享
            // Sharing needs only a cover, not a title, tag or audience.
            if (TextUtils.isEmpty(coverUrl)) {
                ToastUtil.showToast("请为直播拍摄封面");
                return;
            }
            // Display name prefers the company, then the login id, then an empty string. A missing
            // user id ends the handler without any toast.
            LoginStorage loginStorage = LoginStorage.getInstance();
            String loginId = loginStorage.getLoginId();
            String userId = loginStorage.getUserId();
            String company = loginStorage.getCompany();
            if(!TextUtils.isEmpty(company)){
                loginId = company;
            }else if(TextUtils.isEmpty(loginId)){
                loginId = "";
            }
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            // "3" is passed to ShareUtil as given.
            ShareUtil.sharePersonalAnchor(this, userId, loginId, coverUrl, "3");
        } else if (view.getId() == R.id.close) {
            this.finish();
        } else if (view.getId() == R.id.help_tv || view.getId() == R.id.help_image) {
            // Both help views open the same web page through Nav.
            Nav.from(this ).to(Uri.parse("https://view.1688.com/cms/mobile/168live/zbzm.html"));
        } else if (view.getId() == R.id.toggle_btn) {
            toggleOneDeal();
        } else if (view.getId() == R.id.private_lay) {
            ChooseFeedAttributeDialog chooseFeedAttribute = new ChooseFeedAttributeDialog(this, R.style.anchor_choose_feed_attribute_dialog);
            chooseFeedAttribute.setChooseFeedClickLister(new ChooseFeedAttributeDialog.ChooseFeedClickLister() {
                @Override
                public void onClick(int f) {
                    // feed is stored before the label is picked, so a value other than 0, 1 or 2
                    // is kept while the label text stays unchanged.
                    feed = f;
                    if (f == 0) {
                        privateTv.setText("公开直播");
                    } else if (f == 1) {
                        privateTv.setText("私密直播");
                    } else if (f == 2) {
                        privateTv.setText("采源宝直播");
                    }
                    // The darker text color marks that an audience has been chosen.
                    privateTv.setTextColor(Color.parseColor("#222222"));

                }
            });
            DialogUtil.show(chooseFeedAttribute);
        }
    }

    /**
     * Only swaps the toggle image; the stored preference is written by toggleOneDeal.
     */
    private void setOneDealState(boolean flag) {
        if (flag) {
            oneToggleView.setImageResource(R.drawable.anchor_toggle_btn_open);
        } else {
            oneToggleView.setImageResource(R.drawable.anchor_toggle_btn_close);
        }
    }

    /**
     * Flips the flag, persists it under the same key initView reads, then redraws the toggle, so
     * the next visit opens in the last state.
     */
    private void toggleOneDeal() {
        if (mSupportOneDeal) {
            mSupportOneDeal = false;
        } else {
            mSupportOneDeal = true;
        }
        SharedPreferencesHelper.setBoolean(this,
                "key_one_deal_live", mSupportOneDeal);
        setOneDealState(mSupportOneDeal);
    }

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onEvent(String tag) {
        if ("uploadPhoto".equals(tag)) {
            try {
                coverUrl = PhotoUtil.uploadPhoto(this, uritempFile,
                        "https://picman.1688.com/album/ajax/image_upload_phone.json");
                // A failed or empty upload leaves the placeholder visible. Exceptions show a
                // toast and are printed only in debug builds.
                if(!TextUtils.isEmpty(coverUrl)){
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Binds the uploaded image and hides the plus placeholder on the
                            // posted runnable.
                            ImageService imageService = ServiceManager.get(ImageService.class);
                            imageService.bindImage(mCoverImageView, coverUrl);
                            mPlusLay.setVisibility(View.GONE);
                        }
                    });
                }
            } catch (Throwable throwable) {
                ToastUtil.showToast("封面上传失败，请重试");
                if (Global.isDebug()) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    private void loadTag(final TagDialog dialog) {
        // The current tag is passed along with the callback. A non-empty list is posted to the
        // dialog, followed by dataLoad, while a null or empty result calls noNet directly from the
        // callback.
        tagRepository.loadData(new TagRepository.LoadTagCallback() {
            @Override
            public void onTagsLoaded(final List<TagBean> datas) {
                if (datas != null && !datas.isEmpty()) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setDatas(datas);
                            dialog.dataLoad();
                        }
                    });

                } else {
                    dialog.noNet();
                }
            }
        }, tag);

    }

    /**
     * 是否使用高清推流
     *
     * @param aliLiveAnchorDetailData 直播间详情，新建直播间时为null
     */
    private void checkUse720(AliLiveAnchorDetailData aliLiveAnchorDetailData) {
        // Both buttons dismiss mToastDialog, open the streaming screen with their HD flag and
        // finish this screen. The same prompt serves a new room (null) and a resumed one (its
        // details).
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("是，我要开高清", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                mToastDialog.dismiss();
                mToastDialog = null;
                gotoArtcActivity(true, aliLiveAnchorDetailData);
                finish();
            }
        });

        builder.setNegativeButton("否，普通直播", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                mToastDialog.dismiss();
                mToastDialog = null;
                gotoArtcActivity(false, aliLiveAnchorDetailData);
                finish();
            }
        });

        StringBuffer sb = new StringBuffer();
        sb.append("是否开启高清直播？");
        sb.append("\n");
        sb.append("1）户外直播网络不稳定，请勿开启高清直播");
        sb.append("\n");
        sb.append("2）直播过程中可以通过重启app切换为普通直播，但切换行为将导致本场直播回放无法播放，请慎重选择。");

        builder.setMessage(sb.toString());
        // Kept in mToastDialog so the button handlers and onDestroy can reach it; this replaces
        // any reference left by checkRemind, whose own button has already dismissed it.
        mToastDialog = builder.create();
        mToastDialog.setCanceledOnTouchOutside(false);
        mToastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mToastDialog.show();
    }

    /**
     * 跳转指定直播间
     *
     * @param highDefinition          是否开启高清推流
     * @param aliLiveAnchorDetailData 直播间详情，新建直播间时为null
     */
    private void gotoArtcActivity(boolean highDefinition, AliLiveAnchorDetailData aliLiveAnchorDetailData) {
        // Only the resume path passes details, which are stored in LiveDataManager before the
        // streaming screen starts; a new room leaves that store alone.
        if (aliLiveAnchorDetailData != null) {
            LiveDataManager.getInstance().setLiveData(aliLiveAnchorDetailData);
        }
        // Title text, cover, tag, the location value, feed and houseNo go into the intent along
        // with false and an empty string as given.
        startActivity(LiveUtil.getIntent4ArtcActivity(highDefinition, addTitleEdit.getText().toString(), coverUrl, tag, location, feed, false, "", houseNo));
    }

    /**
     * 前置条件校验：1：账号直播是否完结。2：账号是否有预告
     */
    private void onCheckInfo() {
        // Runs two queries in order: first for a pending preview, then for the user's current live
        // room. Only MVVMException is caught, and it shows a network toast.
        try {
            QueryPreFeedResponse.QueryPreFeedData queryPreFeedData = SDK.newInstance().queryprefeed();
            boolean isConsumableFeed = queryPreFeedData.consumableFeed;
            boolean isNotCreateFeed = queryPreFeedData.hasPreFeed;
            // All three conditions are required. The preview start time is reformatted from
            // "yyyy-MM-dd HH:mm:ss" to "HH:mm" for the toast, and the screen then closes without
            // checking for an open room.
            if (isConsumableFeed && isNotCreateFeed && queryPreFeedData.preFeedModel != null) {
                ToastUtil.showToast(String.format("您今天%s的直播即将开始，请点击下方对应预告开启", TimeFormatUtil.format("yyyy-MM-dd HH:mm:ss", queryPreFeedData.preFeedModel.startTime, "HH:mm")));
                this.finish();
                return;
            }
            final LoginStorage loginStorage = LoginStorage.getInstance();
            // Looks up the current user's room with "0" as the second argument.
            final AliLiveAnchorDetailData aliLiveAnchorDetailData = SDK.newInstance().getLiveFeed(loginStorage.getUserId(), "0");
            // A null response or an unsuccessful result leaves the screen open for normal
            // creation.
            if (aliLiveAnchorDetailData != null &&
                    aliLiveAnchorDetailData.resultModel != null && aliLiveAnchorDetailData.resultModel.success) {
                //无活跃直播间的情况
                if (aliLiveAnchorDetailData.liveVideoDO == null) {
                    return;
                }
                // With the switch on, status 0 and status 3 both lead to the resume dialog. With
                // it off, 0 leads to the end dialog and 3 to resume. Any other status does
                // nothing.
                if (LiveUtil.forceRecoverySwitch()) {//强制恢复开关
                    switch (aliLiveAnchorDetailData.liveVideoDO.status) {
                        case 0:
                        case 3:
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    checkRemind(aliLiveAnchorDetailData);
                                }
                            });
                            break;
                    }
                } else {
                    switch (aliLiveAnchorDetailData.liveVideoDO.status) {
                        case 0:
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    end(aliLiveAnchorDetailData);
                                }
                            });
                            break;
                        case 3:
                            //恢复直播
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    checkRemind(aliLiveAnchorDetailData);
                                }
                            });
                            break;
                    }
                }
            }
        } catch (MVVMException exception) {
            ToastUtil.showToast("网络异常");
        }
    }

    /**
     * 上次直播还未结束的情况：恢复直播
     */
    private void checkRemind(final AliLiveAnchorDetailData aliLiveAnchorDetailData) {
        // Choosing resume goes on to the HD prompt with these details, so the streaming screen
        // opens for the existing room. Choosing cancel closes this screen.
        Dialog toastDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提醒");
        builder.setPositiveButton("恢复", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                DialogUtil.dimiss(arg0);
                checkUse720(aliLiveAnchorDetailData);
                HLog.i(TAG, "点击恢复");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                DialogUtil.dimiss(arg0);
                finish();
            }
        });
        String message = "";
        // Without feedModel the dialog shows an empty message but still offers both buttons.
        if (aliLiveAnchorDetailData != null && aliLiveAnchorDetailData.feedModel != null) {
            message = String.format("您的账号[%s]有正在进行中的直播，现在恢复吗?", aliLiveAnchorDetailData.feedModel.loginId);
        }
        builder.setMessage(message);
        toastDialog = builder.create();
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Stored so onDestroy can dismiss it; the resume button's call to checkUse720 later
        // replaces this reference.
        mToastDialog = toastDialog;
        DialogUtil.show(toastDialog);
    }

    /**
     * 创建直播间的情况：终止当前直播
     */
    private void end(final AliLiveAnchorDetailData aliLiveAnchorDetailData) {
        // Confirming ends the room by its liveId, and this screen stays open so the user can go on
        // to create a new room. Cancel closes the screen. liveVideoDO is non-null here because
        // onCheckInfo returns earlier when it is null.
        Dialog toastDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提醒");
        builder.setPositiveButton("终止", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                DialogUtil.dimiss(arg0);
                HLog.i(TAG, "点击终止");
                AnchorBusiness.endLive(aliLiveAnchorDetailData.liveVideoDO.liveId, new ILiveNetworkListener<AliLiveEndData>() {

                    @Override
                    public void onError(AliLiveEndData data) {
                        // The toast shows the server's errorMsg when a result model exists, and a
                        // generic failure message otherwise; the full response is logged as JSON
                        // when present.
                        if (data != null && data.resultModel != null) {
                            ToastUtil.showToast(data.resultModel.errorMsg);
                        } else {
                            ToastUtil.showToast("结束直播失败");
                        }
                        if (data != null) {
                            HLog.e("CreateLiveActivity" + "endLive", JSON.toJSONString(data));
                        } else {
                            HLog.e("CreateLiveActivity" + "endLive", "终止失败");
                        }
                    }

                    @Override
                    public void onSuccess(AliLiveEndData data) {
                        // Success only shows a toast and logs; the form keeps its state and
                        // creation proceeds through the create button as usual.
                        ToastUtil.showToast("结束直播成功");
                        HLog.i("CreateLiveActivity" + "endLive", "终止成功");
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                DialogUtil.dimiss(arg0);
                finish();
            }
        });
        String message = "";
        if (aliLiveAnchorDetailData != null && aliLiveAnchorDetailData.feedModel != null) {
            message = String.format("您的账号[%s]有正在进行中的直播，请勿重复创建直播间。如果您必须要终止当前的直播请点击[终止]，否则点击[取消]", aliLiveAnchorDetailData.feedModel.loginId);
        }
        builder.setMessage(message);
        toastDialog = builder.create();
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mToastDialog = toastDialog;
        DialogUtil.show(toastDialog);
    }
}
