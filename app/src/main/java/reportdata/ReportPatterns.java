package reportdata;

import java.util.regex.Pattern;

/**
 * Splits a report key into class (group 1) and method (group 2).
 */
public final class ReportPatterns {
    /** Keys like "pkg.Cls.method(args)". */
    public static final Pattern CALL_PATTERN = Pattern.compile("^([^(]*)\\.([^.(]+)\\(");
    /** Keys like "pkg.Cls.method". */
    public static final Pattern PLAIN_PATTERN = Pattern.compile("^(.*)\\.([^.]+)$");

    private ReportPatterns() {
    }
}
