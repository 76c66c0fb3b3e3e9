package util;

import java.math.BigDecimal;

/**
 * Lenient conversions of expression and config values: numbers convert directly, anything else
 * through its text; a value that cannot be read converts to 0 (false for booleans).
 */
public final class ProcessInfoProvider {
    private ProcessInfoProvider() {
    }

    /** True for Float and Double values. */
    public static boolean isFloatingPoint(Object value) {
        return value instanceof Double || value instanceof Float;
    }

    public static BigDecimal toBigDecimal(Object value) {
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Double || value instanceof Float) {
            return BigDecimal.valueOf(((Number) value).doubleValue());
        }
        if (value instanceof Number) {
            return BigDecimal.valueOf(((Number) value).longValue());
        }
        try {
            return new BigDecimal(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value == null) {
            return 0L;
        }
        String s = String.valueOf(value).trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static long parseLong(Object value) {
        return toLong(value);
    }

    public static int toInt(Object value) {
        return (int) toLong(value);
    }

    /** "true" in any case is true; so is a number other than 0. */
    public static boolean toBoolean(String value) {
        if (value == null) {
            return false;
        }
        String s = value.trim();
        if ("true".equalsIgnoreCase(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s) || s.length() == 0) {
            return false;
        }
        try {
            return Double.parseDouble(s) != 0d;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
