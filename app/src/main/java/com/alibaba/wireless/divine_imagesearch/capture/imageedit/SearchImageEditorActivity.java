/*
 * Shows a downloaded query image with an editable crop region and, on confirm, restarts the image
 * search with the new region. onCreate reads the SearchParamModel from the intent, binds the
 * views, then downloads the image from the model's httpUrl. The download callback decodes the
 * bytes into the shared bitmap field and posts either the retry view or the image display through
 * Handler_. Close just finishes. Submit opens ImageSearchResultActivity only when the editor's
 * region differs from the model's. reload repeats the download, and onDestroy recycles the bitmap.
 */
package com.alibaba.wireless.divine_imagesearch.capture.imageedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.divine_imagesearch.capture.SearchV5BaseActivity;
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.CropImageView;
import com.alibaba.wireless.divine_imagesearch.result.ImageSearchResultActivity;
import com.alibaba.wireless.divine_imagesearch.result.event.FinishEvent;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;

import de.greenrobot.event.EventBus;

public class SearchImageEditorActivity extends SearchV5BaseActivity implements View.OnClickListener {
    private ImageService service = (ImageService) ServiceManager.get(ImageService.class);
    private ImageRegionEditor mRegionEditor;

    private ImageView query_image;
    /**
     * Decoded query image. The download callback writes it, the runnable posted by intImageView
     * reads it, and onDestroy recycles it.
     */
    private Bitmap bitmap;
    private ImageView butColse;
    private ImageView butSub;

    /**
     * Read from the intent extra "searchParamModel". Its queryRegion is both the crop shown at
     * first and the value submitAction compares against.
     */
    private SearchParamModel searchParamModel;

    static {
        Dog.watch(472, "com.alibaba.wireless:divine_image_search");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.createCommonContentView(getLayoutInflater().inflate(this.createContentView(), null)));
        // The loading state lasts until intImageView calls dismissCommon or showPostNoNet switches
        // to the retry view.
        showLoading();

        // Must run before buildImage, which starts no download when the model is null.
        getIntentData();

        // Views must be bound before the download completes, because the posted display step
        // writes to query_image and mRegionEditor.
        this.findView();
        buildImage();
    }

    @Override
    public void settingActivityClickable() {
        this.setUseParentClick(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recycled check avoids a second recycle. The bitmap stays null if the download failed
        // or never started.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
    }

    private void getIntentData() {
        this.searchParamModel = (SearchParamModel) this.getIntent().getSerializableExtra("searchParamModel");
    }

    protected void findView() {
        this.mRegionEditor = new ImageRegionEditor((CropImageView) this.findViewById(R.id.imagesearch_result_cropview), 1.0f);
        this.query_image = (ImageView) this.findViewById(R.id.query_image);

        this.butColse = (ImageView) this.findViewById(R.id.search_image_coloseid);
        this.butColse.setOnClickListener(this);

        this.butSub = (ImageView) this.findViewById(R.id.search_image_submitid);
        this.butSub.setOnClickListener(this);
    }

    public void showRegion(String queryRegion, Bitmap bitmap, WVCallBackContext wvCallBackContext) {
        if (this.mRegionEditor != null && bitmap != null) {
            this.mRegionEditor.showRegion(bitmap, queryRegion);
        }
    }

    public void buildImage() {
        if (null != this.searchParamModel) {
            // 下载查询图片并显示
            this.service.asynDownloadImageData(searchParamModel.httpUrl, new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean isLocal) {
                    // Missing or empty bytes show the retry view and leave the bitmap field
                    // untouched.
                    if (bytes == null || bytes.length == 0) {
                        showPostNoNet();
                        return;
                    }
                    // A decode failure also shows the retry view.
                    bitmap = ImageUtil.convertBytesToBitmap(bytes);
                    if (bitmap == null) {
                        showPostNoNet();
                        return;
                    }
                    intImageView();
                }
            });
        }
    }

    protected int createContentView() {
        return R.layout.search_region_editor_image;
    }

    public void showPostNoNet() {
        // UI changes from the download callback are posted through Handler_ rather than applied in
        // the callback itself.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                showNoNet();
            }
        });
    }

    public void intImageView() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dismissCommon();
                query_image.setImageBitmap(bitmap);
                // Draws the model's original queryRegion on the newly decoded image as the
                // starting crop.
                showRegion(searchParamModel.queryRegion, bitmap, null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_image_coloseid) {
            UTLog.pageButtonClick("search_pic_edit_cancle");
            this.finish();
        } else if (v.getId() == R.id.search_image_submitid) {
            UTLog.pageButtonClick("search_pic_edit_confirm");
            submitAction(this.mRegionEditor.getQueryRegion());
        }
    }

    public void submitAction(String queryRegion) {
        // If the user confirms without moving the crop, the region equals the model's and the
        // screen only closes. A null region does the same.
        if (queryRegion != null && !queryRegion.equals(this.searchParamModel.queryRegion)) {
            // The FinishEvent goes out before the model is changed and the new result screen is
            // started.
            EventBus.getDefault().post(new FinishEvent());
            this.searchParamModel.queryRegion = queryRegion;
            // needYolocrop is cleared along with storing the new region, and this changed model is
            // what the result activity receives under "searchparam".
            this.searchParamModel.needYolocrop = false;
            Intent intent = new Intent(this, ImageSearchResultActivity.class);
            intent.putExtra("searchparam", this.searchParamModel);
            this.startActivity(intent);
        }
        // Runs in every case, whether or not a new search was started.
        this.finish();
    }

    @Override
    public void reload() {
        super.reload();
        // Retries the download after the retry view is shown; the base reload runs first.
        this.buildImage();
    }

    @Override
    public String getSimpleActivityName() {
        return "search_pic_edit";
    }
}
