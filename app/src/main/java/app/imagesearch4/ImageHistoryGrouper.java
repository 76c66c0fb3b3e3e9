/*
 * Turns a flat list of image-search history entries into display rows grouped under relative-time
 * labels. Entries whose local file is missing are dropped unless their strategy is "upload". Each
 * kept entry is bucketed by a label computed from how long ago its timestamp lies. A LinkedHashMap
 * keeps the labels in the order they first appear. Each group then becomes one header row (type 0)
 * followed by one row per image (type 1). Both the whole method and the label step can instead be
 * handed to the instrumentation dispatcher.
 */
package app.imagesearch4;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.history.model.ImageHistoryModel;
import model.HistoryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ImageHistoryGrouper {
   private static transient ISurgeon $surgeonFlag;

   /**
    * Entries whose local file no longer exists are dropped (uploaded images, which are remote
    * addresses, are kept), and groups keep the order in which their labels first appear.
    */
   public static List<HistoryItem> groupByTime(List<ImageHistoryModel> list) {
      ISurgeon surgeon = $surgeonFlag;
      // When InstrumentAPI reports that the dispatcher supports id "1", the whole call is run
      // there and its result is returned instead of the body below.
      if(InstrumentAPI.support(surgeon, "1")) {
         return (List<HistoryItem>)surgeon.surgeon$dispatch("1", new Object[]{list});
      } else {
         LinkedHashMap<String, List<ImageHistoryModel>> groups = new LinkedHashMap<>();

         for(ImageHistoryModel model : list) {
            File file = new File(model.getUrl());
            if("upload".equals(model.getStrategy()) || file.exists()) {
               long time = model.getTime();
               ISurgeon labelSurgeon = $surgeonFlag;
               String label;
               if(InstrumentAPI.support(labelSurgeon, "2")) {
                  label = (String)labelSurgeon.surgeon$dispatch("2", new Object[]{time});
               } else {
                  // Bucket by whole days elapsed, then by hours within the current day
                  long elapsed = System.currentTimeMillis() - time;
                  long days = elapsed / 86400000L;
                  // Hours left over after whole days, e.g. 30 hours elapsed gives days 1 and hours
                  // 6; a future timestamp gives zero or negative values and falls through to the
                  // last label.
                  long hours = elapsed / 3600000L - 24L * days;
                  if(days == 1L) {
                     label = "\u6628\u5929";
                  } else if(days > 1L && days < 10L) {
                     label = days + "\u5929\u524d";
                  } else if(days >= 10L) {
                     label = "\u66f4\u65e9";
                  } else if(hours > 1L) {
                     label = hours + "\u5c0f\u65f6\u524d";
                  } else {
                     label = "\u521a\u521a";
                  }
               }

               // Putting an existing key back into a LinkedHashMap does not move it, so a group
               // keeps the position of its first entry.
               List<ImageHistoryModel> group = groups.get(label);
               if(group == null) {
                  group = new ArrayList<>();
               }

               group.add(model);
               groups.put(label, group);
            }
         }

         // Each group becomes a header row followed by its image rows
         ArrayList<HistoryItem> items = new ArrayList<>();

         for(Map.Entry<String, List<ImageHistoryModel>> entry : groups.entrySet()) {
            HistoryItem header = new HistoryItem();
            header.type = 0;
            header.title = entry.getKey();
            items.add(header);

            for(ImageHistoryModel model : entry.getValue()) {
               HistoryItem item = new HistoryItem();
               item.type = 1;
               // The row's url and image fields both take the entry's path, and strategy and
               // imageType both take its strategy.
               item.url = model.getUrl();
               item.image = model.getUrl();
               item.strategy = model.getStrategy();
               item.imageType = model.getStrategy();
               items.add(item);
            }
         }

         return items;
      }
   }
}
