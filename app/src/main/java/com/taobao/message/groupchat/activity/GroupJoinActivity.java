/*
 * Shows a preview of a group chat to a user who is not yet a member and lets them join it.
 * onCreate looks up the group and group-member services, wires the views, then fetches the group
 * by id; the result is converted to a GroupVO and bound on the main thread. If the current user is
 * already a member, the screen jumps straight to the chat page; otherwise it fills the member grid
 * and the view model, whose contact-list stream keeps the member count in the title bar current.
 * The join button may first run a buyer verification, then calls joinGroup and opens the chat on
 * success. The loading mask is shown before each remote call and hidden by bindView or
 * showToastInMain.
 */
package com.taobao.message.groupchat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.RxObservable;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.groupchat.compat.shopgroup.GlobalBuyEnterGroupBusiness;
import com.taobao.message.groupchat.component.groupjoin.GroupChatConfigPresenter;
import com.taobao.message.groupchat.component.groupjoin.GroupUsersOverviewWidgetPresenter;
import com.taobao.message.groupchat.component.groupjoin.grid.GridOverviewWidget;
import com.taobao.message.groupchat.model.GroupMemberVO;
import com.taobao.message.groupchat.model.GroupVO;
import com.taobao.message.groupchat.model.GroupVOConvert;
import com.taobao.message.groupchat.util.GroupTargetUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.TBButtonType;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class GroupJoinActivity extends MessageBaseActivity {

    private static final String TAG = "GroupJoinActivity";

    /**
     * Null until the group fetch returns a non-empty list; written in the fetch callback and read
     * by bindView and by the join button's verification check.
     */
    private GroupVO mGroup;
    /**
     * Taken from the intent extras or, failing that, the URL query; it can stay null, in which
     * case the fetch uses a null id and joinGroupRemote stops early.
     */
    private String mGroupId;
    private Button mJoinGroup;
    private View mMaskView;
    private TUrlImageView mHeadImg;
    private TUrlImageView mHeadImgSmall;
    private TextView mGroupHeadName;
    private TextView mGroupBarName;
    private GridOverviewWidget mGroupUsersOverview;
    private GroupUsersOverviewWidgetPresenter mGroupUsersOverviewPresenter;
    private String mIdentifier;
    // view model
    private GroupChatConfigPresenter mViewModel = new GroupChatConfigPresenter();
    private IGroupServiceFacade groupServiceFacade;
    private IGroupMemberServiceFacade groupMemberServiceFacade;
    private TIconFontTextView mBackBtn;

    /**
     * Holds the contact-list subscription so onDestroy can dispose it and stop the consumer from
     * touching views after the activity is gone.
     */
    private CompositeDisposable subscription = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_join);
        mIdentifier = getIdentifier();
        groupServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentifier, "im_cc").getGroupService();
        groupMemberServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, TaoIdentifierProvider.getIdentifier(), "im_cc").getGroupMemberService();
        initView();
        initData();
        // Subscribed after initView so mGroupBarName already exists. Each list change rewrites the
        // counts, e.g. 12 members gives the title "群组信息(12)" and the summary "12人"; the presenter
        // is created only in bindView, so events arriving before then update just the title.
        subscription.add(RxObservable.transform2(mViewModel.getContactList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ListChangedEvent<GroupMemberVO>>() {
                    @Override
                    public void accept(ListChangedEvent<GroupMemberVO> listChangedEvent) throws Exception {
                        mGroupBarName.setText("群组信息(" + listChangedEvent.getList().size() + ")");
                        if (mGroupUsersOverviewPresenter != null) {
                            mGroupUsersOverviewPresenter.getData().overviewSummary.set(listChangedEvent.getList().size() + "人");
                        }
                    }
                }));
    }

    @Override
    protected void onReady() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here ends the main-thread consumer set up in onCreate.
        subscription.dispose();
    }

    // 初始化视图
    private void initView() {
        mJoinGroup = findViewById(R.id.group_config_join);
        mMaskView = findViewById(R.id.group_chat_progressLayout);
        mHeadImg = findViewById(R.id.group_head_iv);
        // The ARGB colour has alpha 0x7F (127 of 255), laying a roughly half-opaque black tint
        // over the large header image.
        mHeadImg.setColorFilter(Color.parseColor("#7F000000"));
        mHeadImgSmall = findViewById(R.id.group_head_small);
        mGroupHeadName = findViewById(R.id.group_head_name);
        mGroupBarName = findViewById(R.id.group_bar_name);
        mGroupUsersOverview = findViewById(R.id.chat_log_list);
        mJoinGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 买家验证
                if (GlobalBuyEnterGroupBusiness.isVerifyWhenEnterGroup(mGroup)) {
                    GlobalBuyEnterGroupBusiness.VerifyWhenEnter(mGroup.targetId, AccountContainer.getUserId(mIdentifier), new DataCallback<Set<String>>() {
                        @Override
                        public void onData(Set<String> data) {
                            joinGroupRemote();
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, final Object data) {
                            // The dialog shows the error message; a non-empty String in data is
                            // treated as a URI, so the positive button reads "帮助" and opens it,
                            // while an empty or null value gives "确定", which only closes the
                            // dialog. The cast expects data to be a String or null.
                            new TBMaterialDialog.Builder(GroupJoinActivity.this)
                                    .content(errorMsg) // 内容显示
                                    .positiveText(TextUtils.isEmpty((String) data) ? "确定" : "帮助")
                                    .positiveType(TBButtonType.NORMAL) // 确定按钮显示
                                    .negativeText("取消")
                                    .negativeType(TBButtonType.NORMAL) // 取消按钮显示
                                    .onPositive(new TBMaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(TBMaterialDialog dialog, DialogAction which) {
                                            if (!TextUtils.isEmpty((String) data)) {
                                                Nav.from(GroupJoinActivity.this).toUri((String) data);
                                            }
                                        }
                                    })
                                    .build().show();

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    joinGroupRemote();
                }

            }
        });
        mBackBtn = findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        // url 上参数
        getParams(getIntent());
        mMaskView.setVisibility(View.VISIBLE);
        // FORCE_REMOTE asks for the group from the server rather than a cached copy; only the
        // first group of the result is used below.
        groupServiceFacade.listGroupWithGroupIds(Arrays.asList(Target.obtain(mGroupId)),
                FetchStrategy.FORCE_REMOTE,
                new DataCallback<List<com.taobao.messagesdkwrapper.messagesdk.group.model.Group>>() {
                    @Override
                    public void onData(List<com.taobao.messagesdkwrapper.messagesdk.group.model.Group> data) {
                        // An empty or null result hides the mask and shows a toast before returning.
                        if (data == null || data.isEmpty()) {
                            showToastInMain("获取群信息失败");
                            return;
                        }
                        mGroup = GroupVOConvert.modelToVO(data.get(0));
                        // The callback may run off the main thread, and bindView changes views, so
                        // it is posted to the main looper.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                bindView(mGroup);
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object data) {
                        MessageLog.e(TAG, "onGetGroupInfoFailed");
                        showToastInMain("获取群信息失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Extras win over the URL: the query parameter is read only when the extras gave no groupId,
     * e.g. no extras and data "...?groupId=123" yields "123".
     */
    private void getParams(Intent intent) {
        getParamsFromBundle(intent);
        if (mGroupId == null) {
            getParamsFromUrl(intent);
        }
    }

    private void getParamsFromBundle(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            mGroupId = intent.getExtras().getString("groupId");
        }
    }

    private void getParamsFromUrl(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        String url = intent.getData().toString();
        // A parse failure is only logged, leaving mGroupId unchanged.
        try {
            Uri mUri = Uri.parse(url);
            mGroupId = mUri.getQueryParameter("groupId");
        } catch (Exception e) {
            MessageLog.e(TAG, e);
        }
    }

    private void bindView(GroupVO group) {
        if (group == null) {
            return;
        }
        // On the success path this is where the mask shown in initData goes away.
        mMaskView.setVisibility(View.GONE);
        // 已经在群里了
        if (GroupTargetUtil.userTargetListToUserIdList(group.members)
                .contains(AccountContainer.getUserId(mIdentifier))) {
            // 跳过群聊界面
            Bundle bundle = new Bundle();
            bundle.putString("groupId", mGroup.targetId);
            Nav.from(this).withExtras(bundle).toUri("http://tb.cn/n/im/chat");
            finish();
            return;
        }
        // The presenter is built before mViewModel.init so that contact-list events emitted after
        // init find it non-null and can set the summary text.
        initLogoData();
        // 初始化群聊页面框架数据
        mViewModel.init(group, null, AccountContainer.getUserId(mIdentifier), mIdentifier);
        // 更新群信息
        mHeadImg.setImageUrl(group.avatarURL);
        mHeadImgSmall.setImageUrl(group.avatarURL);
        mGroupHeadName.setText(group.displayName);
    }

    private void initLogoData() {
        // 初始化头像view
        mGroupUsersOverviewPresenter = new GroupUsersOverviewWidgetPresenter(this, mViewModel);
        // The grid is configured as five columns in a single row, with rounded items and neither
        // add nor remove buttons, since this screen is read-only.
        mGroupUsersOverviewPresenter.getData().overviewTitle = "群成员";
        mGroupUsersOverviewPresenter.getData().spanCount = 5;
        mGroupUsersOverviewPresenter.getData().maxRowCount = 1;
        mGroupUsersOverviewPresenter.getData().isItemRoundRect = true;
        mGroupUsersOverviewPresenter.getData().plusButtonVisible.set(false);
        mGroupUsersOverviewPresenter.getData().minusButtonVisible.set(false);
        // 18 dp of item spacing is converted to pixels for the current screen density.
        mGroupUsersOverviewPresenter.getData().itemSpaceInPixel = DisplayUtil.dip2px(getApplication(), 18);
        mGroupUsersOverview.initData(mGroupUsersOverviewPresenter);
        mGroupUsersOverview.setEventListener(mGroupUsersOverviewPresenter);
    }

    /**
     * Shows the loading mask before the group id check; an empty mGroupId hides the mask again
     * before returning.
     */
    private void joinGroupRemote() {
        mMaskView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mGroupId)) {
            setDownState();
            return;
        }
        // The user side is built with the type string "3" and the current user id; the group side
        // uses mGroupId, not mGroup, so this call only needs the id from the intent.
        groupMemberServiceFacade.joinGroup(Target.obtain("3",
                        AccountContainer.getUserId(mIdentifier)), Target.obtain(mGroupId), null,
                new DataCallback<Boolean>() {
                    @Override
                    public void onData(Boolean data) {
                        // A null or false result counts as a failed join, as does onError; both
                        // hide the mask through showToastInMain.
                        if (data == null || !data) {
                            // 加群失败
                            showToastInMain("加群失败");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("groupId", mGroupId);
                        // Same chat navigation as the already-a-member path in bindView, followed
                        // by finish() so back does not return here.
                        Nav.from(GroupJoinActivity.this).withExtras(bundle).toUri("http://tb.cn/n/im/chat");
                        finish();
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        showToastInMain("加群失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Callers include network callbacks, so hiding the mask and showing the toast are posted
     * together to the main looper.
     */
    private void showToastInMain(final String message) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setDownState();
                TBToast.makeText(GroupJoinActivity.this, message).show();
            }
        });
    }

    /**
     * Only hides the loading mask; used directly when no group id is available and through
     * showToastInMain after failures.
     */
    public void setDownState() {
        mMaskView.setVisibility(View.GONE);
    }
}
