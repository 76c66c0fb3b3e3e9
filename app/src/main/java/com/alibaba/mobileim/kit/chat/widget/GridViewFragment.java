/*
 * Builds the chat screen's paged panel of reply-bar actions (album, camera, short video, profile
 * card, red packet, video and voice call and others) and turns the activity results those actions
 * return into messages sent through the presenter. initExpandGridView calls initGridList to
 * assemble and filter the items, then splits them into pages of at most eight GridViews shown in a
 * ViewPager with a page indicator. Taps go through OnGridViewItemClickListener, and results come
 * back through onActivityResult, which dispatches on the request code. The camera temp file path
 * is kept in shared prefs across recreation, and the quick-pick dialog is shared by the album
 * click, onActivityResult, hideWindow and onDestroy.
 */
package com.alibaba.mobileim.kit.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.fundamental.widget.NoScrollGridView;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.adapter.ExpandPagerAdapter;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.replybar.AlbumPluginActionHandler;
import com.alibaba.mobileim.kit.chat.replybar.CameraPluginActionHandler;
import com.alibaba.mobileim.kit.chat.replybar.HongbaoPluginActionHandler;
import com.alibaba.mobileim.kit.chat.replybar.ProfileCardPluginActionHandler;
import com.alibaba.mobileim.kit.chat.replybar.ShortVideoPluginActionHandler;
import com.alibaba.mobileim.kit.chat.replybar.VideoChatPluginActionHandler;
import com.alibaba.mobileim.kit.chat.replybar.VoiceChatPluginActionHandler;
import com.alibaba.mobileim.kit.chat.replybar.VoiceToTextPluginActionHandler;
import com.alibaba.wireless.widget.banner.CirclePageIndicator;
import com.alibaba.mobileim.kit.chat.widget.qucikpick.PhotoQuickPickDialogFragment;
import com.alibaba.mobileim.kit.imageviewer.ShowImageActivity;
import com.alibaba.mobileim.kit.widget.WrapContentHeightViewPager;
import com.alibaba.mobileim.ui.videochat.VideoChatActivity;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.ShortVideoKitProcesser;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.expressionpkg.ExpressionPkgPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgPluginKitFactory;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment shown inside ChattingFragment; it needs both the hosting ChattingFragment and its
 * NormalChattingDetailPresenter, taken either from the two-argument constructor or, after
 * recreation, from the parent fragment in onCreateView.
 */
public class GridViewFragment extends Fragment implements IGridViewFragment {

    public static final String IMAGE_TEMP_FILE = "imageTempFile";

    /**
     * 拍照随手拍的按钮id
     */
    private static final int ID_CAMERA = 6001;

    /**
     * 图片上传
     */
    private static final int ID_ALBUM = 6002;

    /**
     * 短视频
     */
    public static final int ID_SHORT_VIDEO = 6003;

    /**
     * 语音转文字
     */
    private static final int ID_VOICE_TEXT = 6006;

    /**
     * 个人名片
     */
    private static final int ID_PROFILE_CARD = 6007;

    /**
     * 临时增加的表情插件入口
     */
    public static final int ID_TEMP_EXPRESSIONPKG = 6008;

    /**
     * Base of the reply-bar id range; the built-in items use ids from 6001 up to 6009 (voice chat
     * is ID_SHORT_VIDEO + 6).
     */
    public static final int REPLY_BAR_ID_INDEX = 6000;

    /**
     * 红包的按钮id
     */
    private static final int ID_HONGBAO = 6005;

    private static final String TAG = "GridViewFragment";

    private static final String ARG_PARAM1 = "param1";

    private static final String ARG_PARAM2 = "param2";

    public static final int CAMERA_ORDER = 1;

    /**
     * Minimum panel height in pixels, set in onCreate from 240 dp; setGridViewHeight never goes
     * below it.
     */
    private int MIN_HEIGHT;

    private ArrayList<ReplyBarItem> mGridList;

    /**
     * Set from the shared pref IMAGE_TEMP_FILE by onRestoreState and by the CAMERA_WITH_DATA
     * branch, so the path survives the fragment being rebuilt while the camera app is open; the
     * camera item's handler receives whatever value this holds when initGridList runs.
     */
    private File mImageTempFile; // 照相获取的照片的绝对路径

    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private GridViewAdapter mGridAdapter;

    private NoScrollGridView mGridView;

    private LayoutInflater mInflater;

    private View mView;

    private ChattingFragment mFragment;

    private Context mContext;

    private boolean mNeedRoundChattingImage;

    private float mRoundRadiusPixels;

    private NormalChattingDetailPresenter mPresenter;

    private UserContext mUserContext;

    /**
     * 类似微信的表情控件
     */
    private WrapContentHeightViewPager mExpandViewPager;
    private CirclePageIndicator mExpandViewPagerIndicator;
    /**
     * Page size of the expand panel: each GridView page holds up to this many items.
     */
    private static final int EXPAND_GRIDVIEW_ITEM_MAX_COUNT = 8;

    static {
        ReportUtil.addClassCallTime(-592718448);
        ReportUtil.addClassCallTime(-1489812337);
    }

    /**
     * No-argument constructor used when the framework recreates the fragment; mFragment and
     * mPresenter stay null until onCreateView fills them from the parent fragment, and
     * extraUtPageName stays null on this path.
     */
    public GridViewFragment() {

    }

    /**
     * Reads the tracking page name from the chatting fragment's arguments, so that fragment must
     * already have an arguments bundle.
     */
    public GridViewFragment(NormalChattingDetailPresenter presenter, ChattingFragment fragment) {
        mPresenter = presenter;
        mFragment = fragment;
        extraUtPageName = mFragment.getArguments().getString("extraUtPageName");
        // A fragment that has just been constructed is not attached yet, so getActivity() is null
        // here and a missing page name falls back to "Chat".
        if (extraUtPageName == null && getActivity() != null) {
            extraUtPageName = IMUtil.getActivityPageName(getActivity());
        } else if (extraUtPageName == null && getActivity() == null) {
            extraUtPageName = "Chat";
        }
    }

    /**
     * Stores the rounding flag, corner radius and user context in the arguments bundle so they
     * survive recreation; the presenter and chatting fragment go through the constructor instead.
     */
    public static GridViewFragment newInstance(UserContext userContext, boolean needRoundChattingImage, float roundPixels,
                                               NormalChattingDetailPresenter presenter, ChattingFragment fragment) {
        GridViewFragment fragment1 = new GridViewFragment(presenter, fragment);
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, needRoundChattingImage);
        args.putFloat(ARG_PARAM2, roundPixels);
        args.putParcelable("user_context", userContext);
        fragment1.setArguments(args);
        return fragment1;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional here; without them the rounding flag stays false and the radius
        // 0.
        if (getArguments() != null) {
            mNeedRoundChattingImage = getArguments().getBoolean(ARG_PARAM1);
            mRoundRadiusPixels = getArguments().getFloat(ARG_PARAM2);
        }

        MIN_HEIGHT = DensityUtil.dip2px(SysUtil.sApp, 240);
        // Starts from the last keyboard height saved under "replybar_keybord_height", falling back
        // to MIN_HEIGHT when none was saved.
        desiredHeight = IMPrefsTools.getIntPrefs(SysUtil.sApp, "replybar_keybord_height", MIN_HEIGHT);

        WxLog.d(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike onCreate this assumes the arguments bundle exists, which newInstance guarantees.
        mUserContext = getArguments().getParcelable("user_context");
        // Inflate the layout for this fragment
        mInflater = inflater;
        mView = mInflater.inflate(R.layout.aliwx_chatting_expand_view_pager_layout, container, false);
        // Only after recreation through the no-argument constructor is mFragment null; then the
        // parent must be a ChattingFragment or the cast fails.
        if (mFragment == null) {
            ChattingFragment chattingFragment = (ChattingFragment) getParentFragment();
            mFragment = chattingFragment;
            NormalChattingDetailPresenter presenter = mFragment.getPresenter();
            mPresenter = presenter;
        }

        // Must run before initExpandGridView so the camera handler built in initGridList gets the
        // restored temp file.
        onRestoreState();

        initExpandGridView();
        WxLog.d(TAG, "onCreateView");
        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Also persists the camera temp file path to shared prefs rather than to outState.
        onSaveInstanceState();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        WxLog.d(TAG, "onAttach");
        mContext = context;
    }

    /**
     * Target panel height in pixels; 0 means not yet read, and onCreate replaces it with the saved
     * or minimum height.
     */
    private int desiredHeight = 0;// 为0时在onCreate中从本地读取最近设置过的高度

    /**
     * A height of 0 or a call before the view exists is ignored; otherwise the value is raised to
     * MIN_HEIGHT if smaller, remembered in desiredHeight, and applied to the root view's layout
     * params. For example, with MIN_HEIGHT 720 a request of 500 becomes 720, while 900 stays 900.
     */
    public void setGridViewHeight(int height) {
        if (height == 0)
            return;
        if (mView == null) {
            return;
        }
        if (height < MIN_HEIGHT) {
            height = MIN_HEIGHT;
        }

        desiredHeight = height;

        ViewGroup.LayoutParams params = mView.getLayoutParams();
        params.height = desiredHeight;
        mView.setLayoutParams(params);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        WxLog.d(TAG, "onDetach");
        mContext = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the whole item list and pager, so the items reflect the prefs and
        // fragment state at that moment.
        initExpandGridView();
        WxLog.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        WxLog.d(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        WxLog.d(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        // Saving the temp file path here as well as in onSaveInstanceState keeps it available if
        // the fragment is destroyed without a state save.
        onSaveInstanceState();

        if (mQuickPickPicPopWindow != null) {
            mQuickPickPicPopWindow.hideDialogFragment();
        }
        super.onDestroy();
        WxLog.d(TAG, "onDestroy");
    }

    /**
     * 初始化分页显示的扩展面板
     */
    public void initExpandGridView() {
        // One listener instance is shared by every page.
        AdapterView.OnItemClickListener itemClickListener = new OnGridViewItemClickListener();
        initGridList();
        int pagerCount;
        // Page count is the item count divided by 8, rounded up: 10 items give 10 / 8 + 1 = 2
        // pages, 16 items give exactly 2, and 0 items give 0 pages.
        if (mGridList.size() % EXPAND_GRIDVIEW_ITEM_MAX_COUNT == 0) {
            pagerCount = mGridList.size() / EXPAND_GRIDVIEW_ITEM_MAX_COUNT;
        } else {
            pagerCount = mGridList.size() / EXPAND_GRIDVIEW_ITEM_MAX_COUNT + 1;
        }
        List<GridView> gridViewPagerList = new ArrayList<GridView>(pagerCount);

        // Page i takes items from i * 8 up to the smaller of i * 8 + 8 and the list size; with 10
        // items page 0 holds indexes 0 to 7 and page 1 holds 8 and 9.
        for (int i = 0; i < pagerCount; i++) {
            int startIndex = i * EXPAND_GRIDVIEW_ITEM_MAX_COUNT;
            int endIndex = startIndex + EXPAND_GRIDVIEW_ITEM_MAX_COUNT;
            if (endIndex > mGridList.size()) {
                endIndex = mGridList.size();
            }
            List<ReplyBarItem> list = new ArrayList<ReplyBarItem>();
            for (int j = startIndex; j < endIndex; j++) {
                list.add(mGridList.get(j));
            }
            // mGridView and mGridAdapter are overwritten on every page, so after the loop they
            // refer to the last page only.
            mGridView = (NoScrollGridView) mInflater.inflate(R.layout.aliwx_chatting_detail_grid, null);
            mGridAdapter = new GridViewAdapter(getActivity(), list, mPresenter);
            mGridView.setAdapter(mGridAdapter);
            mGridView.setOnItemClickListener(itemClickListener);
            gridViewPagerList.add(mGridView);
        }
        ExpandPagerAdapter pagerAdpter = new ExpandPagerAdapter(gridViewPagerList);
        mExpandViewPager = (WrapContentHeightViewPager) mView.findViewById(R.id.reply_bar_expand_viewpager);
        mExpandViewPagerIndicator = (CirclePageIndicator) mView.findViewById(R.id.reply_bar_expand_viewpager_indicator);
        // With one page or none the indicator dots are hidden.
        if (gridViewPagerList.size() <= 1) {
            mExpandViewPagerIndicator.setVisibility(View.GONE);
        }
        // For four pages or fewer, and only when the pager sits in a FrameLayout, a fixed gravity
        // value is applied to the pager.
        if (gridViewPagerList.size() <= 4 && mExpandViewPager.getLayoutParams() != null
                && (mExpandViewPager.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            ((FrameLayout.LayoutParams) mExpandViewPager.getLayoutParams()).gravity = 56;
        }

        mExpandViewPager.setAdapter(pagerAdpter);
        mExpandViewPagerIndicator.setViewPager(mExpandViewPager);

        // Reapplies the remembered height to the freshly rebuilt view; before onCreate has run
        // desiredHeight is 0 and this does nothing.
        setGridViewHeight(desiredHeight);
    }

    /**
     * Rebuilds mGridList from scratch: built-in items are created in a fixed order, the chatting
     * fragment may replace or extend them, a feedback conversation is cut back to album and
     * camera, and hidden items are dropped.
     */
    private void initGridList() {
        if (mGridList == null) {
            mGridList = new ArrayList<ReplyBarItem>();
        } else {
            mGridList.clear();
        }
        List<ReplyBarItem> customReplyBarItems = new ArrayList<ReplyBarItem>();
        // Album and camera are created first and copied here before any other item is added, so
        // this list holds only those two objects.
        List<ReplyBarItem> feedbackAccountBarItem = new ArrayList<ReplyBarItem>();//反馈保留默认的图片/摄像功能
        ReplyBarItem albumItem = addDefaultAlbumReplyBarItem(customReplyBarItems);
        ReplyBarItem cameraItem = addDefaultCameraReplyBarItem(customReplyBarItems);
        // Same objects as in customReplyBarItems, so the hide flags set on albumItem and
        // cameraItem below also apply to the feedback list.
        feedbackAccountBarItem.addAll(customReplyBarItems);

        // The short video item may be null; it only gets a handler when one was added.
        ReplyBarItem shortVideoItem = ShortVideoKitProcesser.addShortVideoItemToReplyBar(mPresenter, getActivity(), mFragment, customReplyBarItems);
        if (shortVideoItem != null) {
            shortVideoItem.setHandler(new ShortVideoPluginActionHandler(shortVideoItem, mFragment, mPresenter));
        }
        // 个人名片
        if (IMChannel.getAppId() == 1) {
            // Added only when the channel app id equals 1.
            addDefaultProfileCardReplyBarItem(customReplyBarItems);
        }

        /* 表情包插件化引用*/
        if (ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory() != null && SysUtil.sAPPID == 65) {
            // Needs both an expression package plugin factory and SysUtil.sAPPID equal to 65.
            addTempExpressionPkgReplyBarItem(customReplyBarItems);
        }

        // 红包
        addHongbaoReplyBarItem(customReplyBarItems);

        // Voice-to-text is added only when the channel app id equals 2.
        if (IMChannel.getAppId() == 2) {
            addDefaultVoiceToTextReplyBarItem(customReplyBarItems);
        }

        //新增视频chat
        addVideoChatReplyBarItem(customReplyBarItems);
        //新增音频chat
        addVoiceChatReplyBarItem(customReplyBarItems);

        // The chatting fragment decides per conversation whether album and camera stay visible;
        // hidden ones are removed by the filter at the end.
        if (mFragment.showDefaultBarItems(mPresenter.getConversation())) {
            cameraItem.setNeedHide(false);
            albumItem.setNeedHide(false);
        } else {
            cameraItem.setNeedHide(true);
            albumItem.setNeedHide(true);
        }

        // Two hooks: the first returns extra items to append, the second receives the built-in
        // list and may return a full replacement.
        List<ReplyBarItem> customItems = mFragment.getReplyBarItems(mPresenter.getConversation());
        List<ReplyBarItem> items = mFragment.getReplyBarItems(mPresenter.getConversation(), customReplyBarItems);

        // A non-empty replacement list wins and the extra items are ignored; otherwise the extras
        // are appended after the built-in items.
        if (items != null && items.size() > 0) {
            replyBarItemList = items;
        } else {
            if (customItems != null) {
                customReplyBarItems.addAll(customItems);
            }
            replyBarItemList = customReplyBarItems;
        }

        //是否屏蔽用户自定义事件
        String fid = mPresenter.getConversation().getConversationId();
        // The feedback account id comes from the "FeedbackAccount" pref; an empty value turns the
        // check off.
        String feedbackAccount = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "FeedbackAccount", "");
        // Matching is by substring: a conversation id containing the feedback account id gets only
        // album and camera.
        if (!TextUtils.isEmpty(feedbackAccount) && fid != null && fid.contains(feedbackAccount)) {
            //反馈保留默认的图片/摄像功能
            replyBarItemList.clear();
            replyBarItemList.addAll(feedbackAccountBarItem);
        }

        // Only items whose hide flag is false reach the grid, so items created hidden appear only
        // if something clears the flag before this point.
        if (replyBarItemList != null && !replyBarItemList.isEmpty()) {
            for (ReplyBarItem replyBarItem : replyBarItemList) {
                if (!replyBarItem.isNeedHide()) {
                    mGridList.add(replyBarItem);
                }
            }
        }
    }

    /**
     * Builds the camera item with default icon and label, then lets the chatting fragment's custom
     * photo item override the image resource (only if positive), the image URL and the label (only
     * if non-empty).
     */
    @NonNull
    private ReplyBarItem addDefaultCameraReplyBarItem(List<ReplyBarItem> customReplyBarItems) {
        ReplyBarItem cameraItem = new ReplyBarItem();
        cameraItem.setItemImageRes(R.drawable.aliwx_reply_bar_camera);
        cameraItem.setItemLabel(getString(R.string.aliwx_reply_bar_camera));
        if (mFragment.getCustomPhotoReplyBarItem() != null) {
            if (mFragment.getCustomPhotoReplyBarItem().getItemImageRes() > 0) {
                cameraItem.setItemImageRes(mFragment.getCustomPhotoReplyBarItem().getItemImageRes());
            }
            if (!TextUtils.isEmpty(mFragment.getCustomPhotoReplyBarItem().getItemImageUrl())) {
                cameraItem.setItemImageUrl(mFragment.getCustomPhotoReplyBarItem().getItemImageUrl());
            }
            if (!TextUtils.isEmpty(mFragment.getCustomPhotoReplyBarItem().getItemLabel())) {
                cameraItem.setItemLabel(mFragment.getCustomPhotoReplyBarItem().getItemLabel());
            }
        }

        cameraItem.setItemId(ID_CAMERA);
        // The handler captures mImageTempFile as it is at this moment; a later change to the field
        // does not reach this handler.
        cameraItem.setHandler(new CameraPluginActionHandler(cameraItem, mFragment, mPresenter, mImageTempFile));
        customReplyBarItems.add(cameraItem);
        return cameraItem;
    }

    /**
     * Voice-to-text item with fixed icon, label and id 6006; its action is left entirely to the
     * handler.
     */
    private ReplyBarItem addDefaultVoiceToTextReplyBarItem(List<ReplyBarItem> customReplyBarItems) {
        ReplyBarItem voiceToTextItem = new ReplyBarItem();
        voiceToTextItem.setItemImageRes(R.drawable.aliwx_reply_bar_voice_to_text);
        voiceToTextItem.setItemLabel(getString(R.string.aliwx_reply_bar_voice_to_text));
        voiceToTextItem.setItemId(ID_VOICE_TEXT);
        voiceToTextItem.setHandler(new VoiceToTextPluginActionHandler(voiceToTextItem, mFragment));
        customReplyBarItems.add(voiceToTextItem);
        return voiceToTextItem;
    }

    /**
     * Profile card item with id 6007; the handler also gets this fragment, so profile card results
     * can come back here as PROFILE_CARD_REQUEST_CODE.
     */
    private ReplyBarItem addDefaultProfileCardReplyBarItem(List<ReplyBarItem> customReplyBarItems) {
        ReplyBarItem voiceToTextItem = new ReplyBarItem();
        voiceToTextItem.setItemImageRes(R.drawable.aliwx_reply_bar_profile_card);
        voiceToTextItem.setItemLabel(getString(R.string.aliwx_reply_bar_profile_card));
        voiceToTextItem.setItemId(ID_PROFILE_CARD);
        voiceToTextItem.setHandler(new ProfileCardPluginActionHandler(voiceToTextItem, mFragment, mUserContext, this));
        customReplyBarItems.add(voiceToTextItem);
        return voiceToTextItem;
    }

    /**
     * Expression package entry with a fixed label and the profile card icon; it has no handler, so
     * a grid tap reaches the click listener below.
     */
    private ReplyBarItem addTempExpressionPkgReplyBarItem(List<ReplyBarItem> customReplyBarItems) {
        ReplyBarItem voiceToTextItem = new ReplyBarItem();
        voiceToTextItem.setItemImageRes(R.drawable.aliwx_reply_bar_profile_card);
        voiceToTextItem.setItemLabel("temp");
        voiceToTextItem.setItemId(ID_TEMP_EXPRESSIONPKG);

        // The factory is looked up again on click, and the store screen opens only if it is still
        // present.
        voiceToTextItem.setOnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IXExpressionPkgPluginKitFactory factory = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
                if (factory != null) {
                    Intent intent = factory.createExpressionPkgKit().getExpressionPkgStoreActivityIntent(v.getContext());
                    intent.putExtra("user_context", mUserContext);
                    startActivity(intent);
                }
            }
        });
        customReplyBarItems.add(voiceToTextItem);
        return voiceToTextItem;
    }

    // 添加视频聊天按钮
    private void addVideoChatReplyBarItem(List<ReplyBarItem> customReplyBarItems) {
        // The call items receive mGridAdapter as it is when initGridList runs, which is null on
        // the first build and the previous build's last page adapter after that.
        final ReplyBarItem videoChatReplyBarItem = new ReplyBarItem();
        // Id 6004 (ID_SHORT_VIDEO + 1); order 100 (CAMERA_ORDER + 99), the same order the red
        // packet item uses.
        videoChatReplyBarItem.setItemId(ID_SHORT_VIDEO + 1);
        videoChatReplyBarItem.setItemImageRes(R.drawable.aliwx_reply_bar_video_chat);
        videoChatReplyBarItem.setItemLabel(getResources().getString(R.string.aliwx_chat_video));

        videoChatReplyBarItem.setItemOrder(CAMERA_ORDER + 99);
        // Created hidden, so the final filter in initGridList drops it unless its flag is cleared
        // first.
        videoChatReplyBarItem.setNeedHide(true);

        videoChatReplyBarItem.setOnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoChatReplyBarItem.getHandler().execute();
            }
        });

        // The handler is set after the listener, but the listener only reads it on click, so the
        // item always has a handler by then.
        videoChatReplyBarItem.setHandler(new VideoChatPluginActionHandler(videoChatReplyBarItem, mFragment, mUserContext, mGridAdapter, mPresenter, this));
        customReplyBarItems.add(videoChatReplyBarItem);
    }

    /**
     * Voice call counterpart of the video call item, with id 6009 (ID_SHORT_VIDEO + 6) and order
     * 101; it also starts hidden.
     */
    private void addVoiceChatReplyBarItem(List<ReplyBarItem> customReplyBarItems) {
        final ReplyBarItem videoChatReplyBarItem = new ReplyBarItem();
        videoChatReplyBarItem.setItemId(ID_SHORT_VIDEO + 6);
        videoChatReplyBarItem.setItemImageRes(R.drawable.aliwx_reply_bar_voice_chat);
        videoChatReplyBarItem.setItemLabel(getResources().getString(R.string.aliwx_chat_voice));

        videoChatReplyBarItem.setItemOrder(CAMERA_ORDER + 100);
        videoChatReplyBarItem.setNeedHide(true);

        videoChatReplyBarItem.setOnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoChatReplyBarItem.getHandler().execute();
            }
        });

        VoiceChatPluginActionHandler handler = new VoiceChatPluginActionHandler(videoChatReplyBarItem, mFragment, mUserContext, mGridAdapter, mPresenter, this);
        videoChatReplyBarItem.setHandler(handler);
        customReplyBarItems.add(videoChatReplyBarItem);
    }


    /**
     * 添加红包按钮，按本地记录的开关状态决定是否显示
     */
    private void addHongbaoReplyBarItem(List<ReplyBarItem> customReplyBarItems) {
        // Shows the red packet item when either the per-user enable flag is true or the per-user
        // server state equals 1; both are read from the "HongbaoPrefs" file with keys built from
        // the short user id. For example flag false and state 1 shows it, flag false and state 0
        // hides it.
        final boolean isShowHongbaoBtn;
        SharedPreferences sp = IMPrefsTools.getPreferences(IMChannel.getApplication(), "HongbaoPrefs");
        boolean isHongbaoEnable = sp.getBoolean("HONGBAO_ENABLE_STATE" + mUserContext.getShortUserId(), false);
        int hongbaoServerCreateEnableState = sp.getInt(mUserContext.getShortUserId() + "HongbaoServerCreateEnableState", 0);
        final ReplyBarItem hongbaoReplyBarItem = new ReplyBarItem();
        hongbaoReplyBarItem.setItemId(ID_HONGBAO);
        hongbaoReplyBarItem.setItemImageRes(R.drawable.aliwx_reply_bar_hongbao_n);
        hongbaoReplyBarItem.setItemImageNewRes(R.drawable.aliwx_reply_bar_hongbao_p);
        hongbaoReplyBarItem.setItemLabel(getResources().getString(R.string.aliwx_hongbao));

        hongbaoReplyBarItem.setItemOrder(CAMERA_ORDER + 99);

        isShowHongbaoBtn = hongbaoServerCreateEnableState == 1 || isHongbaoEnable;
        if (!isShowHongbaoBtn) {
            hongbaoReplyBarItem.setNeedHide(true);
        } else {
            hongbaoReplyBarItem.setNeedHide(false);
        }

        // Because a handler is set, a grid tap runs the handler directly; the click listener runs
        // the same handler.
        hongbaoReplyBarItem.setHandler(new HongbaoPluginActionHandler(hongbaoReplyBarItem, mFragment, mUserContext, mGridAdapter, mPresenter, this));
        hongbaoReplyBarItem.setOnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hongbaoReplyBarItem.getHandler().execute();
            }
        });

        customReplyBarItems.add(hongbaoReplyBarItem);
    }

    /**
     * Builds the album item, which can be overridden by the chatting fragment's custom album item
     * in the same way as the camera item.
     */
    @NonNull
    private ReplyBarItem addDefaultAlbumReplyBarItem(List<ReplyBarItem> customReplyBarItems) {
        ReplyBarItem albumItem = new ReplyBarItem();
        albumItem.setItemImageRes(R.drawable.aliwx_reply_bar_album);
        albumItem.setItemLabel(getString(R.string.aliwx_reply_bar_album));
        // A grid tap runs AlbumPluginActionHandler first, so this listener only runs when the
        // item's click listener is called directly.
        albumItem.setOnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three references are needed to set up the dialog; if any is missing the tap
                // is only logged.
                if (mFragment == null || mUserContext == null || mPresenter == null) {
                    WxLog.i(TAG, "PhotoQuickPickDialogFragment mFragment=" + mFragment + ",mUserContext=" + mUserContext + ",mPresenter=" + mPresenter);
                    return;
                }

                // The dialog is created once and reused; init runs again on every tap with the
                // current conversation id.
                if (mQuickPickPicPopWindow == null) {
                    mQuickPickPicPopWindow = new PhotoQuickPickDialogFragment();
                }
                final String convId = mPresenter.getConversation().getConversationId();
                mQuickPickPicPopWindow.init(mUserContext, mPresenter.isMyComputerConv(), extraUtPageName, mFragment.QuickPickAction, convId);
                // Video selection is turned off when the app id equals 149383 and also in AMPTribe
                // conversations; otherwise it is allowed.
                if (YWChannel.getAppId() == 149383) {
                    mQuickPickPicPopWindow.setChooseVideo(false);
                } else {
                    if (mPresenter != null && mPresenter.getConversation() != null && mPresenter.getConversation().getConversationType() == YWConversationType.AMPTribe) {
                        mQuickPickPicPopWindow.setChooseVideo(false);
                    } else {
                        mQuickPickPicPopWindow.setChooseVideo(true);
                    }
                }
                mQuickPickPicPopWindow.showDialogFragment(getActivity().getSupportFragmentManager(), "PhotoQuickPickDialogFragment");
            }
        });
        if (mFragment.getCustomAlbumReplyBarItem() != null) {
            if (mFragment.getCustomAlbumReplyBarItem().getItemImageRes() > 0) {
                albumItem.setItemImageRes(mFragment.getCustomAlbumReplyBarItem().getItemImageRes());
            }
            if (!TextUtils.isEmpty(mFragment.getCustomAlbumReplyBarItem().getItemImageUrl())) {
                albumItem.setItemImageUrl(mFragment.getCustomAlbumReplyBarItem().getItemImageUrl());
            }
            if (!TextUtils.isEmpty(mFragment.getCustomAlbumReplyBarItem().getItemLabel())) {
                albumItem.setItemLabel(mFragment.getCustomAlbumReplyBarItem().getItemLabel());
            }
        }
        albumItem.setItemId(ID_ALBUM);
        albumItem.setHandler(new AlbumPluginActionHandler(albumItem, mFragment, mPresenter, mUserContext));
        customReplyBarItems.add(albumItem);
        return albumItem;
    }

    /**
     * Refreshes only mGridAdapter, which after initExpandGridView is the adapter of the last page
     * built.
     */
    @Override
    public void notifyGridViewDataSetChanged() {
        if (mGridAdapter != null) {
            mGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * List chosen by initGridList before the hide filter, either the fragment's replacement list
     * or the built-in list plus extras.
     */
    private List<ReplyBarItem> replyBarItemList;

    /**
     * [Description] 处理Activity的返回值 <br/>
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The quick-pick dialog is closed first on a successful multi-image result, before any
        // other handling.
        WxLog.i("GridViewFragment@sv", "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
        if (resultCode == Activity.RESULT_OK && requestCode == MULIT_PIC_CHOOSE_WITH_DATA) {
            if (mQuickPickPicPopWindow != null) {
                mQuickPickPicPopWindow.hideDialogFragment();
            }
        }
        List<YWMessage> replyBarMessages = new ArrayList<YWMessage>();
        // The chatting fragment gets first pick: if it claims the result, every message it put
        // into the list is sent and no branch below runs.
        if (mFragment.onActivityResult(requestCode, resultCode, data, replyBarMessages)) {
            if (replyBarMessages.size() > 0) {
                for (YWMessage message : replyBarMessages) {
                    mPresenter.sendMessage(message);
                }
            }

        } else if (requestCode == PHOTO_PICKED_WITH_DATA && data != null) {
            // Legacy gallery path: the picked URI goes to the image viewer, whose result returns
            // as IMAGE_PHOTO_PICKED_WITH_DATA (4).
            Uri uri = data.getData();
            Intent intent = new Intent(getActivity(), ShowImageActivity.class);
            intent.putExtra("extraMyComputer", mPresenter.isMyComputerConv());
            intent.putExtra("fragmentType", "imageViewer");
            intent.setAction("action_show_album");
            intent.putExtra("data", uri);
            intent.putExtra("needRoundChattingImg", mNeedRoundChattingImage);
            intent.putExtra("roundPixels", mRoundRadiusPixels);
            intent.putExtra("user_context", mUserContext);
            intent.putExtra("extraLongUserId", mUserContext.getLongUserId());
            mFragment.startActivityForResult(intent, ImageHandler.ImageSender.IMAGE_PHOTO_PICKED_WITH_DATA);
        } else if (requestCode == CAMERA_WITH_DATA) {

            // Without an activity the prefs cannot be read, so the failure is only reported to the
            // monitor.
            if (getActivity() != null) {
                // If the fragment was recreated while the camera was open, the field is empty and
                // the path is read back from the prefs.
                if (mImageTempFile == null && !TextUtils.isEmpty(IMPrefsTools.getStringPrefs(getActivity(), IMAGE_TEMP_FILE))) {
                    mImageTempFile = new File(IMPrefsTools.getStringPrefs(getActivity(), IMAGE_TEMP_FILE));
                }

                if (resultCode == Activity.RESULT_OK && mImageTempFile != null) {
                    Intent intent = new Intent(getActivity(), ShowImageActivity.class);
                    intent.putExtra("fragmentType", "imageViewer");
                    intent.putExtra("extraMyComputer", mPresenter.isMyComputerConv());
                    intent.setAction("action_show_photo");
                    intent.putExtra("data", mImageTempFile.getAbsolutePath());
                    intent.putExtra("needRoundChattingImg", mNeedRoundChattingImage);
                    intent.putExtra("roundPixels", mRoundRadiusPixels);
                    intent.putExtra("user_context", mUserContext);
                    intent.putExtra("extraLongUserId", mUserContext.getLongUserId());
                    WxLog.i(TAG, "mFragment.startActivityForResult(intent, ImageHandler.ImageSender.IMAGE_CAMERA_WITH_DATA)");

                    // The photo goes to the image viewer with request code 618; when that result
                    // comes back here, the 618 branch sends it after checking the files exist.
                    mFragment.startActivityForResult(intent, 618);
                }

                // The temp path is cleared from the field and the prefs on every camera result,
                // success or not, so a stale path is never reused.
                mImageTempFile = null;
                IMPrefsTools.removePrefs(getActivity(), IMAGE_TEMP_FILE);

            } else {
                AppMonitorWrapper.alarmCommitFailWithNetStatus(TAG, "cameraWithData", "-1", "onActivityResult:CAMERA_WITH_DATA:getActivity=null");
            }

        } else if (requestCode == ImageHandler.ImageSender.IMAGE_PHOTO_PICKED_WITH_DATA) {
            // Sends the viewer's gallery result as images or videos without checking the files.
            hideWindow();
            dealMultiImageAndVideoMsg(data);
        } else if (requestCode == ImageHandler.ImageSender.IMAGE_CAMERA_WITH_DATA) {// 照相
            hideWindow();
            dealWithImage(data);
        } else if (requestCode == SHORT_VIDEO_CAPATURED_WITH_DATA) {
            // Only a successful recording is sent; it is also counted under both record and send
            // tracking events.
            if (resultCode == Activity.RESULT_OK) {
                WxLog.d("@sv", "\u62cd\u6444\u89c6\u9891\u8fd4\u56deActivity.RESULT_OK");
                hideWindow();
                UTWrapper.controlClick(extraUtPageName, "ShortVideo_Record");
                UTWrapper.controlClick(extraUtPageName, "ShortVideo_Send");
                ShortVideoKitProcesser.dealWithShortVideoRecordResult(data, getActivity(), mPresenter, false);
            }
        } else if (requestCode == MULIT_PIC_CHOOSE_WITH_DATA) {// 多图选择返回
            if (resultCode == Activity.RESULT_OK) {
                hideWindow();
                dealMultiImageAndVideoMsg(data);
            }
        } else if (requestCode == 618) {
            if (resultCode == Activity.RESULT_OK) {
                hideWindow();
                dealYWMultiImageAndVideoMsg(data);
            }
        } else if (requestCode == PROFILE_CARD_REQUEST_CODE) {// 个人名片发送
            hideWindow();
            // A null intent or a missing contact closes the panel without sending anything.
            IWxContact wxContact = data != null ? (IWxContact) data.getParcelableExtra("contact") : null;
            if (wxContact != null) {
                YWMessage message = YWMessageChannel.createProfileCardMessage(wxContact.getLid(), wxContact.getAvatarPath(), wxContact.getSignatures(), wxContact.getShowName(), "-1", 0);
                mPresenter.sendMessage(message);
            }
        } else if (requestCode == 26) {
            // Sends a single image path either from the result or, on failure or missing data,
            // from the saved prefs.
            handleQuickSendAfterDealPhotoResult(resultCode, data);
        } else if (requestCode == SELECT_VIDEO_TRIBE_MEMBER_CODE) {
            //选择成员的回调
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> longNames = data.getStringArrayListExtra("contactList");
                if (longNames != null && longNames.size() > 0) {
                    // Channel id is mUserId and the current time in milliseconds joined by an
                    // underscore.
                    String groupChannelId = mUserId + "_" + System.currentTimeMillis();
                    Intent videoIntent = new Intent(getActivity(), VideoChatActivity.class);
                    videoIntent.putExtra("EXTRA_CALLING_TYPE", 256);
                    videoIntent.putExtra("EXTRA_CHANNEL_ID", groupChannelId);
                    videoIntent.putExtra("EXTRA_OPEN_TYPE", 2);
                    videoIntent.putExtra("EXTRA_IS_MULTI_CHAT", true);
                    videoIntent.putExtra("EXTRA_NEW_VideoChat_MEMBER_List", longNames);
                    videoIntent.putExtra("user_context", mUserContext);
                    Bundle bundle = mFragment.getArguments();
                    if (bundle != null) {
                        // The tribe id comes from the chatting fragment's arguments; without them
                        // no tribe id extra is added.
                        long tribeId = bundle.getLong("extraTribeId");
                        videoIntent.putExtra("EXTRA_VideoChat_TRIBE_ID", tribeId);
                    }
                    startActivity(videoIntent);
                }
            }
        }
    }

    /**
     * 处理快速粘贴发送,拍摄处理结束后处理
     */
    private void handleQuickSendAfterDealPhotoResult(int resultCode, Intent data) {
        // A successful result with data supplies "resultPath"; any other outcome falls back to the
        // "resultPath" pref and stops if that is empty.
        String resPath = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            resPath = data.getStringExtra("resultPath");
        } else {
            resPath = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "resultPath");
            WxLog.i(TAG, "respath=" + resPath);
            if (TextUtils.isEmpty(resPath)) return;
        }
        WxLog.i(TAG, "resultPath=" + resPath);
        // Also stops when a successful result carried no path.
        if (TextUtils.isEmpty(resPath)) return;
        hideWindow();
        ArrayList<String> result = new ArrayList<String>();
        result.add(resPath);
        // The path is wrapped in a one-element list so the multi-image sender can handle it.
        mPresenter.sendMultiImageMsg(result, false, YWEnum.MessageShowType.DEFAULT);
    }

    /**
     * Shared by the album listener, hideWindow, onActivityResult and onDestroy; it stays null
     * until the album listener first runs.
     */
    PhotoQuickPickDialogFragment mQuickPickPicPopWindow;
    private long mUserId;
    private String extraUtPageName;

    /**
     * Closes the quick-pick dialog if it exists and always asks the chatting fragment to hide the
     * reply bar panel.
     */
    private void hideWindow() {
        if (mQuickPickPicPopWindow != null) {
            mQuickPickPicPopWindow.hideDialogFragment();
        }
        mFragment.hideReplyBarWindow();
    }

    /**
     * [Description] 保存状态 <br/>
     */
    private void onSaveInstanceState() {

        // Nothing is written when there is no temp file, so an older saved path stays until the
        // camera branch removes it.
        if (mImageTempFile != null) {
            IMPrefsTools.setStringPrefs(getActivity(), IMAGE_TEMP_FILE, mImageTempFile.getAbsolutePath());
        }
    }

    /**
     * [Description] 恢复状态 <br/>
     */
    private void onRestoreState() {
        // Only a non-empty saved path replaces the field.
        if (!TextUtils.isEmpty(IMPrefsTools.getStringPrefs(getActivity(), IMAGE_TEMP_FILE))) {
            mImageTempFile = new File(IMPrefsTools.getStringPrefs(getActivity(), IMAGE_TEMP_FILE));
        }
    }

    /**
     * 处理照相返回的图片
     *
     * @param data
     */
    @Deprecated
    private void dealWithImage(Intent data) {
        // Reads the original image path and checks the file exists; a compressed path, if present,
        // must also exist, and both paths must be non-empty before a message is built. A null
        // intent does nothing.
        if (data != null) {
            //照相返回
            String imagePath = data.getStringExtra(ImageHandler.ImageSender.EXTRA_IMAGE_ORI);
            if (imagePath == null) {
                IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err, YWChannel.getApplication());
                return;
            }
            File file = new File(imagePath);
            if (!file.exists()) {
                IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err, YWChannel.getApplication());
                return;
            }

            String imageCompPath = data.getStringExtra(ImageHandler.ImageSender.EXTRA_IMAGE_COMP);
            if (!TextUtils.isEmpty(imageCompPath)) {
                file = new File(imageCompPath);
                if (!file.exists()) {
                    IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err, YWChannel.getApplication());
                    return;
                }
            }
            // This returns silently when no compressed path was given, even though the original
            // passed its checks.
            if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(imageCompPath)) {
                return;
            }

            // The bounds are passed on unchecked; createImageMsg reads their width and height.
            Rect rec = data.getParcelableExtra(ImageHandler.ImageSender.EXTRA_IMAGE_ORI_REC);
            String mType = data.getStringExtra(ImageHandler.ImageSender.EXTRA_IMAGE_TYPE);
            int mSize = data.getIntExtra(ImageHandler.ImageSender.EXTRA_IMAGE_SIZE, 0);
            //创建图片类型消息
            createImageMsg(imagePath, imageCompPath, mType, mSize, rec);
        }
    }

    /**
     * 处理多选图片以及视频
     *
     * @param data
     */
    private void dealMultiImageAndVideoMsg(Intent data) {
        // No file checks here: the paths and compression flag go straight to the presenter, with
        // compression on by default.
        if (data == null)
            return;

        ArrayList<String> images = data.getStringArrayListExtra("result_list");
        boolean needCompress = data.getBooleanExtra("need_compress", true);
        // A missing "result_list" is handed to the presenter as null.
        mPresenter.sendMultiImageAndVideoMsg(images, needCompress);
    }

    /**
     * 处理多选图片以及视频，发送前检查文件是否存在
     *
     * @param data
     */
    private void dealYWMultiImageAndVideoMsg(Intent data) {
        if (data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("result_list");
            // 检测返回列表
            if (images == null || images.size() == 0) {
                IMNotificationUtils.getInstance().showToast(getString(R.string.image_select_fail), YWChannel.getApplication());
                return;
            }
            //处理是图片列表
            for (String imagePath : images) {
                // One null or missing path cancels the whole batch with a toast, so no file is
                // sent when any one of them is unreadable.
                if (imagePath == null) {
                    IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err, YWChannel.getApplication());
                    return;
                }
                File file = new File(imagePath);
                if (!file.exists()) {
                    IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err, YWChannel.getApplication());
                    return;
                }
            }
            // Compression defaults to on when the extra is absent.
            boolean needCompress = data.getBooleanExtra("need_compress", true);
            mPresenter.sendMultiImageAndVideoMsg(images, needCompress);

        }
    }

    /**
     * 创建图片消息
     */
    public void createImageMsg(String rawOrigPath, String rawCompPath, String type, int size, Rect rec) {
        // rec must be non-null because its width and height become the image dimensions.
        YWMessage message = YWMessageChannel.createImageMessag(rawOrigPath, rawCompPath, rec.width(), rec.height(), size, type);
        mPresenter.sendMessage(message);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Runs the item's handler if it has one, otherwise its click listener, otherwise the chatting
     * fragment's onReplyBarItemClick, so a handler always takes precedence over a listener.
     */
    class OnGridViewItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter comes from the tapped page, so position is relative to that page.
            GridViewAdapter adapter = (GridViewAdapter) parent.getAdapter();
            if (adapter == null || adapter.getCount() == 0) {
                return;
            }
            ReplyBarItem replyBarItem = (ReplyBarItem) adapter.getItem(position);
            if (replyBarItem.getHandler() != null) {
                replyBarItem.getHandler().execute();
            } else if (replyBarItem.getOnClicklistener() != null) {
                replyBarItem.getOnClicklistener().onClick(view);
            } else {
                mFragment.onReplyBarItemClick(replyBarItem, mPresenter.getConversation());
            }
        }
    }


    /**
     * Holds the request codes and intent extra keys used when image results come back to this
     * fragment.
     */
    public class ImageHandler {

        public class ImageSender {

            // 照相
            public static final int IMAGE_CAMERA_WITH_DATA = 3;
            // 图库
            public static final int IMAGE_PHOTO_PICKED_WITH_DATA = 4;

            /**
             * Keys read by dealWithImage: original path, compressed path, original bounds, type
             * and size.
             */
            public static final String EXTRA_IMAGE_ORI = "image_ori";
            public static final String EXTRA_IMAGE_COMP = "image_comp";
            public static final String EXTRA_IMAGE_ORI_REC = "image_ori_rect";
            public static final String EXTRA_IMAGE_TYPE = "image_type";
            public static final String EXTRA_IMAGE_SIZE = "image_size";
        }
    }

    /**
     * Request codes this fragment dispatches on in onActivityResult; they must stay distinct from
     * each other and from 3, 4, 26 and 618, because the first matching branch wins.
     */
    public static final int MULIT_PIC_CHOOSE_WITH_DATA = 10; // 多图选择
    @Deprecated
    public static final int PHOTO_PICKED_WITH_DATA = 2; // 照片选择，老接口
    public static final int SHORT_VIDEO_CAPATURED_WITH_DATA = 18; // 拍摄视频回调

    /**
     * 名片数据类型
     */
    public static final String PROFILE_CARD_CONTACT = "profileCardContact";

    /**
     * Camera capture request code; its result restores the temp file path if needed before opening
     * the image viewer.
     */
    public static final int CAMERA_WITH_DATA = 1;

    public static final int PROFILE_CARD_REQUEST_CODE = 5; // 个人名片选人
    /**
     * Result of choosing members for a group video call; a non-empty list starts
     * VideoChatActivity.
     */
    public static final int SELECT_VIDEO_TRIBE_MEMBER_CODE = 32698;
}
