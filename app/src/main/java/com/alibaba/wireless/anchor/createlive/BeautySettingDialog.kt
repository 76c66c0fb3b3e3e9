/*
 * Shows a bottom sheet with two sliders for beauty and whiten levels, and sends each change to an
 * IBeautyCallback as slider progress divided by 100. On start it binds the views, loads the last
 * confirmed values from shared preferences under two fixed keys, and shows each value rounded down
 * to one decimal. Reset sets both sliders and the callback to zero without saving. Cancel reads
 * the stored values again, sends them back to the callback, and closes. Confirm writes the current
 * slider positions to preferences and closes, so only confirm changes what is stored.
 */
package com.alibaba.wireless.anchor.createlive

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.util.SharedPreferencesHelper
import com.alibaba.wireless.util.DisplayUtil

/**
 * The callback is optional; with null the sliders and labels still update, but no value is sent
 * anywhere.
 */
class BeautySettingDialog(private val beautyCallback: IBeautyCallback? = null) : DialogFragment(), View.OnClickListener {

     companion object {

        /**
         * Attaches a new instance, holding the given callback, to the activity's fragment manager
         * under the tag "beauty".
         */
        fun show(activity: FragmentActivity, callback: IBeautyCallback) {
            BeautySettingDialog(callback).show(activity.supportFragmentManager, "beauty")
        }
    }


    private var mRootView: View? = null

    private var mResetView : TextView? = null
    private var mCancelView : ImageView? = null
    private var mEnsureView: TextView? = null

    private var mBeautySeekBar : SeekBar? = null
    private var mBeautyTv: TextView? = null
    private var mWhitenSeekBar : SeekBar? = null
    private var mWhitenTv: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.fragment_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The root is kept so that init can look up child views once the dialog has started.
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_fragment_beauty, container, false)
       return  mRootView
    }



    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        setCancelable(true)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Full screen width and a fixed 244 dp height, placed at the bottom over a transparent
        // background.
        window?.setLayout(DisplayUtil.getScreenWidth(), DisplayUtil.dipToPixel(244f))
        window?.setGravity(Gravity.BOTTOM)
        // Runs on every start, so the views are bound again and the sliders return to the stored
        // values each time the dialog becomes visible.
        init()
    }

    private fun init() {
        mRootView?.let {
            mResetView = it.findViewById<View>(R.id.btn_reset) as TextView
            mCancelView = it.findViewById<View>(R.id.btn_cancel) as ImageView
            mEnsureView = it.findViewById<View>(R.id.beauty_ensure) as TextView

            mBeautySeekBar = it.findViewById<View>(R.id.beauty_seek) as SeekBar
            mBeautyTv = it.findViewById<View>(R.id.beauty_tv) as TextView
            mWhitenSeekBar = it.findViewById<View>(R.id.whiten_seek) as SeekBar
            mWhitenTv = it.findViewById<View>(R.id.whiten_tv) as TextView
        }
        mResetView?.setOnClickListener(this)
        mCancelView?.setOnClickListener(this)
        mEnsureView?.setOnClickListener(this)
        mBeautySeekBar?.setOnSeekBarChangeListener(mBeautySeekListener)
        mWhitenSeekBar?.setOnSeekBarChangeListener(mWhitenSeekListener)
        getBeautyParamsAndSet()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_reset -> {
                resetBeautyParams()
            }
            R.id.btn_cancel -> {
                // Applies the stored values with render on, so the callback drops any unsaved
                // slider moves before the dialog closes.
                getBeautyParamsAndSet(render = true)
                dismissAllowingStateLoss()
            }
            R.id.beauty_ensure -> {
                saveBeautyParamsAndQuit()
            }
        }
    }


    /**
     * Zeroes the sliders, labels and callback but leaves preferences alone; the zeros are kept
     * only if confirm is pressed afterwards.
     */
    private fun resetBeautyParams() {
        mBeautySeekBar?.progress = 0
        mWhitenSeekBar?.progress = 0
        mBeautyTv?.text = "0"
        mWhitenTv?.text = "0"
        beautyCallback?.beautyOnChanged(0f)
        beautyCallback?.whitenOnChanged(0f)
    }

    /**
     * Loads stored progress into the sliders and labels, using 0 when a key is missing. With
     * render on, it also sends progress/100 to the callback: a stored 57 sends 0.57 and shows the
     * label 0.5.
     */
    private fun getBeautyParamsAndSet(render: Boolean = false) {
        val beauty = SharedPreferencesHelper.getInt(context, "key_create_live_beauty", 0)
        val whiten = SharedPreferencesHelper.getInt(context, "key_create_live_whiten", 0)
        mBeautySeekBar?.progress = beauty
        mWhitenSeekBar?.progress = whiten
        // integer division first, so the label shows one decimal rounded down
        mBeautyTv?.text = (beauty/10/10f).toString()
        mWhitenTv?.text = (whiten/10/10f).toString()
        if (render) {
            beautyCallback?.beautyOnChanged(beauty/100f)
            beautyCallback?.whitenOnChanged(whiten/100f)
        }
    }

    /**
     * Stores the raw slider progress rather than the divided value, so getBeautyParamsAndSet can
     * put it straight back into the sliders; a missing slider is saved as 0.
     */
    private fun saveBeautyParamsAndQuit() {
        SharedPreferencesHelper.setInt(context,"key_create_live_beauty", mBeautySeekBar?.progress?:0)
        SharedPreferencesHelper.setInt(context,"key_create_live_whiten", mWhitenSeekBar?.progress?:0)
        dismissAllowingStateLoss()
    }

    /**
     * Sends each progress change to the callback as progress/100 and shows that value rounded down
     * to one decimal: progress 57 gives 0.57, then floor(5.7)/10 = 0.5.
     */
    private val mBeautySeekListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            val value = progress / 100f
            beautyCallback?.beautyOnChanged(value)
            val floor = Math.floor((value*10).toDouble())/10f
            mBeautyTv?.text = floor.toString()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
        }
    }

    /**
     * Works the same way as the beauty listener, but for the whiten slider and whitenOnChanged.
     */
    private val mWhitenSeekListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            val value = progress / 100f
            beautyCallback?.whitenOnChanged(value)
            val floor = Math.floor((value*10).toDouble())/10f
            mWhitenTv?.text = floor.toString()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
        }
    }



}
