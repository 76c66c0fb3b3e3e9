/*
 * Launches an activity for a result through a headless fragment and hands the result to a
 * callback. startActivityForResult stores the callback, finds or adds the fragment by tag, and
 * passes the fragment a subject. The fragment pushes the result into that subject, whose single
 * subscription calls whatever callback is stored at that moment, so a newer call replaces an older
 * pending callback.
 */
package com.taobao.message.uikit.atyresult

import android.content.Intent
import android.util.Log

import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity

import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class ActivityResultHelper(aty: FragmentActivity) {

    private val rxResultFragment by lazy {
        var myRxResultFragment = aty.supportFragmentManager.findFragmentByTag(RxResultFragment.TAG) as? RxResultFragment
        if (myRxResultFragment == null) {
            myRxResultFragment = RxResultFragment()
            // Commits synchronously, so the fragment is attached before it is asked to launch.
            aty.supportFragmentManager.beginTransaction()
                .add(myRxResultFragment, RxResultFragment.TAG).commitNowAllowingStateLoss()
        }
        myRxResultFragment

    }
    private var onActivityResultCallback: ((ActivityResultResponseData) -> Unit)? = null

    private val onResultSubject by lazy {
        PublishSubject.create<ActivityResultResponseData>()
            .apply {
                // Subscribed once, when the subject is first created.
                subscribe(Consumer<ActivityResultResponseData> {
                    Log.e("atyresult_debug", "ActivityResultHelper#onActivityResult")
                    onActivityResultCallback?.invoke(it)
                })
            }
    }

    @MainThread
    fun startActivityForResult(
        intent: Intent,
        requestCode: Int,
        onActivityResultCallback: (ActivityResultResponseData) -> Unit
    ) {
        Log.e("atyresult_debug", "ActivityResultHelper#startActivityForResult")
        this.onActivityResultCallback = onActivityResultCallback
        // first access adds the fragment
        val fragment = rxResultFragment
        Log.e("atyresult_debug", "ActivityResultHelper#afterAddFragment")
        fragment.performStartActivityForResult(onResultSubject, intent, requestCode)
    }

    companion object {
        @JvmStatic
        fun of(aty: FragmentActivity) = ActivityResultHelper(aty)
    }

}
