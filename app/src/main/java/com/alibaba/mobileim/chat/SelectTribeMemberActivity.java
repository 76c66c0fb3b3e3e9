/*
 * Shows the members of a tribe or group so the user can pick people to mention, or everyone, and
 * returns the choice as the activity result. Members arrive from the tribe service in
 * onGetMembersSuccess. That method builds sorted ComparableContact rows for the lettered list and
 * starts a background task that prepares the search filter. Tapping a row toggles its checkbox,
 * records the member in mSelectIds (id to avatar index) and mAtMembers, and adds or removes an
 * avatar in the horizontal gallery; setGallerySelection then updates the confirm area. Confirming
 * ends with an atMemberMap list, the title's cancel action with an empty list, and the @all action
 * with an atAll flag.
 */
package com.alibaba.mobileim.chat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.chat.adapter.SelectTribeMemberAdapter;
import com.alibaba.mobileim.chat.adapter.TribeMemberSearchAdapter;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.fundamental.widget.DummyHeadListView;
import com.alibaba.mobileim.fundamental.widget.LetterListView;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshBase;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshDummyHeadListView;
import com.alibaba.mobileim.gingko.model.contact.ComparableContact;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.gingko.presenter.contact.IContactProfileUpdateListener;
import com.alibaba.mobileim.gingko.presenter.contact.YWContactManagerImpl;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.tribe.WXTribeMember;
import com.alibaba.mobileim.ui.comparator.ComparatorUtils;
import com.alibaba.mobileim.ui.uicommon.AdvScaleAnimation;
import com.alibaba.mobileim.ui.uicommon.SearchFilter;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.YWTitleViewTool;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeMember;
import com.alibaba.mobileimexternal.ui.aop.aspectactivity.AspectSelectTribeAtMemberActivity;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to its own row clicks, scroll events and contact profile updates. The row click listener
 * is shared by the main list and the search result list, and handleClickMemberItem tells them
 * apart.
 */
public class SelectTribeMemberActivity extends AspectSelectTribeAtMemberActivity implements OnClickListener,OnScrollListener,OnItemClickListener,IContactProfileUpdateListener{
	public static final String TAG = "IXTribeKit";
	private DummyHeadListView mListView;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Raw list backing the main adapter. It is only refilled on the UI thread, with sorted
	 * ComparableContact rows that exclude the logged-in user.
	 */
	private List mContactList = new ArrayList();
	private List<ISearchable> mSearchContactList = new ArrayList<ISearchable>();
	private SelectTribeMemberAdapter mFriendsAdapter;
	private View mHeadView;
	private LetterListView mLetterView;
	private TextView mOverlay;
	private EditText mSearchText;
	private Button mCancelBtn;
	private LinearLayout mSearchLayout;
	private View mSearchContactsLayout;
	private ProgressBar mProgressBar;
	private ProgressBar mSearchProgress;
	private Handler mHandler = new Handler();
	private long tribeId;//群或者是部落
	private int tribeType;
	private TribeMemberSearchAdapter mSearchAdapter;
	private RelativeLayout atSureLayout;
	private TextView mAtSureText;
	private TextView mAtAllText;
	private TextView mAtMemberCount;
	private LinearLayout gallery;
	private HorizontalScrollView scrollView;
	private View switchLayout;
	/**
	 * Selected members keyed by long user id. Insertion order is kept, so the returned list
	 * follows the order in which members were picked.
	 */
	private LinkedHashMap<String,YWTribeMember> mAtMembers = new LinkedHashMap<String,YWTribeMember>();
	private ContactHeadParser mHelper;
	private ListTopOnClickListener mListTopOnClickListener = new ListTopOnClickListener();
	private RelativeLayout mListTop;
	private RelativeLayout mDummyListTop;
	private RelativeLayout mSearchHeadLayout;
	private int headBarHeight;
	private float density;
	private boolean multiSelectEnable = true;
	/**
	 * Maps the long user id of each checked member to the index of its avatar in gallery.
	 * handlerContactPosition keeps these indices in step whenever an avatar is removed.
	 */
	private Map<String,Integer> mSelectIds = new HashMap<String,Integer>();
	private PullToRefreshDummyHeadListView mPullToRefreshListView;
	private boolean mIsTribe;//区分群还是部落
	private boolean mIsEnterpriseTribe;
	private boolean mIsWorkTribe;
	private IXTribeManager mIXTribeMgr;
	private YWTribe tribe;
	private String loginUserId;
	private boolean mIsHighPower;
	private int themeColor;
	private BaseAdvice advice =AdviceObjectInitUtil.initAdvice(PointCutEnum.TRIBE_ACTIVITY_SELECT_AT_MEMBER,this) ;
	/**
	 * User ids whose display name is just the bare id. A profile update for one of them triggers a
	 * delayed re-sort, because that member's name and sort position may now change.
	 */
	private HashMap<String, String> mContactUserIdShownameMap = new HashMap<String, String>();
	/**
	 * Last member list passed to onGetMembersSuccess, reused by reindexRunnable to rebuild the
	 * rows without another fetch.
	 */
	private List<YWTribeMember> mMembers = new ArrayList<YWTribeMember>();
	private LinkedHashMap<String, AsyncTask> map = new LinkedHashMap<String, AsyncTask>();
	private View customTitleView;
	private View customSearchView;
	private CoTitleBar coTitleBar;
	private boolean noThemeColor;
	private boolean hasAtAllRight;
	/**
	 * Rebuilds the rows from the cached member list. It is posted to the WxThreadHandler handler,
	 * so onGetMembersSuccess runs off the UI thread here and relies on its runOnUiThread blocks
	 * for view changes.
	 */
	private Runnable reindexRunnable = new Runnable() {// 触发备注改变，重排序
		@Override
		public void run() {
			onGetMembersSuccess(mMembers, FROM_MEM);
		}
		
	};
	private IContactProfileUpdateListener mContactProfileUpdateListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!IMChannel.DEBUG) {
			setNeedTBS(true);
			createPage("ContactTab");
		}
		// The theme is applied before setContentView so that the inflated layout picks it up.
		setTheme(com.alibaba.wireless.R.style.Aliwx_ConverationStyle_default);
		setContentView(com.alibaba.wireless.R.layout.aliwx_tribe_member_layout);
		
		mContext = this;
		// Missing extras give tribeId 0 and the chatting-group type. Only the tribe, enterprise
		// and work types set the flags below.
		tribeId = getIntent().getLongExtra("tribeId", 0);
		tribeType = getIntent().getIntExtra("tribeorgroup", YWTribeType.CHATTING_GROUP.type);
		if(tribeType == YWTribeType.CHATTING_TRIBE.type){
			mIsTribe = true;
		}
		if(tribeType == YWTribeType.CHATTING_ENTERPRISE.type){
			mIsEnterpriseTribe = true;
		} else if(tribeType == YWTribeType.CHATTING_WORK.type){
			mIsWorkTribe = true;
		}
		// Views and adapters are built before members are requested, because the member callback
		// writes into mContactList, mAtAllText and scrollView.
		init();
		initView();
		initSearch();
		initAlphaContactsWithNet();
		initContactProfileUpdateListener();
		addListeners();
		mIXTribeMgr = mUserContext.getIMCore().getWxAccount()
                .getIXTribeManager();
		// Without a tribe manager, onGetMembersSuccess ignores every result, so the screen closes
		// instead.
		if (mIXTribeMgr == null) {
			WxLog.w(TAG, "mIXTribeMgr is null activity finish");
			finish();
			return;
		}
		tribe = mIXTribeMgr.getSingleTribe(tribeId);
		
		contactService = getIMKit().getIMCore()
				.getContactService();
		// The string form of the contact service is the marker that initAlphaContactsWithNet saves
		// per tribe in preferences.
		contactServiceObjStr = contactService.toString();
		
		contactService.addProfileUpdateListener(this);
		YWTitleViewTool.initSystemBarForActivity(findViewById(com.alibaba.wireless.R.id.title), this, mUserContext);
	}




	private void init(){
		loginUserId = mUserContext.getShortUserId();
		// The adapter wraps mContactList itself, so later clear and addAll calls on that list
		// change what it displays.
		mFriendsAdapter = new SelectTribeMemberAdapter(this, mContactList, mUserContext,tribeType);
		
		mHelper = new ContactHeadParser(this,null,mUserContext);
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@SuppressLint("NewApi")
	private void initView() {
		initTitleView();
		mPullToRefreshListView = (PullToRefreshDummyHeadListView) findViewById(com.alibaba.wireless.R.id.aliwx_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mPullToRefreshListView.setShowIndicator(false);
		mPullToRefreshListView.setDisableScrollingWhileRefreshing(false);
		mPullToRefreshListView.setPullLabel(getResources().getString(com.alibaba.wireless.R.string.aliwx_pull_to_refresh_tribe_members_pull_label));
		mPullToRefreshListView.setRefreshingLabel(getResources().getString(com.alibaba.wireless.R.string.aliwx_pull_to_refresh_tribe_members_refreshing_label));
		mPullToRefreshListView.setReleaseLabel(getResources().getString(com.alibaba.wireless.R.string.aliwx_pull_to_refresh_tribe_members_release_label));
		mPullToRefreshListView.resetHeadLayout();
		mPullToRefreshListView.setEnabled(true);

		mListView = mPullToRefreshListView.getRefreshableView();

		mListView.setOnItemClickListener(this);
		
		if(Build.VERSION.SDK_INT >= 9){
			mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = dm.density;
		// Without a custom title, headBarHeight is 45 dp in pixels, e.g. 90 at density 2.0. With a
		// custom title it is that view's height at this moment.
		if(customTitleView == null){
			headBarHeight = (int) (45 * density);
		}else{
			headBarHeight = customTitleView.getHeight();
		}
		
		mHeadView = getLayoutInflater().inflate(com.alibaba.wireless.R.layout.aliwx_contacts_header_layout,
				null);
		
		customSearchView = getCustomSearchView(this);
		mSearchLayout = (LinearLayout) mHeadView.findViewById(com.alibaba.wireless.R.id.aliwx_search_layout);
		// A custom search view replaces the contents of the default search bar, whose background
		// and margins are dropped. The activity is its click handler, so onClick opens the search
		// overlay for it too.
		if(customSearchView!=null){
			mSearchLayout.removeAllViews();
			mSearchLayout.setBackground(null);
			mSearchLayout.addView(customSearchView);
			customSearchView.setFocusable(false);
			customSearchView.setOnClickListener(this);
			LinearLayout.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mSearchLayout.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			mSearchLayout.setLayoutParams(lp);
		}
		mSearchLayout.setOnClickListener(this);
		mListView.addHeaderView(mHeadView);
		mListView.setOnScrollListener(this);
		
		// Pulling down always asks the server for a fresh member list; pulling up does nothing.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				forceRefreshFriends();
			}

			@Override
			public void onPullUpToRefresh() {
				
			}
		});
		
		mLetterView = (LetterListView) findViewById(com.alibaba.wireless.R.id.aliwx_friends_letter);
		mProgressBar = (ProgressBar) findViewById(com.alibaba.wireless.R.id.progress);
		mProgressBar.setVisibility(View.VISIBLE);

		mLetterView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		mOverlay = (TextView) findViewById(com.alibaba.wireless.R.id.aliwx_friends_overlay);
		
		mListView.setAdapter(mFriendsAdapter);

		atSureLayout = (RelativeLayout) findViewById(com.alibaba.wireless.R.id.at_sure_layout);
		
		mAtAllText = (TextView) findViewById(com.alibaba.wireless.R.id.at_all_text);
		
		mAtMemberCount = (TextView) findViewById(com.alibaba.wireless.R.id.at_member_count);

		// The confirm text starts gray; setGallerySelection recolors it once something is
		// selected.
		if(mAtSureText == null){
			mAtSureText = (TextView) findViewById(com.alibaba.wireless.R.id.at_ok_text);
			mAtSureText.setTextColor(getResources().getColor(com.alibaba.wireless.R.color.aliwx_color_gray_02));
		}


		mAtAllText.setOnClickListener(this);
		atSureLayout.setOnClickListener(this);

		// A negative offset moves the first row, the search header, up by headBarHeight pixels
		// when the list opens.
		mListView.setSelectionFromTop(0, -headBarHeight);
		
		// 设置gallery
		initSelectionGallery();
	}
	
	/**
	 * A custom title view replaces the whole title bar and is tinted with the theme color when one
	 * was found. Otherwise the default bar gets a hidden back action that returns RESULT_CANCELED,
	 * and a cancel text action that returns RESULT_OK with an empty member list.
	 */
	private void initTitleView() {
		customTitleView = getCustomTitleView();

		// initThemeColor must run after customTitleView is fetched, because it reads that view's
		// background.
		initThemeColor();
		coTitleBar = (CoTitleBar) findViewById(R.id.aliwx_title);
		if(customTitleView != null) {
			coTitleBar.removeAllViews();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			coTitleBar.addView(customTitleView, lp);
			if(!noThemeColor) {
				coTitleBar.setBackgroundColor(themeColor);
			}
		} else {
			coTitleBar.setBackActionVisible(false);
			coTitleBar.setBackActionListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectTribeMemberActivity.this.setResult(RESULT_CANCELED);
					SelectTribeMemberActivity.this.finish();
				}
			});
			coTitleBar.setTitle(getString(R.string.kit_members_list));
			TextAction textAction = new TextAction(getString(R.string.kit_cancel));
			coTitleBar.addRightAction(textAction);
			textAction.setActionListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mAtMembers.clear();
					finishWithAtMembersMap();
				}
			});
		}
	}

	/**
	 * With a custom title, themeColor defaults to the blue resource and is replaced by the
	 * background color only when the background is a ColorDrawable. Any other drawable sets
	 * noThemeColor instead.
	 */
	private void initThemeColor() {
		if(customTitleView != null) {
			Drawable drawable = customTitleView.getBackground();
			themeColor = getResources().getColor(R.color.aliwx_color_blue);
			if (drawable instanceof ColorDrawable) {
				themeColor = ((ColorDrawable)drawable).getColor();
			}else{
				noThemeColor = true;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}
	
	/**
	 * Profile changes here only redraw the rows; reordering is handled by the separate listener
	 * built in initContactProfileUpdateListener.
	 */
	@Override
	public void onProfileUpdate(String userId, String userNick) {
		if(null != mFriendsAdapter) {
			mFriendsAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * On success, onGetMembersSuccess ends the refresh on the UI thread. On error the refresh must
	 * be ended here, or the pull header keeps its refreshing state.
	 */
	private void forceRefreshFriends() {
		IWxCallback listerner = new IWxCallback() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object... result) {
				List<YWTribeMember> list = (ArrayList<YWTribeMember>) result[0];
				onGetMembersSuccess(list, FROM_NET);
			}
			
			@Override
			public void onError(int errCode, String description) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete(false,false);
					}
				});
			}

			@Override
			public void onProgress(int progress) {
			}
		};
		
		mUserContext.getIMCore().getTribeService().getMembersFromServer(listerner, tribeId);
		
	}
	
	private void initContactProfileUpdateListener() {
		mContactProfileUpdateListener = new IContactProfileUpdateListener() {
			@Override
			public void onProfileUpdate(String userId, String userNick) {
				if (mFriendsAdapter != null) {
					// Only members whose display name is their bare id can change sort position
					// after a profile update, so only they schedule a re-sort.
					if(mContactUserIdShownameMap.get(userId) != null) {
						// 修改备注后，重新排序
						WxThreadHandler.getInstance().getHandler()
								.removeCallbacks(reindexRunnable);
						WxThreadHandler.getInstance().getHandler()
								.postDelayed(reindexRunnable, 500);
					}
				}
			}
		};
	}
	public void addListeners() {
		((YWContactManagerImpl) getIMKit().getIMCore()
				.getContactService())
				.addProfileUpdateListener(mContactProfileUpdateListener);
	}

	public void removeListeners() {
		((YWContactManagerImpl) getIMKit().getIMCore()
				.getContactService())
				.removeProfileUpdateListener(mContactProfileUpdateListener);
	}
	
	/**
	 * May run on a callback or worker thread. It builds and sorts the rows on the calling thread
	 * and posts every view change through runOnUiThread. The from argument is not read here.
	 */
	public void onGetMembersSuccess(final List<YWTribeMember>list,int from){
		if (mIXTribeMgr == null) {
			return;
		}
		// Cached so that reindexRunnable can rebuild the rows later.
		mMembers  = list;
		
		List<ComparableContact> contacts = new ArrayList<ComparableContact>();
		mContactUserIdShownameMap.clear();
		for(YWTribeMember member : list) {
			checkTribeMemberNick(member);
			String tribeNick = member.getTribeNick();
			String appKey = member.getAppKey();
			String userId = member.getUserId();
			if (!TextUtils.isEmpty(tribeNick)) {
				// Non-empty tribe nicks are cached under a key made of tribeId followed by the
				// member's long user id.
				mIXTribeMgr.getTribeNickCache().put(tribeId + AccountInfoTools.getLongUserId(appKey, userId), tribeNick) ;
				
			}
			ComparableContact contact = new ComparableContact(member.getShowName(), userId, member.getAvatarPath(), appKey, AccountInfoTools.getPrefix(appKey));
			String showName = ((WXTribeMember)member).getTribeMemberShowName(mUserContext, true);
			contact.setShowName(showName);
			// When the computed name is the bare user id, the member is remembered for the delayed
			// re-sort.
			if(showName.equals(userId)) {
				mContactUserIdShownameMap.put(contact.getUserId(), contact.getShowName());
			}
			// The logged-in user never appears as a row; that member's entry only decides whether
			// @all is offered.
			if(!loginUserId.equals(userId)) {
				contact.generateFirstChar();
				contacts.add(contact);
			} else {
				// Tribe role 1 or 2, or a tribe with @all enabled, grants @all rights. The flag
				// also decides what setGallerySelection shows once the selection becomes empty.
				if(member.getTribeRole() == 1||member.getTribeRole() == 2 || tribe.isEnableAtAll()) {
					hasAtAllRight = true;
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mAtAllText.setVisibility(View.VISIBLE);
							scrollView.setVisibility(View.GONE);
							mIsHighPower = true;
						}
					});
				}else{
					// Like the @all branch, views are touched on the UI thread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							scrollView.setVisibility(View.VISIBLE);
							mAtAllText.setVisibility(View.GONE);
						}
					});
				}
			}
			
		}
		
		// Sorting uses ComparableContact's natural order on a separate array, so the shared list
		// is swapped in only once the array is complete.
		ComparableContact[] contactsArray = contacts.toArray(new ComparableContact[contacts.size()]);
		Arrays.sort(contactsArray);
		
		final List<ComparableContact> localContactList = Arrays.asList(contactsArray);
		
		// Check marks are restored from mSelectIds, so a refresh or re-sort keeps the current
		// selection visible.
		for (ComparableContact contact : localContactList) {
			if(mSelectIds.containsKey(contact.getLongUserId())){
				contact.setIsChecked(true);
			}
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mContactList.clear();
				mContactList.addAll(localContactList);
				
				mFriendsAdapter.updateIndexer();
				mProgressBar.setVisibility(View.GONE);
				mLetterView.setVisibility(View.VISIBLE);
				
				// An empty list disables @all, since there is nobody else to mention.
				if(mContactList.size() == 0){
					mAtAllText.setEnabled(false);
				}else{
					mAtAllText.setEnabled(true);
				}

				mFriendsAdapter.notifyDataSetChangedWithAsyncLoad();
				mPullToRefreshListView.onRefreshComplete(false,true);
			}
		});
		
		// The search filter is rebuilt from the same sorted rows that the list shows.
		handleFilter(localContactList);
	}

	/**
	 * Any running task is cancelled and the ready flag is cleared, so searches wait for the newest
	 * list. AsyncTask skips onPostExecute for a cancelled task, so an old task cannot refill the
	 * filter.
	 */
	private void handleFilter(List<ComparableContact> localContactList) {
		if(currentDoingTask != null){
			currentDoingTask.cancel(true);
			mGeneratedShortNameForFilter = false;
		}
		currentDoingTask = new GenerateShortNameForFilterAsyncTask();
		currentDoingTask.execute(localContactList);
	}

	/**
	 * Clears an IXTribeMember's nick only when the nick is non-empty, at least 32 characters long,
	 * and a prefix of the user id, e.g. a nick equal to the full id. Empty, shorter or non-prefix
	 * nicks are kept.
	 */
	private void checkTribeMemberNick(final YWTribeMember member) {

		if (member instanceof IXTribeMember) {
			if (TextUtils.isEmpty(member.getTribeNick())) {
				// 群尚未设置群昵称，可以不需调用此方法
				return;
			}
			if (member.getTribeNick().length() < 32) {
				// 正确的群昵称可以不需调用此方法
				return;
			}
			if (!member.getUserId().startsWith(member.getTribeNick())) {
				// 群昵称不是userId的前缀，一定是正确的，可以不需调用此方法
				return;
			}
			
			((IXTribeMember) member).setNick(null);
		}
	}
	
	private class MyTextWatcher implements TextWatcher {
		
		@Override
		public void afterTextChanged(Editable s) {
			// An empty box shows the half-transparent overlay with no spinner. Typed text switches
			// to the opaque background and shows a spinner, which doSearching hides when filtering
			// ends.
			if (TextUtils.isEmpty(s.toString())) {
				mSearchContactsLayout.setBackgroundColor(getResources()
						.getColor(
								com.alibaba.wireless.R.color.aliwx_halftransparent));
				mSearchProgress.setVisibility(View.GONE);
			} else {
				mSearchContactsLayout.setBackgroundColor(getResources()
						.getColor(
								com.alibaba.wireless.R.color.aliwx_common_bg_color));
				mSearchProgress.setVisibility(View.VISIBLE);
			}
			searchFriends();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	private class LetterListViewListener implements
			LetterListView.OnTouchingLetterChangedListener {
		@SuppressLint("NewApi")
		@Override
		public void onTouchingLetterChanged(final String s) {
			if (mFriendsAdapter == null) {
				return;
			}
			// An empty letter jumps to the top. Otherwise the section's first row is offset by the
			// header count, e.g. section start 5 with one header selects list position 6.
			if (TextUtils.isEmpty(s)) {
				mListView.setSelectionFromTop(0, headBarHeight);
			} else {
				int alphaIndex = mFriendsAdapter.getSectionForAlpha(s);
				if (alphaIndex >= 0) {
					int position = mFriendsAdapter.getPositionForSection(alphaIndex);
					if (position >= 0) {
						mListView.setSelectionFromTop(position
								+ mListView.getHeaderViewsCount(), headBarHeight);
					}
				}
			}
			// Avatar loading starts 200 ms after the last letter change and the overlay hides 1500
			// ms after it, because each touch removes and re-posts both runnables.
			mHandler.removeCallbacks(mLoadAvatar);
			mHandler.postDelayed(mLoadAvatar, 200);
			if (TextUtils.isEmpty(s)) {
				mOverlay.setText(com.alibaba.wireless.R.string.aliwx_friend_search);
			} else {
				mOverlay.setText(s);
			}
			mOverlay.setVisibility(View.VISIBLE);
			mHandler.removeCallbacks(mOverlayGone);
			mHandler.postDelayed(mOverlayGone, 1500);
			
		}
		
	}
	

	private Runnable mOverlayGone = new Runnable() {
		
		@Override
		public void run() {
			mOverlay.setVisibility(View.GONE);
		}
	};

	private Runnable mLoadAvatar = new Runnable() {
		
		@Override
		public void run() {
			mFriendsAdapter.loadAsyncTask();
		}
	};
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Avatars are loaded only once scrolling stops.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (mFriendsAdapter != null) {
				mFriendsAdapter.loadAsyncTask();
			}
		} 
	}

	private int mMaxVisibleCount;
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The adapter receives the largest visible row count seen so far, never a smaller later
		// value.
		mMaxVisibleCount = (visibleItemCount > mMaxVisibleCount) ? visibleItemCount : mMaxVisibleCount;
		if (mFriendsAdapter != null) {
			mFriendsAdapter.setMaxVisibleCount(mMaxVisibleCount);
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		
		// Opening search scrolls the header away, clears any old keyword, focuses the box, and
		// hides the search bar and letter index. The focus request has to come before
		// showKeyBoard, which needs a focused view.
		if (view.equals(mSearchLayout) || view.equals(customSearchView)) {
			mListView.setSelectionFromTop(0, -headBarHeight);
			mSearchContactsLayout.setVisibility(View.VISIBLE);
			mSearchText.setText("");
			mSearchText.requestFocus();
			mSearchContactsLayout.invalidate();
			mSearchAdapter.notifyDataSetChanged();
			mSearchLayout.setVisibility(View.GONE);
			mLetterView.setVisibility(View.INVISIBLE);
			showKeyBoard();
		} else if (viewId == mCancelBtn.getId()) {
			hideSearch();
		} 
		else if (viewId == atSureLayout.getId()) {
			// Confirm does nothing until at least one member is checked.
			if(mSelectIds!=null&&mSelectIds.size() > 0){
				finishWithAtMembersMap();
			}
		}
		else if (viewId == mAtAllText.getId()) {
			// @all returns only the atAll flag, with no member list.
			mAtMembers.clear();
			Intent intent = new Intent();
			intent.putExtra("atAll", true);
			setResult(RESULT_OK,intent);
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters both profile listeners, cancels the filter task and drops any pending search
		// retry before the activity goes away.
		removeListeners();
		if(currentDoingTask != null){
			currentDoingTask.cancel(true);
			mGeneratedShortNameForFilter = false;
		}
		mHandler.removeCallbacks(mSearchRetry);
		contactService.removeProfileUpdateListener(this);
		super.onDestroy();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		boolean multiSelect = this.isMultiSelectEnable();
		handleClickMemberItem(adapterView, view, position, multiSelect);
	}

	private void handleClickMemberItem(AdapterView<?> adapterView, View view,
			int position, boolean multiSelect) {
		ComparableContact user;
		boolean ischeck = true;
		boolean finish = false;
		// Search rows index mSearchContactList directly; main list rows are first shifted by the
		// header count.
		if (adapterView == mSearchListView) {
			if (!(position >= 0 && position < mSearchContactList.size())){
				return;
			}
			ISearchable value = mSearchContactList.get(position);
			if (value == null) {
				return;
			}
			if (!(value instanceof ComparableContact)) {
				return;
			}
			user = (ComparableContact) mSearchContactList.get(position);
			if (user == null) {
				return;
			}
			
			// Unchecking drops the id from mSelectIds, shifts later avatar indices down and
			// removes that avatar. Checking stores the current index of the trailing placeholder,
			// which addContactViewToGallery then gives to the new avatar; e.g. with one avatar
			// plus the placeholder, the new id gets index 1.
			if (multiSelect) {
				int pos ;
				TribeMemberSearchAdapter.ViewHolder tag = (TribeMemberSearchAdapter.ViewHolder) view.getTag();
		        if (tag.checkBox.isChecked()){
		        	tag.checkBox.setChecked(false);
		        	user.setIsChecked(false);
		        	ischeck = false;
		        	if(mSelectIds.get(user.getLongUserId())!=null){
		        		pos = mSelectIds.get(user.getLongUserId());
			            mSelectIds.remove(user.getLongUserId());
			            handlerContactPosition(pos);
			            removeFromGallery(pos);
		        	}
		        } else {
		        	tag.checkBox.setChecked(true);
		        	user.setIsChecked(true);
		        	ischeck = true;
		            mSelectIds.put(user.getLongUserId(),gallery.getChildCount()-1);//记录选择的contact与gallery的位置关系
		            addContactViewToGallery(user);
		            setGallerySelection();
		        }
		        setGallerySelection();
		     
			} else {
				// Single-select mode ends the screen with just this member.
				finish = true;
			}
			
			handleUserInfo(user,ischeck,finish);
			return;
			
		}
		
		if (adapterView != mListView) {
			return;
		}
		// E.g. position 3 with one header view maps to row 2 of mContactList. A tap on the header
		// gives a negative value and is ignored.
		int location = position
				- mListView.getHeaderViewsCount();
		if (location < 0) {
			return;
		}
		if (mContactList == null || mContactList.size()<=0||location >= mContactList.size()||location<0) {
			return;
		}
		Object value = mContactList.get(location);
		if (value == null) {
			return;
		}
		if (!(value instanceof ComparableContact)) {
			return;
		}
		user = (ComparableContact) mContactList
				.get(location);
		if (user == null) {
			return;
		}
		// Same toggle as in the search branch, applied to the main adapter's view holder.
		if (multiSelect) {
			int pos ;
			SelectTribeMemberAdapter.ViewHolder tag = (SelectTribeMemberAdapter.ViewHolder) view.getTag();
	        if (tag.checkBox.isChecked()){
	        	tag.checkBox.setChecked(false);
	        	user.setIsChecked(false);
	        	ischeck = false;
	        	if(mSelectIds.get(user.getLongUserId())!=null){
	        		pos = mSelectIds.get(user.getLongUserId());
		            mSelectIds.remove(user.getLongUserId());
		            handlerContactPosition(pos);
		            removeFromGallery(pos);
	        	}
	        } else {
	        	tag.checkBox.setChecked(true);
	        	user.setIsChecked(true);
	        	ischeck = true;
	            mSelectIds.put(user.getLongUserId(),gallery.getChildCount()-1);//记录选择的contact与gallery的位置关系
	            addContactViewToGallery(user);
	        }
	        setGallerySelection();
	     
		} else {
			finish = true;
		}
		
		handleUserInfo(user,ischeck,finish);
		return;
        
	}
	
	/**
	 * When finish is set, earlier picks are cleared first, so a single-select result holds exactly
	 * this member. The nick is the tribe nick unless that is empty or equals the user id, in which
	 * case the show name is used.
	 */
	public void handleUserInfo(ComparableContact user,boolean ischeck,boolean finish){
		if(finish){
			mAtMembers.clear();
		}
		if(ischeck){
			//将当前成员添加到缓存
			IXTribeMember tribeMember = mIXTribeMgr.createTribeMember(user.getLongUserId());
			tribeMember.setTribeId(tribeId);
			if (!TextUtils.isEmpty(user.getTribeNick()) && !user.getUserId().equals(user.getTribeNick())) {
				tribeMember.setNick(user.getTribeNick());
			} else {
				tribeMember.setNick(user.getShowName());
			}
			tribeMember.setUid(user.getLongUserId());
			mAtMembers.put(user.getLongUserId(), tribeMember);
		}else{
			mAtMembers.remove(user.getLongUserId());
		}
		
		if(finish){
			finishWithAtMembersMap();
		}
	}
	
	private ArrayList<YWTribeMember> orderedAtMembers;
	/**
	 * Copies mAtMembers in selection order into an ArrayList, which putExtra passes as a
	 * Serializable extra under atMemberMap.
	 */
	private void finishWithAtMembersMap() {
		Intent resultIntent = new Intent();
		orderedAtMembers = new ArrayList<YWTribeMember>(mAtMembers.size());

		for(Map.Entry<String, YWTribeMember> entry : mAtMembers.entrySet()) {
			orderedAtMembers.add(entry.getValue());
		}
		resultIntent.putExtra("atMemberMap", orderedAtMembers);
		setResult(RESULT_OK,resultIntent);
		finish();
	}
	
	@SuppressLint("NewApi")
	private void initSearch() {
		mSearchHeadLayout = (RelativeLayout) findViewById(com.alibaba.wireless.R.id.aliwx_search_head_layout);

		// The search header is blue with the default title, white when the custom title has no
		// plain color, and the theme color otherwise.
		if(customTitleView == null){
			mSearchHeadLayout.setBackgroundColor(getResources().getColor(com.alibaba.wireless.R.color.aliwx_color_blue));
		}else{
			if(noThemeColor){
				mSearchHeadLayout.setBackgroundColor(getResources().getColor(com.alibaba.wireless.R.color.aliwx_color_white));
			}else{
				mSearchHeadLayout.setBackgroundColor(themeColor);
			}
		}

		mSearchText = (EditText) findViewById(com.alibaba.wireless.R.id.aliwx_search_key);
		mSearchText.addTextChangedListener(new MyTextWatcher());
		mCancelBtn = (Button) findViewById(com.alibaba.wireless.R.id.aliwx_cancel_search);
		mCancelBtn.setText(com.alibaba.wireless.R.string.aliwx_cancel);
		mCancelBtn.setVisibility(View.VISIBLE);
		mCancelBtn.setOnClickListener(this);
		
		// The cancel text is white only when a theme color exists and equals the custom confirm
		// color; otherwise it is gray.
		if(themeColor == getCustomAtOkButtonColor(this) && !noThemeColor){
			mCancelBtn.setTextColor(getResources().getColor(com.alibaba.wireless.R.color.aliwx_color_white));
		}else{
			mCancelBtn.setTextColor(getResources().getColor(com.alibaba.wireless.R.color.aliwx_color_gray_01));
		}
		mSearchContactsLayout = findViewById(com.alibaba.wireless.R.id.aliwx_search_contacts_layout);
		mSearchProgress = (ProgressBar) findViewById(com.alibaba.wireless.R.id.aliwx_search_progress);

		mSearchContactsLayout.setOnClickListener(this);
		mSearchListView = (ListView) findViewById(com.alibaba.wireless.R.id.aliwx_search_contacts_listview);
		mSearchAdapter = new TribeMemberSearchAdapter(this, mSearchContactList,mUserContext);
		mSearchListView.setAdapter(mSearchAdapter);
		
		if(Build.VERSION.SDK_INT >= 9){
			mSearchListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		mSearchListView.setOnScrollListener(this);
		mSearchListView.setOnItemClickListener(this);
		// Touching the results hides the keyboard. With an empty keyword the touch also closes
		// search and is consumed.
		mSearchListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyBoard();
				if (TextUtils.isEmpty(mSearchText.getText().toString())) {
					hideSearch();
					return true;
				}
				return false;
			}
		});
		// The filter writes its matches into mSearchContactList, the same list the search adapter
		// shows.
		mFilter = new SearchFilter(mSearchContactList);
	}

	/**
	 * The letter index is shown again only after a 100 ms delay, while the list redraws right
	 * away.
	 */
	private void hideSearch() {
		mSearchContactsLayout.setVisibility(View.GONE);
		mSearchLayout.setVisibility(View.VISIBLE);
		hideKeyBoard();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mLetterView.setVisibility(View.VISIBLE);
			}
		}, 100);
		mFriendsAdapter.notifyDataSetChanged();
	}

	private ListView mSearchListView;
	private SearchFilter mFilter;
	private Runnable mSearchRetry = new Runnable() {
		@Override
		public void run() {
			searchFriends();
		}
	};

	/**
	 * Searching needs the filter data from GenerateShortNameForFilterAsyncTask. Until it is ready,
	 * the search is retried every 500 ms, and each retry replaces the one still pending.
	 */
	private void searchFriends() {
		if(mSearchText != null){
			if(mGeneratedShortNameForFilter){
				doSearching();
			}else{
				// 拼音尚未生成完，稍后重试
				mHandler.removeCallbacks(mSearchRetry);
				mHandler.postDelayed(mSearchRetry, 500);
			}
		}
	}
	
	private boolean mGeneratedShortNameForFilter = false;
	private GenerateShortNameForFilterAsyncTask currentDoingTask = null;
	/**
	 * Calls generatePureSpell on every row in the background. Then, on the UI thread, it refills
	 * mFilter with those rows using wxSearchComparator and marks the filter ready.
	 */
	class GenerateShortNameForFilterAsyncTask extends AsyncTask<List<ComparableContact>, String, List<ComparableContact>>{

		@Override
		protected void onPreExecute() {
			mGeneratedShortNameForFilter = false;
			super.onPreExecute();
		}
		
		@Override
		protected List<ComparableContact> doInBackground(List<ComparableContact>... contacts) {
			List<ComparableContact> localContactList = contacts[0];
			for (ComparableContact comparableContact : localContactList) {
				comparableContact.generatePureSpell();
			}
			return localContactList;
		}
		
		@Override
		protected void onPostExecute(List<ComparableContact> result) {
			mFilter.clear();
			mFilter.addSearchList(result, ComparatorUtils.wxSearchComparator);
			mGeneratedShortNameForFilter = true;
			super.onPostExecute(result);
		}
	}
	
	
	
	private void doSearching(){
		String keyword = mSearchText.getText().toString();
		// The listener runs when filtering completes, and only then refreshes the results and
		// hides the spinner.
		mFilter.filter(keyword, new Filter.FilterListener(){
			@Override
			public void onFilterComplete(int count) {
				mSearchAdapter.notifyDataSetChangedWithAsyncLoad();
				mSearchProgress.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Does nothing when no view has focus.
	 */
	private void showKeyBoard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, 0);
		}
	}
	
	/**
	 * Both contact callbacks reload only when they carry at least one entry.
	 */
	public void onNewContact( IYWContact[] newContacts) {
		if(newContacts!=null&&newContacts.length>0){
			initAlphaContactsWithNet();
		}
	}
	
	
	
	public void onDeleteContact( String[] newContacts) {
		if(newContacts!=null&&newContacts.length>0){
			initAlphaContactsWithNet();
		}
	}
	
	/**
	 * Rebuilds the index and refreshes only while the main list is visible.
	 */
	public void onChange(int type) {
		
		if(mPullToRefreshListView!=null&&mPullToRefreshListView.getVisibility()==View.VISIBLE){
			if(mFriendsAdapter!=null){
				mFriendsAdapter.updateIndexer();
				mFriendsAdapter.notifyDataSetChangedWithAsyncLoad();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ignores key repeats. It first closes an open search, and otherwise cancels the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(mSearchContactsLayout!=null&&mSearchContactsLayout.getVisibility()==View.VISIBLE){
				hideSearch();
				return true;
			}
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (null != outState)
			outState.putBoolean("onSaveInstanceState", false);
		
	}
	
	/**
	 * Read on each row click, so a change applies from the next tap.
	 */
	public void setMultiSelectEnable(boolean multiSelectEnable) {
		this.multiSelectEnable = multiSelectEnable;
	}

	public boolean isMultiSelectEnable() {
		return multiSelectEnable;
	}
	
	/**
	 * Fetches from the server only when the marker saved under the login user's long id followed
	 * by tribeId differs from contactServiceObjStr. It then stores the current service's string
	 * under that key.
	 */
	private void initAlphaContactsWithNet() {
		mUserContext.getIMCore().getTribeService();
		// 保存的标记与当前联系人服务不一致时，从服务器拉取群成员
		if(!TextUtils.equals(IMPrefsTools.getStringPrefs(this, mUserContext.getLongUserId() + tribeId), contactServiceObjStr)){
			getRemoteFromServer();
			if(contactService == null) {
				contactService = getIMKit().getIMCore()
						.getContactService();
				contactServiceObjStr = contactService.toString();
			}
			if(contactService != null){
				IMPrefsTools.setStringPrefs(this,
						mUserContext.getLongUserId() + tribeId, contactService.toString());
			}
		}
	}
	
	private static final int FROM_DB = 0;
	private static final int FROM_NET = 1;
	private static final int FROM_MEM = 2;
	
	private String contactServiceObjStr;
	private IYWContactService contactService;
	/**
	 * 从本地加载部落所有联系人
	 */
	private void initAlphaContacts() {
		// Loads members from the local tribe service and shows them. A null list or an error falls
		// back to the server, and a marker mismatch triggers a server fetch after the local rows
		// are shown.
		IWxCallback dbCb = new  IWxCallback() {
			private List<ComparableContact> contactList = new ArrayList<ComparableContact>();
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object ... member) {
				ArrayList<YWTribeMember> list = (ArrayList<YWTribeMember>) member[0];
				if(list == null){
					getRemoteFromServer();
					return ;
				}
				onGetMembersSuccess(list, FROM_DB);
				String longUserId = IMPrefsTools.getStringPrefs(SelectTribeMemberActivity.this, 
						mUserContext.getLongUserId()+""+tribeId);
				if(!TextUtils.equals(longUserId, contactServiceObjStr)){//第一次加入群进入群成员界面的时候，直接从服务器拉取
					getRemoteFromServer();
					if(contactService == null) {
						contactService = getIMKit().getIMCore()
								.getContactService();
						contactServiceObjStr = contactService.toString();
					}
					if(contactService != null){
						IMPrefsTools.setStringPrefs(SelectTribeMemberActivity.this,
								mUserContext.getLongUserId()+""+tribeId, contactService.toString());
					}
				}
			}			  

			@Override
			public void onProgress(int i) {
			}

			@Override
			public void onError(int code, String info) {
				WxLog.d(TAG+"@tribe","getLocalMembers FAIL! TRIBEID = "+tribeId);
				getRemoteFromServer();
			}
		};
		
		mUserContext.getIMCore()
		.getTribeService().getMembers(dbCb, tribeId);
	}
	
	/**
	 * 预加载群成员头像昵称信息
	 */
	private void doPreloadContactProfiles(List<YWTribeMember> list) {
		// Requests profiles for at most the first 100 members, e.g. 250 members request 100. A
		// null list or a missing service requests nothing.
		if(list != null){
			int length = list.size();
			int maxSize = 100;
			if(length > maxSize){
				length = maxSize;
			}
			ArrayList<IYWContact> contacts = new ArrayList<IYWContact>();
			for(int i = 0; i < length; i++){
				YWTribeMember wxContact = list.get(i);
				IYWContact contact = YWContactFactory.createAPPContact(wxContact.getUserId(), wxContact.getAppKey());
				contacts.add(contact);
			}
			if(contactService != null){
				contactService.getCrossContactProfileInfos(contacts);
			}
		}
	}
	
	
	/**
	 * Server failures are only logged, and the list keeps what it already shows.
	 */
	public void getRemoteFromServer() {
		IWxCallback remoteCb = new  IWxCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object ... member) {
				ArrayList<YWTribeMember> list = (ArrayList<YWTribeMember>) member[0];
				onGetMembersSuccess(list, FROM_NET);
			}			  

			@Override
			public void onProgress(int i) {
			}

			@Override
			public void onError(int code, String info) {
				WxLog.d(TAG+"@tribe","getMembersFromServer FAIL! TRIBEID = "+tribeId);
			}
		};
		mUserContext.getIMCore().getTribeService().getMembersFromServer(remoteCb, tribeId);
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void initSelectionGallery(){
		// Each view is looked up once. The placeholder is added through post, so it is inserted
		// after the current layout work. scrollView must be set before setGallerySelection, which
		// uses it.
		if(switchLayout == null){
			switchLayout = findViewById(com.alibaba.wireless.R.id.aliwx_switcherLayout);
		}
		switchLayout.setVisibility(View.VISIBLE);
		if(gallery == null){
			gallery = (LinearLayout) findViewById(com.alibaba.wireless.R.id.aliwx_gallery);
			gallery.post(new Runnable() {
				@Override
				public void run() {
					addEmptyViewtoGallery();
				}
			});
			
			
		}
		if(scrollView == null){
			scrollView = (HorizontalScrollView) findViewById(com.alibaba.wireless.R.id.aliwx_scrollView);
			scrollView.setSmoothScrollingEnabled(true);
			
			if(Build.VERSION.SDK_INT > 8){
				scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}
		setGallerySelection();
	}
	
	/**
	 * 向gallery中加入空头像
	 * */
	private void addEmptyViewtoGallery() {
		// The empty head is the trailing child that new avatars are inserted before. The scroll is
		// posted so that gallery.getWidth() already includes it.
		if(gallery != null){
			int headIcon_size = getResources().getDimensionPixelSize(com.alibaba.wireless.R.dimen.aliwx_common_head_size);
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
					headIcon_size, headIcon_size);
			ImageView headImageView = (ImageView) inflater.inflate(R.layout.aliwx_empty_head_imageview, null);
			gallery.addView(headImageView,para);
			if(scrollView != null){
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.smoothScrollTo(gallery.getWidth(), 0);
					}
				});
			}
		}
	}

	// 设置gallery显示效果
	private void setGallerySelection() {
			// A non-empty selection hides @all, shows the count and enables confirm. Confirm is
			// colored blue with the default title; with a custom title it takes the custom confirm
			// color if non-zero, or else the theme color, and the same color is applied to the
			// oval background drawable.
			int number = getSelectSize();
			if (number != 0) {
				if(mAtAllText!=null&&mAtAllText.getVisibility()==View.VISIBLE){
					mAtAllText.setVisibility(View.GONE);
				}
				scrollView.setVisibility(View.VISIBLE);
				
				if(mAtMemberCount.getVisibility()!=View.VISIBLE){
					mAtMemberCount.setVisibility(View.VISIBLE);
				}
				
				mAtSureText.setEnabled(true);
				if(customTitleView == null){
					mAtSureText.setTextColor(getResources().getColor(com.alibaba.wireless.R.color.aliwx_color_blue));
				}else{
					if(getCustomAtOkButtonColor(this) !=0){
						mAtSureText.setTextColor(getCustomAtOkButtonColor(this));
						
						GradientDrawable drawable1 = (GradientDrawable) getResources().getDrawable(R.drawable.aliwx_common_blue_oval_bg);
						if(drawable1 != null){
							drawable1.setColor(getCustomAtOkButtonColor(this));
						}
					}else{
						mAtSureText.setTextColor(themeColor);
						
						GradientDrawable drawable1 = (GradientDrawable) getResources().getDrawable(R.drawable.aliwx_common_blue_oval_bg);
						if(drawable1 != null){
							drawable1.setColor(themeColor);
						}
					}
				}
				
				mAtMemberCount.setText(String.valueOf(number));
				switchLayout.setVisibility(View.VISIBLE);
			} else {
				// With nothing selected, @all replaces the avatar strip only for users with @all
				// rights.
				if(hasAtAllRight){
					mAtAllText.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
				} else {
					scrollView.setVisibility(View.VISIBLE);
				}
				mAtSureText.setEnabled(false);


				if(mAtMemberCount.getVisibility()==View.VISIBLE){
					mAtMemberCount.setVisibility(View.GONE);
				}
				mAtSureText.setTextColor(getResources().getColor(com.alibaba.wireless.R.color.aliwx_color_gray_02));
				
				switchLayout.setVisibility(View.VISIBLE);
			}
	}

	/**
	 * Inserts the avatar before the last child when that child has no tag, and appends it
	 * otherwise. The image loads through ContactHeadParser and is grayed when the contact is
	 * offline.
	 */
	private void addContactViewToGallery(final ComparableContact user) {
		gallery.setVisibility(View.VISIBLE);
		int headIcon_size = getResources().getDimensionPixelSize(com.alibaba.wireless.R.dimen.aliwx_common_head_size);
		int unit_margin = getResources().getDimensionPixelSize(com.alibaba.wireless.R.dimen.aliwx_column_up_unit_margin);
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
				headIcon_size, headIcon_size);
		para.setMargins(0, 0, unit_margin, 0);
		
		if(gallery != null){
			final WXNetworkImageView view = (WXNetworkImageView) inflater.inflate(R.layout.aliwx_circle_imageview, null);
			if(gallery.getChildAt(gallery.getChildCount()-1).getTag()==null){
				gallery.addView(view,gallery.getChildCount()-1, para);
			}else{
				gallery.addView(view, para);
			}
			
			mHelper.parse(user.getUserId(), user.getAppKey(), true, new ContactHeadParser.ContactHeadParserCallback() {
				@Override
				public void onSuccess(String imageUrl, boolean isOnline) {
					IMImageViewConfig imageViewConfig = new IMImageViewConfig(imageUrl);
					GrayRoundRectFeature.safeSetGayFeature(view, !isOnline);
					view.setImageUrl(imageViewConfig);
				}
				
				@Override
				public void onError(Bitmap defaultHeadBitmap) {
					view.setImageBitmap(defaultHeadBitmap);
				}
			});
			
			AdvScaleAnimation scalereAnimation = new AdvScaleAnimation();  
	        scalereAnimation.setDuration(1000);
	        view.startAnimation(scalereAnimation);
	        
	        // Stores the contact under this key so that the tap handler below can find which
	        // member to drop.
	        view.setTag(2130837810, user);
	        view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removing by tap takes the view out directly and drops the id from
					// mSelectIds. The stored indices of later avatars are shifted through
					// handlerContactPosition, as in the checkbox path.
					gallery.removeView(v);
					ComparableContact user = (ComparableContact) v.getTag(2130837810);
					handleUserInfo(user,false,false);
	                user.setIsChecked(false);
	                Integer removedPos = mSelectIds.remove(user.getLongUserId());
	                if (removedPos != null) {
	                	handlerContactPosition(removedPos);
	                }
					// Both lists are refreshed so that the unchecked row loses its check mark.
					refreshAdapter();
					setGallerySelection();
					scrollView.post(new Runnable() {
						@Override
						public void run() {
							if(scrollView != null){
								scrollView.smoothScrollTo(gallery.getWidth(), 0);
							}
						}
					});
				}
			});
			if(scrollView != null){
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.smoothScrollTo(gallery.getWidth(), 0);
					}
				});
			}
			
		}
	}

	/**
	 * Only the list that is currently visible is refreshed.
	 */
	private void refreshAdapter() {
		if(mSearchListView!=null&&mSearchListView.getVisibility()==View.VISIBLE){
			mSearchAdapter.notifyDataSetChangedWithAsyncLoad();
		}
		if(mListView!=null&&mListView.getVisibility()==View.VISIBLE){
			mFriendsAdapter.notifyDataSetChangedWithAsyncLoad();
		}
	}
	
	private int getSelectSize() {
		return mSelectIds.size();
	}
	
	/**
	 * Shifts every stored index above pos down by one. E.g. A at 0, B at 1, C at 2 with B removed
	 * at 1 leaves A at 0 and C at 1.
	 */
	private void handlerContactPosition(int pos){
		List<String> list = new ArrayList<String>();
		for(Map.Entry<String, Integer> entry :mSelectIds.entrySet()){
			if(entry.getValue()>pos){//是否在它的后面
				list.add(entry.getKey());
			}
		}
		for(String key:list){
			int value = mSelectIds.get(key);
			mSelectIds.put(key, value-1);
		}
	}
	
	/**
	 * 从Gallery中移除一个头像
	 * 
	 * @param pos
	 *            要移除头像的位置
	 */
	private void removeFromGallery(final int pos) {
		// When another child follows the avatar, the avatar is hidden and the strip scrolled
		// first; e.g. gallery 600 px, scroll view 400, avatar 80, margin 8 scrolls to x 112. The
		// view itself is removed in a posted runnable, after the current message.
		if(gallery == null || pos < 0){
			return;
		}
		if (gallery.getChildCount() > pos+1) {
			gallery.getChildAt(pos).setVisibility(View.INVISIBLE);
			if(scrollView != null){
				int lastChildMarginRight = getResources().getDimensionPixelSize(com.alibaba.wireless.R.dimen.aliwx_common_half_safe_margin);
				scrollView.smoothScrollTo(
				gallery.getWidth()-scrollView.getWidth()-gallery.getChildAt(pos).getWidth()-lastChildMarginRight, 0);
			}
		} 
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(gallery != null){
					gallery.removeViewAt(pos);
				}
			}
		}, 0);
		
	}
	
	public class ListTopOnClickListener implements OnClickListener{
		@Override
		public void onClick(View view){
			mAtMembers.clear();
			Intent intent = new Intent();
			intent.putExtra("atAll", true);
			setResult(RESULT_OK,intent);
			finish();
		}
	}


}
