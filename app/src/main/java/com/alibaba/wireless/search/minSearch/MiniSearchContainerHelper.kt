/*
 * Opens a half-screen SemiFloat sheet for search and stores the arguments of the latest launch so
 * they can be fetched later through the getters. Until startNativeBottomSheet has run, every
 * getter returns null. Each launch overwrites the stored values and the sheet object. The sheet is
 * configured with a fixed navigation URL and the activity and content adapter classes before
 * startShow is called.
 */
package com.alibaba.wireless.search.minSearch

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.wireless.semifloat.SemiFloat
import com.alibaba.wireless.util.AppUtil
import java.lang.ref.WeakReference

object MiniSearchContainerHelper {
    /**
     * Replaced on every launch, so only the latest sheet stays referenced here.
     */
    private var semiFloat: SemiFloat? = null

    /**
     * Fixed value passed to setNavUrl; its query string carries the sheet settings.
     */
    private const val DIALOG_CONFIG_URL =
        "http://semifloat.m.shop.example/index.htm?version=1.0&contentType=h5&contentUrl=search.m.shop.example%2Findex.htm&cornerRadius=25&status=nearFull&supportStatus=nearFull%7Cfull&seekBarColor=33000000&maskColor=B2000000&showNow=true&supportSlidOff=true&showGuide=false&innerScrollStatus=half&"

    /**
     * The Context is held weakly so the sheet does not keep the caller's Context alive; its getter may
     * return null once it is collected. The Uri and Intent are kept until the next call.
     */
    private var searchContext: WeakReference<Context?>? = null
    private var heldSearchUri: Uri? = null
    private var heldSearchIntent: Intent? = null
    private var searchUri: WeakReference<Uri?>? = null
    private var searchIntent: WeakReference<Intent?>? = null
    fun startNativeBottomSheet(
        context: Context?,
        uri: Uri?,
        intent: Intent?
    ) {
        // The context may be null, and getSearchContext then returns null too.
        searchContext = WeakReference<Context?>(context)
        heldSearchUri = uri
        heldSearchIntent = intent
        searchUri = WeakReference<Uri?>(uri)
        searchIntent = WeakReference<Intent?>(intent)

        semiFloat = SemiFloat()
        semiFloat!!.setNavUrl(DIALOG_CONFIG_URL)

        semiFloat!!.setContextActivity(MiniSearchSemiFloatActivity::class.java)

        semiFloat!!.setContentAdapter(MiniSearchResultContentAdapter::class.java)
        // Shown from the application context, so the caller's Context is only stored and is never
        // used to open the sheet.
        semiFloat!!.startShow(AppUtil.getApplication().applicationContext)
    }

    fun getSearchUri(): Uri? {
        // Null before the first launch, or when the launch passed a null Uri.
        return if (searchUri == null) null else searchUri!!.get()
    }

    fun getSearchIntent(): Intent? {
        return if (searchIntent == null) null else searchIntent!!.get()
    }

    fun getSearchContext(): Context? {
        return if (searchContext == null) null else searchContext!!.get()
    }
}
