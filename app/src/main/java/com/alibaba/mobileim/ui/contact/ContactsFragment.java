/*
 * Shows the signed-in user's contacts as an alphabetically sorted list with a letter index, a
 * search overlay and pull-to-refresh. Every load goes through IOGetContacts: it reads the local
 * cache, or with a refresh it syncs from the network first, then onGetContactsSuccess and
 * initAlphaContacts build sorted ComparableContact rows. On the UI thread those rows replace
 * mComparableContacts, which the list adapter, the search filter, the online-status lookup map and
 * the click handlers all share. Contact-service listeners are registered in onResume and removed
 * in onPause, and any change they report triggers a reload from the cache. Tribe-invite and
 * send-card modes hide the title, search header and search overlay and turn on checkbox selection.
 */
package com.alibaba.mobileim.ui.contact;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAccountType;
import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.contact.IYWOnlineContact;
import com.alibaba.mobileim.contact.YWAppContactImpl;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.fundamental.widget.DummyHeadListView;
import com.alibaba.mobileim.fundamental.widget.LetterListView;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshBase;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshDummyHeadListView;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.presenter.contact.IContactProfileUpdateListener;
import com.alibaba.mobileim.kit.contact.IYWContactsFragmentMgr;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.contact.IContactListListener;
import com.alibaba.mobileim.ui.contact.adapter.ContactsAdapter;
import com.alibaba.mobileim.ui.contact.adapter.SearchAdapter;
import com.alibaba.mobileim.ui.contact.component.ComparableContact;
import com.alibaba.mobileim.ui.contact.util.ComparatorUtils;
import com.alibaba.mobileim.ui.uicommon.SearchFilter;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileimexternal.ui.aop.aspectfragment.AspectContactsFragment;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract base; subclasses must supply getAccountType. The fragment itself is the click, scroll,
 * item-click and long-click listener for both the main list and the search result list, and it is
 * the contacts listener registered with the contact service, so each handler must first tell which
 * list or view raised the event.
 */
public abstract class ContactsFragment extends AspectContactsFragment
        implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, IYWContactsFragmentMgr, IContactListListener {

    private static final String TAG = "ContactsFragment";
    /**
     * Argument key; any non-empty string stored under it in the fragment arguments turns on
     * send-card mode in onCreate.
     */
    public final static String SEND_CARD = "sendCard";

    /**
     * Values for appType, set by judgeAppType: ISV contacts come from the contact service's sync
     * and cache, and TB contacts come from the core contact manager. ISV is also the mode both
     * adapters are built with.
     */
    private static final int ISV = 1;
    private static final int TB = 2;

    private String mUserId;
    /**
     * Both flags are reset and then set only from the fragment arguments in onCreate; either one
     * hides the title bar, search header and search overlay, and turns on checkboxes in the list
     * adapter.
     */
    private boolean mIsTribeOP;
    private boolean mIsSendCard;

    private LetterListView mLetterView;

    private ListView mSearchListView;

    /**
     * Lets only one online-status request run at a time; both the success and the error callback
     * clear it, so a request that never calls back would block later syncs.
     */
    private boolean syncingOnlineStauts = false;

    /**
     * Both managers are created by initStateManagers and must exist before initView, which calls
     * into them.
     */
    private SearcherStateManager mSearcherStateManager;

    private LetterIndexerStateManager mLetterIndexerStateManager;

    private final String APP_KEY_TEST = "4272";
    private BaseAdvice baseAdviceUI;
    private BaseAdvice baseAdviceOP;

    /**
     * Shared by SearchAdapter, which displays it, and SearchFilter, which fills it with matches;
     * search item clicks index straight into it by list position.
     */
    private List<ISearchable> mSearchContactList = new ArrayList<ISearchable>();

    static {
        ReportUtil.addClassCallTime(-2143899547);
        ReportUtil.addClassCallTime(54921071);
        ReportUtil.addClassCallTime(1038424275);
        ReportUtil.addClassCallTime(1480088762);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(730655153);
        ReportUtil.addClassCallTime(901460350);
    }

    /**
     * Builds the UI and operation advice objects for this fragment at construction, before any
     * lifecycle callback runs.
     */
    public ContactsFragment() {
        super();
        baseAdviceUI = AdviceObjectInitUtil.initAdvice(PointCutEnum.CONTACTS_UI_POINTCUT, this);
        baseAdviceOP = AdviceObjectInitUtil.initAdvice(PointCutEnum.CONTACTS_OP_POINTCUT, this);
    }

    /**
     * Must run before initView; init keeps that order.
     */
    public void initStateManagers() {
        mSearcherStateManager = new SearcherStateManager(this);
        mLetterIndexerStateManager = new LetterIndexerStateManager(this);
    }

    /**
     * Inner class, so it reads and writes the fragment's search fields directly; the stored
     * fragment is only used as the click, scroll and item listener it installs.
     */
    public class SearcherStateManager {
        private ContactsFragment context;

        public SearcherStateManager(ContactsFragment context) {
            this.context = context;
        }

        /**
         * Needs mView inflated and mSearchAdapter built, which init guarantees by calling
         * initAdapters before initView. In tribe-invite or send-card mode the overlay starts
         * hidden, and initChildListView also leaves out the header holding the search bar, so the
         * overlay cannot be opened.
         */
        private void initSearchListView() {
            mSearchText = (EditText) mView.findViewById(R.id.aliwx_search_key);
            mSearchText.addTextChangedListener(new SearchTextChangeWatcher());
            mCancelBtn = (Button) mView.findViewById(R.id.aliwx_cancel_search);
            mCancelBtn.setVisibility(View.VISIBLE);
            mCancelBtn.setOnClickListener(context);
            mSearchContactsLayout = mView.findViewById(R.id.aliwx_search_contacts_layout);
            mSearchContactsLayout.setOnClickListener(context);

            if (mIsTribeOP || mIsSendCard) {
                mSearchContactsLayout.setVisibility(View.GONE);
            }

            mSearchListView = (ListView) mView.findViewById(R.id.aliwx_search_contacts_listview);
            mSearchListView.setAdapter(mSearchAdapter);
            // OVER_SCROLL_NEVER and setOverScrollMode exist only from API level 9 on, hence the
            // version check.
            if (Build.VERSION.SDK_INT >= 9) {
                mSearchListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            mSearchListView.setOnScrollListener(context);
            mSearchListView.setOnItemClickListener(context);
            mSearchListView.setOnItemLongClickListener(context);

            // Any touch on the results hides the keyboard. With an empty query it also closes the
            // overlay and returns true, consuming the touch; with a query it returns false, so
            // scrolling and item clicks still reach the list.
            mSearchListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    hideKeyBoard();
                    if (TextUtils.isEmpty(mSearchText.getText().toString())) {
                        hideSearch();
                        return true;
                    }
                    return false;
                }
            });
        }

        /**
         * Closes the overlay and brings back the header search bar at once. The letter index only
         * becomes visible 100 ms later, through mHandler.
         */
        private void hideSearch() {
            mSearchContactsLayout.setVisibility(View.GONE);
            mSearchLayout.setVisibility(View.VISIBLE);
            hideKeyBoard();
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mLetterView.setVisibility(View.VISIBLE);
                }
            }, 100);
        }

        private class SearchTextChangeWatcher implements TextWatcher {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            /**
             * An empty query gives the overlay the half-transparent colour and a non-empty one the
             * opaque common background. The search runs after every edit, clearing included, so
             * the results always follow the current text.
             */
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    mSearchContactsLayout.setBackgroundColor(getResources().getColor(R.color.aliwx_halftransparent));
                } else {
                    mSearchContactsLayout.setBackgroundColor(getResources().getColor(R.color.aliwx_common_bg_color));
                }
                searchFriends();
            }

        }

        /**
         * Filters the shared search list with the current text. When the filter reports
         * completion, the adapter is refreshed and its avatars loaded; the match count it receives
         * is not used.
         */
        private void searchFriends() {
            if (mSearchText != null) {
                String keyWord = mSearchText.getText().toString();
                mFilter.filter(keyWord, new Filter.FilterListener() {

                    @Override
                    public void onFilterComplete(int count) {
                        mSearchAdapter.notifyDataSetChangedWithAsyncLoad();
                    }
                });
            }
        }

        /**
         * Works only if some view in the activity has focus; onClick calls requestFocus on the
         * search box just before, so the keyboard opens for it.
         */
        private void showKeyBoard() {
            View v = mContext.getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, 0);
            }
        }

        /**
         * Does nothing when no view holds focus, since the window token comes from the focused
         * view.
         */
        protected void hideKeyBoard() {
            View v = mContext.getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }

        /**
         * Tapping the header search bar scrolls the main list to the top with the first row
         * headBarHeight pixels above the edge, clears and focuses the query, and swaps the header
         * bar for the overlay. The letter index is set INVISIBLE rather than GONE, so it keeps its
         * layout space. The cancel button undoes this through hideSearch. Any other id is ignored.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.aliwx_search_layout) {
                mListView.setSelectionFromTop(0, -headBarHeight);
                mSearchContactsLayout.setVisibility(View.VISIBLE);
                mSearchText.setText("");
                mSearchText.requestFocus();
                mSearchContactsLayout.invalidate();
                mSearchAdapter.notifyDataSetChanged();

                mSearchLayout.setVisibility(View.GONE);
                mLetterView.setVisibility(View.INVISIBLE);

                showKeyBoard();
            } else if (id == R.id.aliwx_cancel_search) {
                hideSearch();
            }
        }
    }

    /**
     * Inner class, so it writes the fragment's mLetterView and mOverlay and reads its adapter and
     * list directly.
     */
    public class LetterIndexerStateManager {
        private ContactsFragment context;

        public LetterIndexerStateManager(ContactsFragment context) {
            this.context = context;
        }

        /**
         * Requires mView to be inflated, which init guarantees by running after onCreateView's
         * inflate.
         */
        private void initLetterView() {
            mLetterView = (LetterListView) mView.findViewById(R.id.aliwx_friends_letter);
            mLetterView.setVisibility(View.VISIBLE);
            mLetterView
                    .setOnTouchingLetterChangedListener(new LetterListViewListener());
            mOverlay = (TextView) mView.findViewById(R.id.aliwx_friends_overlay);
        }

        private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onTouchingLetterChanged(final String alpha) {
                if (mContactsAdapter != null) {
                    if (TextUtils.isEmpty(alpha)) {
                        mListView.setSelectionFromTop(0, headBarHeight);
                    } else {
                        int sectionPos = mContactsAdapter.getSectionForAlpha(alpha);
                        if (sectionPos >= 0) {
                            int position = mContactsAdapter
                                    .getPositionForSection(sectionPos);
                            if (position >= 0) {
                                mListView.setSelectionFromTop(position + mListView.getHeaderViewsCount(), headBarHeight);
                            }
                        }
                    }
                    // Removing before posting restarts the timers, so avatars load 200 ms after
                    // the last letter change and the overlay hides 1500 ms after it, even while
                    // the finger keeps sliding.
                    mHandler.removeCallbacks(mLoadAvatar);
                    mHandler.postDelayed(mLoadAvatar, 200);
                    if (TextUtils.isEmpty(alpha)) {
                        // An empty letter shows the search label in the overlay instead of a
                        // letter.
                        mOverlay.setText(R.string.aliwx_friend_search);
                    } else {
                        mOverlay.setText(alpha);
                    }
                    mOverlay.setVisibility(View.VISIBLE);
                    mHandler.removeCallbacks(mOverlayGone);
                    mHandler.postDelayed(mOverlayGone, 1500);
                }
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
                mContactsAdapter.loadAsyncTask();
            }

        };

    }

    /**
     * mContext is set here because onCreateView and the managers use it. A missing user id is only
     * logged and the screen still loads. Each flag turns on for any non-empty string under its
     * key; the values are cast to String, so a value of another type would throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        Bundle bundle = getArguments();
        mUserId = mUserContext.getShortUserId();

        if (TextUtils.isEmpty(mUserId)) {
            WxLog.i(TAG, "user not login");
        }

        mIsTribeOP = false;
        mIsSendCard = false;
        if (bundle != null) {
            String x = (String) bundle.get("tribe_op");
            if (!TextUtils.isEmpty(x)) {
                mIsTribeOP = true;
            }

            String y = (String) bundle.get(SEND_CARD);
            if (!TextUtils.isEmpty(y)) {
                mIsSendCard = true;
            }
        }
    }

    /**
     * The view is built once and then reused: on later calls it is detached from its old parent
     * and returned without running init again, so adapters, list contents and scroll state carry
     * over. Window animations are switched off only on the first creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            return mView;
        }
        mContext.getWindow().setWindowAnimations(0);

        mView = inflater.inflate(R.layout.aliwx_fragment_contacts, container, false);
        mProgress = mView.findViewById(R.id.progress);
        init();
        return mView;
    }

    /**
     * Listeners are added on every resume to match their removal in onPause. Online status is
     * synced only when that is enabled and rows already exist. In tribe-invite mode current tribe
     * members are fetched again so they can be removed from the list, and then the cache timestamp
     * is checked for changes missed while paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        addListeners();

        if (enableSyncContactOnlineStatus() && mComparableContacts.size() > 0) {
            syncContactsOnlineStatus();
        }

        if (mIsTribeOP) {
            initInviteTribeMemberList();
        }

        checkAndUpdateContacts();
        WxLog.i(TAG, "onResume");
    }

    /**
     * Time of the last load this fragment has accounted for; it starts at construction time and is
     * compared with the contact manager's change timestamp.
     */
    public long mLocalContactsChangeTimeStamp = System.currentTimeMillis();

    /**
     * Reloads from the cache only when the manager's timestamp is newer and the list is visible.
     * For example, with a local value of 1000 and a manager value of 1500, the local value becomes
     * 1500 and one reload runs; a later resume with the manager still at 1500 reloads nothing.
     * When the list is hidden the local value is left as it is, so the reload is tried again on
     * the next resume.
     */
    private void checkAndUpdateContacts() {
        long lastContactTimeStamp = mIMKit.getIMCore().getWXContactManager().getContactsChangeTimeStamp();
        if (mLocalContactsChangeTimeStamp < lastContactTimeStamp) {
            if (mPullToRefreshListView != null && mPullToRefreshListView.getVisibility() == View.VISIBLE) {
                if (IMChannel.DEBUG) {
                    WxLog.d(TAG + "@contact", TAG + " UpdateContacts !, mLocalContactsChangeTimeStamp < ContactsChangeTimeStamp");
                }
                mLocalContactsChangeTimeStamp = lastContactTimeStamp;
                IOGetContacts(false);
            }
        }
    }


    /**
     * Listeners are removed while paused, so contact changes made meanwhile are picked up by
     * checkAndUpdateContacts on resume. A non-zero "tribe_id" extra in the host activity's intent
     * is replaced with 0 and the intent is set back on the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        removeListeners();
        Intent localIntent = getActivity().getIntent();
        if (localIntent != null) {
            long tribeId = localIntent.getLongExtra("tribe_id", 0);
            if (tribeId != 0) {
                localIntent.putExtra("tribe_id", 0);
                getActivity().setIntent(localIntent);
            }
        }
        WxLog.i(TAG, "onPause");
    }

    /**
     * Cancels a pending debounced reindex, so a profile update that arrived just before stopping
     * does not start a reload afterwards.
     */
    @Override
    public void onStop() {
        super.onStop();
        WxThreadHandler.getInstance().getHandler().removeCallbacks(reindexRunnable);
    }

    /**
     * Order matters: appType must be known before any network load, the state managers and
     * adapters must exist before initView wires views to them, and the profile listener must exist
     * before onResume registers it. The first load reads the cache only.
     */
    protected void init() {
        judgeAppType();
        initStateManagers();
        initAdapters();
        initView();
        initContactProfileUpdateListener();
        IOGetContacts(false);
    }

    /**
     * Registers this fragment for contact additions, deletions and changes, and the profile
     * listener for profile updates; both are skipped when no contact service is available.
     */
    private void addListeners() {
        IYWContactService contactService = getContactService();
        if (contactService != null) {
            contactService.registerContactsListener(this);
            contactService.addProfileUpdateListener(mContactProfileUpdateListener);
        }
    }

    private void removeListeners() {
        IYWContactService contactService = getContactService();
        if (contactService != null) {
            contactService.unRegisterContactsListener(this);
            contactService.removeProfileUpdateListener(mContactProfileUpdateListener);
        }
    }

    /**
     * Preloads profiles for at most the first 100 contacts, in the order received rather than
     * sorted: with 250 contacts only indexes 0 to 99 are requested.
     */
    private void doPreloadContactProfiles(List<ContactImpl> contacts) {
        int size = Math.min(contacts.size(), 100);
        List<IYWContact> needPreload = new ArrayList<IYWContact>();
        for (int i = 0; i < size; i++) {
            ContactImpl contact = contacts.get(i);
            needPreload.add(contact);
        }
        IYWContactService contactService = getContactService();
        if (contactService != null) {
            contactService.getCrossContactProfileInfos(needPreload);
        }
    }

    /**
     * User ids of the latest load, rebuilt on each one; profile updates for users outside it are
     * ignored.
     */
    private Set<String> mContactUserIdSet = new HashSet<String>();
    private IContactProfileUpdateListener mContactProfileUpdateListener;

    /**
     * Each matching update cancels and reposts the reindex 500 ms ahead, so a burst of updates
     * within 500 ms of each other leads to a single reload. Updates are ignored until both
     * adapters exist.
     */
    private void initContactProfileUpdateListener() {
        mContactProfileUpdateListener = new IContactProfileUpdateListener() {

            @Override
            public void onProfileUpdate(String userId, String appKey) {
                if (mContactUserIdSet.contains(userId) && mContactsAdapter != null && mSearchAdapter != null) {
                    WxThreadHandler.getInstance().getHandler().removeCallbacks(reindexRunnable);
                    WxThreadHandler.getInstance().getHandler().postDelayed(reindexRunnable, 500);
                }
            }
        };
    }

    /**
     * Runs on WxThreadHandler's handler for the debounce, then posts the cache reload and sort to
     * the UI thread.
     */
    private Runnable reindexRunnable = new Runnable() {
        // Reload from the cache only, with no network sync.
        public void run() {
            mHandler.post(new Runnable() {
                public void run() {
                    IOGetContacts(false);
                }
            });
        }
    };

    /**
     * Order matters: the child list needs the pull-to-refresh view and creates the header search
     * bar that the search manager later toggles, and the letter view is wired last.
     */
    private void initView() {
        initTitle();
        initPullToRefreshListView();
        initChildListView();
        mSearcherStateManager.initSearchListView();
        mLetterIndexerStateManager.initLetterView();
    }

    /**
     * Sends the whole sorted list to the contact service and maps each returned online status back
     * to its row through mComparableContactsMap; returned contacts with no row are skipped. A null
     * result map changes no rows and refreshes nothing, but the in-flight flag is still cleared.
     */
    private void syncContactsOnlineStatus() {
        if (!syncingOnlineStauts) {
            IYWContactService contactService = getContactService();
            syncingOnlineStauts = true;
            contactService.syncCrossContactsOnlineStatus((List) mComparableContacts, new IWxCallback() {

                @Override
                public void onSuccess(Object... result) {
                    @SuppressWarnings({"unchecked"})
                    Map<YWAppContactImpl, IYWOnlineContact> map = (Map<YWAppContactImpl, IYWOnlineContact>) result[0];
                    if (map != null) {
                        Set<Map.Entry<YWAppContactImpl, IYWOnlineContact>> entrySet = map.entrySet();
                        for (Map.Entry<YWAppContactImpl, IYWOnlineContact> entry : entrySet) {
                            IYWOnlineContact onlineContact = entry.getValue();
                            YWAppContactImpl appContact = entry.getKey();
                            IYWContact Icontact = getContactFromMap(appContact);
                            if (Icontact != null && Icontact instanceof ComparableContact) {
                                ComparableContact contact = (ComparableContact) Icontact;
                                contact.setOnlineStatus(onlineContact.getOnlineStatus());
                            }
                        }
                        // Both adapters are refreshed once, after all statuses are applied, rather
                        // than once for each contact.
                        mContactsAdapter.notifyDataSetChangedWithAsyncLoad();
                        mSearchAdapter.notifyDataSetChangedWithAsyncLoad();
                    }
                    syncingOnlineStauts = false;
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onError(int errCode, String description) {
                    // Adapters are refreshed on failure too, and the flag is cleared so a later
                    // resume can try again.
                    mContactsAdapter.notifyDataSetChangedWithAsyncLoad();
                    mSearchAdapter.notifyDataSetChangedWithAsyncLoad();
                    syncingOnlineStauts = false;
                }
            });
        }
    }

    private IYWContactService getContactService() {
        return mIMKit.getContactService();
    }

    /**
     * Account type supplied by each concrete subclass.
     */
    public abstract YWAccountType getAccountType();


    private ContactsAdapter mContactsAdapter;
    private SearchAdapter mSearchAdapter;

    private DummyHeadListView mListView;
    /**
     * Largest number of visible rows seen on either list; passed to the contacts adapter on every
     * scroll.
     */
    private int mMaxVisibleCount;
    private View mHeadView;
    private RelativeLayout mListTop;
    private RelativeLayout mDummyListTop;
    private TextView mOverlay;
    /**
     * 45 dp in pixels, set in initChildListView; used as the offset for the initial scroll, search
     * opening and letter jumps.
     */
    private int headBarHeight;

    private Handler mHandler = new Handler();
    private View mSearchContactsLayout;
    private Button mCancelBtn;
    private EditText mSearchText;

    /**
     * Checkbox mode: the adapter handles the click for the given row view.
     */
    public void handleOnUserClick(View view, ComparableContact user) {
        mContactsAdapter.onItemClick(view, user);
    }

    /**
     * Normal mode: hands the contact to onListItemClick; the boolean it returns has no effect
     * here.
     */
    public void handleOnUserClick(ComparableContact user) {
        if (onListItemClick(user)) {
        }
    }

    /**
     * Hands the contact to onListItemLongClick; the boolean it returns has no effect here.
     */
    public void handleOnUserLongClick(ComparableContact user) {
        if (onListItemLongClick(user)) {
        }
    }

    private float density;

    /**
     * headBarHeight is density times 45, truncated: at density 2.75 that is 123.75, stored as 123.
     * The header holding the search bar is added only in normal mode, so header counts are 1 in
     * normal mode and 0 otherwise. The list opens with its first row offset headBarHeight pixels
     * above the top edge.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initChildListView() {
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        if (Build.VERSION.SDK_INT >= 9) {
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        final DisplayMetrics metrics = new DisplayMetrics();
        density = getResources().getDisplayMetrics().density;
        headBarHeight = (int) (density * 45);

        mHeadView = mContext.getLayoutInflater().inflate(
                R.layout.aliwx_contacts_header_layout, null);
        mSearchLayout = mHeadView.findViewById(R.id.aliwx_search_layout);
        mSearchLayout.setOnClickListener(this);

        mListTop = (RelativeLayout) mHeadView.findViewById(R.id.aliwx_list_top);
        mDummyListTop = (RelativeLayout) mView
                .findViewById(R.id.aliwx_dummy_list_top);

        mListTop.setVisibility(View.GONE);
        mDummyListTop.setVisibility(View.GONE);

        if (!mIsTribeOP && !mIsSendCard) {
            mListView.addHeaderView(mHeadView);
        }

        mListView.setOnScrollListener(this);
        mListView.setAdapter(mContactsAdapter);
        mListView.setSelectionFromTop(0, -headBarHeight);
    }

    private View mSearchLayout;
    private View mProgress;
    private SearchFilter mFilter;
    private Activity mContext;
    private View mView;
    /**
     * Raw contacts from the latest load in source order; initAlphaContacts builds the sorted rows
     * from it.
     */
    private List<ContactImpl> mContacts = new ArrayList<ContactImpl>();

    /**
     * Plain IYWContact value used between loading and sorting. Fields start as empty strings, but
     * the constructor overwrites them with whatever it is given, null included; the online status
     * starts at 0.
     */
    public static class ContactImpl implements IYWContact {
        private String userid = "";
        private String appKey = "";
        private String avatarPath = "";
        private String showName = "";
        private int status = 0;

        static {
            ReportUtil.addClassCallTime(-2010114943);
            ReportUtil.addClassCallTime(-1363441680);
        }

        public ContactImpl(String showName, String userId, String avatarUrl, String remarkName, String appKey) {
            this.showName = showName;

            this.userid = userId;
            this.avatarPath = avatarUrl;
            this.appKey = appKey;

        }

        public void setOnlineStatus(int status) {
            this.status = status;
        }


        @Override
        public String getUserId() {
            return userid;
        }

        @Override
        public String getAppKey() {
            return appKey;
        }

        @Override
        public String getAvatarPath() {
            return avatarPath;
        }

        @Override
        public String getShowName() {
            return showName;
        }


        public int getOnlineStatus() {
            return status;
        }
    }

    /**
     * Lookup from user id plus app key to a row, filled by addContactsToMap; online-status results
     * are resolved through it.
     */
    private Map<YWAppContactImpl, ComparableContact> mComparableContactsMap = new HashMap<YWAppContactImpl, ComparableContact>();

    private List<ComparableContact> mComparableContacts = new ArrayList<ComparableContact>();

    /**
     * Keys are built with YWContactFactory from each row's user id and app key, the same key type
     * that online-status results carry.
     */
    public void addContactsToMap() {
        for (ComparableContact contact : mComparableContacts) {
            YWAppContactImpl appContact = YWContactFactory.createAPPContactImpl(contact.getUserId(), contact.getAppKey());
            mComparableContactsMap.put(appContact, contact);
        }
    }

    public IYWContact getContactFromMap(YWAppContactImpl appContact) {
        return mComparableContactsMap.get(appContact);
    }

    /**
     * Both adapters wrap the fragment's own lists rather than copies, so changes to
     * mComparableContacts or mSearchContactList show after the next notify. The filter writes its
     * results into the same search list the search adapter shows.
     */
    public void initAdapters() {
        mContactsAdapter = new ContactsAdapter(mUserContext, mContext,
                mComparableContacts, ISV);
        if (mIsTribeOP || mIsSendCard) {
            mContactsAdapter.setShowCheckBox(true);
        }

        mSearchAdapter = new SearchAdapter(mContext, mSearchContactList,
                ISV, mUserContext);

        mFilter = new SearchFilter(mSearchContactList);
    }

    private PullToRefreshDummyHeadListView mPullToRefreshListView;

    /**
     * In tribe-invite mode a pull-down ends at once without loading anything, so the list there is
     * never re-synced from the network; otherwise a pull-down syncs from the network. Pull-up is
     * never used, since the mode allows only pull-down.
     */
    private void initPullToRefreshListView() {
        mPullToRefreshListView = (PullToRefreshDummyHeadListView) mView.findViewById(R.id.aliwx_listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mPullToRefreshListView.setShowIndicator(false);
        mPullToRefreshListView.setDisableScrollingWhileRefreshing(false);

        mPullToRefreshListView.setPullLabel(getString(R.string.aliwx_sync_contacts_title));
        mPullToRefreshListView.setRefreshingLabel(getString(R.string.aliwx_sync_contacts_progress));
        mPullToRefreshListView.setReleaseLabel(getString(R.string.aliwx_sync_contacts_cancel));
        mPullToRefreshListView.resetHeadLayout();
        mPullToRefreshListView.setEnabled(true);
        if (mIsTribeOP) {
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                @Override
                public void onPullDownToRefresh() {
                    mPullToRefreshListView.onRefreshComplete(false, false);
                }

                @Override
                public void onPullUpToRefresh() {

                }

            });
        } else {
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                @Override
                public void onPullDownToRefresh() {
                    IOGetContacts(true);
                }

                @Override
                public void onPullUpToRefresh() {
                }

            });
        }
    }

    /**
     * Replaces the raw list and the set of user ids, preloads profiles, and then builds the sorted
     * rows; update is passed through to decide whether the rows are written back to cache and
     * database.
     */
    public void onGetContactsSuccess(List<ContactImpl> contacts, boolean isOnRefrsh, boolean update) {
        mContacts.clear();
        mContacts.addAll(contacts);
        mContactUserIdSet.clear();
        for (ContactImpl contact : contacts) {
            mContactUserIdSet.add(contact.getUserId());
        }
        doPreloadContactProfiles(mContacts);
        initAlphaContacts(isOnRefrsh, update);
    }

    /**
     * Only ends the refresh animation; the rows shown remain the previous ones.
     */
    public void onGetContactsFail() {
        mPullToRefreshListView.onRefreshComplete(false, false);
    }

    /**
     * Each row takes the profile avatar only when the contact has none and the profile has one. An
     * empty show name falls back to the user id. When the contact's own show name equals its user
     * id, the profile's name replaces it: show name "alice01", id "alice01", profile name "Alice"
     * gives "Alice". A contact whose show name was empty is not replaced, because "" never equals
     * its id. Null contacts are skipped.
     */
    private void initAlphaContacts(final boolean isOnRefrsh, final boolean update) {
        final List<ComparableContact> list = new ArrayList<ComparableContact>();
        for (ContactImpl contact : mContacts) {
            if (null == contact)
                continue;
            // A null profile callback leaves profileContact null, so profile data is skipped.
            IYWContactProfileCallback profileCallback = getContactService().getContactProfileCallback();
            IYWContact profileContact = profileCallback != null ? profileCallback.onFetchContactInfo(contact.getUserId()) : null;
            ComparableContact comparableContact;

            if (TextUtils.isEmpty(contact.getAvatarPath()) && profileContact != null && !TextUtils.isEmpty(profileContact.getAvatarPath())) {
                comparableContact = new ComparableContact(contact.getShowName(), contact.getUserId(), profileContact.getAvatarPath(), contact.getAppKey());
            } else {
                comparableContact = new ComparableContact(contact.getShowName(), contact.getUserId(), contact.getAvatarPath(), contact.getAppKey());
            }

            if (TextUtils.isEmpty(contact.getShowName())) {
                comparableContact.setShowName(contact.getUserId());
            }

            if (profileCallback != null && profileContact != null) {
                if (contact.getUserId().equals(contact.getShowName())) {
                    String showName = profileContact.getShowName();
                    comparableContact.setShowName(showName);
                }
            }
            // The spelling must be generated before sorting and before the search filter is
            // rebuilt from these rows.
            comparableContact.generateSpell();
            list.add(comparableContact);
        }

        ComparableContact[] userArray = list
                .toArray(new ComparableContact[list.size()]);
        // Sorted with ComparableContact's natural ordering, which the adapter's letter sections
        // then follow.
        Arrays.sort(userArray);
        final List<ComparableContact> Contactlist = Arrays.asList(userArray);

        // All shared lists, the map, the filter and the adapters change together on the UI thread,
        // so views never read a half-updated list.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                if (Contactlist != null) {
                    mComparableContacts.clear();
                    mComparableContacts.addAll(Contactlist);
                }
                // Entries are added or replaced for the new rows before the online-status sync,
                // which resolves its results through this map.
                addContactsToMap();
                if (enableSyncContactOnlineStatus() && mComparableContacts.size()
                        > 0) {
                    syncContactsOnlineStatus();
                }
                // Every shown caller passes update as true, so each load also writes the rows back
                // to the cache and database.
                if (update) {
                    asynchronousSyncNetToDB(mComparableContacts);
                }
                mFilter.clear();
                mFilter.addSearchList(Contactlist,
                        ComparatorUtils.searchComparator);

                // The indexer is rebuilt before the notify so letter-to-position lookups match the
                // new order; the refresh flag is passed through to end the pull-to-refresh state.
                mContactsAdapter.updateIndexer();
                mContactsAdapter.notifyDataSetChangedWithAsyncLoad();
                mPullToRefreshListView.onRefreshComplete(isOnRefrsh, true);
            }
        });
    }

    /**
     * ISV: syncs from the server, then rebuilds from the cache inside the callback, or ends the
     * refresh on error. TB: reads the core contact manager at once. The return value is mContacts
     * as it stands when this method exits, so for ISV it holds the contacts loaded before this
     * sync.
     */
    public List<ContactImpl> netIOGetContacts(final boolean isOnRefresh) {
        if (appType == ISV) {
            getContactService().syncContacts(new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    List<IYWDBContact> sourceContacts = getContactService().getContactsFromCache();
                    List<ContactImpl> contacts = new ArrayList<ContactImpl>();
                    for (IYWDBContact sourceContact : sourceContacts) {
                        contacts.add(new ContactImpl(sourceContact.getShowName(), sourceContact.getUserId(), sourceContact.getAvatarPath(), "", sourceContact.getAppKey()));
                    }
                    onGetContactsSuccess(contacts, isOnRefresh, true);
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError(int code, String info) {
                    onGetContactsFail();
                }
            });
        } else if (appType == TB) {
            onGetContactsSuccess(getTBContacts(), isOnRefresh, true);
        }
        return mContacts;
    }

    /**
     * Writes the sorted rows to the contact cache and database; the result, success or failure, is
     * ignored.
     */
    public void asynchronousSyncNetToDB(List<ComparableContact> comparableContacts) {
        IWxCallback cbListener = new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {

            }

            @Override
            public void onError(int code, String info) {
            }

            @Override
            public void onProgress(int progress) {
            }
        };
        getContactService().asynchronousSyncContactsToCacheAndDB((List) comparableContacts, cbListener);
    }

    /**
     * Reads the contact service's cache on the calling thread and copies each entry into a
     * ContactImpl with an empty remark name.
     */
    public List<ContactImpl> cacheIOOrDBIOGetContacts() {
        List<IYWDBContact> sourceContacts = getContactService().getContactsFromCache();
        List<ContactImpl> contacts = new ArrayList<ContactImpl>();
        for (IYWDBContact sourceContact : sourceContacts) {
            contacts.add(new ContactImpl(sourceContact.getShowName(), sourceContact.getUserId(), sourceContact.getAvatarPath(), "", sourceContact.getAppKey()));
        }
        return contacts;
    }

    /**
     * The cache path finishes before this method returns; the network path completes later through
     * the sync callback.
     */
    public void IOGetContacts(final boolean isOnRefresh) {
        if (isOnRefresh) {//true是从网络拉取
            netIOGetContacts(isOnRefresh);
        } else {//false是从缓存中获取
            onGetContactsSuccess(cacheIOOrDBIOGetContacts(), isOnRefresh, true);
        }

    }

    private CoTitleBar coTitleBar;

    /**
     * A custom view from getCustomContactsFragmentTitle replaces all title bar contents; otherwise
     * the default title and an add-contact text action are used. In tribe-invite and send-card
     * modes the title bar and its shadow are hidden whichever branch ran.
     */
    private void initTitle() {
        coTitleBar = (CoTitleBar)mView.findViewById(R.id.cotitle);
        View customView = getCustomContactsFragmentTitle();
        if (customView != null && coTitleBar != null) {
            coTitleBar.setVisibility(View.VISIBLE);
            coTitleBar.removeAllViews();
            coTitleBar.addView(customView, customView.getLayoutParams());
        }
        else{
            coTitleBar.setTitle(getString(R.string.aliwx_contacts));
            TextAction newIMAction = new TextAction(getString(R.string.aliwx_add_contact));

            coTitleBar.addRightAction(newIMAction);
        }

        if (mIsTribeOP || mIsSendCard) {
            coTitleBar.setVisibility(View.GONE);
            View shadowView = mView.findViewById(R.id.title_bar_shadow_view);
            if (shadowView != null) {
                shadowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * All view clicks go to the search manager, which handles only the header search bar and the
     * cancel button. Taps on the overlay background match neither id, but because that view has a
     * click listener they still do not reach the views beneath it.
     */
    @Override
    public void onClick(View v) {
        mSearcherStateManager.onClick(v);
    }

    /**
     * Search positions index mSearchContactList directly, since that list has no header. Main-list
     * positions first subtract the header count: in normal mode, position 0 is the header and
     * gives -1, which is ignored, and position 3 gives row 2. In checkbox mode the adapter handles
     * the click; otherwise it goes to handleOnUserClick.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
                            long id) {
        if (adapter == mSearchListView) {
            if (position >= 0 && position < mSearchContactList.size()) {
                ISearchable searchContact = mSearchContactList.get(position);
                if (searchContact != null) {
                    if (searchContact instanceof ComparableContact) {
                        ComparableContact user = (ComparableContact) mSearchContactList
                                .get(position);
                        if (user != null) {
                            if (mContactsAdapter.getShowCheckBox()) {
                                handleOnUserClick(view, user);
                            } else {
                                handleOnUserClick(user);
                            }
                        }
                    }
                }
            }
        } else if (adapter == mListView) {
            final int pos = position - mListView.getHeaderViewsCount();
            if (pos < 0) {
                return;
            }
            int listSize = mComparableContacts == null ? 0 : mComparableContacts.size();
            if (mComparableContacts != null && pos < listSize && pos >= 0) {
                IYWContact searchContact = mComparableContacts.get(pos);
                if (searchContact != null) {
                    if (searchContact instanceof ComparableContact) {
                        ComparableContact user = mComparableContacts.get(pos);
                        if (user != null) {
                            if (mContactsAdapter.getShowCheckBox()) {
                                handleOnUserClick(view, user);
                            } else {
                                handleOnUserClick(user);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same position mapping as onItemClick. It always returns true, so every long press is
     * consumed, one on the header included.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view,
                                   int position, long id) {
        if (adapter == mSearchListView) {
            if (position >= 0 && position < mSearchContactList.size()) {
                ISearchable searchContact = mSearchContactList.get(position);
                if (searchContact != null) {
                    if (searchContact instanceof ComparableContact) {
                        ComparableContact user = (ComparableContact) mSearchContactList
                                .get(position);
                        if (user != null) {
                            handleOnUserLongClick(user);
                        }
                    }
                }
            }
        } else if (adapter == mListView) {
            final int pos = position - mListView.getHeaderViewsCount();
            if (pos < 0) {
                return true;
            }
            int listSize = mComparableContacts == null ? 0 : mComparableContacts.size();
            if (mComparableContacts != null && pos < listSize && pos >= 0) {
                IYWContact searchContact = mComparableContacts.get(pos);
                if (searchContact != null) {
                    if (searchContact instanceof ComparableContact) {
                        ComparableContact user = mComparableContacts.get(pos);
                        if (user != null) {
                            handleOnUserLongClick(user);
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Any non-empty batch of new contacts triggers a reload from the cache rather than inserting
     * rows one by one.
     */
    public void onNewContact(IYWContact[] contacts) {
        if (contacts != null && contacts.length > 0) {
            IOGetContacts(false);
        }
    }

    @Override
    public void onDeleteContact(String[] userIds) {
        if (userIds != null && userIds.length > 0) {
            IOGetContacts(false);
        }
    }

    @Override
    public void onChange(int changeType) {
        if (changeType == 0) {
            return;
        }
        if (mPullToRefreshListView != null && mPullToRefreshListView.getVisibility() == View.VISIBLE) {
            IOGetContacts(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (null != mContactsAdapter) {
                mContactsAdapter.loadAsyncTask();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        mMaxVisibleCount = visibleItemCount > mMaxVisibleCount ? visibleItemCount
                : mMaxVisibleCount;

        if (null != mContactsAdapter) {
            mContactsAdapter.setMaxVisibleCount(mMaxVisibleCount);
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onShow() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private int appType;

    /**
     * TB when the app key's prefix is non-empty and AccountUtils treats it as a group account;
     * anything else, an empty prefix included, is ISV.
     */
    public void judgeAppType() {
        String prefix = AccountInfoTools.getPrefix(mUserContext.getAppkey());
        if (!TextUtils.isEmpty(prefix) && AccountUtils.isAliGroupAccount(prefix)) {
            appType = TB;
        } else {
            appType = ISV;
        }
    }

    /**
     * Lid of each contact from the latest TB load, in the same order as the returned contacts.
     */
    private List<String> mTBContactUserids = new ArrayList<String>();

    /**
     * A null or empty result from the contact manager gives an empty list, and the lid list is
     * cleared either way.
     */
    private List<ContactImpl> getTBContacts() {
        List<ContactImpl> contacts = new ArrayList<ContactImpl>();
        List<Contact> TBContacts = mIMKit.getIMCore().getWXContactManager().getContacts(4096);
        mTBContactUserids.clear();
        if (TBContacts != null && TBContacts.size() > 0) {
            for (Contact contact : TBContacts) {
                contacts.add(new ContactImpl(contact.getShowName(), contact.getUserId(), contact.getAvatarPath(), "", contact.getAppKey()));
                mTBContactUserids.add(contact.getLid());
            }
        }
        return contacts;
    }


    /**
     * Adds the fragment to the child manager's container with id aliwx_fragment_contacts.
     * executePendingTransactions applies the commit at once rather than on a later loop pass. Only
     * with addInStack can the back stack pop it again.
     */
    public void addFragment(Fragment mTargetFragment, boolean addInStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (addInStack) {
            transaction.addToBackStack(null);
        }
        transaction.add(R.id.aliwx_fragment_contacts, mTargetFragment);
        transaction.commit();
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * With next, popping with a null name and POP_BACK_STACK_INCLUSIVE removes every child
     * back-stack entry; otherwise only the top entry is popped.
     */
    public void finish(boolean next) {
        if (next) {
            getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            getChildFragmentManager().popBackStack();
        }
    }

    public ContactsAdapter getContactsAdapter() {
        return mContactsAdapter;
    }

    /**
     * Removes contacts already in the tribe from the invite list, matching on both user id and app
     * key. The tribe id comes from the fragment arguments, which exist in tribe-invite mode
     * because that mode is only set from a non-null bundle. Errors and empty member lists change
     * nothing, and a later reload from the cache brings removed rows back until this runs again.
     */
    public void initInviteTribeMemberList() {
        Bundle bundle = getArguments();
        final long tribeId = bundle.getLong("tribe_id");
        IWxCallback iCallback4GetTribeMembers = new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                final List<YWTribeMember> members = (List<YWTribeMember>) result[0];
                if (members != null && members.size() > 0) {
                    final List<ComparableContact> deleteContacts = new ArrayList<ComparableContact>();

                    // Matching and removal are posted to the UI handler because the adapter is
                    // backed by mComparableContacts and the callback may arrive on another thread.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            for (YWTribeMember member : members) {
                                for (ComparableContact contact : mComparableContacts) {
                                    if (contact.getUserId().equals(member.getUserId()) &&
                                            contact.getAppKey().equals(member.getAppKey())) {
                                        deleteContacts.add(contact);
                                    }
                                }
                            }
                            // Matches are collected first and removed afterwards, because removing
                            // from mComparableContacts while looping over it would throw
                            // ConcurrentModificationException.
                            for (ComparableContact contact : deleteContacts) {
                                mComparableContacts.remove(contact);
                            }
                            mContactsAdapter.notifyDataSetChangedWithAsyncLoad();
                        }
                    });

                }
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int code, String info) {

            }
        };
        mIMKit.getTribeService().getMembers(iCallback4GetTribeMembers, tribeId);
    }

    @Override
    public void onSyncContactsComplete() {

    }

    /**
     * Returns null until the adapters are built in onCreateView; afterwards it returns the
     * adapter's selection.
     */
    public List<IYWContact> getSelectedList() {
        return getContactsAdapter() != null ? getContactsAdapter().getSelectedList() : null;
    }

}
