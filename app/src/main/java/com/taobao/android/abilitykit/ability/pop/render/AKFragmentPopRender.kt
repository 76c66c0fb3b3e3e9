/*
 * Renders a pop's content by hosting a Fragment inside a newly created FrameLayout. onCreateView
 * builds the wrapper on the main thread and hands it to the callback. Only when the wrapper can
 * then be found in the activity's view tree does it commit the fragment into it: the one passed to
 * the constructor, or one built from params.fragmentClass, with the content JSON and url as
 * arguments. mActivity is set only after that commit; it lets onViewDetached remove the fragment
 * and lets onLifecycleCallback relay events as local broadcasts, and onViewDetached clears it.
 */
package com.taobao.android.abilitykit.ability.pop.render

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.ability.MegaUtils
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.AKAbilityError
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import com.taobao.android.abilitykit.ability.pop.model.AKNativeParams
import com.taobao.android.abilitykit.utils.AKExceptionUtil
import com.taobao.android.abilitykit.utils.Utils

open class AKFragmentPopRender<P : AKNativeParams, CONTEXT : AKUIAbilityRuntimeContext> constructor(fragment: Fragment?) : IAKPopRender<P, CONTEXT> {

    protected var mActivity: FragmentActivity? = null

    protected var mContentView: ViewGroup? = null
    private val fragment: Fragment? = fragment
    private var mShowingFragment: Fragment? = null

    override fun onCreateView(abilityRuntimeContext: CONTEXT, params: P, viewAttachTo: View?, callback: IAKPopRenderCallback) {
        val activity = abilityRuntimeContext.context
        if (activity is FragmentActivity) {
            // The id is made once so the wrapper, the lookup and the fragment transaction all
            // refer to the same container.
            val wrapperId = View.generateViewId()
            MegaUtils.runOnMain({
                val wrapper = FrameLayout(activity)
                wrapper.id = wrapperId
                mContentView = wrapper
                // The callback gets the wrapper while it is still empty; the fragment is added
                // only afterwards.
                callback.onRenderSuccess(wrapper)
                // Skip when the wrapper isn't attached to the activity
                if (activity.findViewById<View>(wrapperId) == null) {
                    // Returning here reports no error and leaves mActivity null, so later detach
                    // and lifecycle calls do nothing.
                    return@runOnMain
                }
                try {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    // A constructor-supplied fragment wins; otherwise the class is made through
                    // its no-argument constructor, and a bad name or a failed cast ends in the
                    // catch with error 10000.
                    val fragment = this.fragment ?: Class.forName(params.fragmentClass).newInstance() as Fragment
                    this.mShowingFragment = fragment
                    // The content JSON is merged into whatever arguments the fragment already
                    // holds.
                    val bundle = Utils.addJson2Bundle(fragment.arguments, params.content)
                    val url = params.url
                    // This is true only for a url that is non-null and not blank.
                    if (url?.isNullOrBlank() == false) {
                        bundle.putString("url", params.url)
                    }
                    fragment.arguments = bundle
                    // commitNow attaches the fragment synchronously, and allowing state loss
                    // avoids an exception after the activity saved its state.
                    transaction.replace(wrapperId, fragment, "StdPopFragment").commitNowAllowingStateLoss()
                    mActivity = activity
                } catch (exc: Throwable) {
                    callback.onRenderFailed(AKAbilityError(10000, "FragmentPop exp:${AKExceptionUtil.getStackTrace(exc)}"), null)
                }
            }, -1L)

        } else {
            // A context that is not a FragmentActivity fails at once with 10015, without any
            // main-thread work.
            callback.onRenderFailed(AKAbilityError(10015, "Not FragmentActivity"), null)
        }
    }

    override fun onSizeChanged(width: Int, height: Int) {
        mContentView?.requestLayout()
    }

    override fun onViewDetached(contentView: View?) {
        mActivity?.let {
            // The removal commit is asynchronous; mShowingFragment itself is kept.
            mShowingFragment?.let { showing ->
                it.supportFragmentManager.beginTransaction().remove(showing).commitAllowingStateLoss()
            }
            mActivity = null
        }
    }

    override fun onLifecycleCallback(type: String, params: JSONObject?) {
        val activity = mActivity
        if (activity != null) {
            // The event type becomes the intent action, and the params become its extras.
            val intent = Intent(type)
            intent.replaceExtras(Utils.addJson2Bundle(intent.extras, params))
            LocalBroadcastManager.getInstance(activity.applicationContext).sendBroadcast(intent)
        }
    }

    override fun canContentViewScrollVertically(contentView: View, direction: Int): Boolean {
        // Always reports that the content cannot scroll vertically, whatever the fragment shows.
        return false
    }

}
