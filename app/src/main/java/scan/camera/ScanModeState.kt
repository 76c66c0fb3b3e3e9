/*
 * Puts the camera into QR scan mode. When entered, it switches the controller, tags album history
 * as QR scan, sets the UI to mode 0 and tracks the scan page. Unlike photo mode, it ignores the
 * intent.
 */
package scan.camera

import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.scan.capturemode.ICameraModeState
import com.alibaba.wireless.scan.controller.AlbumSheetManager
import com.alibaba.wireless.scan.controller.CameraController
import com.alibaba.wireless.scan.controller.CameraUIManager
import com.taobao.tao.log.TLog
import cam.tracking.CamUtTracker

internal class ScanModeState(
    private val controller: CameraController,
    private val albumManager: AlbumSheetManager,
    private val uiManager: CameraUIManager,
    private val activity: AlibabaBaseLibActivity
) : ICameraModeState {

    override val mode: Int = 0

    /**
     * Fixed at 0 because scan mode takes no capture type from the intent.
     */
    override val captureType: Int = 0

    /**
     * Always the general result page.
     */
    override val resultNavUrl: String = "http://newphotosearchresult.market.example/index.htm"

    override fun onEnter(previousState: ICameraModeState?) {
        TLog.logi("divine_scan", "ScanModeState", "onEnter...")
        controller.enterScanMode()
        albumManager.setHistorySource("QR_SCAN")
        uiManager.setCameraMode(mode)
        CamUtTracker.trackQrScanPage(activity)
    }

    override fun onExit() {
        // Only logs; nothing from onEnter is reverted.
        TLog.logi("divine_scan", "ScanModeState", "onExit...")
    }
}
