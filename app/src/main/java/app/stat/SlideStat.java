/*
 * Registers three AppMonitor metrics under the "slide" module once, when the class is initialised:
 * slide_update, slide_match and slide_error, each with its own dimension set. registered records
 * whether all the registrations completed without throwing, and the commit methods do nothing when
 * it is false. commitError fills the slide_error dimensions, while commitUpdate fills slide_update
 * with bizId fixed to "slider". Both send an empty measure set.
 */
package app.stat;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public final class SlideStat {
  /**
   * True only if the static block got through every register call; any Throwable there leaves it
   * false for the life of the class.
   */
  public static final boolean registered;

  static {
    boolean s = true;

    try {
      // 定义维度
      DimensionSet dimensions = DimensionSet.create();
      dimensions.addDimension("appSnapshotVersion");
      dimensions.addDimension("bizId");
      dimensions.addDimension("errorCode");
      // The measure set argument is null, and commits send an empty MeasureValueSet, so these
      // metrics carry dimensions only.
      AppMonitor.register("slide", "slide_update",
          null, dimensions);

      // 定义维度
      dimensions = DimensionSet.create();
      dimensions.addDimension("appSnapshotVersion");
      dimensions.addDimension("podVer");
      dimensions.addDimension("bizId");
      dimensions.addDimension("etag");
      dimensions.addDimension("errorCode");
      AppMonitor.register("slide", "slide_match",
          null, dimensions);

      // 定义维度
      dimensions = DimensionSet.create();
      dimensions.addDimension("appSnapshotVersion");
      dimensions.addDimension("podVer");
      dimensions.addDimension("bizId");
      dimensions.addDimension("etag");
      dimensions.addDimension("errorCode");
      AppMonitor.register("slide", "slide_error",
          null, dimensions);

    } catch (Throwable ex) {
      // A failure at any point, even after some metrics were registered, disables every commit.
      s = false;
    }

    registered = s;
  }

  public static void commitError(int errorCode, String snapshotVersion, String bizId,
                                 String podVersion, String etag) {
    if (registered) {
      DimensionValueSet dvSet = DimensionValueSet.create();
      dvSet.setValue("appSnapshotVersion", snapshotVersion);
      dvSet.setValue("podVer", podVersion);
      dvSet.setValue("bizId", bizId);
      // The code is sent as its decimal string, so 404 becomes "404".
      dvSet.setValue("errorCode", String.valueOf(errorCode));
      dvSet.setValue("etag", etag);
      AppMonitor.Stat.commit("slide",
          "slide_error", dvSet, MeasureValueSet.create());
    }
  }

  public static void commitUpdate(int errorCode, String snapshotVersion) {
    if (registered) {
      DimensionValueSet dvSet = DimensionValueSet.create();
      dvSet.setValue("appSnapshotVersion", snapshotVersion);
      // Unlike in commitError, bizId is not a parameter here: every update record uses "slider",
      // and podVer and etag are left unset because slide_update does not declare them.
      dvSet.setValue("bizId", "slider");
      dvSet.setValue("errorCode", String.valueOf(errorCode));
      AppMonitor.Stat.commit("slide",
          "slide_update", dvSet, MeasureValueSet.create());
    }
  }
}
