/*
 * Routes the search bar's click and exposure intents to tracking and navigation. handleIntent
 * matches each nested intent class and calls a private handler. Photo-search and scan clicks log a
 * click and then navigate. The search click navigates, may turn off the transition animation, and
 * then builds its tracking arguments from the hot-word JSON. Each exposure intent logs one
 * exposure. Every accessor and method first asks InstrumentAPI.support about its string id against
 * a companion-held ISurgeon, and when the id is supported it hands the call to surgeon$dispatch
 * with this and its arguments instead of running its own body.
 */
package com.alibaba.wireless.home.component.search.vm

import android.app.Activity
import android.net.Uri
import android.text.TextUtils

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.home.component.ComponentVM
import com.alibaba.wireless.home.component.search.SearchUtil
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo

/**
 * The outer class and each nested intent class have their own `$surgeonFlag`, so the same id
 * string, such as "1", stands for a different member in each class.
 */
class SearchComponentVM : com.alibaba.wireless.home.component.ComponentVM<com.alibaba.wireless.home.component.ComponentVM.ComponentIntent>() {
    /**
     * Reads and writes pass through mSearchWords' own accessors, so a read can be handled by id 4
     * here and then by id 1 inside mSearchWords.
     */
    var searchWords : Array<JSONArray?>
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "4")) {
                return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as kotlin.Array<com.alibaba.fastjson.JSONArray?>
            }
            return mSearchWords
        }
        set(words) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, words))
                return
            }
            mSearchWords = words
        }
    /**
     * Starts as an array of three null slots; assigning a new array replaces it whole, with no
     * size check.
     */
    var mSearchWords : Array<JSONArray?> = kotlin.arrayOfNulls(3)
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as kotlin.Array<com.alibaba.fastjson.JSONArray?>
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * Holds the values that handleIntent passes to dealClickPhotoSearch; each getter returns the
     * constructor value unless its class's surgeon handles ids 1 to 4.
     */
    class ClickPhotoSearchIntent(
        activity: Activity,
        targetUri: Uri,
        arg1: String,
        args: HashMap<String, String>
    ) : ComponentVM.ClickIntent() {
        val activity: Activity = activity
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1")) {
                    return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Activity
                }
                return field
            }
        val targetUri: Uri = targetUri
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "2")) {
                    return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as Uri
                }
                return field
            }
        val arg1: String = arg1
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "3")) {
                    return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as String
                }
                return field
            }
        val args: HashMap<String, String> = args
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "4")) {
                    return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as HashMap<String, String>
                }
                return field
            }

        /**
         * This flag belongs to ClickPhotoSearchIntent alone and is separate from the outer class's
         * flag.
         */
        companion object {
            @Transient
            private var `$surgeonFlag` : ISurgeon? = null
        }
    }

    /**
     * Carries the same four values as ClickPhotoSearchIntent, but handleIntent sends it to
     * dealClickScan.
     */
    class ClickScanIntent(
        activity: Activity,
        targetUri: Uri,
        arg1: String,
        args: HashMap<String, String>
    ) : ComponentVM.ClickIntent() {
        val activity: Activity = activity
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1")) {
                    return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Activity
                }
                return field
            }
        val targetUri: Uri = targetUri
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "2")) {
                    return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as Uri
                }
                return field
            }
        val arg1: String = arg1
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "3")) {
                    return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as String
                }
                return field
            }
        val args: HashMap<String, String> = args
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "4")) {
                    return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as HashMap<String, String>
                }
                return field
            }

        companion object {
            @Transient
            private var `$surgeonFlag` : ISurgeon? = null
        }
    }

    /**
     * Carries the same four values, but handleIntent sends it to dealClickSearch, whose tracking
     * also uses the hot-word JSON.
     */
    class ClickSearchIntent(
        activity: Activity,
        targetUri: Uri,
        arg1: String,
        args: HashMap<String, String>
    ) : ComponentVM.ClickIntent() {
        val activity: Activity = activity
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1")) {
                    return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Activity
                }
                return field
            }
        val targetUri: Uri = targetUri
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "2")) {
                    return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as Uri
                }
                return field
            }
        val arg1: String = arg1
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "3")) {
                    return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as String
                }
                return field
            }
        val args: HashMap<String, String> = args
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "4")) {
                    return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as HashMap<String, String>
                }
                return field
            }

        companion object {
            @Transient
            private var `$surgeonFlag` : ISurgeon? = null
        }
    }

    /**
     * Only the tracking name and arguments are needed here, since exposure logs and never
     * navigates; handleIntent sends it to exposeSearchPhoto.
     */
    class ExposePhotoSearchIntent(arg1: String, args: HashMap<String, String>) : ComponentVM.ExposeIntent() {
        val arg1: String = arg1
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1")) {
                    return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as String
                }
                return field
            }
        val args: HashMap<String, String> = args
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "2")) {
                    return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as HashMap<String, String>
                }
                return field
            }

        companion object {
            @Transient
            private var `$surgeonFlag` : ISurgeon? = null
        }
    }

    /**
     * Same shape as ExposePhotoSearchIntent, sent to exposeScan.
     */
    class ExposeScanIntent(arg1: String, args: HashMap<String, String>) : ComponentVM.ExposeIntent() {
        val arg1: String = arg1
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1")) {
                    return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as String
                }
                return field
            }
        val args: HashMap<String, String> = args
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "2")) {
                    return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as HashMap<String, String>
                }
                return field
            }

        companion object {
            @Transient
            private var `$surgeonFlag` : ISurgeon? = null
        }
    }

    /**
     * Same shape as ExposePhotoSearchIntent, sent to exposeSearchButton.
     */
    class ExposeSearchIntent(arg1: String, args: HashMap<String, String>) : ComponentVM.ExposeIntent() {
        val arg1: String = arg1
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1")) {
                    return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as String
                }
                return field
            }
        val args: HashMap<String, String> = args
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "2")) {
                    return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as HashMap<String, String>
                }
                return field
            }

        companion object {
            @Transient
            private var `$surgeonFlag` : ISurgeon? = null
        }
    }

    /**
     * When no patch handles id 5, search intents go to the deal* and expose* handlers and other
     * intents go to ComponentVM.
     */
    override fun handleIntent(intent: ComponentVM.ComponentIntent) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, intent))
            return
        }
        // Each branch unpacks the intent's getters, so a surgeon handling an intent's getter ids
        // also changes what the handler receives.
        when (intent) {
            is ClickPhotoSearchIntent -> dealClickPhotoSearch(intent.activity, intent.targetUri, intent.arg1, intent.args)
            is ClickScanIntent -> dealClickScan(intent.activity, intent.targetUri, intent.arg1, intent.args)
            is ClickSearchIntent -> dealClickSearch(intent.activity, intent.targetUri, intent.arg1, intent.args)
            is ExposePhotoSearchIntent -> exposeSearchPhoto(intent.arg1, intent.args)
            is ExposeScanIntent -> exposeScan(intent.arg1, intent.args)
            is ExposeSearchIntent -> exposeSearchButton(intent.arg1, intent.args)
            else -> super.handleIntent(intent)
        }
    }

    /**
     * Logs the click before navigating, so the event is recorded even if the next screen takes
     * over.
     */
    private fun dealClickPhotoSearch(
        activity: Activity,
        uri: Uri,
        arg1: String,
        args: HashMap<String, String>
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon!!.`surgeon$dispatch`(
                "10",
                arrayOf<Any?>(this, activity, uri, arg1, args))
            return
        }
        // The arguments are copied into a new map, so adding the flag below leaves the caller's
        // args unchanged.
        val map = HashMap<String, String?>()
        map.putAll(args)
        // Every click report in this class sets this flag; the exposure reports do not.
        map.put("arg1_none_prefix", "true")
        com.alibaba.wireless.ut.DataTrack.getInstance().viewClick("", arg1, map)
        com.alibaba.wireless.nav.Navn.from(activity).to(uri)
    }

    /**
     * Works exactly like dealClickPhotoSearch: it copies args, sets arg1_none_prefix, logs the
     * click and then navigates.
     */
    private fun dealClickScan(activity: Activity, uri: Uri, arg1: String, args: HashMap<String, String>) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon!!.`surgeon$dispatch`(
                "9",
                arrayOf<Any?>(this, activity, uri, arg1, args))
            return
        }
        val map = HashMap<String, String?>()
        map.putAll(args)
        map.put("arg1_none_prefix", "true")
        com.alibaba.wireless.ut.DataTrack.getInstance().viewClick("", arg1, map)
        com.alibaba.wireless.nav.Navn.from(activity).to(uri)
    }

    /**
     * Navigation comes first here, unlike the other click handlers, because doIfCloseAnim must act
     * on the transition that navigation just began.
     */
    private fun dealClickSearch(
        activity: Activity,
        uri: Uri,
        arg1: String,
        args: HashMap<String, String>
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`(
                "11",
                arrayOf<Any?>(this, activity, uri, arg1, args))
            return
        }
        com.alibaba.wireless.nav.Navn.from(activity).to(uri)
        // overridePendingTransition affects the most recent activity transition, so this call has
        // to follow the navigation call directly.
        doIfCloseAnim(activity, uri)
        // The hot-word data comes from the shared HotWordHolder, not from the intent, so the
        // report reflects whatever word that holder has at click time.
        reportClickSearch(com.alibaba.wireless.widget.title.HotWordHolder.getInstance().toJson(), arg1, args);
    }

    /**
     * Turns off the enter and exit animation only when the target uri explicitly asks for it.
     */
    private fun doIfCloseAnim(activity: Activity, uri: Uri) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon!!.`surgeon$dispatch`("14", arrayOf<Any?>(this, activity, uri))
            return
        }
        val queryParameter = uri.getQueryParameter("showAnim")
        // Example: showAnim missing, empty, "true" or "TRUE" keeps the default animation, while
        // "false" or "0" goes on to disable it.
        if (TextUtils.isEmpty(queryParameter) || "true".equals(queryParameter, ignoreCase = true)) {
            return
        }
        // Passing 0 for both resource ids disables the enter and exit animations.
        activity.overridePendingTransition(0, 0)
    }

    /**
     * The arguments are copied before logging so the caller's map is never handed to DataTrack;
     * the exposure is logged with 0 as its third argument.
     */
    private fun exposeScan(arg1: String, args: HashMap<String, String>) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`(
                "6",
                arrayOf<Any?>(this, arg1, args))
            return
        }
        val map = HashMap<String, String?>()
        map.putAll(args)
        com.alibaba.wireless.ut.DataTrack.getInstance().viewExpose("", arg1, 0, map)
    }

    /**
     * Builds the same copied map and exposure call as exposeScan, differing only in its dispatch
     * id.
     */
    private fun exposeSearchButton(arg1: String, args: HashMap<String, String>) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`(
                "8",
                arrayOf<Any?>(this, arg1, args))
            return
        }
        val map = HashMap<String, String?>()
        map.putAll(args)
        com.alibaba.wireless.ut.DataTrack.getInstance().viewExpose("", arg1, 0, map)
    }

    /**
     * Builds the same copied map and exposure call as exposeScan, differing only in its dispatch
     * id.
     */
    private fun exposeSearchPhoto(arg1: String, args: HashMap<String, String>) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`(
                "7",
                arrayOf<Any?>(this, arg1, args))
            return
        }
        val map = HashMap<String, String?>()
        map.putAll(args)
        com.alibaba.wireless.ut.DataTrack.getInstance().viewExpose("", arg1, 0, map)
    }

    /**
     * Merges three optional sources into one click report; any source that is null is skipped.
     */
    private fun finalReportSearchClick(trackInfoDo : TrackInfoDo?, args: HashMap<String, String>?, arg1: String, extraArgs: HashMap<String, String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon!!.`surgeon$dispatch`(
                "13",
                arrayOf<Any?>(this, trackInfoDo, args, arg1, extraArgs))
            return
        }
        // Later puts overwrite earlier ones. Example: if args has key k=a and extraArgs has k=b,
        // the report sends k=b.
        val map = HashMap<String, String?>()
        if (args != null) {
            map.putAll(args)
        }
        if (trackInfoDo != null) {
            // The key must match the entry that reportClickSearch copies into uiTrackInfo under
            // home_search_button_click.
            map.putAll(trackInfoDo.getClickArgs("home_search_button_click"))
        }
        if (extraArgs != null) {
            // extraArgs are the intent's own arguments, so they override both word data and track
            // info on shared keys.
            map.putAll(extraArgs)
        }
        // This is put last, so no input can override arg1_none_prefix.
        map.put("arg1_none_prefix", "true")
        com.alibaba.wireless.ut.DataTrack.getInstance().viewClick("", arg1, map)
    }

    /**
     * Prepares tracking info from the hot-word JSON and passes it, the word data and the intent
     * arguments to finalReportSearchClick.
     */
    private fun reportClickSearch(jsonObject: JSONObject?, arg1: String, args: HashMap<String, String>) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon!!.`surgeon$dispatch`(
                "12",
                arrayOf<Any?>(this, jsonObject, arg1, args))
            return
        }
        // Starts as an empty TrackInfoDo and is replaced only when the nested args object below
        // exists; otherwise the empty one goes to finalReportSearchClick.
        var trackInfoDo : TrackInfoDo? = TrackInfoDo()
        if (jsonObject != null) {
            // Each level of trackInfo.uiTrackInfo.home_search_hot_a_word_click.args is checked in
            // turn, so a missing level skips the whole block and avoids a null dereference.
            if (jsonObject.getJSONObject("trackInfo") != null
                && jsonObject.getJSONObject("trackInfo").getJSONObject("uiTrackInfo") != null
                && jsonObject.getJSONObject("trackInfo").getJSONObject("uiTrackInfo")
                    .getJSONObject("home_search_hot_a_word_click") != null
                && jsonObject.getJSONObject("trackInfo").getJSONObject("uiTrackInfo")
                    .getJSONObject("home_search_hot_a_word_click").getJSONObject("args") != null
            ) {
                // This local args shadows the HashMap parameter only inside this block; after the
                // block, args again means the intent's arguments.
                val args : JSONObject? =
                    jsonObject.getJSONObject("trackInfo").getJSONObject("uiTrackInfo")
                        .getJSONObject("home_search_hot_a_word_click").getJSONObject("args")
                // Writes spm-cnt into the JSON object in place, taken from the current page's spm
                // values, so the copy stored under home_search_button_click below includes it.
                args?.put("spm-cnt",
                    com.alibaba.wireless.ut.spm.SpmDataCenter.getInstance().getSpmViewValues(
                        com.alibaba.wireless.ut.util.PageUtil.getPageName(), "", 0).get("spm-cnt"))
                // Runs after the spm-cnt write, so the track info it reads already carries that
                // value.
                trackInfoDo = SearchUtil.getTrackInfo(jsonObject)
                val uiTrackInfo = jsonObject.getJSONObject("trackInfo").getJSONObject("uiTrackInfo")
                // Puts the hot-word click object itself under a second key; both keys then refer
                // to one JSONObject, so a later change through either key shows through the other.
                uiTrackInfo.put("home_search_button_click",
                    jsonObject.getJSONObject("trackInfo").getJSONObject("uiTrackInfo")
                        .getJSONObject("home_search_hot_a_word_click")
                )
            }
        }
        // Called even when jsonObject is null or lacks trackInfo; its result becomes the
        // lowest-priority layer of the merged map.
        val wordData = SearchUtil.getWordData(jsonObject)
        // Passes the intent's arguments as extraArgs, so they win over word data and track info on
        // any shared key.
        finalReportSearchClick(trackInfoDo, wordData, arg1, args)
    }

    companion object {
        /**
         * Kept as a compile-time constant and never read by the code shown here.
         */
        const val TAG = "SearchComponentVM"

        /**
         * Consulted by every outer-class member; the nested intent classes check their own flags
         * instead.
         */
        @Transient
        private var `$surgeonFlag` : ISurgeon? = null
    }
}
