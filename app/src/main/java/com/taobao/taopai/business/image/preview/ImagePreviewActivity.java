/*
 * Hosts the image preview screen. It reads serialized TaopaiParams from the launching intent and
 * closes at once if they are missing; otherwise it applies their theme and places an
 * ImagePreviewFragment in the content container, passing the intent extras along. The back key
 * goes to the fragment, and resume and pause report the page to ImagePreviewPageTracker.
 */
package com.taobao.taopai.business.image.preview;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.preview.fragment.ImagePreviewFragment;
import com.taobao.taopai.business.ut.ImagePreviewPageTracker;
import com.taobao.taopai.utils.IntentSupport;

public class ImagePreviewActivity extends BaseControllerActivity {

    private ImagePreviewFragment mFragment;

    private TaopaiParams taopaiParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base theme is set before super.onCreate so the window starts with it; the params
        // theme replaces it once the params are read.
        setTheme(R.style.Theme_AppBase_Light);
        super.onCreate(savedInstanceState);

        taopaiParams = IntentSupport.getSerializableExtra(getIntent(), "pissaro_taopai_param",
            TaopaiParams.class);

        if (taopaiParams == null) {
            finish();
            return;
        }

        Bundle extra;
        // Any Throwable while reading the extras falls back to an empty Bundle, so the fragment is
        // still created.
        try {
            extra = getIntent().getExtras();
        } catch (Throwable e) {
            extra = new Bundle();
        }
        setTheme(taopaiParams.theme);
        // After recreation the framework restores the fragment, so it is looked up by container
        // id; a new one is added only when none is found, which avoids stacking two.
        mFragment = savedInstanceState == null ? null
            : (ImagePreviewFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (mFragment == null) {
            mFragment = ImagePreviewFragment.newInstance(extra);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the fragment's onBackPressed takes the place of the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mFragment.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImagePreviewPageTracker.TRACKER.onActivityResume(this, taopaiParams);
    }

    @Override
    protected void onPause() {
        ImagePreviewPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }
}
