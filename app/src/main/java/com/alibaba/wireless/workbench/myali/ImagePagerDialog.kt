/*
 * Shows a bottom-anchored dialog that pages through a fixed list of four image URLs in a
 * ViewPager2, with a row of indicator dots, a close button, an add button and left and right
 * arrows. The page list gets a copy of the opposite end's image at each end. Once scrolling stops,
 * DotPageChangeCallback jumps without animation from a copy to the matching real page, so paging
 * seems endless. onCreate inflates the layout, sends an exposure event, sizes the window and then
 * wires the views. The page callback is registered only when there is more than one image, and
 * dismiss unregisters it.
 */
package com.alibaba.wireless.workbench.myali

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.workbench.myali.adapter.ImagePagerAdapter
import com.taobao.application.common.a_2
import com.taobao.tao.log.TLog

class ImagePagerDialog(context: Context) : Dialog(context, R.style.ImagePagerDialogStyle) {

    /* ktlint-disable max-line-length */
    val imageUrls: List<String> = listOf(
        "https://gw.alicdn.com/imgextra/i4/O1CN013YrO9926r4MRzKMZa_!!6000000007714-49-tps-664-762.webp",
        "https://gw.alicdn.com/imgextra/i4/O1CN01IBRXZE1rLj1GKIUcs_!!6000000005615-49-tps-664-764.webp",
        "https://gw.alicdn.com/imgextra/i2/O1CN01kvV4WL1cwAIMm5WKg_!!6000000003664-49-tps-662-800.webp",
        "https://gw.alicdn.com/imgextra/i1/O1CN01ny8LzB1vAVmkOVt1K_!!6000000006132-49-tps-664-800.webp"
    )
    /* ktlint-enable max-line-length */

    private val realImageUrls = imageUrls

    /**
     * viewPagerCallback
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    // Pad both ends with the opposite end's image so the pager can wrap around.
    private val loopImageUrls: List<String> = if (realImageUrls.size > 1) {
        // With the four URLs the result is [last, u0, u1, u2, u3, first], size 6: index 0 shows
        // the last image, index 5 shows the first, and the real pages are indices 1 to 4.
        val firstPageUrl = realImageUrls.first()
        val endPageUrl = realImageUrls.last()
        val endExtraPageUrl = listOf(firstPageUrl)
        val firstExtraPageUrl = listOf(endPageUrl)
        ArrayList<String>().apply {
            addAll(firstExtraPageUrl)
            addAll(realImageUrls)
            addAll(endExtraPageUrl)
        }
    } else {
        // A single image gets no padding, and the arrows and page callback are never set up for
        // it.
        realImageUrls
    }

    /**
     * viewPager
     */
    private var viewPager: ViewPager2? = null

    init {
        // Only the close button or back can dismiss the dialog; taps outside it are ignored.
        setCanceledOnTouchOutside(false)
    }

    /**
     * Builds one dot per real image, not per padded page, so dot indices line up with real
     * positions. The first dot starts selected and has no start margin, and each later dot is
     * spaced 6dp from the previous one.
     */
    private fun createDots(container: LinearLayout?): List<ImageView> {
        // Clearing the container first keeps repeated calls from stacking duplicate dots.
        container?.removeAllViews()
        val lists = ArrayList<ImageView>()
        realImageUrls.indices.map {
            val imageView = ImageView(context)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.marginStart = if (it == 0) 0 else DisplayUtil.dipToPx(6f)
            imageView.layoutParams = layoutParams
            imageView.setImageDrawable(
                ContextCompat.getDrawable(
                    imageView.context,
                    if (it == 0) R.drawable.dot_selected else R.drawable.dot_unselected
                )
            )
            container?.addView(imageView)
            lists.add(imageView)
        }
        return lists
    }

    /**
     * Both the close and add buttons report through this exposure call, with the tracking key as
     * the only thing that differs.
     */
    private fun dataClickWidget(controlTrackKey: String) {
        val args = hashMapOf(
            "arg1_none_prefix" to "true"
        )
        DataTrack.getInstance().viewExpose(null, controlTrackKey, 0, args)
    }

    private fun setupViewPagerCallback(adapter: ImagePagerAdapter, indicatorDots: List<ImageView>) {
        // The field keeps the callback so dismiss can unregister the same instance.
        pageChangeCallback = DotPageChangeCallback(adapter, indicatorDots, this)
        viewPager?.registerOnPageChangeCallback(pageChangeCallback!!)
    }

    private fun setupViews() {
        viewPager = findViewById<View>(R.id.viewPager) as? ViewPager2
        val dotContainer: LinearLayout? = findViewById<View>(R.id.dotContainer) as? LinearLayout
        (findViewById<View>(R.id.iv_close) as? ImageView)?.setOnClickListener {
            dataClickWidget("Widget_guideAlert_close")
            dismiss()
        }
        (findViewById<View>(R.id.tv_add_widget) as? TextView)?.setOnClickListener {
            dataClickWidget("Widget_guideAlert_add")
            returnToHome(a_2.f())
        }
        (findViewById<View>(R.id.iv_left) as? ImageView)?.setOnClickListener {
            if (realImageUrls.size <= 1) {
                return@setOnClickListener
            }
            viewPager?.let { pager ->
                val currentItem = pager.currentItem
                // From the leading copy at index 0 the target is size - 2; with four images that
                // is index 4. Otherwise it steps back one page.
                val target = if (currentItem == 0) loopImageUrls.size - 2 else currentItem - 1
                viewPager?.setCurrentItem(target, true)
            }
        }
        (findViewById<View>(R.id.iv_right) as? ImageView)?.setOnClickListener {
            if (realImageUrls.size <= 1) {
                return@setOnClickListener
            }
            viewPager?.let { pager ->
                val currentItem = pager.currentItem
                // From the trailing copy, going right lands on index 2, the second real image,
                // since index size - 1 already shows the first.
                val target = if (currentItem == loopImageUrls.size - 1) 2 else currentItem + 1
                viewPager?.setCurrentItem(target, true)
            }
        }
        // The adapter gets the padded list to render and the real count, which it uses to map
        // pager positions back to real ones.
        val adapter = ImagePagerAdapter(context, loopImageUrls, realImageUrls.size)
        viewPager?.adapter = adapter
        val dotViews = createDots(dotContainer)
        if (realImageUrls.size > 1) {
            // Index 1 is the first real image, which matches the dot createDots already marked as
            // selected. Registering the callback only after this jump keeps the initial move from
            // going through onPageSelected.
            viewPager?.setCurrentItem(1)
            setupViewPagerCallback(adapter, dotViews)
        } else {
            // With one image there is nothing to page, so the indicator row is hidden.
            dotContainer?.visibility = View.GONE
        }
    }

    private fun setupWindow() {
        window?.let { window ->
            val lp = window.attributes
            // Full width, content height and bottom gravity make the dialog sit like a bottom
            // sheet across the screen.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.BOTTOM
            window.attributes = lp
        }
    }

    override fun dismiss() {
        // The callback is null when only one image exists, so the check avoids the non-null
        // assertion failing.
        if (pageChangeCallback != null) {
            viewPager?.unregisterOnPageChangeCallback(pageChangeCallback!!)
        }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_widget_image_pager)
        DataTrack.getInstance().viewExpose(
            null,
            "Widget_update",
            0,
            HashMap<String, String>()
        )
        setupWindow()
        setupViews()
    }

    /**
     * Opens the home screen in a new task. If starting the intent throws, the error is logged and
     * the given activity is finished instead.
     */
    fun returnToHome(context: Activity) {
        try {
            val launcherIntent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_HOME)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            IntentPackageAdapter.startActivity(context, launcherIntent)
        } catch (e: Exception) {
            TLog.loge("ImagePagerDialog", "returnToHome: ${e.message}")
            context.finish()
        }
    }

    class DotPageChangeCallback(
        val adapter: ImagePagerAdapter,
        val list: List<ImageView>,
        val dialog: ImagePagerDialog
    ) : ViewPager2.OnPageChangeCallback() {
        /**
         * Waiting for SCROLL_STATE_IDLE lets the animated move onto a padded copy finish before
         * the jump.
         */
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                if (dialog.realImageUrls.size > 1) {
                    val currentItem = dialog.viewPager?.currentItem
                    // With six pages, index 0 jumps to 4 and index 5 jumps to 1. Both jumps are
                    // unanimated, so the same image stays on screen while the position becomes a
                    // real page.
                    when (currentItem) {
                        0 -> {
                            dialog.viewPager?.setCurrentItem(
                                dialog.loopImageUrls.size - 2,
                                false
                            )
                        }
                        dialog.loopImageUrls.size - 1 -> {
                            dialog.viewPager?.setCurrentItem(1, false)
                        }
                        else -> {
                            // do nothing.
                        }
                    }
                }
            }
        }

        override fun onPageSelected(position: Int) {
            // The adapter maps the pager position, including the padded copies, to a dot index,
            // and only that dot is drawn as selected.
            val groupPosition = adapter.getRealPosition(position)
            list.onEachIndexed { index, view ->
                view.setImageDrawable(
                    ContextCompat.getDrawable(
                        dialog.context, if (index == groupPosition) R.drawable.dot_selected else R.drawable.dot_unselected
                    )
                )
            }
        }
    }
}
