/*
 * Runnable that sends its params map as the "init_languagecode" custom event through DataTrack
 * when run; GlobalLocaleConfig posts it after recording the system language.
 */
package app.locale;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

public final class LanguageCodeReporter implements Runnable {
   public final HashMap params;
   private static transient ISurgeon $surgeonFlag;

   @Override
   public final void run() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this});
      } else {
         DataTrack.getInstance().customEvent("", "init_languagecode", this.params);
      }
   }

   public LanguageCodeReporter(HashMap params) {
      // The map is kept by reference, so changes made before run appear in the event.
      this.params = params;
   }
}
