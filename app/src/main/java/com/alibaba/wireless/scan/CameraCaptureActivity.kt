/*
 * Provides the concrete camera capture screen on top of BaseCameraActivity. It supplies the layout
 * and container ids, and in onCreate it logs, records the entry time, tracks the page and makes
 * the status bar transparent. A back press goes to the fragment first. The first image-search
 * callback reports the time since entry, once per instance. As in the base class, each method can
 * hand its call to surgeonFlag, but the keys here are numbered separately.
 */
package com.alibaba.wireless.scan

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import cam.tracking.CamUtTracker
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.common.StatusBarUtil
import com.alibaba.wireless.scan.view.CameraCaptureFragment
import com.taobao.tao.log.TLog
import scan.result.ScanInfo

/**
 * 相机捕捉页面
 * 继承自BaseCameraActivity，提供相机捕捉页面的基本功能
 * 处理以图搜图回调，以及页面生命周期管理
 */
class CameraCaptureActivity : BaseCameraActivity() {

    private val TAG = "CameraCaptureActivity"
    /**
     * Set in onCreate and read by the first onNavigateToImageSearch.
     */
    private var enterTime = 0L
    /**
     * Keeps the cost report to a single report per activity instance.
     */
    private var isCostTimeReported = false

    override fun getLayoutId(): Int {
        // These keys belong to this class's own surgeonFlag: "3" here means getLayoutId, while in
        // the base class "3" means customizeCameraConfig.
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this)) as Int
        } else {
            return R.layout.camera_capture_activity
        }
    }

    override fun getContainerId(): Int {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this)) as Int
        } else {
            return R.id.cam_container
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, savedInstanceState))
        } else {
            super.onCreate(savedInstanceState)
            TLog.logi("divine_scan", TAG, "CameraCaptureActivity onCreate....")
            // Recorded after super.onCreate, so the time spent setting the layout and committing
            // the fragment is not part of the measured cost.
            enterTime = System.currentTimeMillis()
            CamUtTracker.trackCameraCapturePage()
            // Called after super.onCreate has set the content view, so the decor view is in place.
            initStatusBarView()
        }
    }

    private fun initStatusBarView() {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any>(this))
        } else {
            // When StatusBarUtil reports the status bar as not enabled, the window is left
            // unchanged.
            if (StatusBarUtil.isStatusBarEnabled(this)) {
                val window = getWindow()
                val decorView = window.getDecorView()
                //让应用的主体内容占用系统状态栏的空间，并使用浅色状态栏样式
                val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                decorView.setSystemUiVisibility(option)
                //由应用绘制系统栏背景，并设置状态栏透明
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // The transparent color takes effect because the flag for drawing system bar
                // backgrounds was added just before.
                window.setStatusBarColor(Color.TRANSPARENT)
            }
        }
    }

    override fun onBackPressed() {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`("11", arrayOf<Any>(this))
        } else {
            val fragment = supportFragmentManager.findFragmentById(getContainerId())
            if (fragment is CameraCaptureFragment) {
                // A true result means the fragment handled the back press. Otherwise the default
                // behaviour runs and normally closes the activity.
                if (fragment.onBackPressed()) return
            }
            super.onBackPressed()
        }
    }

    /**
     * 以图搜图操作回调
     * 首次回调时上报页面耗时
     * @param bitmap 扫描的图片
     * @param imageInfo 识别的信息
     * @param from 来源
     * @return 是否消费了此次回调
     */
    override fun onNavigateToImageSearch(
        bitmap: Bitmap?,
        imageInfo: ScanInfo?,
        from: String
    ): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "5", arrayOf<Any?>(
                    this, bitmap, imageInfo, from
                )
            ) as Boolean
        } else {
            // On the first call the flag flips and the elapsed time since enterTime is reported.
            // Later calls skip straight to super.
            if (!isCostTimeReported) {
                isCostTimeReported = true
                CamUtTracker.trackImageSearchCost(enterTime)
            }
            // Runs whether or not a report was made, so the base handling always happens.
            return super.onNavigateToImageSearch(bitmap, imageInfo, from)
        }
    }

    /**
     * This override and the ones below add nothing beyond the dispatch check before calling super.
     */
    override fun onDestroy() {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", arrayOf<Any>(this))
        } else {
            super.onDestroy()
        }
    }

    override fun onResume() {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any>(this))
        } else {
            super.onResume()
        }
    }

    override fun onPause() {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any>(this))
        } else {
            super.onPause()
        }
    }


    override fun onNewIntent(intent: Intent?) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, intent))
        } else {
            // The base class's onNewIntent is what forwards the intent to the capture fragment.
            super.onNewIntent(intent)
        }
    }

    override fun finish() {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", arrayOf<Any>(this))
        } else {
            super.finish()
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
