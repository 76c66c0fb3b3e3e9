/*
 * Runs a screen that plays a live broadcast or its replay, with chat, viewer avatars, likes,
 * gifts, follow and product overlays. onCreate makes sure the user is logged in and then calls
 * initAll. initAll reads id, userId and livetype from the intent URI, builds the views and asks
 * LiveDetailBusiness for the broadcast detail. The reply arrives in onSuccess or onError, which
 * pick one mode: showLive, showAnchorLeave, showReplay or showError. Live modes start a
 * LiveMessageProvider, and onMessageReceived passes its pushed messages to the frames. Follow
 * requests come back through the same onSuccess/onError pair and are told apart by the tag.
 */
package com.taobao.taolive;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taolive.business.IRemoteBaseListener;
import com.taobao.taolive.business.account.FollowBusiness;
import com.taobao.taolive.business.detail.LiveDetailBusiness;
import com.taobao.taolive.business.detail.LiveDetailResponse;
import com.taobao.taolive.gift.GiftMainController;
import com.taobao.taolive.gift.ui.GiftShowingFrame;
import com.taobao.taolive.model.ChatMessage;
import com.taobao.taolive.model.ChatRoomInfo;
import com.taobao.taolive.model.IGetChatRoomInfoListener;
import com.taobao.taolive.model.IGetUserListListener;
import com.taobao.taolive.model.InteractBusiness;
import com.taobao.taolive.model.LiveEndMessage;
import com.taobao.taolive.model.LiveGiftMessage;
import com.taobao.taolive.model.LiveMessageProvider;
import com.taobao.taolive.thirdparty.IImageStrategy;
import com.taobao.taolive.thirdparty.ILoginStrategy;
import com.taobao.taolive.ui.AvatarFrame;
import com.taobao.taolive.ui.ChatFrame;
import com.taobao.taolive.ui.FavorFrame;
import com.taobao.taolive.ui.InteractiveFrame;
import com.taobao.taolive.ui.VideoFrame;
import com.taobao.taolive.ui.model.Product;
import com.taobao.taolive.ui.model.UserAvatar;
import com.taobao.taolive.ui.view.AnchorInfoPopupWindow;
import com.taobao.taolive.ui.view.BaseGoodsPackagePopupWindow;
import com.taobao.taolive.ui.view.GoodsPackagePopupWindow;
import com.taobao.taolive.ui.view.PassEventRelativeLayout;
import com.taobao.taolive.ui.view.QualitySelectPopupWindow;
import com.taobao.taolive.ui.view.TBCircularProgress;
import com.taobao.taolive.ui.view.TaoLiveKeyboardLayout;
import com.taobao.taolive.ui.view.VideoViewManager;
import com.taobao.taolive.utils.ActionUtils;
import com.taobao.taolive.utils.AndroidUtils;
import com.taobao.taolive.utils.AnimationUtils;
import com.taobao.taolive.utils.NumberUtils;
import com.taobao.taolive.utils.TaoLiveConfig;
import com.taobao.taolive.utils.TaoLog;
import com.taobao.taolive.utils.TrackUtils;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The activity is its own click listener, its own listener for remote business results (live
 * detail and follow) and its own listener for chat-room messages, so all three kinds of callback
 * land in the methods below.
 */
public class TaoLiveVideoActivity extends FragmentActivity implements View.OnClickListener, IRemoteBaseListener,
        LiveMessageProvider.IMessageListener {

    private static final String TAG = TaoLiveVideoActivity.class.getSimpleName();
    /**
     * Compared against the "livetype" query parameter in onSuccess. Any other non-null value
     * matches neither branch, so the spinner is hidden and neither live nor replay playback is
     * started.
     */
    private static final String LIVE_TYPE_LIVE = "living";
    private static final String LIVE_TYPE_REPLAY = "replay";

    private String mId;
    private String mUserId;
    private String mLiveType;
    /**
     * Starts as ACCOUNT_TYPE_DAREN and is set again by setUpTopBar from the broadcaster's type. It
     * is sent with follow/unfollow requests and with every tracking event.
     */
    private int mAccountType = 2;
    private static final int ACCOUNT_TYPE_SHOP = 1;
    private static final int ACCOUNT_TYPE_DAREN = 2;

    /**
     * Passed to ActionUtils.addToCart from the single-goods card; onActivityResult only inspects
     * results carrying this code.
     */
    private static final int REQUEST_CODE = 10000; 

    private TBCircularProgress mProgerss;

    private TaoLiveKeyboardLayout mContainer;
    private View mFrontView;
    private View mBackView;
    private ViewPager mViewPager;

    private ImageView mAvatarView;
    private TextView mNickNameView;
    private TextView mFollowStatus;
    private TextView mLocNameView;

    private View mEditBar;
    private EditText mTextEditor;
    private TextView mActionBtn;
    private View mClearBtn;
    private View mMsgEditBtn;
    private View mFooterView;
    private View mBottomBar;
    private View mGiftListBtn;

    private View mBtnFavor;
    private ImageView mPlayStatus;
    private View mFollowTips;

    private TextView mFavorCount;
    private TextView mAuctionPoint;
    private TextView mQualitySelectBtn;
    private QualitySelectPopupWindow mQualitySelectPopupWindow;

    //错误页面
    private View mErrorView;
    private ViewStub mErrorStub;

    // 直播结束页面
    private View mEndView;
    private View mAccountReplayBtn;
    private TextView mAuctionNum;
    private VideoFrame mVideoFrame;
    private ChatFrame mChatFrame;
    private AvatarFrame mAavtarFrame;
    private GiftShowingFrame mGiftFrame;
    private FavorFrame mFavourFrame;
    private InteractiveFrame mInteractiveFrame;

    /**
     * Index into mLiveDetailData.liveUrlList of the stream now playing, or -1 when the detail has
     * no quality list and the plain liveUrl is used instead.
     */
    private int mQualityIndex;
    private BaseGoodsPackagePopupWindow mGoodsPackagePopupWindow;
    private AnchorInfoPopupWindow mAnchorInfoPopupWindow;

    private GiftMainController mGiftMainController;

    /**
     * Time in milliseconds of the last chat message sent; it stays 0 until the first send, so the
     * first message is never throttled.
     */
    private long mLastSendTime;

    private View mSingleGoodsContainer;
    private ImageView mSingleGoodsImage;
    private TextView mSingleGoodsTitle;
    private TextView mSingleGoodsPrice;
    private View mSingleGoodsAddCartBtn;
    /**
     * Built once and reused so that showSingleGoods can cancel a pending close with
     * removeCallbacks before posting a new one.
     */
    private Runnable mSingleGoodsRunnable;

    /**
     * Non-null from the moment startFollowCheck builds it until it runs or stopFollowCheck cancels
     * it; both paths set it back to null.
     */
    private Runnable mFollowCheckRunnable;

    /**
     * Values stored as the tag of mFollowStatus. updateFollowStatus writes the same numbers as
     * literals, and onClick reads them to choose between follow and unfollow.
     */
    private static final int TAG_FOLLOWED = 1000;
    private static final int TAG_UNFOLLOW = 1001;

    private FollowBusiness mFollowBusiness;
    private LiveDetailBusiness mLiveDetailBusiness;
    private InteractBusiness mInteractBusiness;

    /**
     * Optional "playUrl" extra. When present, playback starts in initView before the detail
     * request returns, and showError keeps its error page hidden.
     */
    private String mDirectPlayUrl;
    private String mAccountId;

    private LiveMessageProvider mLiveMessageProvider;

    /**
     * Chat-room key copied from the detail's groupChatNum. It addresses the message provider,
     * InteractBusiness requests, favor sending and the interactive frame.
     */
    private String mCCode;

    /**
     * Most recent successful detail response; it stays null until the first onSuccess, and many
     * handlers skip their work while it is null.
     */
    private LiveDetailResponse.LiveDetailData mLiveDetailData;

    /**
     * Only ARMv7 devices go on; others get a toast and finish without any field being initialized,
     * which is why the lifecycle methods null-check everything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown, so the screen does not dim
        // during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        findViewById(android.R.id.content).setBackgroundColor(getResources().getColor(R.color.taolive_all_bg));

        if (!AndroidUtils.isArmV7CpuType()) {
            Toast.makeText(this, R.string.taolive_error_not_support, Toast.LENGTH_LONG).show();
            finish();
        } else {
            // A missing login strategy finishes the activity and also throws, so startup stops
            // here.
            ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
            if(loginStrategy == null){
                finish();
                throw new RuntimeException("loginStrategy not inint");
            }
            // When not logged in, initAll (and so setContentView) runs only after login succeeds.
            // Until then every view and frame field stays null, and a failed login finishes the
            // screen.
            if (!loginStrategy.isLogin()) {
                loginStrategy.login(new ILoginStrategy.ILoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        initAll(getIntent());
                    }

                    @Override
                    public void onLoginFail() {
                        finish();
                    }
                });
            } else {
                initAll(getIntent());
                // Only this already-logged-in path touches the VideoViewManager singleton during
                // startup; onDestroy calls getInstance().destroy() on both paths.
                VideoViewManager.getInstance();
            }
        }

    }

    /**
     * Reuses the running screen for a new link. It reloads only when the link names a different
     * broadcast or live type, and keeps the current session otherwise.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            Uri uri = intent.getData();
            String newId = null;
            String newUserId = null;
            String newLiveType = null;

            if (null != uri) {
                newId = uri.getQueryParameter("id");
                newUserId = uri.getQueryParameter("userId");
                newLiveType = uri.getQueryParameter("livetype");

                TaoLog.Logi(TAG, "onNewIntent url = " + uri.toString());
            }

            // A non-empty userId equal to the current one ends handling at once, even when id or
            // livetype differ.
            if (!TextUtils.isEmpty(newUserId) && newUserId.equals(mUserId)) {
                // 和原数据相同，不重新加载数据
                return;
            }

            // Reload when the new id is empty or differs, or when the current type is non-empty
            // and differs. Example: current id "a" of type "living", new link id "a" with no
            // livetype: newLiveType is null, "living" is not equal to null, so it reloads and the
            // type defaults back to "living". mDirectPlayUrl is not read again here.
            if (TextUtils.isEmpty(newId) || !newId.equals(mId)
                    || (!TextUtils.isEmpty(mLiveType) && !mLiveType.equals(newLiveType))) {
                mId = newId;
                mUserId = newUserId;
                mLiveType = newLiveType;

                if (mLiveType == null) {
                    mLiveType = LIVE_TYPE_LIVE;
                }

                // Existing views and frames are kept; clearAll drops the message provider and
                // popups, and loadData fetches the new detail, whose reply resets the frames.
                clearAll();
                loadData();
            }
        }
    }

    /**
     * Order matters: fields must be parsed before loadData sends mId/mUserId, and setContentView
     * must come before initView because initView looks views up by id.
     */
    private void initAll(Intent intent) {
        // 解析数据
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                mId = uri.getQueryParameter("id");
                mUserId = uri.getQueryParameter("userId");
                mLiveType = uri.getQueryParameter("livetype");

                // The extras are read only when a data URI exists. Any exception is swallowed and
                // leaves mDirectPlayUrl null, so playback waits for the detail reply.
                try {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        mDirectPlayUrl = bundle.getString("playUrl");
                    }
                } catch (Exception e) {
                }
            }
        }

        // A missing livetype is treated as live, so later code can call mLiveType.equals without a
        // null check.
        if (mLiveType == null) {
            mLiveType = LIVE_TYPE_LIVE;
        }

        setContentView(R.layout.taolive_activity_video);
        initView();
        loadData();
    }

    /**
     * Called before a reload from onNewIntent. It tears down state tied to the previous broadcast:
     * chat connection, interactive frame, video and popups. The popups are set to null so they are
     * rebuilt from the next detail, for example the quality list.
     */
    private void clearAll() {
        //释放SMS组件
        releaseSMSComponent();

        if (null != mVideoFrame) {
            mVideoFrame.reset();
        }

        // 账户信息提示窗口
        if (mAnchorInfoPopupWindow != null) {
            mAnchorInfoPopupWindow.dismiss();
            mAnchorInfoPopupWindow.onDestroy();
            mAnchorInfoPopupWindow = null;
        }

        // 商品列表浮层
        if (mGoodsPackagePopupWindow != null) {
            mGoodsPackagePopupWindow.dismiss();
            mGoodsPackagePopupWindow = null;
        }

        // 画质选择浮层
        if (mQualitySelectPopupWindow != null) {
            mQualitySelectPopupWindow.dismiss();
            mQualitySelectPopupWindow = null;
        }
    }

    /**
     * The business object is created once with this activity as listener, so the reply always
     * comes back through onSuccess/onError/onSystemError.
     */
    private void loadData() {
        TaoLog.Logi(TAG, "loadData------");
        if (mLiveDetailBusiness == null) {
            mLiveDetailBusiness = new LiveDetailBusiness(this);
        }
        // The login strategy is known to be non-null here because onCreate finishes the activity
        // before initAll can run without one.
        mLiveDetailBusiness.getDetail(mId, mUserId, TBLiveRuntime.getInstance().getLoginStrategy().getUserId());

        // Shown after the request is sent; it is hidden again only by a detail success or by a
        // detail error.
        showProgress();
    }

    /**
     * Every component is null-checked because onResume can run while login is still pending or
     * before a live mode has created the frames.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != UTAnalytics.getInstance().getDefaultTracker()) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, TrackUtils.PAGE_TAOLIVE_WATCH);
        }
        TaoLog.Logi(TAG, "onResume-------");
        if (mLiveMessageProvider != null) {
            mLiveMessageProvider.resume();
        }
        
        if(mChatFrame != null){
            mChatFrame.resume();
        }

        if (mVideoFrame != null){
            mVideoFrame.resume();
        }
        if (null != mGiftMainController) {
            mGiftMainController.onResume();
        }
    }

    /**
     * Mirrors onResume: the message provider, chat, video and gift controller are paused in the
     * same null-checked way.
     */
    @Override
    protected void onPause() {
        super.onPause();
        TaoLog.Logi(TAG, "onPause-------");
        if (mLiveMessageProvider != null) {
            mLiveMessageProvider.pause();
        }

        if(mChatFrame != null){
            mChatFrame.pause();
        }

        if (mVideoFrame != null) {
            mVideoFrame.pause();
        }
        if (null != mGiftMainController) {
            mGiftMainController.onPause();
        }
    }

    /**
     * The video is stopped with the current broadcast id as soon as the screen is no longer
     * visible, separate from the pause in onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();
        TaoLog.Logi(TAG, "onStop-------");
        if (mVideoFrame != null) {
            mVideoFrame.stop(mId);
        }
    }

    /**
     * The VideoFrame is created first because initFrontView hands it the video bar; the pager then
     * hosts the inflated overlay views.
     */
    private void initView() {
        mVideoFrame = new VideoFrame(this);
        mVideoFrame.setOnVideoContainerShowListener(new VideoFrame.IOnVideoContainerShowListener() {

            @Override
            public void onShow() {
                if ((mLiveDetailData != null) && (mLiveDetailData.broadCaster != null)) {
                    TBS.Adv.ctrlClicked(CT.Button, "Show_Wohaoka",
                            "account_id=" + mLiveDetailData.broadCaster.accountId, "feed_id=" + mLiveDetailData.id);
                }
            }
        });
        // The video frame inflates itself into this stub, which belongs to the activity layout
        // rather than the pager's front view.
        mVideoFrame.attachToParent((ViewStub) findViewById(R.id.taolive_video_viewstub));

        // With a direct URL, playback starts immediately instead of waiting for the detail reply.
        if (!TextUtils.isEmpty(mDirectPlayUrl)) {
            mVideoFrame.directPlay(mDirectPlayUrl);
        }

        this.mProgerss = (TBCircularProgress) findViewById(R.id.taolive_loading_progress);
        mContainer = (TaoLiveKeyboardLayout) findViewById(R.id.taolive_container);
        // Swaps the chat input bar and the bottom bar as the soft keyboard appears or disappears.
        // Both views are fields assigned later by initFrontView.
        mContainer.setOnKeyboardShowListener(new TaoLiveKeyboardLayout.OnKeyboardChangedListener() {
            @Override
            public void onKeyboadChanged(boolean isShow) {
                if (!isShow) {
                    mEditBar.setVisibility(View.GONE);
                    mBottomBar.setVisibility(View.VISIBLE);
                } else {
                    // The input bar appears 80 ms after the keyboard is reported, while hiding
                    // happens at once.
                    mContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mEditBar.setVisibility(View.VISIBLE);
                            mBottomBar.setVisibility(View.GONE);
                        }
                    }, 80);
                }
            }
        });

        initFrontView();
        initBackView();

        findViewById(R.id.taolive_close_btn).setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.taolive_viewpager);
        // Two fixed pages: position 0 is the blank mBackView and position 1 is the overlay
        // mFrontView, so swiping toward page 0 moves the overlay aside.
        mViewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Uses the same position-to-view mapping as instantiateItem, so the right view is
            // removed.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if(position == 0) {
                    container.removeView(mBackView);
                } else {
                    container.removeView(mFrontView);
                }
            }

            // Each position returns the same view object every time; isViewFromObject relies on
            // that identity.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View subView;

                if (position == 0) {
                    container.addView(mBackView);
                    subView = mBackView;
                } else {
                    container.addView(mFrontView);
                    subView = mFrontView;
                }

                return subView;
            }
        });
        // Starts on the overlay page.
        mViewPager.setCurrentItem(1);
        // The pager stays hidden until a detail success (hideError) or showReplay makes it
        // visible; showError hides it again.
        mViewPager.setVisibility(View.GONE);

        // Tapping empty overlay space only dismisses the keyboard; the click sound is turned off
        // for these taps.
        mFrontView.setSoundEffectsEnabled(false);
        mFrontView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // Registers the listener that lifts the input bar above the keyboard; onDestroy removes
        // it.
        if (mContainer != null) {
            mContainer.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Binds every overlay control that later methods update. mFrontView must exist before any mode
     * method looks up its stubs.
     */
    private void initFrontView() {
        // Inflated with no parent; the pager adds it to its container in instantiateItem.
        mFrontView = LayoutInflater.from(getBaseContext()).inflate(R.layout.taolive_video_content, null);
        mAvatarView = (ImageView) mFrontView.findViewById(R.id.taolive_avatar_view);
        mNickNameView = (TextView) mFrontView.findViewById(R.id.taolive_nickname_view);
        mFollowStatus = (TextView) mFrontView.findViewById(R.id.taolive_follow_status);
        mLocNameView = (TextView) mFrontView.findViewById(R.id.taolive_loc_view);
        mPlayStatus = (ImageView) mFrontView.findViewById(R.id.taolive_play_status);
        mFollowTips = mFrontView.findViewById(R.id.taolive_follow_tips);

        mFollowStatus.setVisibility(View.GONE);

        mFollowStatus.setOnClickListener(this);
        mFrontView.findViewById(R.id.taolive_product_switch_btn).setOnClickListener(this);
        mFrontView.findViewById(R.id.taolive_product_switch_btn2).setOnClickListener(this);
        mBtnFavor = mFrontView.findViewById(R.id.taolive_favour_switch_btn);
        mBtnFavor.setOnClickListener(this);
        
        mQualitySelectBtn = (TextView) mFrontView.findViewById(R.id.taolive_quality_select_btn);
        mQualitySelectBtn.setOnClickListener(this);

        mFavorCount = (TextView) mFrontView.findViewById(R.id.taolive_favor_count);
        mAuctionPoint = (TextView) mFrontView.findViewById(R.id.taolive_auction_point);
        // This is the same view as the product switch button. Its tag holds the current product
        // count, which updateAuctionsNumber writes and showSingleGoods increments.
        mAuctionNum = (TextView) mFrontView.findViewById(R.id.taolive_product_switch_btn);

        mActionBtn = (TextView) mFrontView.findViewById(R.id.taolive_msg_action_btn);
        mActionBtn.setOnClickListener(this);

        mClearBtn = mFrontView.findViewById(R.id.taolive_msg_clear_icon);
        mClearBtn.setOnClickListener(this);

        mMsgEditBtn = mFrontView.findViewById(R.id.taolive_chat_msg_btn);
        mMsgEditBtn.setOnClickListener(this);

        mGiftListBtn = mFrontView.findViewById(R.id.taolive_gift_list_btn);
        mGiftListBtn.setOnClickListener(this);
        // The gift button is shown only when the gift feature is enabled in the config.
        mGiftListBtn.setVisibility(TaoLiveConfig.showGift() ? View.VISIBLE : View.GONE);
        mFooterView = mFrontView.findViewById(R.id.taolive_chat_bar);
        mBottomBar = mFrontView.findViewById(R.id.taolive_chat_bottom_bar);
        mEditBar = mFrontView.findViewById(R.id.taolive_msg_bar);

        // Tapping the editor asks for the keyboard explicitly through showKeyboard.
        mTextEditor = (EditText) mFrontView.findViewById(R.id.taolive_msg_editor);
        mTextEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });
        // Any editor action sends the current text, whatever the actionId, and reports the event
        // as handled.
        mTextEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onEditTextSend(mTextEditor.getText().toString());
                return true;
            }

        });

        mTextEditor.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while there is text; the clear icon turns
                // INVISIBLE rather than GONE, so it still takes space when empty.
                boolean enabled = !TextUtils.isEmpty(mTextEditor.getText());
                mActionBtn.setEnabled(enabled);

                if (!enabled) {
                    mClearBtn.setVisibility(View.INVISIBLE);
                } else {
                    mClearBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        // Passes the overlay's video bar to the video frame; that is why mVideoFrame has to exist
        // before initFrontView runs.
        mVideoFrame.setVideoBar(mFrontView.findViewById(R.id.taolive_video_bar));
    }

    /**
     * Full-size plain view used as the pager's blank page.
     */
    private void initBackView() {
        mBackView = new View(getBaseContext());
        mBackView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Places the follow tip below-aligned at the follow button's horizontal window position, then
     * hides it after 10 seconds.
     */
    private void showFollowTips() {
        int[] list = new int[2];

        // list[0] is the button's x in window coordinates. For example, a button at x=300 gives
        // the tip leftMargin 300.
        mFollowStatus.getLocationInWindow(list);
        int leftMargin = list[0];

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFollowTips.getLayoutParams();
        if (lp != null) {
            lp.leftMargin = leftMargin;
        } else {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = leftMargin;

            mFollowTips.setLayoutParams(lp);
        }

        mFollowTips.setVisibility(View.VISIBLE);
        // The auto-hide is posted on each call; a later successful follow hides the tip at once in
        // onSuccess.
        mFollowTips.postDelayed(new Runnable() {

            @Override
            public void run() {
                mFollowTips.setVisibility(View.GONE);
            }
        }, 10000);
    }

    /**
     * Schedules a reminder 60 seconds out. If the broadcaster is still not followed by then,
     * showFollowTips runs. It is started from showLive only when the user does not follow.
     */
    private void startFollowCheck() {
        TaoLog.Logi(TAG, "startFollowCheck------");
        if (mFollowStatus != null) {
            // An existing runnable is reused rather than replaced, so stopFollowCheck can still
            // find it to cancel.
            if (mFollowCheckRunnable == null) {
                mFollowCheckRunnable = new Runnable() {

                    @Override
                    public void run() {
                        if (mLiveDetailData != null && mLiveDetailData.broadCaster != null) {
                            if (!mLiveDetailData.broadCaster.follow) {
                                showFollowTips();
                            }
                        }

                        mFollowCheckRunnable = null;
                    }
                };
            }

            // Posted on the follow button, so removeCallbacks on that same view cancels it.
            mFollowStatus.postDelayed(mFollowCheckRunnable, 60000);
        }
    }

    /**
     * Called after a successful follow so the reminder never fires for a followed broadcaster.
     */
    private void stopFollowCheck() {
        TaoLog.Logi(TAG, "stopFollowCheck------");
        if (mFollowStatus != null && mFollowCheckRunnable != null) {
            mFollowStatus.removeCallbacks(mFollowCheckRunnable);
            mFollowCheckRunnable = null;
        }
    }

    /**
     * Sends a chat message, echoes it into the local chat list at once, clears the editor and
     * closes the keyboard. It rate-limits to one message per 3 seconds.
     */
    private void onEditTextSend(String text) {
        if(!TextUtils.isEmpty(text)){
            long now = System.currentTimeMillis();
            // Example: sent at t=10000 ms; a send at 12000 ms gives 2000 < 3000 and shows the
            // too-fast toast; a send at 13000 ms goes through. Empty text does nothing at all.
            if (mLastSendTime <= 0 || (now - mLastSendTime) >= 3000) {
                if(mInteractBusiness != null){
                    mInteractBusiness.sendMessage(text, mCCode);
                }

                // The local echo is added whether or not InteractBusiness exists yet;
                // String.valueOf turns a null nick into the text "null".
                ChatMessage msg = new ChatMessage();
                msg.mContent = text;
                msg.mUserNick = String.valueOf(TBLiveRuntime.getInstance().getLoginStrategy().getNick());

                if (mChatFrame != null) {
                    mChatFrame.addItem(msg);
                }

                mTextEditor.setText("");
                // Delayed 50 ms so the keyboard is hidden and the bars swapped after the editor
                // has been cleared.
                mTextEditor.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideKeyboard();
                        mBottomBar.setVisibility(View.VISIBLE);
                        mEditBar.setVisibility(View.GONE);
                    }
                }, 50);

                // The timestamp is updated only on an accepted send, so rejected attempts do not
                // extend the wait.
                mLastSendTime = now;
            } else {
                Toast.makeText(this, R.string.taolive_chat_too_fast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Focus is requested first because showSoftInput targets the focused editor.
     */
    private void showKeyboard() {
        mTextEditor.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mTextEditor, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Uses the editor's window token, so it works whichever view currently holds focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTextEditor.getWindowToken(), 0);
    }

    /**
     * Followed hides the button and tags it 1000 (TAG_FOLLOWED); not followed shows it with the
     * follow label and tags it 1001 (TAG_UNFOLLOW). The state is also copied into the cached
     * detail, so the 60-second reminder sees it.
     */
    private void updateFollowStatus(boolean isFollowed) {
        if (isFollowed) {
            mFollowStatus.setVisibility(View.GONE);
            mFollowStatus.setTag(1000);
        } else {
            mFollowStatus.setVisibility(View.VISIBLE);
            mFollowStatus.setText(R.string.taolive_follow_button_unfollow);
            mFollowStatus.setTag(1001);
        }

        if (mLiveDetailData != null && mLiveDetailData.broadCaster != null) {
            mLiveDetailData.broadCaster.follow = isFollowed;
        }

        // A follow also posts a custom chat message through sendCustomMessage, which does nothing
        // until the chat room has been entered.
        if(isFollowed){
            sendCustomMessage("follow");
        }
    }

    /**
     * Fills the header from the broadcaster: avatar through the image strategy if one is set,
     * name, follow state, account id and account type, then the location. Nothing changes when
     * data is null.
     */
    private void setUpTopBar(LiveDetailResponse.LiveDetailData data) {
        if (data != null) {
            if (data.broadCaster != null) {
                IImageStrategy strategy = TBLiveRuntime.getInstance().getImageStrategy();
                if (strategy != null) {
                    strategy.loadImage(mAvatarView, data.broadCaster.headImg);
                }

                mNickNameView.setText(data.broadCaster.accountName);
                updateFollowStatus(data.broadCaster.follow);

                mAccountId = data.broadCaster.accountId;
                // The type is compared as text: only "shop" maps to ACCOUNT_TYPE_SHOP, and any
                // other value, including a null type (which becomes "null"), maps to
                // ACCOUNT_TYPE_DAREN.
                String accountType = String.valueOf(data.broadCaster.type);

                if ("shop".equals(accountType)) {
                    mAccountType = ACCOUNT_TYPE_SHOP;
                } else {
                    mAccountType = ACCOUNT_TYPE_DAREN;
                }
            }

            // The header tap listeners are attached only after a detail has arrived, so taps
            // before that do nothing.
            mLocNameView.setText(data.location);
            mAvatarView.setOnClickListener(this);
            mNickNameView.setOnClickListener(this);
        }
    }

    /**
     * A positive count shows the red dot and formats the number into the button text; zero or less
     * formats an empty string. Hiding the dot is left to showGoodsPackage.
     */
    private void updateAuctionsNumber(int number) {
        if (number > 0) {
            if (mAuctionPoint.getVisibility() == View.GONE) {
                mAuctionPoint.setVisibility(View.VISIBLE);
            }

            mAuctionNum.setText(getString(R.string.taolive_video_item, number));
        } else {
            mAuctionNum.setText(getString(R.string.taolive_video_item, ""));
        }

        // The raw number, including 0, is kept as the tag for showSingleGoods to increment.
        mAuctionNum.setTag(number);
    }

    /**
     * Only positive counts are shown and stored as the tag, boxed as a Long. Zero hides the label
     * and leaves the old tag in place, which the like button's +1 then builds on.
     */
    private void updateFavorCount(long count) {
        if (count > 0) {
            mFavorCount.setVisibility(View.VISIBLE);
            mFavorCount.setTag(count);
            mFavorCount.setText(NumberUtils.formatOnLineNumber(count));
        } else {
            mFavorCount.setVisibility(View.GONE);
        }
    }

    /**
     * Frees the chat connection and frames first, then the shared video manager, then the keyboard
     * listeners, and finally the gift controller.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        releaseSMSComponent();

        if (mChatFrame != null) {
            mChatFrame.destroy();
        }

        if (mVideoFrame != null) {
            mVideoFrame.destroy();
        }

        // Called on every exit path that reaches onDestroy, including a failed login.
        VideoViewManager.getInstance().destroy();
        if (mContainer != null) {
            mContainer.removeOnKeyboardShowListener();
            // The field is cleared after removal, so this listener cannot be registered again.
            mContainer.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }

        if (null != mGiftMainController) {
            mGiftMainController.onDestroy();
        }
    }

    // 键盘弹出时把输入栏移到键盘上方
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Keeps the input bar's bottom margin equal to the keyboard height while the keyboard is
        // open, and at 0 otherwise; setLayoutParams is called only when the value changes, to
        // avoid extra layout passes.
        @Override
        public void onGlobalLayout() {
            if (mFooterView != null) {
                Rect r = new Rect();
                mContainer.getWindowVisibleDisplayFrame(r);

                // The root height stands for the full screen, and r.bottom - r.top is the visible
                // height. The keyboard height is what remains after also taking off the top inset
                // r.top.
                int screenHeight = mContainer.getRootView().getHeight();
                int heightDifference = (r.bottom - r.top);
                int keybordHeight = screenHeight - heightDifference - r.top;
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mEditBar.getLayoutParams();

                // Example: screen 1920, r.top 60, r.bottom 1100: visible height 1040, and
                // 1920-1040=880 > 480, so the margin becomes 1920-1040-60=820. With r.bottom 1920
                // the difference is 60 < 480, so the margin returns to 0.
                if ((screenHeight - heightDifference) > screenHeight / 4) {
                    if (lp.bottomMargin != keybordHeight) {
                        lp.bottomMargin = keybordHeight;
                        mEditBar.setLayoutParams(lp);
                    }
                } else {
                    if (lp.bottomMargin != 0) {
                        lp.bottomMargin = 0;
                        mEditBar.setLayoutParams(lp);
                    }
                }
            }
        }
    };

    /**
     * Prefixes the value with a fixed marker string and sends it as a chat message; it does
     * nothing until handleEnterSuccess has created InteractBusiness.
     */
    private void sendCustomMessage(String value) {
        if (mInteractBusiness != null) {
            mInteractBusiness.sendMessage("\u2042\u2230\u23c7" + value, mCCode);
        }
    }

    /**
     * Creates the provider at most once per broadcast, starts it and joins the room for mCCode.
     * Joining successfully comes back as message type 1005, which calls handleEnterSuccess.
     */
    private void loadSMSComponent() {
        if(mLiveMessageProvider == null) {
            mLiveMessageProvider = new LiveMessageProvider(getBaseContext(), mCCode, this);
            mLiveMessageProvider.start();
            mLiveMessageProvider.enterChatRoom();
        }
    }

    /**
     * Stops the provider and leaves the room, then destroys the interactive frame, which was built
     * for the same room. Both fields are set to null, so the next live mode builds fresh ones.
     */
    private void releaseSMSComponent() {
        if (mLiveMessageProvider != null) {
            mLiveMessageProvider.stop();
            mLiveMessageProvider.exitChatRoom();
            mLiveMessageProvider = null;
        }

        if (mInteractiveFrame != null) {
            mInteractiveFrame.destroy();
            mInteractiveFrame = null;
        }
    }

    /**
     * Runs once the chat room has been joined. It fetches the room's counts and the first page of
     * users so the like count and avatar strip start filled.
     */
    private void handleEnterSuccess() {
        TaoLog.Logi(TAG, "onEnterSuccess----");

        if (mInteractBusiness == null) {
            mInteractBusiness = new InteractBusiness();
        }
        
        // 直播间人数
        mInteractBusiness.getChatRoomInfo(mCCode, new IGetChatRoomInfoListener() {

            // The result is handled inside runOnUiThread because it touches views. On failure
            // nothing is updated.
            @Override
            public void onSuccess(final ChatRoomInfo info) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // With info, the favor frame gets its starting count and both counters are
                        // set. With null info, likes are hidden and the viewer count is set to 2.
                        if (info != null) {
                            if (mFavourFrame != null) {
                                mFavourFrame.initBizCount(info.favorNum);
                            }

                            updateFavorCount(info.favorNum);
                            if (mAavtarFrame != null) {
                                mAavtarFrame.updateCount(info.totalCount);
                            }
                        } else {
                            updateFavorCount(0);
                            if (mAavtarFrame != null) {
                                mAavtarFrame.updateCount(2);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail() {

            }
        });

        // Asks for users from offset 0 with page size 20 for the avatar strip; on failure the
        // strip is left as it is.
        mInteractBusiness.getChatRoomUsers(mCCode, 0, 20, new IGetUserListListener() {
            @Override
            public void onSuccess(final ArrayList<UserAvatar> list) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mAavtarFrame != null) {
                            mAavtarFrame.setAvatarList(list);
                        }
                    }
                });
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Builds the gift controller only once; later details with other room or broadcaster ids keep
     * the first controller.
     */
    public void initGiftController(String ccode, String broadCasterId) {
        if (null == mGiftMainController) {
            mGiftMainController = new GiftMainController(this, ccode, broadCasterId);
        }
    }

    /**
     * Handles both detail and follow replies. A detail reply is recognized by its response type; a
     * follow reply is recognized by the tag.
     */
    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo data, Object tag) {
        if (data instanceof LiveDetailResponse) {
            hideProgress();
            hideError();

            LiveDetailResponse.LiveDetailData liveDetail = ((LiveDetailResponse) data).getData();
            // A null detail payload leaves the screen as it was, apart from removing the spinner
            // and the error page.
            if (liveDetail != null) {
                // 获取直播详情
                mLiveDetailData = liveDetail;
                // The room key and broadcast id are taken from the reply, so later calls use the
                // server's values rather than the link's.
                mCCode = mLiveDetailData.groupChatNum;
                mId = mLiveDetailData.id;

                // 礼物接入单独管理
                if (TaoLiveConfig.showGift()) {
                    // 礼物面板初始化
                    initGiftController(liveDetail.groupChatNum,
                            liveDetail.broadCaster != null ? liveDetail.broadCaster.accountId : null);
                }

                // 设置头部widget
                setUpTopBar(liveDetail);

                // Tracking parameters: livestatus first gets the broadcaster status, which is then
                // replaced by "0" when the feed status is 0 and by "1" otherwise.
                Map<String, String> params = new HashMap<String, String>();
                params.put("feed_id", mLiveDetailData.id);

                // A detail without a broadcaster goes to the error page even though the request
                // succeeded.
                if (liveDetail.broadCaster != null) {
                    params.put("account_id", mLiveDetailData.broadCaster.accountId);
                    params.put("livestatus", mLiveDetailData.broadCaster.status + "");

                    if (mLiveDetailData.status == 0) {
                        params.put("livestatus", "0");
                    } else {
                        params.put("livestatus", "1");
                    }

                    params.put("feedtype", mLiveDetailData.type + "");
                    params.put("accounttype", mAccountType + "");
                    trackPageUpdate(params);

                    // 处理商品列表
                    if (liveDetail.itemList != null && liveDetail.itemList.size() > 0) {
                        // The product count on the button comes from the detail's item list, with
                        // 0 when the list is null or empty.
                        updateAuctionsNumber(liveDetail.itemList.size());
                    } else {
                        updateAuctionsNumber(0);
                    }

                    // mLiveType is never null here because both initAll and onNewIntent default it
                    // to "living".
                    if (mLiveType.equals(LIVE_TYPE_LIVE)) { // 如果是直播
                        // Status values match the LIVE_STATUS_* constants: 0 live, 3 paused, 1
                        // ended, 4 not started, -1 missing. A live link with status 1, 4 or -1
                        // calls showNoneExists.
                        if (liveDetail.status == 0) { // 正常直播
                            // 获取最新画质
                            mQualityIndex = getDefalutQualityIndex();

                            // With a quality list, the default entry's FLV URL is played and its
                            // name is shown on the quality button; without one, the plain liveUrl
                            // is played and the button is hidden.
                            if(mQualityIndex >= 0){
                                showLive(liveDetail.liveUrlList.get(mQualityIndex).flvUrl);
                                mQualitySelectBtn.setText(liveDetail.liveUrlList.get(mQualityIndex).name);
                                mQualitySelectBtn.setVisibility(View.VISIBLE);
                            }else{
                                showLive(liveDetail.liveUrl);
                                mQualitySelectBtn.setVisibility(View.GONE);
                            }

                        } else if (liveDetail.status == -1 || liveDetail.status == 4) {
                            // Status -1 or 4, like status 1 below, goes to showNoneExists.
                            showNoneExists();
                        } else if (liveDetail.status == 1) {
                            showNoneExists();

                        } else if (liveDetail.status == 3) { // 暂停中
                            // Same stream choice as the live case, but handed to showAnchorLeave.
                            mQualityIndex = getDefalutQualityIndex();

                            if(mQualityIndex >= 0){
                                showAnchorLeave(liveDetail.liveUrlList.get(mQualityIndex).flvUrl);
                                mQualitySelectBtn.setText(liveDetail.liveUrlList.get(mQualityIndex).name);
                                mQualitySelectBtn.setVisibility(View.VISIBLE);
                            }else{
                                showAnchorLeave(liveDetail.liveUrl);
                                mQualitySelectBtn.setVisibility(View.GONE);
                            }
                        }
                    } else if (mLiveType.equals(LIVE_TYPE_REPLAY)) {
                        // Replay links ignore the live status and play replayUrl; quality
                        // switching is not offered.
                        showReplay(liveDetail.replayUrl);
                        mQualitySelectBtn.setVisibility(View.GONE);
                    }
                } else {
                    // Reached only when the broadcaster is null, after the header and gift setup
                    // already ran.
                    showError();
                }
            }
        } else if (tag instanceof FollowBusiness) {
            // requestType 10 is a follow and 20 an unfollow, going by the toasts. Any other code
            // also counts as not followed.
            updateFollowStatus(requestType == 10);

            if (requestType == 10) {
                showToast(R.string.taolive_user_account_follow_success);

                if (mFollowTips != null) {
                    mFollowTips.setVisibility(View.GONE);
                }
                stopFollowCheck();
            } else if (requestType == 20) {
                showToast(R.string.taolive_user_account_unfollow_success);
            }

            // Writes the same follow state into the cached detail that updateFollowStatus has just
            // written.
            if (mLiveDetailData != null && mLiveDetailData.broadCaster != null) {
                mLiveDetailData.broadCaster.follow = requestType == 10;
            }
        }
    }

    public void showToast(int resourceId) {
        Toast.makeText(this, getResources().getString(resourceId), Toast.LENGTH_SHORT).show();
    }

    /**
     * A detail failure shows the retry page; a follow failure only shows a toast and leaves the
     * button as it was.
     */
    @Override
    public void onError(int requestType, MtopResponse response, Object tag) {
        if (tag instanceof LiveDetailBusiness) {
            hideProgress();
            showError();
        } else if (tag instanceof FollowBusiness) {
            if (requestType == 10) {
                showToast(R.string.taolive_user_account_follow_fail);
            } else if (requestType == 20) {
                showToast(R.string.taolive_user_account_unfollow_fail);
            }
        }
    }

    /**
     * System errors are handled exactly like business errors.
     */
    @Override
    public void onSystemError(int requestType, MtopResponse response, Object tag) {
        onError(requestType, response, tag);
    }

    /**
     * Spinner shown while a detail request is in flight; it is null-checked because it may be
     * called before the layout exists.
     */
    public void showProgress() {
        if (mProgerss != null) {
            mProgerss.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (mProgerss != null) {
            mProgerss.setVisibility(View.GONE);
        }
    }

    /**
     * Named forms of the status codes that onSuccess compares as plain numbers.
     */
    private static final int LIVE_STATUS_LIVE = 0;
    private static final int LIVE_STATUS_END = 1;
    private static final int LIVE_STATUS_PAUSE = 3;
    private static final int LIVE_STATUS_UNSTART = 4;
    private static final int LIVE_STATUS_NONE_EXISTS = -1;

    /**
     * Enters normal live mode. Frames are created on first use and reset on later calls, the video
     * is started with the given URL, pinned convention messages are added, and the follow reminder
     * is armed.
     */
    private void showLive(String liveUrl) {
        TaoLog.Logi(TAG, "showlive = liveUrl = " + liveUrl);
        // The provider must exist before the chat frame is handed it as data source just below.
        loadSMSComponent();

        // On a second live load, such as after onNewIntent, the existing avatar frame is reset
        // instead of being inflated again, since its stub is already used up.
        if (mAavtarFrame == null) {
            mAavtarFrame = new AvatarFrame(this);
            mAavtarFrame.attachToParent((ViewStub) mFrontView.findViewById(R.id.taolive_avatar_stub));
        } else {
            mAavtarFrame.reset();
        }

        if (mLiveDetailData != null) {
            mAavtarFrame.updateRoomNum(mLiveDetailData.roomNum);
        }

        if (mChatFrame == null) {
            mChatFrame = new ChatFrame(this);
            mChatFrame.attachToParent((ViewStub) mFrontView.findViewById(R.id.taolive_msg_stub));
            // The chat frame's touch listener hides the keyboard on touch-down and returns false,
            // so scrolling the chat still works.
            mChatFrame.setDataProvider(mLiveMessageProvider);
            mChatFrame.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        hideKeyboard();
                    }
                    return false;
                }
            });
        } else {
            mChatFrame.reset();
            mChatFrame.setDataProvider(mLiveMessageProvider);
        }

        // mGiftMainController is used without a null check here. onSuccess creates it under the
        // same config check before calling showLive.
        if (TaoLiveConfig.showGift()) {
            if (mGiftFrame == null) {
                // The gift frame comes from the controller rather than being built here, and it is
                // attached only if the controller returns one.
                mGiftFrame = mGiftMainController.getGiftShowingFrame();
                if (null != mGiftFrame) {
                    mGiftFrame.attachToParent((ViewStub) mFrontView.findViewById(R.id.taolive_gift_stub));
                }
            } else {
                mGiftFrame.reset();
            }
        }

        if (mFavourFrame == null) {
            mFavourFrame = new FavorFrame();
            mFavourFrame.attachToParent((ViewStub) mFrontView.findViewById(R.id.taolive_favor_stub));
        } else {
            mFavourFrame.reset();
        }

        mPlayStatus.setImageResource(R.drawable.taolive_icon_taobao_live);
        mBottomBar.setVisibility(View.VISIBLE);
        mEditBar.setVisibility(View.GONE);

        if (mVideoFrame != null) {
            // Status 0 is passed for live playback; showReplay passes 2 and notifyEnd passes 1.
            mVideoFrame.changeStatus(0);
            mVideoFrame.init(liveUrl);
        }

        // 添加置顶聊天列表
        if (mLiveDetailData != null && mLiveDetailData.conventionList != null &&
                mLiveDetailData.conventionList.size() > 0) {
            // Each convention item becomes a chat line in a fixed colour, added after the chat
            // reset, so it sits at the start of the list.
            for (int i = 0; i < mLiveDetailData.conventionList.size(); i++) {
                LiveDetailResponse.ConventionItem item = mLiveDetailData.conventionList.get(i);
                ChatMessage msg = ChatMessage.createConventionMessage(
                        item.mockNick, item.content, getResources().getColor(R.color.taolive_chat_color2));
                mChatFrame.addItem(msg);
            }
        }

        // The reminder is armed only when the broadcaster is known and not followed.
        if (mLiveDetailData != null && mLiveDetailData.broadCaster != null && !mLiveDetailData.broadCaster.follow) {
            startFollowCheck();
        }
    }

    public void hideEnd() {
        if (mEndView != null) {
            mEndView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the overlay to the ended state. The end page is inflated once and the replay URL is
     * kept as the replay button's tag, so the button can start replay later. The input controls,
     * live frames and popups are hidden.
     */
    public void showEnd(String replayUrl) {
        // The stub can be inflated only once, so mEndView is cached and reused on later calls.
        if (mEndView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.taolive_end_stub);
            mEndView = stub.inflate();
            mAccountReplayBtn = mEndView.findViewById(R.id.taolive_btn_replay);
            mAccountReplayBtn.setOnClickListener(this);
        }

        mEndView.setVisibility(View.VISIBLE);
        // The URL is stored on the button's tag and read back in onClick.
        mAccountReplayBtn.setTag(replayUrl);

        // Chat input, message, gift and like buttons are hidden, since a finished broadcast takes
        // no interaction.
        mEditBar.setVisibility(View.GONE);
        mMsgEditBtn.setVisibility(View.GONE);
        mGiftListBtn.setVisibility(View.GONE);
        mBtnFavor.setVisibility(View.GONE);

        ((PassEventRelativeLayout)mFrontView).setBackView(mEndView);

        // The live frames and popups are hidden, not destroyed, so a later showReplay can work
        // with the same objects.
        if (mAavtarFrame != null) {
            mAavtarFrame.hide();
        }

        if (null != mChatFrame) {
            mChatFrame.hide();
        }

        if (mInteractiveFrame != null) {
            mInteractiveFrame.hide();
        }

        if (mGoodsPackagePopupWindow != null && mGoodsPackagePopupWindow.isShowing()) {
            mGoodsPackagePopupWindow.hide();
        }

        // The quality button goes away together with its popup, since an ended stream has no
        // qualities to switch.
        mQualitySelectBtn.setVisibility(View.GONE);
        if(mQualitySelectPopupWindow != null && mQualitySelectPopupWindow.isShowing()) {
            mQualitySelectPopupWindow.hide();
        }

        if(mGiftMainController != null) {
            mGiftMainController.hideGiftListWindow();
        }
    }

    /**
     * Gives other code the overlay as its concrete layout type; the cast depends on the root of
     * taolive_video_content being a PassEventRelativeLayout.
     */
    public PassEventRelativeLayout getFrontView() {
        return (PassEventRelativeLayout)mFrontView;
    }

    /**
     * Plays a recording. The end page and chat bars are hidden, the video is put in status 2, the
     * pager is shown, the second product button is filled in, and the live-only frames are hidden.
     */
    private void showReplay(String replayUrl) {
        TaoLog.Logi(TAG, "showReplay------");

        if (mEndView != null) {
            mEndView.setVisibility(View.GONE);
        }

        mBottomBar.setVisibility(View.GONE);
        mEditBar.setVisibility(View.GONE);
        mPlayStatus.setImageResource(R.drawable.taolive_status_replay);

        if (mVideoFrame != null) {
            // changeStatus must come before init, in the same order the live paths use.
            mVideoFrame.changeStatus(2);
            mVideoFrame.init(replayUrl);
        }

        // Replay can start without hideError having run, for example from the end page, so the
        // pager is made visible here directly.
        mViewPager.setVisibility(View.VISIBLE);

        if (mFrontView != null && mLiveDetailData != null) {
            // The count is recomputed from the cached detail for the replay product button: its
            // dot shows only when the count is positive, and zero gives an empty number in the
            // label.
            int itemSize = mLiveDetailData.itemList == null ? 0 : mLiveDetailData.itemList.size();

            View v = mFrontView.findViewById(R.id.taolive_auction_point2);
            if (v != null) {
                v.setVisibility(itemSize > 0 ? View.VISIBLE : View.GONE);
            }

            v = mFrontView.findViewById(R.id.taolive_product_switch_btn2);
            if (v != null) {
                ((TextView) v).setText(getString(R.string.taolive_video_item, itemSize > 0 ? itemSize : ""));
            }
        }

        if (mAavtarFrame != null) {
            mAavtarFrame.hide();
        }

        if (mChatFrame != null) {
            mChatFrame.hide();
        }

        if (mFavourFrame != null) {
            mFavourFrame.hide();
        }

        if (mInteractiveFrame != null) {
            mInteractiveFrame.hide();
        }
    }

    /**
     * Hides the pager and shows the retry page. The page is inflated once and kept.
     */
    public void showError() {
        mViewPager.setVisibility(View.GONE);

        // When a direct play URL is already playing, only the pager is hidden and no error page is
        // shown.
        if (TextUtils.isEmpty(mDirectPlayUrl)) {
            if (mErrorView == null) {
                mErrorStub = (ViewStub) findViewById(R.id.taolive_status_viewstub);
                mErrorView = mErrorStub.inflate();
            }

            if (mErrorView != null) {
                ((TextView) mErrorView.findViewById(R.id.taolive_error_title)).setText(R.string.taolive_status_error_hang);
                // The retry listener is set again on every call, and retrying simply repeats
                // loadData.
                mErrorView.findViewById(R.id.taolive_error_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });

                mErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called on each detail success; it also makes the pager visible, which is how it first
     * appears in live mode.
     */
    private void hideError() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        mViewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Paused broadcast: like showLive, it joins the chat and builds the frames, but existing
     * avatar, chat and favor frames are not reset. The video gets only the stream URL plus its
     * error state, and the interactive frame is built for the room.
     */
    private void showAnchorLeave(String liveUrl) {
        loadSMSComponent();

        if (mAavtarFrame == null) {
            mAavtarFrame = new AvatarFrame(this);
            mAavtarFrame.attachToParent((ViewStub) mFrontView.findViewById(R.id.taolive_avatar_stub));
        }

        // The chat frame gets the same touch-down keyboard hiding as in showLive. Its data source
        // is set every time, so it follows the provider just created.
        if (mChatFrame == null) {
            mChatFrame = new ChatFrame(this);
            mChatFrame.attachToParent((ViewStub) mFrontView.findViewById(R.id.taolive_msg_stub));
            mChatFrame.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        hideKeyboard();
                    }
                    return false;
                }
            });
        }
        mChatFrame.setDataProvider(mLiveMessageProvider);

        if (mFavourFrame == null) {
            mFavourFrame = new FavorFrame();
            mFavourFrame.attachToParent((ViewStub) mFrontView.findViewById(R.id.taolive_favor_stub));
        }

        mPlayStatus.setImageResource(R.drawable.taolive_icon_taobao_live);

        if (mVideoFrame != null) {
            mVideoFrame.changeStatus(0);
            // initStreamUrl followed by showVideoError, as opposed to the init call in showLive.
            mVideoFrame.initStreamUrl(liveUrl);
            mVideoFrame.showVideoError();
        }
        
        // The interactive frame is tied to mCCode when it is built; releaseSMSComponent destroys
        // it so a new room gets a new one.
        if (mInteractiveFrame == null) {
            mInteractiveFrame = new InteractiveFrame(this, mCCode, false);
            mInteractiveFrame.attatchToParent((ViewStub) mFrontView.findViewById(R.id.taolive_interactive_stub));
        }

        if (mGiftFrame == null) {
            // Unlike showLive, this path null-checks the gift controller, which exists only when
            // gifts are enabled.
            if (mGiftMainController != null) {
                mGiftFrame = mGiftMainController.getGiftShowingFrame();
            }
            if (null != mGiftFrame) {
                mGiftFrame.attachToParent((ViewStub) mFrontView.findViewById(R.id.taolive_gift_stub));
            }
        } else {
            mGiftFrame.reset();
        }
    }

    private void showNoneExists() {
    }

    /**
     * Builds the product popup with its cart and tracking listeners. It returns before creating
     * anything when no detail has arrived.
     */
    private void initGoodsPackage() { // 商品列表
        if (mLiveDetailData == null) {
            return;
        }

        // The field is declared as the base type, so the casts below are needed to reach the
        // GoodsPackagePopupWindow setters.
        mGoodsPackagePopupWindow = new GoodsPackagePopupWindow(this);
        ((GoodsPackagePopupWindow)mGoodsPackagePopupWindow).setOnCartClickListener(new GoodsPackagePopupWindow.IOnCartClickListener() {
            @Override
            public void onClick(View v, Product product) {
            }
        });
        ((GoodsPackagePopupWindow)mGoodsPackagePopupWindow).setOnTrackListener(new GoodsPackagePopupWindow.OnTrackListener() {
            @Override
            public void onTrack(String trackName, long itemId) {
                // Product events are tracked with the item id and the broadcast's ids and types,
                // and only when the broadcaster is known.
                if (mLiveDetailData != null && mLiveDetailData.broadCaster != null) {
                    TBS.Adv.ctrlClicked(CT.Button, trackName, "item_id=" + itemId, "accounttype=" + mAccountType,
                            "feed_id=" + mLiveDetailData.id, "account_id=" + mLiveDetailData.broadCaster.accountId, "feedtype=" + mLiveDetailData.type);
                }
            }
        });

        // Each LiveItem is mapped to a Product, with discountPrice used as the price.
        if (mLiveDetailData != null && mLiveDetailData.itemList != null && mLiveDetailData.itemList.size() > 0) {
            ArrayList<Product> list = new ArrayList<Product>();
            for (LiveDetailResponse.LiveItem item : mLiveDetailData.itemList) {
                Product product = new Product();
                product.id = item.itemId;
                product.title = item.itemTitle;
                product.img = item.itemImg;
                product.price = item.discountPrice;
                product.itemUrl = item.itemUrl;

                list.add(product);
            }
        }
    }

    /**
     * Pops up a card for a product pushed during the broadcast. Tapping it opens the detail page,
     * its icon adds the item to the cart, and it animates closed toward the product button after 4
     * seconds. It also adds one to the product count.
     */
    private void showSingleGoods(final Product product) {
        if (mSingleGoodsContainer == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.taolive_single_goods_stub);
            // The stub is looked up only while the card is not yet inflated; once inflated, the
            // cached views are reused.
            if (stub == null) {
                return;
            }

            View root = stub.inflate();
            mSingleGoodsContainer = root.findViewById(R.id.taolive_single_goods_container);
            mSingleGoodsImage = (ImageView) root.findViewById(R.id.taolive_goods_item_image);
            mSingleGoodsTitle = (TextView) root.findViewById(R.id.taolive_goods_item_title);
            mSingleGoodsPrice = (TextView) root.findViewById(R.id.taolive_goods_item_price);
            mSingleGoodsAddCartBtn = root.findViewById(R.id.taolive_goods_item_collect_icon);
        }

        mSingleGoodsContainer.setVisibility(View.VISIBLE);
        // The listeners are set again for each product, so they always act on the latest one.
        mSingleGoodsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionUtils.gotoDetailActivity(TaoLiveVideoActivity.this, product.id, product.itemUrl);
            }
        });

        mSingleGoodsTitle.setText(product.title);
        mSingleGoodsPrice.setText("" + product.price);

        final long itemId = product.id;
        // Cart results come back to onActivityResult under REQUEST_CODE.
        mSingleGoodsAddCartBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActionUtils.addToCart(TaoLiveVideoActivity.this, REQUEST_CODE, itemId);
            }
        });

        // Every pushed product plays the show animation again, even while the card is already
        // visible.
        AnimationUtils.startAuctionShowAnimation(mSingleGoodsContainer);

        if (mSingleGoodsRunnable == null) {
            mSingleGoodsRunnable = new Runnable() {

                @Override
                public void run() {
                    AnimationUtils.startAuctionCloseAnimation(mSingleGoodsContainer,
                            mFrontView.findViewById(R.id.taolive_product_switch_btn));
                }
            };
        }

        // The earlier close is cancelled first, so a burst of products closes the card 4 seconds
        // after the last one.
        mSingleGoodsContainer.removeCallbacks(mSingleGoodsRunnable);
        mSingleGoodsContainer.postDelayed(mSingleGoodsRunnable, 4000);

        // Adds one to the count held in the button's tag. Example: tag 3 gives 4; with no tag yet
        // the count becomes 1.
        int count = 1;
        Object tag = mAuctionNum.getTag();
        if (tag != null) {
            count = (Integer)tag + count;
        }
        updateAuctionsNumber(count);
    }

    /**
     * Opens the product list, building it on first use, and clears both new-product dots because
     * the user has now seen the list.
     */
    private void showGoodsPackage() {
        if (mGoodsPackagePopupWindow == null) {
            initGoodsPackage();
        }

        mGoodsPackagePopupWindow.showPackage();
        // Both dots are cleared: the live one and the replay one on taolive_auction_point2.
        mAuctionPoint.setVisibility(View.GONE);
        View view = mFrontView == null ? null : mFrontView.findViewById(R.id.taolive_auction_point2);

        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void showAccountInfo() { // 主播信息
    }

    /**
     * The popup is built once per broadcast, since clearAll drops it, from the detail's quality
     * list. The current index is marked in it, and a selection switches the video stream without
     * reloading the detail.
     */
    private void showQualitySelect() { // 画质选择
        // Built once and then only shown again, so the list and selection come from whichever
        // detail was current when it was first opened.
        if (mQualitySelectPopupWindow == null) {
            mQualitySelectPopupWindow = new QualitySelectPopupWindow(this);

            if(mLiveDetailData != null){
                mQualitySelectPopupWindow.setUpQualityInfo(mLiveDetailData.liveUrlList);
            }

            if(mQualityIndex >= 0) {
                mQualitySelectPopupWindow.updateText(mQualityIndex);
            }

            // The selected index is stored, so a later rebuild marks the same quality.
            mQualitySelectPopupWindow.setOnSelectListener(new QualitySelectPopupWindow.IOnSelectListener() {
                @Override
                public void onSelected(int index, String name, String url) {
                    mQualityIndex = index;
                    mQualitySelectBtn.setText(name);
                    mVideoFrame.changeStreamUrl(url);
                }
            });
        }

        mQualitySelectPopupWindow.show();
    }

    /**
     * Picks the starting quality. No list gives -1, a single entry gives 0, and two or more give
     * index 1. Example: a list of 3 entries starts on the second one.
     */
    private int getDefalutQualityIndex(){
        int index = -1;
        if(mLiveDetailData != null && mLiveDetailData.liveUrlList != null && mLiveDetailData.liveUrlList.size() > 0) {
            // Entries past the second are never picked by default.
            if (mLiveDetailData.liveUrlList.size() == 1) {
                index = 0;
            } else if(mLiveDetailData.liveUrlList.size() >= 2) {
                index = 1;
            }
        }
        return index;
    }

    /**
     * Reports a button tap together with the broadcast's ids and types; nothing is sent before a
     * detail with a broadcaster has arrived.
     */
    public void trackBtn(String name) {
        if (mLiveDetailData != null && mLiveDetailData.broadCaster != null) {
            TBS.Adv.ctrlClicked(CT.Button, name, "feed_id=" + mLiveDetailData.id,
                    "account_id=" + mLiveDetailData.broadCaster.accountId,
                    "feedtype=" + mLiveDetailData.type, "accounttype=" + mAccountType);
        }
    }

    public void trackPageUpdate(Map<String, String> params) {
    }

    /**
     * Handles every control registered with this activity, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.taolive_msg_action_btn) { // 发送消息
            trackBtn("CommentSend");
            onEditTextSend(mTextEditor.getText().toString());
        } else if (v.getId() == R.id.taolive_msg_clear_icon) { // 清空消息
            mTextEditor.setText("");
        } else if (v.getId() == R.id.taolive_close_btn) { // 关闭页面
            // finish only asks the activity to close, so hiding the keyboard right after it still
            // takes effect.
            finish();
            hideKeyboard();
        } else if (v.getId() == R.id.taolive_share_btn) { // 分享
            // Shares the broadcast by id and type, with the broadcaster's name in the text, or an
            // empty name when no broadcaster is known.
            if (mLiveDetailData != null) {
                String text = "";
                if (mLiveDetailData.broadCaster != null) {
                    text = mLiveDetailData.broadCaster.accountName;
                }

                ActionUtils.shareLive(this, getString(R.string.taolive_share_live, text), null, mId, mLiveType);
                trackBtn(TrackUtils.CLICK_SHARE_LIVE);
            }
        } else if (v.getId() == R.id.taolive_chat_msg_btn) { // 弹出键盘
            showKeyboard();
        } else if (v.getId() == R.id.taolive_product_switch_btn || v.getId() == R.id.taolive_product_switch_btn2) {
            // 商品列表
            showGoodsPackage();

            // UT
            TBS.Adv.ctrlClicked(CT.Button, TrackUtils.CLICK_GOODS_LIST);
        } else if (v.getId() == R.id.taolive_avatar_view || v.getId() == R.id.taolive_nickname_view) { // 主播头像，昵称
            showAccountInfo();
            // track
            trackBtn("Card");
        } else if (v.getId() == R.id.taolive_follow_status) { // 关注/取消关注
            // The follow business is created on the first tap and reused; its replies come through
            // onSuccess/onError.
            if (mFollowBusiness == null) {
                mFollowBusiness = new FollowBusiness(this);
            }

            // A missing tag counts as followed, so such a tap sends an unfollow. Tags are set by
            // updateFollowStatus whenever a detail arrives.
            int tag = TAG_FOLLOWED;
            if(v.getTag() != null){
                tag = (Integer) v.getTag();
            }

            // Only follow taps are tracked; unfollow taps are not.
            if (tag == TAG_FOLLOWED) { // 取消关注
                mFollowBusiness.unFollow(mAccountId, mAccountType);
            } else if (tag == TAG_UNFOLLOW) { // 关注
                mFollowBusiness.follow(mAccountId, mAccountType);
                // track
                trackBtn(TrackUtils.CLICK_ACCOUNT_FOLLOW);
            }
        } else if (v.getId() == R.id.taolive_favour_switch_btn) { // 点赞
            // track
            trackBtn("Like");

            // Sends the like to the room, then shows +1 at once without waiting for the server;
            // the next count pushed as type 1001 replaces it.
            if (mFavourFrame != null) {
                mFavourFrame.sendFavor(mCCode);
            }
            
            // 直接加1
            long count = 0;
            // The tag is read as a Long, which is what updateFavorCount stores. Example: tag 41
            // shows 42; with no tag the count starts at 0 and shows 1.
            Object tag = mFavorCount.getTag();
            if (tag != null) {
                count = (Long)tag;
            }

            count = count + 1;
            updateFavorCount(count);

        } else if (v.getId() == R.id.taolive_btn_replay) { // 重播
            // The URL was put on the button's tag by showEnd.
            String url = (String) v.getTag();
            showReplay(url);
        } else if (v.getId() == R.id.taolive_quality_select_btn) { // 画质选择
            showQualitySelect();
        }else if (v.getId() == R.id.taolive_gift_list_btn){
            if(null != mGiftMainController){
                mGiftMainController.showGiftListWindow(false);
            }
        }
    }

    // SKU 加购/购买结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the cart flow started from the single-goods card; each known code is only
        // logged.
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, and unknown result codes, are ignored.
        switch (requestCode) {
        case REQUEST_CODE:
            switch (resultCode) {
            case 1:
                TaoLog.Logi(TAG, "SKU_ADDCART_SUCCESS");
                break;
            case 3:
                TaoLog.Logi(TAG, "SKU_DOBUY_SUCCESS");
                break;
            case 2:
                TaoLog.Logi(TAG, "SKU_ADDCART_FAIL");
                break;
            case 4:
                TaoLog.Logi(TAG, "SKU_DOBUY_FAIL");
                break;
            case 6:
                TaoLog.Logi(TAG, "SKU_RESULT_UNSUPPORTED_TYPE");
                break;
            case 7:
                TaoLog.Logi(TAG, "SKU_RESULT_CANCELED");
                break;
            case 8:
                TaoLog.Logi(TAG, "SKU_RESULT_QUERYDATA_FAILED");
                break;
            case 9:
                TaoLog.Logi(TAG, "SKU_RESULT_INVALID_INPUT");
                break;
            case 11:
                TaoLog.Logi(TAG, "SKU_RESULT_NONEXIST_GOODS");
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    // IMessageListener
    @Override
    public void onMessageReceived(int messageType, Object data) {
        // The payload type depends on messageType, and each case casts it to the type its sender
        // uses.
        switch (messageType) {
        case 1000:
            // 新上架商品
            Product product = (Product) data;
            // A product pushed before the list was ever opened builds the popup first, so it can
            // be added to the list.
            if (mGoodsPackagePopupWindow == null) {
                initGoodsPackage();
            }

            mGoodsPackagePopupWindow.addProduct(product);
            showSingleGoods(product);

            break;
        case 1001:
            // 点赞数
            long bizCount = (Long) data;
            // The pushed value replaces the displayed total, which also overrides any +1 shown by
            // the like button.
            if (mFavourFrame != null) {
                mFavourFrame.addFavor(bizCount);
            }

            updateFavorCount(bizCount);

            break;

        case 1002:
            // 用户进入
            ArrayList<UserAvatar> list = (ArrayList<UserAvatar>) data;

            // Empty or null user lists are ignored; otherwise the users join the avatar strip and
            // one entry line is added to the chat.
            if (list != null && list.size() > 0) {
                if (mAavtarFrame != null) {
                    mAavtarFrame.addAvatarList(list);
                }

                if (mChatFrame != null) {
                    ChatMessage msg = ChatMessage.createEnterMessage(list);
                    mChatFrame.addItem(msg);
                }
            }

            break;

        case 1003:
            // 更新在线人数
            long totalCount = (Long) data;
            // Replaces the displayed viewer total with the pushed one.
            if (mAavtarFrame != null) {
                mAavtarFrame.updateCount(totalCount);
            }
            break;

        case 1004:
            // 直播结束
            LiveEndMessage content = (LiveEndMessage) data;

            // The screen switches to its end state first, then the shared video manager is told.
            notifyEnd(content);
            VideoViewManager.getInstance().notifyEnd();
            break;

        // Joining the room triggers the first count and user queries.
        case 1005:
            // 进入聊天室成功
            handleEnterSuccess();
            break;

        // Leave (1007) and return (1008) of the broadcaster only notify the shared video manager;
        // the overlay is left unchanged.
        case 1007:
            TaoLog.Logi(TAG, "MSG_TYPE_ANCHOR_LEAVE-----");
            VideoViewManager.getInstance().notifyAnchorLeave();
            break;

        case 1008:
            TaoLog.Logi(TAG, "MSG_TYPE_ANCHOR_BACK-----");
            VideoViewManager.getInstance().notifyAnchorBack();
            break;
        case 1009:
            // Gift messages are dropped when no gift controller exists, that is, when gifts are
            // disabled.
            if(null != mGiftMainController){
                LiveGiftMessage giftMsg = (LiveGiftMessage) data;
                mGiftMainController.onReceivedGiftMessage(giftMsg);
            }
            TaoLog.Loge(TAG, "MSG_TYPE_GIFT-----");
            break;
        default:
            break;
        }
    }

    /**
     * Handles the end message. It hides the keyboard, leaves the chat room and puts the video in
     * status 1. It shows the end page with the message's replay URL only when a detail has
     * arrived.
     */
    public void notifyEnd(LiveEndMessage content) {
        hideKeyboard();
        releaseSMSComponent();

        if (mVideoFrame != null) {
            mVideoFrame.changeStatus(1);
        }

        if (mLiveDetailData != null) {
            showEnd(content.replayUrl);
        }
    }

}
