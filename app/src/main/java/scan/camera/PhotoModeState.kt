/*
 * Puts the camera into photo mode. When entered, it drives the controller, album history source,
 * UI and tracking, then reports photo-mode stats. The capture_type extra is read once at
 * construction and picks which result page the session navigates to.
 */
package scan.camera

import android.content.Intent
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.scan.capturemode.ICameraModeState
import com.alibaba.wireless.scan.controller.AlbumSheetManager
import com.alibaba.wireless.scan.controller.CameraController
import com.alibaba.wireless.scan.controller.CameraUIManager
import com.taobao.tao.log.TLog
import cam.tracking.CamUtTracker

internal class PhotoModeState(
    intent: Intent,
    private val controller: CameraController,
    private val albumManager: AlbumSheetManager,
    private val uiManager: CameraUIManager,
    private val activity: AlibabaBaseLibActivity
) : ICameraModeState {
    /**
     * Defaults to 0 when the intent lacks capture_type.
     */
    override val captureType = intent.getIntExtra("capture_type", 0)

    override val resultNavUrl: String =
        if (1 == captureType) "http://newphotosearchresult.market.example/factory/index.htm" else "http://newphotosearchresult.market.example/index.htm"

    override val mode: Int = 1

    /**
     * Switches the controller to photo mode and tags album history as "TAKE_PICTURE". The UI mode
     * and tracking follow from mode.
     */
    override fun onEnter(previousState: ICameraModeState?) {
        TLog.logi("divine_scan", "PhotoModeState", "onEnter...")
        controller.enterPhotoMode()
        albumManager.setHistorySource("TAKE_PICTURE")
        uiManager.setCameraMode(mode)
        // Two tracking calls record the page for this activity and the mode entry.
        val camUtTracker = CamUtTracker
        camUtTracker.trackImageSearchPage(activity)
        camUtTracker.trackEnterImageSearchMode()
        controller.reportPhotoModeStats()
    }

    override fun onExit() {
        // Only logs; nothing set up in onEnter is undone when leaving photo mode.
        TLog.logi("divine_scan", "PhotoModeState", "onExit...")
    }
}
