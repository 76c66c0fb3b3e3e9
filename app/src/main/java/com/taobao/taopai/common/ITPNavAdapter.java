/*
 * Declares the navigation contract for opening pages addressed by URL, either through one-shot
 * methods or by building up state with chained calls, then launching it with start or reading it
 * back with getIntent.
 */
package com.taobao.taopai.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

public interface ITPNavAdapter {

    void openPage(Context context, String url);

    void openPageForResult(Activity activity, Fragment fragment, String url, int requestCode);

    void openPageForResult(Activity activity, String url, Bundle bundle, int requestCode);

    void openPageForResult(Activity activity, String url, int requestCode);

    void start(String url);

    /**
     * A separate entry point from openPage for H5 pages, taking the same context and URL
     * arguments.
     */
    void openH5Page(Context context, String url);


    /**
     * navigation, withFragment, forResult, putExtra and addFlags return an adapter so calls can be
     * chained before start or getIntent.
     */
    ITPNavAdapter navigation(Context context);

    ITPNavAdapter withFragment(Fragment fragment);

    ITPNavAdapter forResult(int requestCode);

    ITPNavAdapter putExtra(Bundle bundle);

    ITPNavAdapter addFlags(int flags);

    Intent getIntent();

    /**
     * Takes a ready Intent, so one built through getIntent can be launched with an explicit
     * request code.
     */
    void start(Context context, Intent intent, int requestCode);

}
