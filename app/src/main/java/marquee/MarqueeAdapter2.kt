package marquee

import android.content.Intent
import app.detail4.DetailPageState
import com.alibaba.wireless.detail_dx.util.ODUrlUtils

/**
 * Fills a detail page's state from the address that opened it: its query parameters, its offer key
 * (the "offerId" parameter) and its url.
 */
object MarqueeAdapter2 {

    /**
     * Before the page's modules are created: a state that has not read its address yet (one
     * registered by the navigation without parameters) reads it now.
     */
    @JvmStatic
    fun prepare(state: DetailPageState) {
        if (state.queryParams == null) {
            readUri(state)
        }
    }

    /**
     * For a state rebuilt from the intent's URL: reads the address, and takes the intent's string
     * extras as parameters where the address has none of that name.
     */
    @JvmStatic
    fun initFromIntent(state: DetailPageState, intent: Intent) {
        val params = readUri(state)
        val extras = intent.extras
        if (extras != null) {
            for (key in extras.keySet()) {
                val value = extras.get(key)
                if (value is String && !params.containsKey(key)) {
                    params[key] = value
                }
            }
        }
    }

    private fun readUri(state: DetailPageState): HashMap<String, String> {
        val uri = state.uri
        val params = HashMap<String, String>()
        if (uri != null) {
            params.putAll(ODUrlUtils.getQueryMap(uri))
            state.url = uri.toString()
        }
        state.queryParams = params
        params["offerId"]?.let { state.offerKey = it }
        return params
    }
}
