package com.alibaba.wireless.aisearch.repository

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.alibaba.wireless.newsearch.result.repository.RepositoryResult

/**
 * Small helpers of the AI search repositories and views.
 */
object ResponseStateUtil {

    /**
     * Posts an error result (message, the text for an empty page, whether a retry makes sense)
     * to the live data, from any thread.
     */
    @JvmStatic
    fun <T> postError(
        message: String,
        emptyMsg: String,
        isRetryable: Boolean,
        liveData: MutableLiveData<RepositoryResult<T>>
    ) {
        liveData.postValue(RepositoryResult.ErrorResult2(message, emptyMsg, isRetryable))
    }

    /**
     * A new intent carrying the given string extras, given as name, value, name, value...; a
     * trailing name without a value is ignored.
     */
    @JvmStatic
    fun buildIntent(vararg keyValues: String?): Intent {
        val intent = Intent()
        var i = 0
        while (i + 1 < keyValues.size) {
            intent.putExtra(keyValues[i], keyValues[i + 1])
            i += 2
        }
        return intent
    }
}
