/*
 * Extends the base button with a countdown and an avatar row from its own layout. bindData starts
 * the countdown when the item carries an end time in the future: it shows the countdown view,
 * hides the title and, when the countdown finishes, opens the finish URL. The avatar row appears
 * when the item has at least three icons. The base button's bindData runs last.
 */
package com.alibaba.wireless.detail_dx.bottombar.view

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel
import com.alibaba.wireless.nav.Navn

class CountDownButtonView : ButtonView {

    private var countDownView: BottomCountDownView? = null
    private var avatarView: BottomAvatarView? = null
    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    /**
     * The casts throw if the layout lacks these ids or they are of other view types.
     */
    protected override fun init(context: Context?) {
        super.init(context)
        countDownView = root.findViewById<View>(R.id.bottom_count_down) as BottomCountDownView
        avatarView = root.findViewById<View>(R.id.bottom_avatar) as BottomAvatarView
    }

    override fun getLayoutId(): Int {
        return R.layout.count_down_button_view
    }

    override fun bindData(item: ButtonItemModel?) {
        item!!
        // An empty end time leaves the countdown view in its layout state.
        if (!TextUtils.isEmpty(item.countDownBatchEndTime)) {
            setCountDownTime(item.countDownBatchEndTime, item.countDownFinishUrl)
        }
        // Fewer than three icons leaves the avatar view's visibility unchanged.
        if (item.iconList != null && item.iconList.size >= 3) {
            avatarView?.visibility = View.VISIBLE
            avatarView?.setData(item.iconList)
        }
        super.bindData(item)
    }

    /**
     * 设置倒计时
     */
    fun setCountDownTime(timeStamp: String, finishUrl: String?) {
        // -1 stays on a parse failure, so the future-time check fails and nothing is shown.
        var countDownTime: Long = -1
        try {
            countDownTime = java.lang.Long.parseLong(timeStamp)
        } catch (e: NumberFormatException) {
            Log.d("NumberFormatException", "time parse error")
        }
        // The string is read as epoch milliseconds; a time at or before now shows nothing.
        if (countDownTime > System.currentTimeMillis()) {
            countDownView!!.visibility = View.VISIBLE
            countDownView!!.setCountDownListener(object : BottomCountDownView.CountDownListener {
                override fun onCountDownProcess(all: Long, current: Long) {}

                override fun onFinish() {
                    if (!TextUtils.isEmpty(finishUrl)) {
                        Navn.from().to(Uri.parse(finishUrl))
                    }
                }
            })
            // The countdown takes the title's place on the button.
            title.visibility = View.GONE
            // Called after the listener is set, because BottomCountDownView only schedules ticks
            // when a listener is present.
            countDownView!!.setOriginalTime(countDownTime)
        }
    }


}
