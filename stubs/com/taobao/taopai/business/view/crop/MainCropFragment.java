// Stand-in for the Taopai SDK class com.taobao.taopai.business.view.crop.MainCropFragment: the cover crop
// page's fragment. It keeps the image path, ratio and output path it is given and shows the image; no crop
// is drawn or written (the cropping view is not in the tree).
package com.taobao.taopai.business.view.crop;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.File;

public class MainCropFragment extends Fragment {
    private String mLocalImagePath;
    private String mOutCropImagePath;
    private int mRatioX = -1;
    private int mRatioY = -1;

    public static MainCropFragment getInstance() {
        return new MainCropFragment();
    }

    public void setLocalImagePath(String path) {
        mLocalImagePath = path;
    }

    public void setRatio(int ratioX, int ratioY) {
        mRatioX = ratioX;
        mRatioY = ratioY;
    }

    public void setOutCropImagePath(String path) {
        mOutCropImagePath = path;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (mLocalImagePath != null) {
            imageView.setImageURI(Uri.fromFile(new File(mLocalImagePath)));
        }
        return imageView;
    }
}
