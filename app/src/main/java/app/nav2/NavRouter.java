/*
 * Turns navigation URLs into target addresses using one shared configuration map, and starts
 * navigation through Navn. The static uriConfigs map holds the URL white list under "urlWlist"
 * plus NavUriInfo and DomainInfo entries keyed by URI or domain. loadConfig, updateConfig,
 * parseConfig and setConfig fill or replace it, and getUrlWhiteList, isUrlWhitelisted and
 * convertUrl read it. convertUrl finds an entry by exact base URL or by regular expression, then
 * fills that entry's component name from the regex group and the query parameters. Each method
 * first defers to the $surgeonFlag handler when InstrumentAPI.support accepts its id.
 */
package app.nav2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.pojo.DomainInfo;
import com.alibaba.wireless.nav.pojo.NavUriInfo;
import com.alibaba.wireless.nav.util.NavConfigLoader;
import com.alibaba.wireless.nav.util.UrlHostMatcher;
import com.alibaba.wireless.nav.util.StrSubstitutor;
import com.alibaba.wireless.util.AppUtil;

import marketing.trigger.MarketingTrigger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public final class NavRouter {
   /**
    * Holds mixed value types: a String[] under "urlWlist" and NavUriInfo or DomainInfo elsewhere,
    * so readers cast by key and convertUrl's regex loop checks instanceof. The loaders below
    * replace the whole map rather than merging into it.
    */
   public static HashMap<String, Object> uriConfigs = new HashMap();
   private static transient ISurgeon $surgeonFlag;
   public final Context context;

   public NavRouter(Context context) {
      this.context = context;
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{this});
      } else {
         // The chain is fetched only so that it exists; the result is discarded.
         FilterChain.getInstance();
      }
   }

   public static NavRouter create(Context context) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (NavRouter)surgeon.surgeon$dispatch("1", new Object[]{context});
      } else {
         Context routerContext = context;
         // A null context is replaced by the application context.
         if (context == null) {
            routerContext = AppUtil.getApplication();
         }

         return new NavRouter(routerContext);
      }
   }

   /** The same as create. */
   public static NavRouter from(Context context) {
      return create(context);
   }

   public static String[] getUrlWhiteList() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "13")) {
         return (String[])surgeon.surgeon$dispatch("13", new Object[0]);
      } else {
         // Loads lazily on first read; the result is still null if the loaded map has no
         // "urlWlist" entry.
         if (uriConfigs == null || uriConfigs.size() == 0) {
            loadConfig();
         }

         return (String[])uriConfigs.get("urlWlist");
      }
   }

   /**
    * Locks on the class, the same lock updateConfig uses.
    */
   public static synchronized void loadConfig() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "11")) {
         surgeon.surgeon$dispatch("11", new Object[0]);
      } else {
         if (uriConfigs == null || uriConfigs.size() == 0) {
            // The saved file is tried first, and only while the map is empty, so a filled map is
            // never reloaded here.
            uriConfigs = NavConfigLoader.loadUriConfigFile(AppUtil.getApplication());
         }

         // Fall back to the built-in configuration when nothing was saved.
         if (uriConfigs == null || uriConfigs.size() == 0) {
            uriConfigs = NavConfigLoader.loadNavConfig();
         }

      }
   }

   public static synchronized void updateConfig(JSONObject config) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
         surgeon.surgeon$dispatch("8", new Object[]{config});
      } else {
         if (uriConfigs == null || uriConfigs.size() == 0) {
            uriConfigs = NavConfigLoader.loadUriConfigFile(AppUtil.getApplication());
         }

         // The passed config is applied only when neither the current map nor the saved file
         // supplies entries; otherwise it is ignored.
         if (uriConfigs == null || uriConfigs.size() == 0) {
            parseConfig(config);
         }

      }
   }

   public static boolean isUrlWhitelisted(String url) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "14")) {
         return (Boolean)surgeon.surgeon$dispatch("14", new Object[]{url});
      } else {
         String host = Uri.parse(url).getHost();
         String[] whiteList = getUrlWhiteList();
         // A URL passes when matchHostPattern returns a non-empty string for its host against the
         // white list.
         return UrlHostMatcher.matchHostPattern(host, whiteList).length() > 0;
      }
   }

   /**
    * The result is built in a local map and then stored in uriConfigs.
    */
   public static void parseConfig(JSONObject config) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "9")) {
         surgeon.surgeon$dispatch("9", new Object[]{config});
      } else if (config != null) {
         HashMap parsed = new HashMap();
         String[] keys = NavConfigLoader.CONF_KEYS;

         // Reads the first three names of CONF_KEYS, so that array must hold at least three; names
         // other than urlWList, uriConf and domConf, compared without case, add nothing.
         for (int keyIndex = 0; keyIndex < 3; ++keyIndex) {
            String key = keys[keyIndex];
            JSONArray entries = config.getJSONArray(key);
            if (key.equalsIgnoreCase("urlWList")) {
               // The list is stored under the fixed key "urlWlist" whatever the case of the
               // configured name, because getUrlWhiteList reads that exact key.
               parsed.put("urlWlist", JSON.toJavaObject(entries, String[].class));
            } else if (entries != null) {
               for (int entryIndex = 0; entryIndex < entries.size(); ++entryIndex) {
                  // Each entry must be a JSON object; a later entry with the same uri or domain
                  // replaces an earlier one.
                  JSONObject entry = (JSONObject)entries.get(entryIndex);
                  String entryKey;
                  if (key.equalsIgnoreCase("uriConf")) {
                     Object uriInfo = JSON.toJavaObject(entry, NavUriInfo.class);
                     entryKey = entry.getString("uri");
                     parsed.put(entryKey, uriInfo);
                  } else if (key.equalsIgnoreCase("domConf")) {
                     Object domainInfo = JSON.toJavaObject(entry, DomainInfo.class);
                     entryKey = entry.getString("domain");
                     parsed.put(entryKey, domainInfo);
                  }
               }
            }
         }

         // Until this assignment, readers keep the previous map.
         uriConfigs = parsed;
      }
   }

   public final void addFilter(Filter filter) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
         surgeon.surgeon$dispatch("7", new Object[]{this, filter});
      } else {
         FilterChain.getInstance().addFilter(filter);
      }
   }

   public final String convertUrl(String url) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "19")) {
         return (String)surgeon.surgeon$dispatch("19", new Object[]{this, url});
      } else {
         String baseUrl;
         if (InstrumentAPI.support(surgeon, "15")) {
            baseUrl = (String)surgeon.surgeon$dispatch("15", new Object[]{this, url});
         } else {
            String[] parts = url.split("\\?");
            if (parts != null) {
               baseUrl = parts[0];
            } else {
               baseUrl = null;
            }
         }

         NavUriInfo info = (NavUriInfo)uriConfigs.get(baseUrl);
         HashMap<String, String> params = new HashMap<String, String>();
         if (info == null) {
            info = (NavUriInfo)uriConfigs.get(baseUrl);
         }

         // Without an exact entry, every configured key is tried as a regular expression.
         if (info == null) {
            Iterator<String> keys = uriConfigs.keySet().iterator();

            while (keys.hasNext()) {
               String key = keys.next();
               // Every key, including "urlWlist" and domain keys, is compiled as a pattern. Keys
               // containing __noNativeRedirect__ are matched against the full URL with its query,
               // and other keys against the base URL.
               Pattern pattern = Pattern.compile(key);
               Matcher matcher;
               if (!TextUtils.isEmpty(key) && key.contains("__noNativeRedirect__")) {
                  matcher = pattern.matcher(url);
               } else {
                  matcher = pattern.matcher(baseUrl);
               }

               // The loop keeps going after a match, so when several keys match, the last one in
               // HashMap iteration order supplies info and the v5nav_1 value.
               if (matcher.matches() && uriConfigs.get(key) instanceof NavUriInfo) {
                  info = (NavUriInfo)uriConfigs.get(key);
                  if (1 <= matcher.groupCount()) {
                     params.put("v5nav_1", matcher.group(1));
                  }
               }
            }
         }

         Uri uri = Uri.parse(url);
         // Query parameters are added after the regex group, so a parameter named v5nav_1 replaces
         // it, and opaque URIs add none; for a repeated name getQueryParameter gives the first
         // value.
         if (uri.isHierarchical()) {
            Iterator<String> names = uri.getQueryParameterNames().iterator();

            while (names.hasNext()) {
               String name = names.next();
               params.put(name, uri.getQueryParameter(name));
            }
         }

         String converted;
         if (info != null) {
            String componentName = info.getComponentName();
            // Placeholders in the component name are filled from params; without an entry the URL
            // is returned unchanged.
            converted = (new StrSubstitutor(params)).replace(componentName);
         } else {
            converted = url;
         }

         String fragment = uri.getEncodedFragment();
         // The original fragment is carried over only when the result is non-empty and has no '#'
         // of its own, by passing the result, "#" and the fragment to b_2.c.
         if (!TextUtils.isEmpty(fragment) && !TextUtils.isEmpty(converted) && !converted.contains("#")
               && !TextUtils.isEmpty(fragment)) {
            converted = b_2.c(converted, "#", fragment);
         }

         // Each conversion that changed the URL is reported as url|converted under
         // Module_Nav_Convert.
         if (!TextUtils.isEmpty(url) && !url.equals(converted)) {
            AppMonitor.Alarm.commitSuccess("Module_Nav_Convert", "convertUrlForZenlarex", url + "|" + converted);
         }

         return converted;
      }
   }

   public final void navigate(Uri uri) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         surgeon.surgeon$dispatch("3", new Object[]{this, uri});
      } else {
         this.navigateWithIntent(uri, new Intent());
      }
   }

   public final void navigateWithIntent(Uri uri, Intent intent) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
         surgeon.surgeon$dispatch("4", new Object[]{this, uri, intent});
      } else {
         // Navigation starts with the router's context, which may be the application context
         // supplied by create.
         Navn.from(this.context).to(uri, intent);
      }
   }

   public final void setCallback(MarketingTrigger trigger) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "17")) {
         // Only the dispatch handler acts on the trigger; otherwise the call does nothing.
         surgeon.surgeon$dispatch("17", new Object[]{this, trigger});
      }
   }

   public final void setConfig(String config) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "12")) {
         surgeon.surgeon$dispatch("12", new Object[]{this, config});
      } else {
         // The in-memory map is replaced before the raw text is saved, so the file that loadConfig
         // reads later holds the text just parsed.
         uriConfigs = NavConfigLoader.parseNavConfig(config);
         NavConfigLoader.saveUriConfigFile(this.context, config);
      }
   }
}
