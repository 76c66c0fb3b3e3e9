package com.alibaba.wireless.anchor.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.wireless.cybertron.bundle.CybertronFragment;

/**
 * The anchor home's page of its "URL" argument, rendered as a Cybertron page; when configured
 * transparent its root has no background, so the home's header shows through.
 */
public class CyberTransparentFragment extends CybertronFragment {

    private boolean mTransparent;

    public void configureTransparent(boolean transparent) {
        mTransparent = transparent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (mTransparent && view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }
}
