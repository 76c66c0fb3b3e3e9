/*
 * Adds fastjson readers that tolerate null, a helper that registers a Disposable with a
 * CompositeDisposable, and an RxJava operator that spaces out emissions. The readers return "" or
 * 0 instead of throwing when the object is null, the key is absent or conversion throws
 * JSONException.
 */
@file:JvmName("AndroidExtenionsKt")

package com.alibaba.wireless.bobo.core

import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

fun JSONObject?.optString(key: String): String {
    var result = ""
    try {
        if (this != null && this.containsKey(key)) {
            // The elvis keeps the result non-null when the key is present but mapped to null.
            result = this.getString(key) ?: ""
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return result
}

fun JSONObject?.optInt(key: String): Int {
    var result = 0
    try {
        if (this != null && this.containsKey(key)) {
            result = this.getInteger(key) ?: 0
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return result
}


fun Disposable.addCompositeDisposable(mCompositeDisposable: CompositeDisposable) {
    mCompositeDisposable.add(this);
}


fun <T> Observable<T>.delayEach(
    interval: Long,
    timeUnit: TimeUnit
): Observable<T> {
    // zip pairs each item with one timer tick and emits only once both have arrived, so items that
    // are ready at once with interval 100 ms come out at about 100, 200 and 300 ms; the BiFunction
    // drops the tick value.
    return Observable.zip(this, Observable.interval(interval, timeUnit),
        BiFunction { t, u -> t }
    )
}
