/*
 * Holds scan-camera settings as strings read from OrangeConfig's "android_scan_camera_config"
 * namespace, and parses them only when asked. registerConfigListener subscribes onConfigChanged
 * once. Each callback for that namespace re-reads all six keys, and each key falls back to the
 * same value its field starts with. The getters split the semicolon lists or compare the flag
 * text, so callers keep seeing these starting defaults until a callback has run.
 */
package app.scan.camera

import com.ali.alihadeviceevaluator.e
import com.taobao.orange.OrangeConfig

object CameraConfig {
    @JvmField var deviceLevel : String = ""
    @JvmField var cameraXBlackLists : String = ""
    @JvmField var camera1BlackLists : String = ""
    @JvmField var cameraXEnableFrame :String = "true"
    @JvmField var cameraEnableFrame : String = "false"
    @JvmField var imgChannelDetectorEnable : String = "true"
    @JvmField var listenerRegistered: Boolean = false

    /**
     * Other namespaces are ignored. The changed map is never read, because every key is fetched
     * again in full.
     */
    fun onConfigChanged(namespace: String, changed: Map<*, *>) {
        if (namespace == "android_scan_camera_config") {
            deviceLevel = OrangeConfig.getInstance().getConfig(namespace, "deviceLevel", "")
            cameraXBlackLists = OrangeConfig.getInstance().getConfig(namespace, "cameraX_blackLists", "")
            camera1BlackLists = OrangeConfig.getInstance().getConfig(namespace, "camera1_blackLists", "")
            cameraXEnableFrame = OrangeConfig.getInstance().getConfig(namespace, "cameraX_enableFrame", "true")
            cameraEnableFrame = OrangeConfig.getInstance().getConfig(namespace, "camera_enableFrame", "false")
             imgChannelDetectorEnable= OrangeConfig.getInstance().getConfig(namespace, "img_channelDetector_enable", "true")
        }
    }

    fun registerConfigListener() {
        // This flag stops repeated calls from registering a second listener.
        if (listenerRegistered) return
        OrangeConfig.getInstance().registerListener(
            arrayOf("android_scan_camera_config"),
            ::onConfigChanged,
            true
        )
        listenerRegistered = true
    }

    fun getCameraXEnableFrame(): String {
        return cameraXEnableFrame
    }
    fun getCameraEnableFrame(): String {
        return cameraEnableFrame
    }

    /**
     * Take a deviceLevel of "1;3" as an example. It splits to ["1","3"] and is true only when
     * e.a().toString() equals one entry exactly.
     */
    fun isDeviceLevelListed(): Boolean {
        val deviceLevelList = deviceLevel.split(";")
        if (deviceLevelList.contains(e.a().toString())) return true
        else return false
    }

    /**
     * Pieces are returned untrimmed, so "a; b" gives "a" and " b" and a space would defeat a
     * match.
     */
    fun getCameraXBlackLists(): List<String> {
        val cameraXBlackList = cameraXBlackLists.split(";")
        return cameraXBlackList
    }

    fun getCamera1BlackLists(): List<String> {
        val camera1BlackList = camera1BlackLists.split(";")
        return camera1BlackList
    }
    /**
     * The match ignores case, so "TRUE" enables the detector, while any other text such as "1"
     * disables it.
     */
    fun isImgChannelDetectorEnabled(): Boolean {
        return imgChannelDetectorEnable.equals("true", ignoreCase = true)
    }

}
