// Stand-in for the Phenix image-loading SDK's crash listener under a renamed package: told of a crash, it
// adds no fields (no image-loading state is kept here).
package phenixcompat;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

import java.util.HashMap;
import java.util.Map;

public class CrashListener implements IUTCrashCaughtListener {
    @Override
    public Map onCrashCaught(Thread thread, Throwable exception) {
        return new HashMap<String, Object>();
    }
}
