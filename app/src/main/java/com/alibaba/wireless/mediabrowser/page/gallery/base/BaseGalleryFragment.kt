/*
 * Hosts a gallery screen: a toolbar whose album title opens a drop-down album picker, and a grid
 * child fragment, supplied by subclasses through contentFragment, that shows the chosen album's
 * media. onViewCreated reads the arguments, wires the views and popup in setupView, then attaches
 * the grid. Picking an album in the popup restarts the grid with a Bundle holding that album and
 * updates the title. The Back key and toolbar home both go through handleCancelAction, which
 * finishes the host activity. Every method first asks InstrumentAPI whether the shared surgeon
 * handles its key; if it does, the method forwards its arguments there and skips its own body.
 */
package com.alibaba.wireless.mediabrowser.page.gallery.base

import android.database.Cursor
import android.graphics.Point
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.mediabrowser.bean.MediaAlbums
import com.alibaba.wireless.mediabrowser.bean.TaopaiParams
import com.alibaba.wireless.mediabrowser.page.gallery.fragment.BaseFragment
import app.mediabrowser.ui.LoadingViewHolder
import album.popup.AlbumPopup
import app.support.WindowUtils

abstract class BaseGalleryFragment : BaseFragment() {
    private var mAlbumPopupWindow: AlbumPopup? = null
    /**
     * Set from the FROM_CAMERA argument; when true, cancelling skips the cancel broadcast.
     */
    private var mFromCameraActivity: Boolean = false
    private var mLoadingViewHelper: LoadingViewHolder? = null
    private var mParams: TaopaiParams? = null
    /**
     * Screen size captured in setupView; while it is null the popup height is 0.
     */
    private var mScreenPoint: Point? = null
    private var mTextAlbumView: TextView? = null
    private var mTextUnfold: TextView? = null
    private var mToolbar: Toolbar? = null

    /**
     * Added into R.id.image_grid_fragment by onViewCreated and restarted with a new album Bundle
     * by onAlbumItemSelected.
     */
    abstract val contentFragment: BaseGalleryGridFragment
    /**
     * Reused buffer for the toolbar's screen position; index 1 holds its top y, which the popup
     * height calculation subtracts.
     */
    private val mOutLocation = IntArray(2)

    /**
     * When false, the unfold arrow is not turned to 180 when the popup opens or back to 0 when it
     * is dismissed.
     */
    var shouldAnimateTextUnfold = true

    private fun notifyBeforeFinish() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any>(this))
            return
        }
    }

    private fun setupView(view: View) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any>(this, view))
            return
        }
        // The as? casts leave these fields null if the layout lacks the view, and every later use
        // goes through ?.
        mToolbar = view.findViewById<View>(R.id.toolbar) as? Toolbar
        mTextAlbumView = view.findViewById<View>(R.id.album_name) as? TextView

        val rootView = view.findViewById<View>(R.id.album_container)
        rootView?.setOnClickListener { onAlbumContainerClicked(this, it) }
        // The popup is built with mParams, so onViewCreated reads the arguments before calling
        // setupView.
        mAlbumPopupWindow = AlbumPopup(activity, mParams)
        mAlbumPopupWindow?.setOnDismissListener { onAlbumPopupDismissed(this) }
        mAlbumPopupWindow?.setOnItemClickListener { parent, itemView, position, id ->
            onAlbumItemSelected(this, parent, itemView, position, id)
        }
        mScreenPoint = WindowUtils.getScreenSize(context)

        mTextUnfold = view.findViewById<View>(R.id.unfold) as TextView
    }

    private fun handleCancelAction() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any>(this))
            return
        }
        // The broadcast is sent only when FROM_CAMERA was false; notifying and finishing happen
        // either way.
        if (!mFromCameraActivity) {
            WindowUtils.sendCancelBroadcast(context)
        }
        notifyBeforeFinish()
        activity?.finish()
    }

    fun hideLoadingView() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`("11", arrayOf<Any>(this))
            return
        }
        // Does nothing if showLoadingView never created the holder.
        mLoadingViewHelper?.postHideLoadingView()
    }

    override fun getLayoutResId(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any>(this)) as Int
        }
        return R.layout.layout_fragment_media_gallery
    }

    fun onKeyDown(keyCode: Int): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            return surgeon!!.`surgeon$dispatch`("8", arrayOf<Any>(this, keyCode)) as Boolean
        }
        // KEYCODE_BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed by returning true after cancelling; every other key returns false
            // so the caller can handle it.
            handleCancelAction()
            return true
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            return surgeon!!.`surgeon$dispatch`("9", arrayOf<Any>(this, item)) as Boolean
        }
        // Home cancels and finishes the activity, yet the return value still comes from super.
        if (item.itemId == android.R.id.home) {
            handleCancelAction()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, view, savedInstanceState))
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // Lets this fragment take part in the options menu so that the home item reaches
        // onOptionsItemSelected.
        setHasOptionsMenu(true)

        mParams = arguments?.getSerializable("pissaro_taopai_param") as TaopaiParams?
        setupView(view)
        mFromCameraActivity = arguments?.getBoolean("FROM_CAMERA") ?: false
        val fragmentManager = activity?.supportFragmentManager
        // Adds the grid only if that instance is not attached and the container holds no fragment
        // yet, so a second call adds nothing. commitAllowingStateLoss lets the commit run even
        // after the state has been saved.
        if (!contentFragment.isAdded && fragmentManager?.findFragmentById(R.id.image_grid_fragment) == null) {
            fragmentManager?.beginTransaction()?.add(R.id.image_grid_fragment, contentFragment)?.commitAllowingStateLoss()
        }
    }

    fun showLoadingView() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon!!.`surgeon$dispatch`("10", arrayOf<Any>(this))
            return
        }
        // The holder is created once, then bound to the current activity on every call.
        if (mLoadingViewHelper == null) {
            mLoadingViewHelper = LoadingViewHolder()
        }
        mLoadingViewHelper?.bindLoadingView(activity)
    }

    companion object {
        // Hot-patch hook; when set, calls are dispatched to the installed patch
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        private fun onAlbumPopupDismissed(fragment: BaseGalleryFragment) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "15")) {
                surgeon!!.`surgeon$dispatch`("15", arrayOf<Any>(fragment))
                return
            }
            // Turns the arrow back to 0, undoing the 180 rotation made when the popup opened.
            if (fragment.shouldAnimateTextUnfold) {
                fragment.mTextUnfold?.animate()?.rotation(0f)?.start()
            }
        }

        // 事件点击
        @JvmStatic
        fun onAlbumContainerClicked(fragment: BaseGalleryFragment, rootView: View?) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "14")) {
                surgeon!!.`surgeon$dispatch`("14", arrayOf<Any?>(fragment, rootView))
                return
            }
            // Fills mOutLocation with the toolbar's screen position; with no toolbar the buffer
            // keeps its previous values.
            fragment.mToolbar?.getLocationOnScreen(fragment.mOutLocation)
            // The popup fills the screen below the toolbar, e.g. 1920 screen height minus a 72
            // toolbar top and a 168 toolbar gives 1680; with no screen size it is 0.
            val height = fragment.mScreenPoint?.let { it.y - fragment.mOutLocation[1] - (fragment.mToolbar?.height ?: 0) } ?: 0
            fragment.mAlbumPopupWindow?.setHeight(height)
            // Shown anchored below the toolbar, after its height has been set to the space left
            // under it.
            fragment.mAlbumPopupWindow?.showAsDropDown(fragment.mToolbar)
            if (fragment.shouldAnimateTextUnfold) {
                fragment.mTextUnfold?.animate()?.rotation(180f)?.start()
            }
        }

        private fun onAlbumItemSelected(fragment: BaseGalleryFragment, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "16")) {
                surgeon!!.`surgeon$dispatch`("16", arrayOf<Any?>(fragment, parent, view, position, id))
                return
            }
            val adapter = fragment.mAlbumPopupWindow?.adapter
            val item = adapter?.getItem(position)
            // Only cursor rows become albums; any other item gives null, which is still passed to
            // the grid, the title and the popup selection.
            val album = if (item is Cursor) {
                MediaAlbums.fromCursor(item)
            } else {
                null
            }
            val paramsBundle = Bundle()
            paramsBundle.putParcelable("ALBUM", album)
            // The grid reloads first, then the popup closes, and the title and the highlighted
            // album are updated to match.
            fragment.contentFragment.restart(paramsBundle)
            fragment.mAlbumPopupWindow?.dismiss()
            fragment.mTextAlbumView?.text = album?.getDisplayName(fragment.context)
            fragment.mAlbumPopupWindow?.setSelectedAlbum(album)
        }
    }
}
