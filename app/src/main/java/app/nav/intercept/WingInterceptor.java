/*
 * Wraps navigations marked __showtype__=withhead in a withhead page URL. When the URL string
 * already points at the h5 withhead loader, it instead unwraps the wap parameter and navigates
 * there with show-type and title parameters appended. The URI is first rewritten by
 * TitleBarUrlRewriter, and shouldIntercept defers to NavInterceptChecker.
 */
package app.nav.intercept;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;

import app.nav2.NavInterceptChecker;
import app.nav2.TitleBarUrlRewriter;

import java.net.URLEncoder;

public final class WingInterceptor implements Interceptor {
    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        uri = TitleBarUrlRewriter.getInstance().addShowTitleParam(uri);
        String url = uri.toString();
        if (isNeedWrapWingPage(uri)) {
            //拼接一层shtml地址
            uri = wrapTargetUtl(uri, url);
        }
        //如果已经拼接了shtml地址，跳转到浮层
        if (url.contains("h5.m.shop.example/wingui/page/loadwap/withhead.html")){
            // wap and title are read from uri, which is the newly built wrapper when the wrap step
            // ran.
            String wap = uri.getQueryParameter("wap");
            String title = uri.getQueryParameter("title");
            wap += (wap != null && wap.indexOf('?') >= 0 ? "&&" : "?") + "__showtype__=withhead"
                + (title == null ? "" : "&&__showtitle__=" + title);
            uri = Uri.parse(wap);
            Navn.from(context).to(uri, intent);
            return true;
        }
        return false;
    }

    /**
     * 将目标url拼接到withhead页面中，有标题时带上title参数
     * @param uri 目标uri
     * @param url 目标url
     * @return 拼接后的uri
     */
    private Uri wrapTargetUtl(Uri uri,String url) {
        String title = uri.getQueryParameter("__showtitle__");
        // The whole target URL, including its __showtype__, is form-encoded into the wap parameter
        // using the platform default charset.
        String shtmlUrl = "http://wingui.m.shop.example/page/loadwap/withhead.html?wap=" + URLEncoder.encode(
            url);
        if (!TextUtils.isEmpty(title)) {
            shtmlUrl = android.taobao.zenlarex.jsbridge.b_2.e(shtmlUrl,"&title=").append(URLEncoder.encode(title)).toString();
        }
        uri = Uri.parse(shtmlUrl);
        return uri;
    }

    /**
     * 是否需要加载shtml
     * @param uri 目标uri
     * @return 是否需要拼接
     */
    private boolean isNeedWrapWingPage(Uri uri) {
        // The comparison ignores case, so WithHead also counts.
        return "withhead".equalsIgnoreCase(uri.getQueryParameter("__showtype__"));
    }

    @Override
    public String getKey() {
        return "wing_interceptor";
    }

    @Override
    public boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }

    @Override
    public void setConfig(String config) {

    }
}
