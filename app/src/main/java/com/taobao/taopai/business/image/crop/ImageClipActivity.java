/*
 * Lets the user crop one image and then hands the result to the image edit page. onCreate reads
 * the image path from the intent, closing at once if it is empty, and loads a bitmap sized by
 * BitmapSizeUtil into the crop view while the content view is disabled. setupView applies a fixed
 * aspect ratio from the shared Pissarro config when one is given, and its confirm button takes the
 * cropped bitmap, saves it with SaveImageTask off the main thread and opens the edit page with the
 * saved path and the forwarded TaopaiParams.
 */
package com.taobao.taopai.business.image.crop;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.taopai.business.image.external.AspectRatio;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Constants;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.embed.ImageSupport;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class ImageClipActivity extends BaseControllerActivity {
    private PissarroCropView mCropView;
    /**
     * The config comes from the Pissarro singleton when the activity object is created.
     */
    private Config mPissarroConfig = Pissarro.instance().getConfig();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_clip_activity);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        setupView();
        String uriString = getIntent().getStringExtra("IMAGE_PATH");
        // A missing or empty path leaves nothing to crop, so the activity closes.
        if(TextUtils.isEmpty(uriString)) {
            finish();
        } else {
            loadImage(uriString);
        }
    }

    private void loadImage(String uriString){
        BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(this);
        // The decode is capped at the size from BitmapSizeUtil.getLoadedBitmapSize, which bounds
        // the bitmap held in memory.
        ImageOptions options = new ImageOptions.Builder().override(bitmapSize.getWidth(), bitmapSize.getHeight()).build();
        // The content view stays disabled until a bitmap is set, and only success with a non-null
        // bitmap enables it again.
        findViewById(android.R.id.content).setEnabled(false);
        ImageSupport.getImageBitmap(uriString, options).subscribe(new SingleObserver<BitmapDrawable>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(BitmapDrawable bitmapDrawable) {
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if(bitmap != null) {
                    mCropView.getCropImageView().setImageBitmap(bitmap);
                    findViewById(android.R.id.content).setEnabled(true);
                } else {
                    // A null bitmap and a load error both close the activity, so the user never
                    // sees an empty crop view.
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                finish();
            }
        });
    }

    private void setupView(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.taopai_pissarro_gray));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.tp_edit_cut));
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if(navigationIcon != null){
            navigationIcon.setColorFilter(getResources().getColor(R.color.taopai_pissarro_gray), PorterDuff.Mode.SRC_ATOP);
        }
        mCropView = (PissarroCropView)findViewById(R.id.cropview);
        AspectRatio aspectRatio = mPissarroConfig.getAspectRatio();
        // A fixed ratio is applied only when both parts are positive; for example 3:4 sets a
        // target ratio of 0.75, and any other value leaves the crop view's own settings.
        if(aspectRatio != null && aspectRatio.getAspectRatioX() > 0 && aspectRatio.getAspectRatioY() > 0) {
            mCropView.getOverlayView().setFreestyleCropMode(0);
            mCropView.getCropImageView().setTargetAspectRatio(aspectRatio.getAspectRatioX() * 1.0f / aspectRatio.getAspectRatioY());
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }
        findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cut-usage statistic is set as soon as confirm is pressed, before the crop
                // succeeds or the file is saved.
                Constants.Statictis.setIsUsageCut(true);
                // A null crop result closes the activity without opening the edit page.
                Bitmap bitmap = mCropView.getCroppedBitmap();
                if(bitmap == null) {
                    finish();
                } else {
                    new SaveImageTask(ImageClipActivity.this) {
                        @Override
                        protected void onPostExecute(String path) {
                            super.onPostExecute(path);
                            // The path is whatever SaveImageTask returned, which is null when its
                            // context is gone.
                            toEditActivity(path);
                        }
                    }.execute(bitmap);
                }
            }
        });
    }

    private void toEditActivity(String path){
        // The TaopaiParams extra is read here without a null check, since its bizScene selects the
        // edit page URL.
        TaopaiParams params = (TaopaiParams) getIntent().getSerializableExtra("pissaro_taopai_param");
        Bundle bundle = new Bundle();
        bundle.putSerializable("pissaro_taopai_param", params);
        bundle.putString("IMAGE_PATH", path);
        String url = PageUrlConstants.getImageEditPage(params.bizScene,this);
        // The edit page gets the same TaopaiParams extra key and the IMAGE_PATH key that this
        // activity itself reads.
        TPControllerInstance.getInstance(this).nextTo(url,bundle,132,"imageEdit");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the activity; the call still continues to the superclass.
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
