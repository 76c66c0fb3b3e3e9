package zeuskeys;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Built-in experiment keys: the keys native code reads from the experiment service without
 * registering them (the pages register theirs at run time).
 */
public final class AppInitializer {
    private static final List<String> KEYS = Collections.unmodifiableList(Arrays.asList(
            // the arc first-blood experiment, read after each successful fetch
            "arc_first_blood",
            // the screenshot image-search switch
            "pic_screenshot"));

    private AppInitializer() {
    }

    public static List<String> getKeys() {
        return KEYS;
    }
}
