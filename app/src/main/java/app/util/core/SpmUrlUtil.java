/*
 * Rewrites URLs and host names: addSpmParam sets the spm query parameter of a URL,
 * replaceLastDomainPart swaps the final dot-separated label of a host through joinDomainParts, and
 * extractSpmValue pulls the spm value out of a raw query string and appends a source suffix. The
 * methods keep no state beyond the static $surgeonFlag hook, which each checks first.
 */
package app.util.core;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Set;

public final class SpmUrlUtil {
    private static transient ISurgeon $surgeonFlag;

    public static String addSpmParam(String url, String spmContent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{url, spmContent});
        }
        // An empty or null url or spmContent returns url unchanged.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(spmContent)) {
            Uri uri = Uri.parse(url);
            String spmValue = uri.getQueryParameter("spm");
            Uri newUri;
            // No spm present, so spm is appended after the existing parameters.
            if (spmValue == null) {
                newUri = uri.buildUpon().appendQueryParameter("spm", spmContent).build();
            } else {
                // With spm already present the whole query is rebuilt in the original name order,
                // so only spm's value changes: ?x=1&spm=old with spmContent new becomes
                // ?x=1&spm=new. getQueryParameter gives only the first value of a name, so a
                // repeated name comes out once.
                final Set<String> queryParameterNames = uri.getQueryParameterNames();
                final Uri.Builder newUriBuilder = uri.buildUpon().clearQuery();
                for (final String key : queryParameterNames) {
                    if ("spm".equals(key)) {
                        newUriBuilder.appendQueryParameter(key, spmContent);
                    } else {
                        newUriBuilder.appendQueryParameter(key, uri.getQueryParameter(key));
                    }
                }
                newUri = newUriBuilder.build();
            }
            url = newUri.toString();
        }
        return url;
    }

    public static String replaceLastDomainPart(String originDomain, String newDomain) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{originDomain, newDomain});
        }
        if (!TextUtils.isEmpty(originDomain) && !TextUtils.isEmpty(newDomain)) {
            // For a.b.com and newDomain cn the parts are a, b, com and the result is a.b.cn; with
            // no dot at all the whole string becomes newDomain. The empty middle argument keeps
            // the second-last part as it is.
            String[] temp = originDomain.split("\\.");
            String spacialHost = "";
            originDomain = joinDomainParts(temp, spacialHost, newDomain);
        }
        return originDomain;
    }

    // 用 "." 拼接域名各段，替换值非空时替换倒数第二段和最后一段
    private static String joinDomainParts(String[] parts, String secondLastPart, String lastPart) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{parts, secondLastPart, lastPart});
        }
        // A null array gives an empty string; an empty array also yields "" because the loop never
        // runs.
        if (parts == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i == parts.length - 1 && !TextUtils.isEmpty(lastPart)) {
                builder.append(lastPart);
            } else if (i == parts.length - 2 && !TextUtils.isEmpty(secondLastPart)) {
                builder.append(secondLastPart);
            } else {
                builder.append(parts[i]);
            }
            if (i != parts.length - 1) {
                builder.append(".");
            }
        }
        return builder.toString();
    }

    public static String extractSpmValue(String query, String spmAppSource) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{query, spmAppSource});
        }
        // Any exception, such as a null query or a parameter that is exactly "spm=" making
        // substring throw, is swallowed and "" is returned, as when no spm parameter exists.
        try {
            final StringBuilder spmBuilder = new StringBuilder();
            String[] params = query.split("&");
            for (String param : params) {
                if (param.startsWith("spm=")) {
                    final String spmValue = param.substring(4, param.length() - 1);
                    spmBuilder.append(spmValue).append(spmAppSource);
                    return spmBuilder.toString();
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
}
