/*
 * Accepts a file only when its name ends with "_apm_info.json", so listing a directory with this
 * filter returns just those files.
 */
package com.alibaba.wireless.launch.tracking.hexworkbeanch;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.File;
import java.io.FilenameFilter;

public final class ApmInfoFilter implements FilenameFilter {
   private static transient ISurgeon $surgeonFlag;

   @Override
   public final boolean accept(File dir, String name) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return ((Boolean)surgeon.surgeon$dispatch("1", new Object[]{this, dir, name})).booleanValue();
      } else {
         // A null name is rejected and the directory is never checked, so "a_apm_info.json" passes
         // but "a_apm_info.json.bak" does not.
         return name == null ? false : name.endsWith("_apm_info.json");
      }
   }
}
