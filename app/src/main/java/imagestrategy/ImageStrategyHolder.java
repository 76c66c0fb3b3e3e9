package imagestrategy;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.wireless.image.phenix.support.StrategySupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the image-strategy setup made once per process (the application and the strategy support), and
 * parses the strategy config values: lists split at commas, number lists, and on/off switches.
 */
public class ImageStrategyHolder {
    /** The process-wide holder; set once by the image service's init. */
    public static volatile ImageStrategyHolder instance;
    /** Fallback values of config keys. None is known here, so a key missing from the config reads as null. */
    public static final Map<String, String> defaults = new HashMap<>();

    public final Application application;
    public final StrategySupport support;

    public ImageStrategyHolder(Application application, StrategySupport support) {
        this.application = application;
        this.support = support;
    }

    /** The comma-separated items of a value, trimmed, empty items dropped; null for an empty value. */
    public static String[] splitToArray(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        List<String> items = new ArrayList<>();
        for (String item : value.split(",")) {
            String trimmed = item.trim();
            if (!trimmed.isEmpty()) {
                items.add(trimmed);
            }
        }
        return items.toArray(new String[0]);
    }

    /** The comma-separated numbers of a value; items that are not numbers are skipped. Null for an empty value. */
    public static int[] parseList(String value) {
        String[] items = splitToArray(value);
        if (items == null) {
            return null;
        }
        int[] numbers = new int[items.length];
        int count = 0;
        for (String item : items) {
            try {
                numbers[count] = Integer.parseInt(item);
                count++;
            } catch (NumberFormatException ignored) {
            }
        }
        int[] result = new int[count];
        System.arraycopy(numbers, 0, result, 0, count);
        return result;
    }

    /** A switch value is on when it reads "1" or "true". */
    public static boolean parseSwitch(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** The module names, in order; null when there are none. */
    public List<String> resolveModules(String[] modules) {
        if (modules == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (String module : modules) {
            names.add(module);
        }
        return names;
    }
}
