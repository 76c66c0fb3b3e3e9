/*
 * Hosts the cover-cropping screen. On a fresh start it reads the source image path, the crop ratio
 * and the output path from the launching intent, gives them to a new crop fragment and adds it to
 * the container. startResultActivity reports RESULT_OK with an empty intent and closes the screen.
 */
package com.taobao.taopai.business.view.crop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.ShareBaseActivity;

/**
 * @description 封面剪裁页面
 */
public class MainCropActivity extends ShareBaseActivity {
    private String mCropImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taopai_activity_share_crop_main);
        initToolbar(R.id.toolbar_taopai_image_crop, R.id.toolbar_taopai_image_crop_title, "剪裁");
        // Only on first creation, because after a restore the fragment manager has already put
        // back the fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            MainCropFragment mainCropFragment = MainCropFragment.getInstance();
            Intent intent = getIntent();
            mainCropFragment.setLocalImagePath(intent.getStringExtra("IMAGE_PATH"));
            // A missing ratio extra comes through as -1 for that axis.
            mainCropFragment.setRatio(intent.getIntExtra("video_cover_crop_ratio_x", -1), intent.getIntExtra("video_cover_crop_ratio_y", -1));
            mCropImagePath = intent.getStringExtra(MediaStore.EXTRA_OUTPUT);
            mainCropFragment.setOutCropImagePath(mCropImagePath);
            getSupportFragmentManager().beginTransaction().add(R.id.container, mainCropFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    public void startResultActivity(Uri sourceFileUri) {
        // Does nothing if the activity is already closing, so a second call cannot reset the
        // result.
        if (isFinishing()) {
            return;
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }

}
