/*
 * Sends analytics events for a camera screen that has a QR-scan mode and a photo image-search
 * mode. The object holds no state; each method builds a small string-to-string property map and
 * passes it straight to one UTLog call (page properties, view exposure, button click or custom
 * event). One method instead registers an spm entry with SpmDataCenter. Most maps carry the flag
 * "isFromNewCam" = "true". The methods taking an Int map 0 to "scan" and 1 to "searchpic", but
 * they handle any other value in different ways.
 */
package cam.tracking

import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.scan.util.CamProcessUtil
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.ut.spm.SpmDataCenter

object CamUtTracker {

    /**
     * Registers the page name with its spm code and two type strings; no property map is built.
     */
    fun trackCameraCapturePage() {
        SpmDataCenter.getInstance().addSpm(
            "Page_CameraCapture",
            "8851208",
            "custom", "page"
        )
    }

    /**
     * The properties are attached to the given activity's page, so the activity must be the one
     * currently showing the QR-scan view.
     */
    fun trackQrScanPage(activity: AlibabaBaseLibActivity) {
        val properties = HashMap<String?, String?>()
        properties.put("isFromNewCam", "true")
        properties.put("scene", "qr_scan")
        UTLog.pageProperties(activity, properties)
    }

    fun trackImageSearchPage(activity: AlibabaBaseLibActivity) {
        // hashMapOf returns a mutable HashMap, so the scene can still be added with put
        // afterwards.
        val trackProperties: HashMap<String?, String?> =
            hashMapOf("isFromNewCam" to "true")
        trackProperties.put("scene", "image_search")
        UTLog.pageProperties(activity, trackProperties)
    }

    fun trackEnterImageSearchMode() {
        val trackProperties: HashMap<String?, String?> =
            hashMapOf("isFromNewCam" to "true")
        trackProperties.put("scene", "enter_image_search_mode")
        // Both device checks are turned into the strings "true" or "false" by string
        // concatenation. For example, a low-end device reports isSupportAutoDetect "false".
        trackProperties.put("isSupportAutoDetect", "" + !CamProcessUtil.isLowEndDevice())
        trackProperties.put("isOpenAutoDetect", "" + CamProcessUtil.isAutoRecognizeEnabled())
        UTLog.viewExpose("enter_image_search_mode", trackProperties)
    }

    fun trackChangeToSearchPic() {
        val trackProperties: HashMap<String?, String?> =
            hashMapOf("isFromNewCam" to "true")
        UTLog.pageButtonClickExt("change_to_searchpic", trackProperties)
    }

    fun trackChangeToScan() {
        val trackProperties: HashMap<String?, String?> =
            hashMapOf("isFromNewCam" to "true")
        UTLog.pageButtonClickExt("change_to_scan", trackProperties)
    }

    /**
     * A plain click with no property map, so this event carries no isFromNewCam flag.
     */
    fun trackPhotoTakeClick() {
        UTLog.pageButtonClick("photoTakeClick")
    }

    fun trackPhotoSearchClick() {
        UTLog.pageButtonClick("photoSearchClick")
    }

    /**
     * @param fromWhere 0：扫一扫，1：拍照以图搜图
     */
    fun trackFromPhoto(fromWhere: Int) {
        val map = HashMap<String?, String?>(1)
        // Any value other than 0 or 1 leaves out the fromWhere key. For example, fromWhere 2 sends
        // only {isFromNewCam=true}.
        when (fromWhere) {
            0 -> map.put("fromWhere", "scan")
            1 -> map.put("fromWhere", "searchpic")
            else -> {}
        }
        map.put("isFromNewCam", "true")
        UTLog.pageButtonClickExt("fromphoto", map)
    }

    /**
     * @param fromWhere 0：扫一扫，1：拍照以图搜图
     */
    fun trackUseContentClick(fromWhere: Int) {
        val map = HashMap<String?, String?>()
        // Same mapping as trackFromPhoto: an unknown fromWhere is left out rather than recorded.
        when (fromWhere) {
            0 -> map.put("fromWhere", "scan")
            1 -> map.put("fromWhere", "searchpic")
            else -> {}
        }
        map.put("isFromNewCam", "true")
        UTLog.pageButtonClickExt("image_search_use_content_click", map)
    }

    /**
     * @param fromWhere 0：扫一扫，1：拍照以图搜图
     */
    fun trackCamPopMenuClick(fromWhere: Int) {
        val map = HashMap<String?, String?>()
        // Same mapping as trackFromPhoto: an unknown fromWhere is left out rather than recorded.
        when (fromWhere) {
            0 -> map.put("fromWhere", "scan")
            1 -> map.put("fromWhere", "searchpic")
            else -> {}
        }
        map.put("isFromNewCam", "true")
        UTLog.pageButtonClickExt("cam_pop_menu_click", map)
    }

    fun trackIconExpose(iconUrl: String) {
        val map = HashMap<String?, String?>(1)
        // The URL is sent unchanged.
        map.put("iconUrl", iconUrl)
        map.put("isFromNewCam", "true")
        UTLog.viewExpose("quanwangzhengdanghong_expose", map)
    }

    fun trackJumpUrlClick(jumpUrl: String) {
        val map = HashMap<String?, String?>(1)
        map.put("jumpUrl", jumpUrl)
        map.put("isFromNewCam", "true")
        UTLog.pageButtonClickExt("quanwangzhengdanghong_click", map)
    }

    /**
     * 统计图片搜索耗时
     * @param startTime 耗时开始时间 用System.currentTimeMillis()
     */
    fun trackImageSearchCost(startTime: Long) {
        // The cost is in milliseconds only if startTime came from System.currentTimeMillis(). For
        // example, a start 850 ms ago gives costTime "850", and a start time in the future gives a
        // negative value.
        val cost = System.currentTimeMillis() - startTime
        val map = HashMap<String?, String?>(1)
        map.put("isFromNewCam", "true")
        map.put("costTime", cost.toString())
        // This is sent as a custom event, not as a click or an exposure.
        UTLog.customEvent("image_search_cost_in_cam", map)
    }

    fun trackPriceRadarSwitch(isOpen: Boolean) {
        val map = HashMap<String?, String?>()
        map.put("isOpen", isOpen.toString())
        map.put("enterFrom", "cam")
        map.put("isFromNewCam", "true")
        UTLog.pageButtonClickExt("price_radar_switch_click", map)
    }

    fun trackPriceRadarAutoOpen() {
        val map = HashMap<String?, String?>()
        // "cam_auto" separates automatic opening from the user switch in trackPriceRadarSwitch,
        // which sends "cam".
        map.put("enterFrom", "cam_auto")
        map.put("isFromNewCam", "true")
        UTLog.pageButtonClickExt("price_radar_auto_open", map)
    }

    fun trackAutoScanClick(isAutoScanOpen: Boolean) {
        val map = HashMap<String?, String?>()
        map.put("isOpen", isAutoScanOpen.toString())
        map.put("isFromNewCam", "true")
        UTLog.pageButtonClickExt("autoScan_click", map)
    }

    fun trackTorchClick(isTorchOpen: Boolean) {
        val properties: HashMap<String?, String?> =
            hashMapOf("isOpen" to isTorchOpen
            .toString())
        properties.put("isFromNewCam", "true")
        UTLog.pageButtonClickExt("torch_click", properties)
    }

    fun trackAutoRecognizeState(isOpen: Boolean) {
        val properties: HashMap<String?, String?> = HashMap<String?, String?>()
        properties.put("isOpen", "" + isOpen)
        properties.put("isFromNewCam", "true")
        // Derived the same way as in trackEnterImageSearchMode, so both events report the same
        // device capability.
        properties.put("isSupportAutoDetect", "" + !CamProcessUtil.isLowEndDevice())
        UTLog.viewExpose("auto_recognize_state", properties)
    }

    fun trackSearchPicFromScan() {
        val properties: HashMap<String?, String?> =
            hashMapOf("isFromNewCam" to "true")
        UTLog.pageButtonClickExt("search_pic_fromscan", properties)
    }

    /**
     * 统计来自相册图片搜索的图片来源
     * @param enterFrom 0：扫一扫，1：拍照以图搜图
     */
    fun trackPhotoChooseFromAlbum(enterFrom: Int) {
        val params = HashMap<String?, String?>()
        val fromStr: String?
        when (enterFrom) {
            0 -> fromStr = "scan"
            1 -> fromStr = "searchpic"
            else -> fromStr = "unknown"
        }
        params.put("fromWhere", fromStr)
        params.put("isFromNewCam", "true")
        UTLog.pageButtonClickExt("photoChooseFromAlbum", params)
    }
}
