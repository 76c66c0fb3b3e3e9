/*
 * Answers loaded-split queries with the names that the SplitLoadManagerService singleton reports
 * as loaded, so the result reflects that service's state at call time.
 */
package split.compat;

import com.alibaba.wireless.cigsaw.core.splitload.SplitLoadManagerService;
import com.google.android.play.core.splitinstall.LoadedSplitFetcher;

import java.util.Set;

public final class SplitFetcherAdapter implements LoadedSplitFetcher {
    public final SplitCompatInstaller installer;

    public SplitFetcherAdapter(SplitCompatInstaller splitCompatInstaller) {
        this.installer = splitCompatInstaller;
    }

    @Override
    public final Set<String> loadedSplits() {
        return SplitLoadManagerService.getInstance().getLoadedSplitNames();
    }
}
