package encoding;

/** Base64 image text as requests take it. */
public final class Base64Util {
    private Base64Util() {
    }

    /**
     * The bare Base64 payload: a data URL ("data:image/jpeg;base64,....") loses its header, line
     * breaks and spaces are dropped; null gives "".
     */
    public static String convert(String base64) {
        if (base64 == null) {
            return "";
        }
        String s = base64;
        if (s.startsWith("data:")) {
            int comma = s.indexOf(',');
            if (comma >= 0) {
                s = s.substring(comma + 1);
            }
        }
        return s.replaceAll("\\s", "");
    }
}
