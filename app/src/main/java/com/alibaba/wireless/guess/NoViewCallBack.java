/*
 * Answers the retry callback of an AlibabaNoView placeholder by navigating to a fixed home page
 * URL.
 */
package com.alibaba.wireless.guess;

import android.content.Context;
import android.net.Uri;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.widget.view.AlibabaNoView;

public class NoViewCallBack implements AlibabaNoView.OnNoViewCallBack {

    @Override
    public void tryAgainHandler() {
        Nav nav = Nav.from((Context) null);
        // The URL carries a tag_skip query parameter alongside the home page path.
        nav.to(Uri.parse("http://home.example/index.htm?tag_skip=tag_skip_home"));
    }

}
