// Stand-in for the Orange remote-config SDK's version comparer (obfuscated f): compares
// dotted version strings part by part, numerically where both parts are numbers.
package com.taobao.orange.candidate;

public class f {

    private static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("[.\\-_]");
        String[] y = b == null ? new String[0] : b.trim().split("[.\\-_]");
        int n = Math.max(x.length, y.length);
        for (int i = 0; i < n; i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(p), Long.parseLong(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public boolean less(String clientVal, String serverVal) {
        return compare(clientVal, serverVal) < 0;
    }

    public boolean greater(String clientVal, String serverVal) {
        return compare(clientVal, serverVal) > 0;
    }
}
