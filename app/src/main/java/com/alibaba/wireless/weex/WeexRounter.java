package com.alibaba.wireless.weex;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.weex.bundle.IWeexDegrade;
import com.alibaba.wireless.weex.bundle.IWeexPresenter;
import com.alibaba.wireless.weex.bundle.IWeexView;
import com.alibaba.wireless.weex.bundle.air.AirPresenter;
import com.alibaba.wireless.weex.bundle.air.AirWeexView;
import com.alibaba.wireless.weex.bundle.roc.RocPresenter;
import com.alibaba.wireless.weex.bundle.roc.RocWeexView;

/**
 * Picks the kind of Weex page a fragment shows from its arguments: a page that names a Roc
 * service ("__rocid__") gets the Roc view and presenter, any other page the plain (air) ones.
 */
public final class WeexRounter {

    private static final String ROC_ID = "__rocid__";

    private WeexRounter() {
    }

    private static boolean isRoc(Bundle args) {
        return args != null && !TextUtils.isEmpty(args.getString(ROC_ID));
    }

    public static IWeexView getView(Bundle args, Activity activity, IWeexView.OnViewCallback callback) {
        if (isRoc(args)) {
            return new RocWeexView(activity, callback);
        }
        return new AirWeexView(activity, callback);
    }

    public static IWeexPresenter getPresenter(Bundle args, Activity activity, IWeexView view, IWeexDegrade degrade) {
        if (isRoc(args)) {
            return new RocPresenter(activity, view, degrade);
        }
        return new AirPresenter(activity, view, degrade);
    }
}
