/*
 * Opens the button URL from the YunYingInfo through the app's Nav router.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;

public class OpenUrlHandler extends YunYingActionHandler {

    public OpenUrlHandler(YunYingInfo info, TalkingPresenter p) {
        super(info, p);
    }

    @Override
    public void executor() {
        String url = mYunYingInfo.getTbButtonUrl();
        // An empty or missing URL does nothing.
        if (!TextUtils.isEmpty(url)) {
            Nav.from(null).to(Uri.parse(url));
        }
    }
}
