/*
 * Reads the "marco_phoenix" config namespace through OrangeConfig and turns it into flags stored
 * in MarcoPreferences. registerOrangeListener, in the main process only, registers a listener for
 * the first update of that namespace. When the version key differs from the stored one, the
 * listener checks the device against unsupported lists, draws percentage buckets, and saves the
 * results. Registration also schedules a ten-second-delayed A/B check that stores one more flag.
 * getConfigValue converts each config string to the type of its default.
 */
package app.phoenix;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.evo.EVO;
import com.alibaba.phoenix.utils.PhoenixLogUtils;
import com.alibaba.phoenix.wrapper.PhoenixWrapper;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.zenlarex.pha.preRender.AppContextHolder;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.ut.device.UTDevice;

import android.taobao.windvane.jsbridge.UrlBuilder;
import android.taobao.windvane.util.LogMessageBuilder;
import process.ProcessUtils2;

import java.util.Map;

public final class PhoenixConfig {
   public static final int defaultInt;

   static {
      defaultInt = 0;
   }

   // Buckets the device by its utdid hash (0..9999) against the configured threshold.
   public static boolean isInPercentBucket(String key) {
      MarcoPreferences marcoPreferences = MarcoPreferences.getInstance();
      // A utdid stored by an earlier config update is preferred; the device utdid from UTDevice is
      // only the fallback.
      String utdid = marcoPreferences.preferences.getString("marcoa_utdid", UTDevice.getUtdid(AppContextHolder.appContext));
      boolean inBucket;
      // An empty utdid is never in the bucket, and the threshold falls back to -1 when the config
      // cannot be parsed. For example, a threshold of 2500 admits utdids whose hash remainder is
      // below 2500.
      if (!TextUtils.isEmpty(utdid) && Math.abs(utdid.hashCode()) % 10000 < (Integer)getConfigValue(-1, key)) {
         inBucket = true;
      } else {
         inBucket = false;
      }
      return inBucket;
   }

   /**
    * The default's string form is passed as the config fallback, and the default's runtime type
    * picks the parse. For example, default 5000 with config "3000" gives Integer 3000, while "abc"
    * throws NumberFormatException, which is logged, and 5000 is returned. Types other than String,
    * Integer, Boolean and Long return the default unchanged.
    */
   public static Object getConfigValue(Object value, String key) {
      try {
         OrangeConfig orangeConfig = OrangeConfig.getInstance();
         String config = orangeConfig.getConfig("marco_phoenix", key, String.valueOf(value));
         if (value instanceof String) {
            value = String.valueOf(config);
         } else if (value instanceof Integer) {
            value = Integer.valueOf(config);
         } else if (value instanceof Boolean) {
            // Boolean.valueOf never throws; any text other than "true", in any letter case, gives
            // false.
            value = Boolean.valueOf(config);
         } else if (value instanceof Long) {
            value = Long.valueOf(config);
         }
      } catch (Throwable e) {
         PhoenixLogUtils.loge("a", "getConfigValue error " + e.getMessage(), e);
      }

      PhoenixLogUtils.logw("a", "getConfigValue key:" + key + " v:" + value);
      return value;
   }

   public static void registerOrangeListener(final Context appContext) {
      try {
         // Outside the main process nothing is registered, so neither the listener nor the delayed
         // A/B check runs there.
         if (!PhoenixWrapper.isMainProcess(appContext)) {
            PhoenixLogUtils.loge("a", "registerListener return");
            return;
         }

         PhoenixLogUtils.logw("a", "registerListener");
         OConfigListener listener = new OConfigListener() {
            @Override
            public final void onConfigUpdate(String namespace, Map<String, String> configs) {
               try {
                  if ("marco_phoenix".equals(namespace)) {
                     // The listener removes itself on its first update for this namespace, so it
                     // handles at most one update per registration.
                     OrangeConfig.getInstance().unregisterListener(new String[] {"marco_phoenix"}, this);
                     String versionName = PhoenixWrapper.getVersionName(appContext);
                     MarcoPreferences marcoPreferences = MarcoPreferences.getInstance();
                     String lastVersion = marcoPreferences.preferences.getString("marcoa_orange_last_version", "");
                     // The key joins the app version name and the update's configVersion, so a
                     // change in either triggers recomputation.
                     String newVersion = UrlBuilder.concat(versionName, "_")
                           .append(configs.get("configVersion")).toString();
                     PhoenixLogUtils.loge("a",
                           LogMessageBuilder.concat("updateOrange namespace:", namespace, " app_version:",
                           versionName, " lastV:").append(lastVersion).append(" newVersion:").append(newVersion)
                           .append(" infos:").append(OrangeConfig.getInstance().getConfigs(namespace)).toString());
                     // When the key equals the stored one, all stored flags are left as they are.
                     if (!TextUtils.equals(newVersion, lastVersion)) {
                        String utdid = UTDevice.getUtdid(appContext);

                        boolean supported;
                        // The "isSupport" line is only logged when the device passed the checks or the check failed.
                        checkSupport: {
                           try {
                              // Release, brand and model come from the Build wrapper and are
                              // logged before any check.
                              String release = Build.VERSION.getRELEASE();
                              String brand = Build.getBRAND();
                              String model = Build.getMODEL();
                              StringBuilder deviceInfo = new StringBuilder();
                              deviceInfo.append("brand:");
                              deviceInfo.append(brand);
                              deviceInfo.append(" os:");
                              deviceInfo.append(release);
                              deviceInfo.append(" model:");
                              deviceInfo.append(model);
                              PhoenixLogUtils.logw("a", deviceInfo.toString());

                              // Each list is a ";"-separated config string matched whole and
                              // case-insensitively. An empty config splits into one empty entry,
                              // which matches only an empty value.
                              String[] unsupportedOs = ((String)getConfigValue("", "marcoa_unsupport_os")).split(";");
                              int count = unsupportedOs.length;
                              int index = 0;
                              while (index < count) {
                                 if (release.equalsIgnoreCase(unsupportedOs[index])) {
                                    supported = false;
                                    // Breaking out of the labeled block ends all remaining checks
                                    // with supported set to false.
                                    break checkSupport;
                                 }
                                 ++index;
                              }

                              String[] unsupportedBrands = ((String)getConfigValue("", "marcoa_unsupport_brand")).split(";");
                              count = unsupportedBrands.length;
                              index = 0;
                              while (index < count) {
                                 if (brand.equalsIgnoreCase(unsupportedBrands[index])) {
                                    supported = false;
                                    break checkSupport;
                                 }
                                 ++index;
                              }

                              // Three brand substrings are rejected regardless of config, by
                              // lowercase containment rather than exact match.
                              if (brand.toLowerCase().contains("infinix") || brand.toLowerCase().contains("tecno") || brand.toLowerCase().contains("itel")) {
                                 supported = false;
                                 break checkSupport;
                              }

                              String[] unsupportedModels = ((String)getConfigValue("", "marcoa_unsupport_model")).split(";");
                              count = unsupportedModels.length;
                              index = 0;
                              while (index < count) {
                                 if (model.equalsIgnoreCase(unsupportedModels[index])) {
                                    supported = false;
                                    break checkSupport;
                                 }
                                 ++index;
                              }

                              supported = true;
                           } catch (Exception e) {
                              PhoenixLogUtils.loge("a", "isSupport error", e);
                              supported = false;
                           }

                           StringBuilder supportLog = new StringBuilder();
                           supportLog.append("isSupport:");
                           supportLog.append(supported);
                           PhoenixLogUtils.logw("a", supportLog.toString());
                        }

                        // These buckets use the utdid stored by the previous update, because the
                        // new one is only staged further down.
                        boolean initEnabled = PhoenixConfig.isInPercentBucket("marcoa_init_v2");
                        boolean initAccountEnabled = PhoenixConfig.isInPercentBucket("marcoa_init_account_v2");
                        boolean initContactEnabled = PhoenixConfig.isInPercentBucket("marcoa_init_contact_v2");
                        boolean abFull = PhoenixConfig.isInPercentBucket("marcoa_phoenix_ab_full");
                        int phoenixPercent = (Integer)PhoenixConfig.getConfigValue(5000, "marcoa_phoenix_percent");
                        // The draw is an int from 0 to 10000 inclusive. With percent 5000, a draw
                        // of 4200 enables phoenix only and a draw of 6000 enables wolverine only.
                        // A draw equal to the percent enables neither.
                        int random = (int)(Math.random() * 10001.0);
                        StringBuilder percentLog = new StringBuilder();
                        percentLog.append("updateOrange phoenix_percent:");
                        percentLog.append(phoenixPercent);
                        percentLog.append(" ran:");
                        percentLog.append(random);
                        PhoenixLogUtils.loge("a", percentLog.toString());
                        boolean phoenixEnabled = phoenixPercent > random;
                        boolean wolverineEnabled;
                        if (phoenixPercent < random) {
                           wolverineEnabled = true;
                        } else {
                           wolverineEnabled = false;
                        }

                        // The unsupported lists are read again and copied into preferences
                        // alongside the flags.
                        String unsupportedOsConfig = (String)PhoenixConfig.getConfigValue("", "marcoa_unsupport_os");
                        String unsupportedBrandConfig = (String)PhoenixConfig.getConfigValue("", "marcoa_unsupport_brand");
                        String unsupportedModelConfig = (String)PhoenixConfig.getConfigValue("", "marcoa_unsupport_model");
                        Integer startMarcoDelay = (Integer)PhoenixConfig.getConfigValue(2000, "start_marco_delay");
                        Boolean firstInstallNotInit = (Boolean)PhoenixConfig.getConfigValue(Boolean.TRUE, "first_install_not_init");
                        Integer marcoPullLimit = (Integer)PhoenixConfig.getConfigValue(3, "marco_pull_limit");
                        MarcoPreferences settings = MarcoPreferences.getInstance();
                        // The device support result gates only marcoa_init_v2; every other flag
                        // ignores it.
                        settings.putBoolean2("marcoa_init_v2", initEnabled && supported);
                        settings.putBoolean2("marcoa_init_account_v2", initAccountEnabled);
                        settings.putBoolean2("marcoa_init_contact_v2", initContactEnabled);
                        settings.putBoolean2("marcoa_phoenix_enable", phoenixEnabled);
                        settings.putBoolean2("marcoa_wolverine_enable", wolverineEnabled);
                        // Storing the new key makes a later update with the same key skip this
                        // whole block.
                        settings.putString2("marcoa_orange_last_version", newVersion);
                        settings.putString2("marcoa_utdid", utdid);
                        settings.putString2("marcoa_unsupport_os", unsupportedOsConfig);
                        settings.putString2("marcoa_unsupport_brand", unsupportedBrandConfig);
                        settings.putString2("marcoa_unsupport_model", unsupportedModelConfig);
                        // Int values go straight to the shared editor because MarcoPreferences
                        // offers no int put method.
                        settings.getEditor().putInt("start_marco_delay", startMarcoDelay);
                        settings.putBoolean2("first_install_not_init", firstInstallNotInit);
                        settings.getEditor().putInt("marco_pull_limit", marcoPullLimit);
                        settings.putBoolean2("marcoa_phoenix_ab_full", abFull);
                        // apply writes every staged put asynchronously, including any left on the
                        // shared editor by other callers, and runs only in the main process.
                        if (ProcessUtils2.isMainProcess(AppContextHolder.appContext)) {
                           settings.getEditor().apply();
                        }

                        // This runs after apply, so in the main process this bucket already reads
                        // the utdid just stored.
                        PhoenixWrapper.setCantDelAccount(appContext, isInPercentBucket("marcoa_account_cant_del"));
                     }
                  }
               } catch (Throwable e) {
                  // rethrow lets any Throwable, checked or not, leave onConfigUpdate as it is
                  // without being wrapped.
                  throw rethrow(e);
               }
            }

            // T is inferred as an unchecked type at the call site, so the compiler accepts the
            // throw. At runtime the cast is erased, so the original throwable propagates
            // unchanged.
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
               throw (T) thrown;
            }
         };
         OrangeConfig.getInstance().registerListener(new String[] {"marco_phoenix"}, listener, true);
         // The A/B check runs on handlerFor(false) ten seconds after registration, independently
         // of any config update.
         Handler_.handlerFor(false).postDelayed(new Runnable() {
            @Override
            public final void run() {
               // If EVO is not initialized by then, only a log line is written and the check is
               // not scheduled again.
               if (EVO.isInitialized()) {
                  Variation variation = UTABTest.activate("Zeus_", "20260121104510_4611").getVariation("enable_alive");
                  // A missing variation leaves the stored flag unchanged.
                  if (variation == null) {
                     return;
                  }

                  boolean enableAlive = variation.getValueAsBoolean(false);
                  StringBuilder abLog = new StringBuilder();
                  abLog.append("enable_alive ab value:");
                  abLog.append(enableAlive);
                  PhoenixLogUtils.loge("a", abLog.toString());
                  MarcoPreferences marcoPreferences = MarcoPreferences.getInstance();
                  marcoPreferences.putBoolean2("marcoa_phoenix_ab_enable", enableAlive);
                  // commitEdits writes synchronously, and only in the main process. It also saves
                  // any other puts staged on the shared editor.
                  marcoPreferences.commitEdits();
               } else {
                  PhoenixLogUtils.loge("a", "enable_alive ab not init");
               }
            }
         }, 10000L);
      } catch (Exception e) {
         PhoenixLogUtils.loge("a", "registerListener error " + e.getMessage(), e);
      }
   }
}
