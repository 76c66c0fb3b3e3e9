/*
 * Hosts a camera capture screen: it inflates a layout chosen by the subclass, puts a
 * CameraCaptureFragment into a container the subclass names, and passes the CameraCaptureListener
 * callbacks on to their super implementations. The flow runs from onCreate to setContentView, then
 * to setupCameraFragment, which reads intent extras and lets customizeCameraConfig adjust the
 * builder before the fragment is committed. Every method first asks InstrumentAPI.support about
 * its own string key. If the key is supported, the call and its arguments go to the shared
 * surgeonFlag and the method body does not run. The companion prepares the camera service once,
 * and onDestroy tells that service to shut down.
 */
package com.alibaba.wireless.scan

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import autodetect.PltCamServiceHolder
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.scan.kernel.FrameData
import com.alibaba.wireless.scan.model.ScanResultWrapper
import com.alibaba.wireless.scan.view.CameraCaptureConfigBuilder
import com.alibaba.wireless.scan.view.CameraCaptureFragment
import com.alibaba.wireless.scan.view.CameraCaptureListener
import scan.result.ScanInfo
import app.scan.camera.ScanRuntimeInit

/**
 * 基础相机Activity类
 * 实现了CameraCaptureListener接口，提供了相机相关的基本功能
 * 包含页面生命周期管理、Fragment加载等功能
 */
abstract class BaseCameraActivity : AlibabaBaseLibActivity(), CameraCaptureListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the key "1" is supported, the call goes to surgeonFlag with this and the bundle.
        // super.onCreate, the layout and the fragment setup are then all skipped. Every later
        // method follows the same pattern with its own key.
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, savedInstanceState))
        } else {
            super.onCreate(savedInstanceState)
            // The layout must be set before the fragment transaction, so the view with
            // getContainerId() exists when the fragment is attached.
            setContentView(getLayoutId())

            // After a recreation the fragment manager restores the existing fragment, so a new one
            // is only created the first time.
            if (savedInstanceState == null) {
                setupCameraFragment()
            }
        }
    }

    private fun setupCameraFragment() {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this))
        } else {

            val configBuilder = CameraCaptureConfigBuilder()

            // 带有mega参数时启用mega入口配置
            val isMega = intent.getStringExtra("mega")
            // A missing or empty "mega" extra leaves the mega entry off. Any other value turns it
            // on, including a string such as "false".
            if (!isMega.isNullOrEmpty()) {
                configBuilder.enableMegaEntry()
                // enableAutoDetect is read only when mega is set, and it defaults to false when
                // the extra is absent.
                configBuilder.setMegaAutoDetect(intent.getBooleanExtra("enableAutoDetect", false))
            }

            // 允许子类自定义配置
            customizeCameraConfig(configBuilder)

            // The config is built after the subclass hook, so settings made there, including
            // changes to the mega options, end up in the fragment.
            val fragment = CameraCaptureFragment.newInstance(configBuilder.build())
            supportFragmentManager.beginTransaction()
                .replace(getContainerId(), fragment)
                .commit()
        }
    }

    // 允许子类自定义配置
    open fun customizeCameraConfig(builder: CameraCaptureConfigBuilder) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, builder))
        } else {
            // 默认实现为空
        }
    }

    /**
     * This layout must contain the view whose id getContainerId returns.
     */
    abstract fun getLayoutId(): Int

    /**
     * The same id is used both to add the fragment and to find it again in onNewIntent.
     */
    abstract fun getContainerId(): Int

    override fun onDestroy() {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this))
        } else {
            super.onDestroy()
            // Runs after super.onDestroy and acts on the same service object that the companion
            // init prepares.
            PltCamServiceHolder.getService().onDestroy()
        }
    }

    override fun onScanSuccess(scanResultWrapper: ScanResultWrapper?): Boolean {
        // The dispatched result is cast to Boolean, so it must be a non-null Boolean.
        return if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "7", arrayOf<Any?>(
                    this, scanResultWrapper
                )
            ) as Boolean
        } else {
            super.onScanSuccess(scanResultWrapper)
        }
    }

    override fun onError(message: String): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            return surgeonFlag!!.`surgeon$dispatch`("11", arrayOf<Any?>(this, message)) as Boolean
        } else {
            return super.onError(message)
        }
    }

    /**
     * 预览帧回调
     * @param frameData 帧数据
     * @return 是否消费了此次回调
     */
    override fun onPreviewFrame(frameData: FrameData): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            return surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, frameData)) as Boolean
        } else {
            return super.onPreviewFrame(frameData)
        }
    }


    /**
     * 自动识别成功回调
     * @param queryRegion 查询区域
     * @param picPath 图片路径
     * @return 是否消费了此次回调
     */
    override fun onAutoDetectSuccess(queryRegion: String, picPath: String?): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "12",
                arrayOf<Any?>(this, queryRegion, picPath)
            ) as Boolean
        } else {
            return super.onAutoDetectSuccess(queryRegion, picPath)
        }
    }

    /**
     * 自动识别失败回调
     * @return 是否消费了此次回调
     */
    override fun onAutoDetectFailed(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "13")) {
            return surgeonFlag!!.`surgeon$dispatch`("13", arrayOf<Any?>(this)) as Boolean
        } else {
            return super.onAutoDetectFailed()
        }
    }

    /**
     * 以图搜图操作回调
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
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "9", arrayOf<Any?>(
                    this, bitmap, imageInfo, from
                )
            ) as Boolean
        } else {
            return super.onNavigateToImageSearch(bitmap, imageInfo, from)
        }
    }

    /**
     * 扫码失败回调
     * @return 是否消费了此次回调
     */
    override fun onScanFailed(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            return surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any?>(this)) as Boolean
        } else {
            return super.onScanFailed()
        }
    }


    // 通知扫码组件有新的Intent进来
    override fun onNewIntent(intent: Intent?) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, intent))
        } else {
            super.onNewIntent(intent)
            // The intent is forwarded only if the container still holds a CameraCaptureFragment;
            // otherwise only the activity sees it.
            val fragment = supportFragmentManager.findFragmentById(getContainerId())
            if (fragment is CameraCaptureFragment) {
                fragment.onNewIntent(intent)
            }
        }
    }

    override fun onTakePictureFailed(message: String): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            return surgeonFlag!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, message)) as Boolean
        } else {
            return super.onTakePictureFailed(message)
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null

        /**
         * Runs once per process when the class is initialised, before any instance's onCreate.
         * preCreateTask is skipped when the service already reports itself available.
         */
        init {
            // 预加载相机服务
            ScanRuntimeInit.preload()
            if (!PltCamServiceHolder.getService().isAvailable()) PltCamServiceHolder.getService().preCreateTask()
        }
    }
}
