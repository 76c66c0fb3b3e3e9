/*
 * Hosts the region editor for an image search. It reads a SearchParamModel from the launching
 * intent and downloads the image from its httpUrl. Once the bytes decode, it shows the bitmap and
 * passes it, with the stored query region, to an ImageRegionEditor. The editor calls back through
 * submitAction, which either just closes the screen or, when a different region was confirmed,
 * first starts the search result screen with the updated model. The order in onCreate matters
 * because the model and views must exist before the download callback uses them.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.imageedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;

public class SearchImageEditorActivity extends V5BaseActivity implements ImageRegionEditor.ImageRegionListener{

    private ImageView query_image;
    private ImageRegionEditor mRegionEditor;
    private SearchParamModel searchParamModel;
    private Bitmap bitmap;
    private ImageService service = ServiceManager.get(ImageService.class);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createCommonContentView(getLayoutInflater().inflate(createContentView(), null)));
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
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pixels of the downloaded bitmap when the screen is destroyed.
        if(bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    private void getIntentData(){
        searchParamModel = (SearchParamModel)getIntent().getSerializableExtra("searchParamModel");
    }

    protected void findView() {
        mRegionEditor = new ImageRegionEditor(this);
        query_image = (ImageView)findViewById(R.id.query_image);
    }

    /**
     * The callback context is not read here. A null editor or bitmap makes this call do nothing.
     */
    public void showRegion(String region, Bitmap bitmap, WVCallBackContext callBackContext) {
        if (mRegionEditor != null&&bitmap!=null) {
            mRegionEditor.showRegion(bitmap, region);
        }
    }

    public void buildImage() {
        if (null != searchParamModel) {
            // Nothing is requested when the intent carried no model.
            service.asynDownloadImageData(searchParamModel.httpUrl, new ImageDataListener() {
                @Override
                public void onResponse(byte[] data, boolean isHitCache) {
                    // Missing or empty bytes show the no-network state, and reload retries through
                    // buildImage. Bytes that fail to decode lead to no further action.
                    if (data == null || data.length == 0) {
                        showPostNoNet();
                        return;
                    }
                    bitmap = ImageUtil.convertBytesToBitmap(data);
                    if (bitmap != null) {
                        intImageView();
                    }
                }
            });
        }
    }

    protected int createContentView() {
        return R.layout.search_region_editor_image;
    }

    public void showPostNoNet() {
        // The no-network view change is posted through Handler_ instead of being done inside the
        // download callback.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                showNoNet();
            }
        });
    }

    public void intImageView() {
        // Posted through Handler_ like the no-network case. The posted runnable reads the bitmap
        // field, so it shows whatever bitmap was last decoded.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dismissCommon();
                query_image.setImageBitmap(bitmap);
                showRegion(searchParamModel.queryRegion, bitmap,null);
            }
        });
    }

    @Override
    public void submitAction(String region, int flag) {
        // Only a confirm (flag 2) with a non-null region that differs from the original starts a
        // new search. For example, confirming the original "128,739,167,828" unchanged just closes
        // the screen. Every path ends in finish().
        if(2 == flag && null!= region && !region.equals(searchParamModel.queryRegion)){
            searchParamModel.queryRegion = region;
            Intent i = new Intent("com.alibaba.wireless.v5.search.searchimage.searchimageresultactivity");
            i.putExtra("searchparam",searchParamModel);
            startActivity(i);
            Intent intentBack = new Intent();
            // The result code is RESULT_FIRST_USER + 1, which is 2.
            setResult(RESULT_FIRST_USER + 1, intentBack);
        }
        finish();
    }

    @Override
    protected void reload() {
        super.reload();
        buildImage();
    }

}
