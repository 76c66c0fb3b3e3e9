/*
 * Builds intents for the activity named by BuildConfig.USER_HOME_PAGE_ACTIVITY and reads back the
 * workflow flag carried as an extra. The one-argument builder sets the flag to true, and
 * isWorkflow also returns true when the extra is absent.
 */
package com.taobao.taopai.business.session;

import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.BuildConfig;

public class PageContract {

    public static final String KEY_IS_WORKFLOW = "taopai-is-workflow";

    public static Intent newUserHomePage(Context context) {
        return newUserHomePage(context, true);
    }

    public static Intent newUserHomePage(Context context, boolean isWorkflow) {
        return new Intent(context, BuildConfig.USER_HOME_PAGE_ACTIVITY)
                .putExtra(KEY_IS_WORKFLOW, isWorkflow)
                ;
    }

    public static boolean isWorkflow(Intent intent) {
        return intent.getBooleanExtra(KEY_IS_WORKFLOW, true);
    }

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }
}
