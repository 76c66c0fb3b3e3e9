/*
 * Keeps one shared list of distribution plugins and a set of listeners told whenever that list is
 * rebuilt. rebuildPlugins turns package-manager PluginInfo entries into SelvelixPlugin items,
 * adding the current offer id to each URL, then appends a fixed "add" entry and pushes the list as
 * JSON to every callback. getPluginsJson returns the same list as JSON and rebuilds it first if it
 * is empty. The plugin list and callback list are guarded by the class lock. setOfferId affects
 * only the next rebuild.
 */
package app.selvelix;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.plugin.OnSelvelixCallback;
import com.alibaba.wireless.plugin.pkg.PluginPkgManager;
import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.plugin.selvelix.bean.SelvelixPlugin;
import com.alibaba.wireless.plugin.selvelix.bean.SelvelixPlugins;
import com.alibaba.wireless.plugin.pkg.util.PkgUtil;

import java.util.ArrayList;

public final class SelvelixPluginManager {
   private static transient ISurgeon $surgeonFlag;
   public static final SelvelixPluginManager instance = new SelvelixPluginManager();
   /**
    * Guarded by the class lock; addCallback stops duplicates from being added.
    */
   public final ArrayList<OnSelvelixCallback> callbacks = new ArrayList<>();
   /**
    * Appended as an offerid query parameter to plugin URLs during rebuild; empty or null means
    * URLs are left as they are.
    */
   public String offerId;
   /**
    * Guarded by the class lock, and after any rebuild it ends with the "add" entry.
    */
   public final ArrayList<SelvelixPlugin> plugins = new ArrayList<>();

   public static SelvelixPluginManager getInstance() {
      ISurgeon surgeon = $surgeonFlag;
      return (SelvelixPluginManager)(InstrumentAPI.support(surgeon, "1")?surgeon.surgeon$dispatch("1", new Object[0]):instance);
   }

   public final String getOfferId() {
      ISurgeon surgeon = $surgeonFlag;
      return InstrumentAPI.support(surgeon, "8")?(String)surgeon.surgeon$dispatch("8", new Object[]{this}):this.offerId;
   }

   public final JSONObject getPluginsJson() {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "3")) {
         return (JSONObject)surgeon.surgeon$dispatch("3", new Object[]{this});
      } else {
         SelvelixPlugins pluginList = new SelvelixPlugins();
         ArrayList items = new ArrayList();
         pluginList.list = items;
         synchronized(SelvelixPluginManager.class) {
            ArrayList<SelvelixPlugin> current = this.plugins;
            // current is the same list as this.plugins, so an empty list is filled by a rebuild
            // from no input (only the "add" entry), and that rebuild also notifies every callback.
            if(current.size() == 0) {
               this.rebuildPlugins(new ArrayList());
            }

            items.addAll(current);
         }

         try {
            // Serialising to a string and parsing back gives a JSONObject of the bean; any failure
            // yields null.
            return JSON.parseObject(JSON.toJSONString(pluginList));
         } catch (Throwable e) {
            return null;
         }
      }
   }

   public final void addCallback(OnSelvelixCallback callback) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "4")) {
         surgeon.surgeon$dispatch("4", new Object[]{this, callback});
      } else {
         synchronized(SelvelixPluginManager.class) {
            if(callback != null && !this.callbacks.contains(callback)) {
               this.callbacks.add(callback);
            }
         }
      }
   }

   public final boolean isAvailable(String url) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "2")) {
         return (Boolean)surgeon.surgeon$dispatch("2", new Object[]{this, url});
      } else {
         // Without the dispatcher every URL is reported unavailable.
         return false;
      }
   }

   public void load() {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "6")) {
         surgeon.surgeon$dispatch("6", new Object[]{this});
      } else {
         // Asks the package manager to refresh plugins; the resulting list reaches this class only
         // through rebuildPlugins.
         PluginPkgManager.getInstance().updatePlugin();
      }
   }

   public final void rebuildPlugins(ArrayList list) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "9")) {
         surgeon.surgeon$dispatch("9", new Object[]{this, list});
      } else {
         synchronized(SelvelixPluginManager.class) {
            // Cleared first so that a null list still leaves only the "add" entry.
            this.plugins.clear();
            if(list != null) {
               for(PluginInfo info : (ArrayList<PluginInfo>)list) {
                  // Only entries with category "dstribute" and at least one page are used, and
                  // only when a page URL resolves for the "yijiandaifa" page.
                  if("dstribute".equals(info.getCategoryCode()) && info.getPages() != null && info.getPages().size() > 0) {
                     String url = PkgUtil.getPageUrl(info, PkgUtil.getPluginPage(info, "yijiandaifa"));
                     if(!TextUtils.isEmpty(url)) {
                        SelvelixPlugin plugin = new SelvelixPlugin();
                        plugin.name = info.getAppName();
                        plugin.type = "plugin";
                        if(!TextUtils.isEmpty(this.getOfferId())) {
                           // Append the offer id to an existing query string or start a new one
                           if(url.indexOf("?") == -1) {
                              StringBuilder builder = new StringBuilder();
                              builder.append(url);
                              builder.append("?offerid=");
                              builder.append(this.getOfferId());
                              plugin.url = builder.toString();
                           } else {
                              StringBuilder builder = new StringBuilder();
                              builder.append(url);
                              builder.append("&offerid=");
                              builder.append(this.getOfferId());
                              plugin.url = builder.toString();
                           }
                        } else {
                           plugin.url = url;
                        }

                        // iconUrl is left unset when the plugin has no icon.
                        if(!TextUtils.isEmpty(info.getIcon())) {
                           plugin.iconUrl = info.getIcon();
                        }

                        this.plugins.add(plugin);
                     }
                  }
               }
            }

            // The "add" entry always comes last
            SelvelixPlugin addEntry = new SelvelixPlugin();
            addEntry.name = "添加";
            addEntry.iconUrl = "https://cdn.market.example/tfs/TB1FfOEGN9YBuNjy0FfXXXIsVXa-200-200.png";
            addEntry.url = "https://tools.market.example/apps/alim/open/distribuction-tools.html?wh_weex=true";
            addEntry.type = "add";
            this.plugins.add(addEntry);
            if(this.callbacks != null) {
               SelvelixPlugins pluginList = new SelvelixPlugins();
               ArrayList items = new ArrayList();
               pluginList.list = items;
               items.addAll(this.plugins);

               try {
                  // One JSON snapshot is shared by all callbacks, which run on this thread while
                  // the class lock is held.
                  JSONObject json = JSON.parseObject(JSON.toJSONString(pluginList));
                  for(OnSelvelixCallback callback : this.callbacks) {
                     callback.onSelvelixPluginLoaded(json);
                  }
               } catch (Throwable e) {
                  // An exception from one callback skips every callback after it in the list.
                  e.printStackTrace();
               }
            }
         }
      }
   }

   public final void removeCallback(OnSelvelixCallback callback) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "5")) {
         surgeon.surgeon$dispatch("5", new Object[]{this, callback});
      } else {
         synchronized(SelvelixPluginManager.class) {
            // Removing a callback that was never added does nothing.
            if(callback != null && this.callbacks.contains(callback)) {
               this.callbacks.remove(callback);
            }
         }
      }
   }

   public final void setOfferId(String offerId) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "7")) {
         surgeon.surgeon$dispatch("7", new Object[]{this, offerId});
      } else {
         this.offerId = offerId;
      }
   }
}
