// Stand-in for the auto-size (screen size) SDK's config manager, kept under a renamed one-word package:
// only the members the app reads. The remote config is never fetched here, so auto-size stays off:
// not enabled, no forced recreate and an empty device-model whitelist.
package autosizeconfig;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    public boolean enabled;
    public boolean forceRecreateEnabled;
    public List<String> modelWhiteList = new ArrayList<>();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
