/*
 * Routes browser-action intents to the right screen based on the URL they carry, and passes every
 * other intent on to the next filter in the chain. For a whitelisted URL, doFilter rewrites the
 * URI step by step: it adds a title-bar parameter, then may wrap it in the headed wingui page,
 * unwrap a legacy v4 or v5 address, or follow a redirect target. It then starts a native screen
 * for a few known page prefixes and otherwise starts a generic web container with the final URL.
 * Every method first checks InstrumentAPI for its string id; when that is supported, the whole
 * call is handed to the surgeon instead of running the local body.
 */
package com.alibaba.wireless.launcher.biz.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.file.a_2;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.util.AppUtil;

import com.alibaba.wireless.nav.FilterChain;
import app.nav2.NavRouter;
import app.nav2.TitleBarUrlRewriter;

import java.net.URLEncoder;

public class UrlFilter implements Filter {
    /**
     * Checked at the start of every method, where InstrumentAPI.support decides whether the call
     * is diverted through surgeon$dispatch with the method's id and its arguments.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String CART_URL = "http://cart.m.market.example/page/popCart.html";

    private static final String YUANSHENGXIAN_URL = "http://view.market.example/cms/mobile/jishixian.html";

    private static final String HUOPING_URL = "http://view.market.example/cms/mobile/huopin.html";

    private static final String MELLEREL_URL = "http://mellerel.m.market.example/page/index.html";

    private static final String V4URL_PREFIX = "http://ma.m.market.example/wap";

    private static final String V5URL_PLUGIN = "wirelessmarket://ma.m.market.example/plugin";

    private static final String V5URL_REDIRECT = "http://redirect.m.shop.example/redirect";

    public static final String WINGUI_HEAD_URL = "http://wingui.m.market.example/page/loadwap/withhead.html?wap=";
    private static final String WINGUI_KEY = "__showtype__";
    private static final String WINGUI_VALUE_HEAD = "withhead";
    private static final String WINGUI_TITLE = "__showtitle__";

    private Uri getWingUri(Uri uri, String originUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Uri) surgeon.surgeon$dispatch("2", new Object[]{this, uri, originUrl});
        }

        Uri wingUri = null;
        String title = uri.getQueryParameter(WINGUI_TITLE);
        String wingUrl = WINGUI_HEAD_URL + URLEncoder.encode(originUrl);
        if (!TextUtils.isEmpty(title)) {
            wingUrl = b_2.e(wingUrl, "&title=").append(URLEncoder.encode(title)).toString();
        }
        wingUri = Uri.parse(wingUrl);
        return wingUri;
    }

    private boolean isCrossUIPage(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, url});
        }

        Uri uri = Uri.parse(url);
        String weex = uri.getQueryParameter("__weex__");
        if (!TextUtils.isEmpty(weex)) {
            // weex page do not use crossui
            return false;
        }

        if (isWapHost(uri)) {
            String positionId = uri.getQueryParameter("__positionId__");
            if (!TextUtils.isEmpty(positionId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Matches any subdomain of m.market.example as well as the bare host itself.
     */
    private boolean isWapHost(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, uri});
        }

        return uri.getHost().endsWith(".m.market.example") || uri.getHost().equals("m.market.example");
    }

    /**
     * The comparison ignores case, so __showtype__=WithHead also selects the headed wingui
     * wrapper; a missing parameter yields false.
     */
    private boolean needUseWinUI(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, uri});
        }

        String showType = uri.getQueryParameter(UrlFilter.WINGUI_KEY);
        return UrlFilter.WINGUI_VALUE_HEAD.equalsIgnoreCase(showType);
    }

    private String parseUri(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this, uri});
        }

        return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
    }

    private void startupCrossui(Context context, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, context, intent});
            return;
        }

        Intent crossIntent = new Intent("com.alibaba.android.crossui.activity");
        crossIntent.setPackage(context.getPackageName());
        crossIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // All original extras are copied first; the four double-underscore extras are then
        // repeated under plain names for the crossui screen.
        crossIntent.putExtras(intent.getExtras());
        crossIntent.putExtra("positionId", intent.getStringExtra("__positionId__"));
        crossIntent.putExtra("pageId", intent.getStringExtra("__pageId__"));
        crossIntent.putExtra("alpha", intent.getStringExtra("__alpha__"));
        crossIntent.putExtra("pageInstanceId", intent.getStringExtra("__pageInstanceId__"));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
        // Android.
        if (!(context instanceof Activity)) {
            crossIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
        IntentPackageAdapter.startActivity(context, crossIntent);
    }

    @Override
    public void doFilter(Context context, Intent intent, FilterChain chain) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, intent, chain});
            return;
        }

        String action = intent.getAction();
        // Only this action is handled here; any other action goes to chain.doFilter unchanged.
        if (null != action && action.equals("com.alibaba.android.browser")) {
            String url = intent.getStringExtra("URL");
            if (url != null && url.startsWith(UrlFilter.YUANSHENGXIAN_URL)) {
                url = "http://view.m.market.example/native/home.html?__positionId__=yuanshengxian";
                // The incoming intent is replaced here, so later branches that pass intent on,
                // such as crossui and the native routes, use this replacement.
                intent = a_2.a("URL", url, "__positionId__", "yuanshengxian");
            }

            if (NavRouter.isUrlWhitelisted(url)) {
                Uri uri = Uri.parse(url);
                // baseUrl is taken before the title parameter is added, so the v4, plugin and
                // redirect checks match the URL as received.
                String baseUrl = parseUri(uri);
                uri = TitleBarUrlRewriter.getInstance().addShowTitleParam(uri);
                String urlWinnavFilter = uri.toString();
                // Branch order matters: crossui wins over wingui, which wins over the legacy v4,
                // v5 plugin and v5 redirect forms.
                if (isCrossUIPage(urlWinnavFilter)) {
                    startupCrossui(context, intent);
                    return;
                } else if (needUseWinUI(uri)) {
                    uri = getWingUri(uri, urlWinnavFilter);
                } else if (baseUrl.equals(V4URL_PREFIX) && uri.getQueryParameter("entry_url") != null) {
                    String title = uri.getQueryParameter("title");
                    String clickId = uri.getQueryParameter("clickId");
                    String wapUrl = uri.getQueryParameter("entry_url");
                    String wingUrl = WINGUI_HEAD_URL + URLEncoder.encode(wapUrl);
                    if (!TextUtils.isEmpty(title)) {
                        wingUrl = b_2.e(wingUrl, "&title=").append(URLEncoder.encode(title)).toString();
                    }

                    uri = Uri.parse(wingUrl);

                } else if (baseUrl.equals(V5URL_PLUGIN)) {
                    String plugin = uri.getQueryParameter("url");
                    if (TextUtils.isEmpty(plugin)) {
                        Toast.makeText(AppUtil.getApplication(), "打开页面不存在", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (null != plugin && !plugin.startsWith("http:") && !plugin.startsWith("https:")) {
                        uri = Uri.parse("http://"+plugin);
                    } else {
                        uri = Uri.parse(plugin);
                    }
                    NavRouter.create(context).navigate(uri);
                    return;
                } else if (baseUrl.equals(V5URL_REDIRECT) && uri.getQueryParameter("target") != null) {
                    // A redirect link is replaced by its target parameter, which is then matched
                    // against the native routes below.
                    uri = Uri.parse(uri.getQueryParameter("target"));
                }

                String urlMatch = uri.toString();

                // The four native routes below reuse the incoming intent with its extras, changing
                // only the action and adding FLAG_ACTIVITY_NEW_TASK.
                if (urlMatch.startsWith(HUOPING_URL)) {
                    intent.setAction("android.alibaba.action.huopin_main");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentPackageAdapter.startActivity(context, intent);
                    return;
                }

                if (urlMatch.startsWith(CART_URL)) {
                    intent.setAction("android.alibaba.action.purchase_native");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentPackageAdapter.startActivity(context, intent);
                    return;
                }

                if(urlMatch.contains("view.market.example/cms/mobile/marketlive.html")){
                    intent.setAction("android.intent.action.alibaba.livelist");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentPackageAdapter.startActivity(context, intent);
                    return;
                }

                if(urlMatch.contains("view.market.example/cms/mobile/live.html")){
                    intent.setAction("android.intent.action.alibaba.live");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentPackageAdapter.startActivity(context, intent);
                    return;
                }

                Intent zenlarexIntent = new Intent();
                if (urlMatch.contains("h5.m.market.example/wingui/page/loadwap/withhead.html")) {
                    Uri imgUri = Uri.parse(urlMatch);
                    String wap = uri.getQueryParameter("wap");
                    String title = uri.getQueryParameter("title");
                    if (wap != null) {
                        urlMatch = wap + (wap.contains("?") ? "&&" : "?") + "__showtype__=withhead"
                                + (TextUtils.isEmpty(title) ? "" : "&&__showtitle__=" + title);
                    }
                }



                // Because startsWith is used, the ".htm" prefixes also match ".html" addresses
                // such as MELLEREL_URL, over both http and https.
                if (urlMatch.startsWith("http://mellerel.m.market.example/page/index.htm")
                        || urlMatch.startsWith("http://mellerel.m.market.example/page/index/view.htm")
                        || urlMatch.startsWith("https://mellerel.m.market.example/page/index.htm")
                        || urlMatch.startsWith("https://mellerel.m.market.example/page/index/view.htm")) {
                    zenlarexIntent.setAction("com.alibaba.wirless.action.mellerel.main");
                } else {
                    zenlarexIntent.setAction("com.alibaba.wirless.action.zenlarex");
                }
                zenlarexIntent.putExtra("URL", urlMatch);
                zenlarexIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Limits the started activity to this application's own package.
                zenlarexIntent.setPackage(AppUtil.getApplication().getPackageName());
                IntentPackageAdapter.startActivity(context, zenlarexIntent);
            } else {
                // A URL outside the whitelist is still opened in the generic container, but as
                // received, without the rewrites above and without a package set on the intent.
                Intent zenlarexIntent = new Intent();
                zenlarexIntent.setAction("com.alibaba.wirless.action.zenlarex");
                zenlarexIntent.putExtra("URL", url);
                zenlarexIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentPackageAdapter.startActivity(context, zenlarexIntent);
            }
        } else {
            chain.doFilter(context, intent, chain);
        }
    }
}
