/*
 * Hosts the crop editor for an image search. It reads the search parameters from the launching
 * intent, downloads the picture at their httpUrl, shows it, and opens the crop box on the stored
 * query region. Data flows from the download callback into the bitmap field, then through posted
 * UI work into ImageRegionEditor, whose button clicks return through submitAction. A changed
 * region starts a new result search, and every outcome closes this screen.
 */
package com.alibaba.wireless.search.v5search.searchimage.capture.imageedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.search.SearchV5BaseActivity;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;

public class SearchImageEditorActivity extends SearchV5BaseActivity implements ImageRegionEditor.ImageRegionListener {
    private ImageRegionEditor mRegionEditor;
    private SearchParamModel searchParamModel;
    private ImageService service = (ImageService) ServiceManager.get(ImageService.class);
    private ImageView query_image;
    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createCommonContentView(getLayoutInflater().inflate(createContentView(), null)));
        // Order matters: the model must be read before buildImage uses it, and findView must
        // create the editor and image view before the download callback posts work that touches
        // them. Loading stays shown until that work calls dismissCommon.
        showLoading();
        getIntentData();
        findView();
        buildImage();
    }

    @Override
    public void settingActivityClickable() {
        setUseParentClick(false);
    }

    @Override
    public String getSimpleActivityName() {
        return "search_pic_edit";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the downloaded bitmap, which query_image and the crop view display, once the
        // screen is destroyed; the isRecycled check avoids a second recycle.
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private void getIntentData() {
        this.searchParamModel = (SearchParamModel) getIntent().getSerializableExtra("searchParamModel");
    }

    protected void findView() {
        mRegionEditor = new ImageRegionEditor(this);
        query_image = (ImageView) findViewById(R.id.query_image);
    }

    /**
     * 初始化裁剪框功能
     */
    public void showRegion(String region, Bitmap queryImage, WVCallBackContext callback) {
        if (mRegionEditor != null) {
            // A null image leaves the editor untouched, so no crop box appears.
            if (null != queryImage) {
                mRegionEditor.showRegion(queryImage, region);
            }
        }
    }

    public void buildImage() {
        // Without a model, nothing is downloaded.
        if (null != searchParamModel) {
            service.asynDownloadImageData(searchParamModel.httpUrl, new ImageDataListener() {
                @Override
                public void onResponse(byte[] data, boolean isFromCache) {
                    // Missing or empty data shows the no-network state, while bytes that fail to
                    // decode into a bitmap leave the screen unchanged.
                    if (null != data && data.length != 0) {
                        bitmap = ImageUtil.convertBytesToBitmap(data);
                        if (null != bitmap) {
                            intImageView();
                        }
                    } else {
                        showPostNoNet();
                    }
                }
            });
        }
    }

    protected int createContentView() {
        return R.layout.search_region_editor_image;
    }

    public void showPostNoNet() {
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                showNoNet();
            }
        });
    }


    public void intImageView() {
        // The UI steps run from a posted runnable, not inside the download callback; dismissCommon
        // clears the loading state before the picture and the crop box appear.
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                dismissCommon();
                query_image.setImageBitmap(bitmap);
                showRegion(searchParamModel.queryRegion, bitmap, null);
            }
        });
    }

    @Override
    public void submitAction(String mQueryRegion, int requestCode) {
        // Only a submit (code 2) whose region differs from the stored one starts a new search. The
        // model is updated in place, passed under "searchparam" to the result screen, and result
        // code 2 is set; a cancel or an unchanged region just finishes.
        if (2 == requestCode && null != mQueryRegion && !mQueryRegion.equals(searchParamModel.queryRegion)) {
            searchParamModel.queryRegion = mQueryRegion;
            Intent intent = new Intent("com.alibaba.wireless.v5.search.searchimage.searchimageresultactivity");
            intent.putExtra("searchparam", searchParamModel);
            startActivity(intent);
            Intent result = new Intent();
            setResult(2, result);
        }
        finish();
    }

    @Override
    protected void reload() {
        super.reload();
        // Retries the download after the base class's reload, reusing the same search model.
        buildImage();
    }
}
