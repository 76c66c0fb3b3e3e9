/*
 * Hosts the vertical video page. onAttach passes the "URL" argument to the shared
 * MROHomeVideoArgsProvider. onCreateView builds an MROViewingController, runs its onCreate and
 * returns the controller's view. pageAppear forwards page visibility to the item fragment
 * currently shown.
 */
package com.alibaba.wireless.live.business.mro

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.wireless.container.ut.BaseNativeFragment
import com.alibaba.wireless.live.business.mro.beans.MROViewingResponseBean
import com.alibaba.wireless.video.core.MediaController

class MROViewingBaseFragment : BaseNativeFragment() {
    private var mVideoViewController: MediaController<MROViewingResponseBean.MROVideoFeed>? = null
    private var mRootView: View? = null
    override fun getPageName(): String {
        return "Page_VideoViewingGoodFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mVideoViewController = MROViewingController(this)
        mVideoViewController!!.onCreate()
        mRootView = mVideoViewController!!.view
        return mRootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val bundleArgs = arguments
        // Runs before onCreateView, so the provider is set up before the controller that reads it
        // exists. Both !! throw if the arguments or the "URL" string are missing.
        MROHomeVideoArgsProvider.instance.initParams(bundleArgs!!.getString("URL")!!)
    }

    private val currentItemFragment: MROViewingSubRealFragment?
        private get() {
            if (mVideoViewController is MROViewingController) {
                return (mVideoViewController as MROViewingController).currentItemFragment
            }
            return null
        }

    override fun pageAppear() {
        super.pageAppear()
        // This is null until the controller has a current item fragment, and then nothing is
        // notified.
        val fragment = currentItemFragment
        fragment?.outerAppear()
    }

    override fun pageDisAppear() {
        super.pageDisAppear()
    }

    companion object {
        const val TAG = "VideoViewingGoodFragment"
    }
}
