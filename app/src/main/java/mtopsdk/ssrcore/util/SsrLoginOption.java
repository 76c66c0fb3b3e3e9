/*
 * Three string login modes; Definition has SOURCE retention, so it exists only at compile time.
 */
package mtopsdk.ssrcore.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SsrLoginOption {
    String SILENT = "silent";
    String SILENT_UI = "silent-ui";
    String NONE = "none";

    @Retention(RetentionPolicy.SOURCE)
    @interface Definition {
    }
}
