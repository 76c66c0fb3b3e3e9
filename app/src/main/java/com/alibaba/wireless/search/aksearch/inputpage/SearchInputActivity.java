/*
 * Runs the search input screen: a search box, a content fragment and a suggestion fragment for the
 * current search tab, plus three optional overlays (a feedback button, a recent-photo prompt and a
 * shop-scan bubble) inflated lazily from view stubs. On create or new intent it reads the intent,
 * builds the input view, requests the page tabs and fills the shared static scene manager, which
 * every later step reads for the current scene. Typing and search clicks post SearchEvent messages
 * on the global EventBus, and onEvent handles the replies tagged with this activity's hash code.
 * Lifecycle callbacks drive the keyboard, the recent-photo query and the overlay timers.
 */
package com.alibaba.wireless.search.aksearch.inputpage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import app.request.SearchSceneParams;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.component.list.CTListComponent;
import com.alibaba.wireless.divine_imagesearch.service.AutoDetectService;
import com.alibaba.wireless.divine_imagesearch.service.PltCamService;
import com.alibaba.wireless.divine_imagesearch.util.QContentResolver;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.newsearch.result.common.OnSearchInputListener;
import com.alibaba.wireless.newsearch.result.useraction.SearchUserActionFeature;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.photopicker.model.Image;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.search.aksearch.pelrito.component.SearchInputHistoryComponent;
import com.alibaba.wireless.search.aksearch.pelrito.component.SearchInputHotKeywordComponent;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.inputpage.model.BusinessTagModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.aksearch.inputpage.request.SearchInputRequestApi;
import com.alibaba.wireless.search.aksearch.inputpage.util.OnToShowSearchLastPhotoListener;
import com.alibaba.wireless.search.aksearch.inputpage.util.SearchInputLastPhotoConfig;
import com.alibaba.wireless.search.aksearch.inputpage.util.SearchLastPhotoUtils;
import com.alibaba.wireless.search.aksearch.inputpage.util.SoftKeyboardListener;
import com.alibaba.wireless.search.aksearch.inputpage.util.SpmUtil;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchInputView;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchInputViewComponent;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchShowFragment;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchSuggestFragment;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchSuggestListComponent;
import com.alibaba.wireless.search.aksearch.util.GlobalPlaceholderManager;
import com.alibaba.wireless.search.aksearch.util.Keyword;
import com.alibaba.wireless.search.aksearch.util.SearchShopObbeVioShow;
import com.alibaba.wireless.search.refactor.event.SearchEvent;
import com.alibaba.wireless.search.refactor.input.SearchInputPageData;
import com.alibaba.wireless.search.refactor.scene.AndroidSearchInputScene;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.feedback.FeedBackRouterResponseData;
import com.alibaba.wireless.search.v5search.SearchRequestConstants;
import com.alibaba.wireless.uikit.activity.ZTabActivity;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.globalSetting.LanguageUtils;
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own input listener, keyboard listener, click handler for the recent-photo layer and
 * recent-photo listener.
 */
public class SearchInputActivity extends ZTabActivity implements OnSearchInputListener, SoftKeyboardListener.OnSoftKeyBoardChangeListener, View.OnClickListener, OnToShowSearchLastPhotoListener {

    /**
     * Replaced by initIntent on every intent, so the default true is not kept past onCreate; false
     * makes both the opening and the closing transition instant.
     */
    private boolean mShowAnim = true;

    protected FrameLayout mContainerSearchInputView;
    protected FrameLayout mContainerSearchSuggestView;
    protected SearchInputView mSearchInputView;

    protected ViewStub mSearchFeedbackStub;
    protected ImageView mIvSearchFeedback;
    protected String mFeedbackLink = null;
    protected SoftKeyboardListener mSoftKeyboardListener;
    protected String mKeyword;
    private BusinessTagModel mTagModel;

    // 软键盘是否展开
    protected boolean mIsKeyboardShown = false;
    // 键盘高度
    protected int mKeyboardHeight = 0;

    // 最近拍照浮层
    private ViewStub lastPhotoStub;
    private RelativeLayout lastPhotoRl;
    private AlibabaImageView lastPhotoIv;

    // 是否是部分授权
    private boolean partRequestPermission = false;

    // 图片
    private Image lastPhotoImage;
    /**
     * Set each time a suggestion is requested; expoSuggest subtracts it from the current time to
     * report suggestion latency, and 0 means none was requested yet.
     */
    protected long mSuggestionStartTime;

    // 自动检测相关
    private AutoDetectService autoDetectService;

    /**
     * Posted 6000 ms after the recent-photo layer is shown, so the prompt hides itself;
     * hideLastPhoto cancels it when it hides the layer early.
     */
    private final Runnable hideLastPhotoCallback = new Runnable() {
        @Override
        public void run() {
            if (lastPhotoRl != null) {
                lastPhotoRl.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Posted 8000 ms after the shop-scan bubble is shown; onDestroy removes it from the shared
     * handler.
     */
    private final Runnable hideShopScanCallback = new Runnable() {
        @Override
        public void run() {
            if (shopObbeVioIv != null) {
                shopObbeVioIv.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Cleared when a tag keyword starts a search, and set to the model built by onSearchClick for
     * typed or hint searches.
     */
    private SearchModel mCurrentSearchModel;

    private ViewStub shopObbeVioStub;
    private ImageView shopObbeVioIv;
    private List<SearchSceneParams> searchInputSceneList = new ArrayList<>(); //当前请求的tab
    /**
     * Taken from the intent's "source" extra, stamped onto every tab when the scenes are rebuilt,
     * and used by recoverSource to restore the current scene's source on resume.
     */
    private String source;

    static {
        // Runs once when the class loads, so the component suppliers exist before initView calls
        // ComponentRegister.get("search_input_view").
        SearchConfig.init();
        ComponentRegister.register("search_input_view", new Supplier<RocUIComponent>() {

            @Override
            public RocUIComponent get() {
                return new SearchInputViewComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("SearchSuggestList", new Supplier<RocUIComponent>() {

            @Override
            public CTListComponent get() {
                return new SearchSuggestListComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("am_searchinput_recordList", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SearchInputHistoryComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("am_searchinput_hotRecordList", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SearchInputHotKeywordComponent(AppUtil.getApplication());
            }
        });
    }

    /**
     * Order matters: the scene manager is reset before initView so the tab request's callback
     * finds no current scene on a fresh launch and rebuilds the tabs, and the stub listeners are
     * attached before anything can inflate those stubs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window background.
        getWindow().setBackgroundDrawable(null);
        if (NotchUtils.hasNotch(this)) {
            NotchUtils.switchStatusBarToLight(this, Color.parseColor("#ffffff"));
        }
        mSoftKeyboardListener = new SoftKeyboardListener(this);
        mSoftKeyboardListener.setKeyBoardChangeListener(this);
        setContentView(R.layout.search_ak_layout_input_contianer);
        StaticSceneManager.getSearchInputSceneManager().reset();
        initIntent(getIntent());
        initView(getIntent());
        initFeedbackView();
        initLastPhotoView();
        initShopScanView();
        EventBus.getDefault().register(this);
    }

    /**
     * Reuses this instance for a new search request: the input view is kept (initView builds it
     * only when null) but the keyword, placeholder, tag and tabs are refreshed, and any stub whose
     * field was cleared is looked up again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initIntent(intent);
        initView(intent);
        initStubView();
    }

    /**
     * Reads the animation flag, the keyword and the business tag fields from the given intent; the
     * null check is made on getIntent(), not on the parameter.
     */
    protected void initIntent(Intent intent) {
        if (getIntent() == null) {
            return;
        }
        String showAnim = intent.getStringExtra("showAnim");
        // Only the text "true", in any case, turns animation on; a missing or empty extra gives
        // false, so the transition is overridden with no animation.
        mShowAnim = !TextUtils.isEmpty(showAnim) && "true".equalsIgnoreCase(showAnim);
        if (!mShowAnim) {
            overridePendingTransition(0, 0);
        }
        mKeyword = intent.getStringExtra("key");
        // The tag model bundles the "businessName", "nearby" and "mapTransparent" extras, any of
        // which may be null.
        mTagModel = new BusinessTagModel(intent.getStringExtra("businessName"), intent.getStringExtra("nearby"), intent.getStringExtra("mapTransparent"));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.getAttachBaseContext(newBase));
    }

    /**
     * Builds or updates the input view, starts the asynchronous tab request and recreates the
     * auto-detect service; a null intent skips all of it.
     */
    protected void initView(Intent intent) {
        if (intent == null) {
            return;
        }

        mContainerSearchInputView = findViewById(R.id.container_search_input);

        // The input view is created only once per activity; on later intents the same view only
        // gets new keyword, placeholder and tag values.
        if (mSearchInputView == null) {
            RocUIComponent rocUIComponent = ComponentRegister.get("search_input_view");
            rocUIComponent.mContext = this;
            if (rocUIComponent != null) {
                // The component's view is attached only if it is a SearchInputView; otherwise the
                // container is left untouched and the field stays null.
                if (rocUIComponent.getView() instanceof SearchInputView) {
                    mContainerSearchInputView.removeAllViews();
                    mSearchInputView = (SearchInputView) rocUIComponent.getView();
                    mContainerSearchInputView.addView(mSearchInputView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mSearchInputView.setOnSearchInputListener(this);
                }

            }
        }

        if (null != mSearchInputView) {
            if (null != mKeyword) {
                mSearchInputView.setInputKeyword(mKeyword);
            }
            mSearchInputView.setPlaceholder(intent);
            mSearchInputView.showKeyboard(true);
            mSearchInputView.setBusinessTag(mTagModel);
        }

        mContainerSearchSuggestView = findViewById(R.id.container_search_suggest);
        // Only an empty string hides suggestions here; a null keyword, meaning no "key" extra,
        // leaves the container as laid out.
        if ("".equals(mKeyword)) {
            showSuggest(false);
        }
        source = intent.getStringExtra("source");
        // The result arrives on an unspecified thread, so it is posted to the main handler before
        // touching views or fragments.
        SearchInputRequestApi.requestSearchInput(this, intent, new SearchInputRequestApi.RequestListener<SearchInputPageData>() {
            @Override
            public void onDataArrive(final SearchInputPageData pageData) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (pageData != null && pageData.getTabs() != null) {
                            // The tab at the selected position is the default scene for this page.
                            SearchSceneParams defaultScene = pageData.getTabs().get(pageData.getSelectedPosition());
                            SearchSceneParams currentScene = StaticSceneManager.getSearchInputSceneManager().getCurrentScene();
                            // If the current scene already matches the default by vertical product
                            // flag and image search URL, the tabs are kept and only suggestions
                            // are refreshed for the keyword; otherwise the manager is rebuilt from
                            // the response.
                            if (currentScene != null && currentScene.getVerticalProductFlag() != null && currentScene.getImageSearchUrl() != null && currentScene.getVerticalProductFlag().equals(defaultScene.getVerticalProductFlag())
                                    && currentScene.getImageSearchUrl().equals(defaultScene.getImageSearchUrl())) {
                                if (!TextUtils.isEmpty(mKeyword)) {
                                    onTextChange(mKeyword);
                                }
                            } else {
                                // Rebuilding clears the shared manager, stamps each tab with this
                                // page's source, selects the default tab, keeps a copy of the list
                                // for recoverSource and installs both fragments for that tab.
                                StaticSceneManager.getSearchInputSceneManager().reset();
                                for (SearchSceneParams scene : pageData.getTabs()) {
                                    scene.setSource(source);
                                    StaticSceneManager.getSearchInputSceneManager().addScene(scene);
                                }
                                StaticSceneManager.getSearchInputSceneManager().setCurrentScene(defaultScene);
                                searchInputSceneList = StaticSceneManager.getSearchInputSceneManager().getScenes();//保存当前请求tab
                                initSearchInputScene();
                            }

                        }
                    }
                });

            }
        });
        SearchLastPhotoUtils.getInstance().addToShowSearchLastPhotoListener(this);
        // 初始化自动监测相关逻辑
        if (autoDetectService != null) {
            autoDetectService.onDestroy();
        }
        autoDetectService = new AutoDetectService();

        autoDetectService.preCreateTask();

    }

    /**
     * The listener captures the bubble image view when the stub is inflated; handleShopObbeVio
     * also stores the view returned by inflate.
     */
    private void initShopScanView() {
        shopObbeVioStub = findViewById(R.id.search_shop_scan_guide_stub);
        if (shopObbeVioStub != null) {
            shopObbeVioStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    shopObbeVioIv = inflated.findViewById(R.id.iv_search_shop_scan_guide);
                }
            });
        }

    }

    /**
     * The listener runs inside ViewStub.inflate, before it returns, which is why showLastPhoto can
     * use lastPhotoIv right after inflating.
     */
    private void initLastPhotoView() {
        lastPhotoStub = findViewById(R.id.search_last_photo_stub);
        if (lastPhotoStub != null) {
            lastPhotoStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    lastPhotoRl = (RelativeLayout) inflated.findViewById(R.id.search_last_photo_rl);
                    lastPhotoIv = (AlibabaImageView) lastPhotoRl.findViewById(R.id.search_last_photo_iv);
                    lastPhotoRl.setOnClickListener(SearchInputActivity.this);
                }
            });
        }
    }

    /**
     * Inflation wires a click that opens the feedback link, adding the current input keyword when
     * there is one.
     */
    private void initFeedbackView() {
        mSearchFeedbackStub = (ViewStub) findViewById(R.id.stub_search_feedback);
        if (mSearchFeedbackStub != null) {
            mSearchFeedbackStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    mIvSearchFeedback = inflated.findViewById(R.id.iv_search_feedback);
                    mIvSearchFeedback.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(mFeedbackLink)) {
                                String inputKeyword = mSearchInputView.getInputKeyword();
                                if (!TextUtils.isEmpty(inputKeyword)) {
                                    // The keyword is appended with "&keywords=" and Uri.encode, so
                                    // "red shoe" becomes "&keywords=red%20shoe"; the link is
                                    // expected to already carry a query string.
                                    Navn.from(v.getContext()).to(Uri.parse(mFeedbackLink + "&keywords=" + Uri.encode(inputKeyword)));
                                } else {
                                    Navn.from(v.getContext()).to(Uri.parse(mFeedbackLink));
                                }


                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Each stub field is set to null once its stub is inflated, so only those that are null are
     * looked up again here.
     */
    private void initStubView() {
        if (this.mSearchFeedbackStub == null) {
            initFeedbackView();
        }

        if (this.lastPhotoStub == null) {
            initLastPhotoView();
        }

        if (shopObbeVioStub == null) {
            initShopScanView();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the recent-photo layer uses this handler; the click is tracked, then the photo
        // result page opens with the photo's local path as "imageUrl" and the original
        // "schemeParams" passed along.
        if (v.getId() == R.id.search_last_photo_rl) {
            //埋点
            HashMap<String, String> utMap = new HashMap<String, String>(1);
            utMap.put("object_type", "recent_pic");
            utMap.put("sub_object_type", "pic");
            utMap.put("sourceVC", "searchInput");
            DataTrack.getInstance().viewClick("", "amNewSearchRecentSavePhotoClick", utMap);

            Uri.Builder builder = Uri.parse("http://newphotosearchresult.market.example/index.htm").buildUpon();
            builder.appendQueryParameter("imageUrl", lastPhotoImage.mPath);
            Intent intent = new Intent();
            intent.putExtra("from", "recent_guide");
            intent.putExtra("schemeParams", getIntent().getSerializableExtra("schemeParams"));
            Navn.from(this).to(builder.build(), intent);
        }
    }

    /**
     * Both fragments follow whatever scene the shared manager currently holds.
     */
    private void initSearchInputScene() {
        setSearchShowFragment(StaticSceneManager.getSearchInputSceneManager().getCurrentScene());
        setSearchSuggestFragment(StaticSceneManager.getSearchInputSceneManager().getCurrentScene());
    }

    /**
     * Does nothing unless the scene has a content page URL, and in that case the feedback link,
     * the input view's scene and the shop-scan bubble are not refreshed either.
     */
    private void setSearchShowFragment(SearchSceneParams scene) {
        if (scene != null && !TextUtils.isEmpty(scene.getContentPageUrl())) {

            String type = scene.getVerticalProductFlag();
            // Flags of one character are not tracked; a flag such as "factory" becomes the event
            // "enterFactory".
            if (!TextUtils.isEmpty(type) && type.length() > 1) {

                String fistLetter = "" + type.charAt(0);
                fistLetter = fistLetter.toUpperCase();
                type = fistLetter + type.substring(1, type.length());

                DataTrack.getInstance().customEvent("enter" + type);

            }

            SearchShowFragment fragment = SearchShowFragment.newInstance(this, scene, getIntent().getExtras());
            // State loss is allowed because this can run from a network callback after the
            // activity's state was saved; the fixed tag keeps one content fragment in the
            // container.
            getSupportFragmentManager().beginTransaction().replace(R.id.container_search_show, fragment, "input_show_frag").commitAllowingStateLoss();

            // Requests the feedback link for the new scene; the button appears only when the
            // response carries a URL.
            getFeedbackLink(scene);
            mSearchInputView.updateScene();

            // 处理店铺扫码提示气泡
            handleShopObbeVio();
        }
    }

    /**
     * Skipped when the scene has no suggestion page URL, leaving any earlier suggestion fragment
     * in place.
     */
    private void setSearchSuggestFragment(SearchSceneParams scene) {
        if (scene != null && !TextUtils.isEmpty(scene.getSuggestPageUrl())) {
            SearchSuggestFragment fragment = SearchSuggestFragment.newInstance(this, scene, getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.container_search_suggest, fragment).commitAllowingStateLoss();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //记录页面当前状态
        SearchInputLastPhotoConfig.searchInputState = 101;
    }

    /**
     * The keyboard is shown again each time the page returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mSearchInputView != null) {
            mSearchInputView.showKeyboard(true);
        }
        //如果lastPhotoRl为空则显示
        if (lastPhotoRl == null && SearchInputLastPhotoConfig.searchInputState == 101) {
            // The recent photo is queried only when its layer has not been inflated, the page
            // state is 101 (set in onStart), the media permission is already held and no photo
            // prompt has been shown yet.
            if (checkCameraPermission() && !SearchInputLastPhotoConfig.isShowLastPhoto) {
                getLastPhoto();
            }
        }
        // 处理店铺扫码提示气泡
        handleShopObbeVio();
        //恢复当前场景的source
        recoverSource();

        //取消用户行为埋点
        UTTrackerListenerMgr.getInstance().unregisterListener(SearchUserActionFeature.getInstance());
    }

    /**
     * The permission checked depends on the API level: READ_MEDIA_IMAGES from API 33,
     * WRITE_EXTERNAL_STORAGE below it.
     */
    private boolean checkCameraPermission() {
        boolean checkResult;
        checkResult = ContextCompat.checkSelfPermission(getApplication(), Build.VERSION.SDK_INT >= 33 ? android.Manifest.permission.READ_MEDIA_IMAGES : android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        return checkResult;
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden and the placeholder text recorded as a page property before the
        // page is paused.
        if (mSearchInputView != null) {
            mSearchInputView.showKeyboard(false);
            DataTrack.getInstance().updatePageProperty(this, "hintText", mSearchInputView.getPlaceholderText());
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the recent-photo prompt and sets the page state to 102 whenever the page leaves
        // the screen.
        hideLastPhoto();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the global event bus, disposes of the auto-detect service, cancels the
        // pending shop-scan hide and clears the shared placeholder text.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        autoDetectService.onDestroy();
        autoDetectService = null;
        Handler_.getInstance().removeCallbacks(hideShopScanCallback);
        SearchLastPhotoUtils.getInstance().removeToShowSearchLastPhotoListener(this);
        GlobalPlaceholderManager.getInstance().setPlaceholderStr(null);

    }

    @Override
    public void finish() {
        super.finish();
        // Repeats the override after super.finish so the closing transition is also instant when
        // animation is off.
        if (!mShowAnim) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * The bus is shared by all pages, so only events created with this activity's hash code are
     * handled.
     */
    @Subscribe
    public void onEvent(SearchEvent event) {
        if (event == null) {
            return;
        }
        if (hashCode() != event.getActivityHashcode()) {
            return;
        }

        switch (event.getEventType()) {
            case "SUGGEST_RESULT":
                // The size of the suggestion result decides whether the suggestion container
                // shows; the flag decides whether exposure is tracked.
                showSuggest(event.getSafeBoolean("showSuggest"), event.getSafeInt("size"));
                break;
            case "KEYWORD_TAG_CLICK":
                if (event.getString("keyword") != null) {
                    if (StaticSceneManager.getSearchInputSceneManager().getCurrentScene() != null) {
                        // A tag keyword starts a search right away in the current scene, with the
                        // placeholder-changed flag cleared and the tag model taken from the input
                        // view when it exists.
                        SearchModel searchModel = new SearchModel(this, StaticSceneManager.getSearchInputSceneManager().getCurrentScene(), event.getString("keyword"));
                        mCurrentSearchModel = null;
                        GlobalPlaceholderManager.getInstance().setPlaceholderChanged(false);
                        if (mSearchInputView != null) {
                            toSearchResult(searchModel, mSearchInputView.getCurTagModel());
                        } else {
                            toSearchResult(searchModel);
                        }
                    }

                }
                break;
            case "INPUT_SCENE_CHANGE":
                if (event.getParams() != null) {
                    Object object = event.getParams().get("scene");
                    if (object instanceof SearchSceneParams) {
                        SearchSceneParams scene = (SearchSceneParams) object;
                        // The hint text of the tab being left is recorded before the switch.
                        DataTrack.getInstance().updatePageProperty(this, "hintText", mSearchInputView.getPlaceholderText());
                        if (getIntent() != null) {
                            // The new tab's flag and code are written into the intent so fragments
                            // built from getIntent().getExtras() see the new tab.
                            getIntent().putExtra("verticalProductFlag", scene.getVerticalProductFlag());
                            getIntent().putExtra("tabCode", scene.getTabCode());
                        }

                        setSearchShowFragment(scene);
                        setSearchSuggestFragment(scene);
                    }

                }
                break;

            default:
                break;
        }

    }

    /**
     * A plain text change carries no business tag.
     */
    @Override
    public void onTextChange(String text) {
        onTextChange(text, null);
    }

    @Override
    public void onTextChange(String text, BusinessTagModel tagModel) {
        // Every text change goes through getSuggestion, which posts a request or hides suggestions
        // when offline.
        getSuggestion(text, tagModel);
    }

    /**
     * A search click without a tag model uses null for it.
     */
    @Override
    public void onSearchClick(String text, Keyword keyword) {
        onSearchClick(text, keyword, null);
    }

    /**
     * Picks the search keyword from typed text or the hint keyword, tracks the click and either
     * opens the hint's own URL or builds a SearchModel; nothing happens unless the current scene
     * is an AndroidSearchInputScene.
     */
    @Override
    public void onSearchClick(String text, Keyword keyword, BusinessTagModel tagModel) {
        if (!(StaticSceneManager.getSearchInputSceneManager().getCurrentScene() instanceof AndroidSearchInputScene)) {
            return;
        }
        final AndroidSearchInputScene currentScene = (AndroidSearchInputScene) StaticSceneManager.getSearchInputSceneManager().getCurrentScene();
        GlobalPlaceholderManager.getInstance().setPlaceholderChanged(false);

        // Stays true only when the hint branch is taken and the hint has no URL of its own.
        boolean clickFromHint = true;

        // A hot word is typed text equal to the hint keyword whose URL contains
        // "rehoboamScene=searchHotWord"; it takes the hint branch even though text is present.
        boolean isHotWord = keyword != null && !TextUtils.isEmpty(text) && text.equals(keyword.getKeyword()) && keyword.getUrl() != null && keyword.getUrl().contains("rehoboamScene=searchHotWord");

        // Typed, non-blank text that is not a hot word is a normal search.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim()) && !isHotWord) {
            Map<String, String> commonArgs = new HashMap<>(currentScene.getCommonArgsSafe());
            commonArgs.put("text", text);
            commonArgs.put("clickType", "normalSearch");
            commonArgs.put("spm-cnt", SpmUtil.getSpmPrefix() + "searchbox.0");
            DataTrack.getInstance().viewClick("", "searchBoxViewClick", commonArgs);
            // 设置搜索来源
            SearchRequestConstants.setNavSource("NORMAL");
            clickFromHint = false;
        } else if (keyword != null) {

            // An empty hint keyword ends the click with nothing tracked and no toast.
            if (TextUtils.isEmpty(keyword.getKeyword())) {
                return;
            }

            text = keyword.getKeyword();
            GlobalPlaceholderManager.getInstance().setPlaceholderChanged(true);

            Map<String, String> commonArgs = new HashMap<>(currentScene.getCommonArgsSafe());
            commonArgs.put("hintText", text);

            if (TextUtils.isEmpty(keyword.getType())) {
                commonArgs.put("routerType", "");
            } else {
                commonArgs.put("routerType", keyword.getType());
            }

            commonArgs.put("spm-cnt", SpmUtil.getSpmPrefix() + "shading.0");

            // The "placeholder" extra may hold JSON; its "keywordTrace" value is copied into the
            // tracking args, and a parse failure is only logged.
            try {
                String placeholderData = getIntent().getStringExtra("placeholder");
                if (!TextUtils.isEmpty(placeholderData) && JSON.parseObject(placeholderData) != null) {
                    JSONObject passParams = JSON.parseObject(placeholderData);
                    if (passParams.containsKey("keywordTrace")) {
                        commonArgs.put("keywordTrace", passParams.getString("keywordTrace"));
                    }
                }
            } catch (Exception e) {
                Log.e("SearchInputView", "parse occur exception, placeholder is not a json");
            }
            // A hint click is tracked both as a hint click and as a search box click.
            DataTrack.getInstance().viewClick("", "searchHintViewClick", commonArgs);
            DataTrack.getInstance().viewClick("", "searchBoxViewClick", commonArgs);
            // 设置搜索来源
            SearchRequestConstants.setNavSource("HINT");

            // hint带有url时直接跳转该url
            if (!TextUtils.isEmpty(keyword.getUrl())) {

                // The hint URL is completed before navigating; for a URL ending in "?q=a" with no
                // spm, tab code or flag, the result ends in
                // "?q=a&spm=S&tabCode=T&verticalProductFlag=V" with the current spm and scene
                // values.
                String url = keyword.getUrl();

                if (url != null && url.contains("spm")) {
                    url = replace(url, "spm", SearchRequestConstants.getSpm());
                } else {
                    url += "&spm=" + SearchRequestConstants.getSpm();
                }

                if (!url.contains("tabCode=")) {
                    url = url + "&tabCode=" + currentScene.getTabCode();
                }

                if (!url.contains("verticalProductFlag=")) {
                    url = url + "&verticalProductFlag=" + currentScene.getVerticalProductFlag();
                }

                // Tag fields are attached as one "passParams" query value, and only when the tag
                // model's map is not empty.
                Uri.Builder builder = Uri.parse(url).buildUpon();
                if (tagModel != null) {
                    JSONObject params = tagModel.genModelMap();
                    if (!params.isEmpty()) {
                        builder.appendQueryParameter("passParams", params.toString());
                    }
                }
                Navn.from(this).to(builder.build());
                // SEARCH_START is still posted so listeners see the keyword even though no
                // SearchModel is built for a hint URL.
                JSONObject extArgs = new JSONObject(1);
                extArgs.put("keyword", text);
                EventBus.getDefault().post(new SearchEvent(SearchInputActivity.this, "SEARCH_START", extArgs));
                return;
            }
        } else {
            // Neither typed text nor a hint keyword is available, so the check below shows the
            // toast.
            clickFromHint = false;
        }

        // A hint keyword of only spaces also lands here.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            ToastUtil.show(this, "请输入您要搜索的关键词");
            return;
        }

        SearchModel searchModel = null;
        if (currentScene != null) {
            // The keyword is trimmed before it goes into the model. The empty check above also
            // rejects text that is only whitespace.
            searchModel = new SearchModel(this, currentScene, text != null ? text.trim() : null);
            searchModel.setFromHint(clickFromHint);
            mCurrentSearchModel = searchModel;
            toSearchResult(mCurrentSearchModel, tagModel);
        }

    }

    /**
     * Replaces every "type=value" run up to the next '&' with the new value, so "a?spm=x&b=1"
     * becomes "a?spm=y&b=1" for "y"; empty content or type returns the content unchanged.
     */
    private String replace(String content, String type, String replace) {
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(type)) {
            return content.replaceAll("(" + type + "=[^&]*)", type + "=" + replace);
        }
        return content;
    }

    @Override
    public void onClearClick() {
        // Clearing the box hides the suggestion container.
        showSuggest(false);
    }

    /**
     * A search without a tag model uses null for it.
     */
    protected void toSearchResult(SearchModel model) {
        toSearchResult(model, null);
    }

    /**
     * Overwrites the model's input keyword with what the box shows now, announces the search on
     * the bus, then hands the model to the registered interceptor; with no interceptor nothing
     * more happens and the shared keyword is not updated.
     */
    protected void toSearchResult(SearchModel model, BusinessTagModel tagModel) {
        if (mSearchInputView != null) {
            model.setInputKeyWord(mSearchInputView.getInputKeyword());
        }
        JSONObject extArgs = new JSONObject(1);
        extArgs.put("keyword", model.getKeyWord());
        if (tagModel != null) {
            extArgs.putAll(tagModel.genModelMap());
            // The business pass params are the tag map's string form.
            model.setBusinessPassParams(String.valueOf(tagModel.genModelMap()));
        }
        EventBus.getDefault().post(new SearchEvent(SearchInputActivity.this, "SEARCH_START", extArgs));
        if (SearchInterceptorManager.getInstance().getSearchInterceptor() != null) {
            SearchInterceptorManager.getInstance().getSearchInterceptor().execute(model);
            GlobalPlaceholderManager.getInstance().setKeyWord(model.getKeyWord());
        }
    }

    /**
     * With a network, a SUGGEST_START event carries the keyword and tag fields to the suggestion
     * side; without one, suggestions are hidden; the start time is recorded either way.
     */
    private void getSuggestion(String text, BusinessTagModel tagModel) {
        if (PhoneInfo.checkNetWork(AppUtil.getApplication().getApplicationContext())) {
            JSONObject extArgs = new JSONObject(1);
            extArgs.put("keyword", text);
            if (tagModel != null) {
                extArgs.putAll(tagModel.genModelMap());
            }
            EventBus.getDefault().post(new SearchEvent(SearchInputActivity.this, "SUGGEST_START", extArgs));
        } else {
            showSuggest(false);
        }
        mSuggestionStartTime = System.currentTimeMillis();
    }

    private void showSuggest(boolean showSuggest) {
        showSuggest(showSuggest, 0);
    }

    /**
     * Container visibility depends only on the count: showSuggest true with a size of 0 still
     * hides the container, but feedback is re-evaluated and the exposure is still tracked.
     */
    private void showSuggest(boolean showSuggest, int suggestCount) {
        mContainerSearchSuggestView.setVisibility(suggestCount > 0 ? View.VISIBLE : View.GONE);
        if (showSuggest) {
            showFeedback();
            expoSuggest();
        }
    }

    /**
     * Tracks the suggestion exposure with the time since the last request, or 0 when no request
     * has been recorded.
     */
    private void expoSuggest() {
        SearchSceneParams inputScene = StaticSceneManager.getSearchInputSceneManager().getCurrentScene();
        if (inputScene == null) {
            return;
        }

        // The scene's common args are copied so the tracker gets its own map.
        Map<String, String> commonArgs = new HashMap<>(inputScene.getCommonArgs());

        if (mSuggestionStartTime > 0) {
            long usedTime = System.currentTimeMillis() - mSuggestionStartTime;
            DataTrack.getInstance().viewExpose("", "suggestion_expose", usedTime, commonArgs);
        } else {
            DataTrack.getInstance().viewExpose("", "suggestion_expose", 0, commonArgs);
        }

        // The scene's added args are removed after the exposure is tracked.
        if (inputScene instanceof AndroidSearchInputScene) {
            ((AndroidSearchInputScene) inputScene).removeAddArgsSafe();
        }
    }

    /**
     * Stores the keyboard height so the feedback button can sit above the keyboard.
     */
    @Override
    public void keyBoardShow(int height) {
        mIsKeyboardShown = true;
        this.mKeyboardHeight = height;
        showFeedback();
    }

    /**
     * The height is reset to 0 so the button returns to the bottom edge.
     */
    @Override
    public void keyBoardHide(int height) {
        mIsKeyboardShown = false;
        this.mKeyboardHeight = 0;
        showFeedback();
    }

    /**
     * The old link is cleared before the request, so a link from the previous scene is not opened
     * while the new one loads; only a non-empty URL from the response is stored.
     */
    private void getFeedbackLink(SearchSceneParams scene) {
        if (scene == null) {
            return;
        }
        mFeedbackLink = null;
        SearchRequestApi.requestFeedBackRouter("", scene.getVerticalProductFlag(), "searchInput", new V5RequestListener<FeedBackRouterResponseData>() {
            @Override
            public void onUIDataArrive(Object o, FeedBackRouterResponseData feedBackRouterResponseData) {
                if (feedBackRouterResponseData == null) {
                    return;
                }

                String url = feedBackRouterResponseData.getUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                mFeedbackLink = url;
                showFeedback();
            }

            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }
        });
    }

    /**
     * Needs a link; on first use the stub is inflated only when suggestions or the keyboard are
     * showing, then the stub field is cleared so later calls only show, move or hide the inflated
     * button.
     */
    private void showFeedback() {
        if (TextUtils.isEmpty(mFeedbackLink)) {
            return;
        }

        if (mSearchFeedbackStub != null) {
            if (mContainerSearchSuggestView.getVisibility() == View.VISIBLE || mIsKeyboardShown) {
                mIvSearchFeedback = (ImageView) mSearchFeedbackStub.inflate();
                mSearchFeedbackStub = null;
                adjustSearchFeedbackPosition();
            }
        } else if (null != mIvSearchFeedback) {
            if (mContainerSearchSuggestView.getVisibility() == View.VISIBLE || mIsKeyboardShown) {
                adjustSearchFeedbackPosition();
            } else {
                mIvSearchFeedback.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The bottom margin equals the keyboard height while the keyboard is open, otherwise 0; the
     * layout params cast needs a ConstraintLayout parent.
     */
    private void adjustSearchFeedbackPosition() {
        mIvSearchFeedback.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIvSearchFeedback.getLayoutParams();

        layoutParams.bottomMargin = mIsKeyboardShown ? mKeyboardHeight : 0;
        mIvSearchFeedback.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing once a photo prompt has been shown; otherwise asks for the same media
     * permission as checkCameraPermission, loads the photo on grant and sets both permission flags
     * on denial.
     */
    private void permissionPhoto() {
        if (SearchInputLastPhotoConfig.isShowLastPhoto) {
            return;
        }
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[] {
            Build.VERSION.SDK_INT >= 33 ? android.Manifest.permission.READ_MEDIA_IMAGES : android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        })
                .setDescStr("为了使用图片保存服务，需要获得存储权限").setCancellable(true).setTaskOnPermissionGranted(new Runnable() {
            @Override
            public void run() {
                getLastPhoto();
            }
        }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                SearchInputLastPhotoConfig.requestPermission = true;
                partRequestPermission = true;
            }
        }).execute();
    }

    //获取最后一张拍照的照片
    private void getLastPhoto() {

        //在后台查询最近修改的一张图片
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                Cursor c = QContentResolver.query(getContentResolver(), mImageUri, null, "mime_type=? or mime_type=?", new String[] {
                        "image/jpeg", "image/png"
                }, MediaStore.Images.Media.DATE_MODIFIED + " desc limit 1");
                // DATE_MODIFIED is in seconds, so the current time is divided by 1000 to compare
                // in the same unit.
                long durationLimit = 60;
                long nowTime = System.currentTimeMillis() / 1000;

                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();

                    String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));

                    if (!TextUtils.isEmpty(path)) {

                        File file = new File(path);
                        if (file.exists()) {
                            long ttime = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                            String name = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));

                            // Only a photo changed within the last 60 seconds counts: modified at
                            // 950 with now at 1000 gives 50, which is kept.
                            if (nowTime - ttime < durationLimit) {
                                if (lastPhotoImage == null) {
                                    lastPhotoImage = new Image(path, name, ttime);
                                } else {

                                    // An already held photo is replaced only by a newer one.
                                    if (lastPhotoImage.mTtime < ttime) {
                                        lastPhotoImage.mName = name;
                                        lastPhotoImage.mTtime = ttime;
                                        lastPhotoImage.mPath = path;
                                    }
                                }
                            }
                        }

                        showLastPhoto();
                    }
                }
                // The cursor is closed whether or not a row was read.
                if (c != null) {
                    c.close();
                }
            }
        });
    }

    //显示最后一张照片提示入口
    private void showLastPhoto() {
        long durationLimit = 60 * 1;
        long currentTime = System.currentTimeMillis() / 1000;
        // The service is copied into a local so the null check and the call use the same instance
        // even if onDestroy clears the field meanwhile.
        final AutoDetectService service = autoDetectService;
        if (service != null && lastPhotoImage != null
                && currentTime - lastPhotoImage.mTtime < durationLimit) {
            service.process(BitmapFactory.decodeFile(lastPhotoImage.mPath), new PltCamService.CallBack() {
                @Override
                public void onProcessSuccess(final Map<String, ?> data) {
                    if (data.get("scores") instanceof List) {
                        List list = (List) data.get("scores");
                        if (list != null && list.size() > 0) {
                            // Only the last score is compared: scores [0.2, 0.7] give 0.7, which
                            // is above 0.5, so the prompt shows.
                            boolean isCreditScore = Double.parseDouble(list.get(list.size() - 1).toString()) > 0.5;
                            if (isCreditScore) {

                                final Bitmap bitmap = BitmapFactory.decodeFile(lastPhotoImage.mPath);
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (bitmap != null) {
                                                if (lastPhotoStub != null) {
                                                    // inflate returns the layout's root, and the inflate
                                                    // listener has already set lastPhotoIv; clearing the
                                                    // stub field sends later calls to the branch that
                                                    // reuses the layout.
                                                    lastPhotoRl = (RelativeLayout) lastPhotoStub.inflate();
                                                    lastPhotoStub = null;
                                                    lastPhotoIv.setImageBitmap(bitmap);
                                                    lastPhotoRl.setVisibility(View.VISIBLE);
                                                } else if (lastPhotoRl != null) {
                                                    lastPhotoIv.setImageBitmap(bitmap);
                                                    lastPhotoRl.setVisibility(View.VISIBLE);
                                                }

                                                // The shared flag stops onResume and permissionPhoto
                                                // from loading the photo again.
                                                SearchInputLastPhotoConfig.isShowLastPhoto = true;

                                                //埋点
                                                HashMap<String, String> utMap = new HashMap<String, String>(1);
                                                utMap.put("object_type", "recent_pic");
                                                utMap.put("sub_object_type", "pic");
                                                utMap.put("sourceVC", "searchInput");
                                                UTLog.viewExpose("amNewSearchRecentSavePhotoExpo", utMap);
                                                // The prompt hides itself after 6000 ms unless
                                                // hideLastPhoto runs first.
                                                Handler_.getInstance().postDelayed(hideLastPhotoCallback, 6000);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        }

                    }

                }

                @Override
                public void onProcessFailed() {

                }
            });

        }

    }

    //隐藏最后一张照片提示入口
    private void hideLastPhoto() {
        SearchInputLastPhotoConfig.searchInputState = 102;
        if (lastPhotoRl != null && lastPhotoRl.getVisibility() == View.VISIBLE) {
            lastPhotoRl.setVisibility(View.GONE);
            Handler_.getInstance().removeCallbacks(hideLastPhotoCallback);
        }
    }

    @Override
    public void haveNewSession() {
    }

    @Override
    public void toShowLastPhoto() {

    }

    /**
     * Shows the shop-scan bubble for the current tab, inflating the stub on first use and reusing
     * the bubble after that.
     */
    private void handleShopObbeVio() {
        SearchSceneParams currentScene = StaticSceneManager.getSearchInputSceneManager().getCurrentScene();
        // The shop-scan bubble applies only to the "findMellerelTab" tab, and only when the guide
        // check passes for "input".
        if (currentScene != null && "findMellerelTab".equals(currentScene.getTabCode())) {
            // false 表示不满足显示的条件
            boolean isShow = SearchShopObbeVioShow.INSTANCE.judgeShowShopObbeVio("input");
            if (!isShow) {
                return;
            }

            if (this.shopObbeVioStub != null) {
                shopObbeVioIv = (ImageView) shopObbeVioStub.inflate();
                shopObbeVioStub = null;
                setShopObbeVioStatus();
            } else {
                if (this.shopObbeVioIv != null) {
                    setShopObbeVioStatus();
                }
            }

        }
    }

    /**
     * The bubble hides itself after 8000 ms through the shared handler.
     */
    private void setShopObbeVioStatus() {
        shopObbeVioIv.setVisibility(View.VISIBLE);
        Handler_.getInstance().postDelayed(hideShopScanCallback, 8000);
    }

    /**
     * The scene manager is static, so another page may have changed the current scene's source;
     * when both sources are non-empty and differ, this page's source and its saved tab list are
     * put back.
     */
    private void recoverSource() {
        if (!TextUtils.isEmpty(source) && StaticSceneManager.getSearchInputSceneManager().getCurrentScene() != null && !TextUtils.isEmpty(StaticSceneManager.getSearchInputSceneManager().getCurrentScene().getSource()) && !source.equals(StaticSceneManager.getSearchInputSceneManager().getCurrentScene().getSource())) {
            StaticSceneManager.getSearchInputSceneManager().getCurrentScene().setSource(source);
            StaticSceneManager.getSearchInputSceneManager().setScenes(searchInputSceneList);
        }
    }
}
