/*
 * Holds one mutable string in an eagerly created singleton. setValue stores whatever it is given,
 * null included, and getValue turns null or empty into "", so readers never get null.
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class PendingValueHolder {
   private static transient ISurgeon $surgeonFlag;
   public static final PendingValueHolder instance = new PendingValueHolder();
   /**
    * The field is public, so code can also write it directly without passing setValue's dispatch
    * check.
    */
   public String value;

   public static PendingValueHolder getInstance() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (PendingValueHolder) surgeon.surgeon$dispatch("1", new Object[0]);
      }
      return instance;
   }

   public final String getValue() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
      }
      return TextUtils.isEmpty(this.value) ? "" : this.value;
   }

   public final void setValue(String value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{this, value});
         return;
      }
      this.value = value;
   }
}
