/*
 * Supplies a lazily created, process-wide preferences helper backed by the file named
 * guess_config, using the application context from AppUtil. getInstance is synchronized so
 * concurrent first calls create only one instance, and getPreferenceName reports configName to the
 * base helper.
 */
package app.guess;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.SharedPrefsHelper;
import com.alibaba.wireless.util.AppUtil;

public final class GuessConfig extends SharedPrefsHelper {
   private static transient ISurgeon $surgeonFlag;
   public static GuessConfig instance;
   public final String configName;

   public GuessConfig() {
      this.configName = "guess_config";
      this.mContext = AppUtil.getApplication();
   }

   @Override
   public final String getPreferenceName() {
      ISurgeon ignored = $surgeonFlag;
      return InstrumentAPI.support(ignored, "1") ? (String)ignored.surgeon$dispatch("1", new Object[]{this}) : this.configName;
   }

   public static synchronized GuessConfig getInstance() {
      ISurgeon instrumentNode = $surgeonFlag;
      if (InstrumentAPI.support(instrumentNode, "2")) {
         return (GuessConfig)instrumentNode.surgeon$dispatch("2", new Object[0]);
      }
      // instance is public, so an assignment elsewhere replaces what this returns.
      if (GuessConfig.instance == null) {
         GuessConfig.instance = new GuessConfig();
      }
      return GuessConfig.instance;
   }
}
