/*
 * Turns a page URL and its prefetch configs into one outgoing Mtop request. The constructor builds
 * a UrlContext from the URL, its cookies and parsed Uri, rewrites placeholders inside every
 * config's data object in place, then sends only the first config. The ResultHolder created for
 * that send is what PrefetchListener completes and PrefetchDataStore.takeData waits on.
 */
package app.prefetch2;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.zenlarex.preload.DataPrefetches;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import web.CookieHelper;

import logging.GlobalFlags;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public final class PrefetchTask {

    public final class UrlContext {
        public final Map<String, String> cookies;
        public final Uri uri;
        public final String url;

        public UrlContext(String url, Map<String, String> cookies, Uri uri) {
            this.url = url;
            this.cookies = cookies;
            this.uri = uri;
        }
    }

    /**
     * The body is written before countDown, so a thread released from await sees it.
     */
    public static final class ResultHolder {
        public final CountDownLatch latch = new CountDownLatch(1);
        public String data;

        public final void complete(String body) {
            data = body;
            latch.countDown();
        }
    }

    /**
     * Stays null when the config list is empty, which takeData treats as no data.
     */
    public ResultHolder result;

    public PrefetchTask(String input, List<DataPrefetches> prefetches) {
        Map<String, String> cookies = CookieHelper.getCookies(input);
        Uri uri = Uri.parse(input);
        UrlContext context = new UrlContext(input, cookies, uri);
        for (DataPrefetches item : prefetches) {
            if (item == null || item.data == null) {
                continue;
            }

            resolveParams(item.data, context);
        }
        // Later configs are resolved but never sent.
        if (prefetches.size() > 0) {
            startPrefetch(prefetches.get(0));
        }
    }

    // 替换 ${queryParams.xxx}、${url}、${cookie.xxx} 占位符
    public static String resolvePlaceholders(String input, UrlContext context) {
        // Matches ${queryParams.k}, ${url} and ${cookie.k}; the dot and key are optional. With
        // ?offerId=42, id=${queryParams.offerId} becomes id=42; a missing query parameter, cookie
        // or key becomes an empty string.
        Pattern p = Pattern.compile("\\$\\{(queryParams|url|cookie)\\.?(\\w+)?\\}");
        Matcher m = p.matcher(input);
        StringBuffer sb = new StringBuffer();

        while (m.find()) {
            String name = m.group(1);
            String key = m.group(2);
            String value = "";

            switch (name) {
                case "queryParams":
                    if (key != null) {
                        value = context.uri.getQueryParameter(key);
                    }
                    break;
                case "url":
                    if (context.url != null) {
                        value = context.url;
                    }
                    break;
                case "cookie":
                    if (key != null && context.cookies != null && context.cookies.containsKey(key)) {
                        value = context.cookies.get(key);
                    }
                    break;
            }

            if (value == null) {
                value = "";
            }

            // quoteReplacement keeps dollar signs and backslashes in values literal instead of
            // reading them as group references.
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }

        m.appendTail(sb);
        return sb.toString();
    }

    private boolean containsPlaceholder(String key) {
        return Pattern.compile("\\$\\{(queryParams|url|cookie)\\.?(\\w+)?\\}").matcher(key).find();
    }

    /**
     * Walks one JSONObject, resolving placeholder keys and string values and recursing into nested
     * objects; arrays and other values are left as they are. Edits are buffered and applied after
     * the loop so the entry set is not altered while it is iterated.
     */
    public final void resolveParams(JSONObject data, UrlContext context) {
        ArrayList<String> changes = new ArrayList<>();
        Map<String, Object> modify = new HashMap<>();

        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String key = entry.getKey();
            String newKey = containsPlaceholder(key) ? resolvePlaceholders(key, context) : key;
            Object value = entry.getValue();

            if (value instanceof String) {
                value = resolvePlaceholders((String) value, context);
            } else if (value instanceof JSONObject) {
                resolveParams((JSONObject) value, context);
            }

            // An entry whose key resolves to empty is left untouched, keeping its original key and
            // unresolved value.
            if ("".equals(newKey)) {
                continue;
            }

            // If two keys resolve to the same name, the one iterated last wins.
            if (!newKey.equals(key)) {
                changes.add(key);
                modify.put(newKey, value);
            } else {
                modify.put(key, value);
            }
        }

        for (String removeKey : changes) {
            data.remove(removeKey);
        }

        for (Map.Entry<String, Object> entry : modify.entrySet()) {
            data.put(entry.getKey(), entry.getValue());
        }
    }


    private void startPrefetch(DataPrefetches prefetches) {
        // The holder is created before the request starts so the listener always has a slot to
        // complete.
        result = new ResultHolder();
        MtopRequest request = new MtopRequest();
        request.setApiName(prefetches.api);
        // Version defaults to 1.0 when v is empty; needEcode is on only when ecode is 1.
        request.setVersion(TextUtils.isEmpty(prefetches.v) ? "1.0" : prefetches.v);
        request.setNeedEcode(prefetches.ecode == 1);
        Map<String, String> data = new HashMap<>();
        data.put("isGray", String.valueOf(GlobalFlags.isDebugMode()));
        if (prefetches.data != null) {
            // Each config value is sent as a string, nested objects as JSON text; a config key
            // isGray overrides the default set above.
            for (String key : prefetches.data.keySet()) {
                data.put(key, prefetches.data.getString(key));
            }
        }

        request.setData(ReflectUtil.convertMapToDataStr(data));
        MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request);
        mtopBusiness.ttid(AppUtil.getTTID());
        mtopBusiness.registerListener(new PrefetchListener(this)).startRequest(POJOResponse.class);

    }

}
