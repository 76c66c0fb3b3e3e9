/*
 * Abstract factory creating a LoadingDialog from activity, module names and a caller-typed
 * argument.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.dialog;

import android.app.Activity;

import java.util.List;

public abstract class LoadingDialogFactory<T> {

    public abstract LoadingDialog createDialog(Activity context, List<String> moduleNames, T t);
}
