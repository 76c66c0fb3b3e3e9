/*
 * Parses URL query strings into maps and merges one URL's query parameters into another's.
 * mergeUrlParams parses both raw queries with parseQuery, drops "a" and "e" from the target, lets
 * source values override, and rebuilds the result from the target's scheme, host and path. On a
 * URISyntaxException, targetUrl is returned unchanged.
 */
package com.alibaba.wireless.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public final class UrlUtils {
   private static transient ISurgeon $surgeonFlag;

   public static Map<String, String> parseQuery(String query) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         return (Map) surgeon.surgeon$dispatch("2", new Object[]{query});
      }
      HashMap<String, String> params = new HashMap<>();
      if (query != null) {
         // Pairs are split on "&" and then "=": "x=1&y&z=a=b" gives x→1, y→"" and z→a, since text
         // after a second "=" is dropped. An empty query gives one entry with key "" and value "".
         // Values stay percent-encoded, as they appear in the raw query.
         String[] pairs = query.split("&");
         int count = pairs.length;

         for(int index = 0; index < count; ++index) {
            String[] pair = pairs[index].split("=");
            params.put(pair[0], pair.length > 1 ? pair[1] : "");
         }
      }

      return params;
   }

   public static String mergeUrlParams(String sourceUrl, String targetUrl) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (String) surgeon.surgeon$dispatch("1", new Object[]{sourceUrl, targetUrl});
      }
      try {
         URI source = new URI(sourceUrl);
         URI target = new URI(targetUrl);
         Map<String, String> sourceParams = parseQuery(source.getRawQuery());
         Map<String, String> targetParams = parseQuery(target.getRawQuery());
         // The removal happens before putAll, so an "a" or "e" present in the source still reaches
         // the result.
         targetParams.remove("a");
         targetParams.remove("e");
         targetParams.putAll(sourceParams);
         // The target's port, user info and fragment are not carried into the rebuilt URL.
         StringBuilder builder = new StringBuilder(target.getScheme());
         builder.append("://");
         builder.append(target.getHost());
         builder.append(target.getPath());
         if (!targetParams.isEmpty()) {
            builder.append("?");
            // HashMap iteration order decides the parameter order, so it can differ from both
            // inputs.
            for (Map.Entry<String, String> entry : targetParams.entrySet()) {
               builder.append(entry.getKey());
               builder.append("=");
               builder.append(entry.getValue());
               builder.append("&");
            }

            // Drops the trailing "&" after the last pair.
            builder.deleteCharAt(builder.length() - 1);
         }

         targetUrl = builder.toString();
      } catch (URISyntaxException e) {
         e.printStackTrace();
      }

      return targetUrl;
   }
}
