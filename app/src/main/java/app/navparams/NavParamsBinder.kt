package app.navparams

import android.content.Intent
import app.detail4.DetailPageState

/**
 * Binds the nav URL's parameters to a detail page state before the page starts.
 */
object NavParamsBinder {

    /**
     * The page's query parameters become the state's queryParams (a parameter without a value maps
     * to ""). A state without a URI is left as it is. The intent already carries the same
     * parameters as extras, so it is not read here.
     */
    fun bind(pageState: DetailPageState, intent: Intent) {
        val uri = pageState.uri ?: return
        pageState.queryParams = uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" }
    }
}
