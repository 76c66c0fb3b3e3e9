/*
 * Loads short video data for a screen and publishes it through LiveData together with loading and
 * error flags. loadData copies args into the repository and subscribes one observer, which maps
 * the Observable's events onto those fields.
 */
package com.alibaba.wireless.live.business.shortvideo.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.wireless.live.business.shortvideo.model.ShortVideoRepository
import com.alibaba.wireless.live.business.shortvideo.mtop.ShortVideoData
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ShortVideoViewModel : ViewModel() {

    val args = MutableLiveData<Map<String, String>>()

    val shortVideoPlayUrl = MutableLiveData<String>()

    val shortVideoData = MutableLiveData<ShortVideoData>()

    val onVideoStreamError = MutableLiveData<Boolean>()

    val onDataLoading = MutableLiveData<Boolean>()

    val onDataLoadError = MutableLiveData<Boolean>()

    private val repository = ShortVideoRepository()

    val urlMaps = MutableLiveData<ArrayList<String>>()

    /**
     * Loading is reset to false on completion and on error; on error onDataLoadError is also
     * posted.
     */
    private val repoObserver = object : Observer<ShortVideoData> {
        override fun onSubscribe(d: Disposable) {
        }

        // Events arrive on an io thread, so values are posted rather than set.
        override fun onNext(t: ShortVideoData) {
            shortVideoData.postValue(t)

        }

        override fun onError(e: Throwable) {
            onDataLoadError.postValue(true)
            onDataLoading.postValue(false)
        }

        override fun onComplete() {
            onDataLoading.postValue(false)
        }

    }

    /**
     * Must be called on the main thread, since the loading flag is set directly; args is read at
     * call time, so it must be filled before this call.
     */
    fun loadData() {
        onDataLoading.value = true
        repository.options = args.value
        repository.requestData().subscribe(repoObserver)
    }

}
