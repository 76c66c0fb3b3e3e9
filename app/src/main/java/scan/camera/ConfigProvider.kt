/*
 * Runs a two-state machine that chooses between scan mode and photo mode. The constructor builds
 * both states once. init picks the starting state from intent extras and must run before
 * handleEvent. handleEvent switches states, calling onExit on the old state and then onEnter on
 * the new one. The URL and mode getters read the current state and fall back to defaults before
 * init.
 */
package scan.camera

import android.content.Intent
import android.text.TextUtils
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.scan.capturemode.ICameraModeState
import com.alibaba.wireless.scan.capturemode.ModeEvent
import com.alibaba.wireless.scan.controller.AlbumSheetManager
import com.alibaba.wireless.scan.controller.CameraController
import com.alibaba.wireless.scan.controller.CameraUIManager
import com.taobao.tao.log.TLog

class ConfigProvider internal constructor(
    private val intent: Intent,
    controller: CameraController,
    albumManager: AlbumSheetManager,
    uiManager: CameraUIManager,
    activity: AlibabaBaseLibActivity
) {
    private val tag = "CameraModeStateMachine"
    private var currentState: ICameraModeState? = null
    private val scanState: ScanModeState
    private val photoState: PhotoModeState
    init {
        scanState = ScanModeState(controller, albumManager, uiManager, activity)
        photoState = PhotoModeState(intent, controller, albumManager, uiManager, activity)
    }

    fun init() {
        val initialState: ICameraModeState
        // capture_type alone selects photo (1), otherwise scan (0). A non-empty, all-digit tabType
        // overrides this: "0" gives scan even with capture_type, and "2" is mapped to "1". A
        // non-numeric value such as "abc" is ignored.
        var initialMode = if (intent.hasExtra("capture_type")) 1 else 0
        if (this.intent.hasExtra("tabType")) {
            var tabType = this.intent.getStringExtra("tabType")
            if (!tabType.isNullOrEmpty() && TextUtils.isDigitsOnly(tabType)) {
                // tabType 2 opens the photo mode as well
                if (tabType != null && tabType.toInt() == 2) {
                    tabType = "1"
                }
                initialMode = tabType?.toInt() ?: 1
            }
        }
        // Only mode 1 selects photo, so a tabType such as "5" falls through to scan.
        initialState = if (initialMode == 1) photoState else scanState
        TLog.logi("divine_scan", tag, "Initializing state machine to: " + initialState.javaClass.simpleName)
        // Passing null as the old state means the first entry has no onExit to run.
        transition(initialState, null)
    }

    private fun transition(newState: ICameraModeState, oldState: ICameraModeState?) {
        // Re-entering the active state is a no-op, so onExit and onEnter are not repeated.
        if (newState == oldState) return
        TLog.logi("divine_scan", tag, "Transitioning from ${oldState ?: "null"} to $newState")
        oldState?.onExit()
        // The old state exits before currentState changes, and the new state's onEnter receives
        // the old state.
        currentState = newState
        newState.onEnter(oldState)
    }

    fun handleEvent(event: ModeEvent) {
        val nextState = when (event) {
            // Asking for the mode that is already active yields null and triggers no transition.
            ModeEvent.SWITCH_TO_SCAN -> if (currentState != scanState) scanState else null
            ModeEvent.SWITCH_TO_PHOTO -> if (currentState != photoState) photoState else null
        }
        if (nextState != null) {
            transition(nextState, currentState)
        }
    }

    fun getResultNavUrl(): String {
        // Before init there is no state, so the default result page is returned.
        val resultUrl = currentState?.resultNavUrl
        return resultUrl ?: "http://newphotosearchresult.market.example/index.htm"
    }

    fun getMode(): Int {
        // -1 means no state has been entered yet.
        return currentState?.mode ?: -1
    }

}
