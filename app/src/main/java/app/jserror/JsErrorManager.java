/*
 * Each report goes to the base reporter first and is then kept as a JsErrorRecord, keyed by url,
 * "|" and errorDetail.
 */
package app.jserror;

import android.taobao.windvane.extra.performance.WVErrorManager;
import android.taobao.windvane.jsbridge.UrlBuilder;

import androidx.collection.LruCache;

import com.alibaba.wireless.zenlarex.monitor.jserror.WVJSErrorTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the most recent JS errors for inspection on top of the ZenlaRex base reporting, which
 * still runs first for every report.
 */
public final class JsErrorManager extends WVErrorManager implements WVJSErrorTracker {
  /**
   * Holds at most 10 entries, since the default sizeOf counts each as 1; the least recently used
   * entry is evicted, and a repeat of the same url and detail replaces the earlier record.
   */
  public final LruCache<String, JsErrorRecord> records = new LruCache<>(10);

  @Override
  public void reportJSError(
      final String url,
      final String source,
      final String errorInfo,
      final String errorDetail,
      final boolean isCrash) {
    super.reportJSError(url, source, errorInfo, errorDetail, isCrash);
    final JsErrorRecord record = new JsErrorRecord(url, source, errorDetail, errorInfo);
    records.put(UrlBuilder.concat(url, "|", errorDetail), record);
  }

  @Override
  public void clearErrorRecords() {
    records.evictAll();
  }

  @Override
  public List<JsErrorRecord> getJSErrorRecords() {
    // The snapshot is ordered from least to most recently accessed, and the copy keeps callers
    // from changing the cache.
    return new ArrayList<>(records.snapshot().values());
  }
}
