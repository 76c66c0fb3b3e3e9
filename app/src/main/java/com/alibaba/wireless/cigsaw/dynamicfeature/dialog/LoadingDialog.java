/*
 * Base dialog that holds a split-install manager, a copy of the requested module names and a
 * callback of the caller's type. Subclasses drive the install. The dialog dismisses itself in
 * onCreate when there are no names.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import logging.LogUtil2;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载动态模块提示
 */
public class LoadingDialog<T> extends Dialog {
    /**
     * Field initializers run after super(context), so getContext() already returns the dialog's
     * context here.
     */
    protected SplitInstallManager mInstallManager = SplitInstallManagerFactory.create(getContext());
    protected ArrayList<String> mModuleNames;
    protected T mCallback;

    public LoadingDialog(@NonNull Context context, List<String> moduleNames, T callback) {
        super(context);
        // The list is copied, so later changes to the caller's list do not affect the modules this
        // dialog tracks.
        mModuleNames = new ArrayList<>(moduleNames);
        mCallback = callback;
    }

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId, List<String> moduleNames, T callback) {
        super(context, themeResId);
        mModuleNames = new ArrayList<>(moduleNames);
        mCallback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil2.log("cigsaw", "AppBundleInstaller onCreate: " + mModuleNames);
        // With no modules to load, the dialog closes as soon as it is created.
        if (mModuleNames == null || mModuleNames.isEmpty()) {
            dismiss();
        }
    }

}
