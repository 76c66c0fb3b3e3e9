/*
 * Turns a JSON result string that describes a created bug into a report sent through one shared
 * ConanReporter. bugReport unwraps the possibly escaped string with parseNestedJson and reads the
 * aoneBugModel and createBugResult objects. It collects image src URLs from the HTML description
 * and removes the img tags from the text. Sending waits inside a HomeApmMonitor interactive
 * listener, which builds the message from subject and cleaned description, joins the URLs with
 * commas, and passes the other model fields as the extra map. An empty result, an empty parse, or
 * a missing aoneBugModel or createBugResult ends the call with only a log line.
 */
package com.alibaba.wireless.home.falco.conan

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor
import logging.AppLog
import report.ConanReporter
import java.util.regex.Matcher
import java.util.regex.Pattern

object AoneBugReporter {

    /**
     * Matches a whole img tag whatever its attributes; removeImageTags deletes these matches,
     * while imgPattern below also captures the src value.
     */
    private val IMG_PATTERN = Pattern.compile(
        "<img[^>]*>",
        Pattern.CASE_INSENSITIVE or Pattern.DOTALL
    )
    /**
     * Group 1 is the src value between single or double quotes; the class excludes both quote
     * kinds, so the URL ends at the first quote, and a tag without a quoted src is not matched.
     */
    private val imgPattern = Pattern.compile(
        "<img[^>]*src\\s*=\\s*['\"]([^'\"]*?)['\"][^>]*>",
        Pattern.CASE_INSENSITIVE or Pattern.DOTALL
    )

    private const val TAG = "AoneBugReporter"

    /**
     * A single instance serves every aoneBugReport call.
     */
    private val baseReporter: ConanReporter = ConanReporter()

    /**
     * msg is always put, but remoteImages only when non-null; base fields and extra fields go to
     * report as two separate maps.
     */
    fun aoneBugReport(msg: String, remoteImages: String?, extraMap: HashMap<String, String?>) {
        val baseMap = HashMap<String, String?>().apply {
            put("msg", msg)
            remoteImages?.let { put("remoteImages", it) }
        }
        // The reporter's maps are plain HashMaps: null values pass through as they are.
        @Suppress("UNCHECKED_CAST")
        baseReporter.report(baseMap as HashMap<String, String>, extraMap as HashMap<String, String>)
    }

    fun bugReport(result: String?) {
        if (result == null || result.isEmpty()) {
            AppLog.logInfo(TAG, "bugReport result empty")
            return
        }

        // parseNestedJson has no try around it, so a string fastjson rejects surfaces as an
        // exception from bugReport.
        val jsonObject = parseNestedJson(result)
        if (jsonObject == null || jsonObject.isEmpty()) {
            AppLog.logInfo(TAG, "bugReport jsonObject empty")
            return
        }

        val aoneBugModel = jsonObject.getJSONObject("aoneBugModel")
        AppLog.logInfo(TAG, "aoneBugModel : $aoneBugModel")
        if (aoneBugModel == null) {
            AppLog.logInfo(TAG, "aoneBugModel is null")
            return
        }

        val description = aoneBugModel.getString("description")
        AppLog.logInfo(TAG, "description : $description")
        val subject = aoneBugModel.getString("subject")
        AppLog.logInfo(TAG, "subject : $subject")

        // URLs are read before removeImageTags runs, because that step deletes the tags that hold
        // the src values.
        val imgList = extractImageUrlsRobust(description)
        AppLog.logInfo(TAG, "imgList : $imgList")
        // description comes from getString and may be null, so a missing one is treated as empty.
        val finalDescription = removeImageTags(description ?: "")
        AppLog.logInfo(TAG, "finalDescription : $finalDescription")

        val createBugResult = jsonObject.getJSONObject("createBugResult")
        AppLog.logInfo(TAG, "createBugResult : $createBugResult")
        if (createBugResult == null) {
            AppLog.logInfo(TAG, "createBugResult is null")
            return
        }
        // bugId is null when createBugResult has no "result", and it is still put into the model.
        val bugId = createBugResult.getString("result")
        AppLog.logInfo(TAG, "bugId : $bugId")

        // 延迟到首页可交互后再上报
        HomeApmMonitor.getInstance()
            .addHomeInteractiveListener(object : HomeApmMonitor.HomeInteractiveListener {
                // Runs later on captured values; description is removed before conversion so the
                // raw HTML stays out of the extra map and travels only in msg. An empty imgList
                // joins to "", so remoteImages is then an empty string, not absent.
                override fun onHomeInteractive() {
                    aoneBugModel.remove("description")
                    aoneBugModel.put("bugId", bugId)

                    val msg = "问题标题: $subject 问题描述: $finalDescription"
                    aoneBugReport(
                        msg,
                        imgList.joinToString(","),
                        jsonObjectToHashMap(aoneBugModel)
                    )
                }
            })
    }

    // 使用更健壮的方法提取图片URL
    fun extractImageUrlsRobust(input: String?): List<String> {
        val imageUrls = mutableListOf<String>()

        if (input.isNullOrEmpty()) {
            return imageUrls
        }

        // 逐步修复转义字符
        var processedInput: String = input
        var fixCount = 0
        val maxFixCount = 20 // 防止无限循环

        // Each pass replaces every \" and can expose one more level, so \\\" becomes \" and then
        // ".
        while (processedInput.contains("\\\"") && fixCount < maxFixCount) {
            processedInput = processedInput.replace("\\\"", "\"")
            fixCount++
        }

        val matcher = imgPattern.matcher(processedInput)

        // find scans left to right, so URLs keep document order and duplicates are kept.
        while (matcher.find()) {
            val url = matcher.group(1)
            if (url != null) {
                // 使用 Kotlin 的 trim() 方法
                val trimmedUrl = url.trim()
                if (trimmedUrl.isNotEmpty()) {
                    // The URL is tested and stored after trimming, so surrounding spaces are dropped.
                    imageUrls.add(trimmedUrl)
                }
            }
        }

        return imageUrls
    }

    fun getImgPattern(): Pattern {
        return imgPattern
    }

    /**
     * Keys come from innerMap; toString turns numbers and booleans into text and nested objects
     * into JSON text, while null values stay null.
     */
    fun jsonObjectToHashMap(jsonObject: JSONObject): HashMap<String, String?> {
        val hashMap = HashMap<String, String?>()
        val outerMap = jsonObject.innerMap
        val keys = outerMap.keys
        for (key in keys) {
            val value = jsonObject[key]
            hashMap[key] = value?.toString()
        }
        return hashMap
    }

    /**
     * Quotes are unescaped before backslashes; for example "{\"k\":1}" with its outer quotes
     * becomes {"k":1} and then parses.
     */
    fun parseNestedJson(jsonString: String): JSONObject? {
        // 处理转义字符和可能的格式问题
        var cleaned = jsonString

        // 逐步处理转义序列
        // 将转义引号还原为引号
        cleaned = cleaned.replace("\\\"", "\"")
        // 将双反斜杠还原为单反斜杠
        cleaned = cleaned.replace("\\\\", "\\")
        // 移除可能的引号包围
        if (cleaned.startsWith("\"") && cleaned.endsWith("\"")) {
            cleaned = cleaned.substring(1, cleaned.length - 1)
        }
        return JSON.parseObject(cleaned)
    }

    /**
     * 移除标签
     */
    fun removeImageTags(htmlText: String): String {
        // An empty string is returned as it is, without running the matcher.
        if (htmlText.isEmpty()) {
            return htmlText
        }
        val matcher: Matcher = IMG_PATTERN.matcher(htmlText)
        return matcher.replaceAll("")
    }

}
