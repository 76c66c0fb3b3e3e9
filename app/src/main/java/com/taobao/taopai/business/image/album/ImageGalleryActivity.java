/*
 * Hosts the image-gallery flow. After validating the launch parameters, it either delegates to
 * FallbackImagePickerLauncher when a downgrade flag is set for the biz scene, or, once storage
 * permission is granted, adds a multi-select or single-select gallery fragment chosen from the
 * Pissarro config. Params come from the intent's serialized extra, or are parsed from its data Uri
 * and written back as that extra so later readers of the extras see them. A non-null
 * fallbackLauncher marks fallback mode, which changes how back presses and activity results are
 * routed.
 */
package com.taobao.taopai.business.image.album;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.ICheckParamsAvailable;
import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.album.fragment.BasicGalleryFragment;
import com.taobao.taopai.business.image.album.fragment.ImageGalleryFragment;
import com.taobao.taopai.business.image.album.fragment.UnityGalleryFragment;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.image.util.permission.PermissionGainer;
import com.taobao.taopai.business.ut.ImageGalleryPageTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.ToastUtil;

/**
 * AlbumActivity associated with {@link ImageGalleryFragment} & {@link UnityGalleryFragment},
 * show gallery in different mode.
 */
public class ImageGalleryActivity extends BaseControllerActivity implements ICheckParamsAvailable {
    private TaopaiParams mTaopaiParams;
    private BasicGalleryFragment mFragment;
    private String[] mPermissions;

    /**
     * Request codes for the system picker and for the page opened after picking; onActivityResult
     * matches both only in fallback mode.
     */
    private static final int REQUEST_CODE_GET_CONTENT_IMAGE = 1;
    private static final int REQUEST_CODE_NEXT = 2;
    private FallbackImagePickerLauncher fallbackLauncher;

    public ImageGalleryActivity() {
        this.mPermissions = new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the window. Below Lollipop the
        // flow is unsupported, so a cancel broadcast is sent and the activity closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTheme(R.style.Theme_AppBase_Light);
        }
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Utils.sendCancelBroadcast(this);
            ToastUtil.toastShow(this, R.string.taopai_low_version_not_support);
            finish();
            return;
        }
        //Use intent data.
        if (!isParamsAvailable(getIntent())) {
            finish();
            return;
        }

        if (OrangeUtil.getImageGalleryDowngrade(mTaopaiParams.bizScene)) {
            // maxCount comes from photoMax; the value 1 applies only when params are absent.
            int maxCount = 1;
            if (mTaopaiParams != null) {
                maxCount = mTaopaiParams.photoMax;
            }
            fallbackLauncher = new FallbackImagePickerLauncher(this, maxCount);
            fallbackLauncher.launch(REQUEST_CODE_GET_CONTENT_IMAGE);
            // Returning here leaves mFragment null, and onActivityResult depends on that when it
            // routes results to the launcher.
            return;
        }

        // The params theme replaces the base theme for the normal gallery.
        setTheme(mTaopaiParams.theme);

        Config config = Pissarro.instance().getConfig();

        Bundle bundle = null;
        try {
            bundle = getIntent().getExtras();
        } catch (Throwable e) {
            e.toString();
        }
        // The fragment receives the same extras, including params written back by
        // isParamsAvailable; an empty Bundle is used when the extras are missing or unreadable.
        if (bundle == null) {
            bundle = new Bundle();
        }

        if (config.isMultiple()) {
            mFragment = new ImageGalleryFragment();
        } else {
            mFragment = new UnityGalleryFragment();
        }
        mFragment.setArguments(bundle);
        PermissionGainer.buildPermissionTask(this, mPermissions)
                .setRationalStr(getString(R.string.taopai_pissarro_album_rational_str))
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // commitAllowingStateLoss lets the fragment be added even if the
                        // permission callback arrives after the activity state was saved.
                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(android.R.id.content, mFragment)
                                .commitAllowingStateLoss();
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastShow(ImageGalleryActivity.this, R.string.taopai_pissarro_album_rational_str);
                        ImageGalleryActivity.this.finish();
                    }
                }).execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fallback mode has no fragment, so the default key handling applies. Otherwise every back
        // press goes to the fragment and is reported as handled, leaving the fragment to decide
        // whether to leave.
        if (isFallbackMode()) {
            return super.onKeyDown(keyCode, event);
        }
        boolean wasHandled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mFragment.onKeyDown(keyCode);
                break;
            default:
                wasHandled = super.onKeyDown(keyCode, event);
                break;
        }
        return wasHandled;
    }

    @Override
    public void finish() {
        // On Lollipop and later, the exit animation becomes a fade-in with a slide out to the
        // bottom.
        super.finish();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImageGalleryPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ImageGalleryPageTracker.TRACKER.onActivityPause(this);
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        if (intent == null) {
            return false;
        }

        if (getIntent().getSerializableExtra("pissaro_taopai_param") == null) {
            mTaopaiParams = TaopaiParams.from(intent.getData());
            if (mTaopaiParams != null) {
                getIntent().putExtra("pissaro_taopai_param", mTaopaiParams);
            }
        } else {
            mTaopaiParams = (TaopaiParams) getIntent().getSerializableExtra("pissaro_taopai_param");
        }

        if (mTaopaiParams == null) {
            return false;
        }

        // Pushes the params into ImageConfig with photoMax as the photo limit before reporting
        // success.
        ImageConfig.Config(mTaopaiParams, mTaopaiParams.photoMax);
        return true;
    }

    private boolean isFallbackMode() {
        return fallbackLauncher != null;
    }

    /**
     * The result is passed to the fragment when one exists. In fallback mode the picker result
     * goes to the launcher, which may open the next page with REQUEST_CODE_NEXT; that page's
     * result is then copied back as this activity's result before it closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (isFallbackMode()) {
            switch (requestCode) {
                case REQUEST_CODE_GET_CONTENT_IMAGE:
                    fallbackLauncher.onImagePickerResult(resultCode, data, REQUEST_CODE_NEXT);
                    break;
                case REQUEST_CODE_NEXT:
                    setResult(resultCode, data);
                    finish();
                    break;
            }
        }
    }
}
