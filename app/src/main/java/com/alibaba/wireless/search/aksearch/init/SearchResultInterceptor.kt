/*
 * Navigation interceptor that turns a search-result URI into a launch of SearchResultActivity
 * inside this app. intercept checks its arguments, initialises SearchConfig and copies every URI
 * query parameter into intent extras. It then starts a recommend-data request, sets the
 * interactive listener and prerenders templates. Last, it starts the activity and returns true.
 * getKey gives the interceptor's name, and setConfig acts only through the surgeon dispatch.
 */
package com.alibaba.wireless.search.aksearch.init

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.nav.Interceptor
import com.alibaba.wireless.search.aksearch.inputpage.request.SearchInputRequestApi
import com.alibaba.wireless.util.CollectionUtil

class SearchResultInterceptor : Interceptor {

    override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf(this, context, uri, intent)) as Boolean
        }
        // A missing context, uri or intent returns false without starting anything.
        if (context == null || uri == null || intent == null) {
            return false
        }
        SearchConfig.init()
        intent.action = "com.alibaba.wireless.search.aksearch.resultpage.SearchResultActivity"
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. It is
        // added to any flags already set on the intent.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Setting the package keeps the action-based intent within this app.
        intent.`package` = context.packageName
        val parameterList = uri.queryParameterNames
        if (!CollectionUtil.isEmpty(parameterList)) {
            for (key in parameterList) {
                var value = uri.getQueryParameter(key)
                // Empty values and the literal text "null" become a null extra. For example,
                // ?q=null&p= puts null for both q and p, while ?q=shoe puts "shoe".
                if (TextUtils.isEmpty(value) || "null" == value) {
                    value = null
                }
                intent.putExtra(key, value)
            }
        }
        // An exception from the prefetch is only printed, so the result page still opens.
        try {
            SearchConfig.getInstance().searchMonitorImp.trackPreFetchStart()
            SearchInputRequestApi.requestRecommendData(uri, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        SearchConfig.getInstance().setInteractiveListener()
        //预热DXTemplateItem
        TemplateDXManager.prerender()
        context.startActivity(intent)
        return true
    }

    override fun getKey(): String {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf(this)) as String
        }
        return "SearchResultInterceptor"
    }

    override fun setConfig(config: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf(this, config))
        }
    }

    companion object {
        @Suppress("PropertyName")
        @JvmStatic
        private var `$surgeonFlag`: ISurgeon? = null
    }

}
