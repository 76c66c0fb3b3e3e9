package com.alibaba.wireless.cigsaw.dynamicfeature.dialog;

import android.app.Activity;

import java.util.List;

public abstract class DialogFactory<T> {
    /**
     * Builds the loading dialog for the given modules; t is the callback handed to the dialog.
     */
    public abstract LoadingDialog createDialog(Activity activity, List<String> moduleNames, T t);
}
