/*
 * Handles capture-screen callbacks for goods search. A taken or selected photo is routed by
 * ImageHandleStrategy's final strategy: "base64" dispatches the image straight to a result through
 * this handler's own SearchDispatcherFactory, and "upload" opens the SearchCaptureManger screen.
 * History and album launches mirror the factory handler, but they tag capture_type 0 or send no
 * tag at all.
 */
package com.alibaba.wireless.divine_imagesearch.capture.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.divine_imagesearch.ImageSearchConst;
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy;
import com.alibaba.wireless.divine_imagesearch.capture.SearchCaptureManger;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.divine_imagesearch.capture.album.activity.FEISAlbumActivity;
import com.alibaba.wireless.divine_imagesearch.capture.imageedit.SearchDispatcherFactory;
import com.alibaba.wireless.divine_imagesearch.history.ImageSearchHistoryActivity;

public class GoodsCaptureHandler implements CaptureHandler{

    private final SearchDispatcherFactory mDispatcherFactory;
    private static final int REQUEST_CODE_LOAD_ALBUM_CLOTHING_SCANNING = 997;


    public GoodsCaptureHandler() {
        this.mDispatcherFactory = new SearchDispatcherFactory();
    }

    @Override
    public void onPhotoTaken(Activity activity, String path, int from) {
        // Any strategy other than "base64" or "upload" falls through both branches, and the photo
        // is then ignored.
        if (ImageHandleStrategy.INSTANCE.getFinalStrategy().equals("base64")){
            directToResult(activity,path,from);
        }else if (ImageHandleStrategy.INSTANCE.getFinalStrategy().equals("upload")){
            Bundle data = new Bundle();
            // As in the factory flow, the source travels in the bundle and genIntent receives 0 as
            // its third argument.
            data.putInt("from", from);
            IntentPackageAdapter.startActivity(activity,SearchCaptureManger.genIntent(activity, path, 0, data));
        }
    }

    @Override
    public void onHistoryClicked(Activity activity) {
        Intent intent1 = new Intent(activity, ImageSearchHistoryActivity.class);
        IntentPackageAdapter.startActivity(activity,intent1);
    }

    @Override
    public void onHistoryClicked(Activity activity, String source) {
        Intent intent = new Intent(activity, ImageSearchHistoryActivity.class);
        intent.putExtra("historySource", source);
        // Tags history with capture_type 0, where the factory handler uses 1.
        intent.putExtra("capture_type",0);
        if (activity.getIntent().getSerializableExtra("schemeParams") != null) {
            intent.putExtra("schemeParams", activity.getIntent().getSerializableExtra("schemeParams"));
        }
        IntentPackageAdapter.startActivity(activity,intent);
    }

    @Override
    public void onPhoneSelected(Activity activity, String photoPath, int from, Bundle data) {
        if (ImageHandleStrategy.INSTANCE.getFinalStrategy().equals("base64")){
            // The base64 route always passes 10 as the source and ignores both the from argument
            // and the bundle; unlike the upload branch, it leaves the current activity open.
            directToResult(activity,photoPath,10);
        }else if (ImageHandleStrategy.INSTANCE.getFinalStrategy().equals("upload")){
            // Changes the caller's bundle before genIntent copies it into the intent.
            data.putInt("from", 10);
            IntentPackageAdapter.startActivity(activity,SearchCaptureManger.genIntent(activity, photoPath, from, data));
            activity.finish();
            activity.overridePendingTransition(R.anim.push_left_in, 0);
        }


    }

    @Override
    public void onClickAlbum(Activity activity) {
        Intent intent= new Intent();
        intent.setClass(activity, FEISAlbumActivity.class);
        // Sends no capture_type extra, so the album screen receives an intent without that key.
        activity.startActivityForResult(intent, REQUEST_CODE_LOAD_ALBUM_CLOTHING_SCANNING);
        activity.overridePendingTransition(R.anim.push_left_in, 0);
    }

    private void directToResult(Activity activity, String photoPath, int from) {
        // Shared search constants are reset before each direct search, so earlier values do not
        // carry into this one.
        ImageSearchConst.reset();
        SearchParamModel param = new SearchParamModel();
        param.from = from;
        param.picUri = photoPath;
        // Every direct search from this handler asks for the crop step; only from and picUri vary
        // between calls.
        param.needYolocrop = true;
        // Each call asks the factory for dispatcher type 0.
        mDispatcherFactory.genDispatcher(0).onBase64TransferDirect(activity,param,0L,true);
        // The enter capture type is set to 0 only after the dispatch call returns.
        ImageSearchConst.setEnterCaptureType(0);
    }
}
