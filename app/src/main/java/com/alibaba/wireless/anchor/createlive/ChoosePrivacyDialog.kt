/*
 * Shows a bottom sheet for choosing a public or secret live, with a cancel row. On start it sizes
 * the window to full width and 224 dp, anchors it at the bottom, then binds the three rows so
 * their clicks go to onClick. Choosing an option sends that option's localized label to the
 * IPrivacyCallback, and cancel sends nothing. Every click, whichever row it comes from, then
 * closes the dialog.
 */
package com.alibaba.wireless.anchor.createlive

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.util.DisplayUtil

class ChoosePrivacyDialog (private val callback: IPrivacyCallback) : DialogFragment(), View.OnClickListener {

    companion object {

        fun show(activity: FragmentActivity, callback: IPrivacyCallback) {
            ChoosePrivacyDialog(callback).show(activity.supportFragmentManager, "choose_privacy")
        }
    }


    private  var mRootView: View? = null

    private var mPublicOption : LinearLayout? = null
    private var mSecretOption : LinearLayout? = null
    private var mCancelOption: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Title removal is requested here because a window feature has to be set before the
        // content view is installed.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)

        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_fragment_privacy, container, false)
        return mRootView
    }




    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        setCancelable(true)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(DisplayUtil.getScreenWidth(), DisplayUtil.dipToPixel(224f))
        window?.setGravity(Gravity.BOTTOM)
        // Runs on every start, so the three rows and their listeners are bound again each time the
        // dialog becomes visible.
        initView()
    }

    private fun initView() {

        mPublicOption = mRootView?.findViewById<View>(R.id.public_layout) as LinearLayout
        mSecretOption = mRootView?.findViewById<View>(R.id.privacy_layout) as LinearLayout
        mCancelOption = mRootView?.findViewById<View>(R.id.cancel) as TextView
        mPublicOption?.setOnClickListener(this)
        mSecretOption?.setOnClickListener(this)
        mCancelOption?.setOnClickListener(this)

    }

    /**
     * The callback receives the displayed text of the string resource rather than a flag, so a
     * change of wording or language changes the value passed.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.public_layout -> {
                callback.onPrivacyCallback(getString(R.string.public_live))
            }
            R.id.privacy_layout -> {
                callback.onPrivacyCallback(getString(R.string.secret_live))
            }
            R.id.cancel -> {

            }
        }
        // Sits outside the when, so it runs for every id, including cancel, and any click closes
        // the sheet.
        dismissAllowingStateLoss()
    }
}
