/*
 * Keeps an EditText's text in step with a list of span records: placeholder and tag segments taken
 * from JSON card data. responderInputV2 builds the starting text from a clicked item and picks one
 * of three modes: placeholder, tag or plain. In placeholder or tag mode, the text watcher sends
 * each insertion to placeHolderAddChanged or tagAddTextChanged. Those methods shift the stored
 * offsets, and the public inputDelete handles removals against the pre-deletion text.
 * updateTextStyle rebuilds the text with a NonSelectableTagSpan over every valid record while the
 * watcher is detached, then restores the tracked caret. A touch listener posts a delayed
 * correction that moves a caret landing inside a span to that span's end. resetDepthStatus clears
 * tag and placeholder state and re-renders the depth view with every input tag unselected.
 */
package com.alibaba.wireless.melvitro.util

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.view.MelviTroBottomBarViewV2
import com.alibaba.wireless.melvitro.view.bottomview.BottomBarInputTagDxView
import com.alibaba.wireless.melvitro.view.bottomview.BottomDxView
import com.alibaba.wireless.melvitro.view.bottomview.NonSelectableTagSpan
import java.util.regex.Pattern

class InputRichUtils(
    private val currentView: Any,
    private val bottomDxView: BottomDxView,
    private val depthView: BottomBarInputTagDxView,
    private val editTextView: EditText
) {
    private val TAG = "InputRichUtils"

    /**
     * Latest full text seen by placeHolderAddChanged; updatePlaceholders may cut a consumed
     * placeholder's text out of it before styling is reapplied.
     */
    private var mainText: String = ""

    /**
     * The card's "styleText" array. responderInputV2 resets it to an empty array on each call, and
     * resetDepthStatus sets it to null.
     */
    private var placeHolderDataArray: JSONArray? = null

    // inputContent
    private var cardData: JSONObject? = null
    // depth inputTags data
    private var dxSelectDepthData: JSONObject? = null

    /**
     * Offset passed into responderInputV2 and written into cardData as "contentOffsetX" before
     * each depth view render.
     */
    private var contentOffsetX: Int? = null

    /**
     * Main-thread handler that runs the delayed caret correction posted by the touch listener.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    // true 添加标签 ；false 剪切标签
    var isInputTag: Boolean? = false
    /**
     * Comes from the click's "isSingleTag". When true, the click object itself is the tag data and
     * styleText placeholder parsing is skipped.
     */
    private var singleTag: Boolean = false

    /**
     * Becomes true 200 ms after the first initTagView. Until then the watcher does not forward
     * tag-mode insertions, so the setText inside initTagView is not counted as typing.
     */
    private var isTagAdd: Boolean = false

    /**
     * Display texts of the tags currently in the input. initTagView uses it to find where to draw
     * spans, and updateSpansBuilder uses it to set each inputTags entry's isSelected flag.
     */
    private val depthTagList: MutableList<String> = ArrayList()
    // 输入框中的占位词
    var isPlaceHolder: Boolean = false
    // 记录占位符在全文中的光标停留位置
    private var cursorPosition: Int = 0
    private var inputCount: Int = 0

    /**
     * Set when placeholder text is built. The setText in initPlaceHolderView fires the watcher
     * once, and that first event clears this flag instead of shifting offsets that are already
     * correct.
     */
    private var initPlaceholder: Boolean = false
    /**
     * Set on entering tag mode. While true, tagAddTextChanged stops advancing cursorPosition.
     */
    private var tagIntent: Boolean = false
    // tag分词类型
    var tagType: String = ""
    var tagText: String = ""
    /**
     * Copied into the sendDepthTextBefore payload as actionType; cleared by resetIntention.
     */
    private var inputType: String = ""
    /**
     * Taken from the card's "intention", sent as quickInstruction and cleared by resetIntention.
     */
    private var quickInstruction: String = ""
    /**
     * Colour applied to the whole EditText by setInputTextV2. It is replaced by the textColor of
     * the last "normal" styleText entry.
     */
    private var normalTextColor: String = "#DE000000"
    /**
     * True when the last click produced neither placeholders nor tags.
     */
    var inputNormalStyle: Boolean = false
    /**
     * Working buffer for inputDelete. It is cleared and refilled from the text argument on each
     * call.
     */
    private var fullSpanText: SpannableStringBuilder = SpannableStringBuilder()

    // 记录需要监听的样式字段
    private val spanList = mutableListOf<JSONObject>()

    /**
     * Guards the touch listener so only one correction runnable is pending at a time; the runnable
     * clears it when it runs.
     */
    private var isUpdatingCursorPosition = false

    /**
     * 深度搜索中的请求参数depthSendText
     * 包含 单独的文本
     */
    fun sendDepthTextBefore(sendText: String?): JSONObject {
        // Builds a new object on every call. actionType and quickInstruction hold whatever the
        // last responderInputV2 stored, or empty strings after resetIntention.
        val sendDepthText = JSONObject()
        sendDepthText["depthSearch"] = true
        sendDepthText["depthSendText"] = sendText
        sendDepthText["actionType"] = inputType
        sendDepthText["quickInstruction"] = quickInstruction
        return sendDepthText
    }

    /**
     * 当点击深度搜索中组件信息的时候触发，clickData - 当前被点击对象数据
     * cardData Depth
     */
    fun responderInputV2(
        clickData: JSONObject?,
        chatData: DXChatData?,
        offsetX: Int?,
        editTextStr: String
    ) {
        // Local copy of the current input. The non-single path clears it to "", so there tag mode
        // starts from the card text alone.
        var editStr = editTextStr
        // Reset on every call, so a card without "styleText" leaves the placeholder loop with
        // nothing to iterate.
        placeHolderDataArray = JSONArray()
        this.contentOffsetX = offsetX
        // 是否是单独的tag标签输入
        this.singleTag = if (clickData?.containsKey("isSingleTag") == true) {
            clickData.getBoolean("isSingleTag")
        } else {
            false
        }
        // Single-tag click: the click becomes the tag selection and the chat data becomes
        // cardData. Tag mode is forced regardless of styleText.
        if (singleTag) {
            // 如果是disSingleTag单独modeTag标签取值逻辑
            Constant.deathSearchInput = true
            isInputTag = true

            this.dxSelectDepthData = clickData
            cardData = chatData?.getData() ?: null
        } else {
            // Without an "inputContent" object the call stops here. Only placeHolderDataArray,
            // contentOffsetX and singleTag have changed by this point.
            if (!(clickData?.containsKey("inputContent") == true && (clickData?.getJSONObject(
                    "inputContent"
                ) != null))
            ) {
                // 没有整体卡片
                return
            }
            // Tag mode when the click has an "itemTag" key or inputContent carries an "inputTags"
            // array. dxSelectDepthData is replaced only when itemTag is an object; otherwise it
            // keeps its previous value.
            if (clickData?.containsKey("itemTag") == true || clickData?.getJSONObject("inputContent")?.getJSONArray("inputTags") != null) {
                // 包含tags属性
                if (clickData?.getJSONObject("itemTag") != null) this.dxSelectDepthData = clickData.getJSONObject("itemTag")
                Constant.deathSearchInput = true
                isInputTag = true
                this.cardData = clickData?.getJSONObject("inputContent")
            } else {
                // Plain card: the click itself becomes dxSelectDepthData, so its own "textStyle"
                // is what initTagView would read.
                if (clickData?.getJSONObject("inputContent") != null) {
                    this.cardData = clickData.getJSONObject("inputContent")
                    this.dxSelectDepthData = clickData
                }
            }
            // tagType and tagText are overwritten only when the card has the key; otherwise
            // earlier values remain.
            if (cardData?.containsKey("tagType") == true) {
                tagType = cardData?.getString("tagType").toString()
            }

            if (cardData?.containsKey("tagText") == true) {
                tagText = cardData?.getString("tagText").toString()
            }
            editStr = ""
        }
        // Read on both paths, but only the non-single path turns it into text.
        if (cardData?.containsKey("styleText") == true) {
            placeHolderDataArray = cardData?.getJSONArray("styleText")
        }

        if (cardData?.containsKey("intention") == true) {
            quickInstruction = cardData?.getString("intention").toString()
        }

        // inputType is taken only for non-single clicks on a MelviTroBottomBarViewV2, whose input
        // is focused first.
        if (!singleTag && currentView is MelviTroBottomBarViewV2) {
            if (clickData?.containsKey("inputType") == true) {
                inputType = clickData.getString("inputType").toString()
            }
            currentView.setEditInputFocus()
        }

        val spannerString = SpannableStringBuilder()

        // Entries are appended in array order. Every entry adds its text, and only "placeHolder"
        // and "tag" entries also get a span record.
        if (!singleTag && placeHolderDataArray != null) {
            for (i: Int in placeHolderDataArray!!.indices) {
                val jsonObject: JSONObject? = placeHolderDataArray?.getJSONObject(i)
                var type: String? = jsonObject?.getString("type")
                var spannerStr: String? = jsonObject?.getString("showText")
                var placeHolderColor: String? = jsonObject?.getString("textColor")
                val setBold: Boolean? = jsonObject?.getBoolean("isBold")

                // An entry without a colour gets the default, which also becomes normalTextColor
                // when the entry is "normal".
                if (TextUtils.isEmpty(placeHolderColor)) {
                    placeHolderColor = "#DE000000"
                }
                if (placeHolderColor != null) {
                    if (TextUtils.equals("normal", type)) {
                        normalTextColor = placeHolderColor
                    }
                }

                // An entry with empty showText is skipped entirely, including its span record.
                if (!TextUtils.isEmpty(spannerStr)) {
                    if (TextUtils.equals("placeHolder", type)) {
                        // A single placeholder entry is enough to switch the whole input into
                        // placeholder mode.
                        isPlaceHolder = true
                        initPlaceholder = true

                        //  占位符
                        if (setBold == true) {
                            // The space added to a bold placeholder becomes part of its span range
                            // and of its recorded showText.
                            spannerStr += " "
                        }
                    }
                    spannerString.append(spannerStr)
                    if (TextUtils.equals("placeHolder", type)
                        || TextUtils.equals("tag", type)
                    ) {
                        // Example: "Find " (normal) followed by "[item]" (placeHolder) builds
                        // "Find [item]" and records the span 5..11 with an exclusive end.
                        val spanObject = JSONObject()
                        // Offsets come from the last occurrence of showText in the text built so
                        // far, which is the one just appended, after the bold space is added.
                        val startIndex = spannerStr?.let { spannerString.lastIndexOf(it) }
                        val endIndex = spannerStr?.let { spannerString.lastIndexOf(it) }?.plus(spannerStr.length)

                        spanObject["type"] = type
                        spanObject["showText"] = spannerStr
                        spanObject["startIndex"] = startIndex
                        spanObject["endIndex"] = endIndex
                        spanObject["textColor"] = placeHolderColor
                        spanObject["isBold"] = setBold
                        spanList.add(spanObject)
                    }
                }
            }
        }

        // Mode priority is placeholder, then tag, then plain. A card with both placeholder entries
        // and inputTags is therefore shown as placeholders.
        if (isPlaceHolder == true) {
            initPlaceHolderView(spannerString)
        } else {
            if (isInputTag == true) {
                tagIntent = true
                // Only the single-tag path reaches here with non-empty editStr, so the existing
                // input is kept and the tag is toggled against it.
                spannerString.append(editStr)
                initTagView(this.dxSelectDepthData, cardData, contentOffsetX, editStr, spannerString)
            } else {
                inputNormalStyle = true
                // Plain mode records no spans and puts the caret at the end.
                setInputTextV2(spannerString, true)
                if (currentView is MelviTroBottomBarViewV2) {
                    currentView.hideDepthSearchIcon(false)
                }
            }
        }
    }

    /**
     * 初始化带有占位的进行卡片
     */
    private fun initPlaceHolderView(spannerString: SpannableStringBuilder) {
        // The caret target is the first placeholder's start. With the earlier example it is 5, and
        // updateTextStyle moves the caret there after the watcher echo.
        cursorPosition = getFirstPlaceStartIndex()
        setInputTextV2(spannerString, false)
        if (currentView is MelviTroBottomBarViewV2) {
            currentView.hideDepthSearchIcon(false)
        }
    }


    fun inputDelete(text: String) {
        // Expects text to be the content before deletion and the EditText caret to still be at its
        // pre-deletion position, because every offset below is read from getEditSelection.
        cursorPosition = getEditSelection()
        fullSpanText.clear()
        fullSpanText.append(text)
        // One character is removed, unless the caret sits exactly at a span's end; then the whole
        // span goes. Example: "Find [item]" with the caret at 11 removes 6 characters, giving
        // "Find " and a caret at 5.
        var addDelCount = 1
        val iterator = spanList.iterator()

        while (iterator.hasNext()) {
            val spanObject = iterator.next()

            val showText = spanObject.getString("showText")
            val start = spanObject.getIntValue("startIndex")
            val end = spanObject.getIntValue("endIndex")
            when {
                // 如果光标位置在这个span结束后
                getEditSelection() == end -> {
                    addDelCount = showText.length
                    iterator.remove()
                }

                // 如果光标位置在这个span开始前
                getEditSelection() <= start -> { // normal placeHolder  tag 切割位置不计算在内
                    spanObject["startIndex"] = start - addDelCount
                    spanObject["endIndex"] = end - addDelCount
                }
            }
        }
        cursorPosition -= addDelCount
        // Clamped so that deleting at position 0 cannot produce a negative range.
        val realStart: Int = if ((getEditSelection() - addDelCount) >= 0) {
            (getEditSelection() - addDelCount)
        } else {
            0
        }

        val realEnd: Int = if (getEditSelection() <= fullSpanText.length) {
            getEditSelection()
        } else {
            fullSpanText.length
        }

        // Skipped when the range is invalid. The stored offsets and cursorPosition have still been
        // adjusted above.
        if (realStart <= realEnd && fullSpanText.length >= realEnd) {
            fullSpanText = fullSpanText.replace(realStart, realEnd, "")
            updateTextStyle(fullSpanText.toString())

            // In tag mode, depthTagList is pruned to the tags still present, and the depth view is
            // re-rendered with updated selection flags.
            if (isInputTag == true) {
                updateSpansBuilder(fullSpanText.toString(), true)
            }
        }
    }

    /**
     * 获取输入框文案变化的增加文字
     * onTextChanged中获取全文 inputText，以及新增的字符数addCount
     */
    fun placeHolderAddChanged(inputText: String, addCount: Int) {
        // Does nothing when no span records remain, for example after every placeholder has been
        // typed over.
        if (TextUtils.isEmpty(inputText) || spanList.size == 0) return

        try {
            inputCount = addCount
            mainText = inputText

            // The first event after initPlaceHolderView is the echo of its own setText, so offsets
            // are left as built.
            if (initPlaceholder) {
                initPlaceholder = false
            } else {
                updatePlaceholders(addCount)
            }
            updateTextStyle(mainText.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun tagAddTextChanged(text: String, addCount: Int) {
        // Offsets are recomputed from the first occurrence of each showText, so duplicate tag
        // texts all point at the first one. The spans already in the Editable are not reapplied
        // here.
        for (bean in spanList) {
            val addStart = bean.getString("showText")
            val start = text.indexOf(addStart)
            val end = addStart.length + start
            bean["startIndex"] = start
            bean["endIndex"] = end
        }
        // Once tag mode has set tagIntent, the caret is no longer advanced here; the touch
        // correction reads it back from the EditText instead.
        if (!tagIntent) {
            cursorPosition += addCount
        }
    }

    /**
     * 更新输入框文案和tag样式
     * content  - mainText fullText
     */
    private fun updateTextStyle(content: String) {
        // 临时移除以避免递归调用
        updateInputChangedListener(true)

        // A fresh builder drops every old span. Records whose offsets fall outside 0..length, or
        // have start after end, are skipped silently.
        val ssb = SpannableStringBuilder(content)
        if (spanList.size > 0) {
            for (spanObject in spanList) {
                val start = spanObject.getIntValue("startIndex")
                val end = spanObject.getIntValue("endIndex")

                if (start >= 0
                    && end <= ssb.length
                    && start <= end
                ) {
                    val nonSelectableSpan = NonSelectableTagSpan(spanObject)
                    ssb.setSpan(nonSelectableSpan, start, end, 0)
                }
            }
        }

        // setText puts the caret at the end first; updateCursorPosition then moves it to the
        // tracked position once the watcher is back.
        setInputTextV2(ssb, true)
        // 重新添加TextWatcher
        updateInputChangedListener(false)
        updateCursorPosition(true)
    }

    private fun updatePlaceholders(addCount: Int) {
        // cursorPosition still holds the caret from before the insertion, and addCount may be
        // negative when a replacement removed more than it added.
        var addDelCount: Int = addCount
        val iterator = spanList.iterator()
        while (iterator.hasNext()) {
            val spanObject = iterator.next()
            val type = spanObject.getString("type")
            val showText = spanObject.getString("showText")

            val start = spanObject.getIntValue("startIndex")
            val end = spanObject.getIntValue("endIndex")

            when {
                // The caret is inside or on the span's edges. Typing right at a tag's start is
                // excluded, so the tag is shifted below instead.
                cursorPosition in start..end && !(type != "placeHolder" && cursorPosition == start) -> {
                    // 当前这个区间里面位置 -   insert
                    if (type == "placeHolder" && cursorPosition < end) {
                        // 只做插入 更改span的start -> end
                        addDelCount = (addCount - showText.length)
                        // Example: "Find [item]" (5..11) with the caret at 5, typing "a" gives
                        // "Find a[item]". Cutting 6..12 leaves "Find a". Records visited later
                        // shift by 1 - 6 = -5, and the caret becomes 6.
                        val changedMain = SpannableStringBuilder(mainText)
                        changedMain.replace(start + addCount, end + addCount, "")
                        mainText = changedMain.toString()
                        // 移除已经被插入修改的占位符内容
                        iterator.remove()
                    }
                }
                // 光标位置在span开始前
                cursorPosition <= start -> {
                    // Spans at or after the caret move by the inserted count, or by the adjusted
                    // amount once a placeholder has been consumed.
                    spanObject["startIndex"] = start + addDelCount
                    spanObject["endIndex"] = end + addDelCount
                }
            }
        }
        // The caret always advances by the inserted count, whether or not a placeholder was
        // replaced.
        cursorPosition += addCount
    }

    /**
     * 再次编辑文本进行赋值处理
     */
    private fun setInputTextV2(depthSpannerBuilder: SpannableStringBuilder, selectionEnd: Boolean) {
        // The colour applies to the whole view, and the spans carry their own styling. With
        // selectionEnd false the caret stays where setText leaves it.
        editTextView.setText(depthSpannerBuilder)
        editTextView.setTextColor(Color.parseColor(normalTextColor))
        if (selectionEnd) editTextView.setSelection(depthSpannerBuilder.length)
    }

    /**
     * Posted from the touch listener; it runs the touch branch of updateCursorPosition and then
     * allows another post.
     */
    private val updateCursorPositionRunnable = Runnable {
        updateCursorPosition()
        isUpdatingCursorPosition = false
    }

    private fun updateCursorPosition(onTextChanged: Boolean = false) {
        // Only placeholder or tag mode tracks the caret; plain input is left alone.
        if (isPlaceHolder == true || isInputTag == true) {
            if (onTextChanged) {
                // After a text change, the caret is restored from the tracked position, clamped at
                // 0.
                if (cursorPosition < 0) cursorPosition = 0
                setEditSelection(cursorPosition)
            } else {
                // After a touch, the caret the EditText placed is used. Example: span 5..11, a tap
                // at 8 moves the caret to 11, while a tap at 5 stays at 5.
                cursorPosition = getEditSelection()
                if (checkOffsetInSpan(cursorPosition).first) {
                    setEditSelection(checkOffsetInSpan(cursorPosition).second)
                } else {
                    setEditSelection(cursorPosition)
                }
            }
            // Read back after clamping so later offset arithmetic starts from the real caret.
            cursorPosition = getEditSelection()
        }
    }

    /**
     * @param off 光标位置，落在placeHolder或tag区间内部时返回该区间的结束位置
     */
    private fun checkOffsetInSpan(off: Int): Pair<Boolean, Int> {
        // Returns the first matching record in list order. The second value means nothing when the
        // first is false.
        spanList.forEach { placeholder ->
            val type = placeholder.getString("type")
            val start = placeholder.getIntValue("startIndex")
            val end = placeholder.getIntValue("endIndex")
            if (TextUtils.equals("placeHolder", type) || TextUtils.equals("tag", type)) {
                if (start + 1 <= off && off < end) {
                    return Pair(true, end)
                }
            }
        }
        return Pair(false, 0)
    }

    /**
     * 系统默认光标缺省情况下获取占位符的起始位置
     */
    private fun getFirstPlaceStartIndex(): Int {
        // Follows list order; returns 0 when only tags are present.
        for (item in spanList) {
            val type = item.getString("type")
            val start = item.getIntValue("startIndex")
            if (TextUtils.equals("placeHolder", type)) {
                return start
            }
        }

        return 0
    }

    private fun initTagView(
        selectObject: JSONObject?,
        dxData: JSONObject?,
        offsetX: Int?,
        editTextStr: String?,
        spannerString: SpannableStringBuilder
    ) {
        // Switches the bottom area into depth-tag display before the text is built.
        bottomDxView.setBottomVisibleStatus(true)
        bottomDxView.setInstructViewVisible(false)
        depthView.setDepthViewVisible(true)

        if (currentView is MelviTroBottomBarViewV2) {
            if (dxData?.containsKey("inputIcon") == true) {
                dxData.getString("inputIcon")
                currentView.hideDepthSearchIcon(false)
            }
        }

        // A single-tag click reads textStyle from its "itemTag"; any other click reads it directly
        // from dxSelectDepthData.
        var textStyle: JSONObject? = null
        if (singleTag && dxSelectDepthData?.containsKey("itemTag") == true) {
            textStyle = dxSelectDepthData?.getJSONObject("itemTag")?.let {
                if (it.containsKey("textStyle")) it.getJSONObject("textStyle") else null
            }
        } else {
            textStyle = dxSelectDepthData?.let {
                if (it.containsKey("textStyle")) it.getJSONObject("textStyle") else null
            }
        }

        var showText = ""
        var nonSelectSpanStyle: JSONObject? = null
        // Without a textStyle, showText stays empty and no span record is created.
        if (textStyle != null) {
            val styleDataPair = setNonSelectSpanStyle(textStyle)
            showText = styleDataPair.first
            nonSelectSpanStyle = styleDataPair.second
        }

        var text: String
        // 处理被点击的业务数据信息
        if (!TextUtils.isEmpty(editTextStr) && editTextStr!!.contains(showText)) {
            text = editTextStr.replace(showText, "")

            if (depthTagList.contains(showText)) {
                depthTagList.remove(showText)
            }
            val iterator = spanList.iterator()
            while (iterator.hasNext()) {
                val span = iterator.next()
                if (TextUtils.equals(span.getString("showText"), showText)) {
                    // 移除该标签对应的span
                    iterator.remove()
                }
            }
        } else {
            if (!TextUtils.isEmpty(showText)) {
                spannerString.append(showText)
                depthTagList.add(showText)

                // Uses the first occurrence, so a tag whose text already appeared earlier gets the
                // earlier offsets. Example: "red " plus tag "shoes" gives 4..9.
                val startIndex = spannerString.indexOf(showText)
                val endIndex = startIndex + showText.length
                nonSelectSpanStyle?.put("startIndex", startIndex)
                nonSelectSpanStyle?.put("endIndex", endIndex)
                if (nonSelectSpanStyle != null) {
                    spanList.add(nonSelectSpanStyle)
                }
            }
            text = spannerString.toString()
        }

        val tagBuilder = SpannableStringBuilder(text)

        // 在tagBuilder中设置所有的tagSpans
        for (tag in depthTagList.map { Pattern.compile(it, Pattern.LITERAL) }) {
            val matcher = tag.matcher(tagBuilder)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                val tagStyle = spanList.firstOrNull { TextUtils.equals(it.getString("showText"), tag.pattern()) } ?: nonSelectSpanStyle
                val nonSelectableSpan = NonSelectableTagSpan(tagStyle)
                tagBuilder.setSpan(nonSelectableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // The insert path adds the card to the depth view and renders it with the current
        // isSelected flags.
        updateSpansBuilder(tagBuilder.toString(), false)

        setInputTextV2(tagBuilder, true)

        // Only the first tag insertion schedules the flag. Later typing is forwarded to
        // tagAddTextChanged once it is set.
        if (!isTagAdd) {
            // 延迟标记标签已添加
            Handler_.getInstance().postDelayed({
                isTagAdd = true
            }, 200)
        }
    }

    // 根据被点击标签的textStyle生成span样式数据，返回展示文案与样式
    private fun setNonSelectSpanStyle(itemJsonObject: JSONObject?): Pair<String, JSONObject> {
        // A style is filled in only for type "tag", which is also the default when type is empty.
        // Other types return their showText with an empty style object.
        val spanObject = JSONObject()

        var showText = ""
        // 点中的固定卡片的Item数据
        if (itemJsonObject?.containsKey("showText") == true) {
            showText = itemJsonObject.getString("showText").toString()
            var type = itemJsonObject.getString("type")
            val showText = itemJsonObject.getString("showText")
            var textColor = itemJsonObject.getString("textColor")
            val isBold = itemJsonObject.getBooleanValue("isBold")

            if (TextUtils.isEmpty(type)) {
                type = "tag"
            }
            if (TextUtils.isEmpty(textColor)) {
                textColor = "#DE000000"
            }
            if (TextUtils.equals("tag", type)) {
                spanObject["type"] = type
                spanObject["showText"] = showText
                spanObject["textColor"] = textColor
                spanObject["isBold"] = isBold
            }
        }

        return Pair(showText, spanObject)
    }

    /**
     * All work is gated on tag mode; otherwise the depth view is left untouched.
     */
    private fun updateSpansBuilder(spannerString: String, fromDel: Boolean) {
        // 新添加的卡片标签设置标志
        if (isInputTag == true) {
            if (fromDel) {
                // After a deletion, only tags whose trimmed text still appears in the input are
                // kept.
                val iterator: MutableList<String> = arrayListOf()
                depthTagList.forEach {
                    if ((spannerString.indexOf(it.trim().toString()) != -1) && !TextUtils.isEmpty(it)) {
                        iterator.add((it))
                    }
                }
                depthTagList.clear()
                depthTagList.addAll(iterator)
            }
            cardData?.let {
                if (it.containsKey("inputTags") && it["inputTags"] is JSONArray) {
                    (it["inputTags"] as JSONArray).forEach { item ->
                        if (item is JSONObject) {
                            if (item.containsKey("textStyle")) {
                                val textStyle = item.getJSONObject("textStyle")
                                if (textStyle.containsKey("showText")) {
                                    val getShowText = textStyle["showText"]
                                    val isHad = (getShowText in depthTagList)
                                    // The isSelected flags are written into cardData's own
                                    // inputTags entries, so the next render shows which tags are
                                    // in the text.
                                    item["isSelected"] = isHad
                                }
                            }
                        }
                    }
                }

                it["contentOffsetX"] = contentOffsetX

                val depthData = JSONObject(it)
                // Only insertions add the card to the depth view; deletions just re-render it.
                if (!fromDel) {
                    // 如果是插入、并添加新的分词
                    depthView.addDepthBottomDX(it)
                }
                depthView.renderDepthDXView(depthData)
            }
        }
    }

    /**
     * 根据展示文案showText查找对应的tagText
     */
    private fun replaceDepthShowText(dxDepthComponentData: Map<String?, Any?>?, original: String): String? {
        // Returns null when there is no inputTags array, or when the first entry whose showText
        // matches has no string tagText. The search stops at that first match.
        var target: String? = null
        val inputTagArray: Any? = dxDepthComponentData?.get("inputTags")

        if (inputTagArray is JSONArray) {
            for (inputItem in inputTagArray) {
                if (inputItem is JSONObject) {
                    if (inputItem.containsKey("textStyle")) {
                        val textStyle: JSONObject = inputItem.getJSONObject("textStyle")
                        if (textStyle.containsKey("showText")) {
                            val showTextObject = textStyle["showText"]
                            if (showTextObject is String) {
                                if (TextUtils.equals(original, showTextObject)) {
                                    val getTagText = textStyle["tagText"]
                                    if (getTagText is String) {
                                        target = getTagText
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
            }
        } else return null

        return target
    }

    private fun setEditSelection(cursorPosition: Int) {
        // Clamps the request to 0..length. Example: length 6 with a request of 11 gives 6.
        val textLength = editTextView.text.length
        var position = cursorPosition
        when {
            position < 0 -> position = 0
            position > textLength -> position = textLength
        }
        editTextView.setSelection(position)
    }

    private fun getEditSelection(): Int {
        // With no selection range this is simply the caret.
        return editTextView.selectionEnd
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {

            // Emptying the input leaves placeholder mode, so later typing is no longer routed to
            // placeHolderAddChanged.
            if (s.toString().isNullOrEmpty()) {
                isPlaceHolder = false
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Only events that insert characters are handled, so pure deletions leave offsets
            // unchanged here. The net count is passed on: replacing 3 characters with 1 gives -2.
            if (count > 0) {
                // Placeholder mode takes precedence over tag mode.
                if (isPlaceHolder) {
                    placeHolderAddChanged(s.toString(), count - before)
                } else if (isTagAdd) {
                    tagAddTextChanged(s.toString(), count - before)
                }
            }
        }
    }

    init {
        // 添加输入监听
        editTextView.addTextChangedListener(textWatcher)

        val touchListenerLamdba = View.OnTouchListener { _, _ ->
            // Check if we are already updating the cursor position
            if (!isUpdatingCursorPosition) {
                isUpdatingCursorPosition = true

                // Remove any previous callbacks to avoid duplicates
                handler.removeCallbacks(updateCursorPositionRunnable)

                // Post delayed callback to update cursor position after 100ms
                handler.postDelayed(updateCursorPositionRunnable, 100)

            }

            // Returning false lets the EditText handle the touch itself, so the caret it places is
            // what the delayed runnable reads.
            false
        }

        // Set the onTouch listener to the EditText
        editTextView.setOnTouchListener(touchListenerLamdba)
    }

    /**
     * Called as a remove/add pair in updateTextStyle, so the watcher is detached only across that
     * setText.
     */
    private fun updateInputChangedListener(removed: Boolean) {
        if (removed) {
            editTextView.removeTextChangedListener(textWatcher)
        } else {
            editTextView.addTextChangedListener(textWatcher)
        }
    }


    /**
     * Clears only the intent fields and colour; the text, span records and modes stay as they are.
     */
    fun resetIntention() {
        tagType = ""
        tagText = ""
        inputType = ""
        quickInstruction = ""
        inputNormalStyle = false
        editTextView.setTextColor(Color.parseColor("#222222"))
    }

    /**
     * Clears tag state, restores the default bottom views, re-renders the card unselected and then
     * clears placeholder state. cardData, singleTag and tagIntent keep their values.
     */
    fun resetDepthStatus() {
        // 删除了tag 存储标签isTagAdd && !isInputTag
        depthTagList.clear()

        // 重置深度搜索信息
        isInputTag = false
        isTagAdd = false
        placeHolderDataArray = null

        bottomDxView.setBottomVisibleStatus(true)
        bottomDxView.setInstructViewVisible(true)
        depthView.setDepthViewVisible(false)

        resetDepthDxData()

        resetPlaceHolderData()
    }

    /**
     * 重置深度搜索Dx选中状态
     */
    private fun resetDepthDxData() {
        // The card data is reused here so that its inputTags entries can be unselected in place.
        val itemTag: JSONObject? = cardData

        if (itemTag != null) {
            val obj: Any? = itemTag["inputTags"]
            val itemTagArray: JSONArray? = obj as? JSONArray

            if (itemTagArray != null) {
                for (i: Int in itemTagArray.indices) {
                    val tagObject: JSONObject? = itemTagArray[i] as? JSONObject
                    if (tagObject != null) {
                        tagObject["isSelected"] = false
                    }
                }
            }
            // Selection flags and the offset are reset in cardData before it is
            // re-rendered.
            itemTag["contentOffsetX"] = 0
            depthView.renderDepthDXView(itemTag)
        }
    }

    /**
     * 重置数据、重新进入占位符输入
     */
    private fun resetPlaceHolderData() {
        // Clears the span records and caret tracking, so the watcher ignores later typing until
        // responderInputV2 builds new placeholders.
        spanList.clear()
        isPlaceHolder = false
        initPlaceholder = false
        mainText = ""
        cursorPosition = 0
        inputCount = 0
    }

}
