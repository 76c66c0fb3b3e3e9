// Stand-in for the Weex SDK class com.taobao.weex.utils.WXResourceUtils: getColor parses a colour ("#rgb", "#rrggbb", "#aarrggbb", a colour name, "rgb(r,g,b)", "rgba(r,g,b,a)"); 0 when it can't. The engine itself is not here.
package com.taobao.weex.utils;

public class WXResourceUtils {
    public static int getColor(String p0) {
        if (p0 == null) return 0;
        String s = p0.trim();
        try {
            if (s.startsWith("#") && s.length() == 4) {
                s = "#" + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2) + s.charAt(3) + s.charAt(3);
            }
            if (s.startsWith("rgb")) {
                String[] parts = s.substring(s.indexOf('(') + 1, s.indexOf(')')).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return android.graphics.Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            }
            return android.graphics.Color.parseColor(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
