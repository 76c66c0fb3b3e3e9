/*
 * Implements the search input bar of an AI search page: a card holding a back button, a multi-line
 * text field, a clear button, an image-search button and a search button, all sized in code after
 * the layout is inflated. Every text change passes through afterTextChanged, which parses the text
 * into aiKeywords and extraKeys, refreshes the hint and clear button, and may forward user edits
 * to the OnSearchInputListener. Text set by callers through setAIKeywordRaw, setInputKeyword or
 * setBusinessTag is wrapped in runProgrammaticEdit, so it is parsed without notifying the listener
 * or counting as a user change to the main query. A structured mode, entered through
 * setAIKeywordRaw, remembers an original main keyword and tracks whether the user kept it at the
 * front of the text. Placeholder hints come from the launching intent or from a copy cached in
 * AbTestConfig, and their first exposure is logged.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.aisearch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.common.OnSearchInputListener
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.search.aksearch.inputpage.util.SpmUtil
import com.alibaba.wireless.search.aksearch.inputpage.view.ISearchInputBar
import com.alibaba.wireless.aisearch.view.input.AISearchCustomEditText
import com.alibaba.wireless.search.aksearch.util.Keyword
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.SoftInputUtils

import app.aisearch.AiSearchUtils
import appcontext.AppContextHolder
import app.border.GradientBorderDrawable
import com.alibaba.wireless.search.aksearch.inputpage.model.BusinessTagModel
import com.taobao.application.common.ApmFacade
import app.obbevio.AbTestConfig
import ui.dimen.SystemUtil
import app.search.monitor.KeyboardUtils2
import logging.AppLog
import app.nav2.NavRouter

/**
 * Acts as its own click, editor-action and text-change listener, so every input event ends up in
 * this one object.
 */
class AISearchInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ISearchInputBar,
    View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    /**
     * Result of parsing the current text: the main query and any modifier keywords, both null when
     * the text is empty.
     */
    private data class KeywordSnapshot(
        val aiKeywords: String?,
        val extraKeys: List<String>?
    )

    private val flRootView: FrameLayout
    private val cardView: ViewGroup
    private val contentRow: LinearLayout
    private val actionRow: LinearLayout

    private val btnBack: ImageView
    private val inputRow: RelativeLayout
    private val editText: AISearchCustomEditText
    private val btnClear: ImageView
    private val btnImageSearch: ImageView
    private val btnSearch: TextView

    /**
     * Parsed placeholder from the intent or the cache; its text backs placeholderText and it is
     * passed along with every search click.
     */
    private var placeholderKeyword: Keyword? = null
    /**
     * Main query parsed from the text by afterTextChanged; when non-empty it takes precedence over
     * the raw typed text in inputKeyword.
     */
    private var aiKeywords: String? = null
    /**
     * Modifier keywords that follow the main query; they are written only by
     * syncStructuredDataFromText and are null in plain mode.
     */
    override var extraKeys: List<String>? = null
        private set
    private var tagModel: BusinessTagModel? = null
    /**
     * Anchor main keyword given to setAIKeywordRaw; the text is checked against it followed by a
     * space to decide whether the user kept it.
     */
    private var originalMainKeyword: String? = null
    /**
     * Becomes true once setAIKeywordRaw receives any keyword; while false, the whole trimmed text
     * is the query.
     */
    private var modifierEditingEnabled = false
    /**
     * Set when the user edits away from the anchor, and cleared again when the text once more
     * starts with the anchor and a space.
     */
    private var mainQueryChanged = false
    /**
     * True only while runProgrammaticEdit runs its action; it suppresses listener callbacks and
     * main-query tracking.
     */
    private var programmaticEdit = false
    /**
     * Limits the hint exposure event to one per view instance.
     */
    private var hintExposed = false
    /**
     * Hint built from the placeholder text plus its optional business label; empty until a
     * placeholder is applied.
     */
    private var normalHintText: String = ""
    private var onSearchInputListener: OnSearchInputListener? = null

    /**
     * Views are looked up before any listener or sizing touches them, and refreshUiState runs last
     * so the hint and clear button reflect the state left by updateScene.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_ai_search_input, this, true)

        flRootView = findViewById(R.id.ai_search_input_card_root)
        cardView = findViewById(R.id.ai_search_input_card)
        contentRow = findViewById(R.id.ll_ai_search_content)
        actionRow = findViewById(R.id.ll_ai_search_action)
        btnBack = findViewById(R.id.btn_ai_search_back)
        inputRow = findViewById(R.id.rl_ai_search_input_row)
        editText = findViewById(R.id.et_ai_search_input)
        btnClear = findViewById(R.id.btn_ai_search_clear)
        btnImageSearch = findViewById(R.id.btn_ai_search_image)
        btnSearch = findViewById(R.id.btn_ai_search_search)

        clipChildren = false
        clipToPadding = false
        cardView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        cardView.background = GradientBorderDrawable(context)

        editText.includeFontPadding = false
        editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        btnBack.setOnClickListener(this)
        btnClear.setOnClickListener(this)
        btnImageSearch.setOnClickListener(this)
        btnSearch.setOnClickListener(this)
        editText.setOnEditorActionListener(this)
        editText.addTextChangedListener(this)
        // Taps anywhere on the card focus the field, not only taps on the text itself.
        bindInputAreaClick()
        initWithUnit()
        updateScene()
        refreshUiState()
    }

    override fun setOnSearchInputListener(onSearchInputListener: OnSearchInputListener?) {
        this.onSearchInputListener = onSearchInputListener
    }

    override fun removeOnSearchInputListener() {
        this.onSearchInputListener = null
    }

    /**
     * Reads the placeholder extra, caches it and applies it as the hint. A JSON object becomes a
     * Keyword with an optional tagConfig.label, while non-JSON text is used as is. An empty extra
     * changes nothing except the refresh, which may restore a cached placeholder.
     */
    override fun setPlaceholder(intent: Intent?) {
        if (intent == null) {
            return
        }

        val placeholder = intent.getStringExtra("placeholder")
        if (!placeholder.isNullOrEmpty()) {
            // Cached so that a later refreshUiState can rebuild the hint through
            // restorePlaceholderFromCache while normalHintText is still empty.
            AbTestConfig.getInstance().cachedPlaceholder = placeholder
        }

        if (TextUtils.isEmpty(placeholder)) {
            refreshUiState()
            return
        }

        try {
            placeholderKeyword = JSON.parseObject(placeholder, Keyword::class.java)
            val keywordJson = JSON.parseObject(placeholder)
            val businessLabel: String? = keywordJson
                ?.getJSONObject("tagConfig")
                ?.getString("label")
            applyPlaceholder(placeholderKeyword, businessLabel)
        } catch (exception: JSONException) {
            val fallback = Keyword().apply {
                text = placeholder
                keyword = placeholder
            }
            placeholderKeyword = fallback
            applyPlaceholder(placeholderKeyword, null)
        } catch (exception: Exception) {
            AppLog.errorThrowable(TAG, exception.message, exception)
        }

        refreshUiState()
    }

    override fun showKeyboard(show: Boolean) {
        if (show) {
            KeyboardUtils2.showKeyboardDelayed(context, editText)
        } else {
            KeyboardUtils2.hideKeyboard(context, editText)
        }
    }

    /**
     * The image-search button is configured only when global search params exist; the hint
     * exposure check and the UI refresh run in either case.
     */
    override fun updateScene() {
        val params = AppContextHolder.getInstance().searchParams
        if (params != null) {
            showAction()
        }

        // Logs the hint currently shown; the call is ignored if the hint is empty, was already
        // logged, or there are no params.
        onHintExposed(editText.hint?.toString().orEmpty())
        refreshUiState()
    }

    /**
     * Prefers the parsed main query over the typed text. With anchor "dress" and the text "dress
     * red ", aiKeywords is "dress", so only "dress" is returned and "red" travels through
     * extraKeys.
     */
    override val inputKeyword: String
        get() {
            val currentAiKeywords = aiKeywords
            if (!currentAiKeywords.isNullOrEmpty()) {
                return currentAiKeywords
            }

            return getTypingKeyword()
        }

    /**
     * Null is ignored. Otherwise the text is replaced as a programmatic edit, so the listener is
     * not notified and modifier mode is left as it is.
     */
    override fun setInputKeyword(inputKeyword: String?) {
        if (inputKeyword == null) {
            return
        }
        setEditableKeywords(listOf(inputKeyword))
    }

    /**
     * Entry point into modifier mode. Both arguments are trimmed and blank entries dropped. A main
     * keyword becomes the new anchor and resets mainQueryChanged. The text becomes the joined
     * keywords with a space appended, which lets a lone main keyword still match the
     * keyword-plus-space anchor check.
     */
    override fun setAIKeywordRaw(mainKeyword: String?, extraKeywords: List<String>?) {
        val trimmedMainKeyword = mainKeyword?.trim()?.takeIf { it.isNotEmpty() }
        val cleanedExtra = extraKeywords
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            ?.takeIf { it.isNotEmpty() }
        if (trimmedMainKeyword == null && cleanedExtra == null) {
            // resetStructuredEditingState clears mainQueryChanged, so its prior value is saved and
            // restored; callers can still see that the user changed the main query before
            // everything was cleared.
            val markMainQueryChanged = mainQueryChanged
            resetStructuredEditingState()
            mainQueryChanged = markMainQueryChanged
            setEditableKeywords(emptyList())
            return
        }

        modifierEditingEnabled = true
        // When only extra keywords are given, the earlier anchor and its mainQueryChanged flag are
        // kept.
        if (trimmedMainKeyword != null) {
            originalMainKeyword = trimmedMainKeyword
            mainQueryChanged = false
        }

        val editableKeywords = mutableListOf<String>().apply {
            if (trimmedMainKeyword != null) add(trimmedMainKeyword)
            if (cleanedExtra != null) addAll(cleanedExtra)
        }
        val joined = AiSearchUtils.joinWithSpaces(editableKeywords)
        val editText = if (joined.isEmpty()) "" else AiSearchUtils.appendSpace(joined)
        runProgrammaticEdit {
            this.editText.setText(editText)
            this.editText.setSelection(editText.length)
        }
    }

    /**
     * The tag is stored even when incomplete, but the text is replaced only when both keywords are
     * non-empty; for example, main "phone" and tag "case" become the two editable keywords.
     */
    override fun setBusinessTag(tagModel: BusinessTagModel?) {
        this.tagModel = tagModel
        if (tagModel != null && !TextUtils.isEmpty(tagModel.mainKeyword) && !TextUtils.isEmpty(tagModel.tagKeyword)) {
            setEditableKeywords(buildList {
                tagModel.mainKeyword?.let { add(it) }
                tagModel.tagKeyword?.let { add(it) }
            })
        }
    }

    /**
     * The tag counts only while the field has non-blank text, so clearing the text detaches it
     * from search and text-change callbacks without discarding it.
     */
    override val curTagModel: BusinessTagModel?
        get() = if (tagModel != null && getTypingKeyword().isNotEmpty()) tagModel else null

    override fun markMainQueryChanged() {
        mainQueryChanged = true
    }

    override fun getOriginalMainKeyword(): String? {
        return originalMainKeyword
    }

    override val isMainQueryChanged: Boolean
        get() = mainQueryChanged

    /**
     * Plain mode holds until setAIKeywordRaw gets a keyword, and returns after the user empties
     * the field.
     */
    override val isPlainKeywordMode: Boolean
        get() = !modifierEditingEnabled

    override val placeholderText: String
        get() = placeholderKeyword?.text.orEmpty()

    override fun getAIKeywords(): String? {
        return aiKeywords
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_ai_search_back -> {
                // Hides the keyboard and logs the click before finishing the host activity;
                // nothing is finished if no activity is found.
                SoftInputUtils.hideSoftInput(editText)
                val map = HashMap<String, String>(1)
                val spm = SpmUtil.getSpm()
                map["spm-cnt"] = spm
                UTLog.pageButtonClickExt("search_result_back_item_click", map)
                getActivity()?.finish()
            }

            R.id.btn_ai_search_clear -> handleClearClick()

            R.id.btn_ai_search_image -> openImageSearch()

            R.id.btn_ai_search_search -> dispatchSearchClick()
        }
    }

    /**
     * Both the search and done IME actions trigger a search and consume the event; any other
     * action falls through to default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            dispatchSearchClick()
            return true
        }
        return false
    }

    /**
     * Required by TextWatcher; only afterTextChanged reacts to edits.
     */
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    /**
     * The previous parse is captured before re-parsing, because shouldNotifyTextChange compares
     * the old and new main query and extras. User edits also update main-query tracking, while
     * programmatic ones are only re-parsed and refreshed.
     */
    override fun afterTextChanged(s: Editable?) {
        val previousHadExtra = !extraKeys.isNullOrEmpty()
        val previousAiKeywords = aiKeywords
        val shouldStructureEdit = !programmaticEdit
        syncStructuredDataFromText(shouldStructureEdit)
        refreshUiState()
        notifyTextChangeIfNeeded(s, previousAiKeywords, previousHadExtra)
    }

    /**
     * The hint is the placeholder text, a space and the business label; for example, text "bags"
     * and label "Wholesale" give "bags Wholesale". Only the text without the label is reported as
     * exposed.
     */
    private fun applyPlaceholder(placeholderKeyword: Keyword?, businessLabel: String?) {
        if (placeholderKeyword == null) {
            return
        }

        this.placeholderKeyword = placeholderKeyword
        val sb = StringBuilder()
        sb.append(placeholderKeyword.text ?: "")
        if (!businessLabel.isNullOrEmpty()) {
            sb.append(" ").append(businessLabel)
        }
        normalHintText = sb.toString()
        editText.hint = normalHintText
        onHintExposed(placeholderKeyword.text ?: "")
    }

    /**
     * Only trailing whitespace is trimmed here, so leading spaces stay in the keyword that is
     * parsed. When the user empties the field, structured mode is dropped first, then the text is
     * parsed, then main-query tracking runs against the new text.
     */
    private fun syncStructuredDataFromText(markMainQueryChanged: Boolean) {
        val userKeyword = editText.text?.toString()?.trimEnd().orEmpty()

        if (markMainQueryChanged && userKeyword.isEmpty()) {
            clearStructuredEditingFromUserInput()
        }

        val snapshot = resolveKeywordSnapshot(userKeyword)
        aiKeywords = snapshot.aiKeywords
        extraKeys = snapshot.extraKeys

        if (markMainQueryChanged) {
            updateMainQueryChangedTracking(userKeyword)
        }
    }

    // In modifier mode, text that begins with the original main keyword keeps it as the main query.
    private fun resolveKeywordSnapshot(userKeyword: String): KeywordSnapshot {
        // The anchor check uses the untrimmed text, so with anchor "dress" the text "dress "
        // matches even though userKeyword is "dress". Text that does not start with the anchor is
        // split by the first-word and last-keyword helpers instead.
        if (userKeyword.isEmpty()) {
            return KeywordSnapshot(null, null)
        }

        val mainKeyword = originalMainKeyword
        if (!modifierEditingEnabled || mainKeyword.isNullOrEmpty()) {
            return KeywordSnapshot(userKeyword, null)
        }

        return if (editText.text?.toString().orEmpty().startsWith(mainKeyword + " ")) {
            KeywordSnapshot(
                aiKeywords = mainKeyword,
                extraKeys = AiSearchUtils.extractAnchorRemainder(mainKeyword, userKeyword)
            )
        } else {
            KeywordSnapshot(
                aiKeywords = AiSearchUtils.firstWord(userKeyword),
                extraKeys = AiSearchUtils.extractLastKeyword(userKeyword)
            )
        }
    }

    /**
     * Evaluated before the reset wipes these fields: if structured mode or an anchor was active,
     * emptying the field counts as changing the main query.
     */
    private fun clearStructuredEditingFromUserInput() {
        val shouldMarkMainQueryChanged = mainQueryChanged || modifierEditingEnabled ||
            !originalMainKeyword.isNullOrEmpty()
        resetStructuredEditingState()
        if (shouldMarkMainQueryChanged) {
            markMainQueryChanged()
        }
    }

    /**
     * Does nothing without an anchor or outside modifier mode. Text that starts with the anchor
     * again clears the flag, so deleting and retyping the main keyword marks it as unchanged.
     */
    private fun updateMainQueryChangedTracking(userKeyword: String) {
        val mainKeyword = originalMainKeyword ?: return
        if (!modifierEditingEnabled) {
            return
        }

        val anchor = mainKeyword + " "
        if (!editText.text?.toString().orEmpty().startsWith(anchor)) {
            markMainQueryChanged()
        } else {
            mainQueryChanged = false
        }
    }

    private fun resetStructuredEditingState() {
        modifierEditingEnabled = false
        originalMainKeyword = null
        mainQueryChanged = false
    }

    // Text changes made inside action are not treated as user input.
    private fun runProgrammaticEdit(action: () -> Unit) {
        // setText calls afterTextChanged synchronously, so the flag is already visible there. The
        // finally block clears it even if the action throws; a flag left set would silence every
        // later user edit.
        programmaticEdit = true
        try {
            action()
        } finally {
            programmaticEdit = false
        }
    }

    /**
     * Notifies whenever there are no extras now, or when extras have just appeared. While extras
     * persist, only a change of the main query notifies; for example, typing more modifier words
     * after "dress " keeps aiKeywords at "dress" and sends no callback.
     */
    private fun shouldNotifyTextChange(previousAiKeywords: String?, previousHadExtra: Boolean): Boolean {
        if (extraKeys.isNullOrEmpty()) {
            return true
        }
        if (!previousHadExtra) {
            return true
        }
        return aiKeywords != previousAiKeywords
    }

    /**
     * Sends the full untrimmed text, together with the current tag whenever curTagModel is active.
     */
    private fun notifyTextChangeIfNeeded(
        editable: Editable?,
        previousAiKeywords: String?,
        previousHadExtra: Boolean
    ) {
        if (onSearchInputListener == null || programmaticEdit) {
            return
        }
        if (!shouldNotifyTextChange(previousAiKeywords, previousHadExtra)) {
            return
        }
        val keyword = editable?.toString().orEmpty()
        val curTagModel = this.curTagModel
        if (curTagModel != null) {
            onSearchInputListener?.onTextChange(keyword, curTagModel)
        } else {
            onSearchInputListener?.onTextChange(keyword)
        }
    }

    /**
     * Falls back to the cached placeholder only while no hint has been built, then re-applies the
     * hint, which overwrites any hint set elsewhere.
     */
    private fun refreshUiState() {
        if (normalHintText.isEmpty()) {
            restorePlaceholderFromCache()
        }
        if (normalHintText.isNotEmpty()) {
            editText.hint = normalHintText
        }
        updateClearButtonVisibility()
    }

    /**
     * Taps on the card, the content row, the input row and the card's second child all focus the
     * field.
     */
    private fun bindInputAreaClick() {
        val trailingSpace = cardView.getChildAt(1)
        listOf(cardView, contentRow, inputRow, trailingSpace).forEach { view ->
            view.setOnClickListener {
                focusInputAndShowKeyboard()
            }
        }
    }

    /**
     * The cursor moves to the end, and the keyboard request is posted so it runs after the current
     * focus change has been handled.
     */
    private fun focusInputAndShowKeyboard() {
        editText.requestFocus()
        editText.setSelection(editText.text?.length ?: 0)
        editText.post {
            KeyboardUtils2.showKeyboardDelayed(context, editText)
        }
    }

    /**
     * The click is logged even if navigation then stops because params or imageSearchUrl are
     * missing. The subScene query parameter of contentPageUrl selects the captureType that is
     * appended to the image-search URL; any other or missing value takes the default branch.
     */
    private fun openImageSearch() {
        val activity = getActivity() ?: return

        val compass = HashMap<String, String>(1)
        val spm = SpmUtil.getSpm()
        compass["spm-cnt"] = spm
        UTLog.pageButtonClickExt("search_pic_click", compass)

        val params = AppContextHolder.getInstance().searchParams ?: return

        val subScene = params.contentPageUrl
            ?.takeIf { it.isNotEmpty() }
            ?.let { Uri.parse(it) }
            ?.getQueryParameter("subScene")
            .orEmpty()
        val uri = params.imageSearchUrl
            ?.takeIf { it.isNotEmpty() }
            ?.let { Uri.parse(it) }
            ?.buildUpon()
            ?: return
        when (subScene) {
            "factory" -> uri.appendQueryParameter("captureType", "zgcTab")
            "brand" -> uri.appendQueryParameter("captureType", "zgypTab")
            else -> uri.appendQueryParameter("captureType", "thhTab")
        }

        // The intent is limited to this app's package and flagged as a new task, then handed to
        // the router together with the built URI.
        val intent = Intent()
        intent.setPackage(activity.packageName)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        NavRouter.create(context).navigateWithIntent(uri.build(), intent)
    }

    /**
     * Uses inputKeyword, so in modifier mode only the main query is sent as the keyword. Nothing
     * happens without a listener.
     */
    private fun dispatchSearchClick() {
        val keyword = inputKeyword
        val listener = onSearchInputListener ?: return
        val currentTagModel = curTagModel
        if (currentTagModel != null) {
            listener.onSearchClick(keyword, placeholderKeyword, tagModel)
        } else {
            listener.onSearchClick(keyword, placeholderKeyword)
        }
    }

    /**
     * Clearing is not a programmatic edit, so afterTextChanged treats it as user input: structured
     * mode is dropped, mainQueryChanged may be set, and the listener is notified.
     */
    private fun handleClearClick() {
        editText.setText("")
        val map = HashMap<String, String>(1)
        DataTrack.getInstance().viewClick("", "sug_query_deleteClick", map)
    }

    /**
     * Leaves modifierEditingEnabled and the anchor untouched, so the new text is parsed under
     * whatever mode is current. Unlike setAIKeywordRaw, no trailing space is appended.
     */
    fun setEditableKeywords(keywords: List<String>) {
        val editText = AiSearchUtils.joinWithSpaces(keywords)
        runProgrammaticEdit {
            this.editText.setText(editText)
            this.editText.setSelection(editText.length)
        }
    }

    /**
     * Also writes hiddenPhoto on the shared search params so that it matches the button's
     * visibility.
     */
    private fun showAction() {
        val params = AppContextHolder.getInstance().searchParams
        if (params != null && !TextUtils.isEmpty(params.imageSearchUrl)) {
            btnImageSearch.visibility = VISIBLE
            params.hiddenPhoto = "false"
        } else {
            btnImageSearch.visibility = GONE
            params?.hiddenPhoto = "true"
        }
        updateClearButtonVisibility()
    }

    /**
     * Uses the trimmed text, so input made only of whitespace hides the clear button.
     */
    private fun updateClearButtonVisibility() {
        btnClear.visibility = if (getTypingKeyword().isNotEmpty()) VISIBLE else GONE
    }

    /**
     * Same parsing as setPlaceholder, but applied to the cached string; the cache itself is not
     * written again.
     */
    private fun restorePlaceholderFromCache() {
        val cached = AbTestConfig.getInstance().cachedPlaceholder
        if (cached.isNullOrEmpty()) {
            return
        }

        try {
            placeholderKeyword = JSON.parseObject(cached, Keyword::class.java)
            val keywordJson = JSON.parseObject(cached)
            val businessLabel: String? = keywordJson
                ?.getJSONObject("tagConfig")
                ?.getString("label")
            applyPlaceholder(placeholderKeyword, businessLabel)
        } catch (exception: JSONException) {
            val fallback = Keyword().apply {
                text = cached
                keyword = cached
            }
            placeholderKeyword = fallback
            applyPlaceholder(placeholderKeyword, null)
        } catch (exception: Exception) {
            AppLog.errorThrowable(TAG, exception.message, exception)
        }
    }

    /**
     * Throttled by a timestamp shared across instances: an exposure within 500 ms of the last one,
     * for example at 1000 ms and then 1400 ms, is dropped. Because hintExposed is not set in that
     * case, a later call may still log it.
     */
    private fun onHintExposed(hintText: String) {
        val params = AppContextHolder.getInstance().searchParams
        if (TextUtils.isEmpty(hintText) || hintExposed || params == null) {
            return
        }

        val now = System.currentTimeMillis()
        if (now - sHintLastExposeTimeStamp <= 500L) {
            return
        }
        sHintLastExposeTimeStamp = now

        // The common args are copied, so the added keys do not touch the params' own map.
        val commonArgs = HashMap<String, String>(params.getCommonArgs())
        commonArgs["hintText"] = hintText
        commonArgs["spm-cnt"] = SpmUtil.getSpmPrefix() + "shading.0"
        commonArgs["ai_search_input"] = "1"

        try {
            // keywordTrace is read from the raw intent extra, not from the cache, so it is added
            // only when the activity was launched with a JSON placeholder that contains it.
            val placeholder = getActivity()?.intent?.getStringExtra("placeholder")
            if (!TextUtils.isEmpty(placeholder) && JSON.parseObject(placeholder) != null) {
                val json = JSON.parseObject(placeholder)
                if (json.containsKey("keywordTrace")) {
                    commonArgs["keywordTrace"] = json.getString("keywordTrace")
                }
            }
        } catch (exception: Exception) {
            AppLog.errorText(TAG, "parse occur exception, placeholder is not a json")
        }

        UTLog.viewExpose("searchHintView", commonArgs)
        hintExposed = true
    }

    /**
     * Unwraps a PageContext to its base context. If that is not an Activity, it falls back to the
     * top activity reported by ApmFacade.
     */
    private fun getActivity(): Activity? {
        val maybeActivity = if (context is PageContext) {
            (context as PageContext).baseContext
        } else {
            context
        }
        return if (maybeActivity is Activity) maybeActivity else ApmFacade.getTopActivity()
    }

    /**
     * Trims both ends, unlike the trailing-only trim used during parsing.
     */
    override fun getTypingKeyword(): String {
        return editText.text?.toString()?.trim().orEmpty()
    }

    /**
     * Sizes are converted at runtime with SystemUtil.parseSize and written into the existing
     * layout params, so this must run after inflation.
     */
    private fun initWithUnit() {
        val spacing6 = SystemUtil.parseSize(context, "6", -1)
        val spacing8 = SystemUtil.parseSize(context, "8", -1)
        val spacing10 = SystemUtil.parseSize(context, "10", -1)
        val spacing13 = SystemUtil.parseSize(context, "13", -1)
        val spacing14 = SystemUtil.parseSize(context, "14", -1)
        val spacing18 = SystemUtil.parseSize(context, "18", -1)
        val spacing20 = SystemUtil.parseSize(context, "20", -1)
        val spacing30 = SystemUtil.parseSize(context, "30", -1)
        val spacing36 = SystemUtil.parseSize(context, "36", -1)

        flRootView.setPaddingRelative(spacing10, 0, spacing10, 0)
        contentRow.layoutParams.let { it as? ViewGroup.MarginLayoutParams }?.topMargin = spacing13
        contentRow.setPaddingRelative(spacing8, 0, 0, 0)

        btnBack.layoutParams?.width = spacing20
        btnBack.layoutParams?.height = spacing20

        inputRow.layoutParams.let { it as? LinearLayout.LayoutParams }?.apply {
            marginStart = spacing8
            topMargin = SystemUtil.parseSize(context, "0.7", -1)
        }
        inputRow.minimumHeight = SystemUtil.parseSize(context, "40", -1)

        val maxInputHeight = SystemUtil.parseSize(context, "240", -1)
        val textFontMetrics = editText.paint.fontMetrics
        // The extra spacing makes each line spacing20 tall: the target height minus the font's
        // natural ascent-to-descent height. For example, 40 px minus a 33 px font height adds 7 px
        // per line.
        editText.setLineSpacing(
            spacing20 - (textFontMetrics.descent - textFontMetrics.ascent),
            1f
        )
        editText.minimumHeight = spacing20
        editText.maxHeight = maxInputHeight
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacing14.toFloat())
        editText.setPadding(0, 0, spacing36, 0)

        btnClear.layoutParams.let { it as? ViewGroup.MarginLayoutParams }?.apply {
            width = SystemUtil.parseSize(context, "32", -1)
            height = spacing18
        }
        btnClear.setPaddingRelative(spacing8, 0, spacing8, SystemUtil.parseSize(context, "2", -1))

        actionRow.layoutParams.let { it as? ViewGroup.MarginLayoutParams }?.topMargin =
            SystemUtil.parseSize(context, "15", -1)
        actionRow.layoutParams.let { it as? ViewGroup.MarginLayoutParams }?.bottomMargin = spacing8
        actionRow.setPaddingRelative(0, 0, spacing8, 0)

        btnImageSearch.layoutParams.let { it as? ViewGroup.MarginLayoutParams }?.apply {
            width = spacing30
            height = spacing30
            marginEnd = spacing6
        }
        btnImageSearch.setPadding(spacing6, spacing6, spacing6, spacing6)

        btnSearch.layoutParams?.width = SystemUtil.parseSize(context, "69", -1)
        btnSearch.layoutParams?.height = SystemUtil.parseSize(context, "34", -1)
        btnSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, spacing14.toFloat())
    }

    companion object {
        private const val TAG = "AISearchInputView"
        /**
         * Lives in the companion object, so the 500 ms exposure throttle applies across every
         * instance of this view in the process.
         */
        private var sHintLastExposeTimeStamp = 0L
    }
}
