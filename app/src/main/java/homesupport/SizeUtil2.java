package homesupport;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Sizes of request data in bytes (UTF-8), as size limits count them. */
public final class SizeUtil2 {
    private SizeUtil2() {
    }

    /** The UTF-8 byte length of the text; 0 for null. */
    public static int sizeOfString(String s) {
        return s == null ? 0 : s.getBytes(StandardCharsets.UTF_8).length;
    }

    /** The sum of the sizes of every key and value; 0 for null. */
    public static int sizeOfMap(Map<String, String> map) {
        if (map == null) {
            return 0;
        }
        int size = 0;
        for (Map.Entry<String, String> e : map.entrySet()) {
            size += sizeOfString(e.getKey()) + sizeOfString(e.getValue());
        }
        return size;
    }
}
