package com.alibaba.wireless.valrilor.nav;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;

import com.alibaba.wireless.valrilor.FlowContext;
import com.alibaba.wireless.valrilor.ValriLor;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.RedirectUrlUtil;

public class LinkRedirectNav implements INav {

    /**
     * Resolves the redirect chain in doInBackground, then navigates in onPostExecute, so
     * navigation and the callback happen on the main thread.
     */
    public static class RedirectTask extends AsyncTask<String, Void, String> {
        private INavCallBack callBack;

        private RedirectTask(INavCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        protected String doInBackground(String... params) {
            return RedirectUrlUtil.getFinalRedirectedUrl(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null or empty resolved URL skips both navigation and the callback.
            if (!TextUtils.isEmpty(s)) {
                // Html.fromHtml turns entities back into characters before parsing, e.g.
                // a?x=1&amp;y=2 becomes a?x=1&y=2.
                Uri uri = Uri.parse(Html.fromHtml(s).toString());
                Nav.from(ValriLor.application).to(uri);
                if (callBack != null) {
                    callBack.after();
                }
            }
        }
    }

    @Override
    public void onNav(FlowContext flowContext, INavCallBack callBack) {
        // A null context or empty URL returns without starting the task or calling back.
        if (flowContext == null) {
            return;
        }
        String url = flowContext.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new RedirectTask(callBack).execute(url);
    }
}
