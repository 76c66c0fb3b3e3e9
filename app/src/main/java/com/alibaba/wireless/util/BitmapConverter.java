/*
 * Abstract base for bitmap conversion with two convertTo forms. Apart from the $surgeonFlag
 * dispatch for ids 1 and 2, the returning form yields null and the two-argument form leaves target
 * untouched.
 */
package com.alibaba.wireless.util;

import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class BitmapConverter {
   private static transient ISurgeon $surgeonFlag;

   public Bitmap convertTo(Bitmap source) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (Bitmap) surgeon.surgeon$dispatch("1", new Object[]{this, source});
      }
      return null;
   }

   public void convertTo(Bitmap source, Bitmap target) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{this, source, target});
      }
   }
}
