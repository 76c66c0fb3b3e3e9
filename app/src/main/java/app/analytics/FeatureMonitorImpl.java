/*
 * Builds a flat string map for each success or failure commit and hands it to a shared reporter.
 * Every overload narrows to a five-argument form, which seeds the map with stage, point, bundle
 * and a success flag, adds elapsed as a decimal string, and then copies in the extra entries. One
 * lazily created instance is shared. setReporter must be called first: a commit made while the
 * reporter is null still builds its map, but the map is then dropped.
 */
package app.analytics;

import android.taobao.windvane.file.ParamsBuilder;

import com.alibaba.wireless.cigsaw.dynamicfeature.reporter.monitor.IFeatureMonitor;
import com.alibaba.wireless.cigsaw.dynamicfeature.reporter.monitor.IMonitorReporter;

import java.util.Map;

public final class FeatureMonitorImpl implements IFeatureMonitor {
  /**
   * Marked volatile so that double-checked locking never lets another thread see a partly built
   * instance.
   */
  public static volatile FeatureMonitorImpl instance;
  public IMonitorReporter reporter;

  /**
   * The first null check skips the lock once the instance exists. The second check, inside the
   * lock, stops two threads that both saw null from each creating an instance.
   */
  public static FeatureMonitorImpl getInstance() {
    if (instance == null) {
      synchronized (FeatureMonitorImpl.class) {
        if (instance == null) {
          instance = new FeatureMonitorImpl();
        }
      }
    }
    return instance;
  }

  /**
   * Replaces any earlier reporter. Passing null turns off reporting for later commits.
   */
  public void setReporter(IMonitorReporter reporter) {
    this.reporter = reporter;
  }

  @Override
  public void commitSuccess(String point, String bundle, String stage) {
    // When no duration is given, the map still carries elapsed as "0".
    commitSuccess(point, bundle, stage, 0);
  }

  @Override
  public void commitSuccess(String point, String bundle, String stage, long elapsed) {
    commitSuccess(point, bundle, stage, elapsed, null);
  }

  @Override
  public void commitSuccess(String point, String bundle, String stage, long elapsed, Map<String, String> extra) {
    Map<String, String> details = buildEventMap(point, bundle, stage, true);
    // For example, elapsed 1500 becomes "1500". Extra entries are copied afterwards, so an extra
    // key named elapsed or success overrides the built value.
    details.put("elapsed", "" + elapsed);
    if (extra != null) {
      for (Map.Entry<String, String> entry : extra.entrySet()) {
        details.put(entry.getKey(), entry.getValue());
      }
    }
    // The field is read once into a local, so the null check and the report call use the same
    // reporter.
    IMonitorReporter monitorReporter = this.reporter;
    if (monitorReporter != null) {
      monitorReporter.reportDetailEvent(details);
    }
  }

  @Override
  public void commitFail(String point, String bundle, String stage, long elapsed) {
    commitFail(point, bundle, stage, elapsed, null);
  }

  @Override
  public void commitFail(String point, String bundle, String stage, Map<String, String> extra) {
    // A failure reported without a duration records elapsed as "0".
    commitFail(point, bundle, stage, 0, extra);
  }

  @Override
  public void commitFail(String point, String bundle, String stage, long elapsed, Map<String, String> extra) {
    // Follows the same steps as the success path, except that success is stored as "false".
    Map<String, String> details = buildEventMap(point, bundle, stage, false);
    details.put("elapsed", "" + elapsed);
    if (extra != null) {
      for (Map.Entry<String, String> entry : extra.entrySet()) {
        details.put(entry.getKey(), entry.getValue());
      }
    }
    IMonitorReporter monitorReporter = this.reporter;
    if (monitorReporter != null) {
      monitorReporter.reportDetailEvent(details);
    }
  }

  /**
   * Sets success to "true" or "false" through String.valueOf, next to the stage, point and bundle
   * keys.
   */
  public Map<String, String> buildEventMap(String point, String bundle, String stage, boolean success) {
    Map<String, String> map = ParamsBuilder.of("stage", stage, "point", point);
    map.put("bundle", bundle);
    map.put("success", String.valueOf(success));
    return map;
  }
}
