/*
 * Hosts a live-video watching screen as a fragment. It reads a broadcast id, user id, live type
 * and orientation from its arguments, waits for login, requests the broadcast detail, and then
 * builds a live, anchor-away, ended or replay view from the response. Network results come back
 * through the IRemoteBaseListener callbacks, and chat-room events come through onMessageReceived,
 * which routes them to the avatar, chat, favor, goods and gift frames. The order of setup matters:
 * initAll runs in onCreate, views are built in onViewCreated, and loading starts only in
 * onActivityCreated, so the detail data, the chat code mCCode and the frames are only filled in
 * later by onSuccess. Every click goes through the single onClick dispatcher, including buttons
 * inside stubs inflated later, and an external listener can claim a click before that dispatcher
 * handles it.
 */
package com.taobao.taolive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.pnf.dex2jar3;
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
import com.taobao.taolive.model.LiveMessageProvider.IMessageListener;
import com.taobao.taolive.thirdparty.IGoodsPackageStrategy;
import com.taobao.taolive.thirdparty.IImageStrategy;
import com.taobao.taolive.thirdparty.ILoginStrategy;
import com.taobao.taolive.thirdparty.IShareStrategy;
import com.taobao.taolive.ui.AvatarFrame;
import com.taobao.taolive.ui.ChatFrame;
import com.taobao.taolive.ui.FavorFrame;
import com.taobao.taolive.ui.InteractiveFrame;
import com.taobao.taolive.ui.InteractiveFrameForH5;
import com.taobao.taolive.ui.VideoFrame;
import com.taobao.taolive.ui.model.Product;
import com.taobao.taolive.ui.model.ShareModel;
import com.taobao.taolive.ui.model.UserAvatar;
import com.taobao.taolive.ui.view.AnchorInfoPopupWindow;
import com.taobao.taolive.ui.view.BaseGoodsPackagePopupWindow;
import com.taobao.taolive.ui.view.GoodsPackagePopupWindow;
import com.taobao.taolive.ui.view.PassEventRelativeLayout;
import com.taobao.taolive.ui.view.QualitySelectPopupWindow;
import com.taobao.taolive.ui.view.TBCircularProgress;
import com.taobao.taolive.ui.view.TaoLiveKeyboardLayout;
import com.taobao.taolive.ui.view.VideoViewManager;
import com.taobao.taolive.utils.AndroidUtils;
import com.taobao.taolive.utils.AnimationUtils;
import com.taobao.taolive.utils.NumberUtils;
import com.taobao.taolive.utils.TaoLiveConfig;
import com.taobao.taolive.utils.TaoLog;
import com.taobao.taolive.utils.TrackUtils;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class TaoLiveVideoFragment extends Fragment implements OnClickListener, IRemoteBaseListener,
		IMessageListener {
	private static final String TAG = TaoLiveVideoFragment.class.getSimpleName();

	/**
	 * Public aliases of view ids. A host can pass them in the array given to
	 * setOnExternClickListener so that its listener sees these clicks before the built-in handling
	 * does.
	 */
	public static final int CLICK_SHARE = R.id.taolive_share_btn;
	public static final int CLICK_GOODS = R.id.taolive_product_switch_btn;
	public static final int CLICK_GOODS_REPLAY = R.id.taolive_product_switch_btn2;
	public static final int CLICK_AVATAR = R.id.taolive_avatar_view;
	public static final int CLICK_SEND_MESSAGE = R.id.taolive_msg_action_btn;

	/**
	 * onActivityResult only examines results that carry this request code.
	 */
	private static final int REQUEST_CODE = 10000;

	/**
	 * Set from the "screenOrientation" argument. It selects the landscape layout in initFrontView,
	 * pins the activity to the matching orientation, and makes showKeyboard force the soft input.
	 */
	private boolean mbLandscape = false;

	/**
	 * Broadcast id. It is overwritten with the id from the detail response, so later stops and
	 * reloads use the server's value rather than the argument.
	 */
	private String mId;
	private String mUserId;
	private String mLiveType;
	private String mDirectPlayUrl;
	/**
	 * Chat-room code, copied from the detail response's groupChatNum. It stays null until the
	 * first successful detail load, and every message send, favor send and chat-room query uses
	 * it.
	 */
	private String mCCode;

	/**
	 * Stored as the follow button's view tag. onClick reads the tag back to choose between a
	 * follow request and an unfollow request.
	 */
	private static final int TAG_FOLLOWED = 1000;
	private static final int TAG_UNFOLLOW = 1001;

	/**
	 * These have the same numbers as the tag constants but form a separate setting. Internal mode
	 * lets the fragment show follow state and schedule the follow reminder itself; external mode
	 * leaves follow state to updateFollowStatusFromExternal.
	 */
	public static final int FOLLOW_MODE_INTERNAL = 1000;
	public static final int FOLLOW_MODE_EXTERNAL = 1001;

	private int mFollowMode = FOLLOW_MODE_INTERNAL;

	private ViewPager mViewPager;
	private TBCircularProgress mProgerss;
	private TaoLiveKeyboardLayout mContainer;
	private VideoFrame mVideoFrame;
	private View mFrontView;
	private View mBackView;
	private EditText mTextEditor;
	private View mMsgEditBtn;
	private View mBtnFavor;
	private TextView mActionBtn;
	private View mClearBtn;
	private GiftShowingFrame mGiftFrame;
	private View mGiftListBtn;
	private ChatFrame mChatFrame;
	private LiveMessageProvider mLiveMessageProvider;
	private FavorFrame mFavourFrame;
	private AvatarFrame mAavtarFrame;
	private InteractiveFrame mInteractiveFrame;
	private InteractiveFrameForH5 mInteractiveFrameForH5;
	private ImageView mAvatarView;
	private TextView mNickNameView;
	private TextView mLocNameView;
	private ImageView mPlayStatus;
	private View mFollowTips;
	private TextView mFollowStatus;
	private TextView mFavorCount;
	private TextView mAuctionPoint;
	private TextView mAuctionNum;
	private TextView mQualitySelectBtn;
	/**
	 * Index into the detail's liveUrlList of the stream being played. It is -1 when that list is
	 * empty, in which case the single liveUrl is used instead.
	 */
	private int mQualityIndex;
	private ViewStub mErrorStub;
	private View mErrorView;
	private LiveDetailBusiness mLiveDetailBusiness;
	private LiveDetailResponse.LiveDetailData mLiveDetailData;
	private InteractBusiness mInteractBusiness;
	private FollowBusiness mFollowBusiness;
	private QualitySelectPopupWindow mQualitySelectPopupWindow;
	private GiftMainController mGiftMainController;
	private AnchorInfoPopupWindow mAnchorInfoPopupWindow;
	private BaseGoodsPackagePopupWindow mGoodsPackagePopupWindow;

	private View mEndView;
	private View mAccountReplayBtn;
	private View mBottomBar;
	private View mEditBar;
	private View mFooterView;
	private String mAccountId;
	/**
	 * Defaults to the daren type. setUpTopBar switches it to the shop type only when the
	 * broadcaster type is "shop". The value is sent with follow requests and tracking events.
	 */
	private int mAccountType = ACCOUNT_TYPE_DAREN;
	private static final int ACCOUNT_TYPE_SHOP = 1;
	private static final int ACCOUNT_TYPE_DAREN = 2;
	/**
	 * These are the values of the detail's status field that onSuccess handles. Any other status,
	 * such as 2, matches no branch, so only the top bar and the goods count are filled in.
	 */
	private static final int LIVE_STATUS_NONE_EXISTS = -1;
	private static final int LIVE_STATUS_LIVE = 0;
	private static final int LIVE_STATUS_END = 1;
	private static final int LIVE_STATUS_PAUSE = 3;
	private static final int LIVE_STATUS_UNSTART = 4;

	/**
	 * When this is non-empty it replaces the broadcaster name in the nickname view, both at view
	 * creation and after data loads.
	 */
	private String mExternAccountNick;
	/**
	 * The pending one-shot follow reminder. It is non-null only between startFollowCheck and
	 * either its own run or a call to stopFollowCheck.
	 */
	private Runnable mFollowCheckRunnable;
	/**
	 * View ids whose clicks are offered first to mExternListener.
	 */
	private int[] mClickFilter;
	private IExternClickListener mExternListener;
	private boolean mEnableLogo;
	private int mLogoResId;
	/**
	 * A reused runnable that closes the single-goods card. It is removed and posted again for each
	 * new product, so every arrival restarts the 4 s timer.
	 */
	private Runnable mSingleGoodsRunnable;

	private ImageView mSingleGoodsImage;
	private TextView mSingleGoodsTitle;
	private TextView mSingleGoodsPrice;
	private View mSingleGoodsAddCartBtn;
	private View mSingleGoodsContainer;

	public static final String LIVE_TYPE_LIVE = "living";
	public static final String LIVE_TYPE_REPLAY = "replay";
	public static final String SCREEN_ORIENTATION_PORTRAIT = "portrait";
	public static final String SCREEN_ORIENTATION_LANDSCAPE = "landscape";

	/**
	 * Wall-clock time in ms of the last chat message sent. The initial 0 means nothing has been
	 * sent yet, which lets the first message skip the throttle.
	 */
	private long mLastSendTime;

	/**
	 * The root view returned from onCreateView. The private findViewById searches this view and
	 * returns null until it is set.
	 */
	private View mRootView;

	/**
	 * All overloads end in the four-argument form. Any argument left out is stored as null, except
	 * orientation, which defaults to portrait.
	 */
	public static TaoLiveVideoFragment newInstatnce(String userId) {
		return newInstatnce(userId, null, null);
	}

	/**
	 * In this overload the first argument is the broadcast id, not the user id.
	 */
	public static TaoLiveVideoFragment newInstatnce(String id, String liveType) {
		return newInstatnce(null, id, liveType);
	}

	public static TaoLiveVideoFragment newInstatnce(String userId, String id, String liveType) {
		return newInstatnce(userId, id, liveType, SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * The keys written here are the ones initAll reads back. These factories never write
	 * "playUrl", so direct play only happens if the caller adds that key to the arguments itself.
	 */
	public static TaoLiveVideoFragment newInstatnce(String userId, String id, String liveType, String screenOrientation) {
		Bundle bundle = new Bundle();
		bundle.putString("userId", userId);
		bundle.putString("id", id);
		bundle.putString("livetype", liveType);
		bundle.putString("screenOrientation", screenOrientation);
		TaoLiveVideoFragment fragment = new TaoLiveVideoFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Return true to consume the click, so that onClick skips its own handling. Return false to
	 * let the built-in action run as well.
	 */
	public static interface IExternClickListener {
		public boolean onClick(View v);
	}

	public TaoLiveVideoFragment() {
	}

	/**
	 * Stored as given. onClick compares each entry with the id of the clicked view, so passing an
	 * empty or null array turns the interception off.
	 */
	public void setOnExternClickListener(int[] clickId, IExternClickListener listener) {
		mClickFilter = clickId;
		mExternListener = listener;
	}

	/**
	 * Read only in initFrontView, so it takes effect only if called before the fragment's view is
	 * created.
	 */
	public void enableLogo(boolean enable) {
		mEnableLogo = enable;
	}

	/**
	 * Read in showLive. Zero or a negative value keeps the default live icon.
	 */
	public void setLogo(int resId) {
		mLogoResId = resId;
	}

	/**
	 * Read in setUpTopBar, showLive and the follow-success path. Set it before data loads so that
	 * it applies to the first load as well.
	 */
	public void setFollowMode(int mode) {
		mFollowMode = mode;
	}

	/**
	 * Applies the host's follow state without sending the follow chat message. mFollowStatus is
	 * used directly, so call this only after onViewCreated has built the front view.
	 */
	public void updateFollowStatusFromExternal(boolean isFollowed) {
		if (isFollowed) {
			mFollowStatus.setVisibility(View.GONE);
			mFollowStatus.setTag(TAG_FOLLOWED);
		} else {
			mFollowStatus.setVisibility(View.VISIBLE);
			mFollowStatus.setText(R.string.taolive_follow_button_unfollow);
			mFollowStatus.setTag(TAG_UNFOLLOW);
		}
		// Keeps the cached detail in step with the button, so the pending follow reminder and
		// later loads see the new state.
		if (mLiveDetailData != null && mLiveDetailData.broadCaster != null) {
			mLiveDetailData.broadCaster.follow = isFollowed;
		}
	}

	/**
	 * Can be called before or after the view exists. The value is stored for initFrontView and
	 * setUpTopBar, and it is applied at once if the nickname view is already built.
	 */
	public void setAccountNick(String accountNick) {
		mExternAccountNick = accountNick;
		if (mNickNameView != null) {
			mNickNameView.setText(mExternAccountNick);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keep-screen-on flag is added to the hosting activity's window, so it affects the
		// whole activity while this fragment lives there.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The runtime must be given the application before getInstance is first used here and
		// elsewhere.
		TBLiveRuntime.setApplication(getActivity().getApplication());
		TBLiveRuntime.getInstance();
		// If the ARMv7 CPU check fails, the fragment shows a toast and finishes the activity, and
		// the arguments are not read.
		if (!AndroidUtils.isArmV7CpuType()) {
			Toast.makeText(getContext(), R.string.taolive_error_not_support, Toast.LENGTH_LONG).show();
			getActivity().finish();
		} else {
			Bundle bundle = getArguments();
			initAll(bundle);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TaoLog.Logi(TAG, "onCreateView--------");
		// The layout is inflated without attaching it to the container; the fragment machinery
		// adds it to the container itself.
		return inflater.inflate(R.layout.taolive_activity_video, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TaoLog.Logi(TAG, "onViewCreated--------");
		mRootView = view;
		// initView must run after mRootView is assigned, because every lookup it makes goes
		// through the private findViewById, which searches mRootView.
		initView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TaoLog.Logi(TAG, "onActivityCreated--------");
		ILoginStrategy loginStratety = TBLiveRuntime.getInstance().getLoginStrategy();
		// A login strategy must already be registered with the runtime. Without one, the fragment
		// finishes the activity and throws.
		if (loginStratety == null) {
			getActivity().finish();
			throw new RuntimeException("loginStrategy not init");
		}

		// Loading waits for login because loadData passes the logged-in user id to the detail
		// request. A failed login closes the activity.
		if (loginStratety.isLogin()) {
			loadData();
		} else {
			loginStratety.login(new ILoginStrategy.ILoginListener() {
				@Override
				public void onLoginSuccess() {
					loadData();
				}

				@Override
				public void onLoginFail() {
					getActivity().finish();
				}
			});
		}
	}

	/**
	 * Re-targets the existing fragment at another broadcast without recreating it. mDirectPlayUrl
	 * is not touched here.
	 */
	public void onNewIntent(Bundle bundle) {
		if (bundle != null) {
			String vid = bundle.getString("id");
			String userId = bundle.getString("userId");
			String liveType = bundle.getString("livetype");
			mbLandscape = SCREEN_ORIENTATION_LANDSCAPE.equals(bundle.getString("screenOrientation"));
			// Both tests must hold for a reload: the new id must be empty or differ from mId, and
			// the new user id must be empty or differ from mUserId. For example, a bundle with the
			// same id "123" and a different user id is ignored, while a new id with no user id
			// reloads.
			if ((TextUtils.isEmpty(vid) || !vid.equals(mId))
					&& (TextUtils.isEmpty(userId) || !userId.equals(mUserId))) {
				mId = vid;
				mUserId = userId;
				mLiveType = liveType;
				if (mLiveType == null) {
					mLiveType = LIVE_TYPE_LIVE;
				}
				// The orientation is flipped only when the activity is pinned to the opposite
				// fixed orientation. Any other requested orientation is left alone.
				if (mbLandscape) {
					if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				} else {
					if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				}
				// Tears down the message provider, video and popups tied to the previous broadcast
				// before the new detail request goes out.
				clearAll();
				loadData();
			}
		}
	}

	private void initAll(Bundle bundle) {
		if (bundle != null) {
			mId = bundle.getString("id");
			mUserId = bundle.getString("userId");
			mLiveType = bundle.getString("livetype");
			mDirectPlayUrl = bundle.getString("playUrl");
			mbLandscape = SCREEN_ORIENTATION_LANDSCAPE.equals(bundle.getString("screenOrientation"));
		}
		// mLiveType is null when there are no arguments or no "livetype" key. It falls back to
		// living so that onSuccess's mLiveType.equals never runs on null.
		if (mLiveType == null) {
			mLiveType = LIVE_TYPE_LIVE;
		}

		if (mbLandscape) {
			if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else {
			if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		TaoLog.Logi(TAG, "id = " +mId + " userId = " + mUserId + " liveType = " + mLiveType);
	}

	/**
	 * Drops the chat provider, the anchor-away interactive frame and the popups, and resets the
	 * video. The chat, avatar and favor frames are kept, and the next showLive resets them.
	 */
	private void clearAll() {
		releaseSMSComponent();
		if (mVideoFrame != null) {
			mVideoFrame.reset();
		}
		if (mAnchorInfoPopupWindow != null) {
			mAnchorInfoPopupWindow.dismiss();
			mAnchorInfoPopupWindow.onDestroy();
			mAnchorInfoPopupWindow = null;
		}
		if (mGoodsPackagePopupWindow != null) {
			mGoodsPackagePopupWindow.dismiss();
			mGoodsPackagePopupWindow = null;
		}
		if (mQualitySelectPopupWindow != null) {
			mQualitySelectPopupWindow.dismiss();
			mQualitySelectPopupWindow = null;
		}
	}

	/**
	 * Creates the detail request once, with this fragment as its listener, and reuses it for
	 * retries from the error view. The result arrives through onSuccess or onError, and both of
	 * them hide the spinner shown here.
	 */
	private void loadData() {
		TaoLog.Logi(TAG, "loadData------");
		if (mLiveDetailBusiness == null) {
			mLiveDetailBusiness = new LiveDetailBusiness(this);
		}
		mLiveDetailBusiness.getDetail(mId, mUserId, TBLiveRuntime.getInstance().getLoginStrategy().getUserId());
		showProgress();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name is reported only when the analytics tracker exists.
		if (UTAnalytics.getInstance().getDefaultTracker() != null) {
    		UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, TrackUtils.PAGE_TAOLIVE_WATCH);
		}	
		TaoLog.Logi(TAG, "onResume-------");
		// Each component is null-checked because it only exists after a detail load has created
		// it.
		if (mLiveMessageProvider != null) {
			mLiveMessageProvider.resume();
		}
		if (mChatFrame != null) {
			mChatFrame.resume();
		}
		if (mVideoFrame != null) {
			mVideoFrame.resume();
		}
		if (mGiftMainController != null) {
			mGiftMainController.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		TaoLog.Logi(TAG, "onPause-------");
		if (mLiveMessageProvider != null) {
			mLiveMessageProvider.pause();
		}
		if (mChatFrame != null) {
			mChatFrame.pause();
		}
		if (mVideoFrame != null) {
			mVideoFrame.pause();
		}
		if (mGiftMainController != null) {
			mGiftMainController.onPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		TaoLog.Logi(TAG, "onStop-------");
		if (mVideoFrame != null) {
			// Playback is stopped with the current id, which onSuccess may already have replaced
			// with the server's id.
			mVideoFrame.stop(mId);
		}
	}

	private void initView() {
		mProgerss = (TBCircularProgress) findViewById(R.id.taolive_loading_progress);
		mContainer = (TaoLiveKeyboardLayout) findViewById(R.id.taolive_container);
		// In replay mode both bars stay as they are. Otherwise, hiding the keyboard swaps back to
		// the bottom bar at once, while showing it swaps to the edit bar after an 80 ms delay.
		mContainer.setOnKeyboardShowListener(new TaoLiveKeyboardLayout.OnKeyboardChangedListener() {
			public void onKeyboadChanged(boolean show) {
				if (!LIVE_TYPE_REPLAY.equals(mLiveType)) {
					if (!show) {
						mEditBar.setVisibility(View.GONE);
						mBottomBar.setVisibility(View.VISIBLE);
					} else {
						mContainer.postDelayed(new Runnable() {
							@Override
							public void run() {
								mEditBar.setVisibility(View.VISIBLE);
								mBottomBar.setVisibility(View.GONE);
							}

						}, 80);
					}
				}
			}
		});
		// The front view must exist before the VideoFrame setup below, which is given mFrontView
		// and the video bar found inside it.
		initFrontView();
		initBackView();

		findViewById(R.id.taolive_close_btn).setOnClickListener(this);

		mVideoFrame = new VideoFrame(getContext());
		// When the video container shows, a tracking event with the account and feed ids is sent,
		// but only once the detail with a broadcaster has loaded.
		mVideoFrame.setOnVideoContainerShowListener(new VideoFrame.IOnVideoContainerShowListener() {
			@Override
			public void onShow() {
				if (mLiveDetailData != null && mLiveDetailData.broadCaster != null) {
					TBS.Adv.ctrlClicked(CT.Button,
							                "Show_Wohaoka",
							                "account_id=" + mLiveDetailData.broadCaster.accountId,
							                "feed_id=" + mLiveDetailData.id);
				}
			}
		});
		mVideoFrame.attachToParent((ViewStub) findViewById(R.id.taolive_video_viewstub));
		mVideoFrame.setFrontView((PassEventRelativeLayout) mFrontView);
		mVideoFrame.setVideoBar(mFrontView.findViewById(R.id.taolive_video_bar));
		// Lets the video frame open and close the same end screen that a live-end message opens.
		mVideoFrame.setExternOperator(new VideoFrame.IExternOperator() {

			@Override
			public void showEnd(String replayUrl) {
				TaoLiveVideoFragment.this.showEnd(replayUrl);
			}

			@Override
			public void hideEnd() {
				TaoLiveVideoFragment.this.hideEnd();
			}

		});
		// With a direct play URL, playback starts here, before any detail response has arrived.
		if (!TextUtils.isEmpty(mDirectPlayUrl)) {
			mVideoFrame.directPlay(mDirectPlayUrl);
		}
		mViewPager = (ViewPager) findViewById(R.id.taolive_viewpager);
		// Two fixed pages: page 0 is the empty back view and page 1 is the front overlay with the
		// controls and chat. Each page adds or removes its own view.
		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				if (position == 0) {
					container.removeView(mBackView);
				} else {
					container.removeView(mFrontView);
				}
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view;
				if (position == 0) {
					container.addView(mBackView);
					view = mBackView;
				} else {
					container.addView(mFrontView);
					view = mFrontView;
				}
				return view;
			}

		});
		// The pager starts on the front overlay, so swiping to page 0 slides the controls away.
		// The pager stays hidden until hideError or showReplay shows it.
		mViewPager.setCurrentItem(1);
		mViewPager.setVisibility(View.GONE);

		// A tap on empty overlay space only dismisses the keyboard, and click sounds are turned
		// off for that tap.
		mFrontView.setSoundEffectsEnabled(false);
		mFrontView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});
		if (mContainer != null) {
			mContainer.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		}
	}

	private void initFrontView() {
		// The layout is chosen once, when the view is created. A later orientation change through
		// onNewIntent does not inflate it again.
		if (mbLandscape) {
			mFrontView = LayoutInflater.from(getContext()).inflate(R.layout.taolive_video_content_land, null);
		} else {
			mFrontView = LayoutInflater.from(getContext()).inflate(R.layout.taolive_video_content, null);
		}
		mAvatarView = (ImageView) mFrontView.findViewById(R.id.taolive_avatar_view);
		mNickNameView = (TextView) mFrontView.findViewById(R.id.taolive_nickname_view);
		mFollowStatus = (TextView) mFrontView.findViewById(R.id.taolive_follow_status);
		mLocNameView = (TextView) mFrontView.findViewById(R.id.taolive_loc_view);
		mPlayStatus = (ImageView) mFrontView.findViewById(R.id.taolive_play_status);
		mFollowTips = mFrontView.findViewById(R.id.taolive_follow_tips);

		// Applies a nick that setAccountNick stored before the view existed.
		if (!TextUtils.isEmpty(mExternAccountNick)) {
			mNickNameView.setText(mExternAccountNick);
		}
		mPlayStatus.setVisibility(mEnableLogo ? View.VISIBLE : View.GONE);
		// The follow button stays hidden until setUpTopBar or updateFollowStatusFromExternal
		// reports an account that is not followed.
		mFollowStatus.setVisibility(View.GONE);
		mFollowStatus.setOnClickListener(this);
		mFrontView.findViewById(R.id.taolive_product_switch_btn).setOnClickListener(this);
		mFrontView.findViewById(R.id.taolive_product_switch_btn2).setOnClickListener(this);
		mBtnFavor = mFrontView.findViewById(R.id.taolive_favour_switch_btn);
		mBtnFavor.setOnClickListener(this);

		mQualitySelectBtn = (TextView) mFrontView.findViewById(R.id.taolive_quality_select_btn);
		mQualitySelectBtn.setOnClickListener(this);

		mFavorCount = (TextView) mFrontView.findViewById(R.id.taolive_favor_count);

		mFrontView.findViewById(R.id.taolive_share_btn).setOnClickListener(this);

		mAuctionPoint = (TextView) mFrontView.findViewById(R.id.taolive_auction_point);
		// mAuctionNum is the product switch button itself, so the button's label shows the goods
		// count.
		mAuctionNum = (TextView) mFrontView.findViewById(R.id.taolive_product_switch_btn);

		mActionBtn = (TextView) mFrontView.findViewById(R.id.taolive_msg_action_btn);
		mActionBtn.setOnClickListener(this);
		mClearBtn = mFrontView.findViewById(R.id.taolive_msg_clear_icon);
		mClearBtn.setOnClickListener(this);
		mMsgEditBtn = mFrontView.findViewById(R.id.taolive_chat_msg_btn);
		mMsgEditBtn.setOnClickListener(this);
		mGiftListBtn = mFrontView.findViewById(R.id.taolive_gift_list_btn);
		mGiftListBtn.setOnClickListener(this);
		mGiftListBtn.setVisibility(TaoLiveConfig.showGift() ? View.VISIBLE : View.GONE);

		mFooterView = mFrontView.findViewById(R.id.taolive_chat_bar);
		mBottomBar = mFrontView.findViewById(R.id.taolive_chat_bottom_bar);
		mEditBar = mFrontView.findViewById(R.id.taolive_msg_bar);
		mTextEditor = (EditText) mFrontView.findViewById(R.id.taolive_msg_editor);
		mTextEditor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showKeyboard();
			}
		});
		// Any editor action, including the keyboard's send or enter key, sends the current text
		// and consumes the event.
		mTextEditor.setOnEditorActionListener(new EditText.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				onEditTextSend(mTextEditor.getText().toString());
				return true;
			}
		});

		mTextEditor.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Send is disabled and the clear icon hidden while the text is empty. INVISIBLE
				// keeps the icon's layout space, so the bar does not shift as the user types.
				boolean hasText = !TextUtils.isEmpty(mTextEditor.getText());
				mActionBtn.setEnabled(hasText);
				if (!hasText) {
					mClearBtn.setVisibility(View.INVISIBLE);
				} else {
					mClearBtn.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void initBackView() {
		// A blank, full-size view used as pager page 0, so swiping there shows only the video
		// behind the pager.
		mBackView = new View(getContext());
		mBackView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	private void showFollowTips() {
		// Aligns the tip's left edge with the follow button's x position in the window. If the tip
		// has no layout params, wrap-content params are created for it. The tip hides itself after
		// 10 s.
		int[] location = new int[2];
		mFollowStatus.getLocationInWindow(location);
		int x = location[0];
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFollowTips.getLayoutParams();
		if (lp != null) {
			lp.leftMargin = x;
		} else {
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = x;
			mFollowTips.setLayoutParams(lp);
		}
		mFollowTips.setVisibility(View.VISIBLE);
		mFollowTips.postDelayed(new Runnable() {
			@Override
			public void run() {
				mFollowTips.setVisibility(View.GONE);
			}
		}, 10000);
	}

	/**
	 * Schedules a reminder that runs 60 s later and shows the follow tips if the broadcaster is
	 * still not followed by then.
	 */
	private void startFollowCheck() {
		TaoLog.Logi(TAG, "startFollowCheck------");
		if (mFollowStatus != null) {
			if (mFollowCheckRunnable == null) {
				mFollowCheckRunnable = new Runnable() {
					@Override
					public void run() {
						if (mLiveDetailData != null && mLiveDetailData.broadCaster != null) {
							if (!mLiveDetailData.broadCaster.follow) {
								showFollowTips();
							}
						}
						// The runnable clears its own field after running, so the next
						// startFollowCheck builds a fresh one.
						mFollowCheckRunnable = null;
					}
				};
			}
			mFollowStatus.postDelayed(mFollowCheckRunnable, 60 * 1000);
		}
	}

	/**
	 * Cancels the pending reminder. The follow-success path calls this in internal mode.
	 */
	private void stopFollowCheck() {
		TaoLog.Logi(TAG, "stopFollowCheck------");
		if (mFollowStatus != null && mFollowCheckRunnable != null) {
			mFollowStatus.removeCallbacks(mFollowCheckRunnable);
			mFollowCheckRunnable = null;
		}
	}

	/**
	 * Empty text is ignored. Non-empty text is sent to the chat room, echoed into the local chat
	 * list, and then the editor is cleared and closed.
	 */
	private void onEditTextSend(String content) {
		if (!TextUtils.isEmpty(content)) {
			long now = System.currentTimeMillis();
			// Enforces at least 3000 ms between sends. If the last send was at 10,000 ms, a send
			// at 12,000 only shows the too-fast toast, while one at 13,000 goes through. A
			// throttled attempt does not move mLastSendTime.
			if (mLastSendTime > 0 && now - mLastSendTime < 3000) {
				Toast.makeText(getContext(), R.string.taolive_chat_too_fast, Toast.LENGTH_SHORT).show();
			} else {
				if (mInteractBusiness == null) {
					mInteractBusiness = new InteractBusiness();
				}
				mInteractBusiness.sendMessage(content, mCCode);

				ChatMessage message = new ChatMessage();
				message.mContent = content;
				// String.valueOf turns a null nick into the text "null" in the echoed message.
				message.mUserNick = String.valueOf(TBLiveRuntime.getInstance().getLoginStrategy().getNick());
				if (mChatFrame != null) {
					mChatFrame.addItem(message);
				}
				mTextEditor.setText("");
				// After 50 ms the keyboard is hidden and the bottom bar replaces the edit bar.
				mTextEditor.postDelayed(new Runnable() {
					@Override
					public void run() {
						hideKeyboard();
						mBottomBar.setVisibility(View.VISIBLE);
						mEditBar.setVisibility(View.GONE);
					}
				}, 50);
				mLastSendTime = now;
			}
		}
	}

	private void showKeyboard() {
		// Focus is requested first so that the input method targets the editor. Landscape uses
		// SHOW_FORCED and portrait uses SHOW_IMPLICIT.
		mTextEditor.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(mbLandscape){
			imm.showSoftInput(mTextEditor, InputMethodManager.SHOW_FORCED);
		}else{
			imm.showSoftInput(mTextEditor, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mTextEditor.getWindowToken(), 0);
	}

	/**
	 * A followed account hides the button; an unfollowed one shows it with the follow label. The
	 * button tag records which state onClick should act on.
	 */
	private void updateFollowStatus(boolean follow, boolean send) {
		if (follow) {
			mFollowStatus.setVisibility(View.GONE);
			mFollowStatus.setTag(TAG_FOLLOWED);
		} else {
			mFollowStatus.setVisibility(View.VISIBLE);
			mFollowStatus.setText(R.string.taolive_follow_button_unfollow);
			mFollowStatus.setTag(TAG_UNFOLLOW);
		}
		if (mLiveDetailData != null && mLiveDetailData.broadCaster != null) {
			mLiveDetailData.broadCaster.follow = follow;
		}
		// Only the follow network result passes send=true, so loading data never announces a
		// follow in the chat room.
		if (follow && send) {
			sendCustomMessage("follow");
		}
	}

	private void setUpTopBar(LiveDetailResponse.LiveDetailData detailData) {
		if (detailData != null) {
			if (detailData.broadCaster != null) {
				IImageStrategy imageStrategy = TBLiveRuntime.getInstance().getImageStrategy();
				if (imageStrategy != null) {
					// The image strategy's avatar URL for the account is preferred, and the
					// detail's headImg is the fallback when that URL is empty.
					String avatarUrl = imageStrategy.getHeadPicUrl(detailData.broadCaster.accountId);
					if (TextUtils.isEmpty(avatarUrl)) {
						avatarUrl = detailData.broadCaster.headImg;
					}
					imageStrategy.loadImage(mAvatarView, avatarUrl);
				}
				if (!TextUtils.isEmpty(mExternAccountNick)) {
					mNickNameView.setText(mExternAccountNick);
				} else {
					mNickNameView.setText(detailData.broadCaster.accountName);
				}

				// In external mode the host owns the button, so the loaded follow flag is not
				// applied to it.
				if (mFollowMode == FOLLOW_MODE_INTERNAL) {
					updateFollowStatus(detailData.broadCaster.follow, false);
				}

				mAccountId = detailData.broadCaster.accountId;
				// String.valueOf lets a null or non-string type be compared. Anything other than
				// "shop" counts as the daren type.
				if ("shop".equals(String.valueOf(detailData.broadCaster.type))) {
					mAccountType = ACCOUNT_TYPE_SHOP;
				} else {
					mAccountType = ACCOUNT_TYPE_DAREN;
				}
			}

			mLocNameView.setText(detailData.location);

			// Avatar and nickname clicks are only wired up after data loads, so taps before then
			// do nothing.
			mAvatarView.setOnClickListener(this);
			mNickNameView.setOnClickListener(this);
		}
	}

	/**
	 * A positive count shows the goods red point and puts the number into the button label; zero
	 * fills the label with an empty string. The count is also kept in the view's tag for
	 * showSingleGoods. For example, 3 items give the label with 3 and the tag 3.
	 */
	private void updateAuctionsNumber(int num) {
		if (num > 0) {
			if (mAuctionPoint.getVisibility() == View.GONE) {
				mAuctionPoint.setVisibility(View.VISIBLE);
			}
			mAuctionNum.setText(getActivity().getString(R.string.taolive_video_item, num));
		} else {
			mAuctionNum.setText(getActivity().getString(R.string.taolive_video_item, ""));
		}

		mAuctionNum.setTag(num);
	}

	/**
	 * Zero or a negative value hides the counter and leaves the old tag in place. Only positive
	 * values update the tag that the favor click increments.
	 */
	private void updateFavorCount(long num) {
		if (num > 0) {
			mFavorCount.setVisibility(View.VISIBLE);
			mFavorCount.setTag(num);
			mFavorCount.setText(NumberUtils.formatOnLineNumber(num));
		} else {
			mFavorCount.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The chat provider is released first, then the chat and video frames. The shared
		// VideoViewManager singleton is destroyed as well.
		releaseSMSComponent();
		if (mChatFrame != null) {
			mChatFrame.destroy();
		}
		if (mVideoFrame != null) {
			mVideoFrame.destroy();
		}
		VideoViewManager.getInstance().destroy();
		if (mContainer != null) {
			mContainer.removeOnKeyboardShowListener();
			mContainer.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
			// The listener is cleared only after it has been removed from the observer it was
			// added to.
			globalLayoutListener = null;
		}
		if (mGiftMainController != null) {
			mGiftMainController.onDestroy();
		}
		if (mLiveDetailBusiness != null) {
			mLiveDetailBusiness.destroy();
			mLiveDetailBusiness = null;
		}
	}

	// Keeps the edit bar above the soft keyboard while it is shown.
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			if (mFooterView != null) {
				Rect r = new Rect();
				mContainer.getWindowVisibleDisplayFrame(r);
				int screenHeight = mContainer.getRootView().getHeight();
				// Example: on a 1920 px root with the keyboard up, the visible frame is top 60,
				// bottom 1100, so the difference is 880, which is more than 480 (a quarter of the
				// root). The edit bar's bottom margin becomes 880 − 60 = 820. With the keyboard
				// down the frame is 60 to 1920, the difference is 60, and the margin returns to 0.
				int heightDifference = screenHeight - (r.bottom - r.top);
				int result = screenHeight - (r.bottom - r.top) - r.top;

				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mEditBar.getLayoutParams();
				if (heightDifference > (screenHeight / 4)) {
					if (lp.bottomMargin != result) {
					    lp.bottomMargin = result;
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
	 * Prefixes the content with a fixed three-character marker and sends it through the same chat
	 * path as typed messages, using the current mCCode.
	 */
	private void sendCustomMessage(String content) {
		if (mInteractBusiness == null) {
			mInteractBusiness = new InteractBusiness();
		}
		mInteractBusiness.sendMessage("\u2042\u2230\u23c7" + content, mCCode);
	}

	/**
	 * Handles the end of a live broadcast. It stops chat traffic and passes status 1 to the video
	 * frame. The end screen is shown only when detail data exists, and only then is endData read.
	 */
	public void notifyEnd(LiveEndMessage endData) {
		hideKeyboard();
		releaseSMSComponent();
		if (mVideoFrame != null) {
			mVideoFrame.changeStatus(1);
		}
		if (mLiveDetailData != null) {
			showEnd(endData.replayUrl);
		}
	}

	private void loadSMSComponent() {

		// One provider exists per broadcast. releaseSMSComponent nulls it, so the next load
		// creates a new one bound to the new mCCode. The chat frame relies on it being created
		// before showLive wires up the data provider.
		if (mLiveMessageProvider == null) {
			mLiveMessageProvider = new LiveMessageProvider(getContext(), mCCode, this);
			mLiveMessageProvider.start();
			mLiveMessageProvider.enterChatRoom();
		}
		if (mInteractBusiness == null) {
			mInteractBusiness = new InteractBusiness();
		}
		mInteractBusiness.getChatRoomInfo(mCCode, new IGetChatRoomInfoListener() {
			@Override
			public void onSuccess(final ChatRoomInfo info) {
				TaoLog.Logi(TAG, "getChatRoomInfo SUCCESS");
				// Results may arrive after the fragment has detached, so a missing activity drops
				// them. Otherwise the UI update runs on the main thread.
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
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
				TaoLog.Logi(TAG, "getChatRoomInfo FAIL");
			}
		});
		mInteractBusiness.getChatRoomUsers(mCCode, 0, 20, new IGetUserListListener() {
			@Override
			public void onSuccess(final ArrayList<UserAvatar> list) {
				TaoLog.Logi(TAG, "getChatRoomUsers SUCCESS");
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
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
				TaoLog.Logi(TAG, "getChatRoomUsers FAIL");
			}
		});
	}

	/**
	 * Stops the provider before leaving the chat room. It also destroys the interactive frame,
	 * which only showAnchorLeave creates.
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
	 * The controller is created once. Later calls with a different chat number or account keep the
	 * first controller.
	 */
	public void initGiftController(String chatNum, String accountId) {
		if (mGiftMainController == null) {
			mGiftMainController = new GiftMainController(getContext(), chatNum, accountId);
		}

	}

	@Override
	public void onSuccess(int action, MtopResponse response, BaseOutDo data, Object tag) {
		TaoLog.Logi(TAG, "onSuccess-------");
		// Detail responses are recognised by the data type, and follow results by the tag being a
		// FollowBusiness.
		if (data instanceof LiveDetailResponse) {
			hideProgress();
			hideError();
			LiveDetailResponse.LiveDetailData detailData = ((LiveDetailResponse) data).getData();

			// A null detail leaves the spinner and error view hidden and builds no content.
			if (detailData != null) {
				mLiveDetailData = detailData;
				mCCode = mLiveDetailData.groupChatNum;
				mId = mLiveDetailData.id;

				if (TaoLiveConfig.showGift()) {
				    // This must run before showLive or showAnchorLeave, which read the gift frame
				    // from the controller.
				    initGiftController(mLiveDetailData.groupChatNum,
				        mLiveDetailData.broadCaster != null ? mLiveDetailData.broadCaster.accountId : null);
				}

				setUpTopBar(detailData);
				if (detailData.itemList != null && detailData.itemList.size() > 0) {
					updateAuctionsNumber(detailData.itemList.size());
				} else {
					updateAuctionsNumber(0);
				}

				// The live type comes from the arguments; only the living and replay types lead to
				// content, and any other type shows the error view.
				if (mLiveType.equals(LIVE_TYPE_LIVE)) {
					if (detailData.status == LIVE_STATUS_LIVE) {
						// With several qualities, the second stream is played and the quality
						// button is labelled with its name. With an empty list, the fallback
						// liveUrl plays and the button is hidden.
						mQualityIndex = getDefalutQualityIndex();
						if (mQualityIndex >= 0) {
							showLive(detailData.liveUrlList.get(mQualityIndex).flvUrl);
							mQualitySelectBtn.setText(detailData.liveUrlList.get(mQualityIndex).name);
							mQualitySelectBtn.setVisibility(View.VISIBLE);
						} else {
							showLive(detailData.liveUrl);
							mQualitySelectBtn.setVisibility(View.GONE);
						}
 
					} else if (detailData.status == LIVE_STATUS_NONE_EXISTS) {
						showEnd(detailData.replayUrl);
					} else if (detailData.status == LIVE_STATUS_UNSTART) {
						showEnd(detailData.replayUrl);
					} else if (detailData.status == LIVE_STATUS_END) {
						showEnd(detailData.replayUrl);
					} else if (detailData.status == LIVE_STATUS_PAUSE) {
						mQualityIndex = getDefalutQualityIndex();
						if (mQualityIndex >= 0) {
							showAnchorLeave(detailData.liveUrlList.get(mQualityIndex).flvUrl);
							mQualitySelectBtn.setText(detailData.liveUrlList.get(mQualityIndex).name);
							mQualitySelectBtn.setVisibility(View.VISIBLE);
						} else {
							showAnchorLeave(detailData.liveUrl);
							mQualitySelectBtn.setVisibility(View.GONE);
						}
					}
				} else if (mLiveType.equals(LIVE_TYPE_REPLAY)) {
					showReplay(detailData.replayUrl);
					mQualitySelectBtn.setVisibility(View.GONE);
				} else {
					showError();
				}
			}
		} else if (tag instanceof FollowBusiness) {
			// Action 10 counts as followed and any other action as not followed. A follow also
			// cancels the reminder and hides the tips in internal mode, while action 20 shows only
			// the unfollow toast.
			updateFollowStatus(action == 10, true);
			if (action == 10) {
				showToast(R.string.taolive_user_account_follow_success);
				if (mFollowTips != null) {
					mFollowTips.setVisibility(View.GONE);
				}
				if (mFollowMode == FOLLOW_MODE_INTERNAL) {
					stopFollowCheck();
				}
			} else if (action == 20) {
				showToast(R.string.taolive_user_account_unfollow_success);
			}
			if (mLiveDetailData != null && mLiveDetailData.broadCaster != null) {
				mLiveDetailData.broadCaster.follow = (action == 10);
			}
		}
	}

	public void showToast(int textId) {
		Toast.makeText(getContext(), getResources().getString(textId), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(int action, MtopResponse response, Object tag) {
		TaoLog.Logi(TAG, "onError-------");
		// A failed detail load shows the error view with its retry button. Follow failures only
		// show a toast chosen by action.
		if(tag instanceof LiveDetailBusiness) {
			hideProgress();
		    showError();
		} else if(tag instanceof FollowBusiness) {
			if (action == 10) {
				showToast(R.string.taolive_user_account_follow_fail);
			} else if (action == 20) {
				showToast(R.string.taolive_user_account_unfollow_fail);
			}
		}
	}

	@Override
	public void onSystemError(int action, MtopResponse response, Object tag) {
		TaoLog.Logi(TAG, "onSystemError-------");
		// System errors get the same handling as business errors.
		onError(action, response, tag);
	}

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

	private void showLive(String url) {
		TaoLog.Logi(TAG, "showlive = liveUrl = " + url);
		// The chat provider must exist before the chat frame below is given it as a data provider.
		loadSMSComponent();

		// The first load inflates each stub into a frame; later loads, for example after
		// onNewIntent, reset the existing frames instead of inflating again.
		if (mAavtarFrame == null) {
			mAavtarFrame = new AvatarFrame(getContext());
			mAavtarFrame.attachToParent((ViewStub) mFrontView.findViewById(R.id.taolive_avatar_stub));
		} else {
			mAavtarFrame.reset();
		}
		if (mLiveDetailData != null) {
			mAavtarFrame.updateRoomNum(mLiveDetailData.roomNum);
		}

		if (mChatFrame == null) {
			mChatFrame = new ChatFrame(getContext());
			mChatFrame.attachToParent((ViewStub) mFrontView.findViewById(R.id.taolive_msg_stub));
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
		
		// The gift frame comes from the controller that onSuccess creates when gifts are enabled.
		// It is attached to its stub only once.
		if (TaoLiveConfig.showGift()) {
			if (mGiftFrame == null) {
				mGiftFrame = mGiftMainController.getGiftShowingFrame();
				if (mGiftFrame != null) {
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

		if (mLogoResId > 0) {
			mPlayStatus.setImageResource(mLogoResId);
		} else {
			mPlayStatus.setImageResource(R.drawable.taolive_icon_taobao_live);
		}
		mBottomBar.setVisibility(View.VISIBLE);
		mEditBar.setVisibility(View.GONE);

		// Status 0 is passed for live playback before the stream URL is set.
		if (mVideoFrame != null) {
			mVideoFrame.changeStatus(0);
			mVideoFrame.init(url);
		}

		// The interactive H5 frame is built only when the runtime's biz code matches this one
		// value. Later loads reset it with the new chat code.
		if ("SUNING".equals(TBLiveRuntime.getInstance().getBizCode())) {
			if (mInteractiveFrameForH5 == null) {
				mInteractiveFrameForH5 = new InteractiveFrameForH5(getActivity(), mCCode);
				mInteractiveFrameForH5.attatchToParent(TBLiveRuntime.getInstance().getBizCode());
			} else {
				mInteractiveFrameForH5.reset(mCCode, TBLiveRuntime.getInstance().getBizCode());
			}
		}

		// In internal mode, the follow reminder is scheduled only when the loaded broadcaster is
		// not yet followed.
		if (mFollowMode == FOLLOW_MODE_INTERNAL) {
			if (mLiveDetailData != null && mLiveDetailData.broadCaster != null && !mLiveDetailData.broadCaster.follow) {
				startFollowCheck();
			}
		}
	}

	public void hideEnd() {
		if (mEndView != null) {
			mEndView.setVisibility(View.GONE);
		}
	}

	public void showEnd(String replayUrl) {
		// The end stub is inflated once. After that only visibility changes, and the replay URL
		// for this call is stored in the replay button's tag, where onClick reads it back.
		if (mEndView == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.taolive_end_stub);
			mEndView = stub.inflate();
			mAccountReplayBtn = mEndView.findViewById(R.id.taolive_btn_replay);
			mAccountReplayBtn.setOnClickListener(this);
		}
		mEndView.setVisibility(View.VISIBLE);
		mAccountReplayBtn.setTag(replayUrl);

		// Chat input, the gift and favor buttons, the quality button and any open popups are
		// hidden, because none of them applies once the broadcast has ended.
		mEditBar.setVisibility(View.GONE);
		mMsgEditBtn.setVisibility(View.GONE);
		mGiftListBtn.setVisibility(View.GONE);
		mBtnFavor.setVisibility(View.GONE);

		((PassEventRelativeLayout) mFrontView).setBackView(mEndView);

		if (mAavtarFrame != null) {
			mAavtarFrame.hide();
		}
		if (mChatFrame != null) {
			mChatFrame.hide();
		}

		if (mInteractiveFrame != null) {
			mInteractiveFrame.hide();
		}

		if (mGoodsPackagePopupWindow != null && mGoodsPackagePopupWindow.isShowing()) {
			mGoodsPackagePopupWindow.hide();
		}
		mQualitySelectBtn.setVisibility(View.GONE);
		if (mQualitySelectPopupWindow != null && mQualitySelectPopupWindow.isShowing()) {
			mQualitySelectPopupWindow.hide();
		}

		if (mGiftMainController != null) {
		    mGiftMainController.hideGiftListWindow();
		}
	}

	public PassEventRelativeLayout getFrontView() {
		return (PassEventRelativeLayout) mFrontView;
	}

	/**
	 * Replay passes status 2 to the video frame, hides both chat bars and the live-only frames,
	 * and shows the pager.
	 */
	private void showReplay(String url) {
		TaoLog.Logi(TAG, "showReplay------");
		if (mEndView != null) {
			mEndView.setVisibility(View.GONE);
		}
		mBottomBar.setVisibility(View.GONE);
		mEditBar.setVisibility(View.GONE);

		mPlayStatus.setImageResource(R.drawable.taolive_status_replay);
		if (mVideoFrame != null) {
			mVideoFrame.changeStatus(2);
			mVideoFrame.init(url);
		}
		mViewPager.setVisibility(View.VISIBLE);
		if (mFrontView != null && mLiveDetailData != null) {
			// The second goods button and red point show the item count. For example, 0 items hide
			// the point and fill the label with an empty string, while 4 items show the point and
			// the number 4.
			int size = (mLiveDetailData.itemList == null ? 0 : mLiveDetailData.itemList.size());
			View pointView = mFrontView.findViewById(R.id.taolive_auction_point2);
			if (pointView != null) {
				pointView.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
			}
			View numView = mFrontView.findViewById(R.id.taolive_product_switch_btn2);
			if (numView != null) {
				((TextView) numView).setText(getString(R.string.taolive_video_item, (size > 0 ? size : "")));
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
	 * With a direct play URL, only the pager is hidden. Otherwise the status stub is inflated once
	 * and shown with a retry button that calls loadData again.
	 */
	public void showError() {
		mViewPager.setVisibility(View.GONE);

		if (TextUtils.isEmpty(mDirectPlayUrl)) {
			if (mErrorView == null) {
				mErrorStub = (ViewStub) findViewById(R.id.taolive_status_viewstub);
				mErrorView = mErrorStub.inflate();
			}
			if (mErrorView != null) {
				((TextView) mErrorView.findViewById(R.id.taolive_error_title)).setText(R.string.taolive_status_error_hang);
				mErrorView.findViewById(R.id.taolive_error_button).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData();
					}
				});
				mErrorView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void hideError() {
		if (mErrorView != null) {
			mErrorView.setVisibility(View.GONE);
		}
		// The pager is shown again, since showError hid it.
		mViewPager.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike showLive, existing frames are not reset here. The stream URL is only prepared, the
	 * video error state is shown, and the interactive frame is created, which happens only in this
	 * path.
	 */
	private void showAnchorLeave(String url) {
		loadSMSComponent();

		if (mAavtarFrame == null) {
			mAavtarFrame = new AvatarFrame(getContext());
			mAavtarFrame.attachToParent((ViewStub) mFrontView.findViewById(R.id.taolive_avatar_stub));
		}
		if (mChatFrame == null) {
			mChatFrame = new ChatFrame(getContext());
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
			mVideoFrame.initStreamUrl(url);
			mVideoFrame.showVideoError();
		}

		if (mInteractiveFrame == null) {
			mInteractiveFrame = new InteractiveFrame(getActivity(), mCCode, mbLandscape);
			mInteractiveFrame.attatchToParent((ViewStub) mFrontView.findViewById(R.id.taolive_interactive_stub));
		}
		
		if (TaoLiveConfig.showGift()) {
			if (mGiftFrame == null) {
				mGiftFrame = mGiftMainController.getGiftShowingFrame();
				if (mGiftFrame != null) {
					mGiftFrame.attachToParent((ViewStub) mFrontView.findViewById(R.id.taolive_gift_stub));
				}
			} else {
				mGiftFrame.reset();
			}
		}
	}

	private void showNoneExists() {
	}

	private void initGoodsPackage() {
		// The window is built only once detail data has arrived. Each detail item is copied into a
		// Product with its id, title, image, discount price and URL.
		if (mLiveDetailData != null) {
			mGoodsPackagePopupWindow = new GoodsPackagePopupWindow(getContext());
			((GoodsPackagePopupWindow) mGoodsPackagePopupWindow).setOnCartClickListener(new GoodsPackagePopupWindow.IOnCartClickListener() {
				@Override
				public void onClick(View v, Product product) {
				}
			});
			((GoodsPackagePopupWindow) mGoodsPackagePopupWindow).setOnTrackListener(new GoodsPackagePopupWindow.OnTrackListener() {
				@Override
				public void onTrack(String position, long itemId) {
					if (mLiveDetailData != null && mLiveDetailData.broadCaster != null) {
						TBS.Adv.ctrlClicked(CT.Button, position,
								                "item_id=" + itemId,
								                "accounttype=" + mAccountType,
								                "feed_id=" + mLiveDetailData.id,
								                "account_id=" + mLiveDetailData.broadCaster.accountId,
								                "feedtype=" + mLiveDetailData.type);
					}
				}
			});

			if (mLiveDetailData != null && mLiveDetailData.itemList != null && mLiveDetailData.itemList.size() > 0) {
				ArrayList<Product> list = new ArrayList<Product>();
				Product product;
				for(LiveDetailResponse.LiveItem item : mLiveDetailData.itemList) {
					product = new Product();
					product.id = item.itemId;
					product.title = item.itemTitle;
					product.img = item.itemImg;
					product.price = item.discountPrice;
					product.itemUrl = item.itemUrl;
					list.add(product);
				}
				((GoodsPackagePopupWindow) mGoodsPackagePopupWindow).setProductList(list);
			}
		}
	}

	private void showSingleGoods(final Product product) {
		if (mSingleGoodsContainer == null) {
			// The goods card stub is inflated once, and the method returns quietly if the stub is
			// missing. The add-to-cart icon is hidden, so only taps on the card itself, which open
			// the product detail, are reachable.
			ViewStub stub = (ViewStub) findViewById(R.id.taolive_single_goods_stub);
			if (stub == null) {
				return;
			}
			View container = stub.inflate();
			mSingleGoodsContainer = container.findViewById(R.id.taolive_single_goods_container);
			mSingleGoodsImage = (ImageView) container.findViewById(R.id.taolive_goods_item_image);
			mSingleGoodsTitle = (TextView) container.findViewById(R.id.taolive_goods_item_title);
			mSingleGoodsPrice = (TextView) container.findViewById(R.id.taolive_goods_item_price);
			mSingleGoodsAddCartBtn = container.findViewById(R.id.taolive_goods_item_collect_icon);
			mSingleGoodsAddCartBtn.setVisibility(View.GONE);
		}
		mSingleGoodsContainer.setVisibility(View.VISIBLE);
		mSingleGoodsContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 IGoodsPackageStrategy ptStrategy = TBLiveRuntime.getInstance().getGoodsPackageStrategy();
				 if (ptStrategy != null) {
					 ptStrategy.goToDetail(v, product);
				 }
			}
		});
		IImageStrategy imageStrategy = TBLiveRuntime.getInstance().getImageStrategy();
		if (imageStrategy != null) {
			imageStrategy.loadImage(mSingleGoodsImage, product.img);
		}
		mSingleGoodsTitle.setText(product.title);
		mSingleGoodsPrice.setText("" + product.price);
		final long productId = product.id;
		mSingleGoodsAddCartBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IGoodsPackageStrategy ptStrategy = TBLiveRuntime.getInstance().getGoodsPackageStrategy();
				if (ptStrategy != null) {
					ptStrategy.addToCart(v, product);
				}
			}
		});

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
		// Removing the runnable first restarts the close timer, so the card closes 4 s after the
		// latest product rather than the first.
		mSingleGoodsContainer.removeCallbacks(mSingleGoodsRunnable);
		mSingleGoodsContainer.postDelayed(mSingleGoodsRunnable, 4000);

		// The goods count is raised by one from the tag that updateAuctionsNumber stored. For
		// example, a tag of 3 becomes 4, and no tag gives 1.
		int num = 1;
		Object tag = mAuctionNum.getTag();
		if (tag != null) {
			num += ((Integer) tag).intValue();
		}
		updateAuctionsNumber(num);
	}

	private void showGoodsPackage() {
		// The window is built on first use. initGoodsPackage only builds it once detail data has
		// arrived.
		if (mGoodsPackagePopupWindow == null) {
			initGoodsPackage();
		}
		mGoodsPackagePopupWindow.showPackage();
		mAuctionPoint.setVisibility(View.GONE);
        View pointView = mFrontView == null ? null : mFrontView.findViewById(R.id.taolive_auction_point2);
        if (pointView != null) {
        	pointView.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides both red points. onClick uses it when an external listener is offered a goods button
	 * click.
	 */
	private void clearPoint() {
		mAuctionPoint.setVisibility(View.GONE);
        View pointView = mFrontView == null ? null : mFrontView.findViewById(R.id.taolive_auction_point2);
        if (pointView != null) {
        	pointView.setVisibility(View.GONE);
		}
	}

	private void showAccountInfo() {
	}

	private void showQualitySelect() {
		// The popup is built on the first open, using the quality list and index as they are then.
		// Later opens reuse it until clearAll discards it. A selection switches the stream in
		// place.
		if (mQualitySelectPopupWindow == null) {
			mQualitySelectPopupWindow = new QualitySelectPopupWindow(getContext());
			if (mLiveDetailData != null) {
				mQualitySelectPopupWindow.setUpQualityInfo(mLiveDetailData.liveUrlList);
			}
			if (mQualityIndex >= 0) {
				mQualitySelectPopupWindow.updateText(mQualityIndex);
			}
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
	 * One quality gives index 0, two or more give index 1, and an empty or missing list gives -1.
	 * For example, a list of 3 streams starts on the second one.
	 */
	private int getDefalutQualityIndex() {
		int qualityCount;
		if (mLiveDetailData != null && mLiveDetailData.liveUrlList != null && mLiveDetailData.liveUrlList.size() > 0) {
			qualityCount = mLiveDetailData.liveUrlList.size();
			if (qualityCount == 1) {
				return 0;
			} else if (qualityCount >= 2) {
				return 1;
			} else {
				return -1;
			}
		}
		return -1;
	}

	/**
	 * The event is sent only once detail data with a broadcaster has loaded.
	 */
	public void trackBtn(String eventName) {
		if(mLiveDetailData != null && mLiveDetailData.broadCaster != null) {
			TBS.Adv.ctrlClicked(CT.Button, eventName,
					"feed_id=" + mLiveDetailData.id,
					"account_id=" + mLiveDetailData.broadCaster.accountId,
					"feedtype=" + mLiveDetailData.type,
					"accounttype=" + mAccountType);
		}
	}

	public void trackPageUpdate(Map<String, String> args) {
		if (UTAnalytics.getInstance().getDefaultTracker() != null) {
			UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, args);
		}
	}

	@Override
	public void onClick(View v) {
		// Each filter entry that matches the clicked id is offered to the external listener. A
		// true result ends the method; otherwise the built-in handling below still runs.
		if (mExternListener != null && mClickFilter != null && mClickFilter.length > 0) {
			for (int i = 0; i < mClickFilter.length; i++) {
				if (mClickFilter[i] == v.getId()) {
					if (mClickFilter[i] == R.id.taolive_product_switch_btn ||
							   mClickFilter[i] == R.id.taolive_product_switch_btn2) {
						// Goods-button red points are cleared even when the external listener goes
						// on to consume the click.
						clearPoint();
					}
					if (mExternListener.onClick(v)) {
						return;
					}
				}
			}
		}
		if (v.getId() == R.id.taolive_msg_action_btn) {
			trackBtn("CommentSend");
			onEditTextSend(mTextEditor.getText().toString());
		} else if (v.getId() == R.id.taolive_msg_clear_icon) {
			mTextEditor.setText("");
		} else if (v.getId() == R.id.taolive_close_btn) {
			// The activity is finished before the keyboard is hidden.
			getActivity().finish();
			hideKeyboard();
		} else if (v.getId() == R.id.taolive_share_btn) {
			IShareStrategy shareStrategy = TBLiveRuntime.getInstance().getShareStrategy();
			if (shareStrategy != null && mLiveDetailData != null && mLiveDetailData.broadCaster != null) {
				ShareModel model = new ShareModel();
				model.feedId = mLiveDetailData.id;
				model.title = mLiveDetailData.title;
				model.accountId = mLiveDetailData.broadCaster.accountId;
				model.accountName = mLiveDetailData.broadCaster.accountName;
				model.coverImage = mLiveDetailData.coverImg;
				model.liveType = mLiveType;
				shareStrategy.share(model);
			}
		} else if (v.getId() == R.id.taolive_chat_msg_btn) {
			showKeyboard();
		} else if (v.getId() == R.id.taolive_product_switch_btn || v.getId() == R.id.taolive_product_switch_btn2) {
			showGoodsPackage();
			TBS.Adv.ctrlClicked(CT.Button, TrackUtils.CLICK_GOODS_LIST);
		} else if (v.getId() == R.id.taolive_avatar_view || v.getId() == R.id.taolive_nickname_view) {
			showAccountInfo();
			trackBtn("Card");
		} else if (v.getId() == R.id.taolive_follow_status) {
			if (mFollowBusiness == null) {
				mFollowBusiness = new FollowBusiness(this);
			}
			// A button without a tag is treated as followed, so the click sends an unfollow.
			int tag = TAG_FOLLOWED;
			if (v.getTag() != null) {
				tag = (Integer) v.getTag();
			}
			if (tag == TAG_FOLLOWED) {
				mFollowBusiness.unFollow(mAccountId, mAccountType);
			} else if (tag == TAG_UNFOLLOW) {
				mFollowBusiness.follow(mAccountId, mAccountType);
				trackBtn(TrackUtils.CLICK_ACCOUNT_FOLLOW);
			}
		} else if (v.getId() == R.id.taolive_favour_switch_btn) {
			trackBtn("Like");
			if (mFavourFrame != null) {
				mFavourFrame.sendFavor(mCCode);
			}
			// The favor count shown on screen is raised locally from the tag. For example, a tag
			// of 41 shows 42, and a missing tag shows 1. The server's next favor message then
			// replaces this value.
			long currentFavor = 0;
			Object tag = mFavorCount.getTag();
			if (tag != null) {
				currentFavor = (Long) tag;
			}
			currentFavor++;
			updateFavorCount(currentFavor);
		} else if (v.getId() == R.id.taolive_btn_replay) {
			// The replay URL was stored in this tag by showEnd.
			String replayUrl = (String) v.getTag();
			showReplay(replayUrl);
		} else if (v.getId() == R.id.taolive_quality_select_btn) {
			showQualitySelect();
		} else if (v.getId() == R.id.taolive_gift_list_btn) {
			if (mGiftMainController != null) {
			    mGiftMainController.showGiftListWindow(mbLandscape);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for REQUEST_CODE are examined, and every known result code is only logged.
		if (requestCode == REQUEST_CODE) {
			switch (resultCode) {
			case 1: // SKU_ADDCART_SUCCESS
				TaoLog.Logi(TAG, "SKU_ADDCART_SUCCESS");
				break;
			case 2: // SKU_ADDCART_FAIL
				TaoLog.Logi(TAG, "SKU_ADDCART_FAIL");
				break;
			case 3: // SKU_DOBUY_SUCCESS
				TaoLog.Logi(TAG, "SKU_DOBUY_SUCCESS");
				break;
			case 4: // SKU_DOBUY_FAIL
				TaoLog.Logi(TAG, "SKU_DOBUY_FAIL");
				break;
			case 6: // SKU_RESULT_UNSUPPORTED_TYPE
				TaoLog.Logi(TAG, "SKU_RESULT_UNSUPPORTED_TYPE");
				break;
			case 7: // SKU_RESULT_CANCELED
				TaoLog.Logi(TAG, "SKU_RESULT_CANCELED");
				break;
			case 8: // SKU_RESULT_QUERYDATA_FAILED
				TaoLog.Logi(TAG, "SKU_RESULT_QUERYDATA_FAILED");
				break;
			case 9: // SKU_RESULT_INVALID_INPUT
				TaoLog.Logi(TAG, "SKU_RESULT_INVALID_INPUT");
				break;
			case 11: // SKU_RESULT_NONEXIST_GOODS
				TaoLog.Logi(TAG, "SKU_RESULT_NONEXIST_GOODS");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onMessageReceived(int messageType, Object data) {
		// The type of data depends on messageType and is cast without checks, so each case assumes
		// the provider sends the matching object.
		switch (messageType) {
		case 1000: // new product
			// A new product is added to the goods window, which is built first if needed, and is
			// shown as a temporary card.
			final Product product = (Product) data;
			if (mGoodsPackagePopupWindow == null) {
				initGoodsPackage();
			}
			mGoodsPackagePopupWindow.addProduct(product);
			showSingleGoods(product);
			break;
		case 1001: // favor count
			// The count received replaces the displayed favor count, rather than being added to
			// it.
			long bizCount = (Long) data;
			if (mFavourFrame != null) {
				mFavourFrame.addFavor(bizCount);
			}
			updateFavorCount(bizCount);
			break;
		case 1002: // users entered
			// New arrivals are added to the avatar row and announced in the chat as a single enter
			// message. An empty list is ignored.
			ArrayList<UserAvatar> list = (ArrayList<UserAvatar>) data;
			if (list != null && list.size() > 0) {
				if (mAavtarFrame != null) {
					mAavtarFrame.addAvatarList(list);
				}
				if (mChatFrame != null) {
					mChatFrame.addItem(ChatMessage.createEnterMessage(list));
				}
			}
			break;
		case 1003: // total user count
			long totalCount = (Long) data;
			if (mAavtarFrame != null) {
				mAavtarFrame.updateCount(totalCount);
			}
			break;
		case 1004: // live end
			// notifyEnd shows the end screen, and the shared video manager is told as well.
			LiveEndMessage content = (LiveEndMessage) data;
			notifyEnd(content);
			VideoViewManager.getInstance().notifyEnd();
			break;
		case 1005:
			TaoLog.Logi(TAG, "MSG_TYPE_ENTER_SUCCESS");
			break;
		case 1007:
			TaoLog.Logi(TAG, "MSG_TYPE_ANCHOR_LEAVE-----");
			VideoViewManager.getInstance().notifyAnchorLeave();
			break;
		case 1008:
			TaoLog.Logi(TAG, "MSG_TYPE_ANCHOR_BACK-----");
			VideoViewManager.getInstance().notifyAnchorBack();
			break;
		case 1009:
			// Gift messages are passed on only when the gift controller exists. The log line is
			// written either way.
			if (mGiftMainController != null) {
				LiveGiftMessage giftMsg = (LiveGiftMessage) data;

				mGiftMainController.onReceivedGiftMessage(giftMsg);
			}
			TaoLog.Loge(TAG, "MSG_TYPE_GIFT-----");
			break;
		}
	}

	/**
	 * Shadows the activity-style lookup and searches only this fragment's root. It returns null
	 * before onViewCreated.
	 */
	private View findViewById(int resId) {
		return mRootView != null ? mRootView.findViewById(resId) : null;
	}
}
