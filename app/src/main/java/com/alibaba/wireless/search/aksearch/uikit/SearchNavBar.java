/*
 * A search results title bar that shows the current query as a horizontal strip of keyword chips,
 * and opens the search input page when the strip is tapped. init() chooses the layout: inside
 * MiniSearchSemiFloatActivity it builds a compact bar whose back, close and expand buttons post
 * window events keyed by a hash code from the activity intent; otherwise it builds the full bar
 * with back, map, camera and subscribe controls. initTitle() fills mKeywordsList from the intent,
 * and changeStyle() switches between dark and white icon sets. EventBus delivers subscribe-state
 * and panel-height events to the bar, so callers must call onMiniSearchNarClean() to unregister
 * it.
 */
package com.alibaba.wireless.search.aksearch.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.actwindow.winevent.WindowEventCenter;
import com.alibaba.wireless.actwindow.winevent.WindowHashBridgeEvent;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.SubscribeSearchManager;
import com.alibaba.wireless.search.aksearch.resultpage.event.SubscribeSearchViewEvent;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.search.minSearch.MiniSearchEvent;
import com.alibaba.wireless.search.minSearch.MiniSearchSemiFloatActivity;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.search.util.SPUtil;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView;
import com.taobao.application.common.ApmManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchNavBar extends RelativeLayout implements View.OnClickListener, OnExtendKeywordClickListener, MapTitleBarView.TitleBarViewLink {
    private ImageView btnSearchReturn;
    ImageView mMapImageView;
    protected MapTitleBarView mTitleView;
    protected RecyclerView mExtendKeyRv;
    protected ImageView mCameraIcon;
    /**
     * Query pieces in display order (main key, extend keywords, operation tag name). They are
     * joined by getFormattedKeyword() and passed to the adapter.
     */
    protected List<String> mKeywordsList = new ArrayList<>();
    protected ExtendKeywordAdapter mExtendKeywordAdapter;
    protected ConstraintLayout mSearchBg;
    /**
     * True means the light background with dark icons; it is passed to the adapter on each
     * refresh.
     */
    private boolean isLight = true;
    /**
     * -1 means no style has been applied yet, so the first updateMapLottieStyle() call always
     * passes its change check.
     */
    private int curStyle = -1;
    private final int WHITE_UIElEMENT_COLOR_STYLE = 1;
    private final int GRAY_UIElEMENT_COLOR_STYLE = 2;

    private SubscribeSearchManager mSubscribeSearchManager;
    private ConstraintLayout mSubscribeSearchContainer;
    private SafeLottieAnimationView mSubscribeLottie;
    private TextView mSubscribeTv;
    private ImageView mSubscribeUnclickIv;

    /**
     * Whether the mini panel is expanded. It is shared by the expand button and
     * onEvent(MiniSearchEvent) so that both flip the same state.
     */
    private boolean isFull = false;
    /**
     * Root of the mini layout; it stays null when the full bar is used.
     */
    private View minSearchBarContentView = null;

    public SearchNavBar(Context context) {
        super(context);
        init();
    }

    public SearchNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(MiniSearchEvent miniSearchEvent) {
        JSONObject jsonObject = new JSONObject();
        switch (miniSearchEvent.getValue()) {
            case "FULL":
                if (!isFull) {
                    isFull = true;
                    jsonObject.put("status", "full");
                    if (minSearchBarContentView != null) {
                        ((ImageView) minSearchBarContentView.findViewById(R.id.expand)).setImageResource(R.drawable.ak_min_search_unexpand);
                    }
                }
                break;
            case "NEAR_FULL":
                if (isFull) {
                    isFull = false;
                    jsonObject.put("status", "half");
                    if (minSearchBarContentView != null) {
                        ((ImageView) minSearchBarContentView.findViewById(R.id.expand)).setImageResource(R.drawable.ak_mini_search_expand);
                    }
                }
                break;
        }
        minSearchDialogEvent(getContentHashCode(), "StatusChange", jsonObject);
    }

    /**
     * 从外部清理eventbus
     */
    public void onMiniSearchNarClean() {
        // Guarded because init() registers only once and the method may be called more than once.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void minSearchDialogEvent(int contentHashCode, String event, JSONObject jsonObject) {
        // Events are tagged with the hash code so that the listener can match them to its own
        // popup content.
        WindowEventCenter.getInstance().getBus().post(WindowHashBridgeEvent.newEvent(contentHashCode, event, jsonObject));
    }

    private int getContentHashCode() {
        // Falls back to 0 when the extra is absent, and also when getActivity() returns null (the
        // exception is swallowed).
        int contentHashCode = 0;
        try {
            contentHashCode = getActivity().getIntent().getIntExtra("minSearchContentHashCode", 0);
        } catch (Exception e) {
        }
        return contentHashCode;
    }

    private void minSearchBarInit() {
        // Inflates straight into this view, so the returned view is this bar and findViewById
        // calls on it search the new children.
        minSearchBarContentView = inflate(getContext(), R.layout.ak_mini_search_bar_layout, this);
        // Back and close share one listener and both ask for the popup to be dismissed.
        View.OnClickListener onClickListener = v -> minSearchDialogEvent(getContentHashCode(), "PopupDismiss", new JSONObject());
        minSearchBarContentView.findViewById(R.id.back).setOnClickListener(onClickListener);
        minSearchBarContentView.findViewById(R.id.close).setOnClickListener(onClickListener);
        // Toggles the panel locally and flips isFull before posting, so a later NEAR_FULL/FULL
        // event sees the updated state and does not re-apply it.
        minSearchBarContentView.findViewById(R.id.expand).setOnClickListener(v -> {
            JSONObject jsonObject = new JSONObject();
            if (isFull) {
                jsonObject.put("status", "half");
                isFull = false;
                ((ImageView) v).setImageResource(R.drawable.ak_mini_search_expand);
            } else {
                jsonObject.put("status", "full");
                isFull = true;
                ((ImageView) v).setImageResource(R.drawable.ak_min_search_unexpand);
            }
            minSearchDialogEvent(getContentHashCode(), "StatusChange", jsonObject);
        });
    }

    protected void init() {
        // Registration must come before the subscribe views are created so that
        // SubscribeSearchViewEvent can reach them. The guard avoids a double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getActivity() instanceof MiniSearchSemiFloatActivity) {
            minSearchBarInit();
        } else {
            inflate(getContext(), R.layout.ak_search_bar_layout, this);
            // These full-bar fields stay null in mini mode, which is why later methods null-check
            // the manager, the container and the back button.
            mSubscribeSearchManager = new SubscribeSearchManager(getContext());
            mTitleView = (MapTitleBarView) findViewById(R.id.title_bar);
            mMapImageView = (ImageView) findViewById(R.id.map_guide_iv);
            mMapImageView.setOnClickListener(this);
            btnSearchReturn = (ImageView) mTitleView.findViewById(R.id.btn_search_return);
            btnSearchReturn.setOnClickListener(this);
            // Starts with the dark back icon to match the default isLight == true.
            btnSearchReturn.setImageResource(R.drawable.search_ak_title_black_back_icon);
            mTitleView.setLinkListener(this);
            mTitleView.setBackgroundColor(0);
            initSubscribeSearch();
            toggleSubscribeViewBasedOnUser();
        }
        // Runs for both layouts, so each layout must contain cl_search_bg, list_extend_key and
        // camera_icon or the calls below fail.
        mSearchBg = (ConstraintLayout) findViewById(R.id.cl_search_bg);
        mExtendKeyRv = (RecyclerView) findViewById(R.id.list_extend_key);
        mExtendKeyRv.setOnClickListener(this);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getContext());
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mExtendKeyRv.setLayoutManager(gridLayoutManager);
        mExtendKeyRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a 3dp gap after every chip.
                outRect.right = DisplayUtil.dipToPixel(3f);
            }
        });
        mExtendKeyRv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press on the strip itself opens the input page with the full joined query.
                // Returning true consumes the gesture, so the list does not scroll from it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    navToInput(getFormattedKeyword());
                    return true;
                }
                return false;
            }
        });

        mExtendKeywordAdapter = new ExtendKeywordAdapter(this);
        mExtendKeyRv.setAdapter(mExtendKeywordAdapter);
        mCameraIcon = (ImageView) findViewById(R.id.camera_icon);
        // The method returns true when the intent's hiddenPhoto value is "true", and in that case
        // the camera icon is hidden with no click listener.
        if (verifyCameraIconVisibility()) {
            mCameraIcon.setVisibility(View.GONE);
        } else {
            mCameraIcon.setVisibility(View.VISIBLE);
            mCameraIcon.setOnClickListener(this);
        }
    }

    private void initSubscribeSearch() {
        mSubscribeSearchContainer = (ConstraintLayout) findViewById(R.id.search_subscribe_container);
        mSubscribeTv = (TextView) findViewById(R.id.subscribe_search_text);
        mSubscribeLottie = (SafeLottieAnimationView) findViewById(R.id.subscribe_search_lottie);
        mSubscribeUnclickIv = (ImageView) findViewById(R.id.subscribe_unclick);
        // The Lottie view is made visible up front; the manager then drives its frames together
        // with the label.
        mSubscribeLottie.setVisibility(View.VISIBLE);

        mSubscribeSearchManager.setSubscribeViews(mSubscribeLottie, mSubscribeTv);

        mSubscribeSearchContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label text decides the action: one label subscribes to the current
                // joined keyword, the other unsubscribes. Any other text skips the call but is
                // still tracked.
                if (mSubscribeTv.getText().equals("订阅")) {
                    mSubscribeSearchManager.handleSubscription(true, getFormattedKeyword());
                } else if (mSubscribeTv.getText().equals("已订阅")) {
                    mSubscribeSearchManager.handleSubscription(false, getFormattedKeyword());
                }

                HashMap<String, String> expoParams = new HashMap<>();
                expoParams.put("status", mSubscribeTv.getText().toString());
                expoParams.put("keyword", getFormattedKeyword());
                DataTrack.getInstance().viewClick("", "subscribe_button_click", expoParams);
            }
        });

    }

    public boolean isShowSubscribeSearch() {
        if (mSubscribeSearchContainer == null) {
            return false;
        }
        // Returns false in mini mode, where the container is never looked up.
        return mSubscribeSearchContainer.getVisibility() == View.VISIBLE ? true : false;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SubscribeSearchViewEvent subscribeSearchViewEvent) {
        String status = subscribeSearchViewEvent.getStatus();
        String subscribeShow = subscribeSearchViewEvent.getSubscribeShow();
        // In mini mode the subscribe views do not exist, so the event is ignored.
        if (mSubscribeSearchContainer == null) {
            return;
        }

        // The literal-string isEmpty check is never true, so this branch depends only on
        // subscribeShow being "true".
        if (!TextUtils.isEmpty("subscribeShow") && TextUtils.equals(subscribeShow, "true")) {
            mMapImageView.setVisibility(View.GONE);
            // Saves a per-user flag that toggleSubscribeViewBasedOnUser() reads on the next
            // init(), so the button shows at once before any event arrives.
            SPUtil.INSTANCE.saveData(getContext(), LoginStorage.getInstance().getUserId(), "true");
            // Status "0" shows the button in its subscribed state, "1" shows it unsubscribed, and
            // "2" hides it behind a disabled placeholder icon. Any other status leaves the views
            // as they were.
            if (TextUtils.equals(status, "0")) {
                mSubscribeSearchContainer.setVisibility(View.VISIBLE);
                mSubscribeUnclickIv.setVisibility(View.GONE);
                mSubscribeSearchContainer.setEnabled(true);
                mSubscribeSearchContainer.setClickable(true);
                mSubscribeSearchManager.updateUIForSubscribedTv(true);
                mSubscribeSearchManager.updateUIForLottieWithoutAnimation(true);
            } else if (TextUtils.equals(status, "1")) {
                mSubscribeSearchContainer.setVisibility(View.VISIBLE);
                mSubscribeUnclickIv.setVisibility(View.GONE);
                mSubscribeSearchContainer.setEnabled(true);
                mSubscribeSearchContainer.setClickable(true);
                mSubscribeSearchManager.updateUIForSubscribedTv(false);
                mSubscribeSearchManager.updateUIForLottieWithoutAnimation(false);
            } else if (TextUtils.equals(status, "2")) {
                mSubscribeSearchContainer.setVisibility(View.GONE);
                mSubscribeUnclickIv.setVisibility(View.VISIBLE);
                mSubscribeSearchContainer.setEnabled(false);
                mSubscribeSearchContainer.setClickable(false);
            }
        } else {
            // When subscribe is not offered, the map icon comes back in its dark variant.
            mSubscribeSearchContainer.setVisibility(View.GONE);
            mSubscribeUnclickIv.setVisibility(View.GONE);
            playAnimation(GRAY_UIElEMENT_COLOR_STYLE);

        }

        HashMap<String, String> expoParams = new HashMap<>();
        // The exposure is sent for every event that reaches here, including when the button was
        // just hidden.
        expoParams.put("status", mSubscribeTv.getText().toString());
        expoParams.put("keyword", getFormattedKeyword());
        DataTrack.getInstance().viewExpose("", " subscribe_button_expose", 0, expoParams);

    }

    //根据用户登录情况判断是否显示订阅条
    private void toggleSubscribeViewBasedOnUser() {
        // No logged-in user means no saved flag can exist, so the map icon is shown instead of the
        // subscribe button.
        if (LoginStorage.getInstance().getUserId() == null) {
            mSubscribeSearchContainer.setVisibility(View.GONE);
            mSubscribeUnclickIv.setVisibility(View.GONE);
            playAnimation(GRAY_UIElEMENT_COLOR_STYLE);
        } else {
            // The flag is keyed by user id. Any non-empty saved value means this user was shown
            // the subscribe button before.
            String shouldGetGuess = (String) SPUtil.INSTANCE.getData(getContext(), LoginStorage.getInstance().getUserId(), "");
            if (!TextUtils.isEmpty(shouldGetGuess)) {
                mMapImageView.setVisibility(View.GONE);
                mSubscribeSearchContainer.setVisibility(View.VISIBLE);
                mSubscribeUnclickIv.setVisibility(View.GONE);
            } else {
                mSubscribeSearchContainer.setVisibility(View.GONE);
                mSubscribeUnclickIv.setVisibility(View.GONE);
                playAnimation(GRAY_UIElEMENT_COLOR_STYLE);
            }
        }
    }

    /**
     * Always makes the map icon visible. The parameter shadows the field of the same name, so the
     * field curStyle is not updated here.
     */
    private void playAnimation(int curStyle) {
        mMapImageView.setVisibility(View.VISIBLE);
        if (curStyle == WHITE_UIElEMENT_COLOR_STYLE) {
            mMapImageView.setImageResource(R.drawable.ns_nav_title_map_icon_white);
        } else if (curStyle == GRAY_UIElEMENT_COLOR_STYLE) {
            mMapImageView.setImageResource(R.drawable.ns_nav_title_map_icon_black);
        }
    }

    public void initTitle() {
        // Rebuilds the list from scratch. With a null activity the list stays empty and the chip
        // strip is not refreshed.
        mKeywordsList.clear();
        Activity activity = getActivity();
        if (activity != null) {
            String key = SearchIntentUtil.getKey(activity);
            // Empty values are skipped. For example, key "shoes" and operationTagsName "new" with
            // no extendKeywords give the list [shoes, new].
            if (!TextUtils.isEmpty(key)) {
                mKeywordsList.add(key);
            }
            String extendKeywords1 = SearchIntentUtil.getValueByIntent(activity.getIntent(), "extendKeywords");
            if (!TextUtils.isEmpty(extendKeywords1)) {
                mKeywordsList.add(extendKeywords1);
            }
            String operationTagsName = SearchIntentUtil.getValueByIntent(activity.getIntent(), "operationTagsName");
            if (!TextUtils.isEmpty(operationTagsName)) {
                mKeywordsList.add(operationTagsName);
            }
            updateSearchInputView();
        }
    }

    private boolean verifyCameraIconVisibility() {
        Activity activity = getActivity();
        String paramCamera = null;
        if (activity != null) {
            paramCamera = SearchIntentUtil.getValueByIntent(activity.getIntent(), "hiddenPhoto");
        }
        return "true".equals(paramCamera);
    }

    public void changeStyle(boolean isLight) {
        // Returns early until init() has built the background and adapter.
        if (mSearchBg == null || mExtendKeywordAdapter == null) {
            return;
        }
        this.isLight = isLight;
        // Light mode uses the dark (GRAY) icon variants, and dark mode uses the WHITE ones. The
        // subscribe manager receives the same style constant.
        if (isLight) {
            mSearchBg.setBackgroundResource(R.drawable.ak_search_bar_bg);
            updateSearchReturnButton(R.drawable.search_ak_title_black_back_icon);
            updateMapLottieStyle(GRAY_UIElEMENT_COLOR_STYLE);
            if (mSubscribeSearchManager != null) {
                mSubscribeSearchManager.updateSubscribeSearchView(GRAY_UIElEMENT_COLOR_STYLE);
            }
        } else {
            mSearchBg.setBackgroundResource(R.drawable.ak_search_bar_bg_white);
            updateSearchReturnButton(R.drawable.search_ak_title_white_back_icon);
            updateMapLottieStyle(WHITE_UIElEMENT_COLOR_STYLE);
            if (mSubscribeSearchManager != null) {
                mSubscribeSearchManager.updateSubscribeSearchView(WHITE_UIElEMENT_COLOR_STYLE);
            }
        }
        // The adapter re-renders the chips with the new style.
        mExtendKeywordAdapter.update(mKeywordsList, isLight);
    }


    private void updateSearchReturnButton(int resid) {
        if (btnSearchReturn == null) {
            return;
        }
        btnSearchReturn.setImageResource(resid);
    }

    private void updateMapLottieStyle(int emgine_style) {
        // The icon is only re-set when the style changes and the icon is visible, so a hidden map
        // icon is never turned back on here. curStyle is recorded in every case.
        if (curStyle != emgine_style) { //只有style变化时才重新设置地图图标
            if (mMapImageView != null && mMapImageView.getVisibility() == View.VISIBLE) {
                if (emgine_style == WHITE_UIElEMENT_COLOR_STYLE) {
                    mMapImageView.setVisibility(View.VISIBLE);
                    mMapImageView.setImageResource(R.drawable.ns_nav_title_map_icon_white);
                } else if (emgine_style == GRAY_UIElEMENT_COLOR_STYLE) {
                    mMapImageView.setVisibility(View.VISIBLE);
                    mMapImageView.setImageResource(R.drawable.ns_nav_title_map_icon_black);

                }

            }
        }
        curStyle = emgine_style;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_key) {
            // Uses only the main key from the intent, not the joined list.
            navToInput(SearchIntentUtil.getKey(getActivity()));

        } else if (i == R.id.camera_icon) {
            UTLog.pageButtonClick("search_pic_click");
            // The filter manager's current tab code chooses which of three photo search pages to
            // open.
            String tabCode = FilterManager.getInstance().getTabCode();
            if ("findFactoryTab".equals(tabCode)) {
                Navn.from(getContext()).to(Uri.parse("https://photosearch.market.example/factory/find/index.htm"));
            } else if ("findMellerelTab".equals(tabCode)) {
                Navn.from(getContext()).to(Uri.parse("https://photosearch.market.example/index.htm?tabType=2"));
            } else {
                Navn.from(getContext()).to(Uri.parse("https://photosearch.market.example/index.htm"));
            }

        } else if (i == R.id.map_guide_iv) {
            toMapSearchPage();

        } else if (i == R.id.btn_search_return) {
            HashMap<String, String> ut = new HashMap<>(1);
            DataTrack.getInstance().customEvent("", "amug_back", ut);
            // Records the back click before closing the activity.
            getActivity().finish();
        }
    }

    private void navToInput(String keyword) {
        Intent intent = new Intent();
        intent.putExtra("key", keyword);
        intent.putExtra("show_suggest", "true");
        // Without a current scene, only key and show_suggest are sent and no click is tracked.
        SearchResultScene sceneById = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
        if (sceneById != null) {
            intent.putExtra("verticalProductFlag", sceneById.getVerticalProductFlag());
            intent.putExtra("tabCode", sceneById.getTabCode());
            String passParams = sceneById.getPassParams();
            // The scene's passParams take priority; when they are empty, the value from the
            // activity's own intent is forwarded instead.
            if (TextUtils.isEmpty(passParams)) {
                passParams = getActivity().getIntent().getStringExtra("passParams");
            }
            intent.putExtra("passParams", passParams);
            DataTrack.getInstance().viewClick(PageUtil.getPageName(), "input_click", sceneById.getCommonUTArgs());
        }
        Navn.from(getActivity()).to(Uri.parse("http://search.m.market.example/input/index.htm"), intent);
    }

    protected Activity getActivity() {
        Context context = getContext();
        // PageContext wraps the real context, so it is unwrapped first to find an Activity.
        if (context instanceof PageContext) {
            context = ((PageContext) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            // Falls back to the top activity when the view's context is not an Activity, and
            // returns null when there is none.
            if (ApmManager.getTopActivity() != null) {
                return ApmManager.getTopActivity();
            }
        }
        return null;
    }

    @Override
    public void onClick(int i, String extendKeyword) {
        // Chip 0 reopens input. With a single chip it uses the intent key, and otherwise it uses
        // all chips joined. Any other chip closes the results page, after a tag click is tracked
        // when a scene exists.
        if (i == 0) {
            if (mKeywordsList.size() == 1) {
                navToInput(SearchIntentUtil.getKey(getActivity()));
            } else {
                navToInput(getFormattedKeyword());
            }
        } else {
            //add ut
            SearchResultScene sceneById = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
            if (sceneById != null) {
                DataTrack.getInstance().viewClick(PageUtil.getPageName(), "input_tag_click", sceneById.getCommonUTArgs());
            }
            getActivity().finish();
        }
    }

    protected void updateSearchInputView() {
        // Forces the strip visible and hands the adapter the current list and style.
        mExtendKeyRv.setVisibility(VISIBLE);
        mExtendKeywordAdapter.update(mKeywordsList, isLight);
    }

    @Override
    public String getFormattedKeyword() {
        // Joins the pieces with single spaces, so [shoes, red] gives "shoes red". A single piece
        // is returned as it is, and an empty list gives an empty string.
        if (mKeywordsList.size() > 1) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String keyword : mKeywordsList) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(" ");
                }
                stringBuilder.append(keyword);
            }
            return stringBuilder.toString();
        } else if (mKeywordsList.size() == 1) {
            return mKeywordsList.get(0);
        }
        return "";
    }

    public void toMapSearchPage() {
        // mTitleView is null in mini mode, so the map jump does nothing there.
        if (mTitleView != null) {
            mTitleView.toMapSearchResult();
        }
    }


}
