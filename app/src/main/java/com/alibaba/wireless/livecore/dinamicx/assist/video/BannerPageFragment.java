package com.alibaba.wireless.livecore.dinamicx.assist.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

/**
 * One page of the live picture banner: shows the item's cover image.
 */
public class BannerPageFragment extends Fragment {

    private static final String KEY_COVER_IMG = "coverImg";

    public static BannerPageFragment newInstance(String coverImg) {
        BannerPageFragment fragment = new BannerPageFragment();
        Bundle args = new Bundle();
        args.putString(KEY_COVER_IMG, coverImg);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Bundle args = getArguments();
        String coverImg = args != null ? args.getString(KEY_COVER_IMG) : null;
        if (coverImg != null) {
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(imageView, coverImg);
        }
        return imageView;
    }
}
