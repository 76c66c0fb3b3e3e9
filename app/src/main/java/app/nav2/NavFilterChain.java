/*
 * Keeps one process-wide list of navigation filters and runs them one at a time, advancing a
 * cursor on each doFilter call. getInstance creates the shared chain on first use and rewinds its
 * cursor every time it is fetched, so each caller starts at the first filter. addFilter appends to
 * the static list that every instance shares.
 */
package app.nav2;

import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Filter;

import java.util.ArrayList;

public final class NavFilterChain implements Filter {
   public static NavFilterChain instance = null;
   private static transient ISurgeon $surgeonFlag;
   /**
    * Static, so filters outlive any one getInstance call and are not removed here; insertion order
    * is run order.
    */
   public static final ArrayList<Filter> filters = new ArrayList<Filter>();
   public int index = 0;

   public static NavFilterChain getInstance() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
         return (NavFilterChain)surgeon.surgeon$dispatch("4", new Object[0]);
      } else {
         if (instance == null) {
            instance = new NavFilterChain();
         }

         instance.reset();
         return instance;
      }
   }

   private void reset() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this});
      } else {
         this.index = 0;
      }
   }

   public final void addFilter(Filter filter) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{this, filter});
      } else {
         filters.add(filter);
      }
   }

   @Override
   public final void doFilter(Context context, Intent intent, com.alibaba.wireless.nav.FilterChain chain) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         surgeon.surgeon$dispatch("3", new Object[]{this, context, intent, chain});
      } else {
         if (filters.isEmpty()) {
            return;
         }

         // Past the last filter the chain starts over for the next navigation.
         if (this.index >= filters.size()) {
            this.index = 0;
         } else {
            ArrayList<Filter> chainFilters = filters;
            // The cursor moves before the filter runs, so a reentrant call on this instance
            // reaches the next filter; e.g. with two filters, three calls run filter 0, then
            // filter 1, then only reset the cursor to 0.
            int current = this.index++;
            chainFilters.get(current).doFilter(context, intent, chain);
         }
      }
   }
}
