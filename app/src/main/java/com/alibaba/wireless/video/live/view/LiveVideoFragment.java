/*
 * Runs a watch screen for one live stream or replay, with chat, audience avatars, likes, gifts,
 * goods cards, stream quality and follow controls drawn over the video. onCreate reads the
 * arguments, onViewCreated builds the overlay and the video frame, and onActivityCreated starts
 * the detail request. The detail response reaches onSuccess, which stores mLiveDetailData and the
 * chat room code mCCode. It then picks showLive, showEnd, showAnchorLeave, showReplay or showError
 * from mLiveType and the returned status. Room messages then arrive in onMessageReceived and
 * clicks in onClick. onNewIntent clears the current room and runs the same load again.
 */
package com.alibaba.wireless.video.live.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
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
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.duanqu.qupai.recorder.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taolive.TBLiveRuntime;
import com.taobao.taolive.business.IRemoteBaseListener;
import com.taobao.taolive.business.account.FollowBusiness;
import com.taobao.taolive.business.detail.LiveDetailBusiness;
import com.taobao.taolive.business.detail.LiveDetailResponse;
import com.taobao.taolive.business.detail.LiveDetailResponse.LiveDetailData;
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
import com.taobao.taolive.ui.AvatarFrame;
import com.taobao.taolive.ui.ChatFrame;
import com.taobao.taolive.ui.FavorFrame;
import com.taobao.taolive.ui.InteractiveFrame;
import com.taobao.taolive.ui.InteractiveFrameForH5;
import com.taobao.taolive.ui.VideoFrame;
import com.taobao.taolive.ui.VideoFrame.IExternOperator;
import com.taobao.taolive.ui.VideoFrame.IOnVideoContainerShowListener;
import com.taobao.taolive.ui.model.Product;
import com.taobao.taolive.ui.model.UserAvatar;
import com.taobao.taolive.ui.view.AnchorInfoPopupWindow;
import com.taobao.taolive.ui.view.BaseGoodsPackagePopupWindow;
import com.taobao.taolive.ui.view.PassEventRelativeLayout;
import com.taobao.taolive.ui.view.QualitySelectPopupWindow;
import com.taobao.taolive.ui.view.QualitySelectPopupWindow.IOnSelectListener;
import com.taobao.taolive.ui.view.TBCircularProgress;
import com.taobao.taolive.ui.view.TaoLiveKeyboardLayout;
import com.taobao.taolive.ui.view.TaoLiveKeyboardLayout.OnKeyboardChangedListener;
import com.taobao.taolive.ui.view.VideoViewManager;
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
 * The fragment is the click listener for every overlay button, the remote listener for both the
 * detail request and the follow requests, and the message listener for the chat room provider, so
 * all three callback paths end in methods of this one object.
 */
public class LiveVideoFragment extends Fragment implements
		OnClickListener,
		IRemoteBaseListener,
		IMessageListener {

	private static final String TAG = LiveVideoFragment.class.getSimpleName();

	/**
	 * Public copies of overlay view ids, so a host can build the array it passes to
	 * setOnExternClickListener; onClick compares each clicked view's id with that array.
	 */
	public static final int CLICK_SHARE = R.id.taolive_share_btn;
	public static final int CLICK_GOODS = R.id.taolive_product_switch_btn;
	public static final int CLICK_GOODS_REPLAY = R.id.taolive_product_switch_btn2;
	public static final int CLICK_AVATAR = R.id.taolive_avatar_view;
	public static final int CLICK_SEND_MESSAGE = R.id.taolive_msg_action_btn;

	/**
	 * Called from onClick only for ids listed in mClickFilter, and before the built-in handling
	 * for that view.
	 */
	public interface IExternClickListener {
		/**
		 * 返回true，表示不执行内部的点击事件
		 */
		boolean onClick(View v);
	}

	/**
	 * Created in initView and used by showLive, showReplay, showAnchorLeave and the quality popup;
	 * the lifecycle callbacks pass resume, pause, stop and destroy on to it.
	 */
	private VideoFrame mVideoFrame;

	/**
	 * Overlay inflated by initFrontView from the landscape or the portrait layout. It is page 1 of
	 * the view pager and the front view of the video frame, and most controls below are looked up
	 * inside it.
	 */
	private View mFrontView;
	private ImageView mAvatarView;
	private TextView mNickNameView;
	private TextView mFollowStatus;
	private View mFollowTips;
	private TextView mLocNameView;
	/**
	 * Empty full-size view that fills page 0 of the pager, so swiping to that page moves the
	 * overlay off the screen.
	 */
	private View mBackView;
	private ImageView mPlayStatus;
	private TextView mFavorCount;
	private TextView mAuctionPoint;
	private TextView mAuctionNum;
	private TextView mActionBtn;
	private View mClearBtn;
	private View mFooterView;
	/**
	 * Set in onViewCreated; the private findViewById looks views up through it and returns null
	 * before then.
	 */
	private View mRootView;
	private View mMsgEditBtn;
	private View mBtnFavor;
	private View mGiftListBtn;

	private View mBottomBar;
	private View mEditBar;
	private EditText mTextEditor;

	private ChatFrame mChatFrame;

	/**
	 * Created from its stub on first use by showLive or showAnchorLeave, and kept for later rooms.
	 */
	private AvatarFrame mAavtarFrame;

	private InteractiveFrame mInteractiveFrame;

	private InteractiveFrameForH5 mInteractiveFrameForH5;

	private ViewPager mViewPager;
	/**
	 * Reports keyboard show and hide to the listener set in showLive; its global layout listener
	 * also moves the edit bar.
	 */
	private TaoLiveKeyboardLayout mContainer;

	/**
	 * Inflated once from its stub by showEnd; the replay button below carries the replay URL as
	 * its tag.
	 */
	private View mEndView;
	private View mAccountReplayBtn;
	private ViewStub mErrorStub;
	private View mErrorView;

	/**
	 * True only when the screenOrientation argument equals SCREEN_ORIENTATION_LANDSCAPE. It picks
	 * the front layout, the keyboard show flag and the interactive frame mode.
	 */
	private boolean mbLandscape = false;

	/**
	 * Both are set by the host through enableLogo and setLogo, and are read when the front view is
	 * built and again when live playback starts.
	 */
	private boolean mEnableLogo;
	private int mLogoResId;

	/**
	 * Created by loadSMSComponent and nulled by releaseSMSComponent, so the next room gets a fresh
	 * provider.
	 */
	private LiveMessageProvider mLiveMessageProvider;

	private String mUserId;
	/**
	 * Request key for the detail call; onSuccess replaces it with the id in the returned detail.
	 */
	private String mId;
	private String mLiveType;
	/**
	 * Read only from the "playUrl" argument. When it is set, initView plays it at once and
	 * showError shows no error view.
	 */
	private String mDirectPlayUrl;

	private InteractBusiness mInteractBusiness;

	private LiveDetailBusiness mLiveDetailBusiness;

	/**
	 * Last successful detail; null until the first response, which is why many methods check it
	 * first.
	 */
	private LiveDetailData mLiveDetailData;

	/**
	 * Group chat number from the detail. It is used for sending chat and custom messages, for
	 * likes, and for the message provider.
	 */
	private String mCCode;
	private String mAccountId;
	private TBCircularProgress mProgerss;

	/**
	 * Values compared with the detail's status field in onSuccess.
	 */
	private static final int LIVE_STATUS_LIVE = 0;
	private static final int LIVE_STATUS_END = 1;
	private static final int LIVE_STATUS_NONE_EXISTS = -1;
	private static final int LIVE_STATUS_PAUSE = 3;
	private static final int LIVE_STATUS_UNSTART = 4;
	/**
	 * Request code that onActivityResult checks before logging a result.
	 */
	private static final int REQUEST_CODE = 10000;
	/**
	 * setUpTopBar picks SHOP when the broadcaster type reads "shop" and DAREN otherwise; the value
	 * goes to the follow calls and to trackBtn.
	 */
	private static final int ACCOUNT_TYPE_SHOP = 1;
	private static final int ACCOUNT_TYPE_DAREN = 2;

	private int mAccountType = ACCOUNT_TYPE_DAREN;

	/**
	 * Stored as the tag of mFollowStatus; onClick reads the tag to choose between follow and
	 * unfollow.
	 */
	private static final int TAG_FOLLOWED = 1000;
	private static final int TAG_UNFOLLOW = 1001;
	public static final String LIVE_TYPE_REPLAY = "replay";
	public static final String LIVE_TYPE_LIVE = "living";
	public static final String SCREEN_ORIENTATION_PORTRAIT = "portrait";
	public static final String SCREEN_ORIENTATION_LANDSCAPE = "landscape";

	private int[] mClickFilter;
	private IExternClickListener mExternListener;

	private QualitySelectPopupWindow mQualitySelectPopupWindow;
	private TextView mQualitySelectBtn;
	/**
	 * Index into the detail's liveUrlList of the stream being played, or -1 when the list is
	 * missing or empty.
	 */
	private int mQualityIndex;

	private AnchorInfoPopupWindow mAnchorInfoPopupWindow;
	private FollowBusiness mFollowBusiness;

	/**
	 * Passes null for the live id and type; initAll then turns the null type into LIVE_TYPE_LIVE.
	 */
	public static LiveVideoFragment newInstatnce(String userId) {
		return newInstatnce(userId, null, null);
	}

	public static LiveVideoFragment newInstatnce(String liveId, String liveType) {
		return newInstatnce(null, liveId, liveType);
	}

	/**
	 * Defaults the orientation to portrait.
	 */
	public static LiveVideoFragment newInstatnce(String userId, String liveId, String liveType) {
		return newInstatnce(userId, liveId, liveType, SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Packs the values under the keys that initAll and onNewIntent read back.
	 */
	public static LiveVideoFragment newInstatnce(String userId, String liveId, String liveType, String screenOrientation) {
		Bundle bundle = new Bundle();
		bundle.putString("userId", userId);
		bundle.putString("id", liveId);
		bundle.putString("livetype", liveType);
		bundle.putString("screenOrientation", screenOrientation);

		LiveVideoFragment liveVideoFragment = new LiveVideoFragment();
		liveVideoFragment.setArguments(bundle);
		return liveVideoFragment;
	}

	/**
	 * The filter holds view ids; only clicks on those ids reach the listener, and a listener that
	 * returns true stops the built-in handling.
	 */
	public void setOnExternClickListener(int[] clickFilter, IExternClickListener listener) {
		this.mClickFilter = clickFilter;
		this.mExternListener = listener;
	}

	/**
	 * Takes effect only if called before the view is created, since initFrontView reads the flag
	 * once.
	 */
	public void enableLogo(boolean enable) {
		mEnableLogo = enable;
	}

	/**
	 * A value of 0 or less keeps the default drawable. The id is also applied again each time live
	 * or paused playback is shown.
	 */
	public void setLogo(int resId) {
		mLogoResId = resId;
	}

	/**
	 * Taken from mGiftMainController on first use and reset on later rooms.
	 */
	private GiftShowingFrame mGiftFrame;
	private GiftMainController mGiftMainController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen awake for as long as the host window keeps the flag.
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The runtime gets the application before getInstance is first called here.
		TBLiveRuntime.setApplication(getActivity().getApplication());
		TBLiveRuntime.getInstance();
		// When isArmV7CpuType returns false the arguments are never read, and the host activity is
		// finished after a long toast.
		if (AndroidUtils.isArmV7CpuType()) {
			final Bundle bundle = this.getArguments();
			initAll(bundle);
		} else {
			Toast.makeText(getActivity(),
				R.string.taolive_error_not_support,
				Toast.LENGTH_LONG).show();
			getActivity().finish();
		}
	}

	/**
	 * Only inflates the layout; the views are wired in onViewCreated.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		TaoLog.Logi(TAG, "onCreateView--------");
		return inflater.inflate(R.layout.taolive_activity_video, container,
			false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TaoLog.Logi(TAG, "onViewCreated--------");
		this.mRootView = view;
		initView();
	}

	/**
	 * onViewCreated runs before this callback, so initView has already found the progress view and
	 * the front controls that the detail result will fill in.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TaoLog.Logi(TAG, "onActivityCreated--------");
		loadData();
	}

	/**
	 * Public hook for the host to hand in a new intent's extras; a null bundle does nothing.
	 */
	public void onNewIntent(Bundle intentBundle) {
		if (intentBundle != null) {
			String id = intentBundle.getString("id");
			String userId = intentBundle.getString("userId");
			String livetype = intentBundle.getString("livetype");
			mbLandscape = SCREEN_ORIENTATION_LANDSCAPE.equals(intentBundle.getString("screenOrientation"));
			// Returns early only when both id and userId are non-empty and equal to the current
			// ones; for example, the same id with a null userId still reloads. mbLandscape has
			// already been updated by then, but the requested orientation is left alone.
			if (!TextUtils.isEmpty(id) && id.equals(mId) && !TextUtils.isEmpty(userId) && userId.equals(mUserId)) {
				return;
			}
			mId = id;
			mUserId = userId;
			mLiveType = livetype;
			// A missing type means live, the same default initAll applies.
			if (mLiveType == null) {
				mLiveType = LIVE_TYPE_LIVE;
			}
			// The orientation is changed only away from the opposite fixed orientation; any other
			// requested value stays as it is.
			if (mbLandscape) {
				if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			} else {
				if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
			// Clearing before loading releases the old room's message provider and popups before
			// the new detail arrives.
			clearAll();
			loadData();
		}
	}

	/**
	 * Copies the arguments into fields. A null bundle leaves everything null except mLiveType,
	 * which falls back to live.
	 */
	private void initAll(Bundle bundle) {
		if (bundle != null) {
			mId = bundle.getString("id");
			mUserId = bundle.getString("userId");
			mLiveType = bundle.getString("livetype");
			mDirectPlayUrl = bundle.getString("playUrl");
			mbLandscape = SCREEN_ORIENTATION_LANDSCAPE.equals(bundle.getString("screenOrientation"));
		}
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
		TaoLog.Logi(TAG, "id = " + mId + " userId = " + mUserId + " liveType = " + mLiveType);
	}

	/**
	 * Resets the video frame and drops the popups; because they are created lazily, the next use
	 * rebuilds them with the new room's data. Only the anchor popup also gets onDestroy.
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
	 * The detail request is created once with this fragment as its listener, and its result
	 * arrives in onSuccess or onError. The spinner shown here is hidden by either of them.
	 */
	private void loadData() {
		TaoLog.Logi(TAG, "loadData------");
		if (mLiveDetailBusiness == null) {
			mLiveDetailBusiness = new LiveDetailBusiness(this);
		}
		// Sends the live id, the anchor user id and the logged-in user's id taken from the
		// runtime's login strategy.
		mLiveDetailBusiness.getDetail(mId, mUserId, TBLiveRuntime.getInstance().getLoginStrategy().getUserId());
		showProgress();
	}

	/**
	 * Each component is resumed only if it already exists, because most are created only after the
	 * detail loads.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (UTAnalytics.getInstance().getDefaultTracker() != null) {
			// Names the analytics page for this fragment when a default tracker exists.
			UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, TrackUtils.PAGE_TAOLIVE_WATCH);
		}
		TaoLog.Logi(TAG, "onResume-------");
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
		// The live id is passed so the video frame can tell which stream is stopping.
		if (mVideoFrame != null) {
			mVideoFrame.stop(mId);
		}
	}

	/**
	 * The front view must exist before the video frame is given it and before the pager adapter
	 * adds it as a page.
	 */
	private void initView() {
		mProgerss = (TBCircularProgress) findViewById(R.id.taolive_loading_progress);
		mContainer = (TaoLiveKeyboardLayout) findViewById(R.id.taolive_container);
		initFrontView();
		initBackView();
		findViewById(R.id.taolive_close_btn).setOnClickListener(this);
		mVideoFrame = new VideoFrame(getActivity());
		mVideoFrame.setOnVideoContainerShowListener(new IOnVideoContainerShowListener() {
			@Override
			public void onShow() {
				if (mLiveDetailData != null && mLiveDetailData.broadCaster != null) {
					TBS.Adv.ctrlClicked(CT.Button, "Show_Wohaoka", "account_id="
							+ mLiveDetailData.broadCaster.accountId,
						"feed_id=" + mLiveDetailData.id);
				}
			}
		});
		// The frame first inflates into its stub, and then gets the overlay and the video bar it
		// controls.
		mVideoFrame.attachToParent((ViewStub) findViewById(R.id.taolive_video_viewstub));
		mVideoFrame.setFrontView((PassEventRelativeLayout) mFrontView);
		mVideoFrame.setVideoBar(mFrontView.findViewById(R.id.taolive_video_bar));
		// The video frame calls back here to show or hide the end screen.
		mVideoFrame.setExternOperator(new IExternOperator() {

			@Override
			public void showEnd(String replayUrl) {
				LiveVideoFragment.this.showEnd(replayUrl);
			}

			@Override
			public void hideEnd() {
				LiveVideoFragment.this.hideEnd();
			}
		});
		// A direct URL starts playing before the detail request has returned.
		if (!TextUtils.isEmpty(mDirectPlayUrl)) {
			mVideoFrame.directPlay(mDirectPlayUrl);
		}
		mViewPager = (ViewPager) findViewById(R.id.taolive_viewpager);
		// Two fixed pages: 0 is the empty back view and 1 is the overlay. Views are added and
		// removed directly, and isViewFromObject compares identity because instantiateItem returns
		// the view itself.
		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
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
		// Opens on the overlay page. The pager stays hidden until hideError or showReplay make it
		// visible.
		mViewPager.setCurrentItem(1);
		mViewPager.setVisibility(View.GONE);
		// A tap on empty overlay space only closes the keyboard, and makes no click sound.
		mFrontView.setSoundEffectsEnabled(false);
		mFrontView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});

		if (mContainer != null) {
			// Keeps the edit bar above the soft keyboard; onDestroy removes this listener.
			mContainer.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		}

	}

	/**
	 * Inflated without a parent; the pager adapter attaches it later.
	 */
	private void initFrontView() {
		if (mbLandscape) {
			mFrontView = LayoutInflater.from(getActivity()).inflate(R.layout.taolive_video_content_land, null);
		} else {
			mFrontView = LayoutInflater.from(getActivity()).inflate(R.layout.taolive_video_content, null);
		}
		mAvatarView = (ImageView) mFrontView.findViewById(R.id.taolive_avatar_view);
		mNickNameView = (TextView) mFrontView.findViewById(R.id.taolive_nickname_view);
		mFollowStatus = (TextView) mFrontView.findViewById(R.id.taolive_follow_status);
		mLocNameView = (TextView) mFrontView.findViewById(R.id.taolive_loc_view);
		mPlayStatus = (ImageView) mFrontView.findViewById(R.id.taolive_play_status);
		mFollowTips = mFrontView.findViewById(R.id.taolive_follow_tips);

		// A nick set by the host wins over the broadcaster name; setUpTopBar applies the same rule
		// again.
		if (!TextUtils.isEmpty(mExternAccountNick)) {
			mNickNameView.setText(mExternAccountNick);
		}

		// The logo shows only when enableLogo(true) was called before the view was created.
		mPlayStatus.setVisibility(mEnableLogo ? View.VISIBLE : View.GONE);
		if (mLogoResId > 0) {
			mPlayStatus.setImageResource(mLogoResId);
		} else {
			mPlayStatus.setImageResource(R.drawable.taolive_icon_taobao_live);
		}
		// Hidden until setUpTopBar or an external update learns the follow state.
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
		// Same view as the product switch button: its text shows the item count and its tag holds
		// that count as an Integer.
		mAuctionNum = (TextView) mFrontView.findViewById(R.id.taolive_product_switch_btn);
		mActionBtn = (TextView) mFrontView.findViewById(R.id.taolive_msg_action_btn);
		mActionBtn.setOnClickListener(this);
		mClearBtn = mFrontView.findViewById(R.id.taolive_msg_clear_icon);
		mClearBtn.setOnClickListener(this);
		mMsgEditBtn = mFrontView.findViewById(R.id.taolive_chat_msg_btn);
		mMsgEditBtn.setOnClickListener(this);
		mGiftListBtn = mFrontView.findViewById(R.id.taolive_gift_list_btn);
		mGiftListBtn.setOnClickListener(this);
		// The gift button follows the runtime config; showLive and showEnd change it later.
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
		// Any editor action, not only a send key, tries to send the text and consumes the event.
		mTextEditor.setOnEditorActionListener(new OnEditorActionListener() {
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
				boolean flag = TextUtils.isEmpty(mTextEditor.getText());
				mActionBtn.setEnabled(!flag);
				if (flag) {
					mClearBtn.setVisibility(View.INVISIBLE);
				} else {
					mClearBtn.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Plain view that gives the pager's first page a full-size empty area.
	 */
	private void initBackView() {
		mBackView = new View(getActivity());
		LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.MATCH_PARENT);
		mBackView.setLayoutParams(params);
	}

	/**
	 * Lines the tip's left edge up with the follow button's x position in the window; for example,
	 * a button at x=300 gives leftMargin 300. The tip hides itself after 10 seconds.
	 */
	private void showFollowTips() {
		int[] outLocation = new int[2];
		mFollowStatus.getLocationInWindow(outLocation);
		final int x = outLocation[0];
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
		}, 10 * 1000);
	}

	/**
	 * Non-null while a follow check is pending; the runnable clears this field when it runs.
	 */
	private Runnable mFollowCheckRunnable;

	/**
	 * After 60 seconds, shows the follow tip if the cached detail still says the user is not
	 * following.
	 */
	private void startFollowCheck() {
		TaoLog.Logi(TAG, "startFollowCheck------");
		if (mFollowStatus != null) {
			if (mFollowCheckRunnable == null) {
				mFollowCheckRunnable = new Runnable() {
					@Override
					public void run() {
						if (mLiveDetailData != null
								&& mLiveDetailData.broadCaster != null
								&& !mLiveDetailData.broadCaster.follow) {
							showFollowTips();
						}
						mFollowCheckRunnable = null;
					}
				};
			}
			mFollowStatus.postDelayed(mFollowCheckRunnable, 60 * 1000);
		}
	}

	/**
	 * Removes the pending check so the tip will not appear, for example after a successful follow.
	 */
	private void stopFollowCheck() {
		TaoLog.Logi(TAG, "stopFollowCheck------");
		if (mFollowStatus != null) {
			if (mFollowCheckRunnable != null) {
				mFollowStatus.removeCallbacks(mFollowCheckRunnable);
				mFollowCheckRunnable = null;
			}
		}
	}

	/**
	 * Time of the last accepted send; 0 until the first one, which the throttle below skips.
	 */
	private long mLastSendTime;

	/**
	 * Empty text is ignored without notice. Sends closer than 3 s apart are refused with a toast,
	 * and the text is kept; for example, last send at 10000 ms and now 12500 ms gives 2500 < 3000,
	 * so it is refused.
	 */
	private void onEditTextSend(String text) {
		if (!TextUtils.isEmpty(text)) {

			long currentTime = System.currentTimeMillis();
			if (mLastSendTime > 0
					&& currentTime - mLastSendTime < 3000L) {
				Toast.makeText(getActivity(), R.string.taolive_chat_too_fast, Toast.LENGTH_SHORT).show();
				return;
			}

			if (mInteractBusiness == null) {
				mInteractBusiness = new InteractBusiness();
			}
			// The text goes to the room through the remote call and is also added to the local
			// chat list at once with the user's own nick; String.valueOf turns a null nick into
			// "null".
			mInteractBusiness.sendMessage(text, mCCode);
			ChatMessage chatMessage = new ChatMessage();
			chatMessage.mContent = text;
			chatMessage.mUserNick = String.valueOf(TBLiveRuntime.getInstance().getLoginStrategy().getNick());
			if (mChatFrame != null) {
				mChatFrame.addItem(chatMessage);
			}
			mTextEditor.setText("");
			// After 50 ms the keyboard is closed and the bottom bar takes the edit bar's place
			// again.
			mTextEditor.postDelayed(new Runnable() {
				@Override
				public void run() {
					hideKeyboard();
					mBottomBar.setVisibility(View.VISIBLE);
					mEditBar.setVisibility(View.GONE);
				}
			}, 50);

			// Updated only after an accepted send, so a refused attempt does not extend the wait.
			mLastSendTime = currentTime;
		}

	}

	/**
	 * Landscape asks the input method with SHOW_FORCED, portrait with SHOW_IMPLICIT.
	 */
	private void showKeyboard() {
		mTextEditor.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (mbLandscape) {
			imm.showSoftInput(mTextEditor, InputMethodManager.SHOW_FORCED);
		} else {
			imm.showSoftInput(mTextEditor, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mTextEditor.getWindowToken(), 0);
	}

	/**
	 * The button shows only while not following, and its tag tells onClick which call to make
	 * next. The cached detail is updated too. The "follow" custom message goes out only when a
	 * follow request succeeded, not when setUpTopBar passes isSuccess false.
	 */
	private void updateFollowStatus(boolean follow, boolean isSuccess) {
		if (follow) {
			mFollowStatus.setVisibility(View.GONE);
			mFollowStatus.setTag(TAG_FOLLOWED);
		} else {
			mFollowStatus.setVisibility(View.VISIBLE);
			mFollowStatus.setText(R.string.taolive_follow_button_unfollow);
			mFollowStatus.setTag(TAG_UNFOLLOW);
		}
		if (mLiveDetailData != null
				&& mLiveDetailData.broadCaster != null) {
			mLiveDetailData.broadCaster.follow = follow;
		}
		if (follow && isSuccess) {
			sendCustomMessage("follow");
		}
	}

	/**
	 * Same view and cache update as updateFollowStatus but without the room message, for hosts in
	 * FOLLOW_MODE_EXTERNAL. The view must already exist, since mFollowStatus is used without a
	 * null check.
	 */
	public void updateFollowStatusFromExternal(boolean follow) {
		if (follow) {
			mFollowStatus.setVisibility(View.GONE);
			mFollowStatus.setTag(TAG_FOLLOWED);
		} else {
			mFollowStatus.setVisibility(View.VISIBLE);
			mFollowStatus.setText(R.string.taolive_follow_button_unfollow);
			mFollowStatus.setTag(TAG_UNFOLLOW);
		}
		if (mLiveDetailData != null
				&& mLiveDetailData.broadCaster != null) {
			mLiveDetailData.broadCaster.follow = follow;
		}
	}

	/**
	 * Fills the avatar, name, follow state and location from the detail. A null detail changes
	 * nothing, and a null broadcaster still sets the location and the click listeners.
	 */
	private void setUpTopBar(LiveDetailData liveDetailData) {
		if (liveDetailData != null) {
			if (liveDetailData.broadCaster != null) {

				IImageStrategy imageStrategy = TBLiveRuntime.getInstance().getImageStrategy();
				if (imageStrategy != null) {
					// Asks the image strategy for an avatar URL by account id, and falls back to
					// the detail's headImg when that is empty.
					String avatarUrl = imageStrategy.getHeadPicUrl(liveDetailData.broadCaster.accountId);
					if (TextUtils.isEmpty(avatarUrl)) {
						avatarUrl = liveDetailData.broadCaster.headImg;
					}
					imageStrategy.loadImage(mAvatarView, avatarUrl);
				}

				if (!TextUtils.isEmpty(mExternAccountNick)) {
					mNickNameView.setText(mExternAccountNick);
				} else {
					mNickNameView.setText(liveDetailData.broadCaster.accountName);
				}

				// The fragment sets the follow button only in internal mode; in external mode the
				// host does it.
				if (mFollowMode == FOLLOW_MODE_INTERNAL) {
					updateFollowStatus(liveDetailData.broadCaster.follow, false);
				}
				mAccountId = liveDetailData.broadCaster.accountId;
				// String.valueOf makes a null type read "null", which selects DAREN.
				if ("shop".equals(String.valueOf(liveDetailData.broadCaster.type))) {
					mAccountType = ACCOUNT_TYPE_SHOP;
				} else {
					mAccountType = ACCOUNT_TYPE_DAREN;
				}
			}
			mLocNameView.setText(liveDetailData.location);
			mAvatarView.setOnClickListener(this);
			mNickNameView.setOnClickListener(this);
		}
	}

	/**
	 * A positive count shows the red point and fills the number into the label; zero or less
	 * formats the label with an empty string. The point is never hidden here, only by clearPoint
	 * or showGoodsPackage. The tag keeps the count so showSingleGoods can add to it.
	 */
	private void updateAuctionsNumber(int clickNum) {
		if (clickNum > 0) {
			if (mAuctionPoint.getVisibility() == View.GONE) {
				mAuctionPoint.setVisibility(View.VISIBLE);
			}
			mAuctionNum.setText(getActivity().getString(R.string.taolive_video_item,
				clickNum));
		} else {
			mAuctionNum.setText(getActivity().getString(R.string.taolive_video_item,
				""));
		}
		mAuctionNum.setTag(clickNum);
	}

	/**
	 * A positive count is shown in online-number format and saved as a Long tag that the like
	 * button adds to. Zero or less hides the label and leaves the old tag in place.
	 */
	private void updateFavorCount(long count) {
		if (count > 0) {
			mFavorCount.setVisibility(View.VISIBLE);
			mFavorCount.setTag(Long.valueOf(count));
			mFavorCount.setText(NumberUtils.formatOnLineNumber(count));
		} else {
			mFavorCount.setVisibility(View.GONE);
		}
	}

	/**
	 * Releases the message provider, destroys the frames and the shared video view manager,
	 * detaches the keyboard and layout listeners, and destroys the detail request.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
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
			// Cleared after removal, so onGlobalLayout cannot be registered again by accident.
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

	/**
	 * Goes through the same remote call as chat text, with a fixed three-character prefix in front
	 * of the message. Unlike onEditTextSend, nothing is added to the local chat list and no
	 * throttle applies.
	 */
	private void sendCustomMessage(String message) {
		if (mInteractBusiness == null) {
			mInteractBusiness = new InteractBusiness();
		}
		mInteractBusiness.sendMessage("\u2042\u2230\u23c7" + message, mCCode);
	}

	/**
	 * r is the visible window area, so heightDifference is the visible height and resultHeight is
	 * the hidden height below it. For example, on a 1920 px screen with r.top 60 and r.bottom
	 * 1100, 880 px are hidden, which is more than a quarter (480), so the edit bar is lifted by
	 * 820. With r.bottom at 1920 only 60 px are hidden and the margin returns to 0.
	 */
	private OnGlobalLayoutListener globalLayoutListener = new OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			if (mFooterView != null) {
				Rect r = new Rect();
				mContainer.getWindowVisibleDisplayFrame(r);
				int screenHeight = mContainer.getRootView().getHeight();
				int heightDifference = r.bottom - r.top;
				int resultHeight = screenHeight - heightDifference - r.top;
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mEditBar.getLayoutParams();
				if ((screenHeight - heightDifference) > (screenHeight / 4)) {
					// Layout params are set only when the margin changes, since each set requests
					// another layout pass and would fire this listener again.
					if (params.bottomMargin != resultHeight) {
						params.bottomMargin = resultHeight;
						mEditBar.setLayoutParams(params);
					}
				} else {
					if (params.bottomMargin != 0) {
						params.bottomMargin = 0;
						mEditBar.setLayoutParams(params);
					}
				}
			}

		}
	};

	/**
	 * Public so the room's end message, or the host, can end the stream. The chat connection is
	 * dropped and the video frame gets status 1; the end screen shows only once a detail has
	 * loaded, using the message's replay URL.
	 */
	public void notifyEnd(LiveEndMessage message) {
		hideKeyboard();
		releaseSMSComponent();
		if (mVideoFrame != null) {
			mVideoFrame.changeStatus(1);
		}
		if (mLiveDetailData != null) {
			showEnd(message.replayUrl);
		}

	}

	/**
	 * The provider is created and enters the room only once per room, but the room info and first
	 * user page are fetched on every call. The callbacks return early when the fragment has no
	 * activity, and otherwise do their work on the UI thread.
	 */
	private void loadSMSComponent() {
		if (mLiveMessageProvider == null) {
			mLiveMessageProvider = new LiveMessageProvider(getActivity(), mCCode, this);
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
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null info shows no like count and sets the avatar count to 2.
						if (info != null) {
							if (mFavourFrame != null) {
								mFavourFrame.initBizCount(info.favorNum);
							}
							updateFavorCount(info.favorNum);
							if (mAavtarFrame != null) {
								mAavtarFrame.updateCount(info.totalCount);
							}
						} else {
							updateFavorCount(0l);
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
		// Requests the first page of up to 20 room users, starting at offset 0.
		mInteractBusiness.getChatRoomUsers(mCCode, 0, 20,
			new IGetUserListListener() {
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

	private FavorFrame mFavourFrame;

	/**
	 * Stops the provider, leaves the room and nulls it; the interactive frame is destroyed and
	 * nulled as well. The chat frame keeps its old provider until showLive or showAnchorLeave sets
	 * a new one.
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
	 * Created only once; later calls with another group number keep the first controller.
	 */
	public void initGiftController(String groupChatNum, String accountId) {
		if (mGiftMainController == null) {
			mGiftMainController = new GiftMainController(getActivity(), groupChatNum, accountId);
		}
	}

	/**
	 * Detail responses and follow responses both arrive here and are told apart by the response
	 * object and the extra argument.
	 */
	@Override
	public void onSuccess(int id, MtopResponse response, BaseOutDo baseOutDo, Object arg4) {
		TaoLog.Logi(TAG, "onSuccess-------");
		if (baseOutDo instanceof LiveDetailResponse) {
			hideProgress();
			hideError();
			LiveDetailData liveDetailData = ((LiveDetailResponse) baseOutDo).getData();
			// A null data object only hides the spinner and the error view and leaves the previous
			// room's state unchanged.
			if (liveDetailData != null) {
				mLiveDetailData = liveDetailData;
				mCCode = mLiveDetailData.groupChatNum;
				mId = mLiveDetailData.id;

				// The controller must exist before showLive or showAnchorLeave, which ask it for
				// the gift frame whenever gift display is on.
				if (TaoLiveConfig.showGift()) {
					initGiftController(mLiveDetailData.groupChatNum,
						mLiveDetailData.broadCaster != null ? mLiveDetailData.broadCaster.accountId : null);
				}

				setUpTopBar(liveDetailData);
				if (liveDetailData.itemList != null && liveDetailData.itemList.size() > 0) {

					updateAuctionsNumber(liveDetailData.itemList.size());

				} else {
					updateAuctionsNumber(0);
				}
				// mLiveType is never null here because initAll and onNewIntent default it. A live
				// status plays, a none-exists, unstarted or ended status shows the end screen, a
				// paused status shows the anchor-away state, and any other status changes nothing.
				if (mLiveType.equals(LIVE_TYPE_LIVE)) {
					if (liveDetailData.status == LIVE_STATUS_LIVE) {
						// With three stream entries the default index is 1, so the second entry's
						// URL and name are used; with none, the single liveUrl plays and the
						// quality button hides.
						mQualityIndex = getDefalutQualityIndex();
						if (mQualityIndex >= 0) {
							showLive(liveDetailData.liveUrlList.get(mQualityIndex).flvUrl);
							mQualitySelectBtn.setText(liveDetailData.liveUrlList.get(mQualityIndex).name);
							mQualitySelectBtn.setVisibility(View.VISIBLE);
						} else {
							showLive(liveDetailData.liveUrl);
							mQualitySelectBtn.setVisibility(View.GONE);
						}
					} else if (liveDetailData.status == LIVE_STATUS_NONE_EXISTS ||
							liveDetailData.status == LIVE_STATUS_UNSTART ||
							liveDetailData.status == LIVE_STATUS_END) {
						showEnd(liveDetailData.replayUrl);
					} else if (liveDetailData.status == LIVE_STATUS_PAUSE) {
						mQualityIndex = getDefalutQualityIndex();
						if (mQualityIndex >= 0) {
							showAnchorLeave(liveDetailData.liveUrlList.get(mQualityIndex).flvUrl);
							mQualitySelectBtn.setText(liveDetailData.liveUrlList.get(mQualityIndex).name);
							mQualitySelectBtn.setVisibility(View.VISIBLE);
						} else {
							showAnchorLeave(liveDetailData.liveUrl);
							mQualitySelectBtn.setVisibility(View.GONE);
						}
					}
				} else if (mLiveType.equals(LIVE_TYPE_REPLAY)) {
					// Replay ignores the status and plays the replay URL; a type other than live
					// or replay shows the error view.
					showReplay(liveDetailData.replayUrl);
					mQualitySelectBtn.setVisibility(View.GONE);
				} else {
					showError();
				}
			}
		} else {
			// Follow requests report their kind in id: 10 counts as a follow and any other id as
			// not following. The success toast differs for 10 and 20.
			if (arg4 instanceof FollowBusiness) {
				updateFollowStatus(id == 10, true);
				if (id == 10) {
					showToast(R.string.taolive_user_account_follow_success);
					if (mFollowTips != null){
						mFollowTips.setVisibility(View.GONE);
					}
					if (mFollowMode == FOLLOW_MODE_INTERNAL) {
						stopFollowCheck();
					}
				} else if (id == 20) {
					showToast(R.string.taolive_user_account_unfollow_success);
				}
				if (mLiveDetailData != null
						&& mLiveDetailData.broadCaster != null) {
					mLiveDetailData.broadCaster.follow = (id == 10);
				}
			}
		}
	}

	/**
	 * Short toast built from a string resource.
	 */
	public void showToast(int strResId){
		Toast.makeText(getActivity(), getResources().getString(strResId), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * A failed detail request shows the error view with its retry button; a failed follow or
	 * unfollow shows a toast chosen by id, and other ids show nothing.
	 */
	@Override
	public void onError(int id, MtopResponse response, Object arg3) {
		TaoLog.Logi(TAG, "onError-------");
		if (arg3 instanceof LiveDetailBusiness) {
			hideProgress();
			showError();
		} else if (arg3 instanceof FollowBusiness) {
			if (id == 10) {
				showToast(R.string.taolive_user_account_follow_fail);
			} else if (id == 20) {
				showToast(R.string.taolive_user_account_unfollow_fail);
			}
		}
	}

	/**
	 * System errors take the same path as ordinary errors.
	 */
	@Override
	public void onSystemError(int id, MtopResponse response, Object arg3) {
		TaoLog.Logi(TAG, "onSystemError-------");
		onError(id, response, arg3);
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

	/**
	 * Loads the chat connection first, so that mLiveMessageProvider exists before the chat frame
	 * is given it.
	 */
	private void showLive(String liveUrl) {
		TaoLog.Logi(TAG, "showlive = liveUrl = " + liveUrl);
		loadSMSComponent();
		// Frames are created from their stubs only on first use and reset when reused. The chat
		// frame is given the current room's data provider either way.
		if (mAavtarFrame == null) {
			mAavtarFrame = new AvatarFrame(getActivity());
			mAavtarFrame.attachToParent((ViewStub) mFrontView.findViewById(R.id.taolive_avatar_stub));
		} else {
			mAavtarFrame.reset();
		}
		if (mLiveDetailData != null) {
			mAavtarFrame.updateRoomNum("");
		}
		if (mChatFrame == null) {
			mChatFrame = new ChatFrame(getActivity());
			mChatFrame.attachToParent((ViewStub) mFrontView.findViewById(R.id.taolive_msg_stub));
			mChatFrame.setDataProvider(mLiveMessageProvider);
			mChatFrame.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
						hideKeyboard();
					}
					return false;
				}
			});
		} else {
			mChatFrame.reset();
			mChatFrame.setDataProvider(mLiveMessageProvider);
		}

		// Needs mGiftMainController, which onSuccess creates under the same config check.
		if (TaoLiveConfig.showGift()) {
			// 礼物栏开启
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
		// Resets the controls that showEnd or showReplay may have hidden in a previous room.
		mBottomBar.setVisibility(View.VISIBLE);
		mEditBar.setVisibility(View.GONE);
		mMsgEditBtn.setVisibility(View.VISIBLE);
		mBtnFavor.setVisibility(View.VISIBLE);
		if (TaoLiveConfig.showGift()) {
			mGiftListBtn.setVisibility(View.VISIBLE);
		} else {
			mGiftListBtn.setVisibility(View.GONE);
		}
		// Ignored during replay. The edit bar appears 80 ms after the keyboard opens, and the
		// bottom bar returns as soon as it closes.
		mContainer.setOnKeyboardShowListener(new OnKeyboardChangedListener() {
			@Override
			public void onKeyboadChanged(boolean show) {
				if (!"replay".equals(mLiveType)) {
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
		// Status 0 is set before the stream URL is handed to the frame.
		if (mVideoFrame != null) {
			mVideoFrame.changeStatus(0);
			mVideoFrame.init(liveUrl);
		}

		// The 60-second follow reminder starts only in internal mode and only while the user is
		// not following.
		if (mFollowMode == FOLLOW_MODE_INTERNAL
				&& mLiveDetailData != null
				&& mLiveDetailData.broadCaster != null
				&& !mLiveDetailData.broadCaster.follow) {
			startFollowCheck();
		}
	}

	/**
	 * Called by the video frame through the extern operator.
	 */
	public void hideEnd() {
		if (mEndView != null) {
			mEndView.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates the end stub on first use, then hides the chat input, the live frames, the popups
	 * and the quality button. The replay URL is stored as the replay button's tag, which onClick
	 * passes to showReplay.
	 */
	public void showEnd(String replayUrl) {
		if (mEndView == null) {
			ViewStub endStub = (ViewStub) findViewById(R.id.taolive_end_stub);
			mEndView = endStub.inflate();
			mAccountReplayBtn = mEndView.findViewById(R.id.taolive_btn_replay);
			mAccountReplayBtn.setOnClickListener(this);
		}
		mEndView.setVisibility(View.VISIBLE);
		mAccountReplayBtn.setTag(replayUrl);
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
		if (mGoodsPackagePopupWindow != null) {
			if (mGoodsPackagePopupWindow.isShowing()) {
				mGoodsPackagePopupWindow.hide();
			}
		}
		mQualitySelectBtn.setVisibility(View.GONE);
		if (mQualitySelectPopupWindow != null) {
			if (mQualitySelectPopupWindow.isShowing()) {
				mQualitySelectPopupWindow.hide();
			}
		}

		if (mGiftMainController != null) {
			mGiftMainController.hideGiftListWindow();
		}
	}

	/**
	 * Gives the host the overlay layout, which is null before onViewCreated.
	 */
	public PassEventRelativeLayout getFrontView() {
		return (PassEventRelativeLayout) mFrontView;
	}

	/**
	 * Switching mLiveType to replay also makes the keyboard listener ignore changes and makes the
	 * share text use the replay phrase.
	 */
	private void showReplay(String replayUrl) {
		TaoLog.Logi(TAG, "showReplay------");
		if (mEndView != null) {
			mEndView.setVisibility(View.GONE);
		}
		mLiveType = LIVE_TYPE_REPLAY;
		mBottomBar.setVisibility(View.GONE);
		mEditBar.setVisibility(View.GONE);
		mPlayStatus.setImageResource(R.drawable.taolive_status_replay);
		if (mVideoFrame != null) {
			mVideoFrame.changeStatus(2);
			mVideoFrame.init(replayUrl);
		}
		mViewPager.setVisibility(View.VISIBLE);
		// Fills the replay item button with the detail's item count and shows its point only when
		// there are items.
		if (mFrontView != null && mLiveDetailData != null) {
			int itemSize = 0;
			if (mLiveDetailData.itemList == null) {
				itemSize = 0;
			} else {
				itemSize = mLiveDetailData.itemList.size();
			}
			View point = mFrontView.findViewById(R.id.taolive_auction_point2);
			if (point != null) {
				point.setVisibility(itemSize > 0 ? View.VISIBLE : View.GONE);
			}
			View itemNum = mFrontView.findViewById(R.id.taolive_product_switch_btn2);
			if (itemNum != null) {
				((TextView) itemNum).setText(getString(R.string.taolive_video_item, itemSize > 0 ? itemSize : ""));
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
	 * Does nothing while a direct play URL is set. The error view is inflated once, and its button
	 * retries the whole detail load.
	 */
	public void showError() {
		mViewPager.setVisibility(View.GONE);
		if (TextUtils.isEmpty(mDirectPlayUrl)) {
			if (mErrorView == null) {
				mErrorStub = (ViewStub) findViewById(R.id.taolive_status_viewstub);
				mErrorView = mErrorStub.inflate();
			}
			if (mErrorView != null) {
				TextView titleView = (TextView) mErrorView.findViewById(R.id.taolive_error_title);
				titleView.setText(R.string.taolive_status_error_hang);
				mErrorView.findViewById(R.id.taolive_error_button).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						loadData();
					}
				});
				mErrorView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Also shows the pager, which starts hidden in initView.
	 */
	private void hideError() {
		if (mErrorView != null) {
			mErrorView.setVisibility(View.GONE);
		}
		mViewPager.setVisibility(View.VISIBLE);
	}

	/**
	 * Like showLive, but existing frames are kept instead of reset. The stream URL is only stored
	 * and the video error state is shown instead of starting playback. It also creates the
	 * interactive frame, and sets neither the keyboard listener nor the follow check.
	 */
	private void showAnchorLeave(String liveUrl) {
		loadSMSComponent();
		if (mAavtarFrame == null) {
			mAavtarFrame = new AvatarFrame(getActivity());
			mAavtarFrame.attachToParent((ViewStub) mFrontView.findViewById(R.id.taolive_avatar_stub));
			mAavtarFrame.updateRoomNum("");
		}
		if (mChatFrame == null) {
			mChatFrame = new ChatFrame(getActivity());
			mChatFrame.attachToParent((ViewStub) mFrontView.findViewById(R.id.taolive_msg_stub));

			mChatFrame.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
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
		if (mLogoResId > 0) {
			mPlayStatus.setImageResource(mLogoResId);
		} else {
			mPlayStatus.setImageResource(R.drawable.taolive_icon_taobao_live);
		}
		if (mVideoFrame != null) {
			mVideoFrame.changeStatus(0);
			mVideoFrame.initStreamUrl(liveUrl);
			mVideoFrame.showVideoError();
		}
		if (mInteractiveFrame == null) {
			mInteractiveFrame = new InteractiveFrame(getActivity(), mCCode, mbLandscape);
			mInteractiveFrame.attatchToParent((ViewStub) mFrontView.findViewById(R.id.taolive_interactive_stub));
		}

		if (TaoLiveConfig.showGift()) {
			// 礼物栏开启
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

	/**
	 * Created lazily by initGoodsPackage and dropped by clearAll when the room changes.
	 */
	private BaseGoodsPackagePopupWindow mGoodsPackagePopupWindow;

	private View mSingleGoodsContainer;
	private ImageView mSingleGoodsImage;
	private TextView mSingleGoodsTitle;
	private TextView mSingleGoodsPrice;
	private View mSingleGoodsAddCartBtn;
	private Runnable mSingleGoodsRunnable;

	/**
	 * The popup is created only once a detail has loaded; until then the field stays null.
	 */
	private void initGoodsPackage() {
		if (mLiveDetailData != null) {
			mGoodsPackagePopupWindow = new GoodsPopupWindow(getActivity(), mId, mUserId);
		}
	}

	/**
	 * The card's stub is inflated once; if the stub cannot be found the product is not shown. The
	 * click handlers are bound again for each product so they act on the latest one.
	 */
	private void showSingleGoods(final Product product) {
		if (mSingleGoodsContainer == null) {
			ViewStub singleGoodsStub = (ViewStub) findViewById(R.id.taolive_single_goods_stub);
			if (singleGoodsStub == null) {
				return;
			}
			View rootView = singleGoodsStub.inflate();
			mSingleGoodsContainer = rootView.findViewById(R.id.taolive_single_goods_container);
			mSingleGoodsImage = (ImageView) rootView.findViewById(R.id.taolive_goods_item_image);
			mSingleGoodsTitle = (TextView) rootView.findViewById(R.id.taolive_goods_item_title);
			mSingleGoodsPrice = (TextView) rootView.findViewById(R.id.taolive_goods_item_price);
			mSingleGoodsAddCartBtn = rootView.findViewById(R.id.taolive_goods_item_collect_icon);
			mSingleGoodsAddCartBtn.setVisibility(View.GONE);
		}
		mSingleGoodsContainer.setVisibility(View.VISIBLE);
		mSingleGoodsContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IGoodsPackageStrategy goodsPackageStrategy = TBLiveRuntime.getInstance().getGoodsPackageStrategy();
				if (goodsPackageStrategy != null) {
					goodsPackageStrategy.goToDetail(v, product);
					UTLog.pageButtonClickExt("LiveRoomShareClick", getUtArgs(product.id));
				}
			}
		});
		IImageStrategy imageStrategy = TBLiveRuntime.getInstance().getImageStrategy();
		if (imageStrategy != null) {
			imageStrategy.loadImage(mSingleGoodsImage, product.img);
		}
		mSingleGoodsTitle.setText(product.title);
		// The price is shown with a yuan sign in front.
		mSingleGoodsPrice.setText("￥" + product.price);
		final long productId = product.id;
		mSingleGoodsAddCartBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IGoodsPackageStrategy goodsPackageStrategy = TBLiveRuntime.getInstance().getGoodsPackageStrategy();
				if (goodsPackageStrategy != null) {
					goodsPackageStrategy.addToCart(v, product);
				}
			}
		});
		AnimationUtils.startAuctionShowAnimation(mSingleGoodsContainer);
		if (mSingleGoodsRunnable == null) {
			mSingleGoodsRunnable = new Runnable() {
				@Override
				public void run() {
					AnimationUtils.startAuctionCloseAnimation(mSingleGoodsContainer, mFrontView.findViewById(R.id.taolive_product_switch_btn));
				}
			};
		}
		// Removing the pending close first means each new product restarts the 4-second timer.
		mSingleGoodsContainer.removeCallbacks(mSingleGoodsRunnable);
		mSingleGoodsContainer.postDelayed(mSingleGoodsRunnable, 4000);

		// Adds one to the count kept in the label's tag; for example, a tag of 3 becomes 4, and a
		// missing tag gives 1.
		int itemCount = 1;
		Object numberObj = mAuctionNum.getTag();
		if (numberObj != null) {
			itemCount += (Integer) numberObj;
		}
		updateAuctionsNumber(itemCount);
	}

	/**
	 * Needs mLiveDetailData to be set, because initGoodsPackage leaves the popup null without it.
	 * Opening the list clears both new-item points.
	 */
	private void showGoodsPackage() {
		if (mGoodsPackagePopupWindow == null) {
			initGoodsPackage();
		}
		mGoodsPackagePopupWindow.showPackage();
		mAuctionPoint.setVisibility(View.GONE);
		View point = mFrontView == null ? null : mFrontView.findViewById(R.id.taolive_auction_point2);
		if (point != null) {
			point.setVisibility(View.GONE);
		}
	}

	/**
	 * Used when the host handles the product button itself, so the points still clear.
	 */
	private void clearPoint() {
		mAuctionPoint.setVisibility(View.GONE);
		View point = mFrontView == null ? null : mFrontView.findViewById(R.id.taolive_auction_point2);
		if (point != null) {
			point.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the anchor page address from mUserId and opens it through Nav.
	 */
	private void showAccountInfo() {
		//跳转到播主主页
		String url = String.format("http://view.market.example/cms/mobile/anchor.html?__showtitle__=播主主页&userId=%s",
				mUserId);
		Nav.from(getActivity()).to(Uri.parse(url));
	}

	/**
	 * Built once per room, since clearAll nulls it, with the stream list and current index taken
	 * at that time. A selection updates the index and button label and switches the video frame to
	 * the chosen URL.
	 */
	private void showQualitySelect() {
		if (mQualitySelectPopupWindow == null) {
			mQualitySelectPopupWindow = new QualitySelectPopupWindow(getActivity());

			if (mLiveDetailData != null) {
				mQualitySelectPopupWindow.setUpQualityInfo(mLiveDetailData.liveUrlList);
			}

			if (mQualityIndex >= 0) {
				mQualitySelectPopupWindow.updateText(mQualityIndex);
			}

			mQualitySelectPopupWindow.setOnSelectListener(new IOnSelectListener() {
				@Override
				public void onSelected(int position, String quality, String url) {
					mQualityIndex = position;
					mQualitySelectBtn.setText(quality);
					mVideoFrame.changeStreamUrl(url);
				}
			});
		}
		mQualitySelectPopupWindow.show();
	}

	/**
	 * Returns 0 for a one-entry list, 1 for two or more, and -1 when the list is missing or empty,
	 * which makes callers fall back to the single liveUrl.
	 */
	private int getDefalutQualityIndex() {
		if (mLiveDetailData != null
				&& mLiveDetailData.liveUrlList != null
				&& mLiveDetailData.liveUrlList.size() > 0) {
			if (mLiveDetailData.liveUrlList.size() == 1) {
				return 0;
			} else if (mLiveDetailData.liveUrlList.size() >= 2) {
				return 1;
			}
		}
		return -1;
	}

	/**
	 * Does nothing until a detail with a broadcaster has loaded; the click event carries the feed,
	 * account, feed type and account type.
	 */
	public void trackBtn(String trackName) {
		if (mLiveDetailData == null
				|| mLiveDetailData.broadCaster == null) {
			return;
		}
		TBS.Adv.ctrlClicked(CT.Button, trackName, "feed_id=" + mLiveDetailData.id, "account_id="
				+ mLiveDetailData.broadCaster.accountId, "feedtype=" + mLiveDetailData.type, "accounttype="
				+ mAccountType);
	}

	/**
	 * Puts the given properties on this page in the default tracker when one exists.
	 */
	public void trackPageUpdate(Map<String, String> filedMap) {
		if (UTAnalytics.getInstance().getDefaultTracker() != null) {
			UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, filedMap);
		}
		if (UTAnalytics.getInstance().getDefaultTracker() != null) {
			UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, filedMap);
		}
	}

	@Override
	public void onClick(View v) {

		// Filtered ids go to the host first. For either product button the new-item point is
		// cleared before the host sees the click, and a true result ends handling there.
		if (mExternListener != null
				&& mClickFilter != null && mClickFilter.length > 0) {
			for (int i = 0; i < mClickFilter.length; i++) {
				if (mClickFilter[i] == v.getId()) {
					if (mClickFilter[i] == R.id.taolive_product_switch_btn
							|| mClickFilter[i] == R.id.taolive_product_switch_btn2) {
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
			getActivity().finish();
			hideKeyboard();
		} else if (v.getId() == R.id.taolive_share_btn) {
			// 分享
			if (mLiveDetailData == null
					|| mLiveDetailData.broadCaster == null) {
				return;
			}

			String shareUrlTemplate = "http://view.market.example/cms/mobile/live.html?userId=%s&feedId=%s";

			StringBuilder shareContent = new StringBuilder();
			if (!TextUtils.isEmpty(mExternAccountNick)) {
				shareContent.append(mExternAccountNick);
			} else {
				shareContent.append(mLiveDetailData.broadCaster.accountName);
			}
			if (LIVE_TYPE_REPLAY.equals(mLiveType)) {
				shareContent.append("直播回放，");
			} else {
				shareContent.append("正在直播，");
			}
			shareContent.append(mLiveDetailData.title);
			shareContent.append("，快来围观");

			ShareModel shareModel = new ShareModel();
			shareModel.setShareContent(shareContent.toString());
			shareModel.setShareTitle(shareContent.toString());
			shareModel.setShareUrl(String.format(shareUrlTemplate,
				mLiveDetailData.broadCaster.accountId, mLiveDetailData.id));
			shareModel.setUseToken(false);

			// Opens the share screen through an implicit intent action with the model as an extra.
			Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
			intent.putExtra("shareModel", shareModel);
			getActivity().startActivity(intent);
			UTLog.pageButtonClickExt("LiveRoomShareClick", getUtArgs());

		} else if (v.getId() == R.id.taolive_chat_msg_btn) {
			showKeyboard();
		} else if (v.getId() == R.id.taolive_product_switch_btn || v.getId() == R.id.taolive_product_switch_btn2) {
			showGoodsPackage();
			UTLog.pageButtonClickExt("LiveRoomOfferListBtnClick", getUtArgs());
			TBS.Adv.ctrlClicked(CT.Button, TrackUtils.CLICK_GOODS_LIST);
		} else if (v.getId() == R.id.taolive_avatar_view || v.getId() == R.id.taolive_nickname_view) {
			showAccountInfo();
			trackBtn("Card");
			UTLog.pageButtonClickExt("LiveRoomAnchorLogoClick", getUtArgs());
		} else if (v.getId() == R.id.taolive_follow_status) {

			if (mFollowBusiness == null) {
				mFollowBusiness = new FollowBusiness(this);
			}

			// Before setUpTopBar has tagged the button, a missing tag counts as followed, so a
			// click sends unfollow.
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
			// Sends the like to the room and raises the local count at once; for example, a Long
			// tag of 41 shows 42.
			trackBtn("Like");
			if (mFavourFrame != null) {
				mFavourFrame.sendFavor(mCCode);
			}
			long count = 0;
			Object countObj = mFavorCount.getTag();
			if (countObj != null) {
				count = (Long) countObj;
			}
			count++;
			updateFavorCount(count);
		} else if (v.getId() == R.id.taolive_btn_replay) {
			// The tag was set by showEnd to the ended stream's replay URL.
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

	/**
	 * Only logs a label for each known result code of REQUEST_CODE; no state changes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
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
				case 7:
					TaoLog.Logi(TAG, "SKU_RESULT_CANCELED");
					break;
				case 8:
					TaoLog.Logi(TAG, "SKU_RESULT_QUERYDATA_FAILED");
					break;
				case 9:
					TaoLog.Logi(TAG, "SKU_RESULT_INVALID_INPUT");
					break;
				case 6:
					TaoLog.Logi(TAG, "SKU_RESULT_UNSUPPORTED_TYPE");
					break;
				case 11:
					TaoLog.Logi(TAG, "SKU_RESULT_NONEXIST_GOODS");
					break;
				default:
					break;
			}
		}
	}

	/*
	 * 直播间消息回调
	 */
	@Override
	public void onMessageReceived(int msgType, Object content) {
		// The content's type depends on msgType and is cast without a check. Type 1000 brings a
		// Product and shows a goods card, 1001 a Long like count, 1002 a list of users who
		// entered, and 1003 a Long audience count.
		switch (msgType) {
			case 1000:
				Product product = (Product) content;
				if (mGoodsPackagePopupWindow == null) {
					initGoodsPackage();
				}
				showSingleGoods(product);
				break;
			case 1001:
				long bizCount = (Long) content;
				if (mFavourFrame != null) {
					mFavourFrame.addFavor(bizCount);
				}
				updateFavorCount(bizCount);
				break;
			case 1002:
				final ArrayList<UserAvatar> list = (ArrayList<UserAvatar>) content;
				if (list != null && list.size() > 0) {
					if (mAavtarFrame != null) {
						mAavtarFrame.addAvatarList(list);
					}

					if (mChatFrame != null) {
						mChatFrame.addItem(ChatMessage.createEnterMessage(list));
					}
				}
				break;
			case 1003:
				long countNum = (Long) content;
				if (mAavtarFrame != null) {
					mAavtarFrame.updateCount(countNum);
				}
				break;
			case 1004:
				// Type 1004 ends the stream here and then tells the shared video view manager.
				LiveEndMessage message = (LiveEndMessage) content;
				notifyEnd(message);
				VideoViewManager.getInstance().notifyEnd();
				break;
			case 1005:
				TaoLog.Logi(TAG, "MSG_TYPE_ENTER_SUCCESS");
				break;
			case 1007:
				// Types 1007 and 1008 are only passed on to the shared video view manager.
				TaoLog.Logi(TAG, "MSG_TYPE_ANCHOR_LEAVE-----");
				VideoViewManager.getInstance().notifyAnchorLeave();
				break;
			case 1008:
				TaoLog.Logi(TAG, "MSG_TYPE_ANCHOR_BACK-----");
				VideoViewManager.getInstance().notifyAnchorBack();
				break;
			case 1009:

				// Gift messages are dropped when gift display was off and no controller was
				// created.
				if (mGiftMainController != null) {
					final LiveGiftMessage giftMessage = (LiveGiftMessage) content;
					mGiftMainController.onReceivedGiftMessage(giftMessage);
				}
				TaoLog.Loge(TAG, "MSG_TYPE_GIFT-----");
				break;

			default:
				break;
		}
	}

	/**
	 * Looks views up in the fragment's root view and returns null before onViewCreated.
	 */
	private View findViewById(int resId) {
		return mRootView == null ? null : mRootView.findViewById(resId);
	}

	/**
	 * When set, replaces the broadcaster name in the top bar and in the share text.
	 */
	private String mExternAccountNick;
	/**
	 * In internal mode the fragment sets the follow button from the detail and runs the follow
	 * reminder; in external mode the host calls updateFollowStatusFromExternal.
	 */
	private int mFollowMode = FOLLOW_MODE_INTERNAL;

	public static final int FOLLOW_MODE_INTERNAL = 1000;
	public static final int FOLLOW_MODE_EXTERNAL = 1001;

	/**
	 * Common analytics arguments: anchor id, viewer id ("unknow" without a login strategy), feed
	 * id and live status.
	 */
	private HashMap<String, String> getUtArgs() {
		HashMap<String, String> utMap = new HashMap<String, String>();
		utMap.put("anchorId", mUserId);
		if (TBLiveRuntime.getInstance().getLoginStrategy() != null) {
			utMap.put("AudienceId", TBLiveRuntime.getInstance().getLoginStrategy().getUserId());
		} else {
			utMap.put("AudienceId", "unknow");
		}
		utMap.put("LiveFeedId", mId);
		if (LIVE_TYPE_LIVE.equals(mLiveType)) {
			utMap.put("LiveStatus", "1");
		} else {
			utMap.put("LiveStatus", "1");
		}
		return utMap;
	}

	/**
	 * Adds the product id to the common arguments.
	 */
	private HashMap<String, String> getUtArgs(long offersId) {
		HashMap<String, String> utMap = getUtArgs();
		utMap.put("offerId", "" + offersId);
		return utMap;
	}

	/**
	 * Must be set before the detail arrives to affect setUpTopBar and showLive.
	 */
	public void setFollowMode(int followMode) {
		mFollowMode = followMode;
	}

	/**
	 * Updates the label at once when the view exists; otherwise initFrontView applies the nick
	 * later.
	 */
	public void setAccountNick(String accountNick) {
		mExternAccountNick = accountNick;
		if (mNickNameView != null) {
			mNickNameView.setText(mExternAccountNick);
		}
	}
}
