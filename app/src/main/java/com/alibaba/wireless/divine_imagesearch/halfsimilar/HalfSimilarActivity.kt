/*
 * Shows the half-screen image search page and wires its two view models together. onCreate first
 * calls request, which parses the launch intent into params, primes HalfSimilarViewModel and
 * starts the first fetch. It then shows HalfSimilarFragment, sets the layout and styles the status
 * bar. Non-null filters emitted by ImageFilterViewModel are passed to applyFilterAndFetch. Any
 * toastMessage emission opens an error dialog whose button closes the page.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.alibaba.wireless.R
import com.alibaba.wireless.common.StatusBarUtil
import com.alibaba.wireless.cyber.v2.component.NativeComponentManager
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.divine_imagesearch.capture.view.SearchImageDailog
import com.alibaba.wireless.divine_imagesearch.halfsimilar.view.ScreenshotRegionBar
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterViewModel
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterViewModelFactory
import app.misc.ErrorDialogHelper
import app.searchlist.HostContext
import imagesearch.ImageSearchParams
import app.imagesearch5.ImageSearchParamsParser
import app.imagesearch.components.ImageSearchInitializer
import utils.SystemUiFlags

/**
 * 图像搜索半屏跟拍宝页面
 */
class HalfSimilarActivity : FragmentActivity() {
    private lateinit var imageFilterViewModel: ImageFilterViewModel
    private lateinit var halfViewModel: HalfSimilarViewModel

    private fun initStatusBarView() {

        // When status bar styling is disabled, the window keeps its default look.
        if (!StatusBarUtil.isStatusBarEnabled(this)) {
            return
        }

        val window = window
        // Light status bar icons plus fullscreen layout let content draw under the transparent bar
        // set below.
        window.decorView.systemUiVisibility = SystemUiFlags.lightStatusBarFlag() or SystemUiFlags.layoutFullscreenFlag()
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    private fun request() {
        // No factory is given, so the default one builds the view model, which is scoped to this
        // activity and outlives configuration changes.
        halfViewModel = ViewModelProviders.of(this, null).get(HalfSimilarViewModel::class.java)
        val halfParams = ImageSearchParamsParser().parseIntent(intent)

        // Params reach the view model before the mode check and the first fetch, both of which
        // follow here.
        halfViewModel.init(halfParams)
        if (halfViewModel.isScreenshotMode()) {
            // In screenshot mode, the initializer and the region list component factory are both
            // set up before fetchInitialData runs.
            ImageSearchInitializer.initialize()
            // 截图模式：注册截图区域列表原生组件
            NativeComponentManager.register(
                "search",
                "default",
                "image_search_screenshot_region_list"
            ) { context: Context, _: CyberContext ->
                ScreenshotRegionBar(
                    context as HostContext
                )
            }
        }
        halfViewModel.fetchInitialData()
        // The filter view model is seeded with the filter from the same parsed params.
        imageFilterViewModel = ViewModelProviders.of(
            this,
            ImageFilterViewModelFactory(halfParams.filterParam)
        ).get(
            ImageFilterViewModel::class.java
        )
        // Null emissions are ignored, and each non-null filter starts a new fetch.
        imageFilterViewModel.searchParamData().observe(this) { filter: ImageSearchParams.SearchFilterParam? ->
            if (filter != null) {
                halfViewModel.applyFilterAndFetch(filter)
            }
        }
        // Every emission opens the error dialog, and the message text itself is not read.
        halfViewModel.toastMessage.observe(this) {
            updateErrorUI()
        }
    }

    override fun finish() {
        super.finish()
        // The exit animation is set after super.finish so it applies to this close.
        overridePendingTransition(R.anim.push_fade_stay, R.anim.push_fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        request()
        // Shown only on first creation, because after recreation the fragment manager restores the
        // "halfSimilar" fragment itself.
        if (savedInstanceState == null) {
            val halfSimilarFragment = HalfSimilarFragment()
            halfSimilarFragment.show(supportFragmentManager, "halfSimilar")
        }
        overridePendingTransition(R.anim.push_fade_in, R.anim.push_fade_stay)
        setContentView(R.layout.half_simialr_acitvity_layout)
        initStatusBarView()
    }

    private fun showTipsDialog() {
        // The dialog's callback dismisses the dialog and then finishes the activity.
        val dialog: SearchImageDailog = ErrorDialogHelper.showErrorDialog(this) { tipsDialog: SearchImageDailog ->
            tipsDialog.dismissDialog()
            finish()
        }
        dialog.showDialog()
    }

    private fun updateErrorUI() {
        showTipsDialog()
    }
}
