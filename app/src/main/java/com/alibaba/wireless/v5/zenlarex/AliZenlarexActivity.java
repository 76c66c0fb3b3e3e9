/*
 * Web view activity that plays its own open and close transition animations and rewrites non-empty
 * URLs through WNH5UrlHelper before they load.
 */
package com.alibaba.wireless.v5.zenlarex;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.zenlarex.web.AliBaseWebViewActivity;
import com.alibaba.wireless.mellerel.helper.WNH5UrlHelper;

@SuppressLint("SetJavaScriptEnabled")
public class AliZenlarexActivity extends AliBaseWebViewActivity {
    public AliZenlarexActivity() {
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default enter animation for this launch with the activity's own pair.
        overridePendingTransition(R.anim.v7_open_enter, R.anim.v7_open_exit);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the pair applies to the exit transition just requested.
        overridePendingTransition(R.anim.v7_finish_reenter, R.anim.v7_finish_return);
    }

    public String dealUrlBeforeLoad( String url) {
        // A null or empty URL is returned unchanged and never reaches the helper.
        return !TextUtils.isEmpty(url) ? WNH5UrlHelper.convertUrlWithUrl(url) : url;
    }


}
