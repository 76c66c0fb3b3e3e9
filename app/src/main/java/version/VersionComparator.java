package version;

/**
 * Compares version names such as "10.2.1" part by part as numbers (a missing part counts as 0,
 * the digits a part starts with are its number): negative when a is older than b, 0 when equal,
 * positive when newer. null is older than any version.
 */
public final class VersionComparator {
    private VersionComparator() {
    }

    public static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long x = i < pa.length ? number(pa[i]) : 0;
            long y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        long v = 0;
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)) && i < 18; i++) {
            v = v * 10 + (part.charAt(i) - '0');
        }
        return v;
    }
}
