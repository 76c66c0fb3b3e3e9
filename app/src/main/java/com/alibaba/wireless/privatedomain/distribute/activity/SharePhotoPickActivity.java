/*
 * Specialises the photo picker for sharing. It plugs in ShareImageGridAdapter, adds images named
 * by intent extras to mAllImages, and preselects a requested number of local images. It keeps the
 * commit button enabled only while something is selected, and sets up the header's back-send
 * button and title. onCreate reads mAllImages, mImageAdapter and the picker header and footer only
 * after super.onCreate has returned.
 */
package com.alibaba.wireless.privatedomain.distribute.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.view.ImageGridAdapter;
import com.alibaba.wireless.util.DensityUtil2;

import photo.ImageItem2;

import java.util.ArrayList;

public class SharePhotoPickActivity extends PhotoPickActivity {
    /**
     * Intent extra keys read by handleIntent.
     */
    public static final String KEY_URLS_NAME = "key_name";
    public static final String SUB_URLS_NAME = "subname";
    /**
     * SUB_URLS and TYPE_SELECT_ONLY hold the same text, but SUB_URLS names an extra holding a URL
     * list while TYPE_SELECT_ONLY is compared against the "showType" extra.
     */
    public static final String SUB_URLS = "select_only";
    public static final String TYPE_SELECT_ONLY = "select_only";
    public static final String TYPE_SELECT_AND_SHARE = "share";

    @Override
    public void changeCommit(ArrayList<ImageItem2> selectedImages) {
        super.changeCommit(selectedImages);
        // A null list counts as empty, which lets onCreate pass null to disable commit when
        // nothing is preselected.
        if (  selectedImages == null || selectedImages.size() == 0 ) {
            mPickerFooter.getBtnCommit().setEnabled(false);
        } else {
            mPickerFooter.getBtnCommit().setEnabled(true);
        }
    }


    @Override
    public void handleIntent() {
        super.handleIntent();
        // Resulting order: the key image first, then everything already present, then the subkey
        // image, then each URL as a "url" item. Missing or empty extras add nothing.
        String key = getIntent().getStringExtra(KEY_URLS_NAME);
        String subkey = getIntent().getStringExtra(SUB_URLS_NAME);
        ArrayList<String> selectUrls = getIntent().getStringArrayListExtra(SUB_URLS);
        if (!TextUtils.isEmpty(key)) {
            ImageItem2 item = new ImageItem2(key, "FULL_ITEM", System.currentTimeMillis());
            mAllImages.add(0, item);
        }
        if (!TextUtils.isEmpty(subkey)) {
            ImageItem2 item = new ImageItem2(subkey, "FULL_ITEM", System.currentTimeMillis());
            mAllImages.add(item);
        }
        if (selectUrls != null && selectUrls.size() > 0) {
            for (String url : selectUrls) {
                ImageItem2 item = new ImageItem2(url, "url", System.currentTimeMillis());
                mAllImages.add(item);
            }
        }
    }

    @Override
    public ImageGridAdapter getImageAdapter(int maxCount, GridLayoutManager gridLayoutManager) {
        return new ShareImageGridAdapter(SharePhotoPickActivity.this, maxCount, gridLayoutManager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String showType = intent.getStringExtra("showType");
        // The default of 0 skips preselection entirely.
        int selectCount = intent.getIntExtra("selected_count", 0);
        if (TYPE_SELECT_ONLY.equals(showType)) {
            mPickerFooter.getBtnPreview().setVisibility(View.GONE);
        }

        if (selectCount > 0 && mAllImages != null) {
            int index = 0;
            // Picks the first selectCount items with isRemote() false. For example, selectCount 2
            // over [remote, local, local, local] selects indices 1 and 2; the loop still scans to
            // the end.
            for (int i = 0; i < mAllImages.size(); i++) {
                if (index < selectCount) {
                    if (!mAllImages.get(i).isRemote()) {
                        mImageAdapter.select(mAllImages.get(i));
                        index++;
                    }
                }
            }
            // Commit state is recomputed from what the adapter actually accepted.
            changeCommit(mImageAdapter.getAllSelect());
        } else {
            changeCommit(null);
        }

        mPickerHeader.getBtnBackSend().setVisibility(View.VISIBLE);
        mPickerHeader.getBtnBackSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 101 is set before finishing so the caller can tell this exit apart.
                setResult(101);
                finish();
            }
        });
        TextView textView = mPickerHeader.getTitleNormal();
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(Color.parseColor("#222222"));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // A 50 dp left margin, converted to pixels, is applied to the existing params object.
        layoutParams.leftMargin = DensityUtil2.dpToPx(50.0F);
        textView.setLayoutParams(layoutParams);
    }

}
