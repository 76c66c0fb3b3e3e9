/*
 * Opens the clipboard URL from the flow context, then reports the jump and runs the callback; if
 * the clipboard URL is empty, nothing happens, including the report and the callback.
 */
package com.alibaba.wireless.valrilor.nav;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.valrilor.FlowContext;
import com.alibaba.wireless.valrilor.ValriLor;
import com.alibaba.wireless.nav.Navn;

public class ClipFlowNav implements INav {
    @Override
    public void onNav(FlowContext flowContext, INavCallBack callBack) {
        String clipUrl = flowContext.getClipUrl();
        if (!TextUtils.isEmpty(clipUrl)) {
            Navn.from(ValriLor.application).to(Uri.parse(clipUrl));
            ValriLor.logger.onAppFirstOpenNavToUrl(flowContext);
            if (callBack != null) {
                callBack.after();
            }
        }
    }
}
