/*
 * Headless fragment that performs the launch and reports the result. performStartActivityForResult
 * stores the subject and a deferred launch, and runs the launch at once when attached; onCreate
 * also tries any pending launch. onActivityResult emits one item, completes the subject and drops
 * it, so each subject gets at most one result.
 */
package com.taobao.message.uikit.atyresult

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.annotation.MainThread
import androidx.fragment.app.Fragment

import io.reactivex.subjects.PublishSubject

class RxResultFragment : Fragment() {
    companion object {
        const val TAG = "mpRxResultFragment"
    }

    private var publishSubject: PublishSubject<ActivityResultResponseData>? = null
    private var task: (() -> Unit)? = null

    private fun considerStartActivityForResult() {
        // Each task is tried once and then cleared, whether or not an activity was attached.
        task?.takeIf { activity != null }?.invoke()
        task = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("atyresult_debug", "RxResultFragment#onActivityResult")
        publishSubject?.onNext(ActivityResultResponseData(requestCode, resultCode, data))
        publishSubject?.onComplete()
        publishSubject = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so the pending subject survives.
        retainInstance = true
        Log.e("atyresult_debug", "RxResultFragment#onCreate")
        considerStartActivityForResult()
    }

    override fun onDestroy() {
        task = null
        super.onDestroy()
    }

    @MainThread
    fun performStartActivityForResult(
        subject: PublishSubject<ActivityResultResponseData>,
        intent: Intent,
        requestCode: Int
    ) {
        publishSubject = subject
        task = { startActivityForResult(intent, requestCode) }
        considerStartActivityForResult()
    }
}
