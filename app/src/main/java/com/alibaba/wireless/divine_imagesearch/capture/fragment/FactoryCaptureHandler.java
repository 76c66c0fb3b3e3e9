/*
 * Handles the capture screen's callbacks for factory scanning by starting the next activity for
 * each event: search capture for a taken or selected photo, the history list, or the album picker.
 * The photo, two-argument history and album intents carry capture_type 1. Unlike the goods
 * handler, a photo always goes through the SearchCaptureManger intent, with no strategy check.
 */
package com.alibaba.wireless.divine_imagesearch.capture.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.divine_imagesearch.capture.SearchCaptureManger;
import com.alibaba.wireless.divine_imagesearch.capture.album.activity.FEISAlbumActivity;
import com.alibaba.wireless.divine_imagesearch.history.ImageSearchHistoryActivity;

public class FactoryCaptureHandler implements CaptureHandler{
    /**
     * Same value as the goods handler's album request code, so the receiving onActivityResult
     * cannot tell the two flows apart by code alone.
     */
    private static final int REQUEST_CODE_LOAD_ALBUM_CLOTHING_SCANNING = 997;
    @Override
    public void onPhotoTaken(Activity activity, String path, int from) {
        Bundle data = new Bundle();
        data.putInt("from", from);
        // The source goes into the bundle, while the third argument to genIntent is fixed at 0.
        Intent searchCaptureManger = SearchCaptureManger.genIntent(activity, path, 0, data);
        searchCaptureManger.putExtra("capture_type",1);
        IntentPackageAdapter.startActivity(activity,searchCaptureManger);
    }

    @Override
    public void onHistoryClicked(Activity activity) {
        // This overload adds no source or capture_type extras.
        Intent intent1 = new Intent(activity, ImageSearchHistoryActivity.class);
        IntentPackageAdapter.startActivity(activity,intent1);
    }

    @Override
    public void onHistoryClicked(Activity activity, String source) {
        Intent intent = new Intent(activity, ImageSearchHistoryActivity.class);
        intent.putExtra("historySource",source);
        intent.putExtra("capture_type",1);
        // Scheme params are forwarded only when the current activity's own intent carries them.
        if (activity.getIntent().getSerializableExtra("schemeParams") != null) {
            intent.putExtra("schemeParams", activity.getIntent().getSerializableExtra("schemeParams"));
        }
        IntentPackageAdapter.startActivity(activity,intent);
    }

    @Override
    public void onPhoneSelected(Activity activity, String photoPath, int from, Bundle data) {
        // Overwrites "from" in the caller's bundle with 10 whatever the argument is; the from
        // argument itself goes to genIntent separately.
        data.putInt("from", 10);
        Intent searchCaptureManager = SearchCaptureManger.genIntent(activity, photoPath, from, data);
        searchCaptureManager.putExtra("capture_type",1);
        IntentPackageAdapter.startActivity(activity,searchCaptureManager);
        // Finishing after the launch removes the selecting screen from the back stack; the
        // transition then uses push_left_in as the enter animation and no exit animation.
        activity.finish();
        activity.overridePendingTransition(R.anim.push_left_in, 0);
    }

    @Override
    public void onClickAlbum(Activity activity) {
        Intent intent= new Intent();
        intent.setClass(activity, FEISAlbumActivity.class);
        intent.putExtra("capture_type",1);
        activity.startActivityForResult(intent, REQUEST_CODE_LOAD_ALBUM_CLOTHING_SCANNING);
        activity.overridePendingTransition(R.anim.push_left_in, 0);
    }
}
