package com.alibaba.wireless.launch.ma.log

/**
 * Codes are strings of the form CAM_ plus four digits. The first digit separates album (1) from
 * image (2) errors, and the second digit marks the group within it; for example, CAM_1302 falls
 * under album module loading. CamLogger sends each value exactly as written, so changing one
 * changes the code recorded for that event.
 */
internal object CamErrorCode {

    // Album 相关
    /**
     * 权限被禁止
     */
    const val ALBUM_PERMISSION_DENIED_ON_REQUEST = "CAM_1001"

    /**
     * Activity 回调结果 Result Code 错误
     */
    const val ALBUM_ACTIVITY_RESULT_CANCELLED = "CAM_1201"

    /**
     * 未知的识图请求码
     */
    const val ALBUM_UNKNOWN_REQUEST_CODE = "CAM_1202"

    /**
     * 媒体浏览器启动参数为空
     */
    const val ALBUM_MEDIA_BROWSER_BUNDLE_NULL = "CAM_1203"

    /**
     * 媒体参数解析失败
     */
    const val ALBUM_MEDIA_PARSE_FAILED = "CAM_1204"

    /**
     * 媒体Uri解析失败
     */
    const val ALBUM_PICKER_URI_NULL = "CAM_1205"

    /**
     * 图片媒体Path不可用
     */
    const val ALBUM_PICKER_PATH_INVALID = "CAM_1206"


    // 模块加载异常
    /**
     * 媒体浏览器代理错误
     */
    const val ALBUM_MEDIA_BROWSER_PROXY_ERROR = "CAM_1301"

    /**
     * 媒体浏览器初始化异常
     */
    const val ALBUM_MEDIA_BROWSER_INIT_EXCEPTION = "CAM_1302"

    // 组件加载失败
    /**
     * 系统相册没有可用的界面
     */
    const val ALBUM_SYSTEM_GALLERY_NO_ACTIVITY = "CAM_1401"

    // 模块可用性
    /**
     * CIGSW 模块不可用
     */
    const val ALBUM_CIGSW_MODULE_NOT_AVAILABLE = "CAM_1501"

    // Image bitmap收集失败：bitmap 空
    /**
     * 相机拍照Bitmap已回收
     */
    const val IMAGE_BITMAP_CAPTURE_RECYCLED = "CAM_2101"

    /**
     * 通过Phenix加载图片失败
     */
    const val IMAGE_BITMAP_PHENIX_LOAD_FAILED = "CAM_2102"

    /**
     * 识图Bitmap为空
     */
    const val IMAGE_BITMAP_SEARCH_INPUT_NULL = "CAM_2103"


    // Image Process 执行失败：文件有关
    /**
     * 保存结果页返回的 Bitmap
     */
    const val IMAGE_MASSAGE_SAVE = "CAM_2200"

    /**
     * 相机拍照出错
     */
    const val IMAGE_PROCESS_CAMERA_CAPTURE_FAILED = "CAM_2201"

    /**
     * 文件IO不可用异常
     */
    const val IMAGE_PROCESS_FILE_SAVE_FAILED = "CAM_2202"


    // Image Compress
    /**
     * 图片压缩流程出错
     */
    const val IMAGE_COMPRESS_NORMAL_FAILED = "CAM_2301"

    /**
     * 图片压缩过程异常
     */
    const val IMAGE_COMPRESS_EXCEPTION = "CAM_2302"


    // Result Handling
    /**
     * 拍照识图结果Handler为空
     */
    const val IMAGE_SEARCH_CAPTURE_HANDLER_NULL = "CAM_2401"

}
