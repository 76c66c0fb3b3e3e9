package home.viewcache;

import static org.junit.Assert.assertTrue;

import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Home pre-render: a home tab waiting for the cached first page is let go when nothing can be rendered. */
@RunWith(RobolectricTestRunner.class)
public class HomeViewCacheManager2Test {

    private static final String URL = "https://home.example/page?tab=1";

    @Test
    public void renderDataThatDoesNotParseStillReleasesTheWaitingTab() {
        HomeViewCacheManager2 manager = new HomeViewCacheManager2();
        final AtomicBoolean rendered = new AtomicBoolean(false);
        manager.runWhenCached(new Runnable() {
            @Override
            public void run() {
                rendered.set(true);
            }
        }, URL);
        HomeSceneBean scene = new HomeSceneBean("home", "homeCache", "protocol.json", "layout.json", "home", false);

        manager.preRenderHomeFragmentV10(URL, "this is not a layout", scene, 0, null);
        ShadowLooper.idleMainLooper();

        assertTrue(manager.cacheReady.get());
        assertTrue(rendered.get());
    }
}
