/*
 * Renders a home search card and routes its taps. Data arrives through setData or
 * bindProtocolData, which store a Config, fire the one-time entry exposures and refresh the hint.
 * setWords supplies the rotating words; the current slot drives the hint text, the two stored
 * links, the search-button alpha and per-word exposure. applyFoldFraction resizes the box and
 * shifts its children by interpolating margins, while attach, visibility and focus callbacks start
 * and stop a self-reposting marquee Runnable and the border sweep. setSpmc should be called before
 * the first bind, because the entry exposures read the spm base held at that moment and fire only
 * once.
 */
package com.alibaba.wireless.home.v10.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.title.Config;
import com.alibaba.wireless.widget.title.SpmHelper;
import com.alibaba.wireless.widget.view.RedDot;
import com.taobao.message.datasdk.facade.dataCompose.NtfStatusMapper;

import java.util.HashMap;

/**
 * Search-navigator card with a rotating hint marquee, an animated gradient
 * border, a fold morph, a photo-search entry and a search button, plus expose
 * and click tracking.
 */
public class V11HomeSearchNavigatorAgent2B extends DataTrackSearchNavigator implements View.OnClickListener {

    /** Default total height of the agent card before fold, in dp. */
    public static final float TOTAL_HEIGHT_DP = 96f;
    /** Folded height of the agent card, in dp. */
    public static final float FOLDED_HEIGHT_DP = 42f;

    /**
     * Delay between two marquee steps; the first step also waits this long after startMarquee.
     */
    private static final long MARQUEE_INTERVAL_MS = 2_000L;
    /**
     * Length of both hint slide animations. It is shorter than the marquee interval, so a slide
     * finishes before the next one starts.
     */
    private static final long SWITCH_DURATION_MS = 500L;

    /**
     * Text colour used for every hint, default or word.
     */
    private static final int SHADING_WORD_COLOR = 0x4D000000;

    /**
     * Module parts that getSpm puts as the last spm segment, one per tracked entry point.
     */
    private static final String SPM_SEARCH = "searchBar";
    private static final String SPM_PHOTO = "searchphoto";
    private static final String SPM_SEARCH_BUTTON = "searchbutton";
    private static final String SPM_WORD = "word";

    private View mSearchBox;
    private GradientBorderDrawable mSearchBoxBorder;
    private ViewSwitcher mHintSwitcher;
    private AlibabaImageView mPhoto;
    private TextView mSearchBtn;

    /**
     * Last clamped fold fraction that was applied. It starts at 0, so a first applyFoldFraction(0)
     * returns early and the layout keeps its inflated sizes.
     */
    private float mFoldFraction;
    /**
     * Set and cleared only by the attach and detach callbacks; startMarquee refuses to post while
     * this is false.
     */
    private boolean mAttached;
    private boolean mMarqueeRunning;
    /**
     * Set once exposeSearchEntries has fired and never cleared here, so the entry exposures happen
     * once per view instance.
     */
    private boolean isExposed;
    private Config mConfig;

    private JSONArray mShadingWords;
    /**
     * Grows by one on each marquee tick with no upper bound; it is reduced to a slot with
     * Math.abs(index % size) wherever a word is read.
     */
    private int mShadingWordIndex;
    /**
     * linkUrl of the last rendered word. navigateToInputSearch prefers it over the Config input
     * URL.
     */
    private String mCurrentInputLink;
    /**
     * Search URL of the last rendered word. When it is empty, the search button falls back to the
     * input page and is drawn at 0.3 alpha.
     */
    private String mCurrentWordLink;

    /**
     * Self-reposting marquee step. stopMarquee clears the flag and removes pending posts, so a run
     * that still gets through does nothing.
     */
    private final Runnable mMarqueeTask = new Runnable() {
        @Override
        public void run() {
            if (!mMarqueeRunning) {
                return;
            }
            // The index advances even if renderShadingWord then skips a malformed item; in that
            // case the hint and links stay on the previous word until a later tick.
            mShadingWordIndex++;
            renderShadingWord(mShadingWordIndex, true);
            postDelayed(this, MARQUEE_INTERVAL_MS);
        }
    };

    public V11HomeSearchNavigatorAgent2B(Context context) {
        this(context, null, 0);
    }

    public V11HomeSearchNavigatorAgent2B(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors funnel here, so init runs exactly once per instance after the superclass is
     * built.
     */
    public V11HomeSearchNavigatorAgent2B(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private String mSpmCnt = "";

    /**
     * Inflates the card into this LinearLayout and wires the three clickable views to onClick. The
     * background set here is later replaced if setSearchBackground receives a non-null drawable.
     */
    private void init() {
        isExposed = false;
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.v11_navigator_search_agent_2b, this);

        mSearchBox = findViewById(R.id.agent_search_box);
        // Orange gradient stroke with a swept highlight.
        int[] colors = new int[] {
                0xFFFF5B00, 0xFFFF5B00, 0xFFFFA100, 0xFFFF2775, 0xFFFF5B00, 0xFFFF5B00
        };
        // Stop positions for the six colours above, in the same order, running from 0 to 1.
        float[] posAry = new float[] {
                0.0F, 0.26F, 0.44F, 0.60F, 0.95F, 1.0F
        };
        mSearchBoxBorder = new GradientBorderDrawable(DensityUtil2.dipToPx(10), DensityUtil2.dipToPx(1), 0xFFFFFFFF, colors, posAry, 116.F);
        mSearchBox.setBackground(mSearchBoxBorder);
        mSearchBox.setOnClickListener(this);

        mHintSwitcher = findViewById(R.id.agent_search_hint_switcher);
        // The outgoing hint slides up by 20 dp while the incoming one starts 20 dp below and rises
        // into place.
        int distanceDip = 20;
        int translationDistancePixels = -DensityUtil2.dipToPx(distanceDip);
        Animation outAnim = new TranslateAnimation(0, 0, 0, translationDistancePixels);
        outAnim.setDuration(SWITCH_DURATION_MS);
        mHintSwitcher.setOutAnimation(outAnim);
        Animation inAnim = new TranslateAnimation(0, 0, -translationDistancePixels, 0);
        inAnim.setDuration(SWITCH_DURATION_MS);
        mHintSwitcher.setInAnimation(inAnim);
        // Runs before any words arrive, so the switcher's current child already holds the default
        // text.
        showDefaultHint();

        mPhoto = findViewById(R.id.agent_search_camera);
        mPhoto.setOnClickListener(this);
        mSearchBtn = findViewById(R.id.agent_search_btn);
        mSearchBtn.setAlpha(0.3f); // no keyword yet -> disabled look
        mSearchBtn.setOnClickListener(this);
    }

    /**
     * Linearly interpolate between two dp values and return the pixel value.
     */
    private static int interpolateDip(float fromDip, float toDip, float fraction) {
        // Worked example: from 96, to 42, fraction 0.5 gives 96 + (42 - 96) * 0.5 = 69 dp before
        // conversion.
        return DensityUtil2.dipToPx(fromDip + (toDip - fromDip) * fraction);
    }

    // ---- Data binding ----

    /**
     * Bind the home protocol object to render the card. Reads the
     * {@code searchBarStaticData} object (which maps to {@link Config}); absent
     * data simply leaves the card in its default state rather than throwing.
     */
    public void bindProtocolData(JSONObject data) {
        // Forces the card visible even when data is null, so the default state is shown rather
        // than hidden.
        setVisibility(View.VISIBLE);
        if (data != null) {
            // Config is replaced only when this object is present; a null or missing value keeps
            // the Config from any earlier bind.
            Config config = data.getObject("searchBarStaticData", Config.class);
            if (config != null) {
                setConfig(config);
            }
        }
        // Exposure fires before the hint is refreshed; later binds skip it because isExposed stays
        // true.
        exposeSearchEntries();
        resetSearchHint();
    }

    /**
     * Bind the raw home section data, a JSON object holding
     * {@code searchBarStaticData}, tolerating absent / malformed input by
     * falling back to the default card state.
     */
    public void setData(String data) {
        // Empty or null input takes the same default path as a parse failure.
        if (TextUtils.isEmpty(data)) {
            bindProtocolData(null);
            return;
        }
        try {
            JSONObject json = JSON.parseObject(data);
            bindProtocolData(json);
        } catch (Exception ignored) {
            bindProtocolData(null);
        }
    }

    // ---- Fold behavior ----

    /**
     * Drive the card morph. {@code fraction} of 0 keeps the card at
     * {@link #TOTAL_HEIGHT_DP}; 1 folds it down to {@link #FOLDED_HEIGHT_DP}.
     */
    public void applyFoldFraction(float fraction) {
        // Out-of-range input is clamped, so -0.2 acts as 0 and 1.5 acts as 1. An unchanged clamped
        // value skips all layout work.
        float clamped = Math.max(0f, Math.min(1f, fraction));
        if (mFoldFraction == clamped) {
            return;
        }
        mFoldFraction = clamped;

        // card height
        LinearLayout.LayoutParams box = (LinearLayout.LayoutParams) mSearchBox.getLayoutParams();
        // The layout params are cast to LinearLayout.LayoutParams, so the box must sit directly
        // inside a LinearLayout in the inflated layout.
        box.height = interpolateDip(TOTAL_HEIGHT_DP, FOLDED_HEIGHT_DP, clamped);
        mSearchBox.setLayoutParams(box);

        // camera icon bottom margin
        ViewGroup.MarginLayoutParams photoParams = (ViewGroup.MarginLayoutParams) mPhoto.getLayoutParams();
        photoParams.bottomMargin = interpolateDip(12, 9, clamped);
        mPhoto.setLayoutParams(photoParams);

        // search button margins
        ViewGroup.MarginLayoutParams btnParams = (ViewGroup.MarginLayoutParams) mSearchBtn.getLayoutParams();
        btnParams.rightMargin = interpolateDip(10, 8, clamped);
        btnParams.bottomMargin = interpolateDip(10, 7, clamped);
        mSearchBtn.setLayoutParams(btnParams);

        // hint margins
        ViewGroup.MarginLayoutParams switchParams = (ViewGroup.MarginLayoutParams) mHintSwitcher.getLayoutParams();
        // The hint's side margins grow as the card folds, so the folded hint keeps clear of the
        // icon and button areas. For example, at 0.5 the left margin is 28 dp and the right margin
        // is 40.5 dp.
        switchParams.leftMargin = interpolateDip(12, 44, clamped);
        switchParams.rightMargin = interpolateDip(12, 69, clamped);
        switchParams.topMargin = interpolateDip(12, 11, clamped);
        mHintSwitcher.setLayoutParams(switchParams);
    }

    // ---- Hint marquee ----

    /**
     * Replace the rotating hint words. Passing an empty / null array restores the
     * single default hint.
     */
    public void setWords(JSONArray words, boolean scheme) {
        // The array is stored before the empty check, so an empty array also replaces any earlier
        // words.
        mShadingWords = words;
        if (words == null || words.size() == 0) {
            stopMarquee();
            mCurrentInputLink = null;
            mCurrentWordLink = null;
            showDefaultHint();
            updateSearchButtonState();
            return;
        }
        // When scheme is false the old index is kept and reduced modulo the new size. For example,
        // index 5 with 3 words shows slot 2.
        if (scheme) {
            mShadingWordIndex = 0;
        }
        // Reset: render the active word immediately.
        renderShadingWord(mShadingWordIndex, false);
        // Renders without animation first, then restarts the timer. A single word never rotates
        // because startMarquee needs more than one.
        startMarquee();
    }

    /**
     * Writes the chosen word into the switcher and updates the links, button alpha and exposure.
     * With animate the hidden child is filled and shown; without it the visible child is
     * overwritten in place.
     */
    private void renderShadingWord(int index, boolean animate) {
        if (mShadingWords == null || mShadingWords.size() == 0) {
            return;
        }
        int size = mShadingWords.size();
        // Math.abs keeps the slot valid even if the index has overflowed to a negative value. For
        // example, -7 % 3 is -1, which gives slot 1.
        int slot = Math.abs(index % size);
        JSONObject shadingWord = null;
        try {
            shadingWord = mShadingWords.getJSONObject(slot);
        } catch (Exception ignored) {
        }
        if (shadingWord == null) {
            return;
        }
        String text = extractShadingWordText(shadingWord);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Both links are replaced together, so a word without these keys clears any link left by
        // the previous word.
        mCurrentInputLink = shadingWord.getString("linkUrl");
        // Remember the word's search URL so the search button navigates to it.
        mCurrentWordLink = extractShadingWordSearchUrl(shadingWord);

        TextView next = animate ? nextHint() : currentHint();
        next.setText(text);
        next.setTextColor(SHADING_WORD_COLOR);
        if (animate) {
            mHintSwitcher.showNext();
        }
        updateSearchButtonState();
        exposeShadingWord(shadingWord, slot);
    }

    /** Search URL of a word: the nested word object's url, else the item's own url. */
    private static String extractShadingWordSearchUrl(JSONObject item) {
        // Used for mCurrentWordLink. The nested word.url wins when non-empty; otherwise the item's
        // top-level url is used, which may be null.
        Object word = item.get("word");
        if (word instanceof JSONObject) {
            String url = ((JSONObject) word).getString("url");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return item.getString("url");
    }

    /** Display text of a word: nested object text, plain string word, or the item's text. */
    private static String extractShadingWordText(JSONObject item) {
        // A nested object gives its text, a plain string word is the text itself, and any other
        // shape falls back to the item's own text.
        Object word = item.get("word");
        if (word instanceof JSONObject) {
            return ((JSONObject) word).getString("text");
        }
        if (word instanceof String) {
            return (String) word;
        }
        return item.getString("text");
    }

    private void showDefaultHint() {
        TextView hint = currentHint();
        hint.setText("想找什么都可以问我");
        hint.setTextColor(SHADING_WORD_COLOR);
    }

    private TextView currentHint() {
        return (TextView) mHintSwitcher.getCurrentView();
    }

    /**
     * Assumes the switcher holds two children: returns whichever one is not current, so writing to
     * it does not disturb the visible text.
     */
    private TextView nextHint() {
        View current = mHintSwitcher.getCurrentView();
        View next = mHintSwitcher.getChildAt(mHintSwitcher.getChildAt(0) == current ? 1 : 0);
        return (TextView) next;
    }

    // ---- Expose tracking ----

    private int getCurrentWordSlot() {
        // Returns -1 when there are no words; getWordItem treats that as no word.
        if (mShadingWords == null || mShadingWords.size() == 0) {
            return -1;
        }
        return Math.abs(mShadingWordIndex % mShadingWords.size());
    }

    private JSONObject getWordItem(int slot) {
        if (mShadingWords != null && slot >= 0 && slot < mShadingWords.size()) {
            try {
                return mShadingWords.getJSONObject(slot);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Without words the slot is -1 and is appended unchanged to the module part.
     */
    private String getCurrentWordSpm() {
        return getSpm(SPM_WORD + getCurrentWordSlot());
    }

    /** Build the spm-cnt for a search-area module. */
    private String getSpm(String modulePart) {
        // Returns a result built from whatever mSpmCnt holds now, which is empty until setSpmc
        // receives a non-empty value.
        return SpmHelper.replaceLastSegment(mSpmCnt, modulePart);
    }

    /**
     * Fire expose for the three search entry points (search box / photo / search
     * button), once per card lifetime.
     */
    private void exposeSearchEntries() {
        if (isExposed) {
            return;
        }
        // Each entry gets its own property map whose spm-cnt ends in that entry's module part.
        HashMap<String, String> searchBarMap = new HashMap<>();
        searchBarMap.put("spm-cnt", getSpm(SPM_SEARCH));
        HashMap<String, String> photoMap = new HashMap<>();
        photoMap.put("spm-cnt", getSpm(SPM_PHOTO));
        HashMap<String, String> searchBtnMap = new HashMap<>();
        searchBtnMap.put("spm-cnt", getSpm(SPM_SEARCH_BUTTON));
        DataTrack dt = DataTrack.getInstance();
        dt.viewExpose("", "/1688.ZGC26V1.search", 0L, searchBarMap);
        dt.viewExpose("", "/1688.ZGC26V1.search.imageSearch", 0L, photoMap);
        dt.viewExpose("", "/1688.ZGC26V1.search.searchButton", 0L, searchBtnMap);
        isExposed = true;
    }

    /** Expose the currently selected shading word. */
    private void exposeCurrentWord() {
        int slot = getCurrentWordSlot();
        if (slot < 0) {
            return;
        }
        JSONObject word = getWordItem(slot);
        if (word != null) {
            exposeShadingWord(word, slot);
        }
    }

    /**
     * Marks the word JSON object itself with agentWordExposed, so each object is exposed at most
     * once while the same array is kept.
     */
    private void exposeShadingWord(JSONObject word, int slot) {
        if (word.getBooleanValue("agentWordExposed")) {
            return;
        }
        // Returns before setting the flag when the card is not on screen, so exposeCurrentWord can
        // report the word later on attach or when it becomes visible.
        if (!isShown() || getWindowVisibility() != View.VISIBLE) {
            return;
        }
        word.put("agentWordExposed", true);
        HashMap<String, String> expoProperties = new HashMap<>();
        expoProperties.put("spm-cnt", getSpm(NtfStatusMapper.buildIndexedName(SPM_WORD, slot)));
        // expo_data is added only when trackInfo.expoData is a non-empty string.
        if (word.containsKey("trackInfo")) {
            JSONObject trackInfo = word.getJSONObject("trackInfo");
            if (trackInfo != null && !TextUtils.isEmpty(trackInfo.getString("expoData"))) {
                expoProperties.put("expo_data", trackInfo.getString("expoData"));
            }
        }
        DataTrack.getInstance().viewExpose("", NtfStatusMapper.buildIndexedName("/1688.ZGC26V1.search.searchWord", slot), 0L, expoProperties);
    }

    // ---- Click handlers ----

    /**
     * Search-button click: navigate to the active word's search result page,
     * falling back to the input page when no word link is available.
     */
    private void gotoSearchButton() {
        // Tracking fires before navigation, with the current word's fields when a word is present.
        String spm = getSpm(SPM_SEARCH_BUTTON);
        clickTrack(spm, "/1688.ZGC26V1.search.searchButton", getWordItem(getCurrentWordSlot()));
        String url = mCurrentWordLink;
        // With no word link this goes to the input page but still tags it with the search-button
        // spm.
        if (TextUtils.isEmpty(url)) {
            navigateToInputSearch(spm);
        } else {
            Uri parse = Uri.parse(SpmHelper.setSpmParam(url, spm));
            Navn.from(getContext()).to(appendTabTag(parse));
        }
    }

    /**
     * Photo button click: always route to the photo-search (以图搜图) page,
     * regardless of whether a hint word link is available.
     */
    private void gotoPhotoSearch() {
        String spm = getSpm(SPM_PHOTO);
        clickTrack(spm, "/1688.ZGC26V1.search.imageSearch", null);
        String url;
        // A non-empty Config photo link wins; otherwise the fixed address below is used.
        if (mConfig != null && !TextUtils.isEmpty(mConfig.photoSearchLink)) {
            url = mConfig.photoSearchLink;
        } else {
            url = "http://photosearch.market.example/index.htm";
        }
        Uri parse = Uri.parse(SpmHelper.setSpmParam(url, spm));
        Navn.from(getContext()).to(appendTabTag(parse));
    }

    /**
     * Search-area body click: track the click on the search bar then jump to the
     * search input page.
     */
    private void gotoInputSearch(String spm, String pageSpm, JSONObject word) {
        // Tracks with the current word's slot spm, and then navigates to the input page with that
        // same spm.
        clickTrack(spm, pageSpm, word);
        navigateToInputSearch(spm);
    }

    /** Navigate to the search input page with an appended spm parameter. */
    private void navigateToInputSearch(String spm) {
        // Link priority: the current word's linkUrl, then the Config input URL, then the fixed
        // input address.
        String linkUrl = mCurrentInputLink;
        if (TextUtils.isEmpty(linkUrl)) {
            if (mConfig != null) {
                linkUrl = mConfig.getSearchInputUrl();
            }
        }
        String url;
        if (TextUtils.isEmpty(linkUrl)) {
            url = "http://search.m.market.example/input/index.htm";
        } else {
            url = linkUrl;
        }
        Uri parse = Uri.parse(SpmHelper.setSpmParam(url, spm));
        Navn.from(getContext()).to(appendTabTag(parse));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; a click from any other view does nothing.
        if (v.getId() == R.id.agent_search_camera) {
            gotoPhotoSearch();
        } else if (v.getId() == R.id.agent_search_btn) {
            gotoSearchButton();
        } else if (v.getId() == R.id.agent_search_box) {
            gotoInputSearch(getCurrentWordSpm(), "/1688.ZGC26V1.search", getWordItem(getCurrentWordSlot()));
        }
    }

    /**
     * Sends one click event for the given page spm, with the clicked word's details folded into
     * its properties.
     */
    private void clickTrack(String spm, String pageSpm, JSONObject word) {
        // Flatten the clicked word's fields and its UI click args into the click properties.
        HashMap<String, String> clickProperties = new HashMap<>();
        if (word != null) {
            // Nested word fields are copied first and click args second, so args overwrite shared
            // keys; spm-cnt and arg1_none_prefix below overwrite both.
            putAllAsString(clickProperties, word.get("word") instanceof JSONObject ? (JSONObject) word.get("word") : null);
            putAllAsString(clickProperties, getWordClickArgs(word));
        }
        clickProperties.put("spm-cnt", spm);
        clickProperties.put("arg1_none_prefix", "true");
        DataTrack.getInstance().viewClick("", pageSpm, clickProperties);
    }

    /**
     * Return {@code word.trackInfo.uiTrackInfo.home_search_hot_a_word_click.args},
     * or null when absent.
     */
    private JSONObject getWordClickArgs(JSONObject word) {
        // Walks trackInfo, then uiTrackInfo, then home_search_hot_a_word_click, then args, and
        // stops with null at the first missing level.
        JSONObject trackInfo = word.getJSONObject("trackInfo");
        JSONObject uiTrackInfo = trackInfo != null ? trackInfo.getJSONObject("uiTrackInfo") : null;
        JSONObject clickInfo = uiTrackInfo != null
                ? uiTrackInfo.getJSONObject("home_search_hot_a_word_click") : null;
        return clickInfo != null ? clickInfo.getJSONObject("args") : null;
    }

    /** Copy every field of {@code source} into {@code target} as a stringified value. */
    private void putAllAsString(HashMap<String, String> target, JSONObject source) {
        if (source == null) {
            return;
        }
        for (String key : source.keySet()) {
            Object value = source.get(key);
            // Null values become empty strings and other values go through String.valueOf, so
            // nested objects end up as their string form.
            target.put(key, value != null ? String.valueOf(value) : "");
        }
    }

    // ---- Marquee loop ----

    private void startMarquee() {
        // Always clears any pending post first, so repeated calls from the lifecycle callbacks
        // never queue two tasks.
        stopMarquee();
        // isShown also checks ancestors, so the timer stays off while any parent is hidden even if
        // this view is VISIBLE.
        if (!mAttached || mShadingWords == null || mShadingWords.size() <= 1 || !isShown() || getWindowVisibility() != View.VISIBLE) {
            return;
        }
        mMarqueeRunning = true;
        postDelayed(mMarqueeTask, MARQUEE_INTERVAL_MS);
    }

    private void stopMarquee() {
        mMarqueeRunning = false;
        removeCallbacks(mMarqueeTask);
    }

    // ---- Border sweep ----

    private void startBorderSweep() {
        // Start and stop act on the stored border drawable even after setSearchBackground has
        // replaced the box background.
        if (mSearchBoxBorder != null) {
            mSearchBoxBorder.start();
        }
    }

    private void stopBorderSweep() {
        if (mSearchBoxBorder != null) {
            mSearchBoxBorder.stop();
        }
    }

    // ---- Visibility / window lifecycle ----

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag must be set before startMarquee, which refuses to run while unattached.
        mAttached = true;
        startMarquee();
        startBorderSweep();
        exposeCurrentWord();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
        stopMarquee();
        stopBorderSweep();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // This also fires for ancestor visibility changes; startMarquee and exposeShadingWord
        // recheck isShown, so a visible child under a hidden parent stays idle.
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            startMarquee();
            startBorderSweep();
            exposeCurrentWord();
        } else {
            stopMarquee();
            stopBorderSweep();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            startMarquee();
            startBorderSweep();
            exposeCurrentWord();
        } else {
            stopMarquee();
            stopBorderSweep();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus affects only the marquee; the border sweep keeps its state.
        if (!hasWindowFocus) {
            stopMarquee();
        } else {
            startMarquee();
        }
    }

    // ---- Reset ----

    /** Show the current keyword hint and restart the marquee, or fall back to the default hint. */
    private void resetSearchHint() {
        // Called at the end of each bind: the current index is re-rendered without animation, or
        // both links are cleared when there are no words.
        if (mShadingWords != null && mShadingWords.size() > 0) {
            renderShadingWord(mShadingWordIndex, false);
            startMarquee();
        } else {
            mCurrentInputLink = null;
            mCurrentWordLink = null;
            showDefaultHint();
            updateSearchButtonState();
        }
    }

    /** Toggle the search button enabled look based on whether a word link exists. */
    private void updateSearchButtonState() {
        // Full opacity only when the current word has a search URL, and 0.3 otherwise.
        boolean hasLink = !TextUtils.isEmpty(mCurrentWordLink);
        mSearchBtn.setAlpha(hasLink ? 1.0f : 0.3f);
    }

    @Override
    public void bindSearchLogo(String url) {
        // This card shows no search logo.
    }

    @Override
    public void setSearchIconDrawable(StateListDrawable searchIconDrawable) {

    }

    @Override
    public void setSearchBackground(Drawable searchBarBackground) {
        // Null is ignored, so the gradient border from init stays in place.
        if (searchBarBackground != null) {
            mSearchBox.setBackground(searchBarBackground);
        }
    }

    @Override
    public void setPhotoIconDrawable(StateListDrawable photoIconDrawable) {
        updateIconDrawable(mPhoto, photoIconDrawable);
    }

    /**
     * Swap the icon drawable while preserving the view's selected state.
     */
    private void updateIconDrawable(ImageView imageView, StateListDrawable stateListDrawable) {
        if (imageView == null || stateListDrawable == null) {
            return;
        }
        // Reads the selected flag before the swap and applies it again after setting the new
        // drawable.
        boolean wasSelected = imageView.isSelected();
        imageView.setImageDrawable(stateListDrawable);
        imageView.setSelected(wasSelected);
    }

    @Override
    public void setScanIconDrawable(StateListDrawable scanIconDrawable) {

    }

    @Override
    public void setWWIconDrawable(StateListDrawable wwIconDrawable) {

    }

    @Override
    public void setReddotNumSize(int size) {

    }

    @Override
    public RedDot getmWWReddot() {
        return null;
    }

    /**
     * Empty or null input is ignored, so the previous spm base remains.
     */
    public void setSpmc(String spmc) {
        if (!TextUtils.isEmpty(spmc)) {
            mSpmCnt = spmc;
        }
    }

    /**
     * Stores the Config without rendering anything; it is read only when photo or input-search
     * links are resolved.
     */
    public void setConfig(Config config) {
        this.mConfig = config;
    }
}
