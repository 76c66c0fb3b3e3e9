/*
 * Describes one registered monitor point in two forms: its module, point name, measure and
 * dimension sets and commit-detail flag as objects, and the two sets again as JSON strings. Only
 * the strings, the names and the flag carry @Column mappings. The constructor fills both forms,
 * while records built another way get their sets back lazily from the JSON through the getters.
 * equals and hashCode key on extra, module and monitorPoint, so extra separates records that share
 * the other two. clean and fill reset and refill those identity fields for reuse through Reusable.
 */
package monitor.cache;

import android.text.TextUtils;

import com.alibaba.analytics.core.db.annotation.Column;
import com.alibaba.analytics.core.db.annotation.Ingore;
import com.alibaba.analytics.core.db.annotation.TableName;
import com.alibaba.appmonitor.event.EventType;
import com.alibaba.appmonitor.pool.Reusable;
import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

import java.util.ArrayList;

import stat.StatEventHandler;
import stat.StatManager;
import stat.EventHandlerEntry;
import app.download.BaseRecord;

@TableName("stat_register_temp")
public final class RegisterTemp extends BaseRecord implements Reusable {
   @Column("is_commit_detail")
   public boolean commitDetail;
   @Ingore
   public DimensionSet dimensionSet;
   @Column("dimensions")
   public String dimensionsJson;
   @Ingore
   public String extra;
   @Column("measures")
   public String measuresJson;
   @Column("monitor_point")
   public String monitorPoint;
   @Column("module")
   public String module;
   @Ingore
   public MeasureSet measureSet;
   @Ingore
   public String tag;

   public RegisterTemp(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet, boolean commitDetail) {
      this.module = module;
      this.monitorPoint = monitorPoint;
      this.dimensionSet = dimensionSet;
      this.measureSet = measureSet;
      this.extra = null;
      this.commitDetail = commitDetail;
      // A null dimension set leaves dimensionsJson null, which getDimensionSet treats as empty, so
      // it keeps returning null.
      if(dimensionSet != null) {
         this.dimensionsJson = JSON.toJSONString(dimensionSet);
      }

      this.measuresJson = JSON.toJSONString(measureSet);
   }

   /**
    * Leaves every field at its default; module and monitorPoint stay null until fill or direct
    * assignment sets them.
    */
   @Deprecated
   public RegisterTemp() {
   }

   public final DimensionSet getDimensionSet() {
      // Parses once: after a successful parse the field is non-null and the JSON is not read
      // again, while null or empty JSON leaves the result null.
      if(this.dimensionSet == null) {
         String json = this.dimensionsJson;
         if(!TextUtils.isEmpty(json)) {
            this.dimensionSet = JSON.parseObject(json, DimensionSet.class);
         }
      }

      return this.dimensionSet;
   }

   public final MeasureSet getMeasureSet() {
      if(this.measureSet == null) {
         String json = this.measuresJson;
         if(!TextUtils.isEmpty(json)) {
            this.measureSet = JSON.parseObject(json, MeasureSet.class);
         }
      }

      return this.measureSet;
   }

   /**
    * Nulls tag and extra too, so a reused instance carries no state from its previous use.
    */
   @Override
   public final void clean() {
      this.module = null;
      this.monitorPoint = null;
      this.extra = null;
      this.commitDetail = false;
      this.dimensionSet = null;
      this.measureSet = null;
      this.dimensionsJson = null;
      this.measuresJson = null;
      this.tag = null;
   }

   @Override
   public final boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o == null) {
         return false;
      } else if(this.getClass() != o.getClass()) {
         return false;
      } else {
         RegisterTemp other = (RegisterTemp)o;
         String value = this.extra;
         if(value == null) {
            if(other.extra != null) {
               return false;
            }
         } else if(!value.equals(other.extra)) {
            return false;
         }

         value = this.module;
         if(value == null) {
            if(other.module != null) {
               return false;
            }
         } else if(!value.equals(other.module)) {
            return false;
         }

         value = this.monitorPoint;
         if(value == null) {
            if(other.monitorPoint != null) {
               return false;
            }
         } else if(!value.equals(other.monitorPoint)) {
            return false;
         }

         return true;
      }
   }

   @Override
   public final void fill(Object... args) {
      // Needs at least two String arguments, module then monitorPoint. A third sets extra; without
      // it extra keeps its prior value, which is null after clean.
      this.module = (String)args[0];
      this.monitorPoint = (String)args[1];
      if(args.length > 2) {
         this.extra = (String)args[2];
      }

   }

   @Override
   public final int hashCode() {
      String value = this.extra;
      // With all three fields null: ((0 + 31) * 31 + 0) * 31 + 0 = 29791.
      int hash = ((value == null ? 0 : value.hashCode()) + 31) * 31;
      value = this.module;
      hash = (hash + (value == null ? 0 : value.hashCode())) * 31;
      value = this.monitorPoint;
      return hash + (value != null ? value.hashCode() : 0);
   }

   public final synchronized boolean tryCommitDetail() {
      // A stored true flag returns true without asking the handler. Otherwise the answer comes
      // from the STAT handler given [module, monitorPoint], and no registered handler means false.
      // The result is not written back to commitDetail.
      if(!this.commitDetail) {
         StatManager manager = StatManager.getInstance();
         String moduleName = this.module;
         String pointName = this.monitorPoint;
         EventHandlerEntry entry = manager.eventHandlers.get(EventType.STAT);
         boolean detailEnabled;
         if(entry == null) {
            detailEnabled = false;
         } else {
            StatEventHandler handler = (StatEventHandler)entry;
            ArrayList<String> keys = new ArrayList<>(2);
            keys.add(moduleName);
            keys.add(pointName);
            detailEnabled = handler.isCommitDetail(keys);
         }

         if(!detailEnabled) {
            return false;
         }
      }

      return true;
   }
}
