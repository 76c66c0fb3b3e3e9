/*
 * Activity that does nothing on creation except schedule DelayedLaunchTask to run later on a
 * shared handler.
 */
package com.alibaba.wireless.model.testunit;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

public class TestunitActivity extends Activity {
   private static transient ISurgeon $surgeonFlag;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
      } else {
         super.onCreate(savedInstanceState);
         // Runs after super.onCreate; with the 3000 ms delay, launch happens about three seconds
         // after creation, on the handler returned by Handler_.getHandler.
         Handler_.getHandler().postDelayed(new DelayedLaunchTask(), 3000L);
      }
   }
}
