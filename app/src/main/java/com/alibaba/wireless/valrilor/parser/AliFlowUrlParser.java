/*
 * Turns an incoming link Uri into a target URL string, or returns null when no rule matches. It
 * also records on a FlowContext the flow type and whether the result needs a redirect.
 * parseLinkUrl tries its rules in a fixed order: app-scheme links carrying an encoded url or
 * tonative parameter, then app-scheme links handled by parseDonfengLink, then http(s) links on
 * hosts accepted by isTrustedHost, then QR-code links, then links carrying a secret, and last any
 * other https link on an accepted host. The app scheme strings come from the static mData when
 * isDataLegal accepts it, otherwise from the built-in constants. Each method first lets the
 * instrumentation hook replace its body.
 */
package com.alibaba.wireless.valrilor.parser;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.valrilor.FlowContext;

import app.telmelin.NavRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AliFlowUrlParser implements IFlowUrlParser {
    /**
     * Instrumentation hook checked at the top of each method; when InstrumentAPI.support reports
     * that method's id, the dispatched result is returned and the body never runs.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String SCHEME_HTTPS = "https";
    private static final String SCHEME_HTTP = "http";

    private static final String SCHEME_NAME = "wireless1688";
    private static final String SCHEME_NAME_WAP = "wireless1688://ma.m.1688.com/fromwap";
    private static final String SCHEME_NAME_NORMAL = "wireless1688://ma.m.1688.com/plugin?url";

    private static final String SCHEME_CYB_NAME = "microsupply1688";
    private static final String SCHEME_CYB_NAME_WAP = "microsupply1688://ma.m.1688.com/fromwap";
    private static final String SCHEME_CYB_NAME_NORMAL = "microsupply1688://ma.m.1688.com/plugin?url";
    private static final String CYB_PACKAGE = "com.alibaba.wireless.microsupply";


    private static final String QR = "qr.1688.com";
    private static final String QR_SHARE = "qr.1688.com/share";
    private static final String QR_L = "qr.1688.com/l/";
    private static final String OFFER = "m.1688.com/offer/";
    private static final String MELLEREL = "m.1688.com/mellerel/";


    private static final String PARAM_DONGFENG_H5URL = "h5Url";
    private static final String PARAM_DONGFENG_BACKURL = "backurl";
    private static final String PARAM_DONGFENG_PACKAGE = "packageName";
    private static final String PARAM_DONGFENG_SOURCE = "source";

    /**
     * Shared, publicly writable scheme configuration that is read on every parseLinkUrl call, so a
     * change takes effect on the next parse.
     */
    public static FlowUrlData mData;

    /**
     * Accepts mData only when it is non-null and all three scheme strings are non-empty; a partial
     * configuration makes parseLinkUrl fall back to all three constants rather than mixing values.
     */
    private boolean isDataLegal() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        if (null == mData) {
            return false;
        } else {
            boolean isLegal = true;
            if (TextUtils.isEmpty(mData.getScheme())
                    || TextUtils.isEmpty(mData.getScheme_wap())
                    || TextUtils.isEmpty(mData.getScheme_normal())
                    ) {
                isLegal = false;
            }
            return isLegal;
        }
    }

    /**
     * The navigation request keeps no flow type or redirect flag, so those land in a context of
     * their own that nobody reads.
     */
    @Override
    public String parseLinkUrl(Uri uri, NavRequest navRequest) {
        return parseLinkUrl(uri, new FlowContext());
    }

    @Override
    public String parseLinkUrl(Uri uri, FlowContext context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, uri, context});
        }
        if (null == uri) {
            return null;
        }
        if (null == context) {
            return null;
        }
        String oPix = uri.toString();
        String link = null;
        // The flow type starts at 1 and is changed only by the QR share branch below, which sets
        // it to 2.
        context.setFlowType(1);
        String schemeName = SCHEME_NAME;
        String schemeWap = SCHEME_NAME_WAP;
        String schemeNormalUrl = SCHEME_NAME_NORMAL;
        if (isDataLegal()) {
            schemeName = mData.getScheme();
            schemeWap = mData.getScheme_wap();
            schemeNormalUrl = mData.getScheme_normal();
        }


        String scheme = uri.getScheme();
        // The scheme comparison is exact and case-sensitive against the parsed scheme, while the
        // prefix checks below compare against the raw string.
        if (schemeName.equals(scheme)) {
            String url = null;
            // The normal prefix is checked before the wap prefix; a link matching neither leaves
            // url null and goes to parseDonfengLink.
            if (oPix.startsWith(schemeNormalUrl)) {
                url = uri.getQueryParameter("url");
            } else if (oPix.startsWith(schemeWap)) {
                url = uri.getQueryParameter("tonative");
            }
            if (!TextUtils.isEmpty(url)) {
                link = url;
                try {
                    link = URLDecoder.decode(url, "utf-8");
                    if(!TextUtils.isEmpty(link) && TextUtils.isEmpty(Uri.parse(link).getScheme())){
                        link = "http://" + link;
                    }
                } catch (UnsupportedEncodingException e) {
                } catch (IllegalArgumentException e) {
                    Log.d("AliFlowUrlParser", "parseLinkUrl with IllegalArgumentException, the reason is that a manually entered URL with a percentage sign");
                }
                // Returns here even when decoding failed, so no later rule ever sees this link.
                return link;

            } else {
                // 处理东风

                link = parseDonfengLink(uri);
                // An empty result does not end parsing; the link continues through the http and QR
                // rules.
                if (!TextUtils.isEmpty(link)) {
                    return link;
                }
            }
        }

        if (SCHEME_HTTP.equals(scheme) || SCHEME_HTTPS.equals(scheme)) {
            // 以 m.1688.com 结尾
            if (isTrustedHost(uri.getHost()) && oPix.endsWith("m.1688.com")){
                link = oPix;
                return link;
            }
            if (isTrustedHost(uri.getHost())
                    && (oPix.contains(MELLEREL) || oPix.contains(OFFER) || oPix.contains(QR_L))) {
                link = oPix;
                return link;
            }
        }

        // Short links under the QR_L path are excluded so they are not rewritten into the QR
        // redirect form.
        boolean isQRLink = oPix.contains(QR) && !oPix.contains(QR_L);
        if (isQRLink) {
            // newsecret takes precedence; secret is read only when newsecret is missing or empty.
            String newsecret = uri.getQueryParameter("newsecret");
            if (TextUtils.isEmpty(newsecret)) {
                newsecret = uri.getQueryParameter("secret");
            }
            if (oPix.contains(QR_SHARE)) {
                context.setFlowType(2);
            }
            // The secret is appended without re-encoding, and the context is marked as needing a
            // redirect.
            link = "http://qr.1688.com/rush.html?newsecret=" + newsecret;
            context.setNeedRedirect(true);
            return link;
        }
        if (oPix.contains("ma.m.1688.com")) {
            // Without a secret parameter this rule is skipped and parsing continues to the https
            // rule.
            String secret = uri.getQueryParameter("secret");
            if (!TextUtils.isEmpty(secret)) {
                String pathSegment = uri.getLastPathSegment();
                // For example, a path ending in "/abc" with secret "s" yields type=abc&secret=s.
                link = "http://ma.m.1688.com/touch/code/rushCode/?type=" + pathSegment + "&secret=" + secret;
                context.setNeedRedirect(true);
                return link;
            }
        }
        if (SCHEME_HTTPS.equals(uri.getScheme())
                && isTrustedHost(uri.getHost())) {
            link = oPix;
            return link;
        }

        return null;
    }

    private static boolean isTrustedHost(String host) {
        // Matches the bare domain or any subdomain; the leading dot stops hosts that merely end
        // with the same letters from matching.
        return host != null && (host.equals("1688.com") || host.endsWith(".1688.com"));
    }

    private String parseDonfengLink(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, uri});
        }
        String link = null;
        // h5Url is read from the original Uri, where getQueryParameter decodes it once; the other
        // parameters come from a second parse of the fully decoded string, looked up as "backURL"
        // and appended as "backurl".
        String h5Url = uri.getQueryParameter(PARAM_DONGFENG_H5URL);
        if (TextUtils.isEmpty(h5Url)) {
            return null;
        }
        try {
            Uri parse = Uri.parse(URLDecoder.decode(uri.toString(), "utf-8"));
            String backUrl = parse.getQueryParameter("backURL");
            String packageName = parse.getQueryParameter(PARAM_DONGFENG_PACKAGE);
            String source = parse.getQueryParameter(PARAM_DONGFENG_SOURCE);
            link = h5Url;
            if (!TextUtils.isEmpty(backUrl)) {
                // Each present parameter is appended with "&"; for example, h5Url "x?a=1" with
                // source "s" gives "x?a=1&source=s", and packageName is appended under the name
                // "package".
                link = link + "&" + PARAM_DONGFENG_BACKURL + "=" + backUrl;
            }
            if (!TextUtils.isEmpty(packageName)) {
                link = link + "&" + "package" + "=" + packageName;
            }
            if (!TextUtils.isEmpty(source)) {
                link = link + "&" + PARAM_DONGFENG_SOURCE + "=" + source;
            }
        } catch (UnsupportedEncodingException e) {
            // On either decode failure the bare h5Url is returned without the extra parameters.
            e.printStackTrace();
            link = h5Url;
        } catch (IllegalArgumentException e) {
            link = h5Url;
        }
        return link;
    }

}
