/*
 * Adapts the search input page to the AI search switch in AppConfig and turns AI keywords into
 * search queries. It styles the window, status-bar padding and an atmosphere image to match the
 * switch, and rebuilds the activity's input bar when the bar's type no longer matches. It also
 * fills SearchModel objects from intent extras, typed text and suggestion clicks. The presenter
 * keeps no state of its own beyond the atmosphere view; it reads and writes the activity's fields
 * (mSearchInputView, mKeyword, mTagModel, mSuggestionStartTime) directly. Most methods start by
 * asking the surgeon hook whether it supports that method's id and, if so, delegate to it and skip
 * their own body.
 */
package com.alibaba.wireless.search.aksearch.inputpage;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.newdetailv3.component.rotate.RotateSwitchObserver;
import com.alibaba.wireless.newsearch.result.view.filter.SearchAction;
import com.alibaba.wireless.search.aksearch.inputpage.model.AIKeywordModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.aksearch.inputpage.view.ISearchInputBar;
import com.alibaba.wireless.search.aksearch.inputpage.view.aisearch.AISearchInputView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.DeviceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.aisearch.AiSearchUtils;
import search.config2.AppConfig;
import ui.dimen.SystemUtil;
import app.search.monitor.SemiFloatHelper;
import app.request.SearchSceneParams;
import app.obbevio.AbTestConfig;
import scene.AppContextHolder;
import service.ServiceLocator;
import app.share.intent.ShareKeywordParser;
import com.alibaba.wireless.search.aksearch.inputpage.model.BusinessTagModel;
import app.tracking.TrackingEvent;

public final class SearchInputPresenter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The presenter works on this activity's public fields rather than on copies, so anything it
     * sets there is what the activity uses next.
     */
    public final SearchInputActivity activity;
    /**
     * Looked up by setupWindowAndAtmosphere and cleared by clearAtmosphereView; it is null before
     * the first lookup or if the layout lacks the view.
     */
    public AlibabaImageView atmosphereView;

    public SearchInputPresenter(SearchInputActivity activity) {
        this.activity = activity;
    }

    // Rebuilds the input bar when the AI search switch no longer matches the bar currently shown.
    public static void onAiSwitchChanged(SearchInputPresenter searchInputPresenter, Boolean bool) {
        // A null switch value, or an activity that is finishing, destroyed or below STARTED, ends
        // here with no change.
        if (bool != null && searchInputPresenter.isActivityActive()) {
            SearchInputActivity searchInputActivity = searchInputPresenter.activity;
            ISearchInputBar iSearchInputBar = searchInputActivity.mSearchInputView;
            // The rebuild runs only on a mismatch, for example when the switch is on but the bar
            // is a plain bar, or when it is off but the bar is an AISearchInputView; a matching
            // bar is left as it is.
            if (iSearchInputBar != null && AppConfig.INSTANCE.isAiSearchEnabled() != (iSearchInputBar instanceof AISearchInputView)) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "7")) {
                    iSurgeon.surgeon$dispatch("7", new Object[]{searchInputPresenter});
                    return;
                }
                if (searchInputPresenter.isActivityActive()) {
                    ISearchInputBar iSearchInputBar2 = searchInputActivity.mSearchInputView;
                    if (iSearchInputBar2 != null) {
                        // The typed text is read before the old bar is detached, so that it can be
                        // put back into the new bar.
                        String typingKeyword = iSearchInputBar2.getTypingKeyword();
                        iSearchInputBar2.removeOnSearchInputListener();
                        // If createInputBarView returns false, the old bar is already detached and
                        // none of the setup below runs.
                        searchInputActivity.mSearchInputView = null;
                        if (searchInputActivity.createInputBarView()) {
                            ISearchInputBar iSearchInputBar3 = searchInputActivity.mSearchInputView;
                            if (!TextUtils.isEmpty(typingKeyword)) {
                                // An empty typed keyword is not copied over, so the new bar keeps
                                // only the placeholder taken from the intent.
                                iSearchInputBar3.setInputKeyword(typingKeyword);
                            }
                            iSearchInputBar3.setPlaceholder(searchInputActivity.getIntent());
                            iSearchInputBar3.showKeyboard(true);
                            iSearchInputBar3.setBusinessTag(searchInputActivity.mTagModel);
                            iSearchInputBar3.updateScene();
                            // Window styling and status-bar padding are redone only after the new
                            // bar exists; the show and suggest fragments are then attached for the
                            // current scene.
                            searchInputPresenter.setupWindowAndAtmosphere();
                            searchInputPresenter.updateStatusBarPadding();
                            searchInputActivity.setSearchShowFragment(AppContextHolder.getSceneManager().currentScene);
                            searchInputActivity.ensureSuggestFragment();
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the main keyword by a fallback chain: the activity's own intent through
     * ShareKeywordParser, then the passed intent's "keywords" extra, then activity.mKeyword.
     * extraKeys are resolved the same way, without the last step. The keywords are pushed into the
     * bar only when the passed intent's "aiSearch" extra is a true value, AI search is on, and
     * there is a keyword or a parsed key list. Example: the activity intent has no keywords, the
     * passed intent has keywords "shoes" and aiSearch true, so the bar gets "shoes" plus whatever
     * list parseKeywordList returned.
     */
    public final void applyIntentKeywords(Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, intent});
            return;
        }
        SearchInputActivity searchInputActivity = this.activity;
        ISearchInputBar iSearchInputBar = searchInputActivity.mSearchInputView;
        // Without an input bar there is nothing to fill, so no extras are read.
        if (iSearchInputBar == null) {
            return;
        }
        String intentExtra = ShareKeywordParser.getIntentExtra(searchInputActivity.getIntent(), "keywords");
        if (TextUtils.isEmpty(intentExtra)) {
            intentExtra = intent.getStringExtra("keywords");
        }
        if (TextUtils.isEmpty(intentExtra)) {
            intentExtra = searchInputActivity.mKeyword;
        }
        String intentExtra2 = ShareKeywordParser.getIntentExtra(searchInputActivity.getIntent(), "extraKeys");
        if (TextUtils.isEmpty(intentExtra2)) {
            intentExtra2 = intent.getStringExtra("extraKeys");
        }
        List<String> parseKeywordList = AiSearchUtils.parseKeywordList(intentExtra2);
        String stringExtra = intent.getStringExtra("aiSearch");
        if (AiSearchUtils.isTrueValue(stringExtra) && AppConfig.INSTANCE.isAiSearchEnabled() && (!TextUtils.isEmpty(intentExtra) || parseKeywordList != null)) {
            iSearchInputBar.setAIKeywordRaw(intentExtra, parseKeywordList);
        }
    }

    /**
     * Acts only when AiSearchUtils.consumePendingFlag returns true. It then wipes the bar's AI
     * keywords and typed text, marks the main query as changed, and calls showSuggest(false). A
     * missing bar skips the reset, even though the pending flag was already consumed.
     */
    public final void clearAiKeywords() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this});
        } else if (AiSearchUtils.consumePendingFlag()) {
            SearchInputActivity searchInputActivity = this.activity;
            ISearchInputBar iSearchInputBar = searchInputActivity.mSearchInputView;
            if (iSearchInputBar != null) {
                iSearchInputBar.setAIKeywordRaw(null, null);
                searchInputActivity.mSearchInputView.setInputKeyword("");
                searchInputActivity.mSearchInputView.markMainQueryChanged();
                searchInputActivity.showSuggest(false);
            }
        }
    }

    /**
     * Only hands the intent to AppConfig.readIntentChannel; no other intent handling happens here.
     */
    public final void dispatchIntent(Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, intent});
        } else {
            AppConfig.INSTANCE.readIntentChannel(intent);
        }
    }

    /**
     * Adds AI context to a model the activity is about to send; it does nothing when AI search is
     * off or there is no input bar. It calls stop on the model, then adds the page's
     * pageLifecycleId tag only when the bar still has AI keywords and the main query has not been
     * changed. Source and ref are filled only if both are still empty. Example: empty source and
     * ref, AI keywords "red dress", extra keys [a, b] and a null scene give scene EXTRA_QUERY,
     * source "red dress" and ref ["a","b"].
     */
    public final void fillSearchModel(SearchModel searchModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            iSurgeon.surgeon$dispatch("15", new Object[]{this, searchModel});
        } else if (!AppConfig.INSTANCE.isAiSearchEnabled()) {
        } else {
            ISearchInputBar iSearchInputBar = this.activity.mSearchInputView;
            if (iSearchInputBar == null) {
                return;
            }
            searchModel.stop();
            if (!iSearchInputBar.isMainQueryChanged() && !TextUtils.isEmpty(iSearchInputBar.getAIKeywords())) {
                searchModel.setTag(ShareKeywordParser.getIntentExtra(this.activity.getIntent(), "pageLifecycleId"));
            }
            if (TextUtils.isEmpty(searchModel.getSource()) && TextUtils.isEmpty(searchModel.getRef())) {
                String aIKeywords = iSearchInputBar.getAIKeywords();
                List<String> extraKeys = iSearchInputBar.getExtraKeys();
                // A scene already on the model is kept; only a null scene becomes EXTRA_QUERY.
                if (searchModel.getScene() == null) {
                    searchModel.setScene(SearchAction.EXTRA_QUERY.getValue());
                }
                if (!TextUtils.isEmpty(aIKeywords)) {
                    searchModel.setSource(aIKeywords);
                }
                if (extraKeys != null && !extraKeys.isEmpty()) {
                    searchModel.setRef(JSON.toJSONString(extraKeys));
                }
            }
        }
    }

    /**
     * True only while the activity is neither finishing nor destroyed and its lifecycle is STARTED
     * or RESUMED; onAiSwitchChanged uses it before touching views.
     */
    public final boolean isActivityActive() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("17", new Object[]{this})).booleanValue();
        }
        SearchInputActivity searchInputActivity = this.activity;
        if (searchInputActivity.isFinishing() || searchInputActivity.isDestroyed() || !searchInputActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when all of these hold: the intent is non-null, AI search is on, the
     * intent's "aiSearch" extra is a true value, an input bar exists, the bar is not in plain
     * keyword mode, and its typed keyword is non-empty. Any failed check returns false.
     */
    public final boolean isAiTypingMode(Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("9", new Object[]{this, intent})).booleanValue();
        } else if (intent != null && AppConfig.INSTANCE.isAiSearchEnabled()) {
            String stringExtra = intent.getStringExtra("aiSearch");
            if (!AiSearchUtils.isTrueValue(stringExtra) || this.activity.mSearchInputView == null) {
                return false;
            }
            if (this.activity.mSearchInputView.isPlainKeywordMode()) {
                return false;
            }
            // The typed-keyword check has its own hook id, separate from the method's.
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon2, "10")) {
                return ((Boolean) iSurgeon2.surgeon$dispatch("10", new Object[]{this})).booleanValue();
            } else if (this.activity.mSearchInputView != null && !TextUtils.isEmpty(this.activity.mSearchInputView.getTypingKeyword())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Builds a fresh SearchModel for the current scene from the query and opens the result page.
     * An empty query, or a scene manager without a current scene, does nothing. The ref is the
     * JSON array of the extra keys and stays unset for a null or empty list; a null action leaves
     * the scene as the constructor set it.
     */
    public final void launchSearchResult(SearchAction searchAction, String str, ArrayList<String> arrayList) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, str, arrayList, searchAction});
        } else if (!TextUtils.isEmpty(str) && AppContextHolder.getSceneManager().currentScene != null) {
            SearchSceneParams searchSceneParams = AppContextHolder.getSceneManager().currentScene;
            SearchInputActivity searchInputActivity = this.activity;
            SearchModel searchModel = new SearchModel(searchInputActivity, searchSceneParams, str);
            searchModel.stop();
            searchModel.setSource(str);
            if (arrayList != null && !arrayList.isEmpty()) {
                searchModel.setRef(JSON.toJSONString(arrayList));
            }
            if (searchAction != null) {
                searchModel.setScene(searchAction.getValue());
            }
            // Before navigating, the activity's current model is cleared and AbTestConfig is
            // disabled; the bar's current tag model is passed, or null when there is no bar.
            searchInputActivity.clearCurrentSearchModel();
            AbTestConfig.getInstance().setEnabled(false);
            ISearchInputBar iSearchInputBar = searchInputActivity.mSearchInputView;
            searchInputActivity.toSearchResult(searchModel, iSearchInputBar != null ? iSearchInputBar.getCurTagModel() : null);
        }
    }

    /**
     * Observes the AI search LiveData with the activity as lifecycle owner, so updates arrive only
     * while the activity is started and stop once it is destroyed.
     */
    public final void observeAiSwitch() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            AppConfig.INSTANCE.getAiSearchLiveData().observe(this.activity, new RotateSwitchObserver(2, this));
        }
    }

    /**
     * Drops only the reference; the view itself stays in the layout.
     */
    public final void clearAtmosphereView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        this.atmosphereView = null;
    }

    /**
     * Detaches and clears the input bar when its type disagrees with the AI switch (an
     * AISearchInputView while the switch is off, or any other bar while it is on). A matching or
     * absent bar is left untouched, and no new bar is created here.
     */
    public final void removeMismatchedInputBar() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        SearchInputActivity searchInputActivity = this.activity;
        ISearchInputBar iSearchInputBar = searchInputActivity.mSearchInputView;
        if (iSearchInputBar == null) {
            return;
        }
        if (AppConfig.INSTANCE.isAiSearchEnabled() != (iSearchInputBar instanceof AISearchInputView)) {
            iSearchInputBar.removeOnSearchInputListener();
            searchInputActivity.mSearchInputView = null;
        }
    }

    /**
     * Parses the "aiKeywordModel" string of a long suggestion and searches its query as
     * LONG_SUGGEST_QUERY, with no extra keys. A null object, a missing or empty string, or a model
     * that parses to null ends silently.
     */
    public final void searchWithLongSuggest(JSONObject jSONObject) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, jSONObject});
        } else if (jSONObject == null) {
        } else {
            String string = jSONObject.getString("aiKeywordModel");
            if (TextUtils.isEmpty(string)) {
                return;
            }
            AIKeywordModel parseKeywordModel = AiSearchUtils.parseKeywordModel(string);
            if (parseKeywordModel == null) {
                return;
            }
            launchSearchResult(SearchAction.LONG_SUGGEST_QUERY, parseKeywordModel.getSearchQuery(), null);
        }
    }

    /**
     * Unlike the long variant, this keeps the AI keywords already in the bar as the query and
     * falls back to the suggestion's own query only when the bar has none. The extra keys are the
     * bar's keys followed by the CPV values taken from the suggestion, so bar keys [x] and values
     * [y, z] give a ref of [x, y, z]. It also needs an input bar and returns early without one.
     */
    public final void searchWithShortSuggest(JSONObject jSONObject) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this, jSONObject});
        } else if (jSONObject == null) {
        } else {
            // A missing key yields null, which leads to the early return below.
            String string = jSONObject.containsKey("aiKeywordModel") ? jSONObject.getString("aiKeywordModel") : null;
            if (TextUtils.isEmpty(string)) {
                return;
            }
            AIKeywordModel parseKeywordModel = AiSearchUtils.parseKeywordModel(string);
            ISearchInputBar iSearchInputBar = this.activity.mSearchInputView;
            if (parseKeywordModel == null || iSearchInputBar == null) {
                return;
            }
            String aIKeywords = iSearchInputBar.getAIKeywords();
            if (TextUtils.isEmpty(aIKeywords)) {
                aIKeywords = parseKeywordModel.getSearchQuery();
            }
            ArrayList<String> arrayList = new ArrayList<>();
            if (iSearchInputBar.getExtraKeys() != null && !iSearchInputBar.getExtraKeys().isEmpty()) {
                arrayList.addAll(iSearchInputBar.getExtraKeys());
            }
            if (parseKeywordModel.getCpvInfos() != null) {
                List<String> extractCpvValues = AiSearchUtils.extractCpvValues(parseKeywordModel.getCpvInfos());
                if (extractCpvValues != null && !extractCpvValues.isEmpty()) {
                    arrayList.addAll(extractCpvValues);
                }
            }
            launchSearchResult(SearchAction.SHORT_SUGGEST_QUERY, aIKeywords, arrayList);
        }
    }

    /**
     * Styles the window for the current AI switch. When the switch is on, it sets up the
     * semi-float helper, applies system-UI flags and the window status-bar color, sizes and binds
     * the atmosphere image, and moves the image to the back of its parent. When the switch is off,
     * it hides the atmosphere view and applies a white status bar.
     */
    public final void setupWindowAndAtmosphere() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The view is looked up again on every call, even in the switch-off branch that only hides
        // it.
        this.atmosphereView = (AlibabaImageView) this.activity.findViewById(R.id.iv_search_input_atmosphere);
        if (AppConfig.INSTANCE.isAiSearchEnabled()) {
            SemiFloatHelper.setup(this.activity);
            Window window = this.activity.getWindow();
            window.getDecorView().setSystemUiVisibility(9472);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon2, "3")) {
                iSurgeon2.surgeon$dispatch("3", new Object[]{this, "https://images.example/search/input_atmosphere.png", "166"});
            } else {
                AlibabaImageView alibabaImageView = this.atmosphereView;
                if (alibabaImageView != null) {
                    if (TextUtils.isEmpty("https://images.example/search/input_atmosphere.png")) {
                        this.atmosphereView.setVisibility(8);
                    } else {
                        this.atmosphereView.setVisibility(0);
                        ViewGroup.LayoutParams layoutParams = this.atmosphereView.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.height = SystemUtil.parseSize(this.activity, "166", -1);
                            this.atmosphereView.requestLayout();
                        }
                        ImageService imageService = (ImageService) ServiceLocator.get(ImageService.class);
                        // Without an ImageService the view is left visible and sized but has no
                        // image bound.
                        if (imageService != null) {
                            imageService.bindImage(this.atmosphereView, "https://images.example/search/input_atmosphere.png");
                        }
                    }
                }
            }
            View findViewById = this.activity.findViewById(R.id.container_search_show);
            if (findViewById != null && (findViewById.getLayoutParams() instanceof ConstraintLayout.LayoutParams)) {
                findViewById.setLayoutParams((ConstraintLayout.LayoutParams) findViewById.getLayoutParams());
            }
            if (this.atmosphereView != null) {
                // Zero elevation keeps the image from being drawn above its siblings by elevation
                // once it has been moved to index 0.
                this.atmosphereView.setElevation(0.0f);
                // Move the atmosphere image to the bottom of its parent so it draws behind the other views
                if (this.atmosphereView.getParent() instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) this.atmosphereView.getParent();
                    viewGroup.removeView(this.atmosphereView);
                    viewGroup.addView(this.atmosphereView, 0);
                    return;
                }
                return;
            }
            return;
        }
        AlibabaImageView alibabaImageView2 = this.atmosphereView;
        if (alibabaImageView2 != null) {
            alibabaImageView2.setVisibility(8);
        }
        Window window2 = this.activity.getWindow();
        window2.getDecorView().setSystemUiVisibility(8192);
        window2.addFlags(Integer.MIN_VALUE);
        window2.setStatusBarColor(-1);
        // The white color is also applied through StatusBarUtil, but only when that util reports
        // the status bar as enabled for this activity.
        if (StatusBarUtil.isStatusBarEnabled(this.activity)) {
            StatusBarUtil.setStatusBarColor(this.activity, Color.parseColor("#ffffff"));
        }
    }

    /**
     * Returns false and touches no UI when the page is not in AI typing mode. In AI typing mode it
     * always returns true. With a network connection and a non-empty keyword, it posts a
     * SUGGEST_START TrackingEvent and calls showSuggest(true, 1); otherwise it calls
     * showSuggest(false). In both cases it records the suggestion start time on the activity.
     */
    public final boolean startSuggest(String str, BusinessTagModel businessTagModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("11", new Object[]{this, str, businessTagModel})).booleanValue();
        }
        SearchInputActivity searchInputActivity = this.activity;
        boolean isAiTypingMode = isAiTypingMode(searchInputActivity.getIntent());
        if (!isAiTypingMode) {
            return false;
        }
        if (DeviceUtil.isNetworkConnected(AppUtil.getApplication().getApplicationContext()) && !TextUtils.isEmpty(str)) {
            JSONObject jSONObject = new JSONObject(1);
            jSONObject.put("keyword", (Object) str);
            if (businessTagModel != null) {
                // putAll runs after the keyword is set, so a tag parameter named "keyword" would
                // replace it.
                jSONObject.putAll(businessTagModel.toParams());
            }
            EventBus.getDefault().post(new TrackingEvent(searchInputActivity, "SUGGEST_START", jSONObject));
            searchInputActivity.showSuggest(true, 1);
        } else {
            searchInputActivity.showSuggest(false);
        }
        searchInputActivity.mSuggestionStartTime = System.currentTimeMillis();
        return true;
    }

    /**
     * Pads the input container at the top by the status-bar height only while AI search is on;
     * otherwise all padding is reset to zero. Left, right and bottom padding are zero in both
     * cases, and nothing happens when the activity has no container view.
     */
    public final void updateStatusBarPadding() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        View view = this.activity.mContainerSearchInputView;
        if (view == null) {
            return;
        }
        if (AppConfig.INSTANCE.isAiSearchEnabled()) {
            int statusBarHeight = DensityUtil2.getStatusBarHeight();
            view.setPadding(0, statusBarHeight, 0, 0);
        } else {
            view.setPadding(0, 0, 0, 0);
        }
    }
}
