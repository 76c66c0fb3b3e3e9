package com.alibaba.wireless.aisearch.repository

import androidx.lifecycle.MutableLiveData
import com.alibaba.wireless.newsearch.result.repository.RepositoryResult

/**
 * Posts a failed fetch into a repository's result LiveData as an error result, so observers
 * switch to the error state named by [message] (e.g. "net_error", "empty_error").
 */
object ErrorStatePoster {
    fun <T> post(
        message: String,
        emptyMsg: String,
        isRetryable: Boolean,
        liveData: MutableLiveData<RepositoryResult<T>>
    ) {
        liveData.postValue(RepositoryResult.ErrorResult2(message, emptyMsg, isRetryable))
    }
}
