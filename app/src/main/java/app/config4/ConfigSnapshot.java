/*
 * Holds a mutable record of settings (title, subtitle, size, crop, tag and badge lists, format,
 * suffix, count, label and several flags) along with class-wide default values. Factory.create
 * builds a record by copying each static default into a new instance at call time, so changing a
 * default affects only records created afterwards. The list defaults are assigned by reference, so
 * created records share the very JSONArray objects held in the defaults.
 */
package app.config4;

import com.alibaba.fastjson.JSONArray;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConfigSnapshot {
   /**
    * These defaults are public and non-final; any left unset hold null, false or 0, and create
    * copies whatever they hold at that moment.
    */
   public static boolean defaultPinned;
   public static JSONArray defaultSizeList;
   public static JSONArray defaultCropList;
   public static String defaultFormat;
   public static String defaultSuffix;
   public static int defaultCount;
   public static String defaultLabel;
   public static boolean defaultEnabled;
   public static JSONArray defaultTagList;
   public static String defaultTitle;
   public static JSONArray defaultBadgeList;
   @NotNull
   public static final Factory factory = new Factory();
   /**
    * Set to true in the static block below; create copies it into visible, so a created record
    * starts visible.
    */
   public static final boolean defaultVisible;
   @Nullable
   public String title;
   @Nullable
   public String subtitle;
   @Nullable
   public Float ratio;
   @Nullable
   public Float scale;
   @Nullable
   public JSONArray sizeList;
   @Nullable
   public JSONArray cropList;
   @Nullable
   public JSONArray tagList;
   @Nullable
   public JSONArray badgeList;
   @Nullable
   public String format;
   @Nullable
   public String suffix;
   public int count;
   @Nullable
   public String label;
   public boolean enabled;
   public boolean pinned;
   public boolean visible = true;

   static {
      defaultVisible = true;
   }

   public static final class Factory {
      @NotNull
      public static ConfigSnapshot create() {
         // ratio, subtitle and scale have no default field and always start null in a created
         // record.
         ConfigSnapshot $this$apply = new ConfigSnapshot();
         $this$apply.sizeList = ConfigSnapshot.defaultSizeList;
         $this$apply.cropList = ConfigSnapshot.defaultCropList;
         $this$apply.format = ConfigSnapshot.defaultFormat;
         $this$apply.suffix = ConfigSnapshot.defaultSuffix;
         $this$apply.count = ConfigSnapshot.defaultCount;
         $this$apply.label = ConfigSnapshot.defaultLabel;
         $this$apply.enabled = ConfigSnapshot.defaultEnabled;
         $this$apply.tagList = ConfigSnapshot.defaultTagList;
         $this$apply.ratio = null;
         $this$apply.title = ConfigSnapshot.defaultTitle;
         $this$apply.subtitle = null;
         $this$apply.scale = null;
         $this$apply.visible = ConfigSnapshot.defaultVisible;
         $this$apply.badgeList = ConfigSnapshot.defaultBadgeList;
         $this$apply.pinned = ConfigSnapshot.defaultPinned;
         return $this$apply;
      }
   }
}
