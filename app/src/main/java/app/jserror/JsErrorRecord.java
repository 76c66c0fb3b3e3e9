/*
 * Holds the url, source, detail and info of one JS error in final fields, plus a helper that caps
 * strings at 256 characters.
 */
package app.jserror;

import androidx.annotation.Nullable;

public final class JsErrorRecord {
  public final String url;
  public final String source;
  public final String errorDetail;
  public final String errorInfo;

  public JsErrorRecord(
      String url,
      String source,
      String errorDetail,
      String errorInfo) {
    this.url = url;
    this.source = source;
    this.errorDetail = errorDetail;
    this.errorInfo = errorInfo;
  }

  @Nullable
  public static String truncate(@Nullable String str) {
    // Null and empty strings come back unchanged, and a 300-character string becomes its first 256
    // characters.
    return str == null || str.isEmpty() ? str : str.length() <= 256 ? str : str.substring(0, 256);
  }
}
