/*
 * Decides whether a screenshot taken in a given Activity may offer image search. It runs its gates
 * in order and returns false at the first one that fails: the activity must still be alive, must
 * not belong to the image search module, must not be marked FLAG_SECURE, must hold gallery read
 * permission, and must have been launched with a URL that matches a whitelist. The whitelist comes
 * from the remote config group, and the built-in map is used when that config is null or empty.
 * The object keeps no mutable state.
 */
package com.alibaba.wireless.divine_imagesearch.screenshot

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.taobao.orange.OrangeConfig

internal object ScreenshotSearchChecker {

    /**
     * The order matters, because the first non-empty extra wins: if both "nav_url" and "URL" are
     * set, only nav_url is checked.
     */
    private val URL_KEYS = arrayOf(
        "nav_url",
        "jump_url",
        "URL",
        "manifestUrl",
    )

    /**
     * Only the values reach the path check; the keys are just labels.
     */
    private val SEARCH_URLS = mapOf(
        "searchResult" to "http://search.m.market.example/index.htm",
        "offerDetail" to "http://native.m.market.example/detail/page/index.html",
        "newDetail" to "https://newdetail.m.shop.example/index.html",
        "newDetailV3" to "https://newdetailv3.m.shop.example/index.html",
    )

    fun canSearchFromActivity(activity: Activity): Boolean {
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }
        // 过滤图搜模块自身的界面
        val activityName = activity::class.java.name
        // A prefix match, so every class in any subpackage of the module is excluded too.
        if (activityName.startsWith("com.alibaba.wireless.divine_imagesearch.")) {
            return false
        }
        // 过滤带有FLAG_SECURE标记的界面
        if ((activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0) {
            return false
        }
        // 需要相册权限已开启
        if (ContextCompat.checkSelfPermission(
                activity,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    Manifest.permission.READ_MEDIA_IMAGES
                else
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        // 过滤指定URL白名单
        val url = run {
            // Scans the launching intent's string extras in the key order above; a null or empty
            // extra is skipped rather than taken.
            var url: String? = null
            val intent = activity.intent
            if (intent != null) {
                for (key in URL_KEYS) {
                    val value = intent.getStringExtra(key)
                    if (!value.isNullOrEmpty()) {
                        url = value
                        break
                    }
                }
            }
            // Stays null when there is no intent or every key is absent or empty, which makes the
            // method return false.
            url
        } ?: return false
        // A remote map with at least one entry fully replaces the built-in URLs rather than adding
        // to them.
        return ScreenshotChecks.isPathListed(
            url,
            (OrangeConfig.getInstance()
                .getConfigs("image_screenshot_search_white_list")
                ?.takeIf { it.isNotEmpty() }
                ?: SEARCH_URLS).values,
        )
    }
}
