/*
 * Shows an album picker fragment once the app may read images. onCreate checks the SDK level,
 * reads MediaBrowserParams from an intent extra or the intent data URI, and opens the system image
 * picker instead when neither yields params. Otherwise it applies the theme, builds an
 * AlbumFragment with the params and requests the album permission. The fragment is attached only
 * after a grant, either in onRequestPermissionsResult or on return from the settings dialog
 * through the isSettingPending and isGoSetting flags that onPause and onResume hand over. Activity
 * results and the back key are forwarded to the fragment.
 */
package com.alibaba.wireless.mediabrowser.page.gallery

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.view.KeyEvent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.wireless.R
import com.alibaba.wireless.common.StatusBarUtil
import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams
import com.alibaba.wireless.mediabrowser.bean.TaopaiParams
import com.alibaba.wireless.mediabrowser.log.LaunchType
import com.alibaba.wireless.mediabrowser.page.gallery.base.BaseGalleryFragment
import com.alibaba.wireless.mediabrowser.page.gallery.fragment.AlbumFragment
import com.taobao.taopai.business.common.ThemeType
import com.alibaba.wireless.util.ToastUtils
import app.mediabrowser.ui.HonorPostureCheck
import app.permission.PermissionRequester
import app.support.AnimResUtils
import app.support.SdkVersionChecker
import app.support.WindowUtils
import mediabrowser.tracking.MediaBrowserTracker

class MediaGalleryActivity : AppCompatActivity() {
    /**
     * Assigned only in onCreate after params are valid, so on the early-finish paths it stays null
     * and the forwarding calls in onActivityResult and onKeyDown do nothing.
     */
    private var mFragment: BaseGalleryFragment? = null
    companion object {
        /**
         * Written by every onPause and reset to 0 only by a finishing onDestroy, so a destroy that
         * precedes re-creation keeps the value for the next onCreate to compare.
         */
        private var sLastPauseTime: Long = 0
    }
    /**
     * Two-step handover: isSettingPending is set when the settings dialog is shown, and onPause
     * turns it into isGoSetting, so only the onResume after the page was left re-checks
     * permissions.
     */
    private var isGoSetting = false
    private var isSettingPending = false
    private var mMBParams: MediaBrowserParams? = null

    /**
     * 权限相关
     */
    private val albumPermissions: Array<String> =
        if (SdkVersionChecker.instance.isTargetSdkAtLeast33) arrayOf("android.permission.READ_MEDIA_IMAGES") else arrayOf("android.permission.READ_EXTERNAL_STORAGE")

    /**
     * Lazy, so the animation id is looked up on first use, which can happen in onCreate before
     * super.onCreate runs.
     */
    private val mSlideUpId: Int by lazy {
        AnimResUtils.getAnimResId(
            R.anim.album_relate_slide_up,
            "album_relate_slide_up"
        )
    }

    private val mSlideStayId: Int by lazy {
        AnimResUtils.getAnimResId(
            R.anim.album_relate_slide_stay,
            "album_relate_slide_stay"
        )
    }
    private val mSlideDownId: Int by lazy {
        AnimResUtils.getAnimResId(
            R.anim.album_relate_slide_down,
            "album_relate_slide_down"
        )
    }

    /**
     * The null, isAdded and tag checks make repeated calls add at most one fragment under this
     * tag; commitAllowingStateLoss does not throw if state was already saved when a permission
     * callback arrives.
     */
    private fun addFragment(manager: FragmentManager, fragment: Fragment?) {
        if (fragment == null) return
        if (fragment.isAdded) return
        if (manager.findFragmentByTag("ImageGalleryContentFragment") == null) {
            val transaction = manager.beginTransaction()
            manager.executePendingTransactions()
            transaction.add(android.R.id.content, fragment, "ImageGalleryContentFragment")
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Reached from both a direct grant and a return from settings, and it records a default launch
     * each time it runs.
     */
    private fun afterEnableGalleryPermission() {
        MediaBrowserTracker.trackLaunch(LaunchType.DEFAULT, mMBParams)
        val supportFragmentManager = supportFragmentManager
        addFragment(supportFragmentManager, mFragment)
    }

    /**
     * 降级到系统控件
     */
    private fun downgradeToSystemPicker() {
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"
        )
        // The picker's result comes back through onActivityResult, where mFragment is still null
        // on this path.
        startActivityForResult(intent, 2453)
        overridePendingTransition(mSlideUpId, mSlideStayId)
        MediaBrowserTracker.trackLaunch(LaunchType.DOWNGRADE, null)
    }

    /**
     * 校验传入的参数是否合法
     */
    private fun verifyParamsValid(): Boolean {
        // The serializable extra is tried first, then params are built from the intent's data URI.
        var param = intent?.getSerializableExtra("pissaro_taopai_param")
        if (param == null) {
            param = TaopaiParams.from(intent?.data)
        }
        if (param != null) {
            mMBParams = param as MediaBrowserParams
            // Writing the params back under the same key means later reads of this intent find
            // them as an extra.
            intent.putExtra("pissaro_taopai_param", param)
            return true
        }
        return false
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(mSlideStayId, mSlideDownId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the launcher asked for no animation, the slide-up entry is applied here explicitly.
        if (getIntent().flags and Intent.FLAG_ACTIVITY_NO_ANIMATION != 0) {
            overridePendingTransition(
                mSlideUpId, mSlideStayId
            )
        }

        // Theme is set before super.onCreate so it applies when the window is created; the
        // params-based theme is applied again after validation.
        val supportLower21 = SdkVersionChecker.instance.isTargetSdkAtLeast21
        if (supportLower21) {
            setTheme(R.style.Theme_AppBase_Light)
        }
        super.onCreate(savedInstanceState)
        if (!supportLower21) {
            // SDK 版本过低不支持
            WindowUtils.sendCancelBroadcast(this)
            ToastUtils.showToastSafe(
                Toast.LENGTH_SHORT, getString(R.string.taopai_low_version_not_support), false
            )
            finish()
            return
        }

        //校验参数是否合法，降级处理
        if (!verifyParamsValid()) {
            // onCreate returns right after finish() so nothing below runs with mMBParams null.
            downgradeToSystemPicker()
            finish()
            return
        }
        setTheme(ThemeType.getTheme(mMBParams?.themeStr))
        if (StatusBarUtil.isStatusBarEnabled(this)) {
            StatusBarUtil.setStatusBarColor(this, Color.parseColor("#fafafa"))
        }
        // If reading extras throws or returns null, an empty Bundle is used, so the fragment
        // always receives the params under the same key.
        var extras: Bundle?
        try {
            extras = getIntent().extras
        } catch (e: Throwable) {
            e.toString()
            extras = null
        }
        if (extras == null) {
            extras = Bundle()
        }
        extras.putSerializable("pissaro_taopai_param", mMBParams)
        mFragment = AlbumFragment()
        // The fragment is only prepared here; it is attached when afterEnableGalleryPermission
        // runs after the permission result.
        mFragment?.setArguments(extras)

        // 动态权限申请
        PermissionRequester
            .newRequest(
                this, albumPermissions
            )
            .setMessage("\u5f53\u60a8\u60f3\u53d1\u9001\u56fe\u7247/\u89c6\u9891\u6d88\u606f\u65f6\u9700\u8981\u83b7\u53d6\u5b58\u50a8\u8bfb\u53d6\u6743\u9650")
            .attachActivity(this)
            .setRequestHint()
            .request()

        if (HonorPostureCheck.hasPostureSensor(this)) {
            // On devices with a posture sensor, a re-creation within 3000 ms of the last pause
            // closes the page. sLastPauseTime is shared by all instances and cleared when a page
            // closes, so it holds the time of the last pause of a page that is being re-created.
            if (System.currentTimeMillis() - sLastPauseTime < 3000L) {
                // Example: a pause at 10,000 ms and a re-creation at 12,500 ms give 2,500 < 3,000,
                // so the page closes; after a finishing destroy the stamp is 0 and the check
                // passes.
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            sLastPauseTime = 0
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed here; the activity itself does not finish, so closing
            // depends on the fragment.
            mFragment?.onKeyDown(keyCode)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        sLastPauseTime = System.currentTimeMillis()
        if (isSettingPending) {
            isSettingPending = false
            isGoSetting = true
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results whose permission array equals albumPermissions element by element are
        // handled; other requests fall through.
        if (permissions.isNotEmpty() && albumPermissions.contentEquals(
                permissions
            )
        ) {
            // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
            when (grantResults[0]) {
                0 -> {
                    afterEnableGalleryPermission()
                }
                -1, -111 -> {
                    // When no rationale may be shown, the user can only grant in settings, so the
                    // dialog is shown and the pending flag is armed; otherwise the page stays open
                    // without a fragment.
                    if (!PermissionRequester.shouldShowRationale(this, albumPermissions)) {
                        PermissionRequester.showSettingsDialogWithOptions(
                            this,
                            "\u672a\u53d6\u5f97\u60a8\u7684\u76f8\u518c\u4f7f\u7528\u6743\u9650\u3002\u8bf7\u5728\u5e94\u7528\u6743\u9650\u8bbe\u7f6e\u4e2d\u6253\u5f00\u6743\u9650\u3002",
                            true,
                            true
                        )
                        isSettingPending = true
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isGoSetting) {
            isGoSetting = false
            val result = PermissionRequester.getPermissionStates(this, albumPermissions)
            // Every requested permission must be granted to attach the fragment; any false state
            // closes the page.
            if (result.values.all { it }) {
                afterEnableGalleryPermission()
            } else {
                finish()
            }
        }
    }
}
