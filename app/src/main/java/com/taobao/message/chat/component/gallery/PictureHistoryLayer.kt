/*
 * Builds a screen layer that holds the gallery component inside a vertical LinearLayout that fills
 * its parent. componentWillMount creates this root and then subscribes to InjectHelper.inject for
 * the layer. When inject emits, the view of the gallery held in mComponentGallery is added to the
 * root, and an error is only logged. getChildProps builds the gallery's props from the
 * conversation values in the runtime parameter bundle. The subscription is kept in a
 * CompositeDisposable, which is cleared on unmount.
 */
package com.taobao.message.chat.component.gallery

import android.app.Activity
import android.os.BaseBundle
import android.view.View
import android.widget.LinearLayout
import com.taobao.message.chat.api.component.gallery.ContractGallery
import com.taobao.message.container.annotation.annotaion.Component
import com.taobao.message.container.annotation.annotaion.ExportComponent
import com.taobao.message.container.annotation.model.InjectHelper
import com.taobao.message.container.annotation.model.InjectResult
import com.taobao.message.container.common.layer.BaseLayer
import com.taobao.message.kit.util.MessageLog
import com.taobao.messagesdkwrapper.messagesdk.model.Target
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.JvmField

@ExportComponent(name = "layer.message.picture.history", preload = true, register = true)
class PictureHistoryLayer : BaseLayer<Any?>() {
    private lateinit var mRootView: LinearLayout

    @Component(assemble = true)
    @JvmField
    var mComponentGallery: ComponentGallery? = null

    /**
     * Holds the injection subscription so componentWillUnmount can drop it; clear leaves the
     * container reusable, unlike dispose.
     */
    private val mDisposables: CompositeDisposable = CompositeDisposable()

    /**
     * Adds the gallery's UI view to the root so it fills it in both directions; mComponentGallery
     * must be set by the time this runs, or the !! throws.
     */
    private fun initComponents(activityRef: Activity) {
        mRootView.addView(mComponentGallery!!.getUIView(),
                LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT))
    }

    override fun componentWillMount(data: Any?) {
        super.componentWillMount(data)
        mRootView = LinearLayout(runtimeContext.context)
        mRootView.orientation = LinearLayout.VERTICAL
        mRootView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        // The success callback runs whenever inject emits a result; runtimeContext.context is used
        // here as an Activity.
        mDisposables.add(InjectHelper.inject(this, runtimeContext).subscribe({ result: InjectResult? ->
            val activityRef: Activity = runtimeContext.context
            initComponents(activityRef)
        }, { throwable: Throwable ->
            MessageLog.e("AbsComponent", throwable.toString())
        }))
    }

    override fun componentWillUnmount() {
        // Clearing before super disposes a pending injection, so its callback cannot add the
        // gallery view after unmount.
        mDisposables.clear()
        super.componentWillUnmount()
    }

    /**
     * mRootView is lateinit, so calling this before componentWillMount throws.
     */
    override fun getUIView(): View? {
        return mRootView
    }

    override fun getVersion(): Int {
        return 0
    }

    /**
     * Only the gallery gets props; any other name gets null. targetType, targetId and bizType must
     * be in the bundle or the !! throws, and bizType must parse as an Int, so "3" becomes 3. A
     * missing conversationId just leaves ccode null.
     */
    override fun getChildProps(componentName: String?, layerData: Any?): Any? {
        if (ComponentGallery.NAME == componentName) {
            val props: ContractGallery.Props = ContractGallery.Props()
            val bundle: BaseBundle = runtimeContext.param
            val targetType: String? = bundle.getString(KEY_CONVERSATION_TARGET_TYPE)
            val targetId: String? = bundle.getString(KEY_CONVERSATION_TARGET_ID)
            val bizTypeStr: String? = bundle.getString(KEY_CONVERSATION_BIZ_TYPE)

            val ccode: String? = bundle.getString("conversationId")
            val bizType: Int = bizTypeStr!!.toInt()

            val conversationIdentifier = ConversationIdentifier()
            conversationIdentifier.setTarget(Target.obtain(targetType!!, targetId!!))
            conversationIdentifier?.setBizType("" + bizType)

            props.ccode = ccode
            props.target = Target.obtain(targetType, targetId)
            props.bizType = bizType
            return props
        }
        return null
    }

    override fun getName(): String {
        return NAME
    }

    companion object {
        const val NAME: String = "layer.message.picture.history"
        /**
         * Keys that getChildProps reads from the runtime parameter bundle.
         */
        const val KEY_CONVERSATION_TARGET_TYPE: String = "targetType"
        const val KEY_CONVERSATION_TARGET_ID: String = "targetId"
        const val KEY_CONVERSATION_BIZ_TYPE: String = "bizType"
    }

}
