/*
 * Shows a bottom-bar button that can carry a count-down to an end time and a row of avatars. init
 * finds both child views in the layout named by getLayoutId, so it must run before bindData or
 * setCountDownTime use them. bindData feeds both views from the model, then lets the parent bind.
 * Each method first hands the call to the shared $surgeonFlag when it supports that method's id,
 * skipping the rest.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.view

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.bottombar.model.ButtonItemModel
import com.alibaba.wireless.nav.Navn

class CountDownButtonView : ButtonView {
    private var countDownView: BottomCountDownView? = null
    private var avatarView: BottomAvatarView? = null

    constructor(mContext: Context) : super(mContext)
    constructor(mContext: Context, attr: AttributeSet?) : super(mContext, attr, 0)
    constructor(mContext: Context, attr: AttributeSet?, defStyleAttr: Int) :
        super(mContext, attr, defStyleAttr)

    override fun bindData(model: ButtonItemModel?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this, model))
            return
        }
        // The model must be non-null; an empty end time leaves the count-down untouched.
        if (!TextUtils.isEmpty(model!!.countDownBatchEndTime)) {
            setCountDownTime(model.countDownBatchEndTime, model.countDownFinishUrl)
        }
        // Avatars appear only with three or more icons; fewer leave avatarView's visibility as it
        // was.
        if (model.iconList != null && model.iconList!!.size >= 3) {
            if (avatarView != null) {
                avatarView!!.visibility = VISIBLE
            }
            if (avatarView != null) {
                avatarView!!.setData(model.iconList)
            }
        }
        super.bindData(model)
    }

    override fun getLayoutId(): Int {
        return if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf(this)) as Int
        } else R.layout.od_ng_count_down_button_view
    }

    override fun init(context: Context?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this, context))
            return
        }
        super.init(context)
        countDownView = root.findViewById<View>(R.id.bottom_count_down) as BottomCountDownView
        avatarView = root.findViewById<View>(R.id.bottom_avatar) as BottomAvatarView
    }

    fun setCountDownTime(timeStamp: String, countDownFinishUrl: String?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf(this, timeStamp, countDownFinishUrl))
            return
        }
        // -1 is the fallback for a malformed stamp, so the future-time check below fails and
        // nothing is shown.
        var endTime = -1L
        try {
            endTime = timeStamp.toLong()
        } catch (e: NumberFormatException) {
            // a malformed time stamp leaves the count-down hidden
        }
        // Only a future end time shows the count-down, e.g. a stamp one minute ahead of now shows
        // it, while one in the past changes nothing.
        if (endTime > System.currentTimeMillis()) {
            countDownView!!.visibility = VISIBLE
            countDownView!!.setCountDownListener(object : BottomCountDownView.CountDownListener {
                override fun onFinish() {
                    // On finish, an empty or null URL means no navigation.
                    if (!TextUtils.isEmpty(countDownFinishUrl)) {
                        Navn.from().to(Uri.parse(countDownFinishUrl))
                    }
                }

                override fun onCountDownProcess(day: Long, hour: Long) {
                }
            })
            // The count-down takes the title's place while it runs.
            title.setVisibility(GONE)
            countDownView!!.setOriginalTime(endTime)
        }
    }

    companion object {
        /**
         * One flag for all instances, kept out of serialization.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
