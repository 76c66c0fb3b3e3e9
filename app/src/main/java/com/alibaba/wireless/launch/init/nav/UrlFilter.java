/*
 * Intercepts intents that carry the browser action and turns their URL extra into a launch of a
 * more specific screen, passing every other intent on to the next filter in the chain. For URLs on
 * the allow-list, doFilter normalises the URI and may divert to a cross-UI activity, wrap the page
 * in a header page, or unwrap entry, plugin and redirect forms. It then matches URL prefixes to
 * dedicated actions, or falls back to a generic web action. The helpers hold no state; the only
 * shared data are the constant URL prefixes.
 */
package com.alibaba.wireless.launch.init.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.UrlTitleUtil;
import com.alibaba.wireless.util.AppUtil;

import java.net.URLEncoder;

public class UrlFilter implements Filter {
    private static final String CART_URL = "http://cart.m.1688.com/page/popCart.html";
    private static final String HUOPING_URL = "http://view.1688.com/cms/mobile/huopin.html";
    private static final String YUANSHENGXIAN_URL = "http://view.1688.com/cms/mobile/jishixian.html";
    public static final String WINGUI_HEAD_URL = "http://wingui.m.1688.com/page/loadwap/withhead.html?wap=";
    private static final String WINGUI_TITLE = "__showtitle__";
    private static final String WINGUI_KEY = "__showtype__";
    private static final String WINGUI_VALUE_HEAD = "withhead";
    private static final String V5URL_REDIRECT = "http://redirect.m.shop.example/redirect";
    private static final String V5URL_PLUGIN = "wireless1688://ma.m.1688.com/plugin";
    private static final String V4URL_PREFIX = "http://ma.m.1688.com/wap";
    private static final String MELLEREL_URL = "http://mellerel.m.1688.com/page/index.html";
    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterChain) {
        String action = intent.getAction();
        if(action != null && action.equals("com.alibaba.android.browser")){
            String url = intent.getStringExtra("URL");
            // The replacement intent carries only these two extras, so every later branch that
            // starts or copies `intent` sees none of the caller's other extras.
            if(url != null && url.startsWith(YUANSHENGXIAN_URL)) {
                url = "http://view.m.1688.com/native/home.html?__positionId__=yuanshengxian";
                intent = new Intent();
                intent.putExtra("URL", url);
                intent.putExtra("__positionId__", "yuanshengxian");
            }
            // The allow-list check splits the flow: listed URLs go through all rewriting below,
            // and unlisted ones are forwarded unchanged at the final else.
            if(Nav.isExistInWlist(url)) {
                Uri uri = Uri.parse(url);
                String uriBase = parseUri(uri);
                uri = UrlTitleUtil.getInstance().disposedUrl(uri);
                url = uri.toString();
                // The cross-UI check runs before any other rewrite and returns, so a matching URL
                // never reaches the header-page or prefix branches.
                if(isCrossUIPage(url)){
                    startupCrossui(context, intent);
                    return;
                }
                // Only the first matching form applies, in this order: show-type header, entry
                // form, plugin, then redirect.
                if(needUseWinUI(uri)) {
                    uri = getWingUri(uri, url);
                }else  if (uriBase.equals(V4URL_PREFIX) && uri.getQueryParameter("entry_url") != null) {
                    String title = uri.getQueryParameter("title");
                    uri.getQueryParameter("clickId");
                    String entryUrl = uri.getQueryParameter("entry_url");
                    // The single-argument encode uses the platform default charset.
                    String wapUrl = WINGUI_HEAD_URL+ URLEncoder.encode(entryUrl);
                    if(!TextUtils.isEmpty(title)) {
                        wapUrl += "&title="+URLEncoder.encode(title);
                    }
                    uri = Uri.parse(wapUrl);
                } else if (uriBase.equals(V5URL_PLUGIN)) {
                    // The plugin form navigates through Nav and returns, skipping the prefix
                    // routing below; an empty target shows a long toast and starts nothing.
                    String target = uri.getQueryParameter("url");
                    if(TextUtils.isEmpty(target)) {
                        Toast.makeText(AppUtil.getApplication(),"打开页面不存在", Toast.LENGTH_LONG).show();
                        return;
                    }
                    uri = Uri.parse(ensureHttpPrefix(target));
                    Nav.from(context).to(uri);
                    return;
                }  else if (uriBase.equals(V5URL_REDIRECT) && uri.getQueryParameter("target") != null) {
                    String target = uri.getQueryParameter("target");
                    uri = Uri.parse(target);
                }
                url = uri.toString();
                // These dedicated actions reuse the incoming intent, so the URL extra they forward
                // is the one the intent already held, not the rewritten url.
                if(url.startsWith(HUOPING_URL)){
                    intent.setAction("android.alibaba.action.huopin_main");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                } else if (url.startsWith(CART_URL)) {
                    intent.setAction("android.alibaba.action.purchase_native");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                } else if (url.contains("view.1688.com/cms/mobile/1688live.html")){
                    intent.setAction("android.intent.action.alibaba.livelist");

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                } else if (url.contains("view.1688.com/cms/mobile/live.html")){
                    intent.setAction("android.intent.action.alibaba.live");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
                Intent newArgs = new Intent();

                // unwrap a wingui "withhead" page back into its wap url plus show flags
                if(url.contains("h5.m.1688.com/wingui/page/loadwap/withhead.html")){
                    Uri.parse(url);
                    String wap = uri.getQueryParameter("wap");
                    String title = uri.getQueryParameter("title");
                    if (wap != null) {
                        url = wap + (wap.contains("?") ? "&&" : "?") + "__showtype__=withhead"
                                + (TextUtils.isEmpty(title) ? "" : "&&__showtitle__=" + title);
                    }
                }
                // Both schemes are accepted, and the "index.htm" prefix also matches "index.html"
                // URLs.
                if(url.startsWith("http://mellerel.m.1688.com/page/index.htm")
                        || url.startsWith("http://mellerel.m.1688.com/page/index/view.htm")
                        || url.startsWith("https://mellerel.m.1688.com/page/index.htm")
                        || url.startsWith("https://mellerel.m.1688.com/page/index/view.htm")
                        ){
                    newArgs.setAction("com.alibaba.wirless.action.mellerel.main");
                } else {
                    newArgs.setAction("com.alibaba.wirless.action.zenlarex");
                }
                newArgs.putExtra("URL",url);
                newArgs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Setting the package limits resolution to activities in this app.
                newArgs.setPackage(AppUtil.getApplication().getPackageName());
                context.startActivity(newArgs);
            } else {
                // Unlisted URLs go to the generic action with no package restriction.
                Intent newArgs = new Intent();
                newArgs.setAction("com.alibaba.wirless.action.zenlarex");
                newArgs.putExtra("URL",url);
                newArgs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(newArgs);
            }
        } else {
            // Intents without the browser action are handed to the next filter untouched.
            filterChain.doFilter(context, intent, filterChain);
        }
    }

    private String parseUri(Uri uri) {
        return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
    }

    /**
     * The comparison ignores case, and a missing parameter gives false.
     */
    private boolean needUseWinUI(Uri uri) {
        String showType = uri.getQueryParameter(WINGUI_KEY);
        return WINGUI_VALUE_HEAD.equalsIgnoreCase(showType);
    }
    /**
     * Wraps the whole encoded url as the wap parameter of the header page, and appends the encoded
     * show-title value as title when one is present.
     */
    private Uri getWingUri(Uri uri, String url) {
        String title = uri.getQueryParameter(WINGUI_TITLE);
        String wapUrl = WINGUI_HEAD_URL + URLEncoder.encode(url);
        if(!TextUtils.isEmpty(title)) {
            wapUrl += "&title="+URLEncoder.encode(title);
        }
        uri = Uri.parse(wapUrl);
        return uri;
    }
    private String ensureHttpPrefix(String url) {
        if(url != null && !url.startsWith("http:") && !url.startsWith("https:")) {
            url = "http://" + url;
        }
        return url;
    }

    /**
     * A non-empty __weex__ parameter always rules the page out; otherwise it needs a mobile host
     * and a non-empty __positionId__.
     */
    private boolean isCrossUIPage(String url){
        Uri uri = Uri.parse(url);
        if(!TextUtils.isEmpty(uri.getQueryParameter("__weex__"))){
            return false;
        }
        if(isWapHost(uri)
                && !TextUtils.isEmpty(uri.getQueryParameter("__positionId__"))){
            return true;
        }
        return false;
    }

    /**
     * Accepts the bare mobile host or any of its subdomains.
     */
    private boolean isWapHost(Uri uri){

        if(uri.getHost().endsWith(".m.1688.com") || uri.getHost().equals("m.1688.com")){
            return true;
        }
        return false;
    }
    /**
     * Copies all of the intent's extras, then maps the underscore-wrapped position, page, alpha
     * and instance keys to plain keys for the cross-UI activity. These values come from the intent
     * extras, not from the URL query.
     */
    private void startupCrossui(Context context, Intent intent){
        Intent newIntent = new Intent("com.alibaba.android.crossui.activity");
        newIntent.setPackage(context.getPackageName());
        newIntent.addCategory("android.intent.category.DEFAULT");
        newIntent.putExtras(intent.getExtras());
        newIntent.putExtra("positionId",
                intent.getStringExtra("__positionId__"));
        newIntent.putExtra("pageId",
                intent.getStringExtra("__pageId__"));
        newIntent.putExtra("alpha",
                intent.getStringExtra("__alpha__"));
        newIntent.putExtra("pageInstanceId",
                intent.getStringExtra("__pageInstanceId__"));
        // A context that is not an Activity has no task to launch into, so a new task is requested
        // only then.
        if(!(context instanceof Activity)){
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(newIntent);
    }

}
