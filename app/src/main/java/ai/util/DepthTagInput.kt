/*
 * Keeps an editable input box in step with a list of tag and placeholder ranges that are drawn as
 * DepthTagSpan styling. bindClickData reads a category JSON and chat data, builds the prefix text
 * and the range list, and picks one of three modes: a placeholder prompt, depth search with
 * selectable tags, or plain text. After that, the text watcher sends inserts to shiftTagRanges or
 * updateTagRanges, applyText deletes before the caret, and refreshSpans re-applies the spans while
 * the watcher is detached. Touches and selections schedule a delayed restoreSelection that moves
 * the caret out of any tag range. resetAll, resetStyle and resetInputState clear this state
 * between uses.
 */
package ai.util

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.melvitro.util.Constant
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.view.VoiceInputEditText
import com.alibaba.wireless.melvitro.view.MelviTroBottomBarViewV2
import com.alibaba.wireless.melvitro.view.bottomview.BottomBarInputTagDxView
import tagspan.DepthTagSpan
import java.util.regex.Pattern

/**
 * rootView is used only when it is a MelviTroBottomBarViewV2. depthView renders the selectable tag
 * bar from bottomData, and richEditText is the box whose text and caret are managed here.
 */
class DepthTagInput(private val rootView: Any, private val depthView: BottomBarInputTagDxView, private val richEditText: VoiceInputEditText) {

    /**
     * Set while a cursor check is pending, so repeated touches within the delay post only one
     * check. cursorCheckRunnable clears it.
     */
    private var selectDelayToken: Boolean = false

    /**
     * Holds the inputPrefixTextArray from bottomData, which bindClickData turns into prefix text
     * and ranges. resetAll sets it to null.
     */
    private var rangesList: JSONArray? = null
    /**
     * Caret position tracked across edits. shiftTagRanges and updateTagRanges advance it by the
     * inserted count, applyText moves it back by the deleted count, and restoreSelection either
     * places the caret there or reads the caret back into it.
     */
    private var insertedOffset: Int = 0
    /**
     * Set when bindClickData builds a placeholder. The first text change, caused by bindClickData
     * writing the text, then passes through onTextInserted without shifting any range, and the
     * flag is cleared.
     */
    private var ignoreInsert: Boolean = false
    /**
     * True while a placeholder prompt is shown, so the watcher sends inserts to onTextInserted. It
     * is cleared when the box becomes empty and on resetAll.
     */
    private var hasTagValues: Boolean = false
    /**
     * inputContent or chat data JSON whose inputTags carry the isSelected flags shown in the depth
     * bar.
     */
    private var bottomData: JSONObject? = null
    /**
     * Switched on by a delayed post after the depth-search text is written, so that write is not
     * fed to updateTagRanges. Only later inserts update the tag ranges.
     */
    private var depthOn: Boolean = false
    /**
     * Set in depth-search mode. Once it is set, updateTagRanges stops moving insertedOffset.
     */
    private var hasDepthText: Boolean = false
    /**
     * Source of the depth tag. It is the category itself, the category's itemTag, or null.
     */
    private var topData: JSONObject? = null
    /**
     * Offset passed in as contentOffsetX. It is written back into bottomData each time
     * renderDepthView runs.
     */
    private var startY: Int? = null
    /**
     * True when a bind ended in plain-text mode, with neither a placeholder nor depth search.
     */
    private var normalText: Boolean = false
    /**
     * Latest full text seen by onTextInserted. shiftTagRanges may cut placeholder text out of it
     * before refreshSpans writes it back to the box.
     */
    private var displayContent: String = ""

    /**
     * Main-thread handler used only for the delayed cursor check.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    // 记录当前被选中的Tag
    private val depths = ArrayList<String>()

    // 深度搜索是否可用
    private var isDeepEnable: Boolean? = false
    // 输入类型
    private var inputType: String = ""
    // 标签类型
    private var tagType: String = ""
    // 标签文本
    private var tagValues: String = ""
    // 指令
    private var intentInstruction: String = ""
    // 标识
    private var intentionCode: String = ""
    // 字体颜色
    private var textColor: String = "#DE000000"

    /**
     * bindClickData fills these from the category keys inputStyle, showAddPicture and
     * sendBtnTitle. The getters expose them and resetInputState restores their defaults.
     * dximageViewStatus keeps the string form.
     */
    private var inputStyle: String  = ""
    private var dximageViewStatus: String  = "false"
    private var inputDefaultText: String  = ""

    // 富文本框内容
    private var fullSpanText: SpannableStringBuilder = SpannableStringBuilder()

    // 保存标签段文本位置
    private val tagValueSpanList: ArrayList<JSONObject> = ArrayList()

    /**
     * Read from category isSingleTag. In single-tag mode the prefix array is skipped, and the tag
     * comes from topData's itemTag.
     */
    private var singleTag: Boolean = false

    // 监听输入文本框内容的变化
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // An emptied box leaves placeholder mode, so later inserts take the depth-search path
            // or are ignored.
            if (s.toString().length == 0) {
                disablePlaceHolder()
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, inserted: Int) {
            // Only changes that add characters are handled, and deletions are left to applyText.
            // The net count inserted - before is the shift: replacing 2 characters with 5 shifts
            // later ranges by 3. Placeholder mode is checked before depth mode.
            if (inserted > 0) {
                if (this@DepthTagInput.hasPlaceHolder()) {
                    this@DepthTagInput.onTextInserted(inserted - before, charSequence.toString())
                } else if (this@DepthTagInput.depthOn) {
                    this@DepthTagInput.updateTagRanges(inserted - before, charSequence.toString())
                }
            }
        }
    }

    // 延迟校正光标位置
    private val cursorCheckRunnable: Runnable = Runnable {
        // Reads the caret and moves it to a tag's end if it sits inside a tag. It then allows
        // scheduleCursorCheck to post again.
        this@DepthTagInput.restoreSelection(false)
        this@DepthTagInput.selectDelayToken = false
    }

    init {
        // The watcher is attached once here. setWatcherAttached toggles it later.
        richEditText.addTextChangedListener(textWatcher)
        richEditText.setOnTouchListener { _, _ ->
            this@DepthTagInput.scheduleCursorCheck()
            // Returning false leaves the touch to the box's own handling. The check runs after the
            // delay, once the caret has moved.
            false
        }
        richEditText.setOnCursorChangedListener(object : VoiceInputEditText.OnCursorChangedListener {
            override fun onCursorChanged(selStart: Int, selEnd: Int) {
                // Only a non-empty selection schedules a check here. Plain caret moves rely on the
                // touch listener.
                if (selStart != selEnd) {
                    this@DepthTagInput.scheduleCursorCheck()
                }
            }
        })
    }

    // 开关监听
    fun setWatcherAttached(flag: Boolean) {
        // true detaches the watcher and false attaches it again. refreshSpans calls true before
        // its setText and false after it, so its own write is not treated as an insert.
        if (flag) {
            richEditText.removeTextChangedListener(textWatcher)
        } else {
            richEditText.addTextChangedListener(textWatcher)
        }
    }

    // 调整提示文案中的标签段文本位置
    fun shiftTagRanges(by: Int) {
        // Moves the ranges at or after insertedOffset by the inserted count, then advances
        // insertedOffset. delta starts as the full count and can change partway through the loop.
        var delta = by
        val iterator = tagValueSpanList.iterator()
        while (iterator.hasNext()) {
            val span = iterator.next()
            val type = span.getString("type")
            val tagText = span.getString("text")
            val start = span.getIntValue("startIndex")
            val end = span.getIntValue("endIndex")
            // An insert inside a range leaves that range in place. The exception is a placeholder
            // hit before its end: it is removed, and its text is cut from displayContent at the
            // shifted position. delta then drops by the placeholder length, so later ranges close
            // the gap. An insert at the start of a non-placeholder range falls to the else branch
            // and moves that range. Example: placeholder "xyz" at 2..5 with 1 character inserted
            // at 2: the cut is 3..6 and delta becomes 1-3=-2.
            if (start <= this.insertedOffset && this.insertedOffset <= end && !(type != "placeHolder" && this.insertedOffset == start)) {
                if (type == "placeHolder" && this.insertedOffset < end) {
                    delta = by - tagText.length
                    this.displayContent = SpannableStringBuilder(this.displayContent).replace(start + by, end + by, "").toString()
                    iterator.remove()
                }
            } else if (this.insertedOffset <= start) {
                span.put("startIndex", start + delta)
                span.put("endIndex", end + delta)
            }
        }
        // The caret offset moves by the raw count even when a placeholder was cut.
        this.insertedOffset += by
    }

    // 刷新深度搜索标签的选中状态并渲染
    fun renderDepthView(text: String, flag: Boolean) {
        // Nothing renders unless bindClickData turned depth search on.
        if (isDeepEnable != true) {
            return
        }
        val tags = depths
        // With flag set, selected tags that are empty, or whose trimmed text no longer appears in
        // text, are dropped, for example after applyText deletes one. depths is changed in place
        // through tags.
        if (flag) {
            val newList = ArrayList<String>()
            for (item in tags) {
                if (text.indexOf(item.trim()) != -1 && !TextUtils.isEmpty(item)) {
                    newList.add(item)
                }
            }
            tags.clear()
            tags.addAll(newList)
        }
        val content = bottomData ?: return
        if (content.containsKey("inputTags")) {
            val tagsObj = content.get("inputTags")
            if (tagsObj is JSONArray) {
                val iter = tagsObj.iterator()
                while (iter.hasNext()) {
                    val item = iter.next()
                    if (item is JSONObject && item.containsKey("text")) {
                        // isSelected is true only for tags whose text is still in depths.
                        item.put("isSelected", tags.contains(item.get("text")))
                    }
                }
            }
        }
        content.put("contentOffsetX", this.startY)
        // dataCopy is built from content after the selection flags and the offset have been
        // written.
        val dataCopy = JSONObject(content)
        val depth = this@DepthTagInput.depthView
        val addBottom = !flag
        // Only the bind path, where flag is false, adds the bottom view before rendering. The
        // deletion path only re-renders.
        if (addBottom) {
            depth.addDepthBottomDX(bottomData)
        }
        depth.renderDepthDXView(dataCopy)
    }

    // 刷新富文本框内容和样式
    fun refreshSpans(text: String) {
        // Rebuilds the whole text with one DepthTagSpan for each stored range. The write happens
        // with the watcher detached, so it does not re-enter onTextInserted or updateTagRanges.
        // The caret is then put back at insertedOffset.
        this@DepthTagInput.setWatcherAttached(true)
        val sb = SpannableStringBuilder(text)
        if (this@DepthTagInput.tagValueSpanList.size > 0) {
            val iter = this@DepthTagInput.tagValueSpanList.iterator()
            while (iter.hasNext()) {
                val span = iter.next()
                val start = span.getIntValue("startIndex")
                val end = span.getIntValue("endIndex")
                // Ranges that fall outside the new text, or whose start is after their end, are
                // skipped rather than clamped. For example, a range 3..8 over 6 characters gets no
                // span.
                if (start < 0 || end > sb.length || start > end) {
                    continue
                }
                val classSpan = DepthTagSpan(span)
                sb.setSpan(classSpan, start, end, 0)
            }
        }
        this@DepthTagInput.setTextAndColor(sb, true)
        this@DepthTagInput.setWatcherAttached(false)
        this@DepthTagInput.restoreSelection(true)
    }

    // 处理点击或删除标签段文本后的光标位置
    fun findTagAt(cursor: Int): Pair<Boolean, Int> {
        // Returns (true, end) for the first placeholder or tag range that holds the cursor
        // strictly inside it, meaning start < cursor < end. Either edge does not count. Example:
        // range 2..5 matches cursors 3 and 4, so a caret at 3 moves to 5.
        val iter = tagValueSpanList.iterator()
        while (iter.hasNext()) {
            val span = iter.next()
            val type = span.getString("type")
            val start = span.getIntValue("startIndex")
            val end = span.getIntValue("endIndex")
            val isTag = TextUtils.equals("placeHolder", type) || TextUtils.equals("tag", type)
            if (!isTag || start + 1 > cursor || cursor >= end) {
                continue
            }
            return Pair(true, end)
        }
        return Pair(false, 0)
    }

    // 获取光标
    fun getCursor(): Int {
        // The selection end is the caret used for all offset bookkeeping.
        return richEditText.selectionEnd
    }

    // 是否为普通输入内容
    fun getPlainInput(): Boolean {
        return normalText
    }

    // 文本框的类型
    fun getInputStyle(): String {
        return inputStyle
    }

    // 发送按钮的文案
    fun getSendBtnTitle(): String {
        return inputDefaultText
    }

    // 是否显示上传图片icon
    fun getShowAddPicture(): String {
        return dximageViewStatus
    }

    fun getTagText(): String {
        return tagValues
    }

    // 标签类型
    fun getTagType(): String {
        return tagType
    }

    // 删除光标前的文本或标签段，并刷新输入框
    fun applyText(text: String) {
        // Deletes from text before the caret. A whole tag range is removed when the caret sits at
        // its end, otherwise one character is removed. Later ranges are then shifted, the box is
        // rewritten, and the depth tags are synced again.
        var caret = getCursor()
        this@DepthTagInput.insertedOffset = caret
        fullSpanText.clear()
        fullSpanText.append(text)
        val iter = this@DepthTagInput.tagValueSpanList.iterator()
        var delta = if (caret > 0) 1 else 0
        while (iter.hasNext()) {
            val span = iter.next()
            val tagText = span.getString("text")
            val start = span.getIntValue("startIndex")
            val end = span.getIntValue("endIndex")
            // A caret exactly at a span's end deletes the whole span. Otherwise delta stays 1 and
            // a single character is deleted, or 0 at position 0 where nothing is deleted.
            // Example: "ab" followed by tag "tag" at 2..5, caret 5:
            // delta 3, range 2..5 is cut and the caret lands at 2.
            if (caret == end) {
                delta = tagText.length
                iter.remove()
            } else if (caret <= start) {
                span.put("startIndex", start - delta)
                span.put("endIndex", end - delta)
            }
        }
        // insertedOffset ends at caret - delta, which is where refreshSpans places the caret.
        this@DepthTagInput.insertedOffset -= delta
        val startPos = caret - delta
        val safeStart = if (startPos < 0) 0 else startPos
        // A caret past the end of the text is clamped, and the replace then runs from safeStart to
        // the clamped caret.
        if (caret > fullSpanText.length) {
            caret = fullSpanText.length
        }
        if (safeStart > caret || caret > fullSpanText.length) {
            return
        }
        fullSpanText = fullSpanText.replace(safeStart, caret, "")
        val resultStr = fullSpanText.toString()
        this@DepthTagInput.refreshSpans(resultStr)
        // renderDepthView with flag true drops depths no longer present in the new text and
        // re-renders the bar.
        if (this@DepthTagInput.isDeepEnable == true) {
            this@DepthTagInput.renderDepthView(fullSpanText.toString(), true)
        }
    }

    fun getDepthSearchEnabled(): Boolean? {
        return isDeepEnable
    }

    fun hasPlaceHolder(): Boolean {
        return hasTagValues
    }

    fun onTextInserted(count: Int, text: String) {
        // Runs only when text is present and ranges are stored. displayContent is set to the new
        // text first, shiftTagRanges may cut placeholder text from it, and refreshSpans writes it
        // back.
        if (!TextUtils.isEmpty(text) && this@DepthTagInput.tagValueSpanList.size != 0) {
            try {
                this@DepthTagInput.displayContent = text
                if (this@DepthTagInput.ignoreInsert) {
                    this@DepthTagInput.ignoreInsert = false
                } else {
                    this@DepthTagInput.shiftTagRanges(count)
                }
                this@DepthTagInput.refreshSpans(this@DepthTagInput.displayContent)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
    }

    // 延迟校正光标，避免光标落在标签段内
    fun scheduleCursorCheck() {
        // The token keeps at most one check pending, and removeCallbacks drops any earlier post
        // before the new one. The 100 ms delay lets the box move the caret before restoreSelection
        // reads it.
        if (!this@DepthTagInput.selectDelayToken) {
            this@DepthTagInput.selectDelayToken = true
            this@DepthTagInput.mainHandler.removeCallbacks(this@DepthTagInput.cursorCheckRunnable)
            this@DepthTagInput.mainHandler.postDelayed(this@DepthTagInput.cursorCheckRunnable, 100L)
        }
    }

    fun resetInputState() {
        // Restores the defaults of the three values bindClickData reads from inputStyle,
        // showAddPicture and sendBtnTitle.
        this@DepthTagInput.inputStyle = ""
        this@DepthTagInput.dximageViewStatus = "false"
        this@DepthTagInput.inputDefaultText = ""
    }

    fun resetAll() {
        // Returns to the unbound state: depth tags cleared and the bar hidden, ranges and
        // placeholder state cleared, and the caret offset zeroed. Tag type, tag text and input
        // style are left for resetStyle and resetInputState.
        this@DepthTagInput.depths.clear()
        this@DepthTagInput.isDeepEnable = false
        this@DepthTagInput.depthOn = false
        this@DepthTagInput.rangesList = null
        this@DepthTagInput.depthView.setDepthViewVisible(false)
        this@DepthTagInput.depthView.visibility = View.GONE
        val data = this@DepthTagInput.bottomData
        if (data != null) {
            // Selection flags in bottomData are cleared and the offset is zeroed before it is
            // re-rendered.
            val inputTagArray = data.get("inputTags")
            val tagList = inputTagArray as? JSONArray
            if (tagList != null) {
                val iter = tagList.iterator()
                while (iter.hasNext()) {
                    val tag = iter.next() as? JSONObject
                    if (tag != null) {
                        tag.put("isSelected", false)
                    }
                }
            }
            data.put("contentOffsetX", 0)
            this@DepthTagInput.depthView.renderDepthDXView(data)
        }
        this@DepthTagInput.tagValueSpanList.clear()
        this@DepthTagInput.hasTagValues = false
        this@DepthTagInput.ignoreInsert = false
        this@DepthTagInput.displayContent = ""
        this@DepthTagInput.insertedOffset = 0
    }

    fun resetStyle() {
        // Clears the tag and intention values set during binding and resets the box's text color.
        // The textColor field is not changed here, so the next setTextAndColor applies whatever
        // value it holds.
        this@DepthTagInput.tagType = ""
        this@DepthTagInput.tagValues = ""
        this@DepthTagInput.inputType = ""
        this@DepthTagInput.intentInstruction = ""
        this@DepthTagInput.intentionCode = ""
        this@DepthTagInput.normalText = false
        val color = Color.parseColor("#de000000")
        this@DepthTagInput.richEditText.setTextColor(color)
    }

    fun bindClickData(category: JSONObject?, chatData: DXChatData?, contentOffsetX: Int?, text: String) {
        // Sets the box up for one chosen category. The mode and data sources are chosen first,
        // then the shared keys are read, the prefix text is built, and one of three branches
        // writes the text. rangesList starts as an empty array, so a missing inputPrefixTextArray
        // gives no prefix.
        this@DepthTagInput.rangesList = JSONArray()
        this@DepthTagInput.startY = contentOffsetX
        var singleTagFlag: Boolean = false
        if (null != category && category.containsKey("isSingleTag")) {
            singleTagFlag = category.getBoolean("isSingleTag")
        }
        this@DepthTagInput.singleTag = singleTagFlag
        this@DepthTagInput.topData = null
        val extraContent: String
        // Single-tag mode turns depth search on. The category becomes the tag source, the chat
        // data becomes the bar data, and the passed text becomes the extra content.
        if (this@DepthTagInput.singleTag) {
            Constant.deathSearchInput = true
            this@DepthTagInput.isDeepEnable = true
            this@DepthTagInput.topData = category
            this@DepthTagInput.bottomData = chatData?.getData()
            extraContent = text
        } else {
            // Without a category holding an inputContent object, the bind stops here after
            // resetting rangesList, startY, singleTag and topData.
            if (category == null || !category.containsKey("inputContent") || category.getJSONObject("inputContent") == null) {
                return
            }
            // With no itemTag and no inputTags, inputContent becomes the bar data and the category
            // becomes the tag source, but depth search is not turned on here. Otherwise depth
            // search is turned on, and itemTag, if present, becomes the tag source.
            if (!category.containsKey("itemTag") && category.getJSONObject("inputContent").getJSONArray("inputTags") == null) {
                if (category.getJSONObject("inputContent") != null) {
                    this@DepthTagInput.bottomData = category.getJSONObject("inputContent")
                    this@DepthTagInput.topData = category
                }
            } else {
                if (category.getJSONObject("itemTag") != null) {
                    this@DepthTagInput.topData = category.getJSONObject("itemTag")
                }
                Constant.deathSearchInput = true
                this@DepthTagInput.isDeepEnable = true
                this@DepthTagInput.bottomData = category.getJSONObject("inputContent")
            }
            if (this@DepthTagInput.bottomData?.containsKey("tagType") == true) {
                this@DepthTagInput.tagType = this@DepthTagInput.bottomData?.getString("tagType").toString()
            }
            if (this@DepthTagInput.bottomData?.containsKey("tagText") == true) {
                this@DepthTagInput.tagValues = this@DepthTagInput.bottomData?.getString("tagText").toString()
            }
            extraContent = ""
        }

        if (this@DepthTagInput.bottomData?.containsKey("inputPrefixTextArray") == true) {
            this@DepthTagInput.rangesList = this@DepthTagInput.bottomData?.getJSONArray("inputPrefixTextArray")
        }
        if (this@DepthTagInput.bottomData?.containsKey("intentionCode") == true) {
            this@DepthTagInput.intentionCode = this@DepthTagInput.bottomData?.getString("intentionCode").toString()
        }
        if (category?.containsKey("quickInstruction") == true) {
            this@DepthTagInput.intentInstruction = category?.getString("quickInstruction").toString()
        }
        category?.let { tag ->
            if (tag.containsKey("inputStyle")) {
                this@DepthTagInput.inputStyle = tag.getString("inputStyle").toString()
            }
        }
        category?.let { tag ->
            if (tag.containsKey("showAddPicture")) {
                this@DepthTagInput.dximageViewStatus = tag.getString("showAddPicture").toString()
            }
        }
        category?.let { tag ->
            if (tag.containsKey("sendBtnTitle")) {
                this@DepthTagInput.inputDefaultText = tag.getString("sendBtnTitle").toString()
            }
        }

        // inputType is read and focus is requested only outside single-tag mode, and only when
        // rootView is the bottom bar.
        if (!this@DepthTagInput.singleTag &&
            this@DepthTagInput.rootView is MelviTroBottomBarViewV2) {
            category?.let { tag ->
                if (tag.containsKey("inputType")) {
                    this@DepthTagInput.inputType = tag.getString("inputType").toString()
                }
            }
            this@DepthTagInput.rootView.setEditInputFocus()
        }
        val builder = SpannableStringBuilder()
        if (!this@DepthTagInput.singleTag) {
            // Each prefix item appends its text. Normal items set the box color, placeholders turn
            // on placeholder mode, and placeholder or tag items get a stored range over the text
            // just appended.
            val prefixArray = this@DepthTagInput.rangesList
            if (prefixArray != null) {
                var iLoop = 0
                while (iLoop < prefixArray.size) {
                    val prefixItem = prefixArray.getJSONObject(iLoop)
                    val itemType = prefixItem?.getString("type")
                    var itemText = prefixItem?.getString("text")
                    val itemColor = prefixItem?.getString("fontColor")
                    val boldFlag = prefixItem?.getBoolean("bold")
                    prefixItem?.getString("fontSize")
                    // An empty fontColor falls back to the default color string. The last normal
                    // item's color is the one kept.
                    val displayColor = if (TextUtils.isEmpty(itemColor)) "#DE000000" else itemColor
                    if (TextUtils.equals("normal", itemType) && displayColor != null) {
                        this@DepthTagInput.textColor = displayColor
                    }
                    if (!TextUtils.isEmpty(itemText)) {
                        if (TextUtils.equals("placeHolder", itemType)) {
                            this@DepthTagInput.hasTagValues = true
                            this@DepthTagInput.ignoreInsert = true
                            // A bold placeholder gets a trailing space, which becomes part of both
                            // its range and its stored text.
                            if (boldFlag == true) {
                                itemText = itemText + " "
                            }
                        }
                        builder.append(itemText)
                        if (TextUtils.equals("placeHolder", itemType) || TextUtils.equals("tag", itemType)) {
                            val span = JSONObject()
                            // The range is the text just appended at the end of the builder.
                            val startIndex = itemText?.let { builder.length - it.length }
                            // Example: with "ab" already built, appending "xyz" gives a length of
                            // 5, so the range is 2..5.
                            val endIndex = if (itemText != null && startIndex != null) startIndex + itemText.length else null
                            span.put("type", itemType)
                            span.put("text", itemText)
                            span.put("startIndex", startIndex)
                            span.put("endIndex", endIndex)
                            span.put("fontColor", displayColor)
                            span.put("bold", boldFlag)
                            this@DepthTagInput.tagValueSpanList.add(span)
                        }
                    }
                    iLoop += 1
                }
            }
        }
        if (this@DepthTagInput.hasTagValues) {
            // Placeholder mode: the caret offset is set to the start of the first placeholder, and
            // the text is written without moving the caret to the end. The watcher's call then
            // meets ignoreInsert, and its refreshSpans places the caret at that placeholder start.
            var caretPos = 0
            val iter = this@DepthTagInput.tagValueSpanList.iterator()
            while (iter.hasNext()) {
                val item = iter.next()
                if (TextUtils.equals("placeHolder", item.getString("type"))) {
                    caretPos = item.getIntValue("startIndex")
                    break
                }
            }
            this@DepthTagInput.insertedOffset = caretPos
            this@DepthTagInput.setTextAndColor(builder, false)
            if (this@DepthTagInput.rootView is MelviTroBottomBarViewV2) {
                this@DepthTagInput.rootView.hideDepthSearchIcon(false)
            }
        } else if (this@DepthTagInput.isDeepEnable == true) {
            // Depth-search mode shows the bar. The tag from topData is added to depths and stored
            // as a range, unless extraContent already begins with that tag.
            this@DepthTagInput.hasDepthText = true
            builder.append(extraContent)
            this@DepthTagInput.depthView.setDepthViewVisible(true)
            this@DepthTagInput.depthView.visibility = View.VISIBLE
            val bottom = this@DepthTagInput.bottomData
            if (this@DepthTagInput.rootView is MelviTroBottomBarViewV2 && bottom != null && bottom.containsKey("inputIcon")) {
                bottom.getString("inputIcon")
                this@DepthTagInput.rootView.hideDepthSearchIcon(false)
            }
            // Tag source: itemTag in single-tag mode when it exists, otherwise topData itself when
            // it has a text key, otherwise none.
            val tagObj = if (this@DepthTagInput.singleTag && this@DepthTagInput.topData?.containsKey("itemTag") == true) {
                this@DepthTagInput.topData?.getJSONObject("itemTag")
            } else if (this@DepthTagInput.topData?.containsKey("text") == true) {
                this@DepthTagInput.topData
            } else {
                null
            }
            var deepTagText = ""
            var deepTagObj: JSONObject? = null
            if (tagObj != null) {
                val span2 = JSONObject()
                var tempText = ""
                if (tagObj.containsKey("text")) {
                    tempText = tagObj.getString("text").toString()
                    var tempType = tagObj.getString("type")
                    val tmpText2 = tagObj.getString("text")
                    val itemColor2 = tagObj.getString("fontColor")
                    val defaultBoldFlag2 = tagObj.getBooleanValue("bold")
                    // A missing type counts as tag. Any other type leaves span2 without type,
                    // text, color or bold, so it only receives the range and matched text later.
                    if (TextUtils.isEmpty(tempType)) {
                        tempType = "tag"
                    }
                    val tmpColor2 = if (TextUtils.isEmpty(itemColor2)) {
                        "#DE000000"
                    } else {
                        itemColor2
                    }
                    if (TextUtils.equals("tag", tempType)) {
                        span2.put("type", tempType)
                        span2.put("text", tmpText2)
                        span2.put("fontColor", tmpColor2)
                        span2.put("bold", defaultBoldFlag2)
                    }
                }
                deepTagText = tempText
                deepTagObj = span2
            }
            val displayText: String
            // When extraContent starts with the tag text, every occurrence of that text is removed
            // from extraContent, and the tag leaves both depths and the range list. Example:
            // extraContent "tag hi" with tag "tag" shows " hi".
            if (!TextUtils.isEmpty(extraContent) && extraContent.startsWith(deepTagText)) {
                displayText = extraContent.replace(deepTagText, "")
                if (this@DepthTagInput.depths.contains(deepTagText)) {
                    this@DepthTagInput.depths.remove(deepTagText)
                }
                val iter = this@DepthTagInput.tagValueSpanList.iterator()
                while (iter.hasNext()) {
                    val item = iter.next()
                    val itemText = item.getString("text")
                    if (TextUtils.equals(itemText, deepTagText)) {
                        iter.remove()
                    }
                }
            } else {
                if (!TextUtils.isEmpty(deepTagText)) {
                    // Otherwise the tag text is appended and its range is found by indexOf.
                    // Example: "hi" plus "tag" gives 2..5.
                    builder.append(deepTagText)
                    this@DepthTagInput.depths.add(deepTagText)
                    val startIndex = builder.indexOf(deepTagText)
                    val endIndex = startIndex + deepTagText.length
                    deepTagObj?.let { span3 ->
                        span3.put("startIndex", startIndex)
                        span3.put("endIndex", endIndex)
                        this@DepthTagInput.tagValueSpanList.add(span3)
                    }
                }
                displayText = builder.toString()
            }
            val depthBuilder = SpannableStringBuilder(displayText)
            // Each text in depths gets a span at every place it occurs in displayText.
            val patterns = ArrayList<Pattern>(this@DepthTagInput.depths.size)
            val iter = this@DepthTagInput.depths.iterator()
            while (iter.hasNext()) {
                // Each tag text is compiled as a literal pattern, so it is matched character for
                // character.
                patterns.add(Pattern.compile(Pattern.quote(iter.next())))
            }
            val iter2 = patterns.iterator()
            while (iter2.hasNext()) {
                val pattern = iter2.next()
                val matcher = pattern.matcher(depthBuilder)
                while (matcher.find()) {
                    val start = matcher.start()
                    val end = matcher.end()
                    // Every match writes its matched text into the same deepTagObj before a span
                    // wraps it. When there are several patterns, they all share that one object.
                    deepTagObj?.put("text", matcher.group())
                    val span3 = DepthTagSpan(deepTagObj)
                    depthBuilder.setSpan(span3, start, end, 33)
                }
            }
            val textWithDepth = depthBuilder.toString()
            // flag false adds the bottom bar and renders without pruning depths.
            this@DepthTagInput.renderDepthView(textWithDepth, false)
            this@DepthTagInput.setTextAndColor(depthBuilder, true)
            if (!this@DepthTagInput.depthOn) {
                // The post sets depthOn only after the write above has passed through the watcher.
                // A new post is made on each bind while depthOn is still false.
                val runnable = Runnable { this@DepthTagInput.depthOn = true }
                Handler_.getUiHandler().postDelayed(runnable, 200L)
            }
        } else {
            // Plain-text mode writes the built prefix with the caret at the end. The search icon
            // is hidden only when the bind found neither tagType nor tagText.
            this@DepthTagInput.normalText = true
            this@DepthTagInput.setTextAndColor(builder, true)
            if (this@DepthTagInput.rootView is MelviTroBottomBarViewV2) {
                if (TextUtils.isEmpty(this@DepthTagInput.tagType) && TextUtils.isEmpty(this@DepthTagInput.tagValues)) {
                    this@DepthTagInput.rootView.hideDepthSearchIcon(true)
                } else {
                    this@DepthTagInput.rootView.hideDepthSearchIcon(false)
                }
            }
        }
    }

    fun buildDepthSendData(text: String?): JSONObject {
        // Packs the given text with the inputType, quickInstruction and intentionCode from
        // binding. Each is an empty string when unset or after resetStyle.
        val jsonObject = JSONObject()
        jsonObject.put("depthSearch", true)
        jsonObject.put("depthSendText", text)
        jsonObject.put("actionType", this@DepthTagInput.inputType)
        jsonObject.put("quickInstruction", this@DepthTagInput.intentInstruction)
        jsonObject.put("intentionCode", this@DepthTagInput.intentionCode)
        return jsonObject
    }

    fun setSafeSelection(pos: Int) {
        val editable = this@DepthTagInput.richEditText.text
        val maxLen = editable?.length ?: 0
        // Clamps the position into 0..length so setSelection gets an in-range index. For example,
        // 9 on a 6-character text becomes 6.
        val safePos = if (pos < 0) 0 else if (pos > maxLen) maxLen else pos
        this@DepthTagInput.richEditText.setSelection(safePos)
    }

    fun setTextAndColor(sb: SpannableStringBuilder, flag: Boolean) {
        // flag true also moves the caret to the end, while false leaves caret placement to the
        // caller. The watcher, if attached, sees this write.
        this@DepthTagInput.richEditText.setText(sb)
        val color = Color.parseColor(this@DepthTagInput.textColor)
        this@DepthTagInput.richEditText.setTextColor(color)
        if (flag) {
            this@DepthTagInput.richEditText.setSelection(sb.length)
        }
    }

    fun disablePlaceHolder() {
        // Only leaves placeholder mode. The stored ranges stay until resetAll.
        this@DepthTagInput.hasTagValues = false
    }

    fun updateTagRanges(by: Int, newText: String) {
        // Recomputes every range by finding its text in the new text. A repeated text maps to its
        // first occurrence, and a text that is gone gets start -1, which refreshSpans skips.
        val iter = this@DepthTagInput.tagValueSpanList.iterator()
        while (iter.hasNext()) {
            val span = iter.next()
            val tagText = span.getString("text")
            val start = newText.indexOf(tagText)
            val end = start + tagText.length
            span.put("startIndex", start)
            span.put("endIndex", end)
        }
        // insertedOffset moves here only until depth-search text has been bound.
        if (!this@DepthTagInput.hasDepthText) {
            this@DepthTagInput.insertedOffset += by
        }
    }

    // 恢复光标位置
    fun restoreSelection(restoreOffset: Boolean) {
        // Acts only in placeholder or depth-search mode.
        if (!this@DepthTagInput.hasTagValues && this@DepthTagInput.isDeepEnable != true) {
            return
        }
        // true puts the caret at insertedOffset, floored at 0 and clamped by setSafeSelection.
        // false reads the caret and, if either selection end lies strictly inside a tag, moves it
        // to that tag's end. The selection end is checked before the start.
        if (restoreOffset) {
            if (this@DepthTagInput.insertedOffset < 0) {
                this@DepthTagInput.insertedOffset = 0
            }
            this@DepthTagInput.setSafeSelection(this@DepthTagInput.insertedOffset)
        } else {
            this@DepthTagInput.insertedOffset = this@DepthTagInput.getCursor()
            val depthText: Int
            if (this@DepthTagInput.findTagAt(this@DepthTagInput.insertedOffset).first) {
                depthText = this@DepthTagInput.findTagAt(this@DepthTagInput.insertedOffset).second
                this@DepthTagInput.setSafeSelection(depthText)
            } else if (this@DepthTagInput.findTagAt(this@DepthTagInput.richEditText.selectionStart).first) {
                depthText = this@DepthTagInput.findTagAt(this@DepthTagInput.richEditText.selectionStart).second
                this@DepthTagInput.setSafeSelection(depthText)
            }
        }
        // insertedOffset then follows the caret as placed, so the next edit's bookkeeping starts
        // from it.
        this@DepthTagInput.insertedOffset = this@DepthTagInput.getCursor()
    }
}
