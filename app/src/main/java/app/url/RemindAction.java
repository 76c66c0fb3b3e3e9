/*
 * Null-safe emptiness checks for JSON objects, each of which a hot-patch hook can replace under
 * its own id.
 */
package app.url;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.Nullable;

public final class RemindAction {
     private static transient ISurgeon $surgeonFlag;

     @JvmStatic
      public static final boolean isEmpty(@Nullable JSONObject jsonObject) {
         ISurgeon surgeon = RemindAction.$surgeonFlag;
         // Null counts as empty, so callers need no separate null check; a patched version returns
         // its own Boolean instead.
         return !InstrumentAPI.support(surgeon, "1") ? jsonObject == null || jsonObject.isEmpty() : (Boolean)surgeon.surgeon$dispatch("1", new Object[]{jsonObject});
      }

      @JvmStatic
      public static final boolean isNotEmpty(@Nullable JSONObject jsonObject) {
         ISurgeon surgeon = RemindAction.$surgeonFlag;
         // Defined as the negation of isEmpty, so null gives false.
         return !InstrumentAPI.support(surgeon, "2") ? !isEmpty(jsonObject) : (Boolean)surgeon.surgeon$dispatch("2", new Object[]{jsonObject});
      }
}
