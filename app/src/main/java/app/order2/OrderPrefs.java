/*
 * Thin accessors over one private SharedPreferences file, "ordre_sp": a guide flag, a batch guide
 * counter, a cart search history string and a generic string setter. Writers use apply, so later
 * reads in this process see the change at once while the disk write happens in the background.
 * Each method can be handed to the ISurgeon hook, which gets the context, the key and any value or
 * default.
 */
package app.order2;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class OrderPrefs {
   private static transient ISurgeon $surgeonFlag;

   public static void setShowGuide(Context context) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         surgeon.surgeon$dispatch("3", new Object[]{context, "showGuide", Boolean.TRUE});
         return;
      }
      SharedPreferences.Editor editor = context.getSharedPreferences("ordre_sp", Context.MODE_PRIVATE).edit();
      // Only true is ever written here, so once set, isShowGuide stays true in this class's view.
      editor.putBoolean("showGuide", true);
      editor.apply();
   }

    public static boolean isShowGuide(Context context) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
         return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{context, "showGuide"});
      }
      // Returns false until setShowGuide has run once.
      return context.getSharedPreferences("ordre_sp", Context.MODE_PRIVATE).getBoolean("showGuide", false);
   }

    /**
     * k shares the file with the fixed keys. Passing "showGuide" or "batchGuideShowCount" would
     * store a string there, and the typed getters would then throw ClassCastException.
     */
    public static void putString(Context context, String k, String v) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{context, k, v});
         return;
      }
      SharedPreferences.Editor editor = context.getSharedPreferences("ordre_sp", Context.MODE_PRIVATE).edit();
      editor.putString(k, v);
      editor.apply();
   }

    public static void setBatchGuideShowCount(int count, Context context) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
         surgeon.surgeon$dispatch("7", new Object[]{context, "batchGuideShowCount", count});
         return;
      }
      SharedPreferences.Editor editor = context.getSharedPreferences("ordre_sp", Context.MODE_PRIVATE).edit();
      // The count is stored as given and overwrites the old one, with no bounds check.
      editor.putInt("batchGuideShowCount", count);
      editor.apply();
   }

    public static int getBatchGuideShowCount(Context context) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
         return (Integer) surgeon.surgeon$dispatch("8", new Object[]{context, "batchGuideShowCount", 0});
      }
      // Returns 0 when the count was never written.
      return context.getSharedPreferences("ordre_sp", Context.MODE_PRIVATE).getInt("batchGuideShowCount", 0);
   }

    public static String getCartSearchHistory(Context context) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         return (String) surgeon.surgeon$dispatch("2", new Object[]{context, "cart_search_history"});
      }
      // Returns an empty string, not null, when nothing is stored; this class writes the key only
      // through putString.
      return context.getSharedPreferences("ordre_sp", Context.MODE_PRIVATE).getString("cart_search_history", "");
   }
}
