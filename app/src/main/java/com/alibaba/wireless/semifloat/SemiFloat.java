/*
 * Launches a host activity that carries a navigation URL and, optionally, the class name of a
 * sheet content adapter, under the NAV_URL and CONTENT_ADAPTER extra keys. Callers chain the
 * setters, then call startShow, which does nothing without a non-empty nav URL. The host class
 * comes from setContextActivity; otherwise it comes from the static default, which starts as
 * SemiFloatCoreActivity and can be replaced for the whole process.
 */
package com.alibaba.wireless.semifloat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.bottomsheet.adapter.ISheetContentAdapter;
import com.alibaba.wireless.util.AppUtil;

public class SemiFloat {

    static final String NAV_URL = "SEMI_FLOAT_NAV_URL";

    static final String CONTENT_ADAPTER = "SEMI_FLOAT_CONTENT_ADAPTER";

    private static Class<? extends Activity> sDefaultContextActivity = SemiFloatCoreActivity.class;
    private Class<? extends Activity> mContextActivity;

    private String mNavUrl;
    private String mContentAdapter;

    /**
     * A null class is ignored, so the default can never become null.
     */
    public static void setDefaultContextActivity(Class<? extends Activity> clazz) {
        if (clazz == null) return;
        sDefaultContextActivity = clazz;
    }

    public SemiFloat setNavUrl(String navUrl) {
        this.mNavUrl = navUrl;
        return this;
    }

    public SemiFloat setContentAdapter(Class<? extends ISheetContentAdapter> clazz) {
        this.mContentAdapter = clazz.getName();
        return this;
    }

    public SemiFloat setContextActivity(Class<? extends Activity> clazz) {
        this.mContextActivity = clazz;
        return this;
    }

    public void startShow(Context context) {
        if (TextUtils.isEmpty(mNavUrl)) return;

        if (mContextActivity == null) {
            mContextActivity = sDefaultContextActivity;
        }
        // A finishing activity is replaced by the application context, which is one reason
        // FLAG_ACTIVITY_NEW_TASK is added below. A null context skips this branch and is caught by
        // the null check.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                context = AppUtil.getApplication();
            }
        }
        if (context == null) return;

        Intent intent = new Intent(context, mContextActivity);
        intent.putExtra(SemiFloat.NAV_URL, mNavUrl);
        if (!TextUtils.isEmpty(mContentAdapter)) {
            intent.putExtra(SemiFloat.CONTENT_ADAPTER, mContentAdapter);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentPackageAdapter.startActivity(context, intent);
    }
}
