/*
 * Hosts a MediaPreviewFragment over the whole content view for a media browser request. It reads
 * the params from the intent, applies their theme, and attaches the fragment only once. Activity
 * results and the back key are then passed on to that fragment.
 */
package com.alibaba.wireless.mediabrowser.page.preview

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import app.support.MediaBrowserUtils
import com.alibaba.wireless.R
import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams
import com.alibaba.wireless.mediabrowser.page.preview.fragment.MediaPreviewFragment
import com.taobao.taopai.business.common.ThemeType

public class MediaPreviewActivity : AppCompatActivity() {

    private var mFragment: MediaPreviewFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_AppBase_Light)

        super.onCreate(savedInstanceState)

        val params = MediaBrowserUtils.getMediaBrowserParams(intent) as MediaBrowserParams?
        if(params == null){
            // Without params the activity closes at once, and no fragment is created.
            finish()
            return
        }
        // If reading the extras throws, the fragment gets an empty Bundle instead.
        val extra: Bundle? = try{intent.extras}catch (t: Throwable){Bundle()}
        params?.let{
            setTheme(ThemeType.getTheme(it.themeStr))
        }

        (supportFragmentManager.findFragmentById(android.R.id.content) as? MediaPreviewFragment)?.let {
            // After a recreation, the fragment manager has already restored the fragment, so it is
            // reused rather than stacking a second one on the content view.
            mFragment = it
            return
        }
        mFragment = MediaPreviewFragment.newInstance(extra)

        mFragment?.let{
            // Allowing state loss keeps the commit from throwing if state was already saved.
            supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitAllowingStateLoss()
        }

    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mFragment?.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is always consumed, so the fragment alone decides what back does, and
        // nothing happens if no fragment exists.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mFragment?.onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
