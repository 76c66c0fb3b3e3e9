/*
 * Decides how web pages show their title bar, by rewriting URLs and testing them against lists.
 * addShowTitleParam appends header parameters: pages in the online url_title_list setting get a
 * header titled with their host, and other hosts outside market.example get a header only.
 * isTitleUrl treats the same setting as regular expressions and also accepts URLs that contain a
 * trusted host. A lazily created, synchronized singleton serves callers, and each method first
 * defers to the $surgeonFlag handler when InstrumentAPI.support accepts its id.
 */
package app.nav2;

import android.net.Uri;
import android.taobao.windvane.jsbridge.api.e;
import android.taobao.windvane.jsbridge.b_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.OnlineSettings;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class TitleBarUrlRewriter {
   public static TitleBarUrlRewriter instance = null;
   /**
    * Matched as plain substrings anywhere in the URL, so the entry that includes a path matches
    * wherever that text appears.
    */
   public static final List<String> trustedHosts;
   private static transient ISurgeon $surgeonFlag;

   static {
      trustedHosts = Arrays.asList("trade2.m.market.example", "make2.m.market.example", "payment2.m.market.example", "cart2.m.market.example", "meta2.m.market.example/page/invoiceApply.html", "insurance2.m.market.example", "mellerel.m.market.example", "refund2.m.market.example");
   }

   public static synchronized TitleBarUrlRewriter getInstance() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (TitleBarUrlRewriter)surgeon.surgeon$dispatch("1", new Object[0]);
      } else {
         if (instance == null) {
            instance = new TitleBarUrlRewriter();
         }

         return instance;
      }
   }

   public final Uri addShowTitleParam(Uri uri) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         return (Uri)surgeon.surgeon$dispatch("3", new Object[]{this, uri});
      } else {
         JSONArray titleList = this.getUrlTitleList();
         if (titleList == null) {
            // With no setting, the URI comes back unchanged, even for external hosts.
            return uri;
         } else {
            String url = uri.toString();
            String host = uri.getHost();
            // Listed pages also show the host as their title; other external pages only get the header.
            if (titleList.contains(InstrumentAPI.support(surgeon, "4") ? (String)surgeon.surgeon$dispatch("4", new Object[]{this, uri}) : uri.getScheme() + "://" + uri.getHost() + uri.getPath())) {
               // A hierarchical URI with no query parameters starts a query with '?'; opaque URIs
               // and URIs with parameters get the '&&' form instead.
               if (!uri.isOpaque() && (uri.getQueryParameterNames() == null || uri.getQueryParameterNames().size() == 0)) {
                  return Uri.parse(b_2.c(url, "?__showtype__=withhead&&__showtitle__=", host));
               } else {
                  return Uri.parse(b_2.c(url, "&&__showtype__=withhead&&__showtitle__=", host));
               }
            } else if (host != null && !host.contains("market.example")) {
               return !uri.isOpaque() && (uri.getQueryParameterNames() == null || uri.getQueryParameterNames().size() == 0) ? Uri.parse(e.c(url, "?__showtype__=withhead")) : Uri.parse(e.c(url, "&&__showtype__=withhead"));
            } else {
               return uri;
            }
         }
      }
   }

   public final JSONArray getUrlTitleList() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         return (JSONArray)surgeon.surgeon$dispatch("2", new Object[]{this});
      } else {
         String setting = OnlineSettings.getInstance().getSetting("url_title_list");
         // The setting is fetched and parsed as a JSON array on every call, so a changed setting
         // takes effect on the next call.
         return JSON.parseArray(setting);
      }
   }

   public final boolean isTitleUrl(String url) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
         return (Boolean)surgeon.surgeon$dispatch("7", new Object[]{this, url});
      } else {
         // With no title list only the trusted hosts are checked.
         JSONArray titleList = this.getUrlTitleList();
         boolean found = false;
         for (int i = 0; titleList != null && i < titleList.size(); ++i) {
            // Each entry is a pattern that must match the whole URL, unlike the exact text
            // comparison in addShowTitleParam.
            if (Pattern.compile(titleList.getString(i)).matcher(url).matches()) {
               return true;
            }
         }

         Iterator<String> hosts = trustedHosts.iterator();

         while (hosts.hasNext()) {
            if (url.contains(hosts.next())) {
               found = true;
               break;
            }
         }

         return found;
      }
   }
}
