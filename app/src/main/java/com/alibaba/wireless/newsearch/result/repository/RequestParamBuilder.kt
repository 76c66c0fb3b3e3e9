package com.alibaba.wireless.newsearch.result.repository

import android.content.Intent
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel

/**
 * Builds the request FilterModel of a result page from the Intent that opened it.
 */
class RequestParamBuilder {

    /** Parses the Intent's extras; without an Intent an empty model is returned. */
    fun fromIntent(intent: Intent?): FilterModel = FilterModelParser().parseIntent(intent) ?: FilterModel()
}
