/*
 * Keeps one process-wide list of tab items in a static final ArrayList. setItems replaces its
 * contents in place, and getItems returns that same list object. References obtained earlier
 * therefore see later updates.
 */
package app.order2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class TabCache {
   private static transient ISurgeon $surgeonFlag;
   @NotNull
   public static final ArrayList items = new ArrayList();
   @NotNull
   public static final TabCache INSTANCE = new TabCache();

    public final void setItems(@NotNull ArrayList newItems) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this, newItems});
         return;
      }
      // Clearing comes before copying, so passing items itself as newItems empties the list and
      // copies nothing.
      items.clear();
      ArrayList target = items;
      Iterator iterator = newItems.iterator();

      // Elements are copied one by one; the caller's list object is not kept.
      while (iterator.hasNext()) {
          Object item = iterator.next();
          target.add(item);
      }

   }

    @NotNull
    public final List<String> getItems() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         return (List) surgeon.surgeon$dispatch("3", new Object[]{this});
      }
      // The live shared list is returned, so edits by the caller change the cache for every user.
      return (List)items;
   }
}
