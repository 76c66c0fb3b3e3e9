package com.alibaba.wireless.zenlarex.pagecache.intercept;

import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class FontResourceInterceptor implements IResourceIntercept {
    /**
     * Compared with exact, case-sensitive string matching, so "TTF" does not match.
     */
    public final List<String> fontExtensions = Arrays.asList(
            "ttf", "otf", "woff"
    );
    @Override
    public void setUrl(String url) {
        InterceptUtil.setInterceptUrl(this,url);
    }

    @Override
    public boolean shouldIntercept(WebResourceRequest webResourceRequest) {
        if (webResourceRequest != null) {
            Uri uri = webResourceRequest.getUrl();
            if (uri != null) {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                if (host != null){
                    String[] split = host.split("\\.");
                    if (!TextUtils.isEmpty(scheme) && "font".equals(scheme) && split.length > 0){
                        String extension = split[split.length - 1];
                        return fontExtensions.contains(extension);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        final AssetManager assets = AppUtil.getApplication().getAssets();
        if (webResourceRequest != null){
            Uri uri = webResourceRequest.getUrl();
            if (uri != null){
                String fontName = uri.getHost();
                if (fontName == null){
                    return null;
                }
                final String[] split = fontName.split("\\.");
                if (split.length <= 1){
                    return null;
                }
                try {
                    // 资源系统默认所有字体存储在 assets 的 fonts 文件夹下 ，通过 host 名称（带后缀）获取本地字体文件
                    final InputStream open = assets.open("fonts/" + fontName);
                    WebResourceResponse webResourceResponse = new WebResourceResponse("font/" + split[split.length - 1], "UTF-8", open);
                    webResourceResponse.setResponseHeaders(new HashMap<String, String>(){
                        {
                            // Browsers may cache the font for 2592000 seconds (30 days) and shared
                            // caches for 86400 seconds (1 day).
                            put("Cache-Control", "max-age=2592000,s-maxage=86400");
                            put("Access-Control-Allow-Origin", "*");
                            // The type comes from the extension, so iconfont.woff is served as
                            // font/woff.
                            put("Content-Type", "font/" + split[split.length - 1]);
                        }
                    });
                    return webResourceResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
